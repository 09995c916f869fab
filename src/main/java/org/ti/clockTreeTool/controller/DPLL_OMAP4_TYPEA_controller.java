/*
 * Builds a Swing panel for a DPLL block and keeps its controls in sync with the block model in
 * both directions. The constructor adds rows from top to bottom: the mode status and mode
 * selector, the optional OFF/ON switches, the clock inputs, the N and M entries with CLKOUT and
 * CLKOUTX2 readouts, and then one row for each used post-divider output. actionPerformed turns
 * each user edit into a bitfield write when the block exposes that bitfield, and otherwise into a
 * direct select call on the block. update() reads the model back into every control. While it runs
 * it raises the updating flag, so the combo changes it makes are not written back as edits.
 * Controls for absent outputs or bitfields stay null, and the code that uses them checks the same
 * conditions.
 */
package org.ti.clockTreeTool.controller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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

import org.ti.clockTreeTool.model.Block_DPLL_OMAP4_TYPEA;
import org.ti.clockTreeTool.model.Signal_Clock;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndTarget;
import org.ti.clockTreeTool.view.misc.CttLabel;
import org.ti.clockTreeTool.view.misc.FrequencyString;

/***********************************************************************
 *  DPLL_Controller : Controller class for 'DPLL_OMAP4_TYPEA' block
 **********************************************************************/

