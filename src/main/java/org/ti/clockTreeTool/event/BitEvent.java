/*
 * Event whose source is the Bit that changed.
 */
package org.ti.clockTreeTool.event;

import org.ti.clockTreeTool.model.Bit;

public class BitEvent extends ClockTreeModelEvent
{
	public BitEvent(Bit _bit)
	{
		super(_bit);
	}
}
