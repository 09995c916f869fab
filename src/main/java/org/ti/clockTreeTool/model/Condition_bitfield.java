/*
 * A leaf condition that holds while a bitfield reads one given value. Unlike block-watching
 * leaves, it can write the bitfield to make itself true or false.
 */
package org.ti.clockTreeTool.model;

public class Condition_bitfield extends Condition 
{
  private Bitfield bitfield;
  private int value;

  public Condition_bitfield(Bitfield _bitfield,int _value)
  {
    super(Condition.BITcondition);
    bitfield = _bitfield;
    value = _value;
    update();
  }
  
  /**
   * Works on the valid field directly and flips it only when the bitfield's reading disagrees with
   * it. For example, target 3 with a reading of 3 turns a false flag true.
   */
  public boolean update()
  {
    if((valid==false)&&(bitfield.getValue()==value))
      valid = true;
    else if((valid==true)&&(bitfield.getValue()!=value))
      valid = false;
    return valid;
  }
  
  private int getValue()
  {
    return value;
  }
  
  private Bitfield getBitfield()
  {
    return bitfield;
  }
  
  /**
   * setNotValue moves the bitfield away from the target. update then sets the flag from what the
   * bitfield actually reads.
   */
  public void invalidate()
  {
    if(valid==true)
    {
      bitfield.setNotValue(value);
      update();
    }
  }
  
  public void validate()
  {
    if(valid==false)
    {
      bitfield.setValue(value);
      update();
    }
  }
  
  /**
   * A single-element array, which group conditions merge into their unions.
   */
  public Bitfield[] getAssociatedBitfields()
  {
    Bitfield [] bitfields = new Bitfield[1];
    
    bitfields[0] = bitfield;
    
    return bitfields;
  }
  
  public Block[] getAssociatedBlocks()
  {
    return null;
  }

  public boolean update(String _name)
  {
    return false;
  }
}
