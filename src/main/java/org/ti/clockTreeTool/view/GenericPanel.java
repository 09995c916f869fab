package org.ti.clockTreeTool.view;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

//==========================================================================================
/**
 * Generic panel that makes the node string in a styled box
 *  
 */

public class GenericPanel extends JPanel
{
    /**
     * JPanel is Serializable, so a fixed version ID is declared.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Leaves Swing defaults: no border, no preferred size, and the default background.
     */
    public GenericPanel ()
    {
	}

	//==========================================================================================
	/**
	 * Node Frame is this Jpanel with a border to make the node look like a single element
     * @param _dimension
     * @param _border
	 */

	public GenericPanel (Dimension _dimension, TitledBorder _border)
	{
		// Every constructor except the no-argument one sets a white background. Only the
		// constructors that take a Dimension fix the preferred size.
		this.setPreferredSize (_dimension);
		this.setBorder (_border);
		this.setBackground (Color.white);
	}

	//==========================================================================================
	/**
	 * Alternate constructor
	 * @param _border
	 */
	public GenericPanel (TitledBorder _border)
	{
		this.setBorder (_border);
		this.setBackground (Color.white);
	}
	
	// constructor with preferred size and no border
	public GenericPanel (Dimension _dimension)
	{
		this.setPreferredSize (_dimension);
		this.setBackground (Color.white);
	}

}
