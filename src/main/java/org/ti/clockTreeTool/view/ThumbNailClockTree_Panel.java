/*
 * Shows a scaled-down copy of the clock tree graph and marks with a rectangle the part of the main
 * panel that is currently visible. On paint it refreshes the main panel's rectangles, rescales the
 * thumbnail graph to fit the panel, and maps the main visible rectangle into thumbnail coordinates
 * using the ratio of the two full sizes. Change flags decide when work is redone: scaleChanged
 * here, and the main panel's full-size and visible-rectangle flags, which are acknowledged once
 * read. setMainGraph has to be called before any paint or rectangle update, because those paths
 * dereference the main panel. redrawThumbNailRect goes the other way, turning a point in the
 * thumbnail into a main panel location.
 */
package org.ti.clockTreeTool.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;

import org.jgraph.JGraph;

/*
 * This class holds a JGraph of the scaled clock tree.
 * It is used by the control panel to navigate through 
 * the clock tree.
 */

public class ThumbNailClockTree_Panel extends JPanel
{
    MainClockTree_Panel mainCTPan;
    
    /**
     * Per-axis ratio of the thumbnail graph bounds to the main panel's full-size rectangle.
     */
    private double   scaleX;
    private double   scaleY;
    /**
     * Last computed rectangle in thumbnail coordinates, kept as doubles before truncation to int.
     */
    private double   topX;
    private double   topY;
    private double   width;
    private double   height;
    /**
     * Forces the rectangle to be recomputed after a rescale even when the main view reports no
     * scroll.
     */
    private boolean  scaleChanged;
    /**
     * True while an XOR-drawn rectangle is on screen and must be XORed again before a new one is
     * drawn.
     */
    private boolean  oldRectangleExists;

    private boolean fullSizeRectangleChanged;
            
    private ClockTreeThumb_view graph;

    /**
     * Thumbnail graph bounds last accepted by updateFullSizeRectangle; scaleX and scaleY are
     * derived from it.
     */
    Rectangle fullSizeRectangle;
    Rectangle thumbNailRectangle;
    Point     thRectDragPoint;
    Point     thRectScalePoint;
    
    
    public ThumbNailClockTree_Panel(ClockTreeThumb_view _graph)
    {
        graph = _graph;

        scaleChanged = false;
        oldRectangleExists = false;

        scaleX = 0;
        scaleY = 0;
        topX   = 0;
        topY   = 0;
        width  = 0;
        height = 0;

        // The thumbnail is display-only, so editing, moving and selecting are turned off.
        graph.setEditable(false);
        graph.setMoveable(false);
        graph.setSelectionEnabled(false);

        add(graph);

        fullSizeRectangle = graph.getBounds();
        thumbNailRectangle = new Rectangle(0,0,0,0);

        updateScale();
    }

    /**
     * Forwards every scrollbar adjustment to drawThumbNailRect.
     */
    class MyAdjustmentListener implements AdjustmentListener 
    {
	public void adjustmentValueChanged(AdjustmentEvent e) 
        {
	    drawThumbNailRect();
	}
    }

    public void setMainGraph(MainClockTree_Panel _mainGraphPanel)
    {
        mainCTPan = _mainGraphPanel;
    }

    public void drawThumbNailRect()
    {
	
    }

    private void setThumbNailRectangle(Rectangle _rect)
    {
        thumbNailRectangle = _rect;
    }

    public JGraph getGraph()
    {
        return graph;
    }

    public Rectangle getFullSizeRectangle()
    {
        return fullSizeRectangle;
    }

    /**
     * Returns null when neither the sizes nor the main visible area changed. Example: thumbnail
     * bounds 200 wide and main full width 1000 give scaleX 0.2, so a visible area at x 500 with
     * width 300 becomes x 100 with width 60.
     */
    private Rectangle calculateNewRectangle()
    {
        Rectangle newRectangle = null;

        // Get the scale factor for the view
        if( updateFullSizeRectangle() || isMainViewFullSizeRectangleChanged() )
        {
            scaleX = fullSizeRectangle.getWidth() / mainCTPan.getFullSizeRectangle().getWidth();
            scaleY = fullSizeRectangle.getHeight()/ mainCTPan.getFullSizeRectangle().getHeight();
            fullSizeRectangleChanged = false;
            scaleChanged = true;

            // The main panel's flag is cleared only after the new scale has been taken from its
            // full size.
            ackMainViewFullSizeRectangleChanged();
        }

        if( scaleChanged || isMainViewVisibleRectangleChanged() )
        {
            topX   = mainCTPan.getVisibleRectangle().getX() * scaleX;
            topY   = mainCTPan.getVisibleRectangle().getY() * scaleY;
            width  = mainCTPan.getVisibleRectangle().getWidth() * scaleX;
            height = mainCTPan.getVisibleRectangle().getHeight() * scaleY;
            newRectangle = new Rectangle( (int)topX, (int)topY, (int)width, (int)height );
            
            ackMainViewVisibleRectangleChanged();
        
            ackScaleChanged();
        }

        return newRectangle;
    }

