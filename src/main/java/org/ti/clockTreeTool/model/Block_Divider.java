/*
 * Models a single-input, single-output clock divider. update divides the first input's frequency
 * by divideFactor and writes the result to the first output. setDivideFactor stores the factor
 * and, for basic dividers only, recomputes and notifies the listener; other subtypes just keep the
 * factor.
 */
package org.ti.clockTreeTool.model;

import java.awt.geom.Point2D;

import org.ti.clockTreeTool.event.BlockEvent;

public class Block_Divider extends Block {

	/**
	 * Stays at 0, the basic subtype, when the location constructor is used.
	 */
	int subtype;
	
	//subtypes:

	public static final int BASIC_DIVIDER_subtype   = 0; //normal divider
	public static final int MDF_DIVIDER_subtype     = 1;
	public static final int SC_MDF_DIVIDER_subtype  = 2;
	public static final int FOF_HC_MDF_DIVIDER_subtype  = 3;
	
	
	// =========================================
	// static values
	// =========================================
	protected static int maxClockInputs = 1;
	/**
	 * One input and one output, shared by every divider.
	 */
	protected static int maxClockOutputs = 1;

	// =========================================
	// members
	// =========================================

	int divideFactor;

	public Block_Divider(String _name, Point2D _location) {
		super(_name, Block.DIVIDERtype, _location);
	}
	
	//constructor for BASIC_DIVIDER
	public Block_Divider(String _name) {
		super(_name, Block.DIVIDERtype);
		subtype = BASIC_DIVIDER_subtype;
	}

	//other constructors (non-basic dividers)
	public Block_Divider(String _name, int _subtype) {
		super(_name, Block.DIVIDERtype);
		subtype = _subtype;
	}

	public void setDivideFactor(int _divFactor) {
		divideFactor = _divFactor;
		// Only basic dividers recompute here; for them clockTreeListener must already be set,
		// since it is called directly.
		if(this.getType()==Block.DIVIDERtype && this.getSubtype()==BASIC_DIVIDER_subtype){
		update();
		clockTreeListener.BlockDividerDivideFactorChanged(new BlockEvent(this));
		}
	}

	public int getDividerFactor() {
		return divideFactor;
	}

	// ---------------------------------------
	// ---------------------------------------
	// add input (overridden so we limit number of allowed inputs)
	@Override
	public void addClkInput(Signal_Clock _signal) {
		super.addClkInput(_signal, maxClockInputs);
	}

	// ---------------------------------------
	// ---------------------------------------
	// add output (overridden to limit number of allowed outputs)
	@Override
	public void addClkOutput(Signal_Clock _signal) {
		super.addClkOutput(_signal, maxClockOutputs);
	}

	// ---------------------------------------
	// ---------------------------------------
	public void updateState() {
	}

	// ---------------------------------------
	// ---------------------------------------
	@Override
	public void update() {
		Signal_Clock input, output;
		// With no input or no output there is nothing to divide, so frequencies stay as they are.
		if (clkOutputs.size() == 0 || clkInputs.size() == 0) {
			return;
		}

		input = (Signal_Clock) clkInputs.get(0);
		output = (Signal_Clock) clkOutputs.get(0);

		// factors above 9999 encode fractional division: (factor - 9999) / 10
		if (divideFactor > 0 && divideFactor < 9999 && input != null
				&& output != null) {
			output.setFrequency(input.getFrequency() / divideFactor);
		}else if (divideFactor > 9999 && input != null && output != null) {
			// E.g. 10024 gives (10024 - 9999) / 10 = 2.5, so a 100 MHz input yields 40 MHz; the
			// divisor is computed as a double.
			output.setFrequency(input.getFrequency() / ((divideFactor-9999)/10d));
		}else if (divideFactor == -1 && input != null && output != null) {
			// -1 forces 0 Hz; a factor of exactly 9999, 0 or any other negative leaves the output
			// unchanged.
			output.setFrequency(0L);
		}
	}
	
	//=====================================================
	// getter & setter methods
	//=====================================================
	public int getSubtype(){
		return subtype;
	}

}
