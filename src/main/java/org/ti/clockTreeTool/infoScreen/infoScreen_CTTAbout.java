/*
 * About window: the taller infoScreen layout with the shared about panel added to the centre,
 * above the Close button, and then laid out again with validate().
 */
package org.ti.clockTreeTool.infoScreen;

import java.awt.BorderLayout;

public class infoScreen_CTTAbout extends infoScreen
{
	private static boolean isAboutWindow = true;
	
	public infoScreen_CTTAbout(Thread _parentThread, String _toolVersion, String _deviceName, String _modelVersion, String _viewVersion)
	{
	    super(_parentThread, isAboutWindow);

		contentPanel.add( new CTT_About_Panel(_toolVersion, _deviceName, _modelVersion, _viewVersion), BorderLayout.CENTER);
		
		contentPanel.validate();
	}
}
