/*
 * Callbacks receiving a SignalEvent when a binary signal goes high or low.
 */
package org.ti.clockTreeTool.event;

public interface SignalBinaryListener
{
	void SignalBinaryToggledHIGH(SignalEvent _signalEvent);	
	void SignalBinaryToggledLOW(SignalEvent _signalEvent);		
}
