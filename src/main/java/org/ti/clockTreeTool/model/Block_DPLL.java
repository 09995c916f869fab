/*
 * Models a DPLL clock block whose output frequencies follow register bitfields. update() reads the
 * M and N bitfield values and derives the operating mode from them. It then looks up the M2–M6
 * output dividers by bitfield position, computes CLKOUT and CLKOUTX2 from the reference or bypass
 * input, and writes each used output's frequency. Factor tables must be sized with
 * initializeFactorsList before addFactor fills them, and a mode must be marked available with
 * setAvaliableMode before setSelectableMode can map a bitfield value to it. The integer indices M
 * through M6 select which factor table, selection and bitfield the generic accessors act on.
 */
package org.ti.clockTreeTool.model;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.ti.clockTreeTool.event.BlockEvent;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndFreqRangePair;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndTarget;

public class Block_DPLL extends Block {

	/**
	 * Factor indices used as keys by initializeFactorsList, addFactor, getFactors, getBitfield,
	 * associateBitfield and selectFactor; any other value matches no branch in them.
	 */
	public static int M = 0;
	public static int N = 1;
	public static int M2 = 2;
	public static int M3 = 3;
	public static int M4 = 4;
	public static int M5 = 5;
	public static int M6 = 6;
	/**
	 * Changed only by updateFreqsel, which also writes it to freqsel_bitfield when one is
	 * associated.
	 */
	private int freqsel; // holds the value of the freqsel bitfield

	private Bitfield freqsel_bitfield;
	/**
	 * Factor tables filled by addFactor; entries are positive factors or -1, and slots never
	 * written stay 0.
	 */
	int[] mulFactor_M, divFactor_N, divFactor_M2, divFactor_M3, divFactor_M4,
			divFactor_M5, divFactor_M6;
	int noOfMulFactors_M, noOfDivFactors_N, noOfDivFactors_M2,
			noOfDivFactors_M3, noOfDivFactors_M4, noOfDivFactors_M5,
			noOfDivFactors_M6;

	/**
	 * For M and N these hold the raw bitfield value (see updateMN); for M2–M6 they hold the factor
	 * found at the bitfield's position in the matching table.
	 */
	private int selected_M, selected_N, selected_M2, selected_M3, selected_M4,
			selected_M5, selected_M6;

	Bitfield M_bitfield, N_bitfield, M2_bitfield, M3_bitfield, M4_bitfield,
			M5_bitfield, M6_bitfield;

	private int maxClockInputs;
	private int maxClockOutputs;
	/**
	 * One flag per output slot, fixed at six whatever output limit the constructor sets; set by
	 * setUsedOutput and never cleared in this class.
	 */
	boolean[] usedOutputs;

	// ///////////////////////////////////////////////////
	// MODES DECLARATION
	// ***WHEN ADDING MODE, EDIT availableModes[] SIZE
	public static int OFF = 0;
	/**
	 * Mode codes double as indices into availableModes, which is why that array has six entries.
	 */
	public static int MN_BYPASS = 1;
	public static int LOW_POWER_STOP = 2;
	public static int FAST_RELOCK_BYPASS = 3;
	public static int LOW_POWER_BYPASS = 4;
	public static int LOCKED = 5;
	/**
	 * Which modes this DPLL supports; all false until setAvaliableMode marks them.
	 */
	private final boolean[] availableModes;

	/**
	 * Starts at OFF and changes only through selectMode.
	 */
	int mode;

	private Bitfield modeSelect_bitfield; // the bitfield used to select the
											// modes
	private ArrayList selectableModes; // contains BitfieldValueAndTarget objects
										// (pairs)
	private ArrayList freqsel_LUT; // freqsel is auto calculated based on clkout freq.
									// contains BitfieldValueAndFreqRangePair objects

	private long clkout; // refrence clk frequency multiplied by M and divided by (N+1)
	/**
	 * In bypass modes this equals the bypass input frequency, not twice clkout.
	 */
	private long clkoutX2; // clkout multiplied by two

