package org.ti.clockTreeTool.controller;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.junit.Test;
import org.ti.clockTreeTool.Model_XMLParser.GatingConditionGroup;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.model.Bitfield;
import org.ti.clockTreeTool.model.Block_Module;
import org.ti.clockTreeTool.model.Block_Switch;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Condition_moduleMode;
import org.ti.clockTreeTool.model.Register;
import org.ti.clockTreeTool.view.ConditionsPanel;

public class Module_controllerTest
{
	/** GPIO1 (auto type): Auto Mode writes MODULEMODE and activates it, its interface clock switch closes; IDLE opens it; its optional debounce clock follows its button */
	@Test
	public void autoModuleModeStateAndOptionalClock()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			Block_Module gpio1 = (Block_Module) tree.getBlock("GPIO1");
			p.clickBlock("GPIO1");
			// GPIO1 starts in Disable Mode.
			assertEquals(true, Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "Disable Mode").isSelected());

			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "Auto Mode").doClick());
			// For the auto type, Auto Mode is written as 1 in MODULEMODE.
			assertEquals(1, tree.getBitfield("CM_WKUP_GPIO1_CLKCTRL", "MODULEMODE").getValue());
			assertEquals(Block_Module.AUTO, gpio1.getMode());
			assertEquals(Block_Module.ACTIVE, gpio1.getState());
			// the controller refreshed by the model shows the state and leaves it as it is
			Program.act(() -> ((ConditionsPanel) p.frame.getConditionsPanel()).getBlockController().update());
			assertEquals("ACTIVE", Program.find(p.frame.getConditionsPanel(), JComboBox.class, null).getSelectedItem());
			assertEquals(Block_Module.ACTIVE, gpio1.getState());
			assertEquals("GPIO1_ICLK_GATE [closed]", p.graph.getBlockView("GPIO1_ICLK_GATE").getUserObject());
			p.assertLastTrace("CM_WKUP_GPIO1_CLKCTRL", "MODULEMODE[0:1]", "0x1");

			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JComboBox.class, null).setSelectedItem("IDLE"));
			assertEquals(Block_Module.IDLE, gpio1.getState());
			// IDLE gates the interface clock, so GPIO1_ICLK stops.
			assertEquals(0L, p.frequency("GPIO1_ICLK"));

			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "Enable GPIO1_DBCLK").doClick());
			// The debounce clock has its own enable bit, bit 8, in the same register as
			// MODULEMODE.
			assertEquals(1, tree.getBitfield("CM_WKUP_GPIO1_CLKCTRL", "OPTFCLKEN_DBCLK").getValue());
			assertEquals(32768L, p.frequency("GPIO1_DBCLK"));
			assertEquals("OPTCLK_GPIO1_DBCLK [closed]", p.graph.getBlockView("OPTCLK_GPIO1_DBCLK").getUserObject());
			p.assertLastTrace("CM_WKUP_GPIO1_CLKCTRL", "OPTFCLKEN_DBCLK[8:8]", "0x1");

			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "Disable Mode").doClick());
			assertEquals(0, tree.getBitfield("CM_WKUP_GPIO1_CLKCTRL", "MODULEMODE").getValue());
			assertEquals(Block_Module.DISABLE, gpio1.getMode());
		}
		finally
		{
			p.close();
		}
	}

	/** UART1 (enable type): Enable Mode writes 0x2 and keeps its autoidled interface clock running; Disable Mode idles it and the clock is gated */
	@Test
	public void enableModuleGatesItsAutoidledClock()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			// The autoidle bit is set before the module is enabled, so UART1_ICLK is gated while
			// the module is disabled.
			Program.act(() -> tree.getBitfield("CM_AUTOIDLE_PER", "AUTO_UART1").setValue(1));
			assertEquals(0L, p.frequency("UART1_ICLK"));
			p.clickBlock("UART1");

			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "Enable Mode").doClick());
			// For the enable type, Enable Mode is written as 2, not 1 as for the auto type.
			assertEquals(2, tree.getBitfield("CM_UART1_CLKCTRL", "MODULEMODE").getValue());
			assertEquals(Block_Module.ENABLE, ((Block_Module) tree.getBlock("UART1")).getMode());
			// Once enabled, the module keeps its autoidled interface clock running at L4_ICLK.
			assertEquals(p.frequency("L4_ICLK"), p.frequency("UART1_ICLK"));

			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "Disable Mode").doClick());
			assertEquals(0, tree.getBitfield("CM_UART1_CLKCTRL", "MODULEMODE").getValue());
			// Disabling also moves the state to IDLE, which gates the autoidled clock.
			assertEquals(Block_Module.IDLE, ((Block_Module) tree.getBlock("UART1")).getState());
			assertEquals(0L, p.frequency("UART1_ICLK"));
		}
		finally
		{
			p.close();
		}
	}

	/** MODULEMODE written in the registers view sets the mode as the module's type reads it (0x1: auto for GPIO1, disabled for UART1), and the controller shows it */
	@Test
	public void moduleModeFollowsItsBitfieldByType()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			Program.act(() -> tree.getBitfield("CM_WKUP_GPIO1_CLKCTRL", "MODULEMODE").setValue(1));
			assertEquals(Block_Module.AUTO, ((Block_Module) tree.getBlock("GPIO1")).getMode());
			// The same value 1 reads as disabled for the enable type.
			Program.act(() -> tree.getBitfield("CM_UART1_CLKCTRL", "MODULEMODE").setValue(1));
			assertEquals(Block_Module.DISABLE, ((Block_Module) tree.getBlock("UART1")).getMode());
			Program.act(() -> tree.getBitfield("CM_UART1_CLKCTRL", "MODULEMODE").setValue(2));
			assertEquals(Block_Module.ENABLE, ((Block_Module) tree.getBlock("UART1")).getMode());

			p.clickBlock("UART1");
			// The controller opened after the register write shows the mode from the model.
			assertEquals(true, Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "Enable Mode").isSelected());
		}
		finally
		{
			p.close();
		}
	}

	/** MODULEMODE set to auto in the registers view while GPIO1's controller is open: Auto Mode is selected and the MODULE STATE box shows */
	@Test
	public void autoModeFromTheRegistersShowsTheModuleState()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("GPIO1");
			Program.act(() -> tree.getBitfield("CM_WKUP_GPIO1_CLKCTRL", "MODULEMODE").setValue(1));
			assertEquals(true, Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "Auto Mode").isSelected());
			// Auto written from the registers makes the MODULE STATE combo visible, as clicking
			// Auto Mode does.
			assertEquals(true, Program.find(p.frame.getConditionsPanel(), JComboBox.class, null).isVisible());
		}
		finally
		{
			p.close();
		}
	}

	/** an auto module with no controller open: made active it closes its interface clock switch, disabled it opens it */
	@Test
	public void autoModuleDisabledWithoutController()
	{
		ClockTree tree = new ClockTree("T", "1", "1");
		Block_Module module = (Block_Module) tree.buildBlock(8, "M", Block_Module.AUTOMODULEMODETYPE, new ArrayList(Arrays.asList("M_ICLK_GATE")), new ArrayList(Arrays.asList("I")), new ArrayList(), new ArrayList(), new ArrayList(), 0);
		Block_Switch gate = (Block_Switch) tree.buildBlock(12, "M_ICLK_GATE");
		// The gate's condition is built from the module, so the gate follows the module with no
		// controller open.
		gate.setGatingCondition(new GatingConditionGroup(module).generateGatingCondition());
		// The first update, as at the start, gives the gate its state before the module changes.
		gate.update();
		module.setMode(Block_Module.AUTO);
		module.setState(Block_Module.ACTIVE);
		assertEquals(Block_Switch.ON, gate.getState());

		module.setMode(Block_Module.DISABLE);
		// Disabling an auto module moves its state to IDLE, which opens the gate.
		assertEquals(Block_Module.IDLE, module.getState());
		assertEquals(Block_Switch.OFF, gate.getState());
	}

	/** a module with two optional clocks: each one's switch follows its own enable bit, also when both bits hold the same value */
	@Test
	public void twoOptionalClocksFollowTheirOwnBits()
	{
		ClockTree tree = new ClockTree("T", "1", "1");
		Block_Module module = (Block_Module) tree.buildBlock(8, "M", Block_Module.AUTOMODULEMODETYPE, new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(Arrays.asList("OPTCLK_A", "OPTCLK_B")), 2);
		Register register = tree.buildRegister("PRCM", "CM_M_CLKCTRL", 32);
		// Bits 8 and 9 are two bitfields of one register, one per optional clock, in the order of
		// the optional clock names.
		Bitfield a = new Bitfield(register, "OPTFCLKEN_A", 8, 8, 0, "");
		Bitfield b = new Bitfield(register, "OPTFCLKEN_B", 9, 9, 0, "");
		register.addBitfield(a);
		register.addBitfield(b);
		module.associateOptClockBitfield(new ArrayList(Arrays.asList(a, b)));
		Block_Switch gateA = optionalClockSwitch(tree, "OPTCLK_A", module);
		Block_Switch gateB = optionalClockSwitch(tree, "OPTCLK_B", module);
		// Both bits are 0, so both switches start open.
		assertEquals(Block_Switch.OFF, gateB.getState());

		a.setValue(1);
		assertEquals(Block_Switch.ON, gateA.getState());
		assertEquals(Block_Switch.OFF, gateB.getState());
		// Both bits now hold 1, and each switch still answers to its own.
		b.setValue(1);
		assertEquals(Block_Switch.ON, gateA.getState());
		assertEquals(Block_Switch.ON, gateB.getState());
	}

	/** a mode condition is valid while the module is in its mode: validate() sets that mode, invalidate() the other one */
	@Test
	public void moduleModeConditionReachesTheWantedState()
	{
		ClockTree tree = new ClockTree("T", "1", "1");
		Block_Module module = (Block_Module) tree.buildBlock(8, "M", Block_Module.ENABLEMODULEMODETYPE, new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), 0);
		Condition_moduleMode enabled = new Condition_moduleMode(module, Block_Module.ENABLE);
		// A new enable-type module is not in Enable Mode.
		assertEquals(false, enabled.isValid());

		enabled.validate();
		assertEquals(Block_Module.ENABLE, module.getMode());
		assertEquals(true, enabled.isValid());
		enabled.invalidate();
		// For an enable-type module the other mode of ENABLE is DISABLE.
		assertEquals(Block_Module.DISABLE, module.getMode());
		assertEquals(false, enabled.isValid());
	}

	/** a hardware switch gating the module's optional clock of that name, updated as at the start */
	private static Block_Switch optionalClockSwitch(ClockTree _tree, String _name, Block_Module _module)
	{
		GatingConditionGroup group = new GatingConditionGroup(_module);
		// Marked as an optional clock, the gate follows the module's enable bit for that optional
		// clock.
		group.isOptClock(true);
		Block_Switch gate = (Block_Switch) _tree.buildBlock(12, _name);
		gate.setGatingCondition(group.generateGatingCondition());
		gate.update();
		return gate;
	}

	/** the optional clock follows its enable bit written in the registers view too */
	@Test
	public void optionalClockFollowsItsBitfield()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			Program.act(() -> tree.getBitfield("CM_WKUP_GPIO1_CLKCTRL", "OPTFCLKEN_DBCLK").setValue(1));
			// No controller is opened; the register write alone drives the switch.
			assertEquals(32768L, p.frequency("GPIO1_DBCLK"));
			Program.act(() -> tree.getBitfield("CM_WKUP_GPIO1_CLKCTRL", "OPTFCLKEN_DBCLK").setValue(0));
			assertEquals(0L, p.frequency("GPIO1_DBCLK"));
		}
		finally
		{
			p.close();
		}
	}
}
