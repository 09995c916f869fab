package org.ti.clockTreeTool.model;

import java.awt.geom.Point2D;

/**
 * ClockBlock PIN; extends Clock Block
 */

public class Block_Pin extends Block {

	/*****************************************************************************************
	 * Class Variables
	 *****************************************************************************************/
	private static int maxClockInputs = 1 ; 		// one reference clock for a pin
	private static int maxClockOutputs = 1;			// maximum clock output per pin is 1

	/*************************************************************************************************************************************
	 * Constructors
	 *
	 *************************************************************************************************************************************/

	/**
	 * Construct a Pin with a name
	 *
	 * @param _name     : name of the Block Object
	 * @param _location : block's location in canvas
	 */
	public Block_Pin(String _name, Point2D _location) {
		super(_name, Block.PINtype, _location);                  // Constructor for clock block
	}

	/**
	 * Construct a Pin with a name
	 *
	 * @param _name     : name of the Block Object
	 */
	public Block_Pin(String _name) {
		super(_name, Block.PINtype);                  // Constructor for clock block
	}

	/**
	 * Add a clock to the list of Inputs of this pin, until maximum is reached
	 *
	 * @param _signal ClockTree object reference to be added as pointer to one of the pin inputs
	 */

	public void addClkInput(Signal_Clock _signal) {
		// Passes the cap of one input to Block.
		super.addClkInput(_signal, maxClockInputs);
	}

	/**
	 * Add a clock to the list of output clocks of the pin and update it
	 *
	 * @param _signal ClockTree object reference to be added as pointer to one of the pin outputs
	 */

	public void addClkOutput(Signal_Clock _signal) {
		super.addClkOutput(_signal, maxClockOutputs);
		// Only adding an output triggers update(). The output gets the input's frequency only if
		// the input was attached first.
		update();
	}


	/*************************************************************************************************************************************
	 * Update Methods
	 *
	 *************************************************************************************************************************************/

	/**
	 * This function is used to update the frequency of the associated signal at evert change in conditions
	 */
	public void update() {

		// Calls size() directly, so getClkInputs() and getClkOutputs() must not return null.
		if(getClkInputs().size() > 0)
		{
			Signal_Clock input0 = (Signal_Clock) getClkInputs().get(0);
			if(input0 != null)
			{
				if(getClkOutputs().size()>0)
				{
					Signal_Clock output0 = (Signal_Clock) getClkOutputs().get(0);
					// Frequency passes through unchanged, first input to first output.
					if (output0 != null) output0.setFrequency(input0.getFrequency());		 // set the heartbeat of the modified clk

				}

			}
		}


	}

	public void updateState() {

	}

}
