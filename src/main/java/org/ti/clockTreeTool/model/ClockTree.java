package org.ti.clockTreeTool.model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.jgraph.graph.DefaultGraphModel;
import org.ti.clockTreeTool.event.BitEvent;
import org.ti.clockTreeTool.event.BitfieldEvent;
import org.ti.clockTreeTool.event.BlockEvent;
import org.ti.clockTreeTool.event.BlockListener;
import org.ti.clockTreeTool.event.CTTListener;
import org.ti.clockTreeTool.event.RegisterEvent;
import org.ti.clockTreeTool.event.RegisterListener;
import org.ti.clockTreeTool.event.SignalEvent;
import org.ti.clockTreeTool.event.SignalListener;

/**
 * This class represents the principal model part of the model component software architecture. Instantiates the appropriate classes
 * to represent a specific type of Clock Tree System. The type of clock tree is defined by the input parameters passed within the
 * constructor of this class. This class acts like a Container for the other classes of this component.
 * 
 */

public class ClockTree extends DefaultGraphModel implements CTTListener
{
	/**
	 * Listeners for signals and blocks events that are used by the view component.
	 */
	BlockListener blockListener;
	SignalListener signalListener;
	RegisterListener registerListener;
	/**
	 * Version of the Clock Tree Tool
	 */
	public static String CTTVersion = "1.7.0.2";
	/**
	 * Name of the device for which a specific Clock Tree is described.
	 */
	public String deviceName;
	/**
	 * Version of the model description file.
	 */
	public String modelVersion;
	/**
	 * Version of the view description file.
	 */
	public String viewVersion;
	/**
	 * All the blocks that belong to the Clock Tree Model of this class. Blocks and their names are stored within this Hash Table.
	 */
	Hashtable blocks;
	/**
	 * All the blocks that belong to the Clock Tree Model and doesn't have any input. These blocks are the starting point of each
	 * branch of the Clock Tree.
	 */
	ArrayList rootBlocks;
	/**
	 * All the signals that belong to the Clock Tree Model of this class. Signals and their names are stored within this Hash Table.
	 */
	Hashtable signals;
	/**
	 * All the Register that belong to the Clock Tree Model of this class. Registers and their names are stored within this Hash
	 * Table.
	 */
	Hashtable registers;
	/**
	 * Coefficient of reset's type.
	 */
	public static final int GLOBALCOLDRESET = 0, GLOBALWARMRESET = 1;

	/**
	 * Instantiate the main characteristics of the class taking into consideration the device/clock tree for which this Model belongs.
	 * 
	 * @param _deviceName
	 *            Device name for which this Model belongs
	 */
	public ClockTree(String _deviceName, String _modelVersion, String _viewVersion)
	{
		super();
		setDeviceName(_deviceName);
		setModelVersion(_modelVersion);
		setViewVersion(_viewVersion);

		blocks = new Hashtable();
		rootBlocks = new ArrayList();
		signals = new Hashtable();
		registers = new Hashtable();
	}

	/**
	 * Setter Method for {@link #deviceName} attribute.
	 */
	public void setDeviceName(String _name)
	{
		deviceName = _name;
	}

	/**
	 * Getter Method for {@link #modelVersion} attribute.
	 */
	public String getModelVersion()
	{
		return modelVersion;
	}

	/**
	 * Setter Method for {@link #modelVersion} attribute.
	 */

	public void setModelVersion(String modelVersion)
	{
		this.modelVersion = modelVersion;
	}

	/**
	 * Getter Method for {@link #viewVersion} attribute.
	 */
	public String getViewVersion()
	{
		return viewVersion;
	}

	/**
	 * Setter Method for {@link #viewVersion} attribute.
	 */

	public void setViewVersion(String viewVersion)
	{
		this.viewVersion = viewVersion;
	}

	/**
	 * Build a block of a DM37x device
	 * 
	 * @param _type
	 *            Type of the block that will be built
	 * @param _name
	 *            Name of the block
	 * @return the built block
	 */
	public Block buildBlock(int _depth, int _type, String _name, ArrayList _associatedISwitches,
		ArrayList _associatedISwitchesClocks, ArrayList _associatedFSwitches, ArrayList _associatedFSwitchesClocks)
	{
		/**
		 * The block to be built.
		 */
		Block newBlock = null;

		// Build the specific block
		if (_type == Block.CLOCKSOURCEtype)
		{
			newBlock = new Block_ClockSource(_name);
		}
		else if (_type == Block.CRYSTALtype)
		{
			newBlock = new Block_Crystal(_name);
		}
		else if (_type == Block.OSCILLATORtype)
		{
			newBlock = new Block_Oscillator(_name);
		}
		else if (_type == Block.DPLLtype)
		{
			newBlock = new Block_DPLL(_name);
		}
		else if (_type == Block.ADPLLLJtype)
		{
			newBlock = new Block_ADPLLLJ(_name);
		}
		else if (_type == Block.DPLL_OMAP4_TYPEAtype)
		{
			newBlock = new Block_DPLL_OMAP4_TYPEA(_name);
		}
		else if (_type == Block.DPLL_OMAP4_TYPEBtype)
		{
			newBlock = new Block_DPLL_OMAP4_TYPEB(_name);
		}
		else if (_type == Block.MUXtype)
		{
			newBlock = new Block_MUX(_name);
		}
		else if (_type == Block.SWITCHHARDtype)
		{
			newBlock = new Block_Switch(_name);
		}
		else if (_type == Block.SWITCHMANUALtype)
		{
			newBlock = new Block_SwitchManual(_name);
		}
		else if (_type == Block.SWITCHAUTOtype)
		{
			newBlock = new Block_SwitchAuto(_name);
		}
		else if (_type == Block.DIVIDERtype)
		{
			newBlock = new Block_Divider(_name);
		}
		else if (_type == Block.MODULEtype)
		{
			newBlock = new Block_Module(_name, _type, _associatedISwitches, _associatedISwitchesClocks, _associatedFSwitches,
				_associatedFSwitchesClocks);
		}
		else if (_type == Block.PINtype)
		{
			newBlock = new Block_Pin(_name);
		}
		else if (_type == Block.DELIMITtype)
		{
			newBlock = new Block_Delimit(_name);
		}

		// Add created block to Blocks HashTable
		if (newBlock != null)
		{
			// Blocks are keyed by newBlock.getName(). On a duplicate name the first block is kept
			// and the new instance is dropped with its arguments, so a second MODULE request with
			// other switch lists still returns the first block's lists.
			if (blocks.containsKey(newBlock.getName()) == false)
			{// Add block to components table
				// Every new block starts out as a root. updateRootBlocks later drops those that
				// have received clock inputs.
				blocks.put(newBlock.getName(), newBlock);
				// Add block to root blocks ArrayList
				rootBlocks.add(newBlock);
			}
			else
			{// do not create new block, return existing one
				newBlock = (Block) blocks.get(newBlock.getName());
			}
		}

		// Set controller for the block
		if (newBlock != null)
		{
			// Unlike the other overloads, this one also sets the listener on an existing block
			// returned for a duplicate name.
			newBlock.setBlockListener(this);
		}

		// Any type not matched above, BINARYSOURCE included, returns null. This overload builds no
		// name label for DELIMIT blocks.
		return newBlock;
	}