	/**
	 * Defaults to two clock inputs (reference and bypass) and six outputs.
	 */
	public Block_DPLL(String _name) {
		super(_name, Block.DPLLtype);
		setMaxClkInputs(2);
		setMaxClkOutputs(6);
		usedOutputs = new boolean[6];
		mode = Block_DPLL.OFF;
		clkoutX2 = 0;

		availableModes = new boolean[6];
		resetAvaliableModes();
	}

	/**
	 * The given limits apply to the add calls, but usedOutputs still has six slots.
	 */
	public Block_DPLL(String _name, int _maxCLKInputs, int _maxCLKOutputs, Point2D _location) {
		super(_name, Block.DPLLtype, _location);
		setMaxClkInputs(_maxCLKInputs);
		setMaxClkOutputs(_maxCLKOutputs);
		usedOutputs = new boolean[6];
		mode = Block_DPLL.OFF;
		clkoutX2 = 0;

		availableModes = new boolean[6];
		resetAvaliableModes();
	}

	public Block_DPLL(String _name, Point2D _location) {
		super(_name, Block.DPLLtype, _location);
		setMaxClkInputs(2);
		setMaxClkOutputs(6);
		usedOutputs = new boolean[6];
		mode = Block_DPLL.OFF;
		clkoutX2 = 0;

		availableModes = new boolean[6];
		resetAvaliableModes();
	}

	/**
	 * Sizes one factor table and resets its selection, e.g. initializeFactorsList(M2, 4) gives
	 * four zeroed slots; a negative count becomes an empty table. The selection ends up 0 for
	 * every index, M2 included since its fresh slot 0 is 0, so the next addFactor copies slot 0
	 * into it.
	 */
	public void initializeFactorsList(int _factorIndex, int _noOfFactors) {

		if (_factorIndex == M) {

			noOfMulFactors_M = _noOfFactors;
			selected_M = 0;

			if (noOfMulFactors_M < 0)
				noOfMulFactors_M = 0;
			mulFactor_M = new int[noOfMulFactors_M];
		} else if (_factorIndex == N) {
			noOfDivFactors_N = _noOfFactors;
			selected_N = 0;
			if (noOfDivFactors_N < 0)
				noOfDivFactors_N = 0;
			divFactor_N = new int[noOfDivFactors_N];
		} else if (_factorIndex == M2) {
			noOfDivFactors_M2 = _noOfFactors;
			if (noOfDivFactors_M2 < 0)
				noOfDivFactors_M2 = 0;
			divFactor_M2 = new int[noOfDivFactors_M2];
			selected_M2 = noOfDivFactors_M2 > 0 ? divFactor_M2[0] : 0;
		} else if (_factorIndex == M3) {
			noOfDivFactors_M3 = _noOfFactors;
			selected_M3 = 0;
			if (noOfDivFactors_M3 < 0)
				noOfDivFactors_M3 = 0;
			divFactor_M3 = new int[noOfDivFactors_M3];
		} else if (_factorIndex == M4) {
			noOfDivFactors_M4 = _noOfFactors;
			selected_M4 = 0;
			if (noOfDivFactors_M4 < 0)
				noOfDivFactors_M4 = 0;
			divFactor_M4 = new int[noOfDivFactors_M4];
		} else if (_factorIndex == M5) {
			noOfDivFactors_M5 = _noOfFactors;
			selected_M5 = 0;
			if (noOfDivFactors_M5 < 0)
				noOfDivFactors_M5 = 0;
			divFactor_M5 = new int[noOfDivFactors_M5];
		} else if (_factorIndex == M6) {
			noOfDivFactors_M6 = _noOfFactors;
			selected_M6 = 0;
			if (noOfDivFactors_M6 < 0)
				noOfDivFactors_M6 = 0;
			divFactor_M6 = new int[noOfDivFactors_M6];
		}

	}

	/**
	 * Marks an output slot for updateOutputSignals; indices at or past six are ignored.
	 */
	public void setUsedOutput(int _outputIndex) {
		if (_outputIndex < usedOutputs.length) {
			usedOutputs[_outputIndex] = true;

		}
	}

	public boolean isUsedOutput(int _index) {
		if (_index < usedOutputs.length) {
			return usedOutputs[_index];
		}
		return false;
	}

	public int getNoOfUsedOutputs() {
		int count = 0;
		for (boolean usedOutput : usedOutputs) {
			if (usedOutput) {
				count++;
			}
		}

		return count;
	}

