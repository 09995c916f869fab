package org.ti.clockTreeTool.model;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.ti.clockTreeTool.controller.Module_controller;

/**
 * ClockBlock Module
 * Extends Clock Block
 */

public class Block_Module extends Block {

	/**
	 * Class Variables
	 */
	private static int maxClockInputs = 10;                 // maximum clock inputs per module are 10
	private static int maxClockOutputs = 1;                 // maximum clock output per module is 1

	Module_controller associated_controller;         // holds the reference to the controller associated with this block
	Block_Switch associated_switch;                  // holds the reference to the switch associated with this block

	/**
	 * These four name lists are replaced by the constructor arguments. The reference is stored, so
	 * the caller's list and this module share one list.
	 */
	ArrayList<String> associated_Iswitches_names = new ArrayList<String>();
	ArrayList<String> associated_Iswitch_names_clock_types = new ArrayList<String>();
	ArrayList<String> associated_Fswitches_names = new ArrayList<String>();
	ArrayList<String> associated_Fswitch_names_clock_types = new ArrayList<String>();
	/**
	 * Indexes passed to updateOptClocks() must be below this list's size.
	 */
	public ArrayList<String> associated_Optswitch_names = new ArrayList<String>(); // used for modules have optional switches
	/**
	 * Caps the loops in update() and associateOptClockBitfield(). Set it before associating
	 * optional-clock bitfields.
	 */
	public int numberAssociatedOptSwitches = 0;


	/**
	 * Defaults to 0, which equals IDLE. So setState(IDLE) in the constructors changes nothing and
	 * runs no update().
	 */
	private int state;                          // module state. ACTIVE or IDLE
	/**
	 * Defaults to 0, which equals ENABLE. The name-only constructor never calls setMode, so such a
	 * module reports ENABLE.
	 */
	private int mode;                           // module mode. ENABLE, DISABLE or AUTO
	/**
	 * update() overwrites this for every optional clock. When the value is 9999 and there is no
	 * module-mode type, update() does nothing further.
	 */
	private int optClockMode = 0;				// optional clock mode. ENABLE or DISABLE (can be false for DISABLE)
	/**
	 * ACTIVE and AUTO are both 1, and IDLE and ENABLE are both 0. A state value and a mode value
	 * cannot be told apart by number alone.
	 */
	public static int ACTIVE = 1;               // ALL MODULES
	public static int IDLE = 0;                 // ALL MODULES

	public static int ENABLE = 0;               // ALL MODULES
	public static int AUTO = 1;                 // ALL MODULES
	public static int DISABLE = 2;              // ALL MODULES

	// section that is used for all block_module types needed to differentiate between auto and enable modes

	public static final int ENABLEMODULEMODETYPE = 1;           // modes are enable and disable
	public static final int AUTOMODULEMODETYPE = 2;             // modes are auto and disable
	/**
	 * 0 means no module-mode type. update() then either does nothing (optClockMode 9999) or
	 * refreshes all effected blocks.
	 */
	public int MODULEMODETYPE = 0;                              // module mode type

	// end of ALL MODULES section

	public Register modulemode_register;                           // Holds register that has the module mode bitfield of interest
	private Bitfield modulemode_bitfield;                          // Holds module mode bitfield
	public ArrayList<Register> all_optclock_registers;                      // Array of registers associated with optional clock modes
	private ArrayList<Bitfield> all_optclock_bitfields = new ArrayList<Bitfield>();      // Array of bitfields associated with optional clock modes


	/**
	 * Creates a block_module with only a name. This is used to specify modules in the clock configuration file where
	 * modules should be created but not displayed
	 *
	 * @param _name - block_module name
	 */
	public Block_Module(String _name) {
		// MODULEMODETYPE stays 0 and mode stays at its default, ENABLE.
		super(_name, Block.MODULEtype);
		setState(IDLE);
	}

