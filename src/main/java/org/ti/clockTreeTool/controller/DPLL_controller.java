/*
 * Builds a Swing panel that shows one DPLL block's settings and lets the user change them. It
 * holds a mode list, the reference and bypass clock names, editable N and M dividers, the
 * read-only FREQSEL range and CLKOUT/CLKOUTX2 frequencies, and one divider list for each used
 * output group M2 to M6. The constructor builds the rows in a fixed order and then calls update(),
 * which copies the model into every control. actionPerformed goes the other way, turning a user
 * edit into either a bitfield value or a selectFactor/selectMode call on the block. The updating
 * flag is the shared state that keeps the two directions apart, because update() itself moves
 * combo selections.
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

import org.ti.clockTreeTool.model.Block_DPLL;
import org.ti.clockTreeTool.model.Signal_Clock;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndFreqRangePair;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndTarget;
import org.ti.clockTreeTool.view.misc.CttLabel;
import org.ti.clockTreeTool.view.misc.FrequencyString;

/**
 * Acts as the listener for every combo box and for the M and N text fields, so actionPerformed
 * tells them apart by event source.
 */
public class DPLL_controller extends Block_controller implements ActionListener {
	private JPanel modePanel;
	private JLabel modeLabel;
	private JComboBox modeList;
	/**
	 * Divider lists for M2 to M6; each stays null when its output is unused, so every later use
	 * checks for null first.
	 */
	private JComboBox M2_FactorList,M3_FactorList,M4_FactorList;
	private JComboBox M5_FactorList,M6_FactorList;
	private JTextField tf_M,tf_N,tf_CLKOUT,tf_CLKOUTX2;
	/**
	 * Read-only frequency fields: tf_M2 shows output 0 and tf_M2X2 output 1, both driven by M2,
	 * while tf_M3X2 to tf_M6X2 show outputs 2 to 5.
	 */
	private JTextField tf_M2,tf_M2X2,tf_M3X2,tf_M4X2,tf_M5X2,tf_M6X2;
	private JTextField tf_freqselMin,tf_freqselMax;
	private boolean updating; // update() shows the model in the controls, it writes nothing back

	public DPLL_controller(Block_DPLL _block, Dimension _size) {
		// The base panel is sized at a fixed 270 by 300.
		super(_block, new Dimension(270, 300));
		
		int outputs = ((Block_DPLL)block).getNoOfUsedOutputs();
		
		int inputs = ((Block_DPLL)block).getNoOfUsedInputs();
		
		// The seven fixed rows are the two from setMode and the five from setMidStage; the rest is
		// budgeted per used input and output.
		JPanel mainContainer = new JPanel(new GridLayout(7+inputs+outputs,1));
		
		// setMode must run before setMidStage, because setMidStage ends with update(), which
		// writes into modeLabel and modePanel.
		setMode(mainContainer);


		
		setInputStage(mainContainer);
		
		setMidStage(mainContainer);
		
		// Output rows are built last, so the update() inside setMidStage sees null divider lists
		// and skips them.
		setOutputStage(mainContainer);
		
		 this.add(mainContainer, BorderLayout.CENTER);
		 
		 // Second pass fills the output frequencies and divider selections now that those controls
		 // exist.
		 update();
		 
		 repaint();
		

	}

	/**
	 * Adds two rows: a status row whose text and colour updateDPLLMode sets, and a selection row
	 * holding the combo box of selectable modes.
	 */
	private void setMode(JPanel _mainContainer) {
		
		//Mode display
		this.modePanel = new JPanel(new GridLayout(1,2));
		this.modePanel.add(new JLabel("Mode"));
		this.modePanel.setBorder(BorderFactory.createEtchedBorder());
		this.modeLabel = new JLabel();
		this.modePanel.add(this.modeLabel);
		_mainContainer.add(this.modePanel);
		
		JPanel l_pan = new JPanel(new GridLayout(1, 2));
		CttLabel lbl = new CttLabel("Mode ");
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		l_pan.add(lbl);
			
		String[] modeStrings = getSelectableModesStrings();
		modeList = new JComboBox(modeStrings);
		// The list is preselected only when the current mode is among the selectable ones;
		// otherwise the combo box keeps its default selection.
		if(((Block_DPLL)block).isCurrentModeSelectable()){
			int currentModeIndex = getCurrentModeListIndex();
			modeList.setSelectedIndex(currentModeIndex);
		}
		
		
		// The listener is added after the preselection, so setting the initial index does not
		// reach actionPerformed.
		modeList.addActionListener(this);
		l_pan.add(modeList);
		_mainContainer.add(l_pan);
			
			
	}
	
