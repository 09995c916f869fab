package org.ti.clockTreeTool.controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.ti.clockTreeTool.model.Block_Divider;
import org.ti.clockTreeTool.model.Block_Divider_MDF;
import org.ti.clockTreeTool.model.Block_Divider_MDF_SC;
import org.ti.clockTreeTool.model.Signal_Clock;
import org.ti.clockTreeTool.view.misc.CttLabel;

/**
 * <p>
 * Title: Clock Tree Tool
 * </p>
 * 
 * <p>
 * Description: The class that controls the divider block.
 * </p>
 * 
 */
public class Divider_controller extends Block_controller implements
		ActionListener {

	/** The combobox containing the divide factors. */
	private JComboBox divFactorList;

	/** The label showing the factor of a divider without a combobox. */
	private CttLabel divFactorLabel;

	/**
	 * The constructor. Create the Divider_controller and, for a divider with
	 * several divide factors, place a combobox on the controller panel and add
	 * an actionListener on it.
	 * 
	 * @param _block
	 *            The divider block.
	 * @param _dim
	 *            The requested size (a fixed size is used instead).
	 */
	public Divider_controller(final Block_Divider _block, final Dimension _dim) {
		// The requested size is ignored; every divider controller is 200 by 200.
		super(_block, new Dimension(200, 200));
		CttLabel inputClockName = null;
		CttLabel outputClockName = null;

		// divFactorList is null initially
		if (_block.getClkInputs().size() != 0) {
			// Only the first input clock and the first output clock are shown.
			final Signal_Clock clkIn = (Signal_Clock) _block.getClkInputs()
					.get(0);
			// inputClockName is the label showing the input clock
			inputClockName = new CttLabel(clkIn.getName());
			inputClockName.setLabelAttributes(CttLabel.SIGNALNAMEtype);

		}

		if (_block.getClkOutputs().size() != 0) {
			final Signal_Clock clkOut = (Signal_Clock) _block.getClkOutputs()
					.get(0);
			// outputClockName is the label showing the output clock
			outputClockName = new CttLabel(clkOut.getName());
			outputClockName.setLabelAttributes(CttLabel.SIGNALNAMEtype);

		}
		// The rows are input clock, divide factor and output clock; a missing clock adds no row.
		final JPanel subPanel = new JPanel(new GridLayout(3, 1));

		if (inputClockName != null) {
			subPanel.add(inputClockName);
		}

		// Only this subtype gets a combobox. The helpers and actionPerformed cast the block to the
		// MDF classes, so they rely on this subtype.
		if (_block.getSubtype() == Block_Divider.SC_MDF_DIVIDER_subtype) {
			final String[] divFactorStrings = getDivFactorStrings();
			final int currentSelectedFactorIndex = getCurrentSelectedFactorIndex();

			divFactorList = new JComboBox(divFactorStrings);
			divFactorList.setSelectedIndex(currentSelectedFactorIndex);
			divFactorList.addActionListener(this);
			// This local label shadows the field, so the field stays null here and update() takes
			// the combobox branch.
			final CttLabel divFactorLabel = new CttLabel("Divide Factor: ");
			divFactorLabel.setLabelAttributes(CttLabel.SIGNALNAMEtype);

			final JPanel divFactorPanel = new JPanel(new GridLayout(1, 2));
			divFactorPanel.add(divFactorLabel);
			divFactorPanel.add(divFactorList);
			subPanel.add(divFactorPanel);
		} else {
			// Dividers without a combobox show their single factor as text, and update() refreshes
			// it.
			final int divFactor = _block.getDividerFactor();
			divFactorLabel = new CttLabel("Divide Factor: "
					+ divFactor);
			divFactorLabel.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			if (divFactorLabel != null) {
				subPanel.add(divFactorLabel);
			}
		}

		if (outputClockName != null) {
			subPanel.add(outputClockName);
		}

		add(subPanel, BorderLayout.CENTER);

		repaint();
	}

	/**
	 * Gets the index of the current divide factor for the Combobox
	 * 
	 * @return index of the current divide factor, or -1 if not found
	 */
	private int getCurrentSelectedFactorIndex() {
		final int[] dividerFactors = ((Block_Divider_MDF) block)
				.getDividerFactors();
		final int currentFactor = ((Block_Divider) block).getDividerFactor();
		final int size = ((Block_Divider_MDF) block).getNumberOfDivFactors();
		// This returns -1 when the current factor is not listed, which leaves the combobox with no
		// selection.
		for (int i = 0; i < size; i++) {
			if (dividerFactors[i] == currentFactor) {
				return i;
			} // end if
		} // end for
		return -1;
	}

	/**
	 * Gets the divide factors
	 * 
	 * @return array of divide factors in strings
	 */
	private String[] getDivFactorStrings() {
		final int[] dividerFactors = ((Block_Divider_MDF) block)
				.getDividerFactors();
		final int size = ((Block_Divider_MDF) block).getNumberOfDivFactors();

		// One entry per divide factor, reserved ones included
		final String[] divFactorStrings = new String[size];
		// Each pass writes exactly one entry, so count always equals i and combobox positions
		// match getDividerFactors() positions.
		int count = 0;

		for (int i = 0; i < size; i++) {
			// Reserved divide factors (value -1) are shown as "Reserved"
			if (dividerFactors[i] != -1) {
				divFactorStrings[count++] = Integer
						.toString(dividerFactors[i]);
			} else if (dividerFactors[i] == -1) {
				divFactorStrings[count++] = "Reserved";
			}

		} // end for
		return divFactorStrings;
	}

	/**
	 * Updates system on selecting other divide factors
	 * 
	 * @param e
	 *            Action event which is nothing but action performed on
	 *            DivFactorList
	 */
	public void actionPerformed(final ActionEvent e) {
		final JComboBox cb = (JComboBox) e.getSource();
		final String divideFactor = (String) cb.getSelectedItem();
		final int index = cb.getSelectedIndex();
		// i stays -1 for a reserved entry; otherwise it holds the parsed factor value.
		int i = -1;
		if (divideFactor.compareTo("Reserved") != 0) {
			i = Integer.parseInt(divideFactor);
		} // end if

		// Ungrouped: the select bitfield takes the combobox position. Without a bitfield, the
		// factor value is applied directly.
		if (!((Block_Divider_MDF_SC) block).isGrouped()) {
			if (((Block_Divider_MDF_SC) block).getSelectBitfield() != null) {
				((Block_Divider_MDF_SC) block).getSelectBitfield().setValue(
						index);
			} else {
				((Block_Divider_MDF_SC) block).selectDivideFactor(i);
			} // end if
		} // end if
		else {
			// Grouped: the position is translated to a bitfield value, and -1 means nothing is
			// written.
			final int bitfiedValue = ((Block_Divider_MDF_SC) block)
					.getBitfieldGroupValue(index);
			if ((((Block_Divider_MDF_SC) block).getSelectBitfield() != null)
					&& (bitfiedValue != -1)) {
				((Block_Divider_MDF_SC) block).getSelectBitfield().setValue(
						bitfiedValue);
			} else if (bitfiedValue != -1) {
				((Block_Divider_MDF_SC) block).selectDivideFactor(i);
			} // end if
		} // end if

	}

	/**
	 * Updates the comboBox to show the block's current divide factor.
	 */
	public void update() {

		if (divFactorList != null) {
			// The listener is detached while selecting, so refreshing the view does not write the
			// factor back to the block.
			divFactorList.removeActionListener(this);
			divFactorList.setSelectedIndex(getCurrentSelectedFactorIndex());
			divFactorList.addActionListener(this);
		} else if (divFactorLabel != null) {
			divFactorLabel.setText("Divide Factor: "
					+ ((Block_Divider) block).getDividerFactor());
		}
	}
}
