/*
 * Holds one bit's boolean state at its absolute position inside an owning Bitfield. setValue
 * reports only real changes to that bitfield, which forwards them to its register and blocks.
 */
package org.ti.clockTreeTool.model;

import org.ti.clockTreeTool.event.BitEvent;

public class Bit {
	private int position;
	private Bitfield bitfield;
	private boolean value;
	
	public Bit(Bitfield _bf, int _pos) {
		bitfield = _bf;
		position = _pos;
		value = false;
	}
	
	public void setValue(boolean _value) {
		// Equal values return early, so no event is raised.
		if(value != _value) {
			value = _value;
			bitfield.bitValueChanged(new BitEvent(this));
		}
	}
	
	public boolean getValue() {
		return value;
	}
	
	public int getPosition() {
		return position;
	}
	
	public Bitfield getBitfield() {
		return bitfield;
	}
	
	public void toggle() {
	 setValue(!getValue());
	}
	
	public boolean isSameAs(Bit _bit) {
		if((bitfield.isSameAs(_bit.getBitfield())) && (position == _bit.getPosition()))
			return true;
		else
			return false;
	}
	
}
