/*
 * A JGraph edge that draws one connection between two Block_view cells, attached through their
 * child ports, and belongs to a Signal_views group whose model signal decides its colour. Width,
 * arrow, line style and initial colour are written straight into the edge's attributes at
 * construction. Later colour changes go through updateClockState or updateBinaryLevel, which build
 * a small attribute map and apply it with GraphLayoutCache.edit. setColour returns null for a
 * hidden edge, so those methods skip the edit and the edge keeps its last colour. addRoutePoints
 * and setStyle fill attribute maps for callers to apply.
 */
package org.ti.clockTreeTool.view;

import java.awt.Color;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.ti.clockTreeTool.model.Signal;
import org.ti.clockTreeTool.model.Signal_Binary;
import org.ti.clockTreeTool.model.Signal_Clock;

/**
 * Edge is represented by Signal_View
 * and belongs to a Signal_views group
 *  
 */

public class Signal_view extends DefaultEdge
{
	/**
	 * Consists of multiple Signal_views, each separately controlled this allows for the multiple inputs and outputs to be selected, rendered and controlled
	 */
	private Signal_views parentViewGroup;
	/**
	 * Active and high share the same dark green, and inactive and low share the same orange-red,
	 * so clock state and binary level read alike.
	 */
	private Color activeColor = new Color (0, 100, 0);
	private Color inactiveColor = new Color (255, 69, 0);
	private Color highColor = new Color (0, 100, 0);
	private Color lowColor = new Color (255, 69, 0);
	
	/**
	 * Affects only setColour; a hidden edge is not recoloured.
	 */
	private boolean isVisible;
	
	public Signal_view (Signal_views _parentViewGroup, Block_view _source, int _sourceNo, Block_view _destination, int _destinationNo)
	{
		// The parent group must be set before initialize, because initialize reads its model
		// signal.
		this.parentViewGroup = _parentViewGroup;
		this.isVisible = true;
		this.initialize (_source, _sourceNo, _destination, _destinationNo);
	}

	//==========================================================================================
	/**
	 * Connects the edge to its blocks and sets its initial attributes
	 * @param _source
	 * @param _sourceNo
	 * @param _destination
	 * @param _destinationNo
	 */
	private void initialize (Block_view _source, int _sourceNo, Block_view _destination, int _destinationNo)
	{
		// Ports are the children of a block view. An out-of-range source index leaves the edge
		// without a source and only prints an error.
		this.setSourceBlock (_source, _sourceNo);
		this.setTargetBlock (_destination, _destinationNo);

		GraphConstants.setLineWidth (this.getAttributes(), 5.0f);

		GraphConstants.setLineEnd (this.getAttributes(), GraphConstants.ARROW_TECHNICAL);
		
		GraphConstants.setLineStyle (this.getAttributes(), GraphConstants.STYLE_ORTHOGONAL);
		// Only clock and binary signals get a colour here; other types keep the JGraph default
		// line colour.
		if (parentViewGroup.getModelSignal().getType() == Signal.CLOCKtype)
		{
			if (((Signal_Clock)parentViewGroup.getModelSignal()).getState() == Signal_Clock.ACTIVE)
			{
				GraphConstants.setLineColor (this.getAttributes(), activeColor);
			}
			else
			{
				GraphConstants.setLineColor (this.getAttributes(), inactiveColor);
			}
		}
		else if (parentViewGroup.getModelSignal().getType() == Signal.BINARYtype)
		{
			if (((Signal_Binary)parentViewGroup.getModelSignal()).getLevel() == Signal_Binary.HIGH)
			{
				GraphConstants.setLineColor (this.getAttributes(), this.highColor);
			}
			else
			{
				GraphConstants.setLineColor (this.getAttributes(), this.lowColor);
			}
			// For binary signals, style value 2 replaces the orthogonal style set above.
			GraphConstants.setLineStyle (this.getAttributes(), 2);
		}
		GraphConstants.setRouting (this.getAttributes(), GraphConstants.ROUTING_DEFAULT);
		
		_source.getSize();
		_destination.getSize();
	}