public class DPLL_OMAP4_TYPEA_controller extends Block_controller implements ActionListener
{
// Holds DPLL mode
private JPanel modePanel;
// Label displaying the current mode
private JLabel modeLabel;
// Combo Box for List of Modes to be selected
private JComboBox modeList;
/**
 * Combo for the REGM4XEN switch, built only when the block has a fourxen bitfield. Its index 0 or
 * 1 is both the OFF/ON choice and the value written to the block.
 */
private JComboBox fourxenList;

/**
 * Switch combos for DPLL_BYP_CLKSEL and DPLL_CLKOUTHIF_CLKSEL. Each stays null unless the matching
 * bitfield exists, and its selected index is written as the bitfield value.
 */
private JComboBox m2clkselList;
private JComboBox m3clkselList;

/**
 * Set in the constructor from whether each optional bitfield is present. They decide which switch
 * rows setMode builds and add to the grid row count.
 */
private Boolean isFourxen;
private Boolean isM2clksel = false;
private Boolean isM3clksel = false;

/**
 * Labels for the three OFF/ON combos. Position 0 is OFF and 1 is ON, so the combo index equals the
 * bitfield value.
 */
private final String[] fourxenStrings = new String[2];
private final String[] m2clkselStrings = new String[2];
private final String[] m3clkselStrings = new String[2];

// List of Post-Divide Factors for M2 - M7
private JComboBox M2_FactorList;
/**
 * Each divider combo exists only when its output is used. M2 covers outputs 0 and 1, and M3 to M7
 * cover outputs 2 to 6 in order.
 */
private JComboBox M3_FactorList;
private JComboBox M4_FactorList;
private JComboBox M5_FactorList;
private JComboBox M6_FactorList;
private JComboBox M7_FactorList;

/**
 * Editable factor entries. A JTextField fires its action on Enter, so a typed value reaches the
 * block only when the user presses Enter.
 */
private JTextField tf_M;
private JTextField tf_N;

/**
 * Read-only readouts of the block's CLKOUT and CLKOUTX2 frequencies, refreshed by update.
 */
private JTextField tf_CLKOUT;
private JTextField tf_CLKOUTX2;

/**
 * Read-only output frequency fields: tf_M2 and tf_M2X2 show outputs 0 and 1, and tf_M3X2 to
 * tf_M7X2 show outputs 2 to 6.
 */
private JTextField tf_M2;
private JTextField tf_M2X2;
private JTextField tf_M3X2;
private JTextField tf_M4X2;
private JTextField tf_M5X2;
private JTextField tf_M6X2;
private JTextField tf_M7X2;
private boolean updating; // update() shows the model in the controls, it writes nothing back

//Contructor
public DPLL_OMAP4_TYPEA_controller(Block_DPLL_OMAP4_TYPEA _block, Dimension _dim)
{
	// The super constructor gets a fixed 270 by 500 size, and the preferred size is recomputed on
	// the next line.
	super(_block, new Dimension(270, 500));
	int noOfOutputs = ((Block_DPLL_OMAP4_TYPEA) block).getNoOfUsedOutputs();
	int noOfInputs = ((Block_DPLL_OMAP4_TYPEA) block).getNoOfUsedInputs();
	// Height is 55 pixels per row. Rows come from used inputs, used outputs, each present switch
	// and one extra when the block is small. Example: 3 inputs, 4 outputs and only REGM4XEN give
	// (4+3+1+0+0+0)*55 = 440; 2 inputs and 2 outputs with no switches give (2+2+0+0+0+1)*55 = 275.
	this.setPreferredSize(new Dimension(270, (noOfOutputs + noOfInputs + isForxen() + isM2clksel() + isM3clksel() + isSmall()) * 55));

	// These flags must be set before setMode runs, because it reads them to decide which switch
	// rows and combos to create.
	if (_block.getFourxenBitfield() == null)
		isFourxen = false;
	else
		isFourxen = true;
	if (_block.getM2clkselBitfield() == null)
		isM2clksel = false;
	else
		isM2clksel = true;
	if (_block.getM3clkselBitfield() == null)
		isM3clksel = false;
	else
		isM3clksel = true;

	// tmp counts the switch rows, giving the same total that isForxen, isM2clksel and isM3clksel
	// add up to.
	int tmp = 0;
	if (isFourxen)
		tmp++;
	if (isM2clksel)
		tmp++;
	if (isM3clksel)
		tmp++;
	// The 6 fixed rows are the mode status, the mode selector, N, M, CLKOUT and CLKOUTX2. Inputs,
	// outputs and switches add the remaining rows.
	JPanel mainContainer = new JPanel(new GridLayout(6 + noOfInputs + noOfOutputs + tmp,1));

	// The labels are filled before setMode, which builds the combos from these arrays.
	fourxenStrings[0] = "OFF";
	fourxenStrings[1] = "ON";

	m2clkselStrings[0] = "OFF";
	m2clkselStrings[1] = "ON";

	m3clkselStrings[0] = "OFF";
	m3clkselStrings[1] = "ON";

	// Order matters here. setMidStage calls update, which needs modeLabel and modePanel from
	// setMode and the N, M and CLKOUT fields it has just made. The output controls are still null
	// at that point and update skips them. Rows also appear in the grid in this order.
	setMode(mainContainer);
	setInputStage(mainContainer);
	setMidStage(mainContainer);
	setOutputStage(mainContainer);

	this.add(mainContainer, BorderLayout.CENTER);
	// A second update, now that the output stage exists, fills the divider selections and the
	// output frequencies.
	update();
	this.repaint();
}

/**
 * Returns 1 when the block has a fourxen bitfield and 0 otherwise, so it can be summed into the
 * row count. The two methods below do the same for the other two switches.
 */
private int isForxen()
{
	if (((Block_DPLL_OMAP4_TYPEA) block).getFourxenBitfield() == null)
		return 0;
	else
		return 1;
}

private int isM2clksel()
{
	if (((Block_DPLL_OMAP4_TYPEA) block).getM2clkselBitfield() == null)
		return 0;
	else
		return 1;
}

private int isM3clksel()
{
	if (((Block_DPLL_OMAP4_TYPEA) block).getM3clkselBitfield() == null)
		return 0;
	else
		return 1;
}

/**
 * Returns 1 when used inputs plus used outputs come to 5 or fewer, which gives small blocks one
 * extra row of height; a total of 6 or more returns 0.
 */
private int isSmall()
{
	int i = ((Block_DPLL_OMAP4_TYPEA) block).getNoOfUsedInputs()
			+ ((Block_DPLL_OMAP4_TYPEA) block).getNoOfUsedOutputs();
	if (i > 5)
		return 0;
	else
		return 1;
}

//Set Mode Panel
private void setMode(JPanel _mainContainer)
{
	// The top row shows the live mode as text, colored by updateDPLLMode.
	modePanel = new JPanel(new GridLayout(1,2));
	modePanel.add(new JLabel("Mode"));
	modePanel.setBorder(BorderFactory.createEtchedBorder());
	modeLabel = new JLabel();
	modePanel.add(modeLabel);
	_mainContainer.add(modePanel);

	JPanel l_pan = new JPanel(new GridLayout(1,2));
	CttLabel lbl = new CttLabel("Mode ");
	lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
	l_pan.add(lbl);

	// Combo Box string list containing all selectable modes to be shown up
	String[] modeStrings = getSelectableModesStrings();
	modeList = new JComboBox(modeStrings);
	
	// When the current mode is not among the selectable ones, the combo keeps its default
	// first-item selection rather than being set here.
	if (((Block_DPLL_OMAP4_TYPEA) block).isCurrentModeSelectable())
	{
		int currentModeIndex = getCurrentModeListIndex();
		modeList.setSelectedIndex(currentModeIndex);
	}
	
	// The listener is added after the initial selection, so setting that selection does not fire
	// actionPerformed.
	modeList.addActionListener(this);
	l_pan.add(modeList);
	_mainContainer.add(l_pan);

	if (isFourxen)
	{
		JPanel l_pan2 = new JPanel(new GridLayout(1,2));
		CttLabel lbl2 = new CttLabel("REGM4XEN ");
		lbl2.setAlignmentX(Component.RIGHT_ALIGNMENT);
		l_pan2.add(lbl2);
		fourxenList = new JComboBox(fourxenStrings);
		// getFourxenMode is used directly as the combo index, so it must be 0 or 1.
		fourxenList.setSelectedIndex(((Block_DPLL_OMAP4_TYPEA) block).getFourxenMode());
		fourxenList.addActionListener(this);
		l_pan2.add(fourxenList);
		_mainContainer.add(l_pan2);
	}

	if (isM2clksel)
	{
		JPanel l_pan3 = new JPanel(new GridLayout(1,2));
		CttLabel lbl3 = new CttLabel("DPLL_BYP_CLKSEL ");
		lbl3.setAlignmentX(Component.RIGHT_ALIGNMENT);
		l_pan3.add(lbl3);
		m2clkselList = new JComboBox(m2clkselStrings);
		// The bitfield value is used as the combo index and must be 0 (OFF) or 1 (ON); the same
		// holds for the M3 switch below.
		m2clkselList.setSelectedIndex(((Block_DPLL_OMAP4_TYPEA) block).getM2clkselBitfield().getValue());
		m2clkselList.addActionListener(this);
		l_pan3.add(m2clkselList);
		_mainContainer.add(l_pan3);
	}

	if (isM3clksel)
	{
		JPanel l_pan4 = new JPanel(new GridLayout(1,2));
		CttLabel lbl4 = new CttLabel("DPLL_CLKOUTHIF_CLKSEL ");
		lbl4.setAlignmentX(Component.RIGHT_ALIGNMENT);
		l_pan4.add(lbl4);
		m3clkselList = new JComboBox(m3clkselStrings);
		m3clkselList.setSelectedIndex(((Block_DPLL_OMAP4_TYPEA) block).getM3clkselBitfield().getValue());
		m3clkselList.addActionListener(this);
		l_pan4.add(m3clkselList);
		_mainContainer.add(l_pan4);
	}
}

/**
 * Walks getSelectableModes and returns the position of the first entry whose target equals the
 * block's current mode, or -1 when none matches.
 */
private int getCurrentModeListIndex()
{
	ArrayList modes = ((Block_DPLL_OMAP4_TYPEA) block).getSelectableModes();
	int mode = ((Block_DPLL_OMAP4_TYPEA) block).getMode();
	int selMode;

	for (int i=0; i < modes.size(); i++)
	{
		selMode = ((BitfieldValueAndTarget) modes.get(i)).getTarget();
		if (selMode == mode) return i;
	}
	return -1;
}
/**
 * Builds one label for each selectable mode whose target is one of the six known modes. The combo
 * index matches the selectable-modes index only while every entry is one of these six; the mode
 * lookups in actionPerformed and getCurrentModeListIndex depend on that match.
 */
private String[] getSelectableModesStrings()
{
	ArrayList modes = ((Block_DPLL_OMAP4_TYPEA) block).getSelectableModes();
	BitfieldValueAndTarget select_mode;
	String[] modeStrings = new String[modes.size()];
	int count = 0;
	for (int i=0; i < modes.size(); i++)
	{
		select_mode = (BitfieldValueAndTarget) modes.get(i);
		if ((select_mode.getTarget() == Block_DPLL_OMAP4_TYPEA.OFF)
			|| (select_mode.getTarget() == Block_DPLL_OMAP4_TYPEA.MN_BYPASS)
			|| (select_mode.getTarget() == Block_DPLL_OMAP4_TYPEA.LOW_POWER_STOP)
			|| (select_mode.getTarget() == Block_DPLL_OMAP4_TYPEA.FAST_RELOCK_BYPASS)
			|| (select_mode.getTarget() == Block_DPLL_OMAP4_TYPEA.LOW_POWER_BYPASS)
			|| (select_mode.getTarget() == Block_DPLL_OMAP4_TYPEA.LOCKED))
			{
				modeStrings[count++] = getModesString(select_mode.getTarget());
			}
	}
	return modeStrings;
}

/**
 * Maps a mode constant to its display name. Any other value yields an empty string.
 */
private String getModesString(int _mode)
{
	String modeString = new String();
	if (_mode == Block_DPLL_OMAP4_TYPEA.OFF)
		modeString = "OFF";
	else if (_mode == Block_DPLL_OMAP4_TYPEA.MN_BYPASS)
		modeString = "MN_BYPASS";
	else if (_mode == Block_DPLL_OMAP4_TYPEA.LOW_POWER_STOP)
		modeString = "LOW_POWER_STOP";
	else if (_mode == Block_DPLL_OMAP4_TYPEA.FAST_RELOCK_BYPASS)
		modeString = "FAST_RELOCK_BYPASS";
	else if (_mode == Block_DPLL_OMAP4_TYPEA.LOW_POWER_BYPASS)
		modeString = "LOW_POWER_BYPASS";
	else if (_mode == Block_DPLL_OMAP4_TYPEA.LOCKED)
		modeString = "LOCKED";
	
	return modeString;
}

private void setOutputStage(JPanel _outputStage)
{
	// M2 shares one row between outputs 0 and 1. Its readout cell holds one field, or two stacked
	// fields when both outputs are used.
	if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(0) || ((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(1))
	{
		JPanel l_pan = new JPanel(new GridLayout(1,2));
		CttLabel lbl = new CttLabel("M2");
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		l_pan.add(lbl);
	
		// Initializing List of Post-Divide Factors
		String[] factorStrings = getFactorStrings(Block_DPLL_OMAP4_TYPEA.M2);
		// The selected index is the position of the current factor in the block's factor table, or
		// -1 (no selection) when the factor is not listed.
		int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEA.M2);
		M2_FactorList = new JComboBox(factorStrings);
		M2_FactorList.setSelectedIndex(currentSelectedFactorIndex);
		M2_FactorList.addActionListener(this);
		l_pan.add(M2_FactorList);
	
		JPanel sub_pan = new JPanel(new GridLayout(1,1));
		if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(0) && ((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(1))
			sub_pan = new JPanel(new GridLayout(2,1));
		// Initializing Output Frequency
		if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(0))
		{
			tf_M2 = new JTextField();
			tf_M2.setEditable(false);
			sub_pan.add(tf_M2);
		}
		if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(1))
		{
			tf_M2X2 = new JTextField();
			tf_M2X2.setEditable(false);
			sub_pan.add(tf_M2X2);
		}
		l_pan.add(sub_pan);

		_outputStage.add(l_pan);
	}

