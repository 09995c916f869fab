/*
 * Collects the clock-gating inputs for one clock and turns them into model objects; the inputs are
 * an enable bitfield, an auto bitfield, an associated block, an optional-clock flag and two
 * integer parameters, each set through setters. generateGatingCondition chooses a Condition tree
 * based on which of the three references are non-null. associateEnableAndAutoBits pushes the
 * bitfields into a switch block, and getType maps the same presence pattern to a switch block
 * type. reset clears the references so one instance can be refilled for the next clock. The flag,
 * the name and the parameters survive reset, so callers must set them again when they are needed.
 */
package org.ti.clockTreeTool.Model_XMLParser;

import org.ti.clockTreeTool.model.Bitfield;
import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.Block_ADPLLLJ;
import org.ti.clockTreeTool.model.Block_DPLL;
import org.ti.clockTreeTool.model.Block_DPLL_OMAP4_TYPEA;
import org.ti.clockTreeTool.model.Block_DPLL_OMAP4_TYPEB;
import org.ti.clockTreeTool.model.Block_MUX;
import org.ti.clockTreeTool.model.Block_Module;
import org.ti.clockTreeTool.model.Block_Switch;
import org.ti.clockTreeTool.model.Block_SwitchAuto;
import org.ti.clockTreeTool.model.Block_SwitchManual;
import org.ti.clockTreeTool.model.Condition;
import org.ti.clockTreeTool.model.Condition_GroupAND;
import org.ti.clockTreeTool.model.Condition_GroupOR;
import org.ti.clockTreeTool.model.Condition_adplllj;
import org.ti.clockTreeTool.model.Condition_bitfield;
import org.ti.clockTreeTool.model.Condition_dpll;
import org.ti.clockTreeTool.model.Condition_dpll_omap4_typea;
import org.ti.clockTreeTool.model.Condition_dpll_omap4_typeb;
import org.ti.clockTreeTool.model.Condition_moduleMode;
import org.ti.clockTreeTool.model.Condition_moduleState;
import org.ti.clockTreeTool.model.Condition_mux;
import org.ti.clockTreeTool.model.Condition_switch;

public class GatingConditionGroup {
    /**
     * Null means there is no enable bit; whether this field and the two below are null or not
     * selects the branch in generateGatingCondition and getType.
     */
    private Bitfield enableBitfield =null;
    private Bitfield autoBifield =null;
    /**
     * Read only when the block is the sole input; a true value routes generateGatingCondition into
     * its second block-only branch.
     */
    private Boolean isOptClock=false;
    private Block associatedBlock = null;
    /**
     * Stored and returned only; nothing in this class resolves the name to associatedBlock.
     */
    private String associatedBlockName = "";
    /**
     * Value passed to the mux and DPLL-family conditions; it stays -1 unless setParameter is
     * called. parameter2 is held but never read inside this class.
     */
    private int parameter=-1;
    private int parameter2=-1;
    
    /**
     * Package-visible; the only use in this class is being cleared by reset.
     */
    Block block = null;

    public GatingConditionGroup(Bitfield enableBitfield, Bitfield autoBifield,
            Block associatedBlock) {
        super();
        // Prints a console notice each time this constructor runs, before storing all three
        // inputs.
        System.out.println("I am not called from anywhere to contsruct ... using set/get functions instead <GatingConditionGroup.java>");
        this.enableBitfield = enableBitfield;
        this.autoBifield = autoBifield;
        this.associatedBlock=associatedBlock;
    }

    public GatingConditionGroup(Bitfield enableBitfield) {
        super();
        this.enableBitfield = enableBitfield;
    }

    public GatingConditionGroup(Block associatedBlock){
        super();
        this.associatedBlock=associatedBlock;
    }
    
    public GatingConditionGroup() {
        super();
    }

    public Block getAssociatedBlock() {
        return associatedBlock;
    }

    public void setAssociatedBlock(Block associatedBlock) {
        this.associatedBlock = associatedBlock;
    }

    public void setAssociatedBlockName(String blockName) {
        associatedBlockName=blockName;
    }

    public String getAssociatedBlockName() {
        return associatedBlockName;
    }

    public Bitfield getAutoBifield() {
        return autoBifield;
    }

    public void setAutoBifield(Bitfield autoBifield) {
        this.autoBifield = autoBifield;
    }

    public Bitfield getEnableBitfield() {
        return enableBitfield;
    }

    public void setEnableBitfield(Bitfield enableBitfield) {
        this.enableBitfield = enableBitfield;
    }
    
    /**
     * Setter for the optional-clock flag despite its name; the class has no getter for the flag.
     */
    public void isOptClock(Boolean _isOptClock) {
        isOptClock=_isOptClock;
    }

