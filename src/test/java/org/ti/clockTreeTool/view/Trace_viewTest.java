/*
 * Checks that each bitfield change adds one row to the trace table, in the order the changes are
 * made, with the register, the bitfield and its bit range, the hex value and the description.
 * After the Reset menu item empties the table, the next change starts it again from row 0.
 */
package org.ti.clockTreeTool.view;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;

import org.junit.Test;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.model.ClockTree;

public class Trace_viewTest
{
	/** each bitfield change adds a row in order; Trace > Reset empties the trace and the next change starts it again */
	@Test
	public void bitfieldChangesAddRowsAndResetClears()
	{
		Program p = new Program();
		try
		{
			ClockTree tree = p.graph.getClockTreeModel();
			JTable trace = Program.find(Program.find(p.frame, Trace_view.class, null), JTable.class, null);
			Program.act(() -> {
				// Both changes run in one act call; row 0 comes from the first change and row 1
				// from the second.
				tree.getBitfield("CM_DIV_M2_DPLL_PER", "DPLL_CLKOUT_DIV").setValue(1L);
				tree.getBitfield("CM_CLKSEL_DPLL_PER", "DPLL_MULT").setValue(21L);
			});

			assertEquals(2, trace.getRowCount());
			assertEquals("CM_DIV_M2_DPLL_PER", trace.getValueAt(0, 1));
			assertEquals("DPLL_CLKOUT_DIV[0:3]", trace.getValueAt(0, 2));
			assertEquals("0x1", trace.getValueAt(0, 3));
			assertEquals("DPLL_MULT[8:18]", trace.getValueAt(1, 2));
			// The value 21 set above is shown as 0x15.
			assertEquals("0x15", trace.getValueAt(1, 3));
			assertEquals("DPLL_PER multiplier M (0 and 1: MN bypass)", trace.getValueAt(1, 4));

			// After the reset the table holds no rows, and the next change fills row 0 again.
			p.menu("Reset");
			assertEquals(0, trace.getRowCount());
			Program.act(() -> tree.getBitfield("CM_FCLKEN_PER", "EN_UART1").setValue(0L));
			assertEquals(1, trace.getRowCount());
			assertEquals("EN_UART1[0:0]", trace.getValueAt(0, 2));
		}
		finally
		{
			p.close();
		}
	}
}
