import java.applet.Applet;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

public class SuperV extends Applet implements ActionListener, ItemListener, WindowListener
{
  /**
   * These bounds size the arrays of each object when it is created; entries beyond them are not
   * accepted.
   */
  private static int MAX_ANALS = 32; /*!< In a display :-) */
  private static int MAX_DIGIS = 128;  /*!< In a display :-) */
  private static int MAX_CMDS_PER_DISP = 75; /*!< In a display :-) */
  private static int MAX_CLASSES = 500;
  
  protected class ELM  {
    public boolean justPressedNote = false;
    public boolean justPressedEnable = false;
    
    public String name;
    public int[] usedSDC = new int[MAX_CLASSES];
    public int usedSDCnr = 0;
    public int[] usedSDCtype = new int[MAX_CLASSES];
    
    public int[] usedODC = new int[MAX_CLASSES];
    public int usedODCnr = 0;
    
    public int[] usedEMM = new int[MAX_CLASSES];
    public int usedEMMnr = 0;
    
    public String notes;
    public int status = 0;
    public int yOffset = 0;
    
    public int[] usedSTE = new int[MAX_CLASSES];
    public int usedSTEnr = 0;
    public int[] usedSTEtype = new int[MAX_CLASSES];
    
    public int xStart = 0;
    public int xEnd = 0;
    public int yStart = 0;
    public int yEnd = 0;
    
    public int usedELM_button_x = 0;
    public int usedELM_button_y = 0;
    public int[] usedSDC_button_x = new int[MAX_CLASSES];
    public int[] usedSDC_button_y = new int[MAX_CLASSES];
    public int[] usedSTE_button_x = new int[MAX_CLASSES];
    public int[] usedSTE_button_y = new int[MAX_CLASSES];
    public int[] usedODC_button_x = new int[MAX_CLASSES];
    public int[] usedODC_button_y = new int[MAX_CLASSES];
    public int[] usedEMM_button_x = new int[MAX_CLASSES];
    public int[] usedEMM_button_y = new int[MAX_CLASSES];
    public int[] usedODS_button_x = new int[MAX_CLASSES];
    public int[] usedODS_button_y = new int[MAX_CLASSES];
    
    public long[] usedSDC_lastPressedTime = new long[MAX_CLASSES];
    public long[] usedSTE_lastPressedTime = new long[MAX_CLASSES];
    public long lastPressedTime;
    
    public int usedELM_x = 0;
    public int usedELM_y = 0;
    public int[] usedSDC_x = new int[MAX_CLASSES];
    public int[] usedSDC_y = new int[MAX_CLASSES];
    public int[] usedSTE_x = new int[MAX_CLASSES];
    public int[] usedSTE_y = new int[MAX_CLASSES];
    public int[] usedEMM_x = new int[MAX_CLASSES];
    public int[] usedEMM_y = new int[MAX_CLASSES];
    public int[] usedODC_x = new int[MAX_CLASSES];
    public int[] usedODC_y = new int[MAX_CLASSES];
    public int[] usedODS_x = new int[MAX_CLASSES];
    public int[] usedODC_err_x = new int[MAX_CLASSES];
    public boolean currStatus;
    
    /**
     * The passed arrays replace the preallocated ones by reference, so the caller and this ELM
     * share them; the *nr counts say how many entries are in use.
     */
    public ELM(String name, int[] usedSDC, int usedSDCnr, int[] usedODC, int usedODCnr, String notes, int status, int[] usedSDCtype, int yOffset, int[] usedSTE, int usedSTEnr, int[] usedSTEtype, int[] usedEMM, int usedEMMnr) {
      this.name = name;
      this.usedSDC = usedSDC;
      this.usedSDCnr = usedSDCnr;
      this.usedODC = usedODC;
      this.usedODCnr = usedODCnr;
      this.usedEMM = usedEMM;
      this.usedEMMnr = usedEMMnr;
      this.notes = notes;
      this.status = status;
      this.usedSDCtype = usedSDCtype;
      this.yOffset = yOffset;
      this.usedSTE = usedSTE;
      this.usedSTEnr = usedSTEnr;
      this.usedSTEtype = usedSTEtype;
    }          
  }  
  
