/*
 * Watches a module block for one target state, IDLE or ACTIVE, and can drive the module between
 * the two. With the opt-clock argument, validity comes from the module's opt-clock mode instead of
 * its state.
 */
package org.ti.clockTreeTool.model;

public class Condition_moduleState extends Condition 
{
  private int state;
  private Block_Module module;
  private Boolean isOptClock;
  
  public Condition_moduleState(Block_Module _module,int _state)
  {
    super(3);
    module = _module;
    state = _state;
    update();
  }
  
  public Condition_moduleState(Block_Module _module,int _state,Boolean _isOptClock)
  {
    super(3);
    module = _module;
    state = _state;
    isOptClock = _isOptClock;
    update();
  }
  
  /**
   * A non-null isOptClock makes opt-clock mode 0 or more valid and -1 invalid. Other cases compare
   * the module state with the target and flip the flag only on a change.
   */
  public boolean update()
  {
    if  (isOptClock!=null && module.getOptClockMode()>=0 )
    {
      setValid(true);
    }else if  (isOptClock!=null && module.getOptClockMode()==-1 )
    {
         setValid(false); 
    }else if ( getValid()==false && module.getState()==state )
          setValid(true);
    else if ( getValid()==true && module.getState()!=state  )
          setValid(false);
    
    return getValid();
  }
  
  public int getState()
  {
    return state;
  }
  
  public Block_Module getModule()
  {
    return module;
  }
  
  /**
   * Swaps IDLE and ACTIVE. Any other target leaves the module state as it is before the re-check.
   */
  public void invalidate()
  {    
    if(getValid()==true)
    {
      if(state==Block_Module.IDLE) 
        module.setState(Block_Module.ACTIVE);
      else if(state==Block_Module.ACTIVE) 
        module.setState(Block_Module.IDLE);
      update();
    }
  }
  
  /**
   * A non-IDLE target sets ACTIVE. update then decides from the state the module reports.
   */
  public void validate()
  {
    if(getValid()==false)
    {
      if(state==Block_Module.IDLE) 
        module.setState(Block_Module.IDLE);
      else
        module.setState(Block_Module.ACTIVE);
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
    blocks[0] = module;
    
    return blocks;
  }

  public boolean update(String _name)
  {
    return false;
  }
}
