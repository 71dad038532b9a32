/*
 * Turns the SuperV tables into text and posts them to a CGI script on the host the code was loaded
 * from. run first builds every string: the command map, device rows and active project list in
 * str; full SDC, ODC and EMM records in sdc, odc and emm; and one-line summaries in sdct and odct.
 * It then posts the combined record text, the SDC summary and the ODC summary. Next it has the
 * scheduler save its own file, and it posts a nearly empty elm body last. Each post uses its own
 * connection, and errors are printed to standard error without stopping the later posts.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

/**
 * Background thread that turns the project tables of its SuperV into text and posts them to
 * the server. Four separate requests are sent, and each request's first line names its target.
 */
class SystemSaver extends Thread {

    /**
     * The SuperV whose tables are read. Apart from reading, the thread only clears change flags,
     * calls scheduler.saveAll and hides the save dialog through it.
     */
    private final SuperV owner;

    /**
     * Only stores the owner, so the tables are read as they stand when run executes, not as they
     * stood at construction.
     */
    SystemSaver(SuperV owner) {
        this.owner = owner;
    }

    /**
     * All texts are built before any connection opens. The first post carries str, sdc, odc and
     * emm together, while sdct and odct each go in a post of their own.
     */
    public void run() {
        String str = "";
        String sdc = "";
        String odc = "";
        String emm = "";
        String sdct = "";
        String odct = "";
//PROJECTS
        str = "CMDMAP";
        // Each command appends |cmd|rx|dv after the CMDMAP tag, so two commands give
        // CMDMAP|cmd0|rx0|dv0|cmd1|rx1|dv1 on one line.
        for (int i = 0; i < owner.allCommandsNR; i++) {
            str = (new StringBuffer()).append(str).append("|").append(owner.allCommands[i].cmd).append("|").append(owner.allCommands[i].rx).append("|").append(owner.allCommands[i].dv).toString();
        }

        str = (new StringBuffer()).append(str).append("\n").toString();
        // The device block header carries devDatanr, so a reader knows how many rows follow before
        // the end mark.
        str = (new StringBuffer()).append(str).append("-DEVDATASTART-|").append(owner.devDatanr).append("\n").toString();
        for (int i = 0; i < owner.devDatanr; i++) {
            // One row per device: its position, realuid, uid, original name and the four counts.
            // Then come the bit and index arrays through myIHF, the name arrays through mySHF, the
            // setpoint count and indexes, and the analog count and labels. The position i is the
            // value SDC and ODC device lists hold, since they index devData with it.
            str = (new StringBuffer()).append(str).append(i).append("|").append(owner.devData[i].realuid).append("|").append(owner.devData[i].uid).append("|").append(owner.devData[i].nomeDisp_orig).append("|").append(owner.devData[i].inputNR).append("|").append(owner.devData[i].digiNR).append("|").append(owner.devData[i].statusNR).append("|").append(owner.devData[i].cmds_nr).append("|").append(owner.myIHF(owner.devData[i].inputsBit)).append("|").append(owner.myIHF(owner.devData[i].digioBit)).append("|").append(owner.myIHF(owner.devData[i].statusBit)).append("|").append(owner.myIHF(owner.devData[i].alarms_idx)).append("|").append(owner.mySHF(owner.devData[i].inputs_orig)).append("|").append(owner.mySHF(owner.devData[i].digioCB_name)).append("|").append(owner.mySHF(owner.devData[i].status_name)).append("|").append(owner.mySHF(owner.devData[i].alarms_labels)).append("|").append(owner.devData[i].spNR).append("|").append(owner.myIHF(owner.devData[i].sp_idx)).append("|").append(owner.devData[i].analNR).append("|").append(owner.mySHF(owner.devData[i].labels_orig)).append("\n").toString();
        }

        str = (new StringBuffer()).append(str).append("-DEVDATAENDMARK-\n").toString();
        str = (new StringBuffer()).append(str).append("-ACTIVEPROJECTS-\n").toString();
        // All maxActProjects slots are scanned and only non-null ones are written, so empty slots
        // leave no gap. The line ends with a trailing |, or is empty when no slot is filled.
        for (int i = 0; i < owner.maxActProjects; i++) {
            if (owner.actProjects[i] != null) {
                str = (new StringBuffer()).append(str).append(owner.actProjects[i]).append("|").toString();
            }
        }

        str = (new StringBuffer()).append(str).append("\n").toString();
        str = (new StringBuffer()).append(str).append("-ACTIVEPROJECTSEND-\n").toString();

//SDC
// Gestione sdc
        for (Enumeration e = owner.SDCtable.keys(); e.hasMoreElements();) {
            // Each SDC key yields a full record in sdc and one summary line in sdct. Nothing sorts
            // the keys, so records come in whatever order keys() returns.
            String key = (String) e.nextElement();
            SuperV.SDC sdc1 = (SuperV.SDC) owner.SDCtable.get(key);
            // Start mark, key, name and typology each go on their own line, then the device
            // indexes are joined by | with a trailing |.
            sdc = (new StringBuffer()).append(sdc).append("-SDCSTART-\n").append(key).append("\n").append(sdc1.name).append("\n").append(sdc1.typology).append("\n").toString();
            for (int j = 0; j < sdc1.devnr; j++) {
                sdc = (new StringBuffer()).append(sdc).append(sdc1.devices[j]).append("|").toString();
            }

            // negate records isnegate as 0 or 1. It is written after devlogic and reused below to
            // pick lower-case entry letters.
            int negate = 0;
            if (sdc1.isnegate) {
                negate = 1;
            }
            // The devlogic|negate line comes first, then actentry alone, then the entry indexes on
            // one line.
            sdc = (new StringBuffer()).append(sdc).append("\n").append(sdc1.devlogic).append("|").append(negate).append("\n").append(sdc1.actentry).append("\n").toString();
            for (int k = 0; k < sdc1.entriesnr; k++) {
                sdc = (new StringBuffer()).append(sdc).append(sdc1.entries[k]).append("|").toString();
            }

            sdc = (new StringBuffer()).append(sdc).append("\n").toString();
            // A parallel line of 0 or 1 flags, one per entry and in the same order as the indexes,
            // records entries_is_sp.
            for (int k = 0; k < sdc1.entriesnr; k++) {
                if (sdc1.entries_is_sp[k]) {
                    sdc = (new StringBuffer()).append(sdc).append("1|").toString();
                } else {
                    sdc = (new StringBuffer()).append(sdc).append("0|").toString();
                }
            }

            // actlogic, analcond and analvalue get a line each, and the time fields share one line
            // as delay|duration|timetype|timeact.
            sdc = (new StringBuffer()).append(sdc).append("\n").append(sdc1.actlogic).append("\n").append(sdc1.analcond).append("\n").append(sdc1.analvalue).append("\n").toString();
            sdc = (new StringBuffer()).append(sdc).append(sdc1.delay).append("|").append(sdc1.duration).append("|").append(sdc1.timetype).append("|").append(sdc1.timeact).append("\n").toString();
            sdc = (new StringBuffer()).append(sdc).append(sdc1.notes).append("\n").toString();
            sdc = (new StringBuffer()).append(sdc).append("-SDCENDMARK-\n").toString();
            // The summary is built in two stages: entriesStr holds the entry conditions once, and
            // devStr repeats that string after each device.
            String entriesStr = "";
            String entryType = "";
            String entryCond = "";
            String entryIdx = "";
            // actentry, analcond and isnegate belong to the SDC, not to an entry, so every entry
            // gets the same letter and condition and only the index changes.
            for (int l = 0; l < sdc1.entriesnr; l++) {
                // actentry 1 means an analog condition: E or P, the index, then the comparison
                // from analcond. Values 2 to 5 choose I, S, O or A, in lower case when isnegate
                // was set (negate is 1). Any other value leaves the letter empty.
                if (sdc1.actentry == 1) {
                    if (sdc1.entries_is_sp[l]) {
                        entryType = "E";
                    } else {
                        entryType = "P";
                    }
                    String op;
                    if (sdc1.analcond == 0) {
                        op = ">";
                    } else if (sdc1.analcond == 1) {
                        op = "<";
                    } else {
                        op = "=";
                    }
                    // Example: analcond 1 and analvalue 20 give <20, so entry 4 flagged as a
                    // setpoint becomes E4<20.
                    entryCond = (new StringBuffer()).append(op).append(sdc1.analvalue).toString();
                } else if (sdc1.actentry == 2) {
                    entryType = "I";
                    if (negate == 1) {
                        entryType = "i";
                    }
                } else if (sdc1.actentry == 3) {
                    entryType = "S";
                    if (negate == 1) {
                        entryType = "s";
                    }
                } else if (sdc1.actentry == 4) {
                    entryType = "O";
                    if (negate == 1) {
                        entryType = "o";
                    }
                } else if (sdc1.actentry == 5) {
                    entryType = "A";
                    if (negate == 1) {
                        entryType = "a";
                    }
                }
                entryIdx = (new StringBuffer()).append("").append(sdc1.entries[l]).toString();
                // entryCond is set only when actentry is 1, so other entries are just a letter and
                // an index, such as i3 for actentry 2 with negate set.
                entriesStr = (new StringBuffer()).append(entriesStr).append(entryType).append(entryIdx).append(entryCond).toString();
                // actlogic 0 separates entries with spaces. Any other value runs them together,
                // giving I1I2 instead of I1 I2.
                if (sdc1.actlogic == 0) {
                    entriesStr = (new StringBuffer()).append(entriesStr).append(" ").toString();
                }
            }

            // trim drops the space left after the last entry when actlogic is 0.
            entriesStr = entriesStr.trim();
            String devStr = "";
            for (int i1 = 0; i1 < sdc1.devnr; i1++) {
                // Each device is written as D and its realuid followed by the whole entry string.
                // With devlogic 0, realuids 5 and 6 and entries I1 I2 give D5I1 I2 D6I1 I2 after
                // the trim below.
                devStr = (new StringBuffer()).append(devStr).append("D").append(owner.devData[sdc1.devices[i1]].realuid).append(entriesStr).toString();
                if (sdc1.devlogic == 0) {
                    devStr = (new StringBuffer()).append(devStr).append(" ").toString();
                }
            }

            devStr = devStr.trim();
            // Summary line layout is SDC=key|devices with entries|delay|duration.
            sdct = (new StringBuffer()).append(sdct).append("SDC=").append(key).append("|").append(devStr).append("|").append(sdc1.delay).append("|").append(sdc1.duration).append("\n").toString();
        }

//ODC
// elenco handler
        for (int j = 0; j < owner.allCommandsNR; j++) {
            // odct starts with one CMD line per command, numbered by position as
            // CMD=index|cmd|rx|dv, before any ODC line is added.
            odct = (new StringBuffer()).append(odct).append("CMD=").append(j).append("|").append(owner.allCommands[j].cmd).append("|").append(owner.allCommands[j].rx).append("|").append(owner.allCommands[j].dv).append("\n").toString();
        }

// Gestione odc
        for (Enumeration e3 = owner.ODCtable.keys(); e3.hasMoreElements();) {
            String key = (String) e3.nextElement();
            SuperV.ODC odc_u = (SuperV.ODC) owner.ODCtable.get(key);
            // The header line holds key, mon_type, mon_logic and monnr, then monnr monitor indexes
            // and monnr negation flags, all |-separated on the same line.
            odc = (new StringBuffer()).append(odc).append("-ODCSTART-\n").append(key).append("|").append(odc_u.mon_type).append("|").append(odc_u.mon_logic).append("|").append(odc_u.monnr).append("|").toString();
            for (int k1 = 0; k1 < odc_u.monnr; k1++) {
                odc = (new StringBuffer()).append(odc).append(odc_u.mon_idx[k1]).append("|").toString();
            }

            for (int k1 = 0; k1 < odc_u.monnr; k1++) {
                if (odc_u.mon_not[k1]) {
                    odc = (new StringBuffer()).append(odc).append("1|").toString();
                } else {
                    odc = (new StringBuffer()).append(odc).append("0|").toString();
                }
            }

            // Second line: name, the two odsname parts joined by /, then the monnr analog values,
            // analog types and setpoint flags as three consecutive runs.
            odc = (new StringBuffer()).append(odc).append("\n").append(odc_u.name).append("|").append(odc_u.odsname).append("/").append(odc_u.odsname_2).append("|").toString();
            for (int k1 = 0; k1 < odc_u.monnr; k1++) {
                odc = (new StringBuffer()).append(odc).append(odc_u.mon_analvalue[k1]).append("|").toString();
            }

            for (int k1 = 0; k1 < odc_u.monnr; k1++) {
                odc = (new StringBuffer()).append(odc).append(odc_u.mon_analtype[k1]).append("|").toString();
            }

            for (int k1 = 0; k1 < odc_u.monnr; k1++) {
                if (odc_u.mon_analtype_issp[k1]) {
                    odc = (new StringBuffer()).append(odc).append("1|").toString();
                } else {
                    odc = (new StringBuffer()).append(odc).append("0|").toString();
                }
            }

            // Third line: typology and spnr, then spnr setpoint indexes followed by spnr values.
            // Device indexes and command indexes follow on lines of their own.
            odc = (new StringBuffer()).append(odc).append("\n").append(odc_u.typology).append("|").append(odc_u.spnr).append("|").toString();
            for (int k1 = 0; k1 < odc_u.spnr; k1++) {
                odc = (new StringBuffer()).append(odc).append(odc_u.sp_idx[k1]).append("|").toString();
            }

            for (int k1 = 0; k1 < odc_u.spnr; k1++) {
                odc = (new StringBuffer()).append(odc).append(odc_u.sp_val[k1]).append("|").toString();
            }

            odc = (new StringBuffer()).append(odc).append("\n").toString();
            for (int k1 = 0; k1 < odc_u.devnr; k1++) {
                odc = (new StringBuffer()).append(odc).append(odc_u.devices[k1]).append("|").toString();
            }

            odc = (new StringBuffer()).append(odc).append("\n").toString();
            for (int k1 = 0; k1 < odc_u.cmdnr; k1++) {
                odc = (new StringBuffer()).append(odc).append(odc_u.commands[k1]).append("|").toString();
            }

            odc = (new StringBuffer()).append(odc).append("\n").toString();
            odc = (new StringBuffer()).append(odc).append(odc_u.notes).append("\n").toString();
            odc = (new StringBuffer()).append(odc).append("-ODCENDMARK-\n").toString();
            // The ODC line is built on top of odct, and the end of this loop replaces odct with the
            // result, so odct grows one line per ODC. For example, key "A", a device with realuid 7,
            // commands 2 and 3, and setpoint 1 = 50 give "ODC=A|D7C2C3S1=50".
            String cmdLine = (new StringBuffer()).append(odct).append("ODC=").append(key).append("|").toString();
            // Every device repeats all commands and all setpoints after its D and realuid, and no
            // separator is placed between devices.
            for (int k1 = 0; k1 < odc_u.devnr; k1++) {
                cmdLine = (new StringBuffer()).append(cmdLine).append("D").append(owner.devData[odc_u.devices[k1]].realuid).toString();
                for (int l1 = 0; l1 < odc_u.cmdnr; l1++) {
                    cmdLine = (new StringBuffer()).append(cmdLine).append("C").append(odc_u.commands[l1]).toString();
                }

                for (int l1 = 0; l1 < odc_u.spnr; l1++) {
                    cmdLine = (new StringBuffer()).append(cmdLine).append("S").append(odc_u.sp_idx[l1]).append("=").append(odc_u.sp_val[l1]).toString();
                }

            }

            // The | after the command part is always written, so an ODC with mon_type 0 ends its
            // line with an empty monitor field.
            String line = (new StringBuffer()).append(cmdLine).append("|").toString();
            // mon_type 1 writes S and 2 writes O, with lower case for a negated monitor. Any other
            // nonzero type writes an analog condition, and that branch does not read mon_not.
            if (odc_u.mon_type != 0) {
                String monStr = "";
                for (int j2 = 0; j2 < odc_u.monnr; j2++) {
                    if (odc_u.mon_type == 1) {
                        if (odc_u.mon_not[j2]) {
                            monStr = (new StringBuffer()).append(monStr).append("s").append(odc_u.mon_idx[j2]).toString();
                        } else {
                            monStr = (new StringBuffer()).append(monStr).append("S").append(odc_u.mon_idx[j2]).toString();
                        }
                    } else if (odc_u.mon_type == 2) {
                        if (odc_u.mon_not[j2]) {
                            monStr = (new StringBuffer()).append(monStr).append("o").append(odc_u.mon_idx[j2]).toString();
                        } else {
                            monStr = (new StringBuffer()).append(monStr).append("O").append(odc_u.mon_idx[j2]).toString();
                        }
                    } else {
                        String analStr = "";
                        String condStr = "";
                        String typeLetter;
                        if (odc_u.mon_analtype_issp[j2]) {
                            typeLetter = "E";
                        } else {
                            typeLetter = "P";
                        }
                        String op;
                        // Each analog monitor uses its own type and value, unlike SDC entries. For
                        // example, type 0 and value 30 give >30, so monitor 2 not flagged as a
                        // setpoint becomes P2>30.
                        if (odc_u.mon_analtype[j2] == 0) {
                            op = ">";
                        } else if (odc_u.mon_analtype[j2] == 1) {
                            op = "<";
                        } else {
                            op = "=";
                        }
                        condStr = (new StringBuffer()).append(op).append(odc_u.mon_analvalue[j2]).toString();
                        monStr = (new StringBuffer()).append(monStr).append(typeLetter).append(odc_u.mon_idx[j2]).append(condStr).toString();
                    }
                }

                // The monitor string is repeated after each device's D and realuid, and mon_logic
                // 0 adds a space after each one. With monnr 0, nothing follows the |.
                if (odc_u.monnr > 0) {
                    for (int k2 = 0; k2 < odc_u.devnr; k2++) {
                        line = (new StringBuffer()).append(line).append("D").append(owner.devData[odc_u.devices[k2]].realuid).toString();
                        line = (new StringBuffer()).append(line).append(monStr).toString();
                        if (odc_u.mon_logic == 0) {
                            line = (new StringBuffer()).append(line).append(" ").toString();
                        }
                    }

                }
            }
            // Replaces odct with the extended text, which already began with the earlier odct
            // contents.
            odct = (new StringBuffer()).append(line).append("\n").toString();
        }

//Gestione emm
        for (Enumeration e4 = owner.EMMtable.keys(); e4.hasMoreElements();) {
            String key = (String) e4.nextElement();
            SuperV.EMM emm_u = (SuperV.EMM) owner.EMMtable.get(key);
            // Record layout: key, mon_type, monnr and the monitor indexes on one line, then name
            // and the setpoint flags, then typology.
            emm = (new StringBuffer()).append(emm).append("-EMMSTART-\n").append(key).append("|").append(emm_u.mon_type).append("|").append(emm_u.monnr).append("|").toString();
            for (int l2 = 0; l2 < emm_u.monnr; l2++) {
                emm = (new StringBuffer()).append(emm).append(emm_u.mon_idx[l2]).append("|").toString();
            }

            emm = (new StringBuffer()).append(emm).append("\n").append(emm_u.name).append("|").toString();
            for (int l2 = 0; l2 < emm_u.monnr; l2++) {
                if (emm_u.mon_analtype_issp[l2]) {
                    emm = (new StringBuffer()).append(emm).append("1|").toString();
                } else {
                    emm = (new StringBuffer()).append(emm).append("0|").toString();
                }
            }

            emm = (new StringBuffer()).append(emm).append("\n").append(emm_u.typology).append("|").toString();
            // The extra line break after typology| leaves an empty line before the device indexes.
            emm = (new StringBuffer()).append(emm).append("\n").toString();
            for (int i3 = 0; i3 < emm_u.devnr; i3++) {
                emm = (new StringBuffer()).append(emm).append(emm_u.devices[i3]).append("|").toString();
            }

            emm = (new StringBuffer()).append(emm).append("\n").toString();
            // type goes on its own line, followed by four empty lines. Then msgText is written as
            // is between the TXTSTART- and TXTEND- markers, with notes and the end mark after it.
            emm = (new StringBuffer()).append(emm).append(emm_u.type).append("\n").toString();
            emm = (new StringBuffer()).append(emm).append("\n").toString();
            emm = (new StringBuffer()).append(emm).append("\n").toString();
            emm = (new StringBuffer()).append(emm).append("\n").toString();
            emm = (new StringBuffer()).append(emm).append("\n").toString();
            emm = (new StringBuffer()).append(emm).append("TXTSTART-\n").toString();
            emm = (new StringBuffer()).append(emm).append(emm_u.msgText).toString();
            emm = (new StringBuffer()).append(emm).append("\n").toString();
            emm = (new StringBuffer()).append(emm).append("TXTEND-\n").toString();
            emm = (new StringBuffer()).append(emm).append(emm_u.notes).append("\n").toString();
            emm = (new StringBuffer()).append(emm).append("-EMMENDMARK-\n").toString();
        }

//SAVING
        boolean saved = true;
        try {
            // The target is a fixed CGI path on the host from owner.getCodeBase(), reached over
            // HTTP.
            String save2 = (new StringBuffer()).append("http://").append(owner.getCodeBase().getHost()).append("/cgi-bin/superv_save.cgi").toString();
            URL savesuperv = new URL(save2);
            URLConnection urlConn = savesuperv.openConnection();
            // setDoOutput has to be set before getOutputStream so the connection sends a body. For
            // HTTP this turns the request into a POST.
            urlConn.setDoOutput(true);
            PrintWriter out = new PrintWriter(urlConn.getOutputStream());
            // The first body line names the target, here superv. The rest is the command map,
            // device and project block followed by every SDC, ODC and EMM record.
            out.println("superv");
            str = (new StringBuffer()).append(str).append(sdc).append(odc).append(emm).toString();
            out.print(str);
            out.close();
            // Opening the input stream completes the request and waits for the reply. The reply
            // body is not read, and an HTTP status of 400 or above makes getInputStream throw into
            // the catch.
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            in.close();
        } catch (Exception ex) {
            // The error is only printed, so the following posts still run.
            System.err.println((new StringBuffer()).append("Save error: ").append(ex).toString());
            saved = false;
        }

        try {
            String save2 = (new StringBuffer()).append("http://").append(owner.getCodeBase().getHost()).append("/cgi-bin/superv_save.cgi").toString();
            URL savesuperv = new URL(save2);
            URLConnection urlConn = savesuperv.openConnection();
            urlConn.setDoOutput(true);
            PrintWriter out = new PrintWriter(urlConn.getOutputStream());
            // Target xjspv/superv.sdc receives the SDC summary lines.
            out.println("xjspv/superv.sdc");
            out.print(sdct);
            out.close();
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            in.close();
        } catch (Exception ex) {
            System.err.println((new StringBuffer()).append("Save error: ").append(ex).toString());
            saved = false;
        }

        try {
            String save2 = (new StringBuffer()).append("http://").append(owner.getCodeBase().getHost()).append("/cgi-bin/superv_save.cgi").toString();
            URL savesuperv = new URL(save2);
            URLConnection urlConn = savesuperv.openConnection();
            urlConn.setDoOutput(true);
            PrintWriter out = new PrintWriter(urlConn.getOutputStream());
            // Target xjspv/superv.odc receives the CMD lines followed by the ODC summary lines.
            out.println("xjspv/superv.odc");
            out.print(odct);
            out.close();
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            in.close();
        } catch (Exception ex) {
            System.err.println((new StringBuffer()).append("Save error: ").append(ex).toString());
            saved = false;
        }

        // The change flag is cleared only when the posts above succeeded.
        if (saved) owner.has_changed = false;
        // The scheduler writes its own file, separate from the posts; its thread sets the flag
        // again when one of its posts fails.
        owner.scheduler.has_changed = false;
        owner.scheduler.saveAll("superv.ste");
        try {
            String save2 = (new StringBuffer()).append("http://").append(owner.getCodeBase().getHost()).append("/cgi-bin/superv_save.cgi").toString();
            URL savesuperv = new URL(save2);
            URLConnection urlConn = savesuperv.openConnection();
            urlConn.setDoOutput(true);
            PrintWriter out = new PrintWriter(urlConn.getOutputStream());
            // Target xjspv/superv.elm receives a body of one empty line. A failure here is printed
            // but does not change saved, which has already been checked.
            out.println("xjspv/superv.elm");
            out.print("\n");
            out.close();
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            in.close();
        } catch (Exception ex) {
            System.err.println((new StringBuffer()).append("Save error: ").append(ex).toString());
        }
        // The dialog is hidden whether or not any post failed. Failures leave only the standard
        // error output and the change flags behind.
        owner.saveLoadJDialog.setVisible(false);
    }

}
