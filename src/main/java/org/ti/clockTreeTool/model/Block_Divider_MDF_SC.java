/*
 * Divider whose factor is chosen by a select bitfield. Ungrouped, the bitfield value is an index
 * into the inherited factor list. Grouped, a table maps bitfield values to list indices.
 * Registering the bitfield adds this block to the bitfield's affected blocks. update reads the
 * bitfield, sets the factor, recomputes clocks through the parent update and notifies the listener
 * controller. The divide list must be initialized before the group table is filled.
 */
package org.ti.clockTreeTool.model;

import org.ti.clockTreeTool.event.BlockEvent;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndTarget;

public class Block_Divider_MDF_SC extends Block_Divider_MDF {
	
	int noOfBitfieldValues;
	private BitfieldValueAndTarget[] bitfieldGroup;
	Bitfield selectBitField;
	
	private boolean grouped = false;
			
	public Block_Divider_MDF_SC(String _name) {
		super(_name, SC_MDF_DIVIDER_subtype);
	}

	 	/**
	 	 * A positive count turns grouping on, and zero or negative turns it off with an empty
	 	 * table; either way the selected factor resets to 0.
	 	 */
	 	public void initializeBitfieldGroupList(int _noOfBitfieldValues) {
	    noOfBitfieldValues = _noOfBitfieldValues;
	    //default selected divide factor is zero
	    divideFactor = 0;
		if(_noOfBitfieldValues > 0) {
			bitfieldGroup = new BitfieldValueAndTarget[noOfBitfieldValues];
			grouped = true;
		}
		else {
		    noOfBitfieldValues = 0;
			bitfieldGroup = new BitfieldValueAndTarget[noOfBitfieldValues];
			grouped = false;
		}		
	}
	
	/**
	 * Entries whose target lies outside the divide list, or whose value is negative, are skipped.
	 * While no factor is selected, the target of group entry 0 supplies the default.
	 */
	public void addBitfieldBGroupValueAndTarget(int _pos, int _BitfieldValue, int _FactorTarget) {
		if(_FactorTarget >=0 && _FactorTarget < noOfDivFactors && _pos > -1 && _pos < noOfBitfieldValues && _BitfieldValue > -1) {
			bitfieldGroup[_pos] = new BitfieldValueAndTarget(_BitfieldValue, _FactorTarget);
		}
		if(divideFactor == 0) {
		    divideFactor = divideFactors[bitfieldGroup[0].getTarget()];
		}
	}
	
	public void associateSelectBitField(Bitfield _bitfield) {	
		selectBitField = _bitfield;
		_bitfield.associateEffectedBlock(this);
	}
		
	public void associateSelectBitField(Bitfield _bitfield, boolean isGrouped) {	
		
		selectBitField = _bitfield;
		grouped = isGrouped;	
		_bitfield.associateEffectedBlock(this);
	}
	
	public Bitfield getSelectBitfield() {
	    return selectBitField;
	}
	
	@Override
	public void update(){
		
		// Ungrouped: the bitfield value is the list index, and an out-of-range value leaves the
		// factor unchanged.
		if(selectBitField != null && grouped == false) {
			int pos = selectBitField.getValue();
			if(pos > -1 && pos < noOfDivFactors) {
				int newFactor = divideFactors[pos];
				if(divideFactor != newFactor) {
			    	divideFactor = newFactor;
			    }
			}			
		} else if(selectBitField != null && noOfBitfieldValues != 0) {
			// Grouped: an unmapped bitfield value sets the factor to -1.
			int pos = getBitfieldGroupTarget(selectBitField.getValue());
			if(pos > -1 && pos < noOfDivFactors) {
				int newFactor = divideFactors[pos];
				if(divideFactor != newFactor) {
			    	divideFactor = newFactor;
			    }
			}			
			else {
				divideFactor = -1;
			}
		}
		    
		    //update clocks
		    super.update();
		    //fire event
		  	if(clockTreeListener != null){
		  		clockTreeListener.UpdateBlockController(new BlockEvent(this));
		  	}
		
	}
	
	/**
	 * The scan has no early exit, so when two entries share a value the last one wins; -1 if none
	 * match.
	 */
	public int getBitfieldGroupTarget(int _bitfieldGroupValue) {
		
	    int target = -1;
	     
	    if (noOfBitfieldValues >= 0) {
	    	
	    	for (int i=0;i<noOfBitfieldValues; i++) {
	    		  if(bitfieldGroup[i].getBitfielbValue() == _bitfieldGroupValue) {
	    			  target = bitfieldGroup[i].getTarget();
	    		}
	    	}   
	    	return target;
	    }
	    return target;
	}
	
	/**
	 * Reverse lookup giving the first bitfield value mapped to the index, or -1.
	 */
	public int getBitfieldGroupValue(int _bitfieldGroupTarget) {
		
	    int target = -1;
	     
	    if (noOfBitfieldValues > 0) {
	    	
	    	for (int i=0;i<noOfBitfieldValues; i++) {
	    		  if(bitfieldGroup[i].getTarget() == _bitfieldGroupTarget) {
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
	
}
