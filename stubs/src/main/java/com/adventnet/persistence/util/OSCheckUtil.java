// Stand-in for the maker's data framework (no registry serves it): which operating system the program runs on.
package com.adventnet.persistence.util;

public final class OSCheckUtil {
	private OSCheckUtil() {
	}

	public static String getOS() {
		return System.getProperty("os.name");
	}

	public static boolean isWindows() {
		return isWindows(getOS());
	}

	public static boolean isWindows(String os) {
		return os != null && os.toLowerCase().startsWith("windows");
	}
}