	// Panel presenting M3 values
	if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(2))
	{
		// Each of outputs 2 to 6 gets a row with the matching M3 to M7 divider and one frequency
		// field. The four blocks below follow this same pattern.
		JPanel l_pan = new JPanel(new GridLayout(1,2));
		CttLabel lbl = new CttLabel("M3");
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		l_pan.add(lbl);
	
		String[] factorStrings = getFactorStrings(Block_DPLL_OMAP4_TYPEA.M3);
		int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEA.M3);
		M3_FactorList = new JComboBox(factorStrings);
		M3_FactorList.setSelectedIndex(currentSelectedFactorIndex);
		M3_FactorList.addActionListener(this);
		l_pan.add(M3_FactorList);
	
		tf_M3X2 = new JTextField();
		tf_M3X2.setEditable(false);
		l_pan.add(tf_M3X2);

		_outputStage.add(l_pan);
	}

	if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(3))
	{
		JPanel l_pan = new JPanel(new GridLayout(1,2));
		CttLabel lbl = new CttLabel("M4");
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		l_pan.add(lbl);
	
		String[] factorStrings = getFactorStrings(Block_DPLL_OMAP4_TYPEA.M4);
		int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEA.M4);
		M4_FactorList = new JComboBox(factorStrings);
		M4_FactorList.setSelectedIndex(currentSelectedFactorIndex);
		M4_FactorList.addActionListener(this);
		l_pan.add(M4_FactorList);
	
		tf_M4X2 = new JTextField();
		tf_M4X2.setEditable(false);
		l_pan.add(tf_M4X2);

		_outputStage.add(l_pan);
	}

	if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(4))
	{
		JPanel l_pan = new JPanel(new GridLayout(1,2));
		CttLabel lbl = new CttLabel("M5");
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		l_pan.add(lbl);
	
		String[] factorStrings = getFactorStrings(Block_DPLL_OMAP4_TYPEA.M5);
		int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEA.M5);
		M5_FactorList = new JComboBox(factorStrings);
		M5_FactorList.setSelectedIndex(currentSelectedFactorIndex);
		M5_FactorList.addActionListener(this);
		l_pan.add(M5_FactorList);

		tf_M5X2 = new JTextField();
		tf_M5X2.setEditable(false);
		l_pan.add(tf_M5X2);

		_outputStage.add(l_pan);
	}

	if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(5))
	{
		JPanel l_pan = new JPanel(new GridLayout(1,2));
		CttLabel lbl = new CttLabel("M6");
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		l_pan.add(lbl);
	
		String[] factorStrings = getFactorStrings(Block_DPLL_OMAP4_TYPEA.M6);
		int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEA.M6);
		M6_FactorList = new JComboBox(factorStrings);
		M6_FactorList.setSelectedIndex(currentSelectedFactorIndex);
		M6_FactorList.addActionListener(this);
		l_pan.add(M6_FactorList);
	
		tf_M6X2 = new JTextField();
		tf_M6X2.setEditable(false);
		l_pan.add(tf_M6X2);
	
		_outputStage.add(l_pan);
	}

	if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(6))
	{
		JPanel l_pan = new JPanel(new GridLayout(1,2));
		CttLabel lbl = new CttLabel("M7");
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		l_pan.add(lbl);
	
		String[] factorStrings = getFactorStrings(Block_DPLL_OMAP4_TYPEA.M7);
		int currentSelectedFactorIndex = getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEA.M7);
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

