/*
 * Label block that keeps a reference to one other block, set and read through plain accessors with
 * no checks.
 */
package org.ti.clockTreeTool.model;

public class Block_LabelBlock extends Block_Label {

    private Block associatedBlock;

    public Block_LabelBlock(String _name) {
        super(_name, Block.LABELBLOCKtype);

    }


    public Block getAssociatedBlock() {
        return associatedBlock;
    }

    public void setAssociatedBlock(Block associatedBlock) {
        this.associatedBlock = associatedBlock;
    }
}