    public int getParameter() {
        return parameter;
    }

    public void setParameter(int parameter) {
        this.parameter = parameter;
    }
    
    public int getParameter2() {
        return parameter2;
    }

    public void setParameter2(int parameter) {
        this.parameter2 = parameter;
    }
    
    

    /**
     * Returns null when the inputs match no branch, for example an enable bit plus a block but no
     * auto bit, or an auto bit without an enable bit.
     */
    public Condition generateGatingCondition () {
        // All three present: the result is true when EN is 0, or when AUTO is 1, EN is 1 and the
        // module state is 0. The block is cast to Block_Module, so any other block type here
        // throws ClassCastException.
        if(this.associatedBlock!=null && this.autoBifield!=null && this.enableBitfield!=null) {
            // (EN-0) or [((EN-1 and AUTO-1) and MOD-0)]
            Condition_bitfield conBit_1= new Condition_bitfield(this.enableBitfield,0);
            Condition_bitfield conBit_2= new Condition_bitfield(this.enableBitfield,1);
            Condition_bitfield conBit_3= new Condition_bitfield(this.autoBifield,1);
            Condition_moduleState conMod= new Condition_moduleState((Block_Module)this.associatedBlock, 0);
            Condition_GroupOR conOR= new Condition_GroupOR(conBit_1,
                    new Condition_GroupAND(
                                    new Condition_GroupAND(conBit_3,conBit_2),conMod
                                ));
            return conOR;
        }else if(this.associatedBlock==null && this.autoBifield!=null && this.enableBitfield!=null){
            // (EN-0) or [EN-1 and AUTO-1]
            
            Condition_bitfield conBit_1= new Condition_bitfield(this.enableBitfield,0);
            // No cast happens on this path, so it works without any block.
            Condition_bitfield conBit_2= new Condition_bitfield(this.enableBitfield,1);
            Condition_bitfield conBit_3= new Condition_bitfield(this.autoBifield,1);
        Condition_GroupOR conOR= new Condition_GroupOR(conBit_1,
                new Condition_GroupAND(conBit_3,conBit_2));
        return conOR;
        
        }else if(this.associatedBlock==null && this.autoBifield==null && this.enableBitfield!=null){
            // enable bit only ... no auto or associated Block
            Condition_bitfield conBit_1= new Condition_bitfield(this.enableBitfield,0);
        // The enable bit alone gives a single bitfield test for 0 rather than a group.
        return conBit_1;
        
        }else if(this.associatedBlock!=null && this.autoBifield==null && this.enableBitfield==null && !this.isOptClock){
            //No enable or auto bit, only associated block present
            
            if (   associatedBlock.getType() == Block.SWITCHMANUALtype 
                || associatedBlock.getType() == Block.SWITCHAUTOtype
                || associatedBlock.getType() == Block.SWITCHHARDtype) { 
                // All three switch kinds are cast to Block_Switch and tested against 0; parameter
                // is ignored for them.
                Condition_switch conSw_11= new Condition_switch((Block_Switch)associatedBlock, 0);
                return conSw_11;
            }else if (associatedBlock.getType() == Block.MODULEtype) {
                Condition_moduleState conMod= new Condition_moduleState((Block_Module)associatedBlock, 0);
                return conMod;
            } else if (associatedBlock.getType() == Block.MUXtype) {
                // Mux, DPLL, ADPLLLJ and both OMAP4 DPLL kinds receive parameter, so a caller that
                // never set it passes -1.
                Condition_mux conMux = new Condition_mux((Block_MUX)associatedBlock, parameter);
                return conMux;
            } else if (associatedBlock.getType() == Block.DPLLtype) {
                Condition_dpll conDpll = new Condition_dpll((Block_DPLL)associatedBlock, parameter);
                return conDpll;
            }else if (associatedBlock.getType() == Block.ADPLLLJtype) {
                Condition_adplllj conADplllj = new Condition_adplllj((Block_ADPLLLJ)associatedBlock, parameter);
                return conADplllj;
            }else if (associatedBlock.getType() == Block.DPLL_OMAP4_TYPEAtype) {
                Condition_dpll_omap4_typea conDpllOmap4TypeA = new Condition_dpll_omap4_typea((Block_DPLL_OMAP4_TYPEA)associatedBlock, parameter);
                return conDpllOmap4TypeA;
            }else if (associatedBlock.getType() == Block.DPLL_OMAP4_TYPEBtype) {
                Condition_dpll_omap4_typeb conDpllOmap4TypeB = new Condition_dpll_omap4_typeb((Block_DPLL_OMAP4_TYPEB)associatedBlock, parameter);
                return conDpllOmap4TypeB;
            } else {
                // An associated block of any other type yields null.
                return null;
            }
        }else if(this.associatedBlock!=null && this.autoBifield==null && this.enableBitfield==null && this.isOptClock){
            //No enable or auto bit, only associated block present, for optional clocks
//          if module => module state and module mode
//          if switch => switch condition
            if (   associatedBlock.getType() == Block.SWITCHMANUALtype 
                || associatedBlock.getType() == Block.SWITCHAUTOtype
                || associatedBlock.getType() == Block.SWITCHHARDtype) { 
                // Optional-clock path: switches and the DPLL-family types are handled as in the
                // branch above. Only modules differ, getting a group over module state and module
                // mode built with the three-argument constructors.
                Condition_switch conSw_11= new Condition_switch((Block_Switch)associatedBlock, 0);
                return conSw_11;
            }else if (associatedBlock.getType() == Block.MODULEtype) {
                if (associatedBlock.getType() == 1) {
                    Condition_GroupOR conOR = new Condition_GroupOR(
                            new Condition_moduleState((Block_Module)associatedBlock, 0,false),
                            new Condition_moduleMode((Block_Module)associatedBlock, 0,false)
                            );
                    return conOR;
                }else {
                    Condition_GroupAND conAnd = new Condition_GroupAND(
                            new Condition_moduleState((Block_Module)associatedBlock, 0,false),
                            new Condition_moduleMode((Block_Module)associatedBlock, 0,false)
                            );
                    return conAnd;
                }
            }else if (associatedBlock.getType() == Block.MUXtype) {
                Condition_mux conMux = new Condition_mux((Block_MUX)associatedBlock, parameter);
                return conMux;
            } else if (associatedBlock.getType() == Block.DPLLtype) {
                Condition_dpll conDpll = new Condition_dpll((Block_DPLL)associatedBlock, parameter);
                return conDpll;
            }else if (associatedBlock.getType() == Block.ADPLLLJtype) {
                Condition_adplllj conADplllj = new Condition_adplllj((Block_ADPLLLJ)associatedBlock, parameter);
                return conADplllj;
            }else if (associatedBlock.getType() == Block.DPLL_OMAP4_TYPEAtype) {
                Condition_dpll_omap4_typea conDpllOmap4TypeA = new Condition_dpll_omap4_typea((Block_DPLL_OMAP4_TYPEA)associatedBlock, parameter);
                return conDpllOmap4TypeA;
            }else if (associatedBlock.getType() == Block.DPLL_OMAP4_TYPEBtype) {
                Condition_dpll_omap4_typeb conDpllOmap4TypeB = new Condition_dpll_omap4_typeb((Block_DPLL_OMAP4_TYPEB)associatedBlock, parameter);
                return conDpllOmap4TypeB;
            } else {
                return null;
            }
        }
        // Reached when none of the five branches match.
        return null;
    }

