package org.ti.clockTreeTool.RegisterDump;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/* File chooser filter for register dumps in rd1 format: folders and *.rd1 files */
public class rd1Filter extends FileFilter {

	public boolean accept(File _file) {
		return _file.isDirectory() || _file.getName().endsWith(".rd1");
	}

	public String getDescription() {
		return "Register dump rd1 format (*.rd1)";
	}
}
