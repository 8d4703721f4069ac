// Stand-in for the maker's deployment service (no registry serves it): unpacks a jar/zip archive
// (an .ear/.eear) into a folder; an archive that is already a folder is copied.
package com.adventnet.j2ee.deployment.service.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JarExtractor {

	public static void extract(File archive, File destination) throws IOException {
		if (archive.isDirectory()) {
			copyDir(archive, destination);
			return;
		}
		destination.mkdirs();
		String root = destination.getCanonicalPath() + File.separator;
		try (ZipFile zip = new ZipFile(archive)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destination, entry.getName());
				if (!target.getCanonicalPath().startsWith(root)) {
					throw new IOException("Entry outside the destination: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
					in.transferTo(out);
				}
			}
		}
	}

	private static void copyDir(File from, File to) throws IOException {
		to.mkdirs();
		File[] children = from.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			File target = new File(to, child.getName());
			if (child.isDirectory()) {
				copyDir(child, target);
			} else {
				Files.copy(child.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
