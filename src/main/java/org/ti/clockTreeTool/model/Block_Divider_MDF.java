/*
 * Divider whose factor is picked from a fixed-size list of allowed factors. initializeDividerList
 * must run first: it sizes the list and resets the selected factor to 0. addDivideFactor then
 * fills slots and adopts slot 0 as the default. selectDivideFactor sets the factor, recomputes
 * clocks through the parent update and notifies the listener.
 */
package org.ti.clockTreeTool.model;

import org.ti.clockTreeTool.event.BlockEvent;

public class Block_Divider_MDF extends Block_Divider {
	
	int[] divideFactors;
	int noOfDivFactors;

	public Block_Divider_MDF(String _name) {
		super(_name, MDF_DIVIDER_subtype);
	}

	public Block_Divider_MDF(String _name, int _subtype) {
		super(_name, _subtype);
	}

	/**
	 * A zero or negative count gives an empty list, so no position can pass the range check in
	 * addDivideFactor.
	 */
	public void initializeDividerList(int _noOfDivFactors) {
	    noOfDivFactors = _noOfDivFactors;
	    //default selected divide factor is zero
	    divideFactor = 0;
		if(noOfDivFactors > 0) {
			divideFactors = new int[noOfDivFactors];
		}
		else {
		    noOfDivFactors = 0;
			divideFactors = new int[noOfDivFactors];
		}		
	}

	public void addDivideFactor(int _pos, int _factor) {
		if(_factor > 0 && _pos > -1 && _pos < noOfDivFactors) {
			divideFactors[_pos] = _factor;
		}
		else if(_factor == -1 && _pos > -1 && _pos < noOfDivFactors) {
			// -1 marks a reserved slot, the value counted by getNumberOfReservedDivFactors; zero
			// and other negatives are never stored.
			divideFactors[_pos] = _factor;
		}
		// While no factor is selected, slot 0 is re-read on each call, so filling slot 2 first
		// leaves the factor at 0 until slot 0 is set.
		if(divideFactor == 0) {
		    divideFactor = divideFactors[0];
		}
	}

	public int[] getDividerFactors() {
	    return divideFactors;
	}

	public int getNumberOfDivFactors() {
	    return noOfDivFactors;
	}

	/**
	 * The argument is stored as the factor value itself, with no check against the list.
	 */
	public void selectDivideFactor(int _divFactor) {
		System.out.print(" POS = "+_divFactor);
	    divideFactor = _divFactor;
	    //update clocks
	    super.update();
	    //fire event
	    clockTreeListener.BlockDividerDivideFactorChanged(new BlockEvent(this));
	}

	public int getNumberOfReservedDivFactors() {
	    int reservedCount=0;
		for(int i=0; i<noOfDivFactors; i++) {
			if (divideFactors[i]==-1){
				reservedCount++;
			}
		}
		return reservedCount;
	}
}
