/*
 * Shows one editor at a time for whatever is selected in the clock tree. displayBlock clears the
 * panel and builds a controller chosen by the block's type code, and displaySignal clears it and
 * builds a SignalInfo_view. After either call at most one of blockController and sigInfo is
 * non-null, so containsBlockController and containsSignalController tell callers which kind is on
 * screen. updateBlockController and updateSignalController let model-change code refresh the shown
 * view, but only when it shows the same block or signal as judged by isSame.
 */
package org.ti.clockTreeTool.view;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.border.TitledBorder;

import org.ti.clockTreeTool.controller.ADPLLLJ_controller;
import org.ti.clockTreeTool.controller.BinarySource_controller;
import org.ti.clockTreeTool.controller.Block_controller;
import org.ti.clockTreeTool.controller.ClockSource_configurable_controller;
import org.ti.clockTreeTool.controller.ClockSource_controller;
import org.ti.clockTreeTool.controller.Crystal_controller;
import org.ti.clockTreeTool.controller.DPLL_OMAP4_TYPEA_controller;
import org.ti.clockTreeTool.controller.DPLL_OMAP4_TYPEB_controller;
import org.ti.clockTreeTool.controller.DPLL_controller;
import org.ti.clockTreeTool.controller.Divider_controller;
import org.ti.clockTreeTool.controller.MUX_controller;
import org.ti.clockTreeTool.controller.Module_controller;
import org.ti.clockTreeTool.controller.Oscillator_controller;
import org.ti.clockTreeTool.controller.SwitchAuto_controller;
import org.ti.clockTreeTool.controller.Switch_controller;
import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.Block_ADPLLLJ;
import org.ti.clockTreeTool.model.Block_ClockSource;
import org.ti.clockTreeTool.model.Block_Crystal;
import org.ti.clockTreeTool.model.Block_DPLL;
import org.ti.clockTreeTool.model.Block_DPLL_OMAP4_TYPEA;
import org.ti.clockTreeTool.model.Block_DPLL_OMAP4_TYPEB;
import org.ti.clockTreeTool.model.Block_Divider;
import org.ti.clockTreeTool.model.Block_MUX;
import org.ti.clockTreeTool.model.Block_Module;
import org.ti.clockTreeTool.model.Block_SwitchAuto;
import org.ti.clockTreeTool.model.Signal;

/**
 * Panel display for variable conditions of various parts of the clock tree
 * e.g. blocks, signals
 *  
 */
public class ConditionsPanel extends GenericPanel implements ItemListener
{
	/**
	 * Controller built by the last displayBlock call; null after displaySignal or before anything
	 * has been displayed.
	 */
	Block_controller blockController = null;
	/**
	 * View built by the last displaySignal call; displayBlock sets it back to null.
	 */
	SignalInfo_view sigInfo; 
	
	//==========================================================================================
	/**
	 * Constructor
	 * @param _dimension
	 * @param _border
	 */

	public ConditionsPanel (Dimension _dimension, TitledBorder _border)
	{
		// GenericPanel applies the preferred size and border and makes the background white.
		super (_dimension, _border);
	}

	//==========================================================================================
	/**
	 * Alternate constructor
	 * @param _border
	 */
	public ConditionsPanel (TitledBorder _border)
	{
		// No preferred size is set here, so the layout manager of the parent decides the size.
		super (_border);
	}

