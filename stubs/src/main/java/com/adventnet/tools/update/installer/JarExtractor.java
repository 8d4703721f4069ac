// Stand-in for the maker's update manager (no registry serves it): unpacks a jar/zip archive into
// a folder.
package com.adventnet.tools.update.installer;

import java.io.File;
import java.io.IOException;

public class JarExtractor {

	public static void extract(File archive, File destination) throws IOException {
		com.adventnet.j2ee.deployment.service.internal.JarExtractor.extract(archive, destination);
	}
}
