/*
 * Builds one Signal_view edge for each destination of a model signal, each joining the source
 * block's view to that destination block's view. Port IDs come from asking the source and
 * destination blocks for the signal's output and input port numbers. Clock-state and binary-level
 * refreshes are passed to every edge along with the model signal, so all edges of one signal read
 * the same state.
 */
package org.ti.clockTreeTool.view;

import java.util.ArrayList;
import java.util.Iterator;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphLayoutCache;
import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.Signal;

/*
 * Stores one view per destination of a model signal.
 */
public class Signal_views
{
    Signal_view [] signalViews;
    Signal         modelSignal;
    
    // Constructor
    public Signal_views(DefaultGraphCell [] _blocksView, Signal _signal)
    {
        modelSignal = _signal;        
        // The array is sized to the destination count, and each slot is filled in the order the
        // destination list iterates.
        signalViews = new Signal_view[_signal.getDestinations().size()];
        
        Block source = _signal.getSource();
        
        // A signal with no source prints its name and ends the whole process with status 0, so no
        // partial set of views is ever returned.
        if( source == null )
        {
            System.out.println("Signal Without a Source: " + _signal.getName() );
            System.exit(0);
        }

        if( _signal.getName().equals("sys_clkreq") )
            System.out.println("FOUND");
        
        ArrayList destinations = _signal.getDestinations();
        
        Block_view sourceView = getBlockView(_blocksView, source);
        // The output port is looked up once and shared by every edge, since all of them leave the
        // same source port.
        int outputPortID = source.getOutputPortCount(_signal);
        
        Iterator itorDest = destinations.iterator();
        
        int index = 0;
        while( itorDest.hasNext() )
        {
            Block destination         = (Block)itorDest.next();
            Block_view destinationView= getBlockView(_blocksView, destination);
            int inputPortID           = destination.getInputPortCount(_signal);
            
            signalViews[index] = new Signal_view(this, sourceView, outputPortID, destinationView, inputPortID);
            index++;
        }
    }
    
    /**
     * Linear search that compares each cell's model block with equals; every cell must be a
     * Block_view or the cast throws, and null is returned when nothing matches.
     */
    private Block_view getBlockView( DefaultGraphCell[] _blocksViews, Block _block )
    {
        for( int i=0; i<_blocksViews.length; i++  )
        {        
            if( ((Block_view)_blocksViews[i]).getModelBlock().equals( _block ) )
                return (Block_view)_blocksViews[i];
        }
        // If not found
        return null;
    }
    
    public Signal_view [] getSignalViews() 
    {
        return signalViews;
    }
    
    public void updateClockState( GraphLayoutCache _layoutCache )
    {
        for(int i=0; i<signalViews.length; i++)
            signalViews[i].updateClockState( _layoutCache, modelSignal );
    }
    
    public Signal getModelSignal()
    {
        return modelSignal;
    }
    
    public void updateBinaryLevel( GraphLayoutCache _layoutCache )
    {
        for(int i=0; i<signalViews.length; i++)
            signalViews[i].updateBinaryLevel( _layoutCache, modelSignal );        
    }
    
}
