/*
 * A leaf condition that is valid while a DPLL block is in the stored mode. It cannot change the
 * block, so validate and invalidate are no-ops.
 */
package org.ti.clockTreeTool.model;

public class Condition_dpll extends Condition 
{
  private Block_DPLL dpll;
  private int state;

  public Condition_dpll(Block_DPLL _dpll,int _state)
  {
    super(Condition.DPLLCondition);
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
  
  public void invalidate() 
  {
    // NO CAN DO
  }
  
  /**
   * Sets the flag true when the mode matches the target and false when it differs. It writes only
   * when the result changes.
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
