/*
 * Drives a whole Program through its registers panel and checks that the model, the bit buttons,
 * the "Address : Value" label, the clock tree's signals and block labels, and the trace table stay
 * in step when a bit is toggled or a Power-on Reset runs. Each GUI test builds its own Program and
 * closes it in finally, so a failing assert still leaves no frame open. The last test needs no
 * window: it parses a one-register XML file into a bare ClockTree. The helpers find labels and
 * buttons by walking the panel's components, and they read a button's text as it is laid out on
 * screen.
 */
package org.ti.clockTreeTool.view;

import static org.junit.Assert.assertEquals;

import java.awt.Insets;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.BEACH_XMLParser.ParserBEACH_XML;
import org.ti.clockTreeTool.controller.Bit_controller;
import org.ti.clockTreeTool.model.Bitfield;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Register;
import org.ti.clockTreeTool.model.Signal_Clock;

public class Registers_viewTest
{
	/** the chosen register shows its address and value; toggling a bit changes the value, the button's text, the gate that uses the bitfield and adds a trace row */
	@Test
	public void toggledBitUpdatesValueBlocksAndTrace()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			// The asserts that follow read the panel, so they depend on this choice of register
			// having filled it.
			Program.act(() -> Program.find(p.frame.getRegistersPanel(), JComboBox.class, null).setSelectedItem("PRCM. CM_FCLKEN_PER"));
			assertEquals(" 0x4a004300 : 0x00000001", shownValue(p));
			assertEquals("1", shownText(p, bitButton(p, 0)));

			// Bit 0 holds EN_UART1[0:0], so the click takes the register from 0x00000001 to
			// 0x00000000, stops UART1_FCLK (frequency 0) and shows the gate as open.
			Program.act(() -> bitButton(p, 0).doClick());

