package org.ti.clockTreeTool.view;

import java.awt.Color;
import java.util.Map;

import org.jgraph.graph.GraphConstants;
import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.Block_Switch;

/**
 * Vertex of a manual, auto or hardware switch: shows whether the switch is closed (ON) or open (OFF).
 */
public class BlockSwitch_view extends Block_view
{
	private static final Color closedColor = new Color(0, 100, 0);
	private static final Color openColor = new Color(255, 69, 0);

	public BlockSwitch_view()
	{
		super();
	}

	public void initialize(Block _block)
	{
		super.initialize(_block);
		getAttributes().remove(GraphConstants.BORDER);
		GraphConstants.setLineWidth(getAttributes(), 3);
		GraphConstants.setBorderColor(getAttributes(), getStateColor());
	}

	// the border shows the state: closed like an active clock, open like an inactive one
	private Color getStateColor()
	{
		return isClosed() ? closedColor : openColor;
	}

	protected String getLabel()
	{
		return modelBlock.getName() + (isClosed() ? " [closed]" : " [open]");
	}

	private boolean isClosed()
	{
		return ((Block_Switch) modelBlock).getState() == Block_Switch.ON;
	}

	protected Map getChangedAttributes()
	{
		Map attr = super.getChangedAttributes();
		if (!getStateColor().equals(GraphConstants.getBorderColor(getAttributes())))
			GraphConstants.setBorderColor(attr, getStateColor());
		return attr;
	}
}
