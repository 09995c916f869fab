/*
 * Builds the Swing panel for an oscillator block: a "Mode" label beside a combo box of OFF, BYPASS
 * and ACTIVE, whose index is the Block_Oscillator's mode. The combo is set from the block once
 * during construction, and each later user selection is pushed back with setMode.
 */
package org.ti.clockTreeTool.controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.Block_Oscillator;
import org.ti.clockTreeTool.view.misc.CttLabel;

public class Oscillator_controller extends Block_controller implements ActionListener
{
	// ---------------------------------------------------------------------------------
	// instance variables
	// ---------------------------------------------------------------------------------
	private JComboBox modeList;

	// ---------------------------------------------------------------------------------
	// constructor
	// ---------------------------------------------------------------------------------
	public Oscillator_controller(Block _block, Dimension _dim) 
	{
		// The _dim argument is not used; the panel is always sized 200 by 200.
		super(_block, new Dimension(200, 200));
		// Four grid rows, of which setMode fills only the first.
		JPanel subPanel = new JPanel(new GridLayout(4, 1));
		setMode(subPanel);
		add(subPanel, BorderLayout.CENTER);
		update();
	}

	// -----------------------------------------------------------------------------
	// method -- update
	// -----------------------------------------------------------------------------
	public void update()
	{
		updateMode();
	}

	// -----------------------------------------------------------------------------
	// method -- updateMode
	// -----------------------------------------------------------------------------
	private void updateMode()
	{
	}

	// -----------------------------------------------------------------------------
	// method -- setMode
	// -----------------------------------------------------------------------------
	private void setMode(JPanel _mainContainer)
	{
		JPanel l_pan = new JPanel(new GridLayout(1, 3));
		CttLabel lbl = new CttLabel("Mode ");
		lbl.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		l_pan.add(lbl);

		String[] modeStrings = getModeStrings();
		int currentModeIndex = getCurrentModeIndex();

		modeList = new JComboBox(modeStrings);
		// The block's mode is used as the combo index, so it must lie in 0 to 2, or be -1 for no
		// selection, or setSelectedIndex throws IllegalArgumentException. Selecting before the
		// listener is added keeps construction from writing the mode back.
		modeList.setSelectedIndex(currentModeIndex);
		modeList.addActionListener(this);

		l_pan.add(modeList);
		_mainContainer.add(l_pan);
	}

	private int getCurrentModeIndex()
	{
		return ((Block_Oscillator)block).getMode();
	}

	// -----------------------------------------------------------------------------
	// method -- getModeStrings
	// -----------------------------------------------------------------------------
	private String[] getModeStrings()
	{
		// The order fixes the mode values: 0 OFF, 1 BYPASS, 2 ACTIVE.
		String[] modeStrings = {"OFF", "BYPASS", "ACTIVE"};
		return modeStrings;
	}

	// -----------------------------------------------------------------------------
	// method -- actionPerformed(Override)
	// -----------------------------------------------------------------------------
	public void actionPerformed(ActionEvent _event)
	{
		// modeList is the only component this class listens to, so the source is always that
		// combo. Its index becomes the block's mode; for example, choosing BYPASS calls
		// setMode(1).
		JComboBox cb = (JComboBox)_event.getSource();
		String mode = (String)cb.getSelectedItem();
		int index = cb.getSelectedIndex();

		
		((Block_Oscillator)block).setMode(index);		
	}

}
