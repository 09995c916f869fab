/*
 * Builds the Swing panel for one Block_Module and keeps it in step with that block. The
 * constructor picks a layout from MODULEMODETYPE. Type 0 shows a MODULE STATE combo and one radio
 * button per optional clock switch. The enable and auto types also add a MODULE MODE group of
 * three radios, in which the Auto radio or the Enable radio respectively is greyed out. User input
 * arrives in actionPerformed, which writes state, mode, mode bits and optional-clock bits into the
 * block. update and updateModuleModeListButtons go the other way and push block values back into
 * the widgets.
 */
package org.ti.clockTreeTool.controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import org.ti.clockTreeTool.model.Block_Module;

public class Module_controller extends Block_controller implements ActionListener
{
	// ---------------------------------------------------------------------------------
	// instance variables
	// ---------------------------------------------------------------------------------
	private JComboBox stateList;
	/**
	 * Holds the per-switch radio buttons in the same order as the block's optional switch list.
	 * actionPerformed finds a button's switch index by its position here, so nothing else may be
	 * added to this panel.
	 */
	private JPanel optSubPanes;	
	/**
	 * Titled MODULE MODE panel; it stays empty for type 0 modules, which have no mode radios.
	 */
	private JPanel modeMenu;
		
	/**
	 * These three mode radios are created only for the enable and auto module-mode types and stay
	 * null for type 0.
	 */
	private JRadioButton enableModeOption; 
	private JRadioButton autoModeOption; 
	private JRadioButton disableModeOption;
	/**
	 * Reassigned for each optional switch, so after construction it refers only to the last one
	 * created; actionPerformed locates the buttons through optSubPanes instead.
	 */
	private JRadioButton optionalClockOption; 

	/**
	 * Makes the Enable, Auto and Disable radios mutually exclusive, so selecting one, in code or
	 * by the user, clears the other two.
	 */
	private final ButtonGroup moduleModeGroup = new ButtonGroup();
	private final ButtonGroup optionalClockGroup = new ButtonGroup();

	private final Block_Module module_block;
	
	/**
	 * Last state index picked in the combo box: 0 for IDLE, 1 for ACTIVE.
	 */
	private int index;
	
	protected JToggleButton clkControl;
	
