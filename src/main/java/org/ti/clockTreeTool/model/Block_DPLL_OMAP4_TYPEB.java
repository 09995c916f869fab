/*
 * Models one DPLL block of a clock tree. It keeps tables of allowed M, N and M2 to M7 factor
 * values, the factor values currently selected, the register bitfields that drive them, and an
 * operating mode chosen from the modes marked available. update() runs the steps in a fixed order.
 * It reads M and N from their bitfields, then settles the mode. If any clock input is connected,
 * it maps the M2 to M7 bitfield positions to table values, computes CLKOUT and CLKOUTX2, and
 * writes each used output's frequency. Last, it notifies the listener when one is set. Factor
 * tables must be sized with initializeFactorsList before addFactor fills them, and a mode must be
 * marked with setAvaliableMode before setSelectableMode will accept it.
 */
package org.ti.clockTreeTool.model;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.ti.clockTreeTool.event.BlockEvent;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndTarget;

public class Block_DPLL_OMAP4_TYPEB extends Block {

    /**
     * Factor tables filled by addFactor. For M2 to M7, updateOutputFactors treats the bitfield
     * value as a position in these arrays. M and N are instead taken straight from their bitfield
     * values, so mulFactor_M and divFactor_N only feed initializeFactor and getFactors.
     */
    int[] mulFactor_M;
    int[] divFactor_N;
    int[] divFactor_M2;
    int[] divFactor_M3;
    int[] divFactor_M4;
    int[] divFactor_M5;
    int[] divFactor_M6;
    int[] divFactor_M7;

    /**
     * Table sizes as given to initializeFactorsList, with negatives clamped to zero. addFactor and
     * updateOutputFactors reject any position that is not below these counts.
     */
    int noOfMulFactors_M;
    int noOfDivFactors_N;
    int noOfDivFactors_M2;
    int noOfDivFactors_M3;
    int noOfDivFactors_M4;
    int noOfDivFactors_M5;
    int noOfDivFactors_M6;
    int noOfDivFactors_M7;

    /**
     * Factor values actually used in the frequency math. M multiplies the reference clock, N is
     * applied as a divisor of N+1, and M2 to M7 divide CLKOUTX2 for the outputs.
     */
    private int selected_M;
    private int selected_N;
    private int selected_M2;
    private int selected_M3;
    private int selected_M4;
    private int selected_M5;
    private int selected_M6;
    private int selected_M7;

    /**
     * Factor indices 0 to 7. Every method with a _factorIndex parameter compares against these to
     * pick the matching table, count, selection or bitfield.
     */
    public static int M = 0;
    public static int N = 1;
    public static int M2 = 2;
    public static int M3 = 3;
    public static int M4 = 4;
    public static int M5 = 5;
    public static int M6 = 6;
    public static int M7 = 7;

    /**
     * Register bitfields for M and N. When one is null, updateMN leaves the selection as set by
     * selectFactor or initializeFactor.
     */
    Bitfield M_bitfield;
    Bitfield N_bitfield;

    /**
     * Bitfields whose values are positions into the M2 to M7 tables. A null bitfield leaves its
     * selection untouched on update.
     */
    Bitfield M2_bitfield;
    Bitfield M3_bitfield;
    Bitfield M4_bitfield;
    Bitfield M5_bitfield;
    Bitfield M6_bitfield;
    Bitfield M7_bitfield;

    /**
     * Limits handed to Block's add methods. updateOutputSignals also loops up to maxClockOutputs
     * over usedOutputs, which has 7 slots, so this limit must not exceed 7.
     */
    private int maxClockInputs;
    private int maxClockOutputs;

    /**
     * Flags set by setUsedOutput/setUsedInput. They decide which outputs get a frequency and
     * whether an input slot is read, independent of how many clocks are in clkInputs. The array
     * sizes are fixed at 7 and 4 whatever the constructor limits are.
     */
    boolean[] usedOutputs;
    boolean[] usedInputs;

    //OpMode possibilities
    public static int OFF = 0;
    /**
     * Mode values double as indices into availableModes, whose 6 slots cover OFF (0) through
     * LOCKED (5).
     */
    public static int MN_BYPASS = 1;
    public static int LOW_POWER_STOP = 2;
    public static int FAST_RELOCK_BYPASS = 3;
    public static int LOW_POWER_BYPASS = 4;
    public static int LOCKED = 5;

