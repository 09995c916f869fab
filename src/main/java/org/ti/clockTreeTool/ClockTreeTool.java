package org.ti.clockTreeTool;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.ti.clockTreeTool.BEACH_XMLParser.ParserBEACH_XML;
import org.ti.clockTreeTool.Configuration_XMLParser.IP_Block;
import org.ti.clockTreeTool.Configuration_XMLParser.ParserConfiguration_XML;
import org.ti.clockTreeTool.Model_XMLParser.ParserModel_XML;
import org.ti.clockTreeTool.View_XMLParser.ParserView_XML;
import org.ti.clockTreeTool.infoScreen.SplashScreen;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.view.MainInterface;

/**
 * Starts the Clock Tree Tool on the device that a configuration file describes.
 * Usage: ClockTreeTool [configuration file] (the sample device's without one)
 */
public class ClockTreeTool
{
	public static final String SAMPLE_CONFIGURATION = "sample/CTT_Configuration.xml";

	public static void main(String[] _args)
	{
		System.setProperty("sun.java2d.xrender", "false"); // Java 17's XRender pipeline leaves XOR mode on for what is drawn after the thumbnail's rectangle
		start(_args.length > 0 ? _args[0] : SAMPLE_CONFIGURATION);
	}

	public static MainInterface start(String _configurationFile)
	{
		ParserConfiguration_XML configuration = new ParserConfiguration_XML(_configurationFile);
		String deviceName = ParserConfiguration_XML.getDeviceName();
		String modelVersion = ParserConfiguration_XML.getModelVersion();
		String viewVersion = ParserConfiguration_XML.getViewVersion();

		SplashScreen splash = new SplashScreen(ClockTree.CTTVersion, deviceName, modelVersion, viewVersion, 0);
		final MainInterface[] mainInterface = new MainInterface[1];
		try
		{
			EventQueue.invokeAndWait(splash::showSplash); // the event thread paints the splash: it alone shows, changes and hides it

			ClockTree clockTree = readDevice(configuration);

			// the window is built and laid out on the event thread, which paints it
			EventQueue.invokeAndWait(() -> {
				mainInterface[0] = new MainInterface(clockTree, ParserConfiguration_XML.getProjectPath());
				new ParserView_XML(mainInterface[0].getMainClockTreeView(), ParserConfiguration_XML.getXmlFilesPath() + "/" + ParserConfiguration_XML.getDeviceAcronym() + "_View.xml");
				mainInterface[0].getMainClockTreeView().placeAllBlockSignalLabel();
				mainInterface[0].commit();
				mainInterface[0].initializeThumbNailRectangle();
			});
		}
		catch (InterruptedException | InvocationTargetException e)
		{
			throw new RuntimeException(e);
		}

		EventQueue.invokeLater(splash::setInvisible);
		return mainInterface[0];
	}

	/** the clock tree of the configuration's device, with its reset values and first frequencies */
	public static ClockTree readDevice(ParserConfiguration_XML _configuration)
	{
		String xmlFilesPath = ParserConfiguration_XML.getXmlFilesPath() + "/";
		ClockTree clockTree = new ClockTree(ParserConfiguration_XML.getDeviceName(), ParserConfiguration_XML.getModelVersion(), ParserConfiguration_XML.getViewVersion());
		// the registers first: the model refers to them by name
		ArrayList ipBlocks = _configuration.getIPBlocks();
		for (int i = 0; i < ipBlocks.size(); i++)
		{
			IP_Block ipBlock = (IP_Block) ipBlocks.get(i);
			new ParserBEACH_XML(clockTree, xmlFilesPath + ipBlock.getName() + ".xml", ipBlock.getMPUBaseAddr());
		}
		new ParserModel_XML(clockTree, xmlFilesPath + ParserConfiguration_XML.getDeviceAcronym() + "_Model.xml");
		clockTree.globalColdReset();
		clockTree.update();
		return clockTree;
	}
}
