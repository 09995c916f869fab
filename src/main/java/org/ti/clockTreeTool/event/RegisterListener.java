/*
 * Register selection callback, plus the inherited bit and bitfield change callbacks.
 */
package org.ti.clockTreeTool.event;

public interface RegisterListener extends BitListener, BitfieldListener 
{	
	void RegisterSelected(RegisterEvent _regEvent);
	
	
}
