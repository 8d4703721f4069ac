package com.calvodex.servicedesk.ssl.framework.server.fileaccess;

import java.io.File;
import java.io.IOException;

/** The server's files that the SSL settings keep (keystores): created and deleted by path. */
public class FileAccessAPI {

	private static final FileAccessAPI INSTANCE = new FileAccessAPI();

	public static FileAccessAPI getInstance() {
		return INSTANCE;
	}

	/** Creates the empty file (and its folders); false when it already exists. */
	public boolean createNewFile(String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		return file.createNewFile();
	}

	/** Deletes the file; false when there was none. */
	public boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
