import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

public class SuperV extends Applet implements ActionListener,ItemListener,WindowListener {
    private static int MAX_CLASSES = 500;
    public String[] langStrings = new String[800];
    public boolean isReadOnly = false;
    public boolean has_changed_project = false;

    public SVFrame mainJDialog = new SVFrame(this); 

    // 
    //  L I N E A   S U B C L A S S
    //

    protected class Linea {
	public int yOffset, thickness, color;

	public Linea() {
	    yOffset=0;
	    thickness=5;
	    color=0;
	}

    }

    //
    //  T E S T O   S U B C L A S S
    //

    protected class Testo {
	public String text;
	public int yOffset, xOffset, fontSize, color;

	public Testo() {
	    text = "";
	    yOffset = 0;
	    xOffset = 0;
	    fontSize = 12;
	    color = 0;
	}

    }



    //  
    // project tables declaration
    //
    public Hashtable Testotable = new Hashtable();
    public int TestomaxIndex = 0;

    public Hashtable Lineatable = new Hashtable();
    public int LineamaxIndex = 0;

    public Hashtable ELMtable = new Hashtable();
    public int ELMmaxIndex = 0;

    public JMenuItem saveprojectmi, saveething;
  public JMenuItem miSIM2, miSIM3, miSIM4;


    public JDialog saveLoadJDialog;

  public void save() {
    saveLoadJDialog.setVisible(true);
    Thread saveThread = new SaveThread(this);
    saveThread.start();
  }

  public String actProjName = "";
public StyledDocument doc;
    public Style style1, style2;

    //
    // save_project function
    //

    public void save_project(String projName) {
	actProjName = projName;
	Thread saveProjectThread = new SaveProjectThread(this);
	saveProjectThread.start();
    }

    //
    // load_project function
    //

