package org.ti.clockTreeTool.model;

/**
 * ClockBlock Oscillator
 * Extends Clock Block
 */

public class Block_Oscillator extends Block {

    /**
     * Class Variables
     */

    private static int maxClockInputs = 1;                 // maximum clock inputs per oscillator
    private static int maxClockOutputs = 1;                //maximum clock output per oscillator
    int mode;
    public static int OFF = 0;
    public static int BYPASS = 1;
    public static int ACTIVE = 2;

    /**
     * Constructors
     */

    /**
     * Construct an Oscillator with a name
     *
     * @param _name : name of the ClockTree Object
     */

    public Block_Oscillator(String _name) {
        super(_name, Block.OSCILLATORtype);

        // -1 is none of OFF, BYPASS or ACTIVE, so the setMode below always counts as a change and
        // runs update().
        mode = -1;
        setMode(ACTIVE);  // default mode is Acive (running)
    }

    /**
     * No range check. A value other than the three modes makes update() leave the output
     * untouched.
     */
    public void setMode(int _mode) {
        if (mode != _mode) {
            mode = _mode;
            update();
        }
    }

    /**
     * Add a clock to the list of Inputs of this oscillator, until maximum is reached
     *
     * @param _signal ClockTree object reference to be added as pointer to one of the oscillator inputs
     */

    public void addClkInput(Signal_Clock _signal) {
        super.addClkInput(_signal, maxClockInputs);
    }

    /**
     * Add a clock to the list of output clocks of the oscillator and update it
     *
     * @param _signal ClockTree object reference to be added as pointer to one of the oscillator outputs
     */

    public void addClkOutput(Signal_Clock _signal) {
        super.addClkOutput(_signal, maxClockOutputs);
        // Updates right after attaching, so the new output gets the frequency for the current mode
        // at once.
        this.update();
    }

    public int getMode() {
        return mode;
    }


    public void updateState() {

    }

    /**
     * This function is used to update the frequency of the associated signal at evert change in conditions
     */
    public void update() {
        // OFF drives the first output to 0 Hz, whatever the input is.
        if (mode == OFF) {
            if (getClkOutputs() != null && getClkOutputs().size() > 0) {
                Signal_Clock output0 = (Signal_Clock) getClkOutputs().get(0);
                if (output0 != null) output0.setFrequency(0L);        // set the heartbeat of the modified signal
            }
        } else if (mode == BYPASS) {
            // BYPASS copies the first input's frequency unchanged.
            if (getClkInputs() != null && getClkInputs().size() > 0)
            {
                Signal_Clock input0 = (Signal_Clock) getClkInputs().get(0);

                if (input0 != null) {
                    if (getClkOutputs() != null && getClkOutputs().size() > 0) {
                        Signal_Clock output0 = (Signal_Clock) getClkOutputs().get(0);
                        if (output0 != null) output0.setFrequency(input0.getFrequency());        // set the heartbeat of the modified signal

                    }
                }
            }
        } else if (mode == ACTIVE) {
            // ACTIVE also copies the first input's frequency unchanged, the same result as BYPASS.
            if (getClkInputs() != null && getClkInputs().size() > 0) {
                Signal_Clock input0 = (Signal_Clock) getClkInputs().get(0);

                if (input0 != null) {
                    if (getClkOutputs() != null && getClkOutputs().size() > 0) {

                        Signal_Clock output0 = (Signal_Clock) getClkOutputs().get(0);
                        if (output0 != null) {

                            output0.setFrequency(input0.getFrequency());        // set the heartbeat of the modified signal

                        }

                    }
                }
            }
        }
    }
}