    /**
     * True if any of x, y, width or height differs by more than 3 pixels; for example, widths 100
     * and 103 count as equal, but 100 and 104 do not.
     */
    private boolean outOfThreshold(Rectangle _rect1, Rectangle _rect2)
    {
        int offset = 3;

        if( _rect1.getHeight() > _rect2.getHeight() + offset ||
            _rect1.getHeight() < _rect2.getHeight() - offset ||
            _rect1.getWidth() > _rect2.getWidth() + offset ||
            _rect1.getWidth() < _rect2.getWidth() - offset ||
            _rect1.getX() > _rect2.getX() + offset ||
            _rect1.getX() < _rect2.getX() - offset ||
            _rect1.getY() > _rect2.getY() + offset ||
            _rect1.getY() < _rect2.getY() - offset )
        {
            return true;
        }
        return false;
    }

    private void ackScaleChanged()
    {
       scaleChanged = false;
    }

    private boolean isMainViewFullSizeRectangleChanged()
    {
       return mainCTPan.isFullSizeRectangleChanged();
    }

    private void ackMainViewVisibleRectangleChanged()
    {
        mainCTPan.ackVisibleRectangleChanged();
    }

    private void ackMainViewFullSizeRectangleChanged()
    {
        mainCTPan.ackFullSizeRectangleChanged();
    }

    private boolean isMainViewVisibleRectangleChanged()
    {
       return mainCTPan.isVisibleRectangleChanged();
    }

    /**
     * Because && binds tighter than ||, new bounds are taken when none were stored yet, or when
     * they differ and the difference exceeds the 3-pixel threshold, so small layout jitter does
     * not trigger a rescale.
     */
    private boolean updateFullSizeRectangle()
    {
        Rectangle newRectangle = null;

        newRectangle = graph.getBounds();

        if( newRectangle != null &&
                ( fullSizeRectangle == null ||
                  !(fullSizeRectangle.equals( newRectangle )) &&
                  outOfThreshold(fullSizeRectangle, newRectangle) ) )
        {
            fullSizeRectangle = newRectangle;
            fullSizeRectangleChanged = true;
            return true;
        }
        return false;
    }

    public void updateThumbNailRect()
    {
        drawRectangle(calculateNewRectangle());
    }

    /**
     * A null rectangle means nothing changed, and the screen is left as it is.
     */
    private void drawRectangle(Rectangle _newRect)
    {
        if( _newRect != null )
        {
            // Both XOR draws combine the pixels with the background and blue colours, so painting
            // the same rectangle a second time restores what lay under it.
            if( oldRectangleExists )
                removeOldRectangle();
            Graphics g = graph.getGraphics();
            drawNewRectangle(g, _newRect);
            g.dispose();
        }
        return;
    }

    private void removeOldRectangle()
    {
        Graphics g     = graph.getGraphics();
        Color bg       = graph.getBackground();
        Color fg       = Color.BLUE;

        g.setColor(fg);
        g.setXORMode(bg);
        overlay(g, thumbNailRectangle);
        g.dispose();
        oldRectangleExists = false;
    }

    void drawNewRectangle(Graphics g, Rectangle _newRect)
    {
        Color bg       = graph.getBackground();
        Color fg       = Color.BLUE;

        g.setColor(bg);
        g.setXORMode(fg);
        overlay(g, _newRect);
	thumbNailRectangle = _newRect;	
        oldRectangleExists = true;
    }

