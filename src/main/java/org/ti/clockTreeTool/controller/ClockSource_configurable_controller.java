package org.ti.clockTreeTool.controller;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.ti.clockTreeTool.model.Block_ClockSource;
import org.ti.clockTreeTool.view.misc.FrequencyString;

/**
 * Adds a text field to the clock source panel, so the active output frequency can be typed in as a
 * whole number. Pressing Enter parses the text, stores it in the block and refreshes the frequency
 * and mode displays. Text that is not a number is replaced with a message, and the model is left
 * as it was.
 */
public class ClockSource_configurable_controller extends ClockSource_controller implements ActionListener {

	private JTextField tf_activeFrequency;
	
	JPanel freqConfigPanel = new JPanel(new GridLayout(1,1));

	public ClockSource_configurable_controller(Block_ClockSource _block, Dimension _dim) {
		super(_block, new Dimension(200,200)); 
		
		tf_activeFrequency = new JTextField(Integer.toString(((Block_ClockSource)block).getActiveOutputFrequency()));
		tf_activeFrequency.addActionListener(this);
		freqConfigPanel.add(tf_activeFrequency);
		
		subPanel.add(freqConfigPanel);
		
		update();
	} 
	
	public void actionPerformed(ActionEvent _event){
		// Only Enter in this field is handled here; the null check covers events that arrive
		// before the field is made.
		if((tf_activeFrequency != null) && (_event.getSource().equals(tf_activeFrequency))){
			String str_activeFrequency = tf_activeFrequency.getText();
			int int_activeFrequency;
			try {
				int_activeFrequency = Integer.parseInt(str_activeFrequency);
			} catch (NumberFormatException e) {
				// The frequency stays unchanged; the field shows the message until a valid number
				// is entered.
				tf_activeFrequency.setText("Invalid Value ....");
				return;
			}
			
			if(block != null){
				((Block_ClockSource)block).setActiveOutputFrequency(int_activeFrequency);
	        	update();
			}
		}
	}

	@Override
	public void update()
	{
		int freq = ((Block_ClockSource)block).getActiveOutputFrequency();
		FrequencyString strFreq = new FrequencyString(freq);
		clockFreq.setText(strFreq.getFrequencyString());
		
		super.update();
	}	
}
