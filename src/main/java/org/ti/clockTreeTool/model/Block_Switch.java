package org.ti.clockTreeTool.model;

import java.awt.geom.Point2D;

import org.ti.clockTreeTool.event.BlockEvent;

/**
 * ClockBlock Switch
 * Extends Clock Block
 */

public class Block_Switch extends Block {

    /**
     * Class Variables
     */

    private static int maxClockInputs = 1;                 // maximum clock inputs per switch
    private static int maxClockOutputs = 1;                //maximum clock output per switch
    public static int ON = 1;                       // 1 means that is switched ON
    public static int OFF = 0;                       // 0 means that is switched OFF
    /**
     * Defaults to 0, which equals OFF. So setState(OFF) in the constructors does nothing: no
     * listener call and no output update.
     */
    private int state;                              // contains state of the switch
    private String name;                    // each switch should have unique name
    private Condition gatingCondition;              // condition that can lead to state change

    private Condition modeGatingCondition;

    /**
     * Constructors
     */


    /**
     * Construct a Switch with a name
     *
     * @param _name : name of the ClockTree Object
     */

    public Block_Switch(String _name) {
        super(_name, Block.SWITCHHARDtype);
        name = _name;
        setState(OFF);
    }

    public Block_Switch(String _name, int _type) {
        super(_name, _type);
        name = _name;
        setState(OFF);
    }

    /**
     * Construct switch from a name and create random location on the clocktree panel
     *
     * @param _name     : block_module name, switch and clock should have same names (!)
     * @param _location : this is the switch location
     */

    public Block_Switch(String _name, Point2D _location) {
        super(_name, Block.SWITCHHARDtype, _location);
        name = _name;
        setState(OFF);  // default state is OFF
    }

    protected Block_Switch(String _name, int _swType, Point2D _location) {
        super(_name, _swType, _location);
        name = _name;
        setState(OFF);  // default state is OFF
    }

    /**
     * Add a clock to the list of Inputs of thie switch, until maximum is reached
     *
     * @param _signal ClockTree object reference to be added as pointer to one of the switch inputs
     */

    public void addClkInput(Signal_Clock _signal) {
        super.addClkInput(_signal, maxClockInputs);
    }

    /**
     * Add a clock to the list of output clocks of the switch and notify the listeners
     *
     * @param _signal ClockTree object reference to be added as pointer to one of the switch outputs
     */
    public void addClkOutput(Signal_Clock _signal) {
        super.addClkOutput(_signal, maxClockOutputs);
        // Only an ON switch copies its input frequency to a newly attached output. An OFF switch
        // leaves that output's frequency as it was.
        if (state == ON && getClkInputs().size() > 0 && getClkInputs().get(0) != null) {
            _signal.setFrequency(((Signal_Clock) getClkInputs().get(0)).getFrequency());
        }

    }


    /***********************************************************************************************************************************
     *  Getter and setter methods
     ***********************************************************************************************************************************/

    public void setState(int _state) {
        // Repeats of the current state do nothing.
        if (state != _state) {
            state = _state;

            // The condition is kept opposite to the switch: ON makes it invalid and OFF makes it
            // valid.
            if (gatingCondition != null) { //  keep the gating condition in line with the new state
                if (state == ON && gatingCondition.getValid())   // in case bitfield != 0 then the gate is invalidate
                    gatingCondition.invalidate();
                else if (state == OFF & !gatingCondition.getValid()) //bitfield disabled -> validate the gate
                    gatingCondition.validate();
            }
            if (clockTreeListener != null) {
                clockTreeListener.UpdateBlockView(new BlockEvent(this));
                clockTreeListener.UpdateBlockController(new BlockEvent(this));
            } else System.out.println("Block Switch: setState(): No Clock Tree Listener");
            // Outputs are refreshed before effected blocks are refreshed, so downstream blocks
            // read the new frequency.
            updateOutputSignals();
            updateEffectedBlocks();
        }
    }

    public void toggle() {
        // Any state other than ON or OFF stays unchanged.
        if (state == OFF) setState(ON);
        else if (state == ON) setState(OFF);
    }

    public int getState() { return state; }

    private void updateOutputSignals() { // we have no sequential dependencies here so don't need to explicitly call updates on effected blocks


        // OFF forces 0 Hz. ON copies the first input's frequency. ON with no input only prints an
        // error and leaves the output as it was.
        if (state == OFF && clkOutputs.size() != 0) {
            Signal_Clock output0 = (Signal_Clock) clkOutputs.get(0);
            output0.setFrequency(0L);
        } else if (state == ON && clkOutputs.size() != 0) {
            if (clkInputs.size() > 0) {
                Signal_Clock output0 = (Signal_Clock) clkOutputs.get(0);
                Signal_Clock input0 = (Signal_Clock) clkInputs.get(0);
                output0.setFrequency(input0.getFrequency());
            } else {
                System.out.println("ERROR -> Block_Switch.updateOutputSignals() : " + this.getName() + " has no input signal");
            }
        }
    }


    /**
     * Set the switch's virtual gate condition ON or OFF
     *
     * @param _condition : condition object
     */

    public void setGatingCondition(Condition _condition) {
        // The field is set even when null. A null condition returns before anything is registered
        // with it.
        gatingCondition = _condition;
        // set this object as block to be affected by the condition, so once that condition changes, so the updateClock will be automatically invoked

        if (gatingCondition == null) {
            System.out.println(getName() + " has NULL gating condition");
            return;
        }

        Bitfield[] associatedBitfields = gatingCondition.getAssociatedBitfields();

        if (associatedBitfields != null) { // condition might be a switch condition

            for (int i = 0; i < associatedBitfields.length; i++) {
                // Each bitfield in the condition will then call this switch's update() when it
                // changes.
                associatedBitfields[i].associateEffectedBlock(this);
            }
        }

        Block[] associatedBlocks = gatingCondition.getAssociatedBlocks();
        if (associatedBlocks != null) {
            for (int i = 0; i < associatedBlocks.length; i++) {
                // Blocks named in the condition will list this switch as an effected block.
                associatedBlocks[i].addEffectedBlock(this);
            }
        }
    }

    public Condition getGatingCondition() {
        return gatingCondition;
    }

    /**
     * This function is used to update the switch state at every change in conditions.
     * Usually that is bitfield change
     */
    public void update() {
        if (gatingCondition != null) {
            // Refreshes the condition first so getValid() reflects the current bits. A valid
            // condition must leave the switch OFF and an invalid one ON. Example: valid with the
            // switch ON toggles it to OFF.
            gatingCondition.update();   // The gating condition check for changes and change if necessary.

            // OK, let's update the state of the gate
            // if the condition is valid and the switch is ON
            // or
            // if the condition is invalid and the switch is OFF

            if ((gatingCondition.getValid() && state == ON) || (!gatingCondition.getValid() && state == OFF))
                toggle(); // the gate is inverted
        }
        updateOutputSignals();
    }

    /**
     * Does not refresh the condition and ignores _name. It can only turn the switch OFF, never ON.
     */
    public void update(String _name) {

        if (gatingCondition != null) {
            if (gatingCondition.getValid() && state == ON) toggle();
        }
        updateOutputSignals();
    }


    public String getName() {
        return name;
    }
}
