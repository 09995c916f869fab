/*
 * Wraps a hardware switch with a deduplicated list of enable bitfields that can all be written to
 * 1 or 0 at once and queried as a group. The auto-gated subclass builds on these constructors by
 * passing its own block type.
 */
package org.ti.clockTreeTool.model;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * ClockBlock Switch that can be as well manually gated by different bitfields (register)
 * Extends Clock Block
 */

public class Block_SwitchManual extends Block_Switch {



    /**
     * Class Variables
     */

    private ArrayList enableBitfields;



    /**
     * Constructors
     */

    public Block_SwitchManual(String _name)
    {
        super(_name, Block.SWITCHMANUALtype);
        enableBitfields = new ArrayList();
    }

    public Block_SwitchManual(String _name, int _type)
    {
        super(_name, _type);
        enableBitfields = new ArrayList();
    }

    /**
     * Construct switch from a name and create random location on the clocktree panel
     * @param _name : block_module name, switch and clock should have same names (!)
     * @param _location : this is the switch location
     */
    public Block_SwitchManual(String _name, Point2D _location)
    {
        super(_name, Block.SWITCHMANUALtype, _location);
        enableBitfields = new ArrayList();
    }

    /**
     * Passes the caller's type and location to the superclass, so subclasses reuse this list
     * set-up under a different block type.
     */
    public Block_SwitchManual(String _name, int _type, Point2D _location)
    {
        super(_name,_type,_location);
        enableBitfields = new ArrayList();
    }



    public void addEnableBitfield(Bitfield _enBitfield)
    {
        if (!enableBitfields.contains(_enBitfield)) enableBitfields.add(_enBitfield);
    }

    /**
     * Bitfields are written one at a time in list order; an empty list writes nothing.
     */
    public void setAllEnableBits(boolean _value)
    {
         if (enableBitfields.size() != 0){
            for (int i = 0; i < enableBitfields.size(); i++)
            {
                Bitfield enableBitfield = (Bitfield) enableBitfields.get(i);
                if (_value) enableBitfield.setValue(1L);
                else enableBitfield.setValue(0L);
            }
        }
    }

    public ArrayList getEnableBitfields()
    {
        return enableBitfields;
    }

    /**
     * Returns true for an empty list, and any nonzero value counts as set.
     */
    public boolean areAllEnableBitsTrue()
    {
        boolean areAllTrue = true;
        if (enableBitfields.size() != 0){
            areAllTrue = true;
            for (int i = 0; i < enableBitfields.size(); i++)
            {
                Bitfield enableBitfield = (Bitfield) enableBitfields.get(i);
                if (enableBitfield.getValue() == 0)
                {
                    areAllTrue = false;
                    break;
                }
            }
        }
        return areAllTrue;
    }

    /**
     * Unlike areAllEnableBitsTrue, only a value of exactly 1 counts here, and an empty list gives
     * false. A single bitfield reading 2 makes areAllEnableBitsTrue return true but makes this
     * method return false.
     */
    public boolean isAnyEnableBitTrue()
    {
        boolean areAnyTrue = false;
        if (enableBitfields.size() != 0){
            for (int i = 0; i < enableBitfields.size(); i++)
            {
                Bitfield enableBitfield = (Bitfield) enableBitfields.get(i);
                if (enableBitfield.getValue() == 1) return true;
            }

        }
        return areAnyTrue;
    }

}
