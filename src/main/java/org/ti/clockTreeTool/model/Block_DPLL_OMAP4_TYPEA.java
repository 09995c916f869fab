package org.ti.clockTreeTool.model;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.ti.clockTreeTool.event.BlockEvent;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndTarget;

/**
 * This class models a DPLL including M, N, M2...M7 factors
 */
public class Block_DPLL_OMAP4_TYPEA extends Block
{
	
	/**
	 * These values select the factor type in every per-factor method below.
	 */
	public static int M = 0;
	public static int N = 1;
	public static int M2 = 2;  
	public static int M3 = 3;
	public static int M4 = 4;
	public static int M5 = 5;
	public static int M6 = 6;
	public static int M7 = 7;

	int[] mulFactor_M; 
	int[] divFactor_N; 
	int[] divFactor_M2;
	int[] divFactor_M3;
	int[] divFactor_M4;
	int[] divFactor_M5;
	int[] divFactor_M6;
	int[] divFactor_M7;
	
	int noOfMulFactors_M;
	int noOfDivFactors_N;
	int noOfDivFactors_M2;
	int noOfDivFactors_M3;
	int noOfDivFactors_M4;
	int noOfDivFactors_M5;
	int noOfDivFactors_M6;
	int noOfDivFactors_M7;

	private int selected_M;
	private int selected_N;
	private int selected_M2;
	private int selected_M3;
	private int selected_M4;
	private int selected_M5;
	private int selected_M6;
	private int selected_M7;

	Bitfield M_bitfield;
	Bitfield N_bitfield;
	Bitfield M2_bitfield;
	Bitfield M3_bitfield;
	Bitfield M4_bitfield;
	Bitfield M5_bitfield;
	Bitfield M6_bitfield;
	Bitfield M7_bitfield;
	
	private int maxClockInputs;
	private int maxClockOutputs;
	
	boolean[] usedOutputs;
	boolean[] usedInputs;
	
	/**
	 * Mode values double as indexes into availableModes, so LOCKED (5) is its last slot.
	 */
	public static int OFF = 0;
	public static int MN_BYPASS = 1;
	public static int LOW_POWER_STOP = 2;
	public static int FAST_RELOCK_BYPASS = 3;
	public static int LOW_POWER_BYPASS = 4;
	public static int LOCKED = 5;
	
	public static int FOURXENOFF = 0;
	public static int FOURXENON = 1;
	
	private final boolean[] availableModes;
	int mode;
	int fourxenMode;
	
	private Bitfield modeSelect_bitfield;
	private Bitfield fourxen_bitfield = null;
	private Bitfield m2clksel_bitfield = null;
	private Bitfield m3clksel_bitfield = null;
	
	private ArrayList selectableModes;
	
	private long clkout;
	private long clkoutX2;
	
	
	/**
	 * Constructor
	 * 
	 * @param _name
	 */
	public Block_DPLL_OMAP4_TYPEA(String _name)
    {
	    super(_name, Block.DPLL_OMAP4_TYPEAtype);
	    
	    //Assign max number of inputs and outputs
	    setMaxClkInputs(4);
	    setMaxClkOutputs(7);
	    
	    usedOutputs = new boolean[7];
	    usedInputs = new boolean[4];
	    
	    //Default mode 
	    mode  = OFF;
	    
	    clkoutX2 = 0;
	    
	    // There is one slot per mode constant, from OFF to LOCKED.
	    availableModes = new boolean[6];
	    resetAvaliableModes();
    }

	/**
	 * Constructor
	 * 
	 * @param _name The name of the PLL
	 * @param _maxCLKInputs The maximum number of input clocks
	 * @param _maxCLKOutputs The maximum number of output clocks
	 * @param _location The location on the schematic
	 */
	 public Block_DPLL_OMAP4_TYPEA(String _name, int _maxCLKInputs, int _maxCLKOutputs, Point2D _location)
	    {
	        super(_name, Block.DPLL_OMAP4_TYPEAtype, _location);
	        setMaxClkInputs(_maxCLKInputs);
	        setMaxClkOutputs(_maxCLKOutputs);
	        // The used-output and used-input flags always have 7 and 4 entries, whatever maximums
	        // are passed in.
	        usedOutputs = new boolean[7];
	        usedInputs = new boolean[4];
	        
	        //Default mode 
		    mode  = OFF;
		    
		    clkoutX2 = 0;
		    
		    availableModes = new boolean[6];
		    resetAvaliableModes();
	    }
	 
