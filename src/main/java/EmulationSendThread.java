/*
 * While the owner is emulating, wakes every 500 ms and posts emulation state to the host's
 * superv_save.cgi when owner.sendChanged is set, or about every 30 s otherwise. A changed tick
 * sends three posts: a line of SDC, device-class and ODC reset tokens, then a line of ELM tokens
 * for the current project, then a done marker with a counter. An unchanged tick sends only the
 * done marker. After a changed tick, owner.mustReadFast is set so the status reader polls quickly.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

class EmulationSendThread extends Thread
{
	private final SuperV owner;

	EmulationSendThread(SuperV owner)
	{
		super();
		this.owner = owner;
	}

	public void run()
	{
		try
		{
			int fileNum = 0;
			// Starts at 59 so the first emulating tick reaches 60 and posts at once; after that an
			// unchanged state is re-announced every 60 ticks, about 30 s.
			int timerR = 59;
			while(owner.runningUpdate) 
				try
				{
					sleep(500L);
					if(owner.isEmulating)
					{
						timerR++;
						// post when something changed, otherwise once every 60 ticks
						if(owner.sendChanged || timerR == 60)
						{
							// Taken before the posts, so a change flagged while they run is sent
							// on the next tick.
							boolean changed = owner.sendChanged;
							owner.sendChanged = false;
							if(changed)
							{
								// The line starts with 1 in field emulation and 0 otherwise, and
								// tokens follow with no separator. For example, flag 0, SDC 4 in
								// status 3, SDC 7 in another status and class 0 on gives 0D4d7T0.
								String logStr = "";
								if(owner.isFieldEmulation)
									logStr = "1";
								else
									logStr = "0";
								SuperV.SDC xsdc;
								for(Enumeration keys = owner.SDCtable.keys(); keys.hasMoreElements();)
								{
									String key = (String)keys.nextElement();
									xsdc = (SuperV.SDC)owner.SDCtable.get(key);
									// In field emulation real SDCs are skipped; D marks currStatus
									// 3, d any other status.
									if(owner.isFieldEmulation && xsdc.isReal)
										continue;
									if(xsdc.currStatus == 3)
										logStr = (new StringBuffer()).append(logStr).append("D").append(key).toString();
									else
										logStr = (new StringBuffer()).append(logStr).append("d").append(key).toString();
								}

								for(int i = 0; i < owner.scheduler.classesnr; i++)
									if(owner.scheduler.devClasses[i] != null && (!owner.isFieldEmulation || !owner.scheduler.devClasses[i].isReal))
									{
										if(owner.scheduler.devClasses[i].currStatus)
											logStr = (new StringBuffer()).append(logStr).append("T").append(i).toString();
										else
											logStr = (new StringBuffer()).append(logStr).append("t").append(i).toString();
									}

								SuperV.ODC xodc;
								for(Enumeration keys = owner.ODCtable.keys(); keys.hasMoreElements();)
								{
									String key = (String)keys.nextElement();
									xodc = (SuperV.ODC)owner.ODCtable.get(key);
									if(!xodc.currReset)
										continue;
									logStr = (new StringBuffer()).append(logStr).append("R").append(key).toString();
									// The reset flag is cleared as it is appended, so each reset
									// appears in one post only.
									xodc.currReset = false;
								}

								logStr = (new StringBuffer()).append(logStr).append("\n").toString();
								try
								{
									URLConnection dataConnection = (new URL((new StringBuffer()).append("http://").append(owner.getCodeBase().getHost()).append("/cgi-bin/superv_save.cgi").toString())).openConnection();
									dataConnection.setDoOutput(true);
									PrintWriter pmw = new PrintWriter(dataConnection.getOutputStream());
									pmw.println("xjspv/emulation");
									pmw.print(logStr);
									pmw.close();
									// Opening the input stream completes the request; the reply
									// body is not read, and a failure is only logged so the next
									// post still runs.
									BufferedReader rdr = new BufferedReader(new InputStreamReader(dataConnection.getInputStream()));
									rdr.close();
								}
								catch(Exception e)
								{
									System.err.println((new StringBuffer()).append("Force data error: ").append(e).toString());
								}
								logStr = "";
								SuperV.ELM xelm;
								for(Enumeration keys = owner.ELMtable.keys(); keys.hasMoreElements();)
								{
									String key = (String)keys.nextElement();
									xelm = (SuperV.ELM)owner.ELMtable.get(key);
									// Only ELMs with status 0 are sent, each as R plus its key,
									// and this line goes to a path suffixed with the current
									// project.
									if(xelm.status != 0)
										continue;
									logStr = (new StringBuffer()).append(logStr).append("R").append(key).toString();
								}

								logStr = (new StringBuffer()).append(logStr).append("\n").toString();
								try
								{
									URLConnection dataConnection = (new URL((new StringBuffer()).append("http://").append(owner.getCodeBase().getHost()).append("/cgi-bin/superv_save.cgi").toString())).openConnection();
									dataConnection.setDoOutput(true);
									PrintWriter pmw = new PrintWriter(dataConnection.getOutputStream());
									pmw.println((new StringBuffer()).append("xjspv/emulation.").append(owner.currentProject).toString());
									pmw.print(logStr);
									pmw.close();
									BufferedReader rdr = new BufferedReader(new InputStreamReader(dataConnection.getInputStream()));
									rdr.close();
								}
								catch(Exception e)
								{
									System.err.println((new StringBuffer()).append("Force data error: ").append(e).toString());
								}
								// Tells StatusReadThread to restart its polling at the fast 250 ms
								// step.
								owner.mustReadFast = true;
							}
							try
							{
								URLConnection dataConnection = (new URL((new StringBuffer()).append("http://").append(owner.getCodeBase().getHost()).append("/cgi-bin/superv_save.cgi").toString())).openConnection();
								dataConnection.setDoOutput(true);
								PrintWriter pmw = new PrintWriter(dataConnection.getOutputStream());
								pmw.println("xjspv/emulation-done");
								// fileNum moves on only for changed posts and wraps from 9 to 0,
								// so the first changed post sends 1 and heartbeats repeat the last
								// number.
								if(changed)
								{
									fileNum++;
									fileNum %= 10;
								}
								pmw.print((new StringBuffer()).append(fileNum).append("\n").toString());
								pmw.close();
								BufferedReader rdr = new BufferedReader(new InputStreamReader(dataConnection.getInputStream()));
								rdr.close();
							}
							catch(Exception e)
							{
								System.err.println((new StringBuffer()).append("Force data error: ").append(e).toString());
							}
							timerR = 0;
						}
						timerR %= 60;
					}
				}
				catch(Exception ex)
				{
					// An error in one tick is logged and the loop goes on with the next tick.
					System.err.println((new StringBuffer()).append("RT Read data error INT OL: ").append(ex).toString());
				}
		}
		catch(Exception ex)
		{
			System.err.println((new StringBuffer()).append("RT Read data error OL: ").append(ex).toString());
		}
	}
}
