package org.ti.clockTreeTool.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.model.Block_ADPLLLJ;
import org.ti.clockTreeTool.model.ClockTree;

/** DPLL_DISP (adplllj) through its controller: combos mode, M2; fields N, M, DCO_SEL min/max, SD_DIV, CLKOUT, CLKOUTX2, M2 output */
public class ADPLLLJ_controllerTest
{
	/** job 12: M and M2 set the registers and the output; the SD divider (CLKOUT / 250 MHz) and the DCO range follow CLKOUT */
	@Test
	public void factorsSetRegistersOutputSdDividerAndDcoRange()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("DPLL_DISP");

			// 38.4 MHz x 1000 / 24 = 1600 MHz, doubled to 3200 MHz for CLKOUTX2.
			Program.type(p.field(1), "1000"); // CLKOUT = 38.4 MHz x 1000 / (23 + 1)
			assertEquals(1000, tree.getBitfield("CM_CLKSEL_DPLL_DISP", "DPLL_MULT").getValue());
			// Row layout: an empty first column, the register, the bitfield with its bit range,
			// the hex value (1000 = 0x3e8), and the description.
			assertArrayEquals(new String[] {"", "CM_CLKSEL_DPLL_DISP", "DPLL_MULT[8:19]", "0x3e8", "DPLL_DISP multiplier M (0 and 1: MN bypass)"}, p.lastTraceRow());
			assertEquals("1600.0 MHz", p.field(5).getText());
			assertEquals("3200.0 MHz", p.field(6).getText());
			// The SD divider is truncated: 1600 / 250 = 6.4 gives 6.
			assertEquals(6, tree.getBitfield("CM_CLKSEL_DPLL_DISP", "DPLL_SD_DIV").getValue());
			assertEquals("6", p.field(4).getText());
			assertEquals(4, tree.getBitfield("CM_CLKMODE_DPLL_DISP", "DPLL_SELFREQDCO").getValue());
			assertEquals("2000.0 MHz", p.field(3).getText());

			Program.pick(p.combo(1), "2"); // M2: 3200 MHz / (2 x 2)
			// The chosen M2 of 2 is written as 1.
			assertEquals(1, tree.getBitfield("CM_DIV_M2_DPLL_DISP", "DPLL_CLKOUT_DIV").getValue());
			assertEquals(800000000L, p.frequency("DISP_DPLL_CLK"));
			assertEquals("800.0 MHz", p.graph.getBlockView("label_DISP_DPLL_CLK").getUserObject());
		}
		finally
		{
			p.close();
		}
	}

	/** M = 0 bypasses without touching DPLL_EN; once locked again, a CLKOUT under 500 MHz puts the SD divider out of its 2-255 range */
	@Test
	public void mOfZeroBypassesAndSdDividerKeepsItsRange()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("DPLL_DISP");

			Program.type(p.field(1), "0");
			// M = 0 shows MN_BYPASS and passes 38.4 MHz, while DPLL_EN keeps 7.
			assertEquals("MN_BYPASS", p.combo(0).getSelectedItem());
			assertEquals(38400000L, p.frequency("DISP_DPLL_CLK"));
			assertEquals(7, tree.getBitfield("CM_CLKMODE_DPLL_DISP", "DPLL_EN").getValue());

			Program.type(p.field(1), "100"); // CLKOUT 160 MHz
			assertEquals("LOCKED", p.combo(0).getSelectedItem());
			// This is CLKOUTX2 320 MHz divided by 2 x 4.
			assertEquals(40000000L, p.frequency("DISP_DPLL_CLK"));
			// 160 / 250 is below the minimum of 2, so 0 is written and the field shows the
			// out-of-range text.
			assertEquals(0, tree.getBitfield("CM_CLKSEL_DPLL_DISP", "DPLL_SD_DIV").getValue());
			assertEquals("Out of range ...", p.field(4).getText());
		}
		finally
		{
			p.close();
		}
	}

	/** a reserved M2 entry is listed as "Reserved"; choosing it writes its position and the output gives no clock */
	@Test
	public void reservedFactorStopsItsOutput()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			((Block_ADPLLLJ) tree.getBlock("DPLL_DISP")).addFactor(Block_ADPLLLJ.M2, 15, -1);
			p.clickBlock("DPLL_DISP");
			// Position 15 is the entry added above.
			assertEquals("Reserved", p.combo(1).getItemAt(15));

			Program.pick(p.combo(1), 15);
			assertEquals(15, tree.getBitfield("CM_DIV_M2_DPLL_DISP", "DPLL_CLKOUT_DIV").getValue());
			assertEquals(0L, p.frequency("DISP_DPLL_CLK"));
		}
		finally
		{
			p.close();
		}
	}
}
