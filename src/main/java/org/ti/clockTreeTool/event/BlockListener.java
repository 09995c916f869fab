/*
 * Block selection and view or controller refresh callbacks, plus the inherited divider and MUX
 * callbacks.
 */
package org.ti.clockTreeTool.event;

public interface BlockListener extends BlockDividerListener, BlockMUXListener
{	
	void BlockSelected(BlockEvent _blockEvent);
	
	void UpdateBlockView(BlockEvent _blockEvent);
	void UpdateBlockController(BlockEvent _blockEvent);
	
}