	// ------------------------------------------------------------

	private void setMaxClkOutputs(int _value) {
		maxClockOutputs = _value;
	}

	private void setMaxClkInputs(int _value) {
		maxClockInputs = _value;
	}

	// ------------------------------------------------
	// override add input in Block to keep track on the number of max allowed
	// inputs for DPLL
	@Override
	public void addClkInput(Signal_Clock _signal) {
		// Supplies the input limit set in the constructor to the base add method.
		super.addClkInput(_signal, maxClockInputs);
	}

	@Override
	public void addClkInput(Signal_Clock _signal, int inputID) {
		super.addClkInput(_signal, inputID, maxClockInputs);
	}

	// ------------------------------------
	// override add output in Block to keep track on the number of max allowed
	// output for DPLL
	@Override
	public void addClkOutput(Signal_Clock _signal) {
		super.addClkOutput(_signal, maxClockOutputs);
	}

	@Override
	public void addClkOutput(Signal_Clock _signal, int outputID) {
		super.addClkOutput(_signal, outputID, maxClockOutputs);
	}

	// ----------------------------------------------

	@Override
	public void update() {

		// Order matters: updateMode reads selected_M, so M and N are read first; the mode then
		// picks the CLKOUT formula, and M2–M6 must be current before outputs are divided. Without
		// any input the frequencies keep their previous values, but the mode still updates and the
		// listener is still notified.
		updateMN();

		updateMode(); // select mode from M factor or mode bitfield value
		if (clkInputs.size() != 0) {
			updateOutputFactors(); // read M2-M6 factors from their bitfields
			updateCLKOUT_CLKOUTX2(); // CLKOUT calculations (fref * M/(N+1))

			updateOutputSignals(); // for each used output Calculates (CLKOUTX2
									// / Mx)
		}

		// tell the listener to update the block controller
		if (clockTreeListener != null) {
			clockTreeListener.UpdateBlockController(new BlockEvent(this));
		}
	}

	/**
	 * Copies the M and N bitfield values straight into the selections without a table lookup; a
	 * missing bitfield leaves its selection as it was.
	 */
	private void updateMN() {
		int newFactor;
		if (M_bitfield != null) {
			newFactor = M_bitfield.getValue();
			if (selected_M != newFactor) {
				selected_M = newFactor;
			}
		}
		if (N_bitfield != null) {
			newFactor = N_bitfield.getValue();
			if (selected_N != newFactor) {
				selected_N = newFactor;
			}
		}
	}

	// update the CLKOUT & CLKOUTX2 values
	// clkout = Fref * (M / (N+1))
	private void updateCLKOUT_CLKOUTX2() {
		// Input 0 is the reference; input 1, when present, is the bypass clock, otherwise the
		// reference also serves as bypass.
		Signal_Clock refClk = (Signal_Clock) clkInputs.get(0);
		Signal_Clock bypassClk;

		if (clkInputs.size() == 1) {
			bypassClk = (Signal_Clock) clkInputs.get(0);
		} else {
			bypassClk = (Signal_Clock) clkInputs.get(1);
		}

		if (mode == OFF || mode == LOW_POWER_STOP) {
			clkout = 0;
			clkoutX2 = 0;
		} else if (mode == LOW_POWER_BYPASS || mode == MN_BYPASS || mode == FAST_RELOCK_BYPASS) {
			clkout = bypassClk.getFrequency();
			clkoutX2 = bypassClk.getFrequency();
		} else if (mode == LOCKED) {
			// Example: a 20 MHz reference with M = 100 and N = 1 gives 20e6 * 100 / 2 = 1 GHz
			// clkout and 2 GHz clkoutX2.
			clkout = refClk.getFrequency() * selected_M / (selected_N + 1);
			clkoutX2 = clkout * 2;
		}
	}

