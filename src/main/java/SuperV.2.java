import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.swing.JPanel;

public class SuperV extends Applet implements ActionListener,  ItemListener, WindowListener {

    /**
     * This bounds the scratch array in DrawArea.update, which holds the keys of one table at a
     * time.
     */
    private static int MAX_CLASSES = 500;
    public boolean isEmulating = false;
    public boolean isFieldEmulation = false;
    public boolean isRuntime = false;
    /**
     * This is a packed RGB value, used for filling STE boxes.
     */
    private Color coloreSTE = new Color(33410);
    Sched scheduler = new Sched();
    public int fontSize = 12;
    /**
     * Style 1 is bold. The font is built from fontSize once, when the object is created.
     */
    public Font appFont = new Font("arial", 1, fontSize);
    public Font appFontSmall = new Font("arial", 1, 9);
    /**
     * These slots are indexed by the device numbers held in each ODC.
     */
    public DispData[] devData = new DispData[SuperV.MAX_DISPOSITIVOS];

    /**
     * A yOffset of 0 means not placed yet. The first paint assigns a y and keeps it.
     */
    protected class Linea {

        public int yOffset = 0;
        public int thickness = 5;
        public int color = 0;

        public Linea() {
        }
    }

    protected class Testo {

        public String text = "";
        public int yOffset = 0;
        public int xOffset = 0;
        public int fontSize = 12;
        public int color = 0;

        public Testo() {
        }
    }

    /**
     * Keys of all these tables are decimal id strings, and lookups rebuild them with "" + id.
     */
    public Hashtable Testotable = new Hashtable();
    public Hashtable Lineatable = new Hashtable();

    public Hashtable ODCtable = new Hashtable();
    public Hashtable SDCtable = new Hashtable();
    public Hashtable ELMtable = new Hashtable();
    public Hashtable EMMtable = new Hashtable();

    /**
     * This panel draws every ELM block with its inputs, outputs, lines and texts, and stores on
     * each element where its boxes and buttons were drawn.
     */
    public static class DrawArea extends JPanel implements MouseListener, MouseMotionListener {

        public Image buffer;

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
        public int base_text_offset_x;
        public int base_text_offset_y;

        public int total_offset;
        public int butt_start;

