/*
 * Tests the Help and APN menu entries through one `Program` shared by the whole class. The info
 * screens open on their own thread, so `shownInfoScreen` and `pageText` poll until the window or
 * the page text appears, and `closeInfoScreen` closes each screen through its Close button. The
 * PDF test starts a second `Program` from a copy of the sample configuration whose project path
 * has no Docs folder, and counts the warnings it records in `Program.messages`.
 */
package org.ti.clockTreeTool.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ti.clockTreeTool.ClockTreeTool;
import org.ti.clockTreeTool.Program;
import org.ti.clockTreeTool.Configuration_XMLParser.ParserConfiguration_XML;
import org.ti.clockTreeTool.infoScreen.infoScreen;
import org.ti.clockTreeTool.infoScreen.infoScreen_CTTAbout;
import org.ti.clockTreeTool.infoScreen.infoScreen_HTMLFile;
import org.ti.clockTreeTool.model.ClockTree;

/** Jobs of the Help and APN menus */
public class HelpMenuTest
{
	/**
	 * A single instance serves every test: it is created in `start` and closed in `close`, so the
	 * tests share its windows.
	 */
	private static Program program;

	/**
	 * JUnit gives each test a fresh temporary folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start()
	{
		program = new Program();
	}

	@AfterClass
	public static void close()
	{
		program.close();
	}

	/** the info screen of that class that the menu entry opened (it is built on its own thread) */
	private static infoScreen shownInfoScreen(Class _type) throws InterruptedException
	{
		// Polls up to 100 times, 50 ms apart, which is about 5 seconds, and returns null if no
		// matching window appears.
		for (int wait = 0; wait < 100; wait++)
		{
			Window[] windows = Window.getWindows();
			// The scan runs from the end of the window array and takes the first showing window of
			// the requested class.
			for (int i = windows.length - 1; i >= 0; i--)
			{
				if (_type.isInstance(windows[i]) && windows[i].isShowing())
					return (infoScreen) windows[i];
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void closeInfoScreen(infoScreen _screen)
	{
		Program.act(() -> Program.find(_screen, JButton.class, "Close").doClick());
		// Checking that the screen is gone stops a later lookup of the same class from returning
		// the old screen. The license and notice screens are both `infoScreen_HTMLFile`.
		assertFalse(_screen.isShowing());
	}

	@Test
	public void aboutShowsTheToolDeviceModelAndViewVersionsAndCloses() throws Exception
	{
		program.menu("About Clock Tree Tool");
		infoScreen about = shownInfoScreen(infoScreen_CTTAbout.class);
		assertNotNull(Program.find(about, JLabel.class, "CTT Sample SoC"));
		assertNotNull(Program.find(about, JLabel.class, "Model Version: 1.0"));
		assertNotNull(Program.find(about, JLabel.class, "View Version: 1.0"));
		boolean toolVersion = false;
		for (Object label : Program.findAll(about, JLabel.class))
			toolVersion |= String.valueOf(((JLabel) label).getText()).contains(ClockTree.CTTVersion);
		assertTrue(toolVersion);
		closeInfoScreen(about);
	}

	/** the page's text, once the editor has loaded it */
	private static String pageText(infoScreen _screen, String _expected) throws InterruptedException
	{
		JEditorPane page = Program.find(_screen, JEditorPane.class, null);
		// Waits up to about 5 seconds for the expected text, then returns whatever is loaded, so
		// the caller's assertion reports the failure.
		for (int wait = 0; wait < 100 && !page.getText().contains(_expected); wait++)
			Thread.sleep(50);
		return page.getText();
	}

	@Test
	public void licenseAgreementAndExportNoticeShowTheirPagesFromDocs() throws Exception
	{
		program.menu("License Agreement");
		infoScreen license = shownInfoScreen(infoScreen_HTMLFile.class);
		assertTrue(pageText(license, "License Agreement").contains("Clock Tree Tool - License Agreement"));
		closeInfoScreen(license);

		program.menu("Export Control Notice");
		infoScreen notice = shownInfoScreen(infoScreen_HTMLFile.class);
		assertTrue(pageText(notice, "Export Control Notice").contains("Clock Tree Tool - Export Control Notice"));
		closeInfoScreen(notice);
	}

	/** the sample ships both PDFs; a project folder without Docs gets the program's warning, with or without a PDF viewer */
	@Test
	public void userManualAndApplicationReportWarnWhereTheyCannotBeOpened() throws Exception
	{
		// These two checks show that the sample ships both PDFs, so the warnings below come only
		// from the changed project path.
		assertTrue(new File(ParserConfiguration_XML.getProjectPath() + "/Docs/CTT_USER_MANUAL_v1.0.pdf").isFile());
		assertTrue(new File(ParserConfiguration_XML.getProjectPath() + "/Docs/SWPA175_v1.0.pdf").isFile());
		File configuration = folder.newFile("CTT_Configuration.xml");
		String sample = new String(Files.readAllBytes(Paths.get(ClockTreeTool.SAMPLE_CONFIGURATION)), "UTF-8");
		// The copy points `projectPath` at the empty temporary folder, so the second program finds
		// no Docs folder.
		Files.write(configuration.toPath(), sample.replace("<projectPath>sample<", "<projectPath>" + folder.getRoot() + "<").getBytes("UTF-8"));
		Program withoutDocs = new Program(configuration.getPath());
		// The list is cleared after the second program has started, so only the messages from the
		// two menu entries are counted.
		Program.messages.clear();
		withoutDocs.menu("User Manual");
		withoutDocs.menu("CTT Application Report");
		withoutDocs.close();
		// There is one warning per entry, in the order the entries were chosen.
		assertEquals(2, Program.messages.size());
		assertTrue(Program.messages.get(0).toString().contains("CTT USER MANUAL located in <CTT install path>/Docs/"));
		assertTrue(Program.messages.get(1).toString().contains("CTT APN located in <CTT install path>/Docs/"));
	}
}