    /**
     * A slot is true only after setAvaliableMode. It gates setSelectableMode and the forced
     * MN_BYPASS in updateMode.
     */
    private final boolean[] availableModes;
    /**
     * Starts as OFF and afterwards changes only through selectMode.
     */
    int mode;

    private Bitfield modeSelect_bitfield;
    private Bitfield m2clksel_bitfield = null;
    private Bitfield m3clksel_bitfield = null;

    /**
     * Pairs of mode-select bitfield value and target mode, kept in insertion order. It stays null
     * until the first accepted setSelectableMode call. The lookup methods iterate it without a
     * null check, so a mode must be registered before updateMode meets a mode-select bitfield.
     */
    private ArrayList selectableModes;

    //************** DPLL core interface signals*****************************

////DPLL sigma delta input
    private int sddiv;
    /**
     * Only written, by updateSddiv, when LOCKED output signals are computed.
     */
    private Bitfield sddiv_bitfield;

    /**
     * Frequencies computed by updateCLKOUT_CLKOUTX2. Outside LOCKED mode both hold the same value.
     */
    private long clkout;
    private long clkoutX2;

    /**
     * Default block with four clock inputs and seven outputs.
     */
    public Block_DPLL_OMAP4_TYPEB(String _name) {
        super(_name, Block.DPLL_OMAP4_TYPEBtype);
        setMaxClkInputs(4);
        setMaxClkOutputs(7);

        usedOutputs = new boolean[7];
        usedInputs = new boolean[4];

        mode = Block_DPLL_OMAP4_TYPEB.OFF;
        clkoutX2 = 0;

        availableModes = new boolean[6];
        resetAvaliableModes();
    }

    /**
     * The caller picks the input and output limits; the used-flag arrays keep their fixed sizes.
     */
    public Block_DPLL_OMAP4_TYPEB(String _name, int _maxCLKInputs, int _maxCLKOutputs,
            Point2D _location) {
        super(_name, Block.DPLL_OMAP4_TYPEBtype, _location);
        setMaxClkInputs(_maxCLKInputs);
        setMaxClkOutputs(_maxCLKOutputs);

        usedOutputs = new boolean[7];
        usedInputs = new boolean[4];

        mode = Block_DPLL_OMAP4_TYPEB.OFF;
        clkoutX2 = 0;

        availableModes = new boolean[6];
        resetAvaliableModes();
    }

    // initialization with default inputs and outputs

    public Block_DPLL_OMAP4_TYPEB(String _name, Point2D _location) {
        super(_name, Block.DPLL_OMAP4_TYPEBtype, _location);
        // Only two inputs may be added here, although usedInputs still has four slots.
        setMaxClkInputs(2);
        setMaxClkOutputs(7);

        usedOutputs = new boolean[7];
        usedInputs = new boolean[4];

        mode = Block_DPLL_OMAP4_TYPEB.OFF;
        clkoutX2 = 0;

        availableModes = new boolean[6];
        resetAvaliableModes();
    }

