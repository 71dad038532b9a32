import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

/**
 * Applet that is its own action, item and window listener. Editor state lives in public fields
 * here and in the SDC, ODC, ELM, EMM, Testo and Linea tables. All server I/O goes through CGI
 * scripts on the host the applet was loaded from.
 */
public class SuperV extends Applet 
implements ActionListener, ItemListener, WindowListener {
	
	/**
	 * Capacity of the fixed arrays. MAX_DISPOSITIVOS sizes device rows and devData, MAX_DIGIS the
	 * command, set-point and monitor rows, MAX_ANALS the set-points of one ODC, MAX_CMDS
	 * allCommands and the commands of one ODC, and MAX_CLASSES the selections of one ELM.
	 */
	private static int MAX_DISPOSITIVOS = 250;
	private static int MAX_ANALS = 32;
	private static int MAX_DIGIS = 128;
	private static int MAX_CMDS = 150;
	private static int MAX_CLASSES = 500;
	
	/**
	 * UI texts are looked up by fixed index. This class uses indexes up to 735, so the array must
	 * keep at least that many entries.
	 */
	public String[]  langStrings = new String[800];
	
		// Stato del programma corrente:
	public boolean isReadOnly      = false;	// Default: NOT read-only
	public boolean isEmulating     = false;	// Default: no emulation
	public boolean isFieldEmulation = false;	// Default: no field emulation
	public boolean runningUpdate   = true;	// Default: the program is active
	public boolean sendChanged     = true;	// Default: do send the value
	public boolean isRuntime       = false;	// Default: Editing
	public boolean inDevSel        = false;	// Default: no device selection time
	public boolean firstRunSim     = true;	// Default: first simulation run
	
		// Colori utilizzati 
	private Color  coloreSTE = new Color(33410);
	
	Sched scheduler = new Sched();
	
	/**
	 * Kind of object that editStuff, cloneStuff and deleteStuffOK act on: 0 SDC, 1 STE class, 2
	 * ELM, 3 ODC, 4 Testo, 5 EMM; -1 until something is picked.
	 */
	public int editType = -1;
	
	/**
	 * Set by changes to SDC, ODC and EMM entries, by deletions and by the active-project list.
	 * tryExit offers save() when this flag or scheduler.has_changed is set.
	 */
	public boolean has_changed = false;
	/**
	 * Set by ELM and Testo changes. Exit and newProject ask about save_project only when this is
	 * set, and loading a project goes through Exit while it is set.
	 */
	public boolean has_changed_project = false;
	
	public Font appFont = new Font("arial", Font.BOLD, fontSize);	
	
	// load saved project
	public String currentProject = "";
	/**
	 * Only the first maxActProjects entries of actProjects are current; projManSave rebuilds them
	 * from the ticked boxes.
	 */
	public int maxActProjects = 0;
	public String actProjects[] = new String[SuperV.MAX_PROJECTS];
	
	public JDialog odcErrDialog;
	public JTextPane errorsTA = new JTextPane();
	public JDialog disaWarning;
	
	public boolean skipCheck = false;
	
	/**
	 * Captions for the digital label kinds in the RL- handler, indexed by bit position 0 to 128.
	 */
	private String[] inputJLabels = new String[129];
	private String[] statusJLabels = new String[129];
	private String[] outputJLabels = new String[129];
	private String[] alarmJLabels = new String[129];
	public ELM elmMoving;
	public Linea lineaMoving;
	public Testo testoMoving;
	public boolean movingLinea = false;
	public boolean movingBlock = false;
	public boolean movingTesto = false;
	/**
	 * Two-column grid shared by the name row and the button row of the ELM window.
	 */
	public GridLayout gro2 = new GridLayout(0, 2);
	/**
	 * Key of the Linea that "deleteLine" removes; -1 when none is chosen.
	 */
	public int lineRemoveWhich = -1;
	private Color blu_scuro = new Color(10335693);
	public Comando[] allCommands = new Comando[SuperV.MAX_CMDS];
	public SVFrame mainJDialog = new SVFrame(this);
	public Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	/**
	 * Per-device data indexed by device number. Only the first devDatanr slots are scanned, and
	 * slots may be null.
	 */
	public DispData[] devData = new DispData[SuperV.MAX_DISPOSITIVOS];
	public int devDatanr = 0;
	private JComboBox deviceType = new JComboBox<>();
	private JComboBox deviceType2 = new JComboBox<>();
	private JComboBox deviceType3 = new JComboBox<>();
	private JComboBox devLogic = new JComboBox<>();
	private JComboBox actType = new JComboBox<>();
	private JComboBox monList = new JComboBox<>();
	private JComboBox monList2 = new JComboBox<>();
	private JComboBox monType = new JComboBox<>();
	private JComboBox actLogic = new JComboBox<>();
	private JComboBox analLogic = new JComboBox<>();
	private JCheckBox invertLogic = new JCheckBox();
	private JTextField analValue = new JTextField(4);
	private JTextField delayText = new JTextField(4);
	private JMenu fileJMenu;
	private JMenu createJMenu;
	private JMenu editJMenu;
	
	/**
	 * Each table maps the decimal string of an int index to one object, and the matching maxIndex
	 * is the next key to hand out. The list dialogs turn keys back into ints with
	 * Integer.parseInt, so keys must stay numeric. Example: with SDCmaxIndex at 4, a new SDC is
	 * stored under "4" and the counter becomes 5.
	 */
	public Hashtable Testotable = new Hashtable<>();
	public int TestomaxIndex = 0;
	public Hashtable Lineatable = new Hashtable<>();
	public int LineamaxIndex = 0;
	public Hashtable ODCtable = new Hashtable<>();
	public int ODCmaxIndex = 0;
	public Hashtable SDCtable = new Hashtable<>();
	public int SDCmaxIndex = 0;
	public Hashtable ELMtable = new Hashtable<>();
	public int ELMmaxIndex = 0;
	public Hashtable EMMtable = new Hashtable<>();
	public int EMMmaxIndex = 0;
	public JMenuItem saveprojectmi;
	public JMenuItem saveething;
	public JDialog textWindow;
	public JTextField textValue;
	
	// menu Items
	public JMenuItem miSIM1;
	public JMenuItem miSIM2;
	public JMenuItem miSIM3;
	public JMenuItem miSIM4;
	
	public JDialog permWarning;
	public boolean appletRunning = true;
	
	/**
	 * Raised when simRuntime starts.
	 */
	public boolean mustReadFast = false;
	public int editCurrTestoindex;
	public Testo editCurrTesto;
	public boolean editingTesto;
	public int editCurrSTEindex;
	public JDialog sdcWindow;
	public JButton sdcJButtonCreate;
	public JTextField sdcName;
	public JPanel sdcvsp;
	public JPanel sdcATvsp;
	public TextArea notesSDC;
	public JDialog sdcListWin;
	
	/**
	 * Maps each row of sdcList to the numeric SDCtable key of that row. "listSDC" rebuilds it in
	 * the same order the items are added.
	 */
	public int[] sdcListIdx = new int[SuperV.MAX_DISPOSITIVOS];
	public JComboBox sdcList = new JComboBox<>();
	public int editCurrSDCindex;
	public SDC editCurrSDC;
	/**
	 * editingSDC makes createSDCok replace the entry under editCurrSDCindex. With cloningSDC or a
	 * plain create, a new key is used. Both flags are cleared on OK and on cancel.
	 */
	public boolean editingSDC;
	public boolean cloningSDC;
	public JCheckBox sdcTimeAct = new JCheckBox("Act.");
	public JComboBox sdcTimeFront = new JComboBox<>();
	public JTextField sdcTimeDuration = new JTextField(4);
	public JDialog odcWindow;
	public JButton odcJButtonCreate;
	public JTextField odcName;
	public JTextField odsName;
	public JTextField odsName_2;
	public JPanel odcvsp;
	public JPanel odcCMDvsp;
	public JPanel odcSPvsp;
	public TextArea notesODC;
	public JDialog odcListWin;
	public boolean editingODC;
	
	/**
	 * Single dispatcher for every button and menu item. Branches compare the action command with
	 * ==, which matches because every command handled here is a string literal and Java interns
	 * literals; commands built at runtime are handled only by the startsWith("RL-") test. Several
	 * branches re-enter this method with a synthetic ActionEvent to chain steps (Exit to tryExit
	 * to realExit, editSDC to editStuff), so renaming a command means renaming it at every
	 * setActionCommand and at every such call. The shared gc is reused by all branches, and each
	 * branch sets the fields it needs before adding.
	 */
	public void actionPerformed(ActionEvent ln) {
	int xgc=0;
	int ygc=0;
	GridBagConstraints gc = new GridBagConstraints();
		
		if (ln.getActionCommand() == "okperm") {
			
			permWarning.setVisible(false);
		} else if (ln.getActionCommand() == "projMan") {
			// A previous project dialog is hidden before a new one is built, and projNR counts the
			// checkboxes of the new list from zero.
			if (projManJDialog != null) projManJDialog.setVisible(false);
			if (disaWarning != null) disaWarning.setVisible(false);
			projNR = 0;
			projManJDialog = new JDialog( mainJDialog, langStrings[584], true);
			projManJDialog.setBackground( blu_scuro );
			projManJDialog.setForeground(Color.black);
			projManJDialog.getContentPane().setBackground( blu_scuro );
			projManJDialog.getContentPane().setForeground(Color.black);
			projManJDialog.getContentPane().setLayout( new GridBagLayout() );
			
			JScrollPane jscpane = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED , JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			JPanel vsp = new JPanel();
			vsp.setLayout(new GridBagLayout());
			vsp.setBackground( blu_scuro );
			gc.gridx = 0;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 1;
			gc.weighty = 0;
			
			
			// Records the projects that start ticked as "ON" plus the name, in server order.
			// projManSave builds the same string from the ticked boxes and writes to the server
			// only when the two differ. Example: the server lists A, B and C with A and C active,
			// giving "ONAONC".
			oldProjString ="";
			// get project list and select active ones as flags
			try{  
				// An empty POST to the directory script; the reply is one project name per line.
				// If the request fails, the dialog still opens with whatever rows were read.
				String get_url = "http://"+getCodeBase().getHost() +
					"/cgi-bin/superv_getdir.cgi";
				URL url = new URL(get_url);
				URLConnection connection = url.openConnection();
				connection.setDoOutput(true);
				PrintWriter out = new PrintWriter(connection.getOutputStream());
				// Closing the empty output stream before asking for the input stream sends the
				// request as a POST with no body.
				out.close();
				BufferedReader in = new BufferedReader( new InputStreamReader( connection.getInputStream() ) );
				
				// read the project names line by line
				String onepar = "";
				while ((onepar = in.readLine()) != null) {
					boolean flagged = false;
					// A project starts ticked when its name equals one of the currently active
					// ones.
					for (int g = 0; g < maxActProjects; g++) if (onepar.equals(actProjects[g])) flagged = true;
					if (flagged)    oldProjString = oldProjString + "ON" + onepar;
					// One checkbox per server line, stored at projNR so projManSave reads them
					// back in the same order.
					projCBS[projNR] = new JCheckBox(onepar, flagged);
					projCBS[projNR].setBackground(blu_scuro);
					projCBS[projNR].setFont(appFont);
					vsp.add(projCBS[projNR], gc);
					// Read-only sessions see the list but cannot change it.
					if (isReadOnly) projCBS[projNR].setEnabled(false);
					gc.gridy++;
					projNR++;
				}
				in.close();
			} catch (Exception ez) {
				System.err.println("error getting files list");
			}
			
			
			// A filler row with weight 1 keeps the checkboxes packed at the top of the scroll
			// pane.
			gc.weighty = 1;
			JPanel vsp2 = new JPanel();
			vsp2.setBackground( blu_scuro );
			vsp.add(vsp2, gc);
 
			jscpane.setSize( 100, 120);
			jscpane.getViewport().add(vsp);
			
			// gc is reset because the loop advanced gridy. The scroll pane goes to row 0 of the
			// dialog and the buttons to row 1.
			gc.gridx = 0;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 1;
			gc.weighty = 1;			
			
			projManJDialog.getContentPane().add(jscpane, gc);
			
			JPanel bkp = new JPanel();
			bkp.setBackground( blu_scuro );
			
			JButton chpSave = new JButton( langStrings[585] );
			chpSave.setForeground(Color.black);
			chpSave.setBackground( blu_scuro );
			// In read-only mode the save button is shown disabled and gets no listener, so
			// projManSave cannot fire from it.
			if (isReadOnly) {
				chpSave.setEnabled(false);
			} else {
				chpSave.setActionCommand( "projManSave" );
				chpSave.addActionListener( this );
			}
			chpSave.setFont(appFont);
			bkp.add(chpSave);
			
			JButton chpCancel = new JButton( langStrings[515] );
			chpCancel.setForeground(Color.black);
			chpCancel.setBackground( blu_scuro );
			chpCancel.setActionCommand( "projManClose" );
			chpCancel.addActionListener( this );
			chpCancel.setFont(appFont);
			bkp.add(chpCancel);
			
			gc.gridx = 0;
			gc.gridy = 1;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 1;
			gc.weighty = 0;				
			
			projManJDialog.getContentPane().add(bkp, gc);
			
			projManJDialog.setResizable(false);
			// Centres a 260 x 400 dialog: x is half the screen width minus half the dialog width.
			// For example, a screen 1280 wide gives 640 - 130 = 510.
			projManJDialog.setBounds(screenSize.width/2-130, screenSize.height/2-200, 260, 400);
			projManJDialog.setVisible(true);			
		} else if (ln.getActionCommand() == "projManClose") {
			projManJDialog.setVisible(false);
		} else if (ln.getActionCommand() == "projManSave") {
			projManJDialog.setVisible(false);
			// actString lists the ticked names one per line for the server. newProjString uses the
			// same "ON" plus name form as oldProjString so the two can be compared.
			String actString = "";
			String newProjString = "";
			maxActProjects = 0;
			for (int lgcbs = 0;lgcbs < projNR; lgcbs++) 
				if (projCBS[lgcbs].isSelected()) {
					actProjects[maxActProjects] = projCBS[lgcbs].getText();
					actString = actString + projCBS[lgcbs].getText() + "\n";
					newProjString = newProjString + "ON" + projCBS[lgcbs].getText();
					maxActProjects++;
				}				
			// When the ticked set is unchanged, nothing is sent and has_changed stays as it was.
			if (!(oldProjString.equals(newProjString))) {
				has_changed = true;
				try{  
					String get_url = "http://"+getCodeBase().getHost() +
						"/cgi-bin/superv_save.cgi";
					URL url = new URL(get_url);
					URLConnection connection = url.openConnection();
					connection.setDoOutput(true);
					PrintWriter out = new PrintWriter(connection.getOutputStream());
					// The body starts with the target name on its own line, followed by the
					// content; here the content is the newline-separated active list.
					out.println("xjspv/active-projects");
					out.print(actString);
					out.close();
					BufferedReader in = new BufferedReader(
							new InputStreamReader(
							connection.getInputStream()));
					// Asking for the input stream is what completes the request; the reply itself
					// is not read.
					in.close();
				} catch (Exception ez) {
					System.err.println("Save ACTPRJ error: " + ez);
				}				
				
				// A second request sends "xjspv/superv.elm" followed by a single empty line. It
				// runs even if the first request failed.
				try{  
					String get_url = "http://"+getCodeBase().getHost() +
						"/cgi-bin/superv_save.cgi";
					URL url = new URL(get_url);
					URLConnection connection = url.openConnection();
					connection.setDoOutput(true);
					PrintWriter out = new PrintWriter(connection.getOutputStream());
					out.println("xjspv/superv.elm");
					out.print("\n");
					out.close();
					BufferedReader in = new BufferedReader(
							new InputStreamReader(
							connection.getInputStream()));
					in.close();
				} catch (Exception ez) {
					System.err.println("Save error: " + ez);
				}
			}
		} else if (ln.getActionCommand() == "Exit") {
			// Any earlier warning is hidden first so only one dialog sits over the main window.
			if (warnJDialog != null) { 
				if  (warnJDialog.isVisible())
					warnJDialog.setVisible(false);
			}
			// Only unsaved project content asks here. The buttons lead to saveAndExit_2 (save the
			// project, then continue) or straight to tryExit.
			if (has_changed_project) {
				if (!isReadOnly) {
					warnJDialog = new JDialog( mainJDialog, langStrings[512], true );
					warnJDialog.setBackground(blu_scuro);
					warnJDialog.getContentPane().setBackground(blu_scuro);
					warnJDialog.setForeground(Color.black);
					warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
					
					JLabel warnLab = new JLabel(langStrings[586], SwingConstants.CENTER );
					warnLab.setBackground(blu_scuro);
					warnLab.setFont(appFont);
					warnJDialog.getContentPane().add(warnLab);
							
					JPanel redBkg = new JPanel();
					redBkg.setBackground(blu_scuro);
					
					JButton b1 = new JButton( langStrings[587] );
					b1.setForeground(Color.black);
					b1.setBackground(blu_scuro);
					b1.setActionCommand( "saveAndExit_2" );
					b1.addActionListener( this );
					b1.setFont(appFont);
					redBkg.add(b1);
					
					JButton b27 = new JButton( langStrings[588] );
					b27.setForeground(Color.black);
					b27.setBackground(blu_scuro);
					b27.setActionCommand( "tryExit" );
					b27.addActionListener( this );
					b27.setFont(appFont);
					redBkg.add(b27);
						
					warnJDialog.getContentPane().add(redBkg);
					warnJDialog.setBounds(screenSize.width/2-100, screenSize.height/2-52, 200, 104);
					warnJDialog.setVisible(true);
					
				} else {
					// Read-only sessions cannot save, so they continue without asking.
					actionPerformed(new ActionEvent(this, 1001, "tryExit"));
				}
			} else {
				actionPerformed(new ActionEvent(this, 1001, "tryExit"));
			}
		} else if (ln.getActionCommand() == "okdisaproj") {
			if (disaWarning != null) disaWarning.setVisible(false);
			skipCheck = false;
		} else if (ln.getActionCommand() == "tryExit") {
			if (warnJDialog != null) { 
				if  (warnJDialog.isVisible())
					warnJDialog.setVisible(false);
			} 
			// The project name is cleared before the exit or reload decision; saveAndExit_2 has
			// already used it by the time control reaches here.
			currentProject = "";
			// Set by loadProjectOk when a project switch had to pass through the Exit question
			// first. Instead of leaving, this clears the flag and the project-changed mark and
			// re-enters loadProjectOk, which now sees nothing unsaved and loads the name still
			// selected in loadList.
			if (not_really_exiting) {
				not_really_exiting = false;
				has_changed_project = false;
				actionPerformed(new ActionEvent(this, 1001, "loadProjectOk"));
			} else
				if ((has_changed == true || scheduler.has_changed == true) && !isReadOnly) {
					
						// System changes (SDC, ODC, EMM or scheduler) are asked about separately
						// from project changes. saveAndExit runs save() first; realExit leaves
						// without saving.
						warnJDialog = new JDialog( mainJDialog, langStrings[512], true );
						warnJDialog.setBackground(blu_scuro);
						warnJDialog.getContentPane().setBackground(blu_scuro);
						warnJDialog.setForeground(Color.black);
						warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
						
						JLabel warnLab = new JLabel(langStrings[589], SwingConstants.CENTER );
						warnLab.setBackground(blu_scuro);
						warnLab.setFont(appFont);
						warnJDialog.getContentPane().add(warnLab);
						
						JLabel warnLab2 = new JLabel(langStrings[590], SwingConstants.CENTER );
						warnLab2.setBackground(blu_scuro);
						warnLab2.setFont(appFont);
						warnJDialog.getContentPane().add(warnLab2);
								
						JPanel redBkg = new JPanel();
						redBkg.setBackground(blu_scuro);
						
						JButton b1 = new JButton( langStrings[587] );
						b1.setForeground(Color.black);
						b1.setBackground(blu_scuro);
						b1.setActionCommand( "saveAndExit" );
						b1.addActionListener( this );
						b1.setFont(appFont);
						redBkg.add(b1);
						
						JButton b27 = new JButton( langStrings[588] );
						b27.setForeground(Color.black);
						b27.setBackground(blu_scuro);
						b27.setActionCommand( "realExit" );
						b27.addActionListener( this );
						b27.setFont(appFont);
						redBkg.add(b27);
								
						warnJDialog.getContentPane().add(redBkg);
						warnJDialog.setBounds(screenSize.width/2-200, screenSize.height/2-70, 400, 140);
						warnJDialog.setVisible(true);
						
				} else {
					actionPerformed(new ActionEvent(this, 1001, "realExit"));
				}
		} else if (ln.getActionCommand() == "saveAndExit_2") {
			if (warnJDialog != null) { 
				if  (warnJDialog.isVisible())
				warnJDialog.setVisible(false);
			} 
			// With no project name, the save has to go through Save As. iAmExiting tells saveAsOk
			// and saveAsCancel to resume the exit afterwards.
			if (currentProject != "") {
				save_project(currentProject);				
				// saveAndExit_2 also serves newProject: inNewProject sends it on to REALnewProject
				// instead of down the exit path.
				if (inNewProject) {
					inNewProject = false;
					actionPerformed(new ActionEvent(this, 1001, "REALnewProject"));
				} else 
					actionPerformed(new ActionEvent(this, 1001, "tryExit"));
			} else {
				iAmExiting = true;
				actionPerformed(new ActionEvent(this, 1001, "saveProjectAs"));
			}
			
		} else if (ln.getActionCommand() == "saveAndExit" || ln.getActionCommand() == "realExit") {
			if ((warnJDialog != null)) {if (warnJDialog.isVisible()) warnJDialog.setVisible(false);};
			
			if (ln.getActionCommand() == "saveAndExit") save();
			
			// Lowered first, so the running state is already off while the notes close, the lock
			// is released and the window hides.
			appletRunning = false;
			runningUpdate = false;
			closeAllNotes();
			
			// Tell the lock driver it's free
			try{  
				String get_url = "http://"+getCodeBase().getHost() + 
						 "/cgi-bin/superv_lock.cgi";
				URL url = new URL(get_url);
				URLConnection connection = url.openConnection();
				connection.setDoOutput(true);
				PrintWriter out = new PrintWriter(connection.getOutputStream());
				// Releases the lock with "U" followed by the USER, FROM and FROMNAME applet
				// parameters joined by "|". A missing parameter is null and is sent as the text
				// "null". Example: op1, 3 and desk give "Uop1|3|desk".
				out.println("U" + getParameter("USER") + "|" + getParameter("FROM") + "|" + getParameter("FROMNAME"));
				out.close();
				BufferedReader in = new BufferedReader(
								new InputStreamReader(
								connection.getInputStream()));
				in.close();
			} catch (Exception ed) {
				System.err.println("Delete lock error: " + ed);
			}
			
			// Just Hide it...
			mainJDialog.setVisible(false);
			
			// Return to starting Windows
			try {
				// The main window is only hidden. The browser is then sent to closew.html on the
				// same host, and a failure there is ignored.
				getAppletContext().showDocument(new java.net.URL("http://"+getCodeBase().getHost() + 
						 "/closew.html"));
			} catch (Exception eh) {
			}
			
		} else if (ln.getActionCommand() == "deleteLine") {
				// Removing a key that is not present leaves the table unchanged.
				Lineatable.remove("" + lineRemoveWhich);
				mainJDialog.repaint();
		} else if (ln.getActionCommand() == "insertText") {
			textValue.setText("");
			textWindow.setVisible(true);
			textValue.requestFocus();
		} else if (ln.getActionCommand() == "insertOk") {
			// An empty text is refused with a warning, and the text window stays open.
			if (textValue.getText().length() < 1) {
				warnJDialog = new JDialog( mainJDialog, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[734], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				redBkg.add(b1);
						
				warnJDialog.getContentPane().add(redBkg);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				
				return;
			}
			Testo ttesto = new Testo();
			ttesto.text = textValue.getText();
			// Editing keeps the position of the old Testo and stores the new one under the same
			// key, so it replaces the old one in place.
			if (editingTesto) {
				ttesto.yOffset = editCurrTesto.yOffset;
				ttesto.xOffset = editCurrTesto.xOffset;
				
				String keySteak = "";
				String editindex = "" + editCurrTestoindex;
				Testotable.remove(editindex);
				Testotable.put(editindex, ttesto);
			} else {
				// A new Testo gets the next key and is flagged as the one being moved.
				String keySteak = TestomaxIndex++ + "";
				Testotable.put(keySteak, ttesto);
				
				testoMoving = (Testo) Testotable.get(keySteak);
				movingTesto = true;
			}
			editingTesto = false;
			has_changed_project = true;
			mainJDialog.repaint();
					
			textWindow.setVisible(false);
		} else if (ln.getActionCommand() == "insertCancel") {
			textWindow.setVisible(false);
		} else if (ln.getActionCommand() == "insertLine") {
			Linea llinea = new Linea();
			String keySteak = LineamaxIndex++ + "";
			Lineatable.put(keySteak, llinea);
			
			lineaMoving = (Linea) Lineatable.get(keySteak);
			movingLinea = true;
		} else if (ln.getActionCommand() == "fieldconn") {
			// editType 0 toggles the SDC being edited and 1 the STE class at editCurrSTEindex;
			// other kinds are left alone. sendChanged is raised in every case.
			if (editType == 0) {
				editCurrSDC.isReal = true;
			} else if (editType == 1) {
				scheduler.devClasses[editCurrSTEindex].isReal = true;
			}
			sendChanged = true;
			mainJDialog.repaint();
		} else if (ln.getActionCommand() == "fielddisc") {
			if (editType == 0) {
				editCurrSDC.isReal = false;
			} else if (editType == 1) {
				scheduler.devClasses[editCurrSTEindex].isReal = false;
			}
			sendChanged = true;
			mainJDialog.repaint();
		} else if (ln.getActionCommand() == "editStuff") {
			if (labelWindow != null) labelWindow.setVisible(false);
			// Fills the SDC dialog from editCurrSDC. editingSDC makes createSDCok store the result
			// under the same key.
			if (editType == 0) {
				editingSDC = true;
				sdcName.setText(editCurrSDC.name);
				notesSDC.setText(editCurrSDC.notes);
				devLogic.setSelectedIndex(editCurrSDC.devlogic);
				delayText.setText("" + editCurrSDC.delay);
				analLogic.setSelectedIndex(editCurrSDC.analcond);
				analValue.setText("" + editCurrSDC.analvalue);
				invertLogic.setSelected(editCurrSDC.isnegate);
				checkOpenNotes(editCurrSDC.name);
				
				sdcTimeDuration.setText("" + editCurrSDC.duration);
				sdcTimeFront.setSelectedIndex(editCurrSDC.timetype);
				// timeact holds 1 for active; any other value leaves the box clear.
				boolean schwingt = false;
				if (editCurrSDC.timeact == 1) schwingt = true;
				sdcTimeAct.setSelected(schwingt);
				// Called directly so the dependent controls refresh even when setSelected did not
				// change the state and so fired no event.
				itemStateChanged(new ItemEvent( sdcTimeAct, ItemEvent.ITEM_STATE_CHANGED, sdcTimeAct, ItemEvent.SELECTED));
				
				
				
				// The combination logic applies only with two or more entries.
				if (editCurrSDC.entriesnr >= 2) actLogic.setEnabled(true);
				else actLogic.setEnabled(false);
				
				// Row counters are reset before the device-type handler below rebuilds the device
				// and command rows.
				windowIndexesMax = 0;
				grandIndexesMax = 0;
				sdcJButtonCreate.setText("Modify");
				
				// setSelectedIndex throws for an index outside the combo; such an SDC falls back
				// to type 1.
				try {
					deviceType.setSelectedIndex(editCurrSDC.typology);
				} catch (Exception e323112) {
					deviceType.setSelectedIndex(1);
					System.err.println("Tiplogia se n'e' andata?");
				}
				itemStateChanged(new ItemEvent( deviceType, ItemEvent.ITEM_STATE_CHANGED, deviceType, ItemEvent.SELECTED));
			} else if (editType == 1) {
				scheduler.dispAreas[0].setVisible(true);
			} else if (editType == 2) {
				String editindex = "";
				editindex = "" + editCurrELMindex;
				// ELM editing reuses the ELM window builder. editingELM makes it pre-check the
				// saved selections and makes createELMok replace the entry under editCurrELMindex.
				editingELM = true;
				actionPerformed(new ActionEvent(this, 1001, "createELM"));
			} else if (editType == 3) {
				String editindex = "";
				editindex = "" + editCurrODCindex;
				editingODC = true;
				odcName.setText(editCurrODC.name);
				notesODC.setText(editCurrODC.notes);
				odsName.setText(editCurrODC.odsname);
				odsName_2.setText(editCurrODC.odsname_2);
				checkOpenNotes(editCurrODC.name);
				
				odcJButtonCreate.setText("Modify");
				windowIndexesMax = 0;
				grandIndexesMax = 0;
				
				deviceType2.setSelectedIndex(editCurrODC.typology);
				monList.setSelectedIndex(editCurrODC.mon_type);
				monType.setSelectedIndex(editCurrODC.mon_logic);
				itemStateChanged(new ItemEvent( deviceType2, ItemEvent.ITEM_STATE_CHANGED, deviceType2, ItemEvent.SELECTED));

			} else if (editType == 4) {
				String editindex = "";
				editindex = "" + editCurrTestoindex;
				// editingTesto makes insertOk replace the Testo under editCurrTestoindex instead
				// of adding one.
				editingTesto = true;

				textValue.setText(editCurrTesto.text);
				textWindow.setVisible(true);
				textValue.requestFocus();
				
			} else if (editType == 5) {
				String editindex = "";
				editindex = "" + editCurrEMMindex;
				editingEMM = true;
				emmName.setText(editCurrEMM.name);
				checkOpenNotes(editCurrEMM.name);
				notesEMM.setText(editCurrEMM.notes);
				textEMM.setText(editCurrEMM.msgText);
				if (editCurrEMM.type == 0) emmType1.setSelected(true);
				else emmType2.setSelected(true);
				
				emmJButtonCreate.setText("Modify");
				windowIndexesMax = 0;
				grandIndexesMax = 0;
				
				deviceType3.setSelectedIndex(editCurrEMM.typology);
				monList2.setSelectedIndex(editCurrEMM.mon_type);
				itemStateChanged(new ItemEvent( deviceType3, ItemEvent.ITEM_STATE_CHANGED, deviceType3, ItemEvent.SELECTED));
			}
			
			mainJDialog.repaint();
		} else if (ln.getActionCommand() == "cloneStuff") {
			// cloneType is a copy of editType, so the later tests on cloneType pick the same
			// kinds.
			cloneType = editType;
			if (editType == 0) {
				String editindex = "";
				editindex = "" + editCurrSDCindex;
				// The object is read back from its table by the current index. cloningSDC with
				// editingSDC false makes createSDCok store the copy under a new key.
				editCurrSDC = (SDC) SDCtable.get(editindex);

				cloningSDC = true;
				editingSDC = false;
				sdcJButtonCreate.setText(langStrings[570]);
				
				sdcName.setText(editCurrSDC.name);
				notesSDC.setText(editCurrSDC.notes);
				devLogic.setSelectedIndex(editCurrSDC.devlogic);
				delayText.setText("" + editCurrSDC.delay);
				analLogic.setSelectedIndex(editCurrSDC.analcond);
				analValue.setText("" + editCurrSDC.analvalue);
				invertLogic.setSelected(editCurrSDC.isnegate);

				
				sdcTimeDuration.setText("" + editCurrSDC.duration);
				sdcTimeFront.setSelectedIndex(editCurrSDC.timetype);
				boolean schwingt = false;
				if (editCurrSDC.timeact == 1) schwingt = true;
				sdcTimeAct.setSelected(schwingt);
				itemStateChanged(new ItemEvent( sdcTimeAct, ItemEvent.ITEM_STATE_CHANGED, sdcTimeAct, ItemEvent.SELECTED));
				
				if (editCurrSDC.entriesnr >= 2) actLogic.setEnabled(true);
				else actLogic.setEnabled(false);
				
				windowIndexesMax = 0;
				grandIndexesMax = 0;
			
				try {
					deviceType.setSelectedIndex(editCurrSDC.typology);
				} catch (Exception e3312) {
					deviceType.setSelectedIndex(1);
					System.err.println("Tiplogia se n'e' andata?");
				}
				itemStateChanged(new ItemEvent( deviceType, ItemEvent.ITEM_STATE_CHANGED, deviceType, ItemEvent.SELECTED));
			} else if (editType == 3) {
				String editindex = "";
				editindex = "" + editCurrODCindex;
				editCurrODC = (ODC) ODCtable.get(editindex);
				cloningODC = true;
				editingODC = false;
				odcName.setText(editCurrODC.name);
				odsName.setText(editCurrODC.odsname);
				odsName_2.setText(editCurrODC.odsname_2);
				notesODC.setText(editCurrODC.notes);
				odcJButtonCreate.setText(langStrings[570]);
				windowIndexesMax = 0;
				grandIndexesMax = 0;

				deviceType2.setSelectedIndex(editCurrODC.typology);
				itemStateChanged(new ItemEvent( deviceType2, ItemEvent.ITEM_STATE_CHANGED, deviceType2, ItemEvent.SELECTED));


			} else if (editType == 2) {
				editingELM = false;
				cloningELM = true;
				actionPerformed(new ActionEvent(this, 1001, "createELM"));
			} else if (cloneType == 1) {
				// STE classes are cloned through the scheduler's own window.
				scheduler.dispAreas[0].setVisible(true);
			} else if (cloneType == 4) {
				String editindex = "";
				editindex = "" + editCurrTestoindex;
				Testo ttesto = (Testo) Testotable.get(editindex);

				textValue.setText(ttesto.text);
				textWindow.setVisible(true);
				textValue.requestFocus();
				
			} else if (editType == 5) {
				String editindex = "";
				editindex = "" + editCurrEMMindex;
				editCurrEMM = (EMM) EMMtable.get(editindex);

				cloningEMM = true;
				editingEMM = false;
				
				emmName.setText(editCurrEMM.name);
				notesEMM.setText(editCurrEMM.notes);
				emmJButtonCreate.setText(langStrings[570]);
				textEMM.setText(editCurrEMM.msgText);
				if (editCurrEMM.type == 0) emmType1.setSelected(true);
				else emmType2.setSelected(true);
				

				windowIndexesMax = 0;
				grandIndexesMax = 0;
			
				deviceType3.setSelectedIndex(editCurrEMM.typology);
				itemStateChanged(new ItemEvent( deviceType3, ItemEvent.ITEM_STATE_CHANGED, deviceType3, ItemEvent.SELECTED));
			}
		} else if (ln.getActionCommand() == "deleteStuff") {
			if  (delDialog != null) {
				delDialog.setVisible(false);
			}
			// Confirmation only; deleteStuffOK does the removal for the kind in editType.
			delDialog = new JDialog( mainJDialog, langStrings[512], true );
			delDialog.setBackground(blu_scuro);
			delDialog.getContentPane().setBackground(blu_scuro);
			delDialog.setForeground(Color.black);
			delDialog.setLayout(new GridLayout(0,1));
			
			JLabel lab2 = new JLabel(langStrings[732], SwingConstants.CENTER);
			lab2.setFont(appFont);
			delDialog.add(lab2);
			
			JPanel redBkg = new JPanel();
			redBkg.setBackground(blu_scuro);
									
			JButton ok = new JButton( langStrings[548] );
			ok.setForeground(Color.black);
			ok.setBackground(blu_scuro);
			ok.setActionCommand( "deleteStuffOK" );
			ok.addActionListener( this );
			ok.setFont(appFont);

			redBkg.add(ok);
			
			JButton bcanc = new JButton( langStrings[516] );
			bcanc.setForeground(Color.black);
			bcanc.setBackground(blu_scuro);
			bcanc.setActionCommand( "cancDelDial" );
			bcanc.addActionListener( this );
			bcanc.setFont(appFont);
			
			redBkg.add(bcanc);
									
			delDialog.add(redBkg);
			delDialog.setBounds(screenSize.width/2-130, screenSize.height/2-45, 260, 90);
			delDialog.setVisible(true);
		
		} else if (ln.getActionCommand() == "deleteStuffOK") {
			if  (delDialog != null) {
				delDialog.setVisible(false);
			}
			
			if (editType == 0) {
				String editindex = "";
				editindex = "" + editCurrSDCindex;
				SDCtable.remove(editindex);
			} else if (editType == 1) {
				// STE classes are not removed here; the scheduler window is opened instead.
				scheduler.dispAreas[0].setVisible(true);
			} else if (editType == 2) {
				String editindex = "";
				editindex = "" + editCurrELMindex;
				ELMtable.remove(editindex);
			} else if (editType == 3) {
				String editindex = "";
				editindex = "" + editCurrODCindex;
				ODCtable.remove(editindex);
			} else if (editType == 4) {
				String editindex = "";
				editindex = "" + editCurrTestoindex;
				
				Testotable.remove(editindex);
			} else if (editType == 5) {
				String editindex = "";
				editindex = "" + editCurrEMMindex;
				EMMtable.remove(editindex);
			}
			// Marked as a system change for every kind, ELM and Testo included.
			has_changed = true;
			mainJDialog.repaint();
			
		} else if (ln.getActionCommand() == "simRuntime") {
			// The mode starts only when checkDisabledProj, given the command name, returns true.
			if (checkDisabledProj("simRuntime")) {
				isRuntime = true;
				mustReadFast = true;
				// When not read-only, the simulation items and the create, edit and file menus are
				// locked, leaving miSIM1 to stop. When read-only, only the title changes and the
				// file menu stays usable.
				if (!isReadOnly) {
					miSIM2.setEnabled(false);	
					miSIM3.setEnabled(false);	
					miSIM4.setEnabled(false);	
					miSIM1.setEnabled(true);
					mainJDialog.setTitle(langStrings[591] + "- [" + currentProject + "] - " + langStrings[592]);
					createJMenu.setEnabled(false);
					editJMenu.setEnabled(false);
					fileJMenu.setEnabled(false);
				} else {
					mainJDialog.setTitle(langStrings[591] + " - [" + currentProject + "] - " + langStrings[593]);
					fileJMenu.setEnabled(true);
				}
				mainJDialog.repaint();
			}
		} else if (ln.getActionCommand() == "simStop") {
			// Leaves any simulation: the menus come back, the server emulation data is overwritten
			// and then marked done, and every runtime state is reset.
			isEmulating = false;
			isRuntime = false;
			miSIM2.setEnabled(true);	
			miSIM4.setEnabled(true);	
			miSIM3.setEnabled(true);	
			miSIM1.setEnabled(false);	
			createJMenu.setEnabled(true);
			editJMenu.setEnabled(true);
			fileJMenu.setEnabled(true);
			mainJDialog.setTitle(langStrings[591] + " - [" + currentProject + "] " + langStrings[553]);
			// Sends "xjspv/emulation" with no content lines. A failure is only logged, and the
			// reset below still runs.
			try{  
				String get_url = "http://"+getCodeBase().getHost() +
					"/cgi-bin/superv_save.cgi";
				URL url = new URL(get_url);
				URLConnection connection = url.openConnection();
				connection.setDoOutput(true);
				PrintWriter out = new PrintWriter(connection.getOutputStream());
				out.println("xjspv/emulation");
				out.close();
				BufferedReader in = new BufferedReader(
							new InputStreamReader(
						connection.getInputStream()));
				in.close();
			} catch (Exception ed) {
				System.err.println("Force data error: " + ed);
			}	
			try{  
				String get_url = "http://"+getCodeBase().getHost() +
					"/cgi-bin/superv_save.cgi";
				URL url = new URL(get_url);
				URLConnection connection = url.openConnection();
				connection.setDoOutput(true);
				PrintWriter out = new PrintWriter(connection.getOutputStream());
				out.println("xjspv/emulation-done");
				out.close();
				BufferedReader in = new BufferedReader(
							new InputStreamReader(
						connection.getInputStream()));
				in.close();
			} catch (Exception ed) {
				System.err.println("Force data error: " + ed);
			}	
			
			// Runtime state returns to its start values: SDCs at status 0 and real, STE classes
			// off and real, ELMs off, and ODCs off with status unknown and no command.
			Enumeration keys = SDCtable.keys();
			String chiave2;
			SDC pipi;
			while (keys.hasMoreElements())
			{
				chiave2 = (String) keys.nextElement();
				pipi = (SDC) SDCtable.get(chiave2);
				pipi.currStatus = 0;
				pipi.isReal = true;
			}
			for (int zzz = 0; zzz < scheduler.classesnr; zzz++) {
				if (scheduler.devClasses[zzz] != null) {
					scheduler.devClasses[zzz].currStatus = false;
					scheduler.devClasses[zzz].isReal = true;
				}
			}
			
			Enumeration elmKeys = ELMtable.keys();
			String elmChiave;
			ELM pupu;
			while (elmKeys.hasMoreElements())
			{
				elmChiave = (String) elmKeys.nextElement();
				pupu = (ELM) ELMtable.get(elmChiave);
				pupu.currStatus = false;
			}

			Enumeration odcKeys = ODCtable.keys();
			String odcChiave;
			ODC pepe;
			while (odcKeys.hasMoreElements())
			{
				odcChiave = (String) odcKeys.nextElement();
				pepe = (ODC) ODCtable.get(odcChiave);
				pepe.currStatus = false;
				pepe.currStatus_known = false;
				pepe.currStatusCMD = 0;
			}
			// Also forgets the last set-point values of every device; null slots and devices
			// without set-points are skipped.
			for (int kraz = 0; kraz < devDatanr; kraz++) {
				if (devData[kraz] != null)
				if (devData[kraz].spNR > 0) {
					for (int kiaz = 0; kiaz < devData[kraz].spNR; kiaz++)
						devData[kraz].sp_lastVal[kiaz] = "";
				}
			}
			
			mainJDialog.repaint();
		} else if (ln.getActionCommand() == "sim1") {
			// Local emulation: the same state reset as simStop, with isFieldEmulation false and
			// nothing sent to the server.
			if (checkDisabledProj("sim1")) {
				firstRunSim = true;
				Enumeration keys = SDCtable.keys();
				String chiave2;
				SDC pipi;
				while (keys.hasMoreElements())
				{
					chiave2 = (String) keys.nextElement();
					pipi = (SDC) SDCtable.get(chiave2);
					pipi.currStatus = 0;
					pipi.isReal = true;
				}
				for (int zzz = 0; zzz < scheduler.classesnr; zzz++) {
					if (scheduler.devClasses[zzz] != null) {
						scheduler.devClasses[zzz].currStatus = false;
						scheduler.devClasses[zzz].isReal = true;
					}
				}
				
				Enumeration elmKeys = ELMtable.keys();
				String elmChiave;
				ELM pupu;
				while (elmKeys.hasMoreElements())
				{
					elmChiave = (String) elmKeys.nextElement();
					pupu = (ELM) ELMtable.get(elmChiave);
					pupu.currStatus = false;
				}
	
				Enumeration odcKeys = ODCtable.keys();
				String odcChiave;
				ODC pepe;
				while (odcKeys.hasMoreElements())
				{
					odcChiave = (String) odcKeys.nextElement();
					pepe = (ODC) ODCtable.get(odcChiave);
					pepe.currStatus = false;
					pepe.currStatus_known = false;
					pepe.currStatusCMD = 0;
				}
				mainJDialog.repaint();
				
				mainJDialog.setTitle(langStrings[591] + " - [" + currentProject + "] - " + langStrings[594]);
				isEmulating = true;
				sendChanged = true;
				// isFieldEmulation separates this mode from sim2, which writes the initial data to
				// the server.
				isFieldEmulation = false;
				miSIM2.setEnabled(false);
				miSIM3.setEnabled(false);
				miSIM4.setEnabled(false);
				miSIM1.setEnabled(true);
				
				createJMenu.setEnabled(false);
				editJMenu.setEnabled(false);
				fileJMenu.setEnabled(false);
								
				mainJDialog.repaint();
			}
		} else if (ln.getActionCommand() == "sim2") {
			if (checkDisabledProj("sim2")) {
				firstRunSim = true;
				Enumeration keys = SDCtable.keys();
				String chiave2;
				SDC pipi;
				while (keys.hasMoreElements())
				{
					chiave2 = (String) keys.nextElement();
					pipi = (SDC) SDCtable.get(chiave2);
					pipi.currStatus = 0;
					pipi.isReal = true;
				}
				for (int zzz = 0; zzz < scheduler.classesnr; zzz++) {
					if (scheduler.devClasses[zzz] != null) {
						scheduler.devClasses[zzz].currStatus = false;
						scheduler.devClasses[zzz].isReal = true;
					}
				}
				
				Enumeration elmKeys = ELMtable.keys();
				String elmChiave;
				ELM pupu;
				while (elmKeys.hasMoreElements())
				{
					elmChiave = (String) elmKeys.nextElement();
					pupu = (ELM) ELMtable.get(elmChiave);
					pupu.currStatus = false;
				}
	
				Enumeration odcKeys = ODCtable.keys();
				String odcChiave;
				ODC pepe;
				while (odcKeys.hasMoreElements())
				{
					odcChiave = (String) odcKeys.nextElement();
					pepe = (ODC) ODCtable.get(odcChiave);
					pepe.currStatus = false;
					pepe.currStatus_known = false;
					pepe.currStatusCMD = 0;
				}
				mainJDialog.repaint();
				String inired = "";
				// Initial emulation body: "1", then "d" plus each SDC key, then "t" plus each
				// non-null STE class index. Example: SDC keys 0 and 3 with class 2 give "1d3d0t2"
				// or "1d0d3t2", since Hashtable key order is not defined.
				String ini = "1";
				// list every SDC and STE index for the initial emulation data
				Enumeration keys2 = SDCtable.keys();
				String vchiave2;
				SDC vpipi;
				while (keys2.hasMoreElements())
				{
					vchiave2 = (String) keys2.nextElement();
					vpipi = (SDC) SDCtable.get(vchiave2);
					ini += "d" + vchiave2;
				}
				for (int zzz = 0; zzz < scheduler.classesnr; zzz++) {
					if (scheduler.devClasses[zzz] != null) {
						ini += "t" + zzz;
					}
				}
				inired = ini + "\n";
				try{  
					String get_url = "http://"+getCodeBase().getHost() +
						"/cgi-bin/superv_save.cgi";
					URL url = new URL(get_url);
					URLConnection connection = url.openConnection();
					connection.setDoOutput(true);
					PrintWriter out = new PrintWriter(connection.getOutputStream());
					// The first line names the target; the second is the index list built above.
					out.println("xjspv/emulation");
					out.print(inired);
					out.close();
					BufferedReader in = new BufferedReader(
								new InputStreamReader(
							connection.getInputStream()));
					in.close();
				} catch (Exception ed) {
					System.err.println("Initial Force data error: " + ed);
				}
				mainJDialog.setTitle(langStrings[591] + " - [" + currentProject + "] - " + langStrings[595]);
				isEmulating = true;
				sendChanged = true;
				// Field emulation: like sim1, but the index list is sent first and
				// isFieldEmulation is set.
				isFieldEmulation = true;
				miSIM2.setEnabled(false);
				miSIM3.setEnabled(false);
				miSIM4.setEnabled(false);
				miSIM1.setEnabled(true);
				createJMenu.setEnabled(false);
				fileJMenu.setEnabled(false);
				editJMenu.setEnabled(false);
				
				mainJDialog.repaint();
			}
		} else if (ln.getActionCommand() == "closeNotes") {
			closeAllNotes();
		} else if (ln.getActionCommand() == "clErDi") {
			odcErrDialog.setVisible(false);
		} else if (ln.getActionCommand() == "saveEthing") {
			// System data is saved first, then the project under its current name.
			save();
			save_project(currentProject);
		} else if (ln.getActionCommand() == "saveSystem") {
			save();
		} else if (ln.getActionCommand() == "saveProjectAs") {
			if (warnJDialog != null) { 
				if  (warnJDialog.isVisible())
					warnJDialog.setVisible(false);
			} 
			warnJDialog = new JDialog( mainJDialog, "Save As", true );
			warnJDialog.setBackground(blu_scuro);
			warnJDialog.getContentPane().setBackground(blu_scuro);
			warnJDialog.setForeground(Color.black);
			warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
			
			JPanel vsp2 = new JPanel();
			vsp2.setBackground(blu_scuro);
			JLabel warnLab = new JLabel(langStrings[596], SwingConstants.CENTER );
			warnLab.setFont(appFont);
			vsp2.add(warnLab);
			
			// saveAsName is one shared field, so it shows the last name typed.
			vsp2.add(saveAsName);
			
			warnJDialog.getContentPane().add(vsp2);

			vsp2 = new JPanel();
			vsp2.setBackground(blu_scuro);

			JButton b1 = new JButton( langStrings[597] );
			b1.setForeground(Color.black);
			b1.setBackground(blu_scuro);
			b1.setActionCommand( "saveAsOk" );
			b1.addActionListener( this );
			b1.setFont(appFont);
			vsp2.add(b1);
			
			JButton b2 = new JButton( langStrings[515] );
			b2.setForeground(Color.black);
			b2.setBackground(blu_scuro);
			b2.setActionCommand( "saveAsCancel" );
			b2.addActionListener( this );
			b2.setFont(appFont);
			vsp2.add(b2);
			warnJDialog.getContentPane().add(vsp2);
			warnJDialog.setBounds(screenSize.width/2-200, screenSize.height/2-52, 400, 104);
			warnJDialog.setVisible(true);
		} else if (ln.getActionCommand() == "manageSTE") {
			scheduler.dispAreas[0].setVisible(true);
		} else if (ln.getActionCommand() == "saveAsCancel") {
			// Cancelling still continues a pending new project or exit, without saving;
			// inNewProject is checked before iAmExiting.
			warnJDialog.setVisible(false);
			if (inNewProject) {
				actionPerformed(new ActionEvent(this, 1001, "REALnewProject"));
			} else if (iAmExiting) {
				actionPerformed(new ActionEvent(this, 1001, "tryExit"));
			}
		} else if (ln.getActionCommand() == "saveAsOk") {
			warnJDialog.setVisible(false);
			// The typed name becomes the current project before the save. The save and simulation
			// items are enabled once a name exists.
			currentProject = saveAsName.getText();
			saveprojectmi.setEnabled(true);
			saveething.setEnabled(true);
			miSIM2.setEnabled(true);
			miSIM3.setEnabled(true);
			miSIM4.setEnabled(true);
			save_project(currentProject);
			if (inNewProject) {
				actionPerformed(new ActionEvent(this, 1001, "REALnewProject"));
			} else if (iAmExiting) {
				actionPerformed(new ActionEvent(this, 1001, "tryExit"));
			}
		} else if (ln.getActionCommand() == "saveProject") {
			miSIM2.setEnabled(true);
			miSIM3.setEnabled(true);
			miSIM4.setEnabled(true);
			save_project(currentProject);
		} else if (ln.getActionCommand() == "deleteProject") {
			if (warnJDialog != null) { 
				if  (warnJDialog.isVisible())
					warnJDialog.setVisible(false);
			} 
			
			warnJDialog = new JDialog( mainJDialog, "Delete Project", true );
			// The same loadList serves both delete and load; it is emptied and refilled from the
			// server each time.
			loadList.removeAll();
			loadList.setFont(appFont);
			loadList.setBackground( blu_scuro );
			
			try{  
				String get_url = "http://"+getCodeBase().getHost() +
										"/cgi-bin/superv_getdir.cgi";
				URL url = new URL(get_url);
				URLConnection connection = url.openConnection();
				connection.setDoOutput(true);
				PrintWriter out = new PrintWriter(connection.getOutputStream());
				out.close();
				BufferedReader in = new BufferedReader(
							new InputStreamReader(
						connection.getInputStream()));


				// read the project names line by line
				String onepar = "";
				while ((onepar = in.readLine()) != null) {
					loadList.add(onepar);
				}
			   in.close();
			} catch (Exception ez) {
				System.err.println("error getting files list");
			}

			// The first entry is pre-selected when there is one; failures are ignored.
			try {loadList.select(0);}catch (Exception nea) {}
			
			warnJDialog.setBackground(blu_scuro);
  			warnJDialog.getContentPane().setBackground(blu_scuro);
  			warnJDialog.setForeground(Color.black);
  			warnJDialog.getContentPane().setLayout( new GridBagLayout() );
		
		
			JLabel vlb = new JLabel(langStrings[598], SwingConstants.LEFT);
			vlb.setBackground( blu_scuro );
			vlb.setFont(appFont);
			
			
			gc.gridx = 0;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 1;
			gc.weighty = 0;				
			warnJDialog.getContentPane().add(vlb, gc);
			
			gc.gridy = gc.gridy + 1;
			gc.weighty = 1;
			warnJDialog.getContentPane().add(loadList, gc);
			
			
			JPanel bkp = new JPanel();
			bkp.setBackground( blu_scuro );
			
			JButton b1 = new JButton( langStrings[548] );
			b1.setForeground(Color.black);
			b1.setBackground( blu_scuro );
			b1.setActionCommand( "deleteProjectOk" );
			b1.addActionListener( this );
			b1.setFont(appFont);
			bkp.add(b1);
			
			JButton b2 = new JButton( langStrings[515] );
			b2.setForeground(Color.black);
			b2.setBackground( blu_scuro );
			// Cancel shares the loadProjectCanc command, which only hides warnJDialog.
			b2.setActionCommand( "loadProjectCanc" );
			b2.addActionListener( this );
			b2.setFont(appFont);
			bkp.add(b2);
			
			gc.gridy = gc.gridy + 1;
			gc.weighty = 0;
			warnJDialog.getContentPane().add(bkp, gc);

			warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-120, 300, 240);
			warnJDialog.setVisible(true);
		} else if (ln.getActionCommand() == "deleteProjectOk") {
			if (warnJDialog != null) { 
				if  (warnJDialog.isVisible())
					warnJDialog.setVisible(false);
			} 
			// With nothing selected, the dialog is hidden and nothing else happens.
			if (loadList.getSelectedItem() == null) return;
			warnJDialog = new JDialog( mainJDialog, langStrings[512], true );
			warnJDialog.getContentPane().setBackground(blu_scuro);
			warnJDialog.setForeground(Color.black);
			warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
			
			JLabel warnLab = new JLabel(langStrings[599] + " " + loadList.getSelectedItem(), SwingConstants.CENTER );
			warnLab.setFont(appFont);
			warnJDialog.getContentPane().add(warnLab);
			
			JLabel warnLab2 = new JLabel(langStrings[600], SwingConstants.CENTER );
			warnLab2.setFont(appFont);
			warnJDialog.getContentPane().add(warnLab2);
						
			JPanel redBkg = new JPanel();
			redBkg.setBackground(blu_scuro);
			
			JButton b1 = new JButton( langStrings[601] );
			b1.setForeground(Color.black);
			b1.setBackground(blu_scuro);
			b1.setActionCommand( "deleteProjectSure" );
			b1.addActionListener( this );
			b1.setFont(appFont);
			redBkg.add(b1);
			
			JButton b27 = new JButton( langStrings[515] );
			b27.setForeground(Color.black);
			b27.setBackground(blu_scuro);
			b27.setActionCommand( "loadProjectCanc" );
			b27.addActionListener( this );
			b27.setFont(appFont);
			redBkg.add(b27);
						
			warnJDialog.getContentPane().add(redBkg);
			warnJDialog.setBounds(screenSize.width/2-200, screenSize.height/2-70, 400, 140);
			warnJDialog.setVisible(true);

		} else if (ln.getActionCommand() == "deleteProjectSure") {
			if (warnJDialog != null) { 
				if  (warnJDialog.isVisible())
					warnJDialog.setVisible(false);
			} 
			try{  
				// Sends two delete requests: the first names the project as listed, the second its
				// ELM file built as "../xjspv/superv-" + name + ".elm", so "plant" gives
				// "../xjspv/superv-plant.elm". Each reply is read to the end and discarded.
				String get_url = "http://"+getCodeBase().getHost() +
					"/cgi-bin/superv_delete.cgi";
				URL url = new URL(get_url);
				URLConnection connection = url.openConnection();
				connection.setDoOutput(true);
				PrintWriter out = new PrintWriter(connection.getOutputStream());
				out.println(loadList.getSelectedItem());
				out.close();
				BufferedReader in = new BufferedReader(
							new InputStreamReader(
						connection.getInputStream()));

				String onepar = "";
				while ((onepar = in.readLine()) != null);
			} catch (Exception ed) {
				System.err.println("error in delete: " + ed);
			}
			try{  
				String get_url = "http://"+getCodeBase().getHost() +
					"/cgi-bin/superv_delete.cgi";
				URL url = new URL(get_url);
				URLConnection connection = url.openConnection();
				connection.setDoOutput(true);
				PrintWriter out = new PrintWriter(connection.getOutputStream());
				out.println("../xjspv/superv-" + loadList.getSelectedItem() + ".elm");
				out.close();
				BufferedReader in = new BufferedReader(
							new InputStreamReader(
						connection.getInputStream()));

				String onepar = "";
				while ((onepar = in.readLine()) != null);
			} catch (Exception ed) {
				System.err.println("error in delete: " + ed);
			}
		} else if (ln.getActionCommand() == "REALnewProject") {
			if (warnJDialog != null) { 
				if  (warnJDialog.isVisible())
					warnJDialog.setVisible(false);
			} 

			// Only ELM, Linea and Testo content and their key counters are cleared; SDCtable,
			// ODCtable and EMMtable are kept.
			inNewProject = false;
			has_changed_project = false;
			ELMmaxIndex = 0;
			LineamaxIndex = 0;
			TestomaxIndex = 0;
			ELMtable.clear();
			Lineatable.clear();
			Testotable.clear();
			currentProject = "";
			saveprojectmi.setEnabled(false);
			saveething.setEnabled(false);
			mainJDialog.setTitle(langStrings[591] + langStrings[553]);
			mainJDialog.repaint();
			
			miSIM2.setEnabled(false);	
			miSIM3.setEnabled(false);	
			miSIM4.setEnabled(false);	
		} else if (ln.getActionCommand() == "newProject") {
			// Unsaved project content asks first. inNewProject makes saveAndExit_2, saveAsOk and
			// saveAsCancel continue with REALnewProject.
			if (has_changed_project) {
				inNewProject = true;
				warnJDialog = new JDialog( mainJDialog, langStrings[512], true );
				warnJDialog.setBackground(blu_scuro);
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
							
				JLabel warnLab = new JLabel(langStrings[588], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[597] );
				b1.setForeground(Color.black);
				b1.setBackground(blu_scuro);
				b1.setActionCommand( "saveAndExit_2" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				redBkg.add(b1);
						
				JButton b27 = new JButton( langStrings[525] );
				b27.setForeground(Color.black);
				b27.setBackground(blu_scuro);
				b27.setActionCommand( "REALnewProject" );
				b27.addActionListener( this );
				b27.setFont(appFont);
				redBkg.add(b27);
						
				warnJDialog.getContentPane().add(redBkg);
				warnJDialog.setBounds(screenSize.width/2-100, screenSize.height/2-52, 200, 104);
				warnJDialog.setVisible(true);
				
			} else {
				actionPerformed(new ActionEvent(this, 1001, "REALnewProject"));
			}
		} else if (ln.getActionCommand() == "justContWarn") {
			if (warnJDialog != null) {
				warnJDialog.setVisible(false);
			}
		} else if (ln.getActionCommand() == "loadProject") {
				if (warnJDialog != null) { 
					if  (warnJDialog.isVisible())
						warnJDialog.setVisible(false);
				} 
				
				warnJDialog = new JDialog( mainJDialog, "Load Project", true );
				loadList.removeAll();
				loadList.setFont(appFont);
				loadList.setBackground( blu_scuro );
				
				try{  
					String get_url = "http://"+getCodeBase().getHost() +
											"/cgi-bin/superv_getdir.cgi";
					URL url = new URL(get_url);
					URLConnection connection = url.openConnection();
					connection.setDoOutput(true);
					PrintWriter out = new PrintWriter(connection.getOutputStream());
					out.close();
					BufferedReader in = new BufferedReader(
								new InputStreamReader(
							connection.getInputStream()));


					// read the project names line by line
					String onepar = "";
					while ((onepar = in.readLine()) != null) {
						loadList.add(onepar);
					}
				   in.close();
				} catch (Exception ez) {
					System.err.println("error getting files list");
				}

				try {loadList.select(0);}catch (Exception nea) {}
				
				warnJDialog.setBackground(blu_scuro);
	  			warnJDialog.getContentPane().setBackground(blu_scuro);
	  			warnJDialog.setForeground(Color.black);
	  			warnJDialog.getContentPane().setLayout( new GridBagLayout() );
			
			
				JLabel vlb = new JLabel( langStrings[598], SwingConstants.LEFT);
				vlb.setBackground( blu_scuro );
				vlb.setFont(appFont);
				
				
				gc.gridx = 0;
				gc.gridy = 0;
				gc.gridwidth = 1;
				gc.gridheight = 1;
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.anchor = GridBagConstraints.CENTER;
				gc.weightx = 1;
				gc.weighty = 0;				
				warnJDialog.getContentPane().add(vlb, gc);
				
				gc.gridy = gc.gridy + 1;
				gc.weighty = 1;
				warnJDialog.getContentPane().add(loadList, gc);
				
				
				JPanel bkp = new JPanel();
				bkp.setBackground( blu_scuro );
				
				JButton b1 = new JButton( langStrings[602] );
				b1.setForeground(Color.black);
				b1.setBackground( blu_scuro );
				b1.setActionCommand( "loadProjectOk" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				bkp.add(b1);
				
				JButton b2 = new JButton( langStrings[515] );
				b2.setForeground(Color.black);
				b2.setBackground( blu_scuro );
				b2.setActionCommand( "loadProjectCanc" );
				b2.addActionListener( this );
				b2.setFont(appFont);
				bkp.add(b2);
				
				gc.gridy = gc.gridy + 1;
				gc.weighty = 0;
				warnJDialog.getContentPane().add(bkp, gc);

				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-120, 300, 240);
				warnJDialog.setVisible(true);
			
		} else if (ln.getActionCommand() == "loadProjectCanc") {
			warnJDialog.setVisible(false);
		} else if (ln.getActionCommand() == "loadProjectOk") {
			if (warnJDialog != null) { 
				if  (warnJDialog.isVisible())
					warnJDialog.setVisible(false);
			} 
			// Unsaved ELM or text changes route through the Exit question. not_really_exiting
			// makes tryExit come back here instead of closing the applet.
			if (has_changed_project) {
				not_really_exiting = true;
				actionPerformed(new ActionEvent(this, 1001, "Exit"));
			} else {
				// Loads only when a name is selected.
				if (loadList.getSelectedItem() != null) {
					currentProject = loadList.getSelectedItem();
					load_project(currentProject);
				}
			}
		} else if (ln.getActionCommand() == "listSDC") {
			// arshack is the next combo row, and sdcListIdx[row] keeps that row's key so the edit
			// and delete handlers can map the selection back to the table. Null entries are
			// skipped, so rows and keys stay aligned.
			int arshack = 0;
			sdcList.removeAllItems();
			Enumeration keys = SDCtable.keys();
			String chiave2;
			SDC zipi;
			while (keys.hasMoreElements())
			{
				chiave2 = (String) keys.nextElement();
				zipi = (SDC) SDCtable.get(chiave2);
				if (zipi != null) {
					sdcList.addItem(zipi.name);
					sdcListIdx[arshack++] = Integer.parseInt(chiave2);
				}
			}
			sdcListWin.setVisible(true);
		} else if (ln.getActionCommand() == "listODC") {
			int arshack = 0;
			odcList.removeAllItems();
			Enumeration keys = ODCtable.keys();
			String chiave2;
			ODC zipi;
			while (keys.hasMoreElements())
			{
				chiave2 = (String) keys.nextElement();
				zipi = (ODC) ODCtable.get(chiave2);
				if (zipi != null) {
					odcList.addItem(zipi.name);
					odcListIdx[arshack++] = Integer.parseInt(chiave2);
				}
			}
			odcListWin.setVisible(true);
		} else if (ln.getActionCommand() == "listELM") {
			int arshack = 0;
			elmList.removeAllItems();
			Enumeration keys = ELMtable.keys();
			String chiave2;
			ELM zipi;
			while (keys.hasMoreElements())
			{
				chiave2 = (String) keys.nextElement();
				zipi = (ELM) ELMtable.get(chiave2);
				if (zipi != null) {
					elmList.addItem(zipi.name);
					elmListIdx[arshack++] = Integer.parseInt(chiave2);
				}
			}
			elmListWin.setVisible(true);
		} else if (ln.getActionCommand() == "listEMM") {
			int arshack = 0;
			emmList.removeAllItems();
			Enumeration keys = EMMtable.keys();
			String chiave2;
			EMM zipi;
			while (keys.hasMoreElements())
			{
				chiave2 = (String) keys.nextElement();
				zipi = (EMM) EMMtable.get(chiave2);
				if (zipi != null) {
					emmList.addItem(zipi.name);
					emmListIdx[arshack++] = Integer.parseInt(chiave2);
				}
			}
			emmListWin.setVisible(true);
		} else if (ln.getActionCommand() == "clWarn") {
			if (warnJDialog != null) 
				warnJDialog.setVisible(false);
		} else if (ln.getActionCommand() == "createSDCok") {
			if (labelWindow != null) labelWindow.setVisible(false);
			
			
//	checkbox cleanup
			int windowSel[] = new int[MAX_DISPOSITIVOS];
			// windowSel receives the ticked device numbers, counted by yx. grandSel and grandSelSp
			// receive the ticked rows' indexes and set-point flags, counted by yi.
			int grandSel[] = new int[MAX_DIGIS];
			boolean grandSelSp[] = new boolean[MAX_DIGIS];
			
			int yx = 0;
			int yi = 0;
			for (int yz = 0; yz < windowIndexesMax; yz++) {
				if (windowCBS[yz].isSelected()) 
					windowSel[yx++] = windowIndexes[yz];
			}
			
//	name cleanup
			if (sdcName.getText().length() < 1) {
				warnJDialog = new JDialog( mainJDialog, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[733], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				redBkg.add(b1);
						
				warnJDialog.getContentPane().add(redBkg);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				
				return;
			}
			
//	device cleanup
			if (yx == 0) {
				// An SDC needs at least one device.
				warnJDialog = new JDialog( mainJDialog, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[603], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				redBkg.add(b1);
						
				warnJDialog.getContentPane().add(redBkg);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				
				return;
			}
			
//	grand checkbox cleaners
			for (int yz = 0; yz < grandIndexesMax; yz++) {
				if (grandCBS[yz].isSelected()) {
					grandSelSp[yi] = grandIndexes_is_sp[yz];
					grandSel[yi++] = grandIndexes[yz];
				}
			}
			
//	value cleanup
			if (yi == 0 || actType.getSelectedIndex() == 0) {
				// An SDC also needs at least one ticked item and an action type other than the
				// first entry.
				warnJDialog = new JDialog( mainJDialog, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[605], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				redBkg.add(b1);
						
				warnJDialog.getContentPane().add(redBkg);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				
				return;
			}

			// numeric field filters
			try {
				// A numeric field that does not parse is replaced with "0", so the
				// Float.parseFloat calls in the SDC constructor below cannot throw. Example: "abc"
				// or "1,5" becomes "0", since parseFloat accepts only a dot as the decimal
				// separator.
				Float.parseFloat( delayText.getText() );
			} catch (Exception fpet) {
				delayText.setText( "0" );
			}
			
			try {
				Float.parseFloat( analValue.getText() );
			} catch (Exception fpet) {
				analValue.setText( "0" );
			}
			try {
				Float.parseFloat( sdcTimeDuration.getText() );
			} catch (Exception fpet) {
				sdcTimeDuration.setText( "0" );
			}
			// timeact is stored as 1 when the box is ticked and 0 otherwise.
			int setsch = 0;
			if (sdcTimeAct.isSelected()) setsch = 1;
			
			// do it, mate
			sdcWindow.setVisible(false);
			SDC ssdc = new SDC(sdcName.getText(), deviceType.getSelectedIndex(),
				windowSel, yx, devLogic.getSelectedIndex(),
				actType.getSelectedIndex(), grandSel, grandSelSp, yi, actLogic.getSelectedIndex(), 
				analLogic.getSelectedIndex(),
				Float.parseFloat(analValue.getText()), Float.parseFloat(delayText.getText()),
				notesSDC.getText(), invertLogic.isSelected(),
				Float.parseFloat(sdcTimeDuration.getText()),
				sdcTimeFront.getSelectedIndex(), setsch);
				
				

			// Editing stores the new SDC under the same key; cloning and creating take the next
			// key.
			if (editingSDC) {
				String keySteak = "";
				String editindex = "";
				editindex = "" + editCurrSDCindex;
				SDCtable.remove(editindex);
				SDCtable.put(editindex, ssdc);
			} else {
				String keySteak = SDCmaxIndex++ + "";
				SDCtable.put(keySteak, ssdc);
			}
			sdcWindow.setVisible(false);
			
			editingSDC = false;
			cloningSDC = false;
			has_changed = true;
			mainJDialog.repaint();
		} else if (ln.getActionCommand() == "createSDCcanc") {
			if (labelWindow != null) labelWindow.setVisible(false);
			
			sdcWindow.setVisible(false);
			editingSDC = false;
			cloningSDC = false;
		} else if (ln.getActionCommand() == "cancelSDCedit") {
			if (sdcListWin != null)
				sdcListWin.setVisible(false);
			
			editingSDC  = false;
			cloningSDC = false;
		} else if (ln.getActionCommand() == "cancelODCedit") {
			if (odcListWin != null) {
				odcListWin.setVisible(false);
			}
			editingODC = false;
			cloningODC = false;
		} else if (ln.getActionCommand() == "cancelEMMedit") {
			if (emmListWin != null) {
				emmListWin.setVisible(false);
			}
			editingEMM = false;
			cloningEMM = false;
		} else if (ln.getActionCommand() == "cancelELMedit") {
			if (elmListWin != null) {
				elmListWin.setVisible(false);
			}
			editingELM = false;
			cloningELM = false;
		} else if (ln.getActionCommand() == "createELMok") {
			int sdcSel[] = new int[MAX_CLASSES];
			int sdcSel_type[] = new int[MAX_CLASSES];
			int steSel[] = new int[MAX_CLASSES];
			int steSel_type[] = new int[MAX_CLASSES];
			int odcSel[] = new int[MAX_CLASSES];
			int emmSel[] = new int[MAX_CLASSES];
			int sdcsel_count = 0;
			int stesel_count = 0;
			int odcsel_count = 0;
			int emmsel_count = 0;
			// Each ticked SDC or STE row stores its key or class index plus the logic type from
			// its combo (0 AND, 1 OR, 2 DIS). ODC and EMM rows store only the key.
			for (int zz = 0; zz < elmSDCcbsNr; zz++) {
				if (elmSDCcbs[zz].isSelected()) {
					sdcSel_type[sdcsel_count] = elmSDCtype[zz].getSelectedIndex();
					sdcSel[sdcsel_count++] = elmSDCListIdx[zz];
				}
			}
			for (int zz = 0; zz < elmSTEcbsNr; zz++) {
				if (elmSTEcbs[zz].isSelected()) {
					steSel_type[stesel_count] = elmSTEtype[zz].getSelectedIndex();
					steSel[stesel_count++] = elmSTEListIdx[zz];
				}
			}
			for (int zz = 0; zz < elmODCcbsNr; zz++) {
				if (elmODCcbs[zz].isSelected()) {
					odcSel[odcsel_count++] = elmODCListIdx[zz];
				}
			}
			for (int zz = 0; zz < elmEMMcbsNr; zz++) {
				if (elmEMMcbs[zz].isSelected()) {
					emmSel[emmsel_count++] = elmEMMListIdx[zz];
				}
			}
			
			// An ELM needs a name, at least one SDC or STE, and at least one ODC or EMM.
			if (elmName.getText().length() < 1) {
				warnJDialog = new JDialog( mainJDialog, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[733], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				redBkg.add(b1);
						
				warnJDialog.getContentPane().add(redBkg);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				
				return;
			}
			if (sdcsel_count + stesel_count == 0) {
				warnJDialog = new JDialog( mainJDialog, langStrings[512], true );
				
				warnJDialog.setBackground(blu_scuro);
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[606], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				redBkg.add(b1);
						
				warnJDialog.getContentPane().add(redBkg);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				return;
			}
			if (odcsel_count + emmsel_count == 0) {
				warnJDialog = new JDialog( mainJDialog, langStrings[512], true );
				
				warnJDialog.setBackground(blu_scuro);
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[607], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				redBkg.add(b1);
						
				warnJDialog.getContentPane().add(redBkg);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				
				return;
			}
			
			// Editing keeps the vertical offset and status of the ELM being replaced; new and
			// cloned ELMs start at 0.
			int o_offset = 0;
			int o_status = 0;
			if (editingELM) {
				o_offset = editCurrELM.yOffset;
				o_status = editCurrELM.status;
			}
			
			ELM elmic = new ELM(elmName.getText(), sdcSel, sdcsel_count, odcSel, odcsel_count, notesELM.getText(), o_status, sdcSel_type, o_offset,
							steSel, stesel_count, steSel_type, emmSel, emmsel_count);
							
			if (editingELM) {
				String keySteak = "";
				String editindex = "";
				editindex = "" + editCurrELMindex;
				ELMtable.remove(editindex);
				ELMtable.put(editindex, elmic);
			} else {
				String keySteak = ELMmaxIndex++ + "";
				ELMtable.put(keySteak, elmic);
				
				// A new ELM is flagged as moving; an edited one stays in place.
				elmMoving = elmic;
				movingBlock = true;
			}
			editingELM = false;
			cloningELM = false;
			has_changed_project = true;
			if (elmWin != null) {
				elmWin.setVisible(false);
			}
			mainJDialog.repaint();
		} else if (ln.getActionCommand() == "createELMcanc") {
			if (elmWin != null) {
				elmWin.setVisible(false);
			}
			editingELM = false;
			cloningELM = false;
		} else if (ln.getActionCommand() != "createELM" && ln.getActionCommand() != "createELMmen") {				
			// Every command not matched so far lands here except "createELM" and "createELMmen".
			// Those two skip this block and build the ELM window in the final else, so a command
			// added inside this block must not use either name.
			if (ln.getActionCommand() == "cancDelDial") {
				delDialog.setVisible(false);
			} else if (ln.getActionCommand() == "deleteSDC") {
				if  (delDialog != null) {
					delDialog.setVisible(false);
				}
				// The confirmation is modal over the list window it came from; deleteSDCok removes
				// the entry selected in sdcList.
				delDialog = new JDialog( sdcListWin, langStrings[512], true );
				
				delDialog.setBackground(blu_scuro);
				delDialog.getContentPane().setBackground(blu_scuro);
				delDialog.setForeground(Color.black);
				delDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel lab2 = new JLabel(langStrings[732], SwingConstants.CENTER);
				lab2.setFont(appFont);
				delDialog.getContentPane().add(lab2);
				
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
										
				JButton ok = new JButton( langStrings[548] );
				ok.setForeground(Color.black);
				ok.setBackground(blu_scuro);
				ok.setActionCommand( "deleteSDCok" );
				ok.addActionListener( this );
				ok.setFont(appFont);
	
				redBkg.add(ok);
				
				JButton bcanc = new JButton( langStrings[516] );
				bcanc.setForeground(Color.black);
				bcanc.setBackground(blu_scuro);
				bcanc.setActionCommand( "cancDelDial" );
				bcanc.addActionListener( this );
				bcanc.setFont(appFont);
				
				redBkg.add(bcanc);
										
				delDialog.getContentPane().add(redBkg);
				delDialog.setBounds(screenSize.width/2-130, screenSize.height/2-45, 260, 90);
				delDialog.setVisible(true);
			} else if (ln.getActionCommand() == "deleteODC") {
				if  (delDialog != null) {
					delDialog.setVisible(false);
				}
				delDialog = new JDialog( odcListWin, langStrings[512], true );
				
				delDialog.setBackground(blu_scuro);
				delDialog.getContentPane().setBackground(blu_scuro);
				delDialog.setForeground(Color.black);
				delDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel lab2 = new JLabel( langStrings[732], SwingConstants.CENTER);
				lab2.setFont(appFont);
				delDialog.getContentPane().add(lab2);
				
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
										
				JButton ok = new JButton( langStrings[548] );
				ok.setForeground(Color.black);
				ok.setBackground(blu_scuro);
				ok.setActionCommand( "deleteODCok" );
				ok.addActionListener( this );
				ok.setFont(appFont);
	
				redBkg.add(ok);
				
				JButton bcanc = new JButton( langStrings[516] );
				bcanc.setForeground(Color.black);
				bcanc.setBackground(blu_scuro);
				bcanc.setActionCommand( "cancDelDial" );
				bcanc.addActionListener( this );
				bcanc.setFont(appFont);
				
				redBkg.add(bcanc);
										
				delDialog.getContentPane().add(redBkg);
				delDialog.setBounds(screenSize.width/2-130, screenSize.height/2-45, 260, 90);
				delDialog.setVisible(true);
			} else if (ln.getActionCommand() == "deleteEMM") {
				if  (delDialog != null) {
					delDialog.setVisible(false);
				}
				delDialog = new JDialog( elmListWin, langStrings[512], true );
				
				delDialog.setBackground(blu_scuro);
				delDialog.getContentPane().setBackground(blu_scuro);
				delDialog.setForeground(Color.black);
				delDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel lab2 = new JLabel( langStrings[732], SwingConstants.CENTER);
				lab2.setFont(appFont);
				delDialog.getContentPane().add(lab2);
				
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
										
				JButton ok = new JButton( langStrings[548] );
				ok.setForeground(Color.black);
				ok.setBackground(blu_scuro);
				ok.setActionCommand( "deleteEMMok" );
				ok.addActionListener( this );
				ok.setFont(appFont);
	
				redBkg.add(ok);
				
				JButton bcanc = new JButton( langStrings[516] );
				bcanc.setForeground(Color.black);
				bcanc.setBackground(blu_scuro);
				bcanc.setActionCommand( "cancDelDial" );
				bcanc.addActionListener( this );
				bcanc.setFont(appFont);
				
				redBkg.add(bcanc);
										
				delDialog.getContentPane().add(redBkg);
				delDialog.setBounds(screenSize.width/2-130, screenSize.height/2-45, 260, 90);
				delDialog.setVisible(true);
			} else if (ln.getActionCommand() == "deleteELM") {
				if  (delDialog != null) {
					delDialog.setVisible(false);
				}
				delDialog = new JDialog( elmListWin, langStrings[512], true );
				
				delDialog.setBackground(blu_scuro);
				delDialog.getContentPane().setBackground(blu_scuro);
				delDialog.setForeground(Color.black);
				delDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel lab2 = new JLabel(langStrings[732], SwingConstants.CENTER);
				lab2.setFont(appFont);
				delDialog.getContentPane().add(lab2);
				
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
										
				JButton ok = new JButton( langStrings[548] );
				ok.setForeground(Color.black);
				ok.setBackground(blu_scuro);
				ok.setActionCommand( "deleteELMok" );
				ok.addActionListener( this );
				ok.setFont(appFont);
	
				redBkg.add(ok);
				
				JButton bcanc = new JButton( langStrings[516] );
				bcanc.setForeground(Color.black);
				bcanc.setBackground(blu_scuro);
				bcanc.setActionCommand( "cancDelDial" );
				bcanc.addActionListener( this );
				bcanc.setFont(appFont);
				
				redBkg.add(bcanc);
										
				delDialog.getContentPane().add(redBkg);
				delDialog.setBounds(screenSize.width/2-130, screenSize.height/2-45, 260, 90);
				delDialog.setVisible(true);
			} else if (ln.getActionCommand() == "deleteSDCok") {
				if  (delDialog != null) {
					delDialog.setVisible(false);
				}
				if  (sdcListWin != null) {
					sdcListWin.setVisible(false);
				}
				String editindex = "";
				// The selected combo row is mapped back to its key through sdcListIdx.
				editindex = "" + sdcListIdx[sdcList.getSelectedIndex()];
				SDCtable.remove(editindex);
				has_changed = true;
				mainJDialog.repaint();
				// Re-running listSDC rebuilds the list without the removed entry and reopens the
				// list window.
				actionPerformed(new ActionEvent(this, 1001, "listSDC"));
			} else if (ln.getActionCommand() == "deleteODCok") {
				if  (delDialog != null) {
					delDialog.setVisible(false);
				}
				if  (odcListWin != null) {
					odcListWin.setVisible(false);
				}
				String editindex = "";
				editindex = "" + odcListIdx[odcList.getSelectedIndex()];
				ODCtable.remove(editindex);
				has_changed = true;
				mainJDialog.repaint();
				actionPerformed(new ActionEvent(this, 1001, "listODC"));
			} else if (ln.getActionCommand() == "deleteEMMok") {
				if  (delDialog != null) {
					delDialog.setVisible(false);
				}
				if  (emmListWin != null) {
					emmListWin.setVisible(false);
				}
				String editindex = "";
				editindex = "" + emmListIdx[emmList.getSelectedIndex()];
				EMMtable.remove(editindex);
				has_changed = true;
				mainJDialog.repaint();
				actionPerformed(new ActionEvent(this, 1001, "listEMM"));
			} else if (ln.getActionCommand() == "deleteELMok") {
				if  (delDialog != null) {
					delDialog.setVisible(false);
				}
				if  (elmListWin != null) {
					elmListWin.setVisible(false);
				}
				String editindex = "";
				editindex = "" + elmListIdx[elmList.getSelectedIndex()];
				ELMtable.remove(editindex);
				has_changed = true;
				mainJDialog.repaint();
				actionPerformed(new ActionEvent(this, 1001, "listELM"));
			} else if (ln.getActionCommand() == "editODC") {
				if (odcListWin.isVisible()) 
					odcListWin.setVisible(false);
				
				// Picking from the list sets the same state the main window would, then hands over
				// to editStuff.
				editType = 3;
				editCurrODCindex = odcListIdx[odcList.getSelectedIndex()];
				editCurrODC = (ODC) ODCtable.get("" + editCurrODCindex);
				
				actionPerformed(new ActionEvent(this, 1001, "editStuff"));
				
			} else if (ln.getActionCommand() == "editEMM") {
				if (emmListWin.isVisible()) 
					emmListWin.setVisible(false);
				
				editType = 5;
				editCurrEMMindex = emmListIdx[emmList.getSelectedIndex()];
				editCurrEMM = (EMM) EMMtable.get("" + editCurrEMMindex);
				
				actionPerformed(new ActionEvent(this, 1001, "editStuff"));
			} else if (ln.getActionCommand() == "editELM") {
				if (elmListWin.isVisible()) 
					elmListWin.setVisible(false);
				
				editType = 2;
				editCurrELMindex = elmListIdx[elmList.getSelectedIndex()];
				editCurrELM = (ELM) ELMtable.get("" + editCurrELMindex);
				
				actionPerformed(new ActionEvent(this, 1001, "editStuff"));
			} else if (ln.getActionCommand() == "editSDC") {
				if (sdcListWin.isVisible()) 
					sdcListWin.setVisible(false);
				
				editType = 0;
				editCurrSDCindex = sdcListIdx[sdcList.getSelectedIndex()];
				editCurrSDC = (SDC) SDCtable.get("" + editCurrSDCindex);
				
				actionPerformed(new ActionEvent(this, 1001, "editStuff"));
			} else if (ln.getActionCommand() == "createEMMcanc") {
				emmWindow.setVisible(false);
			} else if (ln.getActionCommand() == "createEMMok") {
				
	//	checkbox cleaners
			int windowSel[] = new int[MAX_DISPOSITIVOS];
			// Uses the same selection arrays as createSDCok. For an EMM only the name is required;
			// devices and monitors may be empty.
			int grandSel[] = new int[MAX_DIGIS];
			boolean grandSelSp[] = new boolean[MAX_DIGIS];
			int yx = 0;	// selected devices
			int yi = 0;	// selected monitors
			
			//	name cleanup
			if (emmName.getText().length() < 1) {
				warnJDialog = new JDialog( mainJDialog, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[733], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				redBkg.add(b1);
						
				warnJDialog.getContentPane().add(redBkg);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				
				return;
			}
			
			for (int yz = 0; yz < windowIndexesMax; yz++) {
				if (windowCBS[yz].isSelected()) 
					windowSel[yx++] = windowIndexes[yz];
			}
							
			//	grand checkbox cleaners
			for (int yz = 0; yz < mon_grandIndexesMax; yz++) {
				// If the set-point flag cannot be read, it stays false, and the monitor is still
				// stored.
				if (mon_grandCBS[yz].isSelected()) {
					try {
						grandSelSp[yi] = mon_grandIndexes_is_sp[yz];
					} catch (Exception efk) {
					}
					grandSel[yi++] = mon_grandIndexes[yz];
				}
			}
			
			// 0 for the first type button, 1 for the second.
			int valType = 0;
			if (emmType1.isSelected()) valType = 0;
			else if (emmType2.isSelected()) valType = 1;
			
			EMM noservono = new EMM(emmName.getText(), valType, textEMM.getText(), notesEMM.getText(), 
								monList2.getSelectedIndex(), grandSel, yi, deviceType3.getSelectedIndex(), windowSel, yx, grandSelSp);
								
			if (editingEMM) {
				String keySteak = "";
				String editindex = "";
				editindex = "" + editCurrEMMindex;
				EMMtable.remove(editindex);
				EMMtable.put(editindex, noservono);
			} else {
				String keySteak = EMMmaxIndex++ + "";
				EMMtable.put(keySteak, noservono);
			}
			
			has_changed = true;
			mainJDialog.repaint();
				
				emmWindow.setVisible(false);
				editingEMM = false;
				cloningEMM = false;
				
			} else if (ln.getActionCommand() == "createODCok") {
			
			int windowSel[] = new int[MAX_DISPOSITIVOS];
			
			// cmdSel and sp_Sel/sp_Val hold the ticked commands and set-points, counted by vy and
			// py. The monitor arrays are parallel and counted by yi.
			int cmdSel[] = new int[MAX_CMDS];
			
			int monSel[] = new int[MAX_DIGIS];
			boolean monNot[] = new boolean[MAX_DIGIS];
			int mon_anal_type[] = new int[MAX_DIGIS];	//Tipo come per le SDC
			boolean mon_anal_sp[] = new boolean[MAX_DIGIS];
			float  mon_anal_val[] = new float[MAX_DIGIS];
			
			int sp_Sel[] = new int[MAX_ANALS];
			
			float  sp_Val[] = new float[MAX_ANALS];
			
			int yx = 0;	// indice windows
			int vy = 0;	// indice dei comandi
			int py = 0; // indice dei set-point
			int yi = 0; // indice monitor
			
			// window cleanup
			for (int yz = 0; yz < windowIndexesMax; yz++) {
				if (windowCBS[yz].isSelected()) 
					windowSel[yx++] = windowIndexes[yz];
			}
			
			//	name cleanup
			if (odcName.getText().length() < 1) {
				warnJDialog = new JDialog( mainJDialog, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[733], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				redBkg.add(b1);
						
				warnJDialog.getContentPane().add(redBkg);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				
				return;
			}
			
			//	device cleanup
			if (yx == 0) {
				warnJDialog = new JDialog( mainJDialog, langStrings[515], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[603], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				redBkg.add(b1);
						
				warnJDialog.getContentPane().add(redBkg);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				
				return;
			}
			
			//	grand checkbox cleaners: commands
			for (int yz = 0; yz < grandIndexStartSP; yz++) {
				if (grandCBS[yz].isSelected()) {
					cmdSel[vy++] = grandIndexes[yz];
				}
			}
			//	grand checkbox cleaners: set-points
			for (int yz = grandIndexStartSP; yz < grandIndexesMax; yz++) {
				if (grandCBS[yz].isSelected()) {
					// A set-point value that does not parse is printed to stderr and leaves
					// sp_Val[py] at 0; the set-point stays selected.
					try {
						sp_Val[py] = Float.parseFloat(grandSPval[yz].getText());
					} catch (Exception expie) {
						System.err.println(expie);
					}
					sp_Sel[py++] = grandIndexes[yz];
				}
			}
			
			// An ODC needs at least one command or set-point.
			if (vy + py == 0) {
				warnJDialog = new JDialog( mainJDialog, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[609], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel redBkg = new JPanel();
				redBkg.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				redBkg.add(b1);
						
				warnJDialog.getContentPane().add(redBkg);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				
				return;
			}
			
			//	grand checkbox cleaners: monitors
			for (int yz = 0; yz < mon_grandIndexesMax; yz++) {
				if (mon_grandCBS[yz].isSelected()) {
					// Each optional part of a monitor is read separately. A part that cannot be
					// read keeps its default of false or 0, and the monitor is still stored.
					try {
						monNot[yi] = mon_grandCBSnot[yz].isSelected();
					} catch (Exception expie) {
					}
					try {
						mon_anal_val[yi] = Float.parseFloat(mon_analValue[yz].getText());
					} catch (Exception expie) {
					}
					try {
						mon_anal_type[yi] = mon_analLogic[yz].getSelectedIndex();
						mon_anal_sp[yi]   = mon_grandIndexes_is_sp[yz];
					} catch (Exception expie) {
					}
					monSel[yi++] = mon_grandIndexes[yz];
				}
			}
			
			// do it, mate
			ODC nimposervo = new ODC(odcName.getText(), deviceType2.getSelectedIndex(),
				windowSel, yx, cmdSel, vy,
				notesODC.getText(),
				sp_Sel, sp_Val, py,
				monList.getSelectedIndex(),
				monType.getSelectedIndex(),
				monSel, yi, monNot, odsName.getText(),
				mon_anal_type, mon_anal_val, mon_anal_sp, odsName_2.getText());
			
			// The same key is used on edit; otherwise the next key.
			if (editingODC) {
				String keySteak = "";
				String editindex = "";
				editindex = "" + editCurrODCindex;
				ODCtable.remove(editindex);
				ODCtable.put(editindex, nimposervo);
			} else {
				String keySteak = ODCmaxIndex++ + "";
				ODCtable.put(keySteak, nimposervo);
			}
			has_changed = true;
			odcWindow.setVisible(false);
			editingODC = false;
			cloningODC = false;
			mainJDialog.repaint();
		}  else if (ln.getActionCommand() == "createODCcanc") {
			odcWindow.setVisible(false);
			cloningODC = false;
		} else if (ln.getActionCommand() == "errExport") {
				FileDialog chooser = new FileDialog(mainJDialog, langStrings[735], FileDialog.SAVE);
				chooser.show();
				String fileToSave = chooser.getFile();
				String pathToFile = chooser.getDirectory();
				// A cancelled dialog returns null, and nothing is written.
				if (fileToSave == "" || fileToSave == null) return;
				try {
					FileWriter salva = new FileWriter(pathToFile + fileToSave);
					salva.write(errorsTA.getText());
					salva.close();
				} catch (Exception ssdf) {
					System.err.println("Cannot write to file:" + ssdf);
				}
				
		} else if (ln.getActionCommand() == "devselall") {
			// inDevSel is raised only while the boxes are toggled in bulk; one refresh follows.
			inDevSel = true;
			for (int yz = 0; yz < windowIndexesMax; yz++) {
				if (windowCBS[yz] != null)
					windowCBS[yz].setSelected(true);
			}
			inDevSel = false;
			
			// In the ODC editor, the command, set-point and monitor rows are rebuilt for the new
			// device set. Otherwise the SDC action type returns to the first entry.
			if (odcWindow != null && odcWindow.isVisible()) {
				actionPerformed(new ActionEvent(this, 1001, "filterCMD"));
				itemStateChanged(new ItemEvent( monList, ItemEvent.ITEM_STATE_CHANGED, monList, ItemEvent.SELECTED));
			} else {
					actType.setSelectedIndex(0);
					itemStateChanged(new ItemEvent( actType, ItemEvent.ITEM_STATE_CHANGED, actType, ItemEvent.SELECTED));
					// Device logic is enabled only once a device type other than the first is
					// chosen.
					if (deviceType.getSelectedIndex() > 0) devLogic.setEnabled(true);
			}
		} else if (ln.getActionCommand() == "devdesall") {
			inDevSel = true;
			for (int yz = 0; yz < windowIndexesMax; yz++) {
				if (windowCBS[yz] != null)
					windowCBS[yz].setSelected(false);
			}
			inDevSel = false;
			
			if (odcWindow != null && odcWindow.isVisible()) {
				actionPerformed(new ActionEvent(this, 1001, "filterCMD"));
				itemStateChanged(new ItemEvent( monList, ItemEvent.ITEM_STATE_CHANGED, monList, ItemEvent.SELECTED));
			} else {
				actType.setSelectedIndex(0);
				itemStateChanged(new ItemEvent( actType, ItemEvent.ITEM_STATE_CHANGED, actType, ItemEvent.SELECTED));
				devLogic.setEnabled(false);
				actLogic.setEnabled(false);
			}
		} else if (ln.getActionCommand() == "createEMM") {
			cloningEMM = false;
			editingEMM = false;
			emmJButtonCreate.setText(langStrings[570]);
			emmName.setText("");
			notesEMM.setText("");
			textEMM.setText("");
			editingEMM = false;
			emmType1.setSelected(true);
			monList2.setSelectedIndex(0);
			deviceType3.setSelectedIndex(0);
			// The device panel is emptied and the row counters zeroed, so createEMMok sees no rows
			// until they are rebuilt.
			emmvsp.removeAll();
			windowIndexesMax = 0;
			grandIndexesMax = 0;
			if (labelWindow != null) labelWindow.setVisible(false);
			emmWindow.setVisible(true);
		} else if (ln.getActionCommand() == "createODC") {
			cloningODC = false;
			editingODC = false;
			odcJButtonCreate.setText(langStrings[570]);
			odcName.setText("");
			odsName.setText("");
			odsName_2.setText("");
			notesODC.setText("");
			editingODC = false;
			deviceType2.setSelectedIndex(0);
			odcCMDvsp.removeAll();
			odcSPvsp.removeAll();
			odcvsp.removeAll();
			windowIndexesMax = 0;
			grandIndexesMax = 0;
			if (labelWindow != null) labelWindow.setVisible(false);
			odcWindow.setVisible(true); 
		} else if (ln.getActionCommand() == "createSDC") {
			cloningSDC = false;
			editingSDC = false;
			sdcJButtonCreate.setText(langStrings[570]);
			sdcName.setText("");
			notesSDC.setText("");
			devLogic.setEnabled(false);
			actLogic.setEnabled(false);
			deviceType.setSelectedIndex(0);
			actType.setSelectedIndex(0);
			sdcATvsp.removeAll();
			sdcvsp.removeAll();
			invertLogic.setSelected(false);
			windowIndexesMax = 0;
			grandIndexesMax = 0;
			if (labelWindow != null) labelWindow.setVisible(false);
			sdcWindow.setVisible(true);
		} else if (ln.getActionCommand() == "filterCMD") {
			// yy is the next row in grandCBS, and gc_gridy is the next layout row in the panels.
			int yy = 0;
			int gc_gridy = 0;
			gc.gridx = 0;
			gc.gridwidth = 1;
		    gc.gridheight = 1;
		    gc.fill = GridBagConstraints.HORIZONTAL; //cells "fill up" their panel
		    gc.anchor = GridBagConstraints.NORTH;
		    gc.weightx = 1.0;
			gc .weighty = 0.0;
			odcCMDvsp.removeAll();
			odcSPvsp.removeAll();
			
			// The first ticked device drives the lists, and later devices are only checked for the
			// same items. With no device ticked, both lists stay empty.
			int firstWindow = -1;
			for (int yz = 0; yz < windowIndexesMax && firstWindow == -1; yz++)
				if (windowCBS[yz].isSelected()) firstWindow = yz;
			
			grandIndexesMax = 0;
			
			if (firstWindow != -1) {
				// only the commands that every selected device offers
				for (int pinkFloydisGood = 0; pinkFloydisGood < devData[windowIndexes[firstWindow]].cmds_nr; pinkFloydisGood++) {
					// readyToAdd starts at 1 and is ANDed with 0 or 1 for each other ticked
					// device, so a command is listed only if every ticked device offers it.
					// Example: the first ticked device offers commands 3, 5 and 7 and a second
					// offers 5, 7 and 9; only 5 and 7 get a checkbox.
					int readyToAdd = 1;
					for (int j = firstWindow + 1; j < windowIndexesMax; j++) {
						if (windowCBS[j].isSelected()) {
							int isAvail = 0;
							for (int k = 0; k < devData[windowIndexes[j]].cmds_nr; k++) {
								if (devData[windowIndexes[j]].commands[k] == devData[windowIndexes[firstWindow]].commands[pinkFloydisGood]) 
									isAvail = 1;
							}
						readyToAdd = readyToAdd & isAvail;
						}
					}
					if (readyToAdd != 0) {
						grandCBS[yy] = new JCheckBox(allCommands[devData[windowIndexes[firstWindow]].commands[pinkFloydisGood]].label);
						grandCBS[yy].setFont(appFont);
						grandCBS[yy].setBackground(blu_scuro);
						gc.gridy = gc_gridy;
						odcCMDvsp.add(grandCBS[yy], gc);
						
						grandIndexes[yy] = devData[windowIndexes[firstWindow]].commands[pinkFloydisGood];
						grandIndexesMax++;
						gc_gridy++;
						yy++;
					}
				}
				// A filler with weighty 1 keeps the command rows at the top.
				gc.gridy = gc_gridy;
				gc.weightx = 0.0;
				gc.weighty = 1.0;
				JPanel incub = new JPanel();
				incub.setBackground(blu_scuro);
				odcCMDvsp.add(incub, gc);
			
				gc.weighty = 0.0;
				// Rows below this index are commands; rows from it up to grandIndexesMax are
				// set-points. createODCok and the edit pre-selection below split grandCBS at this
				// boundary.
				grandIndexStartSP = grandIndexesMax;
				// only the set-points that every selected device offers
				for (int pinkFloydisGood = 0; pinkFloydisGood < devData[windowIndexes[firstWindow]].spNR; pinkFloydisGood++) {
					// Set-points are intersected the same way, matched by sp_idx.
					int readyToAdd = 1;
					for (int j = firstWindow + 1; j < windowIndexesMax; j++) {
						if (windowCBS[j].isSelected()) {
							int isAvail = 0;
							for (int k = 0; k < devData[windowIndexes[j]].spNR; k++) {
								if (devData[windowIndexes[j]].sp_idx[k] == devData[windowIndexes[firstWindow]].sp_idx[pinkFloydisGood]) 
									isAvail = 1;
							}
						readyToAdd = readyToAdd & isAvail;
						}
					}
					if (readyToAdd != 0) {
						grandCBS[yy] = new JCheckBox(devData[windowIndexes[firstWindow]].sp_db[pinkFloydisGood], false);
						grandCBS[yy].setFont(appFont);
						grandCBS[yy].setBackground(blu_scuro);
						
						gc.gridx = 0;
		    			gc.weightx = 1.0;
						gc.gridy = gc_gridy;
						odcSPvsp.add(grandCBS[yy], gc);
						gc.gridx++;
						gc.weightx = 0.0;
						grandSPval[yy] = new JTextField(4);
						grandSPval[yy].setFont(appFont);
						odcSPvsp.add(grandSPval[yy], gc);
						
						
						// The button's command carries the set-point index, for example "RL-SP-4",
						// which the RL- handler reads back.
						buttonCBS[yy] = new JButton("User Label");
						buttonCBS[yy].setFont(appFont);
						buttonCBS[yy].setActionCommand("RL-SP-" + devData[windowIndexes[firstWindow]].sp_idx[pinkFloydisGood]);
						buttonCBS[yy].addActionListener(this);
						gc.gridx++;
						odcSPvsp.add(buttonCBS[yy], gc);
						
						grandIndexes[yy] = devData[windowIndexes[firstWindow]].sp_idx[pinkFloydisGood];
						grandIndexes_is_sp[yy] = true;
						grandIndexesMax++;
						gc_gridy++;
						yy++;
					}
				}
				gc.gridy = gc_gridy;
				gc.weightx = 0.0;
				gc.weighty = 1.0;
				incub = new JPanel();
				incub.setBackground(blu_scuro);
				odcSPvsp.add(incub, gc);
			}
			// When editing or cloning, the saved commands and set-points are ticked and each saved
			// set-point value is restored.
			if (editingODC || cloningODC) {
				for (int th = 0; th < editCurrODC.cmdnr; th++) {
					for (int thi = 0; thi < grandIndexStartSP; thi++) {
						
						if (editCurrODC.commands[th] == grandIndexes[thi]) {
							grandCBS[thi].setSelected(true);
						}
					}
				}
				for (int th = 0; th < editCurrODC.spnr; th++) {
					for (int thi = grandIndexStartSP; thi < grandIndexesMax; thi++) {
						if (editCurrODC.sp_idx[th] == grandIndexes[thi]) {
							grandCBS[thi].setSelected(true);
							grandSPval[thi].setText("" + editCurrODC.sp_val[th]);
						}
					}
				}
			}
		}  else if (ln.getActionCommand() == "closeLWIN") {
			if (labelWindow != null) labelWindow.setVisible(false);
		} else if (ln.getActionCommand().startsWith("RL-")) {
			if (labelWindow != null) labelWindow.setVisible(false);
			// Label lists are built only while one of the three editors is open; otherwise the
			// command just closes the old label window.
			if ((sdcWindow != null) && (sdcWindow.isVisible())
			|| (odcWindow != null) && (odcWindow.isVisible())
			|| (emmWindow != null) && (emmWindow.isVisible())
			){
				// Any failure building the window, such as a suffix that is not a number or an
				// index beyond a label array, is printed, and no window appears.
				try {
					String labelVisibleString = "";
					Hashtable allLabels = new Hashtable();
					// the command is "RL-" + two-letter kind + "-" + index
					int l_coord = Integer.parseInt(ln.getActionCommand().substring("RL-SP-".length()));
					// Non-modal, so the editor stays usable. It sits 20 px from the right edge: x
					// = width - 220 - 20.
					labelWindow = new JDialog( sdcWindow, langStrings[610], false );
					
					labelWindow.getContentPane().setLayout(new GridBagLayout());
					labelWindow.setResizable(false);
					labelWindow.setBounds(screenSize.width - 220 - 20, screenSize.height/2-90, 220, 180);
					labelWindow.setBackground( blu_scuro );
					labelWindow.getContentPane().setBackground( blu_scuro );
					labelWindow.setForeground(Color.black);

					if (ln.getActionCommand().startsWith("RL-SP-")) {
						// Captions are 1-based. The command "RL-SP-12" yields l_coord 12 and the
						// caption "Set Point 13".
						labelVisibleString = "Set Point " + (l_coord + 1);
						// Collects the distinct original label texts the ticked devices give to
						// this index; allLabels serves as a set with each text as both key and
						// value.
						for (int i = 0; i < windowIndexesMax; i++)
							if (windowCBS[i] != null) 
							if (windowCBS[i].isSelected()) 
								for (int j = 0; j < devData[windowIndexes[i]].spNR; j++) 
									if (devData[windowIndexes[i]].sp_idx[j] == l_coord)
										if (!(allLabels.containsKey(devData[windowIndexes[i]].sp_orig[j].getText())))
											allLabels.put(devData[windowIndexes[i]].sp_orig[j].getText(), devData[windowIndexes[i]].sp_orig[j].getText());
					} else if (ln.getActionCommand().startsWith("RL-PB-")) {
						labelVisibleString = "Probe " + (l_coord + 1);
						for (int i = 0; i < windowIndexesMax; i++)
							if (windowCBS[i] != null) 
							if (windowCBS[i].isSelected()) 
								for (int j = 0; j < devData[windowIndexes[i]].analNR; j++) 
									if (devData[windowIndexes[i]].labels_idx[j] == l_coord)
										if (!(allLabels.containsKey(devData[windowIndexes[i]].labels_orig[j].getText())))
											allLabels.put(devData[windowIndexes[i]].labels_orig[j].getText(), devData[windowIndexes[i]].labels_orig[j].getText());
					} else if (ln.getActionCommand().startsWith("RL-DI-")) {
						// Digital kinds take their caption from the 129-entry label arrays, so
						// l_coord must stay below 129 here.
						labelVisibleString = inputJLabels[l_coord];
						for (int i = 0; i < windowIndexesMax; i++)
							if (windowCBS[i] != null) 
							if (windowCBS[i].isSelected()) 
								for (int j = 0; j < devData[windowIndexes[i]].inputNR; j++) 
									if (devData[windowIndexes[i]].inputsBit[j] == l_coord)
										if (!(allLabels.containsKey(devData[windowIndexes[i]].inputs_orig[j].getText())))
											allLabels.put(devData[windowIndexes[i]].inputs_orig[j].getText(), devData[windowIndexes[i]].inputs_orig[j].getText());
					} else if (ln.getActionCommand().startsWith("RL-DO-")) {
						labelVisibleString = outputJLabels[l_coord];
						for (int i = 0; i < windowIndexesMax; i++)
							if (windowCBS[i] != null) 
							if (windowCBS[i].isSelected()) 
								for (int j = 0; j < devData[windowIndexes[i]].digiNR; j++) 
									if (devData[windowIndexes[i]].digioBit[j] == l_coord)
										if (!(allLabels.containsKey(devData[windowIndexes[i]].digioCB_name[j].getText())))
											allLabels.put(devData[windowIndexes[i]].digioCB_name[j].getText(), devData[windowIndexes[i]].digioCB_name[j].getText());
					} else if (ln.getActionCommand().startsWith("RL-ST-")) {
						labelVisibleString = statusJLabels[l_coord];
						for (int i = 0; i < windowIndexesMax; i++)
							if (windowCBS[i] != null) 
							if (windowCBS[i].isSelected()) 
								for (int j = 0; j < devData[windowIndexes[i]].statusNR; j++) 
									if (devData[windowIndexes[i]].statusBit[j] == l_coord)
										if (!(allLabels.containsKey(devData[windowIndexes[i]].status_name[j].getText())))
											allLabels.put(devData[windowIndexes[i]].status_name[j].getText(), devData[windowIndexes[i]].status_name[j].getText());
					} else if (ln.getActionCommand().startsWith("RL-AL-")) {
						labelVisibleString = alarmJLabels[l_coord];
						for (int i = 0; i < windowIndexesMax; i++)
							if (windowCBS[i] != null) 
							if (windowCBS[i].isSelected()) 
								for (int j = 0; j < devData[windowIndexes[i]].alarms_labels_nr; j++) 
									if (devData[windowIndexes[i]].alarms_idx[j] == l_coord)
										if (!(allLabels.containsKey(devData[windowIndexes[i]].alarms_labels[j])))
											allLabels.put(devData[windowIndexes[i]].alarms_labels[j], devData[windowIndexes[i]].alarms_labels[j]);
					}
								
					JLabel visibileLabel = new JLabel(labelVisibleString, SwingConstants.CENTER);
					visibileLabel.setFont(appFont);
		
					gc.gridx = 0;
					gc.gridy = 0;
					gc.gridwidth = 1;
					gc.gridheight = 1;
					gc.fill = GridBagConstraints.HORIZONTAL;
					gc.anchor = GridBagConstraints.CENTER;
					gc.weightx = 0;
					labelWindow.getContentPane().add(visibileLabel, gc);
					
					JScrollPane jscpane = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED , JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
					JPanel vvp = new JPanel();
					vvp.setLayout(new GridBagLayout());
					jscpane.setSize( 200, 120);
					jscpane.getViewport().add(vvp);
					
					gc.gridy++;
					gc.fill = GridBagConstraints.BOTH;
					gc.weighty = 1;
					gc.weightx = 1;
					labelWindow.getContentPane().add(jscpane, gc);
		
					vvp.setBackground( blu_scuro );
		
					// With no matching labels, the pane stays empty.
					if (!(allLabels.isEmpty()))
					{
						GridBagConstraints pinkFloyd = new GridBagConstraints();
						Enumeration alles = allLabels.keys();
						
						pinkFloyd.gridx = 0;
						pinkFloyd.gridy = 0;
						pinkFloyd.gridwidth = 1;
						pinkFloyd.gridheight = 1;
						pinkFloyd.fill = GridBagConstraints.HORIZONTAL;
						pinkFloyd.anchor = GridBagConstraints.CENTER;
						pinkFloyd.weightx = 1;
						pinkFloyd.weighty = 0;
												
						while (alles.hasMoreElements()) {
							String onepar = (String) alles.nextElement();
							JLabel label1bis = new JLabel(onepar);
							label1bis.setFont(appFont);
							vvp.add(label1bis, pinkFloyd);
							pinkFloyd.gridy++;
						}
						
						pinkFloyd.weighty = 1;
						JPanel vsp2 = new JPanel();
						vsp2.setBackground( blu_scuro );
						vvp.add(vsp2, pinkFloyd);
					}
										
					JButton chiudi = new JButton( langStrings[516] );
					chiudi.setFont(appFont);
					chiudi.setForeground( Color.BLACK );
					chiudi.addActionListener( this );
					chiudi.setActionCommand( "closeLWIN" );
					
					gc.gridx = 0;
					gc.gridy++;
					gc.gridwidth = 1;
					gc.gridheight = 1;
					gc.fill = GridBagConstraints.HORIZONTAL;
					gc.anchor = GridBagConstraints.CENTER;
					gc.weightx = 0;
					labelWindow.getContentPane().add(chiudi, gc);
	
					labelWindow.setVisible(true);
					// Emptying the table afterwards does not change the window, since each JLabel
					// already holds its text.
					allLabels.clear();
				} catch (Exception eerfgds) {
					System.err.println(eerfgds);
				}
			}
		}
		} else {
			// Builds the ELM window from scratch each time. createELMmen forces a new ELM.
			// createELM keeps editingELM or cloningELM as editStuff or cloneStuff set them, and
			// those flags decide whether the lists are pre-checked from editCurrELM and which
			// caption the button gets.
			if (ln.getActionCommand() == "createELMmen") editingELM = false;
			if (elmWin != null) {
				elmWin.setVisible(false);
			}
			// Non-modal, 20 px from the right edge: x = width - 400 - 20.
			elmWin = new JDialog( mainJDialog, langStrings[726], false );
			elmWin.setBounds(screenSize.width - 400 - 20, screenSize.height/2-325, 400, 650);
			elmWin.setBackground( blu_scuro );
			elmWin.getContentPane().setBackground( blu_scuro );
			elmWin.setForeground(Color.black);
			elmWin.getContentPane().setLayout(new GridBagLayout());
			elmWin.setResizable(false);
			
			// name row
			JPanel namePanel = new JPanel(gro2);
			namePanel.setBackground( blu_scuro );
			JLabel nameLab = new JLabel("ELM " + langStrings[730] + ":", SwingConstants.LEFT);
			nameLab.setFont(appFont);
			namePanel.add(nameLab);
			elmName.setText("");
			elmName.setFont(appFont);
			namePanel.add(elmName);
			
			gc.gridx = 0;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 1;
			gc.weighty = 0;
			elmWin.getContentPane().add(namePanel, gc);
			
			// SDC list
			JLabel sdcLab = new JLabel(langStrings[731] + " SDC:", SwingConstants.LEFT);
			sdcLab.setBackground(Color.BLUE);
			sdcLab.setForeground(Color.white);
			sdcLab.setOpaque(true);
			sdcLab.setFont(appFont);
			gc.gridx = 0;
			gc.gridy++;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 0;
			elmWin.getContentPane().add(sdcLab, gc);
			
			JScrollPane sdcPane = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED , JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			elmSDCvsp = new JPanel();
			elmSDCvsp.setLayout(new GridBagLayout());
			elmSDCvsp.setBackground( blu_scuro );
			sdcPane.setSize(250, 150);
			sdcPane.getViewport().add(elmSDCvsp);
			gc.gridy++;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1;
			elmWin.getContentPane().add(sdcPane, gc);
			gc.weighty = 0;
			
			// STE list
			JLabel steLab = new JLabel(langStrings[731] + " STE:", SwingConstants.LEFT);
			steLab.setBackground(coloreSTE);
			steLab.setForeground(Color.white);
			steLab.setOpaque(true);
			steLab.setFont(appFont);
			gc.gridx = 0;
			gc.gridy++;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 0;
			elmWin.getContentPane().add(steLab, gc);
			
			JScrollPane stePane = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED , JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			elmSTEvsp = new JPanel();
			elmSTEvsp.setLayout(new GridBagLayout());
			elmSTEvsp.setBackground( blu_scuro );
			stePane.setSize(250, 150);
			stePane.getViewport().add(elmSTEvsp);
			gc.gridy++;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1;
			elmWin.getContentPane().add(stePane, gc);
			gc.weighty = 0;
			
			// ODC list
			JLabel odcLab = new JLabel(langStrings[731] + " ODC:", SwingConstants.LEFT);
			odcLab.setFont(appFont);
			odcLab.setBackground(Color.YELLOW);
			odcLab.setOpaque(true);
			gc.gridx = 0;
			gc.gridy++;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 0;
			elmWin.getContentPane().add(odcLab, gc);
			
			JScrollPane odcPane = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED , JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			elmODCvsp = new JPanel();
			elmODCvsp.setLayout(new GridBagLayout());
			elmODCvsp.setBackground( blu_scuro );
			odcPane.setSize(250, 150);
			odcPane.getViewport().add(elmODCvsp);
			gc.gridx = 0;
			gc.gridy++;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 0;
			gc.weighty = 1;
			elmWin.getContentPane().add(odcPane, gc);
			gc.weighty = 0;
			
			// EMM list
			JLabel emmLab = new JLabel(langStrings[731] + " EMM:", SwingConstants.LEFT);
			emmLab.setFont(appFont);
			emmLab.setBackground(Color.ORANGE);
			emmLab.setOpaque(true);
			gc.gridx = 0;
			gc.gridy++;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 0;
			elmWin.getContentPane().add(emmLab, gc);
			
			JScrollPane emmPane = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED , JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			elmEMMvsp = new JPanel();
			elmEMMvsp.setLayout(new GridBagLayout());
			elmEMMvsp.setBackground( blu_scuro );
			emmPane.setSize(250, 150);
			emmPane.getViewport().add(elmEMMvsp);
			gc.gridx = 0;
			gc.gridy++;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 0;
			gc.weighty = 1;
			elmWin.getContentPane().add(emmPane, gc);
			gc.weighty = 0;
			
			// notes
			JLabel notesLab = new JLabel(langStrings[569], SwingConstants.LEFT);
			notesLab.setFont(appFont);
			gc.gridx = 0;
			gc.gridy++;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 0;
			elmWin.getContentPane().add(notesLab, gc);
			
			notesELM = new TextArea("", 3, 36, TextArea.SCROLLBARS_VERTICAL_ONLY);
			// The notes area is new each time, so it is filled here.
			if (editingELM || cloningELM) notesELM.setText(editCurrELM.notes);
			notesELM.setFont(appFont);
			gc.gridx = 0;
			gc.gridy++;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 0;
			elmWin.getContentPane().add(notesELM, gc);
			
			// buttons
			JPanel bkp = new JPanel(gro2);
			// The button gets caption 570 for new and cloned ELMs and 608 for edits.
			if (!editingELM) {
				elmJButtonCreate = new JButton( langStrings[570] );
			} else {
				elmJButtonCreate = new JButton( langStrings[608] );
			}
			elmJButtonCreate.setFont(appFont);
			elmJButtonCreate.addActionListener( this );
			elmJButtonCreate.setActionCommand( "createELMok" );
			bkp.add(elmJButtonCreate);
			
			JButton bcanc = new JButton( langStrings[515] );
			bcanc.setFont(appFont);
			bcanc.addActionListener( this );
			bcanc.setActionCommand( "createELMcanc" );
			bkp.add(bcanc);
			
			gc.gridx = 0;
			gc.gridy++;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 0;
			gc.weighty = 0.1;
			elmWin.getContentPane().add(bkp, gc);
			
			// fill the SDC list
			gc.gridx = 0;
			// The four lists are filled after their panels were added to the window; gc is reset
			// because the rows above advanced it.
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.NORTH;
			gc.weightx = 1.0;
			gc.weighty = 0.0;
			Enumeration sdcKeys = SDCtable.keys();
			int sdcCount = 0;
			while (sdcKeys.hasMoreElements())
			{
				String chiave2 = (String) sdcKeys.nextElement();
				SDC zipi = (SDC) SDCtable.get(chiave2);
				// elmSDCListIdx[row] holds the table key, so createELMok stores keys rather than
				// rows.
				elmSDCListIdx[sdcCount] = Integer.parseInt(chiave2);
				boolean used = false;
				int usedType = 0;
				if (editingELM || cloningELM) {
					for (int zz = 0; zz < editCurrELM.usedSDCnr; zz++) {
						if (editCurrELM.usedSDC[zz] == elmSDCListIdx[sdcCount]) {
							used = true;
							usedType = editCurrELM.usedSDCtype[zz];
						}
					}
				}
				elmSDCcbs[sdcCount] = new JCheckBox(zipi.name, used);
				elmSDCcbs[sdcCount].setFont(appFont);
				elmSDCcbs[sdcCount].setBackground(blu_scuro);
				elmSDCcbs[sdcCount].addItemListener(this);
				elmSDCvsp.add(elmSDCcbs[sdcCount], gc);
				gc.gridx++;
				
				// Index 0 is AND, 1 OR, 2 DIS; the saved index is restored.
				elmSDCtype[sdcCount] = new JComboBox();
				elmSDCtype[sdcCount].setFont(appFont);
				elmSDCtype[sdcCount].addItem("AND");
				elmSDCtype[sdcCount].addItem("OR");
				elmSDCtype[sdcCount].addItem("DIS");
				elmSDCtype[sdcCount].setSelectedIndex(usedType);
				// the logic type only matters when more than one entry is used
				if (!editingELM && !cloningELM || !used || editCurrELM.usedSDCnr + editCurrELM.usedSTEnr <= 1) {
					// By operator precedence the combo is enabled only when editing or cloning,
					// the row is used, and the edited ELM had more than one SDC plus STE entry.
					// Example: an ELM with one SDC and no STE shows its combo disabled.
					elmSDCtype[sdcCount].setEnabled(false);
				} else {
					elmSDCtype[sdcCount].setEnabled(true);
				}
				gc.weightx = 0.0;
				elmSDCvsp.add(elmSDCtype[sdcCount], gc);
				gc.gridx = 0;
				gc.weightx = 1.0;
				gc.gridy++;
				sdcCount++;
			}
			// createELMok reads this row count back.
			elmSDCcbsNr = sdcCount;
			gc.weightx = 0.0;
			gc.weighty = 1.0;
			JPanel incub = new JPanel();
			incub.setBackground(blu_scuro);
			elmSDCvsp.add(incub, gc);
			
			// fill the ODC list
			gc.gridx = 0;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.NORTH;
			gc.weightx = 1.0;
			gc.weighty = 0.0;
			Enumeration odcKeys = ODCtable.keys();
			int odcCount = 0;
			while (odcKeys.hasMoreElements())
			{
				String odcChiave = (String) odcKeys.nextElement();
				ODC pepe = (ODC) ODCtable.get(odcChiave);
				elmODCListIdx[odcCount] = Integer.parseInt(odcChiave);
				boolean used = false;
				if (editingELM || cloningELM) {
					for (int zz = 0; zz < editCurrELM.usedODCnr; zz++) {
						if (editCurrELM.usedODC[zz] == elmODCListIdx[odcCount]) {
							used = true;
						}
					}
				}
				elmODCcbs[odcCount] = new JCheckBox(pepe.name, used);
				elmODCcbs[odcCount].setBackground(blu_scuro);
				elmODCcbs[odcCount].setFont(appFont);
				elmODCvsp.add(elmODCcbs[odcCount], gc);
				gc.gridy++;
				odcCount++;
			}
			elmODCcbsNr = odcCount;
			gc.weightx = 0.0;
			gc.weighty = 1.0;
			incub = new JPanel();
			incub.setBackground(blu_scuro);
			elmODCvsp.add(incub, gc);
			
			// fill the EMM list
			gc.gridx = 0;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.NORTH;
			gc.weightx = 1.0;
			gc.weighty = 0.0;
			Enumeration emmKeys = EMMtable.keys();
			int emmCount = 0;
			while (emmKeys.hasMoreElements())
			{
				String emmChiave = (String) emmKeys.nextElement();
				EMM zipi = (EMM) EMMtable.get(emmChiave);
				elmEMMListIdx[emmCount] = Integer.parseInt(emmChiave);
				boolean used = false;
				if (editingELM || cloningELM) {
					for (int zz = 0; zz < editCurrELM.usedEMMnr; zz++) {
						if (editCurrELM.usedEMM[zz] == elmEMMListIdx[emmCount]) {
							used = true;
						}
					}
				}
				elmEMMcbs[emmCount] = new JCheckBox(zipi.name, used);
				elmEMMcbs[emmCount].setBackground(blu_scuro);
				elmEMMcbs[emmCount].setFont(appFont);
				elmEMMvsp.add(elmEMMcbs[emmCount], gc);
				gc.gridy++;
				emmCount++;
			}
			elmEMMcbsNr = emmCount;
			gc.weightx = 0.0;
			gc.weighty = 1.0;
			incub = new JPanel();
			incub.setBackground(blu_scuro);
			elmEMMvsp.add(incub, gc);
			
			// fill the STE list
			gc.gridx = 0;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.NORTH;
			gc.weightx = 1.0;
			gc.weighty = 0.0;
			int steCount = 0;
			// STE rows come from the scheduler's class array. Null slots are skipped, and
			// elmSTEListIdx keeps the class index.
			for (int zzz = 0; zzz < scheduler.classesnr; zzz++) {
				if (scheduler.devClasses[zzz] != null) {
					elmSTEListIdx[steCount] = zzz;
					boolean used = false;
					int usedType = 0;
					if (editingELM || cloningELM) {
						for (int zz = 0; zz < editCurrELM.usedSTEnr; zz++) {
							if (editCurrELM.usedSTE[zz] == elmSTEListIdx[steCount]) {
								used = true;
								usedType = editCurrELM.usedSTEtype[zz];
							}
						}
					}
					elmSTEcbs[steCount] = new JCheckBox(scheduler.devClasses[zzz].className, used);
					elmSTEcbs[steCount].setFont(appFont);
					elmSTEcbs[steCount].setBackground(blu_scuro);
					elmSTEcbs[steCount].addItemListener(this);
					elmSTEvsp.add(elmSTEcbs[steCount], gc);
					gc.gridx++;
					
					elmSTEtype[steCount] = new JComboBox();
					elmSTEtype[steCount].setFont(appFont);
					elmSTEtype[steCount].addItem("AND");
					elmSTEtype[steCount].addItem("OR");
					elmSTEtype[steCount].addItem("DIS");
					elmSTEtype[steCount].setSelectedIndex(usedType);
					if (!editingELM && !cloningELM || !used || editCurrELM.usedSDCnr + editCurrELM.usedSTEnr <= 1) {
						elmSTEtype[steCount].setEnabled(false);
					} else {
						elmSTEtype[steCount].setEnabled(true);
					}
					gc.weightx = 0.0;
					elmSTEvsp.add(elmSTEtype[steCount], gc);
					gc.gridx = 0;
					gc.weightx = 1.0;
					gc.gridy++;
					steCount++;
				}
			}
			elmSTEcbsNr = steCount;
			gc.weightx = 0.0;
			gc.weighty = 1.0;
			incub = new JPanel();
			incub.setBackground(blu_scuro);
			elmSTEvsp.add(incub, gc);
			
			// The name is filled last because it was cleared while the window was built.
			if (editingELM || cloningELM) {
				elmName.setText(editCurrELM.name);
				checkOpenNotes(editCurrELM.name);
			}
			elmWin.setVisible(true);
		}
	}

	/**
	 * windowIndexes[row] is the devData index shown in device row row; only the first
	 * windowIndexesMax rows are valid.
	 */
	public int windowIndexes[] = new int[MAX_DISPOSITIVOS]; // window indexes
	public JCheckBox windowCBS[] = new JCheckBox[MAX_DISPOSITIVOS];  // CheckBox windows (mask)	
	public JButton buttonCBS[] = new JButton[MAX_DISPOSITIVOS]; // Bottoni Labels
	public int windowIndexesMax = 0;

	/**
	 * grandIndexes[row] is the command number or set-point index shown in grandCBS at that row,
	 * and grandIndexes_is_sp marks the set-point rows.
	 */
	public int grandIndexes[] = new int[MAX_DIGIS];
	public boolean grandIndexes_is_sp[] = new boolean[MAX_DIGIS];
	public JCheckBox grandCBS[] = new JCheckBox[MAX_DIGIS];  // commands + set-points 
	
	/**
	 * Monitor rows use the same layout, with a negate flag, a comparison and a value per row;
	 * mon_grandIndexesMax counts them.
	 */
	public int mon_grandIndexes[] = new int[MAX_DIGIS];
	public boolean mon_grandIndexes_is_sp[] = new boolean[MAX_DIGIS];
	public JCheckBox mon_grandCBS[] = new JCheckBox[MAX_DIGIS];   // monitor checkboxes
	public JCheckBox mon_grandCBSnot[] = new JCheckBox[MAX_DIGIS]; // "Not" flags of the monitors
	public JComboBox mon_analLogic[] = new JComboBox[MAX_DIGIS]; // comparison of each monitor
	public JTextField mon_analValue[] = new JTextField[MAX_DIGIS]; // value of each monitor

	public JTextField grandSPval[] = new JTextField[MAX_DIGIS]; // values for set-points
	
	public int mon_grandIndexesMax = 0;
	public int grandIndexStartSP = 0; // first set-point among the grand checkboxes
	public int grandIndexesMax = 0;
	public int grandIndexesLast = 0;
	public int lastActType = 0; // auxiliary variable
}
