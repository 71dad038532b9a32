/*
 * Schedules timed events for classes of devices across named days and shows the current day on a
 * 24-hour timeline. Sched owns the shared tables (class slots, days, commands, devices), combos
 * and dialogs; DispArea, its DrawArea and LegendaWin reach them through their sched field. loadAll
 * posts a project name to a CGI script on the applet's host, rebuilds classes, days, rows and
 * calendar links, then builds window 0. Most edits change the window's working event list, which a
 * "GIO-" action copies back into the stored day. init reads backref's strings, so backref must be
 * set first.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Applet side of the scheduler. init builds the shared dialogs, actionPerformed answers the
 * buttons of the class list, device selection and log dialogs, and loadAll reloads the saved
 * project. The inner types are the data records. DispArea is static, so it reaches this instance
 * only through the Sched passed to its constructor.
 */
public class Sched extends Applet implements ItemListener, ActionListener {
    private int xweb_model = 3000;
    /**
     * Set to true by every edit in this class and in its windows; nothing in this class sets it
     * back to false.
     */
    public boolean has_changed = false;
    public boolean exitAndSave = false;
    Color blu_scuro = new Color(0x9DB5CD);
    private Color blu_chiaro = new Color(0x6593B1), nostro_grigio = new Color(0xF0F0F0);
    private static int MAX_DISPOSITIVOS = 1;
    private static int MAX_ANALS = 1;
    private static int MAX_DIGIS = 1;
    private static int MAX_CMDS_PER_DISP = 1;
    private static int MAX_CMDS = 1;
    private static int MAX_EXTRADEFS = 1;
    /**
     * Capacity of devClasses and of every cl_ypos row table; a class's slot number indexes both.
     */
    private static int MAX_CLASSES = 800;
    /**
     * Capacity of each event array, both in the stored days and in each DispArea working list.
     * Deleted events leave null holes, and deleting never lowers a count.
     */
    private static int MAX_EVENTS = 1000;
    /**
     * Number of row steps on the timeline's vertical scale. Row r is drawn at 2*Y_disp + (height -
     * 3*Y_disp) * r / MAX_YYY, so rows 0..MAX_YYY span from the top band down to the time axis.
     */
    private static int MAX_YYY = 20;
    /**
     * Capacity of giornate. Slot 0 is the base day: it cannot be deleted, and event edits made on
     * it can be copied to days 1..giornateNr.
     */
    private static int MAX_GIORNATE = 100;
    // fonts
    private Font arial_bold_font = new Font("arial", Font.BOLD, 14);
    public JComboBox template_choice = new JComboBox();
    /**
     * Host object that supplies the texts (langStrings), the read-only flag, the code base used by
     * loadAll and the document that load errors are written to; init dereferences it at once.
     */
    public SuperV backref;
    /**
     * init blocks on this tracker until every image registered with it has loaded.
     */
    private MediaTracker tracker = new MediaTracker(this);
    private static int MAX_PRINT_ICONS = 10;
    /**
     * Icons for printing events, chosen by the event's whichColor when DrawArea draws it.
     */
    public Image icona_print[] = new Image[MAX_PRINT_ICONS];
    private int lastClass = 0;
    private static int MAX_AREAS = 5;
    /**
     * Popup position for the event operations menu: mouseClicked stores the click point plus 12
     * px, and the EX- action shows opermenu there.
     */
    public int currx = 0, curry = 0;
    public ExtraDef[] extraDefs = new ExtraDef[MAX_EXTRADEFS];
    public int extraDefsNR = 0;
    public JDialog errWindow;
    public JDialog logWindow;
    public JDialog logWindowStuff;
    public JTextArea logWindowTA = new JTextArea();
    public Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    /**
     * Saved legend window position. -1 for both means none, and LegendaWin then uses the top-right
     * corner of the screen.
     */
    public int leg_x_def = -1, leg_y_def = -1;
    /**
     * Same object as this; init registers it as a listener and loadAll uses it to create
     * inner-class objects.
     */
    public Sched schedRef = this;
    /**
     * Owner frame for the dialogs created here and for the calendar.
     */
    public JFrame mF = new JFrame();
    /**
     * Calendar window. init calls start on it, and it links to days through the dayRef values in
     * periodics and nonperiodics.
     */
    Cal calendario = new Cal(mF, false);
    /**
     * Index into dispAreas of the window that gets addEvent or addPrintingEvent after a class is
     * created through contDevAdd.
     */
    public int calledFromWhich = 0;
    /**
     * Class table. Slots are never compacted: deleting a class nulls its slot, so event whichClass
     * values and cl_ypos rows keep pointing at the right slot. classesnr is one past the highest
     * slot used, and loops run up to it and skip null slots.
     */
    public DispClass devClasses[] = new DispClass[MAX_CLASSES];
    public int classesnr = 0;
    public DispArea dispAreas[] = new DispArea[MAX_AREAS];
    public int areasnr = 1;
    public JDialog classesListWin;
    /**
     * Two combos that list the same class names in the same order. Position i is the i-th non-null
     * slot of devClasses counted upward from slot 0, so code turns a position into a slot by
     * counting non-null slots.
     */
    public JComboBox classesList = new JComboBox(), classesList_2 = new JComboBox();
    /**
     * Day table. giornateNr is the highest used slot, and loops run up to it inclusively and skip
     * nulls. giornateCurrent is the day the timeline window shows.
     */
    public Giornata giornate[] = new Giornata[MAX_GIORNATE];
    public int giornateNr = 0, giornateCurrent = 0;
    public DispData devData[] = new DispData[MAX_DISPOSITIVOS];
    public int devDatanr = 0;
    private JDialog warnJDialog;
    JDialog saveLoadJDialog;
    /**
     * Command table; device command lists, event whichCmd values and the legend index into it.
     */
    public Comando allCommands[] = new Comando[MAX_CMDS];
    public int allCommandsNR = 0;
    public Font appBoldFont = new Font("arial", Font.BOLD, 12), appFont = new Font("arial", Font.BOLD, 12),
            graphFont = new Font("arial", Font.BOLD, 12), axisFont = new Font("arial", Font.BOLD, 10);
    private JComboBox deviceList = new JComboBox();
    private JComboBox deviceType = new JComboBox();
    public JTextField eventPrintoutName = new JTextField(20);
    public JComboBox eventColor = new JComboBox(), eventPrintingColor = new JComboBox(), eventShape = new JComboBox();
    public JCheckBox eventAllDay, eventJLabels;
    /**
     * Kind of event being added: 0 for command events, 1 for printing events.
     * DispArea.itemStateChanged and okNDevFin branch on it.
     */
    public int eventType = 0;
    public JComboBox eventTypeJComboBox;

    /**
     * For {3, 2, 1, 9} the loop adds 3*1 + 2*10 + 1*100 and returns 123; an array of length 0 or 1
     * returns 0. Elements are not limited to 0..9, so {12, 1, 0} gives 12 + 10 = 22.
     */
    public int myIHF(int vec[]) {
        // combina tutti gli elementi tranne l'ultimo come cifre decimali,
        // il primo e' la cifra meno significativa
        int att = 1, ris = 0;
        for (int k = 0; k < vec.length - 1; k++) {
            ris += vec[k] * att;
            att *= 10;
        }
        return ris;
    }

    /**
     * One named day: its event slots, the count of used slots, its colour and a yearly flag. Days
     * are rebuilt from a working list in GIO- and newGOK. They are also edited in place: renaming,
     * all-days event changes and class deletion. A day further shares its Event objects with a
     * working list after a GIO- switch.
     */
    public class Giornata {
        public String desc; // nome giornata
        public Event myEvents[] = new Event[MAX_EVENTS];
        public int myEventsNr = 0;
        public boolean isYearly = false;
        public Color myColor;

        /**
         * Builds a day by copying each Event into a new object, so later edits of the source array
         * or its events do not reach the stored day. srcEvents must have at least MAX_EVENTS slots.
         * Every slot is copied, null holes included, and alreadySaved starts false in the copies.
         * colorCode is a colour code for decodeColor; codes outside 0..11 leave myColor null.
         */
        public Giornata(String desc, Event[] srcEvents, int myEventsNr, int colorCode, boolean isYearly) {
            // descrizione, array di eventi, numero eventi,
            // codice colore, yearly
            this.desc = desc;
            for (int k = 0; k < MAX_EVENTS; k++) {
                if (srcEvents[k] == null)
                    myEvents[k] = null;
                else
                    myEvents[k] = new Event(srcEvents[k].eventType, srcEvents[k].whichClass, srcEvents[k].whichCmd,
                            srcEvents[k].hourStart, srcEvents[k].minStart, srcEvents[k].whichShape, srcEvents[k].whichColor,
                            srcEvents[k].anal_selected, srcEvents[k].inputs_selected, srcEvents[k].outputs_selected,
                            srcEvents[k].states_selected, srcEvents[k].printoutName, srcEvents[k].hourEnd, srcEvents[k].minEnd);
            }
            // myEventsNr is taken as given, not counted from srcEvents. It is the number of slots in
            // use, holes included.
            this.myEventsNr = myEventsNr;
            this.myColor = decodeColor(colorCode);
            this.isYearly = isYearly;
        }
    }

    /**
     * Device record. commands holds cmds_nr indexes into allCommands. The four checkbox arrays
     * hold analNR, inputNR, digiNR and statusNR entries, which resetPrint clears.
     */
    protected class DispData { // struttura dei dati del
                               // dispositivo
        public int realuid;
        public int uid; // Unique Id
        public String typology; // nome della tipologia
        public String nomeDisp_orig; // nome originale del dispositivo
        public JTextField nomeDisp; // nome del dispositivo
        public int labels_idx[] = new int[MAX_ANALS];
        public JCheckBox labels_orig[] = new JCheckBox[MAX_ANALS], inputs_orig[] = new JCheckBox[MAX_DIGIS],
                digioCB_name[] = new JCheckBox[MAX_DIGIS], status_name[] = new JCheckBox[MAX_DIGIS];
        public int commands[] = new int[MAX_CMDS_PER_DISP];
        public int cmds_nr = 0, analNR = 0, inputNR = 0, digiNR = 0, statusNR = 0;

        public DispData(int realuid, String typology, String nomeDisp_orig, String nomeDisp, int uid, String labels_idx,
                String labels_orig, String digios_idx, String digios_orig) {
        }
    }

    /**
     * A named class of devices: dispositivi holds dispNr indexes into devData. Classes made from
     * the STE dialog get a null array and a count of 0, so the loops bounded by dispNr never touch
     * the array.
     */
    protected class DispClass {
        int dispositivi[] = new int[MAX_DISPOSITIVOS];
        String className;
        int dispNr;
        public boolean currStatus;
        public boolean justPressedState = false, justPressedNote = false;
        public int countdown = 0;
        public boolean isReal = true;

        public DispClass(String nom, int devIndexes[], int devCount) {
            className = nom;
            dispositivi = devIndexes;
            dispNr = devCount;
        }

        /**
         * Deselects every checkbox in labels_orig, inputs_orig, digioCB_name and status_name of
         * each device in the class. Each device's own counts bound the loops.
         */
        void resetPrint() {
            int k;
            for (int d = 0; d < dispNr; d++) {
                for (k = 0; k < devData[dispositivi[d]].analNR; k++)
                    devData[dispositivi[d]].labels_orig[k].setSelected(false);
                for (k = 0; k < devData[dispositivi[d]].inputNR; k++)
                    devData[dispositivi[d]].inputs_orig[k].setSelected(false);
                for (k = 0; k < devData[dispositivi[d]].digiNR; k++)
                    devData[dispositivi[d]].digioCB_name[k].setSelected(false);
                for (k = 0; k < devData[dispositivi[d]].statusNR; k++)
                    devData[dispositivi[d]].status_name[k].setSelected(false);
            }
        }
    }

    protected class Comando {
        String cmd, rx, dv, desc, label;
        int id;
        String id_500;

        public Comando(String nomerf, int whichdev) {
        }
    }

    protected class ExtraDef {
        String cmd_comp, cmd_send, cmd_int, cmd_tag;

        public ExtraDef(String theVar) {
        }
    }

    /**
     * Inverse of decodeColor for its twelve Color constants: Color.red gives 3. Matching is by
     * reference, so a Color with the same RGB value that is not one of these constants gives 12,
     * which decodeColor turns into null. Day colours set in this class always come from
     * decodeColor, so the encode and decode round trip in GIO- and newGOK keeps them.
     */
    public int encodeColor(Color c) {
        if (c == Color.orange)
            return 0;
        if (c == Color.blue)
            return 1;
        if (c == Color.yellow)
            return 2;
        if (c == Color.red)
            return 3;
        if (c == Color.pink)
            return 4;
        if (c == Color.green)
            return 5;
        if (c == Color.magenta)
            return 6;
        if (c == Color.gray)
            return 7;
        if (c == Color.lightGray)
            return 8;
        if (c == Color.darkGray)
            return 9;
        if (c == Color.cyan)
            return 10;
        if (c == Color.black)
            return 11;
        return 12;
    }

    /**
     * Maps codes 0..11 to fixed Color constants and any other code to null. Code 8, used for the
     * default day in loadAll, is Color.lightGray.
     */
    public Color decodeColor(int code) {
        switch (code) {
        case 0:
            return Color.orange;
        case 1:
            return Color.blue;
        case 2:
            return Color.yellow;
        case 3:
            return Color.red;
        case 4:
            return Color.pink;
        case 5:
            return Color.green;
        case 6:
            return Color.magenta;
        case 7:
            return Color.gray;
        case 8:
            return Color.lightGray;
        case 9:
            return Color.darkGray;
        case 10:
            return Color.cyan;
        case 11:
            return Color.black;
        }
        return null;
    }

    /**
     * One scheduled item on a day. whichClass is a devClasses slot and whichCmd an allCommands
     * index. Times are 24-hour values, and hourEnd 36 with minEnd 36 means the event has no end
     * time. Events newly built in this class have eventType 0 and null selection strings; copies
     * keep the source's values.
     */
    protected class Event {
        public int whichClass;
        public int whichCmd, hourStart, minStart, hourEnd, minEnd, whichShape, whichColor, eventType = 0;
        public String anal_selected, inputs_selected, outputs_selected, states_selected, printoutName = "";
        public boolean alreadySaved = false;

        public Event(int eventType, int whichClass, int whichCmd, int hourStart, int minStart, int whichShape,
                int whichColor, String anal_selected, String inputs_selected, String outputs_selected,
                String states_selected, String printoutName, int hourEnd, int minEnd) {
            this.eventType = eventType;
            this.whichClass = whichClass; // indice di classe
            this.whichCmd = whichCmd; // indice di comando
            this.hourStart = hourStart; // ora inizio in formato 24
            this.minStart = minStart; // minuti inizio
            this.whichShape = whichShape; // indice forma
            this.whichColor = whichColor; // indice colore
            this.anal_selected = anal_selected;
            this.inputs_selected = inputs_selected;
            this.outputs_selected = outputs_selected;
            this.states_selected = states_selected;
            this.printoutName = printoutName; // nome stampa associata all'evento
            this.hourEnd = hourEnd; // ora fine in formato 24
            this.minEnd = minEnd; // minuti fine
        }
    }

