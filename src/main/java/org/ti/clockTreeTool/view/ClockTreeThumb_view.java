package org.ti.clockTreeTool.view;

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
}