	/**
	 * Picks the freqsel value whose range contains _fint, bounds inclusive, and pushes it to
	 * freqsel_bitfield when it differs; with overlapping ranges the last matching entry wins, and
	 * a frequency outside every range leaves freqsel unchanged.
	 */
	private void updateFreqsel(long _fint) {
		BitfieldValueAndFreqRangePair bfvAndFrp;

		if (freqsel_LUT != null) {
			for (int i = 0; i < freqsel_LUT.size(); i++) {
				bfvAndFrp = (BitfieldValueAndFreqRangePair) freqsel_LUT.get(i);
				if (_fint >= bfvAndFrp.getMinFreq() && _fint <= bfvAndFrp.getMaxFreq()) {
					if (freqsel != bfvAndFrp.getBitfielbValue()) {
						freqsel = bfvAndFrp.getBitfielbValue();

						if (freqsel_bitfield != null) {
							freqsel_bitfield.setValue(freqsel);
						}
					}
				}
			}
		}
	}

	/**
	 * Treats each M2–M6 bitfield value as a position in its table, e.g. a table {1, 2, 4} with
	 * bitfield value 2 selects 4; positions outside the table leave the selection unchanged.
	 */
	private void updateOutputFactors() {
		int pos, newFactor;
		if (M2_bitfield != null) {
			pos = M2_bitfield.getValue();
			if (pos > -1 && pos < noOfDivFactors_M2) {
				newFactor = divFactor_M2[pos];
				if (selected_M2 != newFactor) {
					selected_M2 = newFactor;
				}
			}
		}
		if (M3_bitfield != null) {
			pos = M3_bitfield.getValue();
			if (pos > -1 && pos < noOfDivFactors_M3) {
				newFactor = divFactor_M3[pos];
				if (selected_M3 != newFactor) {
					selected_M3 = newFactor;
				}
			}
		}
		if (M4_bitfield != null) {
			pos = M4_bitfield.getValue();
			if (pos > -1 && pos < noOfDivFactors_M4) {
				newFactor = divFactor_M4[pos];
				if (selected_M4 != newFactor) {
					selected_M4 = newFactor;
				}
			}
		}
		if (M5_bitfield != null) {
			pos = M5_bitfield.getValue();
			if (pos > -1 && pos < noOfDivFactors_M5) {
				newFactor = divFactor_M5[pos];
				if (selected_M5 != newFactor) {
					selected_M5 = newFactor;
				}
			}
		}
		if (M6_bitfield != null) {
			pos = M6_bitfield.getValue();
			if (pos > -1 && pos < noOfDivFactors_M6) {
				newFactor = divFactor_M6[pos];
				if (selected_M6 != newFactor) {
					selected_M6 = newFactor;
				}

			}
		}

	}

	/**
	 * Called from update after updateMN; with no mode-select bitfield and M not forcing bypass,
	 * the mode stays as last selected.
	 */
	public void updateMode() {
		// an M factor of 0 or 1 forces MN bypass when that mode is available,
		// otherwise the mode follows the mode select bitfield

		if (availableModes[MN_BYPASS] && (selected_M == 0 || selected_M == 1)) {
			selectMode(MN_BYPASS);
		} else if (modeSelect_bitfield != null) {

			// A bitfield value with no entry in selectableModes yields -1 and leaves the mode as
			// it is.
			int mode_ = getModeFromBitfieldValue(modeSelect_bitfield.getValue());
			if (mode_ != -1) {

				if (mode_ != mode) {
					selectMode(mode_);
				}

			}
		}

	}

	/**
	 * Returns the target of the first pair, in the order setSelectableMode added them, whose
	 * bitfield value matches, or -1.
	 */
	private int getModeFromBitfieldValue(int _value) {
		BitfieldValueAndTarget select_mode;

		for (int i = 0; i < selectableModes.size(); i++) {
			select_mode = (BitfieldValueAndTarget) selectableModes.get(i);
			if (_value == select_mode.getBitfielbValue()) {
				return select_mode.getTarget();
			}
		}
		return -1;
	}

	/**
	 * Reverse of getModeFromBitfieldValue: the bitfield value of the first pair targeting _mode,
	 * or -1.
	 */
	public int getBitfieldValueFromMode(int _mode) {
		BitfieldValueAndTarget select_mode;

		for (int i = 0; i < selectableModes.size(); i++) {
			select_mode = (BitfieldValueAndTarget) selectableModes.get(i);
			if (_mode == select_mode.getTarget()) {
				return select_mode.getBitfielbValue();
			}
		}
		return -1;
	}

