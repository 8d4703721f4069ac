package com.adventnet.servicedesk.server.utils;

/**
 * Server-wide settings of the help desk that the header tabs read. The Solutions tab opens the
 * solutions home page.
 */
public class SDConfig {

	private static SDConfig config;

	private SDConfig() {
	}

	public static synchronized SDConfig getInstance() {
		if (config == null) {
			config = new SDConfig();
		}
		return config;
	}

	public String getSolutionLink() {
		return "SolutionsHome.do";// No I18N
	}
}
