import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.List;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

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
			   if(disaWarning != null) disaWarning.dispose();
			   // The dialog is not modal, so this method returns false right away; the user's
			   // choice arrives later through the "projMan" and "okdisaproj" action commands.
			   disaWarning = new JDialog(mainFrame, langStrings[512], false);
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

   private String[] inputLabels = new String[129];
   private String[] statusLabels = new String[129];
   private String[] outputLabels = new String[129];
   private String[] alarmLabels = new String[129];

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
   
   public SVFrame mainFrame=new SVFrame(this);
   public JDialog notesWin = new JDialog(mainFrame,"",false);
   public int lastNotes = 0;
   public int notesHeight = 120;
   
   public int MAX_NOTES = 30;
   public String[] openNotes = new String[MAX_NOTES];
   public JDialog[] openJDialogs = new JDialog[MAX_NOTES];
   
   /**
    * Only the first slot matching source is cleared; the dialog is disposed.
    */
   public void checkOpenNotes(String source) {
	   for(int aa=0; aa < MAX_NOTES; aa++)
	   {
		   if((openNotes[aa] != null) && (openNotes[aa].equals(source))) {
			   openJDialogs[aa].dispose();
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
		   if(openJDialogs[pari] != null) openJDialogs[pari].dispose();
		   openJDialogs[pari] = null;
		   openNotes[pari] = null;
	   } 
	   notesWin = new JDialog(mainFrame,"",false);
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

        /**
         * Everything is drawn into an off-screen buffer and copied to the screen in one step at
         * the end.
         */
        @Override
        public void update(Graphics pippo) {
            // set when a button is drawn pressed: the pressed flags are cleared afterwards and a repaint follows
            boolean wait = false;
            Dimension d = getSize();

            // Auto stacking restarts from the top on every paint.
            total_offset = 0;

            // The buffer is created once, at the panel size of the first paint, and reused at that
            // size afterwards.
            if (gg == null) {
                buffer = createImage(getSize().width, getSize().height);
                gg = buffer.getGraphics();
            }

            gg.setColor(Color.white);
            gg.fillRect(0, 0, d.width, d.height);

            // Hashtable keys come in no defined order. The loop below walks them backwards, and
            // that order decides how auto-placed blocks stack.
            Enumeration e = owner.ELMtable.keys();
            int nr = 0;
            // All three tables (ELM, lines, texts) share this array of MAX_CLASSES slots, so each
            // table may hold at most that many keys before indexing fails.
            int[] keys = new int[MAX_CLASSES];
            int k;
            for (nr = 0; e.hasMoreElements(); nr++) {
                String str = (String) e.nextElement();
                // Table keys must be decimal integer strings, or parseInt throws.
                keys[nr] = Integer.parseInt(str);
            }
            int coloffset = 10;
            int start_y = 100;
            for (k = nr - 1; k >= 0; k--) {
                ELM tmpelm = null;

                // The lookup rebuilds the key from the parsed number. A key such as "07" parses to
                // 7, the lookup of "7" returns null, and the next line throws.
                tmpelm = (ELM) owner.ELMtable.get("" + keys[k]);
                int rows = 0;
                int start = start_y;
                // A yOffset of 0 means the block is stacked under the previous auto-placed blocks.
                // A non-zero yOffset is an absolute y, and such a block does not push later blocks
                // down (see the end of this loop).
                if (tmpelm.yOffset == 0) {
                    start += total_offset;
                } else {
                    start = tmpelm.yOffset;
                }

                // The block needs as many rows as its taller side. The left side holds STE then
                // SDC, the right side ODC then EMM. For example, 2 STE + 1 SDC = 3 against 1 ODC +
                // 1 EMM = 2 gives 3 rows.
                if (tmpelm.usedSDCnr + tmpelm.usedSTEnr > rows) {
                    rows = tmpelm.usedSDCnr + tmpelm.usedSTEnr;
                }
                if (tmpelm.usedODCnr + tmpelm.usedEMMnr > rows) {
                    rows = tmpelm.usedODCnr + tmpelm.usedEMMnr;
                }
                tmpelm.xStart = coloffset;
                tmpelm.yStart = start;

                for (int i = 0; i < tmpelm.usedSTEnr; i++) {
                    // A missing device class is skipped, but its row slot stays empty, because y
                    // is computed from i.
                    if (owner.scheduler.devClasses[tmpelm.usedSTE[i]] == null) {
                        continue;
                    }
                    gg.setColor(owner.coloreSTE);
                    int x = coloffset;
                    // Row i sits i * (rect_height + rect_y_space) below the block top. For
                    // example, row 2 with 50/10 is 120 px down.
                    int y = start + i * (rect_height + rect_y_space);
                    gg.fillRect(x, y, rect_length, rect_height);
                    // Positions are written back on every paint, so the stored coordinates always
                    // follow the layout last drawn.
                    tmpelm.usedSTE_x[i] = x;
                    tmpelm.usedSTE_y[i] = y;
                    gg.setColor(Color.BLACK);
                    // The black bars form a 3 px drop shadow on the bottom and right edges.
                    gg.fillRect(x + 3, y + rect_height, rect_length, 3);
                    gg.fillRect(x + rect_length, y + 3, 3, rect_height);
                    //Disegno il congiungimento
                    gg.fillRect(x + rect_length, y + (rect_height / 2 - 2), rect_x_space, 4);
                    gg.setColor(Color.WHITE);
                    gg.setFont(owner.appFont);
                    gg.drawString(owner.scheduler.devClasses[tmpelm.usedSTE[i]].className, x + base_text_offset_x, y + base_text_offset_y);
                    int textyoff = y + rect_height - 6;
                    // In field emulation, devices that are not real get their type label in red.
                    // Otherwise it stays white.
                    if (owner.isEmulating == true && owner.isFieldEmulation == true) {
                        if (owner.scheduler.devClasses[tmpelm.usedSTE[i]].isReal == false) {
                            gg.setColor(Color.RED);
                        }
                    }
                    gg.drawString("STE", x + base_text_offset_x, textyoff);

                    //disegno lo stato...
                    //fillrect...
                    gg.setColor(Color.WHITE);
                    // A pressed button is filled darker and drawn without its bevel lines, so it
                    // looks sunk.
                    if (owner.scheduler.devClasses[tmpelm.usedSTE[i]].justPressedNote == true) {
                        gg.setColor(gg.getColor().darker());
                    }
                    // The Note button sits butt_ena_length to the right of the state button. Both
                    // are butt_length wide and butt_height + 4 high, with their top at textyoff -
                    // butt_height - 2.
                    gg.fillRect(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height - 2, butt_length, butt_height + 4);
                    if (owner.scheduler.devClasses[tmpelm.usedSTE[i]].currStatus) {
                        gg.setColor(Color.GREEN.darker());
                    } else {
                        gg.setColor(Color.RED);
                    }
                    if (owner.scheduler.devClasses[tmpelm.usedSTE[i]].justPressedState) {
                        gg.setColor(gg.getColor().darker());
                    }
                    gg.fillRect(x + butt_start + butt_x_space, textyoff - butt_height - 2, butt_length, butt_height + 4);
                    //line...
                    gg.setColor(Color.GRAY.darker());
                    if (owner.scheduler.devClasses[tmpelm.usedSTE[i]].justPressedNote == false) {
                        // These are the two-pixel bottom and right bevel edges, drawn only while
                        // the button is up.
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_x_space + butt_length + butt_ena_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length + butt_ena_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length + butt_ena_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_length + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length + 1 + butt_ena_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length + 1 + butt_ena_length, textyoff - butt_height + 2 + butt_height);
                    } else {
                        wait = true;
                    }
                    if (owner.scheduler.devClasses[tmpelm.usedSTE[i]].justPressedState == false) {
                        gg.drawLine(x + butt_start + butt_x_space, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_x_space + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_length, textyoff - butt_height + 2 + butt_height + 1);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length + 1, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length + 1, textyoff - butt_height + 2 + butt_height);
                    } else {
                        wait = true;
                    }
                    //text
                    gg.setColor(Color.BLUE);
                    // The text baseline follows owner.fontSize, while appFont keeps the size it
                    // was built with.
                    gg.drawString("Note", x + butt_start + butt_x_space + butt_ena_length + 3, textyoff - butt_height - 2 + owner.fontSize);
                    gg.setColor(Color.WHITE);
                    if (owner.scheduler.devClasses[tmpelm.usedSTE[i]].currStatus) {
                        gg.drawString("ENA", x + butt_start + butt_x_space + 6, textyoff - butt_height - 2 + owner.fontSize);
                    } else {
                        gg.drawString("DIS", x + butt_start + butt_x_space + 6, textyoff - butt_height - 2 + owner.fontSize);
                    }
                    // The stored button origin is x + butt_start. The buttons themselves start
                    // butt_x_space further right.
                    tmpelm.usedSTE_button_x[i] = x + butt_start;
                    tmpelm.usedSTE_button_y[i] = textyoff - butt_height - 2;
                }

                for (int i = 0; i < tmpelm.usedSDCnr; i++) {
                    SDC tmpsdc = (SDC) owner.SDCtable.get("" + tmpelm.usedSDC[i]);
                    if (tmpsdc == null) {
                        continue;
                    }

                    gg.setColor(Color.BLUE);
                    int x = coloffset;
                    // SDC rows continue below the STE rows in the same column.
                    int y = start + (i + tmpelm.usedSTEnr) * (rect_height + rect_y_space);
                    gg.fillRect(x, y, rect_length, rect_height);
                    tmpelm.usedSDC_x[i] = x;
                    tmpelm.usedSDC_y[i] = y;

                    gg.setColor(Color.BLACK);
                    gg.fillRect(x + 3, y + rect_height, rect_length, 3);
                    gg.fillRect(x + rect_length, y + 3, 3, rect_height);

                    //Disegno il congiungimento
                    gg.fillRect(x + rect_length, y + (rect_height / 2 - 2), rect_x_space, 4);
                    gg.setColor(Color.WHITE);
                    gg.setFont(owner.appFont);
                    gg.drawString(tmpsdc.name, x + base_text_offset_x, y + base_text_offset_y);
                    int textyoff = y + rect_height - 6;
                    if (owner.isEmulating == true && owner.isFieldEmulation == true) {
                        if (tmpsdc.isReal == false) {
                            gg.setColor(Color.RED);
                        }
                    }
                    gg.drawString("SDC", x + base_text_offset_x, textyoff);

                    //disegno lo stato...
                    //fillrect...
                    gg.setColor(Color.WHITE);
                    if (tmpsdc.justPressedNote == true) {
                        gg.setColor(gg.getColor().darker());
                    }
                    gg.fillRect(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height - 2, butt_length, butt_height + 4);
                    // status: 0 disabled, 1 delay, 2 duration, 3 enabled
                    if (tmpsdc.currStatus == 3) {
                        gg.setColor(Color.GREEN.darker());
                    } else if (tmpsdc.currStatus == 0) {
                        gg.setColor(Color.RED);
                    } else {
                        gg.setColor(Color.YELLOW.darker());
                    }
                    if (tmpsdc.justPressedState) {
                        gg.setColor(gg.getColor().darker());
                    }
                    gg.fillRect(x + butt_start + butt_x_space, textyoff - butt_height - 2, butt_length, butt_height + 4);
                    //line...
                    gg.setColor(Color.GRAY.darker());
                    if (tmpsdc.justPressedNote == false) {
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_length + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1);
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height + 2 + butt_height);
                    } else {
                        wait = true;
                    }
                    if (tmpsdc.justPressedState == false) {
                        gg.drawLine(x + butt_start + butt_x_space, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_x_space + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_length, textyoff - butt_height + 2 + butt_height + 1);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length + 1, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length + 1, textyoff - butt_height + 2 + butt_height);
                    } else {
                        wait = true;
                    }
                    //text
                    gg.setColor(Color.BLUE);
                    gg.drawString("Note", x + butt_start + butt_x_space + butt_ena_length + 3, textyoff - butt_height - 2 + owner.fontSize);
                    gg.setColor(Color.WHITE);
                    if (tmpsdc.currStatus == 3) {
                        gg.drawString("ENA", x + butt_start + butt_x_space + 6, textyoff - butt_height - 2 + owner.fontSize);
                    } else if (tmpsdc.currStatus == 0) {
                        gg.drawString("DIS", x + butt_start + butt_x_space + 6, textyoff - butt_height - 2 + owner.fontSize);
                    } else if (tmpsdc.currStatus == 1) {
                        gg.drawString("DLY", x + butt_start + butt_x_space + 6, textyoff - butt_height - 2 + owner.fontSize);
                    } else if (tmpsdc.currStatus == 2) {
                        gg.drawString("DUR", x + butt_start + butt_x_space + 6, textyoff - butt_height - 2 + owner.fontSize);
                    }
                    tmpelm.usedSDC_button_x[i] = x + butt_start;
                    tmpelm.usedSDC_button_y[i] = textyoff - butt_height - 2;
                }

                //disegno dell'elemento.
                if (tmpelm.status == 1) {
                    if (tmpelm.currStatus) {
                        gg.setColor(Color.RED);
                    } else {
                        gg.setColor(Color.GREEN.darker());
                    }
                } else {
                    gg.setColor(Color.GRAY);
                }
                // The ELM column starts where the left-side connectors end.
                int x = coloffset + rect_length + rect_x_space;
                int y = start;
                tmpelm.usedELM_x = x;
                tmpelm.usedELM_y = y;

                // The ELM box spans all rows minus the trailing gap. With rect_height 50,
                // rect_y_space 10 and 3 rows the height is 180 - 10 = 170. With 0 rows the height
                // is negative and nothing is filled.
                gg.fillRect(x, y, rect_length, (rect_height + rect_y_space) * rows - rect_y_space);
                tmpelm.yEnd = y + (rect_height + rect_y_space) * rows - rect_y_space;
                gg.setColor(Color.BLACK);
                gg.setFont(owner.appFontSmall);
                // AND/OR/DIS labels appear only when the ELM has more than one input. Type 1 is
                // OR, 2 is DIS, and anything else is AND. They are drawn 25 px left of the ELM,
                // just above each connector.
                if (tmpelm.usedSTEnr + tmpelm.usedSDCnr > 1)
                {
                    for (int z = 0; z < tmpelm.usedSTEnr; z++) {
                        String textandorsdc = "AND";
                        if (tmpelm.usedSTEtype[z] == 1) {
                            textandorsdc = "OR";
                        } else if (tmpelm.usedSTEtype[z] == 2) {
                            textandorsdc = "DIS";
                        }
                        gg.drawString(textandorsdc, x - 25, y + z * (rect_height + rect_y_space) + (rect_height / 2 - 2) - 2);
                    }
                    for (int z = 0; z < tmpelm.usedSDCnr; z++) {
                        String textandorsdc = "AND";
                        if (tmpelm.usedSDCtype[z] == 1) {
                            textandorsdc = "OR";
                        } else if (tmpelm.usedSDCtype[z] == 2) {
                            textandorsdc = "DIS";
                        }
                        gg.drawString(textandorsdc, x - 25, y + (z + tmpelm.usedSTEnr) * (rect_height + rect_y_space) + (rect_height / 2 - 2) - 2);
                    }
                }
                gg.setFont(owner.appFont);
                gg.fillRect(x + 3, y + (rect_height + rect_y_space) * rows - rect_y_space, rect_length, 3);
                gg.fillRect(x + rect_length, y + 3, 3, (rect_height + rect_y_space) * rows - rect_y_space);
                gg.setColor(Color.WHITE);
                gg.drawString(tmpelm.name, x + base_text_offset_x, y + base_text_offset_y);

                // Text and buttons of the ELM sit at the bottom of its box, however many rows it
                // spans.
                int textyoff = y + (rect_height + rect_y_space) * rows - rect_y_space - 6;
                if (tmpelm.status == 1) {
                    gg.drawString("ELM ON", x + base_text_offset_x, textyoff);
                } else {
                    gg.drawString("ELM OFF", x + base_text_offset_x, textyoff);
                }
                if (tmpelm.justPressedEnable) {

                    gg.setColor(Color.WHITE.darker());
                } else {
                    gg.setColor(Color.WHITE);
                }
                // The On/Off button starts 10 px inside butt_start and ends at butt_start +
                // butt_ena_length, where its bevel is drawn.
                gg.fillRect(x + butt_start + 10, textyoff - butt_height - 2, butt_ena_length - 10, butt_height + 4);
                if (tmpelm.justPressedNote) {
                    gg.setColor(Color.WHITE.darker());
                } else {
                    gg.setColor(Color.WHITE);
                }
                gg.fillRect(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height - 2, butt_length, butt_height + 4);

                gg.setColor(Color.BLUE);
                gg.drawString("On/Off", x + butt_start + 14, textyoff - butt_height - 2 + owner.fontSize);
                gg.drawString("Note", x + butt_start + butt_x_space + butt_ena_length + 3, textyoff - butt_height - 2 + owner.fontSize);

                gg.setColor(Color.GRAY.darker());
                if (tmpelm.justPressedEnable == false) {
                    gg.drawLine(x + butt_start + 10, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_ena_length, textyoff - butt_height + 2 + butt_height);
                    gg.drawLine(x + butt_start + butt_ena_length, textyoff - butt_height - 2, x + butt_start + butt_ena_length, textyoff - butt_height + 2 + butt_height);
                    gg.drawLine(x + butt_start + 10, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1);
                    gg.drawLine(x + butt_start + butt_ena_length + 1, textyoff - butt_height - 2, x + butt_start + butt_ena_length + 1, textyoff - butt_height + 2 + butt_height);
                } else {
                    wait = true;
                }
                if (tmpelm.justPressedNote == false) {

                    gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_x_space + butt_length + butt_ena_length, textyoff - butt_height + 2 + butt_height);
                    gg.drawLine(x + butt_start + butt_x_space + butt_length + butt_ena_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length + butt_ena_length, textyoff - butt_height + 2 + butt_height);
                    gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_length + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1);
                    gg.drawLine(x + butt_start + butt_x_space + butt_length + 1 + butt_ena_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length + 1 + butt_ena_length, textyoff - butt_height + 2 + butt_height);
                } else {
                    wait = true;
                }
                tmpelm.usedELM_button_x = x + butt_start;
                tmpelm.usedELM_button_y = textyoff - butt_height - 2;
                // This equals coloffset + 3 * rect_length + 2 * rect_x_space. For example, with
                // coloffset 10, rect_length 150 and rect_x_space 40 it is 540.
                tmpelm.xEnd = coloffset + (rect_length + rect_x_space) * 2 + rect_length;
                for (int i = 0; i < tmpelm.usedODCnr; i++) {
                    ODC tmpodc = (ODC) owner.ODCtable.get("" + tmpelm.usedODC[i]);
                    if (tmpodc == null) {
                        continue;
                    }
                    gg.setColor(Color.WHITE.darker());
                    // The ODC column is separated from the ELM by rect_x_space_small, so its
                    // connector is the short one.
                    x = coloffset + rect_length * 2 + rect_x_space + rect_x_space_small;
                    y = start + i * (rect_height + rect_y_space);
                    gg.fillRect(x, y, rect_length, rect_height);
                    tmpelm.usedODC_x[i] = x;
                    tmpelm.usedODC_y[i] = y;
                    // The error area starts at the ODC box and spans it and its ODS box.
                    tmpelm.usedODC_err_x[i] = x;

                    gg.setColor(Color.BLACK);
                    gg.fillRect(x + 3, y + rect_height, rect_length, 3);
                    gg.fillRect(x + rect_length, y + 3, 3, rect_height);
                    //disegno piccolo congiungimento
                    gg.fillRect(x - rect_x_space_small, y + (rect_height / 2 - 2), rect_x_space_small, 4);

                    gg.setColor(Color.BLUE);
                    gg.setFont(owner.appFont);
                    gg.drawString(tmpodc.name, x + base_text_offset_x, y + base_text_offset_y);

                    textyoff = y + rect_height - 6;
                    gg.drawString("ODC", x + base_text_offset_x, textyoff);

                    gg.setColor(Color.WHITE);
                    if (tmpodc.justPressedNote == true) {
                        gg.setColor(Color.WHITE.darker());
                    }
                    gg.fillRect(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height - 2, butt_length, butt_height + 4);
                    //text
                    if (tmpodc.currStatusCMD == 1) {
                        gg.setColor(Color.WHITE);
                        gg.fillRect(x + butt_start + butt_x_space, textyoff - butt_height - 2, butt_length, butt_height + 4);
                        gg.setColor(Color.GREEN.darker().darker());
                        if (tmpodc.lampSent == true) {
                            gg.drawString("SENT", x + butt_start + butt_x_space + 4, textyoff - butt_height - 2 + owner.fontSize);
                        }
                    }
                    //line...
                    gg.setColor(Color.GRAY.darker());

                    if (tmpodc.justPressedNote == false) {

                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height + 1);
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height + 2 + butt_height);
                    } else {
                        wait = true;
                    }

                    gg.setColor(Color.BLUE);
                    gg.drawString("Note", x + butt_start + butt_x_space + butt_ena_length + 3, textyoff - butt_height - 2 + owner.fontSize);
                    gg.setColor(Color.WHITE);

                    tmpelm.usedODC_button_x[i] = x + butt_start;
                    tmpelm.usedODC_button_y[i] = textyoff - butt_height - 2;

                    // The ODS box is left out only in emulation without field emulation.
                    if (owner.isEmulating == false || owner.isFieldEmulation == true) {
                        gg.setColor(Color.YELLOW);
                        x = coloffset + rect_length * 3 + rect_x_space + rect_x_space_small * 2;
                        y = start + i * (rect_height + rect_y_space);
                        gg.fillRect(x, y, rect_length, rect_height);
                        // The ODS shares its ODC's row, so its y equals usedODC_y[i].
                        tmpelm.usedODS_x[i] = x;

                        gg.setColor(Color.BLACK);
                        gg.fillRect(x + 3, y + rect_height, rect_length, 3);
                        gg.fillRect(x + rect_length, y + 3, 3, rect_height);
                        //disegno piccolo congiungimento
                        gg.fillRect(x - rect_x_space_small, y + (rect_height / 2 - 2), rect_x_space_small, 4);

                        gg.setColor(Color.BLUE);
                        gg.setFont(owner.appFont);
                        // mon_type 3 always shows odsname. Otherwise the name depends on the known
                        // status: odsname when active, odsname_2 when not.
                        if (tmpodc.mon_type == 3) {
                            gg.drawString(tmpodc.odsname, x + base_text_offset_x, y + base_text_offset_y);
                        } else if (tmpodc.currStatus_known == true) {
                            if (tmpodc.currStatus) {
                                gg.drawString(tmpodc.odsname, x + base_text_offset_x, y + base_text_offset_y);
                            } else {
                                gg.drawString(tmpodc.odsname_2, x + base_text_offset_x, y + base_text_offset_y);
                            }
                        } else {
                            gg.drawString("State Unknown", x + base_text_offset_x, y + base_text_offset_y);
                        }

                        textyoff = y + rect_height - 6;
                        gg.drawString("ODS", x + base_text_offset_x, textyoff);
                        gg.setColor(Color.WHITE);
                        if (tmpodc.justPressedNote == true) {
                            gg.setColor(Color.WHITE.darker());
                        }
                        gg.fillRect(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height - 2, butt_length, butt_height + 4);
                        //reset...
                        if (owner.isEmulating == true && owner.isFieldEmulation == false) {
                            gg.setColor(Color.WHITE);
                            if (tmpodc.justPressedReset == true) {
                                gg.setColor(Color.WHITE.darker());
                            }
                            gg.fillRect(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height - 2 - 2 * butt_height, butt_length, butt_height + 4);
                        }
                        gg.setColor(Color.WHITE);
                        // The ODS state area is 12 px wider than the other buttons, and its bevel
                        // is always drawn, since it has no pressed look.
                        gg.fillRect(x + butt_start + butt_x_space, textyoff - butt_height - 2, butt_length + 12, butt_height + 4);

                        gg.setColor(Color.GRAY.darker());
                        if (tmpodc.justPressedNote == false) {
                            gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height);
                            gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height);
                            gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height + 1);
                            gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height + 2 + butt_height);
                        } else {
                            wait = true;
                        }
                        gg.drawLine(x + butt_start + butt_x_space, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_x_space + butt_length + 12, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length + 12, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length + 12, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_length + 12, textyoff - butt_height + 2 + butt_height + 1);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length + 1 + 12, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length + 1 + 12, textyoff - butt_height + 2 + butt_height);

                        if (owner.isEmulating == true && owner.isFieldEmulation == false) {
                            if (tmpodc.justPressedReset == false) {
                                gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height - 2 * butt_height, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height - 2 * butt_height);
                                gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height - 2 - 2 * butt_height, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height - 2 * butt_height);
                                gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1 - 2 * butt_height, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height + 1 - 2 * butt_height);
                                gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height - 2 - 2 * butt_height, x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height + 2 + butt_height - 2 * butt_height);
                            } else {
                                wait = true;
                            }
                        }

                        //text
                        gg.setColor(Color.BLUE);
                        gg.drawString("Note", x + butt_start + butt_x_space + butt_ena_length + 3, textyoff - butt_height - 2 + owner.fontSize);

                        if (owner.isEmulating == true && owner.isFieldEmulation == false) {
                            gg.drawString("Reset", x + butt_start + butt_x_space + butt_ena_length + 3, textyoff - butt_height - 2 + owner.fontSize - 2 * butt_height);
                        }
                        gg.setColor(Color.WHITE);

                        // For mon_type 3 the ODS shows one setpoint value shared by the ODC's
                        // devices. The first monitor with mon_analtype_issp set gives the setpoint
                        // index, and -2 means none was found. The first device holding a non-null
                        // value sets the text. A later device with a different or null value turns
                        // it into "NEQ", which then stays. For example, devices reporting "5" and
                        // "5" show 5, "5" and "7" show NEQ, and no value at all shows ???.
                        String valonoff = "";
                        if (tmpodc.mon_type == 3) {
                            int choosenone = -2;
                            for (int y2 = 0; choosenone == -2 && y2 < tmpodc.monnr; y2++) {
                                if (tmpodc.mon_analtype_issp[y2] == true) {
                                    choosenone = tmpodc.mon_idx[y2];
                                }
                            }
                            // Setpoint values are shown only at runtime or while emulating.
                            // Otherwise the box always reads ???.
                            if (owner.isRuntime == false && owner.isEmulating == false) {
                                choosenone = -2;
                            }
                            // A monitor whose mon_idx is itself -2 is treated the same as having
                            // no monitor. Every entry of tmpodc.devices must index a non-null
                            // devData slot.
                            if (choosenone != -2) {
                                //cerco...
                                for (int y2 = 0; y2 < tmpodc.devnr; y2++) {
                                    // The empty check sits outside the y3 loop. So if the first
                                    // device holds several matching entries, its last non-null one
                                    // wins. A first device with only null values leaves the text
                                    // empty, and the next device gets to set it.
                                    if (valonoff.equals("")) {
                                        for (int y3 = 0; y3 < owner.devData[tmpodc.devices[y2]].spNR; y3++) {
                                            if (owner.devData[tmpodc.devices[y2]].sp_idx[y3] == choosenone) {
                                                if (owner.devData[tmpodc.devices[y2]].sp_lastVal[y3] != null) {
                                                    valonoff = owner.devData[tmpodc.devices[y2]].sp_lastVal[y3];
                                                }
                                            }
                                        }
                                    } else if (valonoff.equals("NEQ")){
                                        /*nonfare niente*/
                                    } else {
                                        for (int y3 = 0; y3 < owner.devData[tmpodc.devices[y2]].spNR; y3++) {
                                            if (owner.devData[tmpodc.devices[y2]].sp_idx[y3] == choosenone) {
                                                if (owner.devData[tmpodc.devices[y2]].sp_lastVal[y3] == null) {
                                                    valonoff = "NEQ";
                                                } else if (owner.devData[tmpodc.devices[y2]].sp_lastVal[y3].equals(valonoff) == false) {
                                                    valonoff = "NEQ";
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // An empty result for mon_type 3 becomes ???. For other types valonoff
                            // stays empty and no value is drawn below.
                            if (valonoff.equals("")) {
                                valonoff="???";
                            }
                        }else if (tmpodc.currStatus_known == true) {
                            gg.setColor(Color.BLACK);
                            if (tmpodc.currStatus) {
                                gg.drawString("Act", x + butt_start + butt_x_space + 3+6, textyoff - butt_height - 2 + owner.fontSize);
                            } else {
                                gg.drawString("NotAct", x + butt_start + butt_x_space + 3, textyoff - butt_height - 2 + owner.fontSize);
                            }
                        } else {
                            gg.setColor(Color.BLUE);
                            gg.drawString(" ???", x + butt_start + butt_x_space + 6+6, textyoff - butt_height - 2 + owner.fontSize);
                        }

                        tmpelm.usedODS_button_x[i] = x + butt_start;
                        tmpelm.usedODS_button_y[i] = textyoff - butt_height - 2;

                        // The value is drawn after the button origin is stored, over the white
                        // state area filled earlier.
                        if (valonoff.equals("")==false){
                             gg.setColor(Color.BLUE);    
                             if (valonoff.equals("???")){
                                  gg.drawString(" ???", x + butt_start + butt_x_space + 6+6, textyoff - butt_height - 2 + owner.fontSize);
                            }else{
                                gg.drawString(valonoff, x + butt_start + butt_x_space+3, textyoff - butt_height - 2 + owner.fontSize);
                            }
                        }                            
                    }
                }


                //EMM

                for (int i = 0; i < tmpelm.usedEMMnr; i++) {
                    // EMM rows continue below the ODC rows in the same column and get no ODS box.
                    EMM tmpemm = (EMM) owner.EMMtable.get("" + tmpelm.usedEMM[i]);
                    if (tmpemm == null) {
                        continue;
                    }
                    gg.setColor(Color.ORANGE);
                    x = coloffset + rect_length * 2 + rect_x_space + rect_x_space_small;
                    y = start + (i + tmpelm.usedODCnr) * (rect_height + rect_y_space);
                    gg.fillRect(x, y, rect_length, rect_height);
                    tmpelm.usedEMM_x[i] = x;
                    tmpelm.usedEMM_y[i] = y;

                    gg.setColor(Color.BLACK);
                    gg.fillRect(x + 3, y + rect_height, rect_length, 3);
                    gg.fillRect(x + rect_length, y + 3, 3, rect_height);
                    //disegno piccolo congiungimento
                    gg.fillRect(x - rect_x_space_small, y + (rect_height / 2 - 2), rect_x_space_small, 4);

                    gg.setColor(Color.BLUE);
                    gg.setFont(owner.appFont);
                    gg.drawString(tmpemm.name, x + base_text_offset_x, y + base_text_offset_y);

                    textyoff = y + rect_height - 6;
                    gg.drawString("EMM", x + base_text_offset_x, textyoff);
                    gg.setColor(Color.WHITE);
                    if (tmpemm.justPressedNote == true) {
                        gg.setColor(Color.WHITE.darker());
                    }
                    gg.fillRect(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height - 2, butt_length, butt_height + 4);

                    //text

                    if (tmpemm.currStatusCMD == 1) {
                        gg.setColor(Color.WHITE);
                        gg.fillRect(x + butt_start + butt_x_space, textyoff - butt_height - 2, butt_length, butt_height + 4);
                        gg.setColor(Color.GREEN.darker().darker());
                        if (tmpemm.lampSent == true) {
                            gg.drawString("SENT", x + butt_start + butt_x_space + 4, textyoff - butt_height - 2 + owner.fontSize);
                        }
                    }
                    //line...
                    gg.setColor(Color.GRAY.darker());
                    if (tmpemm.justPressedNote == false) {
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height + 1);
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height + 2 + butt_height);
                    } else {
                        wait = true;
                    }
                    //text
                    gg.setColor(Color.BLUE);
                    gg.drawString("Note", x + butt_start + butt_x_space + butt_ena_length + 3, textyoff - butt_height - 2 + owner.fontSize);
                    gg.setColor(Color.WHITE);
                    tmpelm.usedEMM_button_x[i] = x + butt_start;
                    tmpelm.usedEMM_button_y[i] = textyoff - butt_height - 2;
                }

                // With the numbers above and block_y_space 40, the next auto block starts 210 px
                // lower.
                if (tmpelm.yOffset == 0) {
                    total_offset += (rect_height + rect_y_space) * rows - rect_y_space + block_y_space;
                }
            }
            //disegna linee.
            e = owner.Lineatable.keys();
            nr = 0;
            start_y += total_offset;
            while (e.hasMoreElements()) {
                String str = (String) e.nextElement();
                keys[nr++] = Integer.parseInt(str);
            }
            for (k = nr - 1; k >= 0; k--) {
                Linea tmplinea = (Linea) owner.Lineatable.get("" + keys[k]);
                // An unplaced line gets the next free y, 50 px apart, and that y is written back.
                // It then stays put even if blocks added later grow past it.
                if (tmplinea.yOffset == 0) {
                    tmplinea.yOffset = start_y;
                    start_y += 50;
                }
                gg.setColor(Color.darkGray);
                // The width spans all four columns, from coloffset to the right edge of the ODS
                // column.
                gg.fillRect(coloffset, tmplinea.yOffset, 4 * rect_length + rect_x_space + 2 * rect_x_space_small, tmplinea.thickness);
            }

            //disegna text
            e = owner.Testotable.keys();
            nr = 0;
            while (e.hasMoreElements()) {
                String str = (String) e.nextElement();
                keys[nr++] = Integer.parseInt(str);
            }

            for (k = nr - 1; k >= 0; k--) {
                Testo tmptesto = (Testo) owner.Testotable.get("" + keys[k]);
                gg.setColor(Color.blue);
                // Every text is drawn in blue with scritteFont. Its x and y are absolute panel
                // coordinates.
                gg.setFont(scritteFont);
                gg.drawString(tmptesto.text, tmptesto.xOffset, tmptesto.yOffset);
            }

            // This is the only draw to the screen for this paint.
            pippo.drawImage(buffer, 0, 0, this);
            // A pressed button has been drawn sunk for this frame only. Every pressed flag is now
            // cleared, in all tables and not just the drawn objects, so that the delayed repaint
            // draws them raised again. For that reason the clearing must stay before the thread
            // starts.
            if (wait == true) {
                Enumeration eS = owner.SDCtable.keys();
                while (eS.hasMoreElements()) {
                    String ss = (String) eS.nextElement();
                    SDC sdctmp = (SDC) owner.SDCtable.get(ss);
                    sdctmp.justPressedState = false;
                    sdctmp.justPressedNote = false;
                }
                // Only the first classesnr device slots are reset. Null slots are skipped.
                for (k = 0; k < owner.scheduler.classesnr; k++) {
                    if (owner.scheduler.devClasses[k] == null) {
                        continue;
                    }
                    owner.scheduler.devClasses[k].justPressedState = false;
                    owner.scheduler.devClasses[k].justPressedNote = false;
                }

                eS = owner.ELMtable.keys();
                while (eS.hasMoreElements()) {
                    String stri = (String) eS.nextElement();
                    ELM elmt = (ELM) owner.ELMtable.get(stri);
                    elmt.justPressedEnable = false;
                    elmt.justPressedNote = false;
                }
                eS = owner.ODCtable.keys();
                while (eS.hasMoreElements()) {
                    String stri = (String) eS.nextElement();
                    ODC odct = (ODC) owner.ODCtable.get(stri);
                    odct.justPressedNote = false;
                    odct.justPressedReset = false;
                }
                eS = owner.EMMtable.keys();
                while (eS.hasMoreElements()) {
                    String stri = (String) eS.nextElement();
                    EMM emmt = (EMM) owner.EMMtable.get(stri);
                    emmt.justPressedNote = false;
                }
                // A new RepaintThread is started for each frame that showed a press. After
                // about 150 ms it asks the main window for one repaint, and that repaint starts no
                // further thread unless another press arrives.
                Thread t1 = new RepaintThread(this); //crea un nuovo thread.
                t1.start();
            }
        }
		
		/**
		 * Hit tests run in a fixed order and the first match returns. The order is lines, texts,
		 * then for each ELM: SDC, STE, enable button, notes button, ELM body, ODC, EMM. Reordering
		 * changes which target wins where regions overlap. editType codes: 0 SDC, 1 STE, 2 ELM, 3
		 * ODC, 4 text, 5 EMM.
		 */
		public void mouseClicked(MouseEvent evt){
			int x = evt.getX();
			int y = evt.getY();

			SDC tmp_sdc;
			// Click time in milliseconds. It is compared with each button's last press time so
			// that repeated clicks within pressInterval are ignored.
			long clickTime = new GregorianCalendar().getTime().getTime();


			// Lines and texts can only be edited outside emulation, read-only and runtime modes.
			if(owner.isEmulating || owner.isReadOnly || owner.isRuntime){
			} else {
				Enumeration<String> linesIndexes = owner.Lineatable.keys();
				if (( evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
					while(linesIndexes.hasMoreElements()){
						// Keys are decimal index strings, so parseInt below throws
						// NumberFormatException on any other key.
						String line_indexStr = linesIndexes.nextElement();
						Linea line_property = (Linea)owner.Lineatable.get(line_indexStr);

						// A line spans the three-column width starting at x 100. For example,
						// rect_length 80 and rect_x_space 20 give x 100..380.
						if((x >= 100) && (x <= 100 + 3*rect_length + 2*rect_x_space) && (y >= line_property.yOffset -2) && (y <= line_property.yOffset + line_property.thickness +2)){
							owner.lineRemoveWhich = Integer.parseInt(line_indexStr);
							owner.opermenu_small.show(this,evt.getX(),evt.getY());
							return;
						}
					}				
				}
			}			
			if(owner.isEmulating || owner.isReadOnly || owner.isRuntime){
			} else {
				Enumeration<String> testiIndexes = owner.Testotable.keys();
				if (( evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
					while(testiIndexes.hasMoreElements()){
						String testo_indexStr = testiIndexes.nextElement();
						Testo testo_property = (Testo)owner.Testotable.get(testo_indexStr);

						// Text width is estimated at 8 pixels per character, and the height runs
						// from 14 pixels above the baseline to 2 below it. For example, "Pump" at
						// xOffset 50 is hit for x 50..82.
						if((x >= testo_property.xOffset) && (x <= testo_property.xOffset + testo_property.text.length()*8 ) && (y >= testo_property.yOffset -12 -2) && (y <= testo_property.yOffset +2)){
							owner.editType = 4;
							owner.editCurrTestoindex = Integer.parseInt(testo_indexStr);
							owner.editCurrTesto = testo_property;
							owner.opermenu.show(this,evt.getX(),evt.getY());
							return;
						}
					}
				}
			}			


			Enumeration<String> ELMsUsed = owner.ELMtable.keys();
			while(ELMsUsed.hasMoreElements()){
				String el_indexStr = ELMsUsed.nextElement();
				ELM tmp_elm = (ELM)owner.ELMtable.get(el_indexStr);	
				// Reset for every ELM, so a click that matches nothing leaves editType at -1.
				owner.editType = -1;

				for ( int k = 0; k < tmp_elm.usedSDCnr; k++){
					// The notes button sits to the right of the state button: it starts
					// butt_ena_length + butt_x_space past button_x and is butt_length wide. Every
					// button gets 6 extra pixels of height. The notes button responds in all
					// modes.
					if((x > tmp_elm.usedSDC_button_x[k] + butt_ena_length + butt_x_space) && (x < (tmp_elm.usedSDC_button_x[k] + butt_ena_length + butt_x_space + butt_length)) && (y > tmp_elm.usedSDC_button_y[k]) && (y < tmp_elm.usedSDC_button_y[k] + butt_height +6)){
						tmp_sdc = (SDC)owner.SDCtable.get(""+tmp_elm.usedSDC[k]);
						tmp_sdc.justPressedNote = true;
						owner.mainFrame.repaint();
						owner.showNotes(tmp_sdc.name, tmp_sdc.notes);
						return;
					}

					if(owner.isEmulating && (tmp_elm.status != 0)){
						// The state button occupies the first butt_length pixels from button_x. It
						// only toggles while emulating with the ELM enabled.
						if(	(x > tmp_elm.usedSDC_button_x[k]) && (x < (tmp_elm.usedSDC_button_x[k] + butt_length)) && (y > tmp_elm.usedSDC_button_y[k]) && (y < tmp_elm.usedSDC_button_y[k] + butt_height +6) &&	(clickTime - tmp_elm.usedSDC_lastPressedTime[k] > owner.pressInterval)){
							tmp_sdc = (SDC)owner.SDCtable.get(""+tmp_elm.usedSDC[k]);
							// In field emulation, devices marked isReal cannot be toggled from
							// here; the click is swallowed.
							if(owner.isFieldEmulation && tmp_sdc.isReal){
								return;
							}  
							tmp_elm.usedSDC_lastPressedTime[k] = clickTime;
							// Toggling maps 0 to 3, and any other status back to 0.
							if(tmp_sdc.currStatus == 0){
								tmp_sdc.currStatus = 3; 
							} else { 
								tmp_sdc.currStatus = 0;
							}
							tmp_sdc.justPressedState = true;
							owner.sendChanged = true;      				
							owner.mainFrame.repaint();
							return;
						}
					}

					if(owner.isEmulating || owner.isReadOnly || owner.isRuntime){
					} else {
						if(	(( evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) && (x > tmp_elm.usedSDC_x[k]) && (x < (tmp_elm.usedSDC_x[k] + rect_length)) && (y > tmp_elm.usedSDC_y[k]) && (y < (tmp_elm.usedSDC_y[k] + rect_height))){
							owner.editType = 0; 
							owner.editCurrSDCindex = tmp_elm.usedSDC[k];
							owner.editCurrSDC = (SDC)owner.SDCtable.get(""+owner.editCurrSDCindex);
							owner.opermenu.show(this,evt.getX(),evt.getY());
							return;
						}
					}
					// In field emulation, the menu shown depends on the device's isReal flag.
					if(owner.isEmulating && owner.isFieldEmulation && !owner.isRuntime){
						if(	(( evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) && (x > tmp_elm.usedSDC_x[k]) && (x < (tmp_elm.usedSDC_x[k] + rect_length)) && 
							(y > tmp_elm.usedSDC_y[k]) && (y < (tmp_elm.usedSDC_y[k] + rect_height))){								
							owner.editType = 0; 
							owner.editCurrSDCindex = tmp_elm.usedSDC[k];
							owner.editCurrSDC = (SDC)owner.SDCtable.get(""+owner.editCurrSDCindex);
							if(owner.editCurrSDC.isReal == true){
								owner.simumenu.show(this,evt.getX(),evt.getY());
							} else {
								owner.realmenu.show(this,evt.getX(),evt.getY());
							}
							return;
						}
					}
				}

				for ( int k = 0; k < tmp_elm.usedSTEnr; k++){
					if((x > tmp_elm.usedSTE_button_x[k] + butt_ena_length + butt_x_space) && (x < (tmp_elm.usedSTE_button_x[k] + butt_ena_length + butt_x_space + butt_length)) && (y > tmp_elm.usedSTE_button_y[k]) && (y < tmp_elm.usedSTE_button_y[k] + butt_height +6)){
						String associatedSchedulazActivations = owner.langStrings[727]+"\n\n";  
						// The bound is inclusive, so giornate must have at least giornateNr + 1
						// slots. Null days are skipped.
						for ( int i = 0; i <= owner.scheduler.giornateNr; i++){
							if(owner.scheduler.giornate[i] != null){
								associatedSchedulazActivations = associatedSchedulazActivations +   "Day Name:  "+owner.scheduler.giornate[i].desc +"\n";
								for ( int j = 0; j < owner.scheduler.giornate[i].myEventsNr; j++){

									if(owner.scheduler.giornate[i].myEvents[j] == null){
										continue;
									} else if(owner.scheduler.giornate[i].myEvents[j].whichClass != tmp_elm.usedSTE[k]){
										continue;
									}
									String ev_start_hour = "";
									// Hours and minutes are zero-padded to two digits. For
									// example, 7 and 5 give "07:05".
									if(owner.scheduler.giornate[i].myEvents[j].hourStart < 10){
										ev_start_hour = ev_start_hour +0;
									}
									ev_start_hour = ev_start_hour + owner.scheduler.giornate[i].myEvents[j].hourStart + ":";
									if(owner.scheduler.giornate[i].myEvents[j].minStart < 10){
										ev_start_hour = ev_start_hour +0;
									}
									ev_start_hour = ev_start_hour + owner.scheduler.giornate[i].myEvents[j].minStart;
									// an end hour of 36 marks a punctual event without de-activation
									if(	owner.scheduler.giornate[i].myEvents[j].hourEnd != 36){
										associatedSchedulazActivations = associatedSchedulazActivations +   "Activation Time:  "    + ev_start_hour +"\n";
										String ev_stop_hour = "";
										if(owner.scheduler.giornate[i].myEvents[j].hourEnd < 10){
											ev_stop_hour = ev_stop_hour +0;
										}
										ev_stop_hour = ev_stop_hour + owner.scheduler.giornate[i].myEvents[j].hourEnd + ":";
										if(owner.scheduler.giornate[i].myEvents[j].minEnd < 10){
											ev_stop_hour = ev_stop_hour +0;
										}
										ev_stop_hour = ev_stop_hour + owner.scheduler.giornate[i].myEvents[j].minEnd;
										associatedSchedulazActivations = associatedSchedulazActivations +   "De-Activation Time:  " + ev_stop_hour +"\n";
									} else {
										associatedSchedulazActivations = associatedSchedulazActivations + "Punctual Event Time:  " + ev_start_hour +"\n";
										ev_start_hour = "";
									}
								}
								associatedSchedulazActivations = associatedSchedulazActivations +"\n";
							}
						}			
						owner.scheduler.devClasses[tmp_elm.usedSTE[k]].justPressedNote = true;
						owner.showNotes(owner.scheduler.devClasses[tmp_elm.usedSTE[k]].className, associatedSchedulazActivations);		
						owner.mainFrame.repaint();
						return;
					}
					if(owner.isEmulating && (tmp_elm.status != 0)){

						if(	(x > tmp_elm.usedSTE_button_x[k]) && (x < (tmp_elm.usedSTE_button_x[k] + butt_length)) && (y > tmp_elm.usedSTE_button_y[k]) && (y < tmp_elm.usedSTE_button_y[k] + butt_height +6) &&	(clickTime - tmp_elm.usedSTE_lastPressedTime[k] > owner.pressInterval)){

							if(owner.isFieldEmulation && owner.scheduler.devClasses[tmp_elm.usedSTE[k]].isReal){
								return;
							} 
							// A field-emulated toggle also sets the class countdown to 6.
							if(owner.isFieldEmulation){ 
								owner.scheduler.devClasses[tmp_elm.usedSTE[k]].countdown = 6;
							}			
							tmp_elm.usedSTE_lastPressedTime[k] = clickTime;

							// STE status is boolean, unlike the 0/3 status used for SDC.
							owner.scheduler.devClasses[tmp_elm.usedSTE[k]].currStatus = !owner.scheduler.devClasses[tmp_elm.usedSTE[k]].currStatus;
							owner.scheduler.devClasses[tmp_elm.usedSTE[k]].justPressedState = true;
							owner.sendChanged = true;      				
							owner.mainFrame.repaint();
							return;
						}
					}


					if(owner.isEmulating || owner.isReadOnly || owner.isRuntime){
					} else {
						if(	(( evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) && (x > tmp_elm.usedSTE_x[k]) && (x < (tmp_elm.usedSTE_x[k] + rect_length)) && (y > tmp_elm.usedSTE_y[k]) && (y < (tmp_elm.usedSTE_y[k] + rect_height))){							
							owner.editType = 1; 
							owner.editCurrSTEindex = tmp_elm.usedSTE[k];
							owner.opermenu.show(this,evt.getX(),evt.getY());
							return;
						}
					}

					if(owner.isEmulating && owner.isFieldEmulation && !owner.isRuntime){
						if(	(( evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) && (x > tmp_elm.usedSTE_x[k]) && (x < (tmp_elm.usedSTE_x[k] + rect_length)) && (y > tmp_elm.usedSTE_y[k]) && (y < (tmp_elm.usedSTE_y[k] + rect_height))){							
							owner.editType = 1; 
							owner.editCurrSTEindex = tmp_elm.usedSTE[k];
							if(owner.scheduler.devClasses[tmp_elm.usedSTE[k]].isReal == true){
								owner.simumenu.show(this,evt.getX(),evt.getY());
							} else {
								owner.realmenu.show(this,evt.getX(),evt.getY());
							}
							return;
						}
					}				
				}


				// The enable toggle is allowed during emulation too, unlike structural edits. It
				// is the only click here that sets has_changed_project.
				if(owner.isReadOnly || owner.isRuntime){
				} else {
					// The enable button's hit area starts 10 pixels in from button_x and ends at
					// butt_ena_length.
					if((x > tmp_elm.usedELM_button_x + 10) && (x < (tmp_elm.usedELM_button_x + butt_ena_length)) && (y > tmp_elm.usedELM_button_y) && (y < tmp_elm.usedELM_button_y + butt_height +6)){
						if(tmp_elm.status == 0){
							tmp_elm.status = 1;
						} else {
							tmp_elm.status = 0;
						}
						tmp_elm.justPressedEnable = true;
						owner.has_changed_project = true;
						owner.sendChanged = true;
						owner.mainFrame.repaint();
						return; 
					}
				}


				if((x > tmp_elm.usedELM_button_x + butt_ena_length + butt_x_space) && (x < (tmp_elm.usedELM_button_x + butt_ena_length + butt_x_space + butt_length)) && (y > tmp_elm.usedELM_button_y) && (y < tmp_elm.usedELM_button_y + butt_height +6)){
					tmp_elm.justPressedNote = true;
					owner.showNotes(tmp_elm.name, tmp_elm.notes);
					owner.mainFrame.repaint();
					return; 
				}


				// ELMheight is the taller of the two columns in rows: (SDC + STE) and (ODC + EMM).
				int ELMheight = 0;
				if ((tmp_elm.usedSDCnr + tmp_elm.usedSTEnr) > ELMheight) ELMheight = (tmp_elm.usedSDCnr + tmp_elm.usedSTEnr);
				if ((tmp_elm.usedODCnr + tmp_elm.usedEMMnr) > ELMheight) ELMheight = (tmp_elm.usedODCnr + tmp_elm.usedEMMnr);
				if(owner.isEmulating || owner.isReadOnly || owner.isRuntime){
				} else {
					// Body height = rows * (rect_height + rect_y_space) - rect_y_space. For
					// example, 3 rows of 20 with a spacing of 10 gives 80. With 0 rows the height
					// is negative, so the body never matches.
					if(	((evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) && (x > tmp_elm.usedELM_x) && (x < (tmp_elm.usedELM_x + rect_length)) && (y > tmp_elm.usedELM_y) && (y <  tmp_elm.usedELM_y + (rect_height + rect_y_space)*ELMheight - rect_y_space)){
						owner.editType = 2;
						owner.editCurrELMindex = Integer.parseInt(el_indexStr);
						owner.editCurrELM = tmp_elm;
						owner.opermenu.show(this,evt.getX(),evt.getY());
						return; 
					}
				}				
				for ( int k = 0; k < tmp_elm.usedODCnr; k++){
					if((x > tmp_elm.usedODC_button_x[k] + butt_ena_length + butt_x_space) && (x < (tmp_elm.usedODC_button_x[k] + butt_ena_length + butt_x_space + butt_length)) && (y > tmp_elm.usedODC_button_y[k]) && (y < tmp_elm.usedODC_button_y[k] + butt_height +6)){
						ODC ODC_tmp = (ODC)owner.ODCtable.get(""+tmp_elm.usedODC[k]);
						owner.showNotes(ODC_tmp.name, ODC_tmp.notes);
						ODC_tmp.justPressedNote = true;
						owner.mainFrame.repaint();
						return; 
					}
					// The ODS box shares the ODC row's y position and refers to the same ODC
					// entry.
					if((x > tmp_elm.usedODS_button_x[k] + butt_ena_length + butt_x_space) && (x < (tmp_elm.usedODS_button_x[k] + butt_ena_length + butt_x_space + butt_length)) && (y > tmp_elm.usedODC_button_y[k]) && (y < tmp_elm.usedODC_button_y[k] + butt_height +6)){
						ODC ODC_tmp = (ODC)owner.ODCtable.get(""+tmp_elm.usedODC[k]);
						owner.showNotes(ODC_tmp.name, ODC_tmp.notes);	
						ODC_tmp.justPressedNote = true;	      				
						owner.mainFrame.repaint();
						return; 
					}
					if(owner.isEmulating || owner.isReadOnly || owner.isRuntime){
					} else {
						if((( evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) && (x > tmp_elm.usedODC_x[k]) && (x < (tmp_elm.usedODC_x[k] + rect_length)) && (y > tmp_elm.usedODC_y[k]) && (y < (tmp_elm.usedODC_y[k] + rect_height))){
							owner.editType = 3;
							owner.editCurrODCindex = tmp_elm.usedODC[k];
							owner.editCurrODC = (ODC)owner.ODCtable.get(""+owner.editCurrODCindex);
							owner.opermenu.show(this,evt.getX(),evt.getY());
							return; 
						} else if((( evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) && (x > tmp_elm.usedODS_x[k]) && (x < (tmp_elm.usedODS_x[k] + rect_length)) && (y > tmp_elm.usedODC_y[k]) && (y < (tmp_elm.usedODC_y[k] + rect_height))){
							owner.editType = 3;
							owner.editCurrODCindex = tmp_elm.usedODC[k];
							owner.editCurrODC = (ODC)owner.ODCtable.get(""+owner.editCurrODCindex);
							owner.opermenu.show(this,evt.getX(),evt.getY());
							return; 
						}
					}
					// The error area is two rect_length wide. It returns even when there is no
					// error, so the click never falls through to the checks below.
					if(((owner.isEmulating && owner.isFieldEmulation) || owner.isRuntime) && (x > tmp_elm.usedODC_err_x[k]) && (x < (tmp_elm.usedODC_err_x[k] + rect_length * 2)) && (y > tmp_elm.usedODC_y[k]) && (y < (tmp_elm.usedODC_y[k] + rect_height))){
						owner.editCurrODCindex = tmp_elm.usedODC[k];
						owner.editCurrODC = (ODC)owner.ODCtable.get(""+owner.editCurrODCindex);
						if(	owner.editCurrODC != null && owner.editCurrODC.has_error > 0){							
							// Any previous error dialog is hidden before the reference is
							// replaced.
							if(owner.odcErrDialog != null){
								owner.odcErrDialog.setVisible(false);
							}
							// The dialog is modal, so setVisible(true) below blocks this handler
							// until it is closed.
							owner.odcErrDialog = new JDialog( owner.mainFrame , owner.editCurrODC.name, true);
							owner.odcErrDialog.setBackground(owner.blu_scuro);
							owner.odcErrDialog.getContentPane().setBackground(owner.blu_scuro);
							owner.odcErrDialog.setForeground(Color.black);
							owner.odcErrDialog.getContentPane().setLayout(new GridBagLayout());
							GridBagConstraints gbc_window = new GridBagConstraints();
							GridBagConstraints gbc_odcErrWindow = new GridBagConstraints();

							gbc_window.gridx = 0;
							gbc_window.gridy = 0;
							gbc_window.gridwidth = 1;
							gbc_window.gridheight = 1;
							gbc_window.fill = GridBagConstraints.BOTH;
							gbc_window.anchor = GridBagConstraints.CENTER;
							gbc_window.weightx = 1.0;
							gbc_window.weighty = 1.0;

							gbc_odcErrWindow.gridx = 0;
							gbc_odcErrWindow.gridy = 0;
							gbc_odcErrWindow.gridwidth = 1;
							gbc_odcErrWindow.gridheight = 1;
							gbc_odcErrWindow.fill = GridBagConstraints.HORIZONTAL;
							gbc_odcErrWindow.anchor = GridBagConstraints.WEST;
							gbc_odcErrWindow.weightx = 1.0;
							gbc_odcErrWindow.weighty = 0.0;


							JScrollPane myScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
							JPanel infoPan = new JPanel();
							infoPan.setBackground(owner.blu_scuro);
							infoPan.setLayout(new GridBagLayout());
							myScroll.getViewport().add(infoPan);

							owner.odcErrDialog.getContentPane().add(myScroll, gbc_window);
							// the last error text holds one line per '|'-separated token
							StringTokenizer stk = new StringTokenizer(owner.editCurrODC.lastErr, "|");
							String tmp_err = "";
							while(stk.hasMoreTokens()){
								tmp_err = stk.nextToken();
								infoPan.add(new JLabel(tmp_err), gbc_odcErrWindow);
								gbc_odcErrWindow.gridy++;
							}
							// The filler takes all extra vertical space, which keeps the error
							// lines packed at the top.
							gbc_odcErrWindow.weighty = 1.0;
							JPanel fillpan = new JPanel();
							fillpan.setBackground(owner.blu_scuro);	
							infoPan.add(fillpan, gbc_odcErrWindow);

							gbc_window.gridy++;
							gbc_window.weighty = 0.0;
							JPanel buttPanel = new JPanel();
							buttPanel.setBackground(owner.blu_scuro);
							JButton butt = new JButton(owner.langStrings[516]);
							butt.addActionListener(owner.mySelf);
							butt.setActionCommand("clErDi");
							buttPanel.add(butt);
							owner.odcErrDialog.getContentPane().add(buttPanel, gbc_window);
							// A 500 by 180 dialog centred on the screen: x = width / 2 - 250, y =
							// height / 2 - 90.
							owner.odcErrDialog.setBounds((owner.screenSize.width)/2 - 250,(owner.screenSize.height)/2 - 90,500,180);	      
							owner.odcErrDialog.setResizable(false);	      
							owner.odcErrDialog.setVisible(true);
						}		
						return;
					}
				} 
				for ( int k = 0; k < tmp_elm.usedEMMnr; k++){
					if((x > tmp_elm.usedEMM_button_x[k] + butt_ena_length + butt_x_space) && (x < (tmp_elm.usedEMM_button_x[k] + butt_ena_length + butt_x_space + butt_length)) && (y > tmp_elm.usedEMM_button_y[k]) && (y < tmp_elm.usedEMM_button_y[k] + butt_height +6)){
						EMM EMM_tmp = (EMM)owner.EMMtable.get(""+tmp_elm.usedEMM[k]);
						owner.showNotes(EMM_tmp.name, EMM_tmp.notes);
						EMM_tmp.justPressedNote = true;
						owner.mainFrame.repaint();
						return; 
					}
					if(owner.isEmulating || owner.isReadOnly || owner.isRuntime){
					} else {
						if((( evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) && (x > tmp_elm.usedEMM_x[k]) && (x < (tmp_elm.usedEMM_x[k] + rect_length)) && (y > tmp_elm.usedEMM_y[k]) && (y < (tmp_elm.usedEMM_y[k] + rect_height))){
							owner.editType = 5;
							owner.editCurrEMMindex = tmp_elm.usedEMM[k];
							owner.editCurrEMM = (EMM)owner.EMMtable.get(""+owner.editCurrEMMindex);
							owner.opermenu.show(this,evt.getX(),evt.getY());
							return; 
						}
					}
				}
			}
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
		tempLinea=(Linea)owner.Lineatable.get(tempStr);
		// A line is hit anywhere across the block columns from x=100 to
		// 100+3*rect_length+2*rect_x_space, and within 2 px above or below its band; e.g. yOffset
		// 40 and thickness 5 give y 38 to 47.
		if((mouse_x >= 100 && mouse_x <= 100+3*rect_length+2*rect_x_space) &&
		   ((mouse_y >= (tempLinea.yOffset-2)) && 
		    (mouse_y <= (tempLinea.yOffset+tempLinea.thickness+2)))){
		    owner.alreadyCursor=false;
		    owner.lineaMoving=(Linea)owner.Lineatable.get(tempStr);
		    owner.movingLinea=true;
		    return;
		}
	    }
	    myEnum=owner.Testotable.keys();
	    Testo 
		tempTesto;
	    while (myEnum.hasMoreElements()){
		tempStr=(String)myEnum.nextElement();
		tempTesto=(Testo)owner.Testotable.get(tempStr);
		// A text's hit box assumes 8 px per character and a 12 px height above the baseline, plus
		// 2 px of slack; e.g. "Pump" at xOffset 50, yOffset 100 covers x 50 to 82 and y 86 to 102.
		if((mouse_x>=tempTesto.xOffset) && 
		   (mouse_x<=tempTesto.xOffset+tempTesto.text.length()*8) &&
		   (mouse_y>=(tempTesto.yOffset-12-2)) &&
		   (mouse_y<=(tempTesto.yOffset+2))){
		    owner.alreadyCursor=false;
		    owner.testoMoving=(Testo)owner.Testotable.get(tempStr);
		    owner.movingTesto=true;
                    return;
		}
	    }
	    myEnum=owner.ELMtable.keys();
	    while (myEnum.hasMoreElements()){
		tempStr=(String)myEnum.nextElement();
		ELM
		    tempElm;
		tempElm=(ELM)owner.ELMtable.get(tempStr);
		if((mouse_x >= tempElm.xStart && mouse_x <= tempElm.xEnd) &&
		   (mouse_y >= tempElm.yStart && mouse_y <= tempElm.yEnd)){
		    // The grab offset inside the block keeps the block from jumping so that its top meets
		    // the pointer while dragging.
		    owner.yOffMov=mouse_y-tempElm.yStart;
		    owner.alreadyCursor=false;
		    owner.elmMoving=(ELM)owner.ELMtable.get(tempStr);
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
    }
    /**
     * These slots are indexed by the device numbers held in each ODC.
     */
    public DispData[] devData = new DispData[SuperV.MAX_DISPOSITIVOS];

    /**
     * Keys of all these tables are decimal id strings, and lookups rebuild them with "" + id.
     */
    public Hashtable Testotable = new Hashtable();
    public Hashtable Lineatable = new Hashtable();

    public Hashtable ODCtable = new Hashtable();
    public Hashtable SDCtable = new Hashtable();
    public Hashtable ELMtable = new Hashtable();
    public Hashtable EMMtable = new Hashtable();;
    public DrawArea
	myDrawArea=new DrawArea(this);
    public Cursor
	defaultCur=new Cursor(Cursor.DEFAULT_CURSOR),
	handCur=new Cursor(Cursor.HAND_CURSOR);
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
			if(this.mon_type==1)strTemp+=statusLabels[this.mon_idx[0]]+" ";
			else if(this.mon_type==2)strTemp+=outputLabels[this.mon_idx[0]]+" ";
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
  public int TestomaxIndex = 0;
  public int LineamaxIndex = 0;
  public int ODCmaxIndex = 0;
  public int SDCmaxIndex = 0;
  public int ELMmaxIndex = 0;
  public int EMMmaxIndex = 0; // Comando
  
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
    public DispData(int devAddr,String devName, String devType,String cmdList,int realUid,String analogList,String inputList,String digioList,String statusList,String alarmIdxList, String alarmLabelList, String inputBitList) {
      alarms = alarmIdxList;
      typology = devType;
      realuid = realUid;
      uid = devAddr;
      nomeDisp_orig = new String();
      // Pads uid to three digits, e.g. uid 7 gives "007 name", 42 gives "042 name", 100 and up get
      // no padding.
      if (uid < 100) {
        nomeDisp_orig = nomeDisp_orig + "0";
      }
      if (uid < 10) {
        nomeDisp_orig = nomeDisp_orig + "0";
      }      
      nomeDisp_orig = nomeDisp_orig + uid + " " + devName;
      StringTokenizer st;
      
      cmds_nr = 0;
      if (cmdList != null) {
        st = new StringTokenizer(cmdList, "|");
        while (st.hasMoreTokens()) {
          commands[cmds_nr] = Integer.parseInt(st.nextToken());
          cmds_nr++;
        }
      }
      
      // "P" starts an analog and "S" a set point; each must be followed by exactly four tokens
      // (index, label, db name, unit), otherwise nextToken throws. Any other token is skipped on
      // its own.
      if (analogList != null) {
        st = new StringTokenizer(analogList, "|");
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
      
      if (alarmLabelList != null) {
        // Alarm labels come from alarmLabelList and their indexes from alarmIdxList split on "/",
        // paired in order, so alarmIdxList must be non-null and hold at least as many entries as
        // alarmLabelList.
        st = new StringTokenizer(alarmIdxList, "/");
        StringTokenizer ast= new StringTokenizer(alarmLabelList, "|");
        while (ast.hasMoreTokens()) {
          alarms_labels[alarms_labels_nr] = new String(ast.nextToken());
          alarms_idx[alarms_labels_nr] = Integer.parseInt(st.nextToken());
          alarms_labels_nr++;
        }
      }
      
      if (inputList != null) {
        st = new StringTokenizer(inputList, "|");
        // Input labels come from inputList and their bit numbers from inputBitList at the same
        // position, so inputBitList needs at least as many tokens as inputList.
        StringTokenizer sy = new StringTokenizer(inputBitList, "|");
        while (st.hasMoreTokens()) {
          inputs_orig[inputNR] = new JCheckBox(st.nextToken());
          inputsBit[inputNR] = Byte.parseByte(sy.nextToken());
          inputNR++;
        }
      }
      
      if (digioList != null) {
        // Names and bit numbers alternate, e.g. "Pump|3|Fan|4" gives two entries; bits must fit a
        // byte (-128..127).
        st = new StringTokenizer(digioList, "|");
        while (st.hasMoreTokens()) {
          digioCB_name[digiNR] = new JCheckBox(st.nextToken());
          digioBit[digiNR] = Byte.parseByte(st.nextToken());
          digiNR++;
        }
      }
      if (statusList != null) {
        st = new StringTokenizer(statusList, "|");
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
		mainFrame.setVisible(false);
		mainFrame.addWindowListener(this);
	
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
            line_separator = new String(new byte [] {13, 10});
	else
            line_separator = new String(new byte [] {10});

		setBackground(blu_chiaro);
		setForeground(Color.black);
		// 591 is the XWBTITLE key. The same string is used as the main window title prefix further
		// down.
		add(new JLabel(langStrings[591]));
		// Each group copies exactly 128 strings. Slot 128 of each 129-slot array is never filled
		// here and stays null.
		for(int i=0;i<128;i++) inputLabels[i]=langStrings[0+i];
		for(int i=0;i<128;i++) statusLabels[i]=langStrings[128+i];
		for(int i=0;i<128;i++) outputLabels[i]=langStrings[256+i];
		for(int i=0;i<128;i++) alarmLabels[i]=langStrings[384+i];
        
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
		permWarning = new JDialog(mainFrame, langStrings[512], true);
		permWarning.getContentPane().setBackground(blu_scuro);
    	permWarning.setForeground(Color.black);
		permWarning.getContentPane().setLayout(new GridLayout(0,1));
		JLabel jlaX = new JLabel(langStrings[522]+" "+lockedBy+" "+langStrings[523],SwingConstants.CENTER);
		jlaX.setFont(appFont);
		permWarning.getContentPane().add(jlaX);
		JLabel jlaY = new JLabel( langStrings[524], SwingConstants.CENTER );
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
				StringTokenizer st = new StringTokenizer(line,":"); st.nextToken(); String component = st.nextToken();
				if(component.equalsIgnoreCase("SDC")) { Messages.addMessage(langStrings[723],langStrings[593]); }
				if(component.equalsIgnoreCase("ODC")) { Messages.addMessage(langStrings[725],langStrings[593]); }
				if(component.equalsIgnoreCase("ELM")) { Messages.addMessage(langStrings[726],langStrings[593]); }
				if(component.equalsIgnoreCase("EMM")) { Messages.addMessage("EMM",langStrings[593]); }
				if(component.equalsIgnoreCase("SCEN")) { Messages.addMessage(langStrings[727],langStrings[593]); }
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
       		boolean alreadyListed=false;
	       	// Duplicates are checked against deviceType only. deviceType2 and deviceType3 are
	       	// filled in the same step, so all three stay identical. A typology equal to "---" or
	       	// the ALL_SEL label is not added again, and null typologies are skipped.
	       	for(int j=0;j<deviceType.getItemCount();j++)
            {
            	if(deviceType.getItemAt(j).equals(devData[i].typology)) alreadyListed=true;
        	}
        	if((alreadyListed==false)&&(devData[i].typology!=null))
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
		JMenuItem saveSystemItem = new JMenuItem(langStrings[533]);
		saveSystemItem.setActionCommand("saveSystem");
		saveSystemItem.addActionListener(this);
		fileJMenu.add(saveSystemItem);
		// Read-only mode disables only the items that change the project. Load, project manager,
		// close notes, STE management and exit stay available.
		if(isReadOnly) saveSystemItem.setEnabled(false);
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



	mainFrame.getContentPane().add(opermenu);
	mainFrame.getContentPane().add(opermenu_small);
	mainFrame.getContentPane().add(simumenu);
	mainFrame.getContentPane().add(realmenu);
	mainFrame.getContentPane().add(myDrawArea);
	myDrawArea.addMouseListener(myDrawArea);
    myDrawArea.addMouseMotionListener(myDrawArea);

	// The four list dialogs are modal and built once here. Their combo contents are filled
	// elsewhere.
	sdcListWin = new JDialog(mainFrame,"SDC List",true);
	odcListWin = new JDialog(mainFrame,"ODC List",true);
	elmListWin = new JDialog(mainFrame,"ELM List",true);
	emmListWin = new JDialog(mainFrame,"EMM List",true);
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

        
     	mainFrame.setResizable(false);
		// The main window covers the whole screen from the origin and cannot be resized.
		mainFrame.setBounds(0, 0,screenSize.width, screenSize.height);
    	mainFrame.setJMenuBar(mb);
    	mainFrame.setVisible(true);
		
    	if(isReadOnly)
    	 mainFrame.setTitle(langStrings[591]+" "+langStrings[552]);
    	else
    	 mainFrame.setTitle(langStrings[591]+" "+langStrings[553]);
    	
    	
		// The editor windows are non-modal, so they stay open next to the main window. Each is
		// placed against the right edge with a 20 px margin. For the 458x620 SDC window on
		// 1920x1080 that is x = 1442, y = 230.
		sdcWindow = new JDialog(mainFrame, langStrings[723], false);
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
        JPanel frontp = new JPanel(flowXR); frontp.setBackground(blu_scuro); sdcTimeAct.setFont(appFont); sdcTimeAct.setBackground(blu_scuro); sdcTimeAct.addItemListener(this); frontp.add(sdcTimeAct); JLabel fx = new JLabel(langStrings[566],SwingConstants.RIGHT); fx.setFont(appFont); frontp.add(fx); frontp.add(sdcTimeFront); tpa.add(frontp);
        JPanel delatitp = new JPanel(flowXR); delatitp.setBackground(blu_scuro); JLabel dx = new JLabel(langStrings[567],SwingConstants.RIGHT);dx.setFont(appFont); delatitp.add(dx); delayText.setFont(appFont);delatitp.add(delayText); tpa.add(delatitp);
 		sdcTimeDuration.setFont(appFont); JPanel durpan = new JPanel(flowXR); durpan.setBackground(blu_scuro);  JLabel d2= new JLabel(langStrings[568],SwingConstants.RIGHT); d2.setFont(appFont); durpan.add(d2); durpan.add(sdcTimeDuration); tpa.add(durpan);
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

		odcWindow = new JDialog(mainFrame, langStrings[725], false);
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

	emmWindow = new JDialog(mainFrame, "Event Message Manager", false);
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
		
		textWindow = new JDialog(mainFrame, langStrings[574], false);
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
  		mainFrame.setVisible(true); 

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

	// The host calls start() after init(), so load() has run before these threads poll: the lock
	// renewal, the emulation poster and the status reader.
	public void start()
	{
		new LockRenewThread(this).start();
		new EmulationSendThread(this).start();
		new StatusReadThread(this).start();
	}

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
    try {
    if (pos1 != -1) {
        errornumber = Integer.parseInt(eleData.substring(pos1 + 1));
    }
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
            int devIndex = 0;
            String devName = "";
            // The count is raised before the text is built, so it still grows if a later lookup
            // throws and the entry is left half written.
            particolareODC.has_error++;
          // If no device matches, devIndex stays 0 and the name is empty. If several match, the last
          // one wins.
          for (i = 0; i < devDatanr; i++) {
            if (devData[i].realuid == currWorkingDevice) {
              // We need the device # and original label
              devIndex = i;
              devName = devData[i].nomeDisp_orig;
            }
          }
          // Each entry is appended as "name [detail] error text|", so lastErr grows as a
          // '|'-separated list until something else clears it.
          particolareODC.lastErr = particolareODC.lastErr + devName + " [";
          
          
          if (eleData.charAt(0) == 'C') { // Append the command description
            particolareODC.lastErr = particolareODC.lastErr + 
                    allCommands[variableId].desc + "] ";
          } else if (eleData.charAt(0) == 'S') { // Append the variable name
                for (int j = 0; j < devData[devIndex].spNR; j++) {
                    if (devData[devIndex].sp_idx[j] == variableId) {
                        // Ok, get the name
                        particolareODC.lastErr = particolareODC.lastErr + devData[devIndex].sp_orig[j].getText() + "] ";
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
public JCheckBox sdcTimeAct = new JCheckBox("Act.");
/**
 * List index arrays hold at most MAX_DISPOSITIVOS (250) entries. The ELM arrays below hold
 * MAX_CLASSES (500).
 */
public int[] sdcListIdx = new int[SuperV.MAX_DISPOSITIVOS];

public int editCurrODCindex;
public ODC editCurrODC;
public boolean editingODC, cloningODC;
public int[] odcListIdx = new int[SuperV.MAX_DISPOSITIVOS];

public int editCurrEMMindex;
public EMM editCurrEMM;
public boolean editingEMM, cloningEMM;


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
public int[] elmListIdx = new int[SuperV.MAX_DISPOSITIVOS];
public int[] emmListIdx = new int[SuperV.MAX_DISPOSITIVOS];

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
	GridBagConstraints gc = new GridBagConstraints();
		
		if (ln.getActionCommand() == "okperm") {
			
			permWarning.setVisible(false);
		} else if (ln.getActionCommand() == "projMan") {
			// A previous project dialog is hidden before a new one is built, and projNR counts the
			// checkboxes of the new list from zero.
			if (projManJDialog != null) projManJDialog.setVisible(false);
			if (disaWarning != null) disaWarning.setVisible(false);
			projNR = 0;
			projManJDialog = new JDialog( mainFrame, langStrings[584], true);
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
					warnJDialog = new JDialog( mainFrame, langStrings[512], true );
					warnJDialog.setBackground(blu_scuro);
					warnJDialog.getContentPane().setBackground(blu_scuro);
					warnJDialog.setForeground(Color.black);
					warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
					
					JLabel warnLab = new JLabel(langStrings[586], SwingConstants.CENTER );
					warnLab.setBackground(blu_scuro);
					warnLab.setFont(appFont);
					warnJDialog.getContentPane().add(warnLab);
							
					JPanel buttonPanel = new JPanel();
					buttonPanel.setBackground(blu_scuro);
					
					JButton b1 = new JButton( langStrings[587] );
					b1.setForeground(Color.black);
					b1.setBackground(blu_scuro);
					b1.setActionCommand( "saveAndExit_2" );
					b1.addActionListener( this );
					b1.setFont(appFont);
					buttonPanel.add(b1);
					
					JButton b27 = new JButton( langStrings[588] );
					b27.setForeground(Color.black);
					b27.setBackground(blu_scuro);
					b27.setActionCommand( "tryExit" );
					b27.addActionListener( this );
					b27.setFont(appFont);
					buttonPanel.add(b27);
						
					warnJDialog.getContentPane().add(buttonPanel);
					warnJDialog.setBounds(screenSize.width/2-100, screenSize.height/2-52, 200, 104);
					warnJDialog.setVisible(true);
					
				} else {
					// Read-only sessions cannot save, so they continue without asking.
					actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "tryExit"));
				}
			} else {
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "tryExit"));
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
			// first. Instead of leaving, this clears the flags and the project-changed mark and
			// re-enters loadProjectOk, which now sees nothing unsaved and loads the name still
			// selected in loadList.
			if (not_really_exiting) {
				not_really_exiting = false;
				iAmExiting = false;
				has_changed_project = false;
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "loadProjectOk"));
			} else
				if ((has_changed == true || scheduler.has_changed == true) && !isReadOnly) {
					
						// System changes (SDC, ODC, EMM or scheduler) are asked about separately
						// from project changes. saveAndExit runs save() first; realExit leaves
						// without saving.
						warnJDialog = new JDialog( mainFrame, langStrings[512], true );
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
								
						JPanel buttonPanel = new JPanel();
						buttonPanel.setBackground(blu_scuro);
						
						JButton b1 = new JButton( langStrings[587] );
						b1.setForeground(Color.black);
						b1.setBackground(blu_scuro);
						b1.setActionCommand( "saveAndExit" );
						b1.addActionListener( this );
						b1.setFont(appFont);
						buttonPanel.add(b1);
						
						JButton b27 = new JButton( langStrings[588] );
						b27.setForeground(Color.black);
						b27.setBackground(blu_scuro);
						b27.setActionCommand( "realExit" );
						b27.addActionListener( this );
						b27.setFont(appFont);
						buttonPanel.add(b27);
								
						warnJDialog.getContentPane().add(buttonPanel);
						warnJDialog.setBounds(screenSize.width/2-200, screenSize.height/2-70, 400, 140);
						warnJDialog.setVisible(true);
						
				} else {
					actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "realExit"));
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
					actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "REALnewProject"));
				} else 
					actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "tryExit"));
			} else {
				iAmExiting = true;
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "saveProjectAs"));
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
			mainFrame.setVisible(false);
			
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
				has_changed_project = true;
				mainFrame.repaint();
		} else if (ln.getActionCommand() == "insertText") {
			textValue.setText("");
			textWindow.setVisible(true);
			textValue.requestFocus();
		} else if (ln.getActionCommand() == "insertOk") {
			// An empty text is refused with a warning, and the text window stays open.
			if (textValue.getText().length() < 1) {
				warnJDialog = new JDialog( mainFrame, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[734], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				buttonPanel.add(b1);
						
				warnJDialog.getContentPane().add(buttonPanel);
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
				
				String editindex = "" + editCurrTestoindex;
				Testotable.remove(editindex);
				Testotable.put(editindex, ttesto);
			} else {
				// A new Testo gets the next key and is flagged as the one being moved.
				String newKey = TestomaxIndex++ + "";
				Testotable.put(newKey, ttesto);
				
				testoMoving = (Testo) Testotable.get(newKey);
				movingTesto = true;
			}
			editingTesto = false;
			has_changed_project = true;
			mainFrame.repaint();
					
			textWindow.setVisible(false);
		} else if (ln.getActionCommand() == "insertCancel") {
			editingTesto = false;
			textWindow.setVisible(false);
		} else if (ln.getActionCommand() == "insertLine") {
			Linea llinea = new Linea();
			String newKey = LineamaxIndex++ + "";
			Lineatable.put(newKey, llinea);
			
			lineaMoving = (Linea) Lineatable.get(newKey);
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
			mainFrame.repaint();
		} else if (ln.getActionCommand() == "fielddisc") {
			if (editType == 0) {
				editCurrSDC.isReal = false;
			} else if (editType == 1) {
				scheduler.devClasses[editCurrSTEindex].isReal = false;
			}
			sendChanged = true;
			mainFrame.repaint();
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
				boolean timeActive = false;
				if (editCurrSDC.timeact == 1) timeActive = true;
				sdcTimeAct.setSelected(timeActive);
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
				// ELM editing reuses the ELM window builder. editingELM makes it pre-check the
				// saved selections and makes createELMok replace the entry under editCurrELMindex.
				editingELM = true;
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "createELM"));
			} else if (editType == 3) {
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
				// editingTesto makes insertOk replace the Testo under editCurrTestoindex instead
				// of adding one.
				editingTesto = true;

				textValue.setText(editCurrTesto.text);
				textWindow.setVisible(true);
				textValue.requestFocus();
				
			} else if (editType == 5) {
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
			
			mainFrame.repaint();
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
				boolean timeActive = false;
				if (editCurrSDC.timeact == 1) timeActive = true;
				sdcTimeAct.setSelected(timeActive);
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
				monList.setSelectedIndex(editCurrODC.mon_type);
				monType.setSelectedIndex(editCurrODC.mon_logic);
				itemStateChanged(new ItemEvent( deviceType2, ItemEvent.ITEM_STATE_CHANGED, deviceType2, ItemEvent.SELECTED));


			} else if (editType == 2) {
				editingELM = false;
				cloningELM = true;
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "createELM"));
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
				monList2.setSelectedIndex(editCurrEMM.mon_type);
				itemStateChanged(new ItemEvent( deviceType3, ItemEvent.ITEM_STATE_CHANGED, deviceType3, ItemEvent.SELECTED));
			}
		} else if (ln.getActionCommand() == "deleteStuff") {
			if  (delDialog != null) {
				delDialog.setVisible(false);
			}
			// Confirmation only; deleteStuffOK does the removal for the kind in editType.
			delDialog = new JDialog( mainFrame, langStrings[512], true );
			delDialog.setBackground(blu_scuro);
			delDialog.getContentPane().setBackground(blu_scuro);
			delDialog.setForeground(Color.black);
			delDialog.setLayout(new GridLayout(0,1));
			
			JLabel lab2 = new JLabel(langStrings[732], SwingConstants.CENTER);
			lab2.setFont(appFont);
			delDialog.add(lab2);
			
			JPanel buttonPanel = new JPanel();
			buttonPanel.setBackground(blu_scuro);
									
			JButton ok = new JButton( langStrings[548] );
			ok.setForeground(Color.black);
			ok.setBackground(blu_scuro);
			ok.setActionCommand( "deleteStuffOK" );
			ok.addActionListener( this );
			ok.setFont(appFont);

			buttonPanel.add(ok);
			
			JButton bcanc = new JButton( langStrings[516] );
			bcanc.setForeground(Color.black);
			bcanc.setBackground(blu_scuro);
			bcanc.setActionCommand( "cancDelDial" );
			bcanc.addActionListener( this );
			bcanc.setFont(appFont);
			
			buttonPanel.add(bcanc);
									
			delDialog.add(buttonPanel);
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
			// ELM and Testo belong to the project, the other kinds to the system configuration.
			if (editType == 2 || editType == 4) has_changed_project = true;
			else has_changed = true;
			mainFrame.repaint();
			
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
					mainFrame.setTitle(langStrings[591] + "- [" + currentProject + "] - " + langStrings[592]);
					createJMenu.setEnabled(false);
					editJMenu.setEnabled(false);
					fileJMenu.setEnabled(false);
				} else {
					mainFrame.setTitle(langStrings[591] + " - [" + currentProject + "] - " + langStrings[593]);
					fileJMenu.setEnabled(true);
				}
				mainFrame.repaint();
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
			mainFrame.setTitle(langStrings[591] + " - [" + currentProject + "] " + langStrings[553]);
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
			
			mainFrame.repaint();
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
				mainFrame.repaint();
				
				mainFrame.setTitle(langStrings[591] + " - [" + currentProject + "] - " + langStrings[594]);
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
								
				mainFrame.repaint();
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
				mainFrame.repaint();
				String inired = "";
				// Initial emulation body: "1", then "d" plus each SDC key, then "t" plus each
				// non-null STE class index. Example: SDC keys 0 and 3 with class 2 give "1d3d0t2"
				// or "1d0d3t2", since Hashtable key order is not defined.
				String ini = "1";
				// list every SDC and STE index for the initial emulation data
				Enumeration keys2 = SDCtable.keys();
				String vchiave2;
				while (keys2.hasMoreElements())
				{
					vchiave2 = (String) keys2.nextElement();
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
				mainFrame.setTitle(langStrings[591] + " - [" + currentProject + "] - " + langStrings[595]);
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
				
				mainFrame.repaint();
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
			warnJDialog = new JDialog( mainFrame, "Save As", true );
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
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "REALnewProject"));
			} else if (iAmExiting) {
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "tryExit"));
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
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "REALnewProject"));
			} else if (iAmExiting) {
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "tryExit"));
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
			
			warnJDialog = new JDialog( mainFrame, "Delete Project", true );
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
			warnJDialog = new JDialog( mainFrame, langStrings[512], true );
			warnJDialog.getContentPane().setBackground(blu_scuro);
			warnJDialog.setForeground(Color.black);
			warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
			
			JLabel warnLab = new JLabel(langStrings[599] + " " + loadList.getSelectedItem(), SwingConstants.CENTER );
			warnLab.setFont(appFont);
			warnJDialog.getContentPane().add(warnLab);
			
			JLabel warnLab2 = new JLabel(langStrings[600], SwingConstants.CENTER );
			warnLab2.setFont(appFont);
			warnJDialog.getContentPane().add(warnLab2);
						
			JPanel buttonPanel = new JPanel();
			buttonPanel.setBackground(blu_scuro);
			
			JButton b1 = new JButton( langStrings[601] );
			b1.setForeground(Color.black);
			b1.setBackground(blu_scuro);
			b1.setActionCommand( "deleteProjectSure" );
			b1.addActionListener( this );
			b1.setFont(appFont);
			buttonPanel.add(b1);
			
			JButton b27 = new JButton( langStrings[515] );
			b27.setForeground(Color.black);
			b27.setBackground(blu_scuro);
			b27.setActionCommand( "loadProjectCanc" );
			b27.addActionListener( this );
			b27.setFont(appFont);
			buttonPanel.add(b27);
						
			warnJDialog.getContentPane().add(buttonPanel);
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
				in.close();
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
				in.close();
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
			iAmExiting = false;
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
			mainFrame.setTitle(langStrings[591] + langStrings[553]);
			mainFrame.repaint();
			
			miSIM2.setEnabled(false);	
			miSIM3.setEnabled(false);	
			miSIM4.setEnabled(false);	
		} else if (ln.getActionCommand() == "newProject") {
			// Unsaved project content asks first. inNewProject makes saveAndExit_2, saveAsOk and
			// saveAsCancel continue with REALnewProject.
			if (has_changed_project) {
				inNewProject = true;
				warnJDialog = new JDialog( mainFrame, langStrings[512], true );
				warnJDialog.setBackground(blu_scuro);
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
							
				JLabel warnLab = new JLabel(langStrings[588], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[597] );
				b1.setForeground(Color.black);
				b1.setBackground(blu_scuro);
				b1.setActionCommand( "saveAndExit_2" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				buttonPanel.add(b1);
						
				JButton b27 = new JButton( langStrings[525] );
				b27.setForeground(Color.black);
				b27.setBackground(blu_scuro);
				b27.setActionCommand( "REALnewProject" );
				b27.addActionListener( this );
				b27.setFont(appFont);
				buttonPanel.add(b27);
						
				warnJDialog.getContentPane().add(buttonPanel);
				warnJDialog.setBounds(screenSize.width/2-100, screenSize.height/2-52, 200, 104);
				warnJDialog.setVisible(true);
				
			} else {
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "REALnewProject"));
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
				
				warnJDialog = new JDialog( mainFrame, "Load Project", true );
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
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Exit"));
			} else {
				// Loads only when a name is selected.
				if (loadList.getSelectedItem() != null) {
					currentProject = loadList.getSelectedItem();
					load_project(currentProject);
				}
			}
		} else if (ln.getActionCommand() == "listSDC") {
			// listRow is the next combo row, and sdcListIdx[listRow] keeps that row's key so the
			// edit and delete handlers can map the selection back to the table. Null entries are
			// skipped, so rows and keys stay aligned.
			int listRow = 0;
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
					sdcListIdx[listRow++] = Integer.parseInt(chiave2);
				}
			}
			sdcListWin.setVisible(true);
		} else if (ln.getActionCommand() == "listODC") {
			int listRow = 0;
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
					odcListIdx[listRow++] = Integer.parseInt(chiave2);
				}
			}
			odcListWin.setVisible(true);
		} else if (ln.getActionCommand() == "listELM") {
			int listRow = 0;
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
					elmListIdx[listRow++] = Integer.parseInt(chiave2);
				}
			}
			elmListWin.setVisible(true);
		} else if (ln.getActionCommand() == "listEMM") {
			int listRow = 0;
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
					emmListIdx[listRow++] = Integer.parseInt(chiave2);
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
				warnJDialog = new JDialog( mainFrame, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[733], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				buttonPanel.add(b1);
						
				warnJDialog.getContentPane().add(buttonPanel);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				
				return;
			}
			
//	device cleanup
			if (yx == 0) {
				// An SDC needs at least one device.
				warnJDialog = new JDialog( mainFrame, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[603], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				buttonPanel.add(b1);
						
				warnJDialog.getContentPane().add(buttonPanel);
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
				warnJDialog = new JDialog( mainFrame, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[605], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				buttonPanel.add(b1);
						
				warnJDialog.getContentPane().add(buttonPanel);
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
				String editindex = "";
				editindex = "" + editCurrSDCindex;
				SDCtable.remove(editindex);
				SDCtable.put(editindex, ssdc);
			} else {
				String newKey = SDCmaxIndex++ + "";
				SDCtable.put(newKey, ssdc);
			}
			sdcWindow.setVisible(false);
			
			editingSDC = false;
			cloningSDC = false;
			has_changed = true;
			mainFrame.repaint();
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
				warnJDialog = new JDialog( mainFrame, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[733], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				buttonPanel.add(b1);
						
				warnJDialog.getContentPane().add(buttonPanel);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				
				return;
			}
			if (sdcsel_count + stesel_count == 0) {
				warnJDialog = new JDialog( mainFrame, langStrings[512], true );
				
				warnJDialog.setBackground(blu_scuro);
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[606], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				buttonPanel.add(b1);
						
				warnJDialog.getContentPane().add(buttonPanel);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				return;
			}
			if (odcsel_count + emmsel_count == 0) {
				warnJDialog = new JDialog( mainFrame, langStrings[512], true );
				
				warnJDialog.setBackground(blu_scuro);
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[607], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				buttonPanel.add(b1);
						
				warnJDialog.getContentPane().add(buttonPanel);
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
				String editindex = "";
				editindex = "" + editCurrELMindex;
				ELMtable.remove(editindex);
				ELMtable.put(editindex, elmic);
			} else {
				String newKey = ELMmaxIndex++ + "";
				ELMtable.put(newKey, elmic);
				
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
			mainFrame.repaint();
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
				
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
										
				JButton ok = new JButton( langStrings[548] );
				ok.setForeground(Color.black);
				ok.setBackground(blu_scuro);
				ok.setActionCommand( "deleteSDCok" );
				ok.addActionListener( this );
				ok.setFont(appFont);
	
				buttonPanel.add(ok);
				
				JButton bcanc = new JButton( langStrings[516] );
				bcanc.setForeground(Color.black);
				bcanc.setBackground(blu_scuro);
				bcanc.setActionCommand( "cancDelDial" );
				bcanc.addActionListener( this );
				bcanc.setFont(appFont);
				
				buttonPanel.add(bcanc);
										
				delDialog.getContentPane().add(buttonPanel);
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
				
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
										
				JButton ok = new JButton( langStrings[548] );
				ok.setForeground(Color.black);
				ok.setBackground(blu_scuro);
				ok.setActionCommand( "deleteODCok" );
				ok.addActionListener( this );
				ok.setFont(appFont);
	
				buttonPanel.add(ok);
				
				JButton bcanc = new JButton( langStrings[516] );
				bcanc.setForeground(Color.black);
				bcanc.setBackground(blu_scuro);
				bcanc.setActionCommand( "cancDelDial" );
				bcanc.addActionListener( this );
				bcanc.setFont(appFont);
				
				buttonPanel.add(bcanc);
										
				delDialog.getContentPane().add(buttonPanel);
				delDialog.setBounds(screenSize.width/2-130, screenSize.height/2-45, 260, 90);
				delDialog.setVisible(true);
			} else if (ln.getActionCommand() == "deleteEMM") {
				if  (delDialog != null) {
					delDialog.setVisible(false);
				}
				delDialog = new JDialog( emmListWin, langStrings[512], true );
				
				delDialog.setBackground(blu_scuro);
				delDialog.getContentPane().setBackground(blu_scuro);
				delDialog.setForeground(Color.black);
				delDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel lab2 = new JLabel( langStrings[732], SwingConstants.CENTER);
				lab2.setFont(appFont);
				delDialog.getContentPane().add(lab2);
				
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
										
				JButton ok = new JButton( langStrings[548] );
				ok.setForeground(Color.black);
				ok.setBackground(blu_scuro);
				ok.setActionCommand( "deleteEMMok" );
				ok.addActionListener( this );
				ok.setFont(appFont);
	
				buttonPanel.add(ok);
				
				JButton bcanc = new JButton( langStrings[516] );
				bcanc.setForeground(Color.black);
				bcanc.setBackground(blu_scuro);
				bcanc.setActionCommand( "cancDelDial" );
				bcanc.addActionListener( this );
				bcanc.setFont(appFont);
				
				buttonPanel.add(bcanc);
										
				delDialog.getContentPane().add(buttonPanel);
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
				
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
										
				JButton ok = new JButton( langStrings[548] );
				ok.setForeground(Color.black);
				ok.setBackground(blu_scuro);
				ok.setActionCommand( "deleteELMok" );
				ok.addActionListener( this );
				ok.setFont(appFont);
	
				buttonPanel.add(ok);
				
				JButton bcanc = new JButton( langStrings[516] );
				bcanc.setForeground(Color.black);
				bcanc.setBackground(blu_scuro);
				bcanc.setActionCommand( "cancDelDial" );
				bcanc.addActionListener( this );
				bcanc.setFont(appFont);
				
				buttonPanel.add(bcanc);
										
				delDialog.getContentPane().add(buttonPanel);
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
				mainFrame.repaint();
				// Re-running listSDC rebuilds the list without the removed entry and reopens the
				// list window.
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "listSDC"));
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
				mainFrame.repaint();
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "listODC"));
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
				mainFrame.repaint();
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "listEMM"));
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
				has_changed_project = true;
				mainFrame.repaint();
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "listELM"));
			} else if (ln.getActionCommand() == "editODC") {
				if (odcListWin.isVisible()) 
					odcListWin.setVisible(false);
				
				// Picking from the list sets the same state the main window would, then hands over
				// to editStuff.
				editType = 3;
				editCurrODCindex = odcListIdx[odcList.getSelectedIndex()];
				editCurrODC = (ODC) ODCtable.get("" + editCurrODCindex);
				
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "editStuff"));
				
			} else if (ln.getActionCommand() == "editEMM") {
				if (emmListWin.isVisible()) 
					emmListWin.setVisible(false);
				
				editType = 5;
				editCurrEMMindex = emmListIdx[emmList.getSelectedIndex()];
				editCurrEMM = (EMM) EMMtable.get("" + editCurrEMMindex);
				
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "editStuff"));
			} else if (ln.getActionCommand() == "editELM") {
				if (elmListWin.isVisible()) 
					elmListWin.setVisible(false);
				
				editType = 2;
				editCurrELMindex = elmListIdx[elmList.getSelectedIndex()];
				editCurrELM = (ELM) ELMtable.get("" + editCurrELMindex);
				
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "editStuff"));
			} else if (ln.getActionCommand() == "editSDC") {
				if (sdcListWin.isVisible()) 
					sdcListWin.setVisible(false);
				
				editType = 0;
				editCurrSDCindex = sdcListIdx[sdcList.getSelectedIndex()];
				editCurrSDC = (SDC) SDCtable.get("" + editCurrSDCindex);
				
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "editStuff"));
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
				warnJDialog = new JDialog( mainFrame, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[733], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				buttonPanel.add(b1);
						
				warnJDialog.getContentPane().add(buttonPanel);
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
				String editindex = "";
				editindex = "" + editCurrEMMindex;
				EMMtable.remove(editindex);
				EMMtable.put(editindex, noservono);
			} else {
				String newKey = EMMmaxIndex++ + "";
				EMMtable.put(newKey, noservono);
			}
			
			has_changed = true;
			mainFrame.repaint();
				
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
				warnJDialog = new JDialog( mainFrame, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[733], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				buttonPanel.add(b1);
						
				warnJDialog.getContentPane().add(buttonPanel);
				warnJDialog.setBounds(screenSize.width/2-150, screenSize.height/2-52, 300, 104);
				warnJDialog.setVisible(true);
				
				return;
			}
			
			//	device cleanup
			if (yx == 0) {
				warnJDialog = new JDialog( mainFrame, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[603], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				buttonPanel.add(b1);
						
				warnJDialog.getContentPane().add(buttonPanel);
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
				warnJDialog = new JDialog( mainFrame, langStrings[512], true );
				warnJDialog.getContentPane().setBackground(blu_scuro);
				warnJDialog.setForeground(Color.black);
				warnJDialog.getContentPane().setLayout(new GridLayout(0,1));
				
				JLabel warnLab = new JLabel(langStrings[609], SwingConstants.CENTER );
				warnLab.setFont(appFont);
				warnJDialog.getContentPane().add(warnLab);
						
				JPanel buttonPanel = new JPanel();
				buttonPanel.setBackground(blu_scuro);
				
				JButton b1 = new JButton( langStrings[604] );
				b1.setActionCommand( "clWarn" );
				b1.addActionListener( this );
				b1.setFont(appFont);
				buttonPanel.add(b1);
						
				warnJDialog.getContentPane().add(buttonPanel);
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
				String editindex = "";
				editindex = "" + editCurrODCindex;
				ODCtable.remove(editindex);
				ODCtable.put(editindex, nimposervo);
			} else {
				String newKey = ODCmaxIndex++ + "";
				ODCtable.put(newKey, nimposervo);
			}
			has_changed = true;
			odcWindow.setVisible(false);
			editingODC = false;
			cloningODC = false;
			mainFrame.repaint();
		}  else if (ln.getActionCommand() == "createODCcanc") {
			odcWindow.setVisible(false);
			cloningODC = false;
		} else if (ln.getActionCommand() == "errExport") {
				FileDialog chooser = new FileDialog(mainFrame, langStrings[735], FileDialog.SAVE);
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
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "filterCMD"));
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
				actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "filterCMD"));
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
			mon_grandIndexesMax = 0;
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
						labelVisibleString = inputLabels[l_coord];
						for (int i = 0; i < windowIndexesMax; i++)
							if (windowCBS[i] != null) 
							if (windowCBS[i].isSelected()) 
								for (int j = 0; j < devData[windowIndexes[i]].inputNR; j++) 
									if (devData[windowIndexes[i]].inputsBit[j] == l_coord)
										if (!(allLabels.containsKey(devData[windowIndexes[i]].inputs_orig[j].getText())))
											allLabels.put(devData[windowIndexes[i]].inputs_orig[j].getText(), devData[windowIndexes[i]].inputs_orig[j].getText());
					} else if (ln.getActionCommand().startsWith("RL-DO-")) {
						labelVisibleString = outputLabels[l_coord];
						for (int i = 0; i < windowIndexesMax; i++)
							if (windowCBS[i] != null) 
							if (windowCBS[i].isSelected()) 
								for (int j = 0; j < devData[windowIndexes[i]].digiNR; j++) 
									if (devData[windowIndexes[i]].digioBit[j] == l_coord)
										if (!(allLabels.containsKey(devData[windowIndexes[i]].digioCB_name[j].getText())))
											allLabels.put(devData[windowIndexes[i]].digioCB_name[j].getText(), devData[windowIndexes[i]].digioCB_name[j].getText());
					} else if (ln.getActionCommand().startsWith("RL-ST-")) {
						labelVisibleString = statusLabels[l_coord];
						for (int i = 0; i < windowIndexesMax; i++)
							if (windowCBS[i] != null) 
							if (windowCBS[i].isSelected()) 
								for (int j = 0; j < devData[windowIndexes[i]].statusNR; j++) 
									if (devData[windowIndexes[i]].statusBit[j] == l_coord)
										if (!(allLabels.containsKey(devData[windowIndexes[i]].status_name[j].getText())))
											allLabels.put(devData[windowIndexes[i]].status_name[j].getText(), devData[windowIndexes[i]].status_name[j].getText());
					} else if (ln.getActionCommand().startsWith("RL-AL-")) {
						labelVisibleString = alarmLabels[l_coord];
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
			elmWin = new JDialog( mainFrame, langStrings[726], false );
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

	

	/**
	 * Single item handler for every combo and checkbox registered with this object. It dispatches
	 * on getItemSelectable and calls itself with synthetic ItemEvents to refresh dependent panels.
	 * Each list rebuild clears its panel, adds one row per entry, then adds a filler.
	 */
	public void itemStateChanged(ItemEvent e) {
		int k = 0;
		int y = 0;
		int curindex = 0;
		int yzz = 0;
		GridBagConstraints gc = new GridBagConstraints();

		// While inDevSel is set every event is ignored, so selections can be changed from code
		// without triggering rebuilds here.
		if(inDevSel) 
			return;
		
		// The time front combo is usable only while the time action box is checked.
		if (e.getItemSelectable() == sdcTimeAct) 
		{
			if(!sdcTimeAct.isSelected()) 
			{
				sdcTimeFront.setEnabled(false);
			} 
			else 
			{
				sdcTimeFront.setEnabled(true);
			}
		} 
		else if (e.getItemSelectable() == deviceType) 
		{
			if (e.getStateChange() == ItemEvent.SELECTED) 
			{
				// select for SDC
				gc.gridx = 0;
				gc.gridwidth = 1;
				gc.gridheight = 1;
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.anchor=GridBagConstraints.NORTH;
				gc.weightx = 1;
				gc.weighty = 0;

				// Both panels are cleared because the action entries depend on the checked
				// devices. Unless editing or cloning, the action panel stays empty until a later
				// action type or device change rebuilds it.
				sdcvsp.removeAll();
				sdcATvsp.removeAll();
				
				windowIndexesMax = 0;

				// Index 0 of the type combo leaves the device panel empty. The entry equal to
				// langStrings[526] matches every device, including those with no typology.
				if(deviceType.getSelectedIndex() != 0)
				for(k = 0, y = 0; k<devDatanr; k++)
				if(
						(devData[k].typology != null && devData[k].typology.equals(deviceType.getSelectedItem()))  || 
						deviceType.getSelectedItem().equals(langStrings[526])
					)
				{
					boolean nomeDispb = false;
					
					windowCBS[y] = new JCheckBox(devData[k].nomeDisp_orig, nomeDispb); 
					windowCBS[y].setFont(appFont);
					windowCBS[y].setBackground(blu_scuro);
					gc.gridy = y;
					sdcvsp.add(windowCBS[y], gc);						
					// windowIndexes maps a checkbox position to its devData index.
					// windowIndexesMax counts the positions and is shared by the SDC, ODC and EMM
					// windows, so the mapping belongs to whichever device list was built last.
					windowIndexes[y] = k;
					windowIndexesMax++;
					y++;
				}
				// Filler panel with weighty 1 takes the spare height, keeping the rows at the top.
				gc.gridy = y;
				gc.weightx = 0;
				gc.weighty = 1;
				JPanel scemo = new JPanel();
				scemo.setBackground(blu_scuro);
				sdcvsp.add(scemo, gc);
				
				// Hidden while the saved selection is restored and shown again afterwards, which
				// also lays out the new rows.
				sdcWindow.setVisible(false);

				if(editingSDC || cloningSDC)
				{
					// recupera le checkbox dei device 
					for(k = 0; k<editCurrSDC.devnr; k++)
					{
						for(int kzz = 0; kzz < windowIndexesMax; kzz++)
							if(editCurrSDC.devices[k] == windowIndexes[kzz]) windowCBS[kzz].setSelected(true);
					}

					// recupera il tipo di azione 
					actType.setSelectedIndex(editCurrSDC.actentry);
					// Synthetic event that rebuilds the action entries panel. It must follow the
					// device restore, because that rebuild starts from the first checked device.
					itemStateChanged(new ItemEvent(actType,ItemEvent.ITEM_STATE_CHANGED,actType,ItemEvent.SELECTED));
					
				}

				sdcWindow.setVisible(true);
				
				// Listeners are attached only after the saved selection has been restored with
				// setSelected, so the restore does not fire a rebuild for each checkbox. Each
				// rebuild creates fresh checkboxes, so each one gets this listener once.
				for(k = 0; k<windowIndexesMax; k++)
					windowCBS[k].addItemListener(this);

			}
		}
		else if (e.getItemSelectable() == deviceType3) 
		{
			if (e.getStateChange() == ItemEvent.SELECTED) 
			{
				// select for EMM
				gc.gridx = 0;
				gc.gridwidth = 1;
				gc.gridheight = 1;
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.anchor=GridBagConstraints.NORTH;
				gc.weightx = 1;
				gc.weighty = 0;

				emmvsp.removeAll();
				// The monitor panel is cleared here and rebuilt by the monList2 call below.
				emmMONvsp.removeAll();

				windowIndexesMax = 0;

				if(deviceType3.getSelectedIndex() != 0)
				for(k = 0, y = 0; k<devDatanr; k++)
				{
					if(
						devData[k].typology != null && devData[k].typology.equals(deviceType3.getSelectedItem())  || 
						deviceType3.getSelectedItem().equals(langStrings[526])
					) 
					{
						boolean nomeDispb = false;
						windowCBS[y] = new JCheckBox(devData[k].nomeDisp_orig, nomeDispb); 
						windowCBS[y].setFont(appFont);
						windowCBS[y].setBackground(blu_scuro);
						gc.gridy = y;
						
						emmvsp.add(windowCBS[y], gc);						

						windowIndexes[y] = k;
						windowIndexesMax++;
						y++;
					}
				}
				gc.gridy = y;
				gc.weightx = 0;
				gc.weighty = 1;
				JPanel scemo = new JPanel();
				scemo.setBackground(blu_scuro);
				emmvsp.add(scemo, gc);
				
				emmWindow.setVisible(false);

				// recupera le precedenti checkbox dei device 
				if(editingEMM || cloningEMM)
				{
					for(k = 0; k<editCurrEMM.devnr; k++)
					{
						for(int kzz = 0; kzz < windowIndexesMax; kzz++)
							if(editCurrEMM.devices[k] == windowIndexes[kzz]) windowCBS[kzz].setSelected(true);
					}
				}

				// ora chiama l'item state change per far regolare la parte di destra 
				itemStateChanged(new ItemEvent(monList2,ItemEvent.ITEM_STATE_CHANGED,monList,ItemEvent.SELECTED));
				
				emmWindow.setVisible(true);
				for(k = 0; k<windowIndexesMax; k++)
					windowCBS[k].addItemListener(this);

			}
		}
		else if (e.getItemSelectable() == monList2) 
		{
			if (e.getStateChange() == ItemEvent.SELECTED) 
			{

				gc.gridx = 0;
				gc.gridwidth = 1;
				gc.gridheight = 1;
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.anchor=GridBagConstraints.NORTH;
				gc.weightx = 1;
				gc.weighty = 0;

				emmMONvsp.removeAll();

				// trova il primo device checked
				int qqq,ccc = -1;
				// ccc is the position of the first checked device, or -1 if none is checked. The
				// loop stops at the first hit. With -1 no rows are built and only the filler is
				// added.
				for( curindex = 0;  curindex< windowIndexesMax && ccc == -1; curindex++)
					if(windowCBS[curindex].isSelected()) ccc = curindex;

				mon_grandIndexesMax = 0;
				if(ccc != -1)
				{
					if(monList2.getSelectedIndex() == 1) 
					{
						// stati
						for(k = 0, yzz = 0; k < devData[windowIndexes[ccc]].statusNR; k++)
						{
							int isbit_common = 1;
							for(qqq = ccc+1; qqq < windowIndexesMax; qqq++)
							{
								if(windowCBS[qqq].isSelected())
								{
									int c_common = 0;
									for(int aa = 0; aa < devData[windowIndexes[qqq]].statusNR; aa++)
									if(devData[windowIndexes[qqq]].statusBit[aa] == devData[windowIndexes[ccc]].statusBit[k])
									{
										c_common = 1;
										}
									isbit_common &= c_common;
									}
								}
							if(isbit_common == 1)
							{

								mon_grandCBS[yzz] = new JCheckBox(statusLabels[devData[windowIndexes[ccc]].statusBit[k]],false); 
								mon_grandCBS[yzz].setFont(appFont);
								mon_grandCBS[yzz].setBackground(blu_scuro);
								gc.gridy = yzz;
								emmMONvsp.add(mon_grandCBS[yzz], gc);												


								// add button
								gc.weightx = 0;
								gc.gridx++;
								buttonCBS[yzz] = new JButton(langStrings[610]);
								buttonCBS[yzz].setFont(appFont);
								// The action command carries a kind prefix and the entry number,
								// e.g. "RL-ST-5" for status bit 5. The other branches use the DO,
								// SP, DI, AL and PB prefixes.
								buttonCBS[yzz].setActionCommand("RL-ST-"+devData[windowIndexes[ccc]].statusBit[k]);
								buttonCBS[yzz].addActionListener(this);
								emmMONvsp.add(buttonCBS[yzz], gc);
								gc.gridx = 0;
								gc.weightx = 1;
								
								// mon_grandIndexes and mon_grandIndexes_is_sp run parallel to
								// mon_grandCBS. The flag separates subpositive indexes from bit
								// numbers that may be equal to them.
								mon_grandIndexes[yzz] = devData[windowIndexes[ccc]].statusBit[k];
								mon_grandIndexes_is_sp[yzz] = false;
								mon_grandIndexesMax++;
								yzz++;
								}
							}

						}
					else if(monList2.getSelectedIndex() == 2) 
					{
						// uscite 
						for(k = 0, yzz = 0; k < devData[windowIndexes[ccc]].digiNR; k++)
						{
							int isbit_common = 1;
							for(qqq = ccc+1; qqq < windowIndexesMax; qqq++)
							{
								if(windowCBS[qqq].isSelected())
								{
									int c_common = 0;
									for(int aa = 0; aa < devData[windowIndexes[qqq]].digiNR; aa++)
									if(devData[windowIndexes[qqq]].digioBit[aa] == devData[windowIndexes[ccc]].digioBit[k])
									{
										c_common = 1;
										}
									isbit_common &= c_common;
									}
								}
							if(isbit_common == 1)
							{


								mon_grandCBS[yzz] = new JCheckBox(outputLabels[devData[windowIndexes[ccc]].digioBit[k]],false); 
								mon_grandCBS[yzz].setFont(appFont);
								mon_grandCBS[yzz].setBackground(blu_scuro);
								gc.gridy = yzz;
								emmMONvsp.add(mon_grandCBS[yzz], gc);												

								// add button
								gc.weightx = 0;
								buttonCBS[yzz] = new JButton(langStrings[610]);
								buttonCBS[yzz].setFont(appFont);
								buttonCBS[yzz].setActionCommand("RL-DO-"+devData[windowIndexes[ccc]].digioBit[k]);
								buttonCBS[yzz].addActionListener(this);
								gc.gridx++;
								emmMONvsp.add(buttonCBS[yzz], gc);
								gc.gridx = 0;
								gc.weightx = 1;
								
								mon_grandIndexes[yzz] = devData[windowIndexes[ccc]].digioBit[k];
								mon_grandIndexes_is_sp[yzz] = false;
								mon_grandIndexesMax++;
								yzz++;
								}
							}

						}
					else if(monList2.getSelectedIndex() == 3) 
					{
						// subpositivi
						for(k = 0, yzz = 0; k < devData[windowIndexes[ccc]].spNR; k++)
						{
							int isbit_common = 1;
							for(qqq = ccc+1; qqq < windowIndexesMax; qqq++)
							{
								if(windowCBS[qqq].isSelected())
								{
									int c_common = 0;
									for(int aa = 0; aa < devData[windowIndexes[qqq]].spNR; aa++)
									if(devData[windowIndexes[qqq]].sp_idx[aa] == devData[windowIndexes[ccc]].sp_idx[k])
									{
										c_common = 1;
										}
									isbit_common &= c_common;
									}
								}
							if(isbit_common == 1)
							{


								// Subpositive rows take their text from sp_db. The other kinds
								// look up the label arrays by bit number.
								mon_grandCBS[yzz] = new JCheckBox(devData[windowIndexes[ccc]].sp_db[k]); 
								mon_grandCBS[yzz].setFont(appFont);
								mon_grandCBS[yzz].setBackground(blu_scuro);
								gc.gridy = yzz;
								emmMONvsp.add(mon_grandCBS[yzz], gc);												

								// add button
								gc.weightx = 0;
								buttonCBS[yzz] = new JButton(langStrings[610]);
								buttonCBS[yzz].setFont(appFont);
								buttonCBS[yzz].setActionCommand("RL-SP-"+devData[windowIndexes[ccc]].sp_idx[k]);
								buttonCBS[yzz].addActionListener(this);
								gc.gridx++;
								emmMONvsp.add(buttonCBS[yzz], gc);
								gc.gridx = 0;
								gc.weightx = 1;
								
								mon_grandIndexes[yzz] = devData[windowIndexes[ccc]].sp_idx[k];
								mon_grandIndexes_is_sp[yzz] = true;
								mon_grandIndexesMax++;
								yzz++;
								}
							}

						}
					}

				gc.gridy = yzz;
				gc.weightx = 0;
				gc.weighty = 1;
				JPanel scemo = new JPanel();
				scemo.setBackground(blu_scuro);
				emmMONvsp.add(scemo, gc);

				// recupera le precedenti checkbox delle variabili 
				if((editingEMM || cloningEMM) && editCurrEMM.mon_type == monList2.getSelectedIndex())
				{
					for(k = 0; k<editCurrEMM.monnr; k++)
					{
						for(int kzz = 0; kzz < mon_grandIndexesMax; kzz++)
						if(editCurrEMM.mon_idx[k] == mon_grandIndexes[kzz] && editCurrEMM.mon_analtype_issp[k] == mon_grandIndexes_is_sp[kzz])
						{
								mon_grandCBS[kzz].setSelected(true);
								}
					}
				}

				// The dialog is hidden and shown again only when already visible, so a refresh
				// never opens a closed dialog. The cycle makes it show the new rows.
				if(emmWindow.isVisible()) 
				{
					emmWindow.setVisible(false);
					emmWindow.setVisible(true);
					}
				
			}
		}
		else if (e.getItemSelectable() == deviceType2) 
		{
			if (e.getStateChange() == ItemEvent.SELECTED) 
			{
				// select for ODC
				gc.gridx = 0;
				gc.gridwidth = 1;
				gc.gridheight = 1;
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.anchor=GridBagConstraints.NORTH;
				gc.weightx = 1;
				gc.weighty = 0;

				odcvsp.removeAll();
				odcCMDvsp.removeAll();
				// All three ODC panels are cleared. The monitor panel is rebuilt here only when
				// editing or cloning, otherwise on a later device change.
				odcMONvsp.removeAll();
				windowIndexesMax = 0;

				if(deviceType2.getSelectedIndex() != 0)
				for(k = 0, y = 0; k<devDatanr; k++)
				{
					if(
						devData[k].typology != null && devData[k].typology.equals(deviceType2.getSelectedItem())  || 
						deviceType2.getSelectedItem().equals(langStrings[526])
					) 
					{
						boolean nomeDispb = false;
						windowCBS[y] = new JCheckBox(devData[k].nomeDisp_orig, nomeDispb); 
						windowCBS[y].setFont(appFont);
						windowCBS[y].setBackground(blu_scuro);
						gc.gridy = y;
						odcvsp.add(windowCBS[y], gc);						
						windowIndexes[y] = k;
						windowIndexesMax++;
						y++;
					}
				}
				gc.gridy = y;
				gc.weightx = 0;
				gc.weighty = 1;
				JPanel scemo = new JPanel();
				scemo.setBackground(blu_scuro);
				odcvsp.add(scemo, gc);
				
				odcWindow.setVisible(false);

				if(editingODC || cloningODC)
				{
					// recupera le checkbox dei device 
					for(k = 0; k<editCurrODC.devnr; k++)
					{
						for(int kzz = 0; kzz < windowIndexesMax; kzz++)
							if(editCurrODC.devices[k] == windowIndexes[kzz]) windowCBS[kzz].setSelected(true);
							
					}

					// filtra i comandi per i device selezionati
					actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"filterCMD"));
					
					// ora chiama l'item state change per far regolare la parte di destra 
					itemStateChanged(new ItemEvent(monList,ItemEvent.ITEM_STATE_CHANGED,monList,ItemEvent.SELECTED));

				}

				odcWindow.setVisible(true);
				for(k = 0; k<windowIndexesMax; k++)
					windowCBS[k].addItemListener(this);

			}
		}
		else if (e.getItemSelectable() == monList) 
		{
			if (e.getStateChange() == ItemEvent.SELECTED) 
			{

				gc.gridx = 0;
				gc.gridwidth = 1;
				gc.gridheight = 1;
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.anchor=GridBagConstraints.NORTH;
				gc.weightx = 1;
				gc.weighty = 0;

				odcMONvsp.removeAll();

				// trova il primo device checked
				int qqq,ccc = -1;
				for( curindex = 0;  curindex< windowIndexesMax && ccc == -1; curindex++)
					if(windowCBS[curindex].isSelected()) ccc = curindex;

				mon_grandIndexesMax = 0;
				if(ccc != -1)
				{
					if(monList.getSelectedIndex() == 1) 
					{
						// stati
						for(k = 0, yzz = 0; k < devData[windowIndexes[ccc]].statusNR; k++)
						{
							int isbit_common = 1;
							for(qqq = ccc+1; qqq < windowIndexesMax; qqq++)
							{
								if(windowCBS[qqq].isSelected())
								{
									int c_common = 0;
									for(int aa = 0; aa < devData[windowIndexes[qqq]].statusNR; aa++)
									if(devData[windowIndexes[qqq]].statusBit[aa] == devData[windowIndexes[ccc]].statusBit[k])
									{
										c_common = 1;
										}
									isbit_common &= c_common;
									}
								}
							if(isbit_common == 1)
							{

								mon_grandCBS[yzz] = new JCheckBox(statusLabels[devData[windowIndexes[ccc]].statusBit[k]],false); 
								mon_grandCBS[yzz].setFont(appFont);
								mon_grandCBS[yzz].setBackground(blu_scuro);
								gc.gridy = yzz;
								odcMONvsp.add(mon_grandCBS[yzz], gc);												
								
								gc.weightx = 0;
								
								mon_grandCBSnot[yzz] = new JCheckBox("NOT",false); 
								mon_grandCBSnot[yzz].setBackground(blu_scuro);
								mon_grandCBSnot[yzz].setFont(appFont);
								// In ODC status and output rows the NOT box sits in column 1 and
								// the button in column 2. gridx and weightx go back to 0 and 1
								// before the next row.
								gc.gridx++;
								odcMONvsp.add(mon_grandCBSnot[yzz], gc);
								
								// add button
								gc.gridx++;
								buttonCBS[yzz] = new JButton(langStrings[610]);
								buttonCBS[yzz].setFont(appFont);
								buttonCBS[yzz].setActionCommand("RL-ST-"+devData[windowIndexes[ccc]].statusBit[k]);
								buttonCBS[yzz].addActionListener(this);
								odcMONvsp.add(buttonCBS[yzz], gc);
								gc.gridx = 0;
								gc.weightx = 1;
								
								mon_grandIndexes[yzz] = devData[windowIndexes[ccc]].statusBit[k];
								mon_grandIndexes_is_sp[yzz] = false;
								
								mon_grandIndexesMax++;
								yzz++;
								}
							}
					
						}
					else if(monList.getSelectedIndex() == 2) 
					{
						// uscite 
						for(k = 0, yzz = 0; k < devData[windowIndexes[ccc]].digiNR; k++)
						{
							int isbit_common = 1;
							for(qqq = ccc+1; qqq < windowIndexesMax; qqq++)
							{
								if(windowCBS[qqq].isSelected())
								{
									int c_common = 0;
									for(int aa = 0; aa < devData[windowIndexes[qqq]].digiNR; aa++)
									{
									if(devData[windowIndexes[qqq]].digioBit[aa] == devData[windowIndexes[ccc]].digioBit[k])
										{
										c_common = 1;
										}
									}
									isbit_common &= c_common;
									}
								}
							if(isbit_common == 1)
							{

								mon_grandCBS[yzz] = new JCheckBox(outputLabels[devData[windowIndexes[ccc]].digioBit[k]],false); 
								mon_grandCBS[yzz].setFont(appFont);
								mon_grandCBS[yzz].setBackground(blu_scuro);
								gc.gridy = yzz;
								odcMONvsp.add(mon_grandCBS[yzz], gc);		

								
								mon_grandCBSnot[yzz] = new JCheckBox("NOT",false); 
								mon_grandCBSnot[yzz].setBackground(blu_scuro);
								mon_grandCBSnot[yzz].setFont(appFont);
								gc.weightx = 0;
								gc.gridx++;
								
								odcMONvsp.add(mon_grandCBSnot[yzz], gc);
								
								// add button
								buttonCBS[yzz] = new JButton(langStrings[610]);
								buttonCBS[yzz].setFont(appFont);
								buttonCBS[yzz].setActionCommand("RL-DO-"+devData[windowIndexes[ccc]].digioBit[k]);
								buttonCBS[yzz].addActionListener(this);
								gc.gridx++;
								odcMONvsp.add(buttonCBS[yzz], gc);
								gc.gridx = 0;
								gc.weightx = 1;
								
								mon_grandIndexes[yzz] = devData[windowIndexes[ccc]].digioBit[k];
								mon_grandIndexes_is_sp[yzz] = false;
								mon_grandIndexesMax++;
								yzz++;
								}
							}
					
						}
					else if(monList.getSelectedIndex() == 3) 
					{
						// subpositivi
						for(k = 0, yzz = 0; k < devData[windowIndexes[ccc]].spNR; k++)
						{
							int isbit_common = 1;
							for(qqq = ccc+1; qqq < windowIndexesMax; qqq++)
							{
								if(windowCBS[qqq].isSelected())
								{
									int c_common = 0;
									for(int aa = 0; aa < devData[windowIndexes[qqq]].spNR; aa++)
									if(devData[windowIndexes[qqq]].sp_idx[aa] == devData[windowIndexes[ccc]].sp_idx[k])
									{
										c_common = 1;
										}
									isbit_common &= c_common;
									}
								}
							if(isbit_common == 1)
							{

								mon_grandCBS[yzz] = new JCheckBox(devData[windowIndexes[ccc]].sp_db[k]); 
								mon_grandCBS[yzz].setFont(appFont);
								mon_grandCBS[yzz].setBackground(blu_scuro);
								gc.gridy = yzz;
								odcMONvsp.add(mon_grandCBS[yzz], gc);												
								
								mon_analLogic[yzz] = new JComboBox();
								mon_analLogic[yzz].addItem(">");
								mon_analLogic[yzz].addItem("<");
								mon_analLogic[yzz].addItem("=");
								mon_analLogic[yzz].setFont(appFont);
								gc.gridx = 1;// interleave x position 
								gc.weightx = 0;
								odcMONvsp.add(mon_analLogic[yzz], gc);
								gc.gridx = 2;// interleave x position 	

								mon_analValue[yzz] = new JTextField(4);
								mon_analValue[yzz].setText("0.0");
								odcMONvsp.add(mon_analValue[yzz], gc);
								
								// add button
								buttonCBS[yzz] = new JButton(langStrings[610]);
								buttonCBS[yzz].setFont(appFont);
								buttonCBS[yzz].setActionCommand("RL-SP-"+devData[windowIndexes[ccc]].sp_idx[k]);
								buttonCBS[yzz].addActionListener(this);
								gc.gridx++;
								odcMONvsp.add(buttonCBS[yzz], gc);
								gc.gridx = 0;
								gc.weightx = 1;
								
								mon_grandIndexes[yzz] = devData[windowIndexes[ccc]].sp_idx[k];
								mon_grandIndexes_is_sp[yzz] = true;
								mon_grandIndexesMax++;
								yzz++;
								}
							}
					
						}
					}
				gc.gridy = yzz;
				gc.weightx = 0;
				gc.weighty = 1;
				JPanel scemo = new JPanel();
				scemo.setBackground(blu_scuro);
				odcMONvsp.add(scemo, gc);
				
				// recupera le precedenti checkbox delle variabili 
				if((editingODC || cloningODC) && editCurrODC.mon_type == monList.getSelectedIndex())
				{
					for(k = 0; k<editCurrODC.monnr; k++)
					{
						for(int kzz = 0; kzz < mon_grandIndexesMax; kzz++)
						if(editCurrODC.mon_idx[k] == mon_grandIndexes[kzz] && editCurrODC.mon_analtype_issp[k] == mon_grandIndexes_is_sp[kzz])
						{
							 mon_grandCBS[kzz].setSelected(true);
							 // Each restore step swallows its own exception, so a row lacking a
							 // NOT box or comparison controls does not stop the restore of the
							 // other rows.
							 if(editCurrODC.mon_not[k]) try{ mon_grandCBSnot[kzz].setSelected(true); }catch(Exception ee){}
							 
							 try{mon_analLogic[kzz].setSelectedIndex(editCurrODC.mon_analtype[k]);
							 mon_analValue[kzz].setText(""+editCurrODC.mon_analvalue[k]);}catch(Exception ee2){}
									}
					}
				}

				if(odcWindow.isVisible()) 
				{
					odcWindow.setVisible(false);
					odcWindow.setVisible(true);
					}
				
			}
		}
		else if (e.getItemSelectable() == actType) 
		{
			if (e.getStateChange() == ItemEvent.SELECTED) 
			{
				int reg_idx[] = new int[MAX_DIGIS];
				boolean reg_is_sp[] = new boolean[MAX_DIGIS];
				int reg_nr = 0;

				gc.gridx = 0;
				gc.gridwidth = 1;
				gc.gridheight = 1;
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.anchor=GridBagConstraints.NORTH;
				gc.weightx = 1;
				gc.weighty = 0;

				sdcATvsp.removeAll();

				// trova il primo device checked
				int qqq,ccc = -1;
				for( curindex = 0;  curindex< windowIndexesMax && ccc == -1; curindex++)
					if(windowCBS[curindex].isSelected()) ccc = curindex;

				// Action type 1 uses a comparison and a value, so invert is cleared and disabled.
				// Every other type disables the comparison and allows invert.
				if(actType.getSelectedIndex() == 1) 
				{
					analLogic.setEnabled(true);
					analValue.setEnabled(true);
					
					invertLogic.setSelected(false);
					invertLogic.setEnabled(false);
					}
				else
				{
					analLogic.setEnabled(false);
					analValue.setEnabled(false);
					
					invertLogic.setEnabled(true);
					}
				
				
				// Type 0 offers no channels, so the channel logic combo is disabled.
				if(actType.getSelectedIndex() == 0) 
				{
					// non è abilitato a scegliere dei canali 
					actLogic.setEnabled(false);
					}

				// When the action type is the same as at the last rebuild, the entries checked so
				// far are copied into reg_idx and reg_is_sp before grandIndexesMax is reset. The
				// rebuilt checkboxes can then start out checked. When grandIndexesLast is -1, no
				// device was checked at the previous rebuild and nothing is carried over.
				if(grandIndexesLast != -1 &&  lastActType == actType.getSelectedIndex())
				{	// inserisce i precedentemente checkati 
					for(curindex = 0; curindex < grandIndexesMax; curindex++)
						if(grandCBS[curindex].isSelected())
						{
							reg_is_sp[reg_nr] = grandIndexes_is_sp[curindex];
							reg_idx[reg_nr++] = grandIndexes[curindex];
						   }
					}
				grandIndexesMax = 0;
				
				// Recorded for the next rebuild's carry-over check. A value of -1 turns that check
				// off.
				grandIndexesLast = ccc;

				if(ccc != -1)
				{
					if(actType.getSelectedIndex() == 1) 
					{
						for(k = 0, yzz = 0; k < devData[windowIndexes[ccc]].analNR; k++)
						{
							int isbit_common = 1;
							for(qqq = ccc+1; qqq < windowIndexesMax; qqq++)
							{
								if(windowCBS[qqq].isSelected())
								{
									int c_common = 0;
									for(int aa = 0; aa < devData[windowIndexes[qqq]].analNR; aa++)
									if(devData[windowIndexes[qqq]].labels_idx[aa] == devData[windowIndexes[ccc]].labels_idx[k])
									{
										c_common = 1;
										}
									isbit_common &= c_common;
									}
								}
							if(isbit_common == 1)
							{
								
								boolean b = false;
								for(int qwe = 0 ; qwe < reg_nr; qwe++)
									if(reg_idx[qwe] == devData[windowIndexes[ccc]].labels_idx[k] && reg_is_sp[qwe] == false) b = true;
								grandCBS[yzz] = new JCheckBox(devData[windowIndexes[ccc]].labels_db[k],b); 
								grandCBS[yzz].setFont(appFont);
								grandCBS[yzz].setBackground(blu_scuro);
								grandCBS[yzz].addItemListener(this);
								gc.gridy = yzz;
								sdcATvsp.add(grandCBS[yzz], gc);		

								// add button
								buttonCBS[yzz] = new JButton(langStrings[610]);
								buttonCBS[yzz].setFont(appFont);
								buttonCBS[yzz].setActionCommand("RL-PB-"+devData[windowIndexes[ccc]].labels_idx[k]);
								buttonCBS[yzz].addActionListener(this);
								gc.gridx = 1;
								gc.weightx = 0;
								sdcATvsp.add(buttonCBS[yzz], gc);
								gc.gridx = 0;
								gc.weightx = 1;

								
								
								grandIndexes[yzz] = devData[windowIndexes[ccc]].labels_idx[k];
								grandIndexes_is_sp[yzz] = false;
								grandIndexesMax++;
								yzz++;
								}
							}

						// yzz is not reset here, so subpositive rows follow the analog label rows
						// in the same column and in the same grandIndexes list.
						for(k = 0; k < devData[windowIndexes[ccc]].spNR; k++)
						{
							int isbit_common = 1;
							for(qqq = ccc+1; qqq < windowIndexesMax; qqq++)
							{
								if(windowCBS[qqq].isSelected())
								{
									int c_common = 0;
									for(int aa = 0; aa < devData[windowIndexes[qqq]].spNR; aa++)
									if(devData[windowIndexes[qqq]].sp_idx[aa] == devData[windowIndexes[ccc]].sp_idx[k])
									{
										c_common = 1;
										}
									isbit_common &= c_common;
									}
								}
							if(isbit_common == 1)
							{
								boolean b = false;
								for(int qwe = 0 ; qwe < reg_nr; qwe++)
									if(reg_idx[qwe] == devData[windowIndexes[ccc]].sp_idx[k] && reg_is_sp[qwe] == true) b = true;

								grandCBS[yzz] = new JCheckBox(devData[windowIndexes[ccc]].sp_db[k],b); 
								grandCBS[yzz].setFont(appFont);
								grandCBS[yzz].setBackground(blu_scuro);
								grandCBS[yzz].addItemListener(this);
								gc.gridy = yzz;
								sdcATvsp.add(grandCBS[yzz], gc);		

								// add button
								buttonCBS[yzz] = new JButton(langStrings[610]);
								buttonCBS[yzz].setFont(appFont);
								buttonCBS[yzz].setActionCommand("RL-SP-"+devData[windowIndexes[ccc]].sp_idx[k]);
								buttonCBS[yzz].addActionListener(this);
								gc.gridx = 1;
								gc.weightx = 0;
								sdcATvsp.add(buttonCBS[yzz], gc);
								gc.gridx = 0;
								gc.weightx = 1;
								
								grandIndexes[yzz] = devData[windowIndexes[ccc]].sp_idx[k];
								grandIndexes_is_sp[yzz] = true;
								grandIndexesMax++;
								yzz++;
								}
							}
						}
					
					else if(actType.getSelectedIndex() == 2) 
					{
						for(k = 0, yzz = 0; k < devData[windowIndexes[ccc]].inputNR; k++)
						{
							int isbit_common = 1;
							for(qqq = ccc+1; qqq < windowIndexesMax; qqq++)
							{
								if(windowCBS[qqq].isSelected())
								{
									int c_common = 0;
									for(int aa = 0; aa < devData[windowIndexes[qqq]].inputNR; aa++)
									if(devData[windowIndexes[qqq]].inputsBit[aa] == devData[windowIndexes[ccc]].inputsBit[k])
									{
										c_common = 1;
										}
									isbit_common &= c_common;
									}
								}
							if(isbit_common == 1)
							{
								boolean b = false;
								for(int qwe = 0 ; qwe < reg_nr; qwe++)
									if(reg_idx[qwe] == devData[windowIndexes[ccc]].inputsBit[k]) b = true;

								grandCBS[yzz] = new JCheckBox(inputLabels[devData[windowIndexes[ccc]].inputsBit[k]],b); 
								grandCBS[yzz].setFont(appFont);
								grandCBS[yzz].setBackground(blu_scuro);
								grandCBS[yzz].addItemListener(this);
								gc.gridy = yzz;
								sdcATvsp.add(grandCBS[yzz], gc);						

								// add button
								buttonCBS[yzz] = new JButton(langStrings[610]);
								buttonCBS[yzz].setFont(appFont);
								buttonCBS[yzz].setActionCommand("RL-DI-"+devData[windowIndexes[ccc]].inputsBit[k]);
								buttonCBS[yzz].addActionListener(this);
								gc.gridx = 1;
								gc.weightx = 0;
								sdcATvsp.add(buttonCBS[yzz], gc);
								gc.gridx = 0;
								gc.weightx = 1;
								
								grandIndexes[yzz] = devData[windowIndexes[ccc]].inputsBit[k];
								grandIndexes_is_sp[yzz] = false;
								grandIndexesMax++;
								yzz++;
					
								}
							}
						}
					else if(actType.getSelectedIndex() == 3) 
					{
						for(k = 0, yzz = 0; k < devData[windowIndexes[ccc]].statusNR; k++)
						{
							int isbit_common = 1;
							for(qqq = ccc+1; qqq < windowIndexesMax; qqq++)
							{
								if(windowCBS[qqq].isSelected())
								{
									int c_common = 0;
									for(int aa = 0; aa < devData[windowIndexes[qqq]].statusNR; aa++)
									if(devData[windowIndexes[qqq]].statusBit[aa] == devData[windowIndexes[ccc]].statusBit[k])
									{
										c_common = 1;
										}
									isbit_common &= c_common;
									}
								}
							if(isbit_common == 1)
							{
								boolean b = false;
								for(int qwe = 0 ; qwe < reg_nr; qwe++)
									if(reg_idx[qwe] == devData[windowIndexes[ccc]].statusBit[k]) b = true;
								grandCBS[yzz] = new JCheckBox(statusLabels[devData[windowIndexes[ccc]].statusBit[k]],b); 
								grandCBS[yzz].setFont(appFont);
								grandCBS[yzz].setBackground(blu_scuro);
								grandCBS[yzz].addItemListener(this);
								gc.gridy = yzz;
								sdcATvsp.add(grandCBS[yzz], gc);						

								// add button
								buttonCBS[yzz] = new JButton(langStrings[610]);
								buttonCBS[yzz].setFont(appFont);
								buttonCBS[yzz].setActionCommand("RL-ST-"+devData[windowIndexes[ccc]].statusBit[k]);
								buttonCBS[yzz].addActionListener(this);
								gc.gridx = 1;
								gc.weightx = 0;
								sdcATvsp.add(buttonCBS[yzz], gc);
								gc.gridx = 0;
								gc.weightx = 1;
								
								grandIndexes[yzz] = devData[windowIndexes[ccc]].statusBit[k];
								grandIndexes_is_sp[yzz] = false;

								grandIndexesMax++;
								yzz++;
					
								}
							}
					
						}
					else if(actType.getSelectedIndex() == 5) 
					{
						for(k = 0, yzz = 0; k < devData[windowIndexes[ccc]].alarms_labels_nr; k++)
						{
							int isbit_common = 1;
							for(qqq = ccc+1; qqq < windowIndexesMax; qqq++)
							{
								if(windowCBS[qqq].isSelected())
								{
									int c_common = 0;
									for(int aa = 0; aa < devData[windowIndexes[qqq]].alarms_labels_nr; aa++)
									if(devData[windowIndexes[qqq]].alarms_idx[aa] == devData[windowIndexes[ccc]].alarms_idx[k])
									{
										c_common = 1;
										}
									isbit_common &= c_common;
									}
								}
							if(isbit_common == 1)
							{
								boolean b = false;
								for(int qwe = 0 ; qwe < reg_nr; qwe++)
									if(reg_idx[qwe] == devData[windowIndexes[ccc]].alarms_idx[k]) b = true;
								grandCBS[yzz] = new JCheckBox(alarmLabels[devData[windowIndexes[ccc]].alarms_idx[k]],b); 
								grandCBS[yzz].setFont(appFont);
								grandCBS[yzz].setBackground(blu_scuro);
								grandCBS[yzz].addItemListener(this);
								gc.gridy = yzz;
								sdcATvsp.add(grandCBS[yzz], gc);						

								// add button
								buttonCBS[yzz] = new JButton(langStrings[610]);
								buttonCBS[yzz].setFont(appFont);
								buttonCBS[yzz].setActionCommand("RL-AL-"+devData[windowIndexes[ccc]].alarms_idx[k]);
								buttonCBS[yzz].addActionListener(this);
								gc.gridx = 1;
								gc.weightx = 0;
								sdcATvsp.add(buttonCBS[yzz], gc);
								gc.gridx = 0;
								gc.weightx = 1;
								
								grandIndexes[yzz] = devData[windowIndexes[ccc]].alarms_idx[k];
								grandIndexes_is_sp[yzz] = false;

								grandIndexesMax++;
								yzz++;
					
								}
							}
					
						}
					else if(actType.getSelectedIndex() == 4) 
					{
						for(k = 0, yzz = 0; k < devData[windowIndexes[ccc]].digiNR; k++)
						{
							int isbit_common = 1;
							for(qqq = ccc+1; qqq < windowIndexesMax; qqq++)
							{
								if(windowCBS[qqq].isSelected())
								{
									int c_common = 0;
									for(int aa = 0; aa < devData[windowIndexes[qqq]].digiNR; aa++)
									if(devData[windowIndexes[qqq]].digioBit[aa] == devData[windowIndexes[ccc]].digioBit[k])
									{
										c_common = 1;
										}
									isbit_common &= c_common;
									}
								}
							if(isbit_common == 1)
							{
								boolean b = false;
								for(int qwe = 0 ; qwe < reg_nr; qwe++)
									if(reg_idx[qwe] == devData[windowIndexes[ccc]].digioBit[k]) b = true;
								grandCBS[yzz] = new JCheckBox(outputLabels[devData[windowIndexes[ccc]].digioBit[k]],b); 
								grandCBS[yzz].setFont(appFont);
								grandCBS[yzz].setBackground(blu_scuro);
								grandCBS[yzz].addItemListener(this);
								gc.gridy = yzz;
								sdcATvsp.add(grandCBS[yzz], gc);						

								// add button
								buttonCBS[yzz] = new JButton(langStrings[610]);
								buttonCBS[yzz].setFont(appFont);
								buttonCBS[yzz].setActionCommand("RL-DO-"+devData[windowIndexes[ccc]].digioBit[k]);
								buttonCBS[yzz].addActionListener(this);
								gc.gridx = 1;
								gc.weightx = 0;
								sdcATvsp.add(buttonCBS[yzz], gc);
								gc.gridx = 0;
								gc.weightx = 1;
								
								grandIndexes[yzz] = devData[windowIndexes[ccc]].digioBit[k];
								grandIndexes_is_sp[yzz] = false;

								grandIndexesMax++;
								yzz++;
					
								}
							}

						}
					}

					// Stored so the next rebuild can tell whether the action type changed.
					lastActType = actType.getSelectedIndex();
						
					// Visibility is read before the panel changes, so the restore step below
					// re-shows the dialog only if it was open.
					boolean isv = sdcWindow.isVisible();
					gc.gridy = yzz;
					gc.weightx = 0;
					gc.weighty = 1;
					JPanel scemo = new JPanel();
					scemo.setBackground(blu_scuro);
					sdcATvsp.add(scemo, gc);

					// Refresh only for a real action type on an open dialog.
					if(actType.getSelectedIndex() != 0 && isv)
					{
						sdcWindow.setVisible(false);
						sdcWindow.setVisible(true);
						}
					
					
					// recupera le precedenti checkbox delle variabili 
					if(editingSDC || cloningSDC)
					{
						for(k = 0; k<editCurrSDC.entriesnr; k++)
						{
							for(int kzz = 0; kzz < grandIndexesMax; kzz++)
							if(editCurrSDC.entries[k] == grandIndexes[kzz] && editCurrSDC.entries_is_sp[k] == grandIndexes_is_sp[kzz] )
							if(actType.getSelectedIndex() == editCurrSDC.actentry) 
							  	grandCBS[kzz].setSelected(true);
							}
							
						if(isv) sdcWindow.setVisible(true);
						}
					
				}
			}
		else if(
				e.getItemSelectable() == deviceType ||  
				e.getItemSelectable() == deviceType3 ||  
				e.getItemSelectable() == monList2 || 
				e.getItemSelectable() == deviceType2 || 
				e.getItemSelectable() == monList || 
				e.getItemSelectable() == actType
			)
		{
			// deselection of a list: nothing to do 
		}
		else
		{
			// non e' una lista di device-type o action-type 
			// guardo se ho appena cambiato con una checkbox device
			int trovato = 0;

			// Open windows are tested in the order ELM, EMM, ODC, SDC, and only the first open one
			// is refreshed.
			if(elmWin != null && elmWin.isVisible())
			{
				// disable all types, then re-enable those of the checked items if more than one is checked 
				int tot_cb = 0;
				// A type combo is enabled only for a checked item, and only when more than one
				// item is checked across the SDC and STE lists together. Example: one SDC and one
				// STE checked give tot_cb 2, so both of their combos are enabled. A single checked
				// item leaves every combo disabled.
				for(int k_cb=0; k_cb<elmSDCcbsNr; k_cb++) 
				if(elmSDCcbs[k_cb] != null)
				{
					elmSDCtype[k_cb].setEnabled(false);
					if(elmSDCcbs[k_cb].isSelected()) tot_cb++;
					}
				for(int k_cb=0; k_cb<elmSTEcbsNr; k_cb++) 
				if(elmSTEcbs[k_cb] != null)
				{
					elmSTEtype[k_cb].setEnabled(false);
					if(elmSTEcbs[k_cb].isSelected()) tot_cb++;
					}
				if(tot_cb > 1)
				{
					// reenable other SDC 
					for(int k_cb=0; k_cb<elmSDCcbsNr; k_cb++) 
					if(elmSDCcbs[k_cb] != null)
					{
						if(elmSDCcbs[k_cb].isSelected()) elmSDCtype[k_cb].setEnabled(true);
						}
					}
				if(tot_cb > 1)
				{
					// reenable other STE 
					for(int k_cb=0; k_cb<elmSTEcbsNr; k_cb++) 
					if(elmSTEcbs[k_cb] != null)
					{
						if(elmSTEcbs[k_cb].isSelected()) elmSTEtype[k_cb].setEnabled(true);
						}
					}
				
				}
			else if(emmWindow != null &&  emmWindow.isVisible()) // se emm window
			{
				// Any other checkbox change while EMM is open may mean a new device selection, so
				// the monitor list is rebuilt.
				itemStateChanged(new ItemEvent(monList2,ItemEvent.ITEM_STATE_CHANGED,monList2,ItemEvent.SELECTED));
				}
			else if(odcWindow != null &&  odcWindow.isVisible()) // se odc window
			{
				// filtra i comandi poi aggiorna la parte di destra 
				actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"filterCMD"));
				itemStateChanged(new ItemEvent(monList,ItemEvent.ITEM_STATE_CHANGED,monList,ItemEvent.SELECTED));
				}
			else if(sdcWindow != null &&  sdcWindow.isVisible()) 
			{
				// iterate the checkboxes 
				int checkedCount = 0;
				// Counts the checked devices and notes whether the event came from a device
				// checkbox.
				for(k = 0, y = 0; k<windowIndexesMax; k++)
				{
					if(windowCBS[k] != null)
					{
						if(windowCBS[k].isSelected()) checkedCount++;	
						if(windowCBS[k] == e.getItemSelectable()) trovato = 1;	
						}
					}

				// A device checkbox rebuilds the action entries as an action type change would.
				// Device logic is enabled only with two or more checked devices.
				if(trovato == 1)
				{
					// agisce come per actType  
					itemStateChanged(new ItemEvent(actType,ItemEvent.ITEM_STATE_CHANGED,actType,ItemEvent.SELECTED));
											
					if(checkedCount < 2) devLogic.setEnabled(false);
					else devLogic.setEnabled(true);
				}
				else
				{
					// aggiorna la cosa per dire che l'utente deve focalizzarsi sulle logiche 
					checkedCount = 0;
					// Otherwise the event came from an action entry checkbox. The entry logic is
					// enabled only with two or more checked entries.
					for(k = 0; k<grandIndexesMax; k++)
					if(grandCBS[k] != null && 	grandCBS[k].isSelected()) checkedCount++;
					
					if(checkedCount < 2) actLogic.setEnabled(false);
					else actLogic.setEnabled(true);
					}
				}
			}
	}

  public void save() {
    saveLoadJDialog.setVisible(true);
    Thread saveThread = new SystemSaver(this);
    saveThread.start();
  }

  public String actProjName = "";
