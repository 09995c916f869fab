package org.ti.clockTreeTool.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JToggleButton;

import org.junit.Test;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.model.Block_DPLL_OMAP4_TYPEA;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.view.Registers_view;

/** DPLL_MPU (dpll_omap4_typea) through its controller: combos mode, REGM4XEN, M2; fields N, M, CLKOUT, CLKOUTX2, M2 output */
public class DPLL_OMAP4_TYPEA_controllerTest
{
	/** job 13: REGM4XEN ON multiplies by 4 M more, M2 divides; registers, output, label and trace follow */
	@Test
	public void fourXEnableAndM2SetRegistersOutputLabelAndTrace()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("DPLL_MPU");

			// 38.4 MHz x 4 x 125 / 8 = 2400 MHz, and CLKOUTX2 is 4800 MHz.
			Program.pick(p.combo(1), "ON"); // CLKOUT = 38.4 MHz x 4 x 125 / (7 + 1)
			assertEquals(1, tree.getBitfield("CM_CLKMODE_DPLL_MPU", "DPLL_REGM4XEN").getValue());
			assertArrayEquals(new String[] {"", "CM_CLKMODE_DPLL_MPU", "DPLL_REGM4XEN[11:11]", "0x1", "Enables the REGM4XEN (x4 multiplier) mode of DPLL_MPU"}, p.lastTraceRow());
			assertEquals("2400.0 MHz", p.field(2).getText());
			assertEquals("4800.0 MHz", p.field(3).getText());

			// The chosen M2 of 2 is written as 1. 4800 MHz / (2 x 2) = 1200 MHz.
			Program.pick(p.combo(2), "2"); // M2: 4800 MHz / (2 x 2)
			assertEquals(1, tree.getBitfield("CM_DIV_M2_DPLL_MPU", "DPLL_CLKOUT_DIV").getValue());
			assertEquals(1200000000L, p.frequency("MPU_DPLL_CLK"));
			assertEquals("1200.0 MHz", p.graph.getBlockView("label_MPU_DPLL_CLK").getUserObject());
		}
		finally
		{
			p.close();
		}
	}

	/** toggling REGM4XEN in the registers view changes the frequency and the controller's 4X list as the list itself does */
	@Test
	public void fourXEnableBitFromRegistersView()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("DPLL_MPU");
			Registers_view registers = Program.find(p.frame, Registers_view.class, null);
			JComboBox names = Program.find(registers, JComboBox.class, null);
			// Registers are picked by the entry "PRCM. " followed by their name.
			Program.pick(names, "PRCM. CM_CLKMODE_DPLL_MPU");
			// Clicks the toggle for bit 11, which is where DPLL_REGM4XEN lies according to the
			// trace row above.
			for (Object bit : Program.findAll(registers, Bit_controller.class))
				if (((Bit_controller) bit).getBit().getPosition() == 11)
					Program.act(() -> Program.find((Bit_controller) bit, JToggleButton.class, null).doClick());

			assertEquals(1, tree.getBitfield("CM_CLKMODE_DPLL_MPU", "DPLL_REGM4XEN").getValue());
			assertEquals(2400000000L, p.frequency("MPU_DPLL_CLK"));
			// The controller's 4X combo follows the register, not only its own choice.
			assertEquals("ON", p.combo(1).getSelectedItem());
		}
		finally
		{
			p.close();
		}
	}

	/** low-power stop gives no clock; M = 1 bypasses without touching DPLL_EN, so a valid M returns to the chosen mode */
	@Test
	public void lowPowerStopAndMOfOneBypass()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("DPLL_MPU");

			Program.pick(p.combo(0), "LOW_POWER_STOP");
			assertEquals(1, tree.getBitfield("CM_CLKMODE_DPLL_MPU", "DPLL_EN").getValue());
			assertEquals(0L, p.frequency("MPU_DPLL_CLK"));
			// A stopped clock is drawn in the INACTIVE colour.
			assertEquals(Program.INACTIVE, p.edgeColor("MPU_DPLL_CLK"));

			// M = 1 shows MN_BYPASS, but DPLL_EN keeps the 1 of low-power stop.
			Program.type(p.field(1), "1");
			assertEquals("MN_BYPASS", p.combo(0).getSelectedItem());
			assertEquals(38400000L, p.frequency("MPU_DPLL_CLK"));
			assertEquals(1, tree.getBitfield("CM_CLKMODE_DPLL_MPU", "DPLL_EN").getValue());

			// With a valid M, the mode is read from DPLL_EN again, so the stop returns.
			Program.type(p.field(1), "125");
			assertEquals("LOW_POWER_STOP", p.combo(0).getSelectedItem());
			assertEquals(0L, p.frequency("MPU_DPLL_CLK"));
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
			((Block_DPLL_OMAP4_TYPEA) tree.getBlock("DPLL_MPU")).addFactor(Block_DPLL_OMAP4_TYPEA.M2, 15, -1);
			p.clickBlock("DPLL_MPU");
			assertEquals("Reserved", p.combo(2).getItemAt(15));

			Program.pick(p.combo(2), 15);
			assertEquals(15, tree.getBitfield("CM_DIV_M2_DPLL_MPU", "DPLL_CLKOUT_DIV").getValue());
			assertEquals(0L, p.frequency("MPU_DPLL_CLK"));
		}
		finally
		{
			p.close();
		}
	}

	/** a factor with no register behind it (M3 of DPLL_MPU) takes the value the controller selects */
	@Test
	public void factorWithoutRegisterTakesTheSelectedValue()
	{
		Program p = new Program();
		try
		{
			Block_DPLL_OMAP4_TYPEA dpll = (Block_DPLL_OMAP4_TYPEA) p.graph.getClockTreeModel().getBlock("DPLL_MPU");
			// Run on the event thread, where the controller's own selections run.
			Program.act(() -> dpll.selectFactor(Block_DPLL_OMAP4_TYPEA.M3, 4));
			assertEquals(4, dpll.getCurrentFactor(Block_DPLL_OMAP4_TYPEA.M3));
		}
		finally
		{
			p.close();
		}
	}
}
