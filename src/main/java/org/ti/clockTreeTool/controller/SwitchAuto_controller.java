/*
 * Extends the switch panel with AUTO and MANUAL radios, shown only when the Block_SwitchAuto has
 * auto bitfields, and wires the inherited clkControl button to the block's enable bits. AUTO is
 * selected when every auto bit is true and MANUAL otherwise, both at construction and in update.
 * Choosing a radio sets all auto bits at once. Pressing clkControl sets or toggles the enable
 * bits, then refreshes the gating condition if there is one.
 */
package org.ti.clockTreeTool.controller;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.ti.clockTreeTool.model.Block_SwitchAuto;
import org.ti.clockTreeTool.model.Block_SwitchManual;

public class SwitchAuto_controller extends Switch_controller implements ActionListener
{
	// ---------------------------------------------------------------------------------
	// instance variables
	// ---------------------------------------------------------------------------------
	JRadioButton optionAuto;
	JRadioButton optionManual;
	
	// -----------------------------------------------------------------------------
	// constructor --  SwitchAuto_controller
	// -----------------------------------------------------------------------------
	public SwitchAuto_controller(Block_SwitchAuto _block, Dimension _dim)
	{
		super(_block, new Dimension(200, 200));
		JPanel autoPanel = new JPanel(new GridLayout(2,1));
		// Keeps AUTO and MANUAL mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		
		if(_block.getAutoBitfields().size() > 0) {
			optionAuto = new JRadioButton("AUTO");
			Font aaaFont = optionAuto.getFont();
			Font smallFont = aaaFont.deriveFont(9.0f);
			optionAuto.setFont(smallFont);
			if(_block.areAllAutoBitsTrue()) {
				optionAuto.setSelected(true);
			}
			
			optionAuto.addActionListener(this);
			group.add(optionAuto);
			autoPanel.add(optionAuto);
			
			optionManual = new JRadioButton("MANUAL");
			optionManual.setFont(smallFont);
			if(!_block.areAllAutoBitsTrue()) {
				optionManual.setSelected(true);
			}
			optionManual.addActionListener(this);
			group.add(optionManual);
			autoPanel.add(optionManual);
		}
		
		controlPanel.add(autoPanel);
		ActionListener actionListener = new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		        AbstractButton abstractButton = (AbstractButton)e.getSource();
			      boolean selected = abstractButton.getModel().isSelected();
			      ArrayList enBitfields = ((Block_SwitchManual)block).getEnableBitfields();
			      // If the enable bits disagree with the button, all bits are set to match it. For
			      // example, when the button is now selected but no enable bit is true, every bit
			      // is set true; otherwise the block is toggled.
			      if((enBitfields!=null)&&(((Block_SwitchManual)block).isAnyEnableBitTrue()!=selected))
			      {
			    	  ((Block_SwitchManual)block).setAllEnableBits(selected);
			      }
			      else{
				      ((Block_SwitchManual)block).toggle();     
			      }
			      //UPDATE CONDITION ONLY IF CONDITION EXISTS
			    if(((Block_SwitchManual)block).getGatingCondition()!=null)
			    	((Block_SwitchManual)block).getGatingCondition().update();
		      }
		};
		
		clkControl.addActionListener(actionListener);
     	controlPanel.add(clkControl);
		// Syncs the radios and the inherited controls with the block once everything is built.
		update();
	}

	// -----------------------------------------------------------------------------
	// method -- update(Override)
	// -----------------------------------------------------------------------------
	public void update()
	{
		updateAutoState();
		super.update();
	}

	// -----------------------------------------------------------------------------
	// method -- updateAutoState
	// -----------------------------------------------------------------------------
	private void updateAutoState()
	{
		if(((Block_SwitchAuto)block).getAutoBitfields().size() > 0) {
			if(((Block_SwitchAuto)block).areAllAutoBitsTrue()) {
				optionAuto.setSelected(true);
			}
			else {
				optionManual.setSelected(true);
			}
		}
		else if(optionManual != null) {
			optionManual.setSelected(true);
		}
	}

	public void actionPerformed(ActionEvent _event)
	{
		// Action commands default to the button text. AUTO sets every auto bit true, and MANUAL
		// sets every one false.
		if(_event.getActionCommand().compareTo("AUTO") == 0) {
			((Block_SwitchAuto)block).setAllAutoBits(true);
		}
		else if(_event.getActionCommand().compareTo("MANUAL") == 0) {
			((Block_SwitchAuto)block).setAllAutoBits(false);
		}
	}
}
