/*
 * Builds a JLabel whose look is set by one of four int type codes passed to setLabelAttributes.
 * Each call derives the new font from the label's current font, so size and style from earlier
 * calls carry forward.
 */
package org.ti.clockTreeTool.view.misc;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class CttLabel extends JLabel {
	
	public static int BOLDtype=0;
	public static int NORMALtype=1;
	public static int BLOCKNAMEtype=2;
	public static int SIGNALNAMEtype=3;
	
	public CttLabel(String _text) {
		super(_text);
	}
	
	public CttLabel() {
		super();
	}

	/**
	 * BOLDtype only shrinks the font to 9 points and keeps its style. Block and signal types get
	 * bold, 10-pixel top padding and a fixed 177x132 size. NORMALtype or any other code gets
	 * italic 9 points with the same padding.
	 */
	public void setLabelAttributes(int _type){
		if (_type==BOLDtype){
			Font font=this.getFont();
		    Font smallFont = font.deriveFont(9.0f);
		    this.setFont(smallFont);
		    this.setHorizontalAlignment(SwingConstants.CENTER);
		}else if ((_type==BLOCKNAMEtype)||(_type==SIGNALNAMEtype)){
			this.setFont(this.getFont().deriveFont(Font.BOLD));
			this.setHorizontalAlignment(SwingConstants.CENTER);
			this.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
			this.setPreferredSize(new Dimension(177, 132));
			
		}else{
			this.setFont(this.getFont().deriveFont(Font.ITALIC));
			Font font=this.getFont();
		    Font smallFont = font.deriveFont(9.0f);
		    this.setFont(smallFont);
		    this.setHorizontalAlignment(SwingConstants.CENTER);
		    this.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		}

	}

}
