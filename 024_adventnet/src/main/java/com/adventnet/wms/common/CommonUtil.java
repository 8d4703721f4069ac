/*
 * Treats a comma-separated string as a set: each edit parses it into a Hashtable keyed by item,
 * changes the table, and joins the keys back with commas, so duplicates collapse and item order is
 * not kept. It also re-reads an instant's wall-clock fields in another time zone, and tests
 * strings for emptiness.
 */
package com.adventnet.wms.common;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.logging.Logger;

public class CommonUtil {

	private static Logger logger = Logger.getLogger(CommonUtil.class.getName());

	public static String addList(String item, String delimStr) {
		// With no existing list the item alone becomes the list; adding "b" to "a,b" still gives
		// two items.
		if (delimStr == null) {
			return item;
		}
		Hashtable ht = getHash(delimStr);
		ht.put("" + item, "");
		return getString(ht);
	}

	public static String removeList(String item, String delimStr) {
		// A null list stays null; StringTokenizer skips empty tokens, so "a,,b" minus "a" gives
		// "b".
		if (delimStr == null) {
			return delimStr;
		}
		Hashtable ht = getHash(delimStr);
		ht.remove("" + item);
		return getString(ht);
	}

	public static Enumeration enumerate(String delimStr) {
		if (delimStr == null) {
			return null;
		}
		return getHash(delimStr).keys();
	}

	public static Hashtable getHash(String delimStr) {
		Hashtable ht = new Hashtable();
		StringTokenizer st = new StringTokenizer(delimStr, ",");
		while (st.hasMoreTokens()) {
			ht.put("" + st.nextToken(), "");
		}
		return ht;
	}

	public static String getString(Hashtable ht) {
		// The first key is written bare and each later one is prefixed with a comma, so no
		// trailing separator appears; key order follows the hash table, not insertion.
		if (ht.size() == 0) {
			return "";
		}

		StringBuffer st = new StringBuffer();
		Enumeration e = ht.keys();
		if (e.hasMoreElements()) {
			st.append((String) e.nextElement());
		}
		while (e.hasMoreElements()) {
			st.append(",");
			st.append((String) e.nextElement());
		}
		return st.toString();
	}

	public static Date convertTimeZone(long dateLng, String toTimezone) {
		return convertTimeZone(dateLng, null, toTimezone);
	}

	public static Date convertTimeZone(long dateLng, String fromTimezone, String toTimezone) {

		// The instant is read in the JVM default zone, and its fields are set again in fromTZObj;
		// with default UTC, 10:00 and fromTimezone "GMT+02:00", the result is 08:00 UTC.
		// TimeZone.getTimeZone yields GMT for an ID it does not know.
		Calendar cal = Calendar.getInstance(Locale.US);
		cal.setTimeInMillis(dateLng);

		TimeZone fromTZObj = null;

		if (fromTimezone == null) {
			fromTZObj = TimeZone.getDefault();
		} else {
			fromTZObj = TimeZone.getTimeZone(fromTimezone);
		}

		Calendar fromCal = new GregorianCalendar(fromTZObj, Locale.US);

		fromCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));

		TimeZone toTZObj = null;
		if (toTimezone == null) {
			toTZObj = TimeZone.getDefault();
		} else {
			toTZObj = TimeZone.getTimeZone(toTimezone);
		}

		fromCal.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));
		Calendar toCal = new GregorianCalendar(toTZObj, Locale.US);
		// A Date holds only an instant, so the value returned is fromCal's instant.
		toCal.setTimeInMillis(fromCal.getTimeInMillis());

		return toCal.getTime();
	}

	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	
	/**
	 * Same field copy as convertTimeZone, returning the instant as epoch millis.
	 */
	public static long getTimeZoneMillis(long dateLng,String timezone) {

		Calendar cal = Calendar.getInstance(Locale.US);
		cal.setTimeInMillis(dateLng);

		TimeZone fromTZObj = null;

		if (timezone == null) {
			fromTZObj = TimeZone.getDefault();
		} else {
			fromTZObj = TimeZone.getTimeZone(timezone);
		}

		Calendar fromCal = new GregorianCalendar(fromTZObj, Locale.US);

		fromCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
		
		fromCal.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));
		return fromCal.getTimeInMillis();
	}
	
	
	public static boolean isEmpty(String value) {
		try {
			// A null value throws here and is reported as empty.
			return (value.length() == 0);
		} catch (NullPointerException npe) {
			return true;
		}
	}

}
