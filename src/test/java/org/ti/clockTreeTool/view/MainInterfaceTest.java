/*
 * Tests the main view through one `Program` shared by the whole class. The tests select blocks and
 * signals by clicking and through the menu-bar combo boxes, filter the block list by type, follow
 * clock colours and frequency labels as bitfields change, and check the zoom slider against the
 * graph's scale and the thumbnail. The tests share state, so those that write a bit, the type
 * filter or the zoom set them back before they end.
 */
package org.ti.clockTreeTool.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.controller.DPLL_controller;
import org.ti.clockTreeTool.controller.Divider_controller;
import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.ClockTree;

/** Jobs of the main view: selecting blocks and signals, the quick-search boxes, clock colours, labels, zoom, thumbnail */
public class MainInterfaceTest
{
	/**
	 * Set once in `start` and read by every test, so whatever one test leaves behind is what the
	 * next one sees.
	 */
	private static Program program;
	private static ClockTree tree;

	@BeforeClass
	public static void start()
	{
		program = new Program();
		tree = program.graph.getClockTreeModel();
	}

	@AfterClass
	public static void close()
	{
		program.close();
	}

	private JComboBox combo(int _index)
	{
		// The menu-bar combo boxes are taken by their `findAll` order: 0 is the block list, 1 the
		// type filter and 2 the signal list, as the tests use them.
		return (JComboBox) Program.findAll(program.frame.getJMenuBar(), JComboBox.class).get(_index);
	}

	private List comboEntries(JComboBox _combo)
	{
		// The items are copied into a plain list so they can be compared with `List.of`.
		List entries = new ArrayList();
		for (int i = 0; i < _combo.getItemCount(); i++)
			entries.add(_combo.getItemAt(i));
		return entries;
	}

	@Test
	public void selectingABlockShowsItsController()
	{
		program.clickBlock("PER_48M_DIV");
		assertTrue(((ConditionsPanel) program.frame.getConditionsPanel()).getBlockController() instanceof Divider_controller);

		// Choosing from the block box also selects the block's cell in the graph and swaps in that
		// block's controller.
		Program.act(() -> combo(0).setSelectedItem("DPLL_PER"));
		assertTrue(((ConditionsPanel) program.frame.getConditionsPanel()).getBlockController() instanceof DPLL_controller);
		assertEquals(program.graph.getBlockView("DPLL_PER"), program.graph.getSelectionCell());
	}

	@Test
	public void selectingASignalShowsItsNameAndFrequency()
	{
		program.click(program.graph.getSignalView("PER_M2_CLK"));
		ConditionsPanel panel = (ConditionsPanel) program.frame.getConditionsPanel();
		assertEquals("PER_M2_CLK", panel.getSignalController().getSignal().getName());
		assertNotNull(Program.find(panel, JLabel.class, "Frequency: 192.0 MHz"));

		Program.act(() -> combo(2).setSelectedItem("L4_ICLK"));
		assertEquals("L4_ICLK", panel.getSignalController().getSignal().getName());
		assertNotNull(Program.find(panel, JLabel.class, "Frequency: 96.0 MHz"));
	}

	@Test
	public void typeFilterListsTheBlocksOfTheChosenType()
	{
		JComboBox blocks = combo(0);
		Program.act(() -> combo(1).setSelectedItem("DPLL"));
		// The DPLL filter leaves only the placeholder entry and the one DPLL block.
		assertEquals(List.of("No Block selected", "DPLL_PER"), comboEntries(blocks));

		Program.act(() -> combo(1).setSelectedItem("All types"));
		// With "All types", the list holds every block plus the placeholder: 40 blocks would give
		// 41 entries.
		assertEquals(tree.getBlocks().size() + 1, blocks.getItemCount());
	}

