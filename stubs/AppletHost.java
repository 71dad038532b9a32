/*
 * Stand-in for the applet host (a browser's Java plug-in), not a browser: it reads a page with an
 * <applet code=... width=... height=...> tag and its <param>s, creates the applet class the page
 * names with the codebase and document base http://localhost/ (the setting superv.host names
 * another address of this machine), shows its panel in a window and
 * calls init() then start(); closing that window calls stop() and destroy(). showDocument is
 * reported on standard output.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletHost implements AppletStub, AppletContext {

	private static final Pattern TAG = Pattern.compile("<(applet|param)\\s([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

	public final Map<String, String> parameters = new HashMap<>();
	public final Applet applet;
	public final Frame window = new Frame();
	private final URL base;

	public AppletHost(Path page) throws Exception {
		base = new URL("http://" + System.getProperty("superv.host", "localhost") + "/");
		Map<String, String> appletTag = null;
		Matcher tag = TAG.matcher(Files.readString(page));
		while (tag.find()) {
			Map<String, String> attributes = new HashMap<>();
			Matcher attribute = ATTRIBUTE.matcher(tag.group(2));
			while (attribute.find()) attributes.put(attribute.group(1).toLowerCase(), attribute.group(2));
			if (tag.group(1).equalsIgnoreCase("applet")) appletTag = attributes;
			else parameters.put(attributes.get("name"), attributes.get("value"));
		}
		applet = (Applet) Class.forName(appletTag.get("code").replaceAll("\\.class$", "")).getDeclaredConstructor().newInstance();
		applet.setStub(this);
		applet.setSize(Integer.parseInt(appletTag.get("width")), Integer.parseInt(appletTag.get("height")));
		window.setTitle(page.getFileName().toString());
		window.add(applet);
		window.pack();
		window.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
	}

	/** Shows the page's window and runs the applet as a browser does: init(), then start(). */
	public void run() {
		window.setVisible(true);
		applet.init();
		applet.start();
	}

	/** The page goes: stop(), destroy(), and the window closes. */
	public void close() {
		applet.stop();
		applet.destroy();
		window.dispose();
	}

	public static void main(String[] args) throws Exception {
		AppletHost host = new AppletHost(Paths.get(args.length > 0 ? args[0] : "stubs/superv.html"));
		// As a browser ends the applet's threads when its page goes, the host ends with the page.
		host.window.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				System.exit(0);
			}
		});
		host.run();
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return parameters.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { applet.setSize(width, height); }

	// AppletContext
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return applet.getToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
	public void showDocument(URL url) { System.out.println("showDocument " + url); }
	public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
	public void showStatus(String status) { System.out.println("status " + status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