	public Block buildBlock(int _type, String _name)
	{
		/**
		 * The block to be built.
		 */
		Block newBlock = null;

		// Build the specific block
		if (_type == Block.BINARYSOURCEtype)
		{
			newBlock = new Block_BinarySource(_name);
		}
		else if (_type == Block.CLOCKSOURCEtype)
		{
			newBlock = new Block_ClockSource(_name);
		}
		else if (_type == Block.CRYSTALtype)
		{
			newBlock = new Block_Crystal(_name);
		}
		else if (_type == Block.OSCILLATORtype)
		{
			newBlock = new Block_Oscillator(_name);
		}
		else if (_type == Block.DPLLtype)
		{
			newBlock = new Block_DPLL(_name);
		}
		else if (_type == Block.ADPLLLJtype)
		{
			newBlock = new Block_ADPLLLJ(_name);
		}
		else if (_type == Block.DPLL_OMAP4_TYPEAtype)
		{
			newBlock = new Block_DPLL_OMAP4_TYPEA(_name);
		}
		else if (_type == Block.DPLL_OMAP4_TYPEBtype)
		{
			newBlock = new Block_DPLL_OMAP4_TYPEB(_name);
		}
		else if (_type == Block.MUXtype)
		{
			newBlock = new Block_MUX(_name);
		}
		else if (_type == Block.SWITCHHARDtype)
		{
			newBlock = new Block_Switch(_name);
		}
		else if (_type == Block.SWITCHMANUALtype)
		{
			newBlock = new Block_SwitchManual(_name);
		}
		else if (_type == Block.SWITCHAUTOtype)
		{
			newBlock = new Block_SwitchAuto(_name);
		}
		else if (_type == Block.DIVIDERtype)
		{
			newBlock = new Block_Divider(_name);
		}
		else if (_type == Block.MODULEtype)
		{
			newBlock = new Block_Module(_name);
		}
		else if (_type == Block.PINtype)
		{
			newBlock = new Block_Pin(_name);
		}
		else if (_type == Block.DELIMITtype)
		{
			newBlock = new Block_Delimit(_name);
			// A delimit block named X gets a label named "label_X". Clock signal labels use the
			// same prefix in the same table, so a delimit block and a clock signal with one base
			// name compete for a single key, and the later label is never stored.
			Block nameLabel = new Block_LabelBlock("label_" + _name);
			// Create label block for the delimit block
			nameLabel = ((Block_Delimit) newBlock).setNameLabel(nameLabel);
			// The label stored is the one returned by setNameLabel, not the one built above. It is
			// stored before the delimit block and gets no block listener here. If the delimit name
			// already exists, the label goes only to the discarded delimit instance.
			if (blocks.containsKey(nameLabel.getName()) == false)
			{// Add block to components table
				blocks.put(nameLabel.getName(), nameLabel);
				// Add block to root blocks ArrayList
				rootBlocks.add(nameLabel);
			}
		}

		// Add created block to Blocks HashTable
		if (newBlock != null)
		{
			// Only a new block gets this model as its listener. An existing block is returned
			// unchanged.
			if (blocks.containsKey(newBlock.getName()) == false)
			{// Add block to components table
				blocks.put(newBlock.getName(), newBlock);
				// Add block to root blocks ArrayList
				rootBlocks.add(newBlock);

				// Set controller for the block
				newBlock.setBlockListener(this);
			}
			else
			{// do not create new block, return existing one
				newBlock = (Block) blocks.get(newBlock.getName());
			}
		}

		return newBlock;
	}