public StyledDocument doc;
    public Style redStyle, blackStyle;

    //
    // save_project function
    //

    public void save_project(String projName) {
	actProjName = projName;
	Thread saveProjectThread = new ProjectSaver(this);
	saveProjectThread.start();
	// Callers go on to clear or reload the tables (new project, load), so the save ends first.
	try { saveProjectThread.join(); } catch (InterruptedException e) {}
    }

    //
    // load_project function
    //

    public void load_project(String projName) {
	has_changed_project = false;

	if(isReadOnly) {
	    mainFrame.setTitle(langStrings[591] + " - [" + projName + "] - " + langStrings[552]);
	}

	else {
	    saveprojectmi.setEnabled(true);
	    saveething.setEnabled(true);
	    mainFrame.setTitle(langStrings[591] + " - [" + projName + "] - " + langStrings[553]);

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
		    int elm_usedSDC[] = new int[MAX_CLASSES];
		    int elm_usedSDCtype[] = new int[MAX_CLASSES];
		    int elm_usedSTE[] = new int[MAX_CLASSES];
		    int elm_usedSTEtype[] = new int[MAX_CLASSES]; 
		    int elm_usedODC[] = new int[MAX_CLASSES];
		    int elm_usedEMM[] = new int[MAX_CLASSES];
		    int elm_usedSDCnr = 0;
		    int elm_usedSTEnr = 0;
		    int elm_usedODCnr = 0;
		    int elm_usedEMMnr = 0;
		    String elm_notes = "";
		    int elm_yOffset=0;
		    String elm_name;
		    String tempo;

		    ldprj_inStr = ldprj_fromServlet.readLine();
		    StringTokenizer ldprj_extoken = new StringTokenizer(ldprj_inStr,"|");
		    ldprj_modetoken = ldprj_extoken.nextToken();
		    int element_position = Integer.parseInt(ldprj_modetoken);
		    if(element_position >= ELMmaxIndex) ELMmaxIndex = element_position + 1;

		    if(ldprj_extoken.hasMoreTokens() == true) {
			// read the count of the two following lists
			ldprj_modetoken = ldprj_extoken.nextToken();
			elm_usedSTEnr = Integer.parseInt(ldprj_modetoken);

			// ###### first list
			for(int i=0; i < elm_usedSTEnr; i++) {
			    ldprj_modetoken = ldprj_extoken.nextToken();
			    elm_usedSTE[i] = Integer.parseInt(ldprj_modetoken);
			}
			// ###### second list
			for(int i=0; i < elm_usedSTEnr; i++) {
			    ldprj_modetoken = ldprj_extoken.nextToken();
			    elm_usedSTEtype[i] = Integer.parseInt(ldprj_modetoken);
			}
		    }

		    elm_name = ldprj_fromServlet.readLine();

		    ldprj_inStr = ldprj_fromServlet.readLine();
		    ldprj_extoken = new StringTokenizer(ldprj_inStr,"|");

		    while(ldprj_extoken.hasMoreTokens() == true) {
			ldprj_modetoken = ldprj_extoken.nextToken();
			elm_usedSDC[elm_usedSDCnr++] = Integer.parseInt(ldprj_modetoken);
		    }	    


		    ldprj_inStr = ldprj_fromServlet.readLine();
		    ldprj_extoken = new StringTokenizer(ldprj_inStr,"|");

		    int ldprj_lavorellotemp = 0;
		    while(ldprj_extoken.hasMoreTokens() == true) {
			ldprj_modetoken = ldprj_extoken.nextToken();
			elm_usedSDCtype[ldprj_lavorellotemp] = Integer.parseInt(ldprj_modetoken);
			ldprj_lavorellotemp++;
		    }

		    ldprj_inStr = ldprj_fromServlet.readLine();
		    ldprj_extoken = new StringTokenizer(ldprj_inStr,"|");

		    while(ldprj_extoken.hasMoreTokens() == true) {
			ldprj_modetoken = ldprj_extoken.nextToken();
			elm_usedODC[elm_usedODCnr++] = Integer.parseInt(ldprj_modetoken);
		    }

		    ldprj_inStr = ldprj_fromServlet.readLine();
		    ldprj_extoken = new StringTokenizer(ldprj_inStr,"|");

		    ldprj_modetoken = ldprj_extoken.nextToken();
		    int elm_status= Integer.parseInt(ldprj_modetoken);

		    // get y offset
		    if(ldprj_extoken.hasMoreTokens() == true) {
			ldprj_modetoken = ldprj_extoken.nextToken();
			elm_yOffset = Integer.parseInt(ldprj_modetoken);
		    }


		    // gets the used EMMs
		    if(ldprj_extoken.hasMoreTokens() == true) { 
			while(ldprj_extoken.hasMoreTokens() == true) {
			    ldprj_modetoken = ldprj_extoken.nextToken();
			    elm_usedEMM[elm_usedEMMnr++] = Integer.parseInt(ldprj_modetoken);
			} 
		    }

		    while(!(ldprj_AddUser_Lavoro = ldprj_fromServlet.readLine()).equals("-ELMENDMARK-"))
			elm_notes=elm_notes + ldprj_AddUser_Lavoro + "\n";

		    // create a new element in table and put all the datas in (notes without the newline the save adds)
		    ELM ldprj_element = new ELM(elm_name,elm_usedSDC,
			elm_usedSDCnr,elm_usedODC,elm_usedODCnr,
			elm_notes.substring(0,elm_notes.length()-1),elm_status,elm_usedSDCtype,
			elm_yOffset,elm_usedSTE,elm_usedSTEnr,
			elm_usedSTEtype,elm_usedEMM,
			elm_usedEMMnr);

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
	    ldprj_fromServlet.close();

	    mainFrame.repaint();
	} 
	catch(Exception e) {
	    System.err.println("error in load: "+e);
	    // What was read is dropped: no project stays loaded.
	    actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"REALnewProject"));
	}

	// if read only we send a sim2 request
	if(isReadOnly) {
	    actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"simRuntime"));
	}
    }


