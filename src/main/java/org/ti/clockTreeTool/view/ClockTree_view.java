/*
 * Draws a clock-tree model as a JGraph, with one cell per block and one edge cell per signal
 * destination, and lets callers edit, hide and relabel those cells. The constructor fills the
 * cells array with block views first and signal views after them, and every lookup by name relies
 * on that split. Position, size and color changes are queued in modifiedBlockViews and route
 * points in updateMap, and nothing reaches the graph until commit sends them in one
 * GraphLayoutCache.edit. Hiding blocks to follow a single signal path sets a partial-view mode.
 * Frequency labels (label-signal blocks) are shown and hidden apart from that mode. printPDF
 * renders the whole graph to a JPEG file in the working directory.
 */
package org.ti.clockTreeTool.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphLayoutCache;
import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.Block_LabelSignal;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Signal;
import org.ti.clockTreeTool.model.Signal_Clock;

public class ClockTree_view extends JGraph
{
	/**
	 * Holds every inserted cell: slots 0 to blocks-1 are block views (filled by addBlocks), and
	 * the remaining slots are signal views (filled by addSignals).
	 */
	DefaultGraphCell[] cells;
	/**
	 * Next free slot in cells while the constructor fills it.
	 */
	int index;
	ClockTree model;
	/**
	 * Maps a view to its attribute map; collected by addRoutePoints and commit, then applied in
	 * one edit call and cleared.
	 */
	Map updateMap;

	/**
	 * Block views changed since the last commit, with no duplicates, so that commit gathers each
	 * one's modifications once.
	 */
	private final ArrayList modifiedBlockViews;

	/**
	 * True while at least one non-label block is hidden.
	 */
	private boolean partialView;

	/**
	 * Hidden block views other than signal labels; partialView follows whether this list is empty.
	 */
	private final ArrayList hiddenBlockViews;

	/**
	 * Label-signal views that belong to the signal path chosen in hideOthers; the frequency
	 * display uses them while the view is partial.
	 */
	private ArrayList visibleBlockLabelSignals;

	/**
	 * Whether frequency labels should be shown again when the full view comes back.
	 */
	private boolean  frequencyView;
	
	/**
	 * Label views (signal and block labels) kept apart so they can be raised above the other
	 * cells.
	 */
	DefaultGraphCell[] labelCells;

	/**
	 * Blocks must go into cells before signals: getBlockView scans only the first blocks.size()
	 * slots, and getSignalView treats every later slot as a Signal_view. The array is sized with
	 * one cell per signal destination.
	 */
	public ClockTree_view(ClockTree _model, GraphLayoutCache _view)
	{
		super(_model, _view);

		model = _model;
		// updateMap must exist before anything can add route points or commit.
		resetUpdateMap();
		initializeView();
		ArrayList blocks = _model.getBlocks();
		ArrayList signals = _model.getSignals();
		ArrayList labelblocks = _model.getLabelBlocks();

		// Sized from the model's label-block list; addBlocks fills it with each LABELSIGNAL or
		// LABELBLOCK view in the order it inserts them.
		labelCells = new DefaultGraphCell[labelblocks.size()];
		cells = new DefaultGraphCell[blocks.size() + getSize(signals)];

		index = 0;
		addBlocks(blocks);
		addSignals(signals);

		// All cells go in with a single insert, so the layout cache sees the complete graph at
		// once.
		getGraphLayoutCache().insert(cells);

		if (cells.length > 0)
		{
			setSelectionCell(cells[0]);
		}
		// Assigned after insertion; no edit can happen until the constructor returns.
		modifiedBlockViews = new ArrayList();
		
		// Brings labels to the front so edges and blocks inserted with them do not cover them.
		getGraphLayoutCache().toFront(labelCells);
		
		partialView = false;
		hiddenBlockViews = new ArrayList();
	    frequencyView = true;
	    visibleBlockLabelSignals = new ArrayList();
	}

	private void resetUpdateMap()
	{
		updateMap = new HashMap();
	}

	private void initializeView()
	{
		setMoveable(false);
		setEditable(false);
	}

	/**
	 * Counts destinations over all signals, for example two signals with 3 and 1 destinations give
	 * 4, which reserves one edge cell per source-to-destination connection.
	 */
	private int getSize(ArrayList _signals)
	{
		int value = 0;
		for (int i = 0; i < _signals.size(); i++)
		{
			Signal signal = (Signal) _signals.get(i);
			for (int j = 0; j < signal.getDestinations().size(); j++)
			{
				value++;
			}
		}
		return value;
	}

