package org.ti.clockTreeTool.model;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.ti.clockTreeTool.event.BlockEvent;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndFreqRangePair;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndTarget;

/**
 * Model of an ADPLLLJ clock block. Input 0 is the reference clock and input 1 the bypass clock, or
 * input 0 when only one input is connected. CLKOUT and CLKOUTX2 come from M and N, and up to six
 * outputs are divided by M2..M6.
 */
public class Block_ADPLLLJ extends Block{
	
	/**
	 * Factor indexes accepted by getFactors, selectFactor, associateBitfield and the related
	 * methods. Any other index is ignored or yields null or -1.
	 */
	public static int M 				= 0;
	public static int N 				= 1;
	public static int M2 				= 2;
	public static int M3 				= 3;
	public static int M4 				= 4;
	public static int M5 				= 5;
	public static int M6 				= 6;
	
	private int 	freqsel;
	private int 	sddiv;
	
	private Bitfield freqsel_bitfield;
	private Bitfield sddiv_bitfield;
	
	//Mul factors array
	int[] 	mulFactor_M;
	
	//Div factors array
	int[] 	divFactor_N;
	int[] 	divFactor_M2;
	int[] 	divFactor_M3;
	int[] 	divFactor_M4;
	int[] 	divFactor_M5;
	int[] 	divFactor_M6;
	
	int		noOfMulFactors_M;
	int		noOfDivFactors_N;
	int		noOfDivFactors_M2;
	int		noOfDivFactors_M3;
	int		noOfDivFactors_M4;
	int		noOfDivFactors_M5;
	int		noOfDivFactors_M6;
	
	private int selected_M;
	private int selected_N;
	private int selected_M2;
	private int selected_M3;
	private int selected_M4;
	private int selected_M5;
	private int selected_M6;
	
	Bitfield M_bitfield;
	Bitfield N_bitfield;
	Bitfield M2_bitfield;
	Bitfield M3_bitfield;
	Bitfield M4_bitfield;
	Bitfield M5_bitfield;
	Bitfield M6_bitfield;
	
	private int maxClockInputs;
	private int maxClockOutputs;
	
	boolean[] usedOutputs;
	
	/**
	 * Mode values double as indexes into availableModes, so they must stay below its length of 6.
	 */
	public static int OFF 				= 0;
	public static int MN_BYPASS 		= 1;
	public static int LOW_POWER_STOP 	= 2;
	public static int FAST_RELOCK_BYPASS= 3;
	public static int LOW_POWER_BYPASS 	= 4;
	public static int LOCKED 			= 5;
	
	private boolean[] 	availableModes;
	int mode;
	private Bitfield modeSelect_bitfield;
	private ArrayList selectableModes;
	
	private ArrayList freqsel_LUT;
	
	private long clkout;
	private long clkoutX2;

	/**
	 * Outputs are tracked in a fixed six-entry usedOutputs array, whatever the output limit. No
	 * mode is available until setAvaliableMode is called.
	 */
	public Block_ADPLLLJ(String _name){
		super(_name, Block.ADPLLLJtype);
		setMaxClkInputs(2);
		setMaxClkOutputs(6);
		usedOutputs = new boolean[6];
		mode = OFF;
		clkoutX2 = 0;
		availableModes = new boolean[6];
		resetAvaliableModes();
	}
	
	public Block_ADPLLLJ(String _name, int _maxCLKInputs, int _maxCLKOutputs, Point2D _location){
		super(_name, Block.ADPLLLJtype, _location);
		setMaxClkInputs(_maxCLKInputs);
		setMaxClkOutputs(_maxCLKOutputs);
		usedOutputs = new boolean[6];
		mode = OFF;
		clkoutX2 = 0;
		availableModes = new boolean[6];
		resetAvaliableModes();
	}
	
	public Block_ADPLLLJ(String _name, Point2D _location){
		super(_name, Block.ADPLLLJtype, _location);
		setMaxClkInputs(2);
		setMaxClkOutputs(6);
		usedOutputs = new boolean[6];
		mode = OFF;
		clkoutX2 = 0;
		availableModes = new boolean[6];
		resetAvaliableModes();
	}
	