    /**
     * Only switch blocks receive anything. With both bits set, only an auto switch takes them;
     * with only the enable bit, an auto or manual switch takes it. Every other combination or
     * block type leaves the block unchanged.
     */
    public void associateEnableAndAutoBits(Block block) {
        // block.getType() is called only when an enable bit is present, so a null block is
        // tolerated otherwise.
        if (autoBifield!=null && enableBitfield!=null) {
            if (block.getType() == Block.SWITCHAUTOtype) {
                ((Block_SwitchAuto)block).addEnableBitfield(enableBitfield) ;
                ((Block_SwitchAuto)block).addAutoBitfield(autoBifield);
            } 
        }else if(autoBifield==null && enableBitfield!=null){
            if (block.getType() == Block.SWITCHAUTOtype) {
                ((Block_SwitchAuto)block).addEnableBitfield(enableBitfield) ;
            }else if(block.getType() == Block.SWITCHMANUALtype){
                ((Block_SwitchManual)block).addEnableBitfield(enableBitfield) ;
            }
        }
    }

    /**
     * Examples: enable set with auto null gives SWITCHMANUALtype, and both null with a block gives
     * SWITCHHARDtype. An auto bit without an enable bit, or nothing set at all, falls through to
     * SWITCHMANUALtype.
     */
    public int getType() {
        if (enableBitfield !=null && autoBifield!=null) {
            return Block.SWITCHAUTOtype;
        }else if(enableBitfield !=null && autoBifield==null) {
            return Block.SWITCHMANUALtype;
        }else if(enableBitfield ==null && autoBifield==null && associatedBlock!=null) {
            return Block.SWITCHHARDtype;
        }
        return Block.SWITCHMANUALtype;
    }
    
    /**
     * isOptClock, associatedBlockName, parameter and parameter2 are not cleared, so they carry
     * over into the next use of this instance.
     */
    public void reset() {
        associatedBlock= null;
        autoBifield=null;
        enableBitfield=null;
        block=null;
    }

}
