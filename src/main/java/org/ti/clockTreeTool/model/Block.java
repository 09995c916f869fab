/*
 * Models one node of a clock tree: each block keeps ordered lists of clock and binary input and
 * output signals, a numeric type code, and a list of dependent blocks to refresh. Signals are
 * attached either through public methods that cast this block to a subclass chosen by the type
 * code, or through protected helpers that refuse a signal whose name is already in the list and
 * can place it at a port index, padding with nulls. Port numbers come from laying the four lists
 * end to end: clock inputs, clock outputs, binary inputs, then binary outputs. After a change, a
 * subclass runs one of the updateEffectedBlocks variants to call update() on registered blocks,
 * while getParentBlocks and getChildBlocks follow signals recursively to collect every block
 * upstream or downstream.
 */
package org.ti.clockTreeTool.model;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ti.clockTreeTool.event.BlockEvent;
import org.ti.clockTreeTool.event.CTTListener;

/**
 * Subclasses implement update(), which the effected-block loops below call on dependent blocks.
 */
public abstract class Block {

	/**
	 * Optional; select() fires an event only after setBlockListener has set it.
	 */
	CTTListener clockTreeListener;

	String name; // Block name
	/**
	 * Holds one of the *type constants below; it selects the cast in the addClk* dispatchers and
	 * the branch taken in the update loops, so it must match the concrete subclass.
	 */
	int type; // Block type

	/**
	 * These lists may hold null entries where addSignal padded up to a requested port index; the
	 * readers below skip nulls.
	 */
	protected ArrayList clkInputs; // Clock inputs
	protected ArrayList clkOutputs; // Clock outputs
	protected ArrayList binInputs; // Binary inputs
	protected ArrayList binOutputs; // Binary outputs

	/**
	 * Starts at 1 with the name/type constructor and at 0 with the location constructor.
	 */
	int priority = 0; // Block priority

	/**
	 * Filled by addEffectedBlock with no duplicate filtering, so a block added twice is updated
	 * twice per pass.
	 */
	private final List effectedBlocks;

	private boolean rotated;

	/* Block types */
	public static final int CLOCKSOURCEtype = 0;
	public static final int CRYSTALtype = 1;
	public static final int OSCILLATORtype = 2;
	public static final int DPLLtype = 3;
	public static final int MUXtype = 4;
	public static final int SWITCHMANUALtype = 5;
	public static final int SWITCHAUTOtype = 6;
	public static final int DIVIDERtype = 7;
	public static final int MODULEtype = 8;
	public static final int PINtype = 9;
	public static final int DELIMITtype = 10;
	public static final int BINARYSOURCEtype = 11;
	public static final int SWITCHHARDtype = 12;

	public static final int GROUPBLOCKStype = 13;
	public static final int LABELSIGNALtype = 14;
	public static final int LABELBLOCKtype = 15;
	public static final int ADPLLLJtype = 16;
	public static final int DPLL_OMAP4_TYPEAtype = 17;
	public static final int DPLL_OMAP4_TYPEBtype = 18;

	/**
	 * Indexed by the type codes above: entry i names type i, so a new type constant needs its name
	 * appended at the same position.
	 */
	protected static String[] listTypeBlockName = { "CLOCKSOURCE", "CRYSTAL",
			"OSCILLATOR", "DPLL", "MUX", "SWITCHMANUAL", "SWITCHAUTO",
			"DIVIDER", "MODULE", "PIN", "DELIMIT", "BINARYSOURCE",
			"SWITCHHARD", "GROUPBLOCKS", "LABELSIGNAL", "LABELBLOCK",
			"ADPLLLJ", "DPLL_OMAP4_TYPEA", "DPLL_OMAP4_TYPEB" };

	// --Constructors--
	// **************************************************************
	public Block(String _name, int _type) {
		name = _name;
		type = _type;

		clkInputs = new ArrayList();
		clkOutputs = new ArrayList();
		binInputs = new ArrayList();
		binOutputs = new ArrayList();

		priority = 1;
		rotated = false;
		effectedBlocks = new ArrayList();
	}

