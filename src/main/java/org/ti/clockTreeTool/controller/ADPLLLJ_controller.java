/*
 * Builds and drives a Swing panel for one Block_ADPLLLJ model, letting the user pick its mode,
 * type its M and N factors and choose its M2 to M6 dividers. The constructor fills a single-column
 * grid from top to bottom: mode rows, clock input rows, the M/N and derived-value rows, then one
 * row for each used output divider. It then calls update() to fill them. User edits arrive in
 * actionPerformed, which writes each choice either into the block's bitfield for that setting or
 * through the block's select methods. update() reads the model back into every control and raises
 * the updating flag, so the combo selections it sets are not written back. Output rows exist only
 * for used outputs, so their controls are null-checked before use.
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

import org.ti.clockTreeTool.model.Block_ADPLLLJ;
import org.ti.clockTreeTool.model.Signal_Clock;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndFreqRangePair;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndTarget;
import org.ti.clockTreeTool.view.misc.CttLabel;
import org.ti.clockTreeTool.view.misc.FrequencyString;

/**
 * Every use of the inherited block field casts it to Block_ADPLLLJ to reach the PLL-specific
 * queries.
 */
public class ADPLLLJ_controller extends Block_controller implements ActionListener {

	/**
	 * Read-only status row: modeLabel inside it shows the current mode name, and updateADPLLJMode
	 * colours its background red or green.
	 */
	private JPanel modePanel;
	private JLabel modeLabel;

	/**
	 * Lists the selectable modes by name; a chosen index maps back to a mode through the block's
	 * getSelectedModeFromIndex.
	 */
	private JComboBox modeList;
	/**
	 * Each stays null unless its output row was built: M2 serves outputs 0 and 1, and M3 to M6
	 * serve outputs 2 to 5.
	 */
	private JComboBox M2_FactorList, M3_FactorList, M4_FactorList, M5_FactorList, M6_FactorList;
	/**
	 * tf_M and tf_N take typed factors, committed when Enter fires their action event; all the
	 * others are read-only displays refreshed by update(), and the output ones stay null for
	 * unused outputs.
	 */
	private JTextField tf_M, tf_N, tf_CLKOUT, tf_CLKOUTX2, tf_M2, tf_M2X2, tf_M3X2, tf_M4X2, tf_M5X2, tf_M6X2, tf_freqselMin, tf_freqselMax, tf_SD_DIV;
	private boolean updating; // update() shows the model in the controls, it writes nothing back

	// **************************************************************************************
	public ADPLLLJ_controller (Block_ADPLLLJ _block, Dimension _dim) {
		super (_block, new Dimension (270, 390));
		int outputs = ((Block_ADPLLLJ) block).getNoOfUsedOutputs();
		int inputs = ((Block_ADPLLLJ) block).getNoOfUsedInputs();
		JPanel mainContainer = new JPanel (new GridLayout (8 + inputs + outputs, 1)); // 2: Mode + 6: mid stage + Inputs + Outputs

		// setMode must run before setMidStage, because the update() call at the end of setMidStage
		// writes to modeLabel and modePanel.
		setMode (mainContainer);

		setInputStage (mainContainer);

		setMidStage (mainContainer);

		// Output rows come last, so update() is called again here: the call inside setMidStage ran
		// before the divider combos and output fields existed.
		setOutputStage (mainContainer);
		add (mainContainer, BorderLayout.CENTER);
		update();
		repaint();
	}

	// **************************************************************************************
	private void setMode (JPanel _mainContainer) {
		modePanel = new JPanel (new GridLayout (1, 2));
		modePanel.add (new JLabel ("Mode"));
		modePanel.setBorder (BorderFactory.createEtchedBorder());
		modeLabel = new JLabel();
		modePanel.add (modeLabel);
		_mainContainer.add (modePanel);

		// Second row holds the selectable-mode combo box, with its initial selection set before
		// the listener is added so that building it causes no write-back.
		JPanel l_pan = new JPanel (new GridLayout (1, 2));
		CttLabel lbl = new CttLabel ("Mode ");
		lbl.setLabelAttributes (CttLabel.SIGNALNAMEtype);
		l_pan.add (lbl);
		String[] modeStrings = getSelectableModesStrings();
		modeList = new JComboBox (modeStrings);

		// When the current mode is not among the selectable ones, the combo keeps the default
		// selection Swing gives it.
		if (((Block_ADPLLLJ) block).isCurrentModeSelectable()) {
			int currentModeIndex = getCurrentModeListIndex();
			modeList.setSelectedIndex (currentModeIndex);
		}

		modeList.addActionListener (this);
		l_pan.add (modeList);
		_mainContainer.add (l_pan);



	}