    public void load_project(String projName) {
	has_changed_project = false;

	if(isReadOnly) {
	    mainJDialog.setTitle(langStrings[591] + " - [" + projName + "] - " + langStrings[552]);
	}

	else {
	    saveprojectmi.setEnabled(true);
	    saveething.setEnabled(true);
	    mainJDialog.setTitle(langStrings[591] + " - [" + projName + "] - " + langStrings[553]);

	    // enable SIM command
	    miSIM2.setEnabled(true);
	    miSIM3.setEnabled(true);
	    miSIM4.setEnabled(true);
	}

	try {
	    // create a new URL connection
	    URL ldprj_url = new URL("http://" + getCodeBase().getHost() + "/cgi-bin/superv_load.cgi");
	    URLConnection ldprj_servletConnection = ldprj_url.openConnection();

	    // inform the connection that we will send output and accept input
	    ldprj_servletConnection.setDoOutput(true);

	    // Open a stream to the server script
	    PrintWriter ldprj_toServlet = new PrintWriter(ldprj_servletConnection.getOutputStream());

	    boolean ldprj_cicle=true;
	    int ldprj_cax = 0;

	    // send data to the server script
	    ldprj_toServlet.println("projects/" + projName);
	    ldprj_toServlet.close();

	    // Open an input stream from the server script
	    BufferedReader ldprj_fromServlet = new BufferedReader(new InputStreamReader(ldprj_servletConnection.getInputStream()));

	    String ldprj_inStr;
	    String ldprj_modetoken;
	    String ldprj_AddUser_Lavoro;

	    // Read the processed data from the server script
	    ELMmaxIndex = 0;

	    LineamaxIndex  = 0;
	    TestomaxIndex  = 0;

	    // reset the tables before loading
	    ELMtable.clear();
	    Lineatable.clear();
	    Testotable.clear();
	
	    while(((ldprj_inStr = ldprj_fromServlet.readLine()) != null) && (ldprj_cicle == true)) {
		if(ldprj_inStr.equals("-ELMSTART-")) { ///////////////////// ELEMENT
		    // ###############################
		    // ###### ELEMENT LOADING ########
		    // ###############################
		    int min_connection[] = new int[MAX_CLASSES];
		    int min_value[] = new int[MAX_CLASSES];
		    int min_px[] = new int[MAX_CLASSES];
		    int min_py[] = new int[MAX_CLASSES]; 
		    int min_su[] = new int[MAX_CLASSES];
		    int min_of[] = new int[MAX_CLASSES];
		    int min_connectioncounter = 0;
		    int min_xycounter = 0;
		    int min_linkcounter = 0;
		    int min_offscounter = 0;
		    String min_userlibc = "";
		    int min_defaultchoice=0;
		    String min_label;
		    String tempo;

		    ldprj_inStr = ldprj_fromServlet.readLine();
		    StringTokenizer ldprj_extoken = new StringTokenizer(ldprj_inStr,"|");
		    ldprj_modetoken = ldprj_extoken.nextToken();
		    int element_position = Integer.parseInt(ldprj_modetoken);
		    if(element_position >= ELMmaxIndex) ELMmaxIndex = element_position + 1;

		    if(ldprj_extoken.hasMoreTokens() == true) {
			// read the count of the two following lists
			ldprj_modetoken = ldprj_extoken.nextToken();
			min_xycounter = Integer.parseInt(ldprj_modetoken);

			// ###### first list
			for(int i=0; i < min_xycounter; i++) {
			    ldprj_modetoken = ldprj_extoken.nextToken();
			    min_px[i] = Integer.parseInt(ldprj_modetoken);
			}
			// ###### second list
			for(int i=0; i < min_xycounter; i++) {
			    ldprj_modetoken = ldprj_extoken.nextToken();
			    min_py[i] = Integer.parseInt(ldprj_modetoken);
			}
		    }

		    min_label = ldprj_fromServlet.readLine();

		    ldprj_inStr = ldprj_fromServlet.readLine();
		    ldprj_extoken = new StringTokenizer(ldprj_inStr,"|");

		    while(ldprj_extoken.hasMoreTokens() == true) {
			ldprj_modetoken = ldprj_extoken.nextToken();
			min_connection[min_connectioncounter++] = Integer.parseInt(ldprj_modetoken);
		    }	    


		    ldprj_inStr = ldprj_fromServlet.readLine();
		    ldprj_extoken = new StringTokenizer(ldprj_inStr,"|");

		    int ldprj_lavorellotemp = 0;
		    while(ldprj_extoken.hasMoreTokens() == true) {
			ldprj_modetoken = ldprj_extoken.nextToken();
			min_value[ldprj_lavorellotemp] = Integer.parseInt(ldprj_modetoken);
			ldprj_lavorellotemp++;
		    }

		    ldprj_inStr = ldprj_fromServlet.readLine();
		    ldprj_extoken = new StringTokenizer(ldprj_inStr,"|");

		    while(ldprj_extoken.hasMoreTokens() == true) {
			ldprj_modetoken = ldprj_extoken.nextToken();
			min_su[min_linkcounter++] = Integer.parseInt(ldprj_modetoken);
		    }

		    ldprj_inStr = ldprj_fromServlet.readLine();
		    ldprj_extoken = new StringTokenizer(ldprj_inStr,"|");

		    ldprj_modetoken = ldprj_extoken.nextToken();
		    int min_enttype= Integer.parseInt(ldprj_modetoken);

		    // get choice
		    if(ldprj_extoken.hasMoreTokens() == true) {
			ldprj_modetoken = ldprj_extoken.nextToken();
			min_defaultchoice = Integer.parseInt(ldprj_modetoken);
		    }


		    // gets offsets of choice elements
		    if(ldprj_extoken.hasMoreTokens() == true) { 
			while(ldprj_extoken.hasMoreTokens() == true) {
			    ldprj_modetoken = ldprj_extoken.nextToken();
			    min_of[min_offscounter++] = Integer.parseInt(ldprj_modetoken);
			} 
		    }

		    while(!(ldprj_AddUser_Lavoro = ldprj_fromServlet.readLine()).equals("-ELMENDMARK-"))
			min_userlibc=min_userlibc + ldprj_AddUser_Lavoro + "\n";

		    // create a new element in table and put all the datas in
		    ELM ldprj_element = new ELM(min_label,min_connection,
			min_connectioncounter,min_su,min_linkcounter,
			min_userlibc,min_enttype,min_value,
			min_defaultchoice,min_px,min_xycounter,
			min_py,min_of,
			min_offscounter);

		    // write element to table
		    tempo = "" + element_position;
		    ELMtable.put(tempo , ldprj_element);
		} // ELEMENT
		else if(ldprj_inStr.equals("-TESTOSTART-")) { ///////////// TESTO
		    // ###############################
		    // ####### TESTO LOADING #########
		    // ###############################

		    // read text position in the table
		    ldprj_inStr = ldprj_fromServlet.readLine();
		    int testo_index = Integer.parseInt(ldprj_inStr);
		    if(testo_index >= TestomaxIndex) TestomaxIndex = testo_index + 1;

		    // construct the text
		    // xoffset
		    ldprj_inStr = ldprj_fromServlet.readLine();
		    int testo_xoff = Integer.parseInt(ldprj_inStr);

		    ldprj_inStr = ldprj_fromServlet.readLine();
		    int testo_yoff = Integer.parseInt(ldprj_inStr);

		    String testo_text = ldprj_fromServlet.readLine();

		    // construct then the new object
		    Testo testo = new Testo();

		    // copy datas to object
		    testo.yOffset = testo_yoff;
		    testo.xOffset = testo_xoff;
		    testo.text = testo_text;

		    // write text to table
		    String tempo = "" + testo_index;
		    Testotable.put(tempo , testo);
		} // TESTO
		else if(ldprj_inStr.equals("-LINEASTART-")) { ///////////// LINEA
		    // ###############################
		    // ####### LINEA LOADING #########
		    // ###############################

		    // read line position in table
		    ldprj_inStr = ldprj_fromServlet.readLine();
		    int linea_index = Integer.parseInt(ldprj_inStr);
		    if(linea_index >= LineamaxIndex) LineamaxIndex = linea_index + 1;

		    // y offset of the line
		    ldprj_inStr = ldprj_fromServlet.readLine();
		    int linea_ylinea = Integer.parseInt(ldprj_inStr);

		    // thickness of the line
		    ldprj_inStr = ldprj_fromServlet.readLine();
		    int linea_spessore = Integer.parseInt(ldprj_inStr);

		    ldprj_inStr = ldprj_fromServlet.readLine();
		    int linea_colore = Integer.parseInt(ldprj_inStr);

		    // construct the the object
		    Linea linea = new Linea();

		    // copy datas to object
		    linea.yOffset = linea_ylinea;
		    linea.thickness = linea_spessore;
		    linea.color = linea_colore;

		    // write line to table
		    String tempo = "" + linea_index;
		    Lineatable.put(tempo , linea);



		} // LINEA
	    } // while

	    mainJDialog.repaint();
	} 
	catch(Exception e) {
	    System.err.println("error in load: "+e);
	}

	// if read only we send a sim2 request
	if(isReadOnly) {
	    actionPerformed(new ActionEvent(this,1001,"simRuntime"));
	}
    }

}