	/**
	 * Build a block of a DM37x device
	 * 
	 * @param _type
	 *            Type of the block that will be built
	 * @param _name
	 *            Name of the block
	 * @return the built block
	 */
	public Block buildBlock(int _type, String _name, int _moduleModeType, ArrayList _associatedISwitches,
		ArrayList _associatedISwitchesClocks, ArrayList _associatedFSwitches, ArrayList _associatedFSwitchesClocks)
	{
		/**
		 * The block to be built.
		 */
		Block newBlock = null;

		// Build the specific block
		if (_type == Block.BINARYSOURCEtype)
		{
			newBlock = new Block_BinarySource(_name);
		}
		else if (_type == Block.CLOCKSOURCEtype)
		{
			newBlock = new Block_ClockSource(_name);
		}
		else if (_type == Block.CRYSTALtype)
		{
			newBlock = new Block_Crystal(_name);
		}
		else if (_type == Block.OSCILLATORtype)
		{
			newBlock = new Block_Oscillator(_name);
		}
		else if (_type == Block.DPLLtype)
		{
			newBlock = new Block_DPLL(_name);
		}
		else if (_type == Block.ADPLLLJtype)
		{
			newBlock = new Block_ADPLLLJ(_name);
		}
		else if (_type == Block.DPLL_OMAP4_TYPEAtype)
		{
			newBlock = new Block_DPLL_OMAP4_TYPEA(_name);
		}
		else if (_type == Block.DPLL_OMAP4_TYPEBtype)
		{
			newBlock = new Block_DPLL_OMAP4_TYPEB(_name);
		}
		else if (_type == Block.MUXtype)
		{
			newBlock = new Block_MUX(_name);
		}
		else if (_type == Block.SWITCHHARDtype)
		{
			newBlock = new Block_Switch(_name);
		}
		else if (_type == Block.SWITCHMANUALtype)
		{
			newBlock = new Block_SwitchManual(_name);
		}
		else if (_type == Block.SWITCHAUTOtype)
		{
			newBlock = new Block_SwitchAuto(_name);
		}
		else if (_type == Block.DIVIDERtype)
		{
			newBlock = new Block_Divider(_name);
		}
		else if (_type == Block.MODULEtype)
		{
			// _moduleModeType and the ISwitch and FSwitch lists are used only for MODULE blocks.
			// All other types ignore them.
			newBlock = new Block_Module(_name, _moduleModeType, _associatedISwitches, _associatedISwitchesClocks,
				_associatedFSwitches, _associatedFSwitchesClocks);
		}
		else if (_type == Block.PINtype)
		{
			newBlock = new Block_Pin(_name);
		}
		else if (_type == Block.DELIMITtype)
		{
			newBlock = new Block_Delimit(_name);
			Block nameLabel = new Block_LabelBlock("label_" + _name);
			// Create label block for the delimit block
			nameLabel = ((Block_Delimit) newBlock).setNameLabel(nameLabel);
			if (blocks.containsKey(nameLabel.getName()) == false)
			{// Add block to components table
				blocks.put(nameLabel.getName(), nameLabel);
				// Add block to root blocks ArrayList
				rootBlocks.add(nameLabel);
			}
		}

		// Add created block to Blocks HashTable
		if (newBlock != null)
		{
			if (blocks.containsKey(newBlock.getName()) == false)
			{// Add block to components table
				blocks.put(newBlock.getName(), newBlock);
				// Add block to root blocks ArrayList
				rootBlocks.add(newBlock);

				// Set controller for the block
				newBlock.setBlockListener(this);
			}
			else
			{// do not create new block, return existing one
				newBlock = (Block) blocks.get(newBlock.getName());
			}
		}

		return newBlock;
	}

	/**
	 * Build a block of a DM37x device
	 * 
	 * @param _type
	 *            Type of the block that will be built
	 * @param _name
	 *            Name of the block
	 * @return the built block
	 */
	public Block buildBlock(int _type, String _name, int _moduleModeType, ArrayList _associatedISwitches,
		ArrayList _associatedISwitchesClocks, ArrayList _associatedFSwitches, ArrayList _associatedFSwitchesClocks,
		ArrayList _associatedOptSwitchesClocks, int _numberAssociatedOptSwitches)
	{
		/**
		 * The block to be built.
		 */
		Block newBlock = null;

		// Build the specific block
		if (_type == Block.BINARYSOURCEtype)
		{
			newBlock = new Block_BinarySource(_name);
		}
		else if (_type == Block.CLOCKSOURCEtype)
		{
			newBlock = new Block_ClockSource(_name);
		}
		else if (_type == Block.CRYSTALtype)
		{
			newBlock = new Block_Crystal(_name);
		}
		else if (_type == Block.OSCILLATORtype)
		{
			newBlock = new Block_Oscillator(_name);
		}
		else if (_type == Block.DPLLtype)
		{
			newBlock = new Block_DPLL(_name);
		}
		else if (_type == Block.ADPLLLJtype)
		{
			newBlock = new Block_ADPLLLJ(_name);
		}
		else if (_type == Block.DPLL_OMAP4_TYPEAtype)
		{
			newBlock = new Block_DPLL_OMAP4_TYPEA(_name);
		}
		else if (_type == Block.DPLL_OMAP4_TYPEBtype)
		{
			newBlock = new Block_DPLL_OMAP4_TYPEB(_name);
		}
		else if (_type == Block.MUXtype)
		{
			newBlock = new Block_MUX(_name);
		}
		else if (_type == Block.SWITCHHARDtype)
		{
			newBlock = new Block_Switch(_name);
		}
		else if (_type == Block.SWITCHMANUALtype)
		{
			newBlock = new Block_SwitchManual(_name);
		}
		else if (_type == Block.SWITCHAUTOtype)
		{
			newBlock = new Block_SwitchAuto(_name);
		}
		else if (_type == Block.DIVIDERtype)
		{
			newBlock = new Block_Divider(_name);
		}
		else if (_type == Block.MODULEtype)
		{
			// The optional switch clock list and its count reach only MODULE blocks.
			newBlock = new Block_Module(_name, _moduleModeType, _associatedISwitches, _associatedISwitchesClocks,
				_associatedFSwitches, _associatedFSwitchesClocks, _associatedOptSwitchesClocks, _numberAssociatedOptSwitches);
		}
		else if (_type == Block.PINtype)
		{
			newBlock = new Block_Pin(_name);
		}
		else if (_type == Block.DELIMITtype)
		{
			newBlock = new Block_Delimit(_name);
			Block nameLabel = new Block_LabelBlock("label_" + _name);
			// Create label block for the delimit block
			nameLabel = ((Block_Delimit) newBlock).setNameLabel(nameLabel);
			if (blocks.containsKey(nameLabel.getName()) == false)
			{// Add block to components table
				blocks.put(nameLabel.getName(), nameLabel);
				// Add block to root blocks ArrayList
				rootBlocks.add(nameLabel);
			}
		}

		// Add created block to Blocks HashTable
		if (newBlock != null)
		{
			if (blocks.containsKey(newBlock.getName()) == false)
			{// Add block to components table
				blocks.put(newBlock.getName(), newBlock);
				// Add block to root blocks ArrayList
				rootBlocks.add(newBlock);

				// Set controller for the block
				newBlock.setBlockListener(this);
			}
			else
			{// do not create new block, return existing one
				newBlock = (Block) blocks.get(newBlock.getName());
			}
		}

		return newBlock;
	}