	// ---------------------------------------------
	public long getCLKOUTFreq() {
		return clkout;
	}

	public long getCLKOUTX2Freq() {
		return clkoutX2;
	}

	/**
	 * Appends one freqsel range, creating the list on first use; entries are neither sorted nor
	 * checked for overlap.
	 */
	public void addFreqselValue(int _bfValue, long _minFreq, long _maxFreq) {
		BitfieldValueAndFreqRangePair bfvAndfrp = new BitfieldValueAndFreqRangePair(_bfValue, _minFreq,
				_maxFreq);

		if (freqsel_LUT == null) {
			freqsel_LUT = new ArrayList<>();
		}
		freqsel_LUT.add(bfvAndfrp);
	}

	/**
	 * Stores _factorValue only if the position fits the table sized by initializeFactorsList and
	 * the value is positive or exactly -1; zero and other negatives are dropped. If the selection
	 * is still 0 it is then set from slot 0, so after initializeFactorsList(N, 3) and addFactor(N,
	 * 0, 5) the N selection becomes 5.
	 */
	public void addFactor(int _factorIndex, int _factorValuePosition, int _factorValue) {
		int[] factors = getFactors(_factorIndex);
		int noOfFactors = getNumberOfFactors(_factorIndex);
		int selectedFactor = getCurrentFactor(_factorIndex);

		if (_factorValue > 0 && _factorValuePosition > -1 && _factorValuePosition < noOfFactors) {
			factors[_factorValuePosition] = _factorValue;
		} else if ((_factorValue == -1) && (_factorValuePosition > -1)
				&& (_factorValuePosition < noOfFactors)) {
			// -1 is kept as a reserved entry; updateOutputSignals turns it into a 0 Hz output.
			factors[_factorValuePosition] = _factorValue;
		}

		if (selectedFactor == 0) {
			// initialize the selected factor of a specific factor, if still
			// unintialized
			initializeFactor(_factorIndex);
		}
	}

	/**
	 * Copies slot 0 of the table into the selection, so the table needs at least one slot.
	 */
	private void initializeFactor(int _factorIndex) {
		int[] factors = getFactors(_factorIndex);

		if (_factorIndex == M)
			selected_M = factors[0];
		else if (_factorIndex == N) {
			selected_N = factors[0];
		} else if (_factorIndex == M2) {
			selected_M2 = factors[0];
		} else if (_factorIndex == M3) {
			selected_M3 = factors[0];
		} else if (_factorIndex == M4) {
			selected_M4 = factors[0];
		} else if (_factorIndex == M5) {
			selected_M5 = factors[0];
		} else if (_factorIndex == M6) {
			selected_M6 = factors[0];
		}
	}

	/**
	 * Returns the live array, so writes through it change this block's table; null for an unknown
	 * index.
	 */
	public int[] getFactors(int _factorIndex) {
		if (_factorIndex == M)
			return mulFactor_M;
		else if (_factorIndex == N) {
			return divFactor_N;
		} else if (_factorIndex == M2) {
			return divFactor_M2;
		} else if (_factorIndex == M3) {
			return divFactor_M3;
		} else if (_factorIndex == M4) {
			return divFactor_M4;
		} else if (_factorIndex == M5) {
			return divFactor_M5;
		} else if (_factorIndex == M6) {
			return divFactor_M6;
		}

		return null;
	}

	public int getNumberOfFactors(int _factorIndex) {
		if (_factorIndex == M)
			return noOfMulFactors_M;
		else if (_factorIndex == N) {
			return noOfDivFactors_N;
		} else if (_factorIndex == M2) {
			return noOfDivFactors_M2;
		} else if (_factorIndex == M3) {
			return noOfDivFactors_M3;
		} else if (_factorIndex == M4) {
			return noOfDivFactors_M4;
		} else if (_factorIndex == M5) {
			return noOfDivFactors_M5;
		} else if (_factorIndex == M6) {
			return noOfDivFactors_M6;
		}
		return -1;
	}

