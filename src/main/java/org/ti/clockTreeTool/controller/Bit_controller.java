/*
 * Shows one bit of a register as a small panel, with the bit's position view above and its value
 * below. Bits of a RESERVED bitfield show a fixed 0 or 1 label. Any other bit gets a toggle button
 * that flips the bit in the model and then tells the owning register through a BitfieldEvent.
 * update() brings the button back in line with the model.
 */
package org.ti.clockTreeTool.controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

import org.ti.clockTreeTool.event.BitfieldEvent;
import org.ti.clockTreeTool.model.Bit;
import org.ti.clockTreeTool.view.Bit_position_view;
import org.ti.clockTreeTool.view.misc.CttLabel;

public class Bit_controller extends JPanel 
{
	private Bit bit;
	private JToggleButton bitValue;
	
	public Bit_controller(Bit _bit)
	{
		super();
		bit = _bit;
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		Border empty = BorderFactory.createEmptyBorder();
		this.setBorder(empty);
		
		Bit_position_view topPanel = new Bit_position_view(_bit);
		JPanel botPanel = new JPanel(new BorderLayout()); 
		
		// A reserved bit gets no button, so bitValue stays null and update() does nothing for it.
		if (_bit.getBitfield().getName().equals("RESERVED"))
		{
			if (bit.getValue())
				addTextToPanel(botPanel, "1");
			else
				addTextToPanel(botPanel, "0");
		}
		else
			addButton(botPanel);
			
		topPanel.setMaximumSize(new Dimension(30,40));
		botPanel.setMaximumSize(new Dimension(40,40));
		
		add(topPanel);
		add(botPanel);
		
	}
	
	private void addTextToPanel(JPanel _panel, String _text)
	{
		CttLabel textLabel = new CttLabel(_text);
		textLabel.setLabelAttributes(CttLabel.NORMALtype);
		 
		_panel.add(textLabel, BorderLayout.CENTER);
	}
	
	private void addButton(JPanel _panel)
	{
		bitValue = new JToggleButton();
		bitValue.setMargin(new Insets(0, 0, 0, 0));
		// This is called before the listener is attached, so the button starts out matching the
		// bit's current value.
		update();
		
		ActionListener actionListener = new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The bit is flipped first so that the register sees the new value when it handles
				// the event for this bit's bitfield.
				bit.toggle();
				bit.getBitfield().getRegister().bitfieldValueChanged(new BitfieldEvent(bit.getBitfield()));
			}};
			
			bitValue.addActionListener(actionListener);
			
			_panel.add(bitValue, BorderLayout.CENTER);
	}
	
	public void update()
	{
		if (bitValue != null)
		{
			Font aaaFont = bitValue.getFont();
			// deriveFont(10.0f) sets an absolute size, so calling update() again keeps the font at
			// 10 points.
			Font aFont = aaaFont.deriveFont(10.0f);
			bitValue.setFont(aFont);
			
			if(!bit.getValue())
			{
				bitValue.setLabel("0");
				bitValue.setSelected(false);
			}
			else
			{
				bitValue.setLabel("1");
				bitValue.setSelected(true);
			}
		}
	}
	
	public Bit getBit(){ return bit; }

}
