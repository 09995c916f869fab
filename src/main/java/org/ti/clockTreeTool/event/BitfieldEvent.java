/*
 * Event whose source is the Bitfield that changed.
 */
package org.ti.clockTreeTool.event;

import org.ti.clockTreeTool.model.Bitfield;

public class BitfieldEvent extends ClockTreeModelEvent
{
	public BitfieldEvent(Bitfield _bitField)
	{
		super(_bitField);
	}
}
