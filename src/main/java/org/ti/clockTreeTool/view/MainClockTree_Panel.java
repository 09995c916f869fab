/*
 * Hosts the clock tree graph and tracks its zoom scale together with two rectangles: the graph's
 * full bounds and its visible part. Zoom methods apply a new scale to the graph and then re-read
 * both rectangles. A rectangle that differs from the stored one raises a changed flag that stays
 * set until the matching ack method is called, so a reader checks the flag, fetches the rectangle
 * and then acknowledges it. updateLocation centres the graph on a point using the stored visible
 * rectangle, so that rectangle must have been read first, for example by initializeViewParameters.
 */
package org.ti.clockTreeTool.view;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.jgraph.JGraph;

/**
 * Panel holding the main clock tree graph
 * 
 */
public class MainClockTree_Panel extends JPanel
{
	/**
	 * Set through setThumbNail. setScale repaints it, so it must be set before setScale changes
	 * the scale, or a NullPointerException follows.
	 */
	ThumbNailClockTree_Panel thumbCTPan;

	private final ClockTree_view graph;
	/**
	 * Both limits are exclusive: the scale must stay strictly between 0.01 and 3.0.
	 */
	double zoomINScaleMax = 3.0;
	double zoomOUTScaleMax = 0.01;
	/**
	 * Starts at 0.0. Until setScale gives it a value, zoomIN leaves it at zero and zoomOut's
	 * lower-bound test rejects halving it.
	 */
	double scale;
	
	/**
	 * Last bounds read from the graph; null until the first update.
	 */
	Rectangle fullSizeRectangle;
	Rectangle visibleRectangle;
	
	/**
	 * Both flags start true so the first reader treats both rectangles as new.
	 */
	private boolean visibleRectangleChanged = true;
	private boolean fullSizeRectangleChanged = true;


	//==========================================================================================
	public MainClockTree_Panel (ClockTree_view _graph)
	{
		super ();

		graph = _graph;
		
		this.add (graph);
	}

	//==========================================================================================
	public void setThumbNail (ThumbNailClockTree_Panel _thumbNail)
	{
		this.thumbCTPan = _thumbNail;
	}
	
	//==========================================================================================
	public ThumbNailClockTree_Panel getThumbNail () { return thumbCTPan; }
	
	//==========================================================================================
	public void setScale (double _scale)
	{
		// Rejects the current scale and any value at or beyond either limit. For example,
		// setScale(3.0) is ignored and setScale(2.9) is applied.
		if ((scale != _scale) && (_scale < zoomINScaleMax) && (_scale > zoomOUTScaleMax))
		{
			scale = _scale;
			this.graph.setScale (scale);
			updateFullSizeRectangle ();
			updateVisibleRectangle ();
			thumbCTPan.repaint (); // its rectangle follows once the zoomed graph has its new size
		}
	}

	//==========================================================================================
	public void zoomIN ()
	{
		// Doubling is applied only if the result stays below 3.0. From 1.0 the scale goes to 2.0,
		// then the next doubling would give 4.0 and is refused.
		if ((scale * 2.0) < zoomINScaleMax)
		{
			scale *= 2.0;
			this.graph.setScale (scale);
			updateFullSizeRectangle ();
			updateVisibleRectangle ();
		}
	}
	//==========================================================================================
	public void zoomOut ()
	{
		// Halving from 1.0 reaches 0.015625 after six steps; the seventh would give 0.0078125,
		// which is below 0.01 and is refused.
		if ((scale / 2.0) > zoomOUTScaleMax)
		{
			scale /= 2.0;
			this.graph.setScale (scale);
			updateFullSizeRectangle ();
			updateVisibleRectangle ();
		}	
	}
	
	
	//==========================================================================================
	boolean updateFullSizeRectangle ()
	{
		Rectangle newRectangle = null;

		// Swing returns a new Rectangle here, so storing it does not alias the graph's own bounds.
		newRectangle = this.graph.getBounds ();
		
		// Rectangle.equals compares both position and size, so a move alone also counts as a
		// change. Returns true only when the stored rectangle was replaced.
		if ((newRectangle != null) && ((fullSizeRectangle == null) || (!fullSizeRectangle.equals (newRectangle))))
		{
			fullSizeRectangle = newRectangle;
			fullSizeRectangleChanged = true;
			return true;
		}
		else
			return false;
	}
	//==========================================================================================
	boolean updateVisibleRectangle ()
	{
		Rectangle newRectangle = null;

		// The visible rectangle is the part of the graph not clipped by its ancestors, in the
		// graph's own coordinates.
		newRectangle = this.graph.getVisibleRect ();
		
		if ((newRectangle != null) && ((visibleRectangle == null) || (!visibleRectangle.equals (newRectangle))))
		{
			visibleRectangle = newRectangle;
			visibleRectangleChanged = true;
			return true;
		}
		else
			return false;
	}
	
	//==========================================================================================
	public Rectangle getFullSizeRectangle ()
	{
		return fullSizeRectangle;
	}
	
	public Rectangle getVisibleRectangle ()
	{
		return visibleRectangle;
	}
	
	public JGraph getGraph () { return this.graph; }
	
	//==========================================================================================
	/**
	 * Move the graph so that the point is in the centre of the Main Panel view
	 */
	public void updateLocation (Point _point)
	{
		// The point becomes the centre by subtracting half the visible size. For a point (400,300)
		// and a 200 by 100 visible rectangle, the graph moves to (300,250). Needs visibleRectangle
		// to be non-null.
		double topX, topY;
		//determine the screen point to move main to
		//adjust by subtracting half of the width and height of the main Visible Rectangle
				topX = _point.getX () - (this.visibleRectangle.getWidth () / 2);
				topY = _point.getY () - (this.visibleRectangle.getHeight () / 2);
				this.graph.setLocation ((int)topX, (int)topY);				
	}
	//==========================================================================================
	public void initializeViewParameters ()
	{
		// Fills both rectangles and raises their flags if they differ from what was stored.
		updateFullSizeRectangle ();
		updateVisibleRectangle ();
	}
	//==========================================================================================
	public void refresh ()
	{
		this.graph.refresh();
	}
	//==========================================================================================
	public void printPDF () { graph.printPDF(); }
	//==========================================================================================
	public boolean isVisibleRectangleChanged ()
	{
		// Stays true until ackVisibleRectangleChanged is called, however many updates occur in
		// between.
		return this.visibleRectangleChanged;
	}

	public boolean isFullSizeRectangleChanged ()
	{
		return this.fullSizeRectangleChanged;
	}

	public void ackVisibleRectangleChanged ()
	{
		this.visibleRectangleChanged = false;
	}

	/**
	 * Clears the flag only; the stored rectangle is kept.
	 */
	public void ackFullSizeRectangleChanged ()
	{
		this.fullSizeRectangleChanged = false;
	}
	//==========================================================================================
}
