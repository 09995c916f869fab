package org.ti.clockTreeTool.model;

import java.util.ArrayList;

import org.ti.clockTreeTool.event.BitEvent;
import org.ti.clockTreeTool.event.BitfieldEvent;
import org.ti.clockTreeTool.event.RegisterListener;

/**
 * Holds the bitfields that together cover bits 0 to width-1. A new register starts as a single
 * RESERVED field, and addBitfield carves named fields out of it.
 */
public class Register {
	
	// Various statuses a register can have 
	public static final String U = "Undefined";
	public static final String RW = "Read/Write";
	public static final String R = "Read Only";
	public static final String RWC = "Read Only - Write To Clear";
	
	// The different type of reset
	public static final String resetTypeWARM = "Cold and Warm Reset";
	public static final String resetTypeCOLD = "Cold Reset Only";
	
	// Some data specific to that register 
	private String moduleName;
	private String name;
	private int width;
	private String accessMode;
	private long physicalAddress;
	private int offsetAddress;
	private ArrayList bitfields;
	private String description;
	private String resetType;
	
	RegisterListener registerListener;
	
	// ____ Constructor _______________________________________________________________________________
	
	public Register (String _moduleName, String _name, int _width, String _accessMode, String _resetType, long _physicalAddress, int _offsetAddress, String _description) {
		// An empty module name or name leaves that field null. A null argument throws
		// NullPointerException at length().
		if (_moduleName.length() > 0)
			setModuleName(_moduleName);
		if (_name.length() > 0)
			setName(_name);
		// Width must be set before initializeBitfields, because the first RESERVED field's range
		// is built from it. A width of 0 or less is ignored and width stays 0.
		setWidth(_width);
		accessMode = _accessMode;
		physicalAddress = _physicalAddress;
		offsetAddress = _offsetAddress;
		description = _description; 
		resetType = _resetType; 
		bitfields = new ArrayList();
		initializeBitfields();
	}
	
	
	// when initializing the register, all the bitfields are marked as RESERVED
	private void initializeBitfields() {
		
		// Example: width 32 gives one RESERVED field over bits 0 to 31.
		bitfields.add(new Bitfield(this, "RESERVED", 0, width -1, 0, ""));
	}

	
	// ____ Setters _______________________________________________________________________________
	
	// the width must be > 0
	private void setWidth (int _width) {
		if (_width > 0)
			width = _width;
	}
	
	// the module name must not have the shortform
	private void setModuleName (String _name) {
		// "CM" and "PRM" are both stored as "PRCM", so registers of either group report the same
		// module.
		if (_name.equals("CM") || _name.equals("PRM")  ) 
			moduleName = "PRCM";
		else
			moduleName = _name;
	}
	
	private void setName (String _name) {
		name = _name;
	}
	
	
	// ____ Getters _______________________________________________________________________________
	
	
	public String getModuleName() {
		return moduleName;
	}
	
	public String getName() {
		return name;
	}
	
	public int getWidth() {
		return width;
	}
	
	public String getAccessMode() {
		return accessMode;
	}
	
	public long getPhysicalAddress() { 
		return physicalAddress;
	}
	
	public int getOffsetAddress() { 
		return offsetAddress;
	}
	
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the register's own list, so caller changes alter the register.
	 */
	public ArrayList getBitfields() {
		return bitfields;
	}
	
	public String getResetType() {
		return resetType;
	}

	// returns the bitfield at given bit position or list index
	public Bitfield getBitfield(boolean _bitPos, int _pos) {
		// _bitPos is TRUE: _pos is a bit position
		if(_bitPos == true){
			// A bit position outside 0 to width-1, or one that no field covers, yields null.
			if ( _pos > -1 && _pos < width) {
				for (int i=0; i<bitfields.size(); i++) {
					if (((Bitfield) bitfields.get(i)).containsBit(_pos))
						return ((Bitfield) bitfields.get(i));
				}
			}
			return null;
		}
		// _bitPos is FALSE: _pos is an array index
		else {
			if ( _pos > -1 && _pos < bitfields.size()) {
				return ((Bitfield) bitfields.get(_pos));
			}
			return null;
		}
	}


	//____ Get Bitfield by Name _______________
	
	public Bitfield getBitfield (String _bitfieldName) {
		// loop thru bitfields looking for match
		for (int i=0; i<bitfields.size(); i++) {
			Bitfield bitfield = (Bitfield) bitfields.get(i);
			// Exact, case-sensitive match. The first match wins, and null is returned if nothing
			// matches.
			if (bitfield.getName().compareTo(_bitfieldName)==0)
				return bitfield;
		}
		return null;
	}
	
	
	// Getting the binary value of the register as the sum of its bitfields' register values
	
