package org.ti.clockTreeTool.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.model.Block_DPLL_OMAP4_TYPEB;
import org.ti.clockTreeTool.model.ClockTree;

/** DPLL_USB (dpll_omap4_typeb, one input) through its controller: combos mode, M2; fields N, M, SD_DIV, CLKOUT, CLKOUTX2, M2 output */
public class DPLL_OMAP4_TYPEB_controllerTest
{
	/** job 13 (clicking the one-input DPLL_USB opens its controller in one column): M sets the register, CLKOUT/CLKOUTX2 and the SD divider; M2 divides; output, label and trace follow */
	@Test
	public void factorsSetRegistersSdDividerOutputLabelAndTrace()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("DPLL_USB");
			// Laid out first, so the X positions compared below are real.
			p.frame.getConditionsPanel().validate();
			// Fields 2 and 3 share an X, so SD_DIV sits above CLKOUT in one column.
			assertEquals("SD_DIV row above CLKOUT row, one column", p.field(2).getParent().getX(), p.field(3).getParent().getX());

			// 38.4 MHz x 800 / 16 = 1920 MHz, and CLKOUTX2 is 3840 MHz.
			Program.type(p.field(1), "800"); // CLKOUT = 38.4 MHz x 800 / (15 + 1)
			assertEquals(800, tree.getBitfield("CM_CLKSEL_DPLL_USB", "DPLL_MULT").getValue());
			assertEquals("1920.0 MHz", p.field(3).getText());
			assertEquals("3840.0 MHz", p.field(4).getText());
			// The SD divider is truncated: 1920 / 250 = 7.68 gives 7.
			assertEquals(7, tree.getBitfield("CM_CLKSEL_DPLL_USB", "DPLL_SD_DIV").getValue());
			assertEquals("7", p.field(2).getText());

			Program.pick(p.combo(1), "4"); // M2: 3840 MHz / (2 x 4)
			// 4 is written as 0x3. 3840 MHz / (2 x 4) = 480 MHz.
			assertArrayEquals(new String[] {"", "CM_DIV_M2_DPLL_USB", "DPLL_CLKOUT_DIV[0:3]", "0x3", "DPLL_USB M2 divider: divide by value+1"}, p.lastTraceRow());
			assertEquals(480000000L, p.frequency("USB_DPLL_CLK"));
			assertEquals("480.0 MHz", p.graph.getBlockView("label_USB_DPLL_CLK").getUserObject());
		}
		finally
		{
			p.close();
		}
	}

	/** low-power stop gives no clock, MN bypass passes SYS_CLK; M = 1 bypasses without touching DPLL_EN */
	@Test
	public void lowPowerStopAndBypasses()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("DPLL_USB");

			Program.pick(p.combo(0), "LOW_POWER_STOP");
			assertEquals(1, tree.getBitfield("CM_CLKMODE_DPLL_USB", "DPLL_EN").getValue());
			assertEquals(0L, p.frequency("USB_DPLL_CLK"));
			assertEquals(Program.INACTIVE, p.edgeColor("USB_DPLL_CLK"));

			Program.pick(p.combo(0), "MN_BYPASS");
			// MN_BYPASS writes 4 to DPLL_EN and passes 38.4 MHz.
			assertEquals(4, tree.getBitfield("CM_CLKMODE_DPLL_USB", "DPLL_EN").getValue());
			assertEquals(38400000L, p.frequency("USB_DPLL_CLK"));

			Program.pick(p.combo(0), "LOCKED");
			// M = 1 shows MN_BYPASS, but DPLL_EN keeps the 7 of LOCKED, so M = 400 returns to
			// LOCKED.
			Program.type(p.field(1), "1");
			assertEquals("MN_BYPASS", p.combo(0).getSelectedItem());
			assertEquals(7, tree.getBitfield("CM_CLKMODE_DPLL_USB", "DPLL_EN").getValue());
			Program.type(p.field(1), "400");
			assertEquals("LOCKED", p.combo(0).getSelectedItem());
			assertEquals(480000000L, p.frequency("USB_DPLL_CLK"));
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
			((Block_DPLL_OMAP4_TYPEB) tree.getBlock("DPLL_USB")).addFactor(Block_DPLL_OMAP4_TYPEB.M2, 15, -1);
			p.clickBlock("DPLL_USB");
			assertEquals("Reserved", p.combo(1).getItemAt(15));

			Program.pick(p.combo(1), 15);
			assertEquals(15, tree.getBitfield("CM_DIV_M2_DPLL_USB", "DPLL_CLKOUT_DIV").getValue());
			assertEquals(0L, p.frequency("USB_DPLL_CLK"));
		}
		finally
		{
			p.close();
		}
	}

	/** with a bypass clock on input 1, LOCKED still multiplies the reference SYS_CLK on input 0 */
	@Test
	public void lockedMultipliesReferenceInputNotBypassInput()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			Program.act(() -> {
				// Connected and updated on the event thread, as the user's actions run.
				tree.connectDestination("DPLL_USB", 1, "ALT_DISP_CLK");
				tree.getBlock("DPLL_USB").update();
			});
			p.clickBlock("DPLL_USB");
			// CLKOUT is still computed from input 0 and ignores the clock on input 1.
			assertEquals("960.0 MHz", p.field(3).getText()); // 38.4 MHz x 400 / (15 + 1)
			assertEquals(480000000L, p.frequency("USB_DPLL_CLK"));
		}
		finally
		{
			p.close();
		}
	}

	/** a factor with no register behind it (M3 of DPLL_USB) takes the value the controller selects */
	@Test
	public void factorWithoutRegisterTakesTheSelectedValue()
	{
		Program p = new Program();
		try
		{
			Block_DPLL_OMAP4_TYPEB dpll = (Block_DPLL_OMAP4_TYPEB) p.graph.getClockTreeModel().getBlock("DPLL_USB");
			// M3 has no register, so the block keeps the selected value itself.
			Program.act(() -> dpll.selectFactor(Block_DPLL_OMAP4_TYPEB.M3, 4));
			assertEquals(4, dpll.getCurrentFactor(Block_DPLL_OMAP4_TYPEB.M3));
		}
		finally
		{
			p.close();
		}
	}
}
