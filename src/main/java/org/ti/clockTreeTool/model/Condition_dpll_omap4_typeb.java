/*
 * A leaf condition that is valid while an OMAP4 type B DPLL block is in the stored mode. It is
 * fixed at construction and observes the block without driving it.
 */
package org.ti.clockTreeTool.model;

public class Condition_dpll_omap4_typeb extends Condition 
{
  private final Block_DPLL_OMAP4_TYPEB dpll;
  private final int state;

  public Condition_dpll_omap4_typeb(Block_DPLL_OMAP4_TYPEB _dpll,int _state)
  {
    super(Condition.DPLL_OMAP4_TYPEBCondition);
    dpll = _dpll;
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
    blocks[0] = dpll;
    
    return blocks;
  }
  
  /**
   * The block cannot be moved out of its mode from here, so the flag stays as update last left it.
   */
  public void invalidate() 
  {
    // NO CAN DO
  }
  
  /**
   * Re-reads the block's mode on each call and flips the flag only when match and flag disagree.
   */
  public boolean update()
  {    
    if(getValid()==false)
    {
      if(dpll.getMode()==state)
        setValid(true);
    }else
    {
      if(dpll.getMode()!=state)
        setValid(false);
    }
    
    return getValid();
  }
  
  public void validate()
  {
    // NO CAN DO
  }

  public boolean update(String _name)
  {
    return false;
  }
}
