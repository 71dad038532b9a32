/*
 * Checks the from/to date fields on Sched and builds a one-line, pipe-separated query from them.
 * It posts the query to the log CGI on the applet's host and turns each reply line into a readable
 * entry in the log text area. An invalid or unparsable field shows the error window and stops
 * before any dialog or request is made. A non-modal wait dialog stays up while the request runs.
 * Class indexes, command codes and device uids from the reply are mapped to names through
 * devClasses, allCommands and devData.
 */
import java.awt.Color;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JLabel;

class LogFetchThread extends Thread {

	LogFetchThread(Sched sched) {
		this.sched = sched;
	}

	private final Sched sched;
	public void run() {
		String linea = "";
		// Twelve consecutive language strings give the month names, indexed by month minus one
		// when the query is built.
		String[] mese = {
			sched.backref.langStrings[656],
			sched.backref.langStrings[657],
			sched.backref.langStrings[658],
			sched.backref.langStrings[659],
			sched.backref.langStrings[660],
			sched.backref.langStrings[661],
			sched.backref.langStrings[662],
			sched.backref.langStrings[663],
			sched.backref.langStrings[664],
			sched.backref.langStrings[665],
			sched.backref.langStrings[666],
			sched.backref.langStrings[667]
		};
	
	
		int f_anno_i = 0;
		int a_anno_i = 0;
		int f_mese_i = 0;
		int f_giorno_i = 0;
		int f_ora_i = 0;
		int f_min_i = 0;
		int a_mese_i = 0;
		int a_giorno_i = 0;
		int a_ora_i = 0;
		int a_min_i = 0;
		boolean errori_trovati = false;
		// A blank or non-numeric field throws into the catch below and counts as an error.
		try {
			f_mese_i = Integer.parseInt(sched.from_month.getText());
			f_giorno_i = Integer.parseInt(sched.from_day.getText());
			f_ora_i = Integer.parseInt(sched.from_hour.getText());
			f_min_i = Integer.parseInt(sched.from_min.getText());
			f_anno_i = Integer.parseInt(sched.from_year.getText());
			if ((f_min_i < 0)||(f_min_i > 59)) {errori_trovati = true;}
			if ((f_ora_i < 0)||(f_ora_i > 23)) {errori_trovati = true;}
			if ((f_mese_i < 1)||(f_mese_i > 12)) {errori_trovati = true;}
			if ((f_giorno_i < 1)||(f_giorno_i > 31)) {errori_trovati = true;}
			// Only a lower bound is checked for the year.
			if (f_anno_i < 1979) {errori_trovati = true;}
			a_mese_i = Integer.parseInt(sched.to_month.getText());
			a_giorno_i = Integer.parseInt(sched.to_day.getText());
			a_ora_i = Integer.parseInt(sched.to_hour.getText());
			a_min_i = Integer.parseInt(sched.to_min.getText());
			a_anno_i = Integer.parseInt(sched.to_year.getText());
			if ((a_min_i < 0)||(a_min_i > 59)) {errori_trovati = true;}
			if ((a_ora_i < 0)||(a_ora_i > 23)) {errori_trovati = true;}
			if ((a_mese_i < 1)||(a_mese_i > 12)) {errori_trovati = true;}
			if ((a_giorno_i < 1)||(a_giorno_i > 31)) {errori_trovati = true;}
			if (a_anno_i < 1979) {errori_trovati = true;}
		} catch (Exception e) {
			errori_trovati = true;
		}
		// Every check runs before this test, so one bad field is enough: nothing is sent and no
		// wait dialog is created.
		if (errori_trovati) {sched.errWindow.setVisible(true); return;}
		// The dialog is stored on Sched and hidden at the end of run; because it is non-modal it
		// does not block this thread.
		sched.saveLoadJDialog = new JDialog (sched.mF, sched.backref.langStrings[668], false);
		sched.saveLoadJDialog.setBackground(sched.blu_scuro);
		sched.saveLoadJDialog.getContentPane().setBackground(sched.blu_scuro);
		sched.saveLoadJDialog.setForeground(Color.black);
		sched.saveLoadJDialog.getContentPane().setLayout(new GridLayout(0,1));
		sched.saveLoadJDialog.getContentPane().add(new JLabel(sched.backref.langStrings[669], JLabel.CENTER));
		sched.saveLoadJDialog.setBounds(sched.screenSize.width / 2 - 200, sched.screenSize.height / 2 - 40, 400, 80);
		sched.saveLoadJDialog.setVisible(true);

		// The start is built as month name, day padded with a leading space, zero-padded hh:mm,
		// ':00', then the year, with each part ended by '|'. Example: month 3, day 5, 9:07, 2004
		// gives '<month 3 name>  5 09:07:00|2004|'.
		String tmp_string = mese[f_mese_i - 1] + " ";
		if (f_giorno_i < 10) {tmp_string = tmp_string + " ";}
		tmp_string = tmp_string + f_giorno_i + " ";
		if (f_ora_i < 10) {tmp_string = tmp_string + "0";}
		tmp_string = tmp_string + f_ora_i + ":";
		if (f_min_i < 10) {tmp_string = tmp_string + "0";}
		tmp_string = tmp_string + f_min_i + ":00" + "|" + f_anno_i + "|";

		// The end is formatted the same way and appended after the start.
		tmp_string = tmp_string + mese[a_mese_i - 1] + " ";
		if (a_giorno_i < 10) {tmp_string = tmp_string + " ";}
		tmp_string = tmp_string + a_giorno_i + " ";
		if (a_ora_i < 10) {tmp_string = tmp_string + "0";}
		tmp_string = tmp_string + a_ora_i + ":";
		if (a_min_i < 10) {tmp_string = tmp_string + "0";}
		tmp_string = tmp_string + a_min_i + ":00" + "|" + a_anno_i + "|";

		// With no class selected, all classes are asked for and -1 is sent. Otherwise slots are
		// counted until the selected number of non-null classes is passed. Example: devClasses
		// {A, null, B}, entry 1 stops at contatore_k 3, so index 2 is sent.
		if (sched.classesList_2.getSelectedIndex() >= 0) {
			// map the selected list entry to its class slot
			int contatore_k = 0;
			int conta_classi_utili = 0;
			for (int k = 0; ((conta_classi_utili <= sched.classesList_2.getSelectedIndex()) && (k < sched.classesnr)); k++) {
				contatore_k++;
				if (sched.devClasses[k] != null) {
					conta_classi_utili++;
				}
			}
			// contatore_k counts slots up to and including the matching class, so subtracting one
			// turns that count into the slot index.
			contatore_k--;
			tmp_string = tmp_string + String.valueOf(contatore_k) + "|";
		} else {
			tmp_string = tmp_string + "-1" + "|";
		}
		// The query is one line ending in a newline, and println then adds another.
		tmp_string = tmp_string + "\n";	

		sched.logWindowTA.setForeground(Color.black);
		sched.logWindowTA.setEditable(false);
		// The text area is cleared before the request, so after a failure it holds nothing or only
		// the entries read before the error.
		sched.logWindowTA.setText("");
		BufferedReader dis = null;
		try {
			String burl = "http://" + sched.backref.getCodeBase().getHost() + "/cgi-bin/sched_log.cgi";
			URL url = new URL(burl);
			URLConnection urlc = url.openConnection();
			// Output must be enabled before getOutputStream; this makes the HTTP request a POST
			// with the query as its body.
			urlc.setDoOutput(true);
			PrintWriter out = new PrintWriter(urlc.getOutputStream());
			out.println(tmp_string);
			out.close();
			System.err.println(tmp_string);
			
			dis = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
			while ((linea = dis.readLine()) != null) {
				// Lines of 15 characters or fewer are skipped.
				if (linea.length() > 15) {
					String data = "";
					String ora = "";
					boolean un_cmd = true;
					// The first 15 characters are copied as the entry's timestamp.
					data = data + linea.substring(0, 15) + "    ";
					try {
						// The class index lies between ': CL ' and the first comma at or after
						// position 20. A non-numeric index, or an empty or out-of-range slot, is
						// caught and shown as <Unk Class>.
						int index_classe_i = Integer.parseInt(linea.substring(linea.indexOf(": CL ") + 5, linea.indexOf(",", 20)));
						data = data + sched.devClasses[index_classe_i].className + ",    ";
					} catch (Exception e) {
						data = data + "<Unk Class>,    ";
					}
					try {
						// The command code is the text between that comma and the next one.
						String comando_eseguito = linea.substring(linea.indexOf(",", 20) + 1, linea.indexOf(",", linea.indexOf(",", 20) + 1));
						// The loop stops at the first command whose code matches, so a duplicated
						// code uses the earlier description.
						for (int k = 0; ((un_cmd) && (k < sched.backref.allCommandsNR)); k++) {
							if (comando_eseguito.equals(sched.backref.allCommands[k].cmd)) {
								un_cmd = false;
								data = data + sched.backref.allCommands[k].desc + ",    ";
							}
						}
						if (un_cmd) {
							data = data + "<Unk Cmd>,    ";
						}
						// pos_esito points just past the comma that ends the command, where the
						// result text starts.
						int pos_esito = linea.indexOf(",", linea.indexOf(",", 20) + 1) + 1;
						// A result starting with OK is shown as COMMAND OK; any other result is
						// read as a list of failed devices.
						if (linea.substring(pos_esito).startsWith("OK")) {
							ora = ora + data + "COMMAND OK";
						} else {
							// The text from four characters past the result start up to the next
							// comma is split on '|' into device uids. Example: '...,ERR 12|40,'
							// yields uids 12 and 40.
							StringTokenizer tokenizer2 = new StringTokenizer(linea.substring(pos_esito + 4, linea.indexOf(",", pos_esito + 5)), "|");
							ora = ora + data + "ERR FOR: ";
							while (tokenizer2.hasMoreTokens()) {
								// A non-numeric uid throws to the catch below, which drops the
								// whole entry without appending it.
								int k_uid = Integer.parseInt(tokenizer2.nextToken());
								boolean un_uid = true;
								for (int i = 0; ((un_uid) && (i < sched.backref.devDatanr)); i++) {
									// Each uid is matched against realuid, and the first match
									// supplies the device name.
									if (k_uid == sched.backref.devData[i].realuid) {
										un_uid = false;
										ora = ora + sched.backref.devData[i].nomeDisp_orig + ", ";
									}
								}
								if (un_uid) {
									ora = ora + "<Unk Dev>, ";
								}
							}
						}
						// An entry is appended only once it is fully built, so a parse error skips
						// just that line.
						sched.logWindowTA.append(ora + "\n");
					} catch (Exception e) {
						System.err.println(e);
					}
				}
			}
			dis.close();
		} catch (Exception te) {
			System.err.println("Log error: " + te);
			if (dis != null)
				try { dis.close(); } catch (Exception ce) { }
		}
		// This runs after both the success and the failure path, so the log window opens whenever
		// validation passed.
		sched.logWindowStuff.setVisible(true);
		sched.saveLoadJDialog.setVisible(false);
	}

}