	/**
	 * For M and N this is the raw bitfield value, for M2–M6 the factor itself; -1 for an unknown
	 * index.
	 */
	public int getCurrentFactor(int _factorIndex) {
		if (_factorIndex == M)
			return selected_M;
		else if (_factorIndex == N) {
			return selected_N;
		} else if (_factorIndex == M2) {
			return selected_M2;
		} else if (_factorIndex == M3) {
			return selected_M3;
		} else if (_factorIndex == M4) {
			return selected_M4;
		} else if (_factorIndex == M5) {
			return selected_M5;
		} else if (_factorIndex == M6) {
			return selected_M6;
		}
		return -1;
	}

	public Bitfield getBitfield(int _factorIndex) {
		if (_factorIndex == M)
			return M_bitfield;
		else if (_factorIndex == N) {
			return N_bitfield;
		} else if (_factorIndex == M2) {
			return M2_bitfield;
		} else if (_factorIndex == M3) {
			return M3_bitfield;
		} else if (_factorIndex == M4) {
			return M4_bitfield;
		} else if (_factorIndex == M5) {
			return M5_bitfield;
		} else if (_factorIndex == M6) {
			return M6_bitfield;
		}
		return null;
	}

	/**
	 * Stores the bitfield, then registers this block with it through associateEffectedBlock; an
	 * unknown index stores nothing but still registers.
	 */
	public void associateBitfield(int _factorIndex, Bitfield _bf) {
		if (_factorIndex == M)
			M_bitfield = _bf;
		else if (_factorIndex == N) {
			N_bitfield = _bf;
		} else if (_factorIndex == M2) {
			M2_bitfield = _bf;
		} else if (_factorIndex == M3) {
			M3_bitfield = _bf;
		} else if (_factorIndex == M4) {
			M4_bitfield = _bf;
		} else if (_factorIndex == M5) {
			M5_bitfield = _bf;
		} else if (_factorIndex == M6) {
			M6_bitfield = _bf;
		}
		_bf.associateEffectedBlock(this);
	}

	public void associate_modeSelect_Bitfield(Bitfield _bf) {
		modeSelect_bitfield = _bf;
		_bf.associateEffectedBlock(this);
	}

	public void associateFreqselBitfield(Bitfield _bf) {
		freqsel_bitfield = _bf;
		_bf.associateEffectedBlock(this);
	}

	/**
	 * Sets a selection directly and recomputes via update, which may overwrite it again from an
	 * associated bitfield.
	 */
	public void selectFactor(int _factorIndex, int _factor) {
		if (_factorIndex == M)
			selected_M = _factor;
		else if (_factorIndex == N) {
			selected_N = _factor;
		} else if (_factorIndex == M2) {
			selected_M2 = _factor;
		} else if (_factorIndex == M3) {
			selected_M3 = _factor;
		} else if (_factorIndex == M4) {
			selected_M4 = _factor;
		} else if (_factorIndex == M5) {
			selected_M5 = _factor;
		} else if (_factorIndex == M6) {
			selected_M6 = _factor;
		}

		update();
	}

	public int getNoOfUsedInputs() {
		return clkInputs.size();
	}

	// ----------------------------------------------------------

	private void resetAvaliableModes() {
		for (int i = 0; i < availableModes.length; i++) {
			availableModes[i] = false;
		}
	}

	/**
	 * Indices at or past six are ignored.
	 */
	public void setAvaliableMode(int _modeIndex) {
		if (_modeIndex < availableModes.length) {
			availableModes[_modeIndex] = true;
		}
	}

	/**
	 * Records a bitfield-value-to-mode pair only for a mode already marked available, so
	 * setAvaliableMode must come first; duplicates are appended and lookups use the first match.
	 */
	public void setSelectableMode(int _bfv, int _modeIndex) {
		if (_modeIndex < availableModes.length) {
			if (availableModes[_modeIndex] == true) {
				if (selectableModes == null) {
					selectableModes = new ArrayList<>();
				}
				selectableModes.add(new BitfieldValueAndTarget(_bfv, _modeIndex));
			}
		}
	}

	public ArrayList getSelectableModes() {
		return selectableModes;
	}

	public boolean[] getModes() {
		return availableModes;
	}

	public int getNumberOfModes() {
		int count = 0;
		for (boolean availableMode : availableModes) {
			if (availableMode) {
				count++;
			}
		}

		return count;
	}

