import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SuperV extends Applet implements ActionListener, ItemListener, WindowListener
{
	public String[] langStrings = new String [800];
	public boolean isReadOnly = false;
	Sched scheduler = new Sched();

	public Font appFont = new Font("arial",Font.BOLD,fontSize);

	private String[] inputJLabels = new String[128+1];
	private String[] statusJLabels = new String[128+1];
	private String[] outputJLabels = new String[128+1];
	private String[] alarmJLabels = new String[128+1];
	/**
	 * gro2 and gro3 are shared by many panels. GridLayout keeps no per-container state, so sharing
	 * works, but changing their columns or gaps changes every panel that uses them. Zero rows
	 * means rows are added as needed with a fixed 2 or 3 columns.
	 */
	public GridLayout gro2 = new GridLayout(0,2);
	public GridLayout gro3 = new GridLayout(0,3);

	private Color blu_scuro = new Color(0x9db5cd);
	private Color blu_chiaro = new Color(0x6593b1);

    public Comando[] allCommands = new Comando[MAX_CMDS];
	public int allCommandsNR = 0;
    
	public JButton but;
	public SVFrame mainJDialog = new SVFrame(this);
	/**
	 * openNotes and openJDialogs are sized from MAX_NOTES when the object is constructed. Changing
	 * MAX_NOTES later does not resize them.
	 */
	public int MAX_NOTES = 30;
	public String[] openNotes = new String[MAX_NOTES];
	public JDialog[] openJDialogs = new JDialog[MAX_NOTES];

	public JPopupMenu opermenu = new JPopupMenu();
	public JPopupMenu opermenu_small = new JPopupMenu();
	public JPopupMenu simumenu = new JPopupMenu();
	public JPopupMenu realmenu = new JPopupMenu();

	public DrawArea myDrawArea = new DrawArea(this);
	public Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	public DispData[] devData = new DispData[MAX_DISPOSITIVOS];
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
	private JMenuBar mb = new JMenuBar();
	private JMenu fileJMenu;
	private JMenu toolsJMenu;
	private JMenu createJMenu;
	private JMenu editJMenu;
	public Frame mF = new Frame();

	public String line_separator = "";
	public JMenuItem saveprojectmi;
	public JMenuItem saveething;
	public JDialog textWindow;
	public JTextField textValue;
	public JComboBox textSize;
	public JMenuItem miSIM1;
	public JMenuItem miSIM2;
	public JMenuItem miSIM3;
	public JMenuItem miSIM4;
	public JDialog permWarning;
	public JDialog saveLoadJDialog;

	public String[] errStrings = new String[10];
	public JDialog sdcWindow;
	public JButton sdcJButtonCreate;
	public JTextField sdcName;
	public JPanel sdcvsp;
	public JPanel sdcATvsp;
	public TextArea notesSDC;
	public JDialog sdcListWin;
	public JComboBox sdcList = new JComboBox<>();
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
	public JPanel odcMONvsp;
	public TextArea notesODC;
	public JDialog odcListWin;
	public JComboBox odcList = new JComboBox<>();
	public JDialog emmWindow;
	public JButton emmJButtonCreate;
	public JTextField emmName;
	public JPanel emmvsp;
	public JPanel emmMONvsp;
	public TextArea notesEMM;
	public TextArea textEMM;
	public ButtonGroup emmGroup;
	public JCheckBox emmType1;
	public JCheckBox emmType2;
	public JDialog elmListWin;
	public JComboBox elmList = new JComboBox<>();
	public JDialog emmListWin;
	public JComboBox emmList = new JComboBox<>();


	public void init()
	{
		// The main window stays hidden while everything is built. It is first shown further down,
		// after the menu bar is attached.
		mainJDialog.setVisible(false);
		mainJDialog.addWindowListener(this);
	
	// Falls back to "en" when the page gives no LANGSTR parameter.
	String LANGSTR = "en";
	if(getParameter("LANGSTR")!=null)
		LANGSTR = getParameter("LANGSTR");

try{
	
	// Every server call in this class goes to a cgi-bin script on the host the applet was loaded
	// from, over plain http.
	URLConnection urlc = new URL("http://"+getCodeBase().getHost()+"/cgi-bin/getlang.cgi").openConnection();
	urlc.setDoOutput(true);
   
	PrintWriter pw = new PrintWriter(urlc.getOutputStream());
   
	// Each reply line is stored by its position, so every langStrings index in this class rests on
	// the order of these keys. The indexes used below match DI_001..DI_128 at 0..127, ST at
	// 128..255, DO at 256..383, AL at 384..511, and the named keys from WARNDIA at 512 on. For
	// example, 552 and 553 are SVS_READONLY and SVS_EDITMODE, and 723..730 are SDC_LONG..NAME_LAB.
	// Inserting or removing a key shifts every index after it.
	pw.println("LANGTEXT="+LANGSTR+"|applet-superv|DI_001|DI_002|DI_003|DI_004|DI_005|DI_006|DI_007|DI_008|DI_009|DI_010|DI_011|DI_012|DI_013|DI_014|DI_015|DI_016|DI_017|DI_018|DI_019|DI_020|DI_021|DI_022|DI_023|DI_024|DI_025|DI_026|DI_027|DI_028|DI_029|DI_030|DI_031|DI_032|DI_033|DI_034|DI_035|DI_036|DI_037|DI_038|DI_039|DI_040|DI_041|DI_042|DI_043|DI_044|DI_045|DI_046|DI_047|DI_048|DI_049|DI_050|DI_051|DI_052|DI_053|DI_054|DI_055|DI_056|DI_057|DI_058|DI_059|DI_060|DI_061|DI_062|DI_063|DI_064|DI_065|DI_066|DI_067|DI_068|DI_069|DI_070|DI_071|DI_072|DI_073|DI_074|DI_075|DI_076|DI_077|DI_078|DI_079|DI_080|DI_081|DI_082|DI_083|DI_084|DI_085|DI_086|DI_087|DI_088|DI_089|DI_090|DI_091|DI_092|DI_093|DI_094|DI_095|DI_096|DI_097|DI_098|DI_099|DI_100|DI_101|DI_102|DI_103|DI_104|DI_105|DI_106|DI_107|DI_108|DI_109|DI_110|DI_111|DI_112|DI_113|DI_114|DI_115|DI_116|DI_117|DI_118|DI_119|DI_120|DI_121|DI_122|DI_123|DI_124|DI_125|DI_126|DI_127|DI_128|"+
		"ST_001|ST_002|ST_003|ST_004|ST_005|ST_006|ST_007|ST_008|ST_009|ST_010|ST_011|ST_012|ST_013|ST_014|ST_015|ST_016|ST_017|ST_018|ST_019|ST_020|ST_021|ST_022|ST_023|ST_024|ST_025|ST_026|ST_027|ST_028|ST_029|ST_030|ST_031|ST_032|ST_033|ST_034|ST_035|ST_036|ST_037|ST_038|ST_039|ST_040|ST_041|ST_042|ST_043|ST_044|ST_045|ST_046|ST_047|ST_048|ST_049|ST_050|ST_051|ST_052|ST_053|ST_054|ST_055|ST_056|ST_057|ST_058|ST_059|ST_060|ST_061|ST_062|ST_063|ST_064|ST_065|ST_066|ST_067|ST_068|ST_069|ST_070|ST_071|ST_072|ST_073|ST_074|ST_075|ST_076|ST_077|ST_078|ST_079|ST_080|ST_081|ST_082|ST_083|ST_084|ST_085|ST_086|ST_087|ST_088|ST_089|ST_090|ST_091|ST_092|ST_093|ST_094|ST_095|ST_096|ST_097|ST_098|ST_099|ST_100|ST_101|ST_102|ST_103|ST_104|ST_105|ST_106|ST_107|ST_108|ST_109|ST_110|ST_111|ST_112|ST_113|ST_114|ST_115|ST_116|ST_117|ST_118|ST_119|ST_120|ST_121|ST_122|ST_123|ST_124|ST_125|ST_126|ST_127|ST_128|"+
		"DO_001|DO_002|DO_003|DO_004|DO_005|DO_006|DO_007|DO_008|DO_009|DO_010|DO_011|DO_012|DO_013|DO_014|DO_015|DO_016|DO_017|DO_018|DO_019|DO_020|DO_021|DO_022|DO_023|DO_024|DO_025|DO_026|DO_027|DO_028|DO_029|DO_030|DO_031|DO_032|DO_033|DO_034|DO_035|DO_036|DO_037|DO_038|DO_039|DO_040|DO_041|DO_042|DO_043|DO_044|DO_045|DO_046|DO_047|DO_048|DO_049|DO_050|DO_051|DO_052|DO_053|DO_054|DO_055|DO_056|DO_057|DO_058|DO_059|DO_060|DO_061|DO_062|DO_063|DO_064|DO_065|DO_066|DO_067|DO_068|DO_069|DO_070|DO_071|DO_072|DO_073|DO_074|DO_075|DO_076|DO_077|DO_078|DO_079|DO_080|DO_081|DO_082|DO_083|DO_084|DO_085|DO_086|DO_087|DO_088|DO_089|DO_090|DO_091|DO_092|DO_093|DO_094|DO_095|DO_096|DO_097|DO_098|DO_099|DO_100|DO_101|DO_102|DO_103|DO_104|DO_105|DO_106|DO_107|DO_108|DO_109|DO_110|DO_111|DO_112|DO_113|DO_114|DO_115|DO_116|DO_117|DO_118|DO_119|DO_120|DO_121|DO_122|DO_123|DO_124|DO_125|DO_126|DO_127|DO_128|"+
        "AL_001|AL_002|AL_003|AL_004|AL_005|AL_006|AL_007|AL_008|AL_009|AL_010|AL_011|AL_012|AL_013|AL_014|AL_015|AL_016|AL_017|AL_018|AL_019|AL_020|AL_021|AL_022|AL_023|AL_024|AL_025|AL_026|AL_027|AL_028|AL_029|AL_030|AL_031|AL_032|AL_033|AL_034|AL_035|AL_036|AL_037|AL_038|AL_039|AL_040|AL_041|AL_042|AL_043|AL_044|AL_045|AL_046|AL_047|AL_048|AL_049|AL_050|AL_051|AL_052|AL_053|AL_054|AL_055|AL_056|AL_057|AL_058|AL_059|AL_060|AL_061|AL_062|AL_063|AL_064|AL_065|AL_066|AL_067|AL_068|AL_069|AL_070|AL_071|AL_072|AL_073|AL_074|AL_075|AL_076|AL_077|AL_078|AL_079|AL_080|AL_081|AL_082|AL_083|AL_084|AL_085|AL_086|AL_087|AL_088|AL_089|AL_090|AL_091|AL_092|AL_093|AL_094|AL_095|AL_096|AL_097|AL_098|AL_099|AL_100|AL_101|AL_102|AL_103|AL_104|AL_105|AL_106|AL_107|AL_108|AL_109|AL_110|AL_111|AL_112|AL_113|AL_114|AL_115|AL_116|AL_117|AL_118|AL_119|AL_120|AL_121|AL_122|AL_123|AL_124|AL_125|AL_126|AL_127|AL_128|"+
		"WARNDIA|PRONACT|MANPROJ|CANCELBUT|CLOSEBUT|NOTESFOR|MENU_PROJ|MENU_TOOLS|MENU_CREATE|MENU_EDIT|LOCK_MSG_1|LOCK_MSG_2|LOCK_READO|CONTBUT|ALL_SEL|ACT_ANAL|ACT_INP|ACT_STA|ACT_OUT|ACT_ALA|MI_SAVEALL|MI_SAVECO|MI_NEWPROJ|MI_LOADPROJ|MI_SAVEPROJ|MI_SAVEPROJAS|MI_DELPROJECT|MI_PROJACT|MI_EXIT|MI_LINESEP|MI_INSTEXT|MI_CLOSENOTES|MI_EDITMODE|MI_LOCAL|MI_FIELDSIM|MI_RTMODE|DELETEBUT|FIECONN|FIEDISC|COPYBUT|SVS_READONLY|SVS_EDITMODE|DEVFILTER|SELALL|DESELALL|DEVLOGIC|ACTENTRY|LOGENTRY|ACTLAB|CONDLAB|REVLOG|TIMESET|TFR_RISE|TFR_FALL|TFR_LAB|DELAYLAB|DURATLAB|NOTESLAB|CREATEBUT|AVAILCMDS|AVAILSP|MONTYPE|TEXTLABELINS|TEXLABEL|ACCEPTBUT|ERROR_0|ERROR_1|ERROR_2|ERROR_3|ERROR_4|ERROR_5|ERROR_6|PROJMAN|APPSEL|PROJCHA|SAVEANDEXIT|JUSTEXIT|COMPCHA1|COMPCHA2|XWBTITLE|SVS_RUNTIME|SVS_RUNTIMERO|SVS_LOCAL|SVS_FIELD|PROJECTNAME|SAVEBUT|PROJSERV|DELCONFIRM|DELWARN|DELCONFBUT|LOADBUT|NODEVSEL|OKBUT|NOACTEN|NOSDCSEL|NOODCSEL|MODIFYBUT|NOACTSEL|USERLAB|"+
		"LERR_1|LERR_2|LERR_3|LERR_4|LERR_5|LERR_6|LERR_7|ODCERR_1|ODCERR_2|ODCERR_3|ODCERR_4|ALLDAYS|PRINTLAB|DERRDIA|DERRMSG|LOGDIA|LOGFROM|LOGTO|SCHEDCLASS|LOGOUTDIA|LOGDELBUT|COL_ORANGE|COL_BLUE|COL_YELLOW|COL_RED|COL_PINK|COL_GREEN|COL_MAGENTA|COL_GRAY|COL_LIGHTGRAY|COL_DARKGRAY|COL_CYAN|COL_BLACK|SHP_CIRCLE|SHP_SQUARE|SHP_TRIANG|SHP_LINE|SHP_ROMBO|CLASS_SEL|EDIT_BUT|SCHSTART|DELCLASS|PLSNAME|INCOMPEV1|INCOMPEV2|M_JAN|M_FEB|M_MAR|M_APR|M_MAY|M_JUN|M_JUL|M_AUG|M_SEP|M_OCT|M_NOV|M_DEC|LOADDATA|LOADLOG|SAVEDATA|SAVELOG|LOADERR1|LOADERR2|DEFDAY|DAYLAB|TIMELABEL|SMENU_FILE|SMENU_CLASS|SMENU_STEMAN|SMENU_EDITDAYS|SMENU_DAYS|SMENU_WIN|SMENU_ADDTE|SMENU_CLOSEWIN|SHOWCAL|SHOWCMD|SHOWPRN|MODCDAY|NEWDAY|CALASS|DELDAY|DAYDEFWIN|NAMELAB|COLORLAB|LEGENDAWIN|CONFIRMBUT|DEFDAYDELE|DAYDEL1|DAYDEL2|DAYDEL3|ACTTIME|DEACTTIME|DELALLDAY|ML_JAN|ML_FEB|ML_MAR|ML_APR|ML_MAY|ML_JUN|ML_JUL|ML_AUG|ML_SEP|ML_OCT|ML_NOV|ML_DEC|SUN|MON|TUE|WED|THU|FRI|SAT|SDC_LONG|LIST_LAB|ODC_LONG|ELM_LONG|STE_LONG|MANAGE_LAB|ADD_LAB|NAME_LAB|AVAIL_LAB|DELOBJCONF|NONAMEDEF|NOTEXTDEF|ERREXPORT|");
	
	// Closing the writer completes the request body before getInputStream() asks for the reply.
	pw.close();
	
	String line = null;
	// Only this reply is decoded as UTF-8. The other server replies in this class use the platform
	// default charset.
	Charset charset = Charset.forName("UTF-8");
	int strCnt=0;

	InputStreamReader isr = new InputStreamReader(urlc.getInputStream(), charset);
	BufferedReader in = new BufferedReader(isr);
	// The 736 requested keys fill indexes 0..735 of the 800 slots. A reply longer than 800 lines
	// throws ArrayIndexOutOfBoundsException, which the catch below handles, and the lines read so
	// far are kept. If the request fails, every unfilled entry stays null.
	while ((line = in.readLine()) != null) { langStrings[strCnt++] = line; }
	in.close();
	}
	catch(Exception e){System.err.println(e);}

	// The separator is CR LF (bytes 13, 10) when os.name contains "Windows" and a bare LF
	// elsewhere.
	if (System.getProperty("os.name").indexOf("Windows") != -1)
            line_separator = new String(new byte [] {(byte)13, (byte)10});
	else
            line_separator = new String(new byte [] {(byte)10});

		setBackground(blu_chiaro);
		setForeground(Color.black);
		// 591 is the XWBTITLE key. The same string is used as the main window title prefix further
		// down.
		add(new JLabel(langStrings[591+0]));
		// Each group copies exactly 128 strings. Slot 128 of each 129-slot array is never filled
		// here and stays null.
		for(int i=0;i<128;i++) inputJLabels[i]=langStrings[0+i];
		for(int i=0;i<128;i++) statusJLabels[i]=langStrings[128+i];
		for(int i=0;i<128;i++) outputJLabels[i]=langStrings[256+i];
		for(int i=0;i<128;i++) alarmJLabels[i]=langStrings[384+i];
        
		but = new JButton(langStrings[516]);
	
		fileJMenu = new JMenu(langStrings[518]);
		toolsJMenu = new JMenu(langStrings[519]);
		createJMenu = new JMenu(langStrings[520]);
		editJMenu = new JMenu(langStrings[521]);

		// These are ERROR_0..ERROR_6 at 577..583. errStrings slots 7..9 stay null.
		errStrings[0]=langStrings[577];
		errStrings[1]=langStrings[578];
		errStrings[2]=langStrings[579];
		errStrings[3]=langStrings[580];
		errStrings[4]=langStrings[581];
		errStrings[5]=langStrings[582];
		errStrings[6]=langStrings[583];

		// openNotes[i] and openJDialogs[i] describe the same note slot and are cleared together.
		for(int i=0;i<MAX_NOTES;i++) { openNotes[i] = null ; openJDialogs[i]=null; }

//applet locking...
//per prima cosa controlliamo se possiamo ottenere il lock

		String lockedBy="";
 
try{
	URLConnection urlc = new URL("http://"+getCodeBase().getHost()+"/cgi-bin/superv_lock.cgi").openConnection();
	urlc.setDoOutput(true);
   
	PrintWriter pw = new PrintWriter(urlc.getOutputStream());
	// The lock request is "L" followed by USER|FROM|FROMNAME. A missing parameter is sent as the
	// text "null" by string concatenation.
	pw.println("L"+getParameter("USER")+"|"+getParameter("FROM")+"|"+getParameter("FROMNAME"));
	pw.close();
		
	BufferedReader in = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
	String lastLine = in.readLine();
	// isReadOnly is set before the tokenizer runs. A "LOCK" reply without a "|" field therefore
	// still ends in read-only mode, with lockedBy left empty once the caught exception is handled.
	// An empty reply (null line) or any failed request throws into the catch and leaves the applet
	// editable.
	if(lastLine.startsWith("LOCK")) { isReadOnly = true; StringTokenizer st = new StringTokenizer(lastLine,"|"); st.nextToken(); lockedBy = st.nextToken(); }
	in.close();
	}catch(Exception e){ System.err.println("Check lock: "+e); }
	
	// The warning dialog is modal, so setVisible(true) blocks init until the user closes it. Only
	// then does the rest of the setup run, and it still builds every window in read-only mode.
	if(isReadOnly==true)
	{
		permWarning = new JDialog(mainJDialog, langStrings[512], true);
		permWarning.getContentPane().setBackground(blu_scuro);
    	permWarning.setForeground(Color.black);
		permWarning.getContentPane().setLayout(new GridLayout(0,1));
		JLabel jlaX = new JLabel(langStrings[522]+" "+lockedBy+" "+langStrings[523],0);
		jlaX.setFont(appFont);
		permWarning.getContentPane().add(jlaX);
		JLabel jlaY = new JLabel( langStrings[524], 0 );
		jlaY.setFont(appFont);
		permWarning.getContentPane().add( jlaY );
		JPanel JW1 = new JPanel();
		JW1.setBackground(blu_scuro);
		JButton okpermission = new JButton(langStrings[525]);
		okpermission.setForeground(Color.black);
		okpermission.setBackground(blu_scuro);
		okpermission.setActionCommand("okperm");
		okpermission.addActionListener(this);
		okpermission.setFont(appFont);
		JW1.add(okpermission);
		permWarning.getContentPane().add(JW1);	
		// Centres the 320x140 dialog. On a 1920x1080 screen it sits at (800, 470).
		permWarning.setBounds(screenSize.width/2-160, screenSize.height/2-70, 320, 140);	
		permWarning.setVisible(true);
	}
	else
	  {new Thread("runtime") { public void run() 
	    { String line = null;
	    try{
		URLConnection urlc = new URL("http://"+getCodeBase().getHost()+"/cgi-bin/superv_advanced.cgi").openConnection();
		urlc.setDoOutput(true);
   
		PrintWriter pw = new PrintWriter(urlc.getOutputStream());
		pw.println("CHKLIST|XXX|"+getParameter("MODALITA")+"|"+getParameter("INSTNAME")+"|"+getParameter("FROM")+"|"+getParameter("FROMNAME"));
		pw.close();
			
		BufferedReader in = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
		while ((line = in.readLine()) != null) { 
			if(line.startsWith("COMP:"))
			{
				// The name after "COMP:" is compared ignoring case, and names not listed below are
				// ignored. A bare "COMP:" line throws NoSuchElementException, which ends the whole
				// read through the catch.
				StringTokenizer st = new StringTokenizer(line,":"); st.nextToken(); String X = st.nextToken();
				if(X.equalsIgnoreCase("SDC")) { Messages.addMessage(langStrings[723],langStrings[593]); }
				if(X.equalsIgnoreCase("ODC")) { Messages.addMessage(langStrings[725],langStrings[593]); }
				if(X.equalsIgnoreCase("ELM")) { Messages.addMessage(langStrings[726],langStrings[593]); }
				if(X.equalsIgnoreCase("EMM")) { Messages.addMessage("EMM",langStrings[593]); }
				if(X.equalsIgnoreCase("SCEN")) { Messages.addMessage(langStrings[727],langStrings[593]); }
			}
		}
		in.close();
	}catch(Exception e){ System.err.println("Radio: "+e); }
	} }.start();
	  }

	// Devices are read from index 0 until the first missing UIDDISP, so the page parameters must
	// be numbered without gaps. Every such index must also carry an ADRDISP. If it is missing,
	// length() throws; if ADRDISP or UIDDISP is not numeric, parseInt throws out of init. The
	// count is limited by the size of devData (MAX_DISPOSITIVOS).
	while(getParameter("UIDDISP-"+devDatanr)!=null)
    {
		String stringaZeri = "";
		int length =  getParameter("ADRDISP-"+devDatanr).length();
		for(int zz=0;zz<3-length;zz++) stringaZeri=stringaZeri+"0";
		
    	devData[devDatanr] = new DispData(Integer.parseInt(getParameter("ADRDISP-"+devDatanr)), getParameter("NOMEDISP-"+devDatanr),getParameter("TYPEDISP-"+devDatanr),getParameter("CMDDISP-"+devDatanr),Integer.parseInt(getParameter("UIDDISP-"+devDatanr)),getParameter("AN-VALS-"+devDatanr),getParameter("DIG-VALS-I-"+devDatanr),getParameter("DIG-VALS-OE-"+devDatanr),getParameter("DIG-VALS-SE-"+devDatanr),getParameter("ALM-VALS-"+devDatanr),getParameter("ALM-LAB-"+devDatanr),getParameter("DIG-VALS-IE-"+devDatanr));
    	devDatanr++;
    }

		// The three boxes always hold the same entries but must be separate objects, because a
		// Swing component can have only one parent. They go into the SDC, ODC and EMM windows
		// respectively. Index 0 is "---" and index 1 is the ALL_SEL label.
		deviceType.addItem("---");deviceType.addItem(langStrings[526]);
		deviceType.setFont(appFont);
		deviceType2.addItem("---");deviceType2.addItem(langStrings[526]);
		deviceType2.setFont(appFont);
		deviceType3.addItem("---");deviceType3.addItem(langStrings[526]);
		deviceType3.setFont(appFont);
		
        //qui dobbiamo inserire SOLO le TIPOLOGIE presenti!!!
        for(int i=0;i<devDatanr;i++)
        {
       		boolean x=false;
	       	// Duplicates are checked against deviceType only. deviceType2 and deviceType3 are
	       	// filled in the same step, so all three stay identical. A typology equal to "---" or
	       	// the ALL_SEL label is not added again, and null typologies are skipped.
	       	for(int j=0;j<deviceType.getItemCount();j++)
            {
            	if(deviceType.getItemAt(j).equals(devData[i].typology)) x=true;
        	}
        	if((x==false)&&(devData[i].typology!=null))
        	{
            	 deviceType.addItem(devData[i].typology);
            	 deviceType2.addItem(devData[i].typology);
            	 deviceType3.addItem(devData[i].typology);
        	}
        }
        
        // Listeners are attached only after the boxes are filled, so adding items (which selects
        // the first item of an empty box) fires no item events into this class. deviceType gets
        // its listener the same way, when its window is built.
        deviceType2.addItemListener(this);
        deviceType3.addItemListener(this);
        
		int i=0;
		// Commands are read from CMD-0 until the first gap. Each Comando receives its own index,
		// and allCommandsNR ends up as the count of commands read. The number is limited by the
		// size of allCommands (MAX_CMDS).
		while(getParameter("CMD-"+i)!=null)
		{
			 allCommands[i] = new Comando(getParameter("CMD-"+i),i);
			 i++;
		}
		allCommandsNR=i;
        

		// actType indexes: 0 "---", 1 ACT_ANAL, 2 ACT_INP, 3 ACT_STA, 4 ACT_OUT, 5 the literal
		// "Alarms".
		actType.addItem("---");actType.addItem(langStrings[527]);actType.addItem(langStrings[528]);actType.addItem(langStrings[529]);	actType.addItem(langStrings[530]); actType.addItem("Alarms"); actType.setFont(appFont);
  
		// The order here differs from actType: 1 ACT_STA, 2 ACT_OUT, 3 ACT_ANAL. The same selected
		// index therefore means different things in the two boxes. monList2 uses the same order as
		// monList.
		monList.addItem("---");monList.addItem(langStrings[529]);monList.addItem(langStrings[530]);monList.addItem(langStrings[527]); monList.setFont(appFont);
		monList2.addItem("---");monList2.addItem(langStrings[529]);monList2.addItem(langStrings[530]);monList2.addItem(langStrings[527]); monList2.setFont(appFont);

		// In all three logic boxes OR is index 0 and AND is index 1. In analLogic, ">" is 0, "<"
		// is 1 and "=" is 2.
		monType.addItem("OR");monType.addItem("AND"); monType.setFont(appFont);

		actLogic.addItem("OR");actLogic.addItem("AND"); actLogic.setFont(appFont);
		
		devLogic.addItem("OR");devLogic.addItem("AND");  devLogic.setFont(appFont);
		
		analLogic.addItem(">");analLogic.addItem("<"); analLogic.addItem("="); analLogic.setFont(appFont);

		
		// saveething and saveprojectmi start disabled in every mode.
		saveething = new JMenuItem(langStrings[532]);
		saveething.setActionCommand("saveEthing");
		saveething.addActionListener(this);
		fileJMenu.add(saveething);saveething.setEnabled(false);
		fileJMenu.addSeparator();
		JMenuItem exportProjectS = new JMenuItem(langStrings[533]);
		exportProjectS.setActionCommand("saveSystem");
		exportProjectS.addActionListener(this);
		fileJMenu.add(exportProjectS);
		// Read-only mode disables only the items that change the project. Load, project manager,
		// close notes, STE management and exit stay available.
		if(isReadOnly) exportProjectS.setEnabled(false);
		fileJMenu.addSeparator();
		JMenuItem newproject = new JMenuItem(langStrings[534]);
		newproject.setActionCommand("newProject");
		newproject.addActionListener(this);
		fileJMenu.add(newproject);
		if(isReadOnly) newproject.setEnabled(false);
		JMenuItem loadproject = new JMenuItem(langStrings[535]);
		loadproject.setActionCommand("loadProject");
		loadproject.addActionListener(this);
		fileJMenu.add(loadproject);
		saveprojectmi = new JMenuItem(langStrings[536]);
		saveprojectmi.setActionCommand("saveProject");
		saveprojectmi.addActionListener(this);
		fileJMenu.add(saveprojectmi);saveprojectmi.setEnabled(false);
		JMenuItem projectsaveas = new JMenuItem(langStrings[537]);
		projectsaveas.setActionCommand("saveProjectAs");
		projectsaveas.addActionListener(this);
		fileJMenu.add(projectsaveas);
		if(isReadOnly) projectsaveas.setEnabled(false);
		JMenuItem deleteproject = new JMenuItem(langStrings[538]);
		deleteproject.setActionCommand("deleteProject");
		deleteproject.addActionListener(this);
		fileJMenu.add(deleteproject);
		if(isReadOnly) deleteproject.setEnabled(false);
		fileJMenu.addSeparator();
		JMenuItem projman = new JMenuItem(langStrings[539]);
		projman.setActionCommand("projMan");
		projman.addActionListener(this);
		fileJMenu.add(projman);
		fileJMenu.addSeparator();
		JMenuItem exit = new JMenuItem(langStrings[540]);
		exit.setActionCommand("Exit");
		exit.addActionListener(this);
		fileJMenu.add(exit);
		JMenuItem create_sdc = new JMenuItem(langStrings[723]);
    	create_sdc.setActionCommand("createSDC");
    	create_sdc.addActionListener(this);
    	createJMenu.add(create_sdc);
		if(isReadOnly) create_sdc.setEnabled(false);
    	JMenuItem create_elm = new JMenuItem(langStrings[726]);
    	create_elm.setActionCommand("createELMmen");
    	create_elm.addActionListener(this);
    	createJMenu.add(create_elm);
		if(isReadOnly) create_elm.setEnabled(false);
    	JMenuItem create_odc = new JMenuItem(langStrings[725]);
    	create_odc.setActionCommand("createODC");
    	create_odc.addActionListener(this);
    	createJMenu.add(create_odc);
		if(isReadOnly) create_odc.setEnabled(false);
    	JMenuItem create_emm = new JMenuItem("Event Message Manager (EMM)");
    	create_emm.setActionCommand("createEMM");
    	create_emm.addActionListener(this);
    	createJMenu.add(create_emm);
		if(isReadOnly) create_emm.setEnabled(false);  
    	
    	JMenuItem e_sdc = new JMenuItem(langStrings[724]+" "+langStrings[723]);
    	e_sdc.setActionCommand("listSDC");
    	e_sdc.addActionListener(this);
    	editJMenu.add(e_sdc);
		if(isReadOnly) e_sdc.setEnabled(false);
    	JMenuItem e_elm = new JMenuItem(langStrings[724]+" "+langStrings[726]);
    	e_elm.setActionCommand("listELM");
    	e_elm.addActionListener(this);
    	editJMenu.add(e_elm);
		if(isReadOnly) e_elm.setEnabled(false);
    	JMenuItem e_odc = new JMenuItem(langStrings[724]+" "+langStrings[725]);
    	e_odc.setActionCommand("listODC");
    	e_odc.addActionListener(this);
    	editJMenu.add(e_odc);
		if(isReadOnly) e_odc.setEnabled(false);
   	JMenuItem e_emm = new JMenuItem(langStrings[724]+" "+"Event Message Manager (EMM)");
    	e_emm.setActionCommand("listEMM");
    	e_emm.addActionListener(this);
    	editJMenu.add(e_emm);
		if(isReadOnly) e_emm.setEnabled(false);
    	JMenuItem manage_ste = new JMenuItem(langStrings[728]+" "+langStrings[727]);
    	manage_ste.setActionCommand("manageSTE");
    	manage_ste.addActionListener(this);
    	toolsJMenu.add(manage_ste);
  
    	toolsJMenu.addSeparator();
		JMenuItem lineseparator = new JMenuItem(langStrings[541]);
		lineseparator.setActionCommand("insertLine");
		lineseparator.addActionListener(this);
		toolsJMenu.add(lineseparator);
		if(isReadOnly) lineseparator.setEnabled(false);
		JMenuItem instr_text = new JMenuItem(langStrings[542]);
		instr_text.setActionCommand("insertText");
		instr_text.addActionListener(this);
		toolsJMenu.add(instr_text);
		if(isReadOnly) instr_text.setEnabled(false);
		toolsJMenu.addSeparator();
		JMenuItem closenotes = new JMenuItem(langStrings[543]);
		closenotes.setActionCommand("closeNotes");
		closenotes.addActionListener(this);
		toolsJMenu.add(closenotes);
		toolsJMenu.addSeparator();

		// All four simulation items start disabled in every mode.
		miSIM1 = new JMenuItem(langStrings[544]);
		miSIM1.setActionCommand("simStop");
		miSIM1.addActionListener(this);miSIM1.setEnabled(false);
		toolsJMenu.add(miSIM1);
		if(isReadOnly) miSIM1.setEnabled(false);
		miSIM2 = new JMenuItem(langStrings[545]);
		miSIM2.setActionCommand("sim1");
		miSIM2.addActionListener(this);toolsJMenu.add(miSIM2);miSIM2.setEnabled(false);
		miSIM3 = new JMenuItem(langStrings[546]);
		miSIM3.setActionCommand("sim2");
		miSIM3.addActionListener(this);toolsJMenu.add(miSIM3);miSIM3.setEnabled(false);
		miSIM4 = new JMenuItem(langStrings[547]);
		miSIM4.setActionCommand("simRuntime");
		miSIM4.addActionListener(this);toolsJMenu.add(miSIM4);miSIM4.setEnabled(false);

		mb.add(fileJMenu);
		mb.add(createJMenu);
		mb.add(editJMenu);
		mb.add(toolsJMenu);



	mainJDialog.getContentPane().add(opermenu);
	mainJDialog.getContentPane().add(opermenu_small);
	mainJDialog.getContentPane().add(simumenu);
	mainJDialog.getContentPane().add(realmenu);
	mainJDialog.getContentPane().add(myDrawArea);
	myDrawArea.addMouseListener(myDrawArea);
    myDrawArea.addMouseMotionListener(myDrawArea);

	// The four list dialogs are modal and built once here. Their combo contents are filled
	// elsewhere.
	sdcListWin = new JDialog(mainJDialog,"SDC List",true);
	odcListWin = new JDialog(mainJDialog,"ODC List",true);
	elmListWin = new JDialog(mainJDialog,"ELM List",true);
	emmListWin = new JDialog(mainJDialog,"EMM List",true);
	sdcList.setFont(appFont);odcList.setFont(appFont);elmList.setFont(appFont);emmList.setFont(appFont);
	sdcListWin.setBackground(blu_scuro);
	sdcListWin.getContentPane().setBackground(blu_scuro);
	sdcListWin.setForeground(Color.black);
	sdcListWin.getContentPane().setLayout(new GridLayout(0,1));
		JPanel JW1 = new JPanel();
		JW1.setBackground(blu_scuro);
        JW1.add(sdcList);
		JButton canceleditSDC = new JButton(langStrings[516]);
		canceleditSDC.setForeground(Color.black);
		canceleditSDC.setBackground(blu_scuro);
     	canceleditSDC.setActionCommand("cancelSDCedit");
     	canceleditSDC.addActionListener(this);canceleditSDC.setFont(appFont);
     	JW1.add(canceleditSDC);
        JButton editSDC = new JButton(langStrings[521]);
		editSDC.setForeground(Color.black);
		editSDC.setBackground(blu_scuro);
     	editSDC.setActionCommand("editSDC");
     	editSDC.addActionListener(this);editSDC.setFont(appFont);
     	JW1.add(editSDC);
        JButton deleteSDC = new JButton(langStrings[548]);
		deleteSDC.setForeground(Color.black);
		deleteSDC.setBackground(blu_scuro);
     	deleteSDC.setActionCommand("deleteSDC");
     	deleteSDC.addActionListener(this);deleteSDC.setFont(appFont);
     	JW1.add(deleteSDC);
    sdcListWin.getContentPane().add(JW1);	
	// Each list dialog is centred at 540x80. On a 1920x1080 screen it sits at (690, 500).
	sdcListWin.setBounds(screenSize.width/2-270, screenSize.height/2-40, 540, 80);

	odcListWin.setBackground(blu_scuro);
	odcListWin.setForeground(Color.black);
	odcListWin.getContentPane().setBackground(blu_scuro); 	odcListWin.getContentPane().setLayout(new GridLayout(0,1));
		JPanel JW2 = new JPanel();
        JW2.add(odcList);
		JW2.setBackground(blu_scuro); 
		JButton canceleditODC = new JButton(langStrings[516]);
		canceleditODC.setForeground(Color.black);
		canceleditODC.setBackground(blu_scuro);
     	canceleditODC.setActionCommand("cancelODCedit");
     	canceleditODC.addActionListener(this);canceleditODC.setFont(appFont);
     	JW2.add(canceleditODC);
        JButton editODC = new JButton(langStrings[521]);
		editODC.setForeground(Color.black);
		editODC.setBackground(blu_scuro);
     	editODC.setActionCommand("editODC");
     	editODC.addActionListener(this);editODC.setFont(appFont);
     	JW2.add(editODC);
        JButton deleteODC = new JButton(langStrings[548]);
		deleteODC.setForeground(Color.black);
		deleteODC.setBackground(blu_scuro);
     	deleteODC.setActionCommand("deleteODC");
     	deleteODC.addActionListener(this);deleteODC.setFont(appFont);
     	JW2.add(deleteODC);
    odcListWin.getContentPane().add(JW2);	
	odcListWin.setBounds(screenSize.width/2-270, screenSize.height/2-40, 540, 80);

	elmListWin.setBackground(blu_scuro);
		elmListWin.getContentPane().setBackground(blu_scuro);
	elmListWin.setForeground(Color.black);
	elmListWin.getContentPane().setLayout(new GridLayout(0,1));
		JPanel JW3 = new JPanel();
		JW3.setBackground(blu_scuro);
        JW3.add(elmList);
		JButton canceleditELM = new JButton(langStrings[516]);
		canceleditELM.setForeground(Color.black);
		canceleditELM.setBackground(blu_scuro);
     	canceleditELM.setActionCommand("cancelELMedit");
     	canceleditELM.addActionListener(this);canceleditELM.setFont(appFont);
     	JW3.add(canceleditELM);
        JButton editELM = new JButton(langStrings[521]);
		editELM.setForeground(Color.black);
		editELM.setBackground(blu_scuro);
     	editELM.setActionCommand("editELM");
     	editELM.addActionListener(this);editELM.setFont(appFont);
     	JW3.add(editELM);
        JButton deleteELM = new JButton(langStrings[548]);
		deleteELM.setForeground(Color.black);
		deleteELM.setBackground(blu_scuro);
     	deleteELM.setActionCommand("deleteELM");
     	deleteELM.addActionListener(this);deleteELM.setFont(appFont);
     	JW3.add(deleteELM);
    elmListWin.getContentPane().add(JW3);	
	elmListWin.setBounds(screenSize.width/2-270, screenSize.height/2-40, 540, 80);

	emmListWin.setBackground(blu_scuro);
	emmListWin.setForeground(Color.black);
	emmListWin.getContentPane().setBackground(blu_scuro); 	emmListWin.getContentPane().setLayout(new GridLayout(0,1));
		JPanel JW4 = new JPanel();
        JW4.add(emmList);
		JW4.setBackground(blu_scuro); 
		JButton canceleditEMM = new JButton(langStrings[516]);
		canceleditEMM.setForeground(Color.black);
		canceleditEMM.setBackground(blu_scuro);
     	canceleditEMM.setActionCommand("cancelEMMedit");
     	canceleditEMM.addActionListener(this);canceleditEMM.setFont(appFont);
     	JW4.add(canceleditEMM);
        JButton editEMM = new JButton(langStrings[521]);
		editEMM.setForeground(Color.black);
		editEMM.setBackground(blu_scuro);
     	editEMM.setActionCommand("editEMM");
     	editEMM.addActionListener(this);editEMM.setFont(appFont);
     	JW4.add(editEMM);
        JButton deleteEMM = new JButton(langStrings[548]);
		deleteEMM.setForeground(Color.black);
		deleteEMM.setBackground(blu_scuro);
     	deleteEMM.setActionCommand("deleteEMM");
     	deleteEMM.addActionListener(this);deleteEMM.setFont(appFont);
     	JW4.add(deleteEMM);
    emmListWin.getContentPane().add(JW4);	
	emmListWin.setBounds(screenSize.width/2-270, screenSize.height/2-40, 540, 80);

	    // simumenu carries only the disconnect item and realmenu only the connect item.
	    JMenuItem fiedisc = new JMenuItem(langStrings[550]);
        fiedisc.setActionCommand("fielddisc");
        fiedisc.addActionListener(this);
		simumenu.add(fiedisc);
	    JMenuItem fieconn = new JMenuItem(langStrings[549]);
        fieconn.setActionCommand("fieldconn");
        fieconn.addActionListener(this);
		realmenu.add(fieconn);	
	    JMenuItem edit = new JMenuItem(langStrings[521]);
        edit.setActionCommand("editStuff");
        edit.addActionListener(this);
		opermenu.add(edit);
	    JMenuItem delete = new JMenuItem(langStrings[548]);
        delete.setActionCommand("deleteStuff");
        delete.addActionListener(this);
		opermenu.add(delete);
	    JMenuItem clone = new JMenuItem(langStrings[551]);
        clone.setActionCommand("cloneStuff");
        clone.addActionListener(this);
		opermenu.add(clone);
	    JMenuItem linedelete = new JMenuItem(langStrings[548]);
        linedelete.setActionCommand("deleteLine");
        linedelete.addActionListener(this);
		opermenu_small.add(linedelete);

        
     	mainJDialog.setResizable(false);
		// The main window covers the whole screen from the origin and cannot be resized.
		mainJDialog.setBounds(0, 0,screenSize.width, screenSize.height);
    	mainJDialog.setJMenuBar(mb);
    	mainJDialog.setVisible(true);
		
    	if(isReadOnly)
    	 mainJDialog.setTitle(langStrings[591]+" "+langStrings[552]);
    	else
    	 mainJDialog.setTitle(langStrings[591]+" "+langStrings[553]);
    	
    	
		// The editor windows are non-modal, so they stay open next to the main window. Each is
		// placed against the right edge with a 20 px margin. For the 458x620 SDC window on
		// 1920x1080 that is x = 1442, y = 230.
		sdcWindow = new JDialog(mainJDialog, langStrings[723], false);
		sdcWindow.setBounds(screenSize.width-458-20, (screenSize.height/2)-310,458, 620);
		sdcWindow.setBackground(blu_scuro);
		sdcWindow.getContentPane().setBackground(blu_scuro);
		sdcWindow.setForeground(Color.black);
		sdcWindow.setResizable(false);
		GridBagConstraints sdcgbc = new GridBagConstraints();
        sdcWindow.getContentPane().setLayout(new GridBagLayout());
  		JPanel ZJP=null;
//nome	  		
		ZJP = new JPanel(gro2); ZJP.setBackground(blu_scuro); 
		JLabel dl = new JLabel("SDC "+langStrings[730]+":",SwingConstants.LEFT);dl.setFont(appFont);ZJP.add(dl);
        sdcName = new JTextField(20); sdcName.setFont(appFont); ZJP.add(sdcName);
        // One GridBagConstraints is reused and gridy is incremented for each row, so the order of
        // the add calls is the row order. weightx 1.0 on this first row is enough: GridBagLayout
        // gives a column the largest weightx of its cells, so the later 0.0 settings do not shrink
        // it.
        sdcgbc.gridx = 0; sdcgbc.gridy = 0; sdcgbc.gridwidth = 1; sdcgbc.gridheight = 1;sdcgbc.fill = GridBagConstraints.HORIZONTAL;sdcgbc.anchor = GridBagConstraints.CENTER;sdcgbc.weightx = 1.0;sdcgbc.weighty = 0.0;sdcWindow.getContentPane().add(ZJP,sdcgbc);
		JPanel ZJP2 =null;
//scelta tipologia        
		ZJP2 = new JPanel(gro2); ZJP2.setBackground(blu_scuro); 
        JLabel dl3 = new JLabel(langStrings[554],SwingConstants.LEFT);ZJP2.add(dl3);dl3.setFont(appFont);
		ZJP2.add(deviceType);        
		deviceType.addItemListener(this);    
        sdcgbc.gridx = 0; sdcgbc.gridy++; sdcgbc.gridwidth = 1; sdcgbc.gridheight = 1;sdcgbc.fill = GridBagConstraints.HORIZONTAL;sdcgbc.anchor = GridBagConstraints.CENTER;sdcgbc.weightx = 0.0;sdcWindow.getContentPane().add(ZJP2,sdcgbc);

        JScrollPane svs = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        svs.setSize(120, 400);
        sdcvsp = new JPanel();
        sdcvsp.setBackground(blu_scuro);
      	sdcvsp.setLayout(new GridBagLayout());
      	svs.getViewport().add(sdcvsp);
      	// Only the scroll panes get weighty 1.0, so they take all extra height. It is reset to 0
      	// right after so the following rows keep their preferred height.
      	sdcgbc.gridy++;sdcgbc.fill = GridBagConstraints.BOTH;sdcgbc.weighty = 1.0;sdcWindow.getContentPane().add(svs,sdcgbc);
      	sdcgbc.weighty = 0.0;

//seleziona tutto
		JPanel ZJPa = new JPanel(gro2); ZJPa.setBackground(blu_scuro); 
	    JButton svse = new JButton(langStrings[555]);svse.addActionListener(this);svse.setActionCommand("devselall");svse.setFont(appFont); ZJPa.add(svse);  
	    JButton svsd = new JButton(langStrings[556]);svsd.addActionListener(this);svsd.setActionCommand("devdesall");svsd.setFont(appFont); ZJPa.add(svsd);  

		sdcgbc.gridx = 0; sdcgbc.gridy++; sdcgbc.gridwidth = 1; sdcgbc.gridheight = 1;sdcgbc.fill = GridBagConstraints.HORIZONTAL;sdcgbc.anchor = GridBagConstraints.CENTER;sdcgbc.weightx = 0.0;sdcWindow.getContentPane().add(ZJPa,sdcgbc);

//devlogic
		JPanel ZJP3 = new JPanel(gro2); ZJP3.setBackground(blu_scuro); 
	    JLabel dl2 = new JLabel(langStrings[557],SwingConstants.LEFT);dl2.setFont(appFont);ZJP3.add(dl2);
		ZJP3.add(devLogic);
		sdcgbc.gridx = 0; sdcgbc.gridy++; sdcgbc.gridwidth = 1; sdcgbc.gridheight = 1;sdcgbc.fill = GridBagConstraints.HORIZONTAL;sdcgbc.anchor = GridBagConstraints.CENTER;sdcgbc.weightx = 0.0;sdcWindow.getContentPane().add(ZJP3,sdcgbc);        


//act type
		ZJP2 = new JPanel(gro2); ZJP2.setBackground(blu_scuro); 
    	JLabel dl5 = new JLabel(langStrings[558],SwingConstants.LEFT); ZJP2.add(dl5);
        dl5.setFont(appFont);
		ZJP2.add(actType);        
		actType.addItemListener(this);    
        sdcgbc.gridx = 0; sdcgbc.gridy++; sdcgbc.gridwidth = 1; sdcgbc.gridheight = 1;sdcgbc.fill = GridBagConstraints.HORIZONTAL;sdcgbc.anchor = GridBagConstraints.CENTER;sdcgbc.weightx = 0.0;sdcWindow.getContentPane().add(ZJP2,sdcgbc);

        JScrollPane svs2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sdcATvsp = new JPanel();
        sdcATvsp.setBackground(blu_scuro);
 	    sdcATvsp.setLayout(new GridBagLayout());
        svs2.setSize(100, 120);
        svs2.getViewport().add(sdcATvsp);
      	sdcgbc.gridy++;sdcgbc.fill = GridBagConstraints.BOTH;sdcgbc.weighty = 1.0;sdcWindow.getContentPane().add(svs2,sdcgbc);
      	sdcgbc.weighty = 0.0;
      	
//         LOGICA DEL TEMPO
  		JLabel tlal = new JLabel(langStrings[559],JLabel.CENTER);
        tlal.setFont(appFont);
        sdcgbc.gridx = 0; sdcgbc.gridy++; sdcgbc.gridwidth = 1; sdcgbc.gridheight = 1;sdcgbc.fill = GridBagConstraints.HORIZONTAL;sdcgbc.anchor = GridBagConstraints.CENTER;sdcgbc.weightx = 0.0;sdcWindow.getContentPane().add(tlal,sdcgbc);
         
        FlowLayout flowX = new FlowLayout(FlowLayout.LEFT); flowX.setHgap(0);
        FlowLayout flowXR = new FlowLayout(FlowLayout.RIGHT); flowXR.setHgap(0);
        FlowLayout flowXC = new FlowLayout(FlowLayout.CENTER, 0, 0);
 		JPanel tP = new JPanel(flowXC); tP.setBackground(blu_scuro); 
        
 		JLabel up = new JLabel(langStrings[560],SwingConstants.LEFT); up.setFont(appFont);
		JPanel up_p = new JPanel(flowX); up_p.setBackground(blu_scuro); up_p.add(up);up_p.add(actLogic);
		tP.add(up_p);
		 
 		JLabel ap = new JLabel(langStrings[561],SwingConstants.RIGHT); ap.setFont(appFont); 
		JPanel ap_p = new JPanel(flowXR); ap_p.setBackground(blu_scuro); ap_p.add(ap); ap_p.add(analLogic); ap_p.add(analValue);
		tP.add(ap_p);
        
		JLabel inL = new JLabel(langStrings[562],SwingConstants.RIGHT); inL.setFont(appFont);
		JPanel in_p = new JPanel(flowXR); in_p.setBackground(blu_scuro); in_p.add(inL); invertLogic.setBackground(blu_scuro); in_p.add(invertLogic); 
		tP.add(in_p);
        
        sdcgbc.gridx = 0; sdcgbc.gridy++; sdcgbc.gridwidth = 1; sdcgbc.gridheight = 1;sdcgbc.fill = GridBagConstraints.HORIZONTAL;sdcgbc.anchor = GridBagConstraints.CENTER;sdcgbc.weightx = 0.0;sdcWindow.getContentPane().add(tP,sdcgbc);
   		JPanel blu1 = new JPanel(); blu1.setBackground(blu_scuro); blu1.setBackground(blu_scuro.darker().darker());  
	    // ipady -8 shrinks the empty divider panel from its preferred height of 10 (FlowLayout's
	    // default vgap of 5 above and below) to a 2 px bar. It is reset to 0 so the next rows are
	    // unaffected.
	    sdcgbc.gridx = 0; sdcgbc.gridy++; sdcgbc.gridwidth = 1; sdcgbc.gridheight = 1;sdcgbc.fill = GridBagConstraints.HORIZONTAL;sdcgbc.anchor = GridBagConstraints.CENTER;sdcgbc.weightx = 0.0;sdcgbc.ipady=-8;sdcWindow.getContentPane().add(blu1,sdcgbc);sdcgbc.ipady=0;        

    	tlal = new JLabel(langStrings[563],JLabel.CENTER);
        tlal.setFont(appFont);
        sdcgbc.gridx = 0; sdcgbc.gridy++; sdcgbc.gridwidth = 1; sdcgbc.gridheight = 1;sdcgbc.fill = GridBagConstraints.HORIZONTAL;sdcgbc.anchor = GridBagConstraints.CENTER;sdcgbc.weightx = 0.0;sdcWindow.getContentPane().add(tlal,sdcgbc);
//TIMING
        JPanel tpa = new JPanel(flowXC);tpa.setBackground(blu_scuro); 
		sdcTimeFront.addItem(langStrings[564]); sdcTimeFront.addItem(langStrings[565]); sdcTimeFront.setFont(appFont);
        // Label alignment 4 is SwingConstants.RIGHT.
        JPanel delatitp = new JPanel(flowXR); delatitp.setBackground(blu_scuro); JLabel dx = new JLabel(langStrings[567],4);dx.setFont(appFont); delatitp.add(dx); delayText.setFont(appFont);delatitp.add(delayText); tpa.add(delatitp);
 		sdcTimeDuration.setFont(appFont); JPanel durpan = new JPanel(flowXR); durpan.setBackground(blu_scuro);  JLabel d2= new JLabel(langStrings[568],4); d2.setFont(appFont); durpan.add(d2); durpan.add(sdcTimeDuration); tpa.add(durpan);
        sdcgbc.gridx = 0; sdcgbc.gridy++; sdcgbc.gridwidth = 1; sdcgbc.gridheight = 1;sdcgbc.fill = GridBagConstraints.HORIZONTAL;sdcgbc.anchor = GridBagConstraints.CENTER;sdcgbc.weightx = 0.0;sdcWindow.getContentPane().add(tpa,sdcgbc);
 		JPanel blu2 = new JPanel(); blu2.setBackground(blu_scuro.brighter().brighter());  
	    sdcgbc.gridx = 0; sdcgbc.gridy++; sdcgbc.gridwidth = 1; sdcgbc.gridheight = 1;sdcgbc.fill = GridBagConstraints.HORIZONTAL;sdcgbc.anchor = GridBagConstraints.CENTER;sdcgbc.weightx = 0.0;sdcgbc.ipady=-8;sdcWindow.getContentPane().add(blu2,sdcgbc);sdcgbc.ipady=0;
        
//text label
    	tlal = new JLabel(langStrings[569],JLabel.LEFT);
        tlal.setFont(appFont);
        sdcgbc.gridx = 0; sdcgbc.gridy++; sdcgbc.gridwidth = 1; sdcgbc.gridheight = 1;sdcgbc.fill = GridBagConstraints.HORIZONTAL;sdcgbc.anchor = GridBagConstraints.CENTER;sdcgbc.weightx = 0.0;sdcWindow.getContentPane().add(tlal,sdcgbc);
        
  		notesSDC  = new TextArea("", 3, 36, TextArea.SCROLLBARS_VERTICAL_ONLY); notesSDC.setFont(appFont);
        sdcgbc.gridx = 0; sdcgbc.gridy++; sdcgbc.gridwidth = 1; sdcgbc.gridheight = 1;sdcgbc.fill = GridBagConstraints.BOTH;sdcgbc.anchor = GridBagConstraints.CENTER;sdcgbc.weightx = 0.0;sdcWindow.getContentPane().add(notesSDC,sdcgbc);

//BUTTONS
		ZJPa = new JPanel(gro2); ZJPa.setBackground(blu_scuro); 
		sdcJButtonCreate = new JButton(langStrings[570]); sdcJButtonCreate.setFont(appFont);
		sdcJButtonCreate.addActionListener(this);sdcJButtonCreate.setActionCommand("createSDCok");
        ZJPa.add(sdcJButtonCreate);
		JButton ZAB =  new JButton(langStrings[515]); ZAB.setFont(appFont);ZAB.addActionListener(this);ZAB.setActionCommand("createSDCcanc");ZJPa.add(ZAB);
        sdcgbc.gridx = 0; sdcgbc.gridy++; sdcgbc.gridwidth = 1; sdcgbc.gridheight = 1;sdcgbc.fill = GridBagConstraints.HORIZONTAL;sdcgbc.anchor = GridBagConstraints.CENTER;sdcgbc.weightx = 0.0;sdcWindow.getContentPane().add(ZJPa,sdcgbc);

		odcWindow = new JDialog(mainJDialog, langStrings[725], false);
		// Same placement rule as the SDC window. The 410x660 ODC window on 1920x1080 sits at x =
		// 1490, y = 210.
		odcWindow.setBounds(screenSize.width-410-20, (screenSize.height/2)-330, 410, 660);
		odcWindow.setBackground(blu_scuro);
		odcWindow.getContentPane().setBackground(blu_scuro);
		odcWindow.setForeground(Color.black);
        odcWindow.getContentPane().setLayout(new GridBagLayout());
		odcWindow.setResizable(false);
  JScrollPane JSID=null;
  GridBagConstraints gbcID = new GridBagConstraints();
  		JPanel ODJP0 = new JPanel(gro2); ODJP0.setBackground(blu_scuro); 
		JLabel odl = new JLabel("ODC "+langStrings[730]+":",SwingConstants.LEFT);odl.setFont(appFont); ODJP0.add(odl);
        odcName = new JTextField(20); ODJP0.add(odcName);
        gbcID.gridx = 0; gbcID.gridy = 0; gbcID.gridwidth = 1; gbcID.gridheight = 1;gbcID.fill = GridBagConstraints.HORIZONTAL;gbcID.anchor = GridBagConstraints.CENTER;gbcID.weightx = 1.0;gbcID.weighty = 0.0;odcWindow.getContentPane().add(ODJP0,gbcID);
        JPanel ZJP4 =null;
        	ZJP4 = new JPanel(gro2); ZJP4.setBackground(blu_scuro); 
        	JLabel dl6 = new JLabel(langStrings[554],SwingConstants.LEFT);ZJP4.add(dl6);dl6.setFont(appFont);
			ZJP4.add(deviceType2);        
		gbcID.gridx = 0; gbcID.gridy++; gbcID.gridwidth = 1; gbcID.gridheight = 1;gbcID.fill = GridBagConstraints.HORIZONTAL;gbcID.anchor = GridBagConstraints.CENTER;gbcID.weightx = 0.0;odcWindow.getContentPane().add(ZJP4,gbcID);
			       
        JSID = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        odcvsp = new JPanel();
        odcvsp.setBackground(blu_scuro);
      	odcvsp.setLayout(new GridBagLayout());
      	JSID.setSize(350, 100);
      	JSID.getViewport().add(odcvsp);
      	gbcID.gridy++;gbcID.fill = GridBagConstraints.BOTH;gbcID.weighty = 1.0;odcWindow.getContentPane().add(JSID,gbcID);
		JPanel ODJP1=null;
//seleziona tutto
		ODJP1 = new JPanel(gro2); ODJP1.setBackground(blu_scuro); 
	    JButton ivse = new JButton(langStrings[555]);ivse.addActionListener(this);ivse.setActionCommand("devselall");ivse.setFont(appFont); ODJP1.add(ivse);  
	    JButton ivsd = new JButton(langStrings[556]);ivsd.addActionListener(this);ivsd.setActionCommand("devdesall");ivsd.setFont(appFont); ODJP1.add(ivsd);  
		gbcID.gridx = 0; gbcID.gridy++; gbcID.gridwidth = 1; gbcID.gridheight = 1;gbcID.fill = GridBagConstraints.HORIZONTAL;gbcID.anchor = GridBagConstraints.CENTER;gbcID.weightx = 0.0;gbcID.weighty = 0.0;odcWindow.getContentPane().add(ODJP1,gbcID);
        
  		JLabel tlal2 = new JLabel(langStrings[571],JLabel.LEFT);
        tlal2.setFont(appFont);
        gbcID.gridx = 0; gbcID.gridy++; gbcID.gridwidth = 1; gbcID.gridheight = 1;gbcID.fill = GridBagConstraints.HORIZONTAL;gbcID.anchor = GridBagConstraints.CENTER;gbcID.weightx = 0.0;odcWindow.getContentPane().add(tlal2,gbcID);
        
		JSID = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        odcCMDvsp = new JPanel();
        odcCMDvsp.setBackground(blu_scuro);
      	odcCMDvsp.setLayout(new GridBagLayout());
      	JSID.setSize(350, 100);
      	JSID.getViewport().add(odcCMDvsp);
      	gbcID.gridy++;gbcID.fill = GridBagConstraints.BOTH;gbcID.weighty = 1.0;odcWindow.getContentPane().add(JSID,gbcID);
 	   	gbcID.weighty = 0.0;
 	   	
 	   	   		tlal2 = new JLabel(langStrings[572],JLabel.LEFT);
        tlal2.setFont(appFont);
        gbcID.gridx = 0; gbcID.gridy++; gbcID.gridwidth = 1; gbcID.gridheight = 1;gbcID.fill = GridBagConstraints.HORIZONTAL;gbcID.anchor = GridBagConstraints.CENTER;gbcID.weightx = 0.0;odcWindow.getContentPane().add(tlal2,gbcID);
        
		JSID = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        odcSPvsp = new JPanel();
        odcSPvsp.setBackground(blu_scuro);
      	odcSPvsp.setLayout(new GridBagLayout());
      	JSID.setSize(350, 100);
      	JSID.getViewport().add(odcSPvsp);
      	gbcID.gridy++;gbcID.fill = GridBagConstraints.BOTH;gbcID.weighty = 1.0;odcWindow.getContentPane().add(JSID,gbcID);
 	   	gbcID.weighty = 0.0;

//ATTIVO
  		JPanel ODJP211 = new JPanel(gro2); ODJP211.setBackground(blu_scuro); 
		JLabel odl2 = new JLabel("ODS Active Label:",SwingConstants.LEFT);odl2.setFont(appFont); ODJP211.add(odl2);
        odsName = new JTextField(20); ODJP211.add(odsName);
        gbcID.gridx = 0; gbcID.gridy++; gbcID.gridwidth = 1; gbcID.gridheight = 1;gbcID.fill = GridBagConstraints.HORIZONTAL;gbcID.anchor = GridBagConstraints.CENTER;gbcID.weightx = 0.0;odcWindow.getContentPane().add(ODJP211,gbcID);
//NON ATTIVO        
  		JPanel ODJP2 = new JPanel(gro2); ODJP2.setBackground(blu_scuro); 
		JLabel odl3 = new JLabel("ODS Not Active Label:",SwingConstants.LEFT);odl3.setFont(appFont); ODJP2.add(odl3);
        odsName_2 = new JTextField(20); ODJP2.add(odsName_2);
        gbcID.gridx = 0; gbcID.gridy++; gbcID.gridwidth = 1; gbcID.gridheight = 1;gbcID.fill = GridBagConstraints.HORIZONTAL;gbcID.anchor = GridBagConstraints.CENTER;gbcID.weightx = 0.0;odcWindow.getContentPane().add(ODJP2,gbcID);

//MONITORING
	    JPanel ODJPx = new JPanel(gro3); ODJPx.setBackground(blu_scuro);
  		JLabel odl4 = new JLabel(langStrings[573],JLabel.LEFT);
     	odl4.setFont(appFont);ODJPx.add(odl4);ODJPx.add(monType);
        ODJPx.add(monList); monList.addItemListener(this);
 		gbcID.gridx = 0; gbcID.gridy++; gbcID.gridwidth = 1; gbcID.gridheight = 1;gbcID.fill = GridBagConstraints.HORIZONTAL;gbcID.anchor = GridBagConstraints.CENTER;gbcID.weightx = 0.0;odcWindow.getContentPane().add(ODJPx,gbcID);        
 		
		JSID = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        odcMONvsp = new JPanel();
        odcMONvsp.setBackground(blu_scuro);
      	odcMONvsp.setLayout(new GridBagLayout());
      	JSID.setSize(350, 150);
      	JSID.getViewport().add(odcMONvsp);
      	gbcID.gridy++;gbcID.fill = GridBagConstraints.BOTH;gbcID.weighty = 1.0;odcWindow.getContentPane().add(JSID,gbcID);
 	   	gbcID.weighty = 0.0;
		
  		tlal2 = new JLabel(langStrings[569],JLabel.LEFT);
        tlal2.setFont(appFont);
        gbcID.gridx = 0; gbcID.gridy++; gbcID.gridwidth = 1; gbcID.gridheight = 1;gbcID.fill = GridBagConstraints.HORIZONTAL;gbcID.anchor = GridBagConstraints.CENTER;gbcID.weightx = 0.0;odcWindow.getContentPane().add(tlal2,gbcID);
        
  		notesODC  = new TextArea("", 3, 36, TextArea.SCROLLBARS_VERTICAL_ONLY); notesODC.setFont(appFont);
        gbcID.gridx = 0; gbcID.gridy++; gbcID.gridwidth = 1; gbcID.gridheight = 1;gbcID.fill = GridBagConstraints.BOTH;gbcID.anchor = GridBagConstraints.CENTER;gbcID.weightx = 0.0;odcWindow.getContentPane().add(notesODC,gbcID);

//BUTTONS
		ODJP1 = new JPanel(gro2); ODJP1.setBackground(blu_scuro); 
		odcJButtonCreate = new JButton(langStrings[570]); odcJButtonCreate.setFont(appFont);
		odcJButtonCreate.addActionListener(this);odcJButtonCreate.setActionCommand("createODCok");
        ODJP1.add(odcJButtonCreate);
		ZAB =  new JButton(langStrings[515]); ZAB.setFont(appFont);ZAB.addActionListener(this);ZAB.setActionCommand("createODCcanc");ODJP1.add(ZAB);
        // weighty 0.1 gives the button row a small share of the extra height, compared with 1.0
        // for each scroll pane.
        gbcID.gridx = 0; gbcID.gridy++; gbcID.gridwidth = 1; gbcID.gridheight = 1;gbcID.fill = GridBagConstraints.HORIZONTAL;gbcID.anchor = GridBagConstraints.CENTER;gbcID.weightx = 0.0;gbcID.weighty = 0.1;odcWindow.getContentPane().add(ODJP1,gbcID);

	emmWindow = new JDialog(mainJDialog, "Event Message Manager", false);
		emmWindow.setBounds(screenSize.width-410-20, (screenSize.height/2)-280, 410, 560);
		emmWindow.setBackground(blu_scuro);
		emmWindow.getContentPane().setBackground(blu_scuro);
		emmWindow.setForeground(Color.black);
        emmWindow.getContentPane().setLayout(new GridBagLayout());
		emmWindow.setResizable(false);
  JScrollPane JSEM=null;
  GridBagConstraints gbcEM = new GridBagConstraints();
  		JPanel EMJP0 = new JPanel(gro2); EMJP0.setBackground(blu_scuro); 
		JLabel ezl = new JLabel("EMM "+langStrings[730]+":",SwingConstants.LEFT);ezl.setFont(appFont); EMJP0.add(ezl);
        emmName = new JTextField(20); EMJP0.add(emmName);
        gbcEM.gridx = 0; gbcEM.gridy = 0; gbcEM.gridwidth = 1; gbcEM.gridheight = 1;gbcEM.fill = GridBagConstraints.HORIZONTAL;gbcEM.anchor = GridBagConstraints.CENTER;gbcEM.weightx = 1.0;gbcEM.weighty = 0.0;emmWindow.getContentPane().add(EMJP0,gbcEM);
//type
  		emmGroup = new ButtonGroup();
  			emmType1 = new JCheckBox("Alarm Event",false);
			emmType1.setBackground(blu_scuro);
        	emmType2 = new JCheckBox("Notification",false);
        	emmType2.setBackground(blu_scuro);
      
        	emmGroup.add(emmType1);
        	emmGroup.add(emmType2);
        
	        JPanel radpan = new JPanel(gro2); radpan.setBackground(blu_scuro); 
    	    radpan.add(emmType1);
        	radpan.add(emmType2); 
        
        gbcEM.gridx = 0; gbcEM.gridy++; gbcEM.gridwidth = 1; gbcEM.gridheight = 1;gbcEM.fill = GridBagConstraints.HORIZONTAL;gbcEM.anchor = GridBagConstraints.CENTER;gbcEM.weightx = 1.0;gbcEM.weighty = 0.0;emmWindow.getContentPane().add(radpan,gbcEM);
 
//testo messaggio
  		JLabel tlal3 = new JLabel("Message Text:",JLabel.LEFT);
        tlal3.setFont(appFont);
        gbcEM.gridx = 0; gbcEM.gridy++; gbcEM.gridwidth = 1; gbcEM.gridheight = 1;gbcEM.fill = GridBagConstraints.HORIZONTAL;gbcEM.anchor = GridBagConstraints.CENTER;gbcEM.weightx = 0.0;emmWindow.getContentPane().add(tlal3,gbcEM);
        
  		textEMM  = new TextArea("", 3, 36, TextArea.SCROLLBARS_VERTICAL_ONLY); textEMM.setFont(appFont);
        gbcEM.gridx = 0; gbcEM.gridy++; gbcEM.gridwidth = 1; gbcEM.gridheight = 1;gbcEM.fill = GridBagConstraints.BOTH;gbcEM.anchor = GridBagConstraints.CENTER;gbcEM.weightx = 0.0;emmWindow.getContentPane().add(textEMM,gbcEM);

   JLabel tlal4 = new JLabel("Device Report Data",JLabel.CENTER);
        tlal4.setFont(appFont);
        gbcEM.gridx = 0; gbcEM.gridy++; gbcEM.gridwidth = 1; gbcEM.gridheight = 1;gbcEM.fill = GridBagConstraints.HORIZONTAL;gbcEM.anchor = GridBagConstraints.CENTER;gbcEM.weightx = 0.0;emmWindow.getContentPane().add(tlal4,gbcEM);

//disp
        JPanel EMJP5 =null;
        	EMJP5 = new JPanel(gro2); EMJP5.setBackground(blu_scuro); 
        	JLabel dl7 = new JLabel(langStrings[554],SwingConstants.LEFT);EMJP5.add(dl7);dl7.setFont(appFont);
			EMJP5.add(deviceType3);        
		gbcEM.gridx = 0; gbcEM.gridy++; gbcEM.gridwidth = 1; gbcEM.gridheight = 1;gbcEM.fill = GridBagConstraints.HORIZONTAL;gbcEM.anchor = GridBagConstraints.CENTER;gbcEM.weightx = 0.0;emmWindow.getContentPane().add(EMJP5,gbcEM);
			       
        JSEM = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        emmvsp = new JPanel();
        emmvsp.setBackground(blu_scuro);
      	emmvsp.setLayout(new GridBagLayout());
      	JSEM.setSize(350, 100);
      	JSEM.getViewport().add(emmvsp);
      	gbcEM.gridy++;gbcEM.fill = GridBagConstraints.BOTH;gbcEM.weighty = 1.0;emmWindow.getContentPane().add(JSEM,gbcEM);
		JPanel EMJP1=null;
		EMJP1 = new JPanel(gro2); EMJP1.setBackground(blu_scuro); 
		JButton ivse2 = new JButton(langStrings[555]);ivse2.addActionListener(this);ivse2.setActionCommand("devselall");ivse2.setFont(appFont); EMJP1.add(ivse2);  
		JButton ivsd2 = new JButton(langStrings[556]);ivsd2.addActionListener(this);ivsd2.setActionCommand("devdesall");ivsd2.setFont(appFont); EMJP1.add(ivsd2);  
		gbcEM.gridx = 0; gbcEM.gridy++; gbcEM.gridwidth = 1; gbcEM.gridheight = 1;gbcEM.fill = GridBagConstraints.HORIZONTAL;gbcEM.anchor = GridBagConstraints.CENTER;gbcEM.weightx = 0.0;gbcEM.weighty = 0.0;emmWindow.getContentPane().add(EMJP1,gbcEM);
//monitoring
         JPanel EMJPx = new JPanel(gro3); EMJPx.setBackground(blu_scuro);
  		JLabel emdl4 = new JLabel(langStrings[573],JLabel.LEFT);
     	emdl4.setFont(appFont);EMJPx.add(emdl4);
        EMJPx.add(monList2); monList2.addItemListener(this);
 		gbcEM.gridx = 0; gbcEM.gridy++; gbcEM.gridwidth = 1; gbcEM.gridheight = 1;gbcEM.fill = GridBagConstraints.HORIZONTAL;gbcEM.anchor = GridBagConstraints.CENTER;gbcEM.weightx = 0.0;emmWindow.getContentPane().add(EMJPx,gbcEM);        

		JSEM = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        emmMONvsp = new JPanel();
        emmMONvsp.setBackground(blu_scuro);
      	emmMONvsp.setLayout(new GridBagLayout());
      	JSEM.setSize(350, 150);
      	JSEM.getViewport().add(emmMONvsp);
      	gbcEM.gridy++;gbcEM.fill = GridBagConstraints.BOTH;gbcEM.weighty = 1.0;emmWindow.getContentPane().add(JSEM,gbcEM);
 	   	gbcEM.weighty = 0.0;
		
  		tlal3 = new JLabel(langStrings[569],JLabel.LEFT);
        tlal3.setFont(appFont);
        gbcEM.gridx = 0; gbcEM.gridy++; gbcEM.gridwidth = 1; gbcEM.gridheight = 1;gbcEM.fill = GridBagConstraints.HORIZONTAL;gbcEM.anchor = GridBagConstraints.CENTER;gbcEM.weightx = 0.0;emmWindow.getContentPane().add(tlal3,gbcEM);
        
  		notesEMM  = new TextArea("", 3, 36, TextArea.SCROLLBARS_VERTICAL_ONLY); notesEMM.setFont(appFont);
        gbcEM.gridx = 0; gbcEM.gridy++; gbcEM.gridwidth = 1; gbcEM.gridheight = 1;gbcEM.fill = GridBagConstraints.BOTH;gbcEM.anchor = GridBagConstraints.CENTER;gbcEM.weightx = 0.0;emmWindow.getContentPane().add(notesEMM,gbcEM);

//BUTTONS
		EMJP1 = new JPanel(gro2); EMJP1.setBackground(blu_scuro); 
		emmJButtonCreate = new JButton(langStrings[570]); emmJButtonCreate.setFont(appFont);
		emmJButtonCreate.addActionListener(this);emmJButtonCreate.setActionCommand("createEMMok");
        EMJP1.add(emmJButtonCreate);
		ZAB =  new JButton(langStrings[515]); ZAB.setFont(appFont);ZAB.addActionListener(this);ZAB.setActionCommand("createEMMcanc");EMJP1.add(ZAB);
        gbcEM.gridx = 0; gbcEM.gridy++; gbcEM.gridwidth = 1; gbcEM.gridheight = 1;gbcEM.fill = GridBagConstraints.HORIZONTAL;gbcEM.anchor = GridBagConstraints.CENTER;gbcEM.weightx = 0.0;gbcEM.weighty = 0.1;emmWindow.getContentPane().add(EMJP1,gbcEM);
		
		textWindow = new JDialog(mainJDialog, langStrings[574], false);
		textWindow.setBounds( screenSize.width-390-20,screenSize.height/2 -47, 390, 94);
		textWindow.setBackground(blu_scuro);
		textWindow.getContentPane().setBackground(blu_scuro);
		textWindow.setForeground(Color.black);
		textWindow.setResizable(false);
		textWindow.getContentPane().setLayout(new GridLayout(0,1));
 		
 		textValue = new JTextField(22);
 		textSize = new JComboBox<>();
 		textSize.addItem("10");
 		textSize.addItem("12");
 		textSize.addItem("14");
 		textSize.addItem("16");
 		textSize.addItem("18");
 		textSize.addItem("20");
 		textSize.addItem("24");
 		
 		JPanel JPP2 = new JPanel();
 				JPP2.setBackground(blu_scuro);
 		JLabel vl = new JLabel(langStrings[575]);vl.setFont(appFont);JPP2.add(vl);JPP2.add(textValue);
 		textWindow.getContentPane().add(JPP2);
 		JPanel JPP = new JPanel();
		JPP.setBackground(blu_scuro);
		JButton insOk = new JButton(langStrings[576]);
     	insOk.addActionListener(this);insOk.setActionCommand("insertOk");
		insOk.setFont(appFont); JPP.add(insOk);
		JButton insCanc = new JButton(langStrings[515]);
     	insCanc.addActionListener(this);insCanc.setActionCommand("insertCancel");
		insCanc.setFont(appFont); JPP.add(insCanc);
		textWindow.getContentPane().add(JPP);

     	// The back reference is in place before scheduler.init() runs.
     	scheduler.backref=this;
     	scheduler.init();
     	
     	
     	// This dialog is owned by the separate Frame mF rather than the main window. It is
     	// non-modal and stays hidden until shown elsewhere.
     	saveLoadJDialog = new JDialog(mF,langStrings[670],false);
		saveLoadJDialog.setBackground(blu_scuro);
		saveLoadJDialog.getContentPane().setBackground(blu_scuro);
		saveLoadJDialog.setForeground(Color.black);
		saveLoadJDialog.getContentPane().setLayout(new GridLayout(0,1));
		JLabel saveloadlab = new JLabel(langStrings[671],JLabel.CENTER);
		saveLoadJDialog.getContentPane().add(saveloadlab);
		saveLoadJDialog.setBounds(screenSize.width/2 - 200, screenSize.height/2 - 40, 400, 80);

		// load() runs only after every window, combo box and menu exists, and before the polling
		// threads start.
		load();
  		mainJDialog.setVisible(true); 

		// This thread runs in both modes and posts LIVE about once a second. It stops when the
		// first reply line is "STOP" (ignoring case), on any exception, or on an empty reply,
		// whose null line throws into the catch. Stopping is only reported on standard error.
		new Thread("boh") { 
	    		public void run() 
	    		  { 
	    		  boolean goOn = true;
	    		  while(goOn==true)
	    		   {
	    			    String line = null;
			    	    try{
							URLConnection urlc = new URL("http://"+getCodeBase().getHost()+"/cgi-bin/superv_advanced.cgi").openConnection();
							urlc.setDoOutput(true);
				   
							PrintWriter pw = new PrintWriter(urlc.getOutputStream());
							pw.println("LIVE|XXX|"+getParameter("MODALITA")+"|"+getParameter("INSTNAME")+"|"+getParameter("FROM")+"|"+getParameter("FROMNAME")+"|"+getParameter("USER"));
							pw.close();
								
							BufferedReader in = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
							line = in.readLine(); //legge solo la prima riga
							in.close();
							if(line.equalsIgnoreCase("STOP")) 
								goOn=false; 
								else
							{
								// The one-second pause starts after the reply is read, so the real
								// interval is one second plus the request time.
								Thread.sleep(1000);
							}
						}catch(Exception e){ System.err.println("Live Reporting: "+e); goOn=false; }
	    		   }
	    		}
	    }.start();
	    
	    
	    // This thread posts CHECK every five seconds and reads the second "|" field of the first
	    // reply line. INVALID or CLOSED (ignoring case) shows the PROJMAN and APPSEL strings (584,
	    // 585) and stops polling. A reply without that field, or an empty reply, throws and stops
	    // polling with only a standard error line.
	    new Thread("checkproj") { 
    		public void run() 
    		  { 
    		  boolean goOn = true;
    		  while(goOn==true)
    		   {
    			    String line = null;
		    	    try{
						String lockedBy="";
						URLConnection urlc = new URL("http://"+getCodeBase().getHost()+"/cgi-bin/superv_advanced.cgi").openConnection();
						urlc.setDoOutput(true);
			   
						PrintWriter pw = new PrintWriter(urlc.getOutputStream());
						pw.println("CHECK|XXX|"+getParameter("MODALITA")+"|"+getParameter("INSTNAME")+"|"+getParameter("FROM")+"|"+getParameter("FROMNAME")+"|"+getParameter("USER"));
						pw.close();
							
						BufferedReader in = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
						line = in.readLine(); //legge solo la prima riga
						in.close();
						StringTokenizer st = new StringTokenizer(line,"|");
						st.nextToken();
						lockedBy = st.nextToken();
						
						if((lockedBy.equalsIgnoreCase("INVALID")) || (lockedBy.equalsIgnoreCase("CLOSED")))
						{
							goOn=false; 
							Messages.addMessage("Error",langStrings[584]+" "+langStrings[585]);
						}
						// The sleep still runs after goOn is cleared, so the thread ends five
						// seconds after the message is shown.
						Thread.sleep(5000);
					}catch(Exception e){ System.err.println("Check Project: "+e);
						goOn=false; 
					}
    		   }
    		}
	    }.start();
		        
	}
	
}
