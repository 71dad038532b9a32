/*
 * Shows a modal month calendar in which a user drags across date cells, or clicks a weekday
 * header, and picks a day type from a popup menu to colour and record those dates. start builds
 * the window, and init_month fills a 7x7 CalDay grid: row 0 holds weekday names and rows 1 to 6
 * hold the dates. CalDrawArea paints that grid and turns mouse input into shared drag coordinates.
 * actionPerformed reads those coordinates when a menu item fires and writes the chosen type into
 * the grid, the per-weekday defaults and a date-keyed table. CalLeg is a separate frame that lists
 * each day type with its colour swatch.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Call start(Sched) after construction and before showing the dialog; the constructor builds no
 * UI, and every paint and mouse handler reads schedRef and days.
 */
public class Cal extends JDialog implements ActionListener, ItemListener, WindowListener 
{
    public void init() {

    }

  public Cal(Frame owner, boolean modal)
  {
  	super(owner, modal);
  }
  
 public CalDrawArea myDrawArea = new CalDrawArea(this);
 public Cal mySelf = this;
 public CalLeg legendaWin;

  
  /**
   * Lists every non-null entry of schedRef.giornate as a colour swatch beside its description,
   * with 14 pixels per entry.
   */
  public static class CalLeg extends Frame
  {
    private Cal outer;
    public CalLeg (Cal out, String titolo){ super(titolo); outer=out; myYSize=0;recalc();}
    public int myYSize;
    /**
     * Counts the non-null entries up to and including index giornateNr; actionPerformed uses the
     * result as the frame height, for example 3 entries give 37+3*14 = 79.
     */
    public void recalc()
    {
    	int i,conta=0;
    	for(i=0;i<=outer.schedRef.giornateNr;i++)
    	{
                if (null == outer.schedRef.giornate[i]) continue;
    		conta++;
    	}
    	myYSize=37+conta*14;
    }
    public void paint(Graphics g)
    {
    	int i;
    	int conta=0;
    	g.setColor(Color.white);
    	g.fillRect(0,0,getSize().width,getSize().height);
    	for(i=0;i<=outer.schedRef.giornateNr;i++)
    	{
    		// y_dis is based on conta rather than i, so null entries leave no gap in the list.
    		int y_dis=41+conta*14;
                if (null == outer.schedRef.giornate[i]) continue;
    		g.setColor(Color.black);
    		g.drawString(outer.schedRef.giornate[i].desc,25,y_dis);
    		g.setColor(outer.schedRef.giornate[i].myColor);
    		g.fillRect(10,y_dis-10,10,10);
    		g.setColor(Color.black);
    		g.drawRect(10,y_dis-10,10,10);
    		conta++;
    	}
    	// Recounting after painting keeps myYSize current for the next time the legend is opened.
    	recalc();
    }
  } 	
  
  private final Color col_dixell=new Color(0x6593b1);
  /**
   * Fill colour for cells inside the current drag selection.
   */
  private final Color col_dragging=new Color(0xc85a00);
  private final Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
  private final Color col_feriale=Color.green;
  private final Color col_festivo=Color.lightGray;
  private final Color col_festivo_ann=new Color(0x00b000);
  private final Color col_semifestivo=Color.yellow;
  private final Color col_semifestivo_ann=new Color(0xc85a00);
  private final Color col_days=Color.pink;
  private final Color col_g_blu=new Color(0x6894b0);
  private final Color col_g_grigio=Color.gray;
  private final Color col_g_azur=new Color(0xc8dce8);
  private final Color col_g_grigio_ch=new Color(0xc8dce8);
  private final Color col_g_button=new Color(0xd6d6d6);
   
  

    /**
     * Bounds of the grid area; mouseReleased ignores releases outside them.
     */
    private static final int x_start=2; 
    private static final int y_start=2;
    private static final int x_end=302;
    private static final int y_end=337;

