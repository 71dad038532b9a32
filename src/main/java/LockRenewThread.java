/*
 * Every 90 s while owner.appletRunning holds, posts to the host's superv_lock.cgi a line made of L
 * followed by the USER, FROM and FROMNAME applet parameters joined by |, then reads one line of
 * reply. Failures are logged and the loop keeps going.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

class LockRenewThread extends Thread
{
	private final SuperV owner;

	LockRenewThread(SuperV owner)
	{
		super();
		this.owner = owner;
	}

	public void run()
	{
		// renew the server-side lock every 90 seconds while the applet runs
		while(owner.appletRunning) 
			try
			{
				sleep(90000L);
				// Checked again after the long sleep so no renewal is sent once the applet has
				// stopped.
				if(owner.appletRunning)
					try
					{
						URLConnection dataConnection = (new URL((new StringBuffer()).append("http://").append(owner.getCodeBase().getHost()).append("/cgi-bin/superv_lock.cgi").toString())).openConnection();
						dataConnection.setDoOutput(true);
						PrintWriter pmw = new PrintWriter(dataConnection.getOutputStream());
						pmw.println((new StringBuffer()).append("L").append(owner.getParameter("USER")).append("|").append(owner.getParameter("FROM")).append("|").append(owner.getParameter("FROMNAME")).toString());
						pmw.close();
						BufferedReader rdr = new BufferedReader(new InputStreamReader(dataConnection.getInputStream()));
						try { rdr.readLine(); } finally { rdr.close(); }
					}
					catch(Exception e)
					{
						System.err.println((new StringBuffer()).append("Force data error: ").append(e).toString());
					}
			}
			catch(Exception ex) { }
	}
}
