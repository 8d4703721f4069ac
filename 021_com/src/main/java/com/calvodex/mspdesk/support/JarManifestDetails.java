package com.calvodex.mspdesk.support;

import java.util.HashMap;

/**
 * The manifest entries of one fix/debug JAR in the fixes folder (SupportToolUtil.getJARData).
 */
public class JarManifestDetails {

	private final String jarFileName;
	private final HashMap<String, String> manifest;

	public JarManifestDetails(String jarFileName, HashMap<String, String> manifest) {
		this.jarFileName = jarFileName;
		this.manifest = manifest;
	}

	/** One line, e.g. "fix1.fjar : {Version=14, Issue=SD-1}". */
	@Override
	public String toString() {
		return jarFileName + " : " + manifest;
	}
}
