/*
 * Adds to the manual switch a second, deduplicated list of auto-gating bitfields that can be
 * written together or checked together. This list is kept apart from the inherited enable
 * bitfields, and nothing here ties it to the switch state.
 */
package org.ti.clockTreeTool.model;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * ClockBlock Switch that can be as well autogated by a bitfield (register)
 * Extends Clock Block
 */

public class Block_SwitchAuto extends Block_SwitchManual {


    /**
     * Class Variables
     */

    private ArrayList autoBitfields;

    /**
     * Constructors
     */

    public Block_SwitchAuto(String _name) {
        super(_name, Block.SWITCHAUTOtype);
        autoBitfields = new ArrayList();
    }

    public Block_SwitchAuto(String _name, Point2D _location) {

        super(_name, Block.SWITCHAUTOtype, _location);
        autoBitfields = new ArrayList();
    }

    /**
     * Duplicates are skipped through contains, so adding the same bitfield twice keeps only one
     * entry.
     */
    public void addAutoBitfield(Bitfield _autoBitfield) {
        if (!autoBitfields.contains(_autoBitfield)) autoBitfields.add(_autoBitfield);
    }

    public void setAllAutoBits(boolean _value) {
        if (autoBitfields.size() != 0) {
            for (int i = 0; i < autoBitfields.size(); i++) {
                Bitfield autoBitfield = (Bitfield) autoBitfields.get(i);
                if (_value) autoBitfield.setValue(1L);
                else autoBitfield.setValue(0L);
            }
        }
    }

    /**
     * An empty list yields true. Only a value of 0 counts as cleared, so a bitfield reading 2
     * still passes.
     */
    public boolean areAllAutoBitsTrue() {
        boolean areAllTrue = true;

        if (autoBitfields.size() != 0) {
            areAllTrue = true;
            for (int i = 0; i < autoBitfields.size(); i++) {
                Bitfield autoBitfield = (Bitfield) autoBitfields.get(i);
                if (autoBitfield.getValue() == 0) {
                    areAllTrue = false;
                    break;
                }
            }
        }
        return areAllTrue;
    }

    /**
     * Returns the live list held by this switch, not a copy.
     */
    public ArrayList getAutoBitfields() {
        return autoBitfields;
    }

}
