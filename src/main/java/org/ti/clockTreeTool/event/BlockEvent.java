/*
 * Event whose source is the Block that raised it.
 */
package org.ti.clockTreeTool.event;

import org.ti.clockTreeTool.model.Block;

public class BlockEvent extends ClockTreeModelEvent
{
	public BlockEvent(Block _block)
	{
		super(_block);
	}
}
