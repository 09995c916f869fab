/*
 * Models a contiguous register bit range as Bit objects, one per position from start to end
 * inclusive, stored so that list index i holds position start+i. Numeric writes are split into
 * binary digits and applied bit by bit. Each change calls back bitValueChanged, which forwards it
 * to the register and refreshes the associated blocks, and the setters then send a field-level
 * event. getValue reads the field relative to its start, while getRegisterValue and
 * setRegisterValue use absolute register positions.
 */
package org.ti.clockTreeTool.model;

import java.util.ArrayList;
import java.util.List;

import org.ti.clockTreeTool.event.BitEvent;
import org.ti.clockTreeTool.event.BitfieldEvent;

public class Bitfield {
    private final String name;
    private final long resetValue;
    private final int startBitPosition;
    private final int endBitPosition;
    private final String description;
    /**
     * Bits are kept in ascending position order, and getBit(false, i) relies on this ordering.
     */
    private final ArrayList bits;
    private final Register register;
    private final List effectedBlocks;

	public Bitfield(Register _reg, String _name, int _startBitPos, int _endBitPos, long _resetValue, String _description) {
        name = _name;
        resetValue = _resetValue;
        startBitPosition = _startBitPos;
        endBitPosition = _endBitPos;
        description = _description;
        bits = new ArrayList();
        register = _reg;
        effectedBlocks = new ArrayList();
        initializeBits();
    }
	
	private void initializeBits() {
		for (int i = startBitPosition; i <= endBitPosition; i++) {
			bits.add(new Bit(this,i));
		}
	}
	
	public void setValue(long _value) {
		if(getValue() == _value)		//Nothing to do here
			return;
		
		if(_value > -1) {
			String value = Long.toBinaryString(_value);
			int valueStringLength = value.length();
			// Digits are read from the string's right end. With width 3 and value 5 ("101"), bits
			// 0 and 2 become true and bit 1 false, and digits beyond the width are dropped.
			for (int i = 0; i < bits.size(); i++) {	
				Bit bit = getBit(false,i);
				if(i<valueStringLength){
					if(value.charAt(valueStringLength -1 -i) == '0')
						bit.setValue(false);
					else
						bit.setValue(true);
				}
				else
					bit.setValue(false);	
			}
			register.bitfieldValueChanged(new BitfieldEvent(this));
		}
		else
			return; 	//nothing to do here negative values not allowed
	}
	
	public void setValue(int _value, boolean grouped) {
		if(getValue() == _value)		//Nothing to do here
			return;

		String value = Integer.toBinaryString(_value);
		int valueStringLength = value.length();
		for (int i = 0; i < bits.size(); i++) {	
			Bit bit = getBit(false,i);
			if(i<valueStringLength){
				if(value.charAt(valueStringLength -1 -i) == '0')
					bit.setValue(false);
				else
					bit.setValue(true);
			}
			else
				bit.setValue(false);	
		}
		register.bitfieldValueChanged(new BitfieldEvent(this));
		
		// Blocks are refreshed once more after all bits are written, since the per-bit refreshes
		// ran on intermediate values.
		updateEffectedBlocks();
	}
	
	public void setNotValue(int _value) {
		String value = Integer.toBinaryString(_value);
		// Padding to the field width makes the first character the field's top bit. With width 3
		// and value 2, "10" becomes "010", then "110", giving 6.
		while (value.length() < getWidth())
			value = "0" + value;
		String newValue = "";
		for(int i = 0; i < value.length();i++) {
			if(i == 0) {		// not value inverts leading bit
				if(value.charAt(0) == '0')
					newValue += '1';
				else
					newValue += '0';
			}
			else {
				newValue += value.charAt(i);
			}
		}
		
		// A single int argument resolves to setValue(long), so the grouped path is not taken.
		setValue(Integer.parseInt(newValue, 2));
	}
	
	public int getValue() {
		int value = 0;
		// Weights use the relative index, so bits 0 and 2 set give 5 whatever the start position.
		for(int i = 0; i < bits.size(); i++) {
			Bit bit = getBit(false,i);
			if(bit.getValue())
				value += 1 << i; 
		}
		return value;
	}
	
	public String getName() {
		return name;
	}
	
	public int getWidth() {
	  return ((endBitPosition-startBitPosition)+1);
	}

	public int getStartBitPos() {
	  return startBitPosition;
	}

	public int getEndBitPos() {
	  return endBitPosition;
	}

