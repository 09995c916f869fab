/*
 * Base panel for a block's controls, with a bevelled border, the given preferred size and a yellow
 * title bar at the top that shows the block's name. Subclasses place their own controls in the
 * CENTER area and override update() so the controls follow the model block.
 */
package org.ti.clockTreeTool.controller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.view.misc.CttLabel;

public class Block_controller extends JPanel 
{
	protected Block block;
	
	public Block_controller (Block _block, Dimension _dim)
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createRaisedBevelBorder());
		setPreferredSize(_dim);
		
		// Subclasses read this field and cast it to their own block type.
		block = _block;
		
		
		
		CttLabel blockName = new CttLabel(_block.getName());
		blockName.setLabelAttributes(CttLabel.BLOCKNAMEtype);
		
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setPreferredSize(new Dimension(10,40));
		topPanel.setBackground(Color.YELLOW);
		topPanel.add(blockName, BorderLayout.CENTER);
		topPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		add(topPanel, BorderLayout.NORTH);
	}
	
	public Block getBlock()	{ return block; }

	// refresh the controls from the model block
	public void update() {}
}
