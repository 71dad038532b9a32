/*
 * Exercises the project files and system configuration kept in the session's data directory: save,
 * save as, load, delete, activation, the mismatch report shown at start and exit. SYSTEM and
 * PROJECT are file texts in the server's format; tests write them, load them and check that saving
 * gives back the same text. The helpers text, saveAs and load use the same commands and dialogs a
 * user would, and they find dialogs by title, often langStrings[512]. stop() disposes every window
 * once the session ends.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Jobs 2 to 8 and 23: projects, the system configuration, the load-mismatch report and exit. */
public class ProjectsTest {

	/**
	 * One SDC, one ODC and one EMM section. The test reads back the name "Boiler on", the ODC
	 * notes "Go" and the EMM message "Boiler alarm", and expects the saved superv to end with
	 * exactly this text.
	 */
	private static final String SYSTEM = "-SDCSTART-\n0\nBoiler on\n1\n0|1|\n0|0\n2\n0|\n0|\n0\n0\n0.0\n0.0|0.0|0|0\nCheck flame\n-SDCENDMARK-\n"
		+ "-ODCSTART-\n0|0|0|0|\nStart|Lamp/|\n1|0|\n0|1|\n0|\nGo\n-ODCENDMARK-\n"
		+ "-EMMSTART-\n0|0|0|\nAlarm|\n1|\n0|\n0\n\n\n\n\nTXTSTART-\nBoiler alarm\nTXTEND-\nCall service\n-EMMENDMARK-\n";
	/**
	 * One ELM, one Linea with yOffset 300 and one Testo "Hall A"; saveProject must reproduce this
	 * text byte for byte.
	 */
	private static final String PROJECT = "-ELMSTART-\n0|0|\nBoilers\n0|\n0|\n0|\n0|120|\nMain\n-ELMENDMARK-\n"
		+ "-LINEASTART-\n0\n300\n5\n0\n-LINEAENDMARK-\n-TESTOSTART-\n0\n40\n280\nHall A\n-TESTOENDMARK-\n";

	private final Session session;

	public ProjectsTest() throws Exception {
		session = new Session();
	}

	/** Ends the server and closes every window, so no dialog is left for the next test to find. */
	@After
	public void stop() {
		// Windows are disposed after the session stops so that Session.dialog in the next test
		// cannot find a dialog left open by this one.
		session.stop();
		for (java.awt.Window window : java.awt.Window.getWindows()) window.dispose();
	}

	private static void text(SuperV applet, String text) {
		// Adds a text block holding this text. This marks the project changed, which later tests
		// rely on to get the save question.
		Session.act(applet, "insertText");
		SwingUtilities.invokeLater(() -> applet.textValue.setText(text));
		Session.act(applet, "insertOk");
	}

	/** Types a name into the Save As dialog shown and confirms it. */
	private static void saveAs(SuperV applet, String name) {
		Dialog dialog = Session.dialog("Save As");
		SwingUtilities.invokeLater(() -> applet.saveAsName.setText(name));
		Session.click(dialog, "saveAsOk");
	}

	private static void load(SuperV applet, String name) {
		Session.act(applet, "loadProject");
		Dialog dialog = Session.dialog("Load Project");
		// The list is searched by item text, so the project must already be listed.
		applet.loadList.select(java.util.Arrays.asList(applet.loadList.getItems()).indexOf(name));
		Session.click(dialog, "loadProjectOk");
	}

	private void write(String name, String content) throws Exception {
		// Paths are relative to the session's data directory, and the content replaces any
		// existing file.
		Files.writeString(session.data.resolve(name), content);
	}

	@Test
	public void aLoadMismatchIsReportedAndExportedToAFile() throws Exception {
		// The system is saved first, so the superv file has its active-projects section before a
		// second applet is started on it.
		Session.act(session.start(), "saveSystem");
		Session.waitFor(() -> session.file("superv") != null && session.file("superv").contains("-ACTIVEPROJECTSEND-"));
		AppletHost host = new AppletHost(Paths.get("stubs/superv.html"));
		// Changing one parameter and removing another each give one entry in the report checked
		// below.
		host.parameters.put("DIG-VALS-I-0", "Burner on|Gas fault");
		host.parameters.remove("UIDDISP-2");
		SuperV applet = (SuperV) host.applet;
		// run() is started on its own thread so the test can answer the Warning dialog it raises.
		new Thread(host::run).start();
		Dialog warning = Session.dialog("Warning");
		Session.click(warning, "errExport");
		FileDialog chooser = (FileDialog) Session.dialog(applet.langStrings[735]);
		Path report = Files.createTempFile("mismatch", ".txt");
		// Filling the directory and file name and then hiding the file dialog returns that choice
		// to the applet, which writes the report there.
		SwingUtilities.invokeLater(() -> {
			chooser.setDirectory(report.getParent() + "/");
			chooser.setFile(report.getFileName().toString());
			chooser.setVisible(false);
		});
		Session.idle();
		// The same text must appear both in the warning's text area and in the exported file.
		String expected = "Device 001 Boiler North:\n    - Digital input labels changed\nDevice 015 Pump Station:\n    - Device no longer present\n";
		assertEquals(expected, applet.errorsTA.getText());
		assertEquals(expected, Files.readString(report));
		// justContWarn goes on past the warning, and the main frame then opens.
		Session.click(warning, "justContWarn");
		Session.waitFor(() -> applet.mainFrame.isVisible());
	}

