/*
 * All parsing goes through parse, which reads the trimmed text strictly, with US month names and
 * the JVM's default time zone unless one is passed. dateInLong(String) tries the formats in
 * READ_FORMATS in order and returns the first that fits. determine_From_To_Times builds its ranges
 * from local midnight with Calendar arithmetic, so month lengths and year ends are handled by
 * Calendar. Each range's end is one millisecond before the next period starts, so it can be used
 * as an inclusive bound.
 */
package com.adventnet.servicedesk.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time conversions between the text the pages use and milliseconds. The default text
 * form is "yyyy-MM-dd HH:mm:ss"; dateInLong(String) also reads "yyyy-MM-dd HH:mm" and "yyyy-MM-dd".
 */
public class DateTime {

	private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * The order matters because DateFormat.parse does not need to use all of the text. A shorter
	 * pattern tried first would accept a longer text and silently drop its time part, so the
	 * longest patterns come first.
	 */
	private static final String[] READ_FORMATS = { DEFAULT_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "dd MMM yyyy, HH:mm:ss" };

	public static long dateInLong(String date) throws ParseException {
		ParseException first = null;
		for (String f : READ_FORMATS) {
			try {
				return parse(date, f, null);
			} catch (ParseException e) {
				// The error kept is the first one, which comes from the default format. It is the
				// one thrown when no format fits.
				first = first == null ? e : first;
			}
		}
		throw first;
	}

	public static long dateInLong(String date, String format) throws ParseException {
		return parse(date, format, null);
	}

	public static long dateInLong(String date, String format, TimeZone timeZone) throws ParseException {
		return parse(date, format, timeZone);
	}

	public static String longdateToString(long time, String format) {
		return new SimpleDateFormat(format, Locale.US).format(new Date(time));
	}

	/** Today as "yyyy-MM-dd" (the reminder form's date, which its time is joined to). */
	public static String dateString() {
		return longdateToString(System.currentTimeMillis(), "yyyy-MM-dd");
	}

	/** A duration in milliseconds (as text) as "D days HH:MM hrs". */
	public static String getDiffToDateFormat(String millis) {
		long ms = Long.parseLong(millis.trim());
		long minutes = ms / 60000L;
		// Integer division drops the seconds. For example, "90061000" gives 1501 minutes, so
		// 1501/1440 = 1 day, (1501/60)%24 = 1 hour and 1501%60 = 1 minute, which is written as "1
		// days 01:01 hrs".
		return String.format("%d days %02d:%02d hrs", minutes / (24 * 60), (minutes / 60) % 24, minutes % 60);
	}

	/**
	 * The start ("date1") and end ("date2") in milliseconds of a named period: today, tomorrow,
	 * yesterday, this_week, last_week, this_month, last_month, current_quater, last_quater, ever_opened (from 1970 to today).
	 */
	public static Hashtable determine_From_To_Times(String period) {
		// from is set to today's midnight in the default zone, and to is cloned from it, so both
		// periods start at the same instant.
		Calendar from = Calendar.getInstance();
		from.set(Calendar.HOUR_OF_DAY, 0);
		from.set(Calendar.MINUTE, 0);
		from.set(Calendar.SECOND, 0);
		from.set(Calendar.MILLISECOND, 0);
		Calendar to = (Calendar) from.clone();
		// A null period, or any name not matched below, falls to the last branch and gives today.
		String periodOrToday = period == null ? "today" : period;
		if (periodOrToday.equals("tomorrow")) {
			from.add(Calendar.DAY_OF_MONTH, 1);
			to.add(Calendar.DAY_OF_MONTH, 2);
		} else if (periodOrToday.equals("yesterday")) {
			from.add(Calendar.DAY_OF_MONTH, -1);
		} else if (periodOrToday.equals("this_week") || periodOrToday.equals("last_week")) {
			// The first day of the week comes from the default locale's Calendar, so a week may
			// start on Sunday or Monday.
			from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
			if (periodOrToday.equals("last_week")) {
				from.add(Calendar.WEEK_OF_YEAR, -1);
			}
			to = (Calendar) from.clone();
			to.add(Calendar.WEEK_OF_YEAR, 1);
		} else if (periodOrToday.equals("this_month") || periodOrToday.equals("last_month")) {
			from.set(Calendar.DAY_OF_MONTH, 1);
			if (periodOrToday.equals("last_month")) {
				from.add(Calendar.MONTH, -1);
			}
			to = (Calendar) from.clone();
			to.add(Calendar.MONTH, 1);
		} else if (periodOrToday.equals("current_quater") || periodOrToday.equals("last_quater")) {
			from.set(Calendar.DAY_OF_MONTH, 1);
			// This rounds the month down to the start of its quarter. For example, month index 7
			// gives 7/3*3 = 6.
			from.set(Calendar.MONTH, from.get(Calendar.MONTH) / 3 * 3);
			if (periodOrToday.equals("last_quater")) {
				// Calendar.add carries across the year. For the first quarter this step goes back
				// to month index 9 of the previous year.
				from.add(Calendar.MONTH, -3);
			}
			to = (Calendar) from.clone();
			to.add(Calendar.MONTH, 3);
		} else if (periodOrToday.equals("ever_opened")) {
			// The range starts at the epoch and ends at the end of today.
			from.setTimeInMillis(0);
			to.add(Calendar.DAY_OF_MONTH, 1);
		} else {
			to.add(Calendar.DAY_OF_MONTH, 1);
		}
		Hashtable ht = new Hashtable();
		ht.put("date1", Long.valueOf(from.getTimeInMillis()));
		// Subtracting 1 ms makes date2 the last millisecond of the period, for example
		// 23:59:59.999 for today.
		ht.put("date2", Long.valueOf(to.getTimeInMillis() - 1));
		return ht;
	}

	private static long parse(String date, String format, TimeZone timeZone) throws ParseException {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
		// With lenient parsing off, out-of-range fields such as month 13 raise ParseException
		// instead of rolling over into the next year.
		dateFormat.setLenient(false);
		if (timeZone != null) {
			dateFormat.setTimeZone(timeZone);
		}
		return dateFormat.parse(date.trim()).getTime();
	}
}