	/**
	 * Wraps each model signal in a Signal_views group built against the shared cells array; each
	 * group supplies the Signal_view cells for that signal.
	 */
	private Signal_views[] getOpennedSignalArray(ArrayList _signals)
	{
		Signal_views[] signals = new Signal_views[_signals.size()];
		Signal signal;
		for (int i = 0; i < _signals.size(); i++)
		{
			signal = (Signal) _signals.get(i);
			signals[i] = new Signal_views(cells, signal);
		}
		return signals;
	}

	/**
	 * Appends every Signal_view of every signal after the block slots, advancing index; the total
	 * should match getSize or the array overflows.
	 */
	private void addSignals(ArrayList _signals)
	{
		Signal_views[] signals = getOpennedSignalArray(_signals);

		int signalCount = signals.length;
		for (int i = 0; i < signalCount; i++)
		{
			Signal_view[] views = signals[i].getSignalViews();
			int length = views.length;
			for (int viewIndex = 0; viewIndex < length; viewIndex++)
			{
				cells[index++] = views[viewIndex];
			}
		}
	}

	private void addClocks(ArrayList _clocks)
	{
		Signal_views[] signals = getOpennedSignalArray(_clocks);

		int signalCount = signals.length;
		for (int i = 0; i < signalCount; i++)
		{
			Signal_view[] views = signals[i].getSignalViews();
			int length = views.length;
			for (int viewIndex = 0; viewIndex < length; viewIndex++)
			{
				cells[index++] = views[viewIndex];
			}
		}
	}

	// add blocks to view
	private void addBlocks(ArrayList _blocks)
	{
		Block_view bv;
		int y=0;

		for (int p = getMaxPriority(_blocks); p > -1; p--)
		{
			ArrayList priorityBlocks = getPriorityBlocks(p, _blocks);
			for (int i = 0; i < priorityBlocks.size(); i++)
			{
				Block block = (Block) priorityBlocks.get(i);
				// These types use the no-argument view plus initialize, while switch types get a
				// BlockSwitch_view and any other type uses the Block_view(Block) constructor.
				if (block.getType() == Block.DELIMITtype || block.getType() == Block.BINARYSOURCEtype || block.getType() == Block.PINtype || block.getType() == Block.DIVIDERtype || block.getType() == Block.MUXtype || block.getType() == Block.OSCILLATORtype || block.getType() == Block.CLOCKSOURCEtype || block.getType() == Block.CRYSTALtype)
				{
					bv = new Block_view();
					bv.initialize(block);
					cells[index++] = bv;
				}
				else if (block.getType() == Block.SWITCHHARDtype || block.getType() == Block.SWITCHMANUALtype || block.getType() == Block.SWITCHAUTOtype)
				{
					BlockSwitch_view bsv = new BlockSwitch_view();
					bsv.initialize(block);
					cells[index++] = bsv;
				}
				else if (block.getType() == Block.LABELSIGNALtype || block.getType() == Block.LABELBLOCKtype)
				{
					// label blocks are also kept apart so they can be brought to front
					bv = new Block_view();
					bv.initialize(block);
					cells[index++] = bv;
					labelCells[y++] = bv;

				}
				else
				{
					cells[index++] = new Block_view(block);
				}
			}
		}
	}

	/**
	 * Starts from 0, so an empty list, or a list of only non-positive priorities, yields 0 and
	 * addBlocks still visits priority 0.
	 */
	private int getMaxPriority(ArrayList _blocks)
	{
		int maxPriority = 0;
		for (int i = 0; i < _blocks.size(); i++)
		{
			Block block = (Block) _blocks.get(i);
			if (block.getPriority() > maxPriority)
			{
				maxPriority = block.getPriority();
			}
		}
		return maxPriority;
	}

	/**
	 * Keeps the original list order within one priority level, so blocks of equal priority are
	 * inserted in model order.
	 */
	private ArrayList getPriorityBlocks(int _priority, ArrayList _blocks)
	{
		ArrayList priorityBlocks = new ArrayList();
		for (int i = 0; i < _blocks.size(); i++)
		{
			Block block = (Block) _blocks.get(i);
			if (block.getPriority() == _priority)
			{
				priorityBlocks.add(block);
			}
		}
		return priorityBlocks;
	}

	// get the Block_view for a given block name
	public Block_view getBlockView(String _blockName)
	{
		for (int i = 0; i < cells.length; i++)
		{
			if (i < model.getBlocks().size())
			{
				Block_view blkView = ((Block_view) cells[i]);

				if (blkView.getModelBlock().getName().equals(_blockName))
				{
					return blkView;
				}
			}
		}
		return null;
	}