  /**
   * Written by the draw area's mouse handlers and read later by actionPerformed when a popup item
   * fires, so they must still hold the last press and release points at that time.
   */
  private int dragstart_x,dragstart_y,dragend_x,dragend_y;
  /**
   * Size of the grey 3D background rectangle painted behind the grid.
   */
  private static final int app_x=310;
  private static final int app_y=400;
  // width and height of one calendar cell
  private static final float xx=43.0F;
  private static final float yy=47.0F;


/**
 * Paints the calendar into an off-screen image and records the drag start and end points in the
 * outer dialog.
 */
public static class CalDrawArea extends JPanel implements MouseListener,MouseMotionListener
{
    private Cal outer;
    public CalDrawArea(Cal out){outer=out;}
  /**
   * Off-screen image that holds the whole grid, drawn to the screen in one call to avoid flicker.
   */
  public Image buffer;
  public Graphics gg;
  /**
   * Calling update directly skips the default background clear.
   */
  public void paint(Graphics g) { update(g); }
  
  /**
   * Draws the 49 cells in reading order and stores each cell's position back into days, which the
   * mouse handlers and actionPerformed later use for hit tests.
   */
  public void update(Graphics g)
  {
    int times_y;
    int times_x;
    boolean condotto=false;
    
           
    // The buffer is created once, at the panel size of the first paint.
    if(gg==null)
    {
      buffer=createImage(getSize().width,getSize().height);
      gg=buffer.getGraphics();
    }
    
    gg.setColor(outer.col_g_grigio);
    gg.fill3DRect(0,0,app_x,app_y,true);
        
      condotto=false;
  
    for(times_y=1;times_y<=7;times_y++)
    {
      for(times_x=1;times_x<=7;times_x++)
      {
        gg.setFont(new Font("arial", Font.BOLD, 11));
        // dayRef -1 marks the weekday header cells, which get the fixed header colour; all other
        // cells take their day type's colour.
        if(outer.days[times_x-1][times_y-1].dayRef==-1) gg.setColor(outer.col_days);
        else
        {

           gg.setColor(outer.schedRef.giornate[outer.days[times_x-1][times_y-1].dayRef].myColor);
        }
          if(outer.isDragged)
          {
        // The stored rectangle of the cell above equals this cell's area, so this check switches
        // the highlight on at the cell that holds the drag start, and it stays on for the
        // following cells in reading order.
        if((times_y>1) && (outer.days[times_x-1][times_y-2].x<outer.dragstart_x) && (outer.dragstart_x<outer.days[times_x-1][times_y-2].x+xx)&&(outer.days[times_x-1][times_y-2].y<outer.dragstart_y)&&(outer.dragstart_y<outer.days[times_x-1][times_y-2].y+yy))
          	condotto=true;
          // A drag that ends left of its start on the same or an earlier row, or on an earlier
          // row, highlights nothing.
          if(((int)((outer.dragend_x-x_start)/xx)<(int)((outer.dragstart_x-x_start)/xx)) && ((int)((outer.dragend_y-y_start)/yy)<=(int)((outer.dragstart_y-y_start)/yy))) condotto=false;
          if((int)((outer.dragend_y-y_start)/yy)<(int)((outer.dragstart_y-y_start)/yy)) condotto=false;

          if(condotto) gg.setColor(outer.col_dragging);
          	
          }	
        // Example: times_x=3, times_y=2 fills from x=43*2+2=88, y=47*1+2=49, with size 44x48,
        // overlapping the 43x47 outline by one pixel.
        gg.fill3DRect((int)((xx)*(times_x-1)+x_start),(int)((yy)*(times_y-1)+y_start),(int)xx+1,(int)yy+1,true);
        gg.setColor(Color.black);
        gg.drawRect((int)((xx)*(times_x-1)+x_start),(int)((yy)*(times_y-1)+y_start),(int)xx,(int)yy);
        gg.drawString(outer.days[times_x-1][times_y-1].caption,(int)((xx)*(times_x-1)+x_start+3),(int)((yy)*(times_y))+y_start-3);
        outer.days[times_x-1][times_y-1].x=(int)((xx)*(times_x-1)+x_start);
        // y is stored as the cell's bottom edge, so days[x][y] holds the on-screen rectangle of
        // days[x][y+1]; each hit test in this class checks days[x][y] and then acts on row y+1.
        outer.days[times_x-1][times_y-1].y=(int)((yy)*(times_y)+y_start);
          
        // Switches the highlight off once the cell holding the drag end has been drawn, so the
        // selection ends there.
        if((outer.isDragged)&&(times_y>1) && (outer.days[times_x-1][times_y-2].x<=outer.dragend_x) && (outer.dragend_x<=outer.days[times_x-1][times_y-2].x+xx)&&(outer.days[times_x-1][times_y-2].y<=outer.dragend_y)&&(outer.dragend_y<=outer.days[times_x-1][times_y-2].y+yy)) condotto=false;
          
      }   
    }
    g.drawImage(buffer,0,0,this);
}
    /**
     * Starts a drag only when schedRef.canEditMostly is set; start and end both begin at the press
     * point.
     */
    public void mousePressed(MouseEvent e)
    {
	if(!outer.schedRef.canEditMostly) return;
        outer.dragstart_x=outer.dragend_x=e.getX();
        outer.dragstart_y=outer.dragend_y=e.getY();
        outer.isDragged=true;
	if((e.getModifiers() & e.BUTTON1_MASK) != 0)
	{
            setCursor(new Cursor(Cursor.HAND_CURSOR));
	}    
    }

