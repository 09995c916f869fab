/*
 * Drives the register-dump menus of the sample device through Program and checks register values,
 * written files and dialog messages. Each menu call is preceded by setting Program.chosenFile,
 * which the dialog watcher gives to the file chooser that the menu opens. Program.messages is
 * static and shared across tests, so each test clears it before acting. Each test closes its
 * window in finally.
 */
package org.ti.clockTreeTool.RegisterDump;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Signal_Clock;

public class RegisterDumpTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Read-in of a device's dump sets the registers (all 32 bits); Dump-out writes them in rd1 and rd2 form; after a reset, reading the dump back restores them and the tree follows */
	@Test
	public void readInAndDumpOutRestoreTheRegisters() throws IOException
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			// A dump's first line names the device; each following line pairs a hexadecimal
			// address with a value.
			File device = file("device.rd1", "DeviceName CTT_Sample_SoC\n0x4a004150 0x00000001\n0x4a004300 0xc0000000\n");
			File rd1 = folder.newFile("dump.rd1");
			File rd2 = folder.newFile("dump.rd2");
			Program.messages.clear();
			// Must be set before each menu call: it is read when that call's chooser opens.
			Program.chosenFile = device;
			p.menu("Read-in");
			Program.chosenFile = rd1;
			p.menu("Dump-out");
			Program.chosenFile = rd2;
			p.menu("Dump-out");

			List lines = Files.readAllLines(rd1.toPath());
			// One device-name line plus 22 register lines, the same 22 that the GEL script's size
			// counts.
			assertEquals(23, lines.size());
			assertEquals("DeviceName CTT_Sample_SoC", lines.get(0));
			assertEquals("0x4a004060 0x00000007", lines.get(1));
			assertEquals("0x4a004150 0x00000001", lines.get(9));
			assertEquals("0x4a004300 0xc0000000", lines.get(18));
			// The rd2 form writes the same address in brackets.
			assertEquals("[0x4a004300] 0xc0000000", Files.readAllLines(rd2.toPath()).get(18));

			p.menu("Power-on Reset");
			// After the reset this register holds 1, so the 0xc0000000 read next shows that all 32
			// bits are loaded.
			assertEquals(1L, tree.getRegister("CM_FCLKEN_PER").getValue());
			p.menu("Read-in");

			// The whole sequence opens no message dialog.
			assertEquals(Arrays.asList(), Program.messages);
			assertEquals(0x1L, tree.getRegister("CM_DIV_M2_DPLL_PER").getValue());
			assertEquals(0xc0000000L, tree.getRegister("CM_FCLKEN_PER").getValue());
			// DPLL_PER gives 768 MHz (38.4 x 20), and M2 divides by its register value plus 1. The
			// reset value 3 gives 192 MHz; the loaded value 1 gives 768 / 2 = 384 MHz.
			assertEquals(384000000L, ((Signal_Clock) tree.getSignal("PER_M2_CLK")).getFrequency());
			assertEquals("384.0 MHz", p.graph.getBlockView("label_PER_M2_CLK").getUserObject());
			assertEquals("UART1_FCLK_GATE [open]", p.graph.getBlockView("UART1_FCLK_GATE").getUserObject());
		}
		finally
		{
			p.close();
		}
	}

	/** Read-in refuses a file without the rd1/rd2 extension and another device's file, and reports a corrupted line while loading the others */
	@Test
	public void readInReportsWrongExtensionOtherDeviceAndCorruptedLine() throws IOException
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			// The contents are valid, but the .txt extension alone makes Read-in refuse the file.
			File text = file("dump.txt", "DeviceName CTT_Sample_SoC\n0x4a004150 0x00000001\n");
			File other = file("other.rd1", "DeviceName OTHER_SoC\n0x4a004150 0x00000001\n");
			// The value 0 lacks the 0x form and is reported, yet the line after it still loads.
			File corrupted = file("corrupted.rd1", "DeviceName CTT_Sample_SoC\n0x4a004300 0\n0x4a004150 0x00000001\n");
			Program.messages.clear();
			Program.chosenFile = text;
			p.menu("Read-in");
			Program.chosenFile = other;
			p.menu("Read-in");
			// The other device's file changed nothing: the M2 divider still holds its reset value
			// 3.
			assertEquals(3L, tree.getRegister("CM_DIV_M2_DPLL_PER").getValue());
			Program.chosenFile = corrupted;
			p.menu("Read-in");

			// One message for each refused file, in the order tried, each naming the file by its
			// absolute path.
			assertEquals(Arrays.asList("INVALID FILE FORMAT\nPlease select valid file format (*.rd1 or *.rd2)\n",
				"INCOMPATIBLE DEVICE TYPE OTHER_SoC OF FILE\n" + other.getAbsolutePath() + "\n",
				"CORRUPTED FILE FORMAT\n" + corrupted.getAbsolutePath() + "\n"), Program.messages);
			assertEquals(1L, tree.getRegister("CM_FCLKEN_PER").getValue());
			assertEquals(1L, tree.getRegister("CM_DIV_M2_DPLL_PER").getValue());
		}
		finally
		{
			p.close();
		}
	}

	/** the GEL script reads every used register; the listing marks their used bitfields and lists no unused register here */
	@Test
	public void gelScriptAndUsedRegisterListing() throws IOException
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			File gel = folder.newFile("dump.gel");
			File used = folder.newFile("used.txt");
			// The last argument shows up in the script's menu item name, CTT_SAMPLE_REG_DUMP.
			new RegisterDump(tree).dump_GEL_File(gel.getPath(), tree.getDeviceName(), "SAMPLE");
			FileWriter writer = new FileWriter(used);
			new RegisterDump(tree).dump_PRCM_usedRegisters(writer);
			// Closing the writer flushes the listing before it is read back.
			writer.close();

			List script = Files.readAllLines(gel.toPath());
			assertEquals("menuitem \"CTT_SAMPLE_REG_DUMP\"", script.get(0));
			assertEquals(" unsigned int i, size = 22;", script.get(3));
			assertEquals("  GEL_TextOut(\"DeviceName CTT_Sample_SoC\\n\",\"Registers dump\");", script.get(8));
			assertEquals("  address = 0x4a004060;", script.get(9));
			assertEquals("  GEL_TextOut(\"%x %x \\n\",\"Registers dump\",,,,address,*address);", script.get(10));
			assertEquals("  address = 0x4a004400;", script.get(51));
			assertEquals("}", script.get(53));
			// Nine header lines, then two lines for each of the 22 registers (address lines at 9,
			// 11, ..., 51), then the closing brace: 9 + 44 + 1 = 54.
			assertEquals(54, script.size());

			List listing = Files.readAllLines(used.toPath());
			int at = listing.indexOf("CM_CLKSEL_DPLL_DISP  0x4a0040ac  0x02017717");
			// A star marks each bitfield in use; RESERVED carries none, and a blank line ends the
			// register.
			assertEquals(Arrays.asList("*  DPLL_SD_DIV", "*  DPLL_MULT", "  RESERVED", "*  DPLL_DIV", ""), listing.subList(at + 1, at + 6));
			// The listing ends with the unused heading, so no register follows it.
			assertEquals(Arrays.asList("Unused Registers ", "---------------- "), listing.subList(listing.size() - 2, listing.size()));
		}
		finally
		{
			p.close();
		}
	}

	private File file(String _name, String _text) throws IOException
	{
		// Created in the rule's temporary folder, which the rule removes after the test.
		File file = folder.newFile(_name);
		Files.write(file.toPath(), _text.getBytes());
		return file;
	}
}
