import java.applet.Applet;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SuperV extends Applet implements ActionListener, ItemListener, WindowListener{

	/**
	 * A horizontal separator line. The click handler hit-tests it from yOffset over thickness
	 * pixels, with a 2-pixel margin on each side.
	 */
	protected class Linea{
		public int yOffset = 0;
		public int thickness = 5;			
		public int color = 0;
		public Linea(){}
	}
	/**
	 * A free text label. The click handler treats yOffset as the text baseline.
	 */
	protected class Testo{		
		public String text = "";
		public int yOffset = 0;
		public int xOffset = 0;
		public int fontSize = 12;
		public int color = 0;
		public Testo(){}
	}

	 /**
	  * Panel whose mouse clicks are hit-tested against the layout that the owner has stored in its
	  * tables. The size fields below must be set before clicks arrive; while they stay 0 most hit
	  * boxes have no width or height.
	  */
	 public static class DrawArea extends JPanel implements MouseListener, MouseMotionListener{
		
		public int rect_length, rect_height = 0;
		public int rect_y_space, rect_x_space = 0;
		public int butt_length = 0;
		public int butt_ena_length = 0;
		public int butt_x_space = 0;
		public int butt_height = 0;
		 
		final SuperV owner;
		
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
			long tmp_long = new GregorianCalendar().getTime().getTime();


			// Lines and texts can only be edited outside emulation, read-only and runtime modes.
			if(owner.isEmulating || owner.isReadOnly || owner.isRuntime){
			} else {
				Enumeration<String> linesIndexes = owner.Lineatable.keys();
				if (( evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
					while(linesIndexes.hasMoreElements()){
						// Keys are decimal index strings, so parseInt below throws
						// NumberFormatException on any other key.
						String line_indexStr = (String)linesIndexes.nextElement();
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
						String testo_indexStr = (String)testiIndexes.nextElement();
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
				String el_indexStr = (String)ELMsUsed.nextElement();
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
						owner.mainJDialog.repaint();
						owner.showNotes(tmp_sdc.name, tmp_sdc.notes);
						return;
					}

					if(owner.isEmulating && (tmp_elm.status != 0)){
						// The state button occupies the first butt_length pixels from button_x. It
						// only toggles while emulating with the ELM enabled.
						if(	(x > tmp_elm.usedSDC_button_x[k]) && (x < (tmp_elm.usedSDC_button_x[k] + butt_length)) && (y > tmp_elm.usedSDC_button_y[k]) && (y < tmp_elm.usedSDC_button_y[k] + butt_height +6) &&	(tmp_long - tmp_elm.usedSDC_lastPressedTime[k] > owner.pressInterval)){
							tmp_sdc = (SDC)owner.SDCtable.get(""+tmp_elm.usedSDC[k]);
							// In field emulation, devices marked isReal cannot be toggled from
							// here; the click is swallowed.
							if(owner.isFieldEmulation && tmp_sdc.isReal){
								return;
							}  
							tmp_elm.usedSDC_lastPressedTime[k] = tmp_long;
							// Toggling maps 0 to 3, and any other status back to 0.
							if(tmp_sdc.currStatus == 0){
								tmp_sdc.currStatus = 3; 
							} else { 
								tmp_sdc.currStatus = 0;
							}
							tmp_sdc.justPressedState = true;
							owner.sendChanged = true;      				
							owner.mainJDialog.repaint();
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
						owner.mainJDialog.repaint();
						return;
					}
					if(owner.isEmulating && (tmp_elm.status != 0)){

						if(	(x > tmp_elm.usedSTE_button_x[k]) && (x < (tmp_elm.usedSTE_button_x[k] + butt_length)) && (y > tmp_elm.usedSTE_button_y[k]) && (y < tmp_elm.usedSTE_button_y[k] + butt_height +6) &&	(tmp_long - tmp_elm.usedSTE_lastPressedTime[k] > owner.pressInterval)){

							if(owner.isFieldEmulation && owner.scheduler.devClasses[tmp_elm.usedSTE[k]].isReal){
								return;
							} 
							// A field-emulated toggle also sets the class countdown to 6.
							if(owner.isFieldEmulation){ 
								owner.scheduler.devClasses[tmp_elm.usedSTE[k]].countdown = 6;
							}			
							tmp_elm.usedSTE_lastPressedTime[k] = tmp_long;

							// STE status is boolean, unlike the 0/3 status used for SDC.
							owner.scheduler.devClasses[tmp_elm.usedSTE[k]].currStatus = !owner.scheduler.devClasses[tmp_elm.usedSTE[k]].currStatus;
							owner.scheduler.devClasses[tmp_elm.usedSTE[k]].justPressedState = true;
							owner.sendChanged = true;      				
							owner.mainJDialog.repaint();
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
						owner.mainJDialog.repaint();
						return; 
					}
				}


				if((x > tmp_elm.usedELM_button_x + butt_ena_length + butt_x_space) && (x < (tmp_elm.usedELM_button_x + butt_ena_length + butt_x_space + butt_length)) && (y > tmp_elm.usedELM_button_y) && (y < tmp_elm.usedELM_button_y + butt_height +6)){
					tmp_elm.justPressedNote = true;
					owner.showNotes(tmp_elm.name, tmp_elm.notes);
					owner.mainJDialog.repaint();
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
						owner.mainJDialog.repaint();
						return; 
					}
					// The ODS box shares the ODC row's y position and refers to the same ODC
					// entry.
					if((x > tmp_elm.usedODS_button_x[k] + butt_ena_length + butt_x_space) && (x < (tmp_elm.usedODS_button_x[k] + butt_ena_length + butt_x_space + butt_length)) && (y > tmp_elm.usedODC_button_y[k]) && (y < tmp_elm.usedODC_button_y[k] + butt_height +6)){
						ODC ODC_tmp = (ODC)owner.ODCtable.get(""+tmp_elm.usedODC[k]);
						owner.showNotes(ODC_tmp.name, ODC_tmp.notes);	
						ODC_tmp.justPressedNote = true;	      				
						owner.mainJDialog.repaint();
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
							owner.odcErrDialog = new JDialog( owner.mainJDialog , owner.editCurrODC.name, true);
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
						owner.mainJDialog.repaint();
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
	}
	
}