	/**
	 * 
	 * This method aims to build a block of a mux's type.
	 * 
	 * 
	 * 
	 * @param _blockType
	 *            Access the blockType of the object.
	 * 
	 * @param _subType
	 *            Access the subType of the object.
	 * 
	 * @param _name
	 *            Access the Name of the object.
	 * 
	 * @return Mux block (MUX SC if subType "SC_MUX", HS PB MUX if subType "PB_HC_MUX", basic MUX otherwise), or null if the
	 *         blockType is not a MUX
	 * 
	 */

	public Block buildMUXBlock(int _blockType, String _subType, String _name)
	{

		Block newBlock = null;

		// Conditions relatives to each block type
		if (_blockType == Block.MUXtype)
		{
			// _subType must not be null for a MUX type. "BASIC_MUX" and any unknown subtype both
			// give a plain MUX. A non-MUX _blockType returns null and stores nothing.
			if (_subType.equals("BASIC_MUX"))
				newBlock = new Block_MUX(_name);
			else if (_subType.equals("SC_MUX"))
				newBlock = new Block_MUX_SC(_name);
			else if (_subType.equals("PB_HC_MUX"))
				newBlock = new Block_MUX_HS_PB(_name);
			else
				newBlock = new Block_MUX(_name);
		}

		// Add created block to Blocks HashTable
		if (newBlock != null)
		{
			if (blocks.containsKey(newBlock.getName()) == false)
			{
				// Add block to components table
				blocks.put(newBlock.getName(), newBlock);
				// Add block to root blocks ArrayList
				rootBlocks.add(newBlock);
				// Set controller for the block
				newBlock.setBlockListener(this);
			}
			else
			{
				// do not create new block, return existing one
				newBlock = (Block) blocks.get(newBlock.getName());
			}
		}

		return newBlock;
	}

	/**
	 * 
	 * This method aims to build a block of divider type according to its subType.
	 * 
	 * 
	 * 
	 * @param _subType
	 *            Access the subType of the object
	 * 
	 * @param _name
	 *            Access the Name of the object
	 * 
	 * @return Divider block (SC MDF divider if subType is "SC_MDF_DIVIDER", HC FOF MDF divider if "FOF_HC_MDF_DIVIDER" and by
	 *         default basic divider
	 * 
	 */

	public Block buildDividerBlock(String _subType, String _name)
	{

		// This never returns null, because an unknown subtype falls back to a basic divider.
		// _subType must not be null.
		Block newBlock = null;

		/** Conditions relatives to each block type **/
		if (_subType.equals("BASIC_DIVIDER"))
		{
			newBlock = new Block_Divider(_name);
		}
		else if (_subType.equals("SC_MDF_DIVIDER"))
		{
			newBlock = new Block_Divider_MDF_SC(_name);
		}
		else if (_subType.equals("FOF_HC_MDF_DIVIDER"))
		{
			newBlock = new Block_Divider_MDF_HC_FOF(_name);
		}
		else
		{
			newBlock = new Block_Divider(_name);
		}

		// Add created block to Blocks HashTable
		if (newBlock != null)
		{
			if (blocks.containsKey(newBlock.getName()) == false)
			{
				// Add block to components table
				blocks.put(newBlock.getName(), newBlock);
				// Add block to root blocks ArrayList
				rootBlocks.add(newBlock);
				// Set controller for the block
				newBlock.setBlockListener(this);
			}
			else
			{
				// do not create new block, return existing one
				newBlock = (Block) blocks.get(newBlock.getName());
			}
		}

		return newBlock;
	}

	/**
	 * 
	 * This method aims to build a clock source according to a specific Clock Source.
	 * 
	 * 
	 * 
	 * @param _subType
	 *            Access the subType of the object.
	 * 
	 * @param _name
	 *            Access the Name of the object.
	 * 
	 * @return Clock Source block (Basic or config)
	 * 
	 */

	public Block buildClockSourceBlock(String _subType, String _name)
	{

		// Only the two listed subtypes are built. Any other subtype returns null and leaves the
		// tables untouched. _subType must not be null.
		Block newBlock = null;

		/** Conditions relatives to each block type **/
		if (_subType.equals("BASIC_CLOCKSOURCE"))
		{
			newBlock = new Block_ClockSource(_name, Block_ClockSource.BASIC_CLOCKSOURCE_subtype);
		}
		else if (_subType.equals("CONFIG_CLOCKSOURCE"))
		{
			newBlock = new Block_ClockSource(_name, Block_ClockSource.CONFIGURABLE_CLOCKSOURCE_subtype);
		}

		// Add created block to Blocks HashTable
		if (newBlock != null)
		{
			if (blocks.containsKey(newBlock.getName()) == false)
			{
				// Add block to components table
				blocks.put(newBlock.getName(), newBlock);
				// Add block to root blocks ArrayList
				rootBlocks.add(newBlock);
				// Set controller for the block
				newBlock.setBlockListener(this);
			}
			else
			{
				// do not create new block, return existing one
				newBlock = (Block) blocks.get(newBlock.getName());
			}
		}

		return newBlock;
	}

