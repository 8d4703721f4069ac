package com.adventnet.servicedesk.reports.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time values of the reports and notifications: durations (milliseconds) as hours and minutes,
 * and dates (milliseconds since the epoch) by day or in a given pattern.
 */
public class TimeFormat {

	/**
	 * A duration as hours and minutes, e.g. 5400000 gives "01:30" and 100 hours give "100:00". A
	 * null duration counts as zero.
	 */
	public static String format(Long millis) {
		long total = (millis == null) ? 0 : millis.longValue() / 60000;
		long hours = total / 60;
		long minutes = total % 60;
		return (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes;
	}

	/**
	 * The start (00:00 local time) of the day the time falls in, so rows of one day group together.
	 */
	public static Date getYearMonthDay(Long millis) {
		if (millis == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis.longValue());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	public static String getStandardDateFormat(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * A date column's bucket of an advanced matrix report (SetupAdvancedMatrixReportPage): the time in
	 * the pattern of its year, month (or week), day or time, which the report parses back to the bucket's
	 * date; the null text when there is no time.
	 */
	public static String getYear(Long millis, String pattern, String nullValue) {
		return millis == null ? nullValue : getStandardDateFormat(millis.longValue(), pattern);
	}

	public static String getMonth(Long millis, String pattern, String nullValue) {
		return getYear(millis, pattern, nullValue);
	}

	public static String getDay(Long millis, String pattern, String nullValue) {
		return getYear(millis, pattern, nullValue);
	}

	public static String getTime(Long millis, String pattern, String nullValue) {
		return getYear(millis, pattern, nullValue);
	}
}
