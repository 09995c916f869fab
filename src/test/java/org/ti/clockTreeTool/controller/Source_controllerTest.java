/*
 * Tests the controllers of the blocks at the root of the clock tree by driving the running tool.
 * Each test builds a `Program`, clicks a source block so that its controller appears in the
 * conditions panel, and changes that controller's Swing component inside `Program.act`. It then
 * checks the model frequencies, the graph's frequency labels and the edge colours downstream. One
 * test uses a `Block_Crystal` on its own, with no window. Each `Program` is closed in a `finally`
 * block, so a failed assertion still disposes of it.
 */
package org.ti.clockTreeTool.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Test;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.model.Block_Crystal;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Signal_Binary;

/** the controllers of the blocks that start the tree: crystal, oscillator, clock sources, binary source */
public class Source_controllerTest
{
	/** another crystal frequency runs through the oscillator into the DPLLs */
	@Test
	public void crystalFrequencySelection()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("SYS_XTAL");
			// The crystal's controller offers its frequencies in a combo box, and the sample
			// configuration starts it on 38.4 MHz.
			JComboBox frequencies = Program.find(p.frame.getConditionsPanel(), JComboBox.class, null);
			assertEquals("38.4 MHz", frequencies.getSelectedItem());

			Program.act(() -> frequencies.setSelectedItem("26.0 MHz"));

			// The new crystal value reaches `XTAL_CLK` and passes unchanged through the active
			// oscillator to `SYS_CLK`.
			assertEquals(26000000L, p.frequency("XTAL_CLK"));
			assertEquals(26000000L, p.frequency("SYS_CLK"));
			assertEquals("26.0 MHz", p.graph.getBlockView("label_SYS_CLK").getUserObject());
			// The change carries on down the tree: the expected 130 MHz is five times the 26 MHz
			// now on `SYS_CLK`.
			assertEquals(130000000L, p.frequency("PER_M2_CLK"));
		}
		finally
		{
			p.close();
		}
	}

	/** a crystal made for a number of frequencies keeps each one, and each can be selected */
	@Test
	public void crystalOfGivenFrequencyCount()
	{
		// The second argument of `addFrequency` is the slot index, here 0 and 1 of the two slots
		// the crystal was made with.
		Block_Crystal crystal = new Block_Crystal("XTAL", 2);
		crystal.addFrequency(19200000, 0);
		crystal.addFrequency(26000000, 1);
		// No selection has been made yet, so slot 0 (19.2 MHz) is the one reported.
		assertEquals(19200000, crystal.getFrequency());
		crystal.setFrequency(1);
		assertEquals(26000000, crystal.getFrequency());
	}

	/** OFF stops SYS_CLK and the tree under it; BYPASS passes the crystal's clock again */
	@Test
	public void oscillatorModes()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("SYS_OSC");
			JComboBox modes = Program.find(p.frame.getConditionsPanel(), JComboBox.class, null);
			assertEquals("ACTIVE", modes.getSelectedItem());

			Program.act(() -> modes.setSelectedItem("OFF"));
			// Under `OFF` the frequency is 0 and the label is formatted as "0.0 Hz". `L4_ICLK`,
			// further down, drops to 0 as well.
			assertEquals(0L, p.frequency("SYS_CLK"));
			assertEquals("0.0 Hz", p.graph.getBlockView("label_SYS_CLK").getUserObject());
			assertEquals(Program.INACTIVE, p.edgeColor("SYS_CLK"));
			assertEquals(0L, p.frequency("L4_ICLK"));

			Program.act(() -> modes.setSelectedItem("BYPASS"));
			// 38.4 MHz is the crystal's starting value, so `BYPASS` hands the crystal's clock
			// straight to `SYS_CLK`.
			assertEquals(38400000L, p.frequency("SYS_CLK"));
			assertEquals(Program.ACTIVE, p.edgeColor("SYS_CLK"));
		}
		finally
		{
			p.close();
		}
	}

	/** the fixed source shows its frequency; the configurable one takes the frequency typed in */
	@Test
	public void clockSources()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("FUNC_32K_SRC");
			// The fixed source has no editable field: its frequency and its state appear only as
			// labels.
			assertNotNull(Program.find(p.frame.getConditionsPanel(), JLabel.class, "32.76 KHz"));
			assertNotNull(Program.find(p.frame.getConditionsPanel(), JLabel.class, "ACTIVE"));

			p.clickBlock("ALT_DISP_SRC");
			JTextField frequency = Program.find(p.frame.getConditionsPanel(), JTextField.class, null);
			// The field holds the frequency in plain hertz, with no unit formatting.
			assertEquals("148500000", frequency.getText());
			Program.act(() -> {
				frequency.setText("100000000");
				// `postActionEvent` fires the field's action listeners the way pressing Enter
				// does, and that event hands the typed value to the controller.
				frequency.postActionEvent();
			});

			// The typed 100000000 Hz comes back formatted as "100.0 MHz", both in the graph label
			// and in the panel.
			assertEquals(100000000L, p.frequency("ALT_DISP_CLK"));
			assertEquals("100.0 MHz", p.graph.getBlockView("label_ALT_DISP_CLK").getUserObject());
			assertNotNull(Program.find(p.frame.getConditionsPanel(), JLabel.class, "100.0 MHz"));
		}
		finally
		{
			p.close();
		}
	}

	/** the binary source's button drives GPIO1_WAKEUP high and low */
	@Test
	public void binarySourceLevel()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			p.clickBlock("WKUP_EVENT_SRC");
			JToggleButton button = Program.find(p.frame.getConditionsPanel(), JToggleButton.class, "LOW");
			// The wakeup signal must be fully in view before the level is changed.
			p.assertShownWhole("GPIO1_WAKEUP");

			Program.act(() -> button.doClick());
			// The first click raises the level to true, relabels the button HIGH and turns the
			// edge active.
			assertEquals(true, ((Signal_Binary) tree.getSignal("GPIO1_WAKEUP")).getLevel());
			assertEquals("HIGH", button.getText());
			assertNotNull(Program.find(p.frame.getConditionsPanel(), JLabel.class, "HIGH"));
			assertEquals(Program.ACTIVE, p.edgeColor("GPIO1_WAKEUP"));

			Program.act(() -> button.doClick());
			// The second click brings the level back to low, and the edge goes inactive again.
			assertEquals(false, ((Signal_Binary) tree.getSignal("GPIO1_WAKEUP")).getLevel());
			assertEquals(Program.INACTIVE, p.edgeColor("GPIO1_WAKEUP"));
		}
		finally
		{
			p.close();
		}
	}
}
