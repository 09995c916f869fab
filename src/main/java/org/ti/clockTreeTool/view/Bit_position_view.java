package org.ti.clockTreeTool.view;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.ti.clockTreeTool.model.Bit;
import org.ti.clockTreeTool.view.misc.CttLabel;

/*
 * Small panel above a bit's toggle button that shows the bit's position in its register.
 */
public class Bit_position_view extends JPanel
{
	public Bit_position_view(Bit _bit)
	{
		super(new BorderLayout());
		CttLabel position = new CttLabel(Integer.toString(_bit.getPosition()));
		position.setLabelAttributes(CttLabel.BOLDtype);
		add(position, BorderLayout.CENTER);
	}
}