	 /**
	  * Constructor
	  * 
	  * @param _name
	  * @param _location
	  */
	 public Block_DPLL_OMAP4_TYPEA(String _name, Point2D _location)
	    {
	        super(_name, Block.DPLL_OMAP4_TYPEAtype, _location);
	        
	        setMaxClkInputs(4);
		    setMaxClkOutputs(7);
	    
	        usedOutputs = new boolean[7];
	        usedInputs = new boolean[4];
	        
	        //Default mode 
		    mode  = OFF;
		    
		    clkoutX2 = 0;
		    
		    availableModes = new boolean[6];
		    resetAvaliableModes();
	    }
	 
	
	/**
	 * Creates a list for each factor type (like M, N, M2, .. etc)
	 * 
	 * @param _factorIndex The factor index (one of the static ones in this class)
	 * @param _noOfFactors The number of factors
	 */
	public void initializeFactorsList(int _factorIndex, int _noOfFactors)
	{
		if(_factorIndex == M)
		{	
			noOfMulFactors_M = _noOfFactors;
			//Selects the first factor by default
			selected_M = 0;
			// A negative count becomes an empty list instead of failing the array allocation.
			if(noOfMulFactors_M < 0)
			{
				noOfMulFactors_M = 0;
			}
			mulFactor_M = new int[noOfMulFactors_M];
		}
		else if(_factorIndex == N)
		{
			noOfDivFactors_N = _noOfFactors;
			//Selects the first factor by default
			selected_N = 0;
			if(noOfDivFactors_N < 0)
			{
				noOfDivFactors_N = 0;
			}
			divFactor_N = new int[noOfDivFactors_N];
		}
		else if(_factorIndex == M2)
		{
			noOfDivFactors_M2 = _noOfFactors;
			if(noOfDivFactors_M2 < 0)
			{
				noOfDivFactors_M2 = 0;
			}
			divFactor_M2 = new int[noOfDivFactors_M2];
			//Selects the first factor by default
			selected_M2 = noOfDivFactors_M2 > 0 ? divFactor_M2[0] : 0;
		}
		else if(_factorIndex == M3)
		{
			noOfDivFactors_M3 = _noOfFactors;
			//Selects the first factor by default
			selected_M3 = 0;
			if(noOfDivFactors_M3 < 0)
			{
				noOfDivFactors_M3 = 0;
			}
			divFactor_M3 = new int[noOfDivFactors_M3];
		}
		else if(_factorIndex == M4)
		{
			noOfDivFactors_M4 = _noOfFactors;
			//Selects the first factor by default
			selected_M4 = 0;
			if(noOfDivFactors_M4 < 0)
			{
				noOfDivFactors_M4 = 0;
			}
			divFactor_M4 = new int[noOfDivFactors_M4];
		}
		else if(_factorIndex == M5)
		{
			noOfDivFactors_M5 = _noOfFactors;
			//Selects the first factor by default
			selected_M5 = 0;
			if(noOfDivFactors_M5 < 0)
			{
				noOfDivFactors_M5 = 0;
			}
			divFactor_M5 = new int[noOfDivFactors_M5];
		}
		else if(_factorIndex == M6)
		{
			noOfDivFactors_M6 = _noOfFactors;
			//Selects the first factor by default
			selected_M6 = 0;
			if(noOfDivFactors_M6 < 0)
			{
				noOfDivFactors_M6 = 0;
			}
			divFactor_M6 = new int[noOfDivFactors_M6];
		}
		else if(_factorIndex == M7)
		{
			noOfDivFactors_M7 = _noOfFactors;
			//Selects the first factor by default
			selected_M7 = 0;
			if(noOfDivFactors_M7 < 0)
			{
				noOfDivFactors_M7 = 0;
			}
			divFactor_M7 = new int[noOfDivFactors_M7];
		}
	}
	
	/**
	 * Sets a specific output as used
	 * 
	 * @param _outputIndex
	 */
	public void setUsedOutput(int _outputIndex)
	{
		// Only the upper bound is checked, so the index must not be negative.
		if(_outputIndex<usedOutputs.length)
		{
			usedOutputs[_outputIndex] = true;
		}
	}
	
	/**
	 * Sets a specific input as used
	 * 
	 * @param _inputIndex
	 */
	public void setUsedInput(int _inputIndex)
	{
		if(_inputIndex<usedInputs.length)
		{
			usedInputs[_inputIndex] = true;
		}
	
	}
	
	/**
	 * Returns true of the specified output index is used
	 * 
	 * @param _index The output index
	 * 
	 * @return True of the specified output index is used
	 */
	public boolean isUsedOutput(int _index){
		if(_index<usedOutputs.length)
		{
			return usedOutputs[_index];
		}
		return false;
	}
	