	/**
	 * Updates root blocks ArrayList of this model
	 */
	public void updateRootBlocks()
	{
		// Blocks are collected first and removed afterwards, because removing from rootBlocks
		// while its iterator is open throws ConcurrentModificationException. Call this after all
		// connections are made; until then rootBlocks holds every block ever built.
		ArrayList removeBlocks = new ArrayList();
		Iterator itorBlocks = rootBlocks.iterator();
		while (itorBlocks.hasNext())
		{
			Block blk = (Block) itorBlocks.next();
			if (blk.getClkInputs().size() != 0)
			{
				removeBlocks.add(blk);
			}
		}
		itorBlocks = removeBlocks.iterator();
		while (itorBlocks.hasNext())
		{
			rootBlocks.remove(itorBlocks.next());
		}
		// This only releases spare capacity. The contents are unchanged.
		rootBlocks.trimToSize();
	}

	/**
	 * Build a signal with the specified type and name
	 * 
	 * @param _type
	 *            Type of the signal that will be built
	 * @param _name
	 *            Name of the signal that will be built
	 * @return the built signal
	 */
	public Signal buildSignal(int _type, String _name)
	{
		Signal newSignal = null;

		if (_type == Signal.CLOCKtype)
		{
			newSignal = new Signal_Clock(_name);
			if (newSignal != null)
			{
				if (signals.containsKey(newSignal.getName()) == false)
				{
					// The label is bound to the signal only when the signal is new. If "label_" +
					// name is already a key, for example a delimit label with the same base name,
					// the label is set on the signal but is neither stored nor bound back to it.
					Block newBlock = new Block_LabelSignal("label_" + _name);
					((Signal_Clock) newSignal).setFrequencyLabel(newBlock);

					// Add signal to components table
					signals.put(newSignal.getName(), newSignal);

					// Add label to components table
					if (blocks.containsKey(newBlock.getName()) == false)
					{// Add block to components table
						blocks.put(newBlock.getName(), newBlock);
						// Add block to root blocks ArrayList
						rootBlocks.add(newBlock);

						// Set controller for the block
						newBlock.setBlockListener(this);
						// Bound label to the signal
						((Block_LabelSignal) newBlock).setAssociatedSignal(newSignal);
					}
				}
				else
				{// do not create new signal, return existing one
					newSignal = (Signal) signals.get(newSignal.getName());
				}
			}
		}
		else if (_type == Signal.BINARYtype)
		{
			newSignal = new Signal_Binary(_name);
			// Binary signals get no label block
			if (newSignal != null)
			{
				if (signals.containsKey(newSignal.getName()) == false)
				{
					// Add signal to components table
					signals.put(newSignal.getName(), newSignal);
				}
				else
				{// do not create new signal, return existing one
					newSignal = (Signal) signals.get(newSignal.getName());
				}
			}
		}

		// This listener is set on both new and existing signals. An unknown _type returns null.
		if (newSignal != null)
		{
			// Set controller for the signal
			newSignal.setSignalListener(this);
		}

		return newSignal;
	}

	/**
	 * Build a register with the specified name and size
	 * 
	 * @param _moduleName
	 *            Name of the module which contains this register
	 * @param _name
	 *            Name of the register
	 * @param _size
	 *            Size of the register
	 * @return the built register
	 */
	public Register buildRegister(String _moduleName, String _name, int _size)
	{
		// The defaults are -1 for both addresses and an empty description.
		return buildRegister(_moduleName, _name, _size, "Undefined", "Cold Reset Only", -1, -1, "");
	}

	public Register buildRegister(String _moduleName, String _name, int _size, String rw, String _resetType,
		long _physicalAddress, int _offsetAddress, String _description)
	{
		Register newRegister = null;

		newRegister = new Register(_moduleName, _name, _size, rw, _resetType, _physicalAddress, _offsetAddress, _description);
		if (newRegister != null)
		{
			// Registers are keyed by name alone, not by module. A register with the same name in
			// another module returns the first one, module name included.
			if (registers.containsKey(newRegister.getName()) == false)
			{
				// Add register to components table
				registers.put(newRegister.getName(), newRegister);
			}
			else
			{// do not create new register, return existing one
				newRegister = (Register) registers.get(newRegister.getName());
			}
		}

		// Set controller for the register
		newRegister.setRegisterListener(this);

		return newRegister;
	}

	/**
	 * Method that return the block which have the specified name.
	 * 
	 * @param _name
	 *            Name of the desired block.
	 * @return The block with the specified name.
	 */
	public Block getBlock(String _name)
	{
		return (Block) blocks.get(_name);
	}

	/**
	 * Method that return the signal which have the specified name.
	 * 
	 * @param _name
	 *            Name of the desired signal.
	 * @return The signal with the specified name.
	 */
	public Signal getSignal(String _name)
	{
		return (Signal) signals.get(_name);
	}

	/**
	 * Method that return the register which have the specified name.
	 * 
	 * @param _name
	 *            Name of the desired register.
	 * @return The register with the specified name.
	 */
	public Register getRegister(String _name)
	{
		String registerName = _name;

		// This strips the "module. " prefix built by getRegisterNames. For "MOD. REG" the first
		// space is at index 4, so the lookup key is "REG". The cut is at the first space, so a
		// module name containing a space would cut too early.
		if (registerName.contains(". "))
		{
			int index = registerName.indexOf(" ");
			registerName = registerName.substring(index + 1, registerName.length());
		}

		Register reg = (Register) registers.get(registerName);
		// A miss prints an error and returns null. Callers such as getBitfield rely on that null.
		if (reg == null)
		{
			System.out.println("ERROR 0022: " + _name + " Regsiter not found");
		}
		return (Register) registers.get(registerName);
	}

	/**
	 * Method that return the registers Hash Table.
	 * 
	 * @return The registers Hash Table.
	 */
	public Hashtable getRegisters()
	{
		return registers;
	}

	/**
	 * Connects the two specified blocks by a signal with the specified name.
	 * 
	 * @param _srcBlkName
	 *            Name of the source block
	 * @param _destBlkName
	 *            Name of the destination block
	 * @param _sigName
	 *            Name of the signal that connects the blocks
	 */
	public void connect(String _srcBlkName, String _destBlkName, String _sigName)
	{
		connectSource(_srcBlkName, _sigName);
		connectDestination(_destBlkName, _sigName);
	}

