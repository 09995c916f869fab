package org.ti.clockTreeTool.event;

/**
 * Combines the block, signal and register listeners into one listener
 *  
 */
public interface CTTListener extends BlockListener, SignalListener, RegisterListener
{

}
