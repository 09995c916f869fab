/*
 * Watches a module block for one target mode and can move the module into or out of that mode.
 * When built with the opt-clock argument, validity follows the module's opt-clock mode instead of
 * its main mode. validate and invalidate pick the mode to set from the module's mode type, which
 * pairs DISABLE with either ENABLE or AUTO.
 */
package org.ti.clockTreeTool.model;

public class Condition_moduleMode extends Condition 
{
  private int state;
  private Block_Module module;
  private int mode;
  private Boolean isOptClock;
  
  public Condition_moduleMode(Block_Module _module,int _mode)
  {
    super(3);
    module = _module;
    mode = _mode;
    update();
  }
  
  public Condition_moduleMode(Block_Module _module,int _mode,Boolean _isOptClock)
  {
    super(3);
    module = _module;
    mode = _mode;
    isOptClock = _isOptClock;
    update();
  }
  
  /**
   * Any non-null isOptClock, true or false, switches to opt-clock checking. An opt-clock mode of 0
   * or more means valid, and -1 means invalid. Other negative values fall through to the main mode
   * comparison, which flips the flag only when match and flag disagree.
   */
  public boolean update()
  {
    if  (isOptClock!=null && module.getOptClockMode()>=0 )
    {
      setValid(true);
    }else if  (isOptClock!=null && module.getOptClockMode()==-1 )
    {
         setValid(false); 
    }else if ( getValid()==false && module.getMode()==mode )
          setValid(true);
    else if ( getValid()==true && module.getMode()!=mode  )
          setValid(false);
    
    return getValid();
  }
  
  public int getMode()
  {
    return mode;
  }
  
  public Block_Module getModule()
  {
    return module;
  }
  
  /**
   * Sets the other member of the pair that belongs to the module's mode type; for example, target
   * DISABLE on an AUTO-type module sets AUTO. A target outside that pair, or another mode type,
   * leaves the module unchanged, but update still runs.
   */
  public void invalidate() 
  {    
    if(getValid()==true)
    {
      if(module.getModuleModeType()==Block_Module.ENABLEMODULEMODETYPE)
      {
        if(mode==Block_Module.DISABLE) 
          module.setMode(Block_Module.ENABLE);
        else if(mode==Block_Module.ENABLE) 
          module.setMode(Block_Module.DISABLE);
      }else if(module.getModuleModeType()==Block_Module.AUTOMODULEMODETYPE)
      {
        if(mode==Block_Module.DISABLE) 
          module.setMode(Block_Module.AUTO);
        else if(mode==Block_Module.AUTO) 
          module.setMode(Block_Module.DISABLE);
      }
      update();
    }
  }
  
  /**
   * Sets the target mode only when it belongs to the pair for the module's mode type. Otherwise
   * the module is untouched and update decides from the mode actually reported.
   */
  public void validate()
  {
    if(getValid()==false)
    {
      if(module.getModuleModeType()==Block_Module.ENABLEMODULEMODETYPE)
      {
        if(mode==Block_Module.DISABLE) 
          module.setMode(Block_Module.DISABLE);
        else if(mode==Block_Module.ENABLE) 
          module.setMode(Block_Module.ENABLE);
      }else if(module.getModuleModeType()==Block_Module.AUTOMODULEMODETYPE)
      {
        if(mode==Block_Module.DISABLE) 
          module.setMode(Block_Module.DISABLE);
        else if(mode==Block_Module.AUTO) 
          module.setMode(Block_Module.AUTO);
      }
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