    /**
     * Timeline window for one day. It holds its own working event list (myEvents, myEventsNr) and
     * one row number per class slot in cl_ypos. Its menus, dialogs and mouse handling edit these,
     * and "GIO-" copies the list into sched.giornate. It listens to its own menu items and
     * buttons, to the documents of the time fields, and to window closing for itself and its
     * legend.
     */
    protected static class DispArea extends JFrame implements ActionListener, WindowListener, ItemListener,
            DocumentListener { // finestra con la linea temporale degli eventi

        /**
         * True from a press on the plot until the release or click; mouseDragged moves things only
         * while it is set.
         */
        private boolean eventDragging;
        public DrawArea myDrawArea;
        /**
         * Row per class slot on the vertical scale 0..MAX_YYY. -3636 marks a row that is not yet
         * placed, which update resolves on the next paint.
         */
        int cl_ypos[];
        /**
         * Working copy of the current day's events. After a GIO- switch the slots refer to the
         * stored day's own Event objects until the next GIO- replaces that day with fresh copies.
         */
        private Event myEvents[];
        private int myEventsNr;
        public String myTitle;
        public JPopupMenu opermenu, infomenu;
        /**
         * Event under the pointer as found by mouseMoved, or -1; isStart tells whether its start
         * marker or its end marker was hit.
         */
        public int infomenuWhich;
        /**
         * infomenuArray[0..infomenupnt-1] lists every event with a marker under the pointer.
         * eventOnOper is the event chosen from the info menu for edit or delete. classWhich is the
         * class row under the pointer, or -1.
         */
        public int infomenupnt, infomenuArray[], eventOnOper, classWhich;
        private JMenuBar mb;
        private JMenu fileMenu, tools, eventMenu, daysEditMenu, daysMenu, winMenu;
        /**
         * Index of this window in sched.dispAreas; info menu items use it to find their listener.
         */
        private int myIndex;
        LegendaWin legendaWin;
        private JDialog newDayJDialog;
        private JTextField newDayName;
        private JComboBox newDayColor;
        private JCheckBox newDayYearly;
        private JButton createbutton;
        public JCheckBoxMenuItem showCmdEvents, showPrintEvents;
        public JDialog eventJDialog;
        public JPanel printJPanel;
        public JComboBox eventClass, eventCmd;
        public JTextField eventHour, eventMin, eventName, eventHour_end, eventMin_end;
        /**
         * Set by editEvent, so that addEvent fills the dialog from eventOnOper and okEvent
         * replaces that event instead of appending one. okEvent and closeEvent clear it.
         */
        private boolean modifyEvent, setOld;
        private int wCmd;
        /**
         * doingNew decides whether newGOK creates a day or renames the current one. editingSTE
         * with editingSTEwhich makes checkSTE replace slot editingSTEwhich instead of appending a
         * class.
         */
        private boolean doingNew, editingSTE;
        private int editingSTEwhich;
        public int cboxes_id[]; // ID dei comandi elencati in eventCmd
        public int total_cmd; // numero di comandi elencati in eventCmd
        public boolean isStart;

        /**
         * Owning Sched. DispArea is a static nested class, so every shared table is reached
         * through this reference.
         */
        private final Sched sched;

        public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        /**
         * Checks whichever of the four time fields changed. Hours must parse to 0..23 and minutes
         * to 0..59; otherwise the field is emptied on a later pass of the event queue. A valid
         * start or end hour that is two characters long moves focus to its minutes field, so
         * typing "09" jumps on, and an empty field is left alone. insertUpdate and removeUpdate
         * route here too, so deleting characters is checked the same way.
         */
        public void changedUpdate(DocumentEvent e) {
            // il testo non si puo' modificare dentro il listener, quindi
            // la cancellazione dei valori non validi e' rimandata
            int errors = 0;
            // Compares documents rather than sources, because a DocumentEvent carries only the
            // document; a null field means the event dialog has not been built yet.
            if (eventHour != null && e.getDocument() == eventHour.getDocument()) {
                if (eventHour.getText().length() >= 1)
                    try {
                        int checking = Integer.parseInt(eventHour.getText());
                        if (checking < 0 || checking > 23) {
                            errors = 1;
                            EventQueue.invokeLater(new Runnable() {
                                public void run() {
                                    eventHour.setText("");
                                }
                            });
                        }
                    } catch (Exception y) {
                        errors = 1;
                        EventQueue.invokeLater(new Runnable() {
                            public void run() {
                                eventHour.setText("");
                            }
                        });
                    }
                // For "24" errors becomes 1, so focus stays put while the reset is queued. An
                // empty field also keeps focus, because its length is not 2.
                if (errors == 0)
                    if (eventHour.getText().length() == 2)
                        eventMin.requestFocus();
            }
            if (eventMin != null && e.getDocument() == eventMin.getDocument()) {
                if (eventMin.getText().length() >= 1)
                    try {
                        int checking = Integer.parseInt(eventMin.getText());
                        if (checking < 0 || checking > 59) {
                            EventQueue.invokeLater(new Runnable() {
                                public void run() {
                                    eventMin.setText("");
                                }
                            });
                        }
                    } catch (Exception y) {
                        EventQueue.invokeLater(new Runnable() {
                            public void run() {
                                eventMin.setText("");
                            }
                        });
                    }
            }
            // Same checks for the end hour. The reset is queued on the event queue as a
            // ClearHourEndTask instead of an inline Runnable.
            if (eventHour_end != null && e.getDocument() == eventHour_end.getDocument()) {
                if (eventHour_end.getText().length() >= 1)
                    try {
                        int checking = Integer.parseInt(eventHour_end.getText());
                        if (checking < 0 || checking > 23) {
                            errors = 1;
                            EventQueue.invokeLater(new ClearHourEndTask(this));
                        }
                    } catch (Exception y) {
                        errors = 1;
                        EventQueue.invokeLater(new ClearHourEndTask(this));
                    }
                if (errors == 0)
                    if (eventHour_end.getText().length() == 2)
                        eventMin_end.requestFocus();
            }
            if (eventMin_end != null && e.getDocument() == eventMin_end.getDocument()) {
                if (eventMin_end.getText().length() >= 1)
                    try {
                        int checking = Integer.parseInt(eventMin_end.getText());
                        if (checking < 0 || checking > 59) {
                            EventQueue.invokeLater(new ClearMinEndTask(this));
                        }
                    } catch (Exception y) {
                        EventQueue.invokeLater(new ClearMinEndTask(this));
                    }
            }
        }

        /**
         * Plot panel. It paints the hour axis and one horizontal line per class with that class's
         * events. It turns mouse moves, drags and clicks into marker picking, time and row
         * changes, and the info menu. X_disp is the left and right margin; Y_disp sets the top
         * band (2*Y_disp) and the height of the time axis above the bottom edge.
         */
        public static class DrawArea extends JPanel implements MouseListener, MouseMotionListener { // area
                                                                                                    // del
                                                                                                    // grafico
            public Image buffer;
            /**
             * Graphics of buffer. Both are created on the first paint with the panel size at that
             * moment and reused afterwards.
             */
            public Graphics gg;
            private int X_disp, Y_disp;
            private final DispArea area;

            public DrawArea(DispArea area) {
                this.area = area;
                X_disp = 30;
                Y_disp = 70;
                addMouseListener(this);
                addMouseMotionListener(this);
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            /**
             * Only starts a drag. What moves is whatever mouseMoved last picked, since Swing sends
             * mouseDragged, not mouseMoved, while a button is held.
             */
            public void mousePressed(MouseEvent e) {
                area.eventDragging = true;
            }

            /**
             * Resets the title, dropping the time that mouseDragged showed in it.
             */
            public void mouseReleased(MouseEvent e) {
                area.eventDragging = false;
                area.setTitle(area.sched.backref.langStrings[675] + " " + area.myTitle);
            }

            public void mouseDragged(MouseEvent e) { // sposta l'inizio o la
                                                     // fine di un evento
                                                     // (ascissa) o la riga
                                                     // di una classe
                int xx;
                String tstr;
                // Moving a marker needs an event picked by mouseMoved, a drag in progress and
                // canEditEvents. The x position maps linearly to a fraction of the day. With a
                // width of 1260, x = 555 gives 525 / 1200 = 0.4375, then hour 10 and minute
                // (0.4375 - 10/24) * 1440 = 30, so 10:30.
                if (area.infomenuWhich != -1 && area.eventDragging && area.sched.canEditEvents == true) {
                    Dimension d = this.getSize();
                    // Positions inside the side margins are ignored, which keeps the fraction
                    // within 0..1.
                    if (e.getX() >= X_disp && e.getX() <= d.width - X_disp) {
                        xx = e.getX() - X_disp;
                        double local_res = (double) xx / (double) (d.width - 2 * X_disp);
                        tstr = "";
                        if (area.isStart == true) {
                            area.myEvents[area.infomenuWhich].hourStart = (int) (local_res * 24);
                            // A fraction of exactly 1, at the right edge, gives hour 24, which is
                            // clamped to 23:59.
                            if (area.myEvents[area.infomenuWhich].hourStart == 24) {
                                area.myEvents[area.infomenuWhich].hourStart = 23;
                                area.myEvents[area.infomenuWhich].minStart = 59;
                            } else {
                                double altval = local_res
                                        - ((double) area.myEvents[area.infomenuWhich].hourStart / (double) 24);
                                area.myEvents[area.infomenuWhich].minStart = (int) (altval * 24 * 60);
                            }
                            // The title shows the new time zero-padded, such as 10:05, until the
                            // button is released.
                            tstr = area.sched.backref.langStrings[675] + " " + area.myTitle + "          "
                                    + area.sched.backref.langStrings[676] + " ";
                            if (area.myEvents[area.infomenuWhich].hourStart < 10)
                                tstr += "0";
                            tstr += area.myEvents[area.infomenuWhich].hourStart;
                            tstr += ":";
                            if (area.myEvents[area.infomenuWhich].minStart < 10)
                                tstr += "0";
                            tstr += area.myEvents[area.infomenuWhich].minStart;
                        } else {
                            area.myEvents[area.infomenuWhich].hourEnd = (int) (local_res * 24);
                            if (area.myEvents[area.infomenuWhich].hourEnd == 24) {
                                area.myEvents[area.infomenuWhich].hourEnd = 23;
                                area.myEvents[area.infomenuWhich].minEnd = 59;
                            } else {
                                double altval = local_res
                                        - ((double) area.myEvents[area.infomenuWhich].hourEnd / (double) 24);
                                area.myEvents[area.infomenuWhich].minEnd = (int) (altval * 24 * 60);
                            }
                            tstr = area.sched.backref.langStrings[675] + " " + area.myTitle + "          "
                                    + area.sched.backref.langStrings[676] + " ";
                            if (area.myEvents[area.infomenuWhich].hourEnd < 10)
                                tstr += "0";
                            tstr += area.myEvents[area.infomenuWhich].hourEnd;
                            tstr += ":";
                            if (area.myEvents[area.infomenuWhich].minEnd < 10)
                                tstr += "0";
                            tstr += area.myEvents[area.infomenuWhich].minEnd;
                        }
                        area.setTitle(tstr);
                        area.sched.has_changed = true;
                        this.repaint();
                    }
                }
                // Moving a class row needs a row picked by mouseMoved and canEditMostly. ytmp
                // inverts the row formula with integer division: with a height of 700, y = 300
                // gives (300 - 140) * 20 / 490 = 6. The row changes only if no slot below
                // classesnr already holds that row number.
                if (area.classWhich != -1 && area.eventDragging && area.sched.canEditMostly == true) {
                    int ytmp = ((e.getY() - 2 * Y_disp) * MAX_YYY) / (this.getSize().height - 3 * Y_disp);
                    if (area.cl_ypos[area.classWhich] != ytmp) {
                        boolean rowTaken = false;
                        for (int w = 0; w < area.sched.classesnr; w++)
                            if (area.cl_ypos[w] == ytmp)
                                rowTaken = true;
                        if (rowTaken == false) {
                            area.cl_ypos[area.classWhich] = ytmp;
                            area.sched.has_changed = true;
                            this.repaint();
                        }
                    }
                }
            }

            /**
             * Picks what a later drag or click acts on. The start and end markers of each event
             * are tested with a 10 px box around them, and every hit is added to infomenuArray.
             * infomenuWhich and isStart change only when the hit event differs from the one
             * already picked, so hovering the end marker of the picked event keeps isStart as it
             * was.
             */
            public void mouseMoved(MouseEvent e) {
                Dimension d = this.getSize();
                int x = e.getX();
                int y = e.getY();
                boolean markerHit = false;
                area.infomenupnt = 0;
                for (int w = 0; w < area.myEventsNr; w++)
                    if (area.myEvents[w] != null) {
                        int ys = area.cl_ypos[area.myEvents[w].whichClass];
                        // Marker x uses the same time-to-pixel mapping as update, so the hit boxes
                        // sit on the drawn markers.
                        int xs = (int) (Math.round(
                                (((double) d.width - (double) 2 * X_disp)
                                        * (((double) area.myEvents[w].hourStart
                                                + (double) area.myEvents[w].minStart / 59)))
                                        / (double) 24 + (double) X_disp));
                        int ty = (d.height - 3 * Y_disp) * ys / MAX_YYY + 2 * Y_disp;
                        if (x > xs - 5 && x < xs + 5 && y > ty - 5 && y < ty + 5) {
                            if (area.infomenuWhich == -1 || area.infomenuWhich != w) {
                                area.isStart = true;
                                area.classWhich = -1;
                                area.infomenuWhich = w;
                            }
                            markerHit = true;
                            area.infomenuArray[area.infomenupnt++] = w;
                        }
                        xs = (int) (Math.round(
                                (((double) d.width - (double) 2 * X_disp)
                                        * (((double) area.myEvents[w].hourEnd + (double) area.myEvents[w].minEnd / 59)))
                                        / (double) 24 + (double) X_disp));
                        ty = (d.height - 3 * Y_disp) * ys / MAX_YYY + 2 * Y_disp;
                        if (x > xs - 5 && x < xs + 5 && y > ty - 5 && y < ty + 5) {
                            if (area.infomenuWhich == -1 || area.infomenuWhich != w) {
                                area.isStart = false;
                                area.classWhich = -1;
                                area.infomenuWhich = w;
                            }
                            markerHit = true;
                            area.infomenuArray[area.infomenupnt++] = w;
                        }
                    }
                // Marker hits take priority over class lines. If nothing is hit, the lowest class
                // slot whose line lies within 5 px vertically is picked; if there is no such line
                // either, both picks are cleared.
                if (markerHit)
                    return; // no need to check the rest
                for (int w = 0; w < area.sched.classesnr; w++) {
                    if (area.sched.devClasses[w] != null) {
                        int ty = (d.height - 3 * Y_disp) * area.cl_ypos[w] / MAX_YYY + 2 * Y_disp;
                        if (y > ty - 5 && y < ty + 5) {
                            area.classWhich = w;
                            return;
                        }
                    }
                }
                area.infomenuWhich = -1;
                area.classWhich = -1;
            }

            /**
             * With an event picked, rebuilds the info menu with one item per event under the
             * pointer. Each item shows the start time, or the end time when isStart is false, and
             * the class name, as in "07:05 - name". Choosing an item sends "EX-<slot>" to this
             * window. The click then clears the event pick and the drag flag.
             */
            public void mouseClicked(MouseEvent e) {
                if (area.infomenuWhich != -1) {
                    String tstr2;
                    String tstr = "";
                    area.infomenu.removeAll();
                    for (int k = 0; k < area.infomenupnt; k++) {
                        if (area.myEvents[area.infomenuArray[k]] != null) {
                            if (area.isStart) {
                                tstr2 = "";
                                if (area.myEvents[area.infomenuArray[k]].hourStart < 10)
                                    tstr2 += "0" + area.myEvents[area.infomenuArray[k]].hourStart + ":";
                                else
                                    tstr2 += area.myEvents[area.infomenuArray[k]].hourStart + ":";
                                if (area.myEvents[area.infomenuArray[k]].minStart < 10)
                                    tstr = tstr2 + "0" + area.myEvents[area.infomenuArray[k]].minStart;
                                else
                                    tstr = tstr2 + area.myEvents[area.infomenuArray[k]].minStart;
                            } else {
                                tstr2 = "";
                                if (area.myEvents[area.infomenuArray[k]].hourEnd < 10)
                                    tstr2 += "0" + area.myEvents[area.infomenuArray[k]].hourEnd + ":";
                                else
                                    tstr2 += area.myEvents[area.infomenuArray[k]].hourEnd + ":";
                                if (area.myEvents[area.infomenuArray[k]].minEnd < 10)
                                    tstr = tstr2 + "0" + area.myEvents[area.infomenuArray[k]].minEnd;
                                else
                                    tstr = tstr2 + area.myEvents[area.infomenuArray[k]].minEnd;
                            }
                            // Relies on every listed event's class slot being filled; delClassOk
                            // and deleteSTE null a class's events together with its slot, which
                            // keeps this true.
                            tstr += " - " + area.sched.devClasses[area.myEvents[area.infomenuArray[k]].whichClass].className;
                            JMenuItem wMI = new JMenuItem(tstr);
                            wMI.setActionCommand("EX-" + area.infomenuArray[k]);
                            wMI.addActionListener(area.sched.dispAreas[area.myIndex]);
                            area.infomenu.add(wMI);
                        }
                    }
                    area.infomenu.show(this, e.getX() + 8, e.getY() + 8);
                    // Stored on sched so that the EX- handler can open opermenu just below where
                    // this menu appeared.
                    area.sched.currx = e.getX() + 12;
                    area.sched.curry = e.getY() + 12;
                }
                area.infomenuWhich = -1;
                area.eventDragging = false;
            }

            public void paint(Graphics grafa) {
                update(grafa);
            }

            /**
             * Double-buffered redraw. It clears the buffer, draws the left axis, the time axis
             * with 24 hourly ticks and grey grid lines, then each class line with its events. It
             * then copies the buffer to the screen in one drawImage. paint forwards here, so both
             * paths draw the same way.
             */
            public void update(Graphics grafa) { // disegna il grafico
                                                 // con tempi e classi
                int iconY, iconX;
                int ty;
                if (gg == null) {
                    buffer = this.createImage(this.getSize().width, this.getSize().height);
                    gg = buffer.getGraphics();
                }
                Dimension d = this.getSize();
                gg.setColor(Color.white);
                gg.fillRect(0, 0, d.width, d.height);
                gg.setColor(Color.black);
                gg.drawLine(X_disp, 0, X_disp, d.height);
                gg.drawLine(0, d.height - Y_disp, d.width, d.height - Y_disp);
                gg.setFont(area.sched.axisFont);
                for (int h = 1; h <= 24; h++) {
                    gg.setColor(Color.black);
                    // The tick for hour h sits at X_disp + (width - 2*X_disp) * h / 24; with a
                    // width of 1260, 12:00 is at x = 630.
                    ty = (d.width - 2 * X_disp) * h / 24 + X_disp;
                    gg.drawLine(ty, d.height - Y_disp - 5, ty, d.height - Y_disp + 5);
                    gg.drawString(String.valueOf(h) + ":00", ty - 10, d.height - Y_disp + 5 + 13);
                    gg.setColor(Color.lightGray);
                    gg.drawLine(ty, 0, ty, d.height - Y_disp - 4);
                }
                gg.setFont(area.sched.graphFont);
                int ycl = -1;
                // Lines are drawn only for non-null slots below classesnr.
                for (int k = 0; k < area.sched.classesnr; k++) {
                    if (area.sched.devClasses[k] != null) {
                        ycl = area.cl_ypos[k];
                        if (ycl == -3636) { // riga della classe non ancora
                                            // posizionata
                            boolean found = true;
                            for (ycl = -1; found == true && ycl < MAX_YYY; ycl++) {
                                found = false;
                                for (int w = 0; found == false && w < area.sched.classesnr; w++)
                                    if (area.sched.devClasses[w] != null && area.cl_ypos[w] == ycl)
                                        found = true;
                                if (found == false) {
                                    ycl++;
                                    for (int w = 0; found == false && w < area.sched.classesnr; w++)
                                        if (area.sched.devClasses[w] != null && area.cl_ypos[w] == ycl)
                                            found = true;
                                }
                            }
                            area.cl_ypos[k] = ycl - 1;
                            ycl = area.cl_ypos[k];
                        }
                        gg.setColor(Color.blue);
                        // The class line is at y = 2*Y_disp + (height - 3*Y_disp) * row / MAX_YYY;
                        // with a height of 700 and row 5 that is 140 + 490*5/20 = 262.
                        gg.drawLine(0, ty = (d.height - 3 * Y_disp) * ycl / MAX_YYY + 2 * Y_disp, d.width, ty);
                        gg.setColor(Color.black);
                        gg.drawString(area.sched.devClasses[k].className, X_disp + 3, ty - 6);
                        for (int w = 0; w < area.myEventsNr; w++)
                            if (area.myEvents[w] != null && area.myEvents[w].whichClass == k) {
                                // showCmdEvents gates command events (type 0) and showPrintEvents
                                // printing events (type 1); both start selected.
                                if (area.myEvents[w].eventType == 0 && area.showCmdEvents.isSelected()) {
                                    gg.setColor(area.sched.decodeColor(area.myEvents[w].whichColor));
                                    // Shapes 0 to 4 are a circle, a square, a triangle, a 2 px
                                    // wide bar and a diamond, each about 10 px tall and centred on
                                    // the start time. All but the triangle are filled with the
                                    // event's colour and outlined in black.
                                    if (area.myEvents[w].whichShape == 0) { // circle
                                        gg.fillOval((int) (Math.round(
                                                (((double) d.width - (double) 2 * X_disp)
                                                        * (((double) area.myEvents[w].hourStart
                                                                + (double) area.myEvents[w].minStart / 59)))
                                                        / (double) 24 + (double) X_disp)) - 5,
                                                (d.height - 3 * Y_disp) * ycl / MAX_YYY + 2 * Y_disp - 5, 10, 10);
                                        gg.setColor(Color.black);
                                        gg.drawOval((int) (Math.round(
                                                (((double) d.width - (double) 2 * X_disp)
                                                        * (((double) area.myEvents[w].hourStart
                                                                + (double) area.myEvents[w].minStart / 59)))
                                                        / (double) 24 + (double) X_disp)) - 5,
                                                (d.height - 3 * Y_disp) * ycl / MAX_YYY + 2 * Y_disp - 5, 10, 10);
                                    } else if (area.myEvents[w].whichShape == 1) { // square
                                        gg.fillRect((int) (Math.round(
                                                (((double) d.width - (double) 2 * X_disp)
                                                        * (((double) area.myEvents[w].hourStart
                                                                + (double) area.myEvents[w].minStart / 59)))
                                                        / (double) 24 + (double) X_disp)) - 5,
                                                (d.height - 3 * Y_disp) * ycl / MAX_YYY + 2 * Y_disp - 5, 10, 10);
                                        gg.setColor(Color.black);
                                        gg.drawRect((int) (Math.round(
                                                (((double) d.width - (double) 2 * X_disp)
                                                        * (((double) area.myEvents[w].hourStart
                                                                + (double) area.myEvents[w].minStart / 59)))
                                                        / (double) 24 + (double) X_disp)) - 5,
                                                (d.height - 3 * Y_disp) * ycl / MAX_YYY + 2 * Y_disp - 5, 10, 10);
                                    } else if (area.myEvents[w].whichShape == 2) { // triangolo
                                        int t1[] = new int[3], t2[] = new int[3];
                                        t1[2] = (int) (Math.round(
                                                (((double) d.width - (double) 2 * X_disp)
                                                        * (((double) area.myEvents[w].hourStart
                                                                + (double) area.myEvents[w].minStart / 59)))
                                                        / (double) 24 + (double) X_disp));
                                        t1[0] = t1[2] - 5;
                                        t1[1] = t1[2] + 5;
                                        t2[2] = (d.height - 3 * Y_disp) * ycl / MAX_YYY + 2 * Y_disp - 5;
                                        // The triangle ignores whichColor: it is green when the
                                        // event has an end time and blue when it has none, and a
                                        // red triangle is added at the end time.
                                        t2[0] = t2[1] = t2[2] + 10;
                                        // hourEnd 36 = nessun orario di fine
                                        if (area.myEvents[w].hourEnd != 36)
                                            gg.setColor(Color.green);
                                        else
                                            gg.setColor(Color.blue);
                                        gg.fillPolygon(t1, t2, 3);
                                        gg.setColor(Color.black);
                                        gg.drawPolygon(t1, t2, 3);
                                        if (area.myEvents[w].hourEnd != 36) {
                                            t1[2] = (int) (Math.round(
                                                    (((double) d.width - (double) 2 * X_disp)
                                                            * (((double) area.myEvents[w].hourEnd
                                                                    + (double) area.myEvents[w].minEnd / 59)))
                                                            / (double) 24 + (double) X_disp));
                                            t1[0] = t1[2] - 5;
                                            t1[1] = t1[2] + 5;
                                            t2[2] = (d.height - 3 * Y_disp) * ycl / MAX_YYY + 2 * Y_disp - 5;
                                            t2[0] = t2[1] = t2[2] + 10;
                                            gg.setColor(Color.red);
                                            gg.fillPolygon(t1, t2, 3);
                                            gg.setColor(Color.black);
                                            gg.drawPolygon(t1, t2, 3);
                                        }
                                    } else if (area.myEvents[w].whichShape == 3) { // rettangolo
                                        gg.fillRect((int) (Math.round(
                                                (((double) d.width - (double) 2 * X_disp)
                                                        * (((double) area.myEvents[w].hourStart
                                                                + (double) area.myEvents[w].minStart / 59)))
                                                        / (double) 24 + (double) X_disp)) - 1,
                                                (d.height - 3 * Y_disp) * ycl / MAX_YYY + 2 * Y_disp - 5, 2, 10);
                                        gg.setColor(Color.black);
                                        gg.drawRect((int) (Math.round(
                                                (((double) d.width - (double) 2 * X_disp)
                                                        * (((double) area.myEvents[w].hourStart
                                                                + (double) area.myEvents[w].minStart / 59)))
                                                        / (double) 24 + (double) X_disp)) - 1,
                                                (d.height - 3 * Y_disp) * ycl / MAX_YYY + 2 * Y_disp - 5, 2, 10);
                                    } else if (area.myEvents[w].whichShape == 4) { // rombo
                                        int t1[] = new int[4], t2[] = new int[4];
                                        t1[2] = t1[0] = (int) (Math.round(
                                                (((double) d.width - (double) 2 * X_disp)
                                                        * (((double) area.myEvents[w].hourStart
                                                                + (double) area.myEvents[w].minStart / 59)))
                                                        / (double) 24 + (double) X_disp));
                                        t1[3] = t1[2] - 5;
                                        t1[1] = t1[2] + 5;
                                        t2[0] = (d.height - 3 * Y_disp) * ycl / MAX_YYY + 2 * Y_disp - 5;
                                        t2[2] = t2[0] + 10;
                                        t2[1] = t2[3] = t2[0] + 5;
                                        gg.fillPolygon(t1, t2, 4);
                                        gg.setColor(Color.black);
                                        gg.drawPolygon(t1, t2, 4);
                                    }
                                } else if (area.myEvents[w].eventType == 1 && area.showPrintEvents.isSelected()) {
                                    // Printing events draw the icona_print image chosen by
                                    // whichColor, centred on the start time and on the class line.
                                    iconX = (int) (Math.round(
                                            (((double) d.width - (double) 2 * X_disp)
                                                    * (((double) area.myEvents[w].hourStart
                                                            + (double) area.myEvents[w].minStart / 59)))
                                                    / (double) 24 + (double) X_disp));
                                    iconY = (d.height - 3 * Y_disp) * ycl / MAX_YYY + 2 * Y_disp;
                                    gg.drawImage(area.sched.icona_print[area.myEvents[w].whichColor], iconX
                                            - area.sched.icona_print[area.myEvents[w].whichColor].getWidth(null) / 2,
                                            iconY - area.sched.icona_print[area.myEvents[w].whichColor].getHeight(null) / 2,
                                            area.sched.icona_print[area.myEvents[w].whichColor].getWidth(null),
                                            area.sched.icona_print[area.myEvents[w].whichColor].getHeight(null), null);
                                }
                            }
                    }
                }
                // Copies the finished buffer in one call, so the screen never shows a half-drawn
                // frame.
                grafa.drawImage(buffer, 0, 0, this);
                return;
            }
        }

        /**
         * Legend listing each distinct style among the current day's command events, one 14 px
         * line per style with its command description, in the order the styles first appear. calc
         * sizes the dialog and update draws it. Both skip an event when an earlier slot has the
         * same command, shape and colour, so they agree on the number of lines.
         */
        protected static class LegendaWin extends JDialog {
            public Image buffer;
            public Graphics gg;
            public int myYSize;
            private final DispArea area;

            public LegendaWin(DispArea area, Frame f, String dialogo, boolean modal) {
                super(f, dialogo, modal);
                this.area = area;
                myYSize = 0;
                // A saved position is used only if one was saved and it is neither past the
                // right-hand 200 px band nor below the screen. Otherwise the dialog goes to the
                // top-right corner at x = screen width - 200, y = 0.
                if ((area.sched.leg_x_def == -1 && area.sched.leg_y_def == -1)
                        || (area.sched.leg_x_def > area.sched.screenSize.width - 200)
                        || (area.sched.leg_y_def > area.sched.screenSize.height))
                    this.setLocation(area.sched.screenSize.width - 200, 0);
                else
                    this.setLocation(area.sched.leg_x_def, area.sched.leg_y_def);
            }

            public void calc() {
                int w, shift = 0;
                boolean found;
                for (int k = 0; k < area.myEventsNr; k++) {
                    found = false;
                    if (area.myEvents[k] != null && area.myEvents[k].eventType == 0) {
                        for (w = 0; w < k; w++)
                            if (area.myEvents[w] != null && area.myEvents[k].whichCmd == area.myEvents[w].whichCmd
                                    && area.myEvents[k].whichShape == area.myEvents[w].whichShape
                                    && area.myEvents[k].whichColor == area.myEvents[w].whichColor)
                                found = true;
                        if (found == false)
                            shift++;
                    }
                }
                // The height is 37 px plus 14 per line: three command events where two share
                // command, shape and colour give 2 lines and 37 + 28 = 65. The dialog is hidden
                // and shown again only when that height changes.
                if (myYSize != 37 + shift * 14) {
                    myYSize = 37 + shift * 14;
                    this.setVisible(false);
                    this.setSize(200, myYSize);
                    this.setVisible(true);
                }
            }

            public void paint(Graphics grf) {
                update(grf);
            }

            public void update(Graphics grf) {
                int t1[], t2[];
                if (gg == null) {
                    // The buffer is made once, 200 px taller than the legend height at first
                    // paint, so the legend can grow without recreating it.
                    buffer = this.createImage(200, myYSize + 200);
                    gg = buffer.getGraphics();
                }
                int w, shift = 0;
                boolean found;
                int ty;
                gg.setColor(Color.white);
                gg.fillRect(0, 0, this.getSize().width, this.getSize().height);
                for (int k = 0; k < area.myEventsNr; k++) {
                    found = false;
                    // The text baseline of line n is 41 + 14n, and the symbol is drawn 10 px above
                    // it near x = 10..20, so the first symbol's top is at y = 31.
                    ty = 37 + 4 + shift * 14;
                    if (area.myEvents[k] != null && area.myEvents[k].eventType == 0) {
                        for (w = 0; w < k; w++)
                            if (area.myEvents[w] != null && area.myEvents[k].whichCmd == area.myEvents[w].whichCmd
                                    && area.myEvents[k].whichShape == area.myEvents[w].whichShape
                                    && area.myEvents[k].whichColor == area.myEvents[w].whichColor)
                                found = true;
                        if (found == false) {
                            gg.setColor(Color.black);
                            // whichCmd indexes backref.allCommands here.
                            gg.drawString(area.sched.backref.allCommands[area.myEvents[k].whichCmd].desc, 25, ty);
                            gg.setColor(area.sched.decodeColor(area.myEvents[k].whichColor));
                            ty -= 10;
                            if (area.myEvents[k].whichShape == 0) { // circle
                                gg.fillOval(10, ty, 10, 10);
                                gg.setColor(Color.black);
                                gg.drawOval(10, ty, 10, 10);
                            } else if (area.myEvents[k].whichShape == 1) { // square
                                gg.fillRect(10, ty, 10, 10);
                                gg.setColor(Color.black);
                                gg.drawRect(10, ty, 10, 10);
                            } else if (area.myEvents[k].whichShape == 2) { // triangolo
                                t1 = new int[3];
                                t2 = new int[3];
                                t1[2] = 15;
                                t1[0] = t1[2] - 5;
                                t1[1] = t1[2] + 5;
                                t2[2] = ty;
                                t2[0] = t2[1] = t2[2] + 10;
                                gg.fillPolygon(t1, t2, 3);
                                gg.setColor(Color.black);
                                gg.drawPolygon(t1, t2, 3);
                            } else if (area.myEvents[k].whichShape == 3) { // rettangolo
                                gg.fillRect(15, ty, 2, 10);
                                gg.setColor(Color.black);
                                gg.drawRect(15, ty, 2, 10);
                            } else if (area.myEvents[k].whichShape == 4) { // rombo
                                t1 = new int[4];
                                t2 = new int[4];
                                t1[0] = 15;
                                t1[2] = 15;
                                t1[3] = t1[2] - 5;
                                t1[1] = t1[2] + 5;
                                t2[0] = ty;
                                t2[2] = t2[0] + 10;
                                t2[1] = t2[3] = t2[0] + 5;
                                gg.fillPolygon(t1, t2, 4);
                                gg.setColor(Color.black);
                                gg.drawPolygon(t1, t2, 4);
                            }
                            shift++;
                        }
                    }
                }
                grf.drawImage(buffer, 0, 0, this);
            }
        }

        /**
         * Same field checks as changedUpdate, but bad text is cleared at once. It also moves focus
         * from a two-character start minute to the end hour, and from a two-character end hour to
         * the end minute.
         */
        public void textValueChanged(TextEvent e) {
            int errors = 0;
            if (eventHour != null && e.getSource() == eventHour) {
                if (eventHour.getText().length() >= 1)
                    try {
                        int checking = Integer.parseInt(eventHour.getText());
                        if (checking < 0 || checking > 23) {
                            errors = 1;
                            eventHour.setText("");
                        }
                    } catch (Exception y) {
                        errors = 1;
                        eventHour.setText("");
                    }
                if (errors == 0)
                    if (eventHour.getText().length() == 2)
                        eventMin.requestFocus();
            }
            if (eventMin != null && e.getSource() == eventMin) {
                if (eventMin.getText().length() >= 1)
                    try {
                        int checking = Integer.parseInt(eventMin.getText());
                        if (checking < 0 || checking > 59)
                            eventMin.setText("");
                    } catch (Exception y) {
                        eventMin.setText("");
                    }
                if (eventMin.getText().length() == 2)
                    eventHour_end.requestFocus();
            }
            if (eventHour_end != null && e.getSource() == eventHour_end) {
                if (eventHour_end.getText().length() >= 1)
                    try {
                        int checking = Integer.parseInt(eventHour_end.getText());
                        if (checking < 0 || checking > 23)
                            eventHour_end.setText("");
                    } catch (Exception y) {
                        eventHour_end.setText("");
                    }
                if (eventHour_end.getText().length() == 2)
                    eventMin_end.requestFocus();
            }
            if (eventMin_end != null && e.getSource() == eventMin_end) {
                if (eventMin_end.getText().length() >= 1)
                    try {
                        int checking = Integer.parseInt(eventMin_end.getText());
                        if (checking < 0 || checking > 59)
                            eventMin_end.setText("");
                    } catch (Exception y) {
                        eventMin_end.setText("");
                    }
            }
        }

        /**
         * Builds the window for slot myindex of sched.dispAreas. All class rows start at -3636,
         * and the menus are built with edit items disabled when the matching sched flag is false.
         * The day menu lists every non-null day in slot order, and the new-day dialog and the
         * hidden legend are created. The edit flags and giornate must be set before this runs,
         * since menu enabling and the day menu are decided only here.
         */
        public DispArea(Sched s, int myindex) {
            super();
            sched = s;
            this.eventDragging = false;
            this.myDrawArea = new DrawArea(this);
            this.cl_ypos = new int[MAX_CLASSES];
            this.myEvents = new Event[MAX_EVENTS];
            this.myEventsNr = 0;
            this.opermenu = new JPopupMenu();
            this.infomenu = new JPopupMenu();
            this.infomenuWhich = -1;
            this.infomenupnt = 0;
            this.infomenuArray = new int[MAX_EVENTS];
            this.eventOnOper = -1;
            this.classWhich = -1;
            this.mb = new JMenuBar();
            this.newDayName = new JTextField(20);
            this.newDayYearly = new JCheckBox("Yearly", false);
            this.modifyEvent = false;
            this.setOld = false;
            this.wCmd = 0;
            this.doingNew = false;
            this.editingSTE = false;
            this.editingSTEwhich = -1;
            this.cboxes_id = new int[MAX_CMDS];
            this.total_cmd = 0;
            this.isStart = false;
            this.setResizable(false);
            this.myIndex = myindex;
            for (int j = 0; j < MAX_CLASSES; j++)
                this.cl_ypos[j] = -3636;
            this.getContentPane().add(opermenu);
            this.getContentPane().add(infomenu);
            // The title uses langStrings[674] until a GIO- or a day action sets myTitle from a
            // day's desc.
            myTitle = sched.backref.langStrings[674];
            this.setTitle(sched.backref.langStrings[675] + " " + myTitle);
            fileMenu = new JMenu(sched.backref.langStrings[677]);
            tools = new JMenu(sched.backref.langStrings[678]);
            eventMenu = new JMenu(sched.backref.langStrings[679]);
            daysEditMenu = new JMenu(sched.backref.langStrings[680]);
            daysMenu = new JMenu(sched.backref.langStrings[681]);
            winMenu = new JMenu(sched.backref.langStrings[682]);
            JMenuItem wMI = new JMenuItem(sched.backref.langStrings[729] + " " + sched.backref.langStrings[727]);
            wMI.setActionCommand("addSTE");
            if (sched.canEditMostly == false) {
                wMI.setEnabled(false);
            }
            wMI.addActionListener(this);
            eventMenu.add(wMI);
            wMI = new JMenuItem(sched.backref.langStrings[650] + " " + sched.backref.langStrings[727]);
            wMI.setActionCommand("editSTE");
            if (sched.canEditMostly == false) {
                wMI.setEnabled(false);
            }
            wMI.addActionListener(this);
            eventMenu.add(wMI);
            eventMenu.addSeparator();
            wMI = new JMenuItem(sched.backref.langStrings[683]);
            wMI.setActionCommand("addEvent");
            if (sched.canEditMostly == false) {
                wMI.setEnabled(false);
            }
            wMI.addActionListener(this);
            eventMenu.add(wMI);
            wMI = new JMenuItem(sched.backref.langStrings[684]);
            wMI.setActionCommand("exitAll");
            wMI.addActionListener(this);
            fileMenu.add(wMI);
            wMI = new JMenuItem(sched.backref.langStrings[685]);
            wMI.setActionCommand("calOpen");
            wMI.addActionListener(this);
            winMenu.add(wMI);
            wMI = new JMenuItem(sched.backref.langStrings[626]);
            wMI.setActionCommand("logOpen");
            wMI.addActionListener(this);
            winMenu.add(wMI);
            showCmdEvents = new JCheckBoxMenuItem(sched.backref.langStrings[686], true);
            showPrintEvents = new JCheckBoxMenuItem(sched.backref.langStrings[687], true);
            wMI = new JMenuItem(sched.backref.langStrings[650]);
            wMI.setActionCommand("editEvent");
            wMI.addActionListener(this);
            if (sched.canEditEvents == false) {
                wMI.setEnabled(false);
            }
            opermenu.add(wMI);
            wMI = new JMenuItem(sched.backref.langStrings[548]);
            wMI.setActionCommand("delEventCheck");
            wMI.addActionListener(this);
            if (sched.canEditMostly == false) {
                wMI.setEnabled(false);
            }
            opermenu.add(wMI);
            wMI = new JMenuItem(sched.backref.langStrings[688]);
            wMI.setActionCommand("modGiorno");
            wMI.addActionListener(this);
            if (sched.canEditMostly == false) {
                wMI.setEnabled(false);
            }
            daysEditMenu.add(wMI);
            wMI = new JMenuItem(sched.backref.langStrings[689]);
            wMI.setActionCommand("newGiorno");
            wMI.addActionListener(this);
            if (sched.canEditMostly == false) {
                wMI.setEnabled(false);
            }
            daysEditMenu.add(wMI);
            wMI = new JMenuItem(sched.backref.langStrings[690]);
            wMI.setActionCommand("calOpen");
            wMI.addActionListener(this);
            if (sched.canEditMostly == false) {
                wMI.setEnabled(false);
            }
            daysEditMenu.add(wMI);
            wMI = new JMenuItem(sched.backref.langStrings[691]);
            wMI.setActionCommand("delDay");
            wMI.addActionListener(this);
            if (sched.canEditMostly == false) {
                wMI.setEnabled(false);
            }
            daysEditMenu.add(wMI);
            // The day menu has items only for non-null days, in slot order, so a day's item
            // position is the number of non-null days before its slot; newGOK and oKdelDay count
            // positions this way.
            for (int k = 0; k <= sched.giornateNr; k++)
                if (sched.giornate[k] != null) {
                    wMI = new JMenuItem(sched.giornate[k].desc);
                    wMI.setActionCommand("GIO-" + k);
                    wMI.addActionListener(this);
                    daysMenu.add(wMI);
                }
            mb.add(fileMenu);
            mb.add(eventMenu);
            mb.add(daysEditMenu);
            mb.add(winMenu);
            mb.add(daysMenu);
            this.setJMenuBar(mb);
            this.setSize(sched.screenSize.width, sched.screenSize.height);
            // Modal dialog for naming a day. newGiorno and modGiorno fill it and show it, and
            // newGOK or newGCANC close it.
            newDayJDialog = new JDialog(sched.mF, sched.backref.langStrings[692], true);
            newDayJDialog.getContentPane().setLayout(new GridLayout(0, 1));
            newDayJDialog.setBounds(sched.screenSize.width / 2 - 100, sched.screenSize.height / 2 - 70, 200, 140);
            newDayJDialog.setBackground(sched.blu_scuro);
            newDayJDialog.getContentPane().setBackground(sched.blu_scuro);
            newDayJDialog.setForeground(Color.black);
            JPanel tpanel = new JPanel();
            tpanel.setBackground(sched.blu_scuro);
            tpanel.setLayout(new GridLayout(1, 0, 0, 0));
            JLabel wL = new JLabel(sched.backref.langStrings[693]);
            wL.setForeground(Color.black);
            tpanel.add(wL);
            tpanel.add(newDayName);
            newDayName.setForeground(Color.black);
            newDayJDialog.getContentPane().add(tpanel);
            newDayColor = new JComboBox();
            // Colour choices in list order. newGOK passes the selected index straight to
            // decodeColor, so item i stands for colour code i, 0..10.
            newDayColor.addItem(sched.backref.langStrings[632]);
            newDayColor.addItem(sched.backref.langStrings[633]);
            newDayColor.addItem(sched.backref.langStrings[634]);
            newDayColor.addItem(sched.backref.langStrings[635]);
            newDayColor.addItem(sched.backref.langStrings[636]);
            newDayColor.addItem(sched.backref.langStrings[637]);
            newDayColor.addItem(sched.backref.langStrings[638]);
            newDayColor.addItem(sched.backref.langStrings[639]);
            newDayColor.addItem(sched.backref.langStrings[640]);
            newDayColor.addItem(sched.backref.langStrings[641]);
            newDayColor.addItem(sched.backref.langStrings[642]);
            newDayColor.setForeground(Color.black);
            tpanel = new JPanel();
            tpanel.setBackground(sched.blu_scuro);
            tpanel.setLayout(new GridLayout(1, 0, 0, 0));
            tpanel.add(new JLabel(sched.backref.langStrings[694]));
            tpanel.add(newDayColor);
            newDayJDialog.getContentPane().add(tpanel);
            tpanel = new JPanel();
            tpanel.setBackground(sched.blu_scuro);
            tpanel.setLayout(new GridLayout(1, 0, 0, 0));
            JPanel tpanel_tmp = new JPanel();
            tpanel_tmp.setBackground(sched.blu_scuro);
            tpanel.add(tpanel_tmp);
            newDayYearly.setBackground(sched.blu_scuro);
            tpanel.add(newDayYearly);
            newDayJDialog.getContentPane().add(tpanel);
            tpanel = new JPanel();
            tpanel.setBackground(sched.blu_scuro);
            tpanel.setLayout(new GridLayout(1, 0, 0, 0));
            createbutton = new JButton(sched.backref.langStrings[570]);
            createbutton.setForeground(Color.black);
            createbutton.setBackground(sched.blu_scuro);
            createbutton.setActionCommand("newGOK");
            createbutton.addActionListener(this);
            tpanel.add(createbutton);
            JButton wb = new JButton(sched.backref.langStrings[515]);
            wb.setForeground(Color.black);
            wb.setBackground(sched.blu_scuro);
            wb.setActionCommand("newGCANC");
            wb.addActionListener(this);
            tpanel.add(wb);
            newDayJDialog.getContentPane().add(tpanel);
            this.getContentPane().add(myDrawArea);
            this.addWindowListener(this);
            // The legend is created hidden; showLeg sizes it and shows it.
            legendaWin = new LegendaWin(this, this, sched.backref.langStrings[695], false);
        }

        /**
         * Dispatches on the action command of menus, buttons and popup items. Several commands
         * re-enter this method with a synthetic ActionEvent to reuse another branch, mostly "GIO-"
         * with the current day to store the working list.
         */
        public void actionPerformed(ActionEvent e) { // azioni dei menu e
                                                     // dei bottoni della
                                                     // finestra del grafico
            int k;
            // EX-<slot> comes from an info menu item: the event is remembered and the operations
            // menu opens at the spot saved by mouseClicked.
            if (e.getActionCommand().startsWith("EX-")) {
                eventOnOper = Integer.parseInt(e.getActionCommand().substring(3));
                opermenu.show(this, sched.currx, sched.curry);
            } else if (e.getActionCommand().startsWith("GIO-")) {
                // Switching days first stores the working list into the current day as fresh
                // copies, then loads the target day's slots. The loaded slots are the stored day's
                // own Event objects, so in-place edits such as a marker drag also change that day
                // until the next switch replaces it. Sending GIO- with the current day just stores
                // and reloads it.
                int targetDay = Integer.parseInt(e.getActionCommand().substring(4));
                sched.giornate[sched.giornateCurrent] = sched.new Giornata(sched.giornate[sched.giornateCurrent].desc,
                        myEvents, myEventsNr, sched.encodeColor(sched.giornate[sched.giornateCurrent].myColor),
                        sched.giornate[sched.giornateCurrent].isYearly);
                sched.giornateCurrent = targetDay;
                for (k = 0; k < MAX_EVENTS; k++)
                    myEvents[k] = sched.giornate[sched.giornateCurrent].myEvents[k];
                myEventsNr = sched.giornate[sched.giornateCurrent].myEventsNr;
                myTitle = sched.giornate[sched.giornateCurrent].desc;
                this.setTitle(sched.backref.langStrings[675] + " " + myTitle);
                this.repaint();
                // The legend is refreshed only while it shows, since its lines depend on the day's
                // events.
                if (legendaWin != null && legendaWin.isVisible()) {
                    legendaWin.calc();
                    legendaWin.repaint();
                }
            } else if (e.getActionCommand() == "exitAll") {
                // Stores the working list first, so no edit is lost, then hides the window through
                // windowClosing.
                actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                        "GIO-" + sched.giornateCurrent));
                windowClosing(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            } else if (e.getActionCommand() == "justExit") {
                // Hides window 0, and hides and drops both the legend and any warning dialog.
                sched.dispAreas[0].setVisible(false);
                if (legendaWin != null) {
                    legendaWin.setVisible(false);
                    legendaWin = null;
                }
                if (sched.warnJDialog != null) {
                    sched.warnJDialog.setVisible(false);
                    sched.warnJDialog = null;
                }
            } else if (e.getActionCommand() == "deleteSTE") {
                if (this.eventJDialog != null && this.eventJDialog.isVisible() == true)
                    this.eventJDialog.setVisible(false);
                // Turns the combo position into a class slot by counting non-null slots. With
                // devClasses = {A, null, B} and B selected at position 1, the loop ends with
                // whatclass = 3, and the decrement gives slot 2.
                int whatclass = 0, whatclass2 = 0;
                for (k = 0; whatclass2 <= sched.classesList_2.getSelectedIndex() && k < sched.classesnr; k++) {
                    whatclass++;
                    if (sched.devClasses[k] != null)
                        whatclass2++;
                }
                whatclass--;
                // As delClassOk: the row goes back to -3636 and the class's events are nulled, in
                // every area and in the stored days too.
                sched.devClasses[whatclass] = null;
                for (k = 0; k < sched.areasnr; k++)
                    if (sched.dispAreas[k] != null) {
                        sched.dispAreas[k].cl_ypos[whatclass] = -3636;
                        for (int w = 0; w < sched.dispAreas[k].myEventsNr; w++)
                            if (sched.dispAreas[k].myEvents[w] != null
                                    && sched.dispAreas[k].myEvents[w].whichClass == whatclass)
                                sched.dispAreas[k].myEvents[w] = null;
                    }
                for (k = 0; k <= sched.giornateNr; k++)
                    if (sched.giornate[k] != null)
                        for (int w = 0; w < sched.giornate[k].myEventsNr; w++)
                            if (sched.giornate[k].myEvents[w] != null
                                    && sched.giornate[k].myEvents[w].whichClass == whatclass)
                                sched.giornate[k].myEvents[w] = null;
                // The same position k is removed from both combos, since they list the same
                // classes in the same order.
                k = sched.classesList_2.getSelectedIndex();
                sched.classesList_2.removeItemAt(k);
                sched.classesList.removeItemAt(k);
                // Legends are recalculated because the removed events may have been the only users
                // of some style.
                for (k = 0; k < sched.areasnr; k++)
                    if (sched.dispAreas[k] != null) {
                        sched.dispAreas[k].repaint();
                        if (sched.dispAreas[k].legendaWin != null && sched.dispAreas[k].legendaWin.isVisible() == true)
                            sched.dispAreas[k].legendaWin.calc();
                    }
                sched.has_changed = true;
            } else if (e.getActionCommand() == "GOeditSTE") {
                if (this.eventJDialog != null && this.eventJDialog.isVisible() == true)
                    this.eventJDialog.setVisible(false);
                // editingSTE with the mapped slot makes the addSTE dialog start with that class's
                // name and makes checkSTE replace the slot.
                editingSTE = true;
                int whatclass = 0, whatclass2 = 0;
                for (k = 0; whatclass2 <= sched.classesList_2.getSelectedIndex() && k < sched.classesnr; k++) {
                    whatclass++;
                    if (sched.devClasses[k] != null)
                        whatclass2++;
                }
                editingSTEwhich = whatclass - 1;
                actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "addSTE"));
            } else if (e.getActionCommand() == "editSTE") {
                this.eventJDialog = new JDialog(this, sched.backref.langStrings[727], false);
                this.eventJDialog.setBackground(sched.blu_scuro);
                this.eventJDialog.getContentPane().setBackground(sched.blu_scuro);
                this.eventJDialog.setForeground(Color.black);
                this.eventJDialog.setFont(sched.appFont);
                JPanel tpanel = new JPanel();
                tpanel.setBackground(sched.blu_scuro);
                tpanel.add(new JLabel("STE:"));
                // Adding classesList_2 here takes it out of the log window's panel, since a Swing
                // component has only one parent; logOpen puts it back.
                tpanel.add(sched.classesList_2);
                JButton wb = new JButton(sched.backref.langStrings[650]);
                wb.setForeground(Color.black);
                wb.setBackground(sched.blu_scuro);
                wb.setActionCommand("GOeditSTE");
                wb.addActionListener(this);
                tpanel.add(wb);
                wb = new JButton(sched.backref.langStrings[548]);
                wb.setForeground(Color.black);
                wb.setBackground(sched.blu_scuro);
                wb.setActionCommand("deleteSTE");
                wb.addActionListener(this);
                tpanel.add(wb);
                wb = new JButton(sched.backref.langStrings[516]);
                wb.setForeground(Color.black);
                wb.setBackground(sched.blu_scuro);
                wb.setActionCommand("closeSTE");
                wb.addActionListener(this);
                tpanel.add(wb);
                this.eventJDialog.getContentPane().add(tpanel);
                this.eventJDialog.setBounds(sched.screenSize.width / 2 - 235, sched.screenSize.height / 2 - 45, 470, 90);
                this.eventJDialog.setResizable(false);
                this.eventJDialog.setVisible(true);
            } else if (e.getActionCommand() == "addSTE") {
                this.eventJDialog = new JDialog(this, sched.backref.langStrings[727], false);
                this.eventJDialog.setBackground(sched.blu_scuro);
                this.eventJDialog.getContentPane().setBackground(sched.blu_scuro);
                this.eventJDialog.setForeground(Color.black);
                this.eventJDialog.setFont(sched.appFont);
                this.eventJDialog.getContentPane().add(new JLabel(
                        sched.backref.langStrings[727] + " " + sched.backref.langStrings[730]));
                eventName = new JTextField(20);
                if (editingSTE)
                    eventName.setText(sched.devClasses[editingSTEwhich].className);
                JPanel tpanel = new JPanel();
                tpanel.setBackground(sched.blu_scuro);
                tpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                tpanel.add(eventName);
                this.eventJDialog.getContentPane().add(tpanel);
                JButton wb = new JButton(sched.backref.langStrings[696]);
                wb.setForeground(Color.black);
                wb.setBackground(sched.blu_scuro);
                wb.setActionCommand("checkSTE");
                wb.addActionListener(this);
                this.eventJDialog.getContentPane().add(wb);
                wb = new JButton(sched.backref.langStrings[516]);
                wb.setForeground(Color.black);
                wb.setBackground(sched.blu_scuro);
                wb.setActionCommand("closeSTE");
                wb.addActionListener(this);
                this.eventJDialog.getContentPane().add(wb);
                this.eventJDialog.getContentPane().setLayout(new GridLayout(0, 2, 0, 0));
                this.eventJDialog.setBounds(sched.screenSize.width / 2 - 235, sched.screenSize.height / 2 - 50, 470, 100);
                this.eventJDialog.setResizable(false);
                this.eventJDialog.setVisible(true);
            } else if (e.getActionCommand() == "checkSTE") {
                if (this.eventJDialog != null && this.eventJDialog.isVisible() == true)
                    this.eventJDialog.setVisible(false);
                // Editing replaces the slot with a new class that has no devices (null array,
                // count 0) and renames the entry at the selected position of both combos. Adding
                // appends the name to both combos and fills the next slot. Either way the slot
                // number stays, so existing events and rows still match.
                if (editingSTE && editingSTEwhich != -1) { // editing
                    sched.devClasses[editingSTEwhich] = sched.new DispClass(eventName.getText(), null, 0);
                    k = sched.classesList_2.getSelectedIndex();
                    sched.classesList.removeItemAt(k);
                    sched.classesList.insertItemAt(sched.devClasses[editingSTEwhich].className, k);
                    sched.classesList_2.removeItemAt(k);
                    sched.classesList_2.insertItemAt(sched.devClasses[editingSTEwhich].className, k);
                } else {
                    sched.classesList.addItem(eventName.getText());
                    sched.classesList_2.addItem(eventName.getText());
                    sched.devClasses[sched.classesnr++] = sched.new DispClass(eventName.getText(), null, 0);
                }
                sched.editingWhichIndex = 0;
                editingSTEwhich = -1;
                editingSTE = false;
                for (k = 0; k < sched.areasnr; k++)
                    if (sched.dispAreas[k] != null)
                        sched.dispAreas[k].repaint();
                sched.has_changed = true;
            } else if (e.getActionCommand() == "closeSTE") {
                if (this.eventJDialog != null && this.eventJDialog.isVisible() == true)
                    this.eventJDialog.setVisible(false);
            } else if (e.getActionCommand() == "logOpen") {
                // The class list is shared with the STE dialog, which takes it over; it goes back
                // to its cell (column 1, row 2) of the log window.
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridx = 1;
                gbc.gridy = 2;
                ((JPanel) sched.logWindow.getContentPane().getComponent(0)).add(sched.classesList_2, gbc);
                sched.logWindow.setVisible(true);
            } else if (e.getActionCommand() == "calOpen") {
                // Recalculates the calendar legend before centring the 310 x 400 calendar and
                // showing it.
                sched.calendario.legendaWin.recalc();
                sched.calendario.setBounds(sched.screenSize.width / 2 - 155, sched.screenSize.height / 2 - 200, 310, 400);
                sched.calendario.setVisible(true);
            } else if (e.getActionCommand() == "newGiorno") {
                doingNew = true;
                // The dialog keeps the last name, colour and yearly values entered; only the
                // button text changes.
                createbutton.setText("Create");
                newDayYearly.setEnabled(true);
                newDayJDialog.setVisible(true);
            } else if (e.getActionCommand() == "modGiorno") {
                doingNew = false;
                createbutton.setText(sched.backref.langStrings[608]);
                newDayName.setText(sched.giornate[sched.giornateCurrent].desc);
                newDayColor.setSelectedIndex(sched.encodeColor(sched.giornate[sched.giornateCurrent].myColor));
                if (sched.giornate[sched.giornateCurrent].isYearly)
                    newDayYearly.setSelected(true);
                else
                    newDayYearly.setSelected(false);
                // Yearly can be chosen only when a day is created.
                newDayYearly.setEnabled(false);
                newDayJDialog.setVisible(true);
            } else if (e.getActionCommand() == "newGOK") {
                JMenuItem wMI;
                // A new day first stores the working list into the current day. It then takes the
                // slot after giornateNr with its own copy of the same list, so it starts with the
                // current day's events. The working list is not reloaded, since it already holds
                // those values, and the new day becomes current. Its menu item goes at the count
                // of non-null days before its slot: position 2 for slot 3 when slot 1 is null.
                if (doingNew == true) {
                    sched.giornate[sched.giornateCurrent] = sched.new Giornata(
                            sched.giornate[sched.giornateCurrent].desc, myEvents, myEventsNr,
                            sched.encodeColor(sched.giornate[sched.giornateCurrent].myColor),
                            sched.giornate[sched.giornateCurrent].isYearly);
                    sched.giornateNr++;
                    sched.giornate[sched.giornateNr] = sched.new Giornata(newDayName.getText(), myEvents, myEventsNr,
                            newDayColor.getSelectedIndex(), newDayYearly.isSelected());
                    sched.calendario.legendaWin.recalc();
                    sched.calendario.legendaWin.repaint();
                    wMI = new JMenuItem(newDayName.getText());
                    wMI.setActionCommand("GIO-" + sched.giornateNr);
                    wMI.addActionListener(this);
                    int shift = 0;
                    sched.giornateCurrent = sched.giornateNr;
                    for (k = 0; k < sched.giornateCurrent; k++)
                        if (sched.giornate[k] != null)
                            shift++;
                    daysMenu.insert(wMI, shift);
                    myTitle = sched.giornate[sched.giornateCurrent].desc;
                    this.setTitle("Day: " + myTitle);
                } else {
                    // Renaming changes the current day in place and swaps its menu item at the
                    // same position; its events are untouched.
                    sched.giornate[sched.giornateCurrent].desc = newDayName.getText();
                    sched.giornate[sched.giornateCurrent].myColor = sched.decodeColor(newDayColor.getSelectedIndex());
                    sched.giornate[sched.giornateCurrent].isYearly = newDayYearly.isSelected();
                    myTitle = sched.giornate[sched.giornateCurrent].desc;
                    this.setTitle(sched.backref.langStrings[675] + " " + myTitle);
                    wMI = new JMenuItem(newDayName.getText());
                    wMI.setActionCommand("GIO-" + sched.giornateCurrent);
                    wMI.addActionListener(this);
                    int shift = 0;
                    for (k = 0; k < sched.giornateCurrent; k++)
                        if (sched.giornate[k] != null)
                            shift++;
                    daysMenu.remove(shift);
                    daysMenu.insert(wMI, shift);
                    sched.calendario.legendaWin.recalc();
                    sched.calendario.legendaWin.repaint();
                }
                newDayJDialog.setVisible(false);
                sched.has_changed = true;
            } else if (e.getActionCommand() == "newGCANC") {
                newDayJDialog.setVisible(false);
            } else if (e.getActionCommand() == "delDay") {
                // Day 0 is the base day and cannot be deleted, so its warning offers only a cancel
                // button.
                if (sched.giornateCurrent == 0) {
                    sched.warnJDialog = new JDialog(this, "Warning", true);
                    sched.warnJDialog.setBackground(sched.blu_scuro);
                    sched.warnJDialog.getContentPane().setBackground(sched.blu_scuro);
                    sched.warnJDialog.setForeground(Color.black);
                    sched.warnJDialog.getContentPane().setLayout(new GridLayout(0, 1));
                    sched.warnJDialog.getContentPane().add(new JLabel(sched.backref.langStrings[697],
                            SwingConstants.CENTER));
                    JPanel tpanel = new JPanel();
                    tpanel.setBackground(sched.blu_scuro);
                    JButton wb = new JButton(sched.backref.langStrings[515]);
                    wb.setForeground(Color.black);
                    wb.setBackground(sched.blu_scuro);
                    wb.setActionCommand("CANCdelDay");
                    wb.addActionListener(this);
                    tpanel.add(wb);
                    sched.warnJDialog.getContentPane().add(tpanel);
                    sched.warnJDialog.setBounds(sched.screenSize.width / 2 - 200, sched.screenSize.height / 2 - 110 / 2,
                            400, 110);
                    sched.warnJDialog.setVisible(true);
                } else {
                    sched.warnJDialog = new JDialog(this, sched.backref.langStrings[512], true);
                    sched.warnJDialog.setBackground(sched.blu_scuro);
                    sched.warnJDialog.getContentPane().setBackground(sched.blu_scuro);
                    sched.warnJDialog.setForeground(Color.black);
                    sched.warnJDialog.getContentPane().setLayout(new GridLayout(0, 1));
                    sched.warnJDialog.getContentPane()
                            .add(new JLabel(sched.backref.langStrings[697] + " "
                                    + sched.giornate[sched.giornateCurrent].desc + " "
                                    + sched.backref.langStrings[698], SwingConstants.CENTER));
                    sched.warnJDialog.getContentPane().add(new JLabel(sched.backref.langStrings[699],
                            SwingConstants.CENTER));
                    JPanel tpanel = new JPanel();
                    tpanel.setBackground(sched.blu_scuro);
                    JButton wb = new JButton(sched.backref.langStrings[548]);
                    wb.setForeground(Color.black);
                    wb.setBackground(sched.blu_scuro);
                    wb.setActionCommand("oKdelDay");
                    wb.addActionListener(this);
                    tpanel.add(wb);
                    wb = new JButton(sched.backref.langStrings[515]);
                    wb.setForeground(Color.black);
                    wb.setBackground(sched.blu_scuro);
                    wb.setActionCommand("CANCdelDay");
                    wb.addActionListener(this);
                    tpanel.add(wb);
                    sched.warnJDialog.getContentPane().add(tpanel);
                    sched.warnJDialog.setBounds(sched.screenSize.width / 2 - 200, sched.screenSize.height / 2 - 140 / 2,
                            400, 140);
                    sched.warnJDialog.setVisible(true);
                }
            } else if (e.getActionCommand() == "oKdelDay") {
                sched.warnJDialog.setVisible(false);
                // Calendar links to the deleted day are cleared: the seven periodics entries
                // pointing at it go back to day 0, and the nonperiodics entries pointing at it are
                // removed.
                for (k = 0; k < 7; k++)
                    if (sched.calendario.periodics[k].dayRef == sched.giornateCurrent)
                        sched.calendario.periodics[k].dayRef = 0;
                String tmp_st = "";
                if (!sched.calendario.nonperiodics.isEmpty()) {
                    Enumeration en = sched.calendario.nonperiodics.keys();
                    while (en.hasMoreElements()) {
                        tmp_st = (String) en.nextElement();
                        if (((CalDay) sched.calendario.nonperiodics.get(tmp_st)).dayRef == sched.giornateCurrent)
                            sched.calendario.nonperiodics.remove(tmp_st);
                    }
                }
                // init_month runs before the legend update and the repaint, so both show the
                // updated links.
                sched.calendario.init_month();
                sched.calendario.legendaWin.recalc();
                if (sched.calendario.isVisible() == true) {
                    sched.calendario.legendaWin.repaint();
                    sched.calendario.repaint();
                }
                int shift = 0;
                for (k = 0; k < sched.giornateCurrent; k++)
                    if (sched.giornate[k] != null)
                        shift++;
                daysMenu.remove(shift);
                // The working list is not stored first, so edits of the deleted day are dropped,
                // and day 0's events are loaded in their place. giornateNr is not lowered, so
                // later days keep their slot numbers.
                sched.giornate[sched.giornateCurrent] = null;
                sched.giornateCurrent = 0;
                for (k = 0; k < MAX_EVENTS; k++)
                    myEvents[k] = sched.giornate[sched.giornateCurrent].myEvents[k];
                myEventsNr = sched.giornate[sched.giornateCurrent].myEventsNr;
                myTitle = sched.giornate[sched.giornateCurrent].desc;
                this.setTitle(sched.backref.langStrings[675] + " " + myTitle);
                this.repaint();
                legendaWin.calc();
                legendaWin.repaint();
                sched.has_changed = true;
            } else if (e.getActionCommand() == "CANCdelDay") {
                sched.warnJDialog.setVisible(false);
            } else if (e.getActionCommand() == "editClass") {
                sched.classesListWin.setVisible(true);
            } else if (e.getActionCommand() == "addEvent") {
                // Builds a new non-modal event dialog each time with the class combo, the start
                // hour and minute, and the end hour and minute. On day 0 it adds a checkbox that
                // applies the change to days 1..giornateNr too. This window listens to the
                // documents of the time fields, so changedUpdate checks typing.
                sched.eventType = 0;
                if (this.eventJDialog != null)
                    this.eventJDialog.setVisible(false);
                this.eventJDialog = new JDialog(this, sched.backref.langStrings[727], false);
                this.eventJDialog.setBackground(sched.blu_scuro);
                this.eventJDialog.getContentPane().setBackground(sched.blu_scuro);
                this.eventJDialog.setForeground(Color.black);
                this.eventJDialog.setFont(sched.appFont);
                this.eventJDialog.getContentPane().add(new JLabel(sched.backref.langStrings[727] + ":"));
                eventName = new JTextField(20);
                JPanel tpanel = new JPanel();
                tpanel.setBackground(sched.blu_scuro);
                tpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                tpanel.add(sched.classesList);
                this.eventJDialog.getContentPane().add(tpanel);
                this.eventHour = new JTextField(2);
                this.eventHour.setForeground(Color.black);
                this.eventHour.getDocument().addDocumentListener(this);
                this.eventMin = new JTextField(2);
                this.eventMin.getDocument().addDocumentListener(this);
                this.eventJDialog.getContentPane().add(new JLabel(sched.backref.langStrings[701]));
                tpanel = new JPanel();
                tpanel.setBackground(sched.blu_scuro);
                tpanel.add(eventHour);
                tpanel.add(eventMin);
                tpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                this.eventJDialog.getContentPane().add(tpanel);
                this.eventHour_end = new JTextField(2);
                this.eventHour_end.setForeground(Color.black);
                this.eventHour_end.getDocument().addDocumentListener(this);
                this.eventMin_end = new JTextField(2);
                this.eventMin_end.getDocument().addDocumentListener(this);
                this.eventJDialog.getContentPane().add(new JLabel(sched.backref.langStrings[702]));
                tpanel = new JPanel();
                tpanel.setBackground(sched.blu_scuro);
                tpanel.add(eventHour_end);
                tpanel.add(eventMin_end);
                tpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                this.eventJDialog.getContentPane().add(tpanel);
                // The all-days checkbox exists only on day 0 and is kept in sched.eventAllDay,
                // which okEvent reads only when the current day is 0.
                if (sched.giornateCurrent == 0) {
                    if (modifyEvent)
                        sched.eventAllDay = new JCheckBox("Modify STE for All Days", false);
                    else
                        sched.eventAllDay = new JCheckBox("Add STE to All Days", false);
                    sched.eventAllDay.setForeground(Color.black);
                    sched.eventAllDay.setBackground(sched.blu_scuro);
                    sched.eventAllDay.setSelected(false);
                    tpanel = new JPanel();
                    tpanel.setBackground(sched.blu_scuro);
                    this.eventJDialog.getContentPane().add(tpanel);
                    tpanel = new JPanel();
                    tpanel.setBackground(sched.blu_scuro);
                    tpanel.add(sched.eventAllDay);
                    this.eventJDialog.getContentPane().add(tpanel);
                }
                JButton wb = new JButton(sched.backref.langStrings[696]);
                wb.setForeground(Color.black);
                wb.setBackground(sched.blu_scuro);
                wb.setActionCommand("checkEvent");
                wb.addActionListener(this);
                this.eventJDialog.getContentPane().add(wb);
                wb = new JButton(sched.backref.langStrings[516]);
                wb.setForeground(Color.black);
                wb.setBackground(sched.blu_scuro);
                wb.setActionCommand("closeEvent");
                wb.addActionListener(this);
                this.eventJDialog.getContentPane().add(wb);
                this.eventJDialog.getContentPane().setLayout(new GridLayout(0, 2, 0, 0));
                // Day 0's dialog is 34 px taller, for the extra row.
                if (sched.giornateCurrent == 0)
                    this.eventJDialog.setBounds(sched.screenSize.width / 2 - 235, sched.screenSize.height / 2 - 99, 470,
                            198);
                else
                    this.eventJDialog.setBounds(sched.screenSize.width / 2 - 235, sched.screenSize.height / 2 - 82, 470,
                            164);
                this.eventJDialog.setResizable(false);
                if (sched.addAlsoEvent) {
                    sched.addAlsoEvent = false;
                }
                // Editing pre-fills the dialog from eventOnOper. The class position is the count
                // of non-null slots before the event's class, the inverse of the mapping in
                // okEvent: class slot 2 with slot 1 empty gives position 1. Times are padded to
                // two digits, so 7 shows as "07". An end hour of 36 leaves both end fields empty.
                if (modifyEvent) {
                    int h = 0;
                    for (k = 0; k < myEvents[eventOnOper].whichClass
                            && k < sched.classesnr; k++)
                        if (sched.devClasses[k] != null)
                            h++;
                    sched.classesList.setSelectedIndex(h);
                    eventMin.setText(String.valueOf(myEvents[eventOnOper].minStart));
                    eventHour.setText(String.valueOf(myEvents[eventOnOper].hourStart));
                    if (eventMin.getText().length() < 2)
                        eventMin.setText("0" + eventMin.getText());
                    if (eventHour.getText().length() < 2)
                        eventHour.setText("0" + eventHour.getText());
                    if (myEvents[eventOnOper].hourEnd == 36) {
                        eventMin_end.setText("");
                        eventHour_end.setText("");
                    } else {
                        eventMin_end.setText(String.valueOf(myEvents[eventOnOper].minEnd));
                        eventHour_end.setText(String.valueOf(myEvents[eventOnOper].hourEnd));
                        if (eventMin_end.getText().length() < 2)
                            eventMin_end.setText("0" + eventMin_end.getText());
                        if (eventHour_end.getText().length() < 2)
                            eventHour_end.setText("0" + eventHour_end.getText());
                    }
                    eventName.setText(sched.devClasses[myEvents[eventOnOper].whichClass].className);
                }
                this.eventJDialog.setVisible(true);
            } else if (e.getActionCommand() == "checkEvent") {
                actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "okEvent"));
            } else if (e.getActionCommand() == "backEvent") {
                sched.warnJDialog.setVisible(false);
            } else if (e.getActionCommand() == "okEvent") {
                if (sched.warnJDialog != null)
                    sched.warnJDialog.setVisible(false);
                // okis needs a start hour in 0..23 and start minutes in 0..59. A bad start opens
                // errWindow and changes no event.
                boolean okis = true;
                try {
                    int startHour = Integer.parseInt(eventHour.getText());
                    int startMin = Integer.parseInt(eventMin.getText());
                    if (startHour < 0 || startHour > 23)
                        okis = false;
                    if (startMin < 0 || startMin > 59)
                        okis = false;
                } catch (Exception y) {
                    okis = false;
                }
                // If either end field is empty or not a number, both become 36, the no-end value,
                // so an end hour given without minutes is dropped. The setText also reaches
                // changedUpdate, which queues a reset of the hour field on the event queue; that
                // reset runs later, so the parses below still read 36.
                try {
                    Integer.parseInt(eventHour_end.getText());
                    Integer.parseInt(eventMin_end.getText());
                } catch (Exception y) {
                    // 36 = nessun orario di fine
                    eventHour_end.setText("36");
                    eventMin_end.setText("36");
                }
                if (okis == true) {
                    // Same position-to-slot mapping as in deleteSTE, applied to classesList.
                    int whatclass = 0, whatclass2 = 0;
                    for (k = 0; whatclass2 <= sched.classesList.getSelectedIndex()
                            && k < sched.classesnr; k++) {
                        whatclass++;
                        if (sched.devClasses[k] != null)
                            whatclass2++;
                    }
                    whatclass--;
                    if (sched.giornateCurrent == 0)
                        if (sched.eventAllDay.isSelected()) {
                            // In each day 1..giornateNr, the last event equal to the edited one in
                            // class, command, start, end, shape and colour is replaced. Days with
                            // no exact match keep their events.
                            if (modifyEvent) {
                                for (k = 1; k <= sched.giornateNr; k++)
                                    if (sched.giornate[k] != null) {
                                        int pippo = -1;
                                        for (int jj = 0; jj < sched.giornate[k].myEventsNr; jj++)
                                            if (sched.giornate[k].myEvents[jj] != null
                                                    && sched.giornate[k].myEvents[jj].whichClass == myEvents[eventOnOper].whichClass
                                                    && sched.giornate[k].myEvents[jj].whichCmd == myEvents[eventOnOper].whichCmd
                                                    && sched.giornate[k].myEvents[jj].hourStart == myEvents[eventOnOper].hourStart
                                                    && sched.giornate[k].myEvents[jj].minStart == myEvents[eventOnOper].minStart
                                                    && sched.giornate[k].myEvents[jj].hourEnd == myEvents[eventOnOper].hourEnd
                                                    && sched.giornate[k].myEvents[jj].minEnd == myEvents[eventOnOper].minEnd
                                                    && sched.giornate[k].myEvents[jj].whichShape == myEvents[eventOnOper].whichShape
                                                    && sched.giornate[k].myEvents[jj].whichColor == myEvents[eventOnOper].whichColor)
                                                pippo = jj;
                                        // The replacement has the values of the event modified
                                        // below: command 0, shape 2 and colour code 5.
                                        if (pippo != -1)
                                            sched.giornate[k].myEvents[pippo] = sched.new Event(0, whatclass,
                                                    0,
                                                    Integer.parseInt(eventHour.getText()),
                                                    Integer.parseInt(eventMin.getText()), 2,
                                                    5, null, null, null, null, "",
                                                    Integer.parseInt(eventHour_end.getText()),
                                                    Integer.parseInt(eventMin_end.getText()));
                                    }
                            } else
                                for (k = 1; k <= sched.giornateNr; k++)
                                    if (sched.giornate[k] != null) {
                                        // Adding to all days appends the event at each day's
                                        // myEventsNr and raises that count.
                                        sched.giornate[k].myEvents[sched.giornate[k].myEventsNr] = sched.new Event(0,
                                                whatclass, 0, Integer.parseInt(eventHour.getText()),
                                                Integer.parseInt(eventMin.getText()), 2, 5, null, null, null, null, "",
                                                Integer.parseInt(eventHour_end.getText()),
                                                Integer.parseInt(eventMin_end.getText()));
                                        sched.giornate[k].myEventsNr++;
                                    }
                        }
                    // Modifying replaces slot eventOnOper in place. Adding appends at myEventsNr,
                    // so holes left by deletions are not reused.
                    if (modifyEvent) {
                        myEvents[eventOnOper] = sched.new Event(0, whatclass, 0,
                                Integer.parseInt(eventHour.getText()), Integer.parseInt(eventMin.getText()), 2, 5,
                                null, null, null, null, "", Integer.parseInt(eventHour_end.getText()),
                                Integer.parseInt(eventMin_end.getText()));
                    } else {
                        myEvents[myEventsNr] = sched.new Event(0, whatclass, 0,
                                Integer.parseInt(eventHour.getText()), Integer.parseInt(eventMin.getText()), 2, 5,
                                null, null, null, null, "", Integer.parseInt(eventHour_end.getText()),
                                Integer.parseInt(eventMin_end.getText()));
                        myEventsNr++;
                    }
                    // The end fields are cleared of 36 because, when adding, the dialog stays open
                    // for the next event.
                    if (eventHour_end.getText().equals("36")) {
                        eventMin_end.setText("");
                        eventHour_end.setText("");
                    }
                    if (modifyEvent)
                        this.eventJDialog.setVisible(false);
                    // Stores the working list into the current day through the GIO- branch.
                    this.actionPerformed(
                            new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "GIO-" + sched.giornateCurrent));
                    this.repaint();
                    modifyEvent = false;
                    sched.has_changed = true;
                } else
                    sched.errWindow.setVisible(true);
            } else if (e.getActionCommand() == "closeEvent") {
                modifyEvent = false;
                this.eventJDialog.setVisible(false);
            } else if (e.getActionCommand() == "showLeg") {
                if (legendaWin != null)
                    legendaWin.setVisible(false);
                legendaWin.addWindowListener(this);
                legendaWin.setResizable(false);
                legendaWin.calc();
                legendaWin.repaint();
                legendaWin.setVisible(true);
            } else if (e.getActionCommand() == "editEvent") {
                // Needs a chosen event whose slot is still filled; deleted events leave null
                // slots.
                if (eventOnOper != -1 && myEvents[eventOnOper] != null) {
                    modifyEvent = true;
                    this.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "addEvent"));
                }
            } else if (e.getActionCommand() == "delEventCheck") {
                // On day 0 the first button sends delEventAll and the second delEvent; on other
                // days delEvent runs at once.
                if (sched.giornateCurrent == 0) {
                    sched.warnJDialog = new JDialog(this, sched.backref.langStrings[512], true);
                    sched.warnJDialog.setBackground(sched.blu_scuro);
                    sched.warnJDialog.setForeground(Color.black);
                    sched.warnJDialog.getContentPane().setLayout(new GridLayout(0, 1));
                    sched.warnJDialog.getContentPane()
                            .add(new JLabel(sched.backref.langStrings[703], SwingConstants.CENTER));
                    JPanel tpanel = new JPanel();
                    JButton wb = new JButton(sched.backref.langStrings[548]);
                    wb.setForeground(Color.black);
                    wb.setBackground(sched.blu_scuro);
                    wb.setActionCommand("delEventAll");
                    wb.addActionListener(this);
                    tpanel.add(wb);
                    wb = new JButton(sched.backref.langStrings[515]);
                    wb.setForeground(Color.black);
                    wb.setBackground(sched.blu_scuro);
                    wb.setActionCommand("delEvent");
                    wb.addActionListener(this);
                    tpanel.add(wb);
                    sched.warnJDialog.getContentPane().add(tpanel);
                    sched.warnJDialog.setBounds(sched.screenSize.width / 2 - 200, sched.screenSize.height / 2 - 110 / 2,
                            400, 110);
                    sched.warnJDialog.setVisible(true);
                } else
                    this.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "delEvent"));
            } else if (e.getActionCommand() == "delEventAll") {
                // In each day 1..giornateNr, the last event equal to the chosen one in class,
                // command, start, shape and colour is nulled; end times are not compared here.
                // delEvent then removes the event from the working list.
                for (k = 1; k <= sched.giornateNr; k++)
                    if (sched.giornate[k] != null) {
                        int pippo = -1;
                        for (int w = 0; w < sched.giornate[k].myEventsNr; w++)
                            if (sched.giornate[k].myEvents[w] != null
                                    && sched.giornate[k].myEvents[w].whichClass == myEvents[eventOnOper].whichClass
                                    && sched.giornate[k].myEvents[w].whichCmd == myEvents[eventOnOper].whichCmd
                                    && sched.giornate[k].myEvents[w].hourStart == myEvents[eventOnOper].hourStart
                                    && sched.giornate[k].myEvents[w].minStart == myEvents[eventOnOper].minStart
                                    && sched.giornate[k].myEvents[w].whichShape == myEvents[eventOnOper].whichShape
                                    && sched.giornate[k].myEvents[w].whichColor == myEvents[eventOnOper].whichColor)
                                pippo = w;
                        if (pippo != -1) {
                            sched.giornate[k].myEvents[pippo] = null;
                            sched.has_changed = true;
                        }
                    }
                this.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "delEvent"));
            } else if (e.getActionCommand() == "delEvent") {
                if (sched.warnJDialog != null)
                    sched.warnJDialog.setVisible(false);
                if (eventOnOper != -1) {
                    // Nulls the slot without lowering myEventsNr, so the hole stays and loops skip
                    // it.
                    myEvents[eventOnOper] = null;
                    this.actionPerformed(
                            new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "GIO-" + sched.giornateCurrent));
                    this.repaint();
                    sched.has_changed = true;
                }
            }
        }

        /**
         * When the class combo changes in command mode, eventCmd is refilled with the commands
         * that every device of the chosen class has. Position 0 of eventClass stands for no class
         * and shows a placeholder. In printing mode the printing event dialog is reopened. The two
         * show toggles only trigger a repaint.
         */
        public void itemStateChanged(ItemEvent a) { // selezione classi
            int whatclass;
            if (a.getItemSelectable() == eventClass) {
                int wclass = eventClass.getSelectedIndex();
                whatclass = 0;
                int whatclass2 = 0;
                // wclass counts the placeholder at position 0, so the loop maps wclass - 1 to a
                // slot as deleteSTE does.
                for (int k = 0; whatclass2 <= (wclass - 1) && k < sched.classesnr; k++) {
                    whatclass++;
                    if (sched.devClasses[k] != null)
                        whatclass2++;
                }
                whatclass--;
                if (sched.eventType == 0) { // comandi
                    int k, w;
                    eventCmd.removeAllItems();
                    total_cmd = 0;
                    if (wclass == 0) {
                        eventCmd.addItem("      ---      ");
                        return;
                    }
                    // solo i comandi comuni a tutti i dispositivi della classe
                    for (int d = 0; d < sched.devClasses[whatclass].dispNr; d++)
                        for (int dd = 0; dd < sched.devData[sched.devClasses[whatclass].dispositivi[d]].cmds_nr; dd++) {
                            // alreadyListed keeps a command from being listed twice when several
                            // devices have it.
                            boolean alreadyListed = false;
                            // cboxes_id[0..total_cmd-1] holds the allCommands index behind each
                            // listed item, in list order.
                            for (k = 0; k < total_cmd; k++)
                                if (cboxes_id[k] == sched.allCommands[sched.devData[sched.devClasses[whatclass].dispositivi[d]].commands[dd]].id)
                                    alreadyListed = true;
                            if (alreadyListed == false) {
                                // A command is listed only if every device of the class has one
                                // with the same id. For devices with commands {1, 2} and {2, 3},
                                // only 2 is listed.
                                boolean found = true;
                                for (w = 0; w < sched.devClasses[whatclass].dispNr; w++) {
                                    boolean found2 = false;
                                    for (k = 0; k < sched.devData[sched.devClasses[whatclass].dispositivi[w]].cmds_nr; k++)
                                        if (sched.allCommands[sched.devData[sched.devClasses[whatclass].dispositivi[w]].commands[k]].id == sched.allCommands[sched.devData[sched.devClasses[whatclass].dispositivi[d]].commands[dd]].id)
                                            found2 = true;
                                    if (found2 == false)
                                        found = false;
                                }
                                if (found == true) {
                                    eventCmd.addItem(sched.allCommands[sched.devData[sched.devClasses[whatclass].dispositivi[d]].commands[dd]].desc);
                                    cboxes_id[total_cmd] = sched.devData[sched.devClasses[whatclass].dispositivi[d]].commands[dd];
                                    // When editing, the event's command is preselected if the
                                    // chosen class is the event's class, found by the same
                                    // non-null count that addEvent uses.
                                    if (modifyEvent) {
                                        int h = 0;
                                        for (k = 0; k < myEvents[eventOnOper].whichClass
                                                && k < sched.classesnr; k++)
                                            if (sched.devClasses[k] != null)
                                                h++;
                                        if (h == eventClass.getSelectedIndex() - 1)
                                            if (cboxes_id[total_cmd] == myEvents[eventOnOper].whichCmd)
                                                eventCmd.setSelectedIndex(total_cmd);
                                    }
                                    total_cmd++;
                                }
                            }
                        }
                } else if (sched.eventType == 1 && this.eventJDialog != null) { // printing
                    this.eventJDialog.setVisible(false);
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "addPrintingEvent"));
                }
            } else if (a.getItemSelectable() == showCmdEvents || a.getItemSelectable() == showPrintEvents)
                repaint();
            if (setOld)
                if (sched.eventType == 0) {
                    eventCmd.setSelectedIndex(wCmd);
                    setOld = false;
                }
        }

        public void windowActivated(WindowEvent e) {
        }

        public void windowClosed(WindowEvent e) {
        }

        /**
         * Hides rather than disposes, so the window and its state can be shown again; legends
         * registered by showLeg are hidden the same way.
         */
        public void windowClosing(WindowEvent e) {
            e.getWindow().setVisible(false);
        }

        public void windowDeactivated(WindowEvent e) {
        }

        public void windowDeiconified(WindowEvent e) {
        }

        public void windowIconified(WindowEvent e) {
        }

        public void windowOpened(WindowEvent e) {
        }
    }

    /**
     * Edit permissions read by the timeline windows. canEditEvents allows moving event markers and
     * enables the edit item; canEditMostly covers the other edit items and row moves. init sets
     * both from backref.isReadOnly.
     */
    public boolean canEditEvents = false, canEditMostly = false;
    /**
     * Date and time fields of the log dialog, which init fills with today from 00:00 to the
     * current time.
     */
    public JTextField from_day = new JTextField(3), from_month = new JTextField(3), from_year = new JTextField(5),
            from_hour = new JTextField(3), from_min = new JTextField(3), to_day = new JTextField(3),
            to_month = new JTextField(3), to_year = new JTextField(5), to_hour = new JTextField(3),
            to_min = new JTextField(3);
    private JLabel stateJLabel = new JLabel("                                         ", SwingConstants.CENTER);
    public int param_lang = 0;
    public JDialog devicesWin;

    /**
     * Builds the shared dialogs and then the first timeline window. The edit flags are set first,
     * because DispArea enables its menu items from them. It also starts the calendar and fills the
     * colour and shape combos. backref and its strings must be ready beforehand.
     */
    public void init() {
        canEditEvents = true;
        canEditMostly = true;
        eventAllDay = new JCheckBox(backref.langStrings[622], false);
        eventJLabels = new JCheckBox(backref.langStrings[623], false);
        // Read-only mode turns off all editing, both in the menus built later and in the drag
        // handlers.
        if (backref.isReadOnly) {
            canEditEvents = false;
            canEditMostly = false;
        }
        setFont(appFont);
        // Modal error dialog shown by okEvent on a bad start time; its button sends ERCLOSE to
        // actionPerformed.
        errWindow = new JDialog(mF, backref.langStrings[624], true);
        errWindow.getContentPane().setLayout(new GridLayout(0, 1));
        errWindow.setBounds(screenSize.width / 2 - 185, screenSize.height / 2 - 60, 370, 120);
        errWindow.setBackground(blu_scuro);
        errWindow.setForeground(Color.black);
        JLabel wL = new JLabel(backref.langStrings[625], SwingConstants.CENTER);
        wL.setBackground(blu_scuro);
        wL.setForeground(Color.black);
        errWindow.getContentPane().add(wL);
        JPanel tpanel = new JPanel();
        JButton wb = new JButton(backref.langStrings[604]);
        wb.setBackground(blu_scuro);
        wb.setForeground(Color.black);
        wb.setActionCommand("ERCLOSE");
        wb.addActionListener(schedRef);
        tpanel.add(wb);
        errWindow.getContentPane().add(tpanel);
        // Modal dialog for choosing the log range. The from and to fields take the first two rows
        // and the class list the third, and its buttons send logOK and logCANC.
        logWindow = new JDialog(mF, backref.langStrings[626], true);
        logWindow.getContentPane().setLayout(new GridLayout(0, 1));
        logWindow.setBounds(screenSize.width / 2 - 205, screenSize.height / 2 - 90, 410, 180);
        logWindow.setBackground(blu_scuro);
        logWindow.setForeground(Color.black);
        from_month.setForeground(Color.black);
        from_day.setForeground(Color.black);
        from_year.setForeground(Color.black);
        from_hour.setForeground(Color.black);
        from_min.setForeground(Color.black);
        to_month.setForeground(Color.black);
        to_day.setForeground(Color.black);
        to_year.setForeground(Color.black);
        to_hour.setForeground(Color.black);
        to_min.setForeground(Color.black);
        // Calendar months start at 0, hence the + 1. Each part is zero-padded to two digits, so 5
        // March shows as 05/03.
        GregorianCalendar today = new GregorianCalendar();
        today.setTime(new Date());
        int month = today.get(Calendar.MONTH) + 1;
        int year = today.get(Calendar.YEAR);
        int day = today.get(Calendar.DATE);
        int hour = today.get(Calendar.HOUR_OF_DAY);
        int mins = today.get(Calendar.MINUTE);
        to_year.setText("" + year);
        from_year.setText("" + year);
        if (day < 10) {
            from_day.setText("0" + day);
            to_day.setText("0" + day);
        } else {
            from_day.setText("" + day);
            to_day.setText("" + day);
        }
        if (month < 10) {
            from_month.setText("0" + month);
            to_month.setText("0" + month);
        } else {
            from_month.setText("" + month);
            to_month.setText("" + month);
        }
        if (hour < 10)
            to_hour.setText("0" + hour);
        else
            to_hour.setText("" + hour);
        if (mins < 10)
            to_min.setText("0" + mins);
        else
            to_min.setText("" + mins);
        from_hour.setText("00");
        from_min.setText("00");
        JPanel tpanel_tmp;
        tpanel = new JPanel();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        tpanel.setLayout(new GridBagLayout());
        classesList_2.setForeground(Color.black);
        wL = new JLabel(backref.langStrings[627]);
        wL.setForeground(Color.black);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        tpanel.add(wL, gridBagConstraints);
        tpanel_tmp = new JPanel();
        tpanel_tmp.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        wL = new JLabel("/", SwingConstants.CENTER);
        wL.setForeground(Color.black);
        tpanel_tmp.add(from_day);
        tpanel_tmp.add(wL);
        wL = new JLabel("/", SwingConstants.CENTER);
        wL.setForeground(Color.black);
        tpanel_tmp.add(from_month);
        tpanel_tmp.add(wL);
        wL = new JLabel(" ", SwingConstants.CENTER);
        wL.setForeground(Color.black);
        tpanel_tmp.add(from_year);
        tpanel_tmp.add(wL);
        wL = new JLabel(":", SwingConstants.CENTER);
        wL.setForeground(Color.black);
        tpanel_tmp.add(from_hour);
        tpanel_tmp.add(wL);
        tpanel_tmp.add(from_min);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        tpanel.add(tpanel_tmp, gridBagConstraints);
        wL = new JLabel(backref.langStrings[628]);
        wL.setForeground(Color.black);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        tpanel.add(wL, gridBagConstraints);
        tpanel_tmp = new JPanel();
        tpanel_tmp.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        wL = new JLabel("/", SwingConstants.CENTER);
        wL.setForeground(Color.black);
        tpanel_tmp.add(to_day);
        tpanel_tmp.add(wL);
        wL = new JLabel("/", SwingConstants.CENTER);
        wL.setForeground(Color.black);
        tpanel_tmp.add(to_month);
        tpanel_tmp.add(wL);
        wL = new JLabel(" ", SwingConstants.CENTER);
        wL.setForeground(Color.black);
        tpanel_tmp.add(to_year);
        tpanel_tmp.add(wL);
        wL = new JLabel(":", SwingConstants.CENTER);
        wL.setForeground(Color.black);
        tpanel_tmp.add(to_hour);
        tpanel_tmp.add(wL);
        tpanel_tmp.add(to_min);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        tpanel.add(tpanel_tmp, gridBagConstraints);
        wL = new JLabel(backref.langStrings[629]);
        wL.setForeground(Color.black);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        tpanel.add(wL, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        // This cell, column 1 and row 2, is where logOpen puts classesList_2 back.
        tpanel.add(classesList_2, gridBagConstraints);
        tpanel_tmp = new JPanel();
        wb = new JButton(backref.langStrings[525]);
        wb.setForeground(Color.black);
        wb.setBackground(blu_scuro);
        wb.setActionCommand("logOK");
        wb.addActionListener(this);
        tpanel_tmp.add(wb);
        wb = new JButton(backref.langStrings[515]);
        wb.setForeground(Color.black);
        wb.setBackground(blu_scuro);
        wb.setActionCommand("logCANC");
        wb.addActionListener(this);
        tpanel_tmp.add(wb);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        tpanel.add(tpanel_tmp, gridBagConstraints);
        logWindow.getContentPane().add(tpanel);
        // Non-modal window for the fetched log text, with buttons that send logCW and logDW.
        logWindowStuff = new JDialog(mF, backref.langStrings[630], false);
        logWindowStuff.getContentPane().setLayout(new GridBagLayout());
        logWindowStuff.setBounds(20, screenSize.height / 2 - 200, screenSize.width - 40, 400);
        logWindowStuff.setBackground(blu_scuro);
        logWindowStuff.setForeground(Color.black);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        logWindowTA.setForeground(Color.black);
        logWindowStuff.getContentPane().add(logWindowTA, gridBagConstraints);
        tpanel = new JPanel();
        wb = new JButton(backref.langStrings[516]);
        wb.setForeground(Color.black);
        wb.setBackground(blu_scuro);
        wb.setActionCommand("logCW");
        wb.addActionListener(this);
        tpanel.add(wb);
        wb = new JButton(backref.langStrings[631]);
        wb.setForeground(Color.black);
        wb.setBackground(blu_scuro);
        wb.setActionCommand("logDW");
        wb.addActionListener(this);
        tpanel.add(wb);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        logWindowStuff.getContentPane().add(tpanel, gridBagConstraints);
        calendario.start(schedRef);
        calendario.setSize(310, 400);
        eventPrintingColor.addItem(backref.langStrings[633]);
        eventPrintingColor.addItem(backref.langStrings[639]);
        eventPrintingColor.addItem(backref.langStrings[635]);
        eventPrintingColor.addItem(backref.langStrings[637]);
        eventColor.addItem(backref.langStrings[632]);
        eventColor.addItem(backref.langStrings[633]);
        eventColor.addItem(backref.langStrings[634]);
        eventColor.addItem(backref.langStrings[635]);
        eventColor.addItem(backref.langStrings[636]);
        eventColor.addItem(backref.langStrings[637]);
        eventColor.addItem(backref.langStrings[638]);
        eventColor.addItem(backref.langStrings[639]);
        eventColor.addItem(backref.langStrings[640]);
        eventColor.addItem(backref.langStrings[641]);
        eventColor.addItem(backref.langStrings[642]);
        eventColor.addItem(backref.langStrings[643]);
        eventColor.setSelectedIndex(3);
        eventShape.addItem(backref.langStrings[644]);
        eventShape.addItem(backref.langStrings[645]);
        eventShape.addItem(backref.langStrings[646]);
        eventShape.addItem(backref.langStrings[647]);
        eventShape.addItem(backref.langStrings[648]);
        tpanel = new JPanel();
        tpanel.setLayout(new GridLayout(1, 0));
        // Class list window; its edit, delete and close buttons send edClass, delClass and
        // closeEdit to actionPerformed.
        this.classesListWin = new JDialog(this.mF, backref.langStrings[649], false);
        this.classesListWin.getContentPane().setLayout(new GridLayout(0, 1, 0, 0));
        this.classesListWin.setBounds(this.screenSize.width / 2 - 160, this.screenSize.height / 2 - 55, 320, 110);
        this.classesListWin.setBackground(blu_scuro);
        this.classesListWin.setForeground(Color.black);
        classesList.setForeground(Color.black);
        this.classesListWin.getContentPane().add(classesList);
        tpanel = new JPanel();
        tpanel.setLayout(new GridLayout(1, 0, 0, 0));
        wb = new JButton(backref.langStrings[650]);
        wb.setForeground(Color.black);
        wb.setBackground(blu_scuro);
        wb.setActionCommand("edClass");
        wb.addActionListener(this);
        tpanel.add(wb);
        wb = new JButton(backref.langStrings[548]);
        wb.setForeground(Color.black);
        wb.setBackground(blu_scuro);
        wb.setActionCommand("delClass");
        wb.addActionListener(this);
        tpanel.add(wb);
        wb = new JButton(backref.langStrings[516]);
        wb.setForeground(Color.black);
        wb.setBackground(blu_scuro);
        wb.setActionCommand("closeEdit");
        wb.addActionListener(this);
        tpanel.add(wb);
        this.classesListWin.getContentPane().add(tpanel);
        this.stateJLabel.setText(backref.langStrings[651]);
        // Built last, after the flags and dialogs it uses.
        this.dispAreas[0] = new DispArea(this, 0);
        // Blocks until every image added to tracker has loaded; an interruption is ignored.
        try {
            tracker.waitForAll();
        } catch (Exception xx) {
        }
    }

    /**
     * Device checkboxes of the device selection window: if windowCBS[u] is selected, device
     * windowIndexes[u] goes into the class. totalIndexes is the number of boxes.
     */
    public int windowIndexes[] = new int[MAX_DISPOSITIVOS], totalIndexes;
    public JCheckBox windowCBS[] = new JCheckBox[MAX_DISPOSITIVOS];
    public JTextField windowName = new JTextField(26);

    public void itemStateChanged(ItemEvent a) {
    }

    /**
     * editingClass makes okNDev and okNDevFin replace slot editingClassWhich, shown at combo
     * position editingWhichIndex, instead of appending a class.
     */
    public boolean editingClass = false;
    public int editingClassWhich = 0, editingWhichIndex = 0;
    /**
     * Set by contDevAdd, so okNDevFin opens an event dialog for the new class. contDev clears it
     * when the name is empty, and addEvent clears it too.
     */
    public boolean addAlsoEvent = false;
    /**
     * Project name of the last saveAll or loadAll.
     */
    public String projname_glob;

    /**
     * Handles the buttons of the class list window, the device selection window and the log
     * dialogs. Editing and deleting a class turn the combo position into a slot by counting
     * non-null slots, as the timeline window does.
     */
    public void actionPerformed(ActionEvent ae) {
        int wclass2, k, w, h, u;
        if (ae.getActionCommand() == "cancDev") {
            if (devicesWin != null)
                devicesWin.setVisible(false);
            editingClass = false;
        } else if (ae.getActionCommand() == "edClass") {
            editingClass = true;
            // Position to slot, worked as in DispArea's deleteSTE branch.
            editingWhichIndex = classesList.getSelectedIndex();
            wclass2 = 0;
            editingClassWhich = 0;
            for (k = 0; wclass2 <= editingWhichIndex && k < classesnr; k++) {
                editingClassWhich++;
                if (devClasses[k] != null)
                    wclass2++;
            }
            editingClassWhich--;
            deviceType.setSelectedIndex(1);
            itemStateChanged(new ItemEvent(deviceType, ItemEvent.ITEM_STATE_CHANGED, deviceType, ItemEvent.SELECTED));
        } else if (ae.getActionCommand() == "delClass") {
            // Deletion asks first; delClassOk does the work and delClassCanc only closes the
            // dialog.
            warnJDialog = new JDialog(this.mF, backref.langStrings[512], true);
            warnJDialog.setBackground(blu_scuro);
            warnJDialog.setForeground(Color.black);
            warnJDialog.getContentPane().setLayout(new GridLayout(0, 1));
            warnJDialog.getContentPane().add(new JLabel(backref.langStrings[652], SwingConstants.CENTER));
            JPanel tpanel = new JPanel();
            tpanel.setBackground(blu_scuro);
            JButton wb = new JButton(backref.langStrings[525]);
            wb.setBackground(blu_scuro);
            wb.setForeground(Color.black);
            wb.setActionCommand("delClassOk");
            wb.addActionListener(this);
            tpanel.add(wb);
            wb = new JButton(backref.langStrings[515]);
            wb.setBackground(blu_scuro);
            wb.setForeground(Color.black);
            wb.setActionCommand("delClassCanc");
            wb.addActionListener(this);
            tpanel.add(wb);
            warnJDialog.getContentPane().add(tpanel);
            warnJDialog.setBounds(screenSize.width / 2 - 180, screenSize.height / 2 - 50, 360, 100);
            warnJDialog.setVisible(true);
        } else if (ae.getActionCommand() == "delClassCanc") {
            warnJDialog.setVisible(false);
        } else if (ae.getActionCommand() == "delClassOk") {
            warnJDialog.setVisible(false);
            editingWhichIndex = this.classesList.getSelectedIndex();
            wclass2 = 0;
            editingClassWhich = 0;
            for (k = 0; wclass2 <= editingWhichIndex && k < this.classesnr; k++) {
                editingClassWhich++;
                if (devClasses[k] != null)
                    wclass2++;
            }
            editingClassWhich--;
            // Deleting a class nulls its slot, so the slots after it keep their numbers and events
            // of other classes keep a valid whichClass. Its row goes back to -3636 in every area,
            // and its events are nulled in the areas' working lists and in the stored days.
            this.devClasses[editingClassWhich] = null;
            for (k = 0; k < areasnr; k++)
                if (this.dispAreas[k] != null) {
                    this.dispAreas[k].cl_ypos[editingClassWhich] = -3636;
                    for (w = 0; w < this.dispAreas[k].myEventsNr; w++)
                        if (this.dispAreas[k].myEvents[w] != null
                                && this.dispAreas[k].myEvents[w].whichClass == editingClassWhich)
                            this.dispAreas[k].myEvents[w] = null;
                }
            for (k = 0; k <= giornateNr; k++)
                if (giornate[k] != null)
                    for (w = 0; w < giornate[k].myEventsNr; w++)
                        if (giornate[k].myEvents[w] != null && giornate[k].myEvents[w].whichClass == editingClassWhich)
                            giornate[k].myEvents[w] = null;
            // Both lists hold the same classes at the same positions.
            this.classesList.removeItemAt(editingWhichIndex);
            this.classesList_2.removeItemAt(editingWhichIndex);
            for (k = 0; k < areasnr; k++)
                if (this.dispAreas[k] != null) {
                    this.dispAreas[k].repaint();
                    if (this.dispAreas[k].legendaWin != null && this.dispAreas[k].legendaWin.isVisible() == true)
                        this.dispAreas[k].legendaWin.calc();
                }
            has_changed = true;
        } else if (ae.getActionCommand() == "closeEdit") {
            if (classesListWin != null)
                classesListWin.setVisible(false);
        } else if (ae.getActionCommand() == "contDevAdd") {
            // Same as contDev, but flags that an event dialog should follow the new class.
            this.addAlsoEvent = true;
            actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "contDev"));
        } else if (ae.getActionCommand() == "contDev") {
            // A class needs a name: an empty one shows a warning and drops a pending contDevAdd
            // request.
            if (windowName.getText().length() < 1) {
                warnJDialog = new JDialog(this.mF, backref.langStrings[512], true);
                warnJDialog.setBackground(blu_scuro);
                warnJDialog.setForeground(Color.black);
                warnJDialog.getContentPane().setLayout(new GridLayout(0, 1));
                warnJDialog.getContentPane().add(new JLabel(backref.langStrings[653], SwingConstants.CENTER));
                JPanel tpanel = new JPanel();
                JButton wb = new JButton(backref.langStrings[604]);
                wb.setActionCommand("backNoNam");
                wb.setBackground(blu_scuro);
                wb.setForeground(Color.black);
                wb.addActionListener(this);
                tpanel.add(wb);
                warnJDialog.getContentPane().add(tpanel);
                warnJDialog.setBounds(screenSize.width / 2 - 120, screenSize.height / 2 - 50, 240, 100);
                warnJDialog.setVisible(true);
                this.addAlsoEvent = false;
            } else {
                actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "okNDev"));
            }
        } else if (ae.getActionCommand() == "backNoNam") {
            warnJDialog.setVisible(false);
        } else if (ae.getActionCommand() == "okNDev") {
            // Editing a class first checks that every event of that class in the windows' working
            // lists has its command on every selected device. One miss shows a warning and leaves
            // the class unchanged. Stored days are not checked, and new classes skip the check.
            if (!this.editingClass) {
                actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "okNDevFin"));
            } else {
                // verifica che gli eventi della classe usino comandi
                // disponibili su tutti i dispositivi selezionati
                boolean found = false;
                for (k = 0; k < areasnr; k++)
                    if (this.dispAreas[k] != null)
                        for (w = 0; w < this.dispAreas[k].myEventsNr; w++)
                            if (this.dispAreas[k].myEvents[w] != null
                                    && this.dispAreas[k].myEvents[w].whichClass == editingClassWhich)
                                for (u = 0; u < totalIndexes; u++) {
                                    boolean deviceHasCmd = false;
                                    if (windowCBS[u].isSelected()) {
                                        for (h = 0; h < devData[windowIndexes[u]].cmds_nr; h++)
                                            if (devData[windowIndexes[u]].commands[h] == this.dispAreas[k].myEvents[w].whichCmd)
                                                deviceHasCmd = true;
                                        if (deviceHasCmd == false)
                                            found = true;
                                    }
                                }
                if (found) {
                    warnJDialog = new JDialog(this.mF, backref.langStrings[512], true);
                    warnJDialog.setBackground(blu_scuro);
                    warnJDialog.setForeground(Color.black);
                    warnJDialog.getContentPane().setLayout(new GridLayout(0, 1));
                    warnJDialog.getContentPane().add(new JLabel(backref.langStrings[654], SwingConstants.CENTER));
                    warnJDialog.getContentPane().add(new JLabel(backref.langStrings[655], SwingConstants.CENTER));
                    JPanel tpanel = new JPanel();
                    JButton wb = new JButton(backref.langStrings[604]);
                    wb.setBackground(blu_scuro);
                    wb.setForeground(Color.black);
                    wb.setActionCommand("backNoNam");
                    wb.addActionListener(this);
                    tpanel.add(wb);
                    warnJDialog.getContentPane().add(tpanel);
                    warnJDialog.setBounds(screenSize.width / 2 - 220, screenSize.height / 2 - 55, 440, 110);
                    warnJDialog.setVisible(true);
                } else
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "okNDevFin"));
            }
        } else if (ae.getActionCommand() == "okNDevFin") {
            if (devicesWin != null)
                devicesWin.setVisible(false);
            // Collects the devData indexes of the checked devices in list order; act counts them.
            int act = 0;
            int[] indexes = new int[MAX_DISPOSITIVOS];
            for (u = 0; u < totalIndexes; u++) {
                if (windowCBS[u].isSelected()) {
                    indexes[act] = windowIndexes[u];
                    act++;
                }
            }
            // A new class is appended at slot classesnr and at the end of both combos.
            // editingWhichIndex becomes the count of non-null slots before it, which is its combo
            // position.
            if (!editingClass) {
                devClasses[classesnr] = new DispClass(windowName.getText(), indexes, act);
                classesList.addItem(windowName.getText());
                classesList_2.addItem(windowName.getText());
                editingWhichIndex = 0;
                for (k = 0; k < classesnr; k++)
                    if (devClasses[k] != null)
                        editingWhichIndex++;
                classesnr++;
            } else {
                // An edit replaces the slot with the new name and devices and renames the entry at
                // the same position in both combos. Event whichClass values and rows stay valid,
                // since the slot number does not change.
                devClasses[editingClassWhich] = this.new DispClass(windowName.getText(), indexes, act);
                classesList.removeItemAt(editingWhichIndex);
                classesList.insertItemAt(devClasses[editingClassWhich].className, editingWhichIndex);
                classesList_2.removeItemAt(editingWhichIndex);
                classesList_2.insertItemAt(devClasses[editingClassWhich].className, editingWhichIndex);
                for (k = 0; k < areasnr; k++)
                    if (dispAreas[k] != null)
                        dispAreas[k].repaint();
            }
            has_changed = true;
            for (k = 0; k < areasnr; k++)
                if (this.dispAreas[k] != null) {
                    this.dispAreas[k].repaint();
                }
            // When started from contDevAdd, opens the event dialog of the calling window for the
            // chosen type: position 0 of eventTypeJComboBox means a command event, position 1 a
            // printing event.
            if (this.addAlsoEvent) {
                this.eventType = this.eventTypeJComboBox.getSelectedIndex();
                if (this.eventType == 0)
                    this.dispAreas[this.calledFromWhich].actionPerformed(new ActionEvent(this.dispAreas[this.calledFromWhich],
                            ActionEvent.ACTION_PERFORMED, "addEvent"));
                else if (this.eventType == 1)
                    this.dispAreas[this.calledFromWhich].actionPerformed(new ActionEvent(this.dispAreas[this.calledFromWhich],
                            ActionEvent.ACTION_PERFORMED, "addPrintingEvent"));
            }
            editingClass = false;
        } else if (ae.getActionCommand() == "logCW") {
            logWindowStuff.setVisible(false);
        } else if (ae.getActionCommand() == "logDW") {
            // Hands log deletion to a DeleteLogThread started with this Sched.
            new DeleteLogThread(this).start();
        } else if (ae.getActionCommand() == "logOK") {
            logWindow.setVisible(false);
            // Closes the range dialog, then starts a LogFetchThread with this Sched, so the fetch
            // runs off the event thread.
            new LogFetchThread(this).start();
        } else if (ae.getActionCommand() == "logCANC") {
            logWindow.setVisible(false);
        } else if (ae.getActionCommand() == "justContWarn") {
            if (warnJDialog != null)
                warnJDialog.setVisible(false);
        } else if (ae.getActionCommand() == "selAll") {
            for (k = 0; k < totalIndexes; k++)
                windowCBS[k].setSelected(true);
        } else if (ae.getActionCommand() == "deselAll") {
            for (k = 0; k < totalIndexes; k++)
                windowCBS[k].setSelected(false);
        } else if (ae.getActionCommand() == "ERCLOSE") {
            errWindow.setVisible(false);
        }
    }

    /**
     * Formats hours and minutes as four digits without a separator: (7, 5) gives "0705" and (13,
     * 30) gives "1330". Any hour above 24, such as the no-end value 36, gives an empty string;
     * minutes are not range-checked.
     */
    public String hourConv(int ore, int min) {
        if (ore > 24)
            return "";
        String pre = "", ris = "";
        if (ore < 10)
            pre = "0";
        ris = pre + ore;
        if (min < 10)
            ris += "0";
        ris += min;
        return ris;
    }

    /**
     * Stores the name in projname_glob before starting a SaveThread with this Sched, and returns
     * without waiting for it.
     */
    public void saveAll(String projName) {
        this.projname_glob = projName;
        new SaveThread(this).start();
    }

    /**
     * Replaces the whole schedule with the project read from the server. It shows a wait dialog
     * and clears classes, days, combos, class rows and non-periodic calendar links. It then posts
     * the project name to superv_load.cgi on the applet's host and parses the reply line by line.
     * Last it builds a new timeline window 0 on day 0. A read or parse error stops the parse, is
     * printed to standard error and leaves a default day 0.
     */
    public void loadAll(String projName) {
        this.projname_glob = projName;
        saveLoadJDialog = new JDialog(this.mF, backref.langStrings[668], false);
        saveLoadJDialog.setBackground(blu_scuro);
        saveLoadJDialog.getContentPane().setBackground(blu_scuro);
        saveLoadJDialog.setForeground(Color.black);
        saveLoadJDialog.getContentPane().setLayout(new GridLayout(0, 1));
        saveLoadJDialog.getContentPane().add(new JLabel(backref.langStrings[669], SwingConstants.CENTER));
        saveLoadJDialog.setBounds(screenSize.width / 2 - 200, screenSize.height / 2 - 40, 400, 80);
        saveLoadJDialog.setVisible(true);
        int k;
        boolean doRemap = false;
        int recreation[] = new int[MAX_CLASSES];
        for (k = 0; k < MAX_CLASSES; k++) {
            recreation[k] = -1;
        }
        for (k = 0; k < this.classesnr; k++) {
            devClasses[k] = null;
        }
        classesnr = 0;
        for (k = 0; k <= this.giornateNr; k++) {
            giornate[k] = null;
        }
        // -1 means no GIORN line has been read; the check after the loop then creates the default
        // day.
        this.giornateNr = -1;
        this.leg_y_def = -1;
        leg_x_def = -1;
        // The old window is hidden and dropped. A new one is built after loading, because a window
        // fills its day menu only in its constructor.
        if (this.dispAreas[0] != null) {
            this.dispAreas[0].setVisible(false);
        }
        this.dispAreas[0] = null;
        classesList.removeAllItems();
        classesList_2.removeAllItems();
        // Rows read from CLPOS, by class slot; any slot the line does not cover keeps -3636.
        int[] TEMP_ypos = new int[MAX_CLASSES];
        for (k = 0; k < MAX_CLASSES; k++) {
            TEMP_ypos[k] = -3636;
        }
        calendario.nonperiodics.clear();
        BufferedReader in = null;
        try {
            String str;
            // The request body is the project name on one line, and the reply is read from the
            // same connection.
            String cgiUrl = "http://" + backref.getCodeBase().getHost() + "/cgi-bin/superv_load.cgi";
            URL url = new URL(cgiUrl);
            URLConnection urlConn = url.openConnection();
            // setDoOutput must come before getOutputStream for the connection to send a request
            // body.
            urlConn.setDoOutput(true);
            PrintWriter pout = new PrintWriter(urlConn.getOutputStream());
            pout.println(projname_glob);
            pout.close();
            in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            StringTokenizer tokens;
            int classn, giornn = 0, nr, tmpk;
            // Each line is split on |. The first token names the record; blank lines and unknown
            // record names are skipped.
            while ((str = in.readLine()) != null) {
                tokens = new StringTokenizer(str, "|");
                if (tokens.hasMoreTokens()) {
                    str = tokens.nextToken();
                    // CLASS|slot|name|count|device... puts the class at the given slot and appends
                    // its name to both combos in file order. Combo positions are mapped to slots
                    // by counting non-null slots upward, so CLASS lines need to come in ascending
                    // slot order.
                    if (str.equals("CLASS")) {
                        classn = Integer.parseInt(tokens.nextToken());
                        str = tokens.nextToken();
                        nr = Integer.parseInt(tokens.nextToken());
                        int listas[] = new int[MAX_DISPOSITIVOS];
                        tmpk = 0;
                        while (tokens.hasMoreTokens()) {
                            if (doRemap == true) {
                                listas[tmpk] = recreation[Integer.parseInt(tokens.nextToken())];
                                if (listas[tmpk] == -1) {
                                    tmpk--;
                                    backref.doc.insertString(backref.doc.getLength(),
                                            backref.langStrings[672] + " " + str + " " + backref.langStrings[673] + "\n",
                                            backref.blackStyle);
                                    backref.haserrorsTA = true;
                                }
                            } else
                                listas[tmpk] = Integer.parseInt(tokens.nextToken());
                            tmpk++;
                        }
                        devClasses[classn] = schedRef.new DispClass(str, listas, nr);
                        classesList.addItem(str);
                        classesList_2.addItem(str);
                        // classesnr ends one past the highest slot read, and slots that no line
                        // names stay null.
                        if (classn >= classesnr)
                            classesnr = classn + 1;
                        continue;
                    }
                    // GIORN|slot|name|colour code|yearly flag (1 means yearly) creates an empty
                    // day at that slot and makes it the target of the EVENT lines that follow.
                    if (str.equals("GIORN")) {
                        Event giornata[] = new Event[MAX_EVENTS];
                        giornn = Integer.parseInt(tokens.nextToken());
                        str = tokens.nextToken();
                        nr = Integer.parseInt(tokens.nextToken());
                        boolean isYearly = false;
                        if (Integer.parseInt(tokens.nextToken()) == 1)
                            isYearly = true;
                        // The fresh all-null array gives a day with every slot empty and a count
                        // of 0.
                        giornate[giornn] = schedRef.new Giornata(str, giornata, 0, nr, isYearly);
                        if (giornn > giornateNr)
                            giornateNr = giornn;
                        continue;
                    }
                    // CLPOS|row|row|... lists rows in slot order, starting at slot 0.
                    if (str.equals("CLPOS")) {
                        tmpk = 0;
                        while (tokens.hasMoreTokens()) {
                            TEMP_ypos[tmpk] = Integer.parseInt(tokens.nextToken());
                            tmpk++;
                        }
                        continue;
                    }
                    // EVENT|class|command|start hour|start minute|shape|colour|end hour|end minute
                    // is appended to the last GIORN day as a command event. For example,
                    // EVENT|2|0|7|30|2|5|36|36 is a triangle at 07:30 for class slot 2 with no end
                    // time.
                    if (str.equals("EVENT")) {
                        nr = giornate[giornn].myEventsNr;
                        giornate[giornn].myEvents[nr] = schedRef.new Event(0, Integer.parseInt(tokens.nextToken()),
                                Integer.parseInt(tokens.nextToken()), Integer.parseInt(tokens.nextToken()),
                                Integer.parseInt(tokens.nextToken()), Integer.parseInt(tokens.nextToken()),
                                Integer.parseInt(tokens.nextToken()), null, null, null, null, "",
                                Integer.parseInt(tokens.nextToken()), Integer.parseInt(tokens.nextToken()));
                        giornate[giornn].myEventsNr = nr + 1;
                        continue;
                    }
                    // CALPER|index|day points periodic calendar entry index at a day slot.
                    if (str.equals("CALPER")) {
                        classn = Integer.parseInt(tokens.nextToken());
                        calendario.periodics[classn].dayRef = Integer.parseInt(tokens.nextToken());
                        continue;
                    }
                    // CALNPE|key|day stores a non-periodic calendar entry under key, pointing at a
                    // day slot.
                    if (str.equals("CALNPE")) {
                        str = tokens.nextToken();
                        CalDay wDay = new CalDay(null, Integer.parseInt(tokens.nextToken()));
                        calendario.nonperiodics.put(str, wDay);
                        continue;
                    }
                    // LEGPOS|x|y restores the legend position that LegendaWin uses.
                    if (str.equals("LEGPOS")) {
                        leg_x_def = Integer.parseInt(tokens.nextToken());
                        leg_y_def = Integer.parseInt(tokens.nextToken());
                    }
                }
            }
        } catch (Exception ww) {
            // On any failure, the records already read are kept. Day 0 is replaced by the default
            // day: langStrings[674], colour code 8 (light grey) and yearly. giornateNr becomes at
            // least 1.
            System.err.println("error in load: " + ww);
            Event giornata[] = new Event[MAX_EVENTS];
            giornate[0] = schedRef.new Giornata(backref.langStrings[674], giornata, 0, 8, true);
            giornateNr = Math.max(giornateNr, 1);
        } finally {
            if (in != null)
                try { in.close(); } catch (Exception e) { }
        }
        // No GIORN line at all: day 0 becomes the same default day.
        if (giornateNr == -1) {
            Event giornata[] = new Event[MAX_EVENTS];
            giornate[0] = schedRef.new Giornata(backref.langStrings[674], giornata, 0, 8, true);
            giornateNr = 1;
        }
        // The window is built after the days are loaded, so its day menu lists them.
        this.dispAreas[0] = new DispArea(this, 0);
        // Rows are copied only for slots below classesnr; the other slots keep the -3636 set by
        // the constructor.
        for (k = 0; k < this.classesnr; k++)
            this.dispAreas[0].cl_ypos[k] = TEMP_ypos[k];
        // The working list holds day 0's own Event objects, as after a GIO- switch.
        for (k = 0; k < giornate[0].myEventsNr; k++)
            this.dispAreas[0].myEvents[k] = giornate[0].myEvents[k];
        this.dispAreas[0].myEventsNr = giornate[0].myEventsNr;
        boolean goAhead = true;
        // giornateCurrent becomes the first non-null slot up to giornateNr; it stays unchanged if
        // there is none.
        for (k = 0; goAhead == true && k <= this.giornateNr; k++)
            if (giornate[k] != null) {
                this.giornateCurrent = k;
                goAhead = false;
            }
        this.calendario.init_month();
        this.calendario.repaint();
        // The wait dialog closes only after everything has been rebuilt.
        saveLoadJDialog.setVisible(false);
    }

    public String getAppletInfo() {
        return "Sched applet for Acme Controls\n" + "by John Doe 2006/07\n";
    }
}
