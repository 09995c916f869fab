/*
 * Clock signal that carries a frequency and an ACTIVE or INACTIVE state derived from it. A new
 * frequency is stored and reported to the listener. The state switches on when the frequency rises
 * above zero and off when it drops to zero. Every destination block is then asked to update, and
 * the listener is finally told to refresh its signal controller. Setting the source block also
 * registers this signal as a clock output of that block.
 */
package org.ti.clockTreeTool.model;

import org.ti.clockTreeTool.event.SignalEvent;

public class Signal_Clock extends Signal {

	private long frequency;
	private double doubleFrequency;
	
	public static int INACTIVE = 0;
	public static int ACTIVE = 1;
	private int state;

	/**
	 * Only stored and returned here.
	 */
	private Block frequencyLabel;
	
	
	// ____ Constructor _______________________________________________________________________________
	
	public Signal_Clock (String _name) {
		super(_name);
		setType(Signal.CLOCKtype);
		frequency = 0;
		state = INACTIVE;
	}
	
	
	// ____ Frequency ____________________________________________
	
	public void setFrequency (long _freq) {
		// An unchanged value returns at once, so repeated calls fire no events and do not update
		// the destination blocks.
		if (frequency != _freq) {
			
			// update signal's frequency
			frequency = _freq;
			if (clockTreeListener != null)
				clockTreeListener.SignalClockFrequencyChangement(new SignalEvent(this));

			// need to toggle signal ON/OFF?
			if (frequency > 0  && state == INACTIVE) {
				// State tracks whether the frequency is above zero. For example, a change from 0
				// to 24000000 sets ACTIVE and fires ToggledON, and a later change back to 0 sets
				// INACTIVE and fires ToggledOFF.
				state = ACTIVE;
				if (clockTreeListener != null)
					clockTreeListener.SignalClockToggledON(new SignalEvent(this));
			}
			else if (frequency == 0 && state == ACTIVE) {
				state = INACTIVE;
				if (clockTreeListener != null)
					clockTreeListener.SignalClockToggledOFF(new SignalEvent(this));
			}

			// update all destination blocks 
			for (int i=0; i<destinations.size(); i++)
				((Block) destinations.get(i)).update();

			// update the signal_controller & signal_controllers on script_views
			if (clockTreeListener != null)
				clockTreeListener.UpdateSignalController(new SignalEvent(this));
		}

	}
	
	
	
/**
 * The comparison uses the double, but the stored value is truncated to long, so 12.7 is kept as
 * 12.
 */
public void setFrequency (double _freq) {
	if (frequency != _freq) {
		
		// update signal's frequency
		frequency = (long) _freq;
		if (clockTreeListener != null)
			clockTreeListener.SignalClockFrequencyChangement(new SignalEvent(this));

		// need to toggle signal ON/OFF?
		if (frequency > 0  && state == INACTIVE) {
			state = ACTIVE;
			if (clockTreeListener != null)
				clockTreeListener.SignalClockToggledON(new SignalEvent(this));
		}
		else if (frequency == 0 && state == ACTIVE) {
			state = INACTIVE;
			if (clockTreeListener != null)
				clockTreeListener.SignalClockToggledOFF(new SignalEvent(this));
		}

		// update all destination blocks 
		for (int i=0; i<destinations.size(); i++)
			((Block) destinations.get(i)).update();

		// update the signal_controller & signal_controllers on script_views
		if (clockTreeListener != null)
			clockTreeListener.UpdateSignalController(new SignalEvent(this));
	}

}
	
	// ____ Override setters ____________________________________________________________________________
	
	public void setSourceBlock(Block _block) {
		super.setSourceBlock(_block);
		// Must follow the super call, because source is only assigned there.
		source.addClkOutput(this);
	}
	
	public void addDestinationBlock(Block _block) 
	{
		super.addDestinationBlock(_block);
	}
	
	
	// ____ Getters ____________________________________________________________________________
	
	public long getFrequency () {
		return frequency;
	}
	
	public int getState() {
		return state;
	}

	
	public Block getFrequencyLabel() {
		return frequencyLabel;
	}


	public void setFrequencyLabel(Block frequencyLabel) {
		this.frequencyLabel = frequencyLabel;
	}

}
