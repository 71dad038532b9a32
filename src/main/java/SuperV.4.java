import java.applet.Applet;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SuperV 
extends Applet
implements ActionListener, ItemListener, WindowListener
{
    private static int
	MAX_DISPOSITIVOS=250,
	MAX_ANALS=32,
	MAX_DIGIS=128,
	MAX_CMDS=150;
    /**
     * Indexed by mon_idx values in the ODC constructor, so those indices must stay within 0 to
     * 128.
     */
    private String []
	statusJLabels=new String[129],
	outputJLabels=new String[129];

    public ELM
	elmMoving;
    public Linea
	lineaMoving;
    public boolean
	movingLinea=false,
	movingBlock=false,
	movingTesto=false;

    public Comando []
	allCommands=new Comando[MAX_CMDS];

    protected class Linea {
	public int
	    yOffset=0,
	    thickness=5,
	    color=0;
	public Linea(){
	}
    };
    protected class Testo {
	public String
	    text="";
	public int
	    yOffset=0,
	    xOffset=0,
	    fontSize=12,
	    color=0;
	public Testo(){
	}
    };

    public static class DrawArea extends JPanel implements MouseListener, MouseMotionListener {
	public int
	    rect_x_space,rect_length;
	final SuperV 
	    owner;
	DrawArea(SuperV theparent){
	    this.owner=theparent;
	}
	public void mouseEntered(MouseEvent me) {
	}
	public void mouseExited(MouseEvent me) {
	}

	/**
	 * Lines are tested first, then texts, then blocks, and the first hit wins, so a line over a
	 * block is grabbed instead of the block.
	 */
	public void mousePressed(MouseEvent me) {
	    int
		mouse_x=me.getX(),
		mouse_y=me.getY();
	    // No item can be picked up while emulating, read-only or at runtime.
	    if((owner.isEmulating)||(owner.isReadOnly)||(owner.isRuntime))return;
	    Enumeration
		myEnum=owner.Lineatable.keys();
	    String
		tempStr;
	    while (myEnum.hasMoreElements()){
		tempStr=(String)myEnum.nextElement();
		Linea
		    tempLinea;
		tempLinea=(Linea)owner.Lineatable.get((Object)tempStr);
		// A line is hit anywhere across the block columns from x=100 to
		// 100+3*rect_length+2*rect_x_space, and within 2 px above or below its band; e.g. yOffset
		// 40 and thickness 5 give y 38 to 47.
		if((mouse_x >= 100 && mouse_x <= 100+3*rect_length+2*rect_x_space) &&
		   ((mouse_y >= (tempLinea.yOffset-2)) && 
		    (mouse_y <= (tempLinea.yOffset+tempLinea.thickness+2)))){
		    owner.alreadyCursor=false;
		    owner.lineaMoving=(Linea)owner.Lineatable.get((Object)tempStr);
		    owner.movingLinea=true;
		    return;
		}
	    }
	    myEnum=owner.Testotable.keys();
	    Testo 
		tempTesto;
	    while (myEnum.hasMoreElements()){
		tempStr=(String)myEnum.nextElement();
		tempTesto=(Testo)owner.Testotable.get((Object)tempStr);
		// A text's hit box assumes 8 px per character and a 12 px height above the baseline, plus
		// 2 px of slack; e.g. "Pump" at xOffset 50, yOffset 100 covers x 50 to 82 and y 86 to 102.
		if((mouse_x>=tempTesto.xOffset) && 
		   (mouse_x<=tempTesto.xOffset+tempTesto.text.length()*8) &&
		   (mouse_y>=(tempTesto.yOffset-12-2)) &&
		   (mouse_y<=(tempTesto.yOffset+2))){
		    owner.alreadyCursor=false;
		    owner.testoMoving=(Testo)owner.Testotable.get((Object)tempStr);
		    owner.movingTesto=true;
                    return;
		}
	    }
	    myEnum=owner.ELMtable.keys();
	    while (myEnum.hasMoreElements()){
		tempStr=(String)myEnum.nextElement();
		ELM
		    tempElm;
		tempElm=(ELM)owner.ELMtable.get((Object)tempStr);
		if((mouse_x >= tempElm.xStart && mouse_x <= tempElm.xEnd) &&
		   (mouse_y >= tempElm.yStart && mouse_y <= tempElm.yEnd)){
		    // The grab offset inside the block keeps the block from jumping so that its top meets
		    // the pointer while dragging.
		    owner.yOffMov=mouse_y-tempElm.yStart;
		    owner.alreadyCursor=false;
		    owner.elmMoving=(ELM)owner.ELMtable.get((Object)tempStr);
		    owner.movingBlock=true;
		    break;
		}
	    }
	}
	public void mouseDragged(MouseEvent me) {
	    if((owner.movingBlock) && (owner.elmMoving != null)){
		// The hand cursor and the changed flag are set once per drag; alreadyCursor is reset on
		// every new press.
		if(!owner.alreadyCursor){
		    setCursor(owner.handCur);
		    owner.alreadyCursor=true;
		    owner.has_changed_project=true;
		}
		// Blocks move only vertically, keeping the point where they were grabbed under the
		// pointer.
		owner.elmMoving.yOffset=me.getY()-owner.yOffMov;
		repaint();
	    }
	    if((owner.movingLinea) && (owner.lineaMoving != null)){
		if(!owner.alreadyCursor){
		    setCursor(owner.handCur);
		    owner.alreadyCursor=true;
		    owner.has_changed_project=true;		    
		}
		// Unlike blocks, a line's top edge snaps to the pointer's y.
		owner.lineaMoving.yOffset=me.getY();
		repaint();
	    }
	    if((owner.movingTesto) && (owner.testoMoving != null)){
		if(!owner.alreadyCursor){
		    setCursor(owner.handCur);
		    owner.alreadyCursor=true;
		    owner.has_changed_project=true;
		}
		owner.testoMoving.yOffset=me.getY();
		owner.testoMoving.xOffset=me.getX();
		repaint();
	    }
	}
	public void mouseClicked(MouseEvent me) {
	}
	public void mouseReleased(MouseEvent me) {
	    owner.movingTesto=owner.movingBlock=owner.movingLinea=false;
	    owner.lineaMoving=null;
	    owner.elmMoving=null;
	    setCursor(owner.defaultCur);
	}
	/**
	 * Plain moves reuse the drag logic; this does nothing unless a press has set a moving flag,
	 * because release clears the flags.
	 */
	public void mouseMoved(MouseEvent me){
	    mouseDragged(me);
	}
    };
    public DrawArea
	myDrawArea=new DrawArea(this);
    public Cursor
	defaultCur=new Cursor(Cursor.DEFAULT_CURSOR),
	handCur=new Cursor(Cursor.HAND_CURSOR);
    public Dimension
	screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    public DispData []
	devData=new DispData[MAX_DISPOSITIVOS];
    public int
	devDatanr=0;

    private JComboBox
	deviceList=new JComboBox(),
	deviceType=new JComboBox(),
	deviceType2=new JComboBox(),
	deviceType3=new JComboBox(),
	devLogic=new JComboBox(),
	actType=new JComboBox(),
	monList=new JComboBox(),
	monList2=new JComboBox(),
	monType=new JComboBox(),
	actLogic=new JComboBox(),
	analLogic=new JComboBox();
    private JCheckBox
	invertLogic=new JCheckBox();
    private JTextField
	analValue=new JTextField(4),
	delayText=new JTextField(4);
    private JMenuBar
	mb=new JMenuBar();
    private JMenu
	fileJMenu, toolsJMenu, createJMenu, editJMenu;
    
    public Frame
	mF=new Frame();
    
    protected class SDC {
	public String 
	    name;
	public int 
	    typology;
	public int [] 
	    devices=new int[MAX_DISPOSITIVOS];
	public int 
	    devnr, devlogic, actentry;
	public int []
	    entries=new int[MAX_DIGIS];
	public boolean []
	    entries_is_sp=new boolean[MAX_DIGIS];
	public int
	    entriesnr, actlogic;
	public boolean
	    isnegate;
	public int
	    analcond;
	public float
	    analvalue,delay;
	public float
	    duration;
	public int
	    timetype,timeact;
	public String
	    notes;
	public int 
	    currStatus;
	public boolean
	    justPressedState=false,
	    justPressedNote=false,
	    isReal=true;

	public SDC(String name,
		   int typology,
		   int [] devices,
		   int devnr,
		   int devlogic,
		   int actentry,
		   int [] entries,
		   boolean [] entries_is_sp,
		   int entriesnr,
		   int actlogic,
		   int analcond,
		   float analvalue,
		   float delay,
		   String notes,
		   boolean isnegate,
		   float duration,
		   int timetype,
		   int timeact)
	    {
		// Arrays are kept by reference, not copied.
		this.name=name;
		this.typology=typology;
		this.devices=devices;
		this.devnr=devnr;
		this.devlogic=devlogic;
		this.actentry=actentry;
		this.entries=entries;
		this.entries_is_sp=entries_is_sp;
		this.entriesnr=entriesnr;
		this.actlogic=actlogic;
		this.analcond=analcond;
		this.analvalue=analvalue;
		this.delay=delay;
		this.isnegate=isnegate;
		this.notes=notes;
		this.timeact=timeact;
		this.timetype=timetype;
		this.duration=duration;
	    }
    };
    protected class EMM {
	public String
	    name;
	public int
	    type;
	public String
	    msgText;
	public int
	    typology;
	public int[] 
	    devices=new int[MAX_DISPOSITIVOS];
	public int
	    devnr;
	public int []
	    mon_idx=new int[MAX_DIGIS];
	public int
	    mon_type,monnr;
	public boolean []
	    mon_analtype_issp=new boolean[MAX_DIGIS];
	public String
	    notes;
	public int 
	    currStatusCMD=0;
	public boolean
	    currStatus,
	    currStatus_known,
	    justPressedNote=false;
	/* !!spia!! */
	public boolean
	    lampSent;
	public int
	    lampNR=0;

	public EMM(String name,
		   int type,
		   String msgText,
		   String notes,
		   int mon_type,
		   int [] mon_idx,
                   int monnr,
		   int typology,
		   int [] devices,
		   int devnr,
		   boolean [] mon_analtype_issp)
	    {
		this.name=name;
		this.type=type;
		this.msgText=msgText;
		this.notes=notes;
		this.mon_type=mon_type;
		this.mon_idx=mon_idx;
		this.monnr=monnr;
		this.typology=typology;
		this.devices=devices;
		this.devnr=devnr;
		this.mon_analtype_issp=mon_analtype_issp;
	    }
    };
    protected class ODC {
	public String
	    name;
	public String
	    odsname,
	    odsname_2;
	public int
	    typology;
	public int[] 
	    devices=new int[MAX_DISPOSITIVOS];
	public int
	    devnr;
	public int[] 
	    commands=new int[MAX_CMDS];
	public int
	    cmdnr;
	public int[] 
	    sp_idx=new int[MAX_ANALS];
	public float[] 
	    sp_val=new float[MAX_ANALS];
	public int
	    spnr;
	public String 
	    notes,
	    lastErr;
	public int
	    has_error=0;
	public int []
	    mon_idx=new int[MAX_DIGIS];
	public boolean []
	    mon_not=new boolean[MAX_DIGIS];
	public int []
	    mon_analtype=new int[MAX_DIGIS];
	public float []
	    mon_analvalue=new float[MAX_DIGIS];
	public boolean []
	    mon_analtype_issp=new boolean[MAX_DIGIS];
	public int
	    mon_type,mon_logic,monnr;
	public int 
	    currStatusCMD=0;
	public boolean
	    currStatus,
	    currStatus_known,
	    currReset;
	/* !!spia!! */
	public boolean
	    lampSent;
	public int
	    lampNR=0;
	public boolean
	    justPressedNote=false,
	    justPressedReset=false;
	public String
	    currTimeStamp="";
	public ODC(String name,
		   int typology,
		   int [] devices,
		   int devnr,
		   int [] commands,
		   int cmdnr,
		   String notes,
		   int [] sp_idx,
		   float [] sp_val,
		   int spnr,
		   int mon_type,
		   int mon_logic,
		   int [] mon_idx,
                   int mon_nr,
		   boolean [] mon_not,
		   String odsname,
		   int []  mon_analtype,
		   float []  mon_analvalue,
		   boolean [] mon_analtype_issp,
		   String odsname_2)
	    {
		// The arrays are stored by reference, so they stay shared with the caller and replace the
		// arrays made by the field initialisers.
		this.name=name;
		this.typology=typology;
		this.devices=devices;
		this.commands=commands;
		this.notes=notes;
		this.devnr=devnr;
		this.cmdnr=cmdnr;
		this.sp_idx=sp_idx;
		this.sp_val=sp_val;
		this.spnr=spnr;
		this.mon_type=mon_type;
		this.mon_logic=mon_logic;
		this.mon_idx=mon_idx;
		this.monnr=mon_nr;
		this.mon_not=mon_not;
		this.odsname=odsname;
		this.odsname_2=odsname_2;
		this.mon_analtype=mon_analtype;
		this.mon_analtype_issp=mon_analtype_issp;
		this.mon_analvalue=mon_analvalue;
		// An empty odsname gets a generated one, so odsname must not be null: "???" with no
		// monitors, "Mult. Status " with several.
		if(this.odsname.length()<1){
		    String
			strTemp="";
		    if(this.monnr==0)strTemp="???";
		    else if(this.monnr==1){
			if(this.mon_not[0])strTemp="NOT ";
			// With one monitor, the label comes from the status list for mon_type 1 and from the
			// output list for mon_type 2; any other type leaves just "NOT " or an empty name.
			if(this.mon_type==1)strTemp+=statusJLabels[this.mon_idx[0]]+" ";
			else if(this.mon_type==2)strTemp+=outputJLabels[this.mon_idx[0]]+" ";
		    }
		    else if(this.monnr>1)strTemp="Mult. Status ";
		    this.odsname=strTemp;
		}
		// An empty name is generated from the commands, so name must not be null.
		if(this.name.length()<1){
		    String
			strTemp="";
		    // Only a single command lends its own label; zero or several commands both give "Mult.
		    // Cmd". commands[0] must index a filled allCommands slot.
		    if(this.cmdnr==1)strTemp=allCommands[this.commands[0]].label;
		    else strTemp="Mult. Cmd";
		    this.name=strTemp;
		}
	    }
    };
}
