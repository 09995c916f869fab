/*
 * Pairs a bitfield with an int value and has no setters. Two pairs match when the bitfields pass
 * isSameAs and the values are equal.
 */
package org.ti.clockTreeTool.model.misc;

import org.ti.clockTreeTool.model.Bitfield;

public class BitfieldValuePair {

	private Bitfield bitfield;
	private int value;
	
	
	public BitfieldValuePair (Bitfield _bitfield, int _value) {
		bitfield = _bitfield;
		value = _value;
	}
	
	
	public Bitfield getBitfield () {
		return bitfield;
	}
	
	public int getValue () {
		return value;
	}
	
	
	public boolean compare (BitfieldValuePair _bvp) {
		if (_bvp.getBitfield().isSameAs(bitfield) && value == _bvp.getValue() )
			return true;
		else
			return false;
	}
	

}
