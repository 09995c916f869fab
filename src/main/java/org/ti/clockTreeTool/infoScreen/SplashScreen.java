/*
 * Always-on-top borderless window that shows the about panel above an indeterminate "Please wait
 * ..." bar. run() calls showSplash(), so it can be started on its own thread. setInvisible()
 * completes the bar, fades the window out and hides it. It must follow showSplash(), because that
 * is where the bar is created.
 */
package org.ti.clockTreeTool.infoScreen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

public class SplashScreen  extends JWindow implements Runnable
{
   private final int duration;
   private String deviceName = "";
   private String deviceModelVersion = "";
   private String deviceViewVersion = "";
   private String toolVersion = "";
   
   private JProgressBar loadingBar;

  public SplashScreen(String _toolVersion, String _deviceName, String _modelVersion, String _viewVersion, int _delay)
  {
        duration = _delay;
        deviceName = _deviceName;
        deviceModelVersion = _modelVersion;
        deviceViewVersion = _viewVersion;
        toolVersion = _toolVersion;
        setAlwaysOnTop(true);
  }

  public void showSplash()
  {
	  JPanel content = (JPanel) getContentPane();
      content.setLayout(new BorderLayout());
      content.setBackground(Color.white);
      // Set the window's bounds, centering the window
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();		
		// On a 1080-pixel-high screen, height is 1080/1.75, truncated to 617, and y is 240. The
		// about panel gets 600 pixels and the bar the remaining 17.
		int width = screen.width / 2;
		int height = (int)(screen.height / (1.75));
		int x = screen.width / 4;
		int y = (int)(screen.height / (4.5));		
		setBounds(x, y, width, height);
      
	  CTT_About_Panel aboutPanel = new CTT_About_Panel(toolVersion, deviceName, deviceModelVersion, deviceViewVersion);
	  aboutPanel.setPreferredSize(new Dimension(width,height-17));
	  content.add(aboutPanel, BorderLayout.NORTH);
	  
	  loadingBar = new JProgressBar();
	  loadingBar.setPreferredSize(new Dimension(width,17));
	  loadingBar.setIndeterminate(true);
	  loadingBar.setString("Please wait ...");
	  loadingBar.setStringPainted(true);
	  content.add(loadingBar, BorderLayout.SOUTH);

      // Display it
      setVisible(true);
  }

  public void showSplashAndExit()
  {
        showSplash();
  }


  public void run()
  {
        showSplashAndExit();
  }
  
  public boolean setInvisible()
  {	  
	  loadingBar.setMaximum(100);
	  loadingBar.setValue(100);
	  loadingBar.setIndeterminate(false);
	  
	  // The fade subtracts a growing step each pass, giving about 1.0, 0.9, 0.7, 0.4 and then near
	  // zero. On the next pass the value goes negative, so opacity is set to 0.001 and the loop
	  // ends. Each step waits 47 ms.
	  Float opacity = (1.0f);
	  for(int i=0; i<11; i++)
	  {
		  opacity = (opacity - (float)i/10);
		  // Any exception from setOpacity or sleep is ignored and the loop goes on.
		  try
		  {
			  if((opacity)<0)
			  {
				  setOpacity(.001f);
				  break;
			  }
			  setOpacity(opacity);
		      Thread.sleep(470/10);	  
		  }catch(Exception e){}
	  }
	  setVisible(false);
	  
	  
	  
	  return true;
  }
}
