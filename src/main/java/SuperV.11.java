import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Applet that loads the supervision configuration. load() rebuilds the device comparison, the
 * command mapping and the ODC, SDC and EMM tables from one server response, then lists any
 * mismatches in a modal warning dialog.
 */
public class SuperV extends Applet implements ActionListener, ItemListener, WindowListener {
	private static int MAX_DISPOSITIVOS=250;
	private static int MAX_ANALS=32;
         private static int MAX_DIGIS=128;
	private static int MAX_CMDS=150;

 public String[] langStrings=new String[800];

Sched scheduler=new Sched();


	public boolean has_changed=false;
 public int maxActProjects=0;
 public String[] actProjects=new String[MAX_PROJECTS];
 public JTextPane errorsTA=new JTextPane();
 public boolean haserrorsTA=false;

private Color blu_scuro=new Color(10335693);
public Comando allCommands[]= new Comando[MAX_CMDS];
public int allCommandsNR=0;
public SVFrame mainJDialog= new SVFrame(this);
public Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();


//////////////////////////////////////////////////////////////////////////////////////////////
//HASHTABLES
public DispData[] devData=new DispData[MAX_DISPOSITIVOS];
public int devDatanr=0;
public Hashtable ODCtable=new Hashtable();
public int ODCmaxIndex=0;
public Hashtable SDCtable=new Hashtable();
public int SDCmaxIndex=0;
public Hashtable EMMtable=new Hashtable();
public int EMMmaxIndex=0;


public String line_separator="";


public JDialog warnJDialog;
public StyledDocument doc;
public Style style1;
public Style style2;


//////////////////////////////////////////////////////////////////////////////////////
//LOAD SETTINGS

public void load() {
// errorsTA collects the mismatch report. haserrorsTA decides whether the warning dialog is shown
// at the end of load().
errorsTA.setForeground(Color.black);
errorsTA.setEditable(false);
errorsTA.setText("");

doc=(StyledDocument)errorsTA.getDocument();
// style1 (bold red) marks ODC, EMM and SDC references that were dropped. style2 (bold black) marks
// device differences.
style1 = doc.addStyle("rosso", null);
style2 = doc.addStyle("nero", null);
StyleConstants.setBold(style1, true );
StyleConstants.setBold(style2, true );
StyleConstants.setForeground(style1, Color.RED );
StyleConstants.setForeground(style2, Color.BLACK );

	haserrorsTA=false;
	has_changed=false;
	scheduler.has_changed=false;
  try {
  	// The scheduler loads its own file before the server is contacted.
  	scheduler.loadAll("superv.ste");

	   // The applet connects back to the host it was loaded from.
	   URL u=(new URL("http://"+getCodeBase().getHost()+"/cgi-bin/superv_load.cgi"));
      URLConnection urlc =u.openConnection();
      // Output must be enabled before getOutputStream. The request body is the single line
      // "superv".
      urlc.setDoOutput(true);
      PrintWriter out=new PrintWriter(urlc.getOutputStream());
      boolean incontinua=true;

      out.println("superv");
      // The request is closed before getInputStream, so the body is fully sent before the response
      // is read.
      out.close();

      BufferedReader br=new BufferedReader(new InputStreamReader(urlc.getInputStream()));

String s;//line from server.
boolean haveallcmds=false;
boolean haveDeviceData=false;
int[] cmdsConvTable=new int[MAX_CMDS];
String[] strcmdsConvTable=new String[MAX_CMDS];
int[] deviceConvTable=new int[MAX_DISPOSITIVOS];
int cmdsconvnr=0;
int deviceconvnr=0;

// The SDC and ODC tables are rebuilt from this response only, and their max indices restart at
// zero.
SDCmaxIndex=0;
ODCmaxIndex=0;

SDCtable.clear();
ODCtable.clear();

		// Each marker line starts a block whose following lines are read inside its branch. The
		// stream must keep that line order.
		while (((s=br.readLine())!=null)&&(incontinua==true)) {
        if (s.startsWith("-ACTIVEPROJECTS-")) {
         // The next line lists project names separated by '|'. The line after it is read and
         // ignored.
         s=br.readLine();
         StringTokenizer st1 = new StringTokenizer(s,"|");
         maxActProjects=0;
         for (;st1.hasMoreTokens();) {
          actProjects[maxActProjects++]=st1.nextToken();
         }
         br.readLine();
        }else if(s.startsWith("-DEVDATASTART-|")){

        	// 15 is the length of "-DEVDATASTART-|". "-DEVDATASTART-|3" gives 3 device lines to
        	// follow.
        	int devdatanrnew=Integer.parseInt(s.substring(15));
        	haveDeviceData=true;

			// -1 marks a server device position with no local device.
			for (int kk=0;kk<MAX_DISPOSITIVOS;kk++){
				deviceConvTable[kk]=-1;

			}

       	// Each device line holds 20 '|'-separated fields in fixed order. A shorter line ends
       	// loading through the outer catch.
       	for (int i=0;i<devdatanrnew;i++){
        	boolean trovato=false;

			s=br.readLine();
         StringTokenizer st1 = new StringTokenizer(s,"|");
int dev_id=Integer.parseInt(st1.nextToken());
int dev_prog_id=Integer.parseInt(st1.nextToken());
int dev_uid=Integer.parseInt(st1.nextToken());
String dev_name=st1.nextToken();
int dev_inputnr=Integer.parseInt(st1.nextToken());
int dev_digionr=Integer.parseInt(st1.nextToken());
int dev_statsr=Integer.parseInt(st1.nextToken());
int dev_cmdnr=Integer.parseInt(st1.nextToken());
int dev_inputs_bit=Integer.parseInt(st1.nextToken());
int dev_digio_bit=Integer.parseInt(st1.nextToken());
int dev_status_bit=Integer.parseInt(st1.nextToken());
int dev_alarms_bit=Integer.parseInt(st1.nextToken());

int dev_inputs_orig=Integer.parseInt(st1.nextToken());
int dev_digio_orig=Integer.parseInt(st1.nextToken());
int dev_status_orig=Integer.parseInt(st1.nextToken());
int dev_alarms_orig=Integer.parseInt(st1.nextToken());


int spnr=Integer.parseInt(st1.nextToken());
int sp_bit=Integer.parseInt(st1.nextToken());

int	analogs_nr=Integer.parseInt(st1.nextToken());
int anal_labels_orig=Integer.parseInt(st1.nextToken());

boolean change_input_label=false;
boolean change_digio_label=false;
boolean change_status_label=false;
boolean change_alarm_label=false;
boolean change_sp_array=false;
boolean change_anal_label=false;


//confronta con tutti i devices.
for (int ii=0;((trovato==false)&&(ii<devDatanr));ii++){
	if	(((devData[ii].uid)==dev_uid)) trovato=true;
	if (trovato){
	deviceConvTable[deviceconvnr]=ii;

 // Any difference in count, label checksum or bit checksum flags that part of the device as
 // changed.
 if ((devData[ii].inputNR!=dev_inputnr)||(mySHF(devData[ii].inputs_orig)!=dev_inputs_orig)||(myIHF(devData[ii].inputsBit)!=dev_inputs_bit)) change_input_label=true;
 if ((devData[ii].digiNR!=dev_digionr)||(mySHF(devData[ii].digioCB_name)!=dev_digio_orig)||(myIHF(devData[ii].digioBit)!=dev_digio_bit)) change_digio_label=true;
 if ((devData[ii].statusNR!=dev_statsr)||(mySHF(devData[ii].status_name)!=dev_status_orig)||(myIHF(devData[ii].statusBit)!=dev_status_bit)) change_status_label=true;
 if ((mySHF(devData[ii].alarms_labels)!=dev_alarms_orig)||(myIHF(devData[ii].alarms_idx)!=dev_alarms_bit)) change_alarm_label=true;
 if ((devData[ii].spNR!=spnr)||(myIHF(devData[ii].sp_idx)!=sp_bit)) change_sp_array=true;
 if ((devData[ii].analNR!=analogs_nr)||(mySHF(devData[ii].labels_orig)!=anal_labels_orig)) change_anal_label=true;
}

}
// The position advances for every server device, matched or not, so index i of the server list
// stays at slot i.
deviceconvnr++;
 // An unknown uid is reported once. A known one is reported for each changed part.
 if ((!trovato)||(change_input_label)||(change_digio_label)||(change_status_label)||(change_alarm_label)||(change_sp_array)||(change_anal_label)){

doc.insertString(doc.getLength(),"Device "+dev_name+":"+line_separator , style2);
haserrorsTA=true;
			if (!trovato){
doc.insertString(doc.getLength(),"    - "+langStrings[611]+line_separator , style2);
			}else{
			if (change_input_label) doc.insertString(doc.getLength(),"    - "+langStrings[612]+line_separator , style2);
	if (change_digio_label) doc.insertString(doc.getLength(),"    - "+langStrings[613]+line_separator , style2);
  if (change_status_label) doc.insertString(doc.getLength(),"    - "+langStrings[614]+line_separator , style2);
  if (change_alarm_label) doc.insertString(doc.getLength(),"    - "+langStrings[615]+line_separator , style2);
  if (change_sp_array) doc.insertString(doc.getLength(),"    - "+langStrings[616]+line_separator , style2);
  if (change_anal_label) doc.insertString(doc.getLength(),"    - "+langStrings[617]+line_separator , style2);
			}

 }

  }
 }else if(s.startsWith("CMDMAP")){
haveallcmds=true;
int indicecmd=0;



// Tokens after the first 7 characters come in cmd|rx|dv triples. A token count that is not a
// multiple of 3 throws and ends loading.
int trovato=-1;
for (int ii=0;ii<MAX_CMDS;ii++){
cmdsConvTable[ii]=-1;
strcmdsConvTable[ii]="";
}
if (s.length()>7){
	StringTokenizer st2 = new StringTokenizer(s.substring(7),"|");


	        	while(st2.hasMoreTokens()){
				String t1=st2.nextToken();
				String t2=st2.nextToken();
				String t3=st2.nextToken();

					trovato=-1;
				// All local commands with the same triple are appended to strcmdsConvTable, e.g.
				// "3|17|". cmdsConvTable keeps the last one.
				for (int ii=0;(ii<allCommandsNR);ii++){
						if ((t1.equals(allCommands[ii].cmd))&&(t2.equals(allCommands[ii].rx))&&(t3.equals(allCommands[ii].dv))) {

						 trovato=ii;
						strcmdsConvTable[indicecmd]+=trovato+"|";
						}
				}


				if (trovato==-1){
				System.err.println(	"command "+t1+" is gone");
				// -2 marks a command that vanished. -1 marks a slot the map never filled. Both
				// count as missing later.
				cmdsConvTable[indicecmd]=-2;
				}else{
				cmdsConvTable[indicecmd]=trovato;
				}
				indicecmd++;
	        	}


}
// Server command indices at or above this count are left unconverted.
cmdsconvnr=indicecmd;

}else if(s.equals("-ODCSTART-")){
int odc_progid=-1;
				String s1="";
				String odcdvname="";
				String odcname="";
				int[] odcdv=new int[MAX_DISPOSITIVOS];
				int odcdvnr=0;
				int[] odccmds=new int[MAX_CMDS];
				int odccmdsnr=0;
				int[] analsp=new int[MAX_ANALS];
				float[] analspv=new float[MAX_ANALS];
				int analspnr=0;
				String txt2="";
				int enableodc=0;
				int odcshowcb=0;
				int odcdigikeynr=0;
				int[] odcdigikeys=new int[MAX_DIGIS];
				 boolean[] digishowexport=new boolean[MAX_DIGIS];
				 float[] digi_odc_value=new float[MAX_DIGIS];
				 boolean[] digi_odc_on=new boolean[MAX_DIGIS];
				 int[] digi_odc_flash=new int[MAX_DIGIS];
				String oscurrxname="";



  	s1=br.readLine();
  	 StringTokenizer st10 = new StringTokenizer(s1,"|");
  		String prog_id=st10.nextToken();
		odc_progid=Integer.parseInt(prog_id);
		 // ODCmaxIndex ends one past the highest id seen, e.g. ids 0 and 4 give 5.
		 if (odc_progid>=ODCmaxIndex) ODCmaxIndex=odc_progid+1;

  	// The fields after the program id are optional.
  	if (st10.hasMoreTokens()) {
  		enableodc=Integer.parseInt(st10.nextToken());
  		odcshowcb=Integer.parseInt(st10.nextToken());
  		odcdigikeynr=Integer.parseInt(st10.nextToken());
  		 for (int iii=0;iii<odcdigikeynr;iii++){
  		odcdigikeys[iii]= Integer.parseInt(st10.nextToken());
  		  	}
  		  	if (st10.hasMoreTokens()) {
  		  for (int iii=0;iii<odcdigikeynr;iii++){
  		 	int s11=Integer.parseInt(st10.nextToken());
  		 	if (s11==1) digishowexport[iii]=true;
  		 	else digishowexport[iii]=false;
  		 }

  				}
  	}
  	s1=br.readLine();
  	 StringTokenizer st11 = new StringTokenizer(s1,"|");

if (st11.hasMoreTokens()) {
odcname=st11.nextToken();
	if (st11.hasMoreTokens()) {
oscurrxname=st11.nextToken();
// A name like "a/b" splits into oscurrxname "a" and odcdvname "b". Without '/', odcdvname stays
// empty.
if (oscurrxname.indexOf('/')!=-1){
odcdvname=oscurrxname.substring(oscurrxname.indexOf('/')+1);
oscurrxname=oscurrxname.substring(0,oscurrxname.indexOf('/'));

}
	}
	// Three groups follow, each odcdigikeynr tokens long: values, flash codes, then on flags (1
	// means true).
	if (st11.hasMoreTokens()) {
  		 for (int iii=0;iii<odcdigikeynr;iii++){
      digi_odc_value[iii]=Float.parseFloat(st11.nextToken());
 }


  		 for (int iii=0;iii<odcdigikeynr;iii++){
  		digi_odc_flash[iii]= Integer.parseInt(st11.nextToken());
  		  	}

	  		for (int iii=0;iii<odcdigikeynr;iii++){
  		 	int s11=Integer.parseInt(st11.nextToken());
  		 	if (s11==1) digi_odc_on[iii]=true;
  		 	else digi_odc_on[iii]=false;
  		 }

  				}

	}


  	s1=br.readLine();
  	 StringTokenizer st3 = new StringTokenizer(s1,"|");
  		String odcprognr=st3.nextToken();

		int odcprognumber=Integer.parseInt(odcprognr);

// The analog setpoint count is followed by that many indices, then that many values.
if (st3.hasMoreTokens()) {

String tstr=st3.nextToken();
analspnr=Integer.parseInt(tstr);

for (int iii=0;iii<analspnr;iii++){
  		String tstr2=st3.nextToken();
  		 analsp[iii]= Integer.parseInt(tstr2);
}
for (int iii=0;iii<analspnr;iii++){
       String tstr3=st3.nextToken();
      analspv[iii]=Float.parseFloat(tstr3);

}
}


  	s1=br.readLine();
  	 StringTokenizer st4 = new StringTokenizer(s1,"|");
  		while(st4.hasMoreTokens()){
  			String forloop_s=st4.nextToken();

			int iii=Integer.parseInt(forloop_s);
			odcdv[odcdvnr++]=iii;
/********************************************************************************************************************/
/********************************************CONVERTTABLE**********************************************/
if (haveDeviceData){
			if ((odcdv[odcdvnr-1]<deviceconvnr)&&(deviceConvTable[odcdv[odcdvnr-1]]>=0)){
   odcdv[odcdvnr-1]=deviceConvTable[odcdv[odcdvnr-1]];
   }else{
if ((odcdv[odcdvnr-1]<deviceconvnr)&&(deviceConvTable[odcdv[odcdvnr-1]]<0)){//il dispositivo non esiste più.
doc.insertString(doc.getLength(),"ODC "+odcname+" "+langStrings[618]+" "+langStrings[619]+line_separator,style1);
  haserrorsTA=true;
  odcdvnr--;
  }
}
}
}

st4 = new StringTokenizer(br.readLine(),"|");
	while(st4.hasMoreTokens()){
  			String forloop_s=st4.nextToken();
  			int iii0=Integer.parseInt(forloop_s);
  			odccmds[odccmdsnr++]=iii0;
// Command indices are converted only if CMDMAP came earlier in the stream. Missing commands are
// dropped and reported like missing devices.
if (haveallcmds==true){
/********************************************************************************************************************/
/********************************************CONVERTTABLE*/
			if ((odccmds[odccmdsnr-1]<cmdsconvnr)&&(cmdsConvTable[odccmds[odccmdsnr-1]]>=0)){
  				odccmds[odccmdsnr-1]=cmdsConvTable[odccmds[odccmdsnr-1]];
  				// Among the local commands sharing the same triple, the first one the ODC's first
  				// device carries is chosen.
  				if (odcdvnr>0){
  					boolean trovata=false;
  					StringTokenizer stzz = new StringTokenizer(strcmdsConvTable[odccmds[odccmdsnr-1]],"|");
  	        				while((!trovata)&&(stzz.hasMoreTokens())){
  					int ccm=Integer.parseInt(stzz.nextToken());
  						for (int hhh=0;hhh<	devData[odcdv[0]].cmds_nr;hhh++){
  								if 	(devData[odcdv[0]].commands[hhh]==ccm) {
  									trovata=true;
  									odccmds[odccmdsnr-1]=ccm;
  									}
  						}
  					}
  				}
  			}else{
				if ((odccmds[odccmdsnr-1]<cmdsconvnr)&&(cmdsConvTable[odccmds[odccmdsnr-1]]<0)){//il comando non esiste più.
				doc.insertString(doc.getLength(),"ODC "+odcname+" "+langStrings[618]+" "+langStrings[621]+line_separator,style1);
  				haserrorsTA=true;
  				odccmdsnr--;
				}
			}
}
  }
// Message text runs until "-ODCENDMARK-". Each line keeps a trailing newline.
boolean trovatoodcmsg=false;
	while(trovatoodcmsg==false){

  	 s1=br.readLine();
  	 if (s1.equals("-ODCENDMARK-")) {
  	 trovatoodcmsg=true;
  	 }else{
  	 txt2+=s1+"\n";
  	 }
  }

ODC tempodc=new ODC(odcname,odcprognumber,odcdv,odcdvnr,odccmds,odccmdsnr,txt2,analsp,analspv,analspnr,enableodc,odcshowcb,odcdigikeys,odcdigikeynr,digishowexport,oscurrxname,digi_odc_flash,digi_odc_value,digi_odc_on,odcdvname);
String hashkeytemp=""+odc_progid;
// The key is the program id as text. A repeated id replaces the earlier entry.
ODCtable.put(hashkeytemp,tempodc);

}else if(s.equals("-EMMSTART-")){
int emm_progid=-1;
	String tempTXT="";
				String s1="";

				String emmname="";

				int[] emmdv=new int[MAX_DISPOSITIVOS];
				int emmdvnr=0;

				String txt2="";

				int emmshowcb=0;
				int emmdigikeynr=0;
				int[] emmdigikeys=new int[MAX_DIGIS];
				 boolean[] digiemmdigi=new boolean[MAX_DIGIS];



		 s1=br.readLine();
  	 StringTokenizer st10 = new StringTokenizer(s1,"|");
  		String prog_id=st10.nextToken();
		emm_progid=Integer.parseInt(prog_id);
		 // EMMmaxIndex ends one past the highest EMM id seen.
		 if (emm_progid>=EMMmaxIndex) EMMmaxIndex=emm_progid+1;

  	if (st10.hasMoreTokens()) {
  		emmshowcb=Integer.parseInt(st10.nextToken());
  		emmdigikeynr=Integer.parseInt(st10.nextToken());
  		 for (int iii=0;iii<emmdigikeynr;iii++){

  		emmdigikeys[iii]= Integer.parseInt(st10.nextToken());
  		  	}

  	}
  	s1=br.readLine();
  	 StringTokenizer st11 = new StringTokenizer(s1,"|");

if (st11.hasMoreTokens()) {
emmname=st11.nextToken();



	if (st11.hasMoreTokens()) {
  		for (int iii=0;iii<emmdigikeynr;iii++){

    		// One flag per digital key, where 1 means true.
    		int s11=Integer.parseInt(st11.nextToken());
  		 	if (s11==1) digiemmdigi[iii]=true;
  		 	else digiemmdigi[iii]=false;
  		 }

  				}

	}


  	s1=br.readLine();
  	 StringTokenizer st3 = new StringTokenizer(s1,"|");
  		String emmprognr=st3.nextToken();
		int emmprognumber=Integer.parseInt(emmprognr);



  	s1=br.readLine();

  	 StringTokenizer st4 = new StringTokenizer(s1,"|");
	while(st4.hasMoreTokens()){
  			String forloop_s=st4.nextToken();

			int iii=Integer.parseInt(forloop_s);
			emmdv[emmdvnr++]=iii;


if (haveDeviceData){
			if ((emmdv[emmdvnr-1]<deviceconvnr)&&(deviceConvTable[emmdv[emmdvnr-1]]>=0)){
   emmdv[emmdvnr-1]=deviceConvTable[emmdv[emmdvnr-1]];
   }else{
if ((emmdv[emmdvnr-1]<deviceconvnr)&&(deviceConvTable[emmdv[emmdvnr-1]]<0)){//il dispositivo non esiste più.
doc.insertString(doc.getLength(),"EMM "+emmname+" "+langStrings[618]+" "+langStrings[619]+line_separator,style1);
  haserrorsTA=true;
  emmdvnr--;
  }
}
}
	}



  	s1=br.readLine();
  	 StringTokenizer st30 = new StringTokenizer(s1,"|");
  		String automaticvalues=st30.nextToken();
	int automaticv=Integer.parseInt(automaticvalues);



  	// Five lines are read and ignored.
  	s1=br.readLine();

  	s1=br.readLine();

  	s1=br.readLine();

  	s1=br.readLine();

  	s1=br.readLine();
  String txttemp="";
	// The first text block ends at "TXTEND-" and goes to txt2. The second ends at "-EMMENDMARK-"
	// and goes to tempTXT.
	while(!txttemp.equals("TXTEND-")){

  	 txttemp=br.readLine();
  	 if (txttemp.equals("TXTEND-")) {
  	 }else{
  	 txt2+=txttemp+"\n";
  	 }
  }

boolean trovatoemmmsg=false;
	while(trovatoemmmsg==false){

  	 s1=br.readLine();
  	 if (s1.equals("-EMMENDMARK-")) {
  	 trovatoemmmsg=true;
  	 }else{
  	 tempTXT+=s1+"\n";
  	 }
  }

EMM tempemm=new EMM(emmname,automaticv,txt2,tempTXT,emmshowcb,emmdigikeys,emmdigikeynr,emmprognumber,emmdv,emmdvnr,digiemmdigi);
String hashkeytemp=""+emm_progid;
EMMtable.put(hashkeytemp,tempemm);
}else if(s.equals("-SDCSTART-")){
			String s1;
			String txt2="";
			int[] sdcdv=new int[MAX_DISPOSITIVOS];
			int sdcdvnr=0;
			int[] sdccmds=new int[MAX_DIGIS];
			boolean[] sdccmdsinvert=new boolean[MAX_DIGIS];
			int sdccmdsnr=0;
			float sdcletter=0.0f;
			int sdcletterbintanum=0;
			int sdcletterbinta=0;


  	s1=br.readLine();
  	int sdcprognr=Integer.parseInt(s1);

		// SDCmaxIndex ends one past the highest SDC number seen.
		if (sdcprognr>=SDCmaxIndex) SDCmaxIndex=sdcprognr+1;
  	String sdclabel=br.readLine();

  	s1=br.readLine();
  	int changedelaysdc=Integer.parseInt(s1);

  	s1=br.readLine();
  	StringTokenizer st10 = new StringTokenizer(s1,"|");

while(st10.hasMoreTokens()){
  		sdcdv[sdcdvnr++]= Integer.parseInt(st10.nextToken());
if (haveDeviceData){
			if ((sdcdv[sdcdvnr-1]<deviceconvnr)&&(deviceConvTable[sdcdv[sdcdvnr-1]]>=0)){
   sdcdv[sdcdvnr-1]=deviceConvTable[sdcdv[sdcdvnr-1]];
   }else{
if ((sdcdv[sdcdvnr-1]<deviceconvnr)&&(deviceConvTable[sdcdv[sdcdvnr-1]]<0)){//il dispositivo non esiste più.
doc.insertString(doc.getLength(),"SDC "+sdclabel+" "+langStrings[618]+" "+langStrings[619]+line_separator,style1);
  haserrorsTA=true;
  sdcdvnr--;
  }
}
}
}
 s1=br.readLine();
  	st10 = new StringTokenizer(s1,"|");
  	int sdcdigi_actived=0;
  	int sdcdigi_show=Integer.parseInt(st10.nextToken());
  	// The activation flag is optional and defaults to 0 (false).
  	if (st10.hasMoreTokens()) sdcdigi_actived=Integer.parseInt(st10.nextToken());
  	boolean sdcdigi_act_val=false;
  	if (sdcdigi_actived==1) sdcdigi_act_val=true;

  	s1=br.readLine();
  	int sdcflagnr=Integer.parseInt(s1);

  	 s1=br.readLine();
  	st10 = new StringTokenizer(s1,"|");
  	while(st10.hasMoreTokens()){
  		sdccmds[sdccmdsnr++]=Integer.parseInt(st10.nextToken());
  	}
  	// The invert flag count comes from its own line and is passed on without being checked against
  	// sdccmdsnr.
  	int countersdcinvert=0;

  	 s1=br.readLine();
  	st10 = new StringTokenizer(s1,"|");
  	while(st10.hasMoreTokens()){
  		String tt=st10.nextToken();
  		if (Integer.parseInt(tt)==1){

  		sdccmdsinvert[countersdcinvert]=true;
  		countersdcinvert++;
  		}else{
  		sdccmdsinvert[countersdcinvert]=false;
  		countersdcinvert++;
  		}
    }

	 s1=br.readLine();
	int submitneverrel=Integer.parseInt(s1);

  	s1=br.readLine();
  	int chainfc=Integer.parseInt(s1);

  	s1=br.readLine();
  	float sdcvalue=Float.parseFloat(s1);

  	 s1=br.readLine();
  	st10 = new StringTokenizer(s1,"|");
  	float sdcletterbase=Float.parseFloat(st10.nextToken());
  	// The letter value and the two integers after the base are optional, but must appear together.
  	if (st10.hasMoreTokens()) {
  	sdcletter=Float.parseFloat(st10.nextToken());
  	sdcletterbinta=Integer.parseInt(st10.nextToken());
  	sdcletterbintanum=Integer.parseInt(st10.nextToken());
  	}


 	boolean trovatosdcmsg=false;
	while(trovatosdcmsg==false){

  	 s1=br.readLine();
  	 if (s1.equals("-SDCENDMARK-")) {
  	 trovatosdcmsg=true;
  	 }else{
  	 txt2+=s1+"\n";
  	 }
  }
	// The trailing newline is removed. At least one text line must come before "-SDCENDMARK-", or
	// substring throws and loading stops.
	String tempTXT=txt2.substring(0,txt2.length()-1);
SDC tempsdc=new SDC(sdclabel,changedelaysdc,sdcdv,sdcdvnr,sdcdigi_show,sdcflagnr,sdccmds,sdccmdsinvert,countersdcinvert,submitneverrel,chainfc,sdcvalue,sdcletterbase,tempTXT,sdcdigi_act_val,sdcletter,sdcletterbinta,sdcletterbintanum);

SDCtable.put(""+sdcprognr,tempsdc);

			}
			// Repaints after every processed line.
			mainJDialog.repaint();
		}//end while
	 }//fine try

         catch (Exception e) {
         	System.err.println("error in sys load: "+e);

         }

/**********************************/
if (haserrorsTA==true) {
// The dialog is modal, so setVisible below blocks until it is closed.
warnJDialog=new JDialog(mainJDialog,"Warning", true);
		warnJDialog.getContentPane().setBackground(blu_scuro);
 	warnJDialog.setForeground(Color.black);
     warnJDialog.getContentPane().setLayout(new GridBagLayout());
     GridBagConstraints c = new GridBagConstraints();
     JScrollPane scrollingerrori=new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
     scrollingerrori.getViewport().add(errorsTA);

     c.gridy=0;
     c.gridwidth=1;
     c.gridheight=1;
     c.fill=GridBagConstraints.BOTH;
     c.anchor=GridBagConstraints.NORTH;
     c.weightx=1.0;
     c.weighty=1.0;
     warnJDialog.getContentPane().add(scrollingerrori,c);




     c.gridx=0;
     c.gridy=1;
     c.gridwidth=1;
     c.gridheight=1;
     c.fill=GridBagConstraints.NONE;
     c.anchor=GridBagConstraints.NORTH;
     c.weightx=1.0;
     c.weighty=0;
     warnJDialog.getContentPane().add(new JLabel(" ",SwingConstants.CENTER),c);

     c.gridy=2;
     warnJDialog.getContentPane().add(new JLabel(langStrings[620],SwingConstants.CENTER),c);


		c.gridy=3;
     warnJDialog.getContentPane().add(new JLabel(" ",SwingConstants.CENTER),c);

	c.gridy=4;
		JPanel panel000=new JPanel();
		panel000.setBackground(blu_scuro);
		JButton bcont = new      JButton(langStrings[525]);
          bcont.setForeground(Color.black);
          bcont.setBackground(blu_scuro);
          bcont.setActionCommand("justContWarn");
          bcont.addActionListener(this);

     		panel000.add(bcont);

     	JButton belenvi=new      JButton(langStrings[735]);
          belenvi.setForeground(Color.black);
          belenvi.setBackground(blu_scuro);
          belenvi.setActionCommand("errExport");
          belenvi.addActionListener(this);

     		panel000.add(belenvi);
     		warnJDialog.getContentPane().add(panel000,c);

	// The dialog is 620x360 and centred on screen: x = width/2 - 310, y = height/2 - 180.
	warnJDialog.setBounds(screenSize.width/2-310,screenSize.height/2-180,620,360);

     warnJDialog.setVisible(true);


}

/***********************************/

}

}
