/*
 * Base event holding the model object that raised it; the source is set only once, in the
 * constructor.
 */
package org.ti.clockTreeTool.event;

public class ClockTreeModelEvent
{
	private Object source;

	public ClockTreeModelEvent(Object _source)
	{
		setSource(_source);
	}

	private void setSource(Object _source)
	{
		this.source = _source;
	}

	public Object getSource()
	{
		return source;
	}
}
