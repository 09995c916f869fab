/*
 * Base for label blocks that carry no clocks: priority is forced to 0 and update does nothing.
 */
package org.ti.clockTreeTool.model;

public abstract class Block_Label extends Block {
    private static int maxClockInputs = 0;

    private static int maxClockOutputs = 0;

    public Block_Label(String _name, int type) {
        super(_name, type);
        priority = 0;
    }

    @Override
	public void update() {
    }
}
