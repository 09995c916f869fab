/*
 * Binary signal whose level is HIGH or LOW. Each setLevel call stores the level and, if a listener
 * is set, reports it as a HIGH or LOW toggle, even when the level did not change.
 */
package org.ti.clockTreeTool.model;

import org.ti.clockTreeTool.event.SignalEvent;

public class Signal_Binary extends Signal {

	/**
	 * Starts as false, which is LOW, until the first setLevel call.
	 */
	boolean level;
	public static boolean HIGH = true;
	public static boolean LOW = false;
	
	
	// ____ Constructor _______________________________________________________________________________
	
	public Signal_Binary (String _name) {
		super(_name);
		setType(Signal.BINARYtype);
	}
	
	
	// ____ Level ______________________________________
	
	public void setLevel (boolean _level) {
		level = _level;
		// Without a listener the level is still stored, only not reported.
		if (clockTreeListener != null) {
			if (level == HIGH)
				clockTreeListener.SignalBinaryToggledHIGH(new SignalEvent(this));
			else if (level == LOW)
				clockTreeListener.SignalBinaryToggledLOW(new SignalEvent(this));
		}
	}
	
	public boolean getLevel () {
		return level;
	}
	

	// ____ Override Setter ____________________________________________________________________________
	
	public void setSourceBlock(Block _block) {
		super.setSourceBlock(_block);
	}
	
	public void addDestinationBlock(Block _block) 
	{
		super.addDestinationBlock(_block);
	}
	

	
	
}
