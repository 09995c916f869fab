package org.ti.clockTreeTool.RegisterDump;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/* File chooser filter for register dumps in rd2 format: folders and *.rd2 files */
public class rd2Filter extends FileFilter {

	public boolean accept(File _file) {
		return _file.isDirectory() || _file.getName().endsWith(".rd2");
	}

	public String getDescription() {
		return "Register dump rd2 format (*.rd2)";
	}
}
