/*
 * Shows a "Select Register" label and a combo box of every register name from the ClockTree,
 * sorted alphabetically. Picking a name looks up that register and hands it to the model as a
 * RegisterEvent. selectRegister moves the combo to a given register from outside.
 */
package org.ti.clockTreeTool.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.ti.clockTreeTool.event.RegisterEvent;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Register;

public class Register_controller extends JPanel implements ActionListener
{
	// ---------------------------------------------------------------------------
	// instance variables
	// ---------------------------------------------------------------------------
	private ClockTree clkTreeModel;
	private JComboBox registerNamesList;
	private String[] registerNames;

	// ---------------------------------------------------------------------------
	// constructor
	// ---------------------------------------------------------------------------
	public Register_controller(ClockTree _clkTreeModel)
	{
		JLabel SelectRegister = new JLabel("Select Register");
		add( SelectRegister);
		
		clkTreeModel = _clkTreeModel;

		registerNames = clkTreeModel.getRegisterNames();

		// Sort the names to be viewed in the combo box
		Arrays.sort(registerNames);

		// put the names in the combo box
		registerNamesList = new JComboBox(registerNames);
		// Attached after the combo is filled, so its initial first-item selection raises no event.
		registerNamesList.addActionListener(this);
		add(registerNamesList);
	}

	// ---------------------------------------------------------------------------
	// method -- getFirst
	// ---------------------------------------------------------------------------
	public String getFirst() {
		// First name in sorted order, or null when there are no registers.
		return (String)registerNamesList.getItemAt(0);
	}

	// ---------------------------------------------------------------------------
	// method  -- actionPerformed(Override)
	// ---------------------------------------------------------------------------
	public void actionPerformed(ActionEvent _event)
	{
		JComboBox cb = (JComboBox)_event.getSource();
		// The name maps back to a register through getRegister, so each combo entry must be
		// exactly a name that getRegisterNames returned.
		String registerName = (String)cb.getSelectedItem();

		clkTreeModel.RegisterSelected(new RegisterEvent(clkTreeModel.getRegister(registerName)));
	}

	// ---------------------------------------------------------------------------
	// method  -- selectRegister
	// ---------------------------------------------------------------------------
	public void selectRegister(Register _register)
	{
		// registerNames and the combo share the same sorted order, so index i in the array is
		// index i in the combo. The key is module name, ". ", then register name, compared
		// ignoring case. setSelectedIndex also fires actionPerformed, which raises a
		// RegisterSelected event for that register.
		for(int i = 0; i < registerNames.length; i++) 
		{
			if(registerNames[i].equalsIgnoreCase(_register.getModuleName() + ". " + _register.getName())) {
				if(i < registerNamesList.getItemCount()) {
					registerNamesList.setSelectedIndex(i);
				}
			}
		}
	}
}