    @Override
    public void paint(Graphics g)
    {
        mainCTPan.initializeViewParameters(); // the main view's rectangles as it is laid out now
        updateScale();
        Rectangle newRectangle = calculateNewRectangle();
        if( newRectangle != null )
            setThumbNailRectangle(newRectangle);
        super.paint(g); // the graph redraws itself and the rectangle
    }

    /**
     * Fills the whole area rather than drawing an outline, and records the area as the current
     * thumbnail rectangle.
     */
    private void overlay(Graphics g, Rectangle _Rect) 
    {
        if( _Rect != null )
        {
            g.fillRect((int) _Rect.getX(), (int) _Rect.getY(), (int) _Rect.getWidth(),
                       (int) _Rect.getHeight());
	    thumbNailRectangle = _Rect;
        }
    }

    public Point getDragPoint()
    {
        return thRectDragPoint;
    }

    public Point getScalePoint()
    {
        return thRectScalePoint;
    }

    /**
     * The point is treated as the new centre of the rectangle. Example: a 60 by 40 rectangle
     * centred at (20, 30) would start at x -10, so it is rejected with a message and the main
     * panel is not moved.
     */
    public void redrawThumbNailRect(Point _point)
    {
        double topX = _point.getX() - thumbNailRectangle.getWidth()/2;
        double topY = _point.getY() - thumbNailRectangle.getHeight()/2;
        double width  = thumbNailRectangle.getWidth();
        double height = thumbNailRectangle.getHeight();

        // Just to make sure that no strange things can occur...
        if( topX < 0 || topY < 0 ||
            topX + thumbNailRectangle.getWidth() > fullSizeRectangle.getWidth() ||
            topY + thumbNailRectangle.getHeight() > fullSizeRectangle.getHeight() )
        {
            System.out.print("out of limits\n");
        }
        else
        {
            Point pointMain = translateInvToMain(_point);

            mainCTPan.updateLocation(pointMain);
        }
    }

    private Point translateToMain(Point _point)
    {
        double topX = _point.getX() - thumbNailRectangle.getWidth()/2;
        double topY = _point.getY() - thumbNailRectangle.getHeight()/2;

        double scaleX = mainCTPan.getVisibleRect().getWidth()/thumbNailRectangle.getWidth();
        double scaleY = mainCTPan.getVisibleRect().getHeight()/thumbNailRectangle.getHeight();

        double newX = topX * scaleX;
        double newY = topY * scaleY;

        return new Point( (int)newX, (int)newY );
    }

    /**
     * Mirrors the top-left corner about the current rectangle and then scales by the main visible
     * width over the thumbnail rectangle width. Example: rectangle x 100, width 60, main visible
     * width 300 gives scale 5; a point at x 130 gives top 100, mirrored 60 - 100 + 200 = 160, and
     * main x 800.
     */
    private Point translateInvToMain(Point _point)
    {
        double topX = _point.getX() - thumbNailRectangle.getWidth()/2;
        double topY = _point.getY() - thumbNailRectangle.getHeight()/2;

        double topInvX = thumbNailRectangle.getWidth() - topX + 2*thumbNailRectangle.getX();
        double topInvY = thumbNailRectangle.getHeight() - topY + 2*thumbNailRectangle.getY();

        double scaleX = mainCTPan.getVisibleRect().getWidth()/thumbNailRectangle.getWidth();
        double scaleY = mainCTPan.getVisibleRect().getHeight()/thumbNailRectangle.getHeight();

        double newX = topInvX * scaleX;
        double newY = topInvY * scaleY;

        return new Point( (int)newX, (int)newY );
    }

    public void initializeThumbNailRect()
    {
        System.out.println("ThumbNailClockTree_Panel: initializeThumbNailRect()");
    }

    /**
     * Dividing the graph size by its current scale gives its unscaled size, and the smaller
     * panel-to-graph ratio with a 0.9 margin is used. Example: a panel 200 by 100 and a graph 1000
     * by 400 give 0.2 and 0.25, so the scale becomes 0.18.
     */
    void updateScale()
    {
        int panV = getHeight();
        int panH = getWidth();
        int vewV = (int)(graph.getHeight()/graph.getScale());
        int vewH = (int)(graph.getWidth()/graph.getScale());

        double scaleV = (double)panV/vewV;
        double scaleH = (double)panH/vewH;

        if( scaleV < scaleH )
            graph.setScale(scaleV*0.9);
        else
            graph.setScale(scaleH*0.9);

    }    

}