	/** signal level change Change events */
	public void turnONClockSignal(Signal _signal)
	{
		updateSTATEClockSignal(_signal);
	}

	public void turnOFFClockSignal(Signal _signal)
	{
		updateSTATEClockSignal(_signal);
	}

	/**
	 * Turning a clock on and off both refresh the same way: the parent view group rereads the
	 * state from its model signal and updates the cells through the layout cache. A null signal is
	 * ignored.
	 */
	private void updateSTATEClockSignal(Signal _signal)
	{
		if (_signal != null)
		{
			Signal_view sv = getSignalView(_signal.getName());
			sv.getParentViewGroup().updateClockState(getGraphLayoutCache());
		}
	}

	public void toggleHIGHBinarySignal(Signal _signal)
	{
		updateLEVELBinarySignal(_signal);
	}

	public void toggleLOWBinarySignal(Signal _signal)
	{
		updateLEVELBinarySignal(_signal);
	}

	/**
	 * The high and low toggles both land here; the view group redraws the level it reads from its
	 * model signal.
	 */
	private void updateLEVELBinarySignal(Signal _signal)
	{
		if (_signal != null)
		{
			Signal_view sv = getSignalView(_signal.getName());
			sv.getParentViewGroup().updateBinaryLevel(getGraphLayoutCache());
		}
	}

	/** add route points to a signal view */
	public void addRoutePoints(Signal_view _sigView, List _pointsList)
	{
		Map localMap = _sigView.addRoutePoints(_pointsList, null);
		addToUpdateMap(_sigView, localMap);
	}

	private void addToUpdateMap(Signal_view _view, Map _localMap)
	{
		updateMap.put(_view, _localMap);
	}

	/** Change block position */
	public void changeBlockPositionAndSize(Block_view _blkView, Point2D _position, Dimension _size)
	{
		_blkView.changeBlockPositionAndSize(_position, _size);
		if (!modifiedBlockViews.contains(_blkView))
		{
			modifiedBlockViews.add(_blkView);
		}
	}

	public void changeBlockPosition(Block_view _blkView, Point2D _position)
	{
		_blkView.changeBlockPosition(_position);
		if (!modifiedBlockViews.contains(_blkView))
		{
			modifiedBlockViews.add(_blkView);
		}
	}

	public void changeBlockColor(String _blockName, Color _color)
	{
		Block_view blkView = getBlockView(_blockName);
		if (blkView != null)
		{
			changeBlockColor(blkView, _color);
		}
	}

	public void changeBlockColor(Block_view _blkView, Color _color)
	{
		_blkView.changeBlockColor(_color);
		if (!modifiedBlockViews.contains(_blkView))
		{
			modifiedBlockViews.add(_blkView);
		}
	}

	private void addToUpdateMap(Block_view _view, Map _localMap)
	{
		updateMap.put(_view, _localMap);
	}

	/** editing functions */
	public void commit()
	{
		Block_view blkView;
		Map modifications;

		for (int i = 0; i < modifiedBlockViews.size(); i++)
		{
			blkView = (Block_view) modifiedBlockViews.get(i);
			modifications = blkView.getModifications();
			addToUpdateMap(blkView, modifications);
		}
		getGraphLayoutCache().edit(updateMap);
		resetModifications();
	}

	/**
	 * Empties each listed view's modification map, the shared updateMap and the modified list, so
	 * that the next commit starts from nothing.
	 */
	private void resetModifications()
	{
		Block_view blkView;
		Map modifications;

		for (int i = 0; i < modifiedBlockViews.size(); i++)
		{
			blkView = (Block_view) modifiedBlockViews.get(i);
			modifications = blkView.getModifications();

			modifications.clear();
		}
		updateMap.clear();
		modifiedBlockViews.clear();
	}

	/** SIgnal view helpers getSignalView */
	/** getSignal(name, counter) get named signal for a counter */
	public Signal_view getSignalView(String _signalName, int _viewID)
	{
		int blocksCount = model.getBlocks().size();
		int IDCount = 0;
		Signal_view sigView;

		for (int i = 0; i < cells.length; i++)
		{
			// Slots below blocksCount hold block views, so only later slots are cast to
			// Signal_view.
			if (i >= blocksCount)
			{
				sigView = ((Signal_view) cells[i]);

				if (sigView.getParentViewGroup().getModelSignal().getName().equals(_signalName))
				{
					IDCount++;
					if (IDCount == _viewID)
					{
						return sigView;
					}
				}
			}
		}
		return null;
	}