	/**
	 * Returns the position in the block's selectable-mode list whose target equals the current
	 * mode, or -1 when none matches; targets OFF, LOCKED with mode LOCKED give 1.
	 */
	private int getCurrentModeListIndex() {
		ArrayList modes = ((Block_DPLL)block).getSelectableModes();
		int mode = ((Block_DPLL)block).getMode();
		for(int i = 0; i < modes.size(); i++){
			int selMode = ((BitfieldValueAndTarget)modes.get(i)).getTarget();
			if(selMode == mode) return i;
		}
		return -1;
	}
	
	/**
	 * Only targets equal to one of the six named modes get a label, written at the next free slot;
	 * the array is still sized to the whole selectable list.
	 */
	private String [] getSelectableModesStrings() {
		ArrayList modes = ((Block_DPLL)block).getSelectableModes();
		String [] modeStrings = new String[modes.size()];
		int count = 0;
		
		for(int i = 0; i < modes.size(); i++){
			BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget)modes.get(i);
			if(select_mode.getTarget()==Block_DPLL.OFF || select_mode.getTarget() == Block_DPLL.MN_BYPASS || select_mode.getTarget()==Block_DPLL.LOW_POWER_STOP || select_mode.getTarget() == Block_DPLL.FAST_RELOCK_BYPASS || select_mode.getTarget() == Block_DPLL.LOW_POWER_BYPASS|| select_mode.getTarget() == Block_DPLL.LOCKED){
				modeStrings[count++] = getModesString(select_mode.getTarget());
			}
			
		}
		