			assertEquals(" 0x4a004300 : 0x00000000", shownValue(p));
			assertEquals("0", shownText(p, bitButton(p, 0)));
			assertEquals(0L, ((Signal_Clock) tree.getSignal("UART1_FCLK")).getFrequency());
			assertEquals("UART1_FCLK_GATE [open]", p.graph.getBlockView("UART1_FCLK_GATE").getUserObject());
			JTable trace = Program.find(Program.find(p.frame, Trace_view.class, null), JTable.class, null);
			assertEquals(1, trace.getRowCount());
			// Column 1 holds the register, column 2 the bitfield with its bit range, column 3 the
			// new value in hex and column 4 the bitfield's description; column 0 is not checked.
			assertEquals("CM_FCLKEN_PER", trace.getValueAt(0, 1));
			assertEquals("EN_UART1[0:0]", trace.getValueAt(0, 2));
			assertEquals("0x0", trace.getValueAt(0, 3));
			assertEquals("UART1 functional clock enable", trace.getValueAt(0, 4));
		}
		finally
		{
			p.close();
		}
	}

	/** Power-on Reset puts every register back at its reset value and the tree follows */
	@Test
	public void powerOnResetRestoresEveryRegister()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			// All three bitfields are moved off their reset values inside one act call, so the
			// reset below has something to undo.
			Program.act(() -> {
				tree.getBitfield("CM_CLKSEL_DPLL_PER", "DPLL_MULT").setValue(21L);
				tree.getBitfield("CM_CLKMODE_DPLL_PER", "DPLL_EN").setValue(4L);
				tree.getBitfield("CM_FCLKEN_PER", "EN_UART1").setValue(0L);
			});

			p.menu("Power-on Reset");

			// Each register's expected value is rebuilt from its bitfields: each reset value is
			// shifted to its start bit and added. For example, reset 1 at bit 0 plus reset 2 at
			// bit 8 gives 0x201.
			Enumeration registers = tree.getRegisters().elements();
			while (registers.hasMoreElements())
			{
				Register register = (Register) registers.nextElement();
				long reset = 0;
				for (int i = 0; i < register.getBitfields().size(); i++)
				{
					Bitfield bitfield = (Bitfield) register.getBitfields().get(i);
					// The cast binds before the shift, so the shift is done in 64 bits and a field
					// starting at bit 31 does not turn negative.
					reset += (long) bitfield.getResetValue() << bitfield.getStartBitPos();
				}
				// The register's name is the failure message, so a failing run shows which
				// register was not restored.
				assertEquals(register.getName(), reset, register.getValue());
			}
			// After the reset the tree is back to PER_M2_CLK at 192 MHz and UART1_FCLK at 48 MHz
			// with a closed gate, the opposite of the toggled state in the first test.
			assertEquals(192000000L, ((Signal_Clock) tree.getSignal("PER_M2_CLK")).getFrequency());
			assertEquals("192.0 MHz", p.graph.getBlockView("label_PER_M2_CLK").getUserObject());
			assertEquals(48000000L, ((Signal_Clock) tree.getSignal("UART1_FCLK")).getFrequency());
			assertEquals("UART1_FCLK_GATE [closed]", p.graph.getBlockView("UART1_FCLK_GATE").getUserObject());
		}
		finally
		{
			p.close();
		}
	}

	/**
	 * Each test gets a fresh folder, which JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** a 32-bit reset value with bit 31 set is read whole, and the reset puts it in its register */
	@Test
	public void resetValueWithBit31ComesThroughWhole() throws Exception
	{
		File registers = folder.newFile("PRCM.xml");
		// One 32-bit field spans bits 31..0 with reset 0x80000001, which is 2147483649 and too big
		// for a positive int.
		Files.write(registers.toPath(), ("<device name=\"PRCM\"><module acronym=\"PRCM\"><register acronym=\"CM_WIDE\" offset=\"0x0\" width=\"32\">"
			+ "<bitfield name=\"WIDE\" begin=\"31\" end=\"0\" width=\"32\" rwaccess=\"RW\" resetval=\"0x80000001\"/></register></module></device>").getBytes());
		ClockTree tree = new ClockTree("T", "1", "1");
		// Constructing the parser is what loads the file into tree; the parser object itself is
		// not kept.
		new ParserBEACH_XML(tree, registers.getPath(), 0);
		tree.globalColdReset();
		// A value sign-extended through an int would read as -2147483647 here and fail.
		assertEquals(0x80000001L, tree.getRegister("CM_WIDE").getValue());
	}

	/** the text of "Address : Value" */
	private static String shownValue(Program _p)
	{
		// The value label is taken to be the one right after the caption, in the order findAll
		// returns; the result is null when there is no caption.
		List labels = Program.findAll(_p.frame.getRegistersPanel(), JLabel.class);
		for (int i = 0; i < labels.size(); i++)
			if ("Address : Value".equals(((JLabel) labels.get(i)).getText()))
				return ((JLabel) labels.get(i + 1)).getText();
		return null;
	}

	private static JToggleButton bitButton(Program _p, int _position)
	{
		// Matches a Bit_controller by its bit's position and returns the toggle button inside it,
		// or null when no bit has that position.
		List bits = Program.findAll(_p.frame.getRegistersPanel(), Bit_controller.class);
		for (int i = 0; i < bits.size(); i++)
			if (((Bit_controller) bits.get(i)).getBit().getPosition() == _position)
				return Program.find((Bit_controller) bits.get(i), JToggleButton.class, null);
		return null;
	}

	/** the button's text as it is painted in the button's laid-out size (clipped to "..." where it does not fit) */
	private static String shownText(Program _p, JToggleButton _button)
	{
		// Validating first gives the button its laid-out size; without it the width could be zero
		// and every text would clip.
		Program.act(() -> _p.frame.validate());
		Insets insets = _button.getInsets();
		// The button's area minus its insets: a 30 by 20 button with insets of 2 on each side
		// gives 26 by 16.
		Rectangle inside = new Rectangle(insets.left, insets.top, _button.getWidth() - insets.left - insets.right, _button.getHeight() - insets.top - insets.bottom);
		// layoutCompoundLabel returns the string it would paint, cut to "..." when it is too wide,
		// so asserting "1" also checks that the digit fits.
		return SwingUtilities.layoutCompoundLabel(_button, _button.getFontMetrics(_button.getFont()), _button.getText(), null, _button.getVerticalAlignment(), _button.getHorizontalAlignment(),
			_button.getVerticalTextPosition(), _button.getHorizontalTextPosition(), inside, new Rectangle(), new Rectangle(), _button.getIconTextGap());
	}
}
