/*
 * Event whose source is the Signal that raised it.
 */
package org.ti.clockTreeTool.event;

import org.ti.clockTreeTool.model.Signal;

public class SignalEvent extends ClockTreeModelEvent
{
	public SignalEvent(Signal _signal)
	{
		super(_signal);
	}
}
