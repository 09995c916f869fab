/*
 * Exercises the View menu against one Program, created once before all tests and closed after
 * them, so every test sees the frame as the previous one left it. Tests that hide things bring
 * them back in the same test (Hide Others then Display All, Hide frequency then Display
 * frequency). The feedback-loop test builds its own ClockTree and does not touch the shared frame.
 * The print tests write a JPEG to the working directory and delete it in finally.
 */
package org.ti.clockTreeTool.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.imageio.ImageIO;

import org.jgraph.graph.GraphConstants;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Signal;

/** Jobs of the View menu */
public class ViewMenuTest
{
	/**
	 * JUnit does not fix the order of tests, so each test must leave this shared frame as it found
	 * it.
	 */
	private static Program program;

	@BeforeClass
	public static void start()
	{
		program = new Program();
	}

	@AfterClass
	public static void close()
	{
		program.close();
	}

	private boolean shown(String _block)
	{
		// Visibility is read from the graph's layout cache for the block's view.
		return program.graph.getGraphLayoutCache().isVisible(program.graph.getBlockView(_block));
	}

	@Test
	public void hideOthersKeepsTheSelectedSignalsPathAndDisplayAllBringsBackTheRest()
	{
		// Hide Others acts on the selection this click makes.
		program.click(program.graph.getSignalView("FUNC_48M_CLK"));
		program.menu("Hide Others");
		// the signal's source with its parents, its destination with its children, and its label stay
		assertTrue(shown("PER_48M_DIV"));
		assertTrue(shown("DPLL_PER"));
		assertTrue(shown("SYS_OSC"));
		assertTrue(shown("UART1_FCLK_GATE"));
		assertTrue(shown("label_FUNC_48M_CLK"));
		// DPLL_MPU and WKUP_DOMAIN are off the path of FUNC_48M_CLK, so they are hidden.
		assertFalse(shown("DPLL_MPU"));
		assertFalse(shown("WKUP_DOMAIN"));

		program.menu("Display All");
		assertTrue(shown("DPLL_MPU"));
		assertTrue(shown("WKUP_DOMAIN"));
	}

	/** where a block's output feeds back to its input, the walk to the blocks under a signal ends */
	@Test
	public void childBlocksOfAFeedbackLoop()
	{
		ClockTree tree = new ClockTree("T", "1", "1");
		Block a = tree.buildMUXBlock(4, "BASIC_MUX", "A");
		Block b = tree.buildMUXBlock(4, "BASIC_MUX", "B");
		tree.buildSignal(Signal.CLOCKtype, "A_OUT");
		tree.buildSignal(Signal.CLOCKtype, "B_OUT");
		// A feeds B and B feeds A, so the walk from A comes back to A.
		tree.connect("A", "B", "A_OUT");
		tree.connect("B", "A", "B_OUT");
		// The walk ends and returns both blocks, A among them because it is reached again through
		// B_OUT.
		ArrayList children = a.getChildBlocks(null);
		assertTrue(children.contains(a) && children.contains(b));
	}

	@Test
	public void hideAndDisplayFrequencyLabels()
	{
		program.menu("Hide frequency");
		assertFalse(shown("label_PER_M2_CLK"));
		// Only the frequency labels are hidden; the blocks stay visible.
		assertTrue(shown("DPLL_PER"));
		program.menu("Display frequency");
		assertTrue(shown("label_PER_M2_CLK"));
	}

	@Test
	public void refreshViewRedrawsBlocksFromTheModel()
	{
		Block_view label = program.graph.getBlockView("label_PER_M2_CLK");
		Map nest = new Hashtable();
		Map attr = new Hashtable();
		// The stale value is written into the label's view attributes through the layout cache,
		// without going through the model, so view and model disagree.
		GraphConstants.setValue(attr, "stale");
		nest.put(label, attr);
		Program.act(() -> program.graph.getGraphLayoutCache().edit(nest));
		assertEquals("stale", label.getUserObject());

		program.menu("Refresh View");
		// Refresh View must rewrite the label from the model, which still gives 192.0 MHz.
		assertEquals("192.0 MHz", label.getUserObject());
	}

	@Test
	public void printViewWritesTheGraphAsAJpegAndSaysWhere() throws Exception
	{
		File image = new File(new File("").getAbsolutePath(), "OMAP4430_ES1.0_Clock_Tree.jpg");
		// An old file is removed first so it cannot pass the test.
		image.delete();
		// The message list is cleared so that get(0) is this menu's message.
		Program.messages.clear();
		program.menu("Print View");
		try
		{
			BufferedImage read = ImageIO.read(image);
			// The check for more than 100 pixels on each side shows that a real image of the graph
			// was written.
			assertTrue(read.getWidth() > 100 && read.getHeight() > 100);
			assertTrue(Program.messages.get(0).toString().contains("Image located in " + image.getParent()));
		}
		finally
		{
			image.delete();
		}
	}

	/** where the image file can't be opened, the program says so and prints nothing */
	@Test
	public void printViewSaysWhenTheImageCannotBeWritten()
	{
		File image = new File(new File("").getAbsolutePath(), "OMAP4430_ES1.0_Clock_Tree.jpg");
		image.delete();
		// A directory at the image's path makes the write fail.
		image.mkdir();
		Program.messages.clear();
		try
		{
			program.menu("Print View");
			assertTrue(Program.messages.get(0).toString().startsWith("Cannot print CTT image stamp"));
			assertEquals(1, Program.messages.size());
		}
		finally
		{
			// delete also removes the empty directory made above.
			image.delete();
		}
	}
}
