/*
 * Tests the switch controllers and the switch model. The first four tests drive the running tool:
 * they click gates, buttons and radio buttons and check the resulting bitfield values, block
 * labels, frequencies, edge colours and register traces. The later tests build a small `ClockTree`
 * by hand, give switches gating conditions made by `GatingConditionGroup`, and check that
 * `getState` follows later writes to bits, mux selections and other switches without another
 * `update` call. The helpers `hardwareSwitch` and `bitfield` build those hand-made switches and
 * one-bit fields.
 */
package org.ti.clockTreeTool.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import org.junit.Test;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.Model_XMLParser.GatingConditionGroup;
import org.ti.clockTreeTool.model.Bitfield;
import org.ti.clockTreeTool.model.Block_MUX;
import org.ti.clockTreeTool.model.Block_Switch;
import org.ti.clockTreeTool.model.Block_SwitchAuto;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Register;
import org.ti.clockTreeTool.model.Signal;

public class Switch_controllerTest
{
	/** the manual switch's button clears its enable bit: the switch opens and its clock stops */
	@Test
	public void manualSwitchTogglesItsEnableBit()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("UART1_FCLK_GATE");
			// The button reads ENABLED at the start because the gate is closed.
			JToggleButton button = Program.find(p.frame.getConditionsPanel(), JToggleButton.class, "ENABLED");
			assertEquals("UART1_FCLK_GATE [closed]", p.graph.getBlockView("UART1_FCLK_GATE").getUserObject());
			p.assertShownWhole("FUNC_48M_CLK");
			p.assertShownWhole("UART1_FCLK");

			Program.act(() -> button.doClick());