	//==========================================================================================
	/**
	 * Display Block in this panel
	 */
	public void displayBlock (Block block)
	{
				
		// Removing all children first keeps exactly one editor visible; clearing sigInfo makes
		// updateSignalController ignore a view that is no longer on screen.
		this.removeAll();
		sigInfo = null;
				
		// Type codes are compared with ==, and the casts in the branches assume the model object's
		// class matches its type code, otherwise a ClassCastException is thrown. A type matching
		// no branch falls through to the generic Block_controller at the end.
		if (block.getType() == Block.DIVIDERtype)
		{
			Divider_controller divCon = new Divider_controller ((Block_Divider)block, new Dimension (250,100));
			this.add (divCon);
			blockController = divCon;
		}		
		else if (block.getType() == Block.SWITCHHARDtype)
		{
			// Hard and manual switches share Switch_controller, which takes the block uncast;
			// updateBlockController relies on this when it casts both types the same way.
			Switch_controller swCon = new Switch_controller (block, new Dimension (250,100));
			this.add (swCon);
			blockController = swCon;
		}
		else if (block.getType() == Block.SWITCHMANUALtype)
		{
			Switch_controller swCon = new Switch_controller (block, new Dimension (250,100));
			this.add (swCon);
			blockController = swCon;
		}
		else if (block.getType() == Block.SWITCHAUTOtype)
		{
			SwitchAuto_controller swCon = new SwitchAuto_controller ((Block_SwitchAuto) block, new Dimension (250,100));
			this.add (swCon);
			blockController = swCon;
		}
		else if (block.getType() == Block.MUXtype)
		{
			MUX_controller muxCon = new MUX_controller ((Block_MUX)block, new Dimension (250,100));
			this.add (muxCon);
			blockController = muxCon;
		}
		else if (block.getType() == Block.DPLLtype)
		{
			// The PLL, oscillator and clock-source editors get 500 by 200 pixels, while the simple
			// divider, switch and mux editors get 250 by 100.
			DPLL_controller dpllCon = new DPLL_controller ((Block_DPLL) block, new Dimension (500,200));
			this.add (dpllCon);
			blockController = dpllCon;
		}
		else if (block.getType() == Block.ADPLLLJtype)
		{
			ADPLLLJ_controller adpllljCon = new ADPLLLJ_controller ((Block_ADPLLLJ) block, new Dimension (500,200));
			this.add (adpllljCon);
			blockController = adpllljCon;
		}
		else if (block.getType() == Block.DPLL_OMAP4_TYPEAtype)
		{
			DPLL_OMAP4_TYPEA_controller dpllomap4typeaCon = new DPLL_OMAP4_TYPEA_controller ((Block_DPLL_OMAP4_TYPEA) block, new Dimension (500,200));
			this.add (dpllomap4typeaCon);
			blockController = dpllomap4typeaCon;
		}
		else if (block.getType() == Block.DPLL_OMAP4_TYPEBtype)
		{
			DPLL_OMAP4_TYPEB_controller dpllomap4typebCon = new DPLL_OMAP4_TYPEB_controller ((Block_DPLL_OMAP4_TYPEB) block, new Dimension (500,200));
			this.add (dpllomap4typebCon);
			blockController = dpllomap4typebCon;
		}
		else if (block.getType() == Block.OSCILLATORtype)
		{
			Oscillator_controller oscCon = new Oscillator_controller (block, new Dimension (500,200));
			this.add (oscCon);
			blockController = oscCon;
		}
		// clock source
		else if (block.getType() == Block.CLOCKSOURCEtype)
		{
			// check subtype
			ClockSource_controller oscCon = null;
			// The subtype picks between the basic and configurable editor. The configurable one
			// fits the ClockSource_controller variable, so it is a subclass of it.
			if(((Block_ClockSource)block).getSubtype() == Block_ClockSource.BASIC_CLOCKSOURCE_subtype)
			{
				oscCon = new ClockSource_controller (block, new Dimension (500,200));
			}
			else if(((Block_ClockSource)block).getSubtype() == Block_ClockSource.CONFIGURABLE_CLOCKSOURCE_subtype)
			{
				oscCon = new ClockSource_configurable_controller ((Block_ClockSource)block, new Dimension (500,200));
			}
			this.add (oscCon);
			blockController = oscCon;
		}
		else if (block.getType() == Block.BINARYSOURCEtype)
		{
			BinarySource_controller binSource = new BinarySource_controller (block, new Dimension (500,200));
			this.add (binSource);
			blockController = binSource;
		}
		else if (block.getType() == Block.MODULEtype)
		{
			// check module mode type
			if(((Block_Module)block).getModuleModeType() != Block_Module.AUTOMODULEMODETYPE && ((Block_Module)block).getModuleModeType() != Block_Module.ENABLEMODULEMODETYPE)
			{
				Module_controller modCon = new Module_controller ((Block_Module)block, new Dimension (200,260));
				this.add (modCon);
				blockController = modCon;
			}
			else
			{
				Module_controller modCon = new Module_controller ((Block_Module)block, new Dimension (200,260));
				this.add (modCon);
				blockController = modCon;						
			}
		}
		else if (block.getType() == Block.CRYSTALtype)
		{
			Crystal_controller crystalCon = new Crystal_controller ((Block_Crystal)block, new Dimension (200,100));
			this.add (crystalCon);
			blockController = crystalCon;
		}
		else
		{
			// Fallback for any type code not listed above.
			blockController = new Block_controller (block, new Dimension (200,200));
			this.add (blockController);
		}
		// revalidate makes the layout account for the new child, and repaint clears the pixels of
		// the removed one.
		this.revalidate();
		this.repaint();
	}