	/** signal(name, destination) get named signal for a destination */
	@SuppressWarnings({"null", "unused"})
	public Signal_view getSignalView(String _signalName, String _destinationBlockName)
	{
		int blocksCount = model.getBlocks().size();
		Signal_view sigView;

		for (int i = 0; i < cells.length; i++)
		{
			if (i >= blocksCount)
			{
				sigView = ((Signal_view) cells[i]);

				if (sigView.getParentViewGroup().getModelSignal().getName().equals(_signalName) && sigView.getTargetBlock().getModelBlock().getName().equals(_destinationBlockName))
				{
					return sigView;
				}
			}
		}
		return null;
	}

	/** signal(name) get named signal for a unique destination */
	public Signal_view getSignalView(String _signalName)
	{
		return getSignalView(_signalName, 1);
	}

	/** updateBlock refreshes the view of a block */
	public void updateBlock(Block _block)
	{
		Block_view bv = getBlockView(_block.getName());

		if (bv != null)
		{
			bv.update(getGraphLayoutCache());
		}
		else
		{
			System.out.println("\t block view not found");
		}
	}

	
	/** change block position and size by block name */
	public void changeBlockPositionAndSize(String _blockName, Point2D _position, Dimension _dimension)
	{
		Block_view blkView = getBlockView(_blockName);

		if (blkView != null)
		{
			changeBlockPositionAndSize(blkView, _position, _dimension);
		}
	}

	
	public void changeBlockPosition(String _blockName, Point2D _position)
	{
		Block_view blkView = getBlockView(_blockName);

		if (blkView != null)
		{
			changeBlockPosition(blkView, _position);
		}
	}

	
	public void hideBlock(String _blockName)
	{
		hideBlockView(getBlockView(_blockName));
	}

	
	/**
	 * Hides only views that are still visible, so hiding twice does not list a block twice. Signal
	 * labels are left out of hiddenBlockViews, so hiding them alone never turns on partial view,
	 * and the first non-label block hidden does.
	 */
	public void hideBlockView(Block_view _blkView)
	{
		if (_blkView != null && _blkView.isVisible())
		{
			getGraphLayoutCache().setVisible(_blkView, false);
			_blkView.setIsVisible(false);
			// signal labels are not tracked as hidden blocks
			if(_blkView.getModelBlock().getType() != Block.LABELSIGNALtype)
			{
				hiddenBlockViews.add(_blkView);
				if (hiddenBlockViews.size() == 1)
				{
					setPartialView(true);
				}
			}
		}
	}

	
	public void showBlock(String _blockName)
	{
		showBlockView(getBlockView(_blockName));
	}

	
	/**
	 * When the last hidden block is shown, partial view ends. With frequency view on and path
	 * labels recorded, displayFrequency then sees partialView false and shows every signal label.
	 */
	public void showBlockView(Block_view _blkView)
	{
		if (_blkView != null && !_blkView.isVisible())
		{
			getGraphLayoutCache().setVisible(_blkView, true);
			_blkView.setIsVisible(true);
			if(_blkView.getModelBlock().getType() != Block.LABELSIGNALtype)
			{
				hiddenBlockViews.remove(_blkView);
				if (hiddenBlockViews.size() == 0)
				{
					setPartialView(false);
					if(isFrequencyView() && visibleBlockLabelSignals.size() > 0)
					{
					displayFrequency();
					}
				}
			}
		}
	}

	/** get lists of blocks ans signals names */
	public String[] getBlocksCellNames()
	{
		String[] listCells = null;
		ArrayList listblock = new ArrayList();
		for (DefaultGraphCell cell : cells)
		{
			if (cell instanceof Block_view)
			{
				listblock.add(((Block_view) cell).getModelBlock().getName());
			}
		}
		if (listblock.size() > 0)
		{
			Iterator iterBlock = listblock.iterator();
			listCells = new String[listblock.size()];
			int i = 0;
			while (iterBlock.hasNext())
			{
				listCells[i] = (String) iterBlock.next();
				i++;
			}
			Arrays.sort(listCells);
			return listCells;
		}
		else
			return listCells;

	}

	/**
	 * A signal with several destinations has several cells, so its name appears once per
	 * destination in the sorted result; the method returns null when there are no signal cells.
	 */
	public String[] getSignalCellNames()
	{
		String[] listCells = null;
		ArrayList listsignal = new ArrayList();
		for (DefaultGraphCell cell : cells)
		{
			if (cell instanceof Signal_view)
			{
				listsignal.add(((Signal_view) cell).getParentViewGroup().getModelSignal().getName());
			}
		}
		if (listsignal.size() > 0)
		{
			Iterator iterSignal = listsignal.iterator();
			listCells = new String[listsignal.size()];
			int i = 0;
			while (iterSignal.hasNext())
			{
				listCells[i] = (String) iterSignal.next();
				i++;
			}
			Arrays.sort(listCells);
			return listCells;
		}
		else
			return listCells;
	}

