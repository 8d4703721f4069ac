package com.adventnet.servicedesk.tools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter of the restore window: folders, and files whose name ends with the given
 * extension (e.g. ".data" backup files), in any letter case.
 */
public class DataFileFilter extends FileFilter {

	private final String extension;
	private final String description;

	public DataFileFilter(String extension, String description) {
		this.extension = extension.toLowerCase();
		this.description = description;
	}

	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
	}

	public String getDescription() {
		return description;
	}
}
