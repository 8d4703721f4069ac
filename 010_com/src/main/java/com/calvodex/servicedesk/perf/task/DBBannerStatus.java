package com.calvodex.servicedesk.perf.task;

import org.json.JSONObject;

/**
 * The database performance strip of the header (shown to admins): whether to show it and what
 * it reports. The checks of the database's settings set it; until one reports a problem the strip
 * is not shown.
 */
public class DBBannerStatus {

	private static final DBBannerStatus INSTANCE = new DBBannerStatus();

	private volatile JSONObject status = new JSONObject().put("show_strip", false);

	public static DBBannerStatus getInstance() {
		return INSTANCE;
	}

	/** A copy of the strip's status (show_strip and the findings). */
	public JSONObject getStatus() {
		return new JSONObject(status.toString());
	}

	public void setStatus(JSONObject status) {
		this.status = new JSONObject(status.toString());
	}
}
