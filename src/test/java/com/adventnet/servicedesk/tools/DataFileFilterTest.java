/*
 * Fills a temporary folder with .data files in two letter cases, a text file, a name with .data
 * followed by another extension, and a subfolder, then collects the names the filter accepts.
 */
package com.adventnet.servicedesk.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

/** The restore window's file chooser shows folders and backup (.data) files only. */
public class DataFileFilterTest {

	@Test
	public void restoreChooserListsFoldersAndDataFiles() throws Exception {
		File dir = Files.createTempDirectory("restore").toFile();
		new File(dir, "backup_1.data").createNewFile();
		new File(dir, "BACKUP_2.DATA").createNewFile();
		new File(dir, "notes.txt").createNewFile();
		new File(dir, "backup_3.data.zip").createNewFile();
		new File(dir, "older").mkdir();
		DataFileFilter filter = new DataFileFilter(".data", "*.data");
		TreeSet<String> shown = new TreeSet<>();
		for (File f : dir.listFiles()) {
			if (filter.accept(f)) {
				shown.add(f.getName());
			}
		}
		// The match ignores case and looks only at the ending, so backup_3.data.zip and notes.txt
		// are left out while the folder stays; the TreeSet makes listing order irrelevant.
		assertEquals(new TreeSet<>(Arrays.asList("BACKUP_2.DATA", "backup_1.data", "older")), shown);
	}
}
