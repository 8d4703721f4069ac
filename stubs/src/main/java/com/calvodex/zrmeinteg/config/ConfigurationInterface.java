// Stand-in for the maker's reporting-service integration framework (no registry serves it; the remote reporting service is not reached from this build): the integration's settings. The
// integration is not configured here: no account, database or key is set, so those settings are null and it is not enabled. What the
// admin saves here (upload schedule, retention) is kept for the running server.
package com.calvodex.zrmeinteg.config;

import java.util.HashMap;
import java.util.Properties;
import org.json.JSONArray;

public class ConfigurationInterface {

	private static final ConfigurationInterface INSTANCE = new ConfigurationInterface();

	private final Properties settings = new Properties();

	public static ConfigurationInterface getInstance() {
		return INSTANCE;
	}

	/** A setting (DBID, URL, EmailID, ZROP, isSSOEnabled ...); null when it is not set. */
	public static String getConfigDetails(String key) {
		return INSTANCE.getPropertyValue(key);
	}

	/** A setting or a property of the integration (APLUS_DEMO_URL, DATA_SHEET_URL ...); null when it is not set. */
	public String getPropertyValue(String key) {
		return key == null ? null : settings.getProperty(key);
	}

	/** Every setting, keyed by name (EmailID, TPLT_EmailID, TPLT_DBKey, CreatedByService ...). */
	public HashMap getConfiguredValues() {
		return new HashMap(settings);
	}

	/** The name of the reporting database the data goes to; null, as none is configured. */
	public String getZRDatabaseName() {
		return getPropertyValue("DBName");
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

	/** The address of a report as the client opens it: the given one, as no client URL is configured. */
	public String getZohoAnalyticsClientURL(String reportUrl) {
		return reportUrl;
	}

	/** Keeps the upload schedule ("Repeat" every N hours or "At" a time; a null time clears it). */
	public void saveSchedule(String type, String time) {
		settings.setProperty("ScheduleType", type == null ? "" : type);
		if (time == null) {
			settings.remove("ScheduleTime");
		} else {
			settings.setProperty("ScheduleTime", time);
		}
	}

	/** Keeps how many months of uploaded data the reporting service keeps. */
	public void scheduleTheRetentionPolicy(String months) {
		if (months == null) {
			settings.remove("RetentionMonths");
		} else {
			settings.setProperty("RetentionMonths", months);
		}
	}

	/** Asks the reporting service whether the account already holds the database; it is not reached from this build. */
	public boolean isZRDatabaseExists(String emailID, String authKey, String isZROP, String url, String accountsUrl) throws Exception {
		throw new Exception("The reporting service is not reached from this build: " + url);
	}

	public void logoutZROPUser(Long userID) {
	}
}
