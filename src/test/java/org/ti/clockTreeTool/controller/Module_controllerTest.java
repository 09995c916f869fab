package org.ti.clockTreeTool.controller;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.junit.Test;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.model.Block_Module;
import org.ti.clockTreeTool.model.ClockTree;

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
			assertEquals(true, Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "Disable Mode").isSelected());

			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "Auto Mode").doClick());
			assertEquals(1, tree.getBitfield("CM_WKUP_GPIO1_CLKCTRL", "MODULEMODE").getValue());
			assertEquals(Block_Module.AUTO, gpio1.getMode());
			assertEquals(Block_Module.ACTIVE, gpio1.getState());
			assertEquals("GPIO1_ICLK_GATE [closed]", p.graph.getBlockView("GPIO1_ICLK_GATE").getUserObject());
			p.assertLastTrace("CM_WKUP_GPIO1_CLKCTRL", "MODULEMODE[0:1]", "0x1");

			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JComboBox.class, null).setSelectedItem("IDLE"));
			assertEquals(Block_Module.IDLE, gpio1.getState());
			assertEquals(0L, p.frequency("GPIO1_ICLK"));

			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "Enable GPIO1_DBCLK").doClick());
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
			Program.act(() -> tree.getBitfield("CM_AUTOIDLE_PER", "AUTO_UART1").setValue(1));
			assertEquals(0L, p.frequency("UART1_ICLK"));
			p.clickBlock("UART1");

			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "Enable Mode").doClick());
			assertEquals(2, tree.getBitfield("CM_UART1_CLKCTRL", "MODULEMODE").getValue());
			assertEquals(Block_Module.ENABLE, ((Block_Module) tree.getBlock("UART1")).getMode());
			assertEquals(p.frequency("L4_ICLK"), p.frequency("UART1_ICLK"));

			Program.act(() -> Program.find(p.frame.getConditionsPanel(), JRadioButton.class, "Disable Mode").doClick());
			assertEquals(0, tree.getBitfield("CM_UART1_CLKCTRL", "MODULEMODE").getValue());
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
			Program.act(() -> tree.getBitfield("CM_UART1_CLKCTRL", "MODULEMODE").setValue(1));
			assertEquals(Block_Module.DISABLE, ((Block_Module) tree.getBlock("UART1")).getMode());
			Program.act(() -> tree.getBitfield("CM_UART1_CLKCTRL", "MODULEMODE").setValue(2));
			assertEquals(Block_Module.ENABLE, ((Block_Module) tree.getBlock("UART1")).getMode());

			p.clickBlock("UART1");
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
			assertEquals(true, Program.find(p.frame.getConditionsPanel(), JComboBox.class, null).isVisible());
		}
		finally
		{
			p.close();
		}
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
