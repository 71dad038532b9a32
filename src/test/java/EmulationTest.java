/*
 * Drives a running SuperV applet through a Session to check emulation, field simulation, runtime
 * status display, the return to edit mode, the notes windows and the STE manager. Every test first
 * builds a one-project configuration on the event thread with project(). Most tests then issue
 * menu commands with Session.act, click at button coordinates stored on the ELM once it has been
 * drawn, and wait for the files written under xjspv. The last three tests call objStSet, objValSet
 * and objErrSet directly to pin down how single tokens change the blocks. After each test, stop()
 * clears runningUpdate and ends the session.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Jobs 17 to 22: emulation, field simulation, runtime, back to edit mode, notes, STE manager. */
public class EmulationTest {

	/**
	 * JUnit builds a new instance for each test method, so every test gets its own session.
	 */
	private final Session session;
	/**
	 * Stays null until project() runs, which is why stop() checks it.
	 */
	private SuperV applet;
	/**
	 * The blocks are kept so that tests can read their state and the button positions the applet
	 * stores on them.
	 */
	private SuperV.SDC sdc;
	private SuperV.ODC odc;
	private SuperV.ELM elm;

	public EmulationTest() throws Exception {
		session = new Session();
	}

	@After
	public void stop() {
		// Clears the applet's runningUpdate flag before the session ends; skipped when no test has
		// started the applet.
		if (applet != null) applet.runningUpdate = false;
		session.stop();
	}

	/** The active project "Plant1": ELM 0 (on) joins STE class 0 and SDC 0 to ODC 0 and EMM 0. */
	private SuperV project() throws Exception {
		applet = session.start();
		// invokeAndWait makes the tables complete on the event thread before the repaint and
		// before the test reads them.
		SwingUtilities.invokeAndWait(() -> {
			SuperV a = applet;
			a.scheduler.devClasses[0] = a.scheduler.new DispClass("Night", null, 0);
			// Class slot 0 is filled, so the class count is 1.
			a.scheduler.classesnr = 1;
			sdc = a.new SDC("Level", 0, new int[] {2}, 1, 0, 2, new int[] {0}, new boolean[1], 1, 0, 0, 0f, 0f, "level notes", false, 0f, 0, 0);
			odc = a.new ODC("Pump", 0, new int[] {2}, 1, new int[] {0}, 1, "pump notes", new int[0], new float[0], 0,
				3, 0, new int[] {0}, 1, new boolean[1], "Flow", new int[1], new float[1], new boolean[] {true}, "Flow");
			elm = a.new ELM("Main", new int[] {0}, 1, new int[] {0}, 1, "main notes", 1, new int[1], 0, new int[] {0}, 1, new int[1], new int[] {0}, 1);
			// The tables are keyed by the index as a string, here "0".
			a.SDCtable.put("0", sdc);
			a.ODCtable.put("0", odc);
			a.EMMtable.put("0", a.new EMM("Alarm", 0, "text", "alarm notes", 0, new int[0], 0, 0, new int[] {2}, 1, new boolean[0]));
			a.ELMtable.put("0", elm);
			// Plant1 is both the current project and the only active one.
			a.currentProject = "Plant1";
			a.actProjects[0] = "Plant1";
			a.maxActProjects = 1;
			a.mainFrame.repaint();
		});
		// Every click below uses these stored coordinates, so the test waits until the repaint has
		// set the ODC button's position.
		Session.waitFor(() -> elm.usedODC_button_x[0] != 0);
		return applet;
	}

	private void click(int x, int y, boolean right) {
		// The click is sent to the applet at these coordinates; right picks the right mouse
		// button.
		Session.mouse(applet, MouseEvent.MOUSE_CLICKED, x, y, right);
	}

	@Test
	public void aStateClickInEmulationReachesTheServer() throws Exception {
		project();
		Session.act(applet, "sim1");
		// Local emulation starts with a file reading "0d0t0\n". Clicking the SDC button and then
		// the STE button turns both letters to upper case, giving "0D0T0\n".
		Session.waitFor(() -> "0d0t0\n".equals(session.file("xjspv/emulation")));
		click(elm.usedSDC_button_x[0] + 10, elm.usedSDC_button_y[0] + 5, false);
		click(elm.usedSTE_button_x[0] + 10, elm.usedSTE_button_y[0] + 5, false);
		Session.waitFor(() -> "0D0T0\n".equals(session.file("xjspv/emulation")));
		Session.waitFor(() -> "\n".equals(session.file("xjspv/emulation.Plant1")));
		// The done file must not read "1\n" once the clicks have been sent.
		Session.waitFor(() -> !"1\n".equals(session.file("xjspv/emulation-done")));
	}

