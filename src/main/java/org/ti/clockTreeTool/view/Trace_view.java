/*
 * A titled panel with a five-column trace table for event, register, bitfield, value and
 * description. Rows are built as String arrays by small helpers, each filling one column and
 * returning the array so calls can be chained before addRow appends it.
 * processBitfieldValueChangedEvent turns a changed bitfield into such a row, and clear empties the
 * table.
 */
package org.ti.clockTreeTool.view;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.ti.clockTreeTool.event.BitfieldEvent;
import org.ti.clockTreeTool.model.Bitfield;
import org.ti.clockTreeTool.model.Register;

public class Trace_view extends JPanel
{
    private DefaultTableModel model;
    private int noOfCol;
            
    private JTable table;
    
    public Trace_view()
    {
	super(new BorderLayout());
        
        initializeTable();
    }

    private void initializeTable()
    {
        // Must match the number of columns added below, because addRowElement sizes new rows and
        // checks positions against it.
        noOfCol = 5;

        model = new DefaultTableModel();

        model.addColumn("EVENT");
        model.addColumn("REGISTER");
        model.addColumn("BITFIELD");
        model.addColumn("VALUE");
        model.addColumn("DESCRIPTION");

        table = new JTable(model);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(400, 100));
        table.setDragEnabled(true); 

	add(scrollPane, BorderLayout.CENTER);
        setBorder( BorderFactory.createTitledBorder("Trace") );
    }

    void addRow(String[] row)
    {
        model.addRow(row);
    }

    public String[] addBlockEvent(String[] _row, String _blockEvent)
    {
        return addRowElement(_row, 0, _blockEvent);
    }

    public String[] addRegisterName( String[] _row, String _register )
    {
        return addRowElement( _row, 1, _register );
    }

    public String[] addBitfieldName( String[] _row, String _bitfield )
    {
        return addRowElement( _row, 2, _bitfield );
    }

    public String[] addBitfieldValue( String[] _row, String _bitfieldValue )
    {
        return addRowElement( _row, 3, _bitfieldValue );
    }

    public String[] addBitfieldDescription( String[] _row, String _bitfieldValueDescription )
    {
        return addRowElement( _row, 4, _bitfieldValueDescription );
    }

    /**
     * With a null row a new array is made, columns before _pos are set to "", and columns after it
     * stay null. For example, addRegisterName(null, name) gives "", name, null, null, null. A
     * position outside 0 to 4 returns null even when a row was passed in.
     */
    private String[] addRowElement( String[] _row, int _pos, String _element )
    {
        String[] row = null;
        boolean newRow = false;

        if( noOfCol > 0 && _pos >= 0 && _pos < noOfCol )
        {
            if( _row != null )
                row = _row;
            else
            {
                row = new String[noOfCol];
                newRow = true;
            }

            for( int i=0; i<noOfCol; i++ )
            {
                if( i == _pos )
                {
                    row[i] = _element;
                    break;
                }

                if( newRow )
                    row[i] = "";
            }
        }

        return row;
    }

   public void clear()
   {
        int size = model.getRowCount();

        if( size > 0 )
        {
            // The selection is cleared first, then row 0 is removed size times because the
            // remaining rows shift up after each removal.
            table.removeRowSelectionInterval( 0, size-1);
            
            for( int _row = 0; _row < size; _row++ )
                model.removeRow(0);
        }
    }

    public void processBitfieldValueChangedEvent(BitfieldEvent _event)
    {
        Bitfield bitfield  = (Bitfield)_event.getSource();
        Register register  = bitfield.getRegister();
        int startBitPos    = bitfield.getStartBitPos();
        int endBitPos      = bitfield.getEndBitPos();
        int value          = bitfield.getValue();
        String description = bitfield.getDescription();
        
        // Starting at the register column leaves the event column as "".
        String [] row = addRegisterName(null, register.getName());
                
        // The name is followed by start and end bit positions, so start 0 and end 3 give
        // name[0:3].
        row = addBitfieldName(row, bitfield.getName() + "[" + startBitPos + ":" + endBitPos + "]");
        // Hex is written without padding or upper case, so a value of 10 appears as 0xa.
        row = addBitfieldValue(row, "0x" + Integer.toHexString(value) );
        row = addBitfieldDescription(row, description);
        
        addRow(row);
    }

}
