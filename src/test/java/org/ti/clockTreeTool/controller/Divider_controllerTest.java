package org.ti.clockTreeTool.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Test;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.model.Bitfield;
import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.Block_ClockSource;
import org.ti.clockTreeTool.model.Block_Divider_MDF_HC_FOF;
import org.ti.clockTreeTool.model.Block_Divider_MDF_SC;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Register;
import org.ti.clockTreeTool.model.Signal;
import org.ti.clockTreeTool.model.Signal_Clock;

public class Divider_controllerTest
{
	/** picking a factor of the SC divider writes its select bitfield: the clock, its label and the trace follow */
	@Test
	public void scDividerFactorWritesItsBitfield()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("MMC1_FCLK_DIV");
			JComboBox factors = Program.find(p.frame.getConditionsPanel(), JComboBox.class, null);
			assertEquals("2", factors.getSelectedItem());

			Program.act(() -> factors.setSelectedItem("1"));

			// Factor 1 is written as 0, and the input reaches MMC1_FCLK undivided at 192 MHz.
			assertEquals(0, tree.getBitfield("CM_CLKSEL_MMC1", "CLKSEL_MMC1_FCLK").getValue());
			assertEquals(192000000L, p.frequency("MMC1_FCLK"));
			assertEquals("192.0 MHz", p.graph.getBlockView("label_MMC1_FCLK").getUserObject());
			p.assertLastTrace("CM_CLKSEL_MMC1", "CLKSEL_MMC1_FCLK[0:0]", "0x0");
		}
		finally
		{
			p.close();
		}
	}

	/** the basic divider shows its fixed factor; the FOF divider's factor follows its input and its open controller shows it */
	@Test
	public void fixedDividersShowTheirFactor()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("PER_48M_DIV");
			assertNotNull(Program.find(p.frame.getConditionsPanel(), JLabel.class, "Divide Factor: 4"));
			// 192 MHz in, divided by the fixed factor 4.
			assertEquals(48000000L, p.frequency("FUNC_48M_CLK"));

			p.clickBlock("L4_ICLK_DIV");
			assertNotNull(Program.find(p.frame.getConditionsPanel(), JLabel.class, "Divide Factor: 2"));
			// the user halves DPLL_PER's M2 divider in the registers view: 384 MHz in, divided by 4
			Program.act(() -> tree.getBitfield("CM_DIV_M2_DPLL_PER", "DPLL_CLKOUT_DIV").setValue(1));
			assertEquals(384000000L, p.frequency("PER_M2_CLK"));
			// The FOF divider leaves factor 2, which would give 192 MHz, above its 100 MHz target,
			// and takes 4.
			assertEquals(96000000L, p.frequency("L4_ICLK"));
			// The open controller is refreshed without a new click.
			assertNotNull(Program.find(p.frame.getConditionsPanel(), JLabel.class, "Divide Factor: 4"));
		}
		finally
		{
			p.close();
		}
	}

	/** FOF: the first factor of the list that brings the clock to its target or under it, down again when the input falls */
	@Test
	public void fofDividerChoosesTheFirstFactorUnderItsTarget()
	{
		ClockTree tree = new ClockTree("T", "1", "1");
		Block_ClockSource source = source(tree, 300000000);
		Block_Divider_MDF_HC_FOF divider = (Block_Divider_MDF_HC_FOF) tree.buildDividerBlock("FOF_HC_MDF_DIVIDER", "DIV");
		divider.setFixedOutputFrequency(100000000);
		divider.initializeDividerList(3);
		divider.addDivideFactor(0, 1);
		divider.addDivideFactor(1, 3);
		divider.addDivideFactor(2, 4);
		Signal_Clock out = connect(tree, divider);

		// 300 MHz / 1 is above the 100 MHz target; 300 MHz / 3 is the first to reach it.
		assertEquals(3, divider.getDividerFactor());
		assertEquals(100000000L, out.getFrequency());
		source.setActiveOutputFrequency(90000000);
		// At 90 MHz factor 1 already stays under the target, so the divider goes back down to it.
		assertEquals(1, divider.getDividerFactor());
		assertEquals(90000000L, out.getFrequency());
	}

	/** FOF: a reserved factor (-1) of the list is never chosen */
	@Test
	public void fofDividerSkipsReservedFactors()
	{
		ClockTree tree = new ClockTree("T", "1", "1");
		source(tree, 300000000);
		Block_Divider_MDF_HC_FOF divider = (Block_Divider_MDF_HC_FOF) tree.buildDividerBlock("FOF_HC_MDF_DIVIDER", "DIV");
		divider.setFixedOutputFrequency(100000000);
		divider.initializeDividerList(2);
		// Taken as a factor, -1 would put 300 MHz under the target at once; the assert on 3 shows
		// it is skipped.
		divider.addDivideFactor(0, -1);
		divider.addDivideFactor(1, 3);
		Signal_Clock out = connect(tree, divider);

		assertEquals(3, divider.getDividerFactor());
		assertEquals(100000000L, out.getFrequency());
	}

	/** the FOF divider's output follows its input when the current factor already gives the target, and when no factor fits */
	@Test
	public void fofDividerOutputFollowsItsInputWithTheCurrentFactor()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("SYS_XTAL");
			JComboBox crystal = Program.find(p.frame.getConditionsPanel(), JComboBox.class, null);
			Program.pick(crystal, "19.2 MHz");
			// M = 100, N = 12, M2 factor 0 + 1: 19.2 MHz x 100 / 13 = 147692307 Hz at PER_M2_CLK
			// in whole hertz, halved to 73846153 Hz.
			Program.act(() -> {
				tree.getBitfield("CM_CLKSEL_DPLL_PER", "DPLL_MULT").setValue(100L);
				tree.getBitfield("CM_CLKSEL_DPLL_PER", "DPLL_DIV").setValue(12L);
				tree.getBitfield("CM_DIV_M2_DPLL_PER", "DPLL_CLKOUT_DIV").setValue(0L);
			});
			assertEquals(73846153L, p.frequency("L4_ICLK")); // 147.7 MHz / 2

			Program.pick(crystal, "26.0 MHz"); // 200 MHz: factor 2 gives the 100 MHz target
			Block_Divider_MDF_HC_FOF divider = (Block_Divider_MDF_HC_FOF) tree.getBlock("L4_ICLK_DIV");
			assertEquals(2, divider.getDividerFactor());
			assertEquals(100000000L, p.frequency("L4_ICLK"));

			Program.act(() -> tree.getBitfield("CM_CLKSEL_DPLL_PER", "DPLL_DIV").setValue(0L)); // 2.6 GHz: no factor fits, the current one divides
			// 2600000000 is beyond the int range, so the expected value is computed in long.
			assertEquals(2600000000L / divider.getDividerFactor(), p.frequency("L4_ICLK"));
		}
		finally
		{
			p.close();
		}
	}

	/** grouped SC divider: several bitfield values select one factor, others stop the clock; the controller writes the group's value and its refresh leaves the register as it is */
	@Test
	public void scDividerGroupsBitfieldValues()
	{
		ClockTree tree = new ClockTree("T", "1", "1");
		Register register = tree.buildRegister("PRCM", "CM_CLKSEL", 32);
		// Bits 0 to 1 hold the values 0 to 3, and the groups below cover only 0, 1 and 2.
		Bitfield select = new Bitfield(register, "CLKSEL", 0, 1, 0, "");
		register.addBitfield(select);
		source(tree, 100000000);
		Block_Divider_MDF_SC divider = (Block_Divider_MDF_SC) tree.buildDividerBlock("SC_MDF_DIVIDER", "DIV");
		divider.associateSelectBitField(select);
		divider.initializeDividerList(2);
		divider.addDivideFactor(0, 1);
		divider.addDivideFactor(1, 4);
		// Groups map a bitfield value to a position of the factor list: 0 and 1 to factor 1, 2 to
		// factor 4.
		divider.initializeBitfieldGroupList(3);
		divider.addBitfieldBGroupValueAndTarget(0, 0, 0);
		divider.addBitfieldBGroupValueAndTarget(1, 1, 0);
		divider.addBitfieldBGroupValueAndTarget(2, 2, 1);
		Signal_Clock out = connect(tree, divider);
		assertEquals(100000000L, out.getFrequency());

		select.setValue(2);
		assertEquals(25000000L, out.getFrequency());
		select.setValue(3);
		// 3 is in no group, so the clock stops.
		assertEquals(0L, out.getFrequency());

		Divider_controller controller = new Divider_controller(divider, new Dimension(250, 100));
		JComboBox factors = Program.find(controller, JComboBox.class, null);
		factors.setSelectedItem("4");
		// Factor 4 writes 2, the only value of its group.
		assertEquals(2, select.getValue());
		select.setValue(1);
		controller.update();
		assertEquals("1", factors.getSelectedItem());
		// 1 already belongs to factor 1's group, so the refresh keeps it; it is not rewritten as
		// 0.
		assertEquals(1, select.getValue());
		assertEquals(100000000L, out.getFrequency());
	}

	private static Block_ClockSource source(ClockTree _tree, int _frequency)
	{
		Block_ClockSource source = (Block_ClockSource) _tree.buildClockSourceBlock("CONFIG_CLOCKSOURCE", "SRC");
		source.setActiveOutputFrequency(_frequency);
		source.setMode(Block_ClockSource.ACTIVE);
		return source;
	}

	/** SRC -> IN -> divider -> OUT, then the first update as at the start */
	private static Signal_Clock connect(ClockTree _tree, Block _divider)
	{
		_tree.buildSignal(Signal.CLOCKtype, "IN");
		_tree.buildSignal(Signal.CLOCKtype, "OUT");
		_tree.connect("SRC", _divider.getName(), "IN");
		_tree.connectSource(_divider.getName(), "OUT");
		_divider.update();
		return (Signal_Clock) _tree.getSignal("OUT");
	}
}
