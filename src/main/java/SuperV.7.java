import java.applet.Applet;
import java.awt.List;
import java.awt.TextArea;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Status, value and error messages all start with a type letter followed by a decimal element
 * number, and each handler catches its own parse errors so one bad message never stops the caller.
 */
public class SuperV extends Applet implements ActionListener, ItemListener, WindowListener {

// Maximum number of devices
private static int MAX_DISPOSITIVOS = 250;
private static int MAX_CLASSES = 500;
public boolean isEmulating = false;
public boolean isFieldEmulation = false;
public boolean sendChanged = true;
public boolean isRuntime = false;


Sched scheduler = new Sched();


// Maximum number of projects
private static int MAX_PROJECTS = 1000;

// Hashtable of all ELM elements
public Hashtable ELMtable = new Hashtable();

public boolean mustReadFast = false;

public void objValGet() {
}

/**
 * Set by a 'D' message and used by the messages after it. Until the first 'D' arrives, 'E' entries
 * match only devices whose realuid is -1.
 */
int currWorkingDevice = -1;
/**
 * The number runs up to '=' or to the end. For example, "D5" selects device 5, then "E12=40"
 * stores "40" as the last value of every point with index 12 on devices whose realuid is 5. A
 * malformed or empty message is only logged.
 */
public void objValSet(String eleData) {
int i;
int pos;
int variableId = 0;

    pos = eleData.indexOf('=');
    try {
        if (pos != -1) {
          variableId = Integer.parseInt(eleData.substring(1, pos));
        } else {
          variableId = Integer.parseInt(eleData.substring(1));
        }

        if (eleData.charAt(0) == 'D') {
        // Following entries refer to this device
          currWorkingDevice = variableId;
        } else if (eleData.charAt(0) == 'E') {
        // Update all variables connected to this dev-addr
          for (i = 0; i < devDatanr; i++) {
            if (devData[i].realuid == currWorkingDevice) {
              for (int j = 0; j < devData[i].spNR; j++) {
                if (devData[i].sp_idx[j] == variableId) {
                // Ok, update this variable
                  devData[i].sp_lastVal[j] = eleData.substring(pos + 1);
                }
              }
            }
          }

        }
   } catch (Exception e45) {
       System.err.println("Exception in objValSet: " + e45);
   }

}

/**
 * The error number follows the first 'R' in the message, and the variable number stops at '=' or,
 * failing that, at 'R'. For example, "S12R3" reports error 3 for point 12 of the current device.
 * An error number of 0 records nothing.
 */
public void objErrSet(String eleData, ODC particolareODC) {
int i;
int pos;
int errornumber = 0;
int variableId = 0;
int pos1;
    
    pos1 = eleData.indexOf('R');
    pos = eleData.indexOf('=');
    if (pos1 != -1) {
        errornumber = Integer.parseInt(eleData.substring(pos1 + 1));
    }
    try {
        if (pos != -1) {
          variableId = Integer.parseInt(eleData.substring(1, pos));
        } else if (pos1 != -1) {
          variableId = Integer.parseInt(eleData.substring(1, pos1));
        } else {
          variableId = Integer.parseInt(eleData.substring(1));
        }
        if (eleData.charAt(0) == 'D') {
        // Following entries refer to this device
          currWorkingDevice = variableId;
        } else if (errornumber != 0) { // Some error
            int wd = 0;
            String wdn = "";
            // The count is raised before the text is built, so it still grows if a later lookup
            // throws and the entry is left half written.
            particolareODC.has_error++;
          // If no device matches, wd stays 0 and the name is empty. If several match, the last one
          // wins.
          for (i = 0; i < devDatanr; i++) {
            if (devData[i].realuid == currWorkingDevice) {
              // We need the device # and original label
              wd = i;
              wdn = devData[i].nomeDisp_orig;
            }
          }
          // Each entry is appended as "name [detail] error text|", so lastErr grows as a
          // '|'-separated list until something else clears it.
          particolareODC.lastErr = particolareODC.lastErr + wdn + " [";
          
          
          if (eleData.charAt(0) == 'C') { // Append the command description
            particolareODC.lastErr = particolareODC.lastErr + 
                    allCommands[variableId].desc + "] ";
          } else if (eleData.charAt(0) == 'S') { // Append the variable name
                for (int j = 0; j < devData[wd].spNR; j++) {
                    if (devData[wd].sp_idx[j] == variableId) {
                        // Ok, get the name
                        particolareODC.lastErr = particolareODC.lastErr + devData[wd].sp_orig[j].getText() + "] ";
                    }
                        
                }
          }
          // Error numbers index this 10-slot table, so only 1..9 produce text. Anything larger
          // throws, and the throw is caught and logged.
          particolareODC.lastErr = particolareODC.lastErr + errStrings[errornumber];
          particolareODC.lastErr = particolareODC.lastErr + "|";
        }
    } catch (Exception e55) {
        System.err.println("Exception in objErrSet: " + e55);
    }
 

}

/**
 * Index 0 is never read, because 0 means no error.
 */
public String[] errStrings = new String[10];

// Applies a status message (type letter followed by the element number)
public void objStSet(String eleData) {
 
int variableId = 0;
    
    
    try {
        // The whole rest of the message is the number, with no '=' part. Table keys are built back
        // from the parsed int, so "E007" looks up "7".
        variableId = Integer.parseInt(eleData.substring(1));
    // Direct status changes apply only outside emulation, or during field emulation. In field
    // emulation, an element that is not real changes here only at runtime.
    if (!isEmulating || isFieldEmulation) {
      if (eleData.charAt(0) == 't') { // Turning off
        if (scheduler.devClasses[variableId] != null) {
            if ((isRuntime) || (!

isFieldEmulation) || (scheduler.devClasses[variableId].isReal)) { // We're good
                                scheduler.devClasses[variableId].currStatus = false;            
            }
        }
      } else if (eleData.charAt(0) == 'T') {  // Turning on
        if (scheduler.devClasses[variableId] != null) {
            if ((isRuntime) || (!isFieldEmulation) || (scheduler.devClasses[variableId].isReal)) { // We're good
                          scheduler.devClasses[variableId].currStatus = true;
            }
        }
      } else if (eleData.charAt(0) == 'D') {
        // SDC status codes: 'D' gives 3, 'L' gives 1, 'l' gives 2, 'd' gives 0.
        SDC tempo = (SDC)SDCtable.get("" + (variableId));
        if (tempo != null) {
            if ((isRuntime) || (!isFieldEmulation) || (tempo.isReal)) { // We're good
                tempo.currStatus = 3;
            }
        }
      } else if (eleData.charAt(0) == 'd')  {
        SDC tempo = (SDC)SDCtable.get("" + (variableId));
        if (tempo != null) {
            if ((isRuntime) || (!isFieldEmulation) || (tempo.isReal)) { // We're good
                tempo.currStatus = 0;
            }
        }
      } else if (eleData.charAt(0) == 'l') {
            SDC tempo = (SDC)SDCtable.get("" + (variableId));
            if (tempo != null) {
                if ((isRuntime) || (!isFieldEmulation) || (tempo.isReal)) { // We're good
                    tempo.currStatus = 2;
                }
            }
      } else if (eleData.charAt(0) == 'L') {
            SDC tempo = (SDC)SDCtable.get("" + (variableId));
            if (tempo != null) {
                if ((isRuntime) || (!isFieldEmulation) || (tempo.isReal)) { // We're good
                    tempo.currStatus = 1;
                }
            }
      } 
    }
    
    // This block runs after the direct update above and regardless of it. Under field emulation,
    // each 't' counts down by one. With countdown 2, the third 't' switches the class off, flags a
    // change to send, and parks the countdown at -1 so it fires only once.
    if (eleData.charAt(0) == 't') { // Field emulation countdown
        if (scheduler.devClasses[variableId] != null) {
            if (isFieldEmulation) { // Emulating
               if (scheduler.devClasses[variableId].countdown == 0) { // Turn off this
                  scheduler.devClasses[variableId].currStatus = false;
                  sendChanged = true;
                  scheduler.devClasses[variableId].countdown = -1;
               } else if (scheduler.devClasses[variableId].countdown > 0) {
                  (scheduler.devClasses[variableId].countdown)--;
               }
            } 
        }
      } else if (eleData.charAt(0) == 'T')  { // Field emulation countdown
        if (scheduler.devClasses[variableId] != null) {
           if (isFieldEmulation) { // Emulating
              // Each 'T' counts down one step, never going below 0.
              scheduler.devClasses[variableId].countdown--;
              if (scheduler.devClasses[variableId].countdown < 0)
                  scheduler.devClasses[variableId].countdown = 0;
           } 
        }
      }
    
    if (eleData.charAt(0) == 'M') {
    ODC tempo = (ODC)ODCtable.get("" + (variableId));
             // 'M' only takes effect from state 0 and resets the lamp bookkeeping. Repeated 'M'
             // messages are ignored until an 'm' sets the state back to 0.
             if (tempo != null && tempo.currStatusCMD == 0) {
                  tempo.currStatusCMD++;
                  tempo.lampNR = 0;
                  tempo.lampSent = false;
            }
    } else if (eleData.charAt(0) == 'm') {
    ODC tempo = (ODC)ODCtable.get("" + (variableId));
             if (tempo != null) {
                  tempo.currStatusCMD = 0;
            }
    } else if (eleData.charAt(0) == 'O') {
    ODC tempo = (ODC)ODCtable.get("" + (variableId));
            // 'O'/'o' set the state as known. 'X'/'x' set the same on/off value but mark it as not
            // known.
            if (tempo != null) {
                tempo.currStatus = true;
                tempo.currStatus_known = true;

            }
    } else if (eleData.charAt(0) == 'o') {
    ODC tempo = (ODC)ODCtable.get("" + (variableId));
            if (tempo != null) {
                tempo.currStatus = false;
                tempo.currStatus_known = true;
            }
    } else if (eleData.charAt(0) == 'X') {
    ODC tempo = (ODC)ODCtable.get("" + (variableId));
            if (tempo != null) {
                tempo.currStatus = true;
                tempo.currStatus_known = false;
            }
    } else if (eleData.charAt(0) == 'x') {
    ODC tempo = (ODC)ODCtable.get("" + (variableId));
            if (tempo != null) {
                tempo.currStatus = false;
                tempo.currStatus_known = false;
            }
    } else if (eleData.charAt(0) == 'E') {
    ELM tempo = (ELM)ELMtable.get("" + (variableId));
            if (tempo != null) {
                tempo.currStatus = true;
            }
    } else if (eleData.charAt(0) == 'e') {
    ELM tempo = (ELM)ELMtable.get("" + (variableId));
            if (tempo != null) {
                tempo.currStatus = false;
            }
    }       

    } catch (Exception e56) {
        System.err.println("Exception in objStSet: " + e56);
    }


}

public int editCurrTestoindex;
public Testo editCurrTesto;
public boolean  editingTesto = false;


public int editCurrSTEindex;

public int editCurrSDCindex;
public SDC editCurrSDC;
public boolean editingSDC, cloningSDC;
public JDialog sdcWindow, sdcListWin;
public JButton sdcJButtonCreate;
public TextArea notesSDC;
public JTextField sdcName;
public JPanel sdcvsp;
public JPanel sdcATvsp;
public JCheckBox sdcTimeAct = new JCheckBox("Act.");
public  JComboBox sdcTimeFront = new JComboBox();
public JTextField sdcTimeDuration = new JTextField(4);
public JComboBox sdcList = new JComboBox();
/**
 * List index arrays hold at most MAX_DISPOSITIVOS (250) entries. The ELM arrays below hold
 * MAX_CLASSES (500).
 */
public int[] sdcListIdx = new int[SuperV.MAX_DISPOSITIVOS];

public int editCurrODCindex;
public ODC editCurrODC;
public boolean editingODC, cloningODC;
public JDialog odcWindow, odcListWin;
public JButton odcJButtonCreate;
public TextArea notesODC;
public JTextField odcName;
public JTextField odsName;
public JTextField odsName_2;
public JPanel odcvsp, odcCMDvsp, odcSPvsp, odcMONvsp;
public int[] odcListIdx = new int[SuperV.MAX_DISPOSITIVOS];
public JComboBox odcList = new JComboBox();

public int editCurrEMMindex;
public EMM editCurrEMM;
public boolean editingEMM, cloningEMM;
public JDialog emmWindow;
public JTextField emmName;
public JPanel emmvsp, emmMONvsp;
public TextArea notesEMM;
public TextArea textEMM;
public JButton emmJButtonCreate;
public ButtonGroup emmGroup;
public JCheckBox emmType1;
public JCheckBox emmType2;


public int editCurrELMindex;
public ELM editCurrELM;
public boolean editingELM, cloningELM;
public JDialog elmWin;
// The "interior" panels
public JTextField elmName = new JTextField(20);
public JPanel elmSDCvsp, elmODCvsp;
public JPanel elmSTEvsp, elmEMMvsp; 
public JButton elmJButtonCreate;
public TextArea notesELM;
// Lists to handle single contained elements
public int[] elmSTEListIdx = new int[SuperV.MAX_CLASSES];
public int[] elmSDCListIdx = new int[SuperV.MAX_CLASSES];
public int[] elmODCListIdx = new int[SuperV.MAX_CLASSES];
public int[] elmEMMListIdx = new int[SuperV.MAX_CLASSES];

// Lists to handle checked boxes of contained ELM's
public JCheckBox[] elmSDCcbs = new JCheckBox[SuperV.MAX_CLASSES];
public JComboBox[] elmSDCtype = new JComboBox[SuperV.MAX_CLASSES];
public int elmSDCcbsNr;
public JCheckBox[] elmSTEcbs = new JCheckBox[SuperV.MAX_CLASSES];
public JComboBox[] elmSTEtype = new JComboBox[SuperV.MAX_CLASSES];
public int elmSTEcbsNr;
public JCheckBox[] elmODCcbs = new JCheckBox[SuperV.MAX_CLASSES];
public int elmODCcbsNr;
public JCheckBox[] elmEMMcbs = new JCheckBox[SuperV.MAX_CLASSES];
public int elmEMMcbsNr;

public JDialog elmListWin;
public int[] elmListIdx = new int[SuperV.MAX_DISPOSITIVOS];
public JComboBox elmList = new JComboBox();

public JDialog emmListWin;
public int[] emmListIdx = new int[SuperV.MAX_DISPOSITIVOS];
public JComboBox emmList = new JComboBox();

public JDialog warnJDialog;
public JTextField saveAsName = new JTextField(20);
public List loadList = new List(12);
public boolean iAmExiting = false;
public boolean not_really_exiting = false;
public boolean inNewProject = false;

public JDialog cloneJDialog;
public int cloneType;
public JTextField cloneName = new JTextField(20);

public JDialog delDialog;

public JDialog projManJDialog;
public JCheckBox[] projCBS = new JCheckBox[SuperV.MAX_PROJECTS];
public String oldProjString = "";
public int projNR = 0;

public JDialog labelWindow;

// Used to memorize the entire list of commands
public Comando[] allCommands = new Comando[MAX_CMDS];

public DispData[] devData =  new DispData[MAX_DISPOSITIVOS];
/**
 * Number of filled slots at the front of devData. Every loop uses it as its bound, so it must stay
 * at or below 250.
 */
public int devDatanr;


/**
 * On-screen text item, offset in pixels from its anchor. It defaults to empty text, size 12 and
 * color 0.
 */
protected class Testo {
    public String text = "";
    public int yOffset = 0;
    public int xOffset = 0;
    public int fontSize = 12;
    public int color = 0;
    
    public Testo() {
    }
    
}


// Hashtables of all elements
public Hashtable ODCtable = new Hashtable();
public Hashtable SDCtable = new Hashtable(); // Keyed by the element number as a string

 } // Class SuperV
