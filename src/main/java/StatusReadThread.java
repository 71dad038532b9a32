/*
 * While the owner is emulating or in runtime, ticks every 250 ms to blink the lamps of ODCs with a
 * pending command and, on a timer, to fetch status from the host's superv_load.cgi. The reply is
 * split into type-letter tokens handed to owner.objStSet, objValSet and objErrSet, and the main
 * frame is repainted after each fetch. EmulationSendThread sets owner.mustReadFast after a post.
 * This loop clears that flag and turns it into a burst of quick reads that slows back to one every
 * 5 s.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

class StatusReadThread extends Thread
{
	private final SuperV owner;

	StatusReadThread(SuperV owner)
	{
		super();
		this.owner = owner;
	}

	public void run()
	{
		try
		{
			int r = 0;
			int r_interval = 5000;
			int flip = 0;
			String request;
			String mess;
			SuperV.ELM xelm;
			while(owner.runningUpdate)
				try
				{
					sleep(250L);
					// flip cycles 0 to 3, so lamp blinking runs once per four ticks, about once a
					// second.
					flip = (flip + 1) % 4;
					if(owner.isEmulating || owner.isRuntime)
					{
						// every fourth tick toggle the lamps of ODCs with a pending command
						if(flip == 0)
						{
							boolean upd = false;
							SuperV.ODC xodc;
							for(Enumeration keys = owner.ODCtable.keys(); keys.hasMoreElements();)
							{
								xodc = (SuperV.ODC)owner.ODCtable.get(keys.nextElement());
								if(xodc.currStatusCMD == 1)
								{
									xodc.lampSent = !xodc.lampSent;
									upd = true;
									xodc.lampNR++;
									// After six toggles, which is three on-off cycles, the command
									// moves to state 2 and blinking stops.
									if(xodc.lampNR == 6)
										xodc.currStatusCMD = 2;
								}
							}

							if(upd)
								owner.mainFrame.repaint();
						}
						// after a change poll quickly, then slow down step by step to 5 s
						if(owner.mustReadFast)
						{
							owner.mustReadFast = false;
							r_interval = 250;
							r = r_interval;
						}
						// r counts ms since the last read and r_interval is the wait before the
						// next. After the flag, r becomes 500 and is reset to 0 with the interval
						// at 500. A read happens now, then after 500 ms, 750 ms and so on, each
						// gap 250 ms longer, up to 5000.
						if(r < 5000)
							r += 250;
						if(r >= r_interval)
						{
							r = 0;
							if(r_interval < 5000)
								r_interval += 250;
						}
						if(owner.firstRunSim)
						{
							owner.firstRunSim = false;
							// Only the first read after firstRunSim is set waits an extra 2 s.
							sleep(2000L);
						}
						if(r == 0)
						{
							BufferedReader br;
							// Paths are joined with *. With project AB and one ODC 5 the request
							// is
							// xjspv/spvstatus*xjspv/spvstatus.AB*xjspv/ODC_5.last*xjspv/ODC_5.err*.
							// A project name of one character or less adds no project path.
							request = "xjspv/spvstatus*" + (owner.currentProject.length() <= 1 ? "" : (new StringBuffer()).append("xjspv/spvstatus.").append(owner.currentProject).append("*").toString());
							for(Enumeration keys = owner.ELMtable.keys(); keys.hasMoreElements();)
							{
								xelm = (SuperV.ELM)owner.ELMtable.get(keys.nextElement());
								// ODCs are listed in the order ELMtable and usedODC are walked.
								// The reply parsing below walks them the same way to match each
								// answer to its ODC, and skips keys missing from ODCtable in both
								// places.
								for(int c = 0; c < xelm.usedODCnr; c++)
								{
									mess = "" + xelm.usedODC[c];
									SuperV.ODC xodc = (SuperV.ODC)owner.ODCtable.get(mess);
									if(xodc == null)
										continue;
									request = request + "xjspv/ODC_" + mess + ".last" + "*" + "xjspv/ODC_" + mess + ".err" + "*";
								}

							}
							br = null;
							try
							{
								URLConnection dataConnection = (new URL((new StringBuffer()).append("http://").append(owner.getCodeBase().getHost()).append("/cgi-bin/superv_load.cgi").toString())).openConnection();
								dataConnection.setDoOutput(true);
								PrintWriter pmw = new PrintWriter(dataConnection.getOutputStream());
								pmw.println(request);
								pmw.close();
								br = new BufferedReader(new InputStreamReader(dataConnection.getInputStream()));
								mess = br.readLine();
								if(mess != null)
								{
									// each token starts at one of the type letters below
									boolean putit = false;
									// Scanning starts at index 2, skipping the first two
									// characters. A token runs from a type letter up to the next
									// one, so abD12T3 yields D12 then T3. A lone letter at the end
									// is dropped by the pos1 != pos2 test.
									int pos1 = 2;
									int pos2 = pos1;
									for(int c = pos1; c < mess.length(); c++)
										if(mess.charAt(c) == 'D' || mess.charAt(c) == 'd' || mess.charAt(c) == 't' || mess.charAt(c) == 'T' || mess.charAt(c) == 'E' || mess.charAt(c) == 'e' || mess.charAt(c) == 'X' || mess.charAt(c) == 'x' || mess.charAt(c) == 'L' || mess.charAt(c) == 'l' || mess.charAt(c) == 'M' || mess.charAt(c) == 'm' || mess.charAt(c) == 'O' || mess.charAt(c) == 'o' || mess.charAt(c) == 0)
										{
											if(putit)
												owner.objStSet(mess.substring(pos1, pos2 + 1));
											pos1 = pos2 = c;
											putit = true;
										} else
										{
											pos2++;
										}

									if(putit && pos1 != pos2)
										owner.objStSet(mess.substring(pos1, pos2 + 1));
								}
								// Skips the rest of this section up to its *_* terminator line.
								do
									if((mess = br.readLine()).equals("*_*"))
										break;
								while(true);
								if(owner.currentProject.length() > 1)
								{
									mess = br.readLine();
									if(mess != null)
									{
										boolean putit = false;
										int pos1 = 2;
										int pos2 = pos1;
										for(int c = 0; c < mess.length(); c++)
											if(mess.charAt(c) == 'D' || mess.charAt(c) == 'd' || mess.charAt(c) == 't' || mess.charAt(c) == 'T' || mess.charAt(c) == 'E' || mess.charAt(c) == 'e' || mess.charAt(c) == 'X' || mess.charAt(c) == 'x' || mess.charAt(c) == 'L' || mess.charAt(c) == 'l' || mess.charAt(c) == 'M' || mess.charAt(c) == 'm' || mess.charAt(c) == 'O' || mess.charAt(c) == 'o' || mess.charAt(c) == 0)
											{
												if(putit)
													owner.objStSet(mess.substring(pos1, pos2 + 1));
												pos1 = pos2 = c;
												putit = true;
											} else
											{
												pos2++;
											}

										if(putit && pos1 != pos2)
											owner.objStSet(mess.substring(pos1, pos2 + 1));
									}
									// Lines of the project section are skipped until *_*, then
									// each ODC's answers are read in request order and the loop
									// ends.
									do
									{
										mess = br.readLine();
										if(!mess.equals("*_*"))
											continue;
										SuperV.ODC xodc;
										for(Enumeration keys = owner.ELMtable.keys(); keys.hasMoreElements();)
										{
											xelm = (SuperV.ELM)owner.ELMtable.get(keys.nextElement());
											for(int c = 0; c < xelm.usedODCnr; c++)
											{
												String odcKey = "" + xelm.usedODC[c];
												xodc = (SuperV.ODC)owner.ODCtable.get(odcKey);
												if(xodc == null)
													continue;
												mess = br.readLine();
												if(mess != null)
												{
													boolean putit = false;
													int pos1 = 2;
													int pos2 = pos1;
													// Value tokens start at any of D, E, P, I, i, O, o,
													// S, s, e, p or a NUL character.
													for(int i = 0; i < mess.length(); i++)
														if(mess.charAt(i) == 'D' || mess.charAt(i) == 'E' || mess.charAt(i) == 'P' || mess.charAt(i) == 'I' || mess.charAt(i) == 'i' || mess.charAt(i) == 'O' || mess.charAt(i) == 'o' || mess.charAt(i) == 'S' || mess.charAt(i) == 's' || mess.charAt(i) == 'e' || mess.charAt(i) == 'p' || mess.charAt(i) == 0)
														{
															if(putit)
																owner.objValSet(mess.substring(pos1, pos2 + 1));
															pos1 = pos2 = i;
															putit = true;
														} else
														{
															pos2++;
														}

													if(putit && pos1 != pos2)
														owner.objValSet(mess.substring(pos1, pos2 + 1));
												}
												// Error state is cleared before parsing so it
												// reflects only this read's error line.
												xodc.lastErr = "";
												xodc.has_error = 0;
												do
													if((mess = br.readLine()).equals("*_*"))
														break;
												while(true);
												// error line: optional "timestamp|" prefix, then the error tokens
												mess = br.readLine();
												xodc.currTimeStamp = "";
												if(mess != null && mess.indexOf("|") != -1)
												{
													// For example, a line stamp|D3C1 gives timestamp
													// stamp and tokens D3 and C1; a line without |
													// leaves the timestamp empty.
													xodc.currTimeStamp = mess.substring(0, mess.indexOf("|"));
													mess = mess.substring(mess.indexOf("|") + 1);
												}
												if(mess != null)
												{
													boolean putit = false;
													int pos1 = 2;
													int pos2 = pos1;
													for(int i = 0; i < mess.length(); i++)
														if(mess.charAt(i) == 'D' || mess.charAt(i) == 'C' || mess.charAt(i) == 'S' || mess.charAt(i) == 0)
														{
															if(putit)
																owner.objErrSet(mess.substring(pos1, pos2 + 1), xodc);
															pos1 = pos2 = i;
															putit = true;
														} else
														{
															pos2++;
														}

													if(putit && pos1 != pos2)
														owner.objErrSet(mess.substring(pos1, pos2 + 1), xodc);
												}
												do
													if((mess = br.readLine()).equals("*_*"))
														break;
												while(true);
											}

										}

										break;
									} while(true);
								}
							}
							catch(Exception e)
							{
								System.err.println((new StringBuffer()).append("RT Read err error: ").append(e).toString());
							}
							finally
							{
								if(br != null)
									try { br.close(); } catch(Exception e) { }
							}
							// Repaints after every fetch, even a failed one, since the finally
							// block only closes the reader.
							owner.mainFrame.repaint();
						}
					}
				}
				catch(Exception ex)
				{
					System.err.println((new StringBuffer()).append("RT Read data error int OL2: ").append(ex).toString());
				}

		}
		catch(Exception ex)
		{
			System.err.println((new StringBuffer()).append("RT Read data error OL2: ").append(ex).toString());
		}
	}
}
