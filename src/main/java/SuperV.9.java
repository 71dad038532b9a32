import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Applet that is also the single item, action and window listener for its dialogs. The state of
 * each dialog lives in the field groups below.
 */
public class SuperV extends Applet implements ActionListener, ItemListener, WindowListener {
	
	/**
	 * The label arrays are indexed by bit number and have MAX_DIGIS+1 slots, so indexes 0 to
	 * MAX_DIGIS are valid. Each list rebuild assumes at most MAX_DIGIS rows.
	 */
	private static int MAX_DIGIS 						= 128;

	/**
	 * Text table read by fixed indexes. Entry 526 is compared with the selected type to mean every
	 * device, and entry 610 labels the row buttons.
	 */
	public String langStrings[] = new String[800];
	
	/**
	 * When true, itemStateChanged ignores every event.
	 */
	public boolean inDevSel							= false;

	// define the font used everywhere 
	public Font appFont = new Font("arial", Font.BOLD, fontSize);
	private String inputJLabels[] = new String[MAX_DIGIS+1];
	private String statusJLabels[] = new String[MAX_DIGIS+1];
	private String outputJLabels[] = new String[MAX_DIGIS+1];
	private String alarmJLabels[] = new String[MAX_DIGIS+1];
	
	private Color blu_scuro = new Color(10335693);
	public DispData devData[] = new DispData[MAX_DISPOSITIVOS];
	public int devDatanr = 0;

	private JComboBox deviceType 																				= new JComboBox();
	private JComboBox deviceType2 																				= new JComboBox();
	private JComboBox deviceType3 																				= new JComboBox();
	private JComboBox devLogic 																					= new JComboBox();

	private JComboBox actType 																					= new JComboBox();
	private JComboBox monList 																					= new JComboBox();
	private JComboBox monList2 																					= new JComboBox();
	private JComboBox actLogic 																					= new JComboBox();
	private JComboBox analLogic 																				= new JComboBox();
	private JCheckBox invertLogic 																				= new JCheckBox();
	private JTextField analValue 																				= new JTextField(4);
	
	// SDC window
	public JDialog sdcWindow;
	public JPanel sdcvsp;
	public JPanel sdcATvsp;
	public SDC editCurrSDC;
	public boolean editingSDC;
	public boolean cloningSDC;
	
	// SDC options
	public JCheckBox sdcTimeAct 																				= new JCheckBox("Act.");
	public JComboBox sdcTimeFront 																				= new JComboBox();
	
	// ODC window
	public JDialog odcWindow;
	public JPanel odcvsp;
	public JPanel odcCMDvsp;
	public JPanel odcMONvsp;
	public ODC editCurrODC;
	public boolean editingODC;
	public boolean cloningODC;
	
	// EMM window 
	public JDialog emmWindow;
	public JPanel emmvsp;
	public JPanel emmMONvsp;
	public EMM editCurrEMM;
	public boolean editingEMM;
	public boolean cloningEMM;
	
	// ELM window
	public JDialog elmWin;
	public JCheckBox[] elmSDCcbs																				= new JCheckBox[MAX_CLASSES];
	public JComboBox[] elmSDCtype																				= new JComboBox[MAX_CLASSES];
	public int elmSDCcbsNr																						= 0;
	public JCheckBox[] elmSTEcbs																				= new JCheckBox[MAX_CLASSES];
	public JComboBox[] elmSTEtype																				= new JComboBox[MAX_CLASSES];
	public int elmSTEcbsNr																						= 0;
	
	// common SDC-ODC-EMM variables 
	public int windowIndexes[] 																					= new int[MAX_DISPOSITIVOS];
	public JCheckBox windowCBS[] 																				= new JCheckBox[MAX_DISPOSITIVOS];
	public JButton buttonCBS[] 																					= new JButton[MAX_DISPOSITIVOS];
	public int windowIndexesMax 																				= 0;
	// SDC action variables 
	public int grandIndexes[] 																					= new int[MAX_DIGIS];
	public boolean grandIndexes_is_sp[] 																		= new boolean[MAX_DIGIS];			
	public JCheckBox grandCBS[] 																				= new JCheckBox[MAX_DIGIS];
	// EMM-ODC common variables
	public int mon_grandIndexes[] 																				= new int[MAX_DIGIS];
	public boolean mon_grandIndexes_is_sp[] 																	= new boolean[MAX_DIGIS];			
	public JCheckBox mon_grandCBS[] 																			= new JCheckBox[MAX_DIGIS];
	public JCheckBox mon_grandCBSnot[] 																			= new JCheckBox[MAX_DIGIS];
	public JComboBox mon_analLogic[] 																			= new JComboBox[MAX_DIGIS];
	public JTextField mon_analValue[] 																			= new JTextField[MAX_DIGIS];
	public int mon_grandIndexesMax 																				= 0;
	