	/**
	 * Creates a block_module which describes all the block's properties: name, and association to other block objects
	 *
	 * @param _name                           - block_module name
	 * @param _moduleModeType                 : type of module modules are of 2 types :
	 *                                                   Enable / Disable type
	 *                                                   Enable / Auto type
	 * @param _associated_Iswitches_names     - ArrayList of the names of the Input switches that are associated with the block_module
	 * @param _associated_Iswitch_names_clock_types    - ArrayList describing the types of the associated input switches
	 * @param _associated_Fswitches_names     - ArrayList of the names of the Functional switches that are associated with the block_module
	 * @param _associated_Fswitch_names_clock_types   - ArrayList describing the types of the associated Functional switches
	 */
	public Block_Module(String _name, int _moduleModeType,

	                    ArrayList _associated_Iswitches_names, ArrayList _associated_Iswitch_names_clock_types,
	                    ArrayList _associated_Fswitches_names, ArrayList _associated_Fswitch_names_clock_types) {
		super(_name, Block.MODULEtype);             // block's type is leaf, i.e. it has inputs and outputs only

		setState(IDLE);                                         // Default state is IDLE
		
		// Mode changes from 0 to DISABLE here, so update() runs now. At this point MODULEMODETYPE
		// is still 0 and there are no optional switches, so update() takes the final else branch.
		setMode(DISABLE);
		
		MODULEMODETYPE = _moduleModeType;

		associated_Iswitches_names = _associated_Iswitches_names;
		associated_Iswitch_names_clock_types = _associated_Iswitch_names_clock_types;

		associated_Fswitches_names = _associated_Fswitches_names;
		associated_Fswitch_names_clock_types = _associated_Fswitch_names_clock_types;
	}

	public Block_Module(String _name, int _moduleModeType,

	                    ArrayList _associated_Iswitches_names, ArrayList _associated_Iswitch_names_clock_types,
	                    ArrayList _associated_Fswitches_names, ArrayList _associated_Fswitch_names_clock_types,
	                    ArrayList _associated_Optswitch_names, int _numberAssociatedOptSwitches) {

		super(_name, Block.MODULEtype);             // block's type is leaf, i.e. it has inputs and outputs only

		setState(IDLE);                                         // Default state is IDLE
		
		// As above, the update() triggered here runs before the type and the switch lists below
		// are assigned.
		setMode(DISABLE);                                   // mode can be enable or disable

		MODULEMODETYPE = _moduleModeType;                     // module mode type

		associated_Iswitches_names = _associated_Iswitches_names;
		associated_Iswitch_names_clock_types = _associated_Iswitch_names_clock_types;

		associated_Fswitches_names = _associated_Fswitches_names;
		associated_Fswitch_names_clock_types = _associated_Fswitch_names_clock_types;

		associated_Optswitch_names = _associated_Optswitch_names;       // Optional clock input switches
		numberAssociatedOptSwitches = _numberAssociatedOptSwitches;     // number of optional clock switches
	}

	/**
	 * Create Black_Module clockTree object from a random point, so no module associated switches or block associated switches are specified
	 *
	 * @param _name     : is block_module name, and it should be unique
	 * @param _location : this is the block_module location
	 */

	public Block_Module(String _name, Point2D _location) {
		super(_name, Block.MODULEtype, _location);

		setState(IDLE);                                         // Default state is IDLE
		setMode(DISABLE);
	}

	/**
	 * Add a clock to the list of Inputs of this module, until maximum is reached
	 *
	 * @param _signal ClockTree object reference to be added as pointer to one of the Block_Module inputs
	 */

	public void addClkInput(Signal_Clock _signal) {
		// Passes the cap of 10 inputs to Block.
		super.addClkInput(_signal, maxClockInputs);
	}

	/**
	 * Add a clock to the list of output clocks of the module
	 *
	 * @param _signal ClockTree object reference to be added as pointer to one of the module outputs
	 */

	public void addClkOutput(Signal_Clock _signal) {
		// Passes the cap of one output to Block.
		super.addClkOutput(_signal, maxClockOutputs);
	}

	/**
	 * Values other than ACTIVE or IDLE, and repeats of the current state, are ignored. Only a real
	 * change runs update().
	 */
	public void setState(int _state) {
		if ((state != _state) && (_state == ACTIVE || _state == IDLE)) {
			state = _state;
			update();
		}
	}

	public int getState() {
		return state;
	}

