/*
 * Background thread that calls the log-deletion CGI on the applet's host, reads and discards the
 * reply, and then hides the log window. The window is hidden whether or not the request worked.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

class DeleteLogThread extends Thread {

	DeleteLogThread(Sched sched) {
		this.sched = sched;
	}

	private final Sched sched;

	public void run() {
		BufferedReader dis = null;
		try {
			String burl = "http://" + sched.backref.getCodeBase().getHost() + "/cgi-bin/sched_dellog.cgi";
			URL url = new URL(burl);
			URLConnection urlc = url.openConnection();
			dis = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
			String linea = "";
			// The reply body is read to its end and ignored.
			while ((linea = dis.readLine()) != null) {}
			dis.close();
		} catch (Exception e) {
			System.err.println("error deleting log");
			if (dis != null)
				try { dis.close(); } catch (Exception ce) { }
		}
		sched.logWindowStuff.setVisible(false);
	}

}