	@Test
	public void fieldSimulationSendsOnlyTheObjectsDisconnectedFromTheField() throws Exception {
		project();
		Session.act(applet, "sim2");
		// Field simulation with no block disconnected writes just "1\n".
		Session.waitFor(() -> "1\n".equals(session.file("xjspv/emulation")));
		// A right click on the SDC body of a block still tied to the field opens simumenu;
		// fielddisc detaches it.
		click(elm.usedSDC_x[0] + 5, elm.usedSDC_y[0] + 5, true);
		assertTrue(applet.simumenu.isVisible());
		Session.act(applet, "fielddisc");
		click(elm.usedSDC_button_x[0] + 10, elm.usedSDC_button_y[0] + 5, false);
		// Only the detached SDC is listed after the "1", so its button click gives "1D0\n".
		Session.waitFor(() -> "1D0\n".equals(session.file("xjspv/emulation")));
		click(elm.usedSDC_x[0] + 5, elm.usedSDC_y[0] + 5, true);
		// Once detached, the same right click opens realmenu instead, and fieldconn brings the
		// file back to "1\n".
		assertTrue(applet.realmenu.isVisible());
		Session.act(applet, "fieldconn");
		Session.waitFor(() -> "1\n".equals(session.file("xjspv/emulation")));
	}

	@Test
	public void runtimeShowsTheDeviceStatusFiles() throws Exception {
		project();
		// The xjspv directory may not exist yet, so it is created before the status files are
		// written.
		Files.createDirectories(session.data.resolve("xjspv"));
		// simRuntime reads these four files. The assertions below show what they set: SDC 0 status
		// 3, class 0, ODC 0 and ELM 0 on, set point 0 of device 2 at "12.5", and one error on ODC
		// 0.
		Files.writeString(session.data.resolve("xjspv/spvstatus"), "01D0T0O0\n");
		Files.writeString(session.data.resolve("xjspv/spvstatus.Plant1"), "E0\n");
		Files.writeString(session.data.resolve("xjspv/ODC_0.last"), "D201E0=12.5\n");
		Files.writeString(session.data.resolve("xjspv/ODC_0.err"), "10:15|D201C3R3\n");
		Session.act(applet, "simRuntime");
		// The error count is the condition waited on; the other values are checked once it
		// appears.
		Session.waitFor(() -> odc.has_error == 1);
		assertEquals(3, sdc.currStatus);
		assertTrue(applet.scheduler.devClasses[0].currStatus);
		assertTrue(odc.currStatus && odc.currStatus_known && elm.currStatus);
		assertEquals("12.5", applet.devData[2].sp_lastVal[0]);
		// A click on the ODC body opens its error dialog, titled with the ODC name; clErDi closes
		// it.
		click(elm.usedODC_x[0] + 20, elm.usedODC_y[0] + 5, false);
		Dialog errors = Session.dialog("Pump");
		assertTrue(texts(errors).contains("015 Pump Station [Reset alarms] Value out of range"));
		Session.click(errors, "clErDi");
		assertFalse(errors.isVisible());
	}

	@Test
	public void backToEditModeClearsTheEmulationFiles() throws Exception {
		project();
		Session.act(applet, "sim1");
		// simStop is only sent once the emulation has written its done file.
		Session.waitFor(() -> session.file("xjspv/emulation-done") != null);
		Session.act(applet, "simStop");
		// Going back to edit mode empties both emulation files rather than deleting them.
		assertEquals("", session.file("xjspv/emulation"));
		assertEquals("", session.file("xjspv/emulation-done"));
		assertFalse(applet.isEmulating);
		assertTrue(applet.miSIM2.isEnabled());
	}

	@Test
	public void notesOfEachBlockOpenAndCloseAll() throws Exception {
		project();
		// An event of class 0 on day 0; the notes dialog checked below shows it as 07:05 to 22:30.
		applet.scheduler.giornate[0].myEvents[0] = applet.scheduler.new Event(0, 0, 0, 7, 5, 0, 0, "", "", "", "", "", 22, 30);
		applet.scheduler.giornate[0].myEventsNr = 1;
		// An offset of 65 from each block's button position lands on that block's Note button.
		click(elm.usedSTE_button_x[0] + 65, elm.usedSTE_button_y[0] + 5, false);
		BufferedImage drawn = (BufferedImage) applet.myDrawArea.buffer;
		// the pressed Note button is drawn raised again
		Session.waitFor(() -> drawn.getRGB(elm.usedSTE_button_x[0] + 90, elm.usedSTE_button_y[0] + 1) == 0xffffffff);
		click(elm.usedSDC_button_x[0] + 65, elm.usedSDC_button_y[0] + 5, false);
		click(elm.usedELM_button_x + 65, elm.usedELM_button_y + 5, false);
		click(elm.usedODC_button_x[0] + 65, elm.usedODC_button_y[0] + 5, false);
		click(elm.usedEMM_button_x[0] + 65, elm.usedEMM_button_y[0] + 5, false);
		// Each notes dialog is titled with langStrings[517], a space and the block name.
		String prefix = applet.langStrings[517] + " ";
		assertTrue(texts(Session.dialog(prefix + "Night")).contains("Activation Time:  07:05\nDe-Activation Time:  22:30"));
		for (String name : new String[] {"Level", "Main", "Pump", "Alarm"})
			assertTrue(texts(Session.dialog(prefix + name)).startsWith(name.toLowerCase()));
		Session.act(applet, "closeNotes");
		// After closeNotes, no dialog whose title has the notes prefix may still be showing.
		for (Window window : Window.getWindows())
			assertFalse(window instanceof Dialog && window.isShowing() && ((Dialog) window).getTitle().startsWith(prefix));
	}