	/** Special modification to the view */
	/** <<Signal Path overlay>> */

	public ArrayList getSignalSourceBlockViews(String _signalName)
	{
		return getBlockViews(getSignalSourceBlocks(_signalName));
	}

	public ArrayList getSignalDestinationBlockViews(String _signalName)
	{
		return getBlockViews(getSignalDestinationBlocks(_signalName));
	}

	/**
	 * Maps model blocks to their views by name and skips null blocks; a block with no view adds a
	 * null entry.
	 */
	private ArrayList getBlockViews(ArrayList _modelBlocks)
	{
		ArrayList blockViews = new ArrayList();

		if (_modelBlocks != null)
		{
			Block block;
			for (int i = 0; i < _modelBlocks.size(); i++)
			{
				block = (Block) _modelBlocks.get(i);
				if (block != null)
				{
					blockViews.add(getBlockView(block.getName()));
				}
			}
			return blockViews;
		}
		else
			return blockViews;
	}

	/**
	 * Keeps the signal's source chain (parent blocks plus source) and its destination chain (child
	 * blocks, destinations and clock frequency label). It records the label-signal views among
	 * them for the frequency display and hides every other block that the model reports.
	 */
	public void hideOthers(String _signalName)
	{
		ArrayList otherBlocks;
		ArrayList blocks;

		visibleBlockLabelSignals = new ArrayList();
		blocks = getSignalSourceBlocks(_signalName);
		blocks.addAll(getSignalDestinationBlocks(_signalName));
		
		visibleBlockLabelSignals = getBlockLabelSignalViews(blocks);

		otherBlocks = model.getOtherBlocks(blocks);

		if (otherBlocks != null)
		{
			hideBlocks(otherBlocks);
		}

	}

	/**
	 * Hides by name, so each block goes through hideBlockView and is tracked in hiddenBlockViews.
	 */
	private void hideBlocks(ArrayList _blocks)
	{
		if (_blocks != null && _blocks.size() > 0)
		{
			Block block;
			for (int i = 0; i < _blocks.size(); i++)
			{
				block = (Block) _blocks.get(i);
				if (block != null)
				{
					hideBlock(block.getName());
				}
			}
		}
		else
			return;
	}

	@SuppressWarnings("null")
	private ArrayList getSignalDestinationBlocks(String _signalName)
	{
		ArrayList destinationBlocks = new ArrayList();
		Signal_view sigView = getSignalView(_signalName);
		if (sigView != null)
		{
			Signal sig = sigView.getParentViewGroup().getModelSignal();
			Block destBlk;
			ArrayList destBlks;

			if (sig != null)
			{
				destBlks = sig.getDestinations();
				Block_view destBlkView;

				for (int i = 0; i < destBlks.size(); i++)
				{
					destBlk = (Block) destBlks.get(i);
					destBlkView = getBlockView(destBlk.getName());
					if (destBlkView != null)
					{
						destinationBlocks.addAll(destBlkView.getChildBlocks());
					}
					destinationBlocks.add(destBlk);
				}
			}
			if(sig.getType() == Signal.CLOCKtype)
			{
				Block frequencyLabel = ((Signal_Clock)sig).getFrequencyLabel();
				if (frequencyLabel != null && !destinationBlocks.contains(frequencyLabel))
				{
					destinationBlocks.add(frequencyLabel);
				}
			}
		}
		return destinationBlocks;
	}

	@SuppressWarnings({"null", "unused"})
	private ArrayList getSignalSourceBlocks(String _signalName)
	{
		ArrayList sourceBlocks = new ArrayList();
		Signal_view sigView = getSignalView(_signalName);
		if (sigView != null)
		{
			Block_view srcBlkView = sigView.getSourceBlock();
			if (srcBlkView != null)
			{
				sourceBlocks = srcBlkView.getParentBlocks();
				sourceBlocks.add(srcBlkView.getModelBlock());
			}

		}
		return sourceBlocks;
	}

	
	public boolean isPartialView()
	{
		return partialView;
	}

