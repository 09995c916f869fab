/*
 * Callback receiving a BitfieldEvent when a bitfield's value changes.
 */
package org.ti.clockTreeTool.event;

public interface BitfieldListener
{
	void BitfieldValueChanged(BitfieldEvent _bitFieldEvent);
}
