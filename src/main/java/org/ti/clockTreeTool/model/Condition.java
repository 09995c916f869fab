package org.ti.clockTreeTool.model;

/**
 * This abstract class is to indicate the type of the condition. Each class derive from the condition should
 * return the type of the condition.
 */
public  abstract class Condition {

    /**
     * UNKNOWNcondition is for undetermined conditions
     */
    public static int UNKNOWNcondition = 0;

    /**
     * BITcondition is for bit condition
     */
    public static int BITcondition = 1;


    /**
     * BITFIELDcondition is for bitfield condition
     */
    public static int BITFIELDcondition = 2;

    /**
     * SWITCHcondition is for switch-based condition
     */
    public static int SWITCHcondition = 3;



    /**
     * MODULEcondition is for modules (as whole) condition
     * it yields "true" if module is one, or "false" otherwise
     */
    public static int MODULEcondition = 4;
    /**
     * ORConditions is for ORConditions condition
     */
    public static int ORConditions = 5;

    /**
     * ANDConditions is for ANDConditions condition
     */
    public static int ANDConditions = 6;

    /**
     * MUXCondition is for MUX condition
     */
    public static int MUXCondition = 7;


    /**
     *  DPLLCondition is for DPLL condition
     */
    public static int DPLLCondition = 8;

    /**
     *  ADPLLLJCondition is for ADPLL Locked + Judgement condition
     */
    public static int ADPLLLJCondition = 9;

    /**
     * Switch Mode Condition
     */
    public static int SWITCHMODECondition = 10;

    /**
     * For use with the new handling of DPLL , type A
     * */
    public static int DPLL_OMAP4_TYPEACondition = 11;

    /**
     * For use with the new handling of DPLL , type B
     * */
    public static int DPLL_OMAP4_TYPEBCondition = 12;


    /**
    * private variables
    * */

    private int type = UNKNOWNcondition;


    /**
     * protected variables
     * valid - is a boolean valiable that indicates if condition is true or not.
     * Remember that valid = true -> gate is valid. The switches which is connected to this gate will be OPEN
     */
    protected boolean valid;

    /**
    * Permitted constructors - only accepts non-negative types
    *
    */

    public Condition(int _typ){
        // A negative type keeps UNKNOWNcondition. Example: Condition(-3) reports type 0.
        if (_typ > -1) type = _typ;
    }

    public int getType() {
        return type;
    }

    protected boolean getValid(){
        return valid;
    }

    protected void setValid(boolean _value){
        // Only stores the flag. It neither notifies nor updates any block.
        valid = _value;
    }

    /**
     * Block_Switch calls this before reading valid, so valid must be current once it returns.
     */
    public abstract boolean update();
    public abstract boolean update(String _name);
    public abstract void invalidate();
    public abstract void validate();

    /**
     * Public access to the protected getValid().
     */
    public boolean isValid(){ return getValid();}

    /**
     * Either method may return null. Block_Switch checks each result for null before iterating.
     */
    public abstract Bitfield[] getAssociatedBitfields();
    public abstract Block[] getAssociatedBlocks();
}
