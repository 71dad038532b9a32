/*
 * Edits the supervision diagram the way a user would. Commands are triggered by action name,
 * buttons by name, combos by choice, and mouse events go to the draw area. The tests then check
 * the SDC, ODC, EMM, ELM, line and text tables, the files written by the saves, and colours in the
 * draw buffer. Most tests start from diagram(), which builds one block of each kind plus an ELM
 * joining them at y 220; odc() is shared so tests that need only the ODC can build it alone.
 * Results are polled for, because saves and repaints finish after the click that starts them
 * returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Jobs 9 to 16: SDC, ODC, EMM and ELM blocks, separator lines and texts, edited as a user does
 * it: menu commands, the dialogs' own buttons and boxes, and the mouse on the diagram.
 */
public class DiagramTest {

	private final Session session;

	/**
	 * JUnit 4 makes a new instance for each test, so each test has its own Session, and stop()
	 * shuts it after every test.
	 */
	public DiagramTest() throws Exception {
		session = new Session();
	}

	@After
	public void stop() {
		session.stop();
	}

	@Test
	public void sdcIsEditedFromTheListAndClonedAndDeletedFromItsPopup() throws Exception {
		SuperV v = diagram();
		Session.act(v, "listSDC");
		Session.click(v.sdcListWin, "editSDC");
		// Editing from the list ticks the window and grand boxes of the first device again and
		// shows the SDC's time fields.
		assertTrue(v.windowCBS[0].isSelected() && v.grandCBS[0].isSelected());
		assertTrue(v.sdcTimeAct.isShowing() && v.sdcTimeFront.isShowing());
		onEdt(() -> v.sdcName.setText("Burner"));
		Session.click(v.sdcWindow, "createSDCok");
		// Clicking the SDC block at (50, 240) with the flag set opens opermenu, whose item the
		// next line picks.
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, 50, 240, true);
		Session.click(v.opermenu, "cloneStuff");
		Session.click(v.sdcWindow, "createSDCok");
		// The clone is stored under key 1 with the edited name Burner and the same actentry and
		// entriesnr as the original.
		SuperV.SDC clone = (SuperV.SDC) v.SDCtable.get("1");
		assertEquals("Burner", clone.name);
		assertEquals(2, clone.actentry);
		assertEquals(1, clone.entriesnr);
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, 50, 240, true);
		Session.click(v.opermenu, "deleteStuff");
		Session.click(Session.dialog(v.langStrings[512]), "deleteStuffOK");
		assertNull(v.SDCtable.get("0"));
		// After the deletion confirmed in the langStrings[512] dialog, the block's pixel turns
		// white.
		drawn(v, 50, 240, Color.WHITE);
		saveSystem(v);
		// The saved system file lists the clone as key 1 followed by its name, and no SDC under
		// key 0.
		assertTrue(session.file("superv").contains("-SDCSTART-\n1\nBurner\n"));
		assertFalse(session.file("superv").contains("-SDCSTART-\n0\n"));
	}

	@Test
	public void odcIsEditedFromItsPopupAndClonedWithItsMonitors() throws Exception {
		SuperV v = diagram();
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, 400, 240, true);
		Session.click(v.opermenu, "editStuff");
		// The set-point box shows the saved 55 as a float, 55.0.
		assertEquals("55.0", v.grandSPval[3].getText());
		assertTrue(v.grandCBS[0].isSelected() && v.mon_grandCBS[0].isSelected());
		onEdt(() -> v.grandSPval[3].setText("60"));
		Session.click(v.odcWindow, "createODCok");
		assertEquals(60f, ((SuperV.ODC) v.ODCtable.get("0")).sp_val[0], 0);
		// another ODC begun with output monitors and cancelled, then the clone
		Session.act(v, "createODC");
		select(v.odcWindow, "Boiler", "Boiler");
		Session.click(v.odcWindow, "001 Boiler North");
		select(v.odcWindow, v.langStrings[529], v.langStrings[527]);
		// Choosing langStrings[527] in the combo holding langStrings[529] shows a combo whose
		// first item is ">". The choice is then set back and the dialog cancelled.
		assertTrue(find(v.odcWindow, JComboBox.class, c -> c.isShowing() && ">".equals(c.getItemAt(0))) != null);
		select(v.odcWindow, v.langStrings[529], v.langStrings[530]);
		Session.click(v.odcWindow, "createODCcanc");
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, 400, 240, true);
		Session.click(v.opermenu, "cloneStuff");
		Session.click(v.odcWindow, "createODCok");
		SuperV.ODC clone = (SuperV.ODC) v.ODCtable.get("1");
		// devnr 2 counts both boilers chosen in odc(), and the monitor settings carry over to the
		// clone.
		assertEquals(2, clone.devnr);
		assertEquals(1, clone.mon_type);
		assertEquals(1, clone.monnr);
		Session.act(v, "listODC");
		onEdt(() -> v.odcList.setSelectedItem("Heat"));
		Session.click(v.odcListWin, "deleteODC");
		Session.click(Session.dialog(v.langStrings[512]), "deleteODCok");
		Session.click(v.odcListWin, "cancelODCedit");
		// Both ODCs are named Heat, so selecting Heat in the list deletes one of them and leaves
		// one.
		assertEquals(1, v.ODCtable.size());
	}

	@Test
	public void emmIsEditedFromTheListAndClonedWithItsMonitors() throws Exception {
		SuperV v = diagram();
		Session.act(v, "listEMM");
		Session.click(v.emmListWin, "editEMM");
		assertTrue(v.mon_grandCBS[0].isSelected());
		onEdt(() -> v.textEMM.setText("Pump alarm"));
		Session.click(v.emmWindow, "createEMMok");
		assertEquals("Pump alarm", ((SuperV.EMM) v.EMMtable.get("0")).msgText);
		Session.act(v, "createEMM");
		Session.click(v.emmWindow, "createEMMcanc");
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, 400, 300, true);
		Session.click(v.opermenu, "cloneStuff");
		Session.click(v.emmWindow, "createEMMok");
		SuperV.EMM clone = (SuperV.EMM) v.EMMtable.get("1");
		assertEquals("Pump alarm", clone.msgText);
		assertEquals(2, clone.mon_type);
		assertEquals(1, clone.monnr);
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, 400, 300, true);
		Session.click(v.opermenu, "deleteStuff");
		Session.click(Session.dialog(v.langStrings[512]), "deleteStuffOK");
		assertNull(v.EMMtable.get("0"));
		session.stop(); // a save that fails leaves the deletion to be saved
		saveSystem(v);
		assertTrue(v.has_changed);
	}

	@Test
	public void elmIsPlacedSwitchedEditedClonedAndDeleted() throws Exception {
		SuperV v = diagram();
		SuperV.ELM elm = (SuperV.ELM) v.ELMtable.get("0");
		// yOffset is the y passed to place() in diagram().
		assertEquals(220, elm.yOffset);
		drawn(v, 250, 240, Color.GRAY);
		// A click inside the ELM's own button switches its status to 1, and the block's colour
		// changes from gray to a darker green.
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, elm.usedELM_button_x + 20, elm.usedELM_button_y + 5, false);
		assertEquals(1, elm.status);
		drawn(v, 250, 240, Color.GREEN.darker());
		Session.act(v, "listELM");
		Session.click(v.elmListWin, "editELM");
		Session.click(v.elmWin, "Alarm");
		Session.click(v.elmWin, "createELMok");
		// The ELM is fetched again so the checks read the object the table holds after the edit.
		// Clicking Alarm left usedEMMnr at 0, while position and status carried over.
		elm = (SuperV.ELM) v.ELMtable.get("0");
		assertEquals(0, elm.usedEMMnr);
		assertEquals(220, elm.yOffset);
		assertEquals(1, elm.status);
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, 250, 240, true);
		Session.click(v.opermenu, "cloneStuff");
		Session.click(v.elmWin, "createELMok");
		// The clone follows the pointer until it is dropped at (300, 500).
		place(v, 300, 500);
		assertEquals(500, ((SuperV.ELM) v.ELMtable.get("1")).yOffset);
		// The project is saved before the deletion, so the flag checked afterwards comes from the
		// deletion.
		saveProject(v);
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, 250, 240, true);
		Session.click(v.opermenu, "deleteStuff");
		Session.click(Session.dialog(v.langStrings[512]), "deleteStuffOK");
		assertEquals("[1]", v.ELMtable.keySet().toString());
		assertTrue(v.has_changed_project);
		saveProject(v);
		// The project file opens with the ELM section: key 1 and its fields, ending in the y
		// offset 500.
		assertTrue(session.file("projects/Plant").startsWith("-ELMSTART-\n1|0|\nHeating\n0|\n0|\n0|\n0|500|\n"));
		Session.act(v, "listELM");
		Session.click(v.elmListWin, "deleteELM");
		Session.click(Session.dialog(v.langStrings[512]), "deleteELMok");
		// Deleting the last ELM from the list empties the table and marks the project as changed.
		assertTrue(v.ELMtable.isEmpty() && v.has_changed_project);
	}

	@Test
	public void separatorLinesAreInsertedMovedAndDeleted() throws Exception {
		SuperV v = session.start();
		Session.act(v, "insertLine");
		place(v, 300, 400);
		SuperV.Linea line = (SuperV.Linea) v.Lineatable.get("0");
		assertEquals(400, line.yOffset);
		// The line placed at y 400 is drawn dark gray two pixels lower, where the later click also
		// hits it.
		drawn(v, 300, 402, Color.darkGray);
		saveProject(v);
		// Lines have their own menu, opermenu_small, rather than opermenu.
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, 300, 402, true);
		Session.click(v.opermenu_small, "deleteLine");
		assertTrue(v.Lineatable.isEmpty() && v.has_changed_project);
		drawn(v, 300, 402, Color.WHITE);
	}

	@Test
	public void textsAreInsertedEditedClonedAndDeleted() throws Exception {
		SuperV v = session.start();
		Session.act(v, "insertText");
		onEdt(() -> v.textValue.setText("Boiler room"));
		Session.click(v.textWindow, "insertOk");
		place(v, 100, 600);
		// The text placed at (100, 600) is hit 5 pixels right of and above its offset; this first
		// edit is cancelled and must change nothing.
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, 105, 595, true);
		Session.click(v.opermenu, "editStuff");
		Session.click(v.textWindow, "insertCancel");
		Session.act(v, "insertText");
		onEdt(() -> v.textValue.setText("Extra"));
		Session.click(v.textWindow, "insertOk");
		place(v, 500, 800);
		assertEquals("Boiler room", ((SuperV.Testo) v.Testotable.get("0")).text);
		assertEquals(600, ((SuperV.Testo) v.Testotable.get("0")).yOffset);
		assertEquals("Extra", ((SuperV.Testo) v.Testotable.get("1")).text);
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, 105, 595, true);
		Session.click(v.opermenu, "editStuff");
		onEdt(() -> v.textValue.setText("Boiler hall"));
		Session.click(v.textWindow, "insertOk");
		SuperV.Testo text = (SuperV.Testo) v.Testotable.get("0");
		assertEquals("Boiler hall", text.text);
		// Editing the text keeps its position.
		assertEquals(100, text.xOffset);
		assertEquals(600, text.yOffset);
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, 105, 595, true);
		Session.click(v.opermenu, "cloneStuff");
		Session.click(v.textWindow, "insertOk");
		place(v, 300, 700);
		// The cloned text gets key 2, after the two texts already present.
		assertEquals("Boiler hall", ((SuperV.Testo) v.Testotable.get("2")).text);
		assertEquals(3, v.Testotable.size());
		saveProject(v);
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, 105, 595, true);
		Session.click(v.opermenu, "deleteStuff");
		Session.click(Session.dialog(v.langStrings[512]), "deleteStuffOK");
		// The keys are sorted so the string does not depend on the table's key order; key 0 is the
		// one deleted.
		assertEquals("[1, 2]", new java.util.TreeSet<>(v.Testotable.keySet()).toString());
		assertTrue(v.has_changed_project);
	}

	@Test
	public void blocksLinesAndTextsAreMovedByDragging() throws Exception {
		SuperV v = diagram();
		Session.act(v, "insertLine");
		place(v, 300, 400);
		Session.act(v, "insertText");
		onEdt(() -> v.textValue.setText("Boiler room"));
		Session.click(v.textWindow, "insertOk");
		place(v, 100, 600);
		// The ELM moves by the drag's offset (220 + 100 = 320), while the line and the text take
		// the release point itself: 450, and (205, 655).
		drag(v, 250, 240, 250, 340);
		drag(v, 300, 401, 300, 450);
		drag(v, 105, 595, 205, 655);
		assertEquals(320, ((SuperV.ELM) v.ELMtable.get("0")).yOffset);
		assertEquals(450, ((SuperV.Linea) v.Lineatable.get("0")).yOffset);
		SuperV.Testo text = (SuperV.Testo) v.Testotable.get("0");
		assertEquals(205, text.xOffset);
		assertEquals(655, text.yOffset);
		// The ELM's gray is now drawn 100 pixels lower.
		drawn(v, 250, 340, Color.GRAY);
		assertTrue(v.has_changed_project);
	}

	@Test
	public void labelButtonsShowEachTickedDevicesLabel() throws Exception {
		SuperV v = session.start();
		Session.act(v, "createSDC");
		select(v.sdcWindow, "Boiler", v.langStrings[526]);
		Session.click(v.sdcWindow, "001 Boiler North");
		Session.click(v.sdcWindow, "015 Pump Station");
		select(v.sdcWindow, v.langStrings[528], v.langStrings[528]);
		// RL-DI-0 opens labelWindow, which must show these three labels for the two ticked
		// devices.
		Session.click(v.sdcWindow, "RL-DI-0");
		assertEquals(v.langStrings[0], label(v.labelWindow, v.langStrings[0]));
		assertEquals("Burner on", label(v.labelWindow, "Burner on"));
		assertEquals("Dry run", label(v.labelWindow, "Dry run"));
		Session.click(v.labelWindow, "closeLWIN");
		assertFalse(v.labelWindow.isVisible());
	}

	@Test
	public void aSavedDiagramComesBackTheSame() throws Exception {
		// Round trip: both files are saved, the project is loaded into a fresh applet, the files
		// are deleted and saved again, and the new files must match the first ones exactly.
		SuperV v = diagram();
		Session.act(v, "insertLine");
		place(v, 300, 400);
		Session.act(v, "insertText");
		onEdt(() -> v.textValue.setText("Boiler room"));
		Session.click(v.textWindow, "insertOk");
		place(v, 100, 600);
		saveSystem(v);
		saveProject(v);
		String system = session.file("superv"), project = session.file("projects/Plant");
		SuperV w = session.start();
		Session.act(w, "loadProject");
		Session.click(Session.dialog("Load Project"), "loadProjectOk");
		// The files are deleted so that the wait below can only end on the newly written project
		// file.
		Files.delete(session.data.resolve("superv"));
		Files.delete(session.data.resolve("projects/Plant"));
		saveSystem(w);
		Session.act(w, "saveProject");
		Session.waitFor(() -> session.file("projects/Plant") != null);
		assertEquals(system, session.file("superv"));
		assertEquals(project, session.file("projects/Plant"));
	}

	@Test
	public void anOdcKeepsItsCommandWhenThePageListsTheCommandsInAnotherOrder() throws Exception {
		SuperV v = session.start();
		odc(v);
		saveSystem(v);
		// With SETON now listed as CMD-1, the ODC saved with the command On must load with
		// commands[0] = 1.
		SuperV w = (SuperV) session.open(java.util.Map.of("CMD-0", "SETOFF|1|1|Switch off|Off", "CMD-1", "SETON|1|0|Switch on|On")).applet;
		assertEquals(1, ((SuperV.ODC) w.ODCtable.get("0")).commands[0]);
	}

	@Test
	public void createDialogsRefuseWhatTheirCodeRefuses() throws Exception {
		// Each refused() presses OK while something is still missing and expects the modal warning
		// with the given message; at the end no table holds anything.
		SuperV v = session.start();
		Session.act(v, "createSDC");
		refused(v.sdcWindow, "createSDCok", v.langStrings[733]);
		onEdt(() -> v.sdcName.setText("Burners"));
		refused(v.sdcWindow, "createSDCok", v.langStrings[603]);
		select(v.sdcWindow, "Boiler", "Boiler");
		Session.click(v.sdcWindow, "001 Boiler North");
		select(v.sdcWindow, v.langStrings[528], v.langStrings[528]);
		refused(v.sdcWindow, "createSDCok", v.langStrings[605]);
		Session.click(v.sdcWindow, "createSDCcanc");
		Session.act(v, "createODC");
		onEdt(() -> v.odcName.setText("Heat"));
		refused(v.odcWindow, "createODCok", v.langStrings[603]);
		select(v.odcWindow, "Boiler", "Boiler");
		Session.click(v.odcWindow, "001 Boiler North");
		refused(v.odcWindow, "createODCok", v.langStrings[609]);
		Session.click(v.odcWindow, "createODCcanc");
		Session.act(v, "createELMmen");
		onEdt(() -> v.elmName.setText("Heating"));
		refused(v.elmWin, "createELMok", v.langStrings[606]);
		Session.click(v.elmWin, "createELMcanc");
		Session.act(v, "insertText");
		refused(v.textWindow, "insertOk", v.langStrings[734]);
		assertTrue(v.SDCtable.isEmpty() && v.ODCtable.isEmpty() && v.ELMtable.isEmpty() && v.Testotable.isEmpty());
	}

	@Test
	public void anEmmNeedsOnlyANameAndTakesNoMonitorOfAnotherWindow() throws Exception {
		SuperV v = session.start();
		odc(v);
		Session.act(v, "createEMM");
		onEdt(() -> v.emmName.setText("Note"));
		Session.click(v.emmWindow, "createEMMok");
		SuperV.EMM emm = (SuperV.EMM) v.EMMtable.get("0");
		// With only a name set, the EMM takes no device and no monitor, even though an ODC with
		// monitors already exists.
		assertEquals(0, emm.devnr);
		assertEquals(0, emm.monnr);
	}

	/** SDC "Burners", ODC "Heat", EMM "Alarm" and the ELM "Heating" joining them, placed at y 220. */
	private SuperV diagram() throws Exception {
		SuperV v = session.start();
		Session.act(v, "createSDC");
		onEdt(() -> v.sdcName.setText("Burners"));
		select(v.sdcWindow, "Boiler", "Boiler");
		Session.click(v.sdcWindow, "001 Boiler North");
		select(v.sdcWindow, v.langStrings[528], v.langStrings[528]);
		Session.click(v.sdcWindow, v.langStrings[0]);
		Session.click(v.sdcWindow, "createSDCok");
		odc(v);
		Session.act(v, "createEMM");
		onEdt(() -> v.emmName.setText("Alarm"));
		select(v.emmWindow, "Pump", "Pump");
		Session.click(v.emmWindow, "015 Pump Station");
		select(v.emmWindow, v.langStrings[530], v.langStrings[530]);
		Session.click(v.emmWindow, v.langStrings[256]);
		Session.click(v.emmWindow, "createEMMok");
		Session.act(v, "createELMmen");
		onEdt(() -> v.elmName.setText("Heating"));
		Session.click(v.elmWin, "Burners");
		Session.click(v.elmWin, "Heat");
		Session.click(v.elmWin, "Alarm");
		Session.click(v.elmWin, "createELMok");
		// The ELM follows the pointer until it is placed; the tests built on diagram() rely on y
		// 220.
		place(v, 300, 220);
		return v;
	}

	/** ODC "Heat" on both boilers: the command On, set-point SPT1 = 55, the first status monitored. */
	private static void odc(SuperV v) {
		Session.act(v, "createODC");
		onEdt(() -> v.odcName.setText("Heat"));
		select(v.odcWindow, "Boiler", "Boiler");
		Session.click(v.odcWindow, "001 Boiler North");
		Session.click(v.odcWindow, "002 Boiler South");
		Session.click(v.odcWindow, "On");
		Session.click(v.odcWindow, "SPT1");
		// The value goes into grandSPval[3] after SPT1 has been ticked.
		onEdt(() -> v.grandSPval[3].setText("55"));
		select(v.odcWindow, v.langStrings[529], v.langStrings[529]);
		Session.click(v.odcWindow, v.langStrings[128]);
		Session.click(v.odcWindow, "createODCok");
	}

	private static void saveSystem(SuperV v) {
		// The save shows saveLoadJDialog, and waiting for it to hide lets the caller read the file
		// or the flags after the save.
		Session.act(v, "saveSystem");
		Session.waitFor(() -> !v.saveLoadJDialog.isVisible());
	}

	private void saveProject(SuperV v) {
		// Saves under the name Plant, which tests then read as projects/Plant; the wait ends once
		// that file exists.
		Session.act(v, "saveProjectAs");
		onEdt(() -> v.saveAsName.setText("Plant"));
		Session.click(Session.dialog("Save As"), "saveAsOk");
		Session.waitFor(() -> session.file("projects/Plant") != null);
	}

	private static void onEdt(Runnable action) {
		// The action is queued on the event thread, where Swing components must be changed, and
		// Session.idle() is called before returning.
		SwingUtilities.invokeLater(action);
		Session.idle();
	}

	/** Picks a choice in the combo of a window that holds the given item, as a user does. */
	private static void select(Container window, String item, String choice) {
		// Finds the first combo, depth first, that holds item; choice may be another of its
		// entries, so a combo found by a fixed entry can be set to a different one.
		JComboBox<?> box = find(window, JComboBox.class, c -> {
			for (int i = 0; i < c.getItemCount(); i++) if (item.equals(c.getItemAt(i))) return true;
			return false;
		});
		onEdt(() -> box.setSelectedItem(choice));
	}

	private static String label(Container window, String text) {
		JLabel found = find(window, JLabel.class, l -> text.equals(l.getText()));
		// Returns null when no label shows this text, which refused() uses to spot the warning.
		return found == null ? null : found.getText();
	}

	private static <T extends Component> T find(Container container, Class<T> type, java.util.function.Predicate<T> match) {
		// Searches depth first: a component is tested before its children, the first match is
		// returned, and null comes back when none matches.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && match.test(type.cast(component))) return type.cast(component);
			if (component instanceof Container) {
				T found = find((Container) component, type, match);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Presses OK in a window and expects the warning with this message, which it closes. */
	private static void refused(Container window, String ok, String message) {
		Session.click(window, ok);
		Dialog warning = null;
		// Scans every open window; if several showing dialogs hold the message, the last one wins.
		for (Window shown : Window.getWindows())
			if (shown instanceof Dialog && shown.isShowing() && label((Dialog) shown, message) != null) warning = (Dialog) shown;
		// The message doubles as the assertion text, so a failure names the warning that did not
		// appear.
		assertTrue(message, warning != null && ((Dialog) warning).isModal());
		Session.click(warning, "clWarn");
	}

	/** Moves what follows the pointer (a new block, line or text) there and clicks to drop it. */
	private static void place(SuperV v, int x, int y) {
		// The move brings the item to the point before the press, release and click drop it there.
		Session.mouse(v, MouseEvent.MOUSE_MOVED, x, y, false);
		Session.mouse(v, MouseEvent.MOUSE_PRESSED, x, y, false);
		Session.mouse(v, MouseEvent.MOUSE_RELEASED, x, y, false);
		Session.mouse(v, MouseEvent.MOUSE_CLICKED, x, y, false);
	}

	private static void drag(SuperV v, int x, int y, int toX, int toY) {
		// A single drag event goes straight to the target, followed by the release there.
		Session.mouse(v, MouseEvent.MOUSE_PRESSED, x, y, false);
		Session.mouse(v, MouseEvent.MOUSE_DRAGGED, toX, toY, false);
		Session.mouse(v, MouseEvent.MOUSE_RELEASED, toX, toY, false);
	}

	/** Waits until the diagram shows this colour at a point. */
	private static void drawn(SuperV v, int x, int y, Color color) {
		Session.waitFor(() -> {
			// paintImmediately on a one-pixel area runs a paint before each read, so the loop ends
			// once a paint has put the colour into the buffer at (x, y).
			onEdt(() -> v.myDrawArea.paintImmediately(0, 0, 1, 1));
			return ((BufferedImage) v.myDrawArea.buffer).getRGB(x, y) == color.getRGB();
		});
	}
}
