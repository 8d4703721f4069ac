// Stand-in for the maker's file-store library (no registry serves it): a named store of files kept on disk
// under <server.home>/filestore/<name>; paths inside the store use "/" and may not leave it.
package com.adventnet.fs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileStore {

	private final String name;
	private final File root;

	public FileStore(String name) {
		this.name = name;
		this.root = new File(new File(System.getProperty("server.home", "."), "filestore"), name);
	}

	public String getName() {
		return name;
	}

	/** Stores the stream's bytes at the path, replacing what was there. */
	public void write(String path, InputStream in) throws IOException {
		File file = file(path);
		file.getParentFile().mkdirs();
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public InputStream read(String path) throws IOException {
		return new FileInputStream(file(path));
	}

	public boolean exists(String path) throws IOException {
		return file(path).exists();
	}

	public boolean delete(String path) throws IOException {
		return file(path).delete();
	}

	/** The file on disk for a store path. */
	public File file(String path) throws IOException {
		File file = new File(root, path.replace('\\', '/'));
		if (!file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
			throw new IOException("Path outside the file store " + name + ": " + path);
		}
		return file;
	}
}
