/*
 * Callbacks receiving a BlockEvent when a switch turns on or off.
 */
package org.ti.clockTreeTool.event;

public interface BlockSwitchListener
{
	void BlockSwitchToggledON(BlockEvent _blockEvent);	
	void BlockSwitchToggledOFF(BlockEvent _blockEvent);		
}
