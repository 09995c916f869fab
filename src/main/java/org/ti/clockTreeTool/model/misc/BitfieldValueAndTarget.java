package org.ti.clockTreeTool.model.misc;

/**
 * A model to store a value of a bitfield and the target for that value.
 * The default value is 0 for the bitfield value and -1 for the target.
 * 
 */
public class BitfieldValueAndTarget {

	private int bitfieldValue;
	private int target;

	/**
	 * Both values are stored as given, with no range check.
	 */
	public BitfieldValueAndTarget(int bitfielbValue, int target) {

		bitfieldValue = bitfielbValue;
		this.target = target;

	}

	public BitfieldValueAndTarget() {
		bitfieldValue = 0;
		target = -1;
	}

	public int getBitfielbValue() {
		return bitfieldValue;
	}

	public void setBitfielbValue(int bitfielbValue) {
		bitfieldValue = bitfielbValue;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

}
