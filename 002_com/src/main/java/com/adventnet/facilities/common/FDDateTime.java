package com.adventnet.facilities.common;

import com.adventnet.servicedesk.common.DateTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The facilities module's date and time conversions: those of the help desk's DateTime, plus the
 * current time as text in a given time zone.
 */
public class FDDateTime extends DateTime {

	/** The current time in the given format, as a clock in the named time zone shows it. */
	public static String getCurrentDate_Time(String format, String timeZoneID) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		if (timeZoneID != null) {
			sdf.setTimeZone(TimeZone.getTimeZone(timeZoneID));
		}
		return sdf.format(new Date());
	}
}