	/**
	 * Connects the two specified blocks by a signal with the specified name.
	 * 
	 * @param _srcBlkName
	 *            Name of the source block
	 * @param outputID
	 *            ID of the output of the source block
	 * @param _destBlkName
	 *            Name of the destination block
	 * @param inputID
	 *            ID of the input of the destination block
	 * @param _sigName
	 *            Name of the signal that connects the blocks
	 */
	public void connect(String _srcBlkName, int outputID, String _destBlkName, int inputID, String _sigName)
	{
		// An ID of -1 or less selects the unindexed variant. Those variants connect only clock
		// signals, so a binary signal needs a real ID on both ends.
		if (outputID > -1)
		{
			connectSource(_srcBlkName, outputID, _sigName);
		}
		else
		{
			connectSource(_srcBlkName, _sigName);
		}

		if (inputID > -1)
		{
			connectDestination(_destBlkName, inputID, _sigName);
		}
		else
		{
			connectDestination(_destBlkName, _sigName);
		}
	}

	/**
	 * Connects the source block by a signal with the specified name.
	 * 
	 * @param _srcBlkName
	 *            Name of the source block
	 * @param _sigName
	 *            Name of the signal that connects the blocks
	 */
	public void connectSource(String _srcBlkName, String _sigName)
	{
		Block srcBlk = getBlock(_srcBlkName);
		Signal signal = getSignal(_sigName);

		if (signal != null && srcBlk != null)
		{
			// Binary signals are ignored here. A missing block or signal also leaves everything
			// unchanged, with no error.
			if (signal.getType() == Signal.CLOCKtype)
			{
				// Add signal as an output of the source block
				srcBlk.addClkOutput((Signal_Clock) signal);
				// Set the source block on the signal
				signal.setSourceBlock(srcBlk);
			}
		}
	}

	/**
	 * Connects the source block by a signal with the specified name.
	 * 
	 * @param _srcBlkName
	 *            Name of the source block
	 * @param outputID
	 *            ID of the output of the source block
	 * @param _sigName
	 *            Name of the signal that connects the blocks
	 */
	public void connectSource(String _srcBlkName, int outputID, String _sigName)
	{
		Block srcBlk = getBlock(_srcBlkName);
		Signal signal = getSignal(_sigName);

		if (signal != null && srcBlk != null)
		{
			// The block output is attached before the signal records its source. Both sides always
			// end up linked.
			if (signal.getType() == Signal.CLOCKtype)
			{
				// Add signal as an output of the source block
				srcBlk.addClkOutput(outputID, (Signal_Clock) signal);
				// Set the source block on the signal
				signal.setSourceBlock(srcBlk);
			}
			else if (signal.getType() == Signal.BINARYtype)
			{
				// Add signal as an output of the source block
				srcBlk.addBinaryOutput(outputID, (Signal_Binary) signal);
				// Set the source block on the signal
				signal.setSourceBlock(srcBlk);
			}
		}
	}

	/**
	 * Connects the destination block by a signal with the specified name.
	 * 
	 * @param _destBlkName
	 *            Name of the destination block
	 * @param _sigName
	 *            Name of the signal that connects the blocks
	 */
	public void connectDestination(String _destBlkName, String _sigName)
	{
		Block destBlk = getBlock(_destBlkName);
		Signal signal = getSignal(_sigName);

		if (signal != null && destBlk != null)
		{
			if (signal.getType() == Signal.CLOCKtype)
			{
				// Add signal as an input of the destination block
				destBlk.addClkInput((Signal_Clock) signal);
				// Set the destination block on the signal
				signal.addDestinationBlock(destBlk);
			}
		}
	}

	/**
	 * Connects the destination block by a signal with the specified name.
	 * 
	 * @param _destBlkName
	 *            Name of the destination block
	 * @param inptuID
	 *            ID of the input of the destination block
	 * @param _sigName
	 *            Name of the signal that connects the blocks
	 */
	public void connectDestination(String _destBlkName, int inptuID, String _sigName)
	{
		Block destBlk = getBlock(_destBlkName);
		Signal signal = getSignal(_sigName);

		if (signal != null && destBlk != null)
		{
			// The block input is added before the signal lists the block as a destination. Either
			// name missing makes this a no-op.
			if (signal.getType() == Signal.CLOCKtype)
			{
				// Add signal as an input of the destination block
				destBlk.addClkInput(inptuID, (Signal_Clock) signal);
				// Set the destination block on the signal
				signal.addDestinationBlock(destBlk);
			}
			else if (signal.getType() == Signal.BINARYtype)
			{
				// Add signal as an input of the destination block
				destBlk.addBinInput(inptuID, (Signal_Binary) signal);
				// Set the destination block on the signal
				signal.addDestinationBlock(destBlk);
			}
		}
	}

	/**
	 * Getter of all the blocks of this Clock Tree Model
	 * 
	 * @return ArrayList with all the blocks
	 */
	public ArrayList getBlocks()
	{
		// A new list is built on each call, so callers may change it without touching the table.
		// Its order follows Hashtable iteration and is unspecified.
		ArrayList blocksList = new ArrayList();
		Iterator itorBlocksKey = blocks.keySet().iterator();

		while (itorBlocksKey.hasNext())
		{
			Block block = (Block) blocks.get(itorBlocksKey.next());
			blocksList.add(block);
		}
		return blocksList;
	}

	public ArrayList getLabelBlocks()
	{
		ArrayList blocksList = new ArrayList();
		Iterator itorBlocksKey = blocks.keySet().iterator();

		while (itorBlocksKey.hasNext())
		{
			Block block = (Block) blocks.get(itorBlocksKey.next());
			// This covers both clock signal labels and delimit name labels.
			if (block.getType() == Block.LABELSIGNALtype || block.getType() == Block.LABELBLOCKtype)
			{
				blocksList.add(block);
			}
		}
		return blocksList;
	}

