/*
 * Signal selection and controller refresh, plus the inherited clock and binary callbacks.
 */
package org.ti.clockTreeTool.event;

public interface SignalListener extends SignalClockListener, SignalBinaryListener 
{	
	void SignalSelected(SignalEvent _signalEvent);
	void UpdateSignalController(SignalEvent _signalEvent);
}