    /**
     * Allocates a fresh table of _noOfFactors zero entries, discarding any earlier one, and clears
     * the selection. Negative sizes become an empty table, and an unknown index does nothing.
     * addFactor must follow to fill the slots.
     */
    public void initializeFactorsList(final int _factorIndex, final int _noOfFactors) {
        if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M) {
            noOfMulFactors_M = _noOfFactors;
            selected_M = 0;
            if (noOfMulFactors_M < 0) {
                noOfMulFactors_M = 0;
            }

            mulFactor_M = new int[noOfMulFactors_M];

        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.N) {
            noOfDivFactors_N = _noOfFactors;
            selected_N = 0;
            if (noOfDivFactors_N < 0) {
                noOfDivFactors_N = 0;
            }
            divFactor_N = new int[noOfDivFactors_N];
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M2) {
            noOfDivFactors_M2 = _noOfFactors;
            if (noOfDivFactors_M2 < 0) {
                noOfDivFactors_M2 = 0;
            }
            divFactor_M2 = new int[noOfDivFactors_M2];
            // Reads the first slot of the just-allocated array, which is 0, so the result matches
            // the other branches.
            selected_M2 = noOfDivFactors_M2 > 0 ? divFactor_M2[0] : 0;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M3) {
            noOfDivFactors_M3 = _noOfFactors;
            selected_M3 = 0;
            if (noOfDivFactors_M3 < 0) {
                noOfDivFactors_M3 = 0;
            }
            divFactor_M3 = new int[noOfDivFactors_M3];
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M4) {
            noOfDivFactors_M4 = _noOfFactors;
            selected_M4 = 0;
            if (noOfDivFactors_M4 < 0) {
                noOfDivFactors_M4 = 0;
            }
            divFactor_M4 = new int[noOfDivFactors_M4];
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M5) {
            noOfDivFactors_M5 = _noOfFactors;
            selected_M5 = 0;
            if (noOfDivFactors_M5 < 0) {
                noOfDivFactors_M5 = 0;
            }
            divFactor_M5 = new int[noOfDivFactors_M5];
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M6) {
            noOfDivFactors_M6 = _noOfFactors;
            selected_M6 = 0;
            if (noOfDivFactors_M6 < 0) {
                noOfDivFactors_M6 = 0;
            }
            divFactor_M6 = new int[noOfDivFactors_M6];
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M7) {
            noOfDivFactors_M7 = _noOfFactors;
            selected_M7 = 0;
            if (noOfDivFactors_M7 < 0) {
                noOfDivFactors_M7 = 0;
            }
            divFactor_M7 = new int[noOfDivFactors_M7];
        }
    }

    /**
     * Indices of 7 and above are ignored; a negative index throws ArrayIndexOutOfBoundsException.
     */
    public void setUsedOutput(final int _outputIndex) {
        if (_outputIndex < usedOutputs.length) {
            usedOutputs[_outputIndex] = true;
        }
    }

    public void setUsedInput(final int _inputIndex) {
        if (_inputIndex < usedInputs.length) {
            usedInputs[_inputIndex] = true;
        }
    }

    /**
     * Indices past the array report unused instead of throwing.
     */
    public boolean isUsedOutput(final int _index) {
        if (_index < usedOutputs.length) {
            return usedOutputs[_index];
        }
        return false;
    }

    /**
     * Counts flagged outputs, not signals actually attached in clkOutputs.
     */
    public int getNoOfUsedOutputs() {
        int count = 0;
        for (final boolean usedOutput : usedOutputs) {
            if (usedOutput) {
                count++;
            }
        }
        return count;
    }

    private void setMaxClkOutputs(final int _value) {
        maxClockOutputs = _value;
    }

    private void setMaxClkInputs(final int _value) {
        maxClockInputs = _value;
    }

    /**
     * Each add override forwards to Block with this block's limit, so Block enforces the maximum
     * chosen at construction.
     */
    @Override
    public void addClkInput(final Signal_Clock _signal) {
        super.addClkInput(_signal, maxClockInputs);
    }

    @Override
    public void addClkInput(final Signal_Clock _signal, final int inputID) {
        super.addClkInput(_signal, inputID, maxClockInputs);
    }

    @Override
    public void addClkOutput(final Signal_Clock _signal) {
        super.addClkOutput(_signal, maxClockOutputs);
    }

    @Override
    public void addClkOutput(final Signal_Clock _signal, final int outputID) {
        super.addClkOutput(_signal, outputID, maxClockOutputs);
    }

    @Override
    public void update() {
        updateMN();
        updateMode();
        if (clkInputs.size() != 0) { // if there is no input associated to PLL, then there is no need to update outputs
            updateOutputFactors();
            updateCLKOUT_CLKOUTX2();
            updateOutputSignals();
        }

        // The listener is notified even when no input is connected and no frequencies were
        // recomputed.
        if (clockTreeListener != null) {
            clockTreeListener.UpdateBlockController(new BlockEvent(this));
        }
    }

    /**
     * The raw bitfield value becomes the factor, with no table lookup. For example, an M bitfield
     * of 100 and an N bitfield of 15 give selected_M 100 and selected_N 15, so the divisor used
     * later is 16.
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

    /**
     * Input 0 is the reference clock. Input 1 is the bypass clock when present; with a single
     * input it is input 0 again. update only calls this when at least one input exists, because
     * clkInputs.get(0) is read unconditionally.
     */
    private void updateCLKOUT_CLKOUTX2() {
        // calculate clkout and clkoutX2 from the current mode

        Signal_Clock refClk = (Signal_Clock) clkInputs.get(0); // the first input is the reference clock

        // second input acts as a bypass clock
        Signal_Clock bypassClk = clkInputs.size() == 1 ? (Signal_Clock) clkInputs.get(0) : (Signal_Clock) clkInputs.get(1); // if BYPASSCLK is not used, underClk is used as a normal input, else, it is used as bypass clk

        // Both stopped modes yield zero on both clocks.
        if ((mode == Block_DPLL_OMAP4_TYPEB.OFF) || (mode == Block_DPLL_OMAP4_TYPEB.LOW_POWER_STOP)) {
            this.clkout = 0;
            this.clkoutX2 = 0;
        } else if ((mode == Block_DPLL_OMAP4_TYPEB.LOW_POWER_BYPASS)|| (mode == Block_DPLL_OMAP4_TYPEB.MN_BYPASS)
                || (mode == Block_DPLL_OMAP4_TYPEB.FAST_RELOCK_BYPASS)) {
            // Every bypass mode passes the bypass clock unchanged to CLKOUT and CLKOUTX2.
            clkout = bypassClk.getFrequency();
            clkoutX2 = bypassClk.getFrequency();
        } else if (mode == Block_DPLL_OMAP4_TYPEB.LOCKED) {
            // Integer arithmetic truncates. For example, a reference of 19200000 Hz with M 1000
            // and N 15 gives 19200000000 / 16 = 1200000000 Hz, and CLKOUTX2 is 2400000000 Hz. A
            // mode value outside 0 to 5 leaves both clocks at their previous values.
            clkout = (refClk.getFrequency() * selected_M) / (selected_N + 1);
            clkoutX2 = clkout * 2;
        }
    }

    /**
     * Each bitfield value is a position in its table. For example, an M2 table {1, 2, 4} with
     * bitfield value 2 selects 4. A value of 3 or -1 fails the bounds check and keeps the previous
     * selection. A slot holding the reserved -1 is selected like any other value.
     */
    private void updateOutputFactors() {
        int pos;
        int newFactor;
        if (M2_bitfield != null) {
            pos = M2_bitfield.getValue();
            if ((pos > -1) && (pos < this.noOfDivFactors_M2)) {
                newFactor = divFactor_M2[pos];
                if (selected_M2 != newFactor) {
                    selected_M2 = newFactor;
                }
            }
        }
        if (M3_bitfield != null) {
            pos = M3_bitfield.getValue();
            if ((pos > -1) && (pos < this.noOfDivFactors_M3)) {
                newFactor = divFactor_M3[pos];
                if (selected_M3 != newFactor) {
                    selected_M3 = newFactor;
                }
            }
        }
        if (M4_bitfield != null) {
            pos = M4_bitfield.getValue();
            if ((pos > -1) && (pos < this.noOfDivFactors_M4)) {
                newFactor = divFactor_M4[pos];
                if (selected_M4 != newFactor) {
                    selected_M4 = newFactor;
                }
            }
        }
        if (M5_bitfield != null) {
            pos = M5_bitfield.getValue();
            if ((pos > -1) && (pos < this.noOfDivFactors_M5)) {
                newFactor = divFactor_M5[pos];
                if (selected_M5 != newFactor) {
                    selected_M5 = newFactor;
                }
            }
        }
        if (M6_bitfield != null) {
            pos = M6_bitfield.getValue();
            if ((pos > -1) && (pos < this.noOfDivFactors_M6)) {
                newFactor = divFactor_M6[pos];
                if (selected_M6 != newFactor) {
                    selected_M6 = newFactor;
                }
            }
        }
        if (M7_bitfield != null) {
            pos = M7_bitfield.getValue();
            if ((pos > -1) && (pos < this.noOfDivFactors_M7)) {
                newFactor = divFactor_M7[pos];
                if (selected_M7 != newFactor) {
                    selected_M7 = newFactor;
                }
            }
        }
    }

    /**
     * Records the value and mirrors it into the sddiv bitfield when one is associated.
     */
    private void updateSddiv(final int _fint) {
        sddiv = _fint;
        if (sddiv_bitfield != null) {
            sddiv_bitfield.setValue(_fint);
        }
    }

    /**
     * When MN_BYPASS is available and M is 0 or 1, that mode wins regardless of the mode-select
     * bitfield. Otherwise the bitfield value is mapped through selectableModes, and a value with
     * no match (-1) keeps the current mode.
     */
    public void updateMode() {
        if (availableModes[Block_DPLL_OMAP4_TYPEB.MN_BYPASS] && ((selected_M == 0) || (selected_M == 1))) {
            selectMode(Block_DPLL_OMAP4_TYPEB.MN_BYPASS);
        } else if (modeSelect_bitfield != null) {
            int mode_ = getModeFromBitfieldValue(modeSelect_bitfield.getValue());
            if ((mode_ != -1) && (mode_ != mode)) {
                selectMode(mode_);
            }
        }
    }

    /**
     * Returns the target of the first pair whose bitfield value matches, so a duplicate value maps
     * to the earliest registered mode. Returns -1 when nothing matches.
     */
    private int getModeFromBitfieldValue(final int _value) {
        for (int i = 0; i < selectableModes.size(); i++) {
            final BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget) selectableModes.get(i);
            if (_value == select_mode.getBitfielbValue()) {
                return select_mode.getTarget();
            }
        }
        return -1;
    }

    /**
     * Inverse lookup: the first pair targeting _mode wins, and -1 means the mode was never made
     * selectable.
     */
    public int getBitfieldValueFromMode(final int _mode) {
        for (int i = 0; i < selectableModes.size(); i++) {
            final BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget) selectableModes.get(i);
            if (_mode == select_mode.getTarget()) {
                return select_mode.getBitfielbValue();
            }
        }
        return -1;
    }

    public long getCLKOUTFreq() {
        return this.clkout;
    }

    public long getCLKOUTX2Freq() {
        return this.clkoutX2;
    }

    /**
     * Only positive values or exactly -1 are stored; 0 and other negatives, and positions outside
     * the table, are ignored. While the current selection is 0, slot 0 is copied into it. For
     * example, after initializeFactorsList(M2, 3), calling addFactor(M2, 0, 2) selects 2, and
     * later adds leave it alone. If position 1 is filled first, the selection stays 0 until slot 0
     * holds a value. For a valid index with a zero-size table and selection 0, factors[0] throws.
     */
    public void addFactor(final int _factorIndex, final int _factorValuePosition,
            final int _factorValue) {
        final int[] factors = getFactors(_factorIndex);
        final int noOfFactors = getNumberOfFactors(_factorIndex);
        final int selectedFactor = getCurrentFactor(_factorIndex);

        if (_factorValue > 0) {
            if ((_factorValuePosition > -1) && (_factorValuePosition < noOfFactors)) {
                factors[_factorValuePosition] = _factorValue;
            }
        } else if (_factorValue == -1) {
            if ((_factorValuePosition > -1) && (_factorValuePosition < noOfFactors)) {
                factors[_factorValuePosition] = _factorValue;
            }
        }

        if (selectedFactor == 0) {
            initializeFactor(_factorIndex);
        }
    }

    /**
     * Copies slot 0 of the chosen table into the selection. The table must have at least one slot.
     */
    private void initializeFactor(final int _factorIndex) {
        final int[] factors = getFactors(_factorIndex);

        if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M) {
            selected_M = factors[0];
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.N) {
            selected_N = factors[0];
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M2) {
            selected_M2 = factors[0];
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M3) {
            selected_M3 = factors[0];
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M4) {
            selected_M4 = factors[0];
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M5) {
            selected_M5 = factors[0];
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M6) {
            selected_M6 = factors[0];
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M7) {
            selected_M7 = factors[0];
        }
    }

    /**
     * Returns the live array, so writes through it change the block's table; null for an unknown
     * index.
     */
    public int[] getFactors(final int _factorIndex) {
        if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M) {
            return mulFactor_M;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.N) {
            return divFactor_N;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M2) {
            return divFactor_M2;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M3) {
            return divFactor_M3;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M4) {
            return divFactor_M4;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M5) {
            return divFactor_M5;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M6) {
            return divFactor_M6;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M7) {
            return divFactor_M7;
        }
        return null;
    }

    /**
     * Returns -1 for an unknown index, which makes addFactor's bounds check reject every position.
     */
    public int getNumberOfFactors(final int _factorIndex) {
        if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M) {
            return noOfMulFactors_M;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.N) {
            return noOfDivFactors_N;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M2) {
            return noOfDivFactors_M2;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M3) {
            return noOfDivFactors_M3;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M4) {
            return noOfDivFactors_M4;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M5) {
            return noOfDivFactors_M5;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M6) {
            return noOfDivFactors_M6;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M7) {
            return noOfDivFactors_M7;
        }
        return -1;
    }

    /**
     * Unknown indices return -1, the same value addFactor accepts as a reserved table entry.
     */
    public int getCurrentFactor(final int _factorIndex) {
        if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M) {
            return selected_M;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.N) {
            return selected_N;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M2) {
            return selected_M2;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M3) {
            return selected_M3;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M4) {
            return selected_M4;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M5) {
            return selected_M5;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M6) {
            return selected_M6;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M7) {
            return selected_M7;
        }
        return -1;
    }

    public Bitfield getBitfield(final int _factorIndex) {
        if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M) {
            return M_bitfield;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.N) {
            return N_bitfield;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M2) {
            return M2_bitfield;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M3) {
            return M3_bitfield;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M4) {
            return M4_bitfield;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M5) {
            return M5_bitfield;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M6) {
            return M6_bitfield;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M7) {
            return M7_bitfield;
        }
        return null;
    }

    /**
     * Stores the bitfield under the given index and registers this block with it. The registration
     * happens even for an unknown index, and a null _bf throws.
     */
    public void associateBitfield(final int _factorIndex, final Bitfield _bf) {
        if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M) {
            M_bitfield = _bf;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.N) {
            N_bitfield = _bf;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M2) {
            M2_bitfield = _bf;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M3) {
            M3_bitfield = _bf;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M4) {
            M4_bitfield = _bf;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M5) {
            M5_bitfield = _bf;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M6) {
            M6_bitfield = _bf;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M7) {
            M7_bitfield = _bf;
        }
        _bf.associateEffectedBlock(this);
    }

    public void associate_modeSelect_Bitfield(final Bitfield _bf) {
        modeSelect_bitfield = _bf;
        _bf.associateEffectedBlock(this);
    }

    /**
     * Sets the value and recomputes at once. On that update, an associated M or N bitfield
     * overwrites the new value. For M2 to M7, a bitfield whose position is in range also replaces
     * it with the table entry, so the value set here only persists without such a bitfield.
     */
    public void selectFactor(final int _factorIndex, final int _factor) {
        if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M) {
            selected_M = _factor;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.N) {
            selected_N = _factor;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M2) {
            selected_M2 = _factor;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M3) {
            selected_M3 = _factor;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M4) {
            selected_M4 = _factor;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M5) {
            selected_M5 = _factor;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M6) {
            selected_M6 = _factor;
        } else if (_factorIndex == Block_DPLL_OMAP4_TYPEB.M7) {
            selected_M7 = _factor;
        }
        update();
    }

    /**
     * Counts the clocks actually attached, unlike getNoOfUsedOutputs, which counts flags.
     */
    public int getNoOfUsedInputs() {
        return this.clkInputs.size();
    }

    private void resetAvaliableModes() {
        for (int i = 0; i < availableModes.length; i++) {
            availableModes[i] = false;
        }
    }

    /**
     * Indices of 6 and above are ignored; negatives throw.
     */
    public void setAvaliableMode(final int _modeIndex) {
        if (_modeIndex < availableModes.length) {
            availableModes[_modeIndex] = true;
        }
    }

    /**
     * Ignored unless the mode was first marked available. The list is created on the first
     * accepted call, and duplicate pairs are appended, not merged.
     */
    public void setSelectableMode(final int _bfv, final int _modeIndex) {
        if (_modeIndex < availableModes.length) {
            if (availableModes[_modeIndex]) {
                if (selectableModes == null) {
                    selectableModes = new ArrayList();
                }
                selectableModes.add(new BitfieldValueAndTarget(_bfv, _modeIndex));
            }
        }
    }

    /**
     * Returns the live list, or null if no mode was ever made selectable.
     */
    public ArrayList getSelectableModes() {
        return selectableModes;
    }

    /**
     * Returns the internal array itself, so callers can change which modes count as available.
     */
    public boolean[] getModes() {
        return availableModes;
    }

    public int getNumberOfModes() {
        int count = 0;
        for (final boolean availableMode : this.availableModes) {
            if (availableMode) {
                count++;
            }
        }
        return count;
    }

    public int getMode() {
        return mode;
    }

    public void associateSddivBitfield(final Bitfield _bf) {
        sddiv_bitfield = _bf;
        _bf.associateEffectedBlock(this);
    }

    public void associate_m2clksel_Bitfield(final Bitfield _bf) {
        m2clksel_bitfield = _bf;
        _bf.associateEffectedBlock(this);
    }

    public void associate_m3clksel_Bitfield(final Bitfield _bf) {
        m3clksel_bitfield = _bf;
        _bf.associateEffectedBlock(this);
    }

    /**
     * Requires selectableModes to exist; returns whether any pair targets the current mode.
     */
    public boolean isCurrentModeSelectable() {
        for (int i = 0; i < selectableModes.size(); i++) {
            final BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget) selectableModes.get(i);
            if (mode == select_mode.getTarget()) {
                return true;
            }
        }
        return false;
    }

    public Bitfield getModeSelectBitfield() {
        return modeSelect_bitfield;
    }

    public Bitfield getM2clkselBitfield() {
        return m2clksel_bitfield;
    }

    /**
     * The m2clksel bitfield must have been associated first; the same holds for
     * setM3clkselBitfield.
     */
    public void setM2clkselBitfield(final int _value) {
        m2clksel_bitfield.setValue(_value);
    }

    public Bitfield getM3clkselBitfield() {
        return m3clksel_bitfield;
    }

    public void setM3clkselBitfield(final int _value) {
        m3clksel_bitfield.setValue(_value);
    }

    /**
     * Calls the inherited updateEffectedBlocks only when the mode actually changes, so repeated
     * selections of the same mode trigger nothing.
     */
    public void selectMode(final int _mode) {
        if (mode != _mode) {
            mode = _mode;
            updateEffectedBlocks();
        }
    }

    private void updateOutputSignals() {
        if (usedOutputs.length == 0) {
            return;
        }

        Signal_Clock clkOut;
        Signal_Clock clkIn;

        // In LOCKED mode the outputs are divided from CLKOUTX2, except output 2, which can take
        // input 2 instead.
        if (mode == Block_DPLL_OMAP4_TYPEB.LOCKED) {
            // The quotient is truncated and kept only in the 2 to 255 range; otherwise sddiv is 0.
            // For example, CLKOUT 1200000000 gives 4, and 400000000 gives 1, which is stored as 0.
            final int sddiv_check = (int) (this.clkout / 250000000);
            if ((2 <= sddiv_check) && (sddiv_check <= 255)) {
                updateSddiv(sddiv_check);
            } else {
                updateSddiv(0);
            }
            for (int i = 0; i < maxClockOutputs; i++) {
                if (usedOutputs[i]) {
                    int divFactor = -1;

                    // Output 0 divides by twice M2, output 1 by M2, output 2 by M3, and outputs 3
                    // to 6 by M4 to M7. A zero divisor skips the output and leaves its frequency
                    // unchanged.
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
                    } else if (i == 6) {
                        divFactor = selected_M7;
                    }
                    clkOut = (Signal_Clock) clkOutputs.get(i);

                    if ((clkOut != null) && (divFactor != 0)) {
                        clkIn = (Signal_Clock) clkInputs.get(0);

                        if ((i == 0) && (clkOut != null)) {
                            final double tmp = 1.0/selected_M2;
                            clkOut.setFrequency((long) (clkoutX2 / divFactor * tmp));
                        }
                        if ((clkOut != null) && (divFactor != 0) && (i == 2)) {
                            // An m3clksel value of 1 routes input 2, or a temporary zero-frequency
                            // clock when input slot 2 is not flagged, through the M3 divider
                            // instead of CLKOUTX2.
                            if ((getM3clkselBitfield() != null) && (getM3clkselBitfield().getValue() == 1)) {
                                if (usedInputs[2]) {
                                    clkIn = (Signal_Clock) clkInputs.get(2);
                                } else {
                                    clkIn = new Signal_Clock("tmp");
                                    clkIn.setFrequency(0);
                                }
                                if ((clkOut == null) || (divFactor == 0) || (clkIn == null)) {
                                    clkOut.setFrequency(0);
                                } else {
                                    clkOut.setFrequency(divFactor > 0 ? clkIn.getFrequency() / divFactor : 0); // a reserved factor (-1) gives no clock
                                }
                            } else if ((clkOut != null) && (divFactor != 0)) {
                                clkOut.setFrequency(divFactor > 0 ? clkoutX2 / divFactor : 0); // a reserved factor (-1) gives no clock
                            }
                        } else if (clkOut != null) {
                            // This branch runs for every output except 2, including output 0. The
                            // result is integer division of CLKOUTX2. For example, CLKOUTX2
                            // 2400000000 with M2 1 gives 1200000000 on output 0 and 2400000000 on
                            // output 1.
                            clkOut.setFrequency(divFactor > 0 ? clkoutX2 / divFactor : 0); // a reserved factor (-1) gives no clock
                        }
                    }
                }
            }
        } else if ((mode == Block_DPLL_OMAP4_TYPEB.OFF) || (mode == Block_DPLL_OMAP4_TYPEB.LOW_POWER_STOP)) {
            // a stopped DPLL gives no clock
            for (int i = 0; i < maxClockOutputs; i++) {
                // Stopped modes force every flagged output with an attached signal to zero.
                if (usedOutputs[i] && (clkOutputs.get(i) != null)) {
                    ((Signal_Clock) clkOutputs.get(i)).setFrequency(0);
                }
            }
        } else {
            // Every other mode value, including the three bypass modes, passes input frequencies
            // through undivided. CLKOUT is not read here. An input slot whose used flag is false
            // is read as a temporary zero-frequency clock.
            for (int i = 0; i < maxClockOutputs; i++) {
                if (usedOutputs[i]) {
                    clkOut = (Signal_Clock) clkOutputs.get(i);

                    if (i == 0) { // if second input is used and m2clk_sel bitfield points to it
                        // For output 0, an m2clksel value of 0 selects input 1. A value of 1, a
                        // missing bitfield or any other value selects input 0.
                        if ((getM2clkselBitfield() != null) && (getM2clkselBitfield().getValue() == 0)) {
                            if (usedInputs[1]) {
                                clkIn = (Signal_Clock) clkInputs.get(1);
                            } else {
                                clkIn = new Signal_Clock("tmp");
                                clkIn.setFrequency(0);
                            }
                        } // if m2clk_sel bitfield points to input0
                        else if ((getM2clkselBitfield() != null) && (getM2clkselBitfield().getValue() == 1)) {
                            if (usedInputs[0]) {
                                clkIn = (Signal_Clock) clkInputs.get(0);
                            } else {
                                clkIn = new Signal_Clock("tmp");
                                clkIn.setFrequency(0);
                            }
                        } else if (usedInputs[0]) {
                            clkIn = (Signal_Clock) clkInputs.get(0);
                        } else {
                            clkIn = new Signal_Clock("tmp");
                            clkIn.setFrequency(0);
                        }

                        if (clkOut != null) {
                            clkOut.setFrequency(clkIn.getFrequency());
                        }

                    } else if (i == 1) {
                        // Output 1 uses input 1 only when m2clksel is 0, and input 0 in every
                        // other case.
                        if ((getM2clkselBitfield() != null) && (getM2clkselBitfield().getValue() == 0)) {
                            if (usedInputs[1]) {
                                clkIn = (Signal_Clock) clkInputs.get(1);
                            } else {
                                clkIn = new Signal_Clock("tmp");
                                clkIn.setFrequency(0);
                            }
                        } else {
                            if (usedInputs[0]) {
                                clkIn = (Signal_Clock) clkInputs.get(0);
                            } else {
                                clkIn = new Signal_Clock("tmp");
                                clkIn.setFrequency(0);
                            }
                        }
                        if (clkOut != null) {
                            clkOut.setFrequency(clkIn.getFrequency());
                        }

                    } else if (i == 2) {
                        // Output 2 always follows input 2 in these modes.
                        if (usedInputs[2]) {
                            clkIn = (Signal_Clock) clkInputs.get(2);
                        } else {
                            clkIn = new Signal_Clock("tmp");
                            clkIn.setFrequency(0.0);
                        }

                        if (clkOut != null) {
                            clkOut.setFrequency(clkIn.getFrequency());
                        }

                    } else if (i >= 3) {
                        // Outputs 3 to 6 all follow input 3.
                        if (usedInputs[3]) {
                            clkIn = (Signal_Clock) clkInputs.get(3);
                        } else {
                            clkIn = new Signal_Clock("tmp");
                            clkIn.setFrequency(0.0);
                        }

                        if (clkOut != null) {
                            clkOut.setFrequency(clkIn.getFrequency());
                        }

                    }
                }
            }
        }
    }

    /**
     * Maps a position in the selectableModes list to its target mode. Positions past the end give
     * -1, and a negative position throws.
     */
    public int getSelectedModeFromIndex(final int _modeIndex) {
        if (_modeIndex < selectableModes.size()) {
            final BitfieldValueAndTarget select_mode = (BitfieldValueAndTarget) selectableModes.get(_modeIndex);
            return select_mode.getTarget();
        }
        return -1;
    }

    /**
     * Returns the last value stored by updateSddiv, which is refreshed only in LOCKED mode.
     */
    public long getCurrentSddiv() {
        return this.sddiv;
    }

}