	private void setPartialView(boolean _val)
	{
		partialView = _val;
	}

	
	/**
	 * The loop always takes element 0, because showBlockView removes it from the list. Showing the
	 * last hidden block also clears partialView, so the second check can only pass when the first
	 * branch was skipped.
	 */
	public void displayAll()
	{
		Block_view blkView;
		if (partialView && hiddenBlockViews != null && hiddenBlockViews.size() > 0)
		{
			while (hiddenBlockViews.size() != 0)
			{
				blkView = (Block_view) hiddenBlockViews.get(0);
				if (blkView != null)
				{
					showBlockView(blkView);
				}
			}
			visibleBlockLabelSignals = new ArrayList();
		}
		if(partialView && frequencyView && visibleBlockLabelSignals != null && visibleBlockLabelSignals.size() > 0)
		{
			displayAllFrequency();
		}

	}

	/**
	 * Callers get the live list, so changing it changes what displayAll will show.
	 */
	public ArrayList getHiddenBlockViews()
	{
		return hiddenBlockViews;
	}

	
	/**
	 * Label blocks are named "label_" followed by the signal name; unknown names are ignored.
	 */
	public void setBlockLabelPlacement(String _signalName)
	{

		Block_view _blkView = getBlockView("label_" + _signalName);
		if (_blkView != null)
		{
			setBlockLabelSignalPlacement(_blkView);
		}
	}

	
	/**
	 * Moves the label beside the source block of its associated signal and lists it for the next
	 * commit. It is listed even when no source or position was found.
	 */
	public void setBlockLabelSignalPlacement(Block_view _blkView)
	{
		if (_blkView != null)
		{
			Signal_view sigView = getSignalView(((Block_LabelSignal) (_blkView.getModelBlock())).getAssociatedSignal().getName());
			Block_view view_blockSource = null;

			if (sigView != null)
			{
				view_blockSource = sigView.getSourceBlock();
			}

			if (view_blockSource != null)
			{
				// place the label next to the signal's source block
				Point2D p2d = view_blockSource.getPosition();
				if (p2d != null)
				{
					Dimension dim = view_blockSource.getSize();
					// Default offset is below and to the right of the source; for a 40 by 20
					// source at (100, 50) the label goes to (148, 80). Pin and crystal sources use
					// tighter offsets.
					double offSetX = dim.getWidth() + 8;
					double offSetY = dim.getHeight() + 10;

					if (view_blockSource.getModelBlock().getType() == Block.PINtype)
					{
						offSetX = dim.getWidth() - 5;
						offSetY = dim.getHeight() + 2;
					}
					else if (view_blockSource.getModelBlock().getType() == Block.CRYSTALtype)
					{
						offSetX = dim.getWidth() - 18;
						offSetY = dim.getHeight() + 10;
					}
					p2d.setLocation(p2d.getX() + offSetX, p2d.getY() + offSetY);

					_blkView.changeBlockPosition(p2d);

				}
			}
			if (!modifiedBlockViews.contains(_blkView))
			{
				modifiedBlockViews.add(_blkView);
			}
		}
	}

	
	/**
	 * Same as changeBlockPosition, but on a view reference; the move takes effect at commit.
	 */
	public void changeBlockPlacement(Block_view _blkView, Point2D p2d)
	{
		_blkView.changeBlockPosition(p2d);
		if (!modifiedBlockViews.contains(_blkView))
		{
			modifiedBlockViews.add(_blkView);
		}
	}

	
	/**
	 * Keeps only LABELSIGNAL blocks and returns their views, in model order.
	 */
	private ArrayList getBlockLabelSignalViews(ArrayList _modelBlocks)
	{
		ArrayList blockViews = new ArrayList();

		if (_modelBlocks != null)
		{
			Block block;
			for (int i = 0; i < _modelBlocks.size(); i++)
			{
				block = (Block) _modelBlocks.get(i);
				if (block != null)
				{
					if (block.getType() == Block.LABELSIGNALtype)
					blockViews.add(getBlockView(block.getName()));
				}
			}
			return blockViews;
		}
		else
			return blockViews;
	}

	private ArrayList getBlockLabelSignalViewsByBlockView(ArrayList _blockViews)
	{
		ArrayList blockViews = new ArrayList();

		if (_blockViews != null)
		{
			Block_view block_V;
			for (int i = 0; i < _blockViews.size(); i++)
			{
				block_V = (Block_view) _blockViews.get(i);
				if (block_V != null)
				{
					if (block_V.getModelBlock().getType() == Block.LABELSIGNALtype)
						blockViews.add(block_V);
				}
			}
			return blockViews;
		}
		else
			return blockViews;
	}

