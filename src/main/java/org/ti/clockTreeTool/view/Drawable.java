package org.ti.clockTreeTool.view;

import java.awt.Graphics;

/**
 * Implemented by views that can draw themselves.
 * 
 */
public  interface Drawable {

	/**
	 * Implementors paint themselves onto the given Graphics context.
	 */
	public abstract void draw(Graphics g);
}
