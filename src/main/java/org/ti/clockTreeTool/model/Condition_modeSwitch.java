/*
 * Watches a switch block for one target state and can drive the switch into or out of that state.
 * The ON and OFF values come from Block_SwitchManual. update() and the name-taking update()
 * differ: only the first can make the condition valid.
 */
package org.ti.clockTreeTool.model;

public class Condition_modeSwitch extends Condition 
{
  private Block_Switch sw;
  private int moduleState;
  private int state;
  private int OPTIONS=0;

  public Condition_modeSwitch(Block_Switch _switch,int _state)
  {
    super(Condition.SWITCHMODECondition);
    sw = _switch;
    state = _state;
    update();
  }
  
  public Condition_modeSwitch(Block_Switch _switch,int _state,int _moduleState)
  {
    super(Condition.SWITCHMODECondition);
    sw = _switch;
    state = _state;
    moduleState = _moduleState;    
    update();
  }
  
  
  /**
   * Flips the flag only when the switch state and flag disagree. For example, target OFF with the
   * switch reading OFF turns a false flag true.
   */
  public boolean update()
  { 
    if(getValid()==false)
    {
      if(sw.getState()==state)
        setValid(true);
    }else
    {
      if(sw.getState()!=state)
        setValid(false);
    }
    return getValid();
  }
  
  /**
   * Can only clear the flag. When the flag is valid and the switch has left the target, it becomes
   * false; when invalid, it stays false whatever the switch reads. The name is not read.
   */
  public boolean update(String _name)
  { 
    if(getValid()==false)
    {
      if(sw.getState()==state)
        setValid(false);
    }else
    {
      if(sw.getState()!=state)
        setValid(false);
    }
    return getValid();
  }
  
  public int getState()
  {
    return state;
  }
  
  public Block_Switch getSwitch()
  {
    return sw;
  }
  
  /**
   * Any target other than OFF is treated as ON, so the switch is driven to the opposite; for
   * example, target OFF sets ON.
   */
  public void invalidate() 
  {
    if(getValid()==true)
    {
      if(state==Block_SwitchManual.OFF)
        sw.setState(Block_SwitchManual.ON);
      else 
        sw.setState(Block_SwitchManual.OFF);
      update();
    }
  }
  
  /**
   * Drives the switch to the target, with any non-OFF target mapped to ON, then re-checks.
   */
  public void validate()
  {
    if(getValid()==false)
    {
      if(state==Block_SwitchManual.OFF)
        sw.setState(Block_SwitchManual.OFF);
      else 
        sw.setState(Block_SwitchManual.ON);
      update();
    }
  }

  public Bitfield[] getAssociatedBitfields()
  {
    return null;
  }
  
  public Block[] getAssociatedBlocks()
  {
    Block[] blocks = new Block[1];
    blocks[0] = sw;
    
    return blocks;
  }
}
