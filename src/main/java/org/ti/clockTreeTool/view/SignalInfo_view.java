/*
 * Shows a signal's name in an orange header and, for clock signals only, a label with the
 * frequency text produced by FrequencyString. The constructor builds the layout and calls update
 * once; ConditionsPanel calls update again when the same clock signal changes.
 */
package org.ti.clockTreeTool.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.ti.clockTreeTool.model.Signal;
import org.ti.clockTreeTool.model.Signal_Clock;
import org.ti.clockTreeTool.view.misc.CttLabel;
import org.ti.clockTreeTool.view.misc.FrequencyString;

/**
 * General info about signal, called by ConditionsPanel
 * 
 */
@SuppressWarnings("serial")
public class SignalInfo_view extends JPanel
{
	/**
	 * Created only for clock signals and null otherwise; update touches it only after checking for
	 * the clock type.
	 */
	private CttLabel signalFrequency;
	protected Signal signal;
	
	public SignalInfo_view (Signal _signal, Dimension _dim)
	{
		super (new BorderLayout());
		
		this.setPreferredSize (_dim);
		
		signal = _signal;
			
		CttLabel signalName = new CttLabel (_signal.getName());
		signalName.setLabelAttributes (CttLabel.SIGNALNAMEtype);
		
		JPanel topPanel = new JPanel (new BorderLayout());
		topPanel.setPreferredSize (new Dimension (10, 40));
		topPanel.setBackground (Color.ORANGE);
		topPanel.add (signalName, BorderLayout.CENTER);
		this.add (topPanel, BorderLayout.NORTH);
		
		// Binary signals get only the name header.
		if (signal.getType() == Signal.CLOCKtype)
		{
			// add frequency display panel
			signalFrequency = new CttLabel ();
			this.add (signalFrequency, BorderLayout.CENTER);
		}
		else if (signal.getType() == Signal.BINARYtype)
		{
		}
		
		this.update();

	}

	public Signal getSignal () { return this.signal; }
	
	public void update ()
	{
		if (this.signal.getType() == Signal.CLOCKtype)
		{
			// The cast assumes that any signal with the clock type code is a Signal_Clock.
			long frequency = ((Signal_Clock)signal).getFrequency();
			FrequencyString freqStr = new FrequencyString (frequency);
			signalFrequency.setText ("Frequency: " + freqStr.getFrequencyString());
		}
		else if (this.signal.getType() == Signal.BINARYtype)
		{
		}
	}
}
