package org.ti.clockTreeTool.model;

import java.util.Iterator;

// the block which generates the clock (e.g. PLL, OSC, divider etc.)
public class Block_ClockSource extends Block{
	public static final int BASIC_CLOCKSOURCE_subtype = 0;
	public static final int CONFIGURABLE_CLOCKSOURCE_subtype = 1;
	/** determines whether the block is configurable or basic (i.e. output frequency is always the same)*/
	int subtype = BASIC_CLOCKSOURCE_subtype;
	/**by default, a clock source has no inputs*/
	private static int maxClockInputs = 0;
	/** by default, a clock source has 1 output */
	private static int maxClockOutputs = 1;
	/** frequency at the output, when the clock source is ACTIVE*/
	int activeOutputFrequency = 0; 
	/**
	 * Frequency actually driven onto the outputs: the active frequency in ACTIVE mode, 0 in
	 * INACTIVE mode, and left unchanged for any other mode value.
	 */
	int outputFrequency = 0; 
	public static int INACTIVE = 0;
	public static int ACTIVE = 1;
	int mode = INACTIVE;

	
	public Block_ClockSource(String _name)
	{
		super(_name, Block.CLOCKSOURCEtype);
	}

	public Block_ClockSource(String _name, int _subtype)
	{
		super(_name, Block.CLOCKSOURCEtype);
		this.setSubtype(_subtype);
	}
	
	@Override
	public void addClkInput(Signal_Clock _signal)
	{
	// a clock source doesnt have inputs!	
	}
	
	@Override
	public void addClkOutput(Signal_Clock _signal)
	{
		if (clkOutputs.size() < maxClockOutputs)
		{
			super.addClkOutput(_signal, maxClockOutputs);
			// A newly connected output takes the current frequency at once, without waiting for
			// the next update.
			_signal.setFrequency(this.getOutputFrequency());
		}		
	}
		
	// switch the clock source PIN ON (different than the gate ON!)
	public void setMode(int _mode)
	{
		if (mode!= _mode)
			mode = _mode;
		// Runs even when the mode is unchanged, so every call pushes the current frequency to all
		// outputs again.
		update();
	}

	public void setActiveOutputFrequency(int _freq)
	{
		if (activeOutputFrequency != _freq)
		{
			// Zero or negative values are stored as 0; outputs are refreshed only when the value
			// changes.
			if (_freq>0)
				activeOutputFrequency = _freq;
			else
				activeOutputFrequency = 0;
			update();
		}
	}
	
	private void setSubtype(int _subtype)
	{
		// Unknown subtypes are ignored, so the block stays BASIC.
		if (_subtype == BASIC_CLOCKSOURCE_subtype || _subtype == CONFIGURABLE_CLOCKSOURCE_subtype)
			subtype = _subtype;
	}

	private void setOutputFrequency(int _freq)
	{
		outputFrequency = _freq;
	}
	
	private int getOutputFrequency()
	{
		return outputFrequency;
	}
	
	public int getActiveOutputFrequency()
	{
		return activeOutputFrequency;
	}

	public int getMode()
	{
		return mode;
	}
	
	public int getSubtype()
	{
		return subtype;
	}
	
	@Override
	public void update()
	{
		if (mode == ACTIVE)
		{
			// if ON -> use the preset frequency
			setOutputFrequency(getActiveOutputFrequency());
		}
		else
		if (mode == INACTIVE)
		{
			// if OFF -> 0
			setOutputFrequency(0);
		}
		
		Iterator itor = clkOutputs.iterator();
		while (itor.hasNext())
		{	
			Signal signal = (Signal) itor.next();
			// Only clock-type signals receive the frequency; other signals are skipped.
			if (signal.getType() == Signal.CLOCKtype)
			{			
				((Signal_Clock)signal).setFrequency(getOutputFrequency());
			}
		}
	}
	
	public void updateState()
	{
	}
	
	
}