//Set Input Panel
private void setInputStage(JPanel _inputStage)
{
	// A block with no inputs gets no input rows.
	if (block.getClkInputs().size() <= 0)
		return;
	JPanel clkPan = new JPanel(new GridLayout(1,2));
	CttLabel lblRefClkInput;
	Signal_Clock refClkIn;
	// With several inputs, input 1 is the reference clock and the others are bypass clocks. With a
	// single input, input 0 is labelled as both.
	if (block.getClkInputs().size() > 1)
	{
		lblRefClkInput = new CttLabel("Ref Clock ");
		refClkIn = (Signal_Clock) block.getClkInputs().get(1);
	}
	else 
	{
		lblRefClkInput = new CttLabel("Ref & Bypass Clock ");
		refClkIn = (Signal_Clock) block.getClkInputs().get(0);
	}
	lblRefClkInput.setLabelAttributes(CttLabel.SIGNALNAMEtype);
	clkPan.add(lblRefClkInput);
	
	CttLabel lblRefClkInputName = new CttLabel(refClkIn.getName());
	lblRefClkInputName.setLabelAttributes(CttLabel.SIGNALNAMEtype);
	clkPan.add(lblRefClkInputName);
	_inputStage.add(clkPan);
	if(block.getClkInputs().size() > 1)
	{
		// Example: inputs [A, B, C] give the rows Ref Clock B, Bypass Clock A and Bypass Clock C;
		// null entries are skipped.
		for (int i = 0; i < block.getClkInputs().size(); i++)
		{
			Signal_Clock bypClkIn = (Signal_Clock) block.getClkInputs().get(i);
			if (i != 1 && bypClkIn != null)
			{
				clkPan = new JPanel(new GridLayout(1,2));
				CttLabel lblBypClkInput = new CttLabel("Bypass Clock ");
				lblBypClkInput.setLabelAttributes(CttLabel.SIGNALNAMEtype);
				clkPan.add(lblBypClkInput);
				CttLabel lblBypClkInputName = new CttLabel(bypClkIn.getName());
				lblBypClkInputName.setLabelAttributes(CttLabel.SIGNALNAMEtype);
				clkPan.add(lblBypClkInputName);
				_inputStage.add(clkPan);
			}
		}
	}
}