//////////////////////////////////////////////////////////////////////////////////////
//LOAD SETTINGS

public void load() {
// errorsTA collects the mismatch report. haserrorsTA decides whether the warning dialog is shown
// at the end of load().
errorsTA.setForeground(Color.black);
errorsTA.setEditable(false);
errorsTA.setText("");

doc=(StyledDocument)errorsTA.getDocument();
// redStyle (bold red) marks ODC, EMM and SDC references that were dropped. blackStyle (bold
// black) marks device differences.
redStyle = doc.addStyle("rosso", null);
blackStyle = doc.addStyle("nero", null);
StyleConstants.setBold(redStyle, true );
StyleConstants.setBold(blackStyle, true );
StyleConstants.setForeground(redStyle, Color.RED );
StyleConstants.setForeground(blackStyle, Color.BLACK );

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
EMMmaxIndex=0;

SDCtable.clear();
ODCtable.clear();
EMMtable.clear();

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

doc.insertString(doc.getLength(),"Device "+dev_name+":"+line_separator , blackStyle);
haserrorsTA=true;
			if (!trovato){
doc.insertString(doc.getLength(),"    - "+langStrings[611]+line_separator , blackStyle);
			}else{
			if (change_input_label) doc.insertString(doc.getLength(),"    - "+langStrings[612]+line_separator , blackStyle);
	if (change_digio_label) doc.insertString(doc.getLength(),"    - "+langStrings[613]+line_separator , blackStyle);
  if (change_status_label) doc.insertString(doc.getLength(),"    - "+langStrings[614]+line_separator , blackStyle);
  if (change_alarm_label) doc.insertString(doc.getLength(),"    - "+langStrings[615]+line_separator , blackStyle);
  if (change_sp_array) doc.insertString(doc.getLength(),"    - "+langStrings[616]+line_separator , blackStyle);
  if (change_anal_label) doc.insertString(doc.getLength(),"    - "+langStrings[617]+line_separator , blackStyle);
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
				String odc_odsname_2="";
				String odcname="";
				int[] odcdv=new int[MAX_DISPOSITIVOS];
				int odcdvnr=0;
				int[] odccmds=new int[MAX_CMDS];
				int odccmdsnr=0;
				int[] analsp=new int[MAX_ANALS];
				float[] analspv=new float[MAX_ANALS];
				int analspnr=0;
				String txt2="";
				int odc_mon_type=0;
				int odc_mon_logic=0;
				int odc_mon_nr=0;
				int[] odc_mon_idx=new int[MAX_DIGIS];
				 boolean[] odc_mon_not=new boolean[MAX_DIGIS];
				 float[] odc_mon_analvalue=new float[MAX_DIGIS];
				 boolean[] odc_mon_issp=new boolean[MAX_DIGIS];
				 int[] odc_mon_analtype=new int[MAX_DIGIS];
				String odc_odsname="";



  	s1=br.readLine();
  	 StringTokenizer st10 = new StringTokenizer(s1,"|");
  		String prog_id=st10.nextToken();
		odc_progid=Integer.parseInt(prog_id);
		 // ODCmaxIndex ends one past the highest id seen, e.g. ids 0 and 4 give 5.
		 if (odc_progid>=ODCmaxIndex) ODCmaxIndex=odc_progid+1;

  	// The fields after the program id are optional.
  	if (st10.hasMoreTokens()) {
  		odc_mon_type=Integer.parseInt(st10.nextToken());
  		odc_mon_logic=Integer.parseInt(st10.nextToken());
  		odc_mon_nr=Integer.parseInt(st10.nextToken());
  		 for (int iii=0;iii<odc_mon_nr;iii++){
  		odc_mon_idx[iii]= Integer.parseInt(st10.nextToken());
  		  	}
  		  	if (st10.hasMoreTokens()) {
  		  for (int iii=0;iii<odc_mon_nr;iii++){
  		 	int s11=Integer.parseInt(st10.nextToken());
  		 	if (s11==1) odc_mon_not[iii]=true;
  		 	else odc_mon_not[iii]=false;
  		 }

  				}
  	}
  	s1=br.readLine();
  	 StringTokenizer st11 = new StringTokenizer(s1,"|");

if (st11.hasMoreTokens()) {
odcname=st11.nextToken();
	if (st11.hasMoreTokens()) {
odc_odsname=st11.nextToken();
// A name like "a/b" splits into odc_odsname "a" and odc_odsname_2 "b". Without '/',
// odc_odsname_2 stays empty.
if (odc_odsname.indexOf('/')!=-1){
odc_odsname_2=odc_odsname.substring(odc_odsname.indexOf('/')+1);
odc_odsname=odc_odsname.substring(0,odc_odsname.indexOf('/'));

}
	}
	// Three groups follow, each odc_mon_nr tokens long: values, comparison types, then set-point
	// flags (1 means true).
	if (st11.hasMoreTokens()) {
  		 for (int iii=0;iii<odc_mon_nr;iii++){
      odc_mon_analvalue[iii]=Float.parseFloat(st11.nextToken());
 }


  		 for (int iii=0;iii<odc_mon_nr;iii++){
  		odc_mon_analtype[iii]= Integer.parseInt(st11.nextToken());
  		  	}

	  		for (int iii=0;iii<odc_mon_nr;iii++){
  		 	int s11=Integer.parseInt(st11.nextToken());
  		 	if (s11==1) odc_mon_issp[iii]=true;
  		 	else odc_mon_issp[iii]=false;
  		 }

  				}

	}


  	s1=br.readLine();
  	 StringTokenizer st3 = new StringTokenizer(s1,"|");
		int odc_typology=Integer.parseInt(st3.nextToken());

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
doc.insertString(doc.getLength(),"ODC "+odcname+" "+langStrings[618]+" "+langStrings[619]+line_separator,redStyle);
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
  					StringTokenizer stzz = new StringTokenizer(strcmdsConvTable[iii0],"|");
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
				doc.insertString(doc.getLength(),"ODC "+odcname+" "+langStrings[618]+" "+langStrings[621]+line_separator,redStyle);
  				haserrorsTA=true;
  				odccmdsnr--;
				}
			}
}
  }