	// **************************************************************
	public Block(String _name, int _type, Point2D _location) {
		name = _name;
		type = _type;

		clkInputs = new ArrayList();
		clkOutputs = new ArrayList();
		binInputs = new ArrayList();
		binOutputs = new ArrayList();

		// Unlike the other constructor, priority starts at 0 here.
		priority = 0;
		rotated = false;
		effectedBlocks = new ArrayList();
	}

	public String getName() {
		return name;
	}

	public void addClkInput(Signal_Clock _clkSignal) {
		// Dispatches on the type code to the subclass's own addClkInput; a type with no branch
		// here (DELIMIT, BINARYSOURCE, GROUPBLOCKS, LABELSIGNAL, LABELBLOCK) ignores the signal.
		if (this.type == Block.CLOCKSOURCEtype) {
			((Block_ClockSource) this).addClkInput(_clkSignal);
		} else if (this.type == Block.CRYSTALtype) {
			((Block_Crystal) this).addClkInput(_clkSignal);
		}

		else if (this.type == Block.OSCILLATORtype) {
			((Block_Oscillator) this).addClkInput(_clkSignal);
		}

		else if (this.type == Block.DIVIDERtype) {
			((Block_Divider) this).addClkInput(_clkSignal);
		} else if (this.type == Block.DPLLtype) {

			((Block_DPLL) this).addClkInput(_clkSignal);
		} else if (this.type == Block.ADPLLLJtype) {
			((Block_ADPLLLJ) this).addClkInput(_clkSignal);
		} else if (this.type == Block.DPLL_OMAP4_TYPEAtype) {
			((Block_DPLL_OMAP4_TYPEA) this).addClkInput(_clkSignal);
		} else if (this.getType() == Block.DPLL_OMAP4_TYPEBtype) {
			((Block_DPLL_OMAP4_TYPEB) this).addClkInput(_clkSignal);
		} else if (this.type == Block.MODULEtype) {
			((Block_Module) this).addClkInput(_clkSignal);
		} else if (this.type == Block.MUXtype) {
			((Block_MUX) this).addClkInput(_clkSignal);
		} else if (this.type == Block.SWITCHHARDtype
				|| this.getType() == Block.SWITCHAUTOtype
				|| this.getType() == Block.SWITCHMANUALtype) {
			((Block_Switch) this).addClkInput(_clkSignal);
		} else if (this.type == Block.PINtype) {
			((Block_Pin) this).addClkInput(_clkSignal);
		}
	}

	public void addClkInput(int inputID, Signal_Clock _clkSignal) {
		// inputID is passed on only to the DPLL, ADPLLLJ, both OMAP4 DPLL types and MUX; every
		// other type gets just the signal, so its subclass decides where it lands.
		if (this.type == Block.CLOCKSOURCEtype) {
			((Block_ClockSource) this).addClkInput(_clkSignal);
		} else if (this.type == Block.CRYSTALtype) {
			((Block_Crystal) this).addClkInput(_clkSignal);
		}

		else if (this.type == Block.OSCILLATORtype) {
			((Block_Oscillator) this).addClkInput(_clkSignal);
		}

		else if (this.type == Block.DIVIDERtype) {
			((Block_Divider) this).addClkInput(_clkSignal);
		} else if (this.type == Block.DPLLtype) {

			((Block_DPLL) this).addClkInput(_clkSignal, inputID);
		} else if (this.type == Block.ADPLLLJtype) {
			((Block_ADPLLLJ) this).addClkInput(_clkSignal, inputID);
		} else if (this.type == Block.DPLL_OMAP4_TYPEAtype) {
			((Block_DPLL_OMAP4_TYPEA) this).addClkInput(_clkSignal, inputID);
		} else if (this.type == Block.DPLL_OMAP4_TYPEBtype) {
			((Block_DPLL_OMAP4_TYPEB) this).addClkInput(_clkSignal, inputID);
		} else if (this.type == Block.MODULEtype) {
			((Block_Module) this).addClkInput(_clkSignal);
		} else if (this.type == Block.MUXtype) {
			((Block_MUX) this).addClkInput(_clkSignal, inputID);
		} else if (this.type == Block.SWITCHHARDtype
				|| this.getType() == Block.SWITCHAUTOtype
				|| this.getType() == Block.SWITCHMANUALtype) {
			((Block_Switch) this).addClkInput(_clkSignal);
		} else if (this.type == Block.PINtype) {
			((Block_Pin) this).addClkInput(_clkSignal);
		}
	}

