// Stand-in for the maker's utilities library (no registry serves it): file helpers by path name.
package com.adventnet.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

	/** Copies a file, creating the target's folder and replacing an existing target. */
	public static void copyFile(String source, String target) throws IOException {
		File to = new File(target);
		if (to.getParentFile() != null) {
			to.getParentFile().mkdirs();
		}
		Files.copy(new File(source).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
