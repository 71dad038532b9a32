/*
 * Tests the scheduler window reached with manageSTE: classes, day types, events, the log window,
 * saving the schedule and reading it back at the next start. Before each test, openSTEManager
 * starts the applet and waits for the day window dispAreas[0] to show. The helpers type into
 * fields on the event thread and press dialog buttons by command. mouse dispatches synthetic
 * events on the day's draw area at points marker works out from its size and the row numbers in
 * cl_ypos. saveSystem deletes the schedule file under xjspv and waits for it again, so the text it
 * returns is fresh.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 24 to 29: the scheduler's day window, opened from the STE manager of the running program. */
public class SchedTest {

	private final Session session;
	private SuperV applet;
	private Sched sched;
	private Sched.DispArea day;

	public SchedTest() throws Exception {
		session = new Session();
	}

	@Before
	public void openSTEManager() throws Exception {
		applet = session.start();
		Session.act(applet, "manageSTE");
		sched = applet.scheduler;
		day = sched.dispAreas[0];
		// manageSTE may show the window later, so the test waits until it is on screen.
		Session.waitFor(() -> day.isShowing());
	}

	@After
	public void stop() {
		session.stop();
	}

	@Test
	public void classesAreAddedRenamedAndDeleted() throws Exception {
		// The three classes fill slots 0, 1 and 2.
		addClass("Boilers");
		assertTrue(sched.has_changed);
		addClass("Pumps");
		addClass("Lights");
		newDay("Holiday", 3);
		Session.act(day, "GIO-0");
		// An event of Pumps, at list position 1, from 15:00 to 16:00 on all days.
		addEvent(1, "15", "00", "16", "00", true);
		int pumpsRow = day.cl_ypos[1];
		int[] pumpsEvent = marker(1, 15, 0);
		// Deleting list position 1 empties slot 1, and Lights moves up to position 1 in both
		// lists.
		pickClass("deleteSTE", 1);
		assertNull(sched.devClasses[1]);
		assertEquals(2, sched.classesList.getItemCount());
		assertEquals("Lights", sched.classesList_2.getItemAt(1));
		// no event of the deleted class is left under the pointer, and its row takes another class
		mouse(MouseEvent.MOUSE_MOVED, pumpsEvent);
		mouse(MouseEvent.MOUSE_CLICKED, pumpsEvent);
		// Pressing on slot 0's row at 3:00, away from any marker, grabs the row. Dragging it 3
		// pixels below the old Pumps row gives slot 0 that row number.
		mouse(MouseEvent.MOUSE_MOVED, marker(3, 0));
		mouse(MouseEvent.MOUSE_PRESSED, marker(3, 0));
		mouse(MouseEvent.MOUSE_DRAGGED, new int[] {pumpsEvent[0], pumpsEvent[1] + 3});
		assertEquals(pumpsRow, day.cl_ypos[0]);
		// List position 1 is now slot 2, so the rename lands on slot 2.
		pickClass("GOeditSTE", 1);
		type(day.eventName, "Fans");
		Session.click(day.eventJDialog, "checkSTE");
		assertEquals("Fans", sched.devClasses[2].className);
		assertEquals("Fans", sched.classesList.getItemAt(1));
		String saved = saveSystem();
		// The saved schedule keeps the slot numbers, 0 and 2, and has no event of the deleted
		// class. The xjspv copy is checked for the event as well.
		assertTrue(saved.startsWith("CLASS|0|Boilers|0\nCLASS|2|Fans|0\n"));
		assertFalse(saved.contains("EVENT|1|"));
		assertFalse(session.file("xjspv/superv.ste").contains("1,1500"));
	}

	@Test
	public void theClassesWindowDeletesTheClassPickedFromBothListsAndEveryDay() throws Exception {
		addClass("Boilers");
		addClass("Pumps");
		addClass("Lights");
		newDay("Holiday", 3);
		Session.act(day, "GIO-0");
		addEvent(1, "15", "00", "16", "00", true);
		Session.act(day, "editClass");
		// The classes window's list is used here, and the delete must show in classesList_2 as
		// well.
		SwingUtilities.invokeAndWait(() -> sched.classesList.setSelectedIndex(1));
		Session.click(sched.classesListWin, "delClass");
		Session.click(Session.dialog(applet.langStrings[512]), "delClassOk");
		assertNull(sched.devClasses[1]);
		assertEquals("Lights", sched.classesList.getItemAt(1));
		assertEquals("Lights", sched.classesList_2.getItemAt(1));
		// The slot at index giornateNr holds the events set for all days; the deleted class's
		// event is gone from it too.
		assertNull(sched.giornate[sched.giornateNr].myEvents[0]);
	}

