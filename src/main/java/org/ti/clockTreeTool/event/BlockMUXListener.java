/*
 * Callback receiving a BlockEvent when a MUX's source clock changes.
 */
package org.ti.clockTreeTool.event;

public interface BlockMUXListener
{
	void BlockMUXSourceClockChanged(BlockEvent _blockEvent);
}
