/*
 * Multiplexer that picks its input from a priority table rather than from an external select. A
 * higher table value means a higher priority. update uses input 1 when a parent DPLL reports
 * locked. Otherwise it uses the highest-priority input whose clock is active. It then selects that
 * input, recomputes the output and notifies the listener.
 */
package org.ti.clockTreeTool.model;

import java.util.ArrayList;
import java.util.Arrays;

import org.ti.clockTreeTool.event.BlockEvent;

public class Block_MUX_HS_PB extends Block_MUX {
	
	int noOfBitfieldValues;
	/**
	 * Sized from the default input count; setNumberOfClockInputs resizes it, keeping existing
	 * entries and zero-filling new ones.
	 */
	int inputPriorityTable[] = new int[this.numberOfClockInputs];
	
	public Block_MUX_HS_PB(String _name) {
		super(_name, PB_HC_MUX_subtype);
	}

	@Override
	public void setNumberOfClockInputs(int _value) {
		super.setNumberOfClockInputs(_value);
		inputPriorityTable = Arrays.copyOf(inputPriorityTable, numberOfClockInputs);
	}

	public void setInputPriority(int _inputID, int _priority) {
	    if(_inputID > -1 && _inputID < numberOfClockInputs && _priority > -1 && _priority < numberOfClockInputs)
	        inputPriorityTable[_inputID] = _priority;
	}

	public int[] getInputPriorityTable() {
	    return inputPriorityTable;
	}

	/**
	 * Returns the input with the greatest priority strictly below _priority, or -1; ties keep the
	 * lower index. Priority 0 never qualifies because the running best starts at 0. Example: with
	 * table {2,0,3,1} and _priority 3, input 0 is returned.
	 */
	public int getLesserPriorityInputID(int _priority) {
	    int lesserPriority=0, inputID=-1;
	    for(int i=0; i<inputPriorityTable.length; i++) {
	        if(inputPriorityTable[i] < _priority && lesserPriority < inputPriorityTable[i]) {
	            lesserPriority=inputPriorityTable[i];
	            inputID=i;
	        }
	    }
	    return inputID;
	}
	
	public int getSelectedInputPriority() {
	    if(getSelectedInputID() > -1 && getSelectedInputID() < numberOfClockInputs) {
	        return inputPriorityTable[getSelectedInputID()];
	    }
	    return -1;
	}

	public void setInputPriorityTable(int[] _inputPriorityTable) {
	    inputPriorityTable = _inputPriorityTable;
	}
	
	@Override
	public void update() { //Overrides update from Basic MUX
		int id;
		if (getSourceDpllState()) {
			id = getLowestPriorityActiveInputID();
		} else{
			id = getHighestPriorityActiveInputID();
		}
		// Both branches recompute and notify. setSelectedInputID does not recompute for this
		// subtype, so the explicit super.update is needed.
		if(id != getSelectedInputID()) {
			setSelectedInputID(id);
	        //update clocks
	        
	        super.update();
	        //fire event
	        if (clockTreeListener != null)
	            clockTreeListener.BlockDividerDivideFactorChanged(new BlockEvent(this));
			return;
	    }
		else{
			//update clocks
	        
	        super.update();
	        //fire event
	        if (clockTreeListener != null)
	            clockTreeListener.BlockDividerDivideFactorChanged(new BlockEvent(this));
			return;
		}
	}

	/**
	 * Walks down the priorities, one step per table entry, and returns the first active input or
	 * -1. Example: table {2,0,3,1} tries inputs 2, 0 and 3 and then gives -1, which drives the
	 * output to 0.
	 */
	private int getHighestPriorityActiveInputID() {
	    int inputToSet, inputPriority=inputPriorityTable.length;
		int inputID=0, loopSizer=0;
		while(inputID != -1 && loopSizer < inputPriorityTable.length) {
			inputToSet = getLesserPriorityInputID(inputPriority);
			inputID=inputToSet;
			if(inputToSet != -1){
				if(isInputClockActive(inputToSet)){
					return inputToSet;
				}
				inputPriority=inputPriorityTable[inputToSet];
				inputID=0;
			}
			loopSizer++;
			if(loopSizer == inputPriorityTable.length){
				inputID=-1;
			}
		}
		return inputID;
	}

	// Always resolves to input 1
	private int getLowestPriorityActiveInputID() {
		return (inputPriorityTable.length - (inputPriorityTable.length-1));
	}

	/**
	 * An input also counts as active when its source is a hard switch whose first input is active.
	 */
	private boolean isInputClockActive(int _inputID){
		boolean isActive=false;
		Signal_Clock inputClock = (Signal_Clock) (this.getClkInputs()).get(_inputID);
		if(inputClock.getState()==Signal_Clock.ACTIVE){
			isActive=true;
			return isActive;
		}
		else if(inputClock.getSource().getType() == Block.SWITCHHARDtype){
			 Block_Switch swSrcBlk = (Block_Switch) inputClock.getSource();
			 inputClock = (Signal_Clock) swSrcBlk.getClkInputs().get(0);
			 if(inputClock.getState()==Signal_Clock.ACTIVE){
					isActive=true;
					return isActive;
			 }
		}
		return isActive;		

	}

	/**
	 * The first parent whose toString equals the DPLL class name decides; false when none matches.
	 */
	private boolean getSourceDpllState(){
		
		ArrayList parents = super.getParentBlocks(null);
		for(int i=0; i<parents.size(); i++){
			if("Block_DPLL_OMAP4_TYPEA".equals(parents.get(i).toString())){
				Block_DPLL_OMAP4_TYPEA parent = (Block_DPLL_OMAP4_TYPEA)parents.get(i);
				if(parent.getMode()==Block_DPLL_OMAP4_TYPEA.LOCKED){
					return true;
				}
				else{
					return false;
				}
			}
		}
		return false;
	}
	
}