// Message text runs until "-ODCENDMARK-"; the newline the save adds after it is dropped.
boolean trovatoodcmsg=false;
	while(trovatoodcmsg==false){

  	 s1=br.readLine();
  	 if (s1.equals("-ODCENDMARK-")) {
  	 trovatoodcmsg=true;
  	 }else{
  	 txt2+=s1+"\n";
  	 }
  }

ODC tempodc=new ODC(odcname,odc_typology,odcdv,odcdvnr,odccmds,odccmdsnr,txt2.substring(0,txt2.length()-1),analsp,analspv,analspnr,odc_mon_type,odc_mon_logic,odc_mon_idx,odc_mon_nr,odc_mon_not,odc_odsname,odc_mon_analtype,odc_mon_analvalue,odc_mon_issp,odc_odsname_2);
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

				int emm_mon_type=0;
				int emm_mon_nr=0;
				int[] emm_mon_idx=new int[MAX_DIGIS];
				 boolean[] emm_mon_issp=new boolean[MAX_DIGIS];



		 s1=br.readLine();
  	 StringTokenizer st10 = new StringTokenizer(s1,"|");
  		String prog_id=st10.nextToken();
		emm_progid=Integer.parseInt(prog_id);
		 // EMMmaxIndex ends one past the highest EMM id seen.
		 if (emm_progid>=EMMmaxIndex) EMMmaxIndex=emm_progid+1;

  	if (st10.hasMoreTokens()) {
  		emm_mon_type=Integer.parseInt(st10.nextToken());
  		emm_mon_nr=Integer.parseInt(st10.nextToken());
  		 for (int iii=0;iii<emm_mon_nr;iii++){

  		emm_mon_idx[iii]= Integer.parseInt(st10.nextToken());
  		  	}

  	}
  	s1=br.readLine();
  	 StringTokenizer st11 = new StringTokenizer(s1,"|");

