/*
 * Builds the Swing panel for a switch block, stacking the input clock name, an optional control
 * row, an open/closed status row and the output clock name in a grid. For manual switches, a
 * toggle button writes to the model. It either forces all enable bits to the button's state or
 * toggles the switch, and then re-evaluates the gating condition. update() reads the model back to
 * recolour the status row and to set the button's label and selection. The constructor calls
 * update() only for manual and hard switches.
 */
package org.ti.clockTreeTool.controller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.Block_Switch;
import org.ti.clockTreeTool.model.Block_SwitchManual;
import org.ti.clockTreeTool.model.Condition;
import org.ti.clockTreeTool.model.Signal_Clock;
import org.ti.clockTreeTool.view.misc.CttLabel;

public class Switch_controller extends Block_controller
{	
	private JPanel statusPanel;
	protected JPanel controlPanel;
	private JLabel statusLabel;
	protected JToggleButton clkControl;

	//
	// Manual and auto switches get a control panel,
	// only manual switches get the toggle button in it
	public Switch_controller(Block _block, Dimension _dim)
	{
		// The block is always sized 200 by 200; _dim is not passed on.
		super(_block, new Dimension(200,200));
	
		// Four rows are reserved. Types other than manual or auto add only three components, so
		// GridLayout leaves the last row empty.
		JPanel subPanel = new JPanel(new GridLayout(4,1));
		JPanel	inputClockPanel = 	new JPanel(new GridLayout(1,1));
		statusPanel 	= new JPanel(new GridLayout(1,2));
		JPanel	outputClockPanel = 	new JPanel(new GridLayout(1,1));

		subPanel.add(inputClockPanel);
		// controlPanel is created only here and stays null for other switch types. The manual
		// branch below adds to it, which works because manual is one of the types tested here.
		if( block.getType()==Block.SWITCHMANUALtype || block.getType()==Block.SWITCHAUTOtype )
		{
			controlPanel = new JPanel(new GridLayout(1,2));
			subPanel.add(controlPanel);
		}
		subPanel.add(statusPanel);
		subPanel.add(outputClockPanel);

		//inputClockPanel

		if( _block.getClkInputs().size()!=0 )
		{
			// Only the first clock input is shown, cast to Signal_Clock.
			Signal_Clock clkIn = (Signal_Clock)_block.getClkInputs().get(0);
			CttLabel inputClockName 	= new CttLabel(clkIn.getName());
			inputClockName.	setLabelAttributes(CttLabel.SIGNALNAMEtype);
			inputClockPanel.add(inputClockName  );
		}
		//controlPanel: toggle button for manual switches
		clkControl = new JToggleButton();

		if( block.getType()==Block.SWITCHMANUALtype )
		{
			ActionListener actionListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					AbstractButton abstractButton = (AbstractButton)e.getSource();
					boolean selected = abstractButton.getModel().isSelected();

					// With enable bitfields present, a mismatch between the bits and the new
					// button state forces the bits to match. For example, selected true while
					// areAllEnableBitsTrue() is false sets all bits true. If both are already
					// true, or there are no bitfields, toggle() runs instead.
					ArrayList enBitfields = ((Block_SwitchManual)block).getEnableBitfields();
					if( enBitfields != null &&
							((Block_SwitchManual)block).areAllEnableBitsTrue() != selected)
					{
						((Block_SwitchManual)block).setAllEnableBits(selected);
					}
					else
					{
						((Block_SwitchManual)block).toggle();
					}
					// The gating condition is re-evaluated after the bits or state have changed.
					if((((Block_SwitchManual)block).getGatingCondition() != null))
					{
						((Block_SwitchManual)block).getGatingCondition().update();
					}
				}
			};
			clkControl.addActionListener(actionListener);
			controlPanel.add(clkControl   );
		}
		//statusPanel open/close status, red when open and green when closed
		statusPanel.add(new JLabel("Status"));
		statusPanel.setBorder(BorderFactory.createEtchedBorder());
		statusLabel = new JLabel();
		statusPanel.add(statusLabel);



		if( _block.getClkOutputs().size()!=0 )
		{
			Signal_Clock clkOut = (Signal_Clock)_block.getClkOutputs().get(0);
			CttLabel outputClockName = new CttLabel(clkOut.getName());
			outputClockName.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			outputClockPanel.add(outputClockName);
		}


		add(subPanel, BorderLayout.CENTER);
		// Auto switches skip this initial update() at construction.
		if( block.getType()==Block.SWITCHMANUALtype || block.getType()==Block.SWITCHHARDtype )
		{
			update();
		}		
	}


	/**
	 * The status row follows getState(). The button follows the gating condition when one exists,
	 * and otherwise the manual switch state.
	 */
	public void update()
	{	
		updateOutputStatus();
		Condition gatingCon = ((Block_Switch)block).getGatingCondition();
		//knowledge if symbol is open or closed
		if( gatingCon != null )
		{
			// An invalid gating condition shows the button as ENABLED and selected; a valid one
			// shows it as DISABLED and unselected.
			if(!gatingCon.isValid())
			{
				clkControl.setLabel("ENABLED");
				clkControl.setSelected(true);
			}
			else
			{
				clkControl.setLabel("DISABLED");
				clkControl.setSelected(false);
			}
		}
		else if( block!=null )
		{
			if((((Block_SwitchManual)block).getState()==Block_SwitchManual.ON))
			{
				clkControl.setLabel("ENABLED");
				clkControl.setSelected(true);
			}
			else
			{
				clkControl.setLabel("DISABLED");
				clkControl.setSelected(false);
			}
		}
		
		
	}

	private void updateOutputStatus()
	{		
		// Any state other than OFF counts as closed and turns the row green.
		if( ((Block_Switch)block).getState() == Block_SwitchManual.OFF )
		{
			statusLabel.setText("OPEN");
			statusPanel.setBackground(Color.RED);
		}
		else
		{
			statusLabel.setText("CLOSED");
			statusPanel.setBackground(Color.GREEN);
		}		
	}
}
