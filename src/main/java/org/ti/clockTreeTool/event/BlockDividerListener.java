/*
 * Callback receiving a BlockEvent when a divider's factor changes.
 */
package org.ti.clockTreeTool.event;

public interface BlockDividerListener
{
	void BlockDividerDivideFactorChanged(BlockEvent _blockEvent);
}
