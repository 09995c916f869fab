package org.ti.clockTreeTool.controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.ti.clockTreeTool.model.Block_MUX;
import org.ti.clockTreeTool.model.Block_MUX_SC;
import org.ti.clockTreeTool.model.Signal_Clock;
import org.ti.clockTreeTool.view.misc.CttLabel;

/**
 * <p>
 * Title: Clock Tree Tool
 * </p>
 * 
 * <p>
 * Description: This is the controller class for MUX.
 * </p>
 * 
 */
public class MUX_controller extends Block_controller implements ActionListener {

	/** The radio buttons for the selectable input clocks. */
	private ArrayList radioButtons = new ArrayList();

	/** The group of the radio buttons, one selected at most. */
	private ButtonGroup group = new ButtonGroup();

	/** The labels of the input clocks of a mux without radio buttons. */
	private ArrayList inputLabels = new ArrayList();

	/**
	 * Constructor for the MUX_controller object
	 * 
	 * @param _block
	 *            The MUX block.
	 * @param _dim
	 *            The requested size (a fixed size is used instead).
	 */
	public MUX_controller(Block_MUX _block, Dimension _dim) {
		// The requested size is ignored; every mux controller is 200 by 200.
		super(_block, new Dimension(200, 200));
		int i = 0;
		CttLabel signalName;
		CttLabel outputClockName;
		JRadioButton option;
		JPanel MUXbody;
		JPanel subPanel = new JPanel(new GridLayout(2, 1));

		if (block.getClkInputs().size() != 0) {
			int inputSize = _block.getClkInputs().size();
			// There is one grid row per input clock, in input order.
			MUXbody = new JPanel(new GridLayout(inputSize, 1));
			// fixed size body, able to hold a large number of input sources
			MUXbody.setPreferredSize(new Dimension(250, 350));
			MUXbody.setBorder(javax.swing.BorderFactory
					.createTitledBorder("Input Clocks"));

			// input clock signal options
			radioButtons = new ArrayList();
			for (i = 0; i < inputSize; i++) {
				Signal_Clock clkIn = (Signal_Clock) _block.getClkInputs()
						.get(i);
				// Only this subtype gets radio buttons. The basic and PB_HC subtypes get labels,
				// and any other subtype adds nothing to the body.
				if (_block.getSubtype() == Block_MUX.SC_MUX_subtype) { // radio buttons implementation
					option = new JRadioButton(clkIn.getName());
					Font aaaFont = option.getFont();
					Font smallFont = aaaFont.deriveFont(9.0f);
					option.setFont(smallFont);
					if (((Block_MUX) block).getSelectedInputID() == i) {
						option.setSelected(true);
					}
					option.addActionListener(this);

					// The group keeps at most one button selected. The list order matches input
					// order, which getIndex relies on.
					group.add(option);
					radioButtons.add(option);
					MUXbody.add(option);
				} else if ((_block.getSubtype() == Block_MUX.BASIC_MUX_subtype)
						|| (_block.getSubtype() == Block_MUX.PB_HC_MUX_subtype)) { // label implementation
					signalName = new CttLabel(clkIn.getName());
					if (((Block_MUX) block).getSelectedInputID() == i) {
						// The "o" marks the selected input, and the blank prefix of equal width
						// keeps names aligned. update() rebuilds the same format.
						signalName.setText("o   " + signalName.getText());
					} else {
						signalName.setText("    " + signalName.getText());
					} // end if
					signalName.setLabelAttributes(CttLabel.SIGNALNAMEtype);
					MUXbody.add(signalName);
					inputLabels.add(signalName);
				} // end if
			}
			subPanel.add(MUXbody);
		}

		// output clock signal
		if (_block.getClkOutputs().size() != 0) {
			Signal_Clock clkOut = (Signal_Clock) _block.getClkOutputs().get(0);
			outputClockName = new CttLabel(clkOut.getName());
			outputClockName.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			subPanel.add(outputClockName);
		}

		add(subPanel, BorderLayout.CENTER);

	}

	/**
	 * Select MUX input source
	 * 
	 * @param _event
	 *            The event from the selected radio button.
	 */
	public void actionPerformed(ActionEvent _event) {
		JRadioButton rb = (JRadioButton) _event.getSource();
		int index = getIndex(rb);
		// Only radio buttons fire this, so the block is the SC subtype. An index of -1 or a
		// missing select bitfield means nothing is written.
		if (!((Block_MUX_SC) block).isGrouped()) {
			if (index > -1) {
				if (((Block_MUX_SC) block).getSelectBitField() != null) {
					((Block_MUX_SC) block).getSelectBitField().setValue(index);
				}
			}
		} else {
			if (index > -1) {
				if (((Block_MUX_SC) block).getSelectBitField() != null) {
					// Grouped: the input position is translated to the bitfield value.
					int bitfieldValue = ((Block_MUX_SC) block)
							.getBitfieldGroupValue(index);
					((Block_MUX_SC) block).getSelectBitField().setValue(
							bitfieldValue);
				}
			}

		}

	}

	/**
	 * Gets the position of a radio button in the list of radio buttons.
	 * 
	 * @param _rb
	 *            The radio button to look for.
	 * @return The index of the button, or -1 if not found
	 */
	private int getIndex(JRadioButton _rb) {
		if (radioButtons != null) {
			if (_rb != null) {
				if (radioButtons.size() > 0) {
					for (int i = 0; i < radioButtons.size(); i++) {
						// Buttons are matched by identity of the button object.
						if (((JRadioButton) radioButtons.get(i)).equals(_rb)) {
							return i;
						} // end if
					} // end for
				} else {
					return -1;
				} // end if
			} else {
				return -1;
			} // end if
		} else {
			return -1;
		} // end if
		return -1;
	}

	public void update() {
		int index = 0;
		index = ((Block_MUX) block).getSelectedInputID();
		setButton(index);
		// inputLabels is empty for the radio button subtype; otherwise entry i belongs to input i.
		for (int i = 0; i < inputLabels.size(); i++) {
			String name = ((Signal_Clock) block.getClkInputs().get(i)).getName();
			((CttLabel) inputLabels.get(i)).setText((i == index ? "o   " : "    ") + name);
		}
	}

	private void setButton(int _index) {
		// An index beyond the buttons is ignored, and -1 clears the whole group.
		if (_index < radioButtons.size() && _index != -1) {
			JRadioButton rb = (JRadioButton) radioButtons.get(_index);
			rb.setSelected(true);
		} // end if

		if (_index == -1) {
			group.clearSelection();
			return;
		} // end if
	}
}