	/**
	 * Method that return an ArrayList with all the clocks of this Clock Tree Model.
	 * 
	 * @return ArrayList with all the clocks.
	 */
	public ArrayList getClocks()
	{
		ArrayList clocksList = new ArrayList();
		Iterator itorSignalsKey = signals.keySet().iterator();

		while (itorSignalsKey.hasNext())
		{
			Signal signal = (Signal) signals.get(itorSignalsKey.next());
			// Binary signals are excluded. getSignals returns both kinds.
			if (signal.getType() == Signal.CLOCKtype)
			{
				clocksList.add(signal);
			}
		}
		return clocksList;
	}

	/**
	 * Sets the specified listener for {@link #blockListener}, {@link #signalListener} and {@link #registerListener} attributes. All
	 * events of this model are called by this listener.
	 * 
	 * @param listener
	 *            The listener of the events.
	 */

	public void setClockTreeModelListener(CTTListener listener)
	{
		// This model is the listener of every block, signal and register it builds, and it relays
		// their events to this one listener for all three kinds.
		setBlockListener(listener);
		setSignalListener(listener);
		setRegisterListener(listener);
	}

	/**
	 * Sets the specified listener for {@link #signalListener} attribute. All events of this model are called by this listener.
	 * 
	 * @param listener
	 *            The listener of the signal events.
	 */
	private void setSignalListener(CTTListener listener)
	{
		signalListener = listener;
	}

	/**
	 * Sets the specified listener for {@link #blockListener} attribute. All events of this model are called by this listener.
	 * 
	 * @param listener
	 *            The listener of the block events.
	 */
	private void setBlockListener(CTTListener listener)
	{
		blockListener = listener;
	}

	/**
	 * When a block is selected then this event is generated
	 */
	public void BlockSelected(BlockEvent blockEvent)
	{
		// There is no null check here, unlike the toggle and update events, so a listener must be
		// set before any block is selected.
		blockListener.BlockSelected(blockEvent);
	}

	public void BlockMUXSourceClockChanged(BlockEvent blockEvent)
	{
		// This has no null check either and needs setClockTreeModelListener to have run.
		blockListener.BlockMUXSourceClockChanged(blockEvent);

	}

	/**
	 * Sets the specified listener for {@link #registerListener} attribute. All events of this model are called by this listener.
	 * 
	 * @param listener
	 *            The listener of the register events.
	 */
	public void setRegisterListener(RegisterListener listener)
	{
		registerListener = listener;
	}

	/**
	 * When a Bit Value is edited by the user then this event is generated
	 */
	public void BitValueChanged(BitEvent bitEvent)
	{
		if (registerListener != null)
		{
			registerListener.BitValueChanged(bitEvent);
		}
	}

	public String[] getRegisterNames()
	{
		int size = getRegisters().size();
		String[] registerNames = new String[size];
		// Filled from the end of the array
		Enumeration registers = getRegisters().elements();
		String registerName;
		Register currReg;
		// The array is filled from the end, so its order is the reverse of the Hashtable
		// enumeration, which is itself unspecified. Each entry has the form "module. name", which
		// getRegister turns back into the plain register name.
		for (int i = size - 1; i > -1; i--)
		{
			currReg = (Register) registers.nextElement();
			registerName = currReg.getModuleName() + ". " + currReg.getName();

			registerNames[i] = registerName;
		}
		return registerNames;
	}

	/**
	 * When a register is selected then this event is generated
	 */
	public void RegisterSelected(RegisterEvent newRegisterSelectedEvent)
	{
		// There is no null check, so a register listener must be set before a register is
		// selected.
		registerListener.RegisterSelected(newRegisterSelectedEvent);
	}

	/**
	 * When a signal is selected then this event is generated
	 */
	public void SignalSelected(SignalEvent signalEvent)
	{
		// There is no null check, so a signal listener must be set first.
		signalListener.SignalSelected(signalEvent);
	}

	/**
	 * When a clock is toggled to ON then this event is generated
	 */
	public void SignalClockToggledON(SignalEvent signalEvent)
	{
		if (signalListener != null)
		{
			signalListener.SignalClockToggledON(signalEvent);
		}
	}

	/**
	 * When a clock is toggled to OFF then this event is generated
	 */
	public void SignalClockToggledOFF(SignalEvent signalEvent)
	{
		if (signalListener != null)
		{
			signalListener.SignalClockToggledOFF(signalEvent);
		}
	}

	/**
	 * When a binary switch is toggled to HIGH then this event is generated
	 */
	public void SignalBinaryToggledHIGH(SignalEvent signalEvent)
	{
		if (signalListener != null)
		{
			signalListener.SignalBinaryToggledHIGH(signalEvent);
		}
	}

	/**
	 * When a binary switch is toggled to LOW then this event is generated
	 */
	public void SignalBinaryToggledLOW(SignalEvent signalEvent)
	{
		if (signalListener != null)
		{
			signalListener.SignalBinaryToggledLOW(signalEvent);
		}
	}

	/**
	 * When a block is modified thanks to its controller
	 */
	public void UpdateBlockController(BlockEvent _blockEvent)
	{
		if (blockListener != null)
		{
			blockListener.UpdateBlockController(_blockEvent);
		}
	}

	/**
	 * When a block is modified thanks to its controller
	 */
	public void UpdateBlockView(BlockEvent _blockEvent)
	{
		if (blockListener != null)
		{
			blockListener.UpdateBlockView(_blockEvent);
		}
	}

	/**
	 * When a clock is modified thanks to its controller
	 */
	public void UpdateSignalController(SignalEvent _signalEvent)
	{
		if (signalListener != null)
		{
			signalListener.UpdateSignalController(_signalEvent);
		}
	}

