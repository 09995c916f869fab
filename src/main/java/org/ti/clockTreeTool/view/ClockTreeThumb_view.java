package org.ti.clockTreeTool.view;

import java.awt.Graphics;

import org.jgraph.JGraph;
import org.jgraph.graph.GraphLayoutCache;
import org.ti.clockTreeTool.model.ClockTree;

/*
 * JGraph of the same clock tree model, shown scaled down in the THUMBNAIL VIEW.
 */
public class ClockTreeThumb_view extends JGraph
{
	public ClockTreeThumb_view(ClockTree _model, GraphLayoutCache _view)
	{
		super(_model, _view);
	}

	/** a repaint wipes the panel's visible-area rectangle: draw it again over the graph */
	@Override
	public void paint(Graphics _g)
	{
		super.paint(_g);
		if (getParent() instanceof ThumbNailClockTree_Panel)
		{
			ThumbNailClockTree_Panel panel = (ThumbNailClockTree_Panel) getParent();
			Graphics overlay = _g.create();
			panel.drawNewRectangle(overlay, panel.thumbNailRectangle);
			overlay.dispose();
		}
	}
}
