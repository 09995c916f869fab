package org.ti.clockTreeTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JTabbedPane;

import org.jgraph.graph.GraphConstants;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ti.clockTreeTool.BEACH_XMLParser.ParserBEACH_XML;
import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Signal_Clock;
import org.ti.clockTreeTool.view.Block_view;
import org.ti.clockTreeTool.view.ConditionsPanel;

public class ClockTreeToolTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** the start reads the sample device, opens the main window and lays the graph out as the view file says */
	@Test
	public void startOpensTheSampleDevice()
	{
		Program program = new Program();
		try
		{
			// The title and the tabs come from the sample configuration. Tab 1 is the trace view.
			assertEquals("CTT Sample SoC ClockTree", program.frame.getTitle());
			assertTrue(program.frame.isShowing());
			assertEquals("Trace View", Program.find(program.frame, JTabbedPane.class, null).getTitleAt(1));

			ClockTree tree = program.graph.getClockTreeModel();
			ArrayList blocks = tree.getBlocks();
			for (int i = 0; i < blocks.size(); i++)
			{
				Block_view cell = program.graph.getBlockView(((Block) blocks.get(i)).getName());
				assertTrue(program.graph.getGraphLayoutCache().isVisible(cell));
			}
			// Read from the layout cache's view of the cell, which holds the bounds the view file
			// set.
			assertEquals(new Rectangle2D.Double(580, 420, 140, 360), GraphConstants.getBounds(program.attributes(program.graph.getBlockView("DPLL_PER"))));

			// DPLL_PER locks at 38.4 MHz x 20 (DPLL_MULT reset value) / 1, then M2 divides by 4
			assertEquals(20, tree.getBitfield("CM_CLKSEL_DPLL_PER", "DPLL_MULT").getValue());
			// 38.4 MHz x 20 = 768 MHz, and 768 MHz / 4 = 192,000,000 Hz.
			assertEquals(192000000L, ((Signal_Clock) tree.getSignal("PER_M2_CLK")).getFrequency());
			// The signal label shows the frequency in MHz with one decimal.
			assertEquals("192.0 MHz", program.graph.getBlockView("label_PER_M2_CLK").getUserObject());

			// the first click, even on the graph's first cell, shows that block's controller
			Block_view first = (Block_view) program.graph.getRoots()[0];
			program.graph.setSelectionCell(first);
			assertEquals(first.getModelBlock(), ((ConditionsPanel) program.frame.getConditionsPanel()).getBlockController().getBlock());
		}
		finally
		{
			program.close();
		}
	}

	/** a register file's module with two instances: each instance's registers are read at its own base address, the second's named with its number */
	@Test
	public void eachModuleInstanceHasItsRegistersAtItsBaseAddress() throws IOException
	{
		File device = folder.newFile("TIMERS.xml");
		Files.write(device.toPath(), "<device name=\"TIMERS\"><module acronym=\"TIMER\" modxml=\"TIMER.xml\"><modinstance baseaddr=\"0x1000\"/><modinstance baseaddr=\"0x2000\"/></module></device>".getBytes());
		Files.write(folder.newFile("TIMER.xml").toPath(), "<module acronym=\"TIMER\"><register acronym=\"TCLR\" offset=\"0x24\" width=\"32\"><bitfield name=\"ST\" begin=\"0\" end=\"0\" width=\"1\" rwaccess=\"RW\" resetval=\"0x0\"/></register></module>".getBytes());
		ClockTree tree = new ClockTree("Timers", "1.0", "1.0");
		new ParserBEACH_XML(tree, device.getPath(), 0x48000000L);

		// 0x48000000 base + 0x1000 instance + 0x24 register offset = 0x48001024.
		assertEquals(0x48001024L, tree.getRegister("TCLR").getPhysicalAddress());
		// The first instance keeps the plain acronym. The second is suffixed with its number,
		// "[2]", and gets the same bitfields.
		assertEquals(0x48002024L, tree.getRegister("TCLR[2]").getPhysicalAddress());
		assertEquals(tree.getRegister("TCLR[2]").getBitfields().size(), tree.getRegister("TCLR").getBitfields().size());
	}
}