  protected class Linea {
    public int yOffset = 0;
    public int thickness = 5;
    public int color = 0;
    public Linea() {}
  }
  
  protected class Testo {
    public String text = "";
    public int yOffset = 0;
    public int xOffset = 0;
    public int fontSize = 12;
    public int color = 0;
    public Testo() {}
  }
  
  public Hashtable Testotable = new Hashtable();
  public int TestomaxIndex = 0;
  
  public Hashtable Lineatable = new Hashtable();
  public int LineamaxIndex = 0;
  
  public Hashtable ODCtable = new Hashtable();
  public int ODCmaxIndex = 0;
  
  public Hashtable SDCtable = new Hashtable();
  public int SDCmaxIndex = 0;
  
  public Hashtable ELMtable = new Hashtable();
  public int ELMmaxIndex = 0;
  
  public Hashtable EMMtable = new Hashtable();
  public int EMMmaxIndex = 0;
  
  protected class Comando {
    String cmd;
    String rx;
    String dv;
    String desc;
    String label;
    int    id;
    
    /**
     * Fields are read in the order cmd|rx|dv|desc|label. StringTokenizer drops empty fields, so
     * "a||b" puts "b" into rx, not dv.
     */
    public Comando(String cmd, int idx) {
      StringTokenizer st = new StringTokenizer(cmd,"|");
      // Outside any try, so an empty command string throws here.
      this.cmd = st.nextToken();
      // A missing later field is only logged and stays null.
      try {
        this.rx = st.nextToken();
      } catch (Exception e) {
        System.err.println("Danger No RX in Command");
      }
      try {
        this.dv = st.nextToken();
      } catch (Exception e) {
        System.err.println("Danger NO DV in Command");
      }
      try {
        this.desc = st.nextToken();
      } catch (Exception e) {
        System.err.println("Danger NO Desc in Command");
      }
      try {
        this.label = st.nextToken();
      } catch (Exception e) {
        System.err.println("Danger NO JLabel in Command");
      }
      this.id = idx;
      Object l = null ;
    } // new
  } // Comando
  
  protected class DispData {
    public int realuid, uid;
    public String typology;
    public String nomeDisp_orig;
    public JTextField nomeDisp;
    public JCheckBox inputs_orig[] = new JCheckBox[MAX_DIGIS];
    public JCheckBox digioCB_name[] = new JCheckBox[MAX_DIGIS];
    public JCheckBox status_name[] = new JCheckBox[MAX_DIGIS];
    
    public byte inputsBit[] = new byte[MAX_DIGIS];
    public byte digioBit[] = new byte[MAX_DIGIS];
    public byte statusBit[] = new byte[MAX_DIGIS];
    
    public int commands[] = new int[MAX_CMDS_PER_DISP];
    public int cmds_nr = 0;
    public int inputNR = 0;
    public int digiNR = 0;
    public int statusNR = 0;
    public int labels_idx[] = new int[MAX_ANALS];
    public JCheckBox labels_orig[] = new JCheckBox[MAX_ANALS];
    public String labels_db[]   = new String[MAX_ANALS];    
    public JLabel labels_um[]   = new JLabel[MAX_ANALS];
    public int analNR = 0;
    
    public int sp_idx[] = new int[MAX_ANALS];
    public JLabel sp_orig[] = new JLabel[MAX_ANALS];
    public String sp_db[]   = new String[MAX_ANALS];    
    public JLabel sp_um[]   = new JLabel[MAX_ANALS];
    public String sp_lastVal[]   = new String[MAX_ANALS];
    
    public int spNR = 0;
    
    public int alarms_idx[] = new int[MAX_DIGIS];
    public String alarms_labels[] = new String[MAX_DIGIS];
    public int alarms_labels_nr = 0;
    public String alarms;
    