	/**
	 * outputID reaches only the DPLL, ADPLLLJ, both OMAP4 DPLL types and MUX; the other branches
	 * pass the signal alone, and unlisted types drop it.
	 */
	public void addClkOutput(int outputID, Signal_Clock _clkSignal) {
		if (this.type == Block.CLOCKSOURCEtype) {
			((Block_ClockSource) this).addClkOutput(_clkSignal);
		} else if (this.type == Block.CRYSTALtype) {
			((Block_Crystal) this).addClkOutput(_clkSignal);
		}

		else if (this.type == Block.OSCILLATORtype) {
			((Block_Oscillator) this).addClkOutput(_clkSignal);
		}

		else if (this.type == Block.DIVIDERtype) {
			((Block_Divider) this).addClkOutput(_clkSignal);
		} else if (this.type == Block.DPLLtype) {

			((Block_DPLL) this).addClkOutput(_clkSignal, outputID);

		} else if (this.type == Block.ADPLLLJtype) {
			((Block_ADPLLLJ) this).addClkOutput(_clkSignal, outputID);

		} else if (this.type == Block.DPLL_OMAP4_TYPEAtype) {
			((Block_DPLL_OMAP4_TYPEA) this).addClkOutput(_clkSignal, outputID);
		} else if (this.type == Block.DPLL_OMAP4_TYPEBtype) {
			((Block_DPLL_OMAP4_TYPEB) this).addClkOutput(_clkSignal, outputID);
		} else if (this.type == Block.MODULEtype) {
			((Block_Module) this).addClkOutput(_clkSignal);
		} else if (this.type == Block.MUXtype) {
			((Block_MUX) this).addClkOutput(_clkSignal, outputID);
		} else if (this.type == Block.SWITCHHARDtype
				|| this.getType() == Block.SWITCHAUTOtype
				|| this.getType() == Block.SWITCHMANUALtype) {
			((Block_Switch) this).addClkOutput(_clkSignal);
		} else if (this.type == Block.PINtype) {
			((Block_Pin) this).addClkOutput(_clkSignal);
		}
	}

	/**
	 * Index-free form: each branch forwards only the signal to the subclass.
	 */
	public void addClkOutput(Signal_Clock _clkSignal) {
		if (this.type == Block.CLOCKSOURCEtype) {
			((Block_ClockSource) this).addClkOutput(_clkSignal);
		} else if (this.type == Block.CRYSTALtype) {
			((Block_Crystal) this).addClkOutput(_clkSignal);
		}

		else if (this.type == Block.OSCILLATORtype) {
			((Block_Oscillator) this).addClkOutput(_clkSignal);
		}

		else if (this.type == Block.DIVIDERtype) {
			((Block_Divider) this).addClkOutput(_clkSignal);
		} else if (this.type == Block.DPLLtype) {

			((Block_DPLL) this).addClkOutput(_clkSignal);
		} else if (this.type == Block.ADPLLLJtype) {
			((Block_ADPLLLJ) this).addClkOutput(_clkSignal);
		} else if (this.type == Block.DPLL_OMAP4_TYPEAtype) {
			((Block_DPLL_OMAP4_TYPEA) this).addClkOutput(_clkSignal);
		} else if (this.type == Block.DPLL_OMAP4_TYPEBtype) {
			((Block_DPLL_OMAP4_TYPEB) this).addClkOutput(_clkSignal);
		} else if (this.type == Block.MODULEtype) {
			((Block_Module) this).addClkOutput(_clkSignal);
		} else if (this.type == Block.MUXtype) {
			((Block_MUX) this).addClkOutput(_clkSignal);
		} else if (this.type == Block.SWITCHHARDtype
				|| this.getType() == Block.SWITCHAUTOtype
				|| this.getType() == Block.SWITCHMANUALtype) {
			((Block_Switch) this).addClkOutput(_clkSignal);
		} else if (this.type == Block.PINtype) {
			((Block_Pin) this).addClkOutput(_clkSignal);
		}
	}

