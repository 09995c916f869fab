/*
 * Models a crystal as a table of frequencies with one output clock; initializeFreqList sizes the
 * table, addFrequency fills it, and setFrequency picks an index whose value goes to selectedFreq
 * and every attached output clock signal.
 */
package org.ti.clockTreeTool.model;

import java.util.Iterator;

public class Block_Crystal extends Block{
	private static int maxOutputs = 1;
	/**list with frequencies of a crystal oscillator. 
	 * When user selects a frequency, this will be reflected at the Clock Output (i.e. the clock connected to the signal)*/
	int frequencies[];
	/**number of Frequencies*/
	int noOfFreqs;
	int selectedFreq = 0;
	

	public Block_Crystal(String _name) 
	{
		super(_name, Block.CRYSTALtype);
	
		// With no table noOfFreqs is 0, so index 0 is rejected and selectedFreq stays 0.
		setFrequency(selectedFreq);
	}

	public Block_Crystal(String _name, int _noOfFreq) 
	{
		super(_name, Block.CRYSTALtype);
		initializeFreqList(_noOfFreq);
		
		setFrequency(selectedFreq);
	}
	
	public void addInput(Signal _signal)
	{
	}

	@Override
	public void addClkOutput(Signal_Clock _signal)
	{
		if (clkOutputs.size() < maxOutputs)
		{
			super.addClkOutput(_signal, maxOutputs);
			// A newly attached output starts at the current selection.
			_signal.setFrequency(selectedFreq);
		}
	}
				
	public void setFrequency(int _freqIndex)
	{
		// Out-of-range indices are ignored, keeping the current selection.
		if (_freqIndex>-1 && _freqIndex< noOfFreqs)
		{
			selectedFreq = frequencies[_freqIndex];
			
			if (clkOutputs.size() > 0)
			{
				Iterator itorOutputCLKs = clkOutputs.iterator();
				
				while (itorOutputCLKs.hasNext())
				{
					((Signal_Clock)itorOutputCLKs.next()).setFrequency(selectedFreq);
				}
			}
		}	
	}
	
	public int getFrequency()
	{
		return selectedFreq;
	}
	
	public int[] getFrequencies()
	{
		return frequencies;
	}
	
	@Override
	public void update()
	{
	
	}
	
	public void updateState()
	{
	
	}

	public int getNoOfFreqs()
	{
		if (frequencies!=null)
			return frequencies.length;
		else return 0;
	}
	
	public void initializeFreqList(int _length)
	{
		frequencies = new int[_length];
		noOfFreqs = _length;
	}

	public void addFrequency(int _freq, int _pos)
	{
		if (_pos>-1 && _pos<noOfFreqs)
			frequencies[_pos] = _freq;
		// While selectedFreq is 0, a positive slot 0 is adopted, e.g. addFrequency(32768, 0) gives
		// 32768; outputs are not touched here.
		if (selectedFreq == 0 && noOfFreqs > 0 && frequencies[0] > 0)
			selectedFreq = frequencies[0];
	}
	
}