    /**
     * On a left-button release inside the grid, opens a menu of all day types whose items carry
     * "SD-" plus the type index, to be handled by actionPerformed.
     */
    public void mouseReleased(MouseEvent e)
    {
    outer.dragend_x=e.getX();
    outer.dragend_y=e.getY();
    outer.isDragged=false;
	if((e.getModifiers() & e.BUTTON1_MASK) != 0)
	{
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            if(!outer.schedRef.canEditMostly) return;
            // A release outside the grid area (x 2..302, y 2..337) opens no menu.
            if((outer.dragend_y<y_start) || (outer.dragend_y>y_end) || (outer.dragend_x<x_start) || (outer.dragend_x>x_end)) return;
		// 49 is y_start+yy, the bottom of the header row, so a release there opens the column
		// menu, pdaymenu, instead of the cell menu.
		if(outer.dragend_y<49)
		{	
                    outer.pdaymenu.removeAll();
                    int i;
                    for(i=0;i<=outer.schedRef.giornateNr;i++)
                    {
                        if(outer.schedRef.giornate[i]==null) continue;
                            JMenuItem m = new JMenuItem(outer.schedRef.giornate[i].desc);
                            m.setActionCommand("SD-" + i);
                            m.addActionListener(outer.mySelf);
                            outer.pdaymenu.add(m);
                            
                    }
                    outer.pdaymenu.show(this, outer.dragend_x, outer.dragend_y);
		}
		else
		{
            outer.daymenu.removeAll();
            int i;
            for(i=0;i<=outer.schedRef.giornateNr;i++)
            {
                if(outer.schedRef.giornate[i]==null) continue;
                    JMenuItem m = new JMenuItem(outer.schedRef.giornate[i].desc);
                    m.setActionCommand("SD-" + i);
                    m.addActionListener(outer.mySelf);
                    outer.daymenu.add(m);
                             
            }
            outer.daymenu.show(this, outer.dragend_x, outer.dragend_y);
		}
	}

    }
    /**
     * Leaving or entering the panel cancels any drag and repaints, which clears the highlight.
     */
    public void mouseExited(MouseEvent e)
    {
    outer.isDragged=false;
    repaint();
    }    
    public void mouseEntered(MouseEvent e)
    { 
    outer.isDragged=false;
    repaint();
    }    
    /**
     * A right click finds the cell under the last recorded end point and offers one item with its
     * day type's description; choosing it sends "PREVM-" plus the dayRef.
     */
    public void mouseClicked(MouseEvent e)
    {
        if((e.getModifiers() & e.BUTTON3_MASK) != 0)
        {
           String nome="";
           int times_x,times_y;
           for(times_y=0;times_y<6;times_y++)
           {
	      for(times_x=0;times_x<7;times_x++)
              {
	         if((outer.days[times_x][times_y].x<outer.dragend_x) && (outer.dragend_x<outer.days[times_x][times_y].x+xx)&&(outer.days[times_x][times_y].y<outer.dragend_y)&&(outer.dragend_y<outer.days[times_x][times_y].y+yy))
                 {
                    // Blank cells before or after the month have caption " " and open no menu.
                    if(outer.days[times_x][times_y+1].caption.equals(" ")) return;
		    else nome=outer.schedRef.giornate[outer.days[times_x][times_y+1].dayRef].desc;
                    outer.infomenu.removeAll();
                    JMenuItem m = new JMenuItem(nome);
                    m.setActionCommand("PREVM-"+outer.days[times_x][times_y+1].dayRef);
                    m.addActionListener(outer.mySelf);
                    outer.infomenu.add(m);
                    outer.infomenu.show(this,outer.dragend_x, outer.dragend_y);
                    return;
                }
              }
            } 
        }
    }
    public void mouseDragged(MouseEvent e)
    {
    outer.isDragged=true;
    outer.dragend_x=e.getX(); outer.dragend_y=e.getY();
    repaint();
    }
    /**
     * Plain movement clears the drag flag without repainting.
     */
    public void mouseMoved(MouseEvent e)
    {
    outer.isDragged=false;
    }
  };

public boolean isDragged=false;
/**
 * Default day type for each weekday column (0 = Sunday); init_month copies it into every date cell
 * of that column.
 */
public CalDay [] periodics = new CalDay[7];
/**
 * Maps keys " dd/mm/yyyy", or " dd/mm/0000" for yearly types, to CalDay entries whose dayRef
 * overrides the weekday default.
 */
public Hashtable nonperiodics = new Hashtable();
private GregorianCalendar mycal;
/**
 * Indexed [column][row]; row 0 holds the headers and rows 1 to 6 the weeks.
 */
private CalDay[][] days=new CalDay[7][7];
private JPopupMenu daymenu;
private JPopupMenu pdaymenu;
private JPopupMenu infomenu; 
private int month;
private int year;
private JComboBox month_list;
private JComboBox year_list;
public Sched schedRef; 

/**
 * Builds the dialog around the given Sched: month and year selectors, a legend button above, and
 * the draw area below; it then fills the grid for the current month.
 */
public void start(Sched schedRef)
{
  this.setModal(true);  
  this.schedRef=schedRef;
  this.setTitle("Calendar");
  this.setResizable(false);
  // schedRef must be assigned first, because the CalLeg constructor calls recalc, which reads
  // outer.schedRef.
  legendaWin=new CalLeg(this,"Calendar Legenda");

  this.setFont(new Font("arial", Font.BOLD, 12));  
  this.setBackground(Color.white);
  
  mycal=new GregorianCalendar();
  mycal.setTime(new Date());
  // Calendar.MONTH is 0-based, which matches the combo index and the array position used by
  // init_month.
  month=mycal.get(mycal.MONTH);
  year=mycal.get(mycal.YEAR);

  GridBagLayout g=new GridBagLayout();
  GridBagConstraints c=new GridBagConstraints();
  getContentPane().setLayout(g);
  
  int i;
  for(i=0;i<7;i++)
  {
    periodics[i]=new CalDay("",0);
  }
    daymenu=new JPopupMenu();
    getContentPane().add(daymenu);
    pdaymenu=new JPopupMenu();
    getContentPane().add(pdaymenu);
    infomenu=new JPopupMenu();
    getContentPane().add(infomenu);
    
    year_list=new JComboBox(); year_list.setForeground(Color.black);
    // The year list offers the current year and the next 15.
    for(i=0;i<16;i++)
    {
        year_list.addItem(String.valueOf(year+i));
    }
    year_list.addItemListener(this);

   JPanel pp=new JPanel();
   pp.setBackground(col_g_blu);
   month_list=new JComboBox(); month_list.setForeground(Color.black);
   month_list.addItem(schedRef.backref.langStrings[704]);//"January"
   month_list.addItem(schedRef.backref.langStrings[705]);//"February"
   month_list.addItem(schedRef.backref.langStrings[706]);//"March"
   month_list.addItem(schedRef.backref.langStrings[707]);//"April"
   month_list.addItem(schedRef.backref.langStrings[708]);//"May"
   month_list.addItem(schedRef.backref.langStrings[709]);//"June"
   month_list.addItem(schedRef.backref.langStrings[710]);//"July"
   month_list.addItem(schedRef.backref.langStrings[711]);//"August"  
   month_list.addItem(schedRef.backref.langStrings[712]);//"September"  
   month_list.addItem(schedRef.backref.langStrings[713]);//"October"    
   month_list.addItem(schedRef.backref.langStrings[714]);//"November"   
   month_list.addItem(schedRef.backref.langStrings[715]);//"December"     
   month_list.addItemListener(this);
   // The listener is already attached, so this selection can call itemStateChanged and init_month;
   // mycal, year_list and schedRef are set up before this point for that reason.
   month_list.setSelectedIndex(month);
   
   
   pp.add(month_list);pp.add(year_list);

   JButton b2=new JButton("Legenda");
   b2.setForeground(Color.white);b2.setBackground(col_dixell);
   b2.setActionCommand("openLeg");
   b2.addActionListener(this);
   JPanel dum1=new JPanel();dum1.setBackground(col_g_blu); pp.add(dum1);
   JPanel dum2=new JPanel();dum2.setBackground(col_g_blu); pp.add(dum2);
   pp.add(b2);
                   
    
   c.gridx = 0; c.gridy = 0;
   c.gridwidth = 1; c.gridheight = 1;
   c.fill = GridBagConstraints.BOTH;
   c.anchor = GridBagConstraints.CENTER;
   c.weightx = 0.0; c.weighty =0.0;
   getContentPane().add(pp,c);                                                                       

   c.gridx = 0; c.gridy = 1;
   c.gridwidth =1; c.gridheight = 1;
   c.fill = GridBagConstraints.BOTH;
   c.anchor = GridBagConstraints.NORTH;
   c.weightx = 1; c.weighty =1;
   getContentPane().add(myDrawArea,c);

   // Fills days before the mouse listeners are attached, because painting and hit tests index into
   // it.
   init_month();
      
   myDrawArea.addMouseListener(myDrawArea);
   myDrawArea.addMouseMotionListener(myDrawArea);
   addWindowListener(this);
    
}

    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    /**
     * The dialog and the legend frame share this listener; closing either one only hides it, and
     * closing the dialog also hides an open legend.
     */
    public void windowClosing(WindowEvent e) 
    {  
        if((e.getWindow()==mySelf) && (legendaWin!=null) && (legendaWin.isVisible())) legendaWin.setVisible(false);
        e.getWindow().setVisible(false);
    }
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}

