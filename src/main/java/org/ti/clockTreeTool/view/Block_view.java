/*
 * Builds the graph vertex for one model Block: initialize stores the block, sets the label, picks
 * bounds and colours by block type, then adds the port children. The update method re-derives the
 * label and passes only the changed attributes to the layout cache, and subclasses add their own
 * changes by overriding getChangedAttributes. Position, size and colour edits go into the
 * modifications map rather than the attributes. getPosition and getSize read that map first, so
 * pending edits are seen before they are committed.
 */
package org.ti.clockTreeTool.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.BorderFactory;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.Block_Delimit;
import org.ti.clockTreeTool.model.Block_LabelBlock;
import org.ti.clockTreeTool.model.Block_LabelSignal;
import org.ti.clockTreeTool.model.Signal_Clock;
import org.ti.clockTreeTool.view.misc.FrequencyString;

/**
 * Vertex of the clock tree graph: the view of one model Block.
 * Its children are its ports, one per slot of the block's signal lists:
 * clock inputs, clock outputs, binary inputs, binary outputs (the order of Block.getInputPortCount / getOutputPortCount).
 */
public class Block_view extends DefaultGraphCell
{
	/**
	 * Set only by initialize; getLabel and every accessor read it, so initialize must run before
	 * them.
	 */
	protected Block modelBlock;

	// attributes waiting for ClockTree_view.commit()
	private final Map modifications = new Hashtable();

	private boolean isVisible = true;

	/**
	 * Leaves the cell empty so that a subclass can call initialize itself after construction.
	 */
	public Block_view()
	{
		super();
	}

	public Block_view(Block _block)
	{
		super();
		// In a subclass this dispatches to its overriding initialize.
		initialize(_block);
	}

	public void initialize(Block _block)
	{
		modelBlock = _block;
		// The label reads modelBlock, so the block must be stored first.
		setUserObject(getLabel());

		Map attr = getAttributes();
		int type = _block.getType();
		// Label blocks get a transparent 90x20 box; every other block gets an opaque 100x40 box
		// with a raised bevel.
		if (type == Block.LABELSIGNALtype || type == Block.LABELBLOCKtype)
		{
			GraphConstants.setBounds(attr, new Rectangle2D.Double(0, 0, 90, 20));
			GraphConstants.setOpaque(attr, false);
		}
		else
		{
			GraphConstants.setBounds(attr, new Rectangle2D.Double(0, 0, 100, 40));
			GraphConstants.setBorder(attr, BorderFactory.createRaisedBevelBorder());
			GraphConstants.setOpaque(attr, true);
			if (type == Block.DELIMITtype)
			{
				GraphConstants.setBackground(attr, ((Block_Delimit) _block).getColor());
				if (((Block_Delimit) _block).getGradientFill())
					GraphConstants.setGradientColor(attr, Color.WHITE);
			}
			else
				GraphConstants.setBackground(attr, new Color(220, 230, 245));
		}
		GraphConstants.setEditable(attr, false);
		GraphConstants.setSizeable(attr, false);

		// Reordering these four calls shifts every port's child index, and so which signal a port
		// stands for.
		addPorts(_block.getClkInputs().size(), 0);
		addPorts(_block.getClkOutputs().size(), GraphConstants.PERMILLE);
		addPorts(_block.getBinaryInputs().size(), 0);
		addPorts(_block.getBinaryOutputs().size(), GraphConstants.PERMILLE);
	}

	// ports of one list, spread along the left (inputs) or right (outputs) side
	private void addPorts(int _count, int _side)
	{
		for (int i = 0; i < _count; i++)
		{
			DefaultPort port = new DefaultPort();
			// Offsets are in permille of the cell, with x at 0 for the left side or PERMILLE for
			// the right. With three ports, integer division gives y = 1000/4, 2000/4, 3000/4 =
			// 250, 500, 750.
			GraphConstants.setOffset(port.getAttributes(), new Point2D.Double(_side, (i + 1) * GraphConstants.PERMILLE / (_count + 1)));
			add(port);
		}
	}

	/** text shown in the vertex */
	protected String getLabel()
	{
		if (modelBlock.getType() == Block.LABELSIGNALtype)
		{
			// The cast assumes the associated signal is a clock. With no signal, the label falls
			// back to the block name.
			Signal_Clock signal = (Signal_Clock) ((Block_LabelSignal) modelBlock).getAssociatedSignal();
			if (signal != null)
				return new FrequencyString(signal.getFrequency()).getFrequencyString();
		}
		else if (modelBlock.getType() == Block.LABELBLOCKtype && ((Block_LabelBlock) modelBlock).getAssociatedBlock() != null)
		{
			return ((Block_LabelBlock) modelBlock).getAssociatedBlock().getName();
		}
		else if (modelBlock.getType() == Block.DELIMITtype)
		{
			// its name is shown by its label block
			return "";
		}
		// Also reached by a label block with no associated block.
		return modelBlock.getName();
	}

	/** re-read the model block and push the changed attributes through the cache */
	public void update(GraphLayoutCache _cache)
	{
		Map attr = getChangedAttributes();
		// An empty map means nothing changed, so no edit is sent to the cache.
		if (!attr.isEmpty())
		{
			// Maps the cell to its attributes, the nested form that GraphLayoutCache.edit takes.
			Map nest = new Hashtable();
			nest.put(this, attr);
			_cache.edit(nest);
		}
	}

	protected Map getChangedAttributes()
	{
		Map attr = new Hashtable();
		String label = getLabel();
		// Setting the value through the edit replaces the user object, so the next comparison sees
		// the new label.
		if (!label.equals(getUserObject()))
			GraphConstants.setValue(attr, label);
		return attr;
	}

	public Block getModelBlock()
	{
		return modelBlock;
	}

	/** editing functions: recorded until ClockTree_view.commit() */
	public void changeBlockPosition(Point2D _position)
	{
		changeBlockPositionAndSize(_position, getSize());
	}

	public void changeBlockPositionAndSize(Point2D _position, Dimension _size)
	{
		// Only the pending map changes. Because getSize reads pending bounds first, a position
		// change keeps a pending size.
		GraphConstants.setBounds(modifications, new Rectangle2D.Double(_position.getX(), _position.getY(), _size.getWidth(), _size.getHeight()));
	}

	public void changeBlockColor(Color _color)
	{
		GraphConstants.setBackground(modifications, _color);
		// Label blocks start transparent, so without this a new background would not show.
		GraphConstants.setOpaque(modifications, true);
	}

	public Map getModifications()
	{
		return modifications;
	}

	private Rectangle2D getBounds()
	{
		// Pending bounds take precedence over the cell's own attributes.
		Rectangle2D bounds = GraphConstants.getBounds(modifications);
		if (bounds == null)
			bounds = GraphConstants.getBounds(getAttributes());
		return bounds;
	}

	public Point2D getPosition()
	{
		Rectangle2D bounds = getBounds();
		return new Point2D.Double(bounds.getX(), bounds.getY());
	}

	public Dimension getSize()
	{
		Rectangle2D bounds = getBounds();
		// Width and height are truncated to int.
		return new Dimension((int) bounds.getWidth(), (int) bounds.getHeight());
	}

	public boolean isVisible()
	{
		return isVisible;
	}

	public void setIsVisible(boolean _isVisible)
	{
		isVisible = _isVisible;
	}

	public ArrayList getChildBlocks()
	{
		return modelBlock.getChildBlocks(null);
	}

	public ArrayList getParentBlocks()
	{
		return modelBlock.getParentBlocks(null);
	}
}