if (st11.hasMoreTokens()) {
emmname=st11.nextToken();



	if (st11.hasMoreTokens()) {
  		for (int iii=0;iii<emm_mon_nr;iii++){

    		// One set-point flag per monitored entry, where 1 means true.
    		int s11=Integer.parseInt(st11.nextToken());
  		 	if (s11==1) emm_mon_issp[iii]=true;
  		 	else emm_mon_issp[iii]=false;
  		 }

  				}

	}


  	s1=br.readLine();
  	 StringTokenizer st3 = new StringTokenizer(s1,"|");
		int emm_typology=Integer.parseInt(st3.nextToken());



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
doc.insertString(doc.getLength(),"EMM "+emmname+" "+langStrings[618]+" "+langStrings[619]+line_separator,redStyle);
  haserrorsTA=true;
  emmdvnr--;
  }
}
}
	}



  	s1=br.readLine();
  	 StringTokenizer st30 = new StringTokenizer(s1,"|");
	int emm_type=Integer.parseInt(st30.nextToken());



  	// Five lines are read and ignored.
  	s1=br.readLine();

  	s1=br.readLine();

  	s1=br.readLine();

  	s1=br.readLine();

  	s1=br.readLine();
  String txttemp="";
	// The first text block ends at "TXTEND-" and goes to txt2. The second ends at "-EMMENDMARK-"
	// and goes to tempTXT. Each drops the newline the save adds after it.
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