	public long getResetValue() {
	  return resetValue;
	}

	public String getDescription() {
	  return description;
	}

	public Register getRegister() {
	  return register;
	}
    
    public ArrayList getBits() {
      return bits;
    }
    
    /**
     * When _bitPos is true, _pos is an absolute register position; otherwise it is an index from 0
     * to width-1. Out-of-range input returns null.
     */
    public Bit getBit(boolean _bitPos, int _pos) {
    	if(_bitPos)	{
    		if((_pos < startBitPosition) || (_pos > endBitPosition)) 
    			return null;
    		for(int i = 0; i < bits.size();i++) {
    			if(_pos == (((Bit)bits.get(i)).getPosition()))
    				return (Bit)bits.get(i);
    		}
    		return null;
    	}
    	else {
    		if((_pos > -1) && (_pos <= (endBitPosition - startBitPosition)))
    			return (Bit)bits.get(_pos);
    		else
    			return null;
    	}
    }
    
    public void associateEffectedBlock(Block _block) {
    	effectedBlocks.add(_block);
    }
    
    public boolean hasEffectedBlocks() {
    	if(effectedBlocks.size() != 0)
    		return true;
    	else
    		return false;
    }
    
    public void bitValueChanged(BitEvent _event) {
    	// This runs for every individual bit flip, so a multi-bit write updates the register and
    	// blocks once per changed bit.
    	register.bitValueChanged(_event);
    	updateEffectedBlocks();
    }
    
    private void updateEffectedBlocks() {
    	for(int i = 0; i < effectedBlocks.size();i++) {
    		Block block = (Block)effectedBlocks.get(i);
    		// Casts to the concrete block class by its type code; unlisted types are skipped.
    		switch (block.getType()) {
			case Block.DPLLtype:
				((Block_DPLL)block).update();
				break;
			case Block.MUXtype:
				((Block_MUX)block).update();
				break;
			case Block.DIVIDERtype:
				((Block_Divider)block).update();
				break;
			case Block.MODULEtype:
				((Block_Module)block).update();
				break;
			case Block.SWITCHAUTOtype:
				((Block_SwitchAuto)block).update();
				break;
			case Block.SWITCHMANUALtype:
				((Block_SwitchManual)block).update();
				break;
			case Block.SWITCHHARDtype:
				((Block_Switch)block).update();
				break;
			case Block.DPLL_OMAP4_TYPEAtype:
				((Block_DPLL_OMAP4_TYPEA)block).update();
				break;
			case Block.DPLL_OMAP4_TYPEBtype:
				((Block_DPLL_OMAP4_TYPEB)block).update();
				break;
			case Block.ADPLLLJtype:
				((Block_ADPLLLJ)block).update();
				break;
			default:
				break;
			}
    	}
    }

	public boolean containsBit(int _bitPos) {
		if((_bitPos >= startBitPosition) && (_bitPos <= endBitPosition))
			return true;
		else
			return false;
	}
	
	/**
	 * Goes through the long setter, so a negative reset value leaves the bits unchanged.
	 */
	public void reset() {
		setValue(resetValue);
	}

	public boolean isSameAs(Bitfield _bitfield) {
		// The other name only has to end with this name, so a prefixed name still matches.
		if((_bitfield.getName().endsWith(name)) && (_bitfield.getStartBitPos() == startBitPosition) && (_bitfield.getEndBitPos() == endBitPosition))
				return true;
		else
			return false;
	}

	public long getRegisterValue() {
		long value = 0;
		// Each set bit adds 2 to the power of its absolute position, so start 4 with only the
		// lowest bit set gives 16.
		for(int i = 0; i < bits.size(); i++) {
			Bit bit = getBit(false,i);
			if(bit.getValue())
				value += (long) Math.pow(2, bit.getPosition()); 
		}
		return value;
	}

	public void setRegisterValue(long _data) {
		// extract only the bitfield relevant bits
		long mask = getBitfieldMask();
		long bfVal = (_data & mask);
		// With start 4, end 5 and data 0x35, the mask 0x30 leaves 0x30, which is shifted down to
		// 3.
		bfVal = (bfVal >> startBitPosition);
		
		if(getValue() == bfVal)		//Nothing to do here just return
			return;
		
		setValue(bfVal);
	}

	private long getBitfieldMask() {
		long val = 0;
		for(int i = startBitPosition;i <= endBitPosition;i++) {
			val += (1 << i);
		}
		return val;
	}
}