	@Test
	public void clockColoursAndFrequencyLabelsFollowTheModel()
	{
		assertEquals(Program.ACTIVE, program.edgeColor("UART1_FCLK"));
		assertEquals("48.0 MHz", program.graph.getBlockView("label_UART1_FCLK").getUserObject());
		// GPIO1 is idle at reset: its interface clock is off
		assertEquals(Program.INACTIVE, program.edgeColor("GPIO1_ICLK"));
		// binary signal low
		assertEquals(Program.INACTIVE, program.edgeColor("GPIO1_WAKEUP"));

		// The bit is written on the model inside `Program.act`, and the edge colour and the label
		// follow it.
		Program.act(() -> tree.getBitfield("CM_FCLKEN_PER", "EN_UART1").setValue(0));
		assertEquals(Program.INACTIVE, program.edgeColor("UART1_FCLK"));
		assertEquals("0.0 Hz", program.graph.getBlockView("label_UART1_FCLK").getUserObject());
		// The bit is set back so that the other tests sharing the program see UART1 enabled.
		Program.act(() -> tree.getBitfield("CM_FCLKEN_PER", "EN_UART1").setValue(1));
		assertEquals(Program.ACTIVE, program.edgeColor("UART1_FCLK"));
	}

	@Test
	public void zoomRescalesTheGraphAndTheThumbnailShowsTheWholeTree()
	{
		JSlider zoom = Program.find(program.frame, JSlider.class, null);
		// The slider value is a percentage: 50 gives a scale of 0.5.
		Program.act(() -> zoom.setValue(50));
		assertEquals(0.5, program.graph.getScale(), 0.001);
		Program.act(() -> zoom.setValue(100));
		assertEquals(1.0, program.graph.getScale(), 0.001);

		ClockTreeThumb_view thumb = program.frame.getThumbnailClockTreeView();
		ArrayList blocks = tree.getBlocks();
		for (int i = 0; i < blocks.size(); i++)
			assertNotNull(thumb.getGraphLayoutCache().getMapping(program.graph.getBlockView(((Block) blocks.get(i)).getName()), false));
		// The thumbnail shows the whole tree shrunk, with a scale below 1 and a width no larger
		// than the map panel.
		assertTrue(thumb.getScale() < 1);
		assertTrue(thumb.getPreferredSize().getWidth() <= program.frame.getClockTreeMapPanel().getWidth());
	}

	/** after a zoom, the thumbnail's rectangle is the main view's visible area scaled to the thumbnail */
	@Test
	public void thumbnailRectangleFollowsTheZoom()
	{
		JSlider zoom = Program.find(program.frame, JSlider.class, null);
		ThumbNailClockTree_Panel thumbnail = (ThumbNailClockTree_Panel) program.frame.getClockTreeMapPanel();
		// The loop ends on 100 so that later tests find the graph back at full scale.
		int[] zooms = {150, 50, 100};
		for (int i = 0; i < zooms.length; i++)
		{
			int value = zooms[i];
			Program.act(() -> zoom.setValue(value));
			// The lambda cannot assign local variables, so it hands both rectangles out through
			// this array.
			Rectangle[] expectedAndShown = new Rectangle[2];
			Program.act(() -> { // once the zoomed graph is laid out and the thumbnail repainted
				Rectangle visible = program.graph.getVisibleRect();
				// The scale is the thumbnail graph's size divided by the main graph's. For
				// example, widths of 300 and 1200 give 0.25, so a visible x of 400 maps to 100.
				double scaleX = thumbnail.getGraph().getWidth() / (double) program.graph.getWidth();
				double scaleY = thumbnail.getGraph().getHeight() / (double) program.graph.getHeight();
				expectedAndShown[0] = new Rectangle((int) (visible.x * scaleX), (int) (visible.y * scaleY), (int) (visible.width * scaleX), (int) (visible.height * scaleY));
				expectedAndShown[1] = new Rectangle(thumbnail.thumbNailRectangle);
			});
			// The 2-pixel tolerance covers the truncation to `int` on both sides.
			assertEquals(expectedAndShown[0].getX(), expectedAndShown[1].getX(), 2);
			assertEquals(expectedAndShown[0].getY(), expectedAndShown[1].getY(), 2);
			assertEquals(expectedAndShown[0].getWidth(), expectedAndShown[1].getWidth(), 2);
			assertEquals(expectedAndShown[0].getHeight(), expectedAndShown[1].getHeight(), 2);
		}
	}
}