/**
 * Rebuilds days for the selected month and year and applies weekday defaults and stored per-date
 * overrides.
 */
public void init_month()
{
  int d_n=1;
  String d_c=" ";
  int finito=0;
  int i,j;

  // The 1st of the month is the starting point that the loop below steps forward from.
  mycal.set(year,month,1); 
      
       days[0][0]=new CalDay(schedRef.backref.langStrings[716],-1);
       days[1][0]=new CalDay(schedRef.backref.langStrings[717],-1);
       days[2][0]=new CalDay(schedRef.backref.langStrings[718],-1);
       days[3][0]=new CalDay(schedRef.backref.langStrings[719],-1);
       days[4][0]=new CalDay(schedRef.backref.langStrings[720],-1);
       days[5][0]=new CalDay(schedRef.backref.langStrings[721],-1);
       days[6][0]=new CalDay(schedRef.backref.langStrings[722],-1);
        
       for(j=1;j<7;j++)
       for(i=0;i<7;i++)
       {
          if((d_c.equals(" ")) && (!(finito==1)))
          {
            // DAY_OF_WEEK runs 1 (Sunday) to 7; for example, a month starting on Wednesday gives
            // 4-1=3, so columns 0 to 2 of row 1 stay blank.
            if(mycal.get(Calendar.DAY_OF_WEEK)-1==i)
              d_c=" "+d_n;
          }
          else
          {
            // roll moves through the days without changing the month, so after the last day it
            // wraps to 1; the value dropping below d_n marks the end, and later cells stay blank.
            mycal.roll(Calendar.DAY_OF_MONTH,true);
            if(mycal.get(Calendar.DAY_OF_MONTH)<d_n)
            {
              d_c=" ";
              finito=1;
            }
            else
            {
              
              d_n++;d_c=" "+d_n;
            }
          }
         
          // Every cell first takes its column's weekday default, including blank cells.
          days[i][j]=new CalDay(d_c,periodics[i].dayRef);
          if((!d_c.equals(" ")) && (!(finito==1)))
          {	
          	// keys are " dd/mm/yyyy", with year 0000 for yearly days
          	String tmp=""; String tmp2="";  String key;
          	if (d_n<10) tmp="0"; if (month+1<10) tmp2="0";
          	// For day 5 of month index 2 the yearly key is " 05/03/0000"; the year-specific key is
          	// looked up next, so it wins when both exist.
          	key=" "+tmp+d_n+"/"+tmp2+(month+1)+"/0000";
          	if (nonperiodics.containsKey(key))
          	{	
          		CalDay stored=(CalDay)nonperiodics.get(key);
          		days[i][j].dayRef=stored.dayRef;	
          	}
          	key=" "+tmp+d_n+"/"+tmp2+(month+1)+"/"+year;
          	if (nonperiodics.containsKey(key))
          	{
          		CalDay stored=(CalDay)nonperiodics.get(key);
          		days[i][j].dayRef=stored.dayRef;	
          	}
		
          }
          
        }
  }
   
