// Stand-in for the maker's file-store library (no registry serves it): a named value of an indexed document;
// a file-path item holds the path of the file whose text is indexed.
package com.adventnet.fs.search;

import java.io.Serializable;

public class DocItem implements Serializable {

	private final String name;
	private Object value;
	private final boolean filePath;

	public DocItem(String name, Object value, boolean filePath) {
		this.name = name;
		this.value = value;
		this.filePath = filePath;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isFilePath() {
		return filePath;
	}
}
