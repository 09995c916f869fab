package org.ti.clockTreeTool.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.Test;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.model.Bitfield;
import org.ti.clockTreeTool.model.Block_ClockSource;
import org.ti.clockTreeTool.model.Block_MUX;
import org.ti.clockTreeTool.model.Block_MUX_HS_PB;
import org.ti.clockTreeTool.model.Block_MUX_SC;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Register;
import org.ti.clockTreeTool.model.Signal;
import org.ti.clockTreeTool.model.Signal_Clock;
import org.ti.clockTreeTool.view.Trace_view;

public class MUX_controllerTest
{
	/** choosing an input of the SC mux writes its select bitfield: the clock, its label and the trace follow */
	@Test
	public void scMuxInputWritesItsBitfield()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("DSS_FCLK_MUX");
			assertEquals(true, Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "DISP_DPLL_CLK").isSelected());

			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "ALT_DISP_CLK").doClick());

			// ALT_DISP_CLK is input 1 of the mux, and 148.5 MHz is the frequency ALT_DISP_SRC
			// starts with.
			assertEquals(1, tree.getBitfield("CM_CLKSEL_DSS", "CLKSEL_DSS_FCLK").getValue());
			assertEquals(148500000L, p.frequency("DSS_FCLK"));
			assertEquals("148.5 MHz", p.graph.getBlockView("label_DSS_FCLK").getUserObject());
			JTable trace = Program.find(Program.find(p.frame, Trace_view.class, null), JTable.class, null);
			// The last row of the trace holds the latest write: register, bitfield with its bit
			// range, value in hex.
			int row = trace.getRowCount() - 1;
			assertEquals("CM_CLKSEL_DSS", trace.getValueAt(row, 1));
			assertEquals("CLKSEL_DSS_FCLK[0:0]", trace.getValueAt(row, 2));
			assertEquals("0x1", trace.getValueAt(row, 3));
		}
		finally
		{
			p.close();
		}
	}

	/** the priority mux shows the input it chose: the locked MPU DPLL's clock, else PER_M5_CLK */
	@Test
	public void priorityMuxShowsItsChosenInput()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("MPU_CLK_MUX");
			assertNotNull(Program.find(p.frame.getConditionsPanel(), JLabel.class, "o   MPU_DPLL_CLK"));

			// the user stops DPLL_MPU in the registers view
			Program.act(() -> tree.getBitfield("CM_CLKMODE_DPLL_MPU", "DPLL_EN").setValue(1));

			// 1 in DPLL_EN is the value LOW_POWER_STOP writes, so MPU_DPLL_CLK stops and the mux
			// falls back to PER_M5_CLK.
			assertEquals(0L, p.frequency("MPU_DPLL_CLK"));
			long perM5 = p.frequency("PER_M5_CLK");
			assertTrue(perM5 > 0);
			assertEquals(perM5, p.frequency("MPU_CLK"));
			assertEquals(new Color(0, 100, 0), p.edgeColor("MPU_CLK"));
			assertNotNull(Program.find(p.frame.getConditionsPanel(), JLabel.class, "o   PER_M5_CLK"));
		}
		finally
		{
			p.close();
		}
	}

	/** the priority mux takes its active input of highest priority, and falls back along the priorities */
	@Test
	public void priorityMuxFallsBackToLowerPriorities()
	{
		ClockTree tree = new ClockTree("T", "1", "1");
		Block_MUX_HS_PB mux = (Block_MUX_HS_PB) tree.buildMUXBlock(4, "PB_HC_MUX", "MUX");
		Block_ClockSource low = input(tree, mux, 0, 10000000);
		Block_ClockSource high = input(tree, mux, 1, 30000000);
		Block_ClockSource middle = input(tree, mux, 2, 20000000);
		// A higher number is a higher priority: input 1 (priority 3) wins, then input 2, then
		// input 0.
		mux.setInputPriority(0, 1);
		mux.setInputPriority(1, 3);
		mux.setInputPriority(2, 2);
		tree.buildSignal(Signal.CLOCKtype, "OUT");
		tree.connectSource("MUX", "OUT");
		mux.update();
		assertEquals(30000000L, ((Signal_Clock) tree.getSignal("OUT")).getFrequency());

		high.setMode(Block_ClockSource.INACTIVE);
		// The selected ID is the mux's input number, not a priority rank.
		assertEquals(2, mux.getSelectedInputID());
		assertEquals(20000000L, ((Signal_Clock) tree.getSignal("OUT")).getFrequency());
		middle.setMode(Block_ClockSource.INACTIVE);
		assertEquals(10000000L, ((Signal_Clock) tree.getSignal("OUT")).getFrequency());
		low.setMode(Block_ClockSource.INACTIVE);
		// With no active input the output stops rather than keeping the last clock.
		assertEquals(0L, ((Signal_Clock) tree.getSignal("OUT")).getFrequency());
		high.setMode(Block_ClockSource.ACTIVE);
		// The highest priority is taken again as soon as it is active.
		assertEquals(30000000L, ((Signal_Clock) tree.getSignal("OUT")).getFrequency());
	}

	/** a priority mux of six inputs gives its sixth one a priority, and updates with no clock tree listener */
	@Test
	public void priorityMuxOfSixInputsWithoutListener()
	{
		ClockTree tree = new ClockTree("T", "1", "1");
		Block_MUX_HS_PB mux = (Block_MUX_HS_PB) tree.buildMUXBlock(4, "PB_HC_MUX", "MUX");
		// Built with 4 inputs and widened to 6, so input 5 exists and can take a priority.
		mux.setNumberOfClockInputs(6);
		input(tree, mux, 0, 10000000);
		input(tree, mux, 5, 60000000);
		mux.setInputPriority(0, 1);
		mux.setInputPriority(5, 2);
		tree.buildSignal(Signal.CLOCKtype, "OUT");
		tree.connectSource("MUX", "OUT");
		// update() has to run with no block listener set too.
		mux.setBlockListener(null);
		mux.update();
		assertEquals(60000000L, ((Signal_Clock) tree.getSignal("OUT")).getFrequency());
	}

	/** a grouped SC mux whose select value is in no group has no input: its clock stops and its controller selects no button; a mux without inputs refreshes its controller too */
	@Test
	public void groupedMuxWithoutSelectedInput()
	{
		ClockTree tree = new ClockTree("T", "1", "1");
		// This mux has no inputs, and its controller's update must still go through.
		new MUX_controller((Block_MUX) tree.buildMUXBlock(4, "SC_MUX", "EMPTY"), new Dimension(200, 200)).update();

		Register register = tree.buildRegister("PRCM", "CM_CLKSEL", 32);
		Bitfield select = new Bitfield(register, "CLKSEL", 0, 1, 0, "");
		register.addBitfield(select);
		Block_MUX_SC mux = (Block_MUX_SC) tree.buildMUXBlock(4, "SC_MUX", "MUX");
		input(tree, mux, 0, 10000000);
		input(tree, mux, 1, 20000000);
		tree.buildSignal(Signal.CLOCKtype, "OUT");
		tree.connectSource("MUX", "OUT");
		mux.associateSelectBitfield(select);
		mux.initializeBitfieldGroupList(2);
		mux.addBitfieldBGroupValueAndTarget(0, 0, 0);
		// Value 2 selects IN1; 1 and 3 are in no group.
		mux.addBitfieldBGroupValueAndTarget(1, 2, 1);
		select.setValue(2);
		MUX_controller controller = new MUX_controller(mux, new Dimension(200, 200));
		assertEquals(true, Program.find(controller, JRadioButton.class, "IN1").isSelected());

		select.setValue(3);
		controller.update();
		// -1 stands for no selected input.
		assertEquals(-1, mux.getSelectedInputID());
		assertEquals(0L, ((Signal_Clock) tree.getSignal("OUT")).getFrequency());
		assertEquals(false, Program.find(controller, JRadioButton.class, "IN1").isSelected());
	}

	/** a clock source of the frequency on the input _id of the mux */
	private static Block_ClockSource input(ClockTree _tree, Block_MUX _mux, int _id, int _frequency)
	{
		Block_ClockSource source = (Block_ClockSource) _tree.buildClockSourceBlock("CONFIG_CLOCKSOURCE", "SRC" + _id);
		source.setActiveOutputFrequency(_frequency);
		source.setMode(Block_ClockSource.ACTIVE);
		_tree.buildSignal(Signal.CLOCKtype, "IN" + _id);
		// Output 0 of the source drives input _id of the mux.
		_tree.connect("SRC" + _id, 0, "MUX", _id, "IN" + _id);
		return source;
	}
}