	// **************************************************************************************
	private int getCurrentModeListIndex() {
		// Linear search for the current mode among the selectable ones; it returns -1 when nothing
		// matches, which setSelectedIndex accepts as clearing the selection.
		ArrayList modes = ((Block_ADPLLLJ) block).getSelectableModes();
		int mode = ((Block_ADPLLLJ) block).getMode();

		for (int i = 0; i < modes.size(); i++) {
			int selMode = ((BitfieldValueAndTarget) (modes.get (i))).getTarget();

			if (selMode == mode) {
				return i;
			}
		}

		return -1;

	}

	// **************************************************************************************
	private String[] getSelectableModesStrings() {
		ArrayList modes = ((Block_ADPLLLJ) block).getSelectableModes();
		String modeStrings[];
		int count = 0;
		// One slot per selectable mode; only the six named modes are written, packed from index 0
		// by count, so a target outside them leaves a null slot at the end.
		modeStrings = new String[modes.size()];

		for (int i = 0; i < modes.size(); i++) {
			BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget) modes.get (i);

			if ( (select_mode.getTarget() == Block_ADPLLLJ.OFF) ||
					( select_mode.getTarget() == Block_ADPLLLJ.MN_BYPASS) ||
					( select_mode.getTarget() == Block_ADPLLLJ.LOW_POWER_STOP) ||
					( select_mode.getTarget() == Block_ADPLLLJ.FAST_RELOCK_BYPASS) ||
					( select_mode.getTarget() == Block_ADPLLLJ.LOW_POWER_BYPASS) ||
					( select_mode.getTarget() == Block_ADPLLLJ.LOCKED) ) {
				modeStrings[count++] = getModesString (select_mode.getTarget());
			}
		}