	/**
	 * Skips labels already waiting in modifiedBlockViews, so a pending manual placement is not
	 * overwritten by the automatic one.
	 */
	public void placeAllBlockSignalLabel()
	{
		ArrayList blockViews = getBlockLabelSignalViews(model.getBlocks());
		Block_view blkv;
		Iterator iter = blockViews.iterator();
		while (iter.hasNext())
		{
			blkv = (Block_view) iter.next();
			if (!modifiedBlockViews.contains(blkv))
				setBlockLabelSignalPlacement(blkv);

		}

	}

	private ArrayList getlabelSignalShows(ArrayList _blocks)
	{
		Block block;
		ArrayList signals;
		Block label;
		ArrayList blocks = new ArrayList();

		if (_blocks != null && _blocks.size() > 0)
		{
			for (int i = 0; i < _blocks.size(); i++)
			{
				block = (Block) _blocks.get(i);
				signals = block.getClkInputs();
				Iterator iter = signals.iterator();
				while (iter.hasNext())
				{
					label = model.getBlock("label_" + ((Signal) (iter.next())).getName());
					if (!blocks.contains(label))
					{
						blocks.add(label);
					}
				}
			}
			return blocks;
		}
		else
			return blocks;
	}

	
	/**
	 * Redraws the frequency label of the signal, found by the "label_" naming rule; a signal
	 * without a label is ignored.
	 */
	public void ChangeFrequencyLabel(Signal _signal)
	{
		Block_view blkView = getBlockView("label_" + _signal.getName());

		if (blkView != null)
		{
			blkView.update(getGraphLayoutCache());
		}	
	}

	
	/**
	 * Hides signal labels straight through the layout cache without touching hiddenBlockViews, so
	 * partial view and the recorded path labels stay as they were.
	 */
	public void hideFrequency()
	{
		Block_view blkv;
		ArrayList blocks = getBlockLabelSignalViews(model.getBlocks());
		Iterator iter = blocks.iterator();
		
		if (blocks != null)
		{
			while (iter.hasNext())
			{
				blkv = (Block_view) iter.next();
				if(blkv != null && blkv.isVisible())
				{
					
					getGraphLayoutCache().setVisible(blkv, false);
					blkv.setIsVisible(false);
					
				}
			}
			return;
		}
	}

	
	/**
	 * While a path is isolated, only the labels recorded by hideOthers come back; otherwise every
	 * signal label is shown.
	 */
	public void displayFrequency()
	{
		if (partialView && visibleBlockLabelSignals != null && visibleBlockLabelSignals.size() > 0)
		{
			
			Iterator iter = visibleBlockLabelSignals.iterator();
			while (iter.hasNext())
			{
				showBlockView((Block_view) iter.next());
			}
		}
		else
		{
			displayAllFrequency();
		}  
	}

	/**
	 * Forgets the recorded path labels and shows every label-signal view, which showBlockView
	 * keeps out of hiddenBlockViews.
	 */
	public void displayAllFrequency()
	{
		
		visibleBlockLabelSignals = new ArrayList();
		ArrayList blkViews = getBlockLabelSignalViews(model.getBlocks());
		if (blkViews != null)
		{
			Block_view blkv;
			Iterator iter;
			for (iter = blkViews.iterator(); iter.hasNext();)
			{
				blkv = (Block_view) iter.next();
				showBlockView(blkv);
			}
			return;
		}
	}

	
	public boolean isFrequencyView()
	{
		return frequencyView;
	}

	
	/**
	 * Only stores the flag; the labels are shown or hidden by the display and hide methods.
	 */
	public void setFrequencyView(boolean partialFrequencyView)
	{
		frequencyView = partialFrequencyView;
	}
	
    public ArrayList getVisibleBlockLabelSignals()
    {
    	return visibleBlockLabelSignals;
    }
	
   
	// force labels to be redrawn
	public void refresh()
	{
		ArrayList blockViews = getBlockViews(model.getBlocks());

		for (int i = 0; i < blockViews.size(); i++)
		{
			Block_view bv = (Block_view) blockViews.get(i);
			bv.update(getGraphLayoutCache());
		}
	}

	
	public ClockTree getClockTreeModel()
	{
		return model;
	}
	
/**
 * Only the reference changes; the cells stay, but lookups use the new model's block count as the
 * boundary between block and signal slots.
 */
public void setClockTreeModel(ClockTree model)
{
	this.model= model;
}	

/**
 * A blockType of -1 means every type; the result is sorted, or null when no block matches.
 */
public String[] getTypedBlocksCellNames(int blockType)
{
	String[] listCells = null;
	ArrayList listblock = new ArrayList();
	for (DefaultGraphCell cell : cells)
	{
		if (cell instanceof Block_view)
		{
			if (blockType == -1)
			{
				listblock.add(((Block_view) cell).getModelBlock().getName());	
			}
			else if (((Block_view) cell).getModelBlock().getType() == blockType)
			{
				listblock.add(((Block_view) cell).getModelBlock().getName());
			}
		}
	}
	if (listblock.size() > 0)
	{
		Iterator iterBlock = listblock.iterator();
		listCells = new String[listblock.size()];
		int i = 0;
		while (iterBlock.hasNext())
		{
			listCells[i] = (String) iterBlock.next();
			i++;
		}
		Arrays.sort(listCells);
		return listCells;
	}
	else
		return listCells;

}

