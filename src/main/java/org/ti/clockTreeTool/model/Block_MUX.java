/*
 * Clock multiplexer that copies the frequency of one selected input onto its single output. The
 * selection runs from -1, meaning none, up to one less than the input count. With no input
 * selected, the output frequency is driven to 0. The subtype tags the selection scheme, and only
 * the basic subtype recomputes and notifies as soon as the selection is set.
 */
package org.ti.clockTreeTool.model;

import org.ti.clockTreeTool.event.BlockEvent;

public class Block_MUX extends Block {

	int subtype;
	public static final int BASIC_MUX_subtype = 0;
	public static final int SC_MUX_subtype = 1;
	public static final int PB_HC_MUX_subtype = 2;
	
	/**
	 * Passed to the parent's add methods as the limit on input ports.
	 */
	protected int numberOfClockInputs = 5;
	private int selectedInputID = -1;
		
	public Block_MUX(String _name) {
		super(_name, Block.MUXtype);
		subtype = Block_MUX.BASIC_MUX_subtype;
	}

	public Block_MUX(String _name, int _mux_subtype) {
		super(_name, Block.MUXtype);
		subtype = _mux_subtype;
	}

	public void setNumberOfClockInputs(int _value) {
		if(_value > 0)
	    	numberOfClockInputs = _value;
	}
	
	/**
	 * Out-of-range or unchanged values keep the current selection, yet the basic subtype still
	 * recomputes and notifies.
	 */
	public void setSelectedInputID(int _value) {
		if(_value != selectedInputID && _value >= -1 && _value < numberOfClockInputs)
	        selectedInputID = _value;
		if(this.getType()==Block.MUXtype && this.getSubtype()==BASIC_MUX_subtype){
			
	        update();
	        if (clockTreeListener != null)
	            clockTreeListener.UpdateBlockController(new BlockEvent(this));
		}
	    
	}
	
	@Override
	public void update() {
		
		// Any exception is printed with the block name and is not rethrown.
		try{
			
			Signal_Clock input, output;
			{
			    if(clkOutputs.size() == 0 || clkInputs.size() == 0 ) {
				    return;
			    }
			    if(selectedInputID > -1) {
			    	input = (Signal_Clock)clkInputs.get(selectedInputID);
			    	output = (Signal_Clock)clkOutputs.get(0);
			    	if(input != null && output != null) {
			    		output.setFrequency( input.getFrequency() );
			    	}
			    } 
			    else if(selectedInputID == -1) {
			    	output = (Signal_Clock)clkOutputs.get(0);
			    	if(output != null) {
			    		output.setFrequency( 0 );
			    	}
			    }
	            updateEffectedBlocks();
			}
		}
		catch (Exception e) {
			System.out.println ( "update()Error : " + this.getName());
			e.printStackTrace ();
		}
		
	}

	public int getSelectedInputID() {
	    return selectedInputID;
	}
	
	@Override
	public void addClkInput(Signal_Clock _signal) {
		super.addClkInput(_signal, numberOfClockInputs);
	}

	@Override
	public void addClkInput(Signal_Clock _signal, int inputID) {
	    super.addClkInput(_signal, inputID, numberOfClockInputs);
	}

	@Override
	public void addClkOutput(Signal_Clock _signal) {
		super.addClkOutput(_signal, 1);
	}

	@Override
	public void addClkOutput(Signal_Clock _signal, int outputID) {
	    super.addClkOutput(_signal, outputID, 1);
	}

	/**
	 * The port position reported by getInputPortCount becomes the selection; an unknown clock name
	 * changes nothing.
	 */
	public void selectedInputClock(String _inputClockName) {
		Signal_Clock inputClock = getInputClock(_inputClockName);
		if(inputClock != null) {
			setSelectedInputID(getInputPortCount(inputClock));
		}
	}

	public void updateState() {
	}

    public int getSubtype() {
        return subtype;
    }
	
}
