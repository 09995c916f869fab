/*
 * Turns a selection in the JGraph clock tree into a select() call on the matching model object.
 * Block cells go to their model block, and signal cells go to the model signal of their parent
 * view group.
 */
package org.ti.clockTreeTool.controller;

import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.view.Block_view;
import org.ti.clockTreeTool.view.Signal_view;

public class ClockTreeSelection_listener implements GraphSelectionListener 
{
	public void valueChanged(GraphSelectionEvent e)
	{
		if(e.getCell() != null)
		{
			// The match is on the exact simple class name, so a subclass of Block_view other than
			// BlockSwitch_view is not handled.
			String className = (e.getCell().getClass()).getSimpleName();
			
			if (className.equals("Block_view") || className.equals("BlockSwitch_view"))
			{
				Block_view blockView = (Block_view) e.getCell();
				if (blockView != null)
				{
					Block modelBlock = blockView.getModelBlock();
					
					// A block view that has no model block is skipped and does not throw.
					if (modelBlock != null)
						modelBlock.select();
				}
			}
			else
				if (className.equals("Signal_view"))
				{
					Signal_view signalView = (Signal_view) e.getCell();
					signalView.getParentViewGroup().getModelSignal().select();
				}
		}
	}
}