	// save the view as a JPEG image
	public BufferedOutputStream out;
	/**
	 * Holds the rendered image only during printPDF, which sets it to null after writing.
	 */
	public BufferedImage image;
	// Getting file path
	public void printPDF( )
	{
		File projectDir = new File("");
		projectDir.delete();
		
		// The image path is the absolute form of the current working directory.
		String PROJECTPATH = projectDir.getAbsolutePath().toString();
	    try 
	    {
	    	out = new BufferedOutputStream(new FileOutputStream(PROJECTPATH+"/OMAP4430_ES1.0_Clock_Tree.jpg"));      
	   	} 
	   	catch (FileNotFoundException e) 
	   	{
	   		e.printStackTrace();
	   		JOptionPane.showMessageDialog(null, "Cannot print CTT image stamp: " + e.getMessage(), "CTT Printing! ", JOptionPane.ERROR_MESSAGE);
	   		return;
	   	}
	   	
	   	// render a copy of the graph model
	  	double tmpScale = this.getScale();
		// Zooms this graph to 2 while printing; the saved scale is restored after the file is
		// written or fails.
		this.setScale(2);
		this.repaint();
		
		// A separate JGraph on the same model does the rendering, so the on-screen component keeps
		// its own size.
		JGraph tmp = new JGraph(this.getModel());
		
		JLabel restriction = new JLabel("TTTTTTTTTTTTTTTTTTTTTT");
		JRadioButton option = new JRadioButton("dmmy");
		Font font = option.getFont();
		Font largeFont = font.deriveFont(20f);
		restriction.setFont(largeFont);
		restriction.setBorder(BorderFactory.createLineBorder(Color.RED));
		restriction.setVisible(true);
		tmp.setSize(1000000, 1000000);
		// no offscreen buffer of that size: JGraph 5.13 would allocate one
		tmp.setDoubleBuffered(false);

	   	// get image, lowering the scale while memory runs out
	   	boolean flag = true;
	   	boolean written = true;
	   	double scale = 2;
	   	double scaleStep = 0.1;
	   	// Tries scale 2 first, and each OutOfMemoryError lowers it by 0.1 (2, 1.9, 1.8 and so on)
	   	// until an image fits. getImage's second argument is the inset around the graph.
	   	while (flag)
	   	{
	   		try 
	   		{
	   			tmp.setScale(scale);
	   			image = tmp.getImage(tmp.getBackground(), 3);  
	   			flag = false;
	   			// write to the file
	   			try 
	   			{
	   				System.out.println(image.getHeight());
	   				// A write failure ends the retry loop anyway, because flag is already false;
	   				// it only marks the result as not written.
	   				ImageIO.write(image, "jpg", out);
	   			} 
	   			catch (IOException e) 
	   			{
	   				e.printStackTrace();
	   				written = false;
	   			}
	   		} 
	   		catch (OutOfMemoryError e) 
	   		{
	   			scale=scale-scaleStep;
	   		}
	   	}
	   	
	   	// flush the graphic content
	   	image.flush();
	   	image = null;
	   	
	   	// The stream is closed whether or not the write succeeded, and a close failure also counts
	   	// as not written.
	   	try
	   	{
	   		out.flush();
	   		out.close();
	   	}
		catch (IOException e)
		{
			e.printStackTrace();
			written = false;
		}
	   	
	   	this.setScale(tmpScale);
	   	this.repaint();
	   	
	   	if (!written)
	   	{
	   		JOptionPane.showMessageDialog(null, "Cannot print CTT image stamp in " + PROJECTPATH, "CTT Printing! ", JOptionPane.ERROR_MESSAGE);
	   		return;
	   	}
	    // Message type 1 is JOptionPane.INFORMATION_MESSAGE.
	    JOptionPane.showMessageDialog(null, "Successfully printed CTT image stamp. \n" +
				 "Image located in "+PROJECTPATH+"\n\nNote: If the image quality is not desirable, please scale the view to higher resolution using the ZOOM CONTROL bar.", "CTT Printing! ", 1);
	   
	}
}
