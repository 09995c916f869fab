package org.ti.clockTreeTool.model;

import org.ti.clockTreeTool.event.BlockEvent;

/**
 * Divider that picks its own factor so the output stays at or below a fixed target frequency.
 */
public class Block_Divider_MDF_HC_FOF extends Block_Divider_MDF {
		
	private long fixedOutputFrequency;
	
	public Block_Divider_MDF_HC_FOF(String _name) {
		super(_name, FOF_HC_MDF_DIVIDER_subtype);
	}

	public long getFixedOutputFrequency() {
		return fixedOutputFrequency;
	}

	public void setFixedOutputFrequency(long fixedOutputFrequency) {
		this.fixedOutputFrequency = fixedOutputFrequency;
	}

	@Override
	public void update(){
	    if (clkOutputs.size() == 0 || clkInputs.size() == 0 || divideFactors.length  <= 0 ) {
			return;
	    }
	    
	    Signal_Clock inputCLock;
	    
	    //get inputClk
	    inputCLock = (Signal_Clock) clkInputs.get(0);  
	    
	    if (inputCLock == null) {
	    	return;
	    }
	
	    long inputFreq = inputCLock.getFrequency();
	    // Integer division, so input 401 with factor 4 gives 100 and meets a target of 100.
	    if(inputFreq / divideFactor != fixedOutputFrequency) {
	        //Select the first divide factor whose output frequency does not exceed fixedOutputFrequency
	        for(int i=0; i<divideFactors.length; i++){
	            // Takes the first factor in table order whose quotient is at or below the target,
	            // not the closest. For table {2,4,8}, input 400 and target 150 it picks 4.
	            if(divideFactors[i] > 0 && inputFreq/divideFactors[i] <= fixedOutputFrequency){
	    		    // The matching factor is already selected, so the setter is skipped but clocks
	    		    // and the event still go out.
	    		    if (divideFactors[i] == divideFactor) {
		    		    super.update();
		       	    	//fire event
		       	    	clockTreeListener.BlockDividerDivideFactorChanged(new BlockEvent(this));
		    		    return;
		    		 }
		    		 setDivideFactor(divideFactors[i]);
			    	//update clocks
			    	super.update();
		    		//fire event
		    		clockTreeListener.BlockDividerDivideFactorChanged(new BlockEvent(this));
			    	return;			    	
	    		}
	    	}
	    }
	    //the current factor already gives the target, or none fits: the output still follows the input
	    super.update();
	}
}
