/*
 * Event whose source is the Register that was selected.
 */
package org.ti.clockTreeTool.event;

import org.ti.clockTreeTool.model.Register;

public class RegisterEvent extends ClockTreeModelEvent
{			
	public RegisterEvent(Register _register)
	{
		super(_register);
	}
}
