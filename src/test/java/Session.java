import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * The program as its users run it: the device server stand-in over a fresh data folder, and the
 * applet started by the host stand-in from stubs/superv.html. Actions go through the applet's own
 * handlers on the event thread, as its menu items and buttons send them.
 */
public class Session {

	public final Path data;
	public final DeviceServer server;

	public Session() throws Exception {
		data = Files.createTempDirectory("superv-data");
		server = DeviceServer.start(data, 80, Paths.get("stubs/lang"));
	}

	/**
	 * Starts the page's applet, with some parameters changed, and waits until init() and start()
	 * have run or the read-only warning holds init().
	 */
	public AppletHost open(Map<String, String> changedParameters) throws Exception {
		AppletHost host = new AppletHost(Paths.get("stubs/superv.html"));
		host.parameters.putAll(changedParameters);
		Thread page = new Thread(host::run, "page");
		page.setDaemon(true);
		page.start();
		SuperV applet = (SuperV) host.applet;
		waitFor(() -> !page.isAlive() || applet.permWarning != null && applet.permWarning.isVisible());
		return host;
	}

	public SuperV start() throws Exception {
		return (SuperV) open(Map.of()).applet;
	}

	/** A file in the server's data folder, or null while it is not there. */
	public String file(String name) {
		try {
			Path path = data.resolve(name);
			return Files.exists(path) ? Files.readString(path) : null;
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void stop() {
		server.stop();
	}

	/** Sends an action command to a listener on the event thread, as a button does. */
	public static void act(java.awt.event.ActionListener listener, String command) {
		SwingUtilities.invokeLater(() -> listener.actionPerformed(new ActionEvent(listener, ActionEvent.ACTION_PERFORMED, command)));
		idle();
	}

	/** A mouse event on the diagram as a user makes it; right is the popup button. */
	public static void mouse(SuperV applet, int id, int x, int y, boolean right) {
		int button = right ? java.awt.event.MouseEvent.BUTTON3 : java.awt.event.MouseEvent.BUTTON1;
		int mask = right ? java.awt.event.InputEvent.BUTTON3_MASK : java.awt.event.InputEvent.BUTTON1_MASK;
		SuperV.DrawArea area = applet.myDrawArea;
		SwingUtilities.invokeLater(() -> area.dispatchEvent(new java.awt.event.MouseEvent(area, id, System.currentTimeMillis(), mask, x, y, 1, false, button)));
		idle();
	}

	/** The showing dialog with this title. */
	public static Dialog dialog(String title) {
		waitFor(() -> findDialog(title) != null);
		return findDialog(title);
	}

	private static Dialog findDialog(String title) {
		for (Window window : Window.getWindows())
			if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle())) return (Dialog) window;
		return null;
	}

	/** Clicks the button with this action command inside a window. */
	public static void click(Container container, String command) {
		AbstractButton button = button(container, command);
		if (button == null) fail("no button " + command);
		SwingUtilities.invokeLater(button::doClick);
		idle();
	}

	public static AbstractButton button(Container container, String command) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton && command.equals(((AbstractButton) component).getActionCommand())) return (AbstractButton) component;
			if (component instanceof Container) {
				AbstractButton found = button((Container) component, command);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Waits until the events queued so far have run (a modal dialog's own loop counts). */
	public static void idle() {
		try {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> { });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
