package com.adventnet.servicedesk.util;

/**
 * Reads the browser (name and version) and the operating system out of a User-Agent header, for
 * the records kept per browser of a login (RememberMeUtil, LoginUtil). A part it does not
 * recognise stays null.
 */
public class UserAgentReader {

	/** Marker in the header and the browser it names, in the order they are tried (Edge and Opera also say Chrome, Chrome also says Safari). */
	private static final String[][] BROWSERS = {
		{"Edg/", "Edge"}, {"Edge/", "Edge"}, {"OPR/", "Opera"}, {"Opera/", "Opera"}, {"Firefox/", "Firefox"},
		{"Chrome/", "Chrome"}, {"Version/", "Safari"}, {"MSIE ", "Internet Explorer"}, {"rv:", "Internet Explorer"}
	};

	/** Marker in the header and the system it names, in the order they are tried (Android also says Linux, iOS also says Mac OS X). */
	private static final String[][] SYSTEMS = {
		{"Windows NT 10.0", "Windows 10"}, {"Windows NT 6.3", "Windows 8.1"}, {"Windows NT 6.2", "Windows 8"},
		{"Windows NT 6.1", "Windows 7"}, {"Windows", "Windows"}, {"Android", "Android"}, {"iPhone", "iOS"}, {"iPad", "iOS"},
		{"Mac OS X", "Mac OS X"}, {"CrOS", "Chrome OS"}, {"Linux", "Linux"}
	};

	private String browserName;
	private String browserVersion;
	private String browserOperatingSystem;

	public UserAgentReader(String userAgent) {
		if (userAgent == null) {
			return;
		}
		for (String[] browser : BROWSERS) {
			int at = userAgent.indexOf(browser[0]);
			// Internet Explorer 11 gives its version only as rv: next to Trident.
			if (at >= 0 && (!"rv:".equals(browser[0]) || userAgent.contains("Trident/"))) {
				browserName = browser[1];
				browserVersion = versionAt(userAgent, at + browser[0].length());
				break;
			}
		}
		for (String[] system : SYSTEMS) {
			if (userAgent.contains(system[0])) {
				browserOperatingSystem = system[1];
				break;
			}
		}
	}

	/** The digits and dots from index on, e.g. "120.0.6099.71". */
	private static String versionAt(String userAgent, int index) {
		int end = index;
		while (end < userAgent.length() && (Character.isDigit(userAgent.charAt(end)) || userAgent.charAt(end) == '.')) {
			end++;
		}
		return end > index ? userAgent.substring(index, end) : null;
	}

	public String getBrowserName() {
		return browserName;
	}

	public String getBrowserVersion() {
		return browserVersion;
	}

	public String getBrowserOperatingSystem() {
		return browserOperatingSystem;
	}
}