	//==========================================================================================
	private void setTargetBlock (Block_view _destination, int _portNumber)
	{
		if (_portNumber > -1)
			setTarget (_destination.getChildAt (_portNumber));
		else
			System.out.print ("*** ERROR *** Signal_view: setTargetBlock(_destination, _portNumber) :_portNumber < 0 \n");
	}

	//==========================================================================================
	private void setSourceBlock (Block_view _source, int _number)
	{
		if (_source.getChildCount() > _number)
		{
			setSource (_source.getChildAt (_number));
		}
		else
			System.out.println ("ERROR: invalid child ID");
	}
	//==========================================================================================
	public Signal_views getParentViewGroup () { return this.parentViewGroup; }
	//==========================================================================================
	public Block_view getSourceBlock ()
	{
		// The cast assumes the source is a DefaultPort whose parent is a Block_view, as
		// setSourceBlock attached it.
		DefaultPort source = (DefaultPort) getSource ();
		return (Block_view) source.getParent ();
	}

	public Block_view getTargetBlock ()
	{
		DefaultPort target = (DefaultPort) getTarget ();
		return (Block_view) target.getParent ();
	}
	//==========================================================================================
	public void updateClockState (GraphLayoutCache _layoutCache, Signal _modelSignal)
	{
		// GraphLayoutCache.edit takes a map from each cell to its attribute map, so this edge is
		// the only key.
		Map nest = new HashMap ();
		Map attr = null;
		
		if (_modelSignal.getType() == Signal.CLOCKtype)
		{
			if (((Signal_Clock)_modelSignal).getState () == Signal_Clock.ACTIVE)
				attr = setColour (activeColor, null);
			else
				attr = setColour (inactiveColor, null);
		}
		// attr is null when the signal is not a clock or the edge is hidden; then no edit is made.
		if (attr != null)
		{
			nest.put (this, attr);
			_layoutCache.edit (nest);
		}		
	}
	
	public void updateBinaryLevel (GraphLayoutCache _layoutCache, Signal _modelSignal)
	{
		// Same pattern as updateClockState, but driven by the binary level.
		Map nest = new HashMap ();
		Map attr = null;
		
		if (_modelSignal.getType() == Signal.BINARYtype)
		{
			if (((Signal_Binary)_modelSignal).getLevel () == Signal_Binary.HIGH)
				attr = setColour (highColor, null);
			else
				attr = setColour (lowColor, null);
		}
		if (attr != null)
		{
			nest.put (this, attr);
			_layoutCache.edit (nest);
		}		
	}

	//==========================================================================================
	/**
	 * Add route points to the attribute map
	 */
	public Map addRoutePoints (List _pointsList, Map _attr)
	{
		// Reusing a given map lets a caller combine route points with other attributes in one
		// edit.
		Map attr;
		if (_attr == null)
			attr = new Hashtable();
		else
			attr = _attr;
		GraphConstants.setPoints (attr, _pointsList);
		return attr;
	}
	//==========================================================================================
	/**
	 * set the custom color 
	 * @param _colour
	 * @param _attr
	 * @return Map (NULL if the signal is not visible)
	 */
	public Map setColour (Color _colour, Map _attr)
	{
		// Stays null while the edge is hidden, which tells callers to skip the edit.
		Map attr = null;
		if (this.isVisible)
		{
			if (_attr == null)
				attr = new Hashtable();
			else
				attr = _attr;
			GraphConstants.setLineColor (attr, _colour);
		}
		return attr;
	}
	//==========================================================================================
	/**
	 * set the custom line style (from GraphConstants)
	 * @param _style
	 * @param _attr
	 * @return
	 */
	public Map setStyle (int _style, Map _attr)
	{
		Map attr;
		// A null map gets a new Hashtable; otherwise the style is added to the caller's map.
		if (_attr == null)
			attr = new Hashtable();
		else
			attr = _attr;
		GraphConstants.setLineStyle (attr, _style);
		return attr;
	}
	//==========================================================================================
	public boolean isVisible () { return this.isVisible; }
	/**
	 * Changing visibility does not recolour the edge; it only changes what later setColour calls
	 * return.
	 */
	public void setIsVisible (boolean _isVisible) { this.isVisible = _isVisible; }	
	//==========================================================================================
}