        Font scritteFont;
        final SuperV applet;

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
            Enumeration e = applet.ELMtable.keys();
            int nr = 0;
            // All three tables (ELM, lines, texts) share this array of MAX_CLASSES slots, so each
            // table may hold at most that many keys before indexing fails.
            int[] j = new int[MAX_CLASSES];
            int k;
            for (nr = 0; e.hasMoreElements(); nr++) {
                String str = (String) e.nextElement();
                // Table keys must be decimal integer strings, or parseInt throws.
                j[nr] = Integer.parseInt(str);
            }
            int coloffset = 10;
            int start_y = 100;
            for (k = nr - 1; k >= 0; k--) {
                int max = 0;
                int steindex = 0;
                int sdcindex = 0;
                int odsindex = 0;
                int odcindex = 0;
                ELM tmpelm = null;

                // The lookup rebuilds the key from the parsed number. A key such as "07" parses to
                // 7, the lookup of "7" returns null, and the next line throws.
                tmpelm = (ELM) applet.ELMtable.get("" + j[k]);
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
                    if (applet.scheduler.devClasses[tmpelm.usedSTE[i]] == null) {
                        continue;
                    }
                    gg.setColor(applet.coloreSTE);
                    int x = coloffset;
                    // Row i sits i * (rect_height + rect_y_space) below the block top. For
                    // example, row 2 with 40/10 is 100 px down.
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
                    gg.setFont(applet.appFont);
                    gg.drawString(applet.scheduler.devClasses[tmpelm.usedSTE[i]].className, x + base_text_offset_x, y + base_text_offset_y);
                    int textyoff = y + rect_height - 6;
                    // In field emulation, devices that are not real get their type label in red.
                    // Otherwise it stays white.
                    if (applet.isEmulating == true && applet.isFieldEmulation == true) {
                        if (applet.scheduler.devClasses[tmpelm.usedSTE[i]].isReal == false) {
                            gg.setColor(Color.RED);
                        }
                    }
                    gg.drawString("STE", x + base_text_offset_x, textyoff);

                    //disegno lo stato...
                    //fillrect...
                    gg.setColor(Color.WHITE);
                    // A pressed button is filled darker and drawn without its bevel lines, so it
                    // looks sunk.
                    if (applet.scheduler.devClasses[tmpelm.usedSTE[i]].justPressedNote == true) {
                        gg.setColor(gg.getColor().darker());
                    }
                    // The Note button sits butt_ena_length to the right of the state button. Both
                    // are butt_length wide and butt_height + 4 high, with their top at textyoff -
                    // butt_height - 2.
                    gg.fillRect(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height - 2, butt_length, butt_height + 4);
                    if (applet.scheduler.devClasses[tmpelm.usedSTE[i]].currStatus) {
                        gg.setColor(Color.GREEN.darker());
                    } else {
                        gg.setColor(Color.RED);
                    }
                    if (applet.scheduler.devClasses[tmpelm.usedSTE[i]].justPressedState) {
                        gg.setColor(gg.getColor().darker());
                    }
                    gg.fillRect(x + butt_start + butt_x_space, textyoff - butt_height - 2, butt_length, butt_height + 4);
                    //line...
                    gg.setColor(Color.GRAY.darker());
                    if (applet.scheduler.devClasses[tmpelm.usedSTE[i]].justPressedNote == false) {
                        // These are the two-pixel bottom and right bevel edges, drawn only while
                        // the button is up.
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_x_space + butt_length + butt_ena_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length + butt_ena_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length + butt_ena_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_length + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length + 1 + butt_ena_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length + 1 + butt_ena_length, textyoff - butt_height + 2 + butt_height);
                    } else {
                        wait = true;
                    }
                    if (applet.scheduler.devClasses[tmpelm.usedSTE[i]].justPressedState == false) {
                        gg.drawLine(x + butt_start + butt_x_space, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_x_space + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + + butt_x_space, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_length, textyoff - butt_height + 2 + butt_height + 1);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length + 1, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length + 1, textyoff - butt_height + 2 + butt_height);
                    } else {
                        wait = true;
                    }
                    //text
                    gg.setColor(Color.BLUE);
                    // The text baseline follows applet.fontSize, while appFont keeps the size it
                    // was built with.
                    gg.drawString("Note", x + butt_start + butt_x_space + butt_ena_length + 3, textyoff - butt_height - 2 + applet.fontSize);
                    gg.setColor(Color.WHITE);
                    if (applet.scheduler.devClasses[tmpelm.usedSTE[i]].currStatus) {
                        gg.drawString("ENA", x + butt_start + butt_x_space + 6, textyoff - butt_height - 2 + applet.fontSize);
                    } else {
                        gg.drawString("DIS", x + butt_start + butt_x_space + 6, textyoff - butt_height - 2 + applet.fontSize);
                    }
                    // The stored button origin is x + butt_start. The buttons themselves start
                    // butt_x_space further right.
                    tmpelm.usedSTE_button_x[i] = x + butt_start;
                    tmpelm.usedSTE_button_y[i] = textyoff - butt_height - 2;
                }

                for (int i = 0; i < tmpelm.usedSDCnr; i++) {
                    SDC tmpsdc = (SDC) applet.SDCtable.get("" + tmpelm.usedSDC[i]);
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
                    gg.setFont(applet.appFont);
                    gg.drawString(tmpsdc.name, x + base_text_offset_x, y + base_text_offset_y);
                    int textyoff = y + rect_height - 6;
                    if (applet.isEmulating == true && applet.isFieldEmulation == true) {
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
                        gg.drawLine(x + butt_start + + butt_x_space, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_length, textyoff - butt_height + 2 + butt_height + 1);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length + 1, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length + 1, textyoff - butt_height + 2 + butt_height);
                    } else {
                        wait = true;
                    }
                    //text
                    gg.setColor(Color.BLUE);
                    gg.drawString("Note", x + butt_start + butt_x_space + butt_ena_length + 3, textyoff - butt_height - 2 + applet.fontSize);
                    gg.setColor(Color.WHITE);
                    if (tmpsdc.currStatus == 3) {
                        gg.drawString("ENA", x + butt_start + butt_x_space + 6, textyoff - butt_height - 2 + applet.fontSize);
                    } else if (tmpsdc.currStatus == 0) {
                        gg.drawString("DIS", x + butt_start + butt_x_space + 6, textyoff - butt_height - 2 + applet.fontSize);
                    } else if (tmpsdc.currStatus == 1) {
                        gg.drawString("DLY", x + butt_start + butt_x_space + 6, textyoff - butt_height - 2 + applet.fontSize);
                    } else if (tmpsdc.currStatus == 2) {
                        gg.drawString("DUR", x + butt_start + butt_x_space + 6, textyoff - butt_height - 2 + applet.fontSize);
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

                // The ELM box spans all rows minus the trailing gap. With rect_height 40,
                // rect_y_space 10 and 3 rows the height is 150 - 10 = 140. With 0 rows the height
                // is negative and nothing is filled.
                gg.fillRect(x, y, rect_length, (rect_height + rect_y_space) * rows - rect_y_space);
                tmpelm.yEnd = y + (rect_height + rect_y_space) * rows - rect_y_space;
                gg.setColor(Color.BLACK);
                gg.setFont(applet.appFontSmall);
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
                gg.setFont(applet.appFont);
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
                gg.drawString("On/Off", x + butt_start + 14, textyoff - butt_height - 2 + applet.fontSize);
                gg.drawString("Note", x + butt_start + butt_x_space + butt_ena_length + 3, textyoff - butt_height - 2 + applet.fontSize);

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
                    gg.drawLine(x + butt_start + + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_length + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1);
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
                    ODC tmpodc = (ODC) applet.ODCtable.get("" + tmpelm.usedODC[i]);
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

                    gg.setColor(Color.BLACK);
                    gg.fillRect(x + 3, y + rect_height, rect_length, 3);
                    gg.fillRect(x + rect_length, y + 3, 3, rect_height);
                    //disegno piccolo congiungimento
                    gg.fillRect(x - rect_x_space_small, y + (rect_height / 2 - 2), rect_x_space_small, 4);

                    gg.setColor(Color.BLUE);
                    gg.setFont(applet.appFont);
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
                            gg.drawString("SENT", x + butt_start + butt_x_space + 4, textyoff - butt_height - 2 + applet.fontSize);
                        }
                    }
                    //line...
                    gg.setColor(Color.GRAY.darker());

                    if (tmpodc.justPressedNote == false) {

                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height + 1);
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height + 2 + butt_height);
                    } else {
                        wait = true;
                    }

                    gg.setColor(Color.BLUE);
                    gg.drawString("Note", x + butt_start + butt_x_space + butt_ena_length + 3, textyoff - butt_height - 2 + applet.fontSize);
                    gg.setColor(Color.WHITE);

                    tmpelm.usedODC_button_x[i] = x + butt_start;
                    tmpelm.usedODC_button_y[i] = textyoff - butt_height - 2;

                    // The ODS box is left out only in emulation without field emulation.
                    if (applet.isEmulating == false || applet.isFieldEmulation == true) {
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
                        gg.setFont(applet.appFont);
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
                        if (applet.isEmulating == true && applet.isFieldEmulation == false) {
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
                            gg.drawLine(x + butt_start + + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height + 1);
                            gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height + 2 + butt_height);
                        } else {
                            wait = true;
                        }
                        gg.drawLine(x + butt_start + + butt_x_space, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_x_space + butt_length + 12, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length + 12, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length + 12, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + + butt_x_space, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_length + 12, textyoff - butt_height + 2 + butt_height + 1);
                        gg.drawLine(x + butt_start + butt_x_space + butt_length + 1 + 12, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_length + 1 + 12, textyoff - butt_height + 2 + butt_height);

                        if (applet.isEmulating == true && applet.isFieldEmulation == false) {
                            if (tmpodc.justPressedReset == false) {
                                gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height - 2 * butt_height, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height - 2 * butt_height);
                                gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height - 2 - 2 * butt_height, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height - 2 * butt_height);
                                gg.drawLine(x + butt_start + + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1 - 2 * butt_height, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height + 1 - 2 * butt_height);
                                gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height - 2 - 2 * butt_height, x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height + 2 + butt_height - 2 * butt_height);
                            } else {
                                wait = true;
                            }
                        }

                        //text
                        gg.setColor(Color.BLUE);
                        gg.drawString("Note", x + butt_start + butt_x_space + butt_ena_length + 3, textyoff - butt_height - 2 + applet.fontSize);

                        if (applet.isEmulating == true && applet.isFieldEmulation == false) {
                            gg.drawString("Reset", x + butt_start + butt_x_space + butt_ena_length + 3, textyoff - butt_height - 2 + applet.fontSize - 2 * butt_height);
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
                            if (applet.isRuntime == false && applet.isEmulating == false) {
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
                                        for (int y3 = 0; y3 < applet.devData[tmpodc.devices[y2]].spNR; y3++) {
                                            if (applet.devData[tmpodc.devices[y2]].sp_idx[y3] == choosenone) {
                                                if (applet.devData[tmpodc.devices[y2]].sp_lastVal[y3] != null) {
                                                    valonoff = applet.devData[tmpodc.devices[y2]].sp_lastVal[y3];
                                                }
                                            }
                                        }
                                    } else if (valonoff.equals("NEQ")){
                                        /*nonfare niente*/
                                    } else {
                                        for (int y3 = 0; y3 < applet.devData[tmpodc.devices[y2]].spNR; y3++) {
                                            if (applet.devData[tmpodc.devices[y2]].sp_idx[y3] == choosenone) {
                                                if (applet.devData[tmpodc.devices[y2]].sp_lastVal[y3] == null) {
                                                    valonoff = "NEQ";
                                                } else if (applet.devData[tmpodc.devices[y2]].sp_lastVal[y3].equals(valonoff) == false) {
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
                                gg.drawString("Act", x + butt_start + butt_x_space + 3+6, textyoff - butt_height - 2 + applet.fontSize);
                            } else {
                                gg.drawString("NotAct", x + butt_start + butt_x_space + 3, textyoff - butt_height - 2 + applet.fontSize);
                            }
                        } else {
                            gg.setColor(Color.BLUE);
                            gg.drawString(" ???", x + butt_start + butt_x_space + 6+6, textyoff - butt_height - 2 + applet.fontSize);
                        }

                        tmpelm.usedODS_button_x[i] = x + butt_start;
                        tmpelm.usedODS_button_y[i] = textyoff - butt_height - 2;

                        // The value is drawn after the button origin is stored, over the white
                        // state area filled earlier.
                        if (valonoff.equals("")==false){
                             gg.setColor(Color.BLUE);    
                             if (valonoff.equals("???")){
                                  gg.drawString(" ???", x + butt_start + butt_x_space + 6+6, textyoff - butt_height - 2 + applet.fontSize);
                            }else{
                                gg.drawString(valonoff, x + butt_start + butt_x_space+3, textyoff - butt_height - 2 + applet.fontSize);
                            }
                        }                            
                    }
                }


                //EMM

                for (int i = 0; i < tmpelm.usedEMMnr; i++) {
                    // EMM rows continue below the ODC rows in the same column and get no ODS box.
                    EMM tmpemm = (EMM) applet.EMMtable.get("" + tmpelm.usedEMM[i]);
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
                    gg.setFont(applet.appFont);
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
                            gg.drawString("SENT", x + butt_start + butt_x_space + 4, textyoff - butt_height - 2 + applet.fontSize);
                        }
                    }
                    //line...
                    gg.setColor(Color.GRAY.darker());
                    if (tmpemm.justPressedNote == false) {
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height);
                        gg.drawLine(x + butt_start + + butt_x_space + butt_ena_length, textyoff - butt_height + 2 + butt_height + 1, x + butt_start + butt_x_space + butt_ena_length + butt_length, textyoff - butt_height + 2 + butt_height + 1);
                        gg.drawLine(x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height - 2, x + butt_start + butt_x_space + butt_ena_length + butt_length + 1, textyoff - butt_height + 2 + butt_height);
                    } else {
                        wait = true;
                    }
                    //text
                    gg.setColor(Color.BLUE);
                    gg.drawString("Note", x + butt_start + butt_x_space + butt_ena_length + 3, textyoff - butt_height - 2 + applet.fontSize);
                    gg.setColor(Color.WHITE);
                    tmpelm.usedEMM_button_x[i] = x + butt_start;
                    tmpelm.usedEMM_button_y[i] = textyoff - butt_height - 2;
                }

                // With the numbers above and block_y_space 30, the next auto block starts 170 px
                // lower.
                if (tmpelm.yOffset == 0) {
                    total_offset += (rect_height + rect_y_space) * rows - rect_y_space + block_y_space;
                }
            }
            //disegna linee.
            e = applet.Lineatable.keys();
            nr = 0;
            start_y += total_offset;
            while (e.hasMoreElements()) {
                String str = (String) e.nextElement();
                j[nr++] = Integer.parseInt(str);
            }
            for (k = nr - 1; k >= 0; k--) {
                Linea tmplinea = (Linea) applet.Lineatable.get("" + j[k]);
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
            e = applet.Testotable.keys();
            nr = 0;
            while (e.hasMoreElements()) {
                String str = (String) e.nextElement();
                j[nr++] = Integer.parseInt(str);
            }

            for (k = nr - 1; k >= 0; k--) {
                Testo tmptesto = (Testo) applet.Testotable.get("" + j[k]);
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
                Enumeration eS = applet.SDCtable.keys();
                while (eS.hasMoreElements()) {
                    String ss = (String) eS.nextElement();
                    SDC sdctmp = (SDC) applet.SDCtable.get(ss);
                    sdctmp.justPressedState = false;
                    sdctmp.justPressedNote = false;
                }
                // Only the first classesnr device slots are reset. Null slots are skipped.
                for (k = 0; k < applet.scheduler.classesnr; k++) {
                    if (applet.scheduler.devClasses[k] == null) {
                        continue;
                    }
                    applet.scheduler.devClasses[k].justPressedState = false;
                    applet.scheduler.devClasses[k].justPressedNote = false;
                }

                eS = applet.ELMtable.keys();
                while (eS.hasMoreElements()) {
                    String stri = (String) eS.nextElement();
                    ELM elmt = (ELM) applet.ELMtable.get(stri);
                    elmt.justPressedEnable = false;
                    elmt.justPressedNote = false;
                }
                eS = applet.ODCtable.keys();
                while (eS.hasMoreElements()) {
                    String stri = (String) eS.nextElement();
                    ODC odct = (ODC) applet.ODCtable.get(stri);
                    odct.justPressedNote = false;
                    odct.justPressedReset = false;
                }
                eS = applet.EMMtable.keys();
                while (eS.hasMoreElements()) {
                    String stri = (String) eS.nextElement();
                    EMM emmt = (EMM) applet.EMMtable.get(stri);
                    emmt.justPressedNote = false;
                }
                // A new thread is started for each frame that showed a press. After about 800 ms
                // it asks for one repaint, and that repaint starts no further thread unless
                // another press arrives.
                Thread t1 = new Thread() { //crea un nuovo thread.
                    public void run() {
                        try {
                            Thread.sleep(800);
                        } catch (InterruptedException e) {
                        }
                        // This asks the applet to repaint, not this panel directly.
                        applet.repaint();
                    }
                };
                t1.start();
            }
        }
    }
}
