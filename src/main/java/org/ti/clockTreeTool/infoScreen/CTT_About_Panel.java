/*
 * Builds the about panel shown by both the splash screen and the about window. It stacks three
 * sections: a red block with the device name and model and view versions, a blue block with the
 * tool name and tool version, and a light grey block with a logo and a version note. Every size
 * comes from the screen: the panel is half the screen in each direction and offset by a quarter,
 * and fonts and section heights are fractions of that height. The constructor stores the four
 * strings before calling buildPanel(), which reads them, so that order must hold.
 */
package org.ti.clockTreeTool.infoScreen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class CTT_About_Panel extends JPanel
{
	static final char CR = '\n';

	JButton closeButton;
	private String deviceName = "";
	private String deviceModelVersion = "";
	private String deviceViewVersion = "";
	private String toolVersion = "";

	public CTT_About_Panel(String _toolVersion, String _deviceName, String _modelVersion, String _viewVersion)
	{
		super();

		deviceName = _deviceName;
		deviceModelVersion = _modelVersion;
		deviceViewVersion = _viewVersion;
		toolVersion = _toolVersion;

		buildPanel();
	}

	private void buildPanel()
	{

		setBackground(Color.white);

		// On a 1920 by 1080 screen this gives width 960, height 540 and origin 480, 270, centring
		// the panel on the screen.
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();		
		int width = screen.width / 2;
		int height = screen.height / 2;
		int x = screen.width / 4;
		int y = screen.height / 4;		
		setBounds(x, y, width, height);

		JPanel topPanel = new JPanel(new BorderLayout());		
		BevelBorder bevel = new BevelBorder(BevelBorder.LOWERED);
		// One compound border, lowered bevel outside and 10 pixels of padding inside, is shared by
		// several sections.
		Border emptyBdr = BorderFactory.createEmptyBorder(10,10,10,10);
		Border compoundBdr = BorderFactory.createCompoundBorder(bevel,emptyBdr);
		topPanel.setBorder(compoundBdr);

		JPanel topUpperPanel = new JPanel();
		topUpperPanel.setBorder(compoundBdr);
		// Integer division runs first. With height 540, 540/10 is 54, times 3 gives 162 pixels,
		// while the lower rows get 54.
		topUpperPanel.setPreferredSize( new Dimension(width,height/10*3));
		topUpperPanel.setBackground(Color.RED);


		JLabel spaceLabel1 = new JLabel("     ");
		topUpperPanel.add(spaceLabel1, BorderLayout.WEST);

		JLabel deviceNameLabel = new JLabel( deviceName );
		deviceNameLabel.setForeground(Color.WHITE);
		// Name font size is height/15, which is 36 points at height 540; version text uses
		// height/25, which is 21.
		deviceNameLabel.setFont(new Font("Arial",Font.BOLD,height/15));
		deviceNameLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		deviceNameLabel.setVerticalAlignment(SwingConstants.CENTER);
		topUpperPanel.add( deviceNameLabel );

		topPanel.add(topUpperPanel, BorderLayout.CENTER);


		JPanel topLowerPanel = new JPanel(new GridLayout(1,2));
		topLowerPanel.setPreferredSize( new Dimension(width,height/10*1));
		topLowerPanel.setBackground(Color.RED);
		topLowerPanel.setBorder(compoundBdr);

		JLabel deviceModelVersionLabel = new JLabel("Model Version: " + deviceModelVersion);
		deviceModelVersionLabel.setForeground(Color.WHITE);
		deviceModelVersionLabel.setFont(new Font("Arial",Font.PLAIN,height/25));		
		topLowerPanel.add( deviceModelVersionLabel );

		JLabel deviceViewVersionLabel = new JLabel("View Version: " + deviceViewVersion);
		deviceViewVersionLabel.setForeground(Color.WHITE);
		deviceViewVersionLabel.setFont(new Font("Arial",Font.PLAIN,height/25));
		topLowerPanel.add( deviceViewVersionLabel );

		topPanel.add(topLowerPanel, BorderLayout.SOUTH);



		JPanel midPanel = new JPanel(new BorderLayout());
		midPanel.setBorder(compoundBdr);

		JPanel midUpperPanel = new JPanel(new BorderLayout());
		midUpperPanel.setPreferredSize( new Dimension(width,height/10*3));
		midUpperPanel.setBackground(Color.BLUE);
		midUpperPanel.setBorder(bevel);

		spaceLabel1 = new JLabel("    ");
		midUpperPanel.add(spaceLabel1, BorderLayout.WEST);

		JLabel ToolNameLabel = new JLabel("CLOCK TREE TOOL");
		ToolNameLabel.setForeground(Color.WHITE);
		ToolNameLabel.setFont(new Font("Arial",Font.BOLD,height/20));
		midUpperPanel.add( ToolNameLabel, BorderLayout.CENTER );


		midPanel.add(midUpperPanel, BorderLayout.CENTER);


		JPanel midLowerPanel = new JPanel(new GridLayout(1,2));
		midLowerPanel.setPreferredSize( new Dimension(width,height/10*1));
		midLowerPanel.setBackground(Color.BLUE);
		midLowerPanel.setBorder(compoundBdr);

		JLabel ToolVersionLabel = new JLabel("Tool Version: " + toolVersion);
		ToolVersionLabel.setForeground(Color.WHITE);
		ToolVersionLabel.setFont(new Font("Arial",Font.PLAIN,height/25));
		midLowerPanel.add( ToolVersionLabel );

		midPanel.add(midLowerPanel, BorderLayout.SOUTH);


		// A 3 by 2 grid holding two components resolves to three rows of one column, so the logo
		// and the note fill the top two rows.
		JPanel bottomPanel = new JPanel(new GridLayout(3,2));
		bottomPanel.setBackground(Color.white);

		// The image path is resolved relative to this class's package.
		ImageIcon icon = new ImageIcon(getClass().getResource("images/TI.PNG"));

		// An oversized logo is first scaled to the panel width, keeping its aspect ratio through
		// the -1 height. If it is still taller than height/5 (108 at height 540), it is scaled
		// again to that height.
		if( icon.getIconWidth() > width )
		{
			icon = new ImageIcon(icon.getImage().getScaledInstance(width, -1, Image.SCALE_DEFAULT));

			if( icon.getIconHeight() > height / 5 * 1 )
			{
				icon = new ImageIcon(icon.getImage().getScaledInstance(-1, height / 5 * 1, Image.SCALE_DEFAULT));
			}
		}

		JLabel iconLabel = new JLabel(icon);		

		bottomPanel.add(iconLabel, BorderLayout.NORTH);
		bottomPanel.setBackground(Color.LIGHT_GRAY);

		JLabel versionLabel = new JLabel("  Public version");
		versionLabel.setFont(new Font("Arial",Font.ITALIC,height/26));
		bottomPanel.add(versionLabel, BorderLayout.SOUTH);

		//layout
		add(topPanel, BorderLayout.NORTH);
		add(midPanel, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);	


	}
}