/**
 * Handles the legend button, the info item ("PREVM-") and the day-type items ("SD-"), which apply
 * the chosen type to a weekday column or to the dragged range.
 */
public void actionPerformed(ActionEvent event)
{
int a_x,a_y;
int times_x,times_y;
                            	
      	    // Runs for the SD- commands. A selection that runs backwards in reading order is dropped,
      	    // e.g. start column 3 and end column 1 on the same row.
      	    if(event.getActionCommand().startsWith("SD-") && ((int)((dragend_x-x_start)/xx)<(int)((dragstart_x-x_start)/xx)) && ((int)((dragend_y-y_start)/yy)<=(int)((dragstart_y-y_start)/yy))) return;
    // Drops a selection that ends on an earlier row; the check above it drops one that ends left
    // of its start on the same or an earlier row. Both match the cases in which update shows no
    // highlight.
    if(event.getActionCommand().startsWith("SD-") && (int)((dragend_y-y_start)/yy)<(int)((dragstart_y-y_start)/yy)) return;
       
 if( event.getActionCommand().startsWith("openLeg"))
 {
 	if (!legendaWin.isVisible()) 
 	{
 		Point loc=mySelf.getLocation();
 		Dimension size=mySelf.getSize();
 			legendaWin.repaint();
 			legendaWin.setResizable(false);
 			legendaWin.removeWindowListener(this);
 			legendaWin.addWindowListener(this);
 			// Places the legend against the right edge of the dialog, 200 pixels wide and myYSize
 			// high; the listener is removed and then added so it is registered only once.
 			legendaWin.setBounds(loc.x+size.width,loc.y,200,legendaWin.myYSize);
 		legendaWin.setVisible(true);
 	}
 	else legendaWin.setVisible(false);
 	return;
 } 	
 if( event.getActionCommand().startsWith("PREVM-"))
 {
 	int myID;
 	// substring(6) skips "PREVM-"; the dayRef is passed on as a "GIO-" command to the display area
 	// at schedRef.calledFromWhich.
 	myID=Integer.parseInt(event.getActionCommand().substring(6));
 	schedRef.dispAreas[schedRef.calledFromWhich].actionPerformed(new ActionEvent(schedRef,ActionEvent.ACTION_PERFORMED, "GIO-"+myID));
 	return;
 }	 
 if( event.getActionCommand().startsWith("SD-"))
 {
 	// substring(3) skips "SD-", leaving the index into schedRef.giornate.
 	newIdRef=Integer.parseInt(event.getActionCommand().substring(3));
 	
 	isDragged=false;
     repaint();
 	
	if(dragend_y<49)
	{
		// header row: apply to the whole weekday column
		a_x=(int)((dragend_x-x_start)/xx);
		// The column comes from the release x; for example, x=100 gives (100-2)/43 = 2.27, so
		// column 2 (Tuesday) changes its default and all six of its date cells.
		periodics[a_x].dayRef=newIdRef;
		for(a_y=0;a_y<6;a_y++)
		{
				days[a_x][a_y+1].dayRef=newIdRef;
		}
	} 																																							
	else
	{
        boolean cond=false;
        // Walks the cells in reading order; cond turns on at the cell holding the drag start, and
        // each cell from there is assigned and stored in nonperiodics.
        for(times_y=0;times_y<6;times_y++)
        {
            for(times_x=0;times_x<7;times_x++)
            {
	            if((days[times_x][times_y].x<dragstart_x) && (dragstart_x<days[times_x][times_y].x+xx)&&(days[times_x][times_y].y<dragstart_y)&&(dragstart_y<days[times_x][times_y].y+yy))
	            	cond=true;
	            if(cond)
	            {
		            // Reaching a blank cell ends the whole action, so cells already assigned keep
		            // the new type, but the drag coordinates are not reset and no repaint follows.
		            if(days[times_x][times_y+1].caption.equals(" ")) return;
		            
		            days[times_x][times_y+1].dayRef=newIdRef;	    
		            CalDay val=new CalDay(null,days[times_x][times_y+1].dayRef);
	            	
		            String tmp="";String dayPart;String key="";
                    int day=Integer.parseInt(days[times_x][times_y+1].caption.substring(1));
                    if (day<10) dayPart=" 0"+day;
                    else dayPart=" "+day;
		            if (month+1<10) tmp="0"; 
		            // A yearly type removes both keys for that date and stores the year-0000 key;
		            // any other type replaces only the key for this year.
		            if(schedRef.giornate[days[times_x][times_y+1].dayRef].isYearly) 
	            	{	
		               key=dayPart+"/"+tmp+(month+1)+"/0000";
		            	nonperiodics.remove(dayPart+"/"+tmp+(month+1)+"/0000");
		            	nonperiodics.remove(dayPart+"/"+tmp+(month+1)+"/"+year);	
		            }
		            else
		            {	
		               key=dayPart+"/"+tmp+(month+1)+"/"+year;
		            	nonperiodics.remove(dayPart+"/"+tmp+(month+1)+"/"+year);
		            }
		            nonperiodics.put(key,val);
	            }
	            // Turns assignment off after the cell holding the drag end, so that cell is the
	            // last one included.
	            if((days[times_x][times_y].x<dragend_x) && (dragend_x<days[times_x][times_y].x+xx)&&(days[times_x][times_y].y<dragend_y)&&(dragend_y<days[times_x][times_y].y+yy))
	            {
	            cond=false;
	            }
	            // Marks the schedule as changed on every step of the walk, even where no cell was
	            // assigned.
	            schedRef.has_changed=true;
          }		 
        }
	}
	// Zeroed coordinates leave no selection for the next paint.
	dragstart_y=dragstart_x=dragend_y=dragend_x=0;
    repaint();
 	return;
 }	
     isDragged=false;
     repaint();
    
}
public int newIdRef=0;

/**
 * Serves both combo boxes: it reads both selections, then rebuilds and repaints the grid, so one
 * change may rebuild it more than once.
 */
public void itemStateChanged(ItemEvent e)
{
  if(month_list!=null) month=month_list.getSelectedIndex();
  if(year_list!=null) 
  {
  	year=Integer.parseInt((String)year_list.getSelectedItem());

  }
  init_month();
     repaint();
}

  
  /**
   * Returns a fixed two-line description text.
   */
  public String getAppletInfo()
  {
    return(
    "Cal/Sched applet for Examplecorp\n"+
    "by Jane Roe 2004/2005\n");
  }

}
