/*
 * Watches which input a mux has selected. The condition is valid while the selected input ID
 * differs from the stored one, and becomes invalid once they match. The mux is only observed, so
 * validate and invalidate do nothing.
 */
package org.ti.clockTreeTool.model;

public class Condition_mux extends Condition
{
  private int input;//IDs
  private Block_MUX mux;

  public Condition_mux(Block_MUX _mux,int _input)
  {
    super(Condition.MUXCondition);
    mux = _mux;
    input = _input;
    update();
  }
  
  /**
   * Flips only on change. For example, stored input 2 with input 2 selected turns a valid flag
   * false, and selecting input 3 turns it true again.
   */
  public boolean update()
  {
    if  ( getValid()==false && mux.getSelectedInputID()!=input )
          setValid(true);
    else if ( getValid()==true && mux.getSelectedInputID()==input )
          setValid(false);
    
    return getValid();
  }
  
  public int getInput()
  {
    return input;
  }
  
  public Block_MUX getMux()
  {
    return mux;
  }
  
  public void invalidate() 
  {
    //no can do
  }
  
  public void validate()  
  {
    //no can do
  }

  public Bitfield[] getAssociatedBitfields()
  {
    return null;
  }
  
  public Block[] getAssociatedBlocks()
  {
    Block[] blocks = new Block[1];
    blocks[0] = mux;
    
    return blocks;
  }
  
  public boolean update(String _name)
  {
    return false;
  }
}