	/**
	 * Only a real change to ENABLE, AUTO or DISABLE runs update(). update() can call setMode again
	 * through updateControllerRadioButtons(), so this method re-enters itself.
	 */
	public void setMode(int _mode) {
		if ((mode != _mode) && (_mode == ENABLE || _mode == AUTO || _mode == DISABLE)) {
			mode = _mode;
			update();
		}
	}

	public int getMode() {
		return mode;
	}

	/**
	 * _index is used only when the value changes. It must then be a valid index into
	 * associated_Optswitch_names.
	 */
	public void setOptClockMode(int _optClockMode, int _index) {
		if (optClockMode != _optClockMode) {
			optClockMode = _optClockMode;
			updateOptClocks(_index);
		}
	}

	public int getOptClockMode() {
		return optClockMode;
	}


	/**
	 * This function is used to update the frequency of the associated signal at evert change in conditions
	 */
	public void update() {
		// Bounded by the bitfield list too, so nothing happens before associateOptClockBitfield()
		// is called and the list is still empty.
		for (int i = 0; i < numberAssociatedOptSwitches && i < all_optclock_bitfields.size(); i++) {
			// Example: bitfields valued {1, 0} set -1 at i=0 and then 1 at i=1. Only the last
			// iteration's value remains afterwards.
			optClockMode = getOptClockBitfieldValue(i) == 1 ? -1 : i; // one mode for all optional clocks: each one's switch is updated with its own
			updateOptClocks(i);
		}

		if (MODULEMODETYPE != 0)//we have a MODULEMODE Type
		{
			// handling of block_module associated with  registers goes here
			if (getModuleModeType() == Block_Module.ENABLEMODULEMODETYPE) {

				// ACTIVE+ENABLE refreshes both the input and the functional switches.
				if (getState() == Block_Module.ACTIVE && getMode() == Block_Module.ENABLE) {

					if (associated_controller != null)             // set the state visibility if the block has associated controller
						associated_controller.setStateVisibility(true);

					ArrayList<String> tmp = new ArrayList<String>();        // variable to hold the associated modules
					tmp.addAll(associated_Iswitches_names);
					tmp.addAll(associated_Fswitches_names);

					// This may call setMode() and so run a nested update() first. The outer call
					// still passes the list it already built.
					updateControllerRadioButtons();

					super.updateEffectedBlocks(tmp);            // call super.update to update the effected objects

				} else if (getState() == Block_Module.IDLE && getMode() == Block_Module.ENABLE) {

					// IDLE+ENABLE refreshes only the input switches.
					if (associated_controller != null)
						associated_controller.setStateVisibility(true);

					ArrayList<String> tmp = new ArrayList<String>();        // variable to hold the associated switches

					tmp.addAll(associated_Iswitches_names);

					updateControllerRadioButtons();

					super.updateEffectedBlocks(tmp);                // call super.update to update the effected objects
				}
				else if (getState() == Block_Module.ACTIVE && getMode() == Block_Module.DISABLE) {
					// ACTIVE+DISABLE passes an empty list.
					if (associated_controller != null)
						associated_controller.setStateVisibility(false);

					ArrayList<String> tmp = new ArrayList<String>();

					updateControllerRadioButtons();

					super.updateEffectedBlocks(tmp);
				}
				else if (getState() == Block_Module.IDLE && getMode() == Block_Module.DISABLE) {
					// IDLE+DISABLE refreshes both switch lists again.
					if (associated_controller != null)
						associated_controller.setStateVisibility(false);

					ArrayList<String> tmp = new ArrayList<String>();        // variable to hold the associates modules' switches

					tmp.addAll(associated_Iswitches_names);
					tmp.addAll(associated_Fswitches_names);

					updateControllerRadioButtons();

					super.updateEffectedBlocks(tmp);
				}
			}
			// MODULE MODE TYPE = AUTO
			else if (getModuleModeType() == Block_Module.AUTOMODULEMODETYPE) {
				// here there is an auto mode in this case  we have switch's name is the module's name
				if (getMode() == Block_Module.AUTO) {
					if (associated_controller != null) // set the state visibility if there is a controller associated with the module
						associated_controller.setStateVisibility(true);

					updateControllerRadioButtons();

					super.updateEffectedBlocks(associated_Iswitches_names);     // update all the associated switches: the autoswitch and the HW switch
				}
				// IF the enable bit is going to be disable then state is IDLE
				else if (getMode() == Block_Module.DISABLE) {
					// A bitfield value of 1 or 2 can switch the mode away from DISABLE here.
					updateControllerRadioButtons();
					// The nested update() has already handled the new mode, so this stale DISABLE
					// pass stops.
					if (getMode() != Block_Module.DISABLE) // the bitfield changed the mode, whose update() has run
						return;

					// If the state was ACTIVE, this runs another update() before the steps below.
					setState(Block_Module.IDLE);
					if (associated_controller != null) // set the state visibility if there is a controller associated with the module
						associated_controller.setStateVisibility(false);

					if (associated_controller != null)
						associated_controller.update();
					super.updateEffectedBlocks(associated_Iswitches_names);
				}
			}

		}
		else if (MODULEMODETYPE == 0 && getOptClockMode() == 9999) // in module that is associated with the one register bit, additional clock mode is absent
		{
			// Required only in these modules with optional clocks
		}

		else    // means there is a block_switch added
		{
			// Reached whenever MODULEMODETYPE is 0 and optClockMode is not 9999.
			super.updateEffectedBlocks();
		}
	}

