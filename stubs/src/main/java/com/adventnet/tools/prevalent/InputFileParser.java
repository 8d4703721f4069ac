// Stand-in for the maker's licence library (no registry serves it): InputFileParser, the reader of
// a licence file. Licence files are not read by this build (their contents stay undecoded), so the
// parsed data holds nothing.
package com.adventnet.tools.prevalent;

public class InputFileParser {

	private final String fileName;

	public InputFileParser(String fileName) {
		this.fileName = fileName;
	}

	public DataClass getDataClass() {
		return new DataClass();
	}
}