	public int getNoOfUsedOutputs()
	{
		int count = 0;
		
		for (boolean usedOutput : usedOutputs) 
		{
			if(usedOutput)
			{
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Sets the maximum number of output clocks
	 * 
	 * @param _value The maximum number of output clocks
	 */
	private void setMaxClkOutputs(int _value)
	{
		maxClockOutputs = _value;
	}
	
	/**
	 * Sets the maximum number of input clocks
	 * 
	 * @param _value The maximum number of input clocks
	 */
	private void setMaxClkInputs(int _value)
	{
		maxClockInputs = _value;
	}
	
	/**
	 * Adds a new input clock
	 * 
	 * @param _signal The clock signal
	 */
	@Override
	public void addClkInput(Signal_Clock _signal)
    {
    	super.addClkInput(_signal, maxClockInputs);
    }
    
	/**
	 * Adds a new input clock
	 * 
	 * @param _signal The clock signal
	 */
	@Override
	public void addClkInput(Signal_Clock _signal, int inputID)
    {
    	super.addClkInput(_signal, inputID, maxClockInputs);
    }
	
    /**
     * Adds a new clock signal to the list of output clock signals
     * 
     * @param _signal
     */
    @Override
    public void addClkOutput(Signal_Clock _signal)
    {
    	super.addClkOutput(_signal, maxClockOutputs);
    }
    
    /**
     * Adds a new clock signal to the list of output clock signals
     * 
     * @param _signal
     */
    @Override
    public void addClkOutput(Signal_Clock _signal, int outputID)
    {
    	super.addClkOutput(_signal, outputID, maxClockOutputs);
    }

	/**
	 * @see org.ti.clockTreeTool.model.Block#update()
	 */
	@Override
	public void update()
	{	
		// Update factors
		updateMN();
		if(fourxen_bitfield != null)
			fourxenMode = fourxen_bitfield.getValue();
		
		//Updates the current mode
		updateMode();
		
		// With no inputs, factors, frequencies and outputs are not recomputed. The mode is still
		// updated and listeners are still notified.
		if(clkInputs.size() != 0)
		{		
			//Update the rest of the factors
			updateOutputFactors();

			//Update CLKOUT and CLKOUTX2
			updateCLKOUT_CLKOUTX2();
			
			//Update output signals
			updateOutputSignals();
		}
		
		//Notify the listeners
		if(clockTreeListener != null)
			clockTreeListener.UpdateBlockController(new BlockEvent(this));	
	}
	
	/**
	 * Updates M and N values
	 */
	private void updateMN()
	{
		if(M_bitfield != null)
		{
			int newFactor = M_bitfield.getValue();
			// M and N take the raw bitfield value as the factor itself. M2 to M7 instead use the
			// bitfield value as a position in their divider list.
			if(selected_M != newFactor)
				selected_M = newFactor; 
		}
		
		if(N_bitfield != null)
		{
			int newFactor = N_bitfield.getValue();
			if(selected_N != newFactor)
				selected_N = newFactor; 
		}
	}
	
	/**
	 * Updates CLKOUT and CLKOUTX2 clock signals frequencies
	 */
	private void updateCLKOUT_CLKOUTX2(){
		
		//The reference clock signal
		Signal_Clock refClk = (Signal_Clock)clkInputs.get(0);
		
		//The bypass clock signal
		Signal_Clock bypassClk;
		
		// A single input serves as both the reference and the bypass clock.
		if(clkInputs.size()==1){
			bypassClk = (Signal_Clock)clkInputs.get(0);
		}else{
			bypassClk = (Signal_Clock)clkInputs.get(1);	
		}
		
		//Update clkout accordingly
		if(mode==OFF || mode==LOW_POWER_STOP)
		{
			clkout = 0;
			clkoutX2 = 0;
		}else if(mode == LOW_POWER_BYPASS || mode == MN_BYPASS || mode == FAST_RELOCK_BYPASS){
			clkout = bypassClk.getFrequency();
			clkoutX2 = bypassClk.getFrequency();
		}else if(mode == LOCKED){
						
			if(getFourxenMode()==FOURXENOFF){
				// In LOCKED mode CLKOUT = ref * M / (N + 1) and CLKOUTX2 is twice that. For
				// example, ref 38400000, M 125 and N 4 give 38400000 * 125 / 5 = 960000000, and
				// CLKOUTX2 = 1920000000. Multiplying before dividing keeps the integer division
				// from dropping precision early.
				clkout = refClk.getFrequency() * selected_M / (selected_N +1);
				clkoutX2 = clkout*2;
			}else if(getFourxenMode()==FOURXENON){
				// With FOURXEN on, M counts four times. The same ref, M 125 and N 4 give
				// 3840000000 and 7680000000. Any FOURXEN value other than 0 or 1 leaves clkout and
				// clkoutX2 as they were.
				clkout = refClk.getFrequency() * (4* selected_M) / (selected_N +1);
				clkoutX2 = clkout*2;
			}
			
		}
	}
	
	/**
	 * Updates M2...M7 factors
	 */
	private void updateOutputFactors(){
		if(M2_bitfield != null)
		{
			int pos = M2_bitfield.getValue();
			// Positions outside the divider list are ignored and keep the previous selection.
			if(pos > -1 && pos < noOfDivFactors_M2)
			{
				int newFactor = divFactor_M2[pos];
				if(selected_M2 != newFactor)
				{
					selected_M2 = newFactor;
					
				}
			}
		}
		if(M3_bitfield != null)
		{
			int pos = M3_bitfield.getValue();	
			if(pos > -1 && pos < noOfDivFactors_M3)
			{
				int newFactor = divFactor_M3[pos];
				
				
				
				if(selected_M3 != newFactor)
					selected_M3 = newFactor; 
			}
		}
		if(M4_bitfield != null)
		{
			int pos = M4_bitfield.getValue();
			if(pos > -1 && pos < noOfDivFactors_M4)
			{
				
				int newFactor = divFactor_M4[pos];
				if(selected_M4 != newFactor)
					selected_M4 = newFactor;
			}
		}
		if(M5_bitfield != null)
		{
			int pos = M5_bitfield.getValue();
			if(pos > -1 && pos < noOfDivFactors_M5)
			{
				int newFactor = divFactor_M5[pos]; 
				if(selected_M5 != newFactor)
					selected_M5 = newFactor;
			}
		}
		if(M6_bitfield != null)
		{
			int pos = M6_bitfield.getValue();
			if(pos > -1 && pos < noOfDivFactors_M6)
			{
				int newFactor = divFactor_M6[pos]; 
				if(selected_M6 != newFactor)
					selected_M6 = newFactor;
			}
		}
		if(M7_bitfield != null)
		{
			int pos = M7_bitfield.getValue();
			if(pos > -1 && pos < noOfDivFactors_M7)
			{
				int newFactor = divFactor_M7[pos]; 
				if(selected_M7 != newFactor)
					selected_M7 = newFactor;
			}	
		}
	}
	
	/**
	 * Updates the PLL mode
	 *
	 */	
	public void updateMode(){
		
		//MN bypass
		if(availableModes[MN_BYPASS] && (selected_M ==0 || selected_M ==1))
		{//MN Bypass mode is on
			selectMode(MN_BYPASS);
						
		}else{
			if(modeSelect_bitfield != null)
			{	
				int newMode = getModeFromBitfieldValue(modeSelect_bitfield.getValue());				
				// -1 means the bitfield value matches no selectable mode, so the current mode is
				// kept.
				if(newMode != -1 && newMode != mode)
				{					
					selectMode(newMode);
				}
			}	
		}
	}
	
	/**
	 * Returns the TI mode from a given bitfield value
	 * 
	 * @param _value A bitfield value
	 * 
	 * @return The mode
	 */
	private int getModeFromBitfieldValue(int _value)
	{	
		// selectableModes stays null until setSelectableMode adds an entry, so this lookup needs
		// at least one such call first. The first entry with a matching value wins.
		for (int i = 0; i < selectableModes.size(); i++) {
			BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget)selectableModes.get(i);
			
			if(_value == select_mode.getBitfielbValue())
			{
				return select_mode.getTarget();			
			}
		}
		return -1;
	}
	
	/**
	 * Returns the bitfield value for the given TI mode
	 * 
	 * @param _mode The DPLL mode
	 * 
	 * @return The bitfield value for the given mode
	 */
	public int getBitfieldValueFromMode(int _mode)
	{	
		for (int i = 0; i < selectableModes.size(); i++) {
			BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget)selectableModes.get(i);
			
			if(_mode == select_mode.getTarget())
			{
				return select_mode.getBitfielbValue();			
			}
		}

		return -1;
	}
	
	/**
	 * Returns the DPLL frequency
	 * 
	 * @return The DPLL frequency
	 */
	public long getCLKOUTFreq(){
		return clkout;
	}
	
	/**
	 * Returns the DPLL frequency
	 * 
	 * @return The DPLL frequency
	 */
	public long getCLKOUTX2Freq(){
		return clkoutX2;
	}
	
	/**
	 * Adds a factor to the list of factors
	 * 
	 * @param _factorIndex The factor type 
	 * @param _factorValuePosition The position of the factor in the list
	 * @param _factorValue The value of the factor
	 */
	public void addFactor(int _factorIndex, int _factorValuePosition, int _factorValue)
	{
		int[] factors = getFactors(_factorIndex); 
		int noOfFactors = getNumberOfFactors(_factorIndex); 
		int selectedFactor = getCurrentFactor(_factorIndex);
		
		// Only positive factors, or -1 for a reserved setting, are stored. Zero and other
		// negatives are ignored, and the slot keeps its old value.
		if(_factorValue > 0 && (_factorValuePosition > -1) && _factorValuePosition < noOfFactors)
		{
			factors[_factorValuePosition] = _factorValue;
		}
		else if(_factorValue == -1 && (_factorValuePosition > -1) && _factorValuePosition < noOfFactors)
		{
			factors[_factorValuePosition] = _factorValue;
		}
			
		//Initialize current factor if it was zero
		if(selectedFactor == 0)
			initializeFactor(_factorIndex);
	}
	
	private void initializeFactor(int _factorIndex)
	{
		int[] factors = getFactors(_factorIndex);
		
		if(_factorIndex == M)
		{
			selected_M = factors[0];
		}
		else if(_factorIndex == N)
		{	
			selected_N = factors[0];
		}
		else if(_factorIndex == M2)
		{
			selected_M2 = factors[0];
		}
		else if(_factorIndex == M3)
		{
			selected_M3 = factors[0];
		}		
		else if(_factorIndex == M4)
		{
			selected_M4 = factors[0];
		}	
		else if(_factorIndex == M5)
		{
			selected_M5 = factors[0];
		}
		else if(_factorIndex == M6)
		{
			selected_M6 = factors[0];
		}	
		else if(_factorIndex == M7)
		{
			selected_M7 = factors[0];
		}	
		
		
	}
	
	/**
	 * Returns the list of factors related to the factor index type specified
	 * 
	 * @param _factorIndex The factor index type
	 * 
	 * @return The list of factors related to the factor index type specified
	 */
	public int[] getFactors(int _factorIndex)
	{
		if(_factorIndex == M)
		{
			return mulFactor_M;
		}
		if(_factorIndex == N)
		{
			return divFactor_N;
		}
		if(_factorIndex == M2)
		{
			return divFactor_M2;
		}
		if(_factorIndex == M3)
		{
			return divFactor_M3;
		}
		if(_factorIndex == M4)
		{
			return divFactor_M4;
		}
		if(_factorIndex == M5)
		{
			return divFactor_M5;
		}
		if(_factorIndex == M6)
		{
			return divFactor_M6;
		}
		if(_factorIndex == M7)
		{
			return divFactor_M7;
		}
		return null;
	}
	
	/**
	 * Returns the maximum number of factors available for the factor index specified
	 * 
	 * @param _factorIndex The factor index
	 * 
	 * @return The maximum number of factors available for the factor index specified
	 */
	public int getNumberOfFactors(int _factorIndex) 
	{
		if(_factorIndex == M)
		{
			return noOfMulFactors_M;
		}
		if(_factorIndex == N)
		{
			return noOfDivFactors_N;
		}
		if(_factorIndex == M2)
		{
			return noOfDivFactors_M2;
		}
		if(_factorIndex == M3)
		{
			return noOfDivFactors_M3;
		}
		if(_factorIndex == M4)
		{
			return noOfDivFactors_M4;
		}
		if(_factorIndex == M5)
		{
			return noOfDivFactors_M5;
		}
		if(_factorIndex == M6)
		{
			return noOfDivFactors_M6;
		}
		if(_factorIndex == M7)
		{
			return noOfDivFactors_M7;
		}
		return -1;
	}
	
	/**
	 * Returns the current factor which corresponds to the factor index specified
	 * 
	 * @param _factorIndex The factor index
	 * 
	 * @return The current factor which corresponds to the factor index specified
	 */
	public int getCurrentFactor(int _factorIndex)
	{
		if(_factorIndex == M)
		{
			return selected_M;
		}
		if(_factorIndex == N)
		{
			return selected_N;
		}
		if(_factorIndex == M2)
		{
			return selected_M2;
		}
		if(_factorIndex == M3)
		{
			return selected_M3;
		}
		if(_factorIndex == M4)
		{
			return selected_M4;
		}
		if(_factorIndex == M5)
		{
			return selected_M5;
		}
		if(_factorIndex == M6)
		{
			return selected_M6;
		}
		if(_factorIndex == M7)
		{
			return selected_M7;
		}
		return -1;
	}
	
	/**
	 * Returns the bitfield that corresponds to the factor index specified
	 * 
	 * @param _factorIndex The factor index
	 * 
	 * @return The bitfield that corresponds to the factor index specified
	 */
	public Bitfield getBitfield(int _factorIndex)
	{
		if(_factorIndex == M)
		{
			return M_bitfield;
		}
		if(_factorIndex == N)
		{
			return N_bitfield;
		}
		if(_factorIndex == M2)
		{
			return M2_bitfield;
		}
		if(_factorIndex == M3)
		{
			return M3_bitfield;
		}
		if(_factorIndex == M4)
		{
			return M4_bitfield;
		}
		if(_factorIndex == M5)
		{
			return M5_bitfield;
		}
		if(_factorIndex == M6)
		{
			return M6_bitfield;
		}
		if(_factorIndex == M7)
		{
			return M7_bitfield;
		}
		return null;
	}
	
	/**
	 * Associates the specified bitfield to the factor index specified
	 * 
	 * @param _factorIndex The factor index
	 * @param _bf The bitfield to associate to the specified factor index 
	 */
	public void associateBitfield(int _factorIndex, Bitfield _bf)
	{
		if(_factorIndex == M)
		{
			M_bitfield = _bf;
		}
		else if(_factorIndex == N)
		{
			N_bitfield = _bf;
		}
		else if(_factorIndex == M2)
		{
			M2_bitfield = _bf;
			
		}
		else if(_factorIndex == M3)
		{
			M3_bitfield = _bf;
		}
		else if(_factorIndex == M4)
		{
			M4_bitfield = _bf;
		}
		else if(_factorIndex == M5)
		{
			M5_bitfield = _bf;
		}
		else if(_factorIndex == M6)
		{
			M6_bitfield = _bf;
		}
		else if(_factorIndex == M7)
		{
			M7_bitfield = _bf;
		}
		
		// _bf must not be null. The block is registered with it even when the factor index matches
		// none of the factor types.
		_bf.associateEffectedBlock(this);
	}
	
	/**
	 * Associates the specified bitfield to the mode bitfield
	 * 
	 * @param _bf The bitfield representing the mode
	 */
	public void associate_modeSelect_Bitfield(Bitfield _bf){
		modeSelect_bitfield = _bf;
		_bf.associateEffectedBlock(this);
	}
	
	/**
	 * Associates the specified bitfield to the FOURXEN bitfield
	 * 
	 * @param _bf The bitfield 
	 */
	public void associate_fourxen_Bitfield(Bitfield _bf){
		fourxen_bitfield = _bf;
		_bf.associateEffectedBlock(this);
	}
	
	/**
	 * Associates the specified bitfield to the M2CLKSEL bitfield
	 * 
	 * @param _bf The bitfield 
	 */
	public void associate_m2clksel_Bitfield(Bitfield _bf){
		m2clksel_bitfield = _bf;
		_bf.associateEffectedBlock(this);
	}
	
	/**
	 * Associates the specified bitfield to the M3CLKSEL bitfield
	 * 
	 * @param _bf The bitfield 
	 */
	public void associate_m3clksel_Bitfield(Bitfield _bf){
		m3clksel_bitfield = _bf;
		_bf.associateEffectedBlock(this);
	}
	
	/**
	 * Select a factor (e.g. select an M2 factor)
	 * 
	 * @param _factorIndex The factor index type
	 * @param _factor The value of the specified factor
	 * 
	 */
	public void selectFactor(int _factorIndex, int _factor){
		
		if(_factorIndex == M)
			selected_M = _factor;
		else if(_factorIndex == N)
			selected_N = _factor;
		else if(_factorIndex == M2)
			selected_M2 = _factor;
		else if(_factorIndex == M3)
			selected_M3 = _factor;
		else if(_factorIndex == M4)
			selected_M4 = _factor;
		else if(_factorIndex == M5)
			selected_M5 = _factor;
		else if(_factorIndex == M6)
			selected_M6 = _factor;
		else if(_factorIndex == M7)
			selected_M7 = _factor;
		// The full update runs right away. Any M or N set here is overwritten by an associated M
		// or N bitfield. M2 to M7 are overwritten when their bitfield holds a valid position.
		update();
		
	}
	
	public int getNoOfUsedInputs()
	{
		// This counts connected input signals, not the entries marked in usedInputs.
		return clkInputs.size();
	}
	/**
	 * Resets the available modes by filling arrays with "false" values
	 */
	private void resetAvaliableModes()
	{
		for(int i =0; i < availableModes.length; i++){
			availableModes[i] = false;
		}
	}
	
	/**
	 * Sets the specified mode to be available for a specific PLL block
	 * 
	 * @param _modeIndex The mode index type
	 */
	public void setAvaliableMode(int _modeIndex)
	{
		// Only the upper bound is checked, so the mode index must not be negative.
		if(_modeIndex < availableModes.length)
			availableModes[_modeIndex] = true;
	}
	
	/**
	 * Sets the specified mode to be selectable for a specific PLL block
	 * 
	 * @param _bfv The bitfield value that corresponds to the specified mode
	 * @param _modeIndex The mode index type
	 */
	public void setSelectableMode(int _bfv, int _modeIndex){
		if(_modeIndex < availableModes.length)
		{
			// Only modes already marked with setAvaliableMode are recorded. setAvaliableMode must
			// therefore be called before setSelectableMode for the same mode.
			if(availableModes[_modeIndex] == true)
			{
				if(selectableModes == null)
				{
					selectableModes = new ArrayList();
				}
				
				selectableModes.add(new BitfieldValueAndTarget(_bfv, _modeIndex));
			}
		}
	}
	
	/**
	 * Returns the list of selectable modes
	 * 
	 * @return the list of selectable modes
	 */
	public ArrayList getSelectableModes()
	{
		return selectableModes;
	}
	
	/**
	 * Returns the list of available modes
	 * 
	 * @return The list of available modes
	 */
	public boolean[] getModes(){
		return availableModes;
	}
	
	/**
	 * Returns the number of available modes
	 * 
	 * @return The number of available modes
	 */
	public int getNumberOfModes()
	{
		int count = 0;
		
		for (boolean availableMode : availableModes) 
		{
			if(availableMode)
			{
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Returns the int that corresponds to the current mode
	 * 
	 * @return The current mode
	 */
	public int getMode()
	{
		return mode;
	}	
	
	/**
	 * Returns true if the current mode is selectable.
	 * 
	 * @return True if the current mode is selectable.
	 */
	public boolean isCurrentModeSelectable() {
	
		// selectableModes must exist before this is called.
		for (int i = 0; i < selectableModes.size(); i++) {
			BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget)selectableModes.get(i);
			
			if(mode == select_mode.getTarget())
			{
				return true;			
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the bitfield associated with modes selection  
	 * 
	 * @return The bitfield associated with modes selection
	 */
	public Bitfield getModeSelectBitfield()
	{
		return modeSelect_bitfield;
	}
	
	/**
	 * Returns the bitfield associated with FOURXEN 
	 * 
	 * @return The bitfield associated with FOURXEN
	 */
	public Bitfield getFourxenBitfield()
	{
		return fourxen_bitfield;
	}
	
	/**
	 * Sets the value of the FOURXEN bitfield 
	 * 
	 * @param _value The new bitfield value
	 */
	public void setFourxenBitfield(int _value)
	{
		// This requires a FOURXEN bitfield to have been associated first. The same holds for the
		// M2CLKSEL and M3CLKSEL setters.
		fourxen_bitfield.setValue(_value);
	}
	
	/**
	 * Returns the bitfield associated with M2CLKSEL 
	 * 
	 * @return The bitfield associated with M2CLKSEL
	 */
	public Bitfield getM2clkselBitfield()
	{
		return m2clksel_bitfield;
	}
	
	/**
	 * Sets the value of the M2CLKSEL bitfield 
	 * 
	 * @param _value The new bitfield value
	 */
	public void setM2clkselBitfield(int _value)
	{
		m2clksel_bitfield.setValue(_value);
	}
	
	/**
	 * Returns the bitfield associated with M3CLKSEL 
	 * 
	 * @return The bitfield associated with M3CLKSEL
	 */
	public Bitfield getM3clkselBitfield()
	{
		return m3clksel_bitfield;
	}
	
	/**
	 * Sets the value of the M3CLKSEL bitfield 
	 * 
	 * @param _value The new bitfield value
	 */
	public void setM3clkselBitfield(int _value)
	{
		m3clksel_bitfield.setValue(_value);
	}
	
	
	/**
	 * Sets the fourxenMode
	 * 
	 * @param _fourxenmode The value of the FOURXEN mode
	 */
	public void setFourxenMode(int _fourxenmode)
	{
		fourxenMode = _fourxenmode;
	}
	
	/**
	 * Returns the FOURXEN mode
	 * 
	 * @return The value of the FOURXEN mode
	 */
	public int getFourxenMode()
	{
		return fourxenMode;
	}


	
	/**
	 * Selects a mode
	 * 
	 * @param _mode
	 */
	public void selectMode(int _mode)
	{	
		//If it differs from current mode then proceed
		if(mode!=_mode)
		{
			mode  = _mode;
			// Dependent blocks are refreshed only when the mode actually changes.
			updateEffectedBlocks();
		}
	}	
	
	/**
	 * Updates output signals' frequency
	 * 
	 *
	 */
	private void updateOutputSignals(){
		
		// Both stopped modes and bypass modes share the loops below, so outputs are recomputed in
		// every mode.
		if(usedOutputs.length==0)
			return;
		
		// Output clocks are derived from CLKOUTX2 if the DPLL is LOCKED
		if(mode == LOCKED)
		{
			// The loop runs up to maxClockOutputs, but usedOutputs always has 7 entries. A maximum
			// above 7 would index past the array.
			for(int i=0; i<maxClockOutputs; i++)
			{
				if(usedOutputs[i])
				{
					// get associated M factor
					int divFactor = -1;
					if(i==0)
					{
						// Output 0 divides CLKOUTX2 by twice M2, which gives CLKOUT / M2. With
						// CLKOUTX2 1920000000 and M2 1, output 0 is 960000000 and output 1 is
						// 1920000000. A reserved M2 of -1 gives -2 here, which still reads as no
						// clock below.
						divFactor = selected_M2*2; //Cause M2 in clkout is this
					}
					// This is "if", not "else if", so i == 0 falls through the chain without
					// matching and keeps M2 * 2.
					if(i==1)
						divFactor = selected_M2;
					else if(i==2)
						divFactor = selected_M3;
					else if(i==3)
						divFactor = selected_M4;
					else if(i==4)
						divFactor = selected_M5;
					else if(i==5)
						divFactor = selected_M6;
					else if(i==6)
						divFactor = selected_M7;
					
					// Get clock signal
					Signal_Clock clkOut = (Signal_Clock) clkOutputs.get(i);
					
					// if exists
					if(clkOut != null && divFactor!=0)
					{ 				
						// Output 2 is the only locked output that can bypass CLKOUTX2. When
						// M3CLKSEL is 1 it divides input 2 by M3 instead.
						if(i==2)
						{	
							//Special modeling for DPLL core
							//DPLL core M3X2 has input from m3clksel
							
							if(getM3clkselBitfield() !=null && getM3clkselBitfield().getValue()==1)
							{
							
								Signal_Clock clkIn;
								// clkInputs is read by position, so a used input k must sit at
								// index k of the input list.
								if(usedInputs[2]){
									clkIn = (Signal_Clock)clkInputs.get(2);
								}else{
									// A throwaway signal at 0 Hz stands in for an unused input, so
									// the real input list is never touched.
									clkIn = new Signal_Clock("tmp");
									clkIn.setFrequency(0);
								}
								
								if ( clkOut != null && divFactor != 0 && clkIn!=null){
									clkOut.setFrequency(divFactor > 0 ? clkIn.getFrequency()/divFactor : 0); // a reserved factor (-1) gives no clock
								}else{
									clkOut.setFrequency(0);
								}			
							}else 
							{
								if ( clkOut != null && divFactor != 0 ){
									clkOut.setFrequency(divFactor > 0 ? clkoutX2/divFactor : 0); // a reserved factor (-1) gives no clock
								}
							}

						}else
						if ( clkOut != null && divFactor != 0 ){
							clkOut.setFrequency(divFactor > 0 ? clkoutX2/divFactor : 0); // a reserved factor (-1) gives no clock
						}
					}
				}
			}
		}
		else if(mode == OFF || mode == LOW_POWER_STOP)
		{
			//A stopped DPLL gives no clock
			for(int i=0; i<maxClockOutputs; i++)
				if(usedOutputs[i] && clkOutputs.get(i) != null)
					((Signal_Clock) clkOutputs.get(i)).setFrequency(0);
		}
		else
		{
			//The DPLL is NOT LOCKED
		
			for(int i=0; i<maxClockOutputs; i++)
			{
				if(usedOutputs[i])
				{
					// Get clock signal
					Signal_Clock clkOut = (Signal_Clock) clkOutputs.get(i);
					
					if(i==0){
						Signal_Clock clkIn;
						
						// In bypass, output 0 follows input 1 when M2CLKSEL is 0. Otherwise it
						// follows input 0, including when no M2CLKSEL bitfield is associated.
						if( getM2clkselBitfield() !=null && getM2clkselBitfield().getValue()==0 ){
						
							if(usedInputs[1]){
								clkIn = (Signal_Clock)clkInputs.get(1);
							}else{
								clkIn = new Signal_Clock("tmp");
								clkIn.setFrequency(0);
							}
						}else if( getM2clkselBitfield() !=null && getM2clkselBitfield().getValue()==1 ){
							if(usedInputs[0]){
								clkIn = (Signal_Clock)clkInputs.get(0);
							}else{
								clkIn = new Signal_Clock("tmp");
								clkIn.setFrequency(0);
							}
							
						}else
						{
							if(usedInputs[0]){
								clkIn = (Signal_Clock)clkInputs.get(0);
							}
							else{
								clkIn = new Signal_Clock("tmp");
								clkIn.setFrequency(0);
							}
						}
						if ( clkOut != null ){
							clkOut.setFrequency(clkIn.getFrequency());
						}else{
							//Frequency is not changing
						}
						
					}else if(i==1){
						Signal_Clock clkIn;
							
						// Output 1 uses input 1 only when M2CLKSEL is 0. Every other case uses
						// input 0.
						if( getM2clkselBitfield() !=null && getM2clkselBitfield().getValue()==0 ){
						
							if(usedInputs[1]){
								clkIn = (Signal_Clock)clkInputs.get(1);
							}else{
								clkIn = new Signal_Clock("tmp");
								clkIn.setFrequency(0);
							}
						}else {
							if(usedInputs[0]){
								clkIn = (Signal_Clock)clkInputs.get(0);
							}
							else{
								clkIn = new Signal_Clock("tmp");
								clkIn.setFrequency(0);
							}
						}
										
						if ( clkOut != null ){
							clkOut.setFrequency(clkIn.getFrequency());
						}else{
							//Frequency is not changing
						}
					}else if (i==2){			
						Signal_Clock clkIn;
						
							if(usedInputs[2]){
								
								// DPLL_CORE takes output 2 from input 0, even though the check is
								// on whether input 2 is used.
								if(getName().equals("DPLL_CORE"))
									clkIn = (Signal_Clock)clkInputs.get(0);
								else
									clkIn = (Signal_Clock)clkInputs.get(2);
							
							}else{
								clkIn = new Signal_Clock("tmp");
							}
							if ( clkOut != null ){
								clkOut.setFrequency(clkIn.getFrequency());
							}				
					
							
					
					}else if (i>=3){
						Signal_Clock clkIn;
						
						if(usedInputs[3]){
							
							// DPLL_IVA feeds outputs 3 and up from input 2, even though the check
							// is on whether input 3 is used.
							if(getName().equals("DPLL_IVA")){
								clkIn = (Signal_Clock)clkInputs.get(2);
							}else{
								clkIn = (Signal_Clock)clkInputs.get(3);
							}
				
						}else{
							clkIn = new Signal_Clock("tmp");
							clkIn.setFrequency(0);
						}
						if ( clkOut != null ){
							clkOut.setFrequency(clkIn.getFrequency());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the selected mode for the specified mode index
	 * 
	 * @param _modeIndex The mode index
	 * 
	 * @return The selected mode for the specified mode index
	 */
	public int getSelectedModeFromIndex(int _modeIndex)
	{
		// selectableModes must exist, and the index must not be negative.
		if(_modeIndex < selectableModes.size())
		{
			BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget)selectableModes.get(_modeIndex);
			return select_mode.getTarget();
		}
		
		return -1;
	}
	
	/**
	 * Returns a description of the Block instance
	 * 
	 * @return A String that describes the Block instance
	 */
	@Override
	public String toString(){
		return "Block_DPLL_OMAP4_TYPEA";
	}
}
