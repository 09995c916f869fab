/*
 * Builds the panel for a clock source block, with the formatted active output frequency above a
 * mode row. The mode row reads ACTIVE on green or INACTIVE on red. The four-row subPanel and the
 * labels have package access, so a subclass can add rows and update the frequency text.
 */
package org.ti.clockTreeTool.controller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.Block_ClockSource;
import org.ti.clockTreeTool.view.misc.CttLabel;
import org.ti.clockTreeTool.view.misc.FrequencyString;

public class ClockSource_controller extends Block_controller 
{
	JPanel modePanel;
	JPanel subPanel = new JPanel(new GridLayout(4,1));
	CttLabel modeLabel;
	CttLabel clockFreq;
	
	public ClockSource_controller (Block _block, Dimension _dim)
	{
		// _dim is ignored; the preferred size is always 200 by 200.
		super(_block, new Dimension(200,200)); 
		
		JPanel clockFreqPanel = new JPanel(new GridLayout(1, 1));
		modePanel = new JPanel(new GridLayout(1, 1));
		
		//if more than one panel => use a grid layout
		subPanel.add(clockFreqPanel);
		subPanel.add(modePanel);
		
		// The frequency is read once here for the label; later changes show up only where a
		// subclass's update() rewrites clockFreq.
		int freq = ((Block_ClockSource)_block).getActiveOutputFrequency();
		FrequencyString strFreq = new FrequencyString(freq);
		
		clockFreq = new CttLabel(strFreq.getFrequencyString());
		clockFreq.setLabelAttributes(CttLabel.SIGNALNAMEtype);
		clockFreqPanel.add(clockFreq);
		
		modePanel.add(new JLabel("Mode"));
		modePanel.setBorder(BorderFactory.createEtchedBorder());
		modeLabel = new CttLabel();
		modePanel.add(modeLabel);
		
		add(subPanel, BorderLayout.CENTER);
		
		update();
	} 

	public void update()
	{
		updateMode();
	}
	
	// private methods
	
	private void updateMode()
	{
		// A mode other than ACTIVE or INACTIVE leaves the label and colour as they were.
		if(((Block_ClockSource)block).getMode() == Block_ClockSource.ACTIVE){
			modeLabel.setText("ACTIVE");
			modePanel.setBackground(Color.GREEN);
		}else if(((Block_ClockSource)block).getMode() == Block_ClockSource.INACTIVE){
			modeLabel.setText("INACTIVE");
			modePanel.setBackground(Color.RED);
		}
	}
}
