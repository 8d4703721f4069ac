// Stand-in for the maker's high-availability (failover) library (no registry serves it; this
// build runs one server, without failover): no HA setting is configured, so every value is null,
// and there is no peer whose schedules need moving.
package com.zoho.servicedesk.util;

public class SDPHAUtil {

	private static final SDPHAUtil INSTANCE = new SDPHAUtil();

	public static SDPHAUtil getInstance() {
		return INSTANCE;
	}

	/** The HA setting (HAMODE, EMAIL_ID, COMMON_ALIAS_NAME ...); null, as HA is not set up. */
	public String getHAConfigValue(String key) {
		return null;
	}

	public void updateScheduleTimePeriod() {
	}
}