	@Test
	public void theSteManagerOpensTheDayWindow() throws Exception {
		project();
		Session.act(applet, "manageSTE");
		// dispAreas[0] is the day window the STE manager shows.
		assertTrue(applet.scheduler.dispAreas[0].isVisible());
	}

	@Test
	public void statusTokensSetTheBlocksAsTheModeAllows() throws Exception {
		SuperV a = project();
		// In edit mode each token sets its block directly. After this list, SDC 0 has status 1,
		// class 0 and ELM 0 are on, and ODC 0 is off and unknown with a command status of 1.
		for (String token : new String[] {"L0", "T0", "x0", "M0", "M0", "E000"}) a.objStSet(token);
		assertEquals(1, sdc.currStatus);
		assertTrue(a.scheduler.devClasses[0].currStatus && elm.currStatus);
		assertFalse(odc.currStatus || odc.currStatus_known);
		assertEquals(1, odc.currStatusCMD);
		a.objStSet("l0");
		assertEquals(2, sdc.currStatus);
		// local emulation: the user's states stay
		a.isEmulating = true;
		// In local emulation, incoming D0 and t0 leave the SDC at 2 and the class on.
		a.objStSet("D0");
		a.objStSet("t0");
		assertEquals(2, sdc.currStatus);
		assertTrue(a.scheduler.devClasses[0].currStatus);
		// field emulation: real objects follow the field, the others count down to off
		a.isFieldEmulation = true;
		sdc.isReal = false;
		a.scheduler.devClasses[0].isReal = false;
		// With a countdown of 1, the first t0 leaves the non-real class on and the second turns it
		// off, leaving the countdown at -1.
		a.scheduler.devClasses[0].countdown = 1;
		a.objStSet("D0");
		a.objStSet("t0");
		assertEquals(2, sdc.currStatus);
		assertTrue(a.scheduler.devClasses[0].currStatus);
		a.objStSet("t0");
		assertFalse(a.scheduler.devClasses[0].currStatus);
		assertEquals(-1, a.scheduler.devClasses[0].countdown);
		sdc.isReal = true;
		// Once the SDC is real again, D0 sets it to 3.
		a.objStSet("D0");
		assertEquals(3, sdc.currStatus);
	}

	@Test
	public void valueTokensFillTheSetPointsOfTheCurrentDevice() throws Exception {
		SuperV a = project();
		// E0=9 arrives before any device is picked and is stored nowhere. D201 makes device 2
		// current for the next E tokens. Dx leaves device 2 current, so E1=1600 replaces 1500.
		for (String token : new String[] {"E0=9", "D201", "E1=1500", "E0=12.5", "Dx", "E1=1600"}) a.objValSet(token);
		assertNull(a.devData[0].sp_lastVal[0]);
		assertEquals("12.5", a.devData[2].sp_lastVal[0]);
		assertEquals("1600", a.devData[2].sp_lastVal[1]);
	}

	@Test
	public void errorTokensListTheCommandOrSetPointWithItsErrorText() throws Exception {
		SuperV a = project();
		// lastErr is emptied first, so the result holds only these tokens' entries.
		odc.lastErr = "";
		// D201 picks the device, and each of C3R3, S1R1 and C0R5 adds one entry while C0R0 adds
		// none. After D999, the entry has no device name. has_error counts the three entries.
		for (String token : new String[] {"D201", "C3R3", "S1R1", "C0R0", "D999", "C0R5"}) a.objErrSet(token, odc);
		assertEquals(3, odc.has_error);
		assertEquals("015 Pump Station [Reset alarms] Value out of range|015 Pump Station [Max speed] Device not responding|"
			+ " [Switch on] Write failed|", odc.lastErr);
	}

	/**
	 * Walks the component tree depth first. It adds each JLabel's text with a newline and each AWT
	 * TextArea's text as it is.
	 */
	private static String texts(java.awt.Container container) {
		StringBuilder all = new StringBuilder();
		for (Component component : container.getComponents()) {
			if (component instanceof JLabel) all.append(((JLabel) component).getText()).append('\n');
			if (component instanceof TextArea) all.append(((TextArea) component).getText());
			if (component instanceof java.awt.Container) all.append(texts((java.awt.Container) component));
		}
		return all.toString();
	}
}
