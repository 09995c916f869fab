/*
 * Base always-on-top borderless window with a right-aligned Close button at the bottom; subclasses
 * put their content in the centre of contentPanel. Clicking Close hides the window and unparks the
 * parent thread given at construction, so a thread that parked itself after showing this window
 * resumes. run() just makes the window visible, so it can be launched on another thread. Both
 * constructors try the system look and feel first and ignore any failure.
 */
package org.ti.clockTreeTool.infoScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.locks.LockSupport;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.UIManager;

public class infoScreen  extends JWindow implements Runnable
{
  Thread parentThread;
  protected JPanel contentPanel, closePanel;

  private static String TXT_CLOSE = "Close";
  private static char   MN_CLOSE = 'c';

  public infoScreen(Thread _parentThread)
  {	  
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
		}
	  setAlwaysOnTop(true);  
	  
    parentThread = _parentThread;
    contentPanel = (JPanel)getContentPane();
    contentPanel.setLayout(new BorderLayout());
    contentPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();		
	// The window is half the screen in each direction and offset by a quarter, which centres it.
	int width = screen.width / 2;
	int height = screen.height / 2;
	int x = screen.width / 4;
	int y = screen.height / 4;		
	setBounds(x, y, width, height);

    build_CLOSE_Panel();
  }

/**
 * This overload sizes the window taller. On a 1080-pixel-high screen, height is 1080/1.66,
 * truncated to 650, and y is 240.
 */
public infoScreen(Thread _parentThread, Boolean _isAboutWindow)
{	  
	try
	{
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	}
	catch (Exception e)
	{
	}
	  setAlwaysOnTop(true); 
	  
    parentThread = _parentThread;
    contentPanel = (JPanel)getContentPane();
    contentPanel.setLayout(new BorderLayout());
    contentPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();		
	int width = screen.width / 2;
	int height = (int)(screen.height / 1.66);
	int x = screen.width / 4;
	int y = (int)(screen.height / 4.5);		
	setBounds(x, y, width, height);
    build_CLOSE_Panel();
  }


  private void build_CLOSE_Panel()
  {
    closePanel = new JPanel( new FlowLayout ( FlowLayout.RIGHT ) );
    JButton closeButton = new JButton (TXT_CLOSE);
    closeButton.setMnemonic(MN_CLOSE);
    closePanel.add(closeButton);

    // hide the window and let the waiting parent thread continue
    closeButton.addActionListener(
      new ActionListener()
      {
        public void actionPerformed (ActionEvent event)
        {
          setVisible(false);
          // If the parent has not parked yet, the permit is kept and its next park() returns at
          // once.
          LockSupport.unpark(parentThread);
        }
      }
    );
    
    contentPanel.add (closePanel, BorderLayout.SOUTH);
    // validate() lays out the newly added panel.
    contentPanel.validate();
  }


  private void display_CLOSE_Panel()
  {
    if (!closePanel.isVisible())
    {
      closePanel.setVisible(true);
      contentPanel.validate();
    }
  }


  private void hide_CLOSE_Panel()
  {
    if (closePanel.isVisible())
    {
      closePanel.setVisible(false);
      contentPanel.validate();
    }
  }


  public void showStatement()
  {
    setVisible(true);
  }


  public void run()
  {
    showStatement();
  }
  
}
