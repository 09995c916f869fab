package org.ti.clockTreeTool.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;

import org.junit.Test;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.model.Block_DPLL;
import org.ti.clockTreeTool.model.ClockTree;

/** DPLL_PER (dpll) through its controller: combos mode, M2, M3, M4, M5; fields N, M, FREQSEL min/max, CLKOUT, CLKOUTX2, outputs */
public class DPLL_controllerTest
{
	/** job 11: an M2 factor and an N change the registers, the outputs, CLKOUT/CLKOUTX2, FREQSEL, the graph's label and the trace */
	@Test
	public void factorsSetRegistersOutputsLabelAndTrace()
	{
		// Each test closes its program in finally, so a failing assert does not leave the program
		// open for the next test.
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("DPLL_PER");

			Program.pick(p.combo(1), "2"); // M2: CLKOUTX2 1536 MHz / (2 x 2)
			// The register holds the factor minus one, as the trace text says: factor 2 is written
			// as 1.
			assertEquals(1, tree.getBitfield("CM_DIV_M2_DPLL_PER", "DPLL_CLKOUT_DIV").getValue());
			assertEquals(384000000L, p.frequency("PER_M2_CLK"));
			assertEquals("384.0 MHz", p.graph.getBlockView("label_PER_M2_CLK").getUserObject());
			assertArrayEquals(new String[] {"", "CM_DIV_M2_DPLL_PER", "DPLL_CLKOUT_DIV[0:3]", "0x1", "DPLL_PER M2 divider: divide by value+1"}, p.lastTraceRow());

			Program.type(p.field(0), "1"); // N: CLKOUT = 38.4 MHz x 20 / (1 + 1)
			assertEquals(1, tree.getBitfield("CM_CLKSEL_DPLL_PER", "DPLL_DIV").getValue());
			assertEquals("384.0 MHz", p.field(4).getText());
			assertEquals("768.0 MHz", p.field(5).getText());
			// 38.4 MHz x 20 / 2 = 384 MHz, doubled to 768 MHz, then divided by 2 x 2 through M2.
			assertEquals(192000000L, p.frequency("PER_M2_CLK"));
			assertEquals(1, tree.getBitfield("CM_CLKMODE_DPLL_PER", "DPLL_FREQSEL").getValue());
			assertEquals("CM_CLKSEL_DPLL_PER", p.lastTraceRow()[1]);
		}
		finally
		{
			p.close();
		}
	}

	/** the mode list writes DPLL_EN: low-power stop gives no clock, a bypass passes SYS_CLK, LOCKED multiplies again */
	@Test
	public void modeSelectionStopsBypassesAndLocks()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("DPLL_PER");
			JComboBox mode = p.combo(0);

			Program.pick(mode, "LOW_POWER_STOP");
			// LOW_POWER_STOP is written as 1 in DPLL_EN; the output stops and its edge is drawn
			// inactive.
			assertEquals(1, tree.getBitfield("CM_CLKMODE_DPLL_PER", "DPLL_EN").getValue());
			assertEquals(0L, p.frequency("PER_M3_CLK"));
			assertEquals(Program.INACTIVE, p.edgeColor("PER_M3_CLK"));

			Program.pick(mode, "FAST_RELOCK_BYPASS");
			assertEquals(6, tree.getBitfield("CM_CLKMODE_DPLL_PER", "DPLL_EN").getValue());
			assertEquals(38400000L, p.frequency("PER_M3_CLK"));
			assertEquals(Program.ACTIVE, p.edgeColor("PER_M3_CLK"));

			Program.pick(mode, "LOCKED");
			assertEquals(7, tree.getBitfield("CM_CLKMODE_DPLL_PER", "DPLL_EN").getValue());
			assertEquals(192000000L, p.frequency("PER_M3_CLK"));
		}
		finally
		{
			p.close();
		}
	}

	/** M = 1 puts the DPLL in MN bypass without touching DPLL_EN; an M beyond 0-2047 is refused and M stays; a valid M locks it again */
	@Test
	public void mOfZeroOrOneBypassesUntilMIsValidAgain()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("DPLL_PER");

			Program.type(p.field(1), "1");
			assertEquals("MN_BYPASS", p.combo(0).getSelectedItem());
			assertEquals(38400000L, p.frequency("PER_M2_CLK"));
			// DPLL_EN keeps 7, the value LOCKED writes, so the bypass shown comes from M alone.
			assertEquals(7, tree.getBitfield("CM_CLKMODE_DPLL_PER", "DPLL_EN").getValue());

			// 2048 does not fit the 0-2047 range, so the field is refused and DPLL_MULT keeps the
			// 1 typed before.
			Program.type(p.field(1), "2048");
			assertEquals(1, tree.getBitfield("CM_CLKSEL_DPLL_PER", "DPLL_MULT").getValue());
			assertEquals("MN_BYPASS", p.combo(0).getSelectedItem());

			Program.type(p.field(1), "20");
			assertEquals("LOCKED", p.combo(0).getSelectedItem());
			assertEquals(192000000L, p.frequency("PER_M2_CLK"));
		}
		finally
		{
			p.close();
		}
	}

	/** a reserved entry (-1 in the model's factor table) is listed as "Reserved"; choosing it writes its position and its output gives no clock */
	@Test
	public void reservedFactorStopsItsOutput()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			((Block_DPLL) tree.getBlock("DPLL_PER")).addFactor(Block_DPLL.M5, 15, -1);
			// The reserved entry was added before this click, so the controller opened here lists
			// it at position 15.
			p.clickBlock("DPLL_PER");
			JComboBox m5 = p.combo(4);
			assertEquals("Reserved", m5.getItemAt(15));

			Program.pick(m5, 15);
			// The position is written, never the -1 of the table.
			assertEquals(15, tree.getBitfield("CM_DIV_M5_DPLL_PER", "HSDIVIDER_CLKOUT2_DIV").getValue());
			assertEquals(0L, p.frequency("PER_M5_CLK"));
			// Only the output of the reserved factor stops; M4 runs on.
			assertEquals(192000000L, p.frequency("PER_M4_CLK"));
		}
		finally
		{
			p.close();
		}
	}

	/** a factor with no register behind it (M6 of DPLL_PER) takes the value the controller selects */
	@Test
	public void factorWithoutRegisterTakesTheSelectedValue()
	{
		Program p = new Program();
		try
		{
			Block_DPLL dpll = (Block_DPLL) p.graph.getClockTreeModel().getBlock("DPLL_PER");
			Program.act(() -> dpll.selectFactor(Block_DPLL.M6, 4));
			assertEquals(4, dpll.getCurrentFactor(Block_DPLL.M6));
		}
		finally
		{
			p.close();
		}
	}
}
