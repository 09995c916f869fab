/*
 * Label block that keeps a reference to one signal, set and read through plain accessors with no
 * checks.
 */
package org.ti.clockTreeTool.model;

public class Block_LabelSignal extends Block_Label {

    private Signal associatedSignal;

    public Block_LabelSignal(String _name) {
        super(_name, Block.LABELSIGNALtype);

    }

    public Signal getAssociatedSignal() {
        return associatedSignal;
    }

    public void setAssociatedSignal(Signal associatedSignal) {
        this.associatedSignal = associatedSignal;
    }
}
