import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

class SuperV$2 extends Thread
{
	private final SuperV this$0;

	SuperV$2(SuperV parent)
	{
		super();
		this$0 = parent;
	}

	public void run()
	{
		// renew the server-side lock every 90 seconds while the applet runs
		while(this$0.appletRunning) 
			try
			{
				sleep(90000L);
				// Checked again after the sleep so that no lock renewal is posted once the applet
				// has stopped.
				if(this$0.appletRunning)
					try
					{
						URLConnection dataConnection = (new URL((new StringBuffer()).append("http://").append(this$0.getCodeBase().getHost()).append("/cgi-bin/superv_lock.cgi").toString())).openConnection();
						dataConnection.setDoOutput(true);
						PrintWriter pmw = new PrintWriter(dataConnection.getOutputStream());
						// The body line is "L" followed by USER|FROM|FROMNAME; a missing parameter
						// is appended as "null".
						pmw.println((new StringBuffer()).append("L").append(this$0.getParameter("USER")).append("|").append(this$0.getParameter("FROM")).append("|").append(this$0.getParameter("FROMNAME")).toString());
						pmw.close();
						BufferedReader rdr = new BufferedReader(new InputStreamReader(dataConnection.getInputStream()));
						// The reply line is read and thrown away. A failed post is only logged,
						// and the next renewal still comes 90 s later.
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
