/*
 * Builds the Swing panel for a binary source block. It shows the output level as a coloured label,
 * the first binary output's name and, for a BINARYSOURCEtype block, a toggle button that drives
 * the model. update() copies the model level back into the label, the panel colour and the button,
 * and the constructor calls it once all the components exist.
 */
package org.ti.clockTreeTool.controller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.Block_BinarySource;
import org.ti.clockTreeTool.model.Signal_Binary;
import org.ti.clockTreeTool.view.misc.CttLabel;

public class BinarySource_controller extends Block_controller 
{
	private JPanel levelPanel;
	private JLabel levelLabel;
	protected JToggleButton levelControl;
	protected JPanel controlPanel;
	
	public BinarySource_controller (Block _block, Dimension _dim)
	{
		// _dim is ignored; the panel's preferred size is always 200 by 200.
		super(_block, new Dimension(200,200)); 
		
		//if more than one panel => use a grid layout
		JPanel subPanel = new JPanel(new GridLayout(4,1));
		
		// The grid has four rows, but only two or three sub-panels are added, depending on the
		// block type.
		levelPanel = new JPanel(new GridLayout(1, 2));
		JPanel outputBinaryPanel = new JPanel(new GridLayout(1, 1));
	
		// a binary source gets a control panel with a level toggle button
		if (block.getType() == Block.BINARYSOURCEtype)
		{
			controlPanel = new JPanel(new GridLayout(1, 2));
			subPanel.add(controlPanel);
		}
		
		//if more than one panel => use a grid layout
		subPanel.add(levelPanel);
		subPanel.add(outputBinaryPanel);
		
		// The button is created for every block type, but it is only placed and wired for a
		// BINARYSOURCEtype block; update() still sets its label and state in every case.
		levelControl = new JToggleButton();
		
		if (block.getType() == Block.BINARYSOURCEtype)
		{
			ActionListener actionListener = new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					AbstractButton abstractButton = (AbstractButton) e.getSource();

					boolean selected = abstractButton.getModel().isSelected();
					boolean level = ((Block_BinarySource)block).getOutputLevel();

					// Selected means HIGH is wanted, so the model is toggled only when the two
					// disagree. For example, if the button becomes selected while the level is
					// LOW, one toggle makes it HIGH; if they already match, nothing changes.
					if((selected && level == Signal_Binary.LOW) || (!selected && level == Signal_Binary.HIGH))
						((Block_BinarySource)block).toggle();
				}
			};
			levelControl.addActionListener(actionListener);
			controlPanel.add(levelControl);
			
		}
		
		levelPanel.add(new JLabel("Level"));
		levelPanel.setBorder(BorderFactory.createEtchedBorder());
		levelLabel = new JLabel();
		levelPanel.add(levelLabel);
		
		// The cast assumes the block is a Block_BinarySource whatever its type code is; only the
		// first binary output's name is shown.
		if(((Block_BinarySource)block).getBinaryOutputs().size() != 0)
		{
			Signal_Binary binSignal = ((Block_BinarySource)block).getBinaryOutputSignal(0);
			CttLabel outputBinaryName = new CttLabel(binSignal.getName());
			outputBinaryName.setLabelAttributes(CttLabel.SIGNALNAMEtype);
			outputBinaryPanel.add(outputBinaryName);
		}
		
		add(subPanel, BorderLayout.CENTER);
		update();
	}
	
	/**
	 * The label and panel colour are refreshed first, and then the button is set to match the
	 * model, so the button's state follows the block.
	 */
	public void update()
	{
		System.out.println("BinarySource_controller: update()");
		updateOutputStatus();
		
		if (block != null)
		{
			if(((Block_BinarySource)block).getOutputLevel() == Signal_Binary.LOW)
			{
				levelControl.setLabel("LOW");
				levelControl.setSelected(false);
			}
			else
			{
				levelControl.setLabel("HIGH");
				levelControl.setSelected(true);
			}
		}
	
	}
	
/*=================================================
 * Updates level label and panel colour
 *=================================================*/
	private void updateOutputStatus()
	{
		// Any level other than LOW is shown as HIGH, in green.
		if(((Block_BinarySource)block).getOutputLevel() == Signal_Binary.LOW)
		{
			levelLabel.setText("LOW");
			levelPanel.setBackground(Color.RED);
		}
		else
		{
			levelLabel.setText("HIGH");
			levelPanel.setBackground(Color.GREEN);
		}
	}
}