	protected void addBinInput(Signal_Binary _binSignal, int inputID,
			int maxBinInputs) {

		// Admits the signal while the list holds no more than maxBinInputs entries; name-duplicate
		// rejection and positional placement happen in addSignal.
		if (binInputs.size() <= maxBinInputs)
			this.addSignal(binInputs, _binSignal, inputID);

	}

	protected void addBinOutput(Signal_Binary _binSignal, int outputID,
			int maxBinOutputs) {

		if (binOutputs.size() <= maxBinOutputs)
			this.addSignal(binOutputs, _binSignal, outputID);
	}

	protected void addClkInput(Signal_Clock _clkSignal, int maxClockInputs) {
		// Strict bound: with maxClockInputs 2 and two inputs present, a third is dropped silently;
		// unlike the indexed form, an accepted signal is appended at the end.
		if (clkInputs.size() < maxClockInputs) {
			this.addClockSignal(clkInputs, _clkSignal);
		}
	}

	protected void addClkInput(Signal_Clock _clkSignal, int inputID,
			int maxClockInputs) {

		if (clkInputs.size() <= maxClockInputs) {
			this.addSignal(clkInputs, _clkSignal, inputID);
		}
	}

	protected void addClkOutput(Signal_Clock _clkSignal, int maxClockOutputs) {
		if (clkOutputs.size() < maxClockOutputs)
			if (!clkOutputs.contains(_clkSignal)) {
				this.addClockSignal(clkOutputs, _clkSignal);
			}
	}

	protected void addClkOutput(Signal_Clock _clkSignal, int outputID,
			int maxClockOutputs) {
		if (clkOutputs.size() <= maxClockOutputs)
			this.addSignal(clkOutputs, _clkSignal, outputID);

	}

	/**
	 * Appends only when no element has the same name and returns whether it added; elements are
	 * dereferenced without a null check, so this expects a list with no padding nulls.
	 */
	private boolean addClockSignal(ArrayList _signals, Signal_Clock _signal) {

		boolean signalsIsEmpty = _signals.isEmpty();

		if (!signalsIsEmpty) {

			Iterator itor = _signals.iterator();

			Signal sig;
			while (itor.hasNext()) {
				sig = (Signal) itor.next();
				if (sig.getName().equals(_signal.getName())) {
					return false;
				}
			}
		}
		_signals.add(_signal);
		return true;
	}

	/**
	 * Puts _signal at port id after refusing any signal whose name is already present; padding
	 * nulls are skipped during that name search.
	 */
	private boolean addSignal(ArrayList _signals, Signal _signal, int id) {

		int signalsSize = _signals.size();

		boolean signalsIsEmpty = _signals.isEmpty();

		if (!signalsIsEmpty) {

			Iterator itor = _signals.iterator();

			Signal sig;
			while (itor.hasNext()) {
				sig = (Signal) itor.next();
				if (sig != null) {
					if (sig.getName().equals(_signal.getName())) {
						return false;
					}
				}
			}
		}

		// Example: size 1 and id 3 adds nulls at 1 and 2, then inserts at 3, leaving size 4; id
		// equal to the size just appends.
		if (id >= signalsSize) {
			// Pad with empty ports up to the requested index
			for (int i = signalsSize; i < id; i++)
				_signals.add(null);

			_signals.add(id, _signal);

			return true;
		}

		// For id inside the current size the entry at id, possibly a padding null, is replaced; on
		// an empty list only a negative id reaches the else branch, which appends.
		if (!signalsIsEmpty) {
			_signals.set(id, _signal);
		} else {
			_signals.add(_signal);
		}

		return true;
	}

	/* Returns the block type */
	public int getType() {
		return type;
	}

	/* Returns the Clock inputs signals */
	public ArrayList getClkInputs() {
		// Returns the internal list itself, so changes made by callers alter this block's ports.
		return clkInputs;
	}

	/* Returns the binary inputs signals */
	public ArrayList getBinaryInputs() {
		return binInputs;
	}

	/* Returns the Clock outputs signals */
	public ArrayList getClkOutputs() {
		return clkOutputs;
	}

	/* Returns the binary outputs signals */
	public ArrayList getBinaryOutputs() {
		return binOutputs;
	}