	/**
	 * Allocates a zeroed array for one factor and resets its selection, dropping any earlier
	 * entries. A negative count gives an empty array. Call this with a positive count before
	 * addFactor on the same index, since addFactor reads slot 0 while the selection is 0.
	 */
	public void initializeFactorsList(int _factorIndex, int _noOfFactors){
			if(_factorIndex == M){
			noOfMulFactors_M = _noOfFactors;
			selected_M = 0;
			if(noOfMulFactors_M <0) noOfMulFactors_M = 0;
				mulFactor_M 	= new int [noOfMulFactors_M];
		}
			else if(_factorIndex == N){
			noOfDivFactors_N = _noOfFactors;
			selected_N = 0;
			if(noOfDivFactors_N <0) noOfDivFactors_N = 0;
				divFactor_N 	= new int [noOfDivFactors_N];
		}
			else if(_factorIndex == M2){
			noOfDivFactors_M2 = _noOfFactors;
			if(noOfDivFactors_M2 <0) noOfDivFactors_M2 = 0;
				divFactor_M2	= new int [noOfDivFactors_M2];
			// The new array is all zeros, so this always yields 0.
			selected_M2 = noOfDivFactors_M2 > 0 ? divFactor_M2[0] : 0;
		}
			else if(_factorIndex == M3){
			noOfDivFactors_M3 = _noOfFactors;
			selected_M3 = 0;
			if(noOfDivFactors_M3 <0) noOfDivFactors_M3 = 0;
				divFactor_M3	= new int [noOfDivFactors_M3];
		}
			else if(_factorIndex == M4){
			noOfDivFactors_M4 = _noOfFactors;
			selected_M4 = 0;
			if(noOfDivFactors_M4 <0) noOfDivFactors_M4 = 0;
				divFactor_M4	= new int [noOfDivFactors_M4];

		}
			else if(_factorIndex == M5){
			noOfDivFactors_M5 = _noOfFactors;
			selected_M5 = 0;
			if(noOfDivFactors_M5 <0) noOfDivFactors_M5 = 0;
				divFactor_M5	= new int [noOfDivFactors_M5];

		}
			else if(_factorIndex == M6){
			noOfDivFactors_M6 = _noOfFactors;
			selected_M6 = 0;
			if(noOfDivFactors_M6 <0) noOfDivFactors_M6 = 0;
				divFactor_M6	= new int [noOfDivFactors_M6];
		}
	}
	
	/**
	 * Indexes above 5 are ignored; a negative index throws.
	 */
	public void setUsedOutput(int _outputIndex){
		if(_outputIndex < usedOutputs.length) usedOutputs[_outputIndex] = true;
	}
	
	public boolean isUsedOutput(int _index){
		if(_index < usedOutputs.length) return usedOutputs[_index];
		return false;
	}
	
	public int getNoOfUsedOutputs(){
		int count = 0;
		for(int i=0; i < usedOutputs.length; i++){
			if(usedOutputs[i]) count++;
		}
		return count;
	}
	
	private void setMaxClkOutputs(int _value){
		maxClockOutputs = _value;
	}
	
	private void setMaxClkInputs(int _value){
		maxClockInputs = _value;
	}
		
	public void addClkInput(Signal_Clock _signal){
		super.addClkInput(_signal, maxClockInputs);
	}
	
	public void addClkInput(Signal_Clock _signal, int inputID){
		super.addClkInput(_signal, inputID, maxClockInputs);
	}
	
	public void addClkOutput(Signal_Clock _signal){
		super.addClkOutput(_signal, maxClockOutputs);
	}
	
	public void addClkOutput(Signal_Clock _signal, int outputID){
		super.addClkOutput(_signal, outputID, maxClockOutputs);
	}
	
	/**
	 * M and N are read before the mode because updateMode checks selected_M. The frequencies are
	 * computed before the outputs that divide them.
	 */
	public void update(){
		updateMN();
		updateMode();
		// Without inputs the frequencies and output signals keep their last values, since
		// updateCLKOUT_CLKOUTX2 reads input 0.
		if(clkInputs.size() != 0){
			updateOutputFactors();
			updateCLKOUT_CLKOUTX2();
			updateOutputSignals();
		}
		if(clockTreeListener != null) clockTreeListener.UpdateBlockController(new BlockEvent(this));
	}
	