	/**
	 * Refreshes only the one optional switch at _index. An index at or beyond the names list's
	 * size throws IndexOutOfBoundsException.
	 */
	public void updateOptClocks(int _index) {
		ArrayList<String> tmp2 = new ArrayList<String>();        // variable to hold the associates modules' switches

		tmp2.add(associated_Optswitch_names.get(_index)); // update the associated optional clock switch

		super.updateOptClockEffectedBlocks(tmp2);
	}

	/**
	 * Associates the block_module with a register which controls the module mode
	 *
	 * @param _reg : reference to ClockTree object that is added as a register that controls the module mode
	 */
	public void associateModuleModeRegister(Register _reg) {
		modulemode_register = _reg;
	}

	/**
	 * Associates the block_module with a bitfield which controls the module mode
	 * The bitfield gets this block_module as an effected block
	 *
	 * @param _bf : reference to ClockTree object that is added as a bitfield, which controls the module mode
	 */
	public void associateModuleModeBitfield(Bitfield _bf) {
		modulemode_bitfield = _bf;
		// _bf must not be null. Registering here makes each change of the bitfield call back into
		// this module.
		modulemode_bitfield.associateEffectedBlock(this); // a block can be enabled/diabled depending upon the register value
	}

	/**
	 * Getter function for the module mode bitfield associated with the block
	 *
	 * @return : Bitfield associated with this block_module
	 */
	public Bitfield getAssociateModuleModeBitfield() {
		return modulemode_bitfield;
	}

	public void associateOptClockRegister(ArrayList<Register> _tmpAllAssociatedRegisters) {
		// Stores the caller's list itself.
		all_optclock_registers = _tmpAllAssociatedRegisters;
	}

	public void associateOptClockBitfield(ArrayList<Bitfield> _tmpAllAssociatedBitfields) {
		all_optclock_bitfields = _tmpAllAssociatedBitfields;
		// The list must be non-null and hold at least numberAssociatedOptSwitches bitfields, or
		// get() throws.
		for (int i = 0; i < numberAssociatedOptSwitches; i++) {
			all_optclock_bitfields.get(i).associateEffectedBlock(this); // a block can be enabled/diabled depending upon the register value
		}
	}

	/**
	 * Getter function for module mode bitfield associated with the block
	 *
	 * @return : reference to module mode Bitfield associated with block
	 */
	public Bitfield getModuleModeBitfield() {
		return modulemode_bitfield;
	}

	/**
	 * Getter function for current value of  module mode Bitfield associated with the block
	 *
	 * @return value module mode Bitfield associated with block
	 */
	public int getModuleModeBitfieldValue() {
		// Throws NullPointerException when no module-mode bitfield is associated.
		// updateControllerRadioButtons() checks this first.
		return modulemode_bitfield.getValue();
	}