	/**
	 * Returns the port number of _signal among this block's inputs, matched with equals, or -1
	 * when it is not attached or its type is neither clock nor binary.
	 */
	public int getInputPortCount(Signal _signal) {
		// Clock signal
		int signalType = _signal.getType();
		int clkInputsSize = clkInputs.size();

		if (signalType == Signal.CLOCKtype) {
			for (int i = 0; i < clkInputsSize; i++) {
				if (clkInputs.get(i) != null) {
					if (clkInputs.get(i).equals(_signal)) {
						return i;
					}
				}
			}

			// Binary signal
		} else if (signalType == Signal.BINARYtype) {
			int clkInputPortCount = clkInputs.size();
			int clkOutputPortCount = clkOutputs.size();

			for (int i = 0; i < binInputs.size(); i++) {
				if (binInputs.get(i) != null) {
					if (binInputs.get(i).equals(_signal)) {
						// Binary input ports follow all clock ports; with 2 clock inputs and 1
						// clock output, binary input 0 is port 3 (padding nulls count toward the
						// sizes).
						return clkInputPortCount + clkOutputPortCount + i;
					}
				}
			}
		}
		return -1;
	}

	public int getOutputPortCount(Signal _signal) {
		// Port count for clock signals
		// PortCount for binary signals = clkInputPortCount +
		// clkOutputPortCount + binInputPortCount+portCount;

		// If more than one signal on at the same port we get the first
		int clkInputPortCount = clkInputs.size();
		int signalType = _signal.getType();
		int clkOutputsSize = clkOutputs.size();

		if (signalType == Signal.CLOCKtype) {

			for (int i = 0; i < clkOutputsSize; i++) {
				if (clkOutputs.get(i) != null) {
					if (clkOutputs.get(i).equals(_signal)) {
						// Clock outputs follow the clock inputs; with 2 clock inputs, clock output
						// 1 is port 3.
						return clkInputPortCount + i;
					}
				}
			}

		} else if (signalType == Signal.BINARYtype) {
			int clkOutputPortCount = clkOutputs.size();
			int binInputPortCount = binInputs.size();

			for (int i = 0; i < binOutputs.size(); i++) {
				if (binOutputs.get(i) != null) {
					if (binOutputs.get(i).equals(_signal)) {
						// Example: 2 clock inputs, 1 clock output and 1 binary input make binary
						// output 0 port 4.
						return (clkInputPortCount + clkOutputPortCount
								+ binInputPortCount + i);
					}
				}
			}
		}
		return -1;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * Sends a BlockEvent carrying this block to the listener; does nothing when none is set.
	 */
	public void select() {
		if (clockTreeListener != null) {
			clockTreeListener.BlockSelected(new BlockEvent(this));
		}
	}

	public void setBlockListener(CTTListener listener) {
		clockTreeListener = listener;
	}

	/**
	 * Linear search by name over the clock inputs, skipping padded nulls; the first match wins and
	 * null means none.
	 */
	protected Signal_Clock getInputClock(String _clockName) {
		Iterator itor = getClkInputs().iterator();

		Signal_Clock inputSignal;

		while (itor.hasNext()) {
			inputSignal = (Signal_Clock) itor.next();
			if (inputSignal != null && inputSignal.getName().equals(_clockName))
				return inputSignal;
		}
		return null;
	}

	abstract public void update();

	/**
	 * Identity is by name only: two distinct blocks with equal names count as the same.
	 */
	public boolean isSame(Block _block) {
		return _block.getName().equals(getName());
	}

	public void addEffectedBlock(Block _block) {
		effectedBlocks.add(_block);
	}

	/**
	 * Calls update() in registration order on each registered block whose type has a branch below;
	 * PIN blocks and unlisted types such as CLOCKSOURCE, CRYSTAL and OSCILLATOR are passed over.
	 */
	protected void updateEffectedBlocks() {
		for (int i = 0; i < effectedBlocks.size(); i++) {
			Block block = (Block) effectedBlocks.get(i);

			switch (block.getType()) {
			case Block.DPLLtype:
				block.update();
				break;

			case Block.PINtype:
				break;

			case Block.MUXtype:
				block.update();
				break;

			case Block.SWITCHMANUALtype:
				block.update();
				break;

			case Block.SWITCHAUTOtype:
				block.update();
				break;

			case Block.DIVIDERtype:
				block.update();
				break;

			case Block.DPLL_OMAP4_TYPEAtype:
				block.update();
				break;
			case Block.DPLL_OMAP4_TYPEBtype:
				block.update();
				break;
			case Block.ADPLLLJtype:
				block.update();
				break;

			case Block.SWITCHHARDtype:
				block.update();
				break;

			case Block.MODULEtype:
				block.update();
				break;

			}
		}
	}

	/**
	 * Same as updateEffectedBlocks(), except hard switches are updated only when their name
	 * appears in the given list.
	 */
	protected void updateEffectedBlocks(ArrayList<String> _associated_switches_names) {

		for (int i = 0; i < effectedBlocks.size(); i++) {
			Block block = (Block) effectedBlocks.get(i);

			switch (block.getType()) {
			case Block.DPLLtype:
				block.update();
				break;

			case Block.PINtype:
				break;

			case Block.MUXtype:
				block.update();
				break;

			case Block.SWITCHMANUALtype:
				block.update();
				break;

			case Block.SWITCHAUTOtype:
				block.update();
				break;

			case Block.DIVIDERtype:
				block.update();
				break;

			case Block.DPLL_OMAP4_TYPEAtype:
				block.update();
				break;
			case Block.DPLL_OMAP4_TYPEBtype:
				block.update();
				break;
			case Block.ADPLLLJtype:
				block.update();
				break;

			case Block.SWITCHHARDtype:
				// Only update switches named in the given list
				int size = _associated_switches_names.size();

				String name = block.getName();
				for (int x = 0; x < size; x++) {

					// The loop does not stop at a match, so a name listed twice updates that
					// switch twice.
					if (name.equals(_associated_switches_names.get(x))) {
						block.update();
					}
				}
				break;

			case Block.MODULEtype:
				block.update();
				break;

			}
		}

	}

	/**
	 * Like the list-taking updateEffectedBlocks, but both MUX blocks and hard switches are
	 * filtered by name against the list, and a name listed twice updates twice.
	 */
	protected void updateOptClockEffectedBlocks(ArrayList<String> _associated_names) {

		for (int i = 0; i < effectedBlocks.size(); i++) {
			Block block = (Block) effectedBlocks.get(i);

			switch (block.getType()) {
			case Block.DPLLtype:
				block.update();
				break;

			case Block.PINtype:
				break;

			case Block.MUXtype:
				// Only update muxes named in the given list
				int size = _associated_names.size();

				String name = block.getName();
				for (int x = 0; x < size; x++) {

					if (name.equals(_associated_names.get(x))) {
						block.update();
					}
				}
				break;

			case Block.SWITCHMANUALtype:
				block.update();
				break;

			case Block.SWITCHAUTOtype:
				block.update();
				break;

			case Block.DIVIDERtype:
				block.update();
				break;

			case Block.DPLL_OMAP4_TYPEAtype:
				block.update();
				break;
			case Block.DPLL_OMAP4_TYPEBtype:
				block.update();
				break;
			case Block.ADPLLLJtype:
				block.update();
				break;

			case Block.SWITCHHARDtype:
				// Only update switches named in the given list
				int size_ = _associated_names.size();

				String name_ = block.getName();
				for (int x = 0; x < size_; x++) {

					if (name_.equals(_associated_names.get(x))) {
						block.update();
					}
				}
				break;

			case Block.MODULEtype:
				block.update();
				break;

			}
		}

	}

	public void setRotated() {
		this.rotated = true;
	}

	public boolean isRotated() {
		return this.rotated;
	}

	// Reset functions

	public void coldReset() {
	}

	public void warmReset() {
	}

	/**
	 * Collects every upstream block: each non-null input's source is added and then searched
	 * recursively, and the signal's frequency label is added without recursion. Passing null
	 * starts a fresh list; a given list is filled and returned.
	 */
	public ArrayList getParentBlocks(ArrayList _parentBlocks) {

		ArrayList parentBlocks = new ArrayList();

		if (_parentBlocks != null) {
			parentBlocks = _parentBlocks;
		}

		ArrayList inputClocks = this.getClkInputs();

		int inputClocksSize = inputClocks.size();

		for (int i = 0; i < inputClocksSize; i++) {
			Signal_Clock signal = (Signal_Clock) inputClocks.get(i);

			if (signal != null) {

				Block sourceBlock = signal.getSource();

				if (sourceBlock != null) {
					// Checking membership before recursing stops repeated visits and endless loops
					// when the signals form a cycle.
					if (!parentBlocks.contains(sourceBlock)) {
						parentBlocks.add(sourceBlock);

						// The recursive call receives this non-null list, so it returns the same
						// object and the assignment keeps the shared list.
						parentBlocks = sourceBlock
								.getParentBlocks(parentBlocks);
					}
				}

				Block frequencyLabel = signal.getFrequencyLabel();

				if (frequencyLabel != null) {
					if (!parentBlocks.contains(frequencyLabel)) {
						parentBlocks.add(frequencyLabel);
					}
				}
			}
		}
		return parentBlocks;
	}

	/**
	 * Mirrors getParentBlocks downstream, following each output signal's destinations; the
	 * contains check before recursing keeps cycles finite.
	 */
	public ArrayList getChildBlocks(ArrayList _childBlocks) {

		ArrayList childBlocks = new ArrayList();

		if (_childBlocks != null) {
			childBlocks = _childBlocks;
		}

		ArrayList outputClocks = this.getClkOutputs();

		int outputClocksSize = outputClocks.size();

		for (int i = 0; i < outputClocksSize; i++) {
			Signal_Clock signal = (Signal_Clock) outputClocks.get(i);

			if (signal != null) {

				ArrayList sigChildBlocks = signal.getDestinations();

				int sigChildBlocksSize = sigChildBlocks.size();

				for (int j = 0; j < sigChildBlocksSize; j++) {
					Block childBlock = (Block) sigChildBlocks.get(j);

					if (childBlock != null) {
						if (!childBlocks.contains(childBlock)) {
							childBlocks.add(childBlock);
							childBlocks = childBlock.getChildBlocks(childBlocks);
						}
					}

					// Checked inside the destination loop, so a signal with no destinations never
					// adds its frequency label; contains keeps it from being added more than once.
					Block frequencyLabel = signal.getFrequencyLabel();

					if (frequencyLabel != null) {
						if (!childBlocks.contains(frequencyLabel)) {
							childBlocks.add(frequencyLabel);
						}
					}
				}

			}
		}
		return childBlocks;
	}

	/**
	 * Appends to the end of binOutputs with no name or capacity check, unlike addBinOutput.
	 */
	public void addBinaryOutput(int _outputID, Signal_Binary _signal) {
		binOutputs.add(_signal);
	}

	public void addBinaryOutput(Signal_Binary _signal) {
		binOutputs.add(_signal);

	}

	/**
	 * The new code drives the casts in the addClk* dispatchers, so a code that doesn't match the
	 * subclass makes them throw ClassCastException.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns false both for a low level and when no signal is at that index.
	 */
	public boolean getBinaryOutputLevel(int _SignalID) {
		Signal_Binary binSignal = getBinaryOutputSignal(_SignalID);
		if (binSignal != null)
			return binSignal.getLevel();

		return false;
	}

	/**
	 * Returns null when the index is past the end or the slot holds a padding null.
	 */
	public Signal_Binary getBinaryOutputSignal(int _SignalID) {
		if (binOutputs != null) {
			if (_SignalID < binOutputs.size()) {
				Signal_Binary binSignal = (Signal_Binary) binOutputs
						.get(_SignalID);
				if (binSignal != null)
					return binSignal;
			}
		}
		return null;
	}

	/**
	 * Does nothing when no signal sits at that index.
	 */
	public void setBinaryOutputLevel(int _SignalID, boolean _level) {
		Signal_Binary binSignal = getBinaryOutputSignal(_SignalID);
		if (binSignal != null)
			binSignal.setLevel(_level);
	}

	/**
	 * Appends to the end of binInputs with no name or capacity check, unlike the protected
	 * addBinInput.
	 */
	public void addBinInput(int inptuID, Signal_Binary binSignal) {
		binInputs.add(binSignal);
	}

	/**
	 * Returns the shared static array itself, so writing to it changes the names seen for every
	 * block.
	 */
	public static String[] getListTypeBlockName() {
		return listTypeBlockName;
	}
}