	/**
	 * The M and N bitfields hold the factor value itself. M2..M6 bitfields hold a position in the
	 * divider array instead.
	 */
	private void updateMN(){
		if(M_bitfield != null){
			int newFactor = M_bitfield.getValue();
			if(selected_M != newFactor) selected_M = newFactor;
		}
		if(N_bitfield != null){
			int newFactor = N_bitfield.getValue();
			if(selected_N != newFactor) selected_N = newFactor;
		}
	}
	
	/**
	 * Bypass modes pass the bypass clock to both CLKOUT and CLKOUTX2 without doubling. A mode
	 * value outside the six constants leaves both unchanged.
	 */
	private void updateCLKOUT_CLKOUTX2(){
		Signal_Clock refClk = (Signal_Clock)clkInputs.get(0);
		Signal_Clock bypassClk;
		if(clkInputs.size() == 1) bypassClk = (Signal_Clock)clkInputs.get(0); //Single Input Must be Bypass Clock
		else							   bypassClk = (Signal_Clock)clkInputs.get(1); //Dual Input Bypass on Second Input
		if(mode == OFF || mode == LOW_POWER_STOP){
			clkout = 0;
			clkoutX2 = 0;
		}
		else if(mode ==LOW_POWER_BYPASS || mode == MN_BYPASS || mode ==FAST_RELOCK_BYPASS){ 
			clkout = bypassClk.getFrequency();
			clkoutX2 = bypassClk.getFrequency();
		}
		else if(mode == LOCKED){
			// N encodes the divider minus one. For example, a 20000000 Hz reference with M=100 and
			// N=1 gives 20000000*100/2 = 1000000000 and a CLKOUTX2 of 2000000000. Multiplying
			// first keeps integer precision.
			clkout = refClk.getFrequency()*selected_M / (selected_N + 1);
			clkoutX2 = 2*clkout;
		}
	}
	
