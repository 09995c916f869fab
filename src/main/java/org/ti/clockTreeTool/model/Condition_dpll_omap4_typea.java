/*
 * A leaf condition tracking whether an OMAP4 type A DPLL block is in one target mode. Both fields
 * are final, so block and target are fixed at construction; the block is only read, never set.
 */
package org.ti.clockTreeTool.model;

public class Condition_dpll_omap4_typea extends Condition 
{
  private final Block_DPLL_OMAP4_TYPEA dpll_omap4_typea;
  private final int state;

  public Condition_dpll_omap4_typea(Block_DPLL_OMAP4_TYPEA _dpll_omap4_typea,int _state)
  {
    super(Condition.DPLL_OMAP4_TYPEACondition);
    dpll_omap4_typea = _dpll_omap4_typea;
    state = _state;
    update();
  }
  
  public Bitfield[] getAssociatedBitfields()
  {
    return null;
  }
  
  public Block[] getAssociatedBlocks()
  {
    Block[] blocks = new Block[1];
    blocks[0] = dpll_omap4_typea;
    
    return blocks;
  }
  
  public void invalidate() 
  {
    // NO CAN DO
  }
  
  /**
   * Reads the block's mode and flips the flag on a transition only. For example, target 2 and a
   * block reporting 2 turn a false flag true.
   */
  public boolean update()
  {    
    if(getValid()==false)
    {
      if(dpll_omap4_typea.getMode()==state)
        setValid(true);
    }else
    {
      if(dpll_omap4_typea.getMode()!=state)
        setValid(false);
    }
    
    return getValid();
  }
  
  /**
   * Driving the block is not supported, so the flag changes only through update.
   */
  public void validate()
  {
    // NO CAN DO
  }

  public boolean update(String _name)
  {
    return false;
  }
}