		return modeStrings;
	}
	
	/**
	 * Maps a mode constant to its display name; any other value yields an empty string, which
	 * leaves modeLabel blank.
	 */
	private String getModesString(int _mode) {
		String modeString = new String();
		if(_mode == Block_DPLL.OFF){
			modeString = "OFF";
		}else if(_mode == Block_DPLL.MN_BYPASS){
			modeString = "MN_BYPASS";
		}else if(_mode == Block_DPLL.LOW_POWER_STOP){
			modeString = "LOW_POWER_STOP";
		}else if(_mode == Block_DPLL.FAST_RELOCK_BYPASS){
			modeString = "FAST_RELOCK_BYPASS";
		}else if(_mode == Block_DPLL.LOW_POWER_BYPASS){
			modeString = "LOW_POWER_BYPASS";
		}else if(_mode == Block_DPLL.LOCKED){
			modeString = "LOCKED";
		}
		
		return modeString;
	}

	/**
	 * Outputs 0 and 1 share the M2 divider and therefore one row; outputs 2 to 5 each get their
	 * own row with M3 to M6.
	 */
	private void setOutputStage(JPanel _outputStage) {
		if(((Block_DPLL)block).isUsedOutput(0) || ((Block_DPLL)block).isUsedOutput(1)){
			JPanel l_pan = new JPanel(new GridLayout(1, 2));
			CttLabel lbl = new CttLabel("M2");
			lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			l_pan.add(lbl);
			
			String[] factorStrings = getFactorStrings(Block_DPLL.M2);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL.M2);
			this.M2_FactorList = new JComboBox(factorStrings);
			// The selection is set before the listener is attached; an index of -1, meaning the
			// current factor is not in the table, leaves the list with nothing selected.
			this.M2_FactorList.setSelectedIndex(currentSelectedFactorIndex);
			this.M2_FactorList.addActionListener(this);
			l_pan.add(this.M2_FactorList);
			
			JPanel sub_pan = new JPanel(new GridLayout(1,1));
			
			// With both outputs in use the two read-only fields stack in a two-row grid, tf_M2
			// above tf_M2X2; otherwise the single field fills the one cell.
			if(((Block_DPLL)block).isUsedOutput(0) && ((Block_DPLL)block).isUsedOutput(1))
				sub_pan = new JPanel(new GridLayout(2,1));
			if(((Block_DPLL)block).isUsedOutput(0)){
				this.tf_M2 = new JTextField();
				this.tf_M2.setEditable(false);
				sub_pan.add(this.tf_M2);
			}
			if(((Block_DPLL)block).isUsedOutput(1)){
				this.tf_M2X2 = new JTextField();
				this.tf_M2X2.setEditable(false);
				sub_pan.add(this.tf_M2X2);
			}
			l_pan.add(sub_pan);
			_outputStage.add(l_pan);
			
		}
		if(((Block_DPLL)block).isUsedOutput(2)){
			JPanel l_pan = new JPanel(new GridLayout(1, 2));
			CttLabel lbl = new CttLabel("M3");
			lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			l_pan.add(lbl);
			
			String[] factorStrings = getFactorStrings(Block_DPLL.M3);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL.M3);
			this.M3_FactorList = new JComboBox(factorStrings);
			this.M3_FactorList.setSelectedIndex(currentSelectedFactorIndex);
			this.M3_FactorList.addActionListener(this);
			l_pan.add(this.M3_FactorList);
			
			this.tf_M3X2 = new JTextField();
			this.tf_M3X2.setEditable(false);
			l_pan.add(this.tf_M3X2);
			_outputStage.add(l_pan);
		}
		if(((Block_DPLL)block).isUsedOutput(3)){
			JPanel l_pan = new JPanel(new GridLayout(1, 2));
			CttLabel lbl = new CttLabel("M4");
			lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			l_pan.add(lbl);
			
			String[] factorStrings = getFactorStrings(Block_DPLL.M4);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL.M4);
			this.M4_FactorList = new JComboBox(factorStrings);
			this.M4_FactorList.setSelectedIndex(currentSelectedFactorIndex);
			this.M4_FactorList.addActionListener(this);
			l_pan.add(this.M4_FactorList);
			
			this.tf_M4X2 = new JTextField();
			this.tf_M4X2.setEditable(false);
			l_pan.add(this.tf_M4X2);
			_outputStage.add(l_pan);
		}

		if(((Block_DPLL)block).isUsedOutput(4)){
			JPanel l_pan = new JPanel(new GridLayout(1, 2));
			CttLabel lbl = new CttLabel("M5");
			lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			l_pan.add(lbl);
			
			String[] factorStrings = getFactorStrings(Block_DPLL.M5);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL.M5);
			this.M5_FactorList = new JComboBox(factorStrings);
			this.M5_FactorList.setSelectedIndex(currentSelectedFactorIndex);
			this.M5_FactorList.addActionListener(this);
			l_pan.add(this.M5_FactorList);
			
			this.tf_M5X2 = new JTextField();
			this.tf_M5X2.setEditable(false);
			l_pan.add(this.tf_M5X2);
			_outputStage.add(l_pan);
		}
		if(((Block_DPLL)block).isUsedOutput(5)){
			JPanel l_pan = new JPanel(new GridLayout(1, 2));
			CttLabel lbl = new CttLabel("M6");
			lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			l_pan.add(lbl);
			
			String[] factorStrings = getFactorStrings(Block_DPLL.M6);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL.M6);
			this.M6_FactorList = new JComboBox(factorStrings);
			this.M6_FactorList.setSelectedIndex(currentSelectedFactorIndex);
			this.M6_FactorList.addActionListener(this);
			l_pan.add(this.M6_FactorList);
			
			this.tf_M6X2 = new JTextField();
			this.tf_M6X2.setEditable(false);
			l_pan.add(this.tf_M6X2);
			_outputStage.add(l_pan);
		}
		
		
	}

	
	/**
	 * With one clock input it serves as both reference and bypass, and the label says so; with
	 * two, input 0 is the reference and input 1 the bypass. No inputs means no rows.
	 */
	private void setInputStage(JPanel _inputStage) {
		if (block.getClkInputs().size()>0)
		{
			JPanel clkPan = new JPanel(new GridLayout(1, 2));
			CttLabel lblRefClkInput;
			if (block.getClkInputs().size()>1)
				lblRefClkInput = new CttLabel ("Ref Clock ");
			else
				lblRefClkInput = new CttLabel ("Ref & Bypass Clock ");
			
			lblRefClkInput.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			clkPan.add(lblRefClkInput);
			Signal_Clock refClkIn = (Signal_Clock) block.getClkInputs().get(0);
			CttLabel lblRefClkInputName = new CttLabel (refClkIn.getName());
			lblRefClkInputName.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			
			clkPan.add(lblRefClkInputName);
			_inputStage.add(clkPan);
			
			if (block.getClkInputs().size()>1)
			{
				clkPan = new JPanel(new GridLayout(1, 2));
				
				Signal_Clock bypClkIn = (Signal_Clock) block.getClkInputs().get(1);
				// A null second entry adds no bypass row, leaving only the reference row.
				if (bypClkIn != null)
				{
					CttLabel lblBypClkInput = new CttLabel ("Bypass Clock ");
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

	/**
	 * Builds five rows: the editable N and M fields, whose typed values are applied on Enter
	 * through actionPerformed, the read-only FREQSEL minimum and maximum, and the read-only CLKOUT
	 * and CLKOUTX2 frequencies.
	 */
	private void setMidStage(JPanel _midStage) {
		//N factor
		JPanel mid_F = new JPanel(new GridLayout(1,3));
		CttLabel lbl = new CttLabel("N");
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		mid_F.add(lbl);
		this.tf_N = new JTextField(Integer.toString(((Block_DPLL)block).getCurrentFactor(Block_DPLL.N)));
		mid_F.add(this.tf_N);
		this.tf_N.addActionListener(this);
		// The range shown matches the limit convertToInt enforces for N.
		lbl = new CttLabel("  (0 - 127)");
		mid_F.add(lbl);
		
		_midStage.add(mid_F);
		
		//M factor
		mid_F = new JPanel(new GridLayout(1,3));
		lbl = new CttLabel("M");
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		mid_F.add(lbl);
		this.tf_M = new JTextField(Integer.toString(((Block_DPLL)block).getCurrentFactor(Block_DPLL.M)));
		mid_F.add(this.tf_M);
		this.tf_M.addActionListener(this);
		// The range shown matches the limit convertToInt enforces for M.
		lbl = new CttLabel("  (0 - 2047)");
		mid_F.add(lbl);
		
		_midStage.add(mid_F);
		
		//FREQSEL
		mid_F = new JPanel(new GridLayout(1,3));
		lbl = new CttLabel("FREQSEL");
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		mid_F.add(lbl);
		this.tf_freqselMin = new JTextField();
		this.tf_freqselMin.setEditable(false);
		mid_F.add(this.tf_freqselMin);
		this.tf_freqselMax = new JTextField();
		this.tf_freqselMax.setEditable(false);
		mid_F.add(this.tf_freqselMax);
		
		_midStage.add(mid_F);
		
		//CLKOUT
		mid_F = new JPanel(new GridLayout(1,2));
		lbl = new CttLabel("CLKOUT");
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		mid_F.add(lbl);
		this.tf_CLKOUT = new JTextField();
		this.tf_CLKOUT.setEditable(false);
		mid_F.add(this.tf_CLKOUT);
		_midStage.add(mid_F);
		
		//CLKOUTX2
		mid_F = new JPanel(new GridLayout(1,2));
		lbl = new CttLabel("CLKOUTX2");
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		mid_F.add(lbl);
		this.tf_CLKOUTX2 = new JTextField();
		this.tf_CLKOUTX2.setEditable(false);
		mid_F.add(this.tf_CLKOUTX2);
		_midStage.add(mid_F);
		
		// Runs before setOutputStage, so at this point only the mode and mid-stage controls get
		// filled.
		update();
	}

	@Override
	public void actionPerformed(ActionEvent _event) {
		// JComboBox.setSelectedIndex fires an action event, so without this guard every selection
		// update() makes would be written back to the block.
		if(updating) return;
		if((this.M2_FactorList != null) && ((_event.getSource()).equals(this.M2_FactorList))){
			JComboBox cb = (JComboBox)_event.getSource();
			String divideFactor = (String)cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;
			// With a bitfield, the combo index is written as the raw field value, which relies on
			// the list order matching getFactors; without one, the displayed factor is parsed and
			// selected. For a list 1, 2, 4 with 4 chosen, the bitfield gets 2 or selectFactor gets
			// 4.
			if(((Block_DPLL)this.block).getBitfield(((Block_DPLL)this.block).M2)!=null){
				((Block_DPLL)this.block).getBitfield(((Block_DPLL)this.block).M2).setValue(index);
			}
			else{
				i = Integer.parseInt(divideFactor);
				((Block_DPLL)this.block).selectFactor(((Block_DPLL)this.block).M2, i);
			}
		}else if((this.M3_FactorList != null) && ((_event.getSource()).equals(this.M3_FactorList))){
			JComboBox cb = (JComboBox)_event.getSource();
			String divideFactor = (String)cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;
			if(((Block_DPLL)this.block).getBitfield(((Block_DPLL)this.block).M3)!=null){
				((Block_DPLL)this.block).getBitfield(((Block_DPLL)this.block).M3).setValue(index);
			}
			else{
				i = Integer.parseInt(divideFactor);
				((Block_DPLL)this.block).selectFactor(((Block_DPLL)this.block).M3, i);
			}
		}else if((this.M4_FactorList != null) && ((_event.getSource()).equals(this.M4_FactorList))){
			JComboBox cb = (JComboBox)_event.getSource();
			String divideFactor = (String)cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;
			if(((Block_DPLL)this.block).getBitfield(((Block_DPLL)this.block).M4)!=null){
				((Block_DPLL)this.block).getBitfield(((Block_DPLL)this.block).M4).setValue(index);
			}
			else{
				i = Integer.parseInt(divideFactor);
				((Block_DPLL)this.block).selectFactor(((Block_DPLL)this.block).M4, i);
			}
		}else if((this.M5_FactorList != null) && ((_event.getSource()).equals(this.M5_FactorList))){
			JComboBox cb = (JComboBox)_event.getSource();
			String divideFactor = (String)cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;
			if(((Block_DPLL)this.block).getBitfield(((Block_DPLL)this.block).M5)!=null){
				((Block_DPLL)this.block).getBitfield(((Block_DPLL)this.block).M5).setValue(index);
			}
			else{
				i = Integer.parseInt(divideFactor);
				((Block_DPLL)this.block).selectFactor(((Block_DPLL)this.block).M5, i);
			}
		}else if((this.M6_FactorList != null) && ((_event.getSource()).equals(this.M6_FactorList))){
			JComboBox cb = (JComboBox)_event.getSource();
			String divideFactor = (String)cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;
			if(((Block_DPLL)this.block).getBitfield(((Block_DPLL)this.block).M6)!=null){
				((Block_DPLL)this.block).getBitfield(((Block_DPLL)this.block).M6).setValue(index);
			}
			else{
				i = Integer.parseInt(divideFactor);
				((Block_DPLL)this.block).selectFactor(((Block_DPLL)this.block).M6, i);
			}
		}else if((this.tf_M != null) && ((_event.getSource()).equals(this.tf_M))){
			JTextField tf = (JTextField)_event.getSource();
			String str_factor = tf.getText();
			// Text that is out of range or not a number comes back as the block's current factor,
			// so the write below reapplies the existing value.
			int factor = convertToInt(((Block_DPLL)this.block).M, str_factor);			
			// Unlike the divider lists, M and N write the typed factor itself rather than an
			// index, whether into the bitfield or through selectFactor.
			if(((Block_DPLL)this.block).getBitfield(((Block_DPLL)this.block).M)!=null){
				((Block_DPLL)this.block).getBitfield(((Block_DPLL)this.block).M).setValue(factor);
			}
			else{
				((Block_DPLL)this.block).selectFactor(((Block_DPLL)this.block).M, factor);
			}
		}else if((this.tf_N != null) && ((_event.getSource()).equals(this.tf_N))){
			JTextField tf = (JTextField)_event.getSource();
			String str_factor = tf.getText();
			int factor = convertToInt(((Block_DPLL)this.block).N, str_factor);		
			if(((Block_DPLL)this.block).getBitfield(((Block_DPLL)this.block).N)!=null){
				((Block_DPLL)this.block).getBitfield(((Block_DPLL)this.block).N).setValue(factor);
			}
			else{
				((Block_DPLL)this.block).selectFactor(((Block_DPLL)this.block).N, factor);
				
			}
		}else if((this.modeList != null) && ((_event.getSource()).equals(this.modeList))){
			// The block turns the combo index into a mode. That mode becomes its bitfield encoding
			// when a mode-select bitfield exists; otherwise selectMode applies it.
			JComboBox modeSelect = (JComboBox)_event.getSource();
			int selectedModeIndex = modeSelect.getSelectedIndex();
			int selectedMode = ((Block_DPLL)this.block).getSelectedModeFromIndex(selectedModeIndex);
			if(((Block_DPLL)this.block).getModeSelectBitfield()!=null){
				((Block_DPLL)this.block).getModeSelectBitfield().setValue(((Block_DPLL)this.block).getBitfieldValueFromMode(selectedMode));
			}
			else{
				((Block_DPLL)this.block).selectMode(selectedMode);
			}
			
		}
		
		
	}
	
	/**
	 * Parses a typed M or N value and enforces 0 to 2047 for M and 0 to 127 for N; a rejected
	 * value puts a notice in its field and returns the current factor instead. For example, M
	 * typed as 3000 throws, the field reads Invalid Value ...., and the current M, say 100, is
	 * returned.
	 */
	private int convertToInt(int _factorIndex, String _strFactor) {
		int value = 0;
		try {
            value =  Integer.parseInt(_strFactor);
            if(_factorIndex == ((Block_DPLL)this.block).M){
            	if(value >-1 && value < 2048){
            		return value;
            	}else
            		throw new NumberFormatException(); // beyond the range shown: refused as a text that is no number
            }else if(_factorIndex == ((Block_DPLL)this.block).N){
            	if(value >-1 && value < 128){
            		return value;
            	}else
            		throw new NumberFormatException();
            }else
            	System.out.print("DPLL_Controller: convetToInt(): Value = "+value);
		} 
		catch (NumberFormatException e)
		{
			//There was an error in converting the value to int: the current factor stays
			if(_factorIndex == ((Block_DPLL)this.block).M){
				this.tf_M.setText("Invalid Value ....");
			}else if(_factorIndex == ((Block_DPLL)this.block).N){
				this.tf_N.setText("Invalid Value ....");
			}
			value = ((Block_DPLL)this.block).getCurrentFactor(_factorIndex);
		
		}
		
		return value;
	}

	/**
	 * Converts the block's factor table to labels, showing -1 entries as Reserved. Every entry
	 * fills a slot, so label i always matches table index i, which the bitfield write in
	 * actionPerformed depends on. A table 1, -1, 4 gives 1, Reserved, 4.
	 */
	private String[] getFactorStrings(int _factorIndex) {
			int[] dividerFactors = ((Block_DPLL)this.block).getFactors(_factorIndex);
			int size = ((Block_DPLL)this.block).getNumberOfFactors(_factorIndex);
			String divFactorStrings[] = new String[size];
			int count = 0;
			for(int i = 0; i < size; i++){
				if(dividerFactors[i]!=-1){
					divFactorStrings[count++] = Integer.toString(dividerFactors[i]);
				}
				else if(dividerFactors[i]==-1){
					divFactorStrings[count++] = "Reserved";
				}
			}
			return divFactorStrings;
	}

	
	/**
	 * Returns the first table index whose factor equals the current one, or -1 if none; with
	 * duplicate factors the first match wins.
	 */
	private int getCurrentSelectedFactorIndex(int _factorIndex) {
		int [] factors = ((Block_DPLL)this.block).getFactors(_factorIndex);
		int currentFactor = ((Block_DPLL)this.block).getCurrentFactor(_factorIndex);
		int size = ((Block_DPLL)this.block).getNumberOfFactors(_factorIndex);
		for(int i = 0; i < size; i++){
			if(factors[i]==currentFactor){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Copies the model into every control: mode label and list, M and N text, CLKOUT frequencies,
	 * each used output's divider and frequency, and the FREQSEL range. It only reads the block.
	 */
	@Override
	public void update() {
		// Stays set for the whole refresh, so actionPerformed ignores the selection changes below.
		updating = true;
		updateDPLLMode();
		// Rewriting the M and N fields also replaces any Invalid Value notice left by
		// convertToInt.
		this.tf_M.setText(Integer.toString(((Block_DPLL)block).getCurrentFactor(((Block_DPLL)this.block).M))+"");
		this.tf_N.setText(Integer.toString(((Block_DPLL)block).getCurrentFactor(((Block_DPLL)this.block).N))+"");
		FrequencyString strFreq = new FrequencyString(((Block_DPLL)block).getCLKOUTFreq());
		this.tf_CLKOUT.setText(strFreq.getFrequencyString());
		strFreq = new FrequencyString(((Block_DPLL)block).getCLKOUTX2Freq());
		this.tf_CLKOUTX2.setText(strFreq.getFrequencyString());
		int outputClkCount = 0;
		// The block's clock output i is read for output i, so frequencies are indexed by output
		// number, not by panel row.
		if(((Block_DPLL)this.block).getNoOfUsedOutputs() > 0){
			ArrayList outputs = ((Block_DPLL)this.block).getClkOutputs();
			// The null check covers the first update() call from setMidStage, which runs before
			// the divider lists exist.
			if((((Block_DPLL)block).isUsedOutput(0) || ((Block_DPLL)block).isUsedOutput(1)) && this.M2_FactorList!=null){
				M2_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(((Block_DPLL)this.block).M2));
				if(((Block_DPLL)block).isUsedOutput(0)){
					strFreq = new FrequencyString(((Signal_Clock)outputs.get(0)).getFrequency());
					this.tf_M2.setText(strFreq.getFrequencyString());
				}
				if(((Block_DPLL)block).isUsedOutput(1)){
					strFreq = new FrequencyString(((Signal_Clock)outputs.get(1)).getFrequency());
					this.tf_M2X2.setText(strFreq.getFrequencyString());
				}
			}
			if(((Block_DPLL)block).isUsedOutput(2) && this.M3_FactorList!=null){
				M3_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(((Block_DPLL)this.block).M3));
				strFreq = new FrequencyString(((Signal_Clock)outputs.get(2)).getFrequency());
				this.tf_M3X2.setText(strFreq.getFrequencyString());
			}
			if(((Block_DPLL)block).isUsedOutput(3) && this.M4_FactorList!=null){
				M4_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(((Block_DPLL)this.block).M4));
				strFreq = new FrequencyString(((Signal_Clock)outputs.get(3)).getFrequency());
				this.tf_M4X2.setText(strFreq.getFrequencyString());
			}
			if(((Block_DPLL)block).isUsedOutput(4) && this.M5_FactorList!=null){
				M5_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(((Block_DPLL)this.block).M5));
				strFreq = new FrequencyString(((Signal_Clock)outputs.get(4)).getFrequency());
				this.tf_M5X2.setText(strFreq.getFrequencyString());
			}
			if(((Block_DPLL)block).isUsedOutput(5) && this.M6_FactorList!=null){
				M6_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(((Block_DPLL)this.block).M6));
				strFreq = new FrequencyString(((Signal_Clock)outputs.get(5)).getFrequency());
				this.tf_M6X2.setText(strFreq.getFrequencyString());
			}
		}
		
	
		
		int factor = ((Block_DPLL)this.block).getCurrentFreqsel();
		// A negative FREQSEL or a missing table entry leaves the min and max fields as they were.
		if(factor > -1){
			BitfieldValueAndFreqRangePair BfvAndFrp = ((Block_DPLL)this.block).getFreqselElement(factor);
			if(BfvAndFrp!=null){
			
				strFreq = new FrequencyString(BfvAndFrp.getMinFreq());
				this.tf_freqselMin.setText(strFreq.getFrequencyString());
				strFreq = new FrequencyString(BfvAndFrp.getMaxFreq());
				this.tf_freqselMax.setText(strFreq.getFrequencyString());
			}
		}
		
		// The mode list moves only when the current mode is selectable; for other modes it keeps
		// its previous choice while modeLabel shows the actual mode.
		if(modeList!= null && ((Block_DPLL)this.block).isCurrentModeSelectable()){
			int currentModeIndex = getCurrentModeListIndex();
			modeList.setSelectedIndex(currentModeIndex);
		}
		updating = false;
	}
	
	/**
	 * Shows the current mode name and colours the status row red for OFF and LOW_POWER_STOP and
	 * green for every other mode, including any that getModesString leaves blank.
	 */
	private void updateDPLLMode() {
		int currentMode = ((Block_DPLL)this.block).getMode();
		modeLabel.setText(getModesString(currentMode));
		if(currentMode == Block_DPLL.OFF || currentMode == Block_DPLL.LOW_POWER_STOP){
			modePanel.setBackground(Color.RED);
		}else{
			modePanel.setBackground(Color.GREEN);
		}
		
	}

}