			// The click writes only the enable bit. The label, the frequency and the edge colour
			// below it all follow from that write.
			assertEquals(0, tree.getBitfield("CM_FCLKEN_PER", "EN_UART1").getValue());
			assertEquals("DISABLED", button.getText());
			assertNotNull(Program.find(p.frame.getConditionsPanel(), JLabel.class, "OPEN"));
			assertEquals("UART1_FCLK_GATE [open]", p.graph.getBlockView("UART1_FCLK_GATE").getUserObject());
			assertEquals(0L, p.frequency("UART1_FCLK"));
			assertEquals(Program.INACTIVE, p.edgeColor("UART1_FCLK"));
			// The last trace entry names the register, the field with its bit range [0:0], and the
			// new value in hex.
			p.assertLastTrace("CM_FCLKEN_PER", "EN_UART1[0:0]", "0x0");
		}
		finally
		{
			p.close();
		}
	}

	/** the hardware switch shows its module's state: GPIO1 made active closes it, made idle opens it, while its controller is shown */
	@Test
	public void hardwareSwitchFollowsItsCondition()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("GPIO1");
			// GPIO1 is put into Auto Mode through its own controller first, and only then is its
			// gate selected and checked as closed.
			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "Auto Mode").doClick());

			p.clickBlock("GPIO1_ICLK_GATE");
			assertNotNull(Program.find(p.frame.getConditionsPanel(), JLabel.class, "CLOSED"));

			// the user disables GPIO1 in the registers view
			Program.act(() -> tree.getBitfield("CM_WKUP_GPIO1_CLKCTRL", "MODULEMODE").setValue(0));

			// The gate's controller is still shown and switches to OPEN without a new click, so it
			// follows model changes made outside it.
			assertNotNull(Program.find(p.frame.getConditionsPanel(), JLabel.class, "OPEN"));
			assertEquals("GPIO1_ICLK_GATE [open]", p.graph.getBlockView("GPIO1_ICLK_GATE").getUserObject());
			assertEquals(0L, p.frequency("GPIO1_ICLK"));
			assertEquals(Program.INACTIVE, p.edgeColor("GPIO1_ICLK"));
		}
		finally
		{
			p.close();
		}
	}

	/** AUTO sets the autoidle bit: with UART1 idle the interface clock is gated; MANUAL and the button give it back and take it */
	@Test
	public void autoSwitchAutoAndManual()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("UART1_ICLK_GATE");
			// The autoidle gate starts in `MANUAL`.
			assertEquals(true, Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "MANUAL").isSelected());

			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "AUTO").doClick());
			assertEquals(1, tree.getBitfield("CM_AUTOIDLE_PER", "AUTO_UART1").getValue());
			// UART1 is idle, so setting its autoidle bit opens the gate and the interface clock
			// drops to 0.
			assertEquals("UART1_ICLK_GATE [open]", p.graph.getBlockView("UART1_ICLK_GATE").getUserObject());
			assertEquals(0L, p.frequency("UART1_ICLK"));
			p.assertLastTrace("CM_AUTOIDLE_PER", "AUTO_UART1[0:0]", "0x1");

			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "MANUAL").doClick());
			assertEquals(0, tree.getBitfield("CM_AUTOIDLE_PER", "AUTO_UART1").getValue());
			// `MANUAL` clears the autoidle bit, and the clock comes back even though `EN_UART1`
			// was never touched.
			assertEquals(Program.ACTIVE, p.edgeColor("UART1_ICLK"));

			// The button is looked up only after `MANUAL`, because its text follows the gate's
			// state and reads ENABLED only while the gate is closed.
			JToggleButton button = Program.find(p.frame.getConditionsPanel(), JToggleButton.class, "ENABLED");
			Program.act(() -> button.doClick());
			assertEquals(0, tree.getBitfield("CM_ICLKEN_PER", "EN_UART1").getValue());
			assertEquals("DISABLED", button.getText());
			assertEquals("UART1_ICLK_GATE [open]", p.graph.getBlockView("UART1_ICLK_GATE").getUserObject());
			Program.act(() -> button.doClick());
			assertEquals(1, tree.getBitfield("CM_ICLKEN_PER", "EN_UART1").getValue());
			// Once the gate is closed again, `UART1_ICLK` carries the same frequency as `L4_ICLK`.
			assertEquals(p.frequency("L4_ICLK"), p.frequency("UART1_ICLK"));
		}
		finally
		{
			p.close();
		}
	}

	/** forcing the autoidled UART1 interface clock on (its button while AUTO) clears the autoidle bit and leaves the enable bit set */
	@Test
	public void autoSwitchForcedOnLeavesAuto()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("UART1_ICLK_GATE");
			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "AUTO").doClick());

			// While `AUTO` holds the gate open, the button reads DISABLED, and clicking it forces
			// the clock on.
			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JToggleButton.class, "DISABLED").doClick());

			assertEquals(1, tree.getBitfield("CM_ICLKEN_PER", "EN_UART1").getValue());
			assertEquals(0, tree.getBitfield("CM_AUTOIDLE_PER", "AUTO_UART1").getValue());
			// The controller's radio selection moves back to `MANUAL` because the click cleared
			// the autoidle bit.
			assertEquals(true, Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "MANUAL").isSelected());
			assertEquals("UART1_ICLK_GATE [closed]", p.graph.getBlockView("UART1_ICLK_GATE").getUserObject());
			assertNotNull(Program.find(p.frame.getConditionsPanel(), JToggleButton.class, "ENABLED"));
		}
		finally
		{
			p.close();
		}
	}

	/** auto switch without a module: gated when its enable bit is 0, or when it is 1 with the autoidle bit 1 */
	@Test
	public void autoSwitchConditionWithoutModule()
	{
		// No `Program` or window is involved here: the tree, its registers and the gate are built
		// from scratch.
		ClockTree tree = new ClockTree("T", "1", "1");
		Bitfield enable = bitfield(tree, "EN");
		Bitfield auto = bitfield(tree, "AUTO");
		// The enable bit is set before the gate exists, so the first `update` finds the gate `ON`.
		enable.setValue(1);
		Block_SwitchAuto gate = (Block_SwitchAuto) tree.buildBlock(6, "GATE");
		GatingConditionGroup group = new GatingConditionGroup(enable);
		group.setAutoBifield(auto);
		// The order matters: the condition is generated from the group, then the enable and
		// autoidle bits are tied to the gate so that later writes reach it, and only then does
		// `update` compute the starting state.
		gate.setGatingCondition(group.generateGatingCondition());
		group.associateEnableAndAutoBits(gate);
		gate.update();
		assertEquals(Block_Switch.ON, gate.getState());

		// No `update` call follows the write: the state change arrives through the bits tied to
		// the gate.
		auto.setValue(1);
		assertEquals(Block_Switch.OFF, gate.getState());
		// Toggling the autoidled gate clears the autoidle bit and leaves the enable bit at 1,
		// which closes the gate.
		gate.toggle();
		assertEquals(Block_Switch.ON, gate.getState());
		assertEquals(1, enable.getValue());
		assertEquals(0, auto.getValue());
		// With the autoidle bit already cleared, an enable bit of 0 on its own is enough to open
		// the gate.
		enable.setValue(0);
		assertEquals(Block_Switch.OFF, gate.getState());
	}

	/** hardware switches follow the block or bit of their condition: mux on the given input, switch closed, enable bit */
	@Test
	public void hardwareSwitchConditions()
	{
		ClockTree tree = new ClockTree("T", "1", "1");
		// The mux gets one signal on input 1 and one output, and the condition's parameter 1 below
		// names that input.
		Block_MUX mux = (Block_MUX) tree.buildMUXBlock(4, "BASIC_MUX", "MUX");
		tree.buildSignal(Signal.CLOCKtype, "MUX_IN");
		tree.buildSignal(Signal.CLOCKtype, "MUX_OUT");
		tree.connectDestination("MUX", 1, "MUX_IN");
		tree.connectSource("MUX", "MUX_OUT");
		GatingConditionGroup onInput1 = new GatingConditionGroup(mux);
		onInput1.setParameter(1);
		Block_Switch onMux = hardwareSwitch(tree, "ON_MUX", onInput1);
		// The switch starts `OFF` because the mux has not yet been set to input 1.
		assertEquals(Block_Switch.OFF, onMux.getState());
		mux.setSelectedInputID(1);
		assertEquals(Block_Switch.ON, onMux.getState());

		// `onSwitch`'s condition is `onMux` itself. Selecting input 0 later opens `onMux` and,
		// through it, `onSwitch`: a chain of two switches with no `update` call.
		Block_Switch onSwitch = hardwareSwitch(tree, "ON_SWITCH", new GatingConditionGroup(onMux));
		assertEquals(Block_Switch.ON, onSwitch.getState());
		mux.setSelectedInputID(0);
		assertEquals(Block_Switch.OFF, onSwitch.getState());

		Bitfield enable = bitfield(tree, "EN");
		Block_Switch onBit = hardwareSwitch(tree, "ON_BIT", new GatingConditionGroup(enable));
		// The new field reads 0, so the switch stays `OFF` until the field is set to 1.
		assertEquals(Block_Switch.OFF, onBit.getState());
		enable.setValue(1);
		assertEquals(Block_Switch.ON, onBit.getState());
	}

	/** a closed switch takes its output clock before it has an input */
	@Test
	public void closedSwitchTakesAnOutputBeforeItsInput()
	{
		ClockTree tree = new ClockTree("T", "1", "1");
		Block_Switch gate = (Block_Switch) tree.buildBlock(5, "GATE");
		gate.setState(Block_Switch.ON);
		tree.buildSignal(Signal.CLOCKtype, "OUT");
		tree.connectSource("GATE", "OUT");
		// The output list already holds the signal at index 0, although no input has been
		// connected.
		assertEquals(tree.getSignal("OUT"), gate.getClkOutputs().get(0));
	}

	/** a hardware switch with the condition of the group, updated as at the start */
	private static Block_Switch hardwareSwitch(ClockTree _tree, String _name, GatingConditionGroup _group)
	{
		// `update` runs once, right after the condition is set, so the state matches the condition
		// at the start. Later changes reach the switch without it, as the tests above show.
		Block_Switch gate = (Block_Switch) _tree.buildBlock(12, _name);
		gate.setGatingCondition(_group.generateGatingCondition());
		gate.update();
		return gate;
	}

	/** a one-bit field of its own register */
	private static Bitfield bitfield(ClockTree _tree, String _name)
	{
		// Each field gets its own register, named `CM_` plus the field name, so no two fields in a
		// test share a register.
		Register register = _tree.buildRegister("PRCM", "CM_" + _name, 32);
		Bitfield bitfield = new Bitfield(register, _name, 0, 0, 0, "");
		register.addBitfield(bitfield);
		return bitfield;
	}
}