	// ---------------------------------------------------------------------------------
	// constructor
	// ---------------------------------------------------------------------------------
	public Module_controller(Block_Module _block, Dimension _dim) 
	{
		super(_block, _dim);
		
		module_block = (Block_Module)_block;
					
		// Type 0 has no mode radios, so only the state combo and the optional-clock switches are
		// built.
		if (module_block.MODULEMODETYPE == 0)
		{			 
			String[] stateStrings = getStateStrings();
			// The block's state is used directly as the combo index. A value of 2 or more, or
			// below -1, makes setSelectedIndex throw IllegalArgumentException.
			int currentStateIndex = getCurrentStateIndex();							
			stateList = new JComboBox(stateStrings);
			optionalClockOption = new JRadioButton("Enable OptFClk");

			Font mmmFont = optionalClockOption.getFont();
			// deriveFont(float) changes only the size, to 9 points, and keeps the family and
			// style.
			Font smallFont = mmmFont.deriveFont(9.0f);
			
			optionalClockOption.setFont(smallFont);

			// Set State combo box
			stateList.setSelectedIndex(currentStateIndex);
			// The listener is attached after the initial selection, so setting the starting index
			// does not call back into actionPerformed and write the state to the block.
			stateList.addActionListener(this);
			stateList.setEditable(false);
						
			// Three rows, which end up holding the state panel, the mode panel and the
			// optional-clock panel, top to bottom.
			JPanel mainMenu = new JPanel(new GridLayout(3, 1));
			JPanel subPanel1 = new JPanel(new GridLayout(1, 1));
			JPanel optFclkMenu = new JPanel(new GridLayout(1, 1));
			
			// Add Module State sub-panel to main menu
			subPanel1.add(stateList, BorderLayout.CENTER);
			subPanel1.setBorder(BorderFactory.createTitledBorder("MODULE STATE"));
			mainMenu.add(subPanel1);			
							
			// Add Module Mode sub-panel to main menu
			modeMenu = new JPanel(new GridLayout(3, 1));
			subPanel1.add(stateList, BorderLayout.CENTER);
			subPanel1.setBorder(BorderFactory.createTitledBorder("MODULE STATE"));
			mainMenu.add(subPanel1);
			modeMenu.setBorder(BorderFactory.createTitledBorder("MODULE MODE"));
			mainMenu.add(modeMenu);				 
			 
			optFclkMenu.setBorder(BorderFactory.createTitledBorder("OPTIONAL FCLK"));	
			mainMenu.add(optFclkMenu);
			add(mainMenu, BorderLayout.CENTER);
			
			// One radio per optional switch associated with the module. With zero switches,
			// GridLayout(0, 1) is still valid and the panel stays empty.
			int nbOptClks = module_block.numberAssociatedOptSwitches;
			optSubPanes = new JPanel(new GridLayout (nbOptClks, 1));
			
			for(int ctr=0; ctr <nbOptClks;ctr++)
			{
				System.out.println(module_block.associated_Optswitch_names.get(ctr).substring(7,module_block.associated_Optswitch_names.get(ctr).length()));
				// The label drops the first seven characters of each switch name, so every name
				// must be at least seven characters long or substring throws. For a 12-character
				// name, characters 7 to 11 follow "Enable ".
				optionalClockOption = new JRadioButton("Enable "+module_block.associated_Optswitch_names.get(ctr).substring(7,module_block.associated_Optswitch_names.get(ctr).length()));
				optionalClockOption.setFont(smallFont);
				// These radios belong to no ButtonGroup, so each toggles on its own. Its text,
				// which is also its action command, is how actionPerformed matches it back to its
				// switch.
				optionalClockOption.addActionListener(this);

				optSubPanes.add(optionalClockOption);
				
				// A bitfield value of 1 shows the switch as enabled; any other value leaves the
				// radio unselected.
				if (((Block_Module)block).getOptClockBitfieldValue(ctr) == 1)
				{
					optionalClockOption.setSelected(true);
				}	
				mainMenu.add(optFclkMenu);
				add(mainMenu, BorderLayout.CENTER);
			}
			 
			optFclkMenu.add(optSubPanes);
			mainMenu.add(optFclkMenu);
			add(mainMenu, BorderLayout.CENTER);	
			
			// Done after every widget is built, so the block is handed a complete controller.
			module_block.setAssociatedController(this);
		}
							
	   else if (module_block.MODULEMODETYPE==Block_Module.ENABLEMODULEMODETYPE){
	    // Enable type: the Auto radio is disabled and gets no listener, so the user can choose
	    // only Enable or Disable.
	    int currentModeIndex =getCurrentModeIndex();		 
		String[] stateStrings = getStateStrings();
		int currentStateIndex = getCurrentStateIndex();			
							
		stateList = new JComboBox(stateStrings);
				
		// Hidden until the mode is known, and only modes 0 and 1 show it again. A mode outside 0
		// to 2 therefore leaves the combo hidden with no radio selected.
		setStateVisibility(false);		 
	
		enableModeOption = new JRadioButton("Enable Mode"); 

		Font mmmFont = enableModeOption.getFont();
		Font smallFont = mmmFont.deriveFont(9.0f);

		autoModeOption = new JRadioButton("Auto Mode");
		autoModeOption.setEnabled(false); 
    	disableModeOption = new JRadioButton("Disable Mode");
		optionalClockOption = new JRadioButton("Enable OptFClk");

		enableModeOption.setFont(smallFont);
		autoModeOption.setFont(smallFont);
		disableModeOption.setFont(smallFont);
		optionalClockOption.setFont(smallFont);

		// Add Module Mode radio buttons to ButtonGroup
		moduleModeGroup.add(enableModeOption);
		moduleModeGroup.add(autoModeOption);
		moduleModeGroup.add(disableModeOption);
		
		// Set State combo box
		stateList.setSelectedIndex(currentStateIndex);
		// This listener is attached before the repeated setSelectedIndex below. Because JComboBox
		// raises an action event on every selection it is given, that call runs actionPerformed
		// and writes the same state back to the block.
		stateList.addActionListener(this);
		enableModeOption.addActionListener(this);
		disableModeOption.addActionListener(this);
		 
		// Set Mode radio button state
		stateList.setSelectedIndex(currentStateIndex);
		 
		// Mode index 0 is Enable, 1 Auto and 2 Disable, matching the values actionPerformed passes
		// to setMode; the state combo is shown for Enable and Auto only.
		if(currentModeIndex == 0)
		{
			enableModeOption.setSelected(true);
			setStateVisibility(true);
		} 
		else if(currentModeIndex == 1)
		{
			autoModeOption.setSelected(true);			
			setStateVisibility(true);			
		}
		else if(currentModeIndex == 2)
		{
			disableModeOption.setSelected(true); 
			setStateVisibility(false);
		}
				 
      // Set Module Mode sub-panels as follows:
      // -- add sub-panel which contains MODULE STATE title & combo box to outer panel
		JPanel subPanel1 = new JPanel(new GridLayout(1, 1));
				
		// -- add sub-panel which contains enable mode button to outer panel
		JPanel subPanel2 = new JPanel(new GridLayout(1, 1));
		 
		// -- add sub-panel which contains auto mode button to outer panel
		JPanel subPanel3 = new JPanel(new GridLayout(1, 1));
		 
		// -- add sub-panel which contains disable mode button to outer panel
		JPanel subPanel4 = new JPanel(new GridLayout(1, 1));

		JPanel subPanel5 = new JPanel(new GridLayout(1, 1));

		JPanel mainMenu = new JPanel(new GridLayout(3, 1));
		modeMenu = new JPanel(new GridLayout(3, 1));
		JPanel optFclkMenu = new JPanel(new GridLayout(1, 1));
			
		subPanel1.add(stateList, BorderLayout.CENTER);
		 
		subPanel1.setBorder(BorderFactory.createTitledBorder("MODULE STATE"));
		mainMenu.add(subPanel1);
					
		subPanel2.add(enableModeOption);
		subPanel3.add(autoModeOption);
		subPanel4.add(disableModeOption);
		modeMenu.setBorder(BorderFactory.createTitledBorder("MODULE MODE"));
		modeMenu.add(subPanel2);
		modeMenu.add(subPanel3);
		modeMenu.add(subPanel4);			
 					 
		mainMenu.add(modeMenu);	
		mainMenu.add(optFclkMenu);
		add(mainMenu, BorderLayout.CENTER);		 
 
		optFclkMenu.setBorder(BorderFactory.createTitledBorder("OPTIONAL FCLK"));	
 
		// Same per-switch radio construction as for type 0, including the seven-character prefix
		// removed from each switch name.
		int nbOptClks = module_block.numberAssociatedOptSwitches;
		optSubPanes = new JPanel(new GridLayout (nbOptClks, 1));
		 
		for(int ctr=0; ctr <nbOptClks;ctr++)
		{
			optionalClockOption = new JRadioButton("Enable "+module_block.associated_Optswitch_names.get(ctr).substring(7,module_block.associated_Optswitch_names.get(ctr).length()));
			optionalClockOption.setFont(smallFont);
			optionalClockOption.addActionListener(this);

			optSubPanes.add(optionalClockOption);
								 
			if (((Block_Module)block).getOptClockBitfieldValue(ctr) == 1)
			{
				optionalClockOption.setSelected(true);				
			}	
			mainMenu.add(optFclkMenu);				 
			add(mainMenu, BorderLayout.CENTER);				
		}	
		optFclkMenu.add(optSubPanes);
		 				 
		module_block.setAssociatedController(this);		
	}
	   else if (module_block.MODULEMODETYPE==Block_Module.AUTOMODULEMODETYPE){
	   // Auto type mirrors the enable type, except that the Enable radio is disabled and has no
	   // listener, which leaves Auto and Disable selectable.
	   int currentModeIndex =getCurrentModeIndex();		 
	   String[] stateStrings = getStateStrings();
	   int currentStateIndex = getCurrentStateIndex();			
							
	   stateList = new JComboBox(stateStrings);
				
	   setStateVisibility(false);		 
	
	   enableModeOption = new JRadioButton("Enable Mode"); 

	   Font mmmFont = enableModeOption.getFont();
	   Font smallFont = mmmFont.deriveFont(9.0f);

	   enableModeOption.setEnabled(false);  

	   autoModeOption = new JRadioButton("Auto Mode");
	   disableModeOption = new JRadioButton("Disable Mode");
	   optionalClockOption = new JRadioButton("Enable OptFClk");

	   enableModeOption.setFont(smallFont);
	   autoModeOption.setFont(smallFont);
	   disableModeOption.setFont(smallFont);
	   optionalClockOption.setFont(smallFont);

	   // Add Module Mode radio buttons to ButtonGroup
	   moduleModeGroup.add(enableModeOption);
	 moduleModeGroup.add(autoModeOption);
	 moduleModeGroup.add(disableModeOption);
		 
	 // Set State combo box
	 stateList.setSelectedIndex(currentStateIndex);
	 stateList.addActionListener(this);
    	 autoModeOption.addActionListener(this);
	 disableModeOption.addActionListener(this);
		 
	 // Set Mode radio button state
		stateList.setSelectedIndex(currentStateIndex);
		 
		if(currentModeIndex == 0)
		{
			enableModeOption.setSelected(true);
			setStateVisibility(true);
		} 
		else if(currentModeIndex == 1)
		{
			autoModeOption.setSelected(true);			
			setStateVisibility(true);			
		}
		else if(currentModeIndex == 2)
		{
			disableModeOption.setSelected(true); 
			setStateVisibility(false);
		}

      // Set Module Mode sub-panels as follows:
      // -- add sub-panel which contains MODULE STATE title & combo box to outer panel
		JPanel subPanel1 = new JPanel(new GridLayout(1, 1));
				
		// -- add sub-panel which contains enable mode button to outer panel
		JPanel subPanel2 = new JPanel(new GridLayout(1, 1));
		 
		// -- add sub-panel which contains auto mode button to outer panel
		JPanel subPanel3 = new JPanel(new GridLayout(1, 1));
		 
		// -- add sub-panel which contains disable mode button to outer panel
		JPanel subPanel4 = new JPanel(new GridLayout(1, 1));

		JPanel subPanel5 = new JPanel(new GridLayout(1, 1));

		JPanel mainMenu = new JPanel(new GridLayout(3, 1));
		modeMenu = new JPanel(new GridLayout(3, 1));
		JPanel optFclkMenu = new JPanel(new GridLayout(1, 1));
			
		subPanel1.add(stateList, BorderLayout.CENTER);
		 
		subPanel1.setBorder(BorderFactory.createTitledBorder("MODULE STATE"));
		mainMenu.add(subPanel1);
					
		subPanel2.add(enableModeOption);
		subPanel3.add(autoModeOption);
		subPanel4.add(disableModeOption);
		modeMenu.setBorder(BorderFactory.createTitledBorder("MODULE MODE"));
		modeMenu.add(subPanel2);
		modeMenu.add(subPanel3);
		modeMenu.add(subPanel4);			
 					 
		mainMenu.add(modeMenu);	
		mainMenu.add(optFclkMenu);
		add(mainMenu, BorderLayout.CENTER);		 
 
		optFclkMenu.setBorder(BorderFactory.createTitledBorder("OPTIONAL FCLK"));	
 
		int nbOptClks = module_block.numberAssociatedOptSwitches;
		optSubPanes = new JPanel(new GridLayout (nbOptClks, 1));
		 
		for(int ctr=0; ctr <nbOptClks;ctr++)
		{
			optionalClockOption = new JRadioButton("Enable "+module_block.associated_Optswitch_names.get(ctr).substring(7,module_block.associated_Optswitch_names.get(ctr).length()));
			optionalClockOption.setFont(smallFont);
			optionalClockOption.addActionListener(this);

			optSubPanes.add(optionalClockOption);
								 
			if (((Block_Module)block).getOptClockBitfieldValue(ctr) == 1)
			{
				optionalClockOption.setSelected(true);				
			}	
			mainMenu.add(optFclkMenu);				 
			add(mainMenu, BorderLayout.CENTER);				
		}	
		optFclkMenu.add(optSubPanes);
		 				 
		module_block.setAssociatedController(this);
	   
		}
	 // Runs for every module type, including one that matches no branch and so gets no widgets
	 // here.
	 repaint();
	}