	/**
	 * Build a bitfield with the specified name and size
	 * 
	 * @param _reg
	 *            The register which contains the bitfield that will be built
	 * @param _name
	 *            Name of the bitfield
	 * @param _startBitPos
	 *            Start position in the register
	 * @param _endBitPos
	 *            End position in the register
	 * @param _resetValue
	 *            Reset value of the bitfield
	 * @param _description
	 *            Description of the bitfield
	 * 
	 * @return the built bitfield
	 */
	public Bitfield buildBitfield(Register _reg, String _name, int _startBitPos, int _endBitPos, int _resetValue, String _description)
	{
		return new Bitfield(_reg, _name, _startBitPos, _endBitPos, _resetValue, _description);
	}

	/**
	 * Cold reset of all registers and blocks
	 */
	public void globalColdReset()
	{
		globalResetRegisters(GLOBALCOLDRESET);
		globalResetBlocks(GLOBALCOLDRESET);
	}

	/**
	 * Warm reset of all registers and blocks
	 */
	public void globalWarmReset()
	{
		globalResetRegisters(GLOBALWARMRESET);
		globalResetBlocks(GLOBALWARMRESET);
	}

	private void globalResetRegisters(int _resetType)
	{
		// The count is taken once and the enumeration is advanced in step with it. No register may
		// be built while a reset runs.
		int size = registers.size();
		Enumeration registerElements = registers.elements();
		for (int i = 0; i < size; i++)
		{
			Register currReg = (Register) registerElements.nextElement();
			if (_resetType == GLOBALCOLDRESET)
			{
				currReg.coldReset();
			}
			else if (_resetType == GLOBALWARMRESET)
			{
				currReg.warmReset();
			}
		}
	}

	private void globalResetBlocks(int _resetType)
	{
		// The count is taken up front, as for registers. Each block in the table is reset exactly
		// once, label blocks included.
		int size = blocks.size();
		Enumeration blockElements = blocks.elements();
		for (int i = 0; i < size; i++)
		{
			Block currBlock = (Block) blockElements.nextElement();
			if (_resetType == GLOBALCOLDRESET)
			{
				currBlock.coldReset();
			}
			else if (_resetType == GLOBALWARMRESET)
			{
				currBlock.warmReset();
			}
		}
	}

	/**
	 * Method that return the Bitfield which have the specified name within the specified register.
	 * 
	 * @param _registerName
	 *            Name of the register which contains the Bitfield.
	 * @param _bitfieldName
	 *            Name of the desired Bitfield.
	 * @return The Bitfield with the specified name, or null if the register is not found.
	 */
	public Bitfield getBitfield(String _registerName, String _bitfieldName)
	{
		Register register = getRegister(_registerName);
		if (register != null)
		{
			// An unknown register name has already printed an error in getRegister before null is
			// returned here.
			return register.getBitfield(_bitfieldName);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Method that returns an ArrayList containing the blocks of the ClockTree that are different of the model blocks paremeters
	 * 
	 * @param _blocks
	 *            the blocks not to be included in the Array List
	 */
	public ArrayList getOtherBlocks(ArrayList _blocks)
	{
		ArrayList otherBlocks = getBlocks();

		// A null or empty argument returns every block. Unknown blocks in _blocks are skipped.
		if (_blocks != null && _blocks.size() > 0)
		{
			for (int i = 0; i < _blocks.size(); i++)
			{
				Block block = (Block) _blocks.get(i);
				// This removes only the first element equal to block. The table itself is
				// untouched, because getBlocks returned a copy.
				otherBlocks.remove(block);
			}
			return otherBlocks;
		}
		else
		{
			return otherBlocks;
		}
	}

	@Override
	public void BlockDividerDivideFactorChanged(BlockEvent event)
	{
		// A divider factor change is reported to the view as a general controller update, with no
		// separate event.
		UpdateBlockController(event);
	}

	public void BitfieldValueChanged(BitfieldEvent _bitfieldValueChangedEvent)
	{
		if (registerListener != null)
		{
			registerListener.BitfieldValueChanged(_bitfieldValueChangedEvent);
		}
	}

	/**
	 * Updates this model
	 */
	public void update()
	{
		// UPDATE BLOCK FREQUENCY
		ArrayList blks = getBlocks();
		// Each block is updated once, in Hashtable order, not from the roots down the signal flow.
		for (int i = 0; i < blks.size(); i++)
		{
			Block blk = (Block) blks.get(i);
			blk.update();
		}
	}

	public void SignalClockFrequencyChangement(SignalEvent signalEvent)
	{
		if (signalListener != null)
		{
			signalListener.SignalClockFrequencyChangement(signalEvent);
		}
	}

	/**
	 * Getter Method for the {@link #deviceName} attribute.
	 *
	 * @return The name of the device.
	 */

	public String getDeviceName()
	{
		return deviceName;
	}

	/**
	 * This method allows the user to get a list of the PRCM registers used for a model.
	 * 
	 * @return List of the PRCM registers used then
	 */
	public ArrayList getPRCM_usedRegisters()
	{
		ArrayList usedRegisters = new ArrayList();
		Iterator itorRegistersKey = registers.keySet().iterator();

		while (itorRegistersKey.hasNext())
		{
			Register register = (Register) registers.get(itorRegistersKey.next());
			ArrayList bitfields = register.getBitfields();
			for (int i = 0; i < bitfields.size(); i++)
			{
				// One bitfield that affects a block is enough to include the register. The break
				// keeps it from being added more than once.
				if (((Bitfield) bitfields.get(i)).hasEffectedBlocks())
				{
					usedRegisters.add(register);
					break;
				}
			}
		}
		return usedRegisters;
	}

	/**
	 * 
	 * This Method enables to access all the signals of the clock tree.
	 * 
	 * 
	 * 
	 * @return ArrayList of signals.
	 * 
	 */
	public ArrayList getSignals()
	{
		ArrayList signalsList = new ArrayList();
		Iterator itorSignalsKey = signals.keySet().iterator();
		while (itorSignalsKey.hasNext())
		{
			Signal signal = (Signal) signals.get(itorSignalsKey.next());
			signalsList.add(signal);
		}
		return signalsList;
	}

	public String getCTTVersion()
	{
		return CTTVersion;
	}

}
