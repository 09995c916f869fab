/*
 * Models a two-level source whose level lives on binary output 0; setOutputLevel and toggle change
 * it, notify the listener's view and controller, then update effected blocks.
 */
package org.ti.clockTreeTool.model;

import org.ti.clockTreeTool.event.BlockEvent;

public class Block_BinarySource extends Block{

	public Block_BinarySource(String _name){
		super( _name, Block.BINARYSOURCEtype);
		setAllOutputs(Signal_Binary.LOW);
	}
	
	private void setAllOutputs(boolean _level){
		for(int i=0; i < binOutputs.size(); i++){
			Signal_Binary binSignal = (Signal_Binary)binOutputs.get(i);
			if(binSignal != null) binSignal.setLevel(_level);
		}
	}
	
	public void setOutputLevel(boolean _level){
		// Setting the current level again returns early, so no notifications or downstream updates
		// fire.
		if(getOutputLevel() != _level){
			this.setBinaryOutputLevel(0, _level);
			if(clockTreeListener != null){
				clockTreeListener.UpdateBlockView(new BlockEvent(this));
				clockTreeListener.UpdateBlockController(new BlockEvent(this));
			}
			else System.out.println("Block BinarySource: setState(): No Clock Tree Listener");
			// Runs even without a listener, so downstream blocks still receive the new level.
			updateEffectedBlocks();
		}
	}
	
	public boolean getOutputLevel(){
		return super.getBinaryOutputLevel(0);
	}
	
	public void update(){
		
	}

	public void updateState(){
		
	}

	public void toggle(){
		setOutputLevel(!getOutputLevel());
	}

}
