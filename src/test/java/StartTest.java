import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

/** Job 1: the start, through the host and device server stand-ins. */
public class StartTest {

	private final Session session;

	public StartTest() throws Exception {
		session = new Session();
	}

	/**
	 * Stopping the server frees port 80 for the next test's Session.
	 */
	@After
	public void stop() {
		session.stop();
	}

	@Test
	public void labelsComeFromTheLanguageTableAndTheLockIsTaken() throws Exception {
		SuperV applet = session.start();
		// substring(10) drops the ten characters of "MENU_PROJ=".
		String projectMenu = Files.readAllLines(Paths.get("stubs/lang/en.txt")).stream()
			.filter(line -> line.startsWith("MENU_PROJ=")).findFirst().get().substring(10);
		assertEquals(projectMenu, applet.mainFrame.getJMenuBar().getMenu(0).getText());
		// The first applet took the lock, so the lock file names its user.
		assertEquals("operator", session.file("superv.lock").trim());
		assertFalse(applet.isReadOnly);
	}

	@Test
	public void aSecondUserIsWarnedAndGoesReadOnly() throws Exception {
		session.start();
		SuperV second = (SuperV) session.open(Map.of("USER", "visitor")).applet;
		// Clicking okperm on the warning lets init() go on read-only, and the lock stays with the
		// first user.
		Session.click(Session.dialog(second.langStrings[512]), "okperm");
		Session.waitFor(() -> second.mainFrame.isVisible());
		assertTrue(second.isReadOnly);
		assertEquals("operator", session.file("superv.lock").trim());
	}

	@Test
	public void aComponentTheDeviceListsIsReportedToTheUser() throws Exception {
		Files.createDirectories(session.data.resolve("xjspv"));
		// The server returns this line to CHKLIST, which makes the applet show the component
		// message.
		Files.writeString(session.data.resolve("xjspv/components"), "COMP:SDC\n");
		SuperV applet = session.start();
		JDialog message = (JDialog) Session.dialog(applet.langStrings[723]);
		assertEquals(applet.langStrings[593], ((JOptionPane) message.getContentPane().getComponent(0)).getMessage());
	}

	@Test
	public void devicesAndCommandsComeFromThePage() throws Exception {
		SuperV applet = session.start();
		assertEquals(3, applet.devDatanr);
		assertEquals("015 Pump Station", applet.devData[2].nomeDisp_orig);
		assertEquals(2, applet.devData[2].spNR);
		assertEquals("Pump", applet.devData[2].typology);
		assertEquals(4, applet.allCommandsNR);
		assertEquals("Reset", applet.allCommands[3].label);
	}

	@Test
	public void theSavedSystemFileIsLoadedAtTheNextStart() throws Exception {
		SuperV first = session.start();
		first.actProjects[0] = "Boilers";
		first.maxActProjects = 1;
		Session.act(first, "saveSystem");
		// Polls until the server's superv file holds the project before the next applet loads it.
		Session.waitFor(() -> session.file("superv") != null && session.file("superv").contains("Boilers|"));
		SuperV next = session.start();
		assertEquals(1, next.maxActProjects);
		assertEquals("Boilers", next.actProjects[0]);
	}
}
