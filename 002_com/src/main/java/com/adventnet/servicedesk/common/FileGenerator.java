package com.adventnet.servicedesk.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** File helpers of the tools and utilities. */
public class FileGenerator {

	/** Copies the file to the destination path (replacing it), making its folder if needed. */
	public void copyFile(String source, String destination) throws IOException {
		File to = new File(destination);
		if (to.getParentFile() != null) {
			to.getParentFile().mkdirs();
		}
		Files.copy(new File(source).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