	/**
	 * Getter function for Optional Clock Bitfields associated with the block
	 *
	 * @return : reference to the _index Bitfield associated with block
	 */
	public Bitfield getOptClockBitfield(int _index) {
		return all_optclock_bitfields.get(_index);
	}

	/**
	 * Getter function for current value of the _index Bitfield associated
	 * with the block
	 *
	 * @return value of the _index optional clock Bitfield associated with block
	 */
	public int getOptClockBitfieldValue(int _index) {
		return all_optclock_bitfields.get(_index).getValue();
	}

	public void setAllModeBits(int _value) {

		// Without a module-mode bitfield this does nothing.
		if (modulemode_bitfield != null)
			modulemode_bitfield.setValue(_value);
	}

	public void setOptClockBits(int _value, int _index) {
		// _index is not range-checked.
		if (all_optclock_bitfields != null)
			all_optclock_bitfields.get(_index).setValue(_value);
	}

	/**
	 * Associate  a block_module with a controller, usefull for updating of the associated controller at a mode change
	 *
	 * @param _controller : reference to a controller
	 */
	public void setAssociatedController(Module_controller _controller) {
		associated_controller = _controller;
	}

	/**
	 * Getter method for retrieving the block's _moduleModeType.
	 */
	public int getModuleModeType() {
		return MODULEMODETYPE;
	}

	// the module's open controller, if any, shows the mode
	private void updateControllerModeButtons(int _index) {
		if (associated_controller != null)
			associated_controller.updateModuleModeListButtons(_index);
	}

	/**
	 * Maps the bitfield value to a mode. 0 gives DISABLE. 1 gives AUTO for the auto type and
	 * DISABLE for the enable type. 2 gives ENABLE. Any other value gives DISABLE. With no
	 * bitfield, nothing happens.
	 */
	public void updateControllerRadioButtons() {
		Bitfield moduleModeBitfield = getModuleModeBitfield();
		int mode = getMode();
		int moduleModeType = getModuleModeType();
		// The value is read only when a bitfield exists, which avoids the null dereference in
		// getModuleModeBitfieldValue().
		int moduleModeBitfieldValue = moduleModeBitfield != null ? getModuleModeBitfieldValue() : 0;

		if (moduleModeBitfield != null) {
			if (moduleModeBitfieldValue == 0) {
				updateControllerModeButtons(Block_Module.DISABLE);
				// setMode() reruns update(), which calls back in here. The recursion stops because
				// the mode then already matches the bitfield.
				if (mode != Block_Module.DISABLE) {
					setMode(Block_Module.DISABLE);
				}
			} else if (moduleModeBitfieldValue == 1) {
				// When MODULEMODETYPE is 0, a value of 1 leaves the buttons and the mode
				// untouched.
				if (moduleModeType == Block_Module.AUTOMODULEMODETYPE) {
					updateControllerModeButtons(Block_Module.AUTO);
					if (mode != Block_Module.AUTO) {
						setMode(Block_Module.AUTO);
					}
				} else if (moduleModeType == Block_Module.ENABLEMODULEMODETYPE) {
					updateControllerModeButtons(Block_Module.DISABLE);
					if (mode != Block_Module.DISABLE) {
						setMode(Block_Module.DISABLE);
					}
				}
			} else if (moduleModeBitfieldValue == 2) {
				if (moduleModeType == Block_Module.AUTOMODULEMODETYPE) {
					updateControllerModeButtons(Block_Module.ENABLE);

					if (mode != Block_Module.ENABLE) {
						setMode(Block_Module.ENABLE);
					}
				} else if (moduleModeType == Block_Module.ENABLEMODULEMODETYPE) {
					updateControllerModeButtons(Block_Module.ENABLE);

					if (mode != Block_Module.ENABLE) {
						setMode(Block_Module.ENABLE);
					}
				}
			} else // for debugging purposes
			{
				updateControllerModeButtons(Block_Module.DISABLE);

				if (mode != Block_Module.DISABLE) {
					setMode(Block_Module.DISABLE);
				}
			}
		}
	}
}