	public long getValue() {
		
		// Adding fields gives the register word only because fields never share bits.
		long registerValue = 0;
		
		for (int i=0; i<bitfields.size(); i++) {
			long bitfieldValue = getBitfield(false, i).getRegisterValue();
			registerValue +=  bitfieldValue;
		}
		
		return registerValue;
	}
	
	
	
	public void bitValueChanged (BitEvent _event) {
		
		if (registerListener!=null){
			registerListener.BitValueChanged(_event);
		}
	}
	
	
	// ____ Connect _______________________________________________________________________________
	
	public void setRegisterListener (RegisterListener listener) {
		registerListener = listener;
	}
	
	
	/**
	 * Compares names only; module, address and width are ignored.
	 */
	public boolean isSameAs (Register register) {
		if (register.getName().equals(name))
			return true;
		else
			return false;
	}
	
	
	// ____ RESET _______________________________________________________________________________
	
	// During these resetting, the registers' attributes (mode, etc) should NOT be changed
	public void coldReset () {

		// Every field is reset, RESERVED ones included. Access mode, reset type and addresses are
		// left as they are.
		for (int i=0; i<bitfields.size(); i++) {
			Bitfield bitfield = ((Bitfield) bitfields.get(i));
			bitfield.reset();
		}
	}
	

	/**
	 * Registers of the cold-reset-only type keep their values on a warm reset.
	 */
	public void warmReset () {
		// warm reset only if resetType says so
		if (resetType == Register.resetTypeWARM ) 
			coldReset();
	}
	
	
	
	// ____ Add Bitfields _______________________________________________________________________________
	
	
	public void addBitfield(Bitfield _bf){

		// find the reserved bits the PRCM_Bitfield is slotted into
		boolean found = false;
		// The new field must lie wholly inside one RESERVED field, or the call changes nothing.
		// Example: adding bits 4 to 7 to RESERVED 0 to 31 leaves RESERVED 0 to 3 and 8 to 31.
		Bitfield oldBitfield = null;
		Bitfield leftBitfield = null;
		Bitfield rightBitfield = null;

		for(int i = 0 ; i < bitfields.size(); i++){
			oldBitfield = (Bitfield)bitfields.get(i);
			if ((oldBitfield.getStartBitPos() <= _bf.getStartBitPos()) && (oldBitfield.getEndBitPos() >= _bf.getEndBitPos()) && (oldBitfield.getName() == "RESERVED")) {
				found = true;

				// fix the left and right free bits (still reserved)
				if (oldBitfield.getStartBitPos() < _bf.getStartBitPos()) {
					leftBitfield = new Bitfield(this, "RESERVED", oldBitfield.getStartBitPos(),_bf.getStartBitPos()-1, 0, "");
				}
				if (oldBitfield.getEndBitPos() > _bf.getEndBitPos()) {
					rightBitfield = new Bitfield(this, "RESERVED", _bf.getEndBitPos()+1,oldBitfield.getEndBitPos(), 0, "");
				}
				break;
			}
		}

		// fix the bitfields
		if ((found == true) && (oldBitfield != null) && (oldBitfield.getName() == "RESERVED")) {

			removeBitfield(oldBitfield);
			// New and leftover fields are appended at the end, so list order is not bit order and
			// indices shift after each add.
			bitfields.add(_bf);
			if (leftBitfield != null)
				bitfields.add(leftBitfield);
			if (rightBitfield != null)
				bitfields.add(rightBitfield);
			}
		}

	
	private void removeBitfield (Bitfield _bitfield) {
		for (int i=0; i<bitfields.size(); i++) {
			Bitfield bitfield = (Bitfield) bitfields.get(i);
			if (_bitfield.isSameAs(bitfield)) 
				bitfields.remove(i);
		}
	}
	
		
	public void bitfieldValueChanged (BitfieldEvent _event) {
		
		if (registerListener!=null){
			registerListener.BitfieldValueChanged(_event);
		}
	}
	
	
	/**
	 * Builds a new list holding only fields that have effected blocks. It is empty if there are
	 * none.
	 */
	public ArrayList getPRCM_usedBitfields() {
		ArrayList usedBitfields = new ArrayList();
		for (int i=0; i<bitfields.size(); i++) {
			if (((Bitfield) bitfields.get(i)).hasEffectedBlocks()) 
				usedBitfields.add(bitfields.get(i));
		}
		return usedBitfields;
	}
	
	/**
	 * @param _data
	 *            The 32-bit value
	 */
	public void setValue(long _data) {

		Bitfield bf;

		// When the value is already equal, no field is touched. Otherwise every field receives the
		// whole word.
		if (this.getValue() != _data) {
			for (int i = 0; i < bitfields.size(); i++) {
				bf = ((Bitfield) bitfields.get(i));
				bf.setRegisterValue(_data);
			}
		}

	}

	public void associateEffectedBlock(Block_Module block_Module) {
	}


}