	@Test
	public void aNewProjectSavesTheChangedOneFirst() throws Exception {
		SuperV applet = session.start();
		text(applet, "Hall A");
		Session.act(applet, "newProject");
		// The project holds the unsaved "Hall A", so newProject asks first; saveAndExit_2 saves it
		// through Save As before clearing.
		Session.click(Session.dialog(applet.langStrings[512]), "saveAndExit_2");
		saveAs(applet, "Plant");
		// The saved project has the Testo block, and the new project starts empty and unnamed.
		assertTrue(session.file("projects/Plant").contains("-TESTOSTART-\n0\n0\n0\nHall A\n"));
		assertEquals(0, applet.Testotable.size());
		assertEquals("", applet.currentProject);
		// A later Save as only saves: the program goes on.
		Session.act(applet, "saveProjectAs");
		saveAs(applet, "Empty");
		// Saving an empty project writes an empty file.
		assertEquals("", session.file("projects/Empty"));
		assertTrue(applet.mainFrame.isVisible());
		// The lock file still names the operator user.
		assertEquals("operator", session.file("superv.lock").trim());
	}

	@Test
	public void systemAndProjectLoadBackAndSaveTheSame() throws Exception {
		// The files are written before start so that the applet loads them at start.
		write("superv", SYSTEM);
		write("projects/Plant", PROJECT);
		SuperV applet = session.start();
		assertEquals("Boiler on", ((SuperV.SDC) applet.SDCtable.get("0")).name);
		assertEquals("Go", ((SuperV.ODC) applet.ODCtable.get("0")).notes);
		assertEquals("Boiler alarm", ((SuperV.EMM) applet.EMMtable.get("0")).msgText);
		load(applet, "Plant");
		assertEquals("Main", ((SuperV.ELM) applet.ELMtable.get("0")).notes);
		assertEquals(300, ((SuperV.Linea) applet.Lineatable.get("0")).yOffset);
		assertEquals("Hall A", ((SuperV.Testo) applet.Testotable.get("0")).text);
		assertEquals("SuperV Supervisor - [Plant] - Edit mode", applet.mainFrame.getTitle());
		// Unsaved changes are asked about before another load; discarding them loads it afresh.
		text(applet, "Hall B");
		load(applet, "Plant");
		Session.click(Session.dialog(applet.langStrings[512]), "tryExit");
		assertEquals(1, applet.Testotable.size());
		// The file is emptied first, so the assertion proves saveProject rewrote the whole
		// project.
		write("projects/Plant", "");
		Session.act(applet, "saveProject");
		assertEquals(PROJECT, session.file("projects/Plant"));
		write("superv", "");
		Session.act(applet, "saveEthing");
		// The wait is on both superv.ste and superv, because saveEthing writes them both.
		Session.waitFor(() -> session.file("superv.ste") != null && session.file("superv").endsWith(SYSTEM));
		Session.act(applet, "saveProjectAs");
		// Save As writes a copy and makes it the current project.
		saveAs(applet, "Copy");
		assertEquals(PROJECT, session.file("projects/Copy"));
		assertEquals("Copy", applet.currentProject);
	}

	@Test
	public void aDeletedProjectIsGoneFromTheList() throws Exception {
		SuperV applet = session.start();
		Session.act(applet, "saveProjectAs");
		saveAs(applet, "Alpha");
		Session.act(applet, "saveProjectAs");
		saveAs(applet, "Beta");
		Session.act(applet, "deleteProject");
		// No item is picked in the Delete Project list. Alpha is the one removed, along with its
		// elm file under xjspv.
		Session.click(Session.dialog("Delete Project"), "deleteProjectOk");
		Session.click(Session.dialog(applet.langStrings[512]), "deleteProjectSure");
		assertNull(session.file("projects/Alpha"));
		assertNull(session.file("xjspv/superv-Alpha.elm"));
		Session.act(applet, "loadProject");
		assertArrayEquals(new String[] { "Beta" }, applet.loadList.getItems());
	}

