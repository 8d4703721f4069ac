// Stand-in for the maker's Zoho Reports integration framework (no registry serves it; the remote reporting service is not reached from this build): the integration's settings. The
// integration is not configured here, so every setting is null and it is not enabled.
package com.calvodex.zrmeinteg.config;

import org.json.JSONArray;

public class ConfigurationInterface {

	private static final ConfigurationInterface INSTANCE = new ConfigurationInterface();

	public static ConfigurationInterface getInstance() {
		return INSTANCE;
	}

	/** A setting (DBID, URL, EmailID, ZROP, isSSOEnabled ...); null, as none is configured. */
	public static String getConfigDetails(String key) {
		return null;
	}

	public boolean isZROP() {
		return false;
	}

	public boolean getZRIntegrationStatus() {
		return false;
	}

	/** The report grids to show on the home page; none. */
	public JSONArray getClientGrids() {
		return new JSONArray();
	}

	public void logoutZROPUser(Long userID) {
	}
}
