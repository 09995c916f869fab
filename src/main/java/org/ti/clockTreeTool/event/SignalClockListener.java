/*
 * Callbacks receiving a SignalEvent for clock on, off and frequency changes.
 */
package org.ti.clockTreeTool.event;

public interface SignalClockListener
{
	void SignalClockToggledON(SignalEvent _signalEvent);	
	void SignalClockToggledOFF(SignalEvent _signalEvent);	
	void SignalClockFrequencyChangement(SignalEvent _signalEvent);
}
