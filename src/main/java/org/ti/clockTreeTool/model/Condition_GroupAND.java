/*
 * Combines two child conditions into one that is valid only while both children are valid.
 * update() re-evaluates the children on each call, so the group keeps no result of its own beyond
 * the flag it stores through the base class. validate and invalidate change the children and then
 * re-check. The bitfield and block lists returned are the union of both children's lists, without
 * duplicates.
 */
package org.ti.clockTreeTool.model;

import java.util.ArrayList;
import java.util.List;

public class Condition_GroupAND extends Condition 
{
  private Condition condition_LHS,condition_RHS;
  
  public Condition_GroupAND(Condition _conLHS,Condition _conRHS)
  {
    super(Condition.ANDConditions);
    condition_LHS = _conLHS;
    condition_RHS = _conRHS;
    update();
  }
  
  /**
   * Because && short-circuits, the RHS child is re-evaluated only when the LHS child is valid.
   * When LHS is false, RHS keeps the flag it last had.
   */
  public boolean update()
  {
    if(
        (condition_LHS.update()==true)&&
        (condition_RHS.update()==true)
      )setValid(true);
    else 
      setValid(false);
    return getValid();
  }
  
  private Condition getLHSCondition()
  {
    return condition_LHS;
  }
  
  private Condition getRHSCondition()
  {
    return condition_RHS;
  }
  
  /**
   * Clearing the LHS child alone is enough to make an AND false. A child whose invalidate does
   * nothing leaves the group valid after the re-check.
   */
  public void invalidate()
  {
    if(getValid()==true)
    {
      condition_LHS.invalidate();
      update();
    }
  }
  
  /**
   * An AND holds only when both sides hold, so each child is validated before the group re-checks.
   */
  public void validate()
  {
    if(getValid()==false)
    {
      condition_LHS.validate();
      condition_RHS.validate();
      update();
    }
  }
  
  /**
   * A null from a child means it has no bitfields and is skipped. contains() compares with equals,
   * so an entry found in both children is kept once, at its first position; for example LHS [a]
   * and RHS [a,b] give [a,b].
   */
  public Bitfield[] getAssociatedBitfields()
  {
    Bitfield[] LHS_bitfields = condition_LHS.getAssociatedBitfields();
    Bitfield[] RHS_bitfields = condition_RHS.getAssociatedBitfields();
    
    List bitfields = new ArrayList();
    
    if(LHS_bitfields!=null)
    {
      for(int i=0;i<LHS_bitfields.length;i++)
      {
        Bitfield bitfield = LHS_bitfields[i];
        if(!bitfields.contains(bitfield)==true)
          bitfields.add(bitfield);
      }
    }
    
    if(RHS_bitfields!=null)
    {
      for(int i=0;i<RHS_bitfields.length;i++)
      {
        Bitfield bitfield = RHS_bitfields[i];
        if(!bitfields.contains(bitfield)==true)
          bitfields.add(bitfield);
      }
    }
    
    Bitfield[] bitfieldsArray = new Bitfield[ bitfields.size() ];
    for(int i=0;i<bitfields.size();i++)
      bitfieldsArray[i] = (Bitfield) bitfields.get(i);    
    
    return bitfieldsArray;
  }
  
  /**
   * Same merge as for bitfields: null lists are skipped and duplicate blocks are kept once, LHS
   * entries first.
   */
  public Block[] getAssociatedBlocks()
  {
    Block[] LHS_blocks = condition_LHS.getAssociatedBlocks();
    Block[] RHS_blocks = condition_RHS.getAssociatedBlocks();
    
    List blocks = new ArrayList();
    
    if(LHS_blocks!=null)
    {
      for(int i=0;i<LHS_blocks.length;i++)
      {
        Block block = LHS_blocks[i];
        if(!blocks.contains(block)==true)
          blocks.add(block);
      }
    }
    
    if(RHS_blocks!=null)
    {
      for(int i=0;i<RHS_blocks.length;i++)
      {
        Block block = RHS_blocks[i];
        if(!blocks.contains(block)==true)
          blocks.add(block);
      }
    }
    
    Block[] blocksArray = new Block[ blocks.size() ];
    for(int i=0;i<blocks.size();i++)
      blocksArray[i] = (Block) blocks.get(i);      
    
    return blocksArray;
  }
  
  /**
   * The group does not use the name-based update; it returns false and changes no state.
   */
  public boolean update(String _name)
  {
    return false;
  }
}