EMM tempemm=new EMM(emmname,emm_type,txt2.substring(0,txt2.length()-1),tempTXT.substring(0,tempTXT.length()-1),emm_mon_type,emm_mon_idx,emm_mon_nr,emm_typology,emmdv,emmdvnr,emm_mon_issp);
String hashkeytemp=""+emm_progid;
EMMtable.put(hashkeytemp,tempemm);
}else if(s.equals("-SDCSTART-")){
			String s1;
			String txt2="";
			int[] sdcdv=new int[MAX_DISPOSITIVOS];
			int sdcdvnr=0;
			int[] sdc_entries=new int[MAX_DIGIS];
			boolean[] sdc_entries_is_sp=new boolean[MAX_DIGIS];
			int sdc_entriesnr=0;
			float sdc_duration=0.0f;
			int sdc_timeact=0;
			int sdc_timetype=0;


  	s1=br.readLine();
  	int sdcprognr=Integer.parseInt(s1);

		// SDCmaxIndex ends one past the highest SDC number seen.
		if (sdcprognr>=SDCmaxIndex) SDCmaxIndex=sdcprognr+1;
  	String sdclabel=br.readLine();

  	s1=br.readLine();
  	int sdc_typology=Integer.parseInt(s1);

  	s1=br.readLine();
  	StringTokenizer st10 = new StringTokenizer(s1,"|");

while(st10.hasMoreTokens()){
  		sdcdv[sdcdvnr++]= Integer.parseInt(st10.nextToken());
if (haveDeviceData){
			if ((sdcdv[sdcdvnr-1]<deviceconvnr)&&(deviceConvTable[sdcdv[sdcdvnr-1]]>=0)){
   sdcdv[sdcdvnr-1]=deviceConvTable[sdcdv[sdcdvnr-1]];
   }else{
if ((sdcdv[sdcdvnr-1]<deviceconvnr)&&(deviceConvTable[sdcdv[sdcdvnr-1]]<0)){//il dispositivo non esiste più.
doc.insertString(doc.getLength(),"SDC "+sdclabel+" "+langStrings[618]+" "+langStrings[619]+line_separator,redStyle);
  haserrorsTA=true;
  sdcdvnr--;
  }
}
}
}
 s1=br.readLine();
  	st10 = new StringTokenizer(s1,"|");
  	int sdc_negate_flag=0;
  	int sdc_devlogic=Integer.parseInt(st10.nextToken());
  	// The negate flag is optional and defaults to 0 (false).
  	if (st10.hasMoreTokens()) sdc_negate_flag=Integer.parseInt(st10.nextToken());
  	boolean sdc_isnegate=false;
  	if (sdc_negate_flag==1) sdc_isnegate=true;

  	s1=br.readLine();
  	int sdc_actentry=Integer.parseInt(s1);

  	 s1=br.readLine();
  	st10 = new StringTokenizer(s1,"|");
  	while(st10.hasMoreTokens()){
  		sdc_entries[sdc_entriesnr++]=Integer.parseInt(st10.nextToken());
  	}
  	// The set-point flag count comes from its own line and is passed on without being checked against
  	// sdc_entriesnr.
  	int sdc_is_sp_nr=0;

  	 s1=br.readLine();
  	st10 = new StringTokenizer(s1,"|");
  	while(st10.hasMoreTokens()){
  		String tt=st10.nextToken();
  		if (Integer.parseInt(tt)==1){

  		sdc_entries_is_sp[sdc_is_sp_nr]=true;
  		sdc_is_sp_nr++;
  		}else{
  		sdc_entries_is_sp[sdc_is_sp_nr]=false;
  		sdc_is_sp_nr++;
  		}
    }

	 s1=br.readLine();
	int sdc_actlogic=Integer.parseInt(s1);

  	s1=br.readLine();
  	int sdc_analcond=Integer.parseInt(s1);

  	s1=br.readLine();
  	float sdc_analvalue=Float.parseFloat(s1);

  	 s1=br.readLine();
  	st10 = new StringTokenizer(s1,"|");
  	float sdc_delay=Float.parseFloat(st10.nextToken());
  	// The duration, time type and time act after the delay are optional, but must appear together.
  	if (st10.hasMoreTokens()) {
  	sdc_duration=Float.parseFloat(st10.nextToken());
  	sdc_timetype=Integer.parseInt(st10.nextToken());
  	sdc_timeact=Integer.parseInt(st10.nextToken());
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
SDC tempsdc=new SDC(sdclabel,sdc_typology,sdcdv,sdcdvnr,sdc_devlogic,sdc_actentry,sdc_entries,sdc_entries_is_sp,sdc_is_sp_nr,sdc_actlogic,sdc_analcond,sdc_analvalue,sdc_delay,tempTXT,sdc_isnegate,sdc_duration,sdc_timetype,sdc_timeact);

SDCtable.put(""+sdcprognr,tempsdc);

			}
			// Repaints after every processed line.
			mainFrame.repaint();
		}//end while
		br.close();
	 }//fine try

         catch (Exception e) {
         	System.err.println("error in sys load: "+e);

         }