	/**
	 * Ranges include both ends and every entry is checked, so when ranges overlap the last match
	 * wins. With no match freqsel keeps its value. The bitfield is written only on change.
	 */
	private void updateFreqsel(long _fint){
		if(freqsel_LUT != null){ 
			for(int i=0; i < freqsel_LUT.size(); i++){
				BitfieldValueAndFreqRangePair bfvAndFrp = (BitfieldValueAndFreqRangePair)freqsel_LUT.get(i);
				if(_fint >= bfvAndFrp.getMinFreq() && _fint <= bfvAndFrp.getMaxFreq()){
					if(freqsel != bfvAndFrp.getBitfielbValue()){
						freqsel = bfvAndFrp.getBitfielbValue();
						if(freqsel_bitfield != null){
							freqsel_bitfield.setValue(freqsel);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Stores and writes the bitfield on every call, even when the value is unchanged.
	 */
	private void updateSddiv(int _fint){
		sddiv = _fint;
		if(sddiv_bitfield != null){
			sddiv_bitfield.setValue(_fint);
		}
	}
	
	/**
	 * A bitfield value outside the array leaves the previous divider selected. A value inside it
	 * overrides any selectFactor choice.
	 */
	private void updateOutputFactors(){
		if(M2_bitfield != null){
			int pos = M2_bitfield.getValue();
			if(pos > -1 && pos < noOfDivFactors_M2){
				int newFactor = divFactor_M2[pos];
				if(selected_M2!= newFactor) selected_M2 = newFactor;
			}
		}
		if(M3_bitfield != null){
			int pos = M3_bitfield.getValue();
			if(pos > -1 && pos < noOfDivFactors_M3){
				int newFactor = divFactor_M3[pos];
				if(selected_M3 != newFactor) selected_M3 = newFactor;
			}
		}
		if(M4_bitfield != null){
			int pos = M4_bitfield.getValue();
			if(pos > -1 && pos < noOfDivFactors_M4){
				int newFactor = divFactor_M4[pos];
				if(selected_M4 != newFactor) selected_M4 = newFactor;
			}
		}
		if(M5_bitfield != null){
			int pos = M5_bitfield.getValue();
			if(pos > -1 && pos < noOfDivFactors_M5){
				int newFactor = divFactor_M5[pos];
				if(selected_M5 != newFactor) selected_M5 = newFactor;
			}
		}
		if(M6_bitfield != null){
			int pos = M6_bitfield.getValue();
			if(pos > -1 && pos < noOfDivFactors_M6){
				int newFactor = divFactor_M6[pos];
				if(selected_M6 != newFactor) selected_M6 = newFactor;
			}
		}
				
	}
	
	/**	
	 * Updates the mode of TI_ADDPLLLJ.
	 * 
	 * If MN bypass is available and M is 0 or 1, then mode has to be BypassMode.
	 * Else if corresponding Bitfield exists, the bitfield is read and the associated mode is retrieved from the LookUp table.
	 * If no corresponding mode could be found, mode will remain Unchanged, else mode will change to the new selected mode.
	 * If ModeSelect Bitfield doesn't exist the mode will remain unchanged.
	 * 
	 */
	public void updateMode(){
		// MN bypass takes priority over the mode bitfield whenever M is 0 or 1.
		if(availableModes[MN_BYPASS]  && (selected_M == 0 || selected_M == 1)) selectMode(MN_BYPASS);
		else if(modeSelect_bitfield != null){
			// selectableModes stays null until setSelectableMode adds an entry, so one must exist
			// before a mode bitfield is read.
			int mode_ = getModeFromBitfieldValue(modeSelect_bitfield.getValue());
			if(mode_ != -1 && mode_ != mode) selectMode(mode_);
		}
	}
	
	/**
	 * Retrieves the Mode associated to the _value Bitfield value.
	 * 
	 * @param 	_value		The Bitfield value presented to the corresponding Mode.
	 * @return 	mode int	The associated Mode.
	 */
	private int getModeFromBitfieldValue(int _value){
		// The first entry with this value wins; -1 means the value maps to no mode.
		for(int i=0; i < selectableModes.size(); i++){
			BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget)selectableModes.get(i);
			if(_value == select_mode.getBitfielbValue()){
				return select_mode.getTarget();
			}
		}
		return -1;
	}
	
	/**
	 * Retrieves the Bitfield value associated to the _mode Bitfield value.
	 * 
	 * 
	 * @param 	_mode		The Mode to be presented by the corresponding Bitfield value.
	 * @return 	bitfield int The Bitfield value associated to the mode.
	 */
	public int getBitfieldValueFromMode(int _mode){
		for(int i=0; i < selectableModes.size(); i++){
			BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget)selectableModes.get(i);
			if(_mode == select_mode.getTarget()){
				return select_mode.getBitfielbValue();
			}
			
		}
		return -1;
	}
	
	/**
	 * 
	 * @return long The CLKOUT freq of the ADPLL. The value will be zero if calculations are not done.
	 */
	public long getCLKOUTFreq(){
		return clkout;
	}
	
	
	/**
	 * 
	 * @return long The CLKOUTX2 freq of the ADPLL. The value will be zero if calculations are not done.
	 */
	public long getCLKOUTX2Freq(){
		return clkoutX2;
	}
	
	/**
	 * Adds the _bfValue to the FREQSEL_LUT, that associated the _bfValue to its FrequencyRange between _minFreq and _maxFreq
	 * 
	 * @param 	_bfValue The Value of the corresponding selectable range.
	 * @param  	_minFreq The minimum Frequency of the range.
	 * @param  	_maxFreq The maximum frequency of the range.
	 */
	public void addFreqselValue(int _bfValue, long _minFreq, long _maxFreq){
		BitfieldValueAndFreqRangePair bfvAndfrp = new BitfieldValueAndFreqRangePair(_bfValue, _minFreq, _maxFreq);
		if(freqsel_LUT == null) freqsel_LUT = new ArrayList();
		freqsel_LUT.add(bfvAndfrp);
	}
	
	/**
	 * Adds the corresponding factor in the corresponding Array as defined in the TI_ADPPLLLJ factor indexes
	 * 
	 * @param 	_factorIndex		The index of the corresponding Array, see Factor index definition at top of this class.
	 * @param	_factorValuePosition The position where the factor should be set in the corresponding array.
	 * @param 	_factorValue 		The value of the corresponding factor.
	 */
	public void addFactor(int _factorIndex, int _factorValuePosition, int _factorValue){
		// Only values above 0, or exactly -1 as a placeholder, are stored, at positions inside the
		// array. Zero, other negatives and out-of-range positions are ignored.
		int[] factors = getFactors(_factorIndex);
		int noOfFactors = getNumberOfFactors(_factorIndex);
		int selectedFactor = getCurrentFactor(_factorIndex);
		if(_factorValue > 0 && _factorValuePosition > -1 && _factorValuePosition < noOfFactors){
			factors[_factorValuePosition] = _factorValue;
		}
		else if( (_factorValue == -1) && _factorValuePosition > -1 && _factorValuePosition < noOfFactors){
			factors[_factorValuePosition] = _factorValue; //Used to give position, but not specify Value;
		}
		// While the selection is 0, every call re-seeds it from slot 0. Adding 5 at slot 0 and
		// then 6 at slot 1 leaves 5 selected.
		if(selectedFactor == 0){
			initializeFactor(_factorIndex);
		}
	}
	
	/*
	 * Initializes the selected factor to the first entry of its factor array.
	 */
	private void initializeFactor(int _factorIndex){
		int[] factors = getFactors(_factorIndex);
		// The array must be non-empty; a -1 placeholder in slot 0 makes the selection -1.
		if(_factorIndex == M) selected_M = factors[0];
		else if(_factorIndex== N) selected_N = factors[0];
		else if(_factorIndex== M2) selected_M2 = factors[0];
		else if(_factorIndex== M3) selected_M3 = factors[0];
		else if(_factorIndex== M4) selected_M4 = factors[0];
		else if(_factorIndex== M5) selected_M5 = factors[0];
		else if(_factorIndex== M6) selected_M6 = factors[0];
	}
	
	/**
	 * Returns the corresponding factor array specified by the _factorIndex
	 * 
	 * @param _factorIndex the index representing the factor.
	 * @return factors int[] array of the required factor.
	 */
	public int[] getFactors(int _factorIndex){
		if(_factorIndex == M) return mulFactor_M;
		else if(_factorIndex == N) return divFactor_N;
		else if(_factorIndex == M2) return divFactor_M2;
		else if(_factorIndex == M3)	return divFactor_M3;
		else if(_factorIndex == M4) return divFactor_M4;
		else if(_factorIndex == M5) return divFactor_M5;
		else if(_factorIndex == M6) return divFactor_M6;
		return null;
	}
	
	/**
	 * Returns the number of factors in the array specified by the _factorIndex.
	 * 
	 * @param 	_factorIndex the index representing the corresponding factor array.
	 * @return  noOfFactors in the specified array. 
	 */
	public int getNumberOfFactors(int _factorIndex){
		if(_factorIndex == M) return noOfMulFactors_M;
		else if(_factorIndex == N) return noOfDivFactors_N;
		else if(_factorIndex == M2) return noOfDivFactors_M2;
		else if(_factorIndex == M3)	return noOfDivFactors_M3;
		else if(_factorIndex == M4) return noOfDivFactors_M4;
		else if(_factorIndex == M5) return noOfDivFactors_M5;
		else if(_factorIndex == M6) return noOfDivFactors_M6;
		return -1;
	}
	
	/**
	 * Returns the current value of the current selected factor in the TI_ADPLLLJ corresponding to _factorIndex.
	 * 
	 * @param _factorIndex The factor index representing the corresponding factor.
	 * @return factor int The current selected factor else -1 = Error.
	 */
	public int getCurrentFactor(int _factorIndex){
		if(_factorIndex == M) return selected_M;
		else if(_factorIndex == N) return selected_N;
		else if(_factorIndex == M2) return selected_M2;
		else if(_factorIndex == M3)	return selected_M3;
		else if(_factorIndex == M4) return selected_M4;
		else if(_factorIndex == M5) return selected_M5;
		else if(_factorIndex == M6) return selected_M6;
		return -1;
	}
	
	/**
	 * Returns the associated bitfield of the factor corresponding to _factorIndex.
	 * 
	 * @param _factorIndex The factor index representing the corresponding factor.
	 * @return bitfield Bitfield else null if no bitfield exists.
	 */
	public Bitfield getBitfield(int _factorIndex){
		if(_factorIndex == M) return M_bitfield;
		else if(_factorIndex == N) return N_bitfield;
		else if(_factorIndex == M2) return M2_bitfield;
		else if(_factorIndex == M3)	return M3_bitfield;
		else if(_factorIndex == M4) return M4_bitfield;
		else if(_factorIndex == M5) return M5_bitfield;
		else if(_factorIndex == M6) return M6_bitfield;
		return null;
	}
	
	/**
	 * Associates a Bitfield _bf to the factor specified by the _factorIndex.
	 * 
	 * @param _factorIndex	The factor index representing the corresponding factor.
	 * @param _bf			The corresponding Bitfield to be added.
	 */
	public void associateBitfield(int _factorIndex, Bitfield _bf){
		if(_factorIndex == M) M_bitfield = _bf;
		else if(_factorIndex == N) N_bitfield = _bf;
		else if(_factorIndex == M2) M2_bitfield = _bf;
		else if(_factorIndex == M3)	M3_bitfield = _bf;
		else if(_factorIndex == M4) M4_bitfield = _bf;
		else if(_factorIndex == M5) M5_bitfield = _bf;
		else if(_factorIndex == M6) M6_bitfield = _bf;
		// Registers this block with the bitfield even for an unknown index. A null bitfield
		// throws.
		_bf.associateEffectedBlock(this);
	}
	
	public void associate_modeSelect_Bitfield(Bitfield _bf){
		modeSelect_bitfield = _bf;
		_bf.associateEffectedBlock(this);
	}
	
	public void associateSddivBitfield(Bitfield _bf){
		sddiv_bitfield = _bf;
		_bf.associateEffectedBlock(this);
	}
	
	public void associateFreqselBitfield(Bitfield _bf){
		freqsel_bitfield = _bf;
		_bf.associateEffectedBlock(this);
	}
	
	/**
	 * Selects _factor as the current factor indexed by _factorIndex and updates the block.
	 * 
	 * @param _factorIndex		The factor index of the corresponding factor array.
	 * @param _factor			The requested factor.
	 */
	public void selectFactor(int _factorIndex, int _factor){
		// update() re-reads associated bitfields, so a chosen factor persists only where no
		// bitfield, or an out-of-range M2..M6 bitfield value, overrides it.
		if(_factorIndex == M) selected_M = _factor;
		else if(_factorIndex == N) selected_N = _factor;
		else if(_factorIndex == M2) selected_M2 = _factor;
		else if(_factorIndex == M3)	selected_M3 = _factor;
		else if(_factorIndex == M4) selected_M4 = _factor;
		else if(_factorIndex == M5) selected_M5 = _factor;
		else if(_factorIndex == M6) selected_M6 = _factor;
		update();
	}
	
	public int getNoOfUsedInputs(){
		return clkInputs.size();
	}
	
	private void resetAvaliableModes(){
		for(int i=0; i < availableModes.length; i++) availableModes[i] = false;
	}
	
	public void setAvaliableMode(int _modeIndex){
		if(_modeIndex < availableModes.length) {
			availableModes[_modeIndex] = true;
		}
	}
	
	public void setSelectableMode(int _bfv, int _modeIndex){
		
		// Modes must be made available first or the call is silently ignored. Duplicates are kept,
		// and lookups return the first match.
		if(_modeIndex < availableModes.length){
			if(availableModes[_modeIndex]){
				if(selectableModes ==null) selectableModes = new ArrayList();
			
				selectableModes.add(new BitfieldValueAndTarget(_bfv, _modeIndex));
			}
		}
		
	}
	
	public ArrayList getSelectableModes(){
		return selectableModes;
	}
	
	public boolean[] getModes(){
		// Returns the internal array; changes made through it alter this block.
		return availableModes;
	}
	
	public int getNumberOfModes(){
		int count = 0;
		for(int i=0; i < availableModes.length; i++){
			if(availableModes[i]) count++;
		}
		return count;
	}
	
	public int getMode(){
		return mode;
	}
	
	public int getCurrentFreqsel(){
		return freqsel;
	}
	
	public long getCurrentSddiv(){
		return sddiv;
	}
	
	public ArrayList getFreqsel_LUT(){
		return freqsel_LUT;
	}
	
	/**
	 * Negative values always return null. The first entry with the value wins.
	 */
	public BitfieldValueAndFreqRangePair getFreqselElement(int _bfValue){
		if(_bfValue > -1 && freqsel_LUT != null){
			for(int i=0; i < freqsel_LUT.size(); i++){
				BitfieldValueAndFreqRangePair bfcAndFrp = (BitfieldValueAndFreqRangePair)freqsel_LUT.get(i);
				if(bfcAndFrp.getBitfielbValue() == _bfValue){
					return bfcAndFrp;
				}
			}
			return null;
		}
		
		return null;
	}
	
	/**
	 * Returns true if the current mode is available as selectable mode.
	 * 
	 * @return true if current mode is in selectableModes.
	 */
	public boolean isCurrentModeSelectable(){
		for(int i=0; i < selectableModes.size(); i++){
			BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget)selectableModes.get(i);
			if(mode == select_mode.getTarget()){
				return true;
			}
		}
		return false;
	}
	
	public Bitfield getModeSelectBitfield(){return modeSelect_bitfield;}
	
	/**
	 * Notifies effected blocks only on change and does not recompute this block's frequencies.
	 */
	public void selectMode(int _mode){
		if(mode != _mode){
			mode = _mode;
			updateEffectedBlocks();
		}
	}
	
	private void updateOutputSignals(){
		if(usedOutputs.length != 0){
			Signal_Clock clkOut;
			int divFactor;
			if(mode == LOCKED){
				// CLKOUTX2/2 equals CLKOUT, so FREQSEL is chosen from CLKOUT. Outside LOCKED,
				// FREQSEL and SDDIV keep their last values.
				updateFreqsel(clkoutX2/2);
				// Integer division: 1000000000 gives 4 and is stored. 400000000 gives 1, which is
				// outside 2..255, so 0 is stored.
				int sddiv_check = (int)(clkout/250000000);
				
				if(2 <= sddiv_check && sddiv_check <= 255) updateSddiv(sddiv_check);
				else {
					updateSddiv(0);
				}
			}
			// maxClockOutputs must not exceed 6, the length of usedOutputs.
			for(int i=0; i < maxClockOutputs; i++){
				if(usedOutputs[i]){
					divFactor = -1;
					// In LOCKED mode output 0 is CLKOUTX2/(2*M2), which equals CLKOUT/M2. With
					// CLKOUTX2 at 2000000000 and M2=2, output 0 gets 500000000 and output 1 gets
					// 1000000000.
					if(i==0)divFactor=selected_M2*2;
					if(mode == LOCKED){
						if(i==1) divFactor=selected_M2;
						else if(i==2) divFactor=selected_M3;
						else if(i==3) divFactor=selected_M4;
						else if(i==4) divFactor=selected_M5;
						else if(i==5) divFactor=selected_M6;
					}
					// clkOutputs needs an entry at each used index. In LOCKED mode a zero divider
					// skips the output, which keeps its last frequency.
					clkOut = (Signal_Clock)clkOutputs.get(i);
					// Outside LOCKED mode every output follows CLKOUTX2 undivided
					if(clkOut != null && (mode != LOCKED || divFactor != 0)){
						if(mode == LOCKED){
							clkOut.setFrequency(divFactor > 0 ? clkoutX2/divFactor : 0); // a reserved factor (-1) gives no clock
						}
						else{
							clkOut.setFrequency(clkoutX2);
						}
					}
				}
			}
		}
	}
	
	public int getSelectedModeFromIndex(int _modeIndex){
		// A negative index throws; an index past the end returns -1.
		if(_modeIndex < selectableModes.size()){
			BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget)selectableModes.get(_modeIndex);
			return select_mode.getTarget();
		}
		else return -1;
	}
}