//Set intermediate stage frequency display
private void setMidStage(JPanel _midStage)
{
	JPanel mid_F = new JPanel(new GridLayout(1,3));
	CttLabel lbl = new CttLabel("N");
	lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
	mid_F.add(lbl);
	// N and M start from the block's current factors. The range labels next to them match the
	// bounds enforced in convertToInt.
	tf_N = new JTextField(Integer.toString(((Block_DPLL_OMAP4_TYPEA) block).getCurrentFactor(Block_DPLL_OMAP4_TYPEA.N)));
	mid_F.add(tf_N);
	tf_N.addActionListener(this);
	lbl = new CttLabel("  (0 - 127)");
	mid_F.add(lbl);
	_midStage.add(mid_F);

	mid_F = new JPanel(new GridLayout(1,3));
	lbl = new CttLabel("M");
	lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
	mid_F.add(lbl);
	tf_M = new JTextField(Integer.toString(((Block_DPLL_OMAP4_TYPEA) block).getCurrentFactor(Block_DPLL_OMAP4_TYPEA.M)));
	mid_F.add(tf_M);
	tf_M.addActionListener(this);
	lbl = new CttLabel("  (0 - 2047)");
	mid_F.add(lbl);
	_midStage.add(mid_F);
	
	mid_F = new JPanel(new GridLayout(1,2));
	lbl = new CttLabel("CLKOUT");
	lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
	mid_F.add(lbl);
	// Left empty here; the update call at the end of this method fills them.
	tf_CLKOUT = new JTextField();
	tf_CLKOUT.setEditable(false);
	mid_F.add(tf_CLKOUT);
	_midStage.add(mid_F);

	mid_F = new JPanel(new GridLayout(1,2));
	lbl = new CttLabel("CLKOUTX2");
	lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
	mid_F.add(lbl);
	tf_CLKOUTX2 = new JTextField();
	tf_CLKOUTX2.setEditable(false);
	mid_F.add(tf_CLKOUTX2);
	_midStage.add(mid_F);

	// At this point only the mode and mid-stage controls exist, so update skips the output
	// controls, which are still null.
	update();
}