	// End of Modes Methods
	// ----------------------------------------------------------

	public int getMode() {
		return mode;
	}

	public int getCurrentFreqsel() {
		return freqsel;
	}

	public ArrayList getFreqsel_LUT() {
		return freqsel_LUT;
	}

	/**
	 * Returns the first table entry with the given bitfield value, or null for a negative value,
	 * no table or no match.
	 */
	public BitfieldValueAndFreqRangePair getFreqselElement(int _bfValue) {
		BitfieldValueAndFreqRangePair bfcAndFrp;

		if (_bfValue > -1 && freqsel_LUT != null) {
			for (int i = 0; i < freqsel_LUT.size(); i++) {
				bfcAndFrp = (BitfieldValueAndFreqRangePair) freqsel_LUT.get(i);
				if (bfcAndFrp.getBitfielbValue() == _bfValue) {
					return bfcAndFrp;
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * True when some pair in selectableModes targets the current mode, e.g. false for an MN_BYPASS
	 * forced by M but not listed there.
	 */
	public boolean isCurrentModeSelectable() {
		BitfieldValueAndTarget select_mode;
		for (int i = 0; i < selectableModes.size(); i++) {
			select_mode = (BitfieldValueAndTarget) selectableModes.get(i);
			if (mode == select_mode.getTarget()) {
				return true;
			}
		}
		return false;
	}

	public Bitfield getModeSelectBitfield() {
		return modeSelect_bitfield;
	}

	/**
	 * Calls updateEffectedBlocks only on an actual change, so reselecting the current mode does
	 * nothing.
	 */
	public void selectMode(int _mode) {
		if (mode != _mode) {
			mode = _mode;
			updateEffectedBlocks();
		}
	}

	private void updateOutputSignals() {
		if (usedOutputs.length != 0) {
			Signal_Clock clkOut;
			int divFactor;

			// when locked, each used output gets CLKOUTX2 divided by its
			// M factor; otherwise CLKOUTX2 is passed through unchanged
			if (mode == LOCKED) {
				// freqsel is chosen from clkout, which is clkoutX2 / 2 in this mode.
				updateFreqsel(clkoutX2 / 2);
				for (int i = 0; i < maxClockOutputs; i++) {
					divFactor = -1;
					if (usedOutputs[i] == true) {
						// Output 0 divides by twice M2 and output 1 by M2, so with a 2 GHz
						// clkoutX2 and M2 = 2, output 0 gets 500 MHz and output 1 gets 1 GHz.
						if (i == 0) {
							divFactor = selected_M2 * 2;
						}

						if (i == 1) {
							divFactor = selected_M2;
						} else if (i == 2) {
							divFactor = selected_M3;
						} else if (i == 3) {
							divFactor = selected_M4;
						} else if (i == 4) {
							divFactor = selected_M5;
						} else if (i == 5) {
							divFactor = selected_M6;
						}
						clkOut = (Signal_Clock) clkOutputs.get(i);
						// A zero factor, an unwritten table slot, leaves the output frequency
						// untouched.
						if (clkOut != null && divFactor != 0) {
							clkOut.setFrequency(divFactor > 0 ? clkoutX2 / divFactor : 0); // a reserved factor (-1) gives no clock
						}
					}
				}
			} else {
				// In OFF and LOW_POWER_STOP clkoutX2 is 0, so every used output reads 0; in bypass
				// modes outputs carry the bypass frequency.
				for (int i = 0; i < maxClockOutputs; i++) {
					if (usedOutputs[i] == true) {
						clkOut = (Signal_Clock) clkOutputs.get(i);
						if (clkOut != null) {
							clkOut.setFrequency(clkoutX2);
						}
					}
				}
			}
		}

	}

	/**
	 * Maps a position in the selectable-mode list to its mode, or -1 past the end.
	 */
	public int getSelectedModeFromIndex(int _modeIndex) {
		BitfieldValueAndTarget select_mode;
		if (_modeIndex < selectableModes.size()) {
			select_mode = (BitfieldValueAndTarget) selectableModes.get(_modeIndex);
			return select_mode.getTarget();
		}
		return -1;
	}

}
