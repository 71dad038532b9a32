/*
 * Serializes the schedule held in Sched into two texts and posts each one to the save CGI on the
 * applet's host. The first text is sent under the project name. It lists classes, the legend
 * position, class positions, day types with their events, seven periodic calendar entries and the
 * dated non-periodic ones. The second text is sent under a fixed file name. It lists the periodic
 * day refs and, for each day type, each class followed by all of its event time ranges. Grouping
 * for the second text relies on each event's alreadySaved flag, which is reset first and set as
 * events are grouped.
 */
import java.awt.Point;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

class SaveThread extends Thread {

	SaveThread(Sched sched) {
		this.sched = sched;
	}


	private final Sched sched;
	public void run() {
		boolean failed = false;
		String tmp_string_per = "";
		String tmp_string = "";
		// The second text opens with one PERIOD line for each of seven slots, indexed 0 to 6.
		for (int k = 0;k < 7;k++) {
			tmp_string_per = tmp_string_per + "PERIOD " + k + "=" + sched.calendario.periodics[k].dayRef + "\n";
		}
		// The bound is inclusive, so giornate is read up to and including index giornateNr. Flags
		// are cleared first so that each run groups every event afresh.
		for (int w = 0;w <= sched.giornateNr;w++) {
			if (sched.giornate[w] != null) {
				for (int ww = 0;ww < sched.giornate[w].myEventsNr;ww++) {
					if (sched.giornate[w].myEvents[ww] != null) {
						sched.giornate[w].myEvents[ww].alreadySaved = false;
					}
				}
			}
		}
		for (int k = 0;k < sched.classesnr;k++) {
			if (sched.devClasses[k] != null) {
				// A CLASS line holds the slot index, name, device count, then that many device
				// entries. Empty slots are skipped but keep their index.
				tmp_string = tmp_string + "CLASS|" + k + "|" + sched.devClasses[k].className + "|" + sched.devClasses[k].dispNr;
				for (int g = 0;g < sched.devClasses[k].dispNr;g++) {
					tmp_string = tmp_string + "|" + sched.devClasses[k].dispositivi[g];
				}
				tmp_string = tmp_string + "\n";
			}
		}
	
		// The legend position is written only if the first display area and its legend window both
		// exist.
		if (sched.dispAreas[0] != null) {
			if (sched.dispAreas[0].legendaWin != null) {
				Point lw = sched.dispAreas[0].legendaWin.getLocation();
				tmp_string = tmp_string + "LEGPOS|"+ lw.x + "|" + lw.y + "\n";
			}
		}
	
		if (sched.dispAreas[0] != null) {
			// CLPOS holds one y position per class slot, empty slots included, in slot order.
			tmp_string = tmp_string + "CLPOS";
			for (int k = 0;k < sched.classesnr;k++) {
				tmp_string = tmp_string + "|" + sched.dispAreas[0].cl_ypos[k];
			}
			tmp_string = tmp_string + "\n";
		}
	
		for (int k = 0;k <= sched.giornateNr;k++) {
			if (sched.giornate[k] != null) {
				// A GIORN line holds the day index, description, encoded color and a 1 or 0 yearly
				// flag, each followed by '|'.
				tmp_string = tmp_string + "GIORN|" + k + "|" + sched.giornate[k].desc + "|" + sched.encodeColor(sched.giornate[k].myColor) + "|";
				tmp_string_per = tmp_string_per + "GIORN " + k + "=";
				if (sched.giornate[k].isYearly) {
					tmp_string = tmp_string + "1|";
				} else {
					tmp_string = tmp_string + "0|";
				}
				tmp_string = tmp_string + "\n";
				for (int w = 0;w < sched.giornate[k].myEventsNr;w++) {
					if (sched.giornate[k].myEvents[w] != null) {
						// EVENT fields, in order: class, command, start hour, start minute, shape,
						// color, end hour, end minute.
						tmp_string = tmp_string + "EVENT|" 
							+ sched.giornate[k].myEvents[w].whichClass + "|" 
							+ sched.giornate[k].myEvents[w].whichCmd + "|" 
							+ sched.giornate[k].myEvents[w].hourStart + "|" 
							+ sched.giornate[k].myEvents[w].minStart + "|" 
							+ sched.giornate[k].myEvents[w].whichShape + "|" 
							+ sched.giornate[k].myEvents[w].whichColor + "|" 
							+ sched.giornate[k].myEvents[w].hourEnd + "|" 
							+ sched.giornate[k].myEvents[w].minEnd + "\n";
					}
				}
				// group the time ranges of all events of the same class into one entry
				for (int w = 0;w < sched.giornate[k].myEventsNr;w++) {
					if (sched.giornate[k].myEvents[w] != null) {
						// An event already grouped under an earlier event of its class is skipped.
						if (!sched.giornate[k].myEvents[w].alreadySaved) {
							tmp_string_per = tmp_string_per + sched.giornate[k].myEvents[w].whichClass + ",";
							// Each range is written as converted start, converted end and three
							// '*' fields, ended by a comma.
							tmp_string_per = tmp_string_per + sched.hourConv(sched.giornate[k].myEvents[w].hourStart, sched.giornate[k].myEvents[w].minStart) + "|";
							tmp_string_per = tmp_string_per + sched.hourConv(sched.giornate[k].myEvents[w].hourEnd, sched.giornate[k].myEvents[w].minEnd) + "|*|*|*|,";
							sched.giornate[k].myEvents[w].alreadySaved = true;
							// The inner scan starts at w itself, but w is already flagged, so it
							// is not written twice. Later events of the same class are appended
							// and flagged. Example: events of classes 2, 5, 2 give
							// '2,R0,R2;5,R1;'.
							for (int aw = w;aw < sched.giornate[k].myEventsNr;aw++) {
								if (sched.giornate[k].myEvents[aw] != null) {
									if ((!sched.giornate[k].myEvents[aw].alreadySaved) && (sched.giornate[k].myEvents[w].whichClass == sched.giornate[k].myEvents[aw].whichClass)) {
										tmp_string_per = tmp_string_per + sched.hourConv(sched.giornate[k].myEvents[aw].hourStart, sched.giornate[k].myEvents[aw].minStart) + "|";
										tmp_string_per = tmp_string_per + sched.hourConv(sched.giornate[k].myEvents[aw].hourEnd, sched.giornate[k].myEvents[aw].minEnd) + "|*|*|*|,";
										sched.giornate[k].myEvents[aw].alreadySaved = true;
									}
								}
							}
							// Drops the trailing comma of the last range before ';' closes the
							// group.
							tmp_string_per = tmp_string_per.substring(0, tmp_string_per.length() - 1);
							tmp_string_per = tmp_string_per + ";";
						}
					}
				}
				// Each GIORN line of the second text ends after all of its class groups.
				tmp_string_per = tmp_string_per + "\n";
			}
		}
	
		for (int a = 0;a < 7;a++) {
			tmp_string = tmp_string + "CALPER|" + a + "|" + sched.calendario.periodics[a].dayRef + "\n";
		}
		tmp_string = tmp_string + "\n";
	
		// One CALNPE line is written per dated key with its day ref, in the order the keys are
		// enumerated.
		if (!sched.calendario.nonperiodics.isEmpty()) {
			for (Enumeration e = sched.calendario.nonperiodics.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				CalDay ecal = (CalDay) sched.calendario.nonperiodics.get(key);
				tmp_string = tmp_string + "CALNPE|" + key + "|" + ecal.dayRef + "\n";
			}
		}
        	try {
			String bUrl = "http://" + sched.backref.getCodeBase().getHost() + "/cgi-bin/superv_save.cgi";
			URL url = new URL(bUrl);
	 		URLConnection urlc = url.openConnection();
	 		urlc.setDoOutput(true);
			PrintWriter out = new PrintWriter(urlc.getOutputStream()); 
			// The first line of the body names the target file, and the serialized text follows
			// it.
			out.println(sched.projname_glob);
			out.print(tmp_string);
			out.close();
			// Opening the input stream sends the request and fetches the reply, but the reply is
			// not read.
			BufferedReader dis = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
			dis.close();
		} catch (Exception te) {
			// A failure here does not stop the second post.
			failed = true;
			System.err.println("Save error: " + te);
		}


        	try {
			String bUrl = "http://" + sched.backref.getCodeBase().getHost() + "/cgi-bin/superv_save.cgi";
			URL url = new URL(bUrl);
	 		URLConnection urlc = url.openConnection();
	 		urlc.setDoOutput(true);
			PrintWriter out = new PrintWriter(urlc.getOutputStream()); 
			// The second text goes to a fixed path rather than to the project name.
			out.println("xjspv/superv.ste");
			out.print(tmp_string_per);
			out.close();
			BufferedReader dis = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
			dis.close();
		} catch (Exception te) {
			failed = true;
			System.err.println("Save error: " + te);
		}
	
		// Cleared only when both posts succeeded; a failed post marks the schedule changed.
		sched.has_changed = failed;
	}

}