	// -----------------------------------------------------------------------------
	// method -- getCurrentStateIndex
	// -----------------------------------------------------------------------------
	private int getCurrentStateIndex()
	{
		// The block's state doubles as the index into getStateStrings: 0 is IDLE, 1 is ACTIVE.
		return ((Block_Module)block).getState();
	}

	// -----------------------------------------------------------------------------
	// method -- getCurrentModeIndex
	// -----------------------------------------------------------------------------
	private int getCurrentModeIndex()
	{
		// Returns the block's mode, which the constructor reads as 0 Enable, 1 Auto, 2 Disable.
		return ((Block_Module)block).getMode();
	}

	// -----------------------------------------------------------------------------
	// method -- getOptClockModeIndex
	// -----------------------------------------------------------------------------
	private int getOptClockModeIndex	()
	{
		return ((Block_Module)block).getOptClockMode();
	}

	// -----------------------------------------------------------------------------
	// method -- getStateStrings
	// -----------------------------------------------------------------------------
	private String[] getStateStrings() 
	{
		// The order fixes the meaning of a combo index, and so of a block state: 0 is IDLE and 1
		// is ACTIVE.
		String[] stateStrings = {"IDLE", "ACTIVE"};
		return stateStrings;
	}

	// -----------------------------------------------------------------------------
	// method -- actionPerformed(Override)
	// -----------------------------------------------------------------------------
	public void actionPerformed(ActionEvent _event)
	{
		// The combo box is recognised by its source. Every radio is recognised by its action
		// command, which defaults to the button text.
		if(_event.getSource().equals(stateList))
		{
			JComboBox cb = (JComboBox)_event.getSource();
			// Stored in index and written straight through as the block's state.
			index = cb.getSelectedIndex();
			
			((Block_Module)block).setState(index);
		}
		
		else if(_event.getActionCommand().compareTo("Enable Mode") == 0)
		{
			((Block_Module)block).setAllModeBits(2);
			// Enable selects ACTIVE. Because setSelectedIndex fires this method again with the
			// combo as source, setState(1) also runs through the first branch before the explicit
			// call below. The mode bits get 2 while the mode index gets 0.
			stateList.setSelectedIndex(1);
			((Block_Module)block).setState(1);
			((Block_Module)block).setMode(0);
		} 
		else if(_event.getActionCommand().compareTo("Auto Mode") == 0)
		{
			((Block_Module)block).setAllModeBits(1);
			// Auto gives mode bits 1, mode index 1 and state ACTIVE, with the same re-entry
			// through the combo branch as Enable.
			stateList.setSelectedIndex(1);
			((Block_Module)block).setState(1);
			((Block_Module)block).setMode(1);
		}
	   else if(_event.getActionCommand().compareTo("Disable Mode") == 0)
      {
	   	((Block_Module)block).setAllModeBits(0);
		// Disable gives mode bits 0, mode index 2 and state IDLE; it is the only mode choice that
		// drives the state to IDLE.
		stateList.setSelectedIndex(0);
		((Block_Module)block).setState(0);			
		((Block_Module)block).setMode(2);			
	   }
	   else 
	   {
		   // Any other command is treated as an optional-clock radio. The button at position i in
		   // optSubPanes stands for switch i, and a command matching no button text changes
		   // nothing.
		   for (int i =0;i<module_block.numberAssociatedOptSwitches;i++)
		   {
			JRadioButton tmp = (JRadioButton)optSubPanes.getComponent(i);
			if (_event.getActionCommand().compareTo(tmp.getText()) == 0)
			{				
				// Flips the switch's bit between 0 and 1. A bit holding any other value is left as
				// it is and its optional-clock mode is not changed either, though updateOptClocks
				// still runs.
				if (((Block_Module)block).getOptClockBitfieldValue(i) == 1)
				{
					((Block_Module)block).setOptClockBits(0, i);
				}
				else if (((Block_Module)block).getOptClockBitfieldValue(i) == 0)
				{
					((Block_Module)block).setOptClockBits(1, i);
				}
				
				// Reads the bit after the flip: when it is now 0, the switch index i is passed as
				// the first argument of setOptClockMode, and when it is now 1, -1 is passed. For
				// example, clicking switch 2 while its bit is 1 clears the bit and calls
				// setOptClockMode(2, 2).
				if (((Block_Module)block).getOptClockBitfieldValue(i) == 0)
				{
					((Block_Module)block).setOptClockMode(i, i);
				}
				else if (((Block_Module)block).getOptClockBitfieldValue(i) == 1)
				{
					((Block_Module)block).setOptClockMode(-1, i);
				}
				((Block_Module)block).updateOptClocks(i);
				
						
			}//end of if block
		}//end of for loop
	}
 }
			 
					
	// -----------------------------------------------------------------------------
	// method -- update
	// -----------------------------------------------------------------------------
	public void update()
	{		
		// Sets the combo from the block's state. The combo's action event then runs
		// actionPerformed, which writes that same state back with setState.
		stateList.setSelectedIndex(getCurrentStateIndex());
	}

	// -----------------------------------------------------------------------------
	// method -- updateModuleModeListButtons
	// -----------------------------------------------------------------------------
	public void updateModuleModeListButtons(int _value)
	{
		// Values other than 0, 1 and 2 fall back to Disable, and the ButtonGroup clears the other
		// two radios. setSelected raises no action event, so the block is not written. This needs
		// an enable- or auto-type controller, since type 0 creates no mode radios.
		if(_value == 2)
		{
			disableModeOption.setSelected(true);
		}
		else if(_value == 1)
		{
			autoModeOption.setSelected(true);
		}
		else if(_value == 0)
		{
			enableModeOption.setSelected(true);
		}
		else
		{
			disableModeOption.setSelected(true);
		}
	}

	// -----------------------------------------------------------------------------
	// method -- setStateVisibility
	// -----------------------------------------------------------------------------
	public void setStateVisibility(boolean _visible)
	{
		// Hides or shows only the combo box; its titled MODULE STATE panel stays visible.
		stateList.setVisible(_visible);
	}
}
