// Stand-in for the maker's data framework (no registry serves it): reads a data-source settings file (Java properties) into Properties.
package com.adventnet.ds.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class DSPropScanner {
	public DSPropScanner() {
	}

	public Properties parseDS(String fileName) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(fileName)) {
			p.load(in);
		}
		return p;
	}
}