	/**
	 * Item events received by this listener have no effect.
	 */
	public void itemStateChanged(ItemEvent event)
	{
	}

	/**
	 * Returns null while a signal is shown.
	 */
	public Block_controller getBlockController () { return this.blockController; }
	
	/**
	 * Mirrors displayBlock for signals. Clearing blockController stops updateBlockController from
	 * refreshing a controller that was removed.
	 */
	public void displaySignal (Signal _signal)
	{
		this.removeAll();
		blockController = null;

		// display signal information
		sigInfo = new SignalInfo_view (_signal, new Dimension (250,150));
		this.add (sigInfo);

		this.revalidate();
		this.repaint();
	}
	
	/**
	 * Refreshes the shown block controller if it displays the given block
	 * @param _block
	 */
	public void updateBlockController (Block _block)
	{
		// Calls for any other block are ignored. Oscillator, clock source, module, crystal and
		// generic block controllers are never refreshed here. Each cast relies on displayBlock
		// having created the matching controller class for that type code.
		if ((blockController != null) && (blockController.getBlock().isSame (_block)))
		{
			int type = blockController.getBlock().getType();
			// displayBlock gave both switch types a Switch_controller, so a single cast serves
			// both.
			if (type == Block.SWITCHMANUALtype || type == Block.SWITCHHARDtype)
				((Switch_controller)blockController).update();
			else if (type == Block.SWITCHAUTOtype)
				((SwitchAuto_controller)blockController).update();				
			else if (type == Block.DIVIDERtype)
				((Divider_controller)blockController).update();
			else if (type == Block.DPLLtype)
				((DPLL_controller)blockController).update();
			else if (type == Block.ADPLLLJtype)
				((ADPLLLJ_controller)blockController).update();
			else if (type == Block.DPLL_OMAP4_TYPEAtype)
				((DPLL_OMAP4_TYPEA_controller)blockController).update();
			else if (type == Block.DPLL_OMAP4_TYPEBtype)
				((DPLL_OMAP4_TYPEB_controller)blockController).update();
			else if (type == Block.MUXtype)
				((MUX_controller)blockController).update();
			else if (type == Block.BINARYSOURCEtype)
				((BinarySource_controller)blockController).update();				
		}
	}

	public void updateSignalController (Signal _signal)
	{
		// Only clock signals are refreshed, since SignalInfo_view shows nothing beyond the name
		// for other types.
		if ((sigInfo != null) && (sigInfo.getSignal().isSame(_signal)))
		{
			int type = sigInfo.getSignal().getType();
			if (type == Signal.CLOCKtype)
			{
				sigInfo.update();
				
			}
		}
	}

	/**
	 * True after displayBlock built a controller; false after displaySignal or before any display.
	 */
	public boolean containsBlockController()
	{
		if (blockController != null)
			return true;
		else
			return false;
	}

	/**
	 * True only after displaySignal and before the next displayBlock.
	 */
	public boolean containsSignalController()
	{
		if (sigInfo != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Null while a block is shown.
	 */
	public SignalInfo_view getSignalController () { return sigInfo; }
	
	//==========================================================================================
}