//Implementation of "ActionListener"
public void actionPerformed(ActionEvent _event)
{
	// update changes combo selections, and each change fires this listener. The flag drops those
	// events so model values are not written back.
	if (updating) return;
	JComboBox cb;
	JTextField tf;
	String divideFactor;
	String str_factor;
	int i;
	int index;
	int factor;
	// Each branch is matched by its source control. The null check skips controls that were never
	// built for this block.
	if (M2_FactorList != null && _event.getSource().equals(M2_FactorList)) // M2 divide factor selected
	{
		cb = (JComboBox) _event.getSource();
		divideFactor = (String) cb.getSelectedItem();
		index = cb.getSelectedIndex();
		i = -1;
		// With a register bitfield, the combo index is written as the raw field value. This works
		// because getFactorStrings keeps one entry per table slot, Reserved slots included.
		// Without a bitfield, the shown factor is parsed and passed to selectFactor.
		if (((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.M2) != null)
		{
			((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.M2).setValue(index);
		}
		else
		{
			i = Integer.parseInt(divideFactor);
			((Block_DPLL_OMAP4_TYPEA) block).selectFactor(Block_DPLL_OMAP4_TYPEA.M2, i);
		}
	}

	else if (M3_FactorList != null && _event.getSource().equals(M3_FactorList)) // M3 divide factor selected
	{
		// The M3 to M7 dividers below follow the same steps as M2.
		cb = (JComboBox) _event.getSource();
		divideFactor = (String) cb.getSelectedItem();
		index = cb.getSelectedIndex();
		i = -1;
		if (((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.M3) != null)
		{
			((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.M3).setValue(index);
		}
		else
		{
			i = Integer.parseInt(divideFactor);
			((Block_DPLL_OMAP4_TYPEA) block).selectFactor(Block_DPLL_OMAP4_TYPEA.M3, i);
		}
	}

	else if (M4_FactorList != null && _event.getSource().equals(M4_FactorList)) // M4 divide factor selected
	{
		cb = (JComboBox) _event.getSource();
		divideFactor = (String) cb.getSelectedItem();
		index = cb.getSelectedIndex();
		i = -1;
		if (((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.M4) != null)
		{
			((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.M4).setValue(index);
		}
		else
		{
			i = Integer.parseInt(divideFactor);
			((Block_DPLL_OMAP4_TYPEA) block).selectFactor(Block_DPLL_OMAP4_TYPEA.M4, i);
		}
	}

	else if (M5_FactorList != null && _event.getSource().equals(M5_FactorList)) // M5 divide factor selected
	{
		cb = (JComboBox) _event.getSource();
		divideFactor = (String) cb.getSelectedItem();
		index = cb.getSelectedIndex();
		i = -1;
		if (((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.M5) != null)
		{
			((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.M5).setValue(index);
		}
		else
		{
			i = Integer.parseInt(divideFactor);
			((Block_DPLL_OMAP4_TYPEA) block).selectFactor(Block_DPLL_OMAP4_TYPEA.M5, i);
		}
	}

	else if (M6_FactorList != null && _event.getSource().equals(M6_FactorList)) // M6 divide factor selected
	{
		cb = (JComboBox) _event.getSource();
		divideFactor = (String) cb.getSelectedItem();
		index = cb.getSelectedIndex();
		i = -1;
		if (((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.M6) != null)
		{
			((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.M6).setValue(index);
		}
		else
		{
			i = Integer.parseInt(divideFactor);
			((Block_DPLL_OMAP4_TYPEA) block).selectFactor(Block_DPLL_OMAP4_TYPEA.M6, i);
		}
	}

	else if (M7_FactorList != null && _event.getSource().equals(M7_FactorList)) // M7 divide factor selected
	{
		cb = (JComboBox) _event.getSource();
		divideFactor = (String) cb.getSelectedItem();
		index = cb.getSelectedIndex();
		i = -1;
		if (((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.M7) != null)
		{
			((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.M7).setValue(index);
		}
		else
		{
			i = Integer.parseInt(divideFactor);
			((Block_DPLL_OMAP4_TYPEA) block).selectFactor(Block_DPLL_OMAP4_TYPEA.M7, i);
		}
	}

	else if ((tf_M != null) && (_event.getSource().equals(tf_M))) // mutiply factor entered
	{
		tf = (JTextField) _event.getSource();
		str_factor = tf.getText();
		// convertToInt returns the current M factor when the text is invalid, so a bad entry
		// writes back the existing value.
		factor = convertToInt(Block_DPLL_OMAP4_TYPEA.M, str_factor);
		if (((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.M) != null)
			((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.M).setValue(factor);
		else
			((Block_DPLL_OMAP4_TYPEA) block).selectFactor(Block_DPLL_OMAP4_TYPEA.M, factor);
	}

	else if ((tf_N != null) && (_event.getSource().equals(tf_N))) // divide factor entered
	{
		tf = (JTextField) _event.getSource();
		str_factor = tf.getText();
		// N follows the same steps as M, with its 0 to 127 range.
		factor = convertToInt(Block_DPLL_OMAP4_TYPEA.N, str_factor);
		if (((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.N) != null)
			((Block_DPLL_OMAP4_TYPEA) block).getBitfield(Block_DPLL_OMAP4_TYPEA.N).setValue(factor);
		else
			((Block_DPLL_OMAP4_TYPEA) block).selectFactor(Block_DPLL_OMAP4_TYPEA.N, factor);
	}

	else if ( (modeList != null) && (_event.getSource().equals(modeList)) ) // DPLL mode changed
	{
		JComboBox modeSelect = (JComboBox) _event.getSource();
		int selectedModeIndex = modeSelect.getSelectedIndex();

		// The combo index is turned back into a mode constant. With a mode-select bitfield, that
		// mode's register encoding is written; otherwise selectMode is called.
		int selectedMode = ((Block_DPLL_OMAP4_TYPEA) block).getSelectedModeFromIndex(selectedModeIndex);
		if (((Block_DPLL_OMAP4_TYPEA) block).getModeSelectBitfield() != null)
		{
			((Block_DPLL_OMAP4_TYPEA) block).getModeSelectBitfield().setValue(((Block_DPLL_OMAP4_TYPEA) block).getBitfieldValueFromMode(selectedMode));
		}
		else
		{
			((Block_DPLL_OMAP4_TYPEA) block).selectMode(selectedMode);
		}
	}

	else if ( (fourxenList != null) && (_event.getSource().equals(fourxenList)) )
	{
		// REGM4XEN updates both the block's mode flag and its bitfield, keeping the two in step.
		JComboBox fourxenSelect = (JComboBox) _event.getSource();
		((Block_DPLL_OMAP4_TYPEA) block).setFourxenMode(fourxenSelect.getSelectedIndex());
		((Block_DPLL_OMAP4_TYPEA) block).setFourxenBitfield(fourxenSelect.getSelectedIndex());
	}

	else if ( (m2clkselList != null) && (_event.getSource().equals(m2clkselList)) )
	{
		// The selected index, 0 or 1, goes straight into the bitfield.
		JComboBox m2clkselSelect = (JComboBox) _event.getSource();
		((Block_DPLL_OMAP4_TYPEA) block).setM2clkselBitfield(m2clkselSelect.getSelectedIndex());
	}

	else if ( (m3clkselList != null) && (_event.getSource().equals(m3clkselList)) )
	{
		JComboBox m3clkselSelect = (JComboBox) _event.getSource();
		((Block_DPLL_OMAP4_TYPEA) block).setM3clkselBitfield(m3clkselSelect.getSelectedIndex());
	}
}

/**
 * Parses the text and checks it against the factor's range: M must be 0 to 2047 and N 0 to 127.
 * Example: the M text "3000" fails the bound, the throw lands in the catch, tf_M shows the error
 * text and the current M factor is returned. Text such as "abc" takes the same path. For any other
 * factor index the parsed value is printed and returned unchecked.
 */
private int convertToInt(int _factorIndex, String _strFactor)
{
	int value = 0;
	try
	{
		value = Integer.parseInt(_strFactor);

		if (_factorIndex == Block_DPLL_OMAP4_TYPEA.M)
		{
			if (value > -1 && value < 2048)
				return value;
			else throw new NumberFormatException(); // beyond the range shown: refused as a text that is no number
		}

		else if (_factorIndex == Block_DPLL_OMAP4_TYPEA.N)
		{
			if (value > -1 && value < 128)
				return value;
			else throw new NumberFormatException();
		}
		else
		{
			System.out.print("DPLL_Controller: convetToInt(): Value = " + value);
		}
	}
	catch (NumberFormatException e)
	{
		// error occured: the current factor stays
		if (_factorIndex == Block_DPLL_OMAP4_TYPEA.M)
		{
			tf_M.setText("Invalid Value ....");
		}
		else if (_factorIndex == Block_DPLL_OMAP4_TYPEA.N)
		{
			tf_N.setText("Invalid Value ....");
		}
		// Falls back to the factor already held by the block.
		value = ((Block_DPLL_OMAP4_TYPEA) block).getCurrentFactor(_factorIndex);
	}
	return value;
}

/**
 * Turns the block's factor table into combo labels, one per slot, with -1 shown as Reserved.
 * Example: factors {1, 2, -1, 4} with size 4 give "1", "2", "Reserved" and "4", so slot positions
 * equal combo indices.
 */
private String[] getFactorStrings(int _factorIndex)
{
	int[] dividerFactors = ((Block_DPLL_OMAP4_TYPEA) block).getFactors(_factorIndex);
	int size = ((Block_DPLL_OMAP4_TYPEA) block).getNumberOfFactors(_factorIndex);
	String[] divFactorStrings = new String[size];
	int count = 0;
	for (int i=0; i < size; i++)
	{
		if (dividerFactors[i] != -1)
		{
			divFactorStrings[count++] = Integer.toString(dividerFactors[i]);
		}
		else if (dividerFactors[i] == -1)
			 divFactorStrings[count++] = "Reserved";
	}
	return divFactorStrings;
}

/**
 * Returns the first slot holding the current factor, or -1, which leaves the combo with no
 * selection.
 */
private int getCurrentSelectedFactorIndex(int _factorIndex)
{
	int[] factors = ((Block_DPLL_OMAP4_TYPEA) block).getFactors(_factorIndex);
	int currentFactor = ((Block_DPLL_OMAP4_TYPEA) block).getCurrentFactor(_factorIndex);
	int size = ((Block_DPLL_OMAP4_TYPEA) block).getNumberOfFactors(_factorIndex);

	for (int i=0; i < size; i++)
	{
		if (factors[i] == currentFactor)
			return i;
	}
	return -1;
}

/**
 * Pushes the whole model into the controls. It only reads from the block and relies on the
 * updating flag to silence the listener while combo selections change.
 */
public void update()
{
	updating = true;
	FrequencyString strFreq;

	updateDPLLMode();

	// setText on a text field fires no action event, so N and M are refreshed without a
	// write-back.
	tf_M.setText(Integer.toString(((Block_DPLL_OMAP4_TYPEA) block).getCurrentFactor(Block_DPLL_OMAP4_TYPEA.M)));
	tf_N.setText(Integer.toString(((Block_DPLL_OMAP4_TYPEA) block).getCurrentFactor(Block_DPLL_OMAP4_TYPEA.N)));

	strFreq = new FrequencyString(((Block_DPLL_OMAP4_TYPEA) block).getCLKOUTFreq());
	tf_CLKOUT.setText(strFreq.getFrequencyString());
	strFreq = new FrequencyString(((Block_DPLL_OMAP4_TYPEA) block).getCLKOUTX2Freq());
	tf_CLKOUTX2.setText(strFreq.getFrequencyString());

	int outputClkCount = 0;
	// Output i of getClkOutputs feeds the field for that slot: output 0 goes to tf_M2, output 1 to
	// tf_M2X2, and outputs 2 to 6 to tf_M3X2 through tf_M7X2.
	if (((Block_DPLL_OMAP4_TYPEA) block).getNoOfUsedOutputs() > 0)
	{
		ArrayList outputs = ((Block_DPLL_OMAP4_TYPEA) block).getClkOutputs();

		if ( ((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(0) || ((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(1))
		{
			// The null check also covers the first update from setMidStage, which runs before the
			// output controls exist.
			if (M2_FactorList != null)
			{
				M2_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEA.M2));
				if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(0))
				{
					strFreq = new FrequencyString(((Signal_Clock)outputs.get(0)).getFrequency());
					tf_M2.setText(strFreq.getFrequencyString());
				}
				if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(1))
				{
					strFreq = new FrequencyString(((Signal_Clock)outputs.get(1)).getFrequency());
					tf_M2X2.setText(strFreq.getFrequencyString());
				}
			}
		}
		if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(2))
		{
			if (M3_FactorList != null)
			{
				M3_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEA.M3));

				strFreq = new FrequencyString(((Signal_Clock)outputs.get(2)).getFrequency());
				tf_M3X2.setText(strFreq.getFrequencyString());
			}
		}
		if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(3))
		{
			if (M4_FactorList != null)
			{
				M4_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEA.M4));

				strFreq = new FrequencyString(((Signal_Clock)outputs.get(3)).getFrequency());
				tf_M4X2.setText(strFreq.getFrequencyString());
			}
		}
		if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(4))
		{
			if (M5_FactorList != null)
			{
				M5_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEA.M5));

				strFreq = new FrequencyString(((Signal_Clock)outputs.get(4)).getFrequency());
				tf_M5X2.setText(strFreq.getFrequencyString());
			}
		}
		if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(5))
		{
			if (M6_FactorList != null)
			{
				M6_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEA.M6));

				strFreq = new FrequencyString(((Signal_Clock)outputs.get(5)).getFrequency());
				tf_M6X2.setText(strFreq.getFrequencyString());
			}
		}
		if (((Block_DPLL_OMAP4_TYPEA) block).isUsedOutput(6))
		{
			if (M7_FactorList != null)
			{
				M7_FactorList.setSelectedIndex(getCurrentSelectedFactorIndex(Block_DPLL_OMAP4_TYPEA.M7));

				strFreq = new FrequencyString(((Signal_Clock)outputs.get(6)).getFrequency());
				tf_M7X2.setText(strFreq.getFrequencyString());
			}
		}
	}

	// As in setMode, an unselectable current mode leaves the mode combo as it was.
	if ((modeList != null) && ((Block_DPLL_OMAP4_TYPEA) block).isCurrentModeSelectable())
	{
		int currentModeIndex = getCurrentModeListIndex();
		modeList.setSelectedIndex(currentModeIndex);
	}

	if (fourxenList != null)
	{
		fourxenList.setSelectedIndex(((Block_DPLL_OMAP4_TYPEA) block).getFourxenMode());
	}

	if (m2clkselList != null)
	{
		m2clkselList.setSelectedIndex(((Block_DPLL_OMAP4_TYPEA) block).getM2clkselBitfield().getValue());
	}

	if (m3clkselList != null)
	{
		m3clkselList.setSelectedIndex(((Block_DPLL_OMAP4_TYPEA) block).getM3clkselBitfield().getValue());
	}
	// The flag is cleared last so that later user edits are handled again.
	updating = false;
}

/*****************************************************************
*	updateDPLLMode() updates the current mode of DPLL and
*	changes background color of mode text box correspondingly
*****************************************************************/
private void updateDPLLMode()
{
	int currentMode = ((Block_DPLL_OMAP4_TYPEA) block).getMode();
	modeLabel.setText(getModesString(currentMode));
	// OFF and LOW_POWER_STOP show red; every other mode, the bypass modes included, shows green.
	if (currentMode == Block_DPLL_OMAP4_TYPEA.OFF || currentMode == Block_DPLL_OMAP4_TYPEA.LOW_POWER_STOP)
	{
		modePanel.setBackground(Color.RED);
	}
	else
	{
		modePanel.setBackground(Color.GREEN);
	}
	return;
}

}//------------------------End of DPLL_Controller------------------------------
