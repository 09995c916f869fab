/*
 * Base type for signals that join blocks. Each signal holds a name, one source block and a list of
 * destination blocks, plus a listener that subclasses notify. The type field tells clock and
 * binary signals apart and is set by each subclass constructor. Two signals are treated as equal
 * when their names match.
 */
package org.ti.clockTreeTool.model;

import java.util.ArrayList;

import org.ti.clockTreeTool.event.CTTListener;
import org.ti.clockTreeTool.event.SignalEvent;

public abstract class Signal {
	
	String name;
	Block source;
	/**
	 * Holds Block objects in an untyped list; getDestinations returns this same list, so callers
	 * that change it change the signal.
	 */
	ArrayList destinations;
		
	CTTListener clockTreeListener;
	
	/**
	 * Defaults to 0, which equals CLOCKtype, until a subclass calls setType.
	 */
	int type;
	public static int CLOCKtype = 0;
	public static int BINARYtype = 1;
	
	
	// ____ Constructor _______________________________________________________________________________
	
	public Signal (String _name) {
		name = _name;
		destinations = new ArrayList();
	}
	
	
	// ____ Setters ____________________________________________________________________________
	
	public void setSourceBlock(Block _block) {
		source = _block;
	}
	
	public void addDestinationBlock(Block _block) 
	{
		destinations.add(_block);
	}
	
	
	
	// ____ Getters ____________________________________________________________________________
	
	public String getName () {
		return name;
	}
	
	public void setType (int _type) {
		type = _type;
	}
	
	public int getType () {
		return type;
	}
	
		
	public Block getSource () {
		return source;
	}
	
	public ArrayList getDestinations() {
		return destinations;
	}
	

	
	// ____ Selected ____________________________________________________________________________
	
	public void select() {
		// notify the listener
		clockTreeListener.SignalSelected(new SignalEvent(this));
	}
	
	
	// ____ Listener _____________________________________________________________________________
	
	public void setSignalListener (CTTListener _listener) {
		clockTreeListener = _listener;
	}
	
	/**
	 * Only names are compared, so two distinct objects with equal names count as the same signal.
	 */
	public boolean isSame (Signal _signal) {
		return (_signal.getName().equals(getName()));
	}

}
