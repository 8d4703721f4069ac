package com.adventnet.servicedesk.util;

import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/**
 * Time zones: the server's time zone as last recorded (GlobalConfig Server_Timezone /
 * Server_Properties), dates shown in a user's time zone, and whether the vendor's chat (SalesIQ)
 * is offered in the server's time zone (GlobalConfig ViewableTimezones / EventNotification, a
 * comma-separated list the event notifications keep).
 */
public class TimeZoneUtil {

	private static TimeZoneUtil instance = null;

	public static synchronized TimeZoneUtil getInstance() {
		if (instance == null) {
			instance = new TimeZoneUtil();
		}
		return instance;
	}

	/** The server's time zone as last recorded; null before the first record. */
	public String retrieveTimeZone() throws Exception {
		return GlobalConfigUtil.getInstance().getGlobalConfigValue("Server_Timezone", "Server_Properties");
	}

	/** Whether the server's time zone is one of those the vendor's chat is offered in. */
	public Boolean checkSalesIQTimeZoneVisibility() throws Exception {
		String viewable = GlobalConfigUtil.getInstance().getGlobalConfigValue("ViewableTimezones", "EventNotification");
		if (viewable == null || viewable.trim().length() == 0) {
			return Boolean.FALSE;
		}
		return Boolean.valueOf(Arrays.asList(viewable.split("\\s*,\\s*")).contains(TimeZone.getDefault().getID()));
	}

	/** The date (milliseconds) in the format, in the user's time zone (the server's when the user has none). */
	public static String getDatePersonalized(long millis, String format, Long userId) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String zone = userId == null ? null : ServiceDeskUtil.getUserTimeZone(userId);
		if (zone != null && zone.length() > 0) {
			sdf.setTimeZone(TimeZone.getTimeZone(zone));
		}
		return sdf.format(new Date(millis));
	}
}