    /**
     * Builds one display from '|'-separated strings; every list stops with an exception once it
     * passes its array size (75 commands, 32 analogs or set points, 128 digital entries).
     */
    public DispData(int d,String n, String t,String ds,int realD,String as,String il,String dl,String sl,String aS, String cS, String ms) {
      alarms = aS;
      typology = t;
      realuid = realD;
      uid = d;
      nomeDisp_orig = new String();
      // Pads uid to three digits, e.g. uid 7 gives "007 name", 42 gives "042 name", 100 and up get
      // no padding.
      if (uid < 100) {
        nomeDisp_orig = nomeDisp_orig + "0";
      }
      if (uid < 10) {
        nomeDisp_orig = nomeDisp_orig + "0";
      }      
      nomeDisp_orig = nomeDisp_orig + uid + " " + n;
      StringTokenizer st;
      
      cmds_nr = 0;
      if (ds != null) {
        st = new StringTokenizer(ds, "|");
        while (st.hasMoreTokens()) {
          commands[cmds_nr] = Integer.parseInt(st.nextToken());
          cmds_nr++;
        }
      }
      
      // "P" starts an analog and "S" a set point; each must be followed by exactly four tokens
      // (index, label, db name, unit), otherwise nextToken throws. Any other token is skipped on
      // its own.
      if (as != null) {
        st = new StringTokenizer(as, "|");
        while (st.hasMoreTokens()) {
          String tok = st.nextToken();
          
          if (tok.equals("P")) {
            labels_idx[analNR] = Integer.parseInt(st.nextToken());
            labels_orig[analNR] = new JCheckBox(st.nextToken());
            labels_db[analNR] = st.nextToken();
            labels_um[analNR] = new JLabel(st.nextToken());                    
            analNR++;
          } else if (tok.equals("S")) {
            sp_idx[spNR] = Integer.parseInt(st.nextToken());
            sp_orig[spNR] = new JLabel(st.nextToken());
            sp_db[spNR] = st.nextToken();
            sp_um[spNR] = new JLabel(st.nextToken());
            spNR++;
          }
        }
      }
      
      if (cS != null) {
        // Alarm labels come from cS and their indexes from aS split on "/", paired in order, so aS
        // must be non-null and hold at least as many entries as cS.
        st = new StringTokenizer(aS, "/");
        StringTokenizer ast= new StringTokenizer(cS, "|");
        while (ast.hasMoreTokens()) {
          alarms_labels[alarms_labels_nr] = new String(ast.nextToken());
          alarms_idx[alarms_labels_nr] = Integer.parseInt(st.nextToken());
          alarms_labels_nr++;
        }
      }
      
      if (il != null) {
        st = new StringTokenizer(il, "|");
        // Input labels come from il and their bit numbers from ms at the same position, so ms
        // needs at least as many tokens as il.
        StringTokenizer sy = new StringTokenizer(ms, "|");
        while (st.hasMoreTokens()) {
          inputs_orig[inputNR] = new JCheckBox(st.nextToken());
          inputsBit[inputNR] = Byte.parseByte(sy.nextToken());
          inputNR++;
        }
      }
      
      if (dl != null) {
        // Names and bit numbers alternate, e.g. "Pump|3|Fan|4" gives two entries; bits must fit a
        // byte (-128..127).
        st = new StringTokenizer(dl, "|");
        while (st.hasMoreTokens()) {
          digioCB_name[digiNR] = new JCheckBox(st.nextToken());
          digioBit[digiNR] = Byte.parseByte(st.nextToken());
          digiNR++;
        }
      }
      if (sl != null) {
        st = new StringTokenizer(sl, "|");
        while (st.hasMoreTokens()) {
          status_name[statusNR] = new JCheckBox(st.nextToken());
          statusBit[statusNR] = Byte.parseByte(st.nextToken());
          statusNR++;
        }
      }
    } // new
  } // DispData
  
  public String line_separator = "";
  
  public SuperV mySelf = this;
  public JMenuItem saveprojectmi;
  
  public JMenuItem saveething;
  
  public JDialog textWindow;
  public JTextField textValue;
  public JComboBox textSize;
  public JMenuItem miSIM1, miSIM2, miSIM3, miSIM4;
  public JDialog permWarning;
  public JDialog saveLoadJDialog;
  public boolean appletRunning = true;
  
} // SuperV
