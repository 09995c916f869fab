/*
 * Callback receiving a BitEvent when a bit's value changes.
 */
package org.ti.clockTreeTool.event;

public interface BitListener
{
	void BitValueChanged(BitEvent _bitEvent);
}
