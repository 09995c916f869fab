package org.ti.clockTreeTool.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.ti.clockTreeTool.controller.Bit_controller;
import org.ti.clockTreeTool.controller.Register_controller;
import org.ti.clockTreeTool.model.Bit;
import org.ti.clockTreeTool.model.Bitfield;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Register;

//==========================================================================================
/**
 * this class represents the visual version of selecting
 * a register to be viewed and checked
 *  
 */

@SuppressWarnings("serial")
public class Registers_view extends JPanel
{
	private Register currRegister;
	private JPanel registerContainer;
	private JPanel registerPanel;
	private JPanel valuePanel;
	private Register_controller regCon;
	//==========================================================================================
	/**
	 * Constructor
	 */
	public Registers_view (ClockTree _clkTreeModel)
	{
		// The selector and the address/value box share the top row, and the bit panel goes below
		// them.
		super (new BorderLayout());
		JPanel subPanel = new JPanel (new GridLayout (1, 3));
		// add the register selection object
		regCon = new Register_controller (_clkTreeModel);
		// create a design panel for the value and overall design
		valuePanel = new JPanel ();
		valuePanel.setBorder (BorderFactory.createEtchedBorder (EtchedBorder.RAISED));
		// add to the upper part of panel
		subPanel.add (regCon);
		subPanel.add (valuePanel);
		this.add (subPanel, BorderLayout.NORTH);
		
		// Created before any displayRegister call, which adds each register's bit panel into this
		// container.
		registerContainer = new JPanel ();
		this.add (registerContainer, BorderLayout.SOUTH);
		// display the current register
		if (_clkTreeModel.getRegisters().size() > 0)
			displayRegister (_clkTreeModel.getRegister (regCon.getFirst()));
	}

	//==========================================================================================
	/**
	 * The register display is made up of:
	 *  - Bit Boxes (Bit_controller)
	 *  - Address and Value in hex digits
	 * @param _register model Regsiter
	 */
	public void displayRegister (Register _register)
	{
		// The container is not cleared here. Callers showing a different register go through
		// registerSelected, which empties it first.
		this.currRegister = _register;
		// identify length of register
		int length = _register.getWidth();
		// create the bit panel
		this.registerPanel = new JPanel (new GridLayout (1, length));
		// add the bit controllers
		
		this.addBitControllers (_register);

		registerPanel.setBorder (BorderFactory.createEtchedBorder (EtchedBorder.RAISED));
		// The width is 1290 pixels for every register, whatever its bit count.
		registerPanel.setPreferredSize (new Dimension (43*30, 200));
		
		this.registerContainer.add (this.registerPanel);

		this.updateValuePanel();
		
		this.revalidate();
		this.repaint();

	}

	//==========================================================================================
	/**
	 * Goes through the register and add each bit icon in sequence
	 * @param _register
	 */
	private void addBitControllers (Register _register)
	{
		// for each bit in the register
		Bitfield bf;
		Bit bit;
		Bit_controller bitCon;
		// go through each field from MSB to LSB in sequence
		for (int i = _register.getWidth()-1; i >= 0;)
		{
			// i moves only when a bitfield ending at i is found, so every position from the top
			// down must be the end bit of some field. Width 32 with fields 31..16 and 15..0 fills
			// bits 31 to 0 in order and stops at i = -1.
			for(int j = 0; j <_register.getBitfields().size(); j++) 
			{
				bf = _register.getBitfield (false, j);
				if (bf.getEndBitPos() == i)
				{
					for (int k = bf.getEndBitPos(); k >= bf.getStartBitPos(); k--)
					{
						bit = bf.getBit(true, k);
						bitCon = new Bit_controller (bit);
						registerPanel.add (bitCon);
					}
					// Jumps past the whole field to the next bit below its start.
					i = (bf.getStartBitPos() - 1);
					break;
				}
			}
		}
	}
	//==========================================================================================
	private void updateValuePanel ()
	{
		this.valuePanel.removeAll();
		JPanel regValPanLoc = new JPanel (new GridLayout (1,1));
		regValPanLoc.add (new JLabel ("Address : Value"));
		// Both address and value are padded as 32-bit numbers, whatever the register width. The
		// value 0x1a3 shows as 000001a3.
		String address = processHexString (32, Long.toHexString (currRegister.getPhysicalAddress()));
		String value = processHexString (32, Long.toHexString (currRegister.getValue()));
		regValPanLoc.add (new JLabel (" 0x" + address + " : 0x" + value));
		this.valuePanel.add (regValPanLoc);
		this.revalidate();
		this.repaint();

	}
	
	private String processHexString (int size, String _hex)
	{
		//check to see if there is a range applied
		if ((size > 0) && (size < 64))
		{
			String displayVal = _hex;
	
			// Adds leading zeros until the digits cover size bits, one hex digit per 4 bits.
			// Longer strings are not shortened, and sizes outside 1..63 return the input
			// unchanged.
			while (displayVal.length()*4 < size)
				displayVal = "0" + displayVal;
	
			return displayVal;
		}
		else
			return _hex;
	}
	
	//==========================================================================================
	private String getValueHexString (Register _register)
	{
		// One hex digit per 4 bits, rounded down: width 12 gives 3 digits, width 10 gives 2.
		int maxHexSize = _register.getWidth() / 4;
		int stringLength = 0;

		long value = _register.getValue();
		String hexValue = Long.toHexString (value).toUpperCase();

		stringLength = hexValue.length();
		if (stringLength < maxHexSize)
		{
			for (int i = 0; i < (maxHexSize - stringLength); i++)
			{
				hexValue  = "0" + hexValue;
			}
		}

		return "0x" + hexValue;
	}
	//==========================================================================================
	/**
	 * Signals a bit change; update relevant icons
	 * @param _bit
	 */
	public void bitValueChanged (Bit _bit)
	{
		// A bit from another register is not drawn here. Instead the selector is asked to switch
		// to that register.
		if (_bit.getBitfield().getRegister().isSameAs (this.currRegister))
		{
			// update value String
			this.updateValuePanel();
			this.updateBitPanel (_bit);
		}
		else
		{
			// change register
			this.regCon.selectRegister (_bit.getBitfield().getRegister());
		}
	}
	//==========================================================================================
	/**
	 * Updates the Bit controllers that show the given bit
	 * @param _bit
	 */
	private void updateBitPanel (Bit _bit)
	{
		Bit_controller bitCon;
		for (int i = 0; i < this.registerPanel.getComponentCount(); i++)
		{
			// Only addBitControllers adds to registerPanel, so every child is a Bit_controller.
			bitCon = (Bit_controller) this.registerPanel.getComponent (i);
			if (bitCon.getBit().isSameAs (_bit))
			{
				bitCon.update();
			}
		}
		
	}
	//==========================================================================================
	/**
	 * Replaces the displayed register
	 * @param _register
	 */
	public void registerSelected (Register _register)
	{
		// Emptied first because displayRegister only adds to the container.
		this.registerContainer.removeAll();
		this.displayRegister (_register);
	}
	//==========================================================================================
	/**
	 * Returns the current edited Register model
	 * @return
	 */
	public Register getCurrRegister () { return this.currRegister; }
	//==========================================================================================

}
