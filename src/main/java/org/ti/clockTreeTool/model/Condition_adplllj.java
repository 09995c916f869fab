/*
 * A leaf condition that holds while an ADPLLLJ block reports one given mode. The block can only be
 * observed here, so validate and invalidate do nothing.
 */
package org.ti.clockTreeTool.model;

public class Condition_adplllj extends Condition 
{
  private Block_ADPLLLJ adplllj;
  private int state;

  public Condition_adplllj(Block_ADPLLLJ _adplllj,int _state)
  {
    super(Condition.ADPLLLJCondition);
    adplllj = _adplllj;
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
    blocks[0] = adplllj;
    
    return blocks;
  }
  
  public void invalidate() 
  {    
    //NO CAN DO
  }
  
  /**
   * Compares the block's current mode with the stored target. The flag flips only on a change, so
   * repeated calls with the same mode leave it as it is.
   */
  public boolean update()
  {
    if(getValid()==false)
    {
      if(adplllj.getMode()==state)
        setValid(true);
    }else
    {
      if(adplllj.getMode()!=state)
        setValid(false);
    }
    
    return getValid();
  }
  
  public void validate()
  {
    //No CAN DO
  }

  public boolean update(String _name)
  {
    return false;
  }
}
