/*
 * A decorative block that carries no clocks: its input and output limits are zero, update does
 * nothing, and it only holds a fill colour, a gradient flag and an attached name label.
 */
package org.ti.clockTreeTool.model;

import java.awt.Color;

public class Block_Delimit extends Block {

	/**
	 * Zero limits handed to the base add methods, shared by all instances.
	 */
	private static int maxClockInputs = 0;
	private static int maxClockOutputs = 0;
	private Color color;
	private boolean gradientFill;
	private Block_LabelBlock nameLabel;

	public Block_Delimit(String _name) {
		super(_name, Block.DELIMITtype);
		priority = 2;
		color = Color.LIGHT_GRAY;
		gradientFill = false;
	}
	// ---------------------------------------
	// ---------------------------------------

	// add input (overridden so we limit number of allowed inputs)
	@Override
	public void addClkInput(Signal_Clock _signal) {
		super.addClkInput(_signal, maxClockInputs);
	}

	// ---------------------------------------
	// ---------------------------------------

	// add output (overridden so we limit number of allowed outputs)
	@Override
	public void addClkOutput(Signal_Clock _signal) {
		super.addClkOutput(_signal, maxClockOutputs);
	}

	public void setColor(Color _color) {
		color = _color;
	}

	public Color getColor() {
		return color;
	}

	public void setGradientFill() {
		gradientFill = true;
	}

	public boolean getGradientFill() {
		return gradientFill;
	}

	// ---------------------------------------
	// ---------------------------------------
	@Override
	public void update() {
	}

	public void updateState() {
	}

	public Block_LabelBlock setNameLabel(Block labelBlock) {
		// A label is attached only when none is held or the held one is not a label-type block;
		// otherwise the argument is ignored and the existing label is returned. The argument must
		// be a Block_LabelBlock or the cast throws ClassCastException.
		if (nameLabel == null || nameLabel.getType() != Block.LABELBLOCKtype) {
			nameLabel = (Block_LabelBlock)labelBlock;
			nameLabel.setAssociatedBlock(this);
		}
		return nameLabel;
	}

}