	public int grandIndexesMax 																					= 0;
	/**
	 * Position of the first checked device at the last action rebuild, or -1 when none was
	 * checked.
	 */
	public int grandIndexesLast 																				= 0;
	/**
	 * Action type of the last rebuild that found a checked device.
	 */
	public int lastActType 																						= 0;
	

	/**
	 * Single item handler for every combo and checkbox registered with this object. It dispatches
	 * on getItemSelectable and calls itself with synthetic ItemEvents to refresh dependent panels.
	 * Each list rebuild clears its panel, adds one row per entry, then adds a filler.
	 */
	public void itemStateChanged(ItemEvent e) {
		int k = 0;
		int y = 0;
		int ii_max = 0;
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
					float lat_saved = 0.0f;
					float lon_saved = 0.0f;
					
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
						float lat_saved = 0.0f;
						float lon_saved = 0.0f;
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

								mon_grandCBS[yzz] = new JCheckBox(statusJLabels[devData[windowIndexes[ccc]].statusBit[k]],false); 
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


								mon_grandCBS[yzz] = new JCheckBox(outputJLabels[devData[windowIndexes[ccc]].digioBit[k]],false); 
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
						float lat_saved = 0.0f;
						float lon_saved = 0.0f;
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

								mon_grandCBS[yzz] = new JCheckBox(statusJLabels[devData[windowIndexes[ccc]].statusBit[k]],false); 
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

								mon_grandCBS[yzz] = new JCheckBox(outputJLabels[devData[windowIndexes[ccc]].digioBit[k]],false); 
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
								gc.gridx = 2;// interleave x position 	

								mon_analValue[yzz] = new JTextField(4);
								mon_analValue[yzz].setText("0.0");
								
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

								grandCBS[yzz] = new JCheckBox(inputJLabels[devData[windowIndexes[ccc]].inputsBit[k]],b); 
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
								grandCBS[yzz] = new JCheckBox(statusJLabels[devData[windowIndexes[ccc]].statusBit[k]],b); 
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
								grandCBS[yzz] = new JCheckBox(alarmJLabels[devData[windowIndexes[ccc]].alarms_idx[k]],b); 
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
								grandCBS[yzz] = new JCheckBox(outputJLabels[devData[windowIndexes[ccc]].digioBit[k]],b); 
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
				int currSelectedlong = 0;
				int currSelectedlat = 0;
				// Counts the checked devices and notes whether the event came from a device
				// checkbox.
				for(k = 0, y = 0; k<windowIndexesMax; k++)
				{
					if(windowCBS[k] != null)
					{
						if(windowCBS[k].isSelected()) currSelectedlong++;	
						if(windowCBS[k] == e.getItemSelectable()) trovato = 1;	
						}
					}

				// A device checkbox rebuilds the action entries as an action type change would.
				// Device logic is enabled only with two or more checked devices.
				if(trovato == 1)
				{
					// agisce come per actType  
					itemStateChanged(new ItemEvent(actType,ItemEvent.ITEM_STATE_CHANGED,actType,ItemEvent.SELECTED));
											
					if(currSelectedlong < 2) devLogic.setEnabled(false);
					else devLogic.setEnabled(true);
				}
				else
				{
					// aggiorna la cosa per dire che l'utente deve focalizzarsi sulle logiche 
					currSelectedlong = 0;
					// Otherwise the event came from an action entry checkbox. The entry logic is
					// enabled only with two or more checked entries.
					for(k = 0; k<grandIndexesMax; k++)
					if(grandCBS[k] != null && 	grandCBS[k].isSelected()) currSelectedlong++;
					
					if(currSelectedlong < 2) actLogic.setEnabled(false);
					else actLogic.setEnabled(true);
					}
				}
			}
	}

			
}
