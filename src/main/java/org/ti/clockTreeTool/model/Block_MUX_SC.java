/*
 * Multiplexer whose selected input comes from a select bitfield. Ungrouped, the bitfield value is
 * the input index. Grouped, a table maps bitfield values to input indices. update applies the
 * bitfield, recomputes the output through the basic multiplexer and notifies the listener
 * controller.
 */
package org.ti.clockTreeTool.model;

import org.ti.clockTreeTool.event.BlockEvent;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndTarget;

public class Block_MUX_SC extends Block_MUX {
	int noOfBitfieldValues;
	BitfieldValueAndTarget[] bitfieldGroup;
	Bitfield selectBitField;
	private boolean grouped = false;
	
	public Block_MUX_SC(String _name) {
		super(_name, SC_MUX_subtype);
		
	}

	/**
	 * A positive count sizes the table and turns grouping on; otherwise the table is empty and
	 * grouping is off.
	 */
	public void initializeBitfieldGroupList(int _noOfBitfieldValues) {
		if(_noOfBitfieldValues > 0) {
			noOfBitfieldValues = _noOfBitfieldValues;
			bitfieldGroup = new BitfieldValueAndTarget[noOfBitfieldValues];
			grouped = true;
		}
		else {
		    noOfBitfieldValues = 0;
			bitfieldGroup = new BitfieldValueAndTarget[noOfBitfieldValues];
			grouped = false;
		}		
	}
		
	@Override
	public void update(){
		
		if(selectBitField != null) {
			if(!this.isGrouped()){
				// setSelectedInputID ignores out-of-range values, keeping the previous input.
				setSelectedInputID(selectBitField.getValue());
			} else if(noOfBitfieldValues != 0) {
			    // An unmapped value maps to -1, which deselects the input and drives the output to
			    // 0.
			    setSelectedInputID(getBitfieldGroupTarget(selectBitField.getValue()));
			}
		}
		
	    //update clocks
	    super.update();
	    //fire event
	  	if(clockTreeListener != null){
	  		clockTreeListener.UpdateBlockController(new BlockEvent(this));
	  	}
	}
	
	public void associateSelectBitfield(Bitfield _bitfield) {
		selectBitField = _bitfield;
		_bitfield.associateEffectedBlock(this);
	}
	
	public Bitfield getSelectBitField(){
		return selectBitField;
	}
	
	/**
	 * Every entry is scanned, so the last match wins; empty slots are reported on the console and
	 * skipped.
	 */
	public int getBitfieldGroupTarget(int _bitfieldGroupValue){
		int target = -1;
	    if (noOfBitfieldValues >= 0) {
	    	for (int i=0;i<noOfBitfieldValues; i++) {
	    		if(bitfieldGroup[i] != null && bitfieldGroup[i].getBitfielbValue() == _bitfieldGroupValue) {
	    			target = bitfieldGroup[i].getTarget();
	    		} else if(bitfieldGroup[i] == null) {
	    			System.out.println(
	    					"ERROR: Block_MUX_SC :" + name + ": " + 
	    					"getBitfieldGroupTarget(): " + "bitfieldGroup[" + i + "] is null"
	    				);
	    		}
	    		
	    	}
	    	return target;
	    }
	    return target;
	}
	
	/**
	 * Reverse lookup giving the first bitfield value mapped to the input, or -1.
	 */
	public int getBitfieldGroupValue(int _bitfieldGroupTarget){
		int target = -1;
	    if (noOfBitfieldValues > 0) {
	    	for (int i=0;i<noOfBitfieldValues; i++) {
	    		if(bitfieldGroup[i] != null && bitfieldGroup[i].getTarget() == _bitfieldGroupTarget) {
	    			return bitfieldGroup[i].getBitfielbValue();
	    		}
	    	}   
	    	return target;
	    }
	    return target;
	}
	
	public boolean isGrouped() {
		return grouped;
	}

	public void setGrouped(boolean grouped) {
		this.grouped = grouped;
	}
	
	/**
	 * Entries with a bad position, a negative value or a target past the input count are dropped
	 * without notice.
	 */
	public void addBitfieldBGroupValueAndTarget(int _pos, int _BitfieldValue, int _FactorTarget) {
		if(_FactorTarget >=0 && _FactorTarget < numberOfClockInputs && _pos > -1 && _pos < noOfBitfieldValues && _BitfieldValue > -1) {
			bitfieldGroup[_pos] = new BitfieldValueAndTarget(_BitfieldValue, _FactorTarget);
		}
	}

}