	@Test
	public void anInactiveProjectIsWarnedAndActiveOnesRunReadOnly() throws Exception {
		SuperV applet = session.start();
		Session.act(applet, "saveProjectAs");
		saveAs(applet, "Alpha");
		Session.act(applet, "sim1");
		// sim1 on a project that is not active asks first; okdisaproj stays in edit mode.
		Session.click(Session.dialog(applet.langStrings[512]), "okdisaproj");
		assertFalse(applet.isEmulating);
		Session.act(applet, "sim1");
		// projMan opens the project manager instead. Ticking box 0 and saving writes Alpha to
		// active-projects, after which sim1 starts emulation.
		Session.click(Session.dialog(applet.langStrings[512]), "projMan");
		Dialog manager = Session.dialog(applet.langStrings[584]);
		SwingUtilities.invokeLater(() -> applet.projCBS[0].setSelected(true));
		Session.click(manager, "projManSave");
		assertEquals("Alpha\n", session.file("xjspv/active-projects"));
		Session.act(applet, "sim1");
		assertTrue(applet.isEmulating);
		Session.act(applet, "saveSystem");
		// The saved system lists the active project as "Alpha|".
		Session.waitFor(() -> session.file("superv") != null && session.file("superv").contains("Alpha|"));
		// A second applet opened as user visitor must confirm the permissions dialog. It then sees
		// one active project, and loading that project puts it in runtime mode.
		SuperV visitor = (SuperV) session.open(Map.of("USER", "visitor")).applet;
		Session.click(Session.dialog(visitor.langStrings[512]), "okperm");
		Session.waitFor(() -> visitor.maxActProjects == 1);
		load(visitor, "Alpha");
		assertTrue(visitor.isRuntime);
	}

	@Test
	public void exitSavesWhatChangedReleasesTheLockAndShowsTheClosingPage() throws Exception {
		SuperV applet = session.start();
		Session.act(applet, "saveProjectAs");
		saveAs(applet, "Plant");
		Session.act(applet, "projMan");
		// Plant is made active before exit so that the saved system must list it.
		SwingUtilities.invokeLater(() -> applet.projCBS[0].setSelected(true));
		Session.click(Session.dialog(applet.langStrings[584]), "projManSave");
		text(applet, "Hall A");
		// The closing page is requested through showDocument, and the host prints that call on
		// System.out. The output is captured here and restored in finally even if a wait fails.
		PrintStream out = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		System.setOut(new PrintStream(shown, true));
		try {
			Session.act(applet, "Exit");
			// Exit asks twice in this setup, and both answers save.
			Session.click(Session.dialog(applet.langStrings[512]), "saveAndExit_2");
			Session.click(Session.dialog(applet.langStrings[512]), "saveAndExit");
			Session.waitFor(() -> session.file("superv") != null && session.file("superv").contains("Plant|"));
		} finally {
			System.setOut(out);
		}
		assertTrue(session.file("projects/Plant").contains("Hall A"));
		// Exit removes the lock file.
		assertNull(session.file("superv.lock"));
		assertFalse(applet.mainFrame.isVisible());
		assertTrue(shown.toString().contains("showDocument http://" + applet.getCodeBase().getHost() + "/closew.html"));
	}

	@Test
	public void projectNamesNotOnTheServer() throws Exception {
		SuperV applet = session.start();
		// Save as with an empty name stores no project, which stays to be saved.
		text(applet, "Hall A");
		Session.act(applet, "saveProjectAs");
		// An empty name stores no project, and the changed flag stays set.
		saveAs(applet, "");
		assertEquals(0, session.data.resolve("projects").toFile().list().length);
		assertTrue(applet.has_changed_project);
		// A project that can't be read is not left half loaded.
		write("projects/Broken", PROJECT + "-ELMSTART-\nx|\n");
		load(applet, "Broken");
		// "Hall A" is still unsaved, so the load first asks; tryExit drops it. The broken file
		// then leaves no blocks, no current project and no project name in the title.
		Session.click(Session.dialog(applet.langStrings[512]), "tryExit");
		assertEquals("", applet.currentProject);
		assertEquals(0, applet.Testotable.size() + applet.ELMtable.size());
		assertFalse(applet.mainFrame.getTitle().contains("Broken"));
		Files.delete(session.data.resolve("projects/Broken"));
		// A listed project removed before it is loaded gives an empty one.
		write("projects/Gone", PROJECT);
		load(applet, "Gone");
		// The Load Project list is opened while Gone exists, and the file is deleted before OK.
		// The load then gives an empty project still named Gone.
		Session.act(applet, "loadProject");
		Files.delete(session.data.resolve("projects/Gone"));
		Session.click(Session.dialog("Load Project"), "loadProjectOk");
		assertEquals(0, applet.Testotable.size() + applet.ELMtable.size());
		assertEquals("Gone", applet.currentProject);
	}
}
