import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

public class SuperV
extends Applet
implements ActionListener, ItemListener, WindowListener
{
	public static final long serialVersionUID = 1L;
    public Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    
   protected class Linea
   {
    	
      public int yOffset;
      public int thickness;
      public int color;
      
      public Linea()
      {
         this.yOffset      = 0;
         this.thickness    = 5;
         this.color        = 0;
      }
   }

   protected class Testo
   {
     
      public String text;
      public int yOffset;
      public int xOffset;
      public int fontSize;
      public int color;
      
      public Testo()
      {
         this.text      = "";
         this.yOffset      = 0;
         this.xOffset      = 0;
         this.fontSize  = 12;
         this.color        = 0;
      }
      
   }
   
   public boolean isReadOnly = false;
   public boolean isEmulating = false;
   public boolean isFieldEmulation = false;
   public boolean runningUpdate = true;
   public boolean sendChanged = true;
   public boolean isRuntime = false;
   public long pressInterval = 2500;
   public boolean inDevSel = false;
   public boolean firstRunSim = true;
   
   
   private Color coloreSTE = new Color(0x8282);
    
   Sched scheduler = new Sched();
   public int editType = -1;


   public boolean has_changed = false;
   public boolean has_changed_project = false;

   
   private int paramLang = 0;
   
   public int fontSize = 12;
   /**
    * Built once from the starting fontSize; changing fontSize later does not change this font.
    */
   public Font appFont = new Font("arial", Font.BOLD, fontSize);
   public Font appFontSmall = new Font("arial", Font.BOLD, 9);
   
   public String currentProject = "";
   public int maxActProjects = 0;
   public String[] actProjects = new String[MAX_PROJECTS];
   public JDialog listWin;
   public int listWinindex = 0;
   public JDialog odcErrDialog;
   public JTextPane errorsTA = new JTextPane();
   public boolean haserrorsTA = false;
   
   public JDialog disaWarning;
   public String whereFrom;
   
   /**
    * Adds the elements as decimal digits, first element lowest, and leaves out the last element:
    * {3, 4, 9} gives 3 + 4*10 = 43. Arrays of length 0 or 1 give 0, and past about nine digits the
    * int silently wraps.
    */
   public int myIHF(int[] xx) {
	   int aa, ris=0,moltip = 1;
	   for (aa = 0; aa < (xx.length-1); aa++)
	   {
		   ris+=xx[aa]*moltip;
		   moltip*=10;
	   }
	   return ris;
   }
   
   /**
    * Same digit sum for bytes; bytes are signed, so a negative byte lowers the result.
    */
   public int myIHF(byte[] xx) {
	   int aa, ris=0,moltip = 1;
	   for (aa = 0; aa < (xx.length-1); aa++)
	   {
		   ris+=xx[aa]*moltip;
		   moltip*=10;
	   }
	   return ris;
   }
   
   /**
    * Each character is weighted by its index, so the first character adds nothing, and the last
    * character of each text and the last array entry are left out. Null entries are skipped
    * without advancing the multiplier. Example: texts {"abc", "z"} give 'b'*1 = 98.
    */
   public int mySHF(JCheckBox[] yy) {
	   int aa, ris=0, moltip=1;
	   for (aa = 0; aa < (yy.length-1); aa++)
	   {
		  if(yy[aa]!=null)
		  {
			   String xx = yy[aa].getText();
			   for(int bb=0; bb<(xx.length()-1);bb++)
				   ris+=(xx.charAt(bb)*bb*moltip);
			   moltip*=10;
		   }
	   }
	   return ris;
   }
   
   /**
    * Same weighted sum over plain strings: {"abc", "z"} gives 98.
    */
   public int mySHF(String[] yy) {
	   int aa, ris=0, moltip=1;
	   for (aa = 0; aa < (yy.length-1); aa++)
	   {
		  if(yy[aa]!=null)
		  {
			   	String xx = yy[aa];
			   	for(int bb=0; bb<(xx.length()-1);bb++)
			   		ris+=(xx.charAt(bb)*bb*moltip);
			   	moltip*=10;
		   }
	   }
	   return ris;
   }
   
   public boolean skipCheck = false;
   
   /**
    * skipCheck bypasses just one call, since it is reset to false on every path. Every actProjects
    * entry below maxActProjects must be non-null or the comparison throws.
    */
   public boolean checkDisabledProj(String whereFrom) {
	   boolean inProj = false;
	   this.whereFrom = whereFrom;
	   if(!skipCheck)
	   {
		   for(int aa = 0; aa < maxActProjects; aa++)
			   if(actProjects[aa].equals(currentProject))
				   inProj = true;
		   if(!inProj)
		   {
	   
			   // Hides any earlier warning so only one is left on screen.
			   if(disaWarning != null) disaWarning.setVisible(false);
			   // The dialog is not modal, so this method returns false right away; the user's
			   // choice arrives later through the "projMan" and "okdisaproj" action commands.
			   disaWarning = new JDialog(mainJDialog, langStrings[512], false);
			   disaWarning.setBackground(blu_scuro);
			   disaWarning.getContentPane().setBackground(blu_scuro);
			   disaWarning.setForeground(Color.black);
			   disaWarning.getContentPane().setLayout(new GridLayout(0,1));
			   JLabel nomeProj = new JLabel(langStrings[513], JLabel.CENTER);
			   nomeProj.setFont(appFont);
			   disaWarning.getContentPane().add(nomeProj);
			   JPanel butPane = new JPanel();
			   butPane.setBackground(blu_scuro);
			   JButton disaProjBut = new JButton(langStrings[514]);
			   disaProjBut.setForeground(Color.black);
			   disaProjBut.setBackground(blu_scuro);
			   disaProjBut.setActionCommand("projMan");
			   disaProjBut.addActionListener(this);
			   disaProjBut.setFont(appFont);
			   butPane.add(disaProjBut);
			   JButton okDisaBut = new JButton(langStrings[515]);
			   okDisaBut.setForeground(Color.black);
			   okDisaBut.setBackground(blu_scuro);
			   okDisaBut.setActionCommand("okdisaproj");
			   okDisaBut.addActionListener(this);
			   okDisaBut.setFont(appFont);
			   butPane.add(okDisaBut);
			   disaWarning.getContentPane().add(butPane);
			   // Centres a 500x120 box, e.g. x = 640 - 250 = 390 on a 1280-wide screen.
			   disaWarning.setBounds(screenSize.width/2 - 500/2, screenSize.height/2-120/2, 500, 120);
			   disaWarning.setVisible(true);
		   }
	   } else
		   inProj = true;
	   skipCheck = false;
	   return inProj;
   }
   
   public static final int MAX_LANG_STRINGS = 800;
   public String[] langStrings = new String[MAX_LANG_STRINGS];

   private String[] inputJLabels = new String[129];
   private String[] statusJLabels = new String[129];
   private String[] outputJLabels = new String[129];
   private String[] alarmJLabels = new String[129];

   private static int MAX_DISPOSITIVOS = 250;
   private static int MAX_ANALS = 32;
   private static int MAX_DIGIS = 128;
   private static int MAX_CMDS_PER_DISP = 75;
   private static int MAX_CMDS = 150;
   private static int MAX_CLASSES = 500;
   private static int MAX_IN_LINE = 50;
   private static int MAX_PROJECTS = 1000;
   
   public ELM elmMoving;
   public int yOffMov = 0;
   public Linea lineaMoving;
   public Testo testoMoving;
   public boolean movingLinea = false;
   public boolean movingBlock = false;
   public boolean alreadyCursor = false;
   public boolean movingTesto = false;
   
   public	GridLayout gro2 = new GridLayout(0,2);
   public	GridLayout gro3 = new GridLayout(0,3);
  
   
   public int lineRemoveWhich = -1;
   
   
   private Color blu_scuro= new Color(0x9DB5CD);
   private Color blu_chiaro= new Color(0x6593B1);
   private Color nostro_grigio = new Color(0xF0F0F0);
   
   public Comando[] allCommands = new Comando[MAX_CMDS];
   public int allCommandsNR = 0;

   public JButton but;
   
   public SVFrame mainJDialog=new SVFrame(this);
   public JDialog notesWin = new JDialog(mainJDialog,"",false);
   public int lastNotes = 0;
   public int notesHeight = 120;
   
   public int MAX_NOTES = 30;
   public String[] openNotes = new String[MAX_NOTES];
   public JDialog[] openJDialogs = new JDialog[MAX_NOTES];
   
   /**
    * Only the first slot matching source is cleared; the dialog is hidden, not disposed.
    */
   public void checkOpenNotes(String source) {
	   for(int aa=0; aa < MAX_NOTES; aa++)
	   {
		   if((openNotes[aa] != null) && (openNotes[aa].equals(source))) {
			   openJDialogs[aa].setVisible(false);
			   openJDialogs[aa] = null;
			   openNotes[aa] = null;
			   break;
		   }
	   }
   }
   
   /**
    * A device whose notes are already open is brought to front instead of getting a second window.
    */
   public void showNotes(String dispo, String notes)  {
	   int yy = 0;
	   int pari = -1;
	   for(yy = 0; yy < MAX_NOTES; yy++)
	   {
		   if(openNotes[yy] != null)
		   {
			   if(openNotes[yy].equals(dispo))
			   {
				   openJDialogs[yy].toFront();
				   return;
			   }
				
		   } else {
			   // Remembers the lowest free slot for reuse.
			   if(pari == -1) pari = yy;
		   }
	   }
	   //free space have NOT been found
	   if(pari==-1)
	   {
		   // With all MAX_NOTES slots taken, slot 0 is closed and reused whatever its age.
		   pari = 0;
		   //close first and reuse it
		   if(openJDialogs[pari] != null) openJDialogs[pari].setVisible(false);
		   openJDialogs[pari] = null;
		   openNotes[pari] = null;
	   } 
	   notesWin = new JDialog(mainJDialog,"",false);
	   openJDialogs[pari] = notesWin;
	   openNotes[pari] = dispo;
	   
	   notesWin.setTitle(langStrings[517]+" "+dispo);
	   // Windows stack down the right edge, 280 wide and 20 px in from the border.
	   notesWin.setBounds(screenSize.width-280-20, lastNotes, 280, notesHeight);
	   // Each new window moves down by 125 px; on a 768-high screen they sit at 0, 125, ... 625,
	   // and then 750 + 120 overflows, so the next one starts at 0 again.
	   lastNotes += notesHeight+5;
	   if((lastNotes + notesHeight) > screenSize.height)
		   lastNotes = 0;
	   notesWin.setBackground(blu_scuro);
	   notesWin.setForeground(Color.black);
	   notesWin.setResizable(false);
	   notesWin.getContentPane().setLayout(new GridBagLayout());
	   GridBagConstraints gbc = new GridBagConstraints();
		
	   TextArea ta = new TextArea("",10,36,TextArea.SCROLLBARS_VERTICAL_ONLY);
	   ta.setText(notes);
	   ta.setFont(appFont);
	   ta.setEditable(false);
	   gbc.gridx=0;
	   gbc.gridy=0;
	   gbc.gridwidth=1;
	   gbc.gridheight=1;
	   gbc.fill = GridBagConstraints.HORIZONTAL;
	   gbc.anchor = GridBagConstraints.CENTER;
	   gbc.weightx=1;
	   gbc.weighty=1;
	   notesWin.getContentPane().add(ta, gbc);  
	   // Registered so window events from the notes dialog reach this applet.
	   notesWin.addWindowListener(this); 
	   notesWin.setVisible(true);
   }

   public JPopupMenu opermenu=new JPopupMenu();
   public JPopupMenu opermenu_small=new JPopupMenu();
   public JPopupMenu simumenu=new JPopupMenu();
   public JPopupMenu realmenu=new JPopupMenu();
   
   	protected class Comando
		{
			String cmd;
			String rx;
			String dv;
			String desc;
			String label;
			int id;
			/**
			 * Expects "cmd|rx|dv|desc|label". An empty string throws on the first token; later
			 * missing fields stay null and only a message is printed.
			 */
			public Comando(String strcmd, int id) {
				StringTokenizer comtoken = new StringTokenizer(strcmd, "|"); 
				cmd = comtoken.nextToken();
				try{ rx =comtoken.nextToken(); } catch (Exception e) {System.err.println("Danger No RX in Command"); }
				try{ dv =comtoken.nextToken(); } catch (Exception e) {System.err.println("Danger NO DV in Command"); }
				try{ desc = comtoken.nextToken(); } catch (Exception e) {System.err.println("Danger NO Desc in Command"); }
				try{ label = comtoken.nextToken(); } catch (Exception e) {System.err.println("Danger NO JLabel in Command"); }
				this.id = id;
				}
		}
   	
   	protected static class SVFrame extends JFrame {
		public static final long serialVersionUID = 1L;
		private final SuperV owner;
	   	protected SVFrame(SuperV owner) {
	   		this.owner=owner;
	   	}
	   	
   	};
  
   	public static class DrawArea extends JPanel implements MouseListener, MouseMotionListener {
		public  Image buffer;
   		public Graphics gg;
   		public int rect_length;
   		public int rect_height;
   		public int rect_y_space;
   		public int rect_x_space;   
   		public int rect_x_space_small;
   		public int block_y_space;
   		public int butt_length;
   		public int butt_ena_length;
   		public int butt_x_space;
   		public int butt_height;
   		public int base_text_offset_x;	   // from right side
   		public int base_text_offset_y; // from rect top side
   		public int total_offset;
   		public int butt_start;
   		
   		Font scritteFont;
   		
   		final SuperV owner;
   		
   		public DrawArea(SuperV owner) {
   			this.owner=owner;
   			rect_length=150;
   			rect_height=50;
   			rect_y_space=10;
   			rect_x_space=40;   
   			rect_x_space_small=15;
   			block_y_space=40;
   			butt_length=34;
   			butt_ena_length=55;
   			butt_x_space=4;
   			butt_height=10;
   			base_text_offset_x=3;	   // from right side
   			base_text_offset_y=18; // from rect top side
   			total_offset = 0;
   			// x of the first button inside a block, leaving room for both buttons and their gaps:
   			// 150 - 38 - 59 = 53.
   			butt_start = rect_length - (butt_length+butt_x_space) - (butt_ena_length+butt_x_space);
   			
   			scritteFont = new Font("arial", Font.BOLD, 12);
   			
   		}
   		
   		@Override
		public void paint(Graphics g) {
			update(g);
		}
   	}
}