/**********************************/
if (haserrorsTA==true) {
// The dialog is modal, so setVisible below blocks until it is closed.
warnJDialog=new JDialog(mainFrame,"Warning", true);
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


  // Hides all "Note" dialogs and clears the tracking slots
  public void closeAllNotes() {
    for (int i=0;i<MAX_NOTES;i++)
    {
      if (openJDialogs[i]!=null) openJDialogs[i].setVisible(false);
      openNotes[i]=null;
      openJDialogs[i]=null;
    }
    lastNotes=0;
  }

  // Window handling events
  public void windowActivated(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  public void windowClosing(WindowEvent e) {
    // If the source is not a JDialog or langStrings[517] is null, this throws; the exception is
    // swallowed and the window stays open.
    try
    {
      // Closing the main window runs the "Exit" action.
      if (e.getWindow()==mainFrame) actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Exit"));
      // Note dialogs are recognised by their title prefix
      else if (((JDialog)e.getSource()).getTitle().startsWith(langStrings[517]))
      {
        // Every slot holding this dialog is cleared, not only the first; lastNotes is left
        // unchanged.
        for (int i=0;i<MAX_NOTES;i++) if (openJDialogs[i]!=null && openJDialogs[i]==e.getSource())
        {
          openJDialogs[i]=null;
          openNotes[i]=null;
        }
        ((JDialog)e.getSource()).setVisible(false);
      }
    }
    catch (Exception ex) {}
  }
  public void windowDeactivated(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowOpened(WindowEvent e) {}

  public String getAppletInfo() {
    return "SuperV applet for Acme\n"+
            "by John Doe 2006/07\n";
  }
}