		return modeStrings;
	}

	// **************************************************************************************
	private String getModesString (int _mode) {
		// A mode outside the six named ones maps to the empty string, which modeLabel then shows.
		String modeString = new String();

		if (_mode == Block_ADPLLLJ.OFF) {
			modeString = "OFF";

		} else if (_mode == Block_ADPLLLJ.MN_BYPASS) {
			modeString = "MN_BYPASS";

		} else if (_mode == Block_ADPLLLJ.LOW_POWER_STOP) {
			modeString = "LOW_POWER_STOP";

		} else if (_mode == Block_ADPLLLJ.FAST_RELOCK_BYPASS) {
			modeString = "FAST_RELOCK_BYPASS";

		} else if (_mode == Block_ADPLLLJ.LOW_POWER_BYPASS) {
			modeString = "LOW_POWER_BYPASS";

		} else if (_mode == Block_ADPLLLJ.LOCKED) {
			modeString = "LOCKED";
		}

		return modeString;
	}

	// **************************************************************************************
	private void setOutputStage (JPanel _outputStage) {
		if ( ((Block_ADPLLLJ) block).isUsedOutput (0) || ((Block_ADPLLLJ) block).isUsedOutput (1)) { // Output 0 & 1 both Use M2
			// The row holds the label, the divider combo, then a sub-panel with the frequency
			// field or fields.
			JPanel l_pan = new JPanel (new GridLayout (1, 2));
			CttLabel lbl = new CttLabel ("M2");
			lbl.setLabelAttributes (CttLabel.SIGNALNAMEtype);
			l_pan.add (lbl);
			String[] factorStrings = getFactorStrings (Block_ADPLLLJ.M2);
			// The selection is set before addActionListener, so building the row does not reach
			// actionPerformed; -1, when the current factor is not in the table, leaves the combo
			// unselected.
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex (Block_ADPLLLJ.M2);
			M2_FactorList = new JComboBox (factorStrings);
			M2_FactorList.setSelectedIndex (currentSelectedFactorIndex);
			M2_FactorList.addActionListener (this);
			l_pan.add (M2_FactorList);
			JPanel sub_pan = new JPanel (new GridLayout (1, 1));

			// With both outputs used, the sub-panel is rebuilt as two rows so that tf_M2 sits
			// above tf_M2X2; otherwise its single row holds whichever field exists.
			if (((Block_ADPLLLJ) block).isUsedOutput (0) && ((Block_ADPLLLJ) block).isUsedOutput (1)) {
				sub_pan  = new JPanel (new GridLayout (2, 1));
			}

			if (((Block_ADPLLLJ) block).isUsedOutput (0)) {
				tf_M2 = new JTextField();
				tf_M2.setEditable (false);
				sub_pan.add (tf_M2);
			}

			if (((Block_ADPLLLJ) block).isUsedOutput (1)) {
				tf_M2X2 = new JTextField();
				tf_M2X2.setEditable (false);
				sub_pan.add (tf_M2X2);
			}

			l_pan.add (sub_pan);
			_outputStage.add (l_pan);
		}

		// Outputs 2 to 5 each get their own row, with divider M3 to M6 and a single read-only
		// frequency field.
		if (((Block_ADPLLLJ) block).isUsedOutput (2)) {
			JPanel l_pan = new JPanel (new GridLayout (1, 2));
			CttLabel lbl = new CttLabel ("M3");
			lbl.setLabelAttributes (CttLabel.SIGNALNAMEtype);
			l_pan.add (lbl);
			String[] factorStrings = getFactorStrings (Block_ADPLLLJ.M3);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex (Block_ADPLLLJ.M3);
			M3_FactorList = new JComboBox (factorStrings);
			M3_FactorList.setSelectedIndex (currentSelectedFactorIndex);
			M3_FactorList.addActionListener (this);
			l_pan.add (M3_FactorList);
			tf_M3X2 = new JTextField();
			tf_M3X2.setEditable (false);
			l_pan.add (tf_M3X2);
			_outputStage.add (l_pan);

		}

		if (((Block_ADPLLLJ) block).isUsedOutput (3)) {
			JPanel l_pan = new JPanel (new GridLayout (1, 2));
			CttLabel lbl = new CttLabel ("M4");
			lbl.setLabelAttributes (CttLabel.SIGNALNAMEtype);
			l_pan.add (lbl);
			String[] factorStrings = getFactorStrings (Block_ADPLLLJ.M4);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex (Block_ADPLLLJ.M4);
			M4_FactorList = new JComboBox (factorStrings);
			M4_FactorList.setSelectedIndex (currentSelectedFactorIndex);
			M4_FactorList.addActionListener (this);
			l_pan.add (M4_FactorList);
			tf_M4X2 = new JTextField();
			tf_M4X2.setEditable (false);
			l_pan.add (tf_M4X2);
			_outputStage.add (l_pan);

		}

		if (((Block_ADPLLLJ) block).isUsedOutput (4)) {
			JPanel l_pan = new JPanel (new GridLayout (1, 2));
			CttLabel lbl = new CttLabel ("M5");
			lbl.setLabelAttributes (CttLabel.SIGNALNAMEtype);
			l_pan.add (lbl);
			String[] factorStrings = getFactorStrings (Block_ADPLLLJ.M5);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex (Block_ADPLLLJ.M5);
			M5_FactorList = new JComboBox (factorStrings);
			M5_FactorList.setSelectedIndex (currentSelectedFactorIndex);
			M5_FactorList.addActionListener (this);
			l_pan.add (M5_FactorList);
			tf_M5X2 = new JTextField();
			tf_M5X2.setEditable (false);
			l_pan.add (tf_M5X2);
			_outputStage.add (l_pan);

		}

		if (((Block_ADPLLLJ) block).isUsedOutput (5)) {
			JPanel l_pan = new JPanel (new GridLayout (1, 2));
			CttLabel lbl = new CttLabel ("M6");
			lbl.setLabelAttributes (CttLabel.SIGNALNAMEtype);
			l_pan.add (lbl);
			String[] factorStrings = getFactorStrings (Block_ADPLLLJ.M6);
			int currentSelectedFactorIndex = getCurrentSelectedFactorIndex (Block_ADPLLLJ.M6);
			M6_FactorList = new JComboBox (factorStrings);
			M6_FactorList.setSelectedIndex (currentSelectedFactorIndex);
			M6_FactorList.addActionListener (this);
			l_pan.add (M6_FactorList);
			tf_M6X2 = new JTextField();
			tf_M6X2.setEditable (false);
			l_pan.add (tf_M6X2);
			_outputStage.add (l_pan);

		}
	}
	
	// **************************************************************************************
	private void setInputStage (JPanel _inputStage) {
		// Nothing is shown when the block has no clock inputs.
		if (block.getClkInputs().size() > 0) {
			JPanel clkPan = new JPanel (new GridLayout (1, 2));
			CttLabel lblRefClkInput;
			// A single input serves as both reference and bypass clock, hence the combined label.
			if (block.getClkInputs().size() > 1 ) lblRefClkInput = new CttLabel ("Ref Clock ");
			else lblRefClkInput = new CttLabel ("Ref & Bypass Clock ");
			lblRefClkInput.setLabelAttributes (CttLabel.SIGNALNAMEtype);
			clkPan.add (lblRefClkInput);
			
			Signal_Clock refClkIn = (Signal_Clock) block.getClkInputs().get(0); 
	    	CttLabel lblRefClkInputName = new CttLabel (refClkIn.getName());
			lblRefClkInputName.setLabelAttributes (CttLabel.SIGNALNAMEtype);
			clkPan.add (lblRefClkInputName);
			_inputStage.add (clkPan);
			
			if (block.getClkInputs().size() > 1) {
				clkPan = new JPanel (new GridLayout (1, 2));
				Signal_Clock bypClkIn = (Signal_Clock) block.getClkInputs().get(1); 
				// The second input is shown as the bypass clock only when its entry is non-null; a
				// null entry adds no row.
				if(bypClkIn != null) {
					CttLabel lblBypClkInput = new CttLabel ("Bypass Clock ");
					lblBypClkInput.setLabelAttributes (CttLabel.SIGNALNAMEtype);
					clkPan.add (lblBypClkInput);
					CttLabel lblBypClkInputName = new CttLabel (bypClkIn.getName());
					lblBypClkInputName.setLabelAttributes (CttLabel.SIGNALNAMEtype);
					clkPan.add (lblBypClkInputName);
					_inputStage.add (clkPan);
				}
			}
		}
	}

	// **************************************************************************************
	private void setMidStage (JPanel _midStage) {
		// N row: the editable factor plus its accepted range as text; convertToInt enforces the
		// same 0 to 255 bounds.
		JPanel mid_F = new JPanel (new GridLayout (1, 3));
		CttLabel lbl = new CttLabel ("N");
		lbl.setLabelAttributes (CttLabel.SIGNALNAMEtype);
		mid_F.add (lbl);
		tf_N = new JTextField (Integer.toString ( ((Block_ADPLLLJ) block).getCurrentFactor (Block_ADPLLLJ.N)));
		mid_F.add (tf_N);
		tf_N.addActionListener (this);
		lbl = new CttLabel ("  (0 - 255)"); //(min, max)
		mid_F.add (lbl);
		_midStage.add (mid_F);

		mid_F = new JPanel (new GridLayout (1, 3));
		lbl = new CttLabel ("M");
		lbl.setLabelAttributes (CttLabel.SIGNALNAMEtype);
		mid_F.add (lbl);
		tf_M = new JTextField (Integer.toString ( ((Block_ADPLLLJ) block).getCurrentFactor (Block_ADPLLLJ.M)));
		mid_F.add (tf_M);
		tf_M.addActionListener (this);
		// Matches the 0 to 2047 bounds that convertToInt checks for M.
		lbl = new CttLabel ("  (0 - 2047)");//(min, max)
		mid_F.add (lbl);

		_midStage.add (mid_F);
		
		// DCO_SEL row shows the minimum and maximum frequency of the block's current
		// frequency-select range, both filled in by update().
		mid_F = new JPanel (new GridLayout (1, 3));
		lbl = new CttLabel ("DCO_SEL");
		lbl.setLabelAttributes (CttLabel.SIGNALNAMEtype);
		mid_F.add (lbl);
		tf_freqselMin = new JTextField();
		tf_freqselMin.setEditable(false);
		mid_F.add(tf_freqselMin);
		tf_freqselMax = new JTextField();
		tf_freqselMax.setEditable(false);
		mid_F.add(tf_freqselMax);
		_midStage.add (mid_F);
		
		// SD_DIV row; update() writes "Out of range ..." here when the block reports 0.
		mid_F = new JPanel (new GridLayout (1, 2));
		lbl = new CttLabel ("SD_DIV");
		lbl.setLabelAttributes (CttLabel.SIGNALNAMEtype);
		mid_F.add (lbl);
		tf_SD_DIV = new JTextField();
		tf_SD_DIV.setEditable(false);
		mid_F.add(tf_SD_DIV);
		_midStage.add (mid_F);

		mid_F = new JPanel (new GridLayout (1, 2));
		lbl = new CttLabel ("CLKOUT");
		lbl.setLabelAttributes (CttLabel.SIGNALNAMEtype);
		mid_F.add (lbl);
		tf_CLKOUT = new JTextField();
		tf_CLKOUT.setEditable (false);
		mid_F.add (tf_CLKOUT);
		_midStage.add (mid_F);

		mid_F = new JPanel (new GridLayout (1, 2));
		lbl = new CttLabel ("CLKOUTX2");
		mid_F.add (lbl);
		tf_CLKOUTX2 = new JTextField();
		tf_CLKOUTX2.setEditable (false);
		mid_F.add (tf_CLKOUTX2);
		_midStage.add (mid_F);

		// This runs before setOutputStage, so the divider combos are still null and update() skips
		// them; the mode, M, N and derived fields already exist.
		update();


	}

	// **************************************************************************************
	public void actionPerformed (ActionEvent _event) {
		// Events fired while update() sets combo selections are ignored, so a refresh never writes
		// back into the model.
		if (updating) return;
		// Every branch checks its control for null, because a control exists only when its row was
		// built.
		if (M2_FactorList != null && _event.getSource().equals (M2_FactorList)) {
			JComboBox cb = (JComboBox) _event.getSource();
			String divideFactor = (String) cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;

			// With a bitfield behind M2, the combo index is written as its value, since
			// getFactorStrings keeps one entry per table position; for factors {1, 2, -1, 4},
			// picking "4" writes 3. Without a bitfield, the shown text is parsed and passed to
			// selectFactor as the factor itself.
			if (((Block_ADPLLLJ) block).getBitfield (Block_ADPLLLJ.M2) != null) {
				((Block_ADPLLLJ) block).getBitfield (Block_ADPLLLJ.M2).setValue (index);

			} else {
				i = Integer.parseInt (divideFactor);
				((Block_ADPLLLJ) block).selectFactor (Block_ADPLLLJ.M2, i);
			}

		} else if (M3_FactorList != null && _event.getSource().equals (M3_FactorList)) {
			JComboBox cb = (JComboBox) _event.getSource();
			String divideFactor = (String) cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;

			// M3 takes the same two paths as M2: the index goes into the bitfield, or the parsed
			// factor goes through selectFactor.
			if (((Block_ADPLLLJ) block).getBitfield (Block_ADPLLLJ.M3) != null) {
				((Block_ADPLLLJ) block).getBitfield (Block_ADPLLLJ.M3).setValue (index);

			} else {
				i = Integer.parseInt (divideFactor);
				((Block_ADPLLLJ) block).selectFactor (Block_ADPLLLJ.M3, i);
			}

		} else if (M4_FactorList != null && _event.getSource().equals (M4_FactorList)) {
			JComboBox cb = (JComboBox) _event.getSource();
			String divideFactor = (String) cb.getSelectedItem();

			int index = cb.getSelectedIndex();
			int i = -1;

			// M4 takes the same two paths as M2.
			if (((Block_ADPLLLJ) block).getBitfield (Block_ADPLLLJ.M4) != null) {
				((Block_ADPLLLJ) block).getBitfield (Block_ADPLLLJ.M4).setValue (index);

			} else {
				i = Integer.parseInt (divideFactor);
				((Block_ADPLLLJ) block).selectFactor (Block_ADPLLLJ.M4, i);
			}

		} else if (M5_FactorList != null && _event.getSource().equals (M5_FactorList)) {
			JComboBox cb = (JComboBox) _event.getSource();
			String divideFactor = (String) cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;

			// M5 takes the same two paths as M2.
			if (((Block_ADPLLLJ) block).getBitfield (Block_ADPLLLJ.M5) != null) {
				((Block_ADPLLLJ) block).getBitfield (Block_ADPLLLJ.M5).setValue (index);

			} else {
				i = Integer.parseInt (divideFactor);
				((Block_ADPLLLJ) block).selectFactor (Block_ADPLLLJ.M5, i);
			}

		} else if (M6_FactorList != null && _event.getSource().equals (M6_FactorList)) {
			JComboBox cb = (JComboBox) _event.getSource();
			String divideFactor = (String) cb.getSelectedItem();
			int index = cb.getSelectedIndex();
			int i = -1;

			// M6 takes the same two paths as M2.
			if (((Block_ADPLLLJ) block).getBitfield (Block_ADPLLLJ.M6) != null) {
				((Block_ADPLLLJ) block).getBitfield (Block_ADPLLLJ.M6).setValue (index);

			} else {
				i = Integer.parseInt (divideFactor);
				((Block_ADPLLLJ) block).selectFactor (Block_ADPLLLJ.M6, i);
			}

		} else if (tf_M != null && _event.getSource().equals (tf_M)) {
			JTextField tf = (JTextField) _event.getSource();
			String str_factor = tf.getText();
			// Unlike the dividers, the typed value itself is written, not a list index; on bad
			// input convertToInt returns the current M, so the write repeats the present value.
			int factor = convertToInt (Block_ADPLLLJ.M, str_factor);

			if (((Block_ADPLLLJ) block).getBitfield (Block_ADPLLLJ.M) != null) {
				((Block_ADPLLLJ) block).getBitfield (Block_ADPLLLJ.M).setValue (factor);

			} else {
				((Block_ADPLLLJ) block).selectFactor (Block_ADPLLLJ.M, factor);
			}

		} else if (tf_N != null && _event.getSource().equals (tf_N)) {
			JTextField tf = (JTextField) _event.getSource();
			String str_factor = tf.getText();
			// N is handled like M, but with the 0 to 255 bound.
			int factor = convertToInt (Block_ADPLLLJ.N, str_factor);

			if (((Block_ADPLLLJ) block).getBitfield (Block_ADPLLLJ.N) != null) {
				((Block_ADPLLLJ) block).getBitfield (Block_ADPLLLJ.N).setValue (factor);

			} else {
				((Block_ADPLLLJ) block).selectFactor (Block_ADPLLLJ.N, factor);
			}

		} else if (modeList != null && _event.getSource().equals (modeList)) {
			JComboBox modeSelect = (JComboBox) _event.getSource();
			int selectedModeIndex = modeSelect.getSelectedIndex();
			// The combo index becomes a mode; for a bitfield-backed mode select, that mode is
			// turned into its raw bitfield value, and otherwise the block's selectMode is called.
			int selectedMode = ((Block_ADPLLLJ) block).getSelectedModeFromIndex (selectedModeIndex);

			if (((Block_ADPLLLJ) block).getModeSelectBitfield() != null) {
				((Block_ADPLLLJ) block).getModeSelectBitfield().setValue ( ((Block_ADPLLLJ) block).getBitfieldValueFromMode (selectedMode));

			} else {
				((Block_ADPLLLJ) block).selectMode (selectedMode);
			}
		}
	}

	// **************************************************************************************
	private int convertToInt (int _factorIndex, String _strFactor) {

		int value = 0;

		// An out-of-range number is thrown as NumberFormatException so it shares the non-numeric
		// path below; for example "3000" for M parses, fails the 0 to 2047 check, the field shows
		// the invalid-value text, and the current M is returned.
		try {
			value = Integer.parseInt (_strFactor);

			if (_factorIndex == Block_ADPLLLJ.M) {
				if ( (value > -1) && (value < 2048)) {
					// MULT
					return value;
				}

				throw new NumberFormatException(); // beyond the range shown: refused as a text that is no number

			}

			else if (_factorIndex == Block_ADPLLLJ.N) {
				// N								
				if ( (value > -1) && (value < 256) ) {
					return value;

				}

				throw new NumberFormatException();

			}

			else {
				// Factor indices other than M and N are returned without a range check.
				return value;
			}

		} catch (NumberFormatException e) {
			// Only M and N have text fields to flag; the invalid-value text stays there until
			// update() rewrites the field.
			if (_factorIndex == Block_ADPLLLJ.M) {
				tf_M.setText ("Invalid Value ....");

			} else if (_factorIndex == Block_ADPLLLJ.N) {
				tf_N.setText ("Invalid Value ....");
			}

			return ((Block_ADPLLLJ) block).getCurrentFactor (_factorIndex); // the current factor stays
		}
	}

	// **************************************************************************************
	private String[] getFactorStrings (int _factorIndex) {

		// Produces one string per factor-table entry, position for position, so a combo index
		// equals the table index; for {1, 2, -1, 4} it gives "1", "2", "Reserved", "4".
		int[] dividerFactors = ((Block_ADPLLLJ) block).getFactors (_factorIndex);
		int size = ((Block_ADPLLLJ) block).getNumberOfFactors (_factorIndex);
		String divFactorStrings[] = new String[size];
		int count = 0;

		for (int i = 0; i < size; i++) {

			// The two tests cover every value, so count always equals i; -1 entries become
			// "Reserved".
			if (dividerFactors[i] != -1) {
				divFactorStrings[count++] = Integer.toString (dividerFactors[i]);
			} else if (dividerFactors[i] == -1) {
				divFactorStrings[count++] = "Reserved";
			}
		}

		return divFactorStrings;
	}

	// **************************************************************************************
	private int getCurrentSelectedFactorIndex (int _factorIndex) {
		// Returns the first table position holding the current factor, or -1 when none does; when
		// factors repeat, the first position wins.
		int[] factors = ((Block_ADPLLLJ) block).getFactors (_factorIndex);
		int currentFactor = ((Block_ADPLLLJ) block).getCurrentFactor (_factorIndex);
		int size = ((Block_ADPLLLJ) block).getNumberOfFactors (_factorIndex);

		for (int i = 0; i < size; i++) {
			if (factors[i] == currentFactor) {
				return i;
			}
		}

		return -1;
	}

	// **************************************************************************************
	public void update() {
		// Raised first because the setSelectedIndex calls below make JComboBox fire action events,
		// which actionPerformed must ignore; it is lowered again at the end.
		updating = true;
		updateADPLLJMode();
		tf_M.setText (Integer.toString ( ((Block_ADPLLLJ) block).getCurrentFactor (Block_ADPLLLJ.M)));	

		tf_N.setText (Integer.toString ( ((Block_ADPLLLJ) block).getCurrentFactor (Block_ADPLLLJ.N)));
		
		// The CLKOUT and CLKOUTX2 frequencies are formatted through FrequencyString before
		// display.
		FrequencyString strFreq = new FrequencyString (((Block_ADPLLLJ) block).getCLKOUTFreq());
		long strSddiv = ((Block_ADPLLLJ) block).getCurrentSddiv();
		tf_CLKOUT.setText (strFreq.getFrequencyString());
		strFreq = new FrequencyString (((Block_ADPLLLJ) block).getCLKOUTX2Freq());
		tf_CLKOUTX2.setText (strFreq.getFrequencyString());

		int outputClkCount = 0;

		if (((Block_ADPLLLJ) block).getNoOfUsedOutputs() > 0) {
			// outputs.get(n) is read for output n, so the list position must match the output
			// number.
			ArrayList outputs = ((Block_ADPLLLJ) block).getClkOutputs();

			// The combos are null-checked because the first call, from setMidStage, comes before
			// setOutputStage builds them.
			if ( ( ((Block_ADPLLLJ) block).isUsedOutput (0) || ((Block_ADPLLLJ) block).isUsedOutput (1)) && M2_FactorList != null) {
				M2_FactorList.setSelectedIndex (getCurrentSelectedFactorIndex (Block_ADPLLLJ.M2));

				if (((Block_ADPLLLJ) block).isUsedOutput (0)) {
					strFreq = new FrequencyString (( (Signal_Clock) outputs.get (0)).getFrequency());
					tf_M2.setText (strFreq.getFrequencyString());

				}

				if (((Block_ADPLLLJ) block).isUsedOutput (1)) {
					strFreq = new FrequencyString (( (Signal_Clock) outputs.get (1)).getFrequency());
					tf_M2X2.setText (strFreq.getFrequencyString());
				}

			}

			if (((Block_ADPLLLJ) block).isUsedOutput (2) && M3_FactorList != null) {
				M3_FactorList.setSelectedIndex (getCurrentSelectedFactorIndex (Block_ADPLLLJ.M3));
				strFreq = new FrequencyString (( (Signal_Clock) outputs.get (2)).getFrequency());
				tf_M3X2.setText (strFreq.getFrequencyString());

			}

			if (((Block_ADPLLLJ) block).isUsedOutput (3) && M4_FactorList != null) {
				M4_FactorList.setSelectedIndex (getCurrentSelectedFactorIndex (Block_ADPLLLJ.M4));
				strFreq = new FrequencyString (( (Signal_Clock) outputs.get (3)).getFrequency());
				tf_M4X2.setText (strFreq.getFrequencyString());
			}

			if (((Block_ADPLLLJ) block).isUsedOutput (4) && M5_FactorList != null) {
				M5_FactorList.setSelectedIndex (getCurrentSelectedFactorIndex (Block_ADPLLLJ.M5));
				strFreq = new FrequencyString (( (Signal_Clock) outputs.get (4)).getFrequency());
				tf_M5X2.setText (strFreq.getFrequencyString());
			}

			if (((Block_ADPLLLJ) block).isUsedOutput (5) && M6_FactorList != null) {
				M6_FactorList.setSelectedIndex (getCurrentSelectedFactorIndex (Block_ADPLLLJ.M6));
				strFreq = new FrequencyString (( (Signal_Clock) outputs.get (5)).getFrequency());
				tf_M6X2.setText (strFreq.getFrequencyString());
			}
		}
			
		// A negative frequency-select index, or a missing range entry, leaves both DCO_SEL fields
		// as they were.
		int factor = ((Block_ADPLLLJ) block).getCurrentFreqsel();
		if(factor > -1) {
			BitfieldValueAndFreqRangePair BfvAndFrp = ((Block_ADPLLLJ) block).getFreqselElement(factor);
			if(BfvAndFrp != null) {
				strFreq = new FrequencyString (BfvAndFrp.getMinFreq());
				tf_freqselMin.setText(strFreq.getFrequencyString());
				strFreq = new FrequencyString (BfvAndFrp.getMaxFreq());
				tf_freqselMax.setText(strFreq.getFrequencyString());
			}
		}

		if (tf_SD_DIV != null) {
			// An SD_DIV of 0 is shown as out of range instead of as a number.
			if (strSddiv != 0) {						
				tf_SD_DIV.setText (String.valueOf (strSddiv)); 				
			} else {
				tf_SD_DIV.setText("Out of range ..."); 
			}			
		}

		// The mode combo follows the model only while the current mode is selectable; otherwise it
		// keeps its last selection.
		if (modeList != null && ((Block_ADPLLLJ) block).isCurrentModeSelectable()) {
			int currentModeIndex = getCurrentModeListIndex();
			modeList.setSelectedIndex (currentModeIndex);
		}
		updating = false;
		

	}

	// **************************************************************************************
	private void updateADPLLJMode() {
		// OFF and LOW_POWER_STOP colour the status row red; every other mode colours it green,
		// including one shown with an empty name.
		int currentMode = ((Block_ADPLLLJ) block).getMode();
		modeLabel.setText (getModesString (currentMode));

		if ( currentMode == Block_ADPLLLJ.OFF || currentMode == Block_ADPLLLJ.LOW_POWER_STOP) {
			modePanel.setBackground (Color.RED);

		} else {
			modePanel.setBackground (Color.GREEN);
		}
	}
}