	@Test
	public void dayTypesAreCreatedModifiedSwitchedAndDeleted() throws Exception {
		addClass("Boilers");
		addEvent(0, "06", "00", "", "", false);
		newDay("Holiday", 3);
		int holiday = sched.giornateCurrent;
		assertEquals("Holiday", sched.giornate[holiday].desc);
		// The new day already holds one event, the 06:00 one added on day 0 before the day was
		// created.
		assertEquals(1, sched.giornate[holiday].myEventsNr);
		Session.act(day, "modGiorno");
		type(field(day, "newDayName"), "Sunday");
		Session.click(Session.dialog(applet.langStrings[692]), "newGOK");
		assertEquals("Sunday", sched.giornate[holiday].desc);
		// The window title is langStrings[675], a space and the day's name.
		assertEquals(applet.langStrings[675] + " Sunday", day.getTitle());
		Session.act(day, "GIO-0");
		assertEquals(0, sched.giornateCurrent);
		Session.act(day, "GIO-" + holiday);
		// A periodic entry is pointed at the day, so that deleting the day must reset it to day 0.
		sched.calendario.periodics[3].dayRef = holiday;
		Session.act(day, "delDay");
		Session.click(Session.dialog(applet.langStrings[512]), "oKdelDay");
		assertNull(sched.giornate[holiday]);
		assertEquals(0, sched.giornateCurrent);
		assertEquals(0, sched.calendario.periodics[3].dayRef);
		// the day window's legend, shown for day 0's event, names its command
		Session.waitFor(() -> day.legendaWin.isShowing());
		SwingUtilities.invokeAndWait(() -> day.legendaWin.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics()));
		assertEquals(37 + 14, day.legendaWin.getHeight());
		// A deleted day is not written to the saved schedule.
		assertFalse(saveSystem().contains("Sunday"));
	}

	@Test
	public void eventsAreAddedEditedDraggedAndDeletedOnAllDays() throws Exception {
		addClass("Boilers");
		newDay("Holiday", 3);
		Session.act(day, "GIO-0");
		addEvent(0, "08", "30", "17", "00", true);
		// An all-days event is also stored in the slot at index giornateNr.
		assertEquals(1, sched.giornate[sched.giornateNr].myEventsNr);
		// the start marker: a click opens the list of events under it, then its edit menu
		mouse(MouseEvent.MOUSE_MOVED, marker(8, 30));
		// Clicking a start marker lists the events under it. EX-0 picks the first, and editEvent
		// opens it for editing with all days ticked, so both copies move to 09:00.
		mouse(MouseEvent.MOUSE_CLICKED, marker(8, 30));
		Session.click(day, "EX-0");
		Session.click(day, "editEvent");
		SwingUtilities.invokeAndWait(() -> sched.eventAllDay.setSelected(true));
		type(day.eventHour, "09");
		Session.click(day.eventJDialog, "checkEvent");
		assertEquals(9, sched.giornate[0].myEvents[0].hourStart);
		assertEquals(9, sched.giornate[sched.giornateNr].myEvents[0].hourStart);
		// dragging the end marker to the right edge holds it at 23:59
		Dimension size = day.myDrawArea.getSize();
		mouse(MouseEvent.MOUSE_MOVED, marker(17, 0));
		mouse(MouseEvent.MOUSE_PRESSED, marker(17, 0));
		// By marker's formula, width - 30 is the 24:00 position: (w - 60) * 24 / 24 + 30. The end
		// is held at 23:59 there.
		mouse(MouseEvent.MOUSE_DRAGGED, new int[] {size.width - 30, marker(17, 0)[1]});
		mouse(MouseEvent.MOUSE_RELEASED, new int[] {size.width - 30, marker(17, 0)[1]});
		assertEquals(23, sched.giornate[0].myEvents[0].hourEnd);
		assertEquals(59, sched.giornate[0].myEvents[0].minEnd);
		// The start is now 09:30, and delEventAll removes the event from day 0 and from the
		// all-days slot.
		mouse(MouseEvent.MOUSE_MOVED, marker(9, 30));
		mouse(MouseEvent.MOUSE_CLICKED, marker(9, 30));
		Session.click(day, "EX-0");
		Session.click(day, "delEventCheck");
		Session.click(Session.dialog(applet.langStrings[512]), "delEventAll");
		assertNull(sched.giornate[0].myEvents[0]);
		assertNull(sched.giornate[sched.giornateNr].myEvents[0]);
		// the class row, away from any marker, moves to row 10
		int[] row = marker(3, 0);
		mouse(MouseEvent.MOUSE_MOVED, row);
		mouse(MouseEvent.MOUSE_PRESSED, row);
		// With marker's formula, row 10 lies at (h - 210) * 10 / 20 + 140; the extra 5 pixels stay
		// within row 10.
		mouse(MouseEvent.MOUSE_DRAGGED, new int[] {row[0], (size.height - 210) / 2 + 145});
		assertEquals(10, day.cl_ypos[0]);
	}

	@Test
	public void aSavedScheduleComesBackAtTheNextStart() throws Exception {
		addClass("Boilers");
		addClass("Pumps");
		// Deleting position 0 empties slot 0, so the next event at position 0 is for Pumps, slot
		// 1.
		pickClass("deleteSTE", 0);
		addEvent(0, "07", "15", "", "", false);
		// Colour index 5 reads back as green.
		newDay("Holiday", 5);
		addEvent(0, "10", "00", "12", "45", false);
		// Periodic entry 0 is pointed at the new day to check that dayRef survives a save.
		sched.calendario.periodics[0].dayRef = sched.giornateCurrent;
		String saved = saveSystem();
		Sched next = session.start().scheduler;
		assertEquals("Pumps", next.devClasses[1].className);
		assertNull(next.devClasses[0]);
		assertEquals(1, next.classesList.getItemCount());
		int holiday = sched.giornateCurrent;
		assertEquals("Holiday", next.giornate[holiday].desc);
		assertEquals(java.awt.Color.green, next.giornate[holiday].myColor);
		assertEquals(holiday, next.calendario.periodics[0].dayRef);
		// Index 1 on the holiday is the 10:00 to 12:45 event, which follows the 07:15 event the
		// day started with.
		Sched.Event event = next.giornate[holiday].myEvents[1];
		assertEquals(1, event.whichClass);
		assertEquals(12, event.hourEnd);
		assertEquals(36, next.giornate[0].myEvents[0].hourEnd);
		assertEquals(sched.dispAreas[0].cl_ypos[1], next.dispAreas[0].cl_ypos[1]);
		// Saving the reloaded schedule must give the same text as the first save.
		assertEquals(saved, saveSystem(next));
	}

	@Test
	public void aScheduleTheServerFailsToSaveStaysMarkedChanged() throws Exception {
		// A directory at the schedule's path keeps the server from writing the file there. The elm
		// file shows the save ran, and has_changed stays set.
		Files.createDirectories(session.data.resolve("xjspv/superv.ste"));
		Session.act(applet, "saveSystem");
		Session.waitFor(() -> session.file("xjspv/superv.elm") != null);
		Session.waitFor(() -> sched.has_changed);
	}

	@Test
	public void theLogIsShownForADateRangeAndAClassThenDeleted() throws Exception {
		addClass("Boilers");
		addClass("Pumps");
		addClass("Lights");
		// After deleting position 0, list position 1 is Lights, which is slot 2.
		pickClass("deleteSTE", 0);
		// Of these lines, only the two for class 2 dated 3 March pass. The class 1 line is left
		// out by class, and the 4 March line by date.
		Files.writeString(session.data.resolve("sched.log"), "2024 Mar 03 09:10:00: CL 2,SETON,OK,\n"
			+ "2024 Mar 03 09:20:00: CL 2,RESET,ERR:101|999,\n" + "2024 Mar 03 09:30:00: CL 1,SETOFF,OK,\n"
			+ "2024 Mar 04 09:40:00: CL 2,SETOFF,OK,\n");
		askLog("03", 1);
		Session.waitFor(() -> sched.logWindowStuff.isShowing());
		assertEquals("Mar 03 09:10:00    Lights,    Switch on,    COMMAND OK\n"
			+ "Mar 03 09:20:00    Lights,    Reset alarms,    ERR FOR: 001 Boiler North, <Unk Dev>, \n", sched.logWindowTA.getText());
		Session.click(sched.logWindowStuff, "logDW");
		Session.waitFor(() -> !sched.logWindowStuff.isShowing());
		// logDW empties the log file and closes the window.
		assertEquals("", session.file("sched.log"));
	}

	@Test
	public void closingTheDayWindowKeepsTheDaysEvents() throws Exception {
		addClass("Boilers");
		addEvent(0, "08", "00", "", "", false);
		Session.act(day, "exitAll");
		// exitAll only hides the window, and reopening it keeps the day's events.
		assertFalse(day.isVisible());
		Session.act(applet, "manageSTE");
		assertTrue(day.isVisible());
		assertEquals(8, sched.giornate[0].myEvents[0].hourStart);
	}

	// ---- the rules the jobs rest on

	@Test
	public void timeFieldsClearWhatIsOutOfRangeAndABadStartTimeStoresNothing() throws Exception {
		addClass("Boilers");
		Session.act(day, "addEvent");
		type(day.eventHour_end, "24");
		type(day.eventMin_end, "7x");
		// The fields clear themselves once the event queue has run: an hour of 24 and minutes with
		// a letter are out of range.
		Session.idle();
		assertEquals("", day.eventHour_end.getText());
		assertEquals("", day.eventMin_end.getText());
		type(day.eventHour, "1");
		type(day.eventMin, "");
		// A start hour with empty minutes brings up the error dialog langStrings[624], and no
		// event is stored.
		Session.click(day.eventJDialog, "checkEvent");
		Session.click(Session.dialog(applet.langStrings[624]), "ERCLOSE");
		assertEquals(0, sched.giornate[0].myEventsNr);
	}

	@Test
	public void afterADeleteTheListPositionsPickTheRightClassSlots() throws Exception {
		addClass("Boilers");
		addClass("Pumps");
		addClass("Lights");
		addClass("Fans");
		// After deleting Pumps, the list positions are 0 Boilers, 1 Lights (slot 2) and 2 Fans
		// (slot 3). Position 2 therefore gives an event of class 3.
		pickClass("deleteSTE", 1);
		addEvent(2, "08", "00", "", "", false);
		assertEquals(3, sched.giornate[0].myEvents[0].whichClass);
		// Deleting position 1 again removes slot 2, Lights, and Fans moves to position 1.
		pickClass("deleteSTE", 1);
		assertNull(sched.devClasses[2]);
		assertEquals("Fans", sched.classesList.getItemAt(1));
	}

	@Test
	public void aWrongLogDateAsksNothingAndWithNoClassToPickAllAreAskedFor() throws Exception {
		Files.writeString(session.data.resolve("sched.log"), "2024 Mar 03 09:10:00: CL 4,SETON,OK,\n");
		// Month 13 is refused with an error dialog, and no log window opens.
		askLog("13", -1);
		Session.click(Session.dialog(applet.langStrings[624]), "ERCLOSE");
		assertFalse(sched.logWindowStuff.isVisible());
		// With no class picked, every class is asked for. Class 4 has no slot, so it shows as <Unk
		// Class>.
		askLog("03", -1);
		Session.waitFor(() -> sched.logWindowStuff.isShowing());
		assertEquals("Mar 03 09:10:00    <Unk Class>,    Switch on,    COMMAND OK\n", sched.logWindowTA.getText());
	}

	@Test
	public void aSavedLegendPositionBelowTheScreenFallsBackToTheTopRightCorner() throws Exception {
		// A legend position 50 pixels below the screen is not used on reload.
		Files.writeString(session.data.resolve("superv.ste"), "LEGPOS|100|" + (sched.screenSize.height + 50) + "\n");
		Sched next = session.start().scheduler;
		// It falls back to 200 pixels in from the right edge, at the top.
		assertEquals(new Point(sched.screenSize.width - 200, 0), next.dispAreas[0].legendaWin.getLocation());
	}

	// ---- helpers

	private void addClass(String name) throws Exception {
		// Opens the new-class dialog, names the class and confirms it; the class takes the next
		// free slot.
		Session.act(day, "addSTE");
		type(day.eventName, name);
		Session.click(day.eventJDialog, "checkSTE");
	}

	/** Opens the STE dialog, picks a class at this list position and presses the button. */
	private void pickClass(String button, int position) throws Exception {
		Session.act(day, "editSTE");
		SwingUtilities.invokeAndWait(() -> sched.classesList_2.setSelectedIndex(position));
		Session.click(day.eventJDialog, button);
	}

	private void addEvent(int position, String hour, String min, String endHour, String endMin, boolean allDays) throws Exception {
		// The position is in classesList. Empty end fields give an event with no end time.
		Session.act(day, "addEvent");
		SwingUtilities.invokeAndWait(() -> {
			sched.classesList.setSelectedIndex(position);
			if (allDays) sched.eventAllDay.setSelected(true);
		});
		type(day.eventHour, hour);
		type(day.eventMin, min);
		type(day.eventHour_end, endHour);
		type(day.eventMin_end, endMin);
		Session.click(day.eventJDialog, "checkEvent");
	}

	private void newDay(String name, int colour) throws Exception {
		Session.act(day, "newGiorno");
		type(field(day, "newDayName"), name);
		// The colour is an index into the day dialog's colour combo box.
		SwingUtilities.invokeAndWait(() -> ((JComboBox<?>) field(day, "newDayColor")).setSelectedIndex(colour));
		Session.click(Session.dialog(applet.langStrings[692]), "newGOK");
	}

	/** Asks the log of 3 March 2024 for the class at this list position (-1: none picked). */
	private void askLog(String fromMonth, int position) throws Exception {
		windowMenu("logOpen");
		Session.waitFor(() -> sched.logWindow.isShowing());
		assertTrue(sched.classesList_2.isShowing());
		// From day, to day and to month are all 03. The from month is left to the caller so that a
		// bad month can be tried.
		for (JTextComponent field : new JTextComponent[] {sched.from_day, sched.to_day, sched.to_month})
			type(field, "03");
		type(sched.from_month, fromMonth);
		type(sched.from_year, "2024");
		type(sched.to_year, "2024");
		type(sched.to_hour, "23");
		// -1 clears the selection, so no class is picked.
		SwingUtilities.invokeAndWait(() -> sched.classesList_2.setSelectedIndex(position));
		Session.click(sched.logWindow, "logOK");
	}

	private String saveSystem() throws Exception {
		return saveSystem(sched);
	}

	/** Saves the system configuration of the program whose scheduler this is, and returns the schedule file. */
	private String saveSystem(Sched of) throws Exception {
		// The old file is deleted so that the wait below only ends on a new write. The wait is on
		// the xjspv copy, but the text returned is the one at the data root.
		Files.deleteIfExists(session.data.resolve("xjspv/superv.ste"));
		Session.act(of.backref, "saveSystem");
		Session.waitFor(() -> session.file("xjspv/superv.ste") != null);
		return session.file("superv.ste");
	}

	/** The centre of an event marker at this time on the row of class slot 0. */
	private int[] marker(int hour, int min) {
		return marker(0, hour, min);
	}

	/** The centre of an event marker at this time on the row of a class slot. */
	private int[] marker(int slot, int hour, int min) {
		Dimension d = day.myDrawArea.getSize();
		// Margins of 30 pixels on each side, and 24 hours across the rest. Minutes are divided by
		// 59. For a width of 660, 08:30 gives 600 * (8 + 30/59) / 24 + 30, about 242.7, rounded to
		// 243.
		int x = (int) Math.round((d.width - 60) * (hour + min / 59.0) / 24 + 30);
		// Rows are twentieths of the height less 210, starting 140 pixels down.
		return new int[] {x, (d.height - 210) * day.cl_ypos[slot] / 20 + 140};
	}

	private void mouse(int id, int[] at) throws Exception {
		// Moves carry no button and the other events carry button 1. Only drags set
		// BUTTON1_DOWN_MASK, as a held button would.
		int button = id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
		MouseEvent event = new MouseEvent(day.myDrawArea, id, System.currentTimeMillis(),
			id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0, at[0], at[1], 1, false, button);
		// The event is dispatched and waited for on the event thread, then Session.idle lets any
		// follow-up work finish before the next step.
		SwingUtilities.invokeAndWait(() -> day.myDrawArea.dispatchEvent(event));
		Session.idle();
	}

	static void type(JTextComponent field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> field.setText(text));
	}

	/** Clicks the item with this command in the day window's Window menu. */
	private void windowMenu(String command) {
		// Menu 3 of the day window's menu bar is searched; an AssertionError is raised when no
		// item has the command.
		for (Component item : day.getJMenuBar().getMenu(3).getMenuComponents())
			if (command.equals(((AbstractButton) item).getActionCommand())) {
				SwingUtilities.invokeLater(((AbstractButton) item)::doClick);
				Session.idle();
				return;
			}
		throw new AssertionError("no menu item " + command);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object of, String name) {
		try {
			// getDeclaredField looks only in the object's own class, not its superclasses.
			// Reflection errors are rethrown unchecked.
			java.lang.reflect.Field f = of.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(of);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
