/*
 * Builds and drives a Swing panel that shows one DPLL clock block and lets the user change its
 * mode, its N and M factors, its M2 to M7 output dividers and two optional clock-select bitfields.
 * The constructor lays the rows out in a fixed order: the mode rows, then the input clocks, then
 * the mid stage, then the output dividers. Control changes reach actionPerformed, which writes
 * each one into the block, either through the bitfield the block exposes or through its select
 * methods. update() reads the block back into every control and sets the updating flag, so
 * selections it makes programmatically are not written back.
 */
package org.ti.clockTreeTool.controller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.ti.clockTreeTool.model.Block_DPLL_OMAP4_TYPEB;
import org.ti.clockTreeTool.model.Signal_Clock;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndTarget;
import org.ti.clockTreeTool.view.misc.CttLabel;
import org.ti.clockTreeTool.view.misc.FrequencyString;

@SuppressWarnings("serial") //$NON-NLS-1$
public class DPLL_OMAP4_TYPEB_controller extends Block_controller implements
		ActionListener {

	/**
	 * Mode readout row; updateDPLLMode sets its label text and paints it red or green, so setMode
	 * must create it before update() first runs.
	 */
	private JPanel modePanel;
	private JLabel modeLabel;
	/**
	 * Present only when the block has the matching clock-select bitfield; otherwise it stays null,
	 * and actionPerformed and update() test for null before using it.
	 */
	private JComboBox m2clkselList; 
	private JComboBox m3clkselList;

	/**
	 * Set by the constructor from whether each clock-select bitfield exists, and read by setMode
	 * to decide whether to add the extra rows. The int methods of the same names check the block
	 * directly instead.
	 */
	private Boolean isM2clksel = false;
	private Boolean isM3clksel = false;

	/**
	 * Item 0 is "OFF" and item 1 is "ON", so a combo box index equals the bitfield value it stands
	 * for.
	 */
	private final String m2clkselStrings[] = new String[2];
	private final String m3clkselStrings[] = new String[2];

	/**
	 * Lists the block's selectable modes; its index is turned back into a mode through the block's
	 * getSelectedModeFromIndex.
	 */
	private JComboBox modeList; 

	/**
	 * Created only for outputs the block uses, so each may be null; every later use tests for null
	 * first.
	 */
	private JComboBox M2_FactorList;
	private JComboBox M3_FactorList;
	private JComboBox M4_FactorList;
	private JComboBox M5_FactorList;
	private JComboBox M6_FactorList;
	private JComboBox M7_FactorList;

	/**
	 * tf_M and tf_N are editable and fire on Enter. The other frequency and SD_DIV fields are
	 * read-only and are filled only by update().
	 */
	private JTextField tf_M;
	private JTextField tf_N;
	private JTextField tf_CLKOUT;
	private JTextField tf_CLKOUTX2;
	private JTextField tf_M2;
	private JTextField tf_M2X2;
	private JTextField tf_M3X2;
	private JTextField tf_M4X2;
	private JTextField tf_M5X2;
	private JTextField tf_M6X2;
	private JTextField tf_M7X2;
	private JTextField tf_freqselMin;
	private JTextField tf_freqselMax;
	/**
	 * Shows the block's current SD_DIV value, or an out-of-range notice when the block reports 0.
	 */
	private JTextField tf_SD_DIV;
	private boolean updating; // update() shows the model in the controls, it writes nothing back

	/*
	 * Constructor
	 */
	public DPLL_OMAP4_TYPEB_controller(Block_DPLL_OMAP4_TYPEB _block,
			Dimension _dim) {
		// The parent is built at 270 by 500, and the preferred size set below then replaces the
		// height with one computed from the row count.
		super(_block, new Dimension(270, 500)); //$NON-NLS-1$
		int outputs = ((Block_DPLL_OMAP4_TYPEB)block).getNoOfUsedOutputs();
		int inputs = ((Block_DPLL_OMAP4_TYPEB)block).getNoOfUsedInputs ();
		// Allots 55 pixels per row. For example, 2 inputs, 3 outputs, both clock-select bitfields
		// present and a total of 5 or fewer (isSmall gives 1) yields (3+2+1+1+1+1)*55 = 495.
		this.setPreferredSize(new Dimension (270, (outputs + inputs + isM2clksel() + isM3clksel() + isSmall() + 1) * 55)); // + 1: the SD_DIV row
		
		// These flags must be set before setMode runs, because setMode reads them to add the
		// clock-select rows.
		if (_block.getM2clkselBitfield() == null) {
			isM2clksel = false;
		} else {
			isM2clksel = true;
		}
		if (_block.getM3clkselBitfield() == null) {
			isM3clksel = false;
		} else {
			isM3clksel = true;
		}
		// Calculate the rows
		int tmp = 0;
		// Counts one extra grid row for each clock-select combo box that setMode will add.
		if (isM2clksel){
			tmp++;
		}
		
		if (isM3clksel){
			tmp++;
		}

		JPanel mainContainer = new JPanel(new GridLayout (7 + inputs + outputs + tmp, 1)); // 2: Mode + 5: mid stage (SD_DIV included) + Inputs + Outputs
		
		// Fills the shared OFF/ON labels before setMode builds the combo boxes from these arrays.
		m2clkselStrings[0] = "OFF";
		m2clkselStrings[1] = "ON";
		m3clkselStrings[0] = "OFF";
		m3clkselStrings[1] = "ON";

		/* Set the Mode */
		setMode (mainContainer);		
		/* Set the Input Stage */
		setInputStage (mainContainer);
		/* Set the M Stage */
		setMidStage (mainContainer);
		/* Set the Output Stage */
		setOutputStage (mainContainer);
		add (mainContainer, BorderLayout.CENTER);
		
		// Runs again after all stages exist; the run inside setMidStage happened before the output
		// divider controls were created, so they were skipped by their null checks.
		update ();
		repaint();		
	}
	
	/**
	 * Returns 1 when the block has an M2 clock-select bitfield and 0 otherwise, so the value can
	 * be added straight into the row count for the preferred height.
	 */
	private int isM2clksel(){
		if (((Block_DPLL_OMAP4_TYPEB) block).getM2clkselBitfield() == null) {
			return 0;
		} 
		return 1;
	}
	
	/**
	 * Same as isM2clksel but for the M3 clock-select bitfield: 1 if present, 0 if absent.
	 */
	private int isM3clksel(){
		if (((Block_DPLL_OMAP4_TYPEB) block).getM3clkselBitfield() == null) {
			return 0;
		} 
		return 1;
	}
	
	/**
	 * Adds one spare row of height when used inputs plus used outputs total 5 or fewer. For
	 * example, 2+3 = 5 gives 1, while 3+3 = 6 gives 0.
	 */
	private int isSmall (){
		int i = ((Block_DPLL_OMAP4_TYPEB)block).getNoOfUsedInputs() + ((Block_DPLL_OMAP4_TYPEB)block).getNoOfUsedOutputs();
		if (i > 5){
			return 0;
		}
		return 1;
	}


	/*
	 * Method to set the Mode Panel
	 */
	private void setMode (JPanel _mainContainer) {
		// The first row is a status readout: a fixed "Mode" caption and modeLabel, which update()
		// fills.
		modePanel = new JPanel(new GridLayout(1, 2));
		modePanel.add(new JLabel("Mode"));
		modePanel.setBorder(BorderFactory.createEtchedBorder());
		modeLabel = new JLabel();
		modePanel.add(modeLabel);
		_mainContainer.add(modePanel);

		// Mode List
		JPanel l_pan = new JPanel(new GridLayout(1, 2));
		CttLabel lbl = new CttLabel("Mode "); //$NON-NLS-1$
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		l_pan.add(lbl);
		String[] modeStrings = getSelectableModesStrings();
		modeList = new JComboBox(modeStrings);
		// The initial selection is set only when the block's current mode is one of the selectable
		// ones; otherwise the combo box keeps its default.
		if (((Block_DPLL_OMAP4_TYPEB)block).isCurrentModeSelectable ()) {
			int currentModeIndex = getCurrentModeListIndex();
			modeList.setSelectedIndex(currentModeIndex);
		}
		// The listener is attached after the initial selection, so building the control does not
		// write a mode back into the block.
		modeList.addActionListener(this);
		l_pan.add(modeList);
		_mainContainer.add(l_pan);
		
		if (isM2clksel){
			JPanel l_pan3 = new JPanel(new GridLayout(1, 2));
			CttLabel lbl3 = new CttLabel("DPLL_BYP_CLKSEL "); //$NON-NLS-1$
			lbl3.setAlignmentX (RIGHT_ALIGNMENT);
			l_pan3.add(lbl3);
			m2clkselList = new JComboBox(m2clkselStrings);
			// The selected index is the bitfield value itself, so only 0 or 1 maps to an item;
			// Swing's setSelectedIndex rejects other indexes except -1.
			m2clkselList.setSelectedIndex(((Block_DPLL_OMAP4_TYPEB)block).getM2clkselBitfield().getValue());
			m2clkselList.addActionListener(this);
			l_pan3.add(m2clkselList);
			_mainContainer.add(l_pan3);
		}
		
		if (isM3clksel){
			JPanel l_pan4 = new JPanel(new GridLayout(1, 2));
			CttLabel lbl4 = new CttLabel("DPLL_CLKOUTHIF_CLKSEL "); //$NON-NLS-1$
			lbl4.setAlignmentX (RIGHT_ALIGNMENT);
			l_pan4.add(lbl4);
			m3clkselList = new JComboBox(m3clkselStrings);
			m3clkselList.setSelectedIndex(((Block_DPLL_OMAP4_TYPEB)block).getM3clkselBitfield().getValue());
			m3clkselList.addActionListener(this);
			l_pan4.add(m3clkselList);
			_mainContainer.add(l_pan4);
		}
	}

	/*
	 * Method to fetch the current mode index from the model
	 */
	private int getCurrentModeListIndex() {
		// Finds the block's current mode by scanning the selectable entries for a matching target
		// and returns its position in that list.
		ArrayList modes = ((Block_DPLL_OMAP4_TYPEB)block).getSelectableModes();
		int mode = ((Block_DPLL_OMAP4_TYPEB)block).getMode();
		for (int i = 0; i < modes.size(); i++) {
			int selMode = ((BitfieldValueAndTarget)modes.get(i)).getTarget();
			if (selMode == mode) {
				return i;
			}
		}
		// -1 means no entry matched; given to JComboBox.setSelectedIndex, it clears the selection.
		return -1;
	}
	
	/*
	 * Method to fetch the Selected Mode List
	 */
	private String[] getSelectableModesStrings() {
		// The array is sized to every selectable entry and filled in list order with the names of
		// the six recognised modes.
		ArrayList modes = ((Block_DPLL_OMAP4_TYPEB)block).getSelectableModes();
		String[] modeStrings = new String[modes.size()];
		int count = 0;
		for (int i = 0; i < modes.size(); ++i) {
			BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget)modes.get(i);
			// Only entries whose target is one of these six mode constants get a name.
			if((select_mode.getTarget() == Block_DPLL_OMAP4_TYPEB.OFF)||
					(select_mode.getTarget() == Block_DPLL_OMAP4_TYPEB.MN_BYPASS)||	
					(select_mode.getTarget() == Block_DPLL_OMAP4_TYPEB.LOW_POWER_STOP)||	
					(select_mode.getTarget() == Block_DPLL_OMAP4_TYPEB.FAST_RELOCK_BYPASS)||	
					(select_mode.getTarget() == Block_DPLL_OMAP4_TYPEB.LOW_POWER_BYPASS)||	
					(select_mode.getTarget() == Block_DPLL_OMAP4_TYPEB.LOCKED)){
			modeStrings[count++] = getModesString(select_mode.getTarget());
			}
		}
		return modeStrings;
	}
	
	/**
	 * Maps a mode constant to its display name. Any other value falls through every branch and
	 * returns the initial empty string.
	 */
	private String getModesString (int _mode) {
		String modeString = new String ();
		if (_mode == Block_DPLL_OMAP4_TYPEB.OFF) {
			modeString = "OFF"; //$NON-NLS-1$
		} else if (_mode == Block_DPLL_OMAP4_TYPEB.MN_BYPASS) {
			modeString = "MN_BYPASS"; //$NON-NLS-1$
		} else if (_mode == Block_DPLL_OMAP4_TYPEB.LOW_POWER_STOP) {
			modeString = "LOW_POWER_STOP"; //$NON-NLS-1$
		} else if (_mode == Block_DPLL_OMAP4_TYPEB.FAST_RELOCK_BYPASS) {
			modeString = "FAST_RELOCK_BYPASS"; //$NON-NLS-1$
		} else if (_mode == Block_DPLL_OMAP4_TYPEB.LOW_POWER_BYPASS) {
			modeString = "LOW_POWER_BYPASS"; //$NON-NLS-1$
		} else if (_mode == Block_DPLL_OMAP4_TYPEB.LOCKED) {
			modeString = "LOCKED"; //$NON-NLS-1$
		}
		return modeString;
	}
	
	/*
	 * Method to set the Output Stage
	 */
	private void setOutputStage(JPanel _outputStage) {

		// Outputs 0 and 1 share the single M2 divider, so one row appears when either is used.
		if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(0)||
				((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(1)) {
			// M2
			JPanel l_pan = new JPanel(new GridLayout(1, 2));
			CttLabel lbl = new CttLabel("M2"); //$NON-NLS-1$
			lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			l_pan.add(lbl);
			String[] factorStrings = getFactorStrings(Block_DPLL_OMAP4_TYPEB.M2);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEB.M2);
			M2_FactorList = new JComboBox(factorStrings);
			M2_FactorList.setSelectedIndex(currentSelectedFactorIndex);
			M2_FactorList.addActionListener(this);
			l_pan.add(M2_FactorList);

			//Fixed Factors
			JPanel sub_pan = new JPanel(new GridLayout(1, 1));
			// When both outputs use M2, the right cell is split into two stacked read-only fields:
			// the output 0 frequency above, then the output 1 frequency.
			if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(0)&&
					((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(1))
			{
				sub_pan = new JPanel(new GridLayout(2, 1));
			}
			if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(0)) {
				tf_M2 = new JTextField();
				tf_M2.setEditable(false);
				sub_pan.add(tf_M2);
			}
			
			if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(1)) {
				tf_M2X2 = new JTextField();
				tf_M2X2.setEditable(false);
				sub_pan.add(tf_M2X2);
			}

			l_pan.add(sub_pan);

			_outputStage.add(l_pan);
		}

		// Outputs 2 to 6 map one-to-one onto dividers M3 to M7, each row holding a divider combo
		// box and one read-only frequency field.
		if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(2)
				) {
			// M3
			JPanel l_pan = new JPanel(new GridLayout(1, 2));
			CttLabel lbl = new CttLabel("M3"); //$NON-NLS-1$
			lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			l_pan.add(lbl);
			String[] factorStrings = getFactorStrings(Block_DPLL_OMAP4_TYPEB.M3);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEB.M3);
			M3_FactorList = new JComboBox(factorStrings);
			M3_FactorList.setSelectedIndex(currentSelectedFactorIndex);
			M3_FactorList.addActionListener(this);
			l_pan.add(M3_FactorList);

			tf_M3X2 = new JTextField();
			tf_M3X2.setEditable(false);
			l_pan.add(tf_M3X2);
			
			_outputStage.add(l_pan);
		}

		if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(3)
				) {
			// M4
			JPanel l_pan = new JPanel(new GridLayout(1, 2));
			CttLabel lbl = new CttLabel("M4"); //$NON-NLS-1$
			lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			l_pan.add(lbl);
			String[] factorStrings = getFactorStrings(Block_DPLL_OMAP4_TYPEB.M4);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEB.M4);
			M4_FactorList = new JComboBox(factorStrings);
			M4_FactorList.setSelectedIndex(currentSelectedFactorIndex);
			M4_FactorList.addActionListener(this);
			l_pan.add(M4_FactorList);
						
			tf_M4X2 = new JTextField();
			tf_M4X2.setEditable(false);
			l_pan.add(tf_M4X2);


			_outputStage.add(l_pan);
		}
		if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(4)
				) {
			// M5
			JPanel l_pan = new JPanel(new GridLayout(1, 2));
			CttLabel lbl = new CttLabel("M5"); //$NON-NLS-1$
			lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			l_pan.add(lbl);
			String[] factorStrings = getFactorStrings(Block_DPLL_OMAP4_TYPEB.M5);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEB.M5);
			M5_FactorList = new JComboBox(factorStrings);
			M5_FactorList.setSelectedIndex(currentSelectedFactorIndex);
			M5_FactorList.addActionListener(this);
			l_pan.add(M5_FactorList);

			
			tf_M5X2 = new JTextField();
			tf_M5X2.setEditable(false);
			l_pan.add(tf_M5X2);
			
			_outputStage.add(l_pan);
		}
		if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(5)
				) {
			// M6
			JPanel l_pan = new JPanel(new GridLayout(1, 2));
			CttLabel lbl = new CttLabel("M6"); //$NON-NLS-1$
			lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			l_pan.add(lbl);
			String[] factorStrings = getFactorStrings(Block_DPLL_OMAP4_TYPEB.M6);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEB.M6);
			M6_FactorList = new JComboBox(factorStrings);
			M6_FactorList.setSelectedIndex(currentSelectedFactorIndex);
			M6_FactorList.addActionListener(this);
			l_pan.add(M6_FactorList);
						
			tf_M6X2 = new JTextField();
			tf_M6X2.setEditable(false);
			l_pan.add(tf_M6X2);
			
			_outputStage.add(l_pan);
		}
		if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(6)
				) {
			// M7
			JPanel l_pan = new JPanel(new GridLayout(1, 2));
			CttLabel lbl = new CttLabel("M7"); //$NON-NLS-1$
			lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			l_pan.add(lbl);
			String[] factorStrings = getFactorStrings(Block_DPLL_OMAP4_TYPEB.M7);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEB.M7);
			M7_FactorList = new JComboBox(factorStrings);
			M7_FactorList.setSelectedIndex(currentSelectedFactorIndex);
			M7_FactorList.addActionListener(this);
			l_pan.add(M7_FactorList);

			
			tf_M7X2 = new JTextField();
			tf_M7X2.setEditable(false);
			l_pan.add(tf_M7X2);
			
			_outputStage.add(l_pan);
		}

	}
	
	
	/*
	 * Method to Set the Input Stage
	 */
	private void setInputStage(JPanel _inputStage) {
		
		// With no clock inputs, the input stage adds no rows.
		if (block.getClkInputs().size() > 0) {
			JPanel clkPan = new JPanel(new GridLayout (1, 2));
			CttLabel lblRefClkInput;
			// With two or more inputs, index 1 is the reference clock. A lone input serves as both
			// reference and bypass, hence the different caption.
			if (block.getClkInputs().size() > 1){
				lblRefClkInput = new CttLabel("Ref Clock "); //$NON-NLS-1$
			} else {
				lblRefClkInput = new CttLabel("Ref & Bypass Clock "); //$NON-NLS-1$
			}

			lblRefClkInput.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			clkPan.add(lblRefClkInput);
			// For example, with inputs [A, B, C], B is shown here as the reference clock, and the
			// loop below adds bypass rows for A and C.
			Signal_Clock refClkIn = (Signal_Clock)block.getClkInputs().get(block.getClkInputs().size() > 1 ? 1 : 0); // get only the REF CLK
			CttLabel lblRefClkInputName = new CttLabel (refClkIn.getName());
			lblRefClkInputName.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			clkPan.add(lblRefClkInputName);
			_inputStage.add(clkPan);

			if (block.getClkInputs().size() > 1) {
				for (int i = 0; i < block.getClkInputs().size(); i++) {
					Signal_Clock bypClkIn = (Signal_Clock)block.getClkInputs().get(i);
					// Skips the reference at index 1 and any null slot, so each remaining input
					// gets one bypass row.
					if (i != 1 && bypClkIn != null) {
						clkPan = new JPanel(new GridLayout (1, 2));
						CttLabel lblBypClkInput = new CttLabel("Bypass Clock "); //$NON-NLS-1$
						lblBypClkInput.setLabelAttributes(CttLabel.SIGNALNAMEtype);
						clkPan.add(lblBypClkInput);
						CttLabel lblBypClkInputName = new CttLabel (bypClkIn.getName());
						lblBypClkInputName.setLabelAttributes(CttLabel.SIGNALNAMEtype);
						clkPan.add(lblBypClkInputName);
						_inputStage.add(clkPan);
					}
				}
			}
		}
	}
	/**
	 * Adds five rows (N, M, SD_DIV, CLKOUT, CLKOUTX2); this is the mid-stage part of the grid row
	 * count in the constructor.
	 */
	private void setMidStage (JPanel _midStage) {

		// N
		JPanel mid_F = new JPanel (new GridLayout (1, 3));
		CttLabel lbl = new CttLabel("N"); //$NON-NLS-1$
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		mid_F.add (lbl);
		// The text starts at the block's current N; the user commits an edit with Enter, which
		// fires actionPerformed.
		tf_N = new JTextField	(Integer.toString(((Block_DPLL_OMAP4_TYPEB)block).getCurrentFactor(Block_DPLL_OMAP4_TYPEB.N)));
		mid_F.add (tf_N);
		tf_N.addActionListener(this);
		// The range shown here matches the check in convertToInt: N must be 0 to 255, and M below
		// must be 0 to 2047.
		lbl = new CttLabel("  (0 - 255)"); //$NON-NLS-1$
		mid_F.add (lbl);
		_midStage.add (mid_F);

		// M
		mid_F = new JPanel (new GridLayout (1, 3));
		lbl = new CttLabel("M"); //$NON-NLS-1$
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		mid_F.add (lbl);
		tf_M = new JTextField	(Integer.toString(((Block_DPLL_OMAP4_TYPEB)block).getCurrentFactor(Block_DPLL_OMAP4_TYPEB.M)));
		mid_F.add (tf_M);
		tf_M.addActionListener(this);
		lbl = new CttLabel("  (0 - 2047)"); //$NON-NLS-1$
		mid_F.add (lbl);
		_midStage.add (mid_F);	

		// SDDIV
		mid_F = new JPanel (new GridLayout (1, 2));
		lbl = new CttLabel("SD_DIV"); //$NON-NLS-1$
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);

		mid_F.add (lbl);
		// Stays empty until update() writes the SD_DIV value.
		tf_SD_DIV = new JTextField ();
		tf_SD_DIV.setEditable(false);
		mid_F.add (tf_SD_DIV);
		_midStage.add (mid_F);
		
		// CLKOUT
		mid_F = new JPanel (new GridLayout (1, 2));
		lbl = new CttLabel("CLKOUT"); //$NON-NLS-1$
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		mid_F.add (lbl);
		tf_CLKOUT = new JTextField ();
		tf_CLKOUT.setEditable(false);
		mid_F.add (tf_CLKOUT);
		_midStage.add(mid_F);
		
		// CLKOUTX2
		mid_F = new JPanel (new GridLayout (1, 2));
		lbl = new CttLabel("CLKOUTX2"); //$NON-NLS-1$
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		mid_F.add (lbl);
		tf_CLKOUTX2 = new JTextField ();
		tf_CLKOUTX2.setEditable(false);
		mid_F.add (tf_CLKOUTX2);
		_midStage.add(mid_F);
		
		// update() dereferences modeLabel, modePanel and the mid-stage fields, so this call relies
		// on setMode having run first and on the fields above being created before it.
		update ();
	}
	
	// controller input
	public void actionPerformed(ActionEvent _event)
	{
		// While update() is pushing model values into the controls, the events those selections
		// fire are ignored, so they are not written back into the block.
		if (updating) return;
		if ((M2_FactorList!=null)&&_event.getSource().equals(M2_FactorList)) {
			JComboBox cb = (JComboBox) _event.getSource();
			String divideFactor = (String) cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;
			// If the block exposes a bitfield for this divider, the combo box index is written as
			// the raw bitfield value. Otherwise the displayed factor is parsed and passed to
			// selectFactor.
			if (((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.M2) != null ) {
				((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.M2).setValue(index);	
			} else {
				// Parses the text of the chosen item, so this branch depends on that item being a
				// number.
				i = Integer.parseInt(divideFactor);
				((Block_DPLL_OMAP4_TYPEB)block).selectFactor(Block_DPLL_OMAP4_TYPEB.M2, i);
			}
		} else if ((M3_FactorList!=null)&&_event.getSource().equals(M3_FactorList)) {
			JComboBox cb = (JComboBox) _event.getSource();
			String divideFactor = (String) cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;
			// M3 to M7 below follow the same bitfield-or-selectFactor pattern as M2.
			if (((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.M3) != null ) {
				((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.M3).setValue(index);	
			} else {
				i = Integer.parseInt(divideFactor);
				((Block_DPLL_OMAP4_TYPEB)block).selectFactor(Block_DPLL_OMAP4_TYPEB.M3, i);
			}
		} else if ((M4_FactorList!=null)&&_event.getSource().equals(M4_FactorList)) {
			JComboBox cb = (JComboBox) _event.getSource();
			String divideFactor = (String) cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;
			if (((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.M4) != null ) {
				((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.M4).setValue(index);	
			} else {
				i = Integer.parseInt(divideFactor);
				((Block_DPLL_OMAP4_TYPEB)block).selectFactor(Block_DPLL_OMAP4_TYPEB.M4, i);
			}	
		} else if ((M5_FactorList!=null)&&_event.getSource().equals(M5_FactorList)) {
			JComboBox cb = (JComboBox) _event.getSource();
			String divideFactor = (String) cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;
			if (((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.M5) != null ) {
				((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.M5).setValue(index);	
			} else {
				i = Integer.parseInt(divideFactor);
				((Block_DPLL_OMAP4_TYPEB)block).selectFactor(Block_DPLL_OMAP4_TYPEB.M5, i);
			}
		} else if ((M6_FactorList!=null)&&_event.getSource().equals(M6_FactorList)) {
			JComboBox cb = (JComboBox) _event.getSource();
			String divideFactor = (String) cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;
			if (((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.M6) != null ) {
				((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.M6).setValue(index);	
			} else {
				i = Integer.parseInt(divideFactor);
				((Block_DPLL_OMAP4_TYPEB)block).selectFactor(Block_DPLL_OMAP4_TYPEB.M6, i);
			}
		} else if ((M7_FactorList!=null)&&_event.getSource().equals(M7_FactorList)) {
			JComboBox cb = (JComboBox) _event.getSource();
			String divideFactor = (String) cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;
			if (((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.M7) != null ) {
				((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.M7).setValue(index);	
			} else {
				i = Integer.parseInt(divideFactor);
				((Block_DPLL_OMAP4_TYPEB)block).selectFactor(Block_DPLL_OMAP4_TYPEB.M7, i);
			}
		} else if ((tf_M!=null)&&_event.getSource().equals(tf_M)) {
			JTextField tf = (JTextField) _event.getSource();
			String str_factor = tf.getText();
			// An invalid entry comes back as the block's current M, so the write below leaves M as
			// it was.
			int factor = convertToInt (Block_DPLL_OMAP4_TYPEB.M, str_factor);
			if (((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.M) != null) {
				((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.M).setValue(factor);	
			} else {
				((Block_DPLL_OMAP4_TYPEB)block).selectFactor(Block_DPLL_OMAP4_TYPEB.M, factor);
			}
		} else if ((tf_N != null) && _event.getSource().equals(tf_N)) {
			JTextField tf = (JTextField) _event.getSource();
			String str_factor = tf.getText();
			// Same path as M: bad or out-of-range text yields the current N, which is then written
			// back unchanged.
			int factor = convertToInt (Block_DPLL_OMAP4_TYPEB.N, str_factor);
			if (((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.N) != null) {
				((Block_DPLL_OMAP4_TYPEB)block).getBitfield(Block_DPLL_OMAP4_TYPEB.N).setValue(factor);
			} else {
				((Block_DPLL_OMAP4_TYPEB)block).selectFactor(Block_DPLL_OMAP4_TYPEB.N, factor);	
			}
		} else if ((modeList != null) && _event.getSource().equals(modeList)) {
			JComboBox modeSelect = (JComboBox) _event.getSource();
			int selectedModeIndex = modeSelect.getSelectedIndex();
			// The combo box index is turned into a mode by the block. If a mode-select bitfield
			// exists, the mode is turned into its bitfield encoding before being written.
			int selectedMode = ((Block_DPLL_OMAP4_TYPEB)block).getSelectedModeFromIndex(selectedModeIndex);
			if (((Block_DPLL_OMAP4_TYPEB)block).getModeSelectBitfield() != null) {
				((Block_DPLL_OMAP4_TYPEB)block).getModeSelectBitfield().setValue (((Block_DPLL_OMAP4_TYPEB)block).getBitfieldValueFromMode(selectedMode));
			} else {
				((Block_DPLL_OMAP4_TYPEB)block).selectMode(selectedMode);
			}
		} else if ((m2clkselList != null) && _event.getSource().equals(m2clkselList)) {
			// The OFF/ON index (0 or 1) is passed as the new bitfield value.
			JComboBox m2clkselSelect = (JComboBox) _event.getSource();
			((Block_DPLL_OMAP4_TYPEB)block).setM2clkselBitfield(m2clkselSelect.getSelectedIndex());

		} else if ((m3clkselList != null) && _event.getSource().equals(m3clkselList)) {
			JComboBox m3clkselSelect = (JComboBox) _event.getSource();
			((Block_DPLL_OMAP4_TYPEB)block).setM3clkselBitfield(m3clkselSelect.getSelectedIndex());

		}
	}

	/*
	 * Method which converts String to Integer and handles exception.
	 * If exception occurs, it prints invalid Values.
	 */
	private int convertToInt (int _factorIndex, String _strFactor) {
		// For M and N, returns a value in range, or the block's current factor after showing an
		// error in that field. For any other factor index, it prints the parsed value and returns
		// it unchecked.
		int value = 0;
		try {
			value = Integer.parseInt(_strFactor);
			if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M) {
				if (value > -1 && value < 2048) {
					return (value);
				} else {
					throw new NumberFormatException(); // beyond the range shown: refused as a text that is no number
				}
			} else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.N) {
				if (value > -1 && value < 256) {
					return (value);
				} else {
					throw new NumberFormatException();
				}
			} else {
				// Reached only for factor indexes other than M and N; the parsed value is printed
				// to standard output and returned.
				System.out.print("DPLL_Controller: convetToInt(): Value = " + value); //$NON-NLS-1$
			}
		} catch (NumberFormatException e) {
			// Replaces the user's text with an error notice. setText does not fire the field's
			// ActionListener, so no second write follows.
			if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M) {
				tf_M.setText ("Invalid Value ...."); //$NON-NLS-1$
			} else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.N) {
				tf_N.setText ("Invalid Value ...."); //$NON-NLS-1$
			}
			value = ((Block_DPLL_OMAP4_TYPEB)block).getCurrentFactor(_factorIndex); // the current factor stays
		}
		return (value);
	}

	/*
	 * Method to get the divider Factor Strings
	 */
	
	private String[] getFactorStrings(int _factorIndex) {
		// The factor array is read only up to getNumberOfFactors, so that count must not exceed
		// the array length.
		int[] dividerFactors = ((Block_DPLL_OMAP4_TYPEB)block).getFactors(_factorIndex);
		int size = ((Block_DPLL_OMAP4_TYPEB)block).getNumberOfFactors(_factorIndex);
		String[] divFactorStrings = new String[size];
		
		int count = 0;
		for (int i = 0; i < size; i++) {
			// A factor of -1 marks an unused encoding and is listed as "Reserved", so list
			// positions stay aligned with bitfield values.
			if (dividerFactors[i] != -1) {
				divFactorStrings[count++] = Integer.toString(dividerFactors[i]);				
			} else if (dividerFactors[i] == -1) {
				divFactorStrings[count++] = "Reserved"; //$NON-NLS-1$
			}
		}
		return divFactorStrings;
	}

	/*
	 * Method to get the current selected divider factor index from the strings array
	 */	
	private int getCurrentSelectedFactorIndex (int _factorIndex) {
		// Returns the position of the first factor equal to the block's current factor, or -1 when
		// none matches, which clears the combo box selection.
		int[] factors = ((Block_DPLL_OMAP4_TYPEB)block).getFactors(_factorIndex);
		int currentFactor = ((Block_DPLL_OMAP4_TYPEB)block).getCurrentFactor(_factorIndex);
		int size = ((Block_DPLL_OMAP4_TYPEB)block).getNumberOfFactors(_factorIndex);
		for (int i = 0; i < size; i++) {
			if (factors[i] == currentFactor) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Method which gets the Frequency String and Updates JLabels
	 */	
	public void update() {
		// Set before any selection change below, because JComboBox.setSelectedIndex fires
		// actionPerformed; it is cleared only at the end of the method.
		updating = true;
		updateDPLLMode();
		
		tf_M.setText (Integer.toString(((Block_DPLL_OMAP4_TYPEB)block).getCurrentFactor(Block_DPLL_OMAP4_TYPEB.M)));
		tf_N.setText (Integer.toString(((Block_DPLL_OMAP4_TYPEB)block).getCurrentFactor(Block_DPLL_OMAP4_TYPEB.N)));
		
		FrequencyString strFreq = new FrequencyString (((Block_DPLL_OMAP4_TYPEB)block).getCLKOUTFreq ());
		tf_CLKOUT.setText (strFreq.getFrequencyString());
		strFreq = new FrequencyString (((Block_DPLL_OMAP4_TYPEB)block).getCLKOUTX2Freq ());
		tf_CLKOUTX2.setText (strFreq.getFrequencyString());
		
		int outputClkCount = 0;
		// 0 is taken to mean that no valid SD_DIV exists; see the SD_DIV display below.
		long strSddiv = ((Block_DPLL_OMAP4_TYPEB)block).getCurrentSddiv ();
		// FIXED Dividers (if any)
		if (((Block_DPLL_OMAP4_TYPEB)block).getNoOfUsedOutputs() > 0) {
			// Output signals are read by the same index that isUsedOutput checks, so positions 0
			// to 6 must line up with the M2, M2, M3 to M7 rows.
			ArrayList outputs = ((Block_DPLL_OMAP4_TYPEB)block).getClkOutputs();
			
			if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(0)||
					((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(1)) {
				// The null check skips the output rows until setOutputStage has built them, as in
				// the first update() call from setMidStage.
				if (M2_FactorList != null) {
					M2_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEB.M2));

					if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(0)) {
						// The text fields exist only for outputs that are used; the isUsedOutput
						// checks here match the ones that created them in setOutputStage.
						strFreq = new FrequencyString (((Signal_Clock)outputs.get(0)).getFrequency());
						tf_M2.setText(strFreq.getFrequencyString());
					}
					if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(1)) {
						strFreq = new FrequencyString (((Signal_Clock)outputs.get(1)).getFrequency());
						tf_M2X2.setText(strFreq.getFrequencyString());
					}
				}				
			}
			if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(2)) {
				if (M3_FactorList != null) {
					M3_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEB.M3));
					strFreq = new FrequencyString (((Signal_Clock)outputs.get(2)).getFrequency());
					tf_M3X2.setText(strFreq.getFrequencyString());
				}				
			}
			if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(3)) {
				if (M4_FactorList != null) {
					M4_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEB.M4));
					strFreq = new FrequencyString (((Signal_Clock)outputs.get(3)).getFrequency());
					tf_M4X2.setText(strFreq.getFrequencyString());
				}				
			}
			if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(4)) {
				if (M5_FactorList != null) {
					M5_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEB.M5));
					strFreq = new FrequencyString (((Signal_Clock)outputs.get(4)).getFrequency());
					tf_M5X2.setText(strFreq.getFrequencyString());
				}				
			}
			if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(5)) {
				if (M6_FactorList != null) {
					M6_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEB.M6));
					strFreq = new FrequencyString (((Signal_Clock)outputs.get(5)).getFrequency());
					tf_M6X2.setText(strFreq.getFrequencyString());
				}				
			}
			if (((Block_DPLL_OMAP4_TYPEB)block).isUsedOutput(6)) {
				if (M7_FactorList != null) {
					M7_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEB.M7));
					strFreq = new FrequencyString (((Signal_Clock)outputs.get(6)).getFrequency());
					tf_M7X2.setText(strFreq.getFrequencyString());
				}				
			}
		}
		// For example, a current SD_DIV of 4 displays "4", while 0 displays the out-of-range
		// notice.
		if (tf_SD_DIV != null) {
			if (strSddiv != 0){
				tf_SD_DIV.setText (strSddiv + "");
			} else {
				tf_SD_DIV.setText ("Out of range ...");
			}
		}
		// The selection is refreshed only when the current mode is selectable; otherwise the combo
		// box keeps its last selection while modeLabel still shows the real mode.
		if ((modeList != null) && (((Block_DPLL_OMAP4_TYPEB)block).isCurrentModeSelectable())){
			int currentModeIndex = getCurrentModeListIndex();
			modeList.setSelectedIndex(currentModeIndex);
		}
		// Non-null only when the bitfield existed at construction, so getM2clkselBitfield is
		// expected to still return a bitfield here.
		if (m2clkselList != null ) {
			m2clkselList.setSelectedIndex(((Block_DPLL_OMAP4_TYPEB)block).getM2clkselBitfield().getValue());
		}
		if (m3clkselList != null) {
			m3clkselList.setSelectedIndex(((Block_DPLL_OMAP4_TYPEB)block).getM3clkselBitfield().getValue());
		}
		// From here on, control events are written to the block again.
		updating = false;
	}

	/**
	 * Copies the block's current mode into the readout row's label and background colour.
	 */
	private void updateDPLLMode () {
		int currentMode = ((Block_DPLL_OMAP4_TYPEB)block).getMode();			
		modeLabel.setText(getModesString(currentMode));
		// OFF and LOW_POWER_STOP paint the readout red; every other mode, including any unnamed
		// value, paints it green.
		if ((currentMode == Block_DPLL_OMAP4_TYPEB.OFF)||
				(currentMode == Block_DPLL_OMAP4_TYPEB.LOW_POWER_STOP)	) {
			modePanel.setBackground(Color.RED);
		} else {
			modePanel.setBackground(Color.GREEN);
		}
	}
}
