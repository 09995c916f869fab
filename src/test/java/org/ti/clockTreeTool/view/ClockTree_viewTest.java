/*
 * Checks that `ClockTree_view`, built straight from the sample device model on a fresh
 * `GraphLayoutCache` and without any window, mirrors the model. Each block must map to a cell that
 * holds that very block and has one child port per input and output. Each signal-destination pair
 * must have an edge from the source's output port to the destination's input port. The graph's
 * roots must be exactly the block cells plus those edges.
 */
package org.ti.clockTreeTool.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.GraphLayoutCache;
import org.junit.Test;
import org.ti.clockTreeTool.ClockTreeTool;
import org.ti.clockTreeTool.Configuration_XMLParser.ParserConfiguration_XML;
import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Signal;

public class ClockTree_viewTest
{
	/** every block is a cell, and each signal's edge joins the ports that the blocks number for it */
	@Test
	public void graphHoldsEveryBlockAndJoinsSignalsToTheirPorts()
	{
		ClockTree tree = ClockTreeTool.readDevice(new ParserConfiguration_XML(ClockTreeTool.SAMPLE_CONFIGURATION));
		ClockTree_view graph = new ClockTree_view(tree, new GraphLayoutCache(tree, new DefaultCellViewFactory(), true));

		ArrayList blocks = tree.getBlocks();
		for (int i = 0; i < blocks.size(); i++)
		{
			Block block = (Block) blocks.get(i);
			Block_view cell = graph.getBlockView(block.getName());
			assertSame(block, cell.getModelBlock());
			// Ports are counted over four lists: clock inputs and outputs, binary inputs and
			// binary outputs. The block's name serves as the failure message.
			assertEquals(block.getName(), block.getClkInputs().size() + block.getClkOutputs().size() + block.getBinaryInputs().size() + block.getBinaryOutputs().size(), cell.getChildCount());
		}
		ArrayList signals = tree.getSignals();
		int edges = 0;
		for (int i = 0; i < signals.size(); i++)
		{
			Signal signal = (Signal) signals.get(i);
			for (int d = 0; d < signal.getDestinations().size(); d++)
			{
				Block destination = (Block) signal.getDestinations().get(d);
				Signal_view edge = graph.getSignalView(signal.getName(), destination.getName());
				assertNotNull(signal.getName() + " to " + destination.getName(), edge);
				// The port is the child at the index that `getOutputPortCount(signal)` returns on
				// the source block. The target below uses `getInputPortCount` on the destination
				// in the same way.
				assertSame(graph.getBlockView(signal.getSource().getName()).getChildAt(signal.getSource().getOutputPortCount(signal)), edge.getSource());
				assertSame(graph.getBlockView(destination.getName()).getChildAt(destination.getInputPortCount(signal)), edge.getTarget());
				// The layout cache must map the edge to a view whose cell is that same edge, which
				// shows the edge is registered with the cache.
				assertSame(edge, graph.getGraphLayoutCache().getMapping(edge, false).getCell());
				edges++;
			}
		}
		// Ports are children rather than roots, so, for example, 10 blocks and 14
		// signal-destination pairs would need exactly 24 roots.
		assertEquals(blocks.size() + edges, graph.getRoots().length);
	}
}
