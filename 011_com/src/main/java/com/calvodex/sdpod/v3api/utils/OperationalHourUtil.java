package com.calvodex.sdpod.v3api.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Working-time arithmetic of SLAs and timers over the operational hours of a site or technician
 * group: the working days of the week (some weeks of the month may be left out), the daily hours
 * with an optional break, and the holidays. Operational hours live in OperationalHoursDef (one a
 * site and group; the base ones have neither), HoursOfOperation and DaysOfOperation; holidays in
 * HolidayDefinition. Override flags count all hours, weekends or holidays as working time, and
 * on-hold intervals stop the clock.
 */
public class OperationalHourUtil {

	private static final long DAY = 24L * 60 * 60 * 1000;
	/** How far a calculation looks ahead before it gives up (ten years of days). */
	private static final int MAX_DAYS = 3660;
	private static final String[] DAY_NAMES = { null, "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY" };

	private static OperationalHourUtil instance;

	public static synchronized OperationalHourUtil getInstance() {
		if (instance == null) {
			instance = new OperationalHourUtil();
		}
		return instance;
	}

	/** A span in which the clock was stopped (a request on hold). */
	public static class OnHoldInterval {
		private final long holdStartTime;
		private final long holdEndTime;

		public OnHoldInterval(long holdStartTime, long holdEndTime) {
			this.holdStartTime = holdStartTime;
			this.holdEndTime = holdEndTime;
		}

		public long getHoldStartTime() {
			return holdStartTime;
		}

		public long getHoldEndTime() {
			return holdEndTime;
		}
	}

	/** One set of operational hours: working days, daily hours (seconds of the day) and holidays. */
	public static class OperationalHour {
		private final Long id;
		private final boolean[] working = new boolean[8];
		private final JSONArray[] excludeWeeks = new JSONArray[8];
		private int start;
		private int end = 24 * 3600;
		private int breakStart = -1;
		private int breakEnd = -1;
		private final Set<String> holidays = new HashSet<String>();
		private final Set<String> recurringHolidays = new HashSet<String>();

		OperationalHour(Long id) {
			this.id = id;
			for (int d = 1; d <= 7; d++) {
				working[d] = true;
			}
		}

		/** The working time of one working day: the daily hours less the break. */
		public long getStandardWorkTimeInMillis() {
			long work = end - start;
			if (breakStart >= 0 && breakEnd > breakStart) {
				work -= Math.min(breakEnd, end) - Math.max(breakStart, start);
			}
			return Math.max(work, 0) * 1000L;
		}

		boolean isRoundTheClock() {
			return start == 0 && end >= 23 * 3600 + 59 * 60;
		}

		boolean isWorkingDay(Calendar day) {
			int dow = day.get(Calendar.DAY_OF_WEEK);
			return working[dow] && (excludeWeeks[dow] == null || getInstance().isWorkingWeek(excludeWeeks[dow], day));
		}

		boolean isHoliday(Calendar day) {
			String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
			return holidays.contains(date) || recurringHolidays.contains(date.substring(5));
		}

		/** The working spans of the day that starts at dayStart, as the flags allow. */
		List<long[]> getWorkingSpans(Calendar day, boolean overrideOH, boolean overrideWeekends, boolean overrideHolidays) {
			List<long[]> spans = new ArrayList<long[]>();
			if ((!overrideWeekends && !isWorkingDay(day)) || (!overrideHolidays && isHoliday(day))) {
				return spans;
			}
			long dayStart = day.getTimeInMillis();
			Calendar next = (Calendar) day.clone();
			next.add(Calendar.DATE, 1);
			if (overrideOH || isRoundTheClock()) {
				spans.add(new long[] { dayStart, next.getTimeInMillis() });
			} else if (breakStart > start && breakEnd > breakStart && breakEnd < end) {
				spans.add(new long[] { dayStart + start * 1000L, dayStart + breakStart * 1000L });
				spans.add(new long[] { dayStart + breakEnd * 1000L, dayStart + end * 1000L });
			} else if (end > start) {
				spans.add(new long[] { dayStart + start * 1000L, dayStart + end * 1000L });
			}
			return spans;
		}
	}

	/** The operational hours in force for a site and group, with the on-hold spans of a calculation. */
	public static class OHConf {
		private final OperationalHour base;
		private List<OnHoldInterval> onHoldIntervals = Collections.emptyList();

		OHConf(OperationalHour base) {
			this.base = base;
		}

		public OperationalHour getBaseOperationalHours() {
			return base;
		}

		public void setOnHoldIntervals(List<OnHoldInterval> onHoldIntervals) {
			this.onHoldIntervals = onHoldIntervals == null ? Collections.<OnHoldInterval>emptyList() : onHoldIntervals;
		}
	}

	/**
	 * The hours of the group within the site when it has its own, else of the site, else the base
	 * hours (no site, no group). With none defined at all every hour of every day is working time.
	 */
	public static OHConf getAllOperationalHourData(Long siteId, Long groupId) throws Exception {
		Row def = null;
		if (siteId != null && groupId != null) {
			def = findDef(siteId, groupId);
		}
		if (def == null && siteId != null) {
			def = findDef(siteId, null);
		}
		if (def == null) {
			def = findDef(null, null);
		}
		return new OHConf(load(def, siteId));
	}

	private static Row findDef(Long siteId, Long groupId) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("OperationalHoursDef", "SITEID"), siteId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("OperationalHoursDef", "QUEUEID"), groupId, QueryConstants.EQUAL));
		return DataAccess.get("OperationalHoursDef", criteria).getFirstRow("OperationalHoursDef");
	}

	private static OperationalHour load(Row def, Long siteId) throws Exception {
		Long defId = def == null ? null : (Long) def.get("OPERATIONALHOURSDEFID");
		OperationalHour oh = new OperationalHour(defId);
		if (defId != null) {
			Row hours = DataAccess.get("HoursOfOperation", new Criteria(Column.getColumn("HoursOfOperation", "OPERATIONALHOURSDEFID"), defId, QueryConstants.EQUAL))
					.getFirstRow("HoursOfOperation");
			if (hours != null) {
				oh.start = toSeconds((String) hours.get("STARTTIME"), 0);
				oh.end = toSeconds((String) hours.get("ENDTIME"), 24 * 3600);
				oh.breakStart = toSeconds((String) hours.get("BREAK_STARTTIME"), -1);
				oh.breakEnd = toSeconds((String) hours.get("BREAK_ENDTIME"), -1);
			}
			Iterator days = DataAccess.get("DaysOfOperation", new Criteria(Column.getColumn("DaysOfOperation", "OPERATIONALHOURSDEFID"), defId, QueryConstants.EQUAL))
					.getRows("DaysOfOperation");
			while (days.hasNext()) {
				Row day = (Row) days.next();
				int dow = dayOfWeek((String) day.get("WEEKDAY"));
				if (dow > 0) {
					oh.working[dow] = Boolean.TRUE.equals(day.get("ISWORKING"));
					String exclude = (String) day.get("EXCLUDE_WEEKS");
					oh.excludeWeeks[dow] = exclude == null || exclude.trim().isEmpty() ? null : new JSONArray(exclude);
				}
			}
		}
		Criteria holidayCrit = new Criteria(Column.getColumn("HolidayDefinition", "SITEID"), siteId, QueryConstants.EQUAL);
		if (siteId != null) {
			holidayCrit = holidayCrit.or(new Criteria(Column.getColumn("HolidayDefinition", "SITEID"), null, QueryConstants.EQUAL));
		}
		Iterator holidays = DataAccess.get("HolidayDefinition", holidayCrit).getRows("HolidayDefinition");
		while (holidays.hasNext()) {
			Row holiday = (Row) holidays.next();
			Object date = holiday.get("HOLIDAYDATE");
			if (date != null) {
				String text = date.toString();
				(Boolean.TRUE.equals(holiday.get("ISRECURRING")) ? oh.recurringHolidays : oh.holidays).add(Boolean.TRUE.equals(holiday.get("ISRECURRING")) ? text.substring(5) : text);
			}
		}
		return oh;
	}

	private static int toSeconds(String time, int absent) {
		if (time == null || time.trim().isEmpty()) {
			return absent;
		}
		String[] parts = time.trim().split(":");
		int seconds = Integer.parseInt(parts[0]) * 3600 + (parts.length > 1 ? Integer.parseInt(parts[1]) * 60 : 0) + (parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
		// An end of 23:59 closes the day.
		return seconds >= 23 * 3600 + 59 * 60 ? 24 * 3600 : seconds;
	}

	private static int dayOfWeek(String name) {
		for (int d = 1; d <= 7; d++) {
			if (DAY_NAMES[d].equalsIgnoreCase(name == null ? null : name.trim())) {
				return d;
			}
		}
		return -1;
	}

	/** The id of the base operational hours (no site, no group), null when none are defined. */
	public Long getBaseOperationalHoursID() throws Exception {
		Row def = findDef(null, null);
		return def == null ? null : (Long) def.get("OPERATIONALHOURSDEFID");
	}

	/**
	 * The site's hours as a map of day name (SUNDAY … SATURDAY) to ISWORKING, EXCLUDE_WEEKS and
	 * HOURS_OF_OPERATION (STARTTIME, ENDTIME, BREAK_STARTTIME, BREAK_ENDTIME as HH:mm:ss).
	 */
	public static HashMap getOperData(Long siteId) throws Exception {
		OperationalHour oh = getAllOperationalHourData(siteId, null).getBaseOperationalHours();
		HashMap hours = new HashMap();
		hours.put("STARTTIME", toTime(oh.start));
		hours.put("ENDTIME", oh.end >= 24 * 3600 ? "23:59:00" : toTime(oh.end));
		hours.put("BREAK_STARTTIME", toTime(Math.max(oh.breakStart, 0)));
		hours.put("BREAK_ENDTIME", toTime(Math.max(oh.breakEnd, 0)));
		HashMap data = new HashMap();
		for (int d = 1; d <= 7; d++) {
			HashMap day = new HashMap();
			day.put("ISWORKING", oh.working[d]);
			day.put("EXCLUDE_WEEKS", oh.excludeWeeks[d] == null ? null : oh.excludeWeeks[d].toString());
			day.put("HOURS_OF_OPERATION", hours);
			data.put(DAY_NAMES[d], day);
		}
		return data;
	}

	private static String toTime(int seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * Whether the day's week of the month (its weekday's first, second … occurrence in the month)
	 * is not among the excluded ones.
	 */
	public boolean isWorkingWeek(JSONArray excludedWeeks, Calendar day) {
		int week = (day.get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1;
		for (int i = 0; i < excludedWeeks.length(); i++) {
			if (excludedWeeks.optInt(i, -1) == week) {
				return false;
			}
		}
		return true;
	}

	// ---------------------------------------------------------------- arithmetic

	/**
	 * The time reached after millisecondsToAdd of working time from startTime. A start outside
	 * working time counts from the next working moment; with handleBeforeTime a zero duration
	 * also moves there (otherwise it gives the start). The steps go into dueByTimeLog when given.
	 */
	public Long findTime(Long startTime, Long millisecondsToAdd, Long siteId, Long groupId, Boolean overrideOH, Boolean overrideHolidays,
			Boolean overrideWeekends, boolean handleBeforeTime, OHConf ohData, JSONObject dueByTimeLog) throws Exception {
		OHConf conf = ohData != null ? ohData : getAllOperationalHourData(siteId, groupId);
		long remaining = millisecondsToAdd == null ? 0 : millisecondsToAdd;
		Long result = null;
		if (remaining <= 0 && !handleBeforeTime) {
			result = startTime;
		}
		Calendar day = startOfDay(startTime);
		for (int i = 0; result == null && i < MAX_DAYS; i++, day.add(Calendar.DATE, 1)) {
			for (long[] span : spansOf(conf, day, flag(overrideOH), flag(overrideWeekends), flag(overrideHolidays), startTime, Long.MAX_VALUE)) {
				long length = span[1] - span[0];
				if (remaining <= length) {
					result = span[0] + remaining;
					break;
				}
				remaining -= length;
			}
		}
		if (result == null) {
			// No working time within reach (no working day at all): wall-clock time.
			result = startTime + (millisecondsToAdd == null ? 0 : millisecondsToAdd);
		}
		if (dueByTimeLog != null) {
			dueByTimeLog.put("start_time", startTime);
			dueByTimeLog.put("time_to_add", convertMillisecondsToTime(millisecondsToAdd == null ? 0 : millisecondsToAdd));
			dueByTimeLog.put("on_hold_intervals", conf.onHoldIntervals.size());
			dueByTimeLog.put("calculated_time", result);
		}
		return result;
	}

	public long getWorkingHoursDeltaTime(long startTime, long endTime, Long siteId, Long groupId, Boolean overRideOH, Boolean overRideWeekends,
			Boolean overRideHolidays, OHConf ohData) throws Exception {
		return getWorkingHoursDeltaTime(startTime, endTime, siteId, groupId, overRideOH, overRideWeekends, overRideHolidays, ohData, null);
	}

	/**
	 * The working time between two times; each day's share goes into calculation (date,
	 * working_time) when given.
	 */
	public long getWorkingHoursDeltaTime(long startTime, long endTime, Long siteId, Long groupId, Boolean overRideOH, Boolean overRideWeekends,
			Boolean overRideHolidays, OHConf ohData, JSONArray calculation) throws Exception {
		if (endTime <= startTime) {
			return 0;
		}
		OHConf conf = ohData != null ? ohData : getAllOperationalHourData(siteId, groupId);
		long total = 0;
		Calendar day = startOfDay(startTime);
		for (int i = 0; day.getTimeInMillis() < endTime && i < MAX_DAYS; i++, day.add(Calendar.DATE, 1)) {
			long dayTotal = 0;
			for (long[] span : spansOf(conf, day, flag(overRideOH), flag(overRideWeekends), flag(overRideHolidays), startTime, endTime)) {
				dayTotal += span[1] - span[0];
			}
			if (calculation != null && dayTotal > 0) {
				calculation.put(new JSONObject().put("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())).put("working_time", convertMillisecondsToTime(dayTotal)));
			}
			total += dayTotal;
		}
		return total;
	}

	/** Adds the working time of each day between start and end to onHoldData (date → millis). */
	public void constructDayWiseHoldData(long start, long end, JSONObject onHoldData, Long siteId, Long groupId, Boolean overRideOH, Boolean overRideWeekends,
			Boolean overRideHolidays) throws Exception {
		Calendar day = startOfDay(start);
		for (int i = 0; day.getTimeInMillis() < end && i < MAX_DAYS; i++, day.add(Calendar.DATE, 1)) {
			long dayTotal = getWorkingHoursDeltaTime(Math.max(start, day.getTimeInMillis()), Math.min(end, day.getTimeInMillis() + DAY), siteId, groupId,
					overRideOH, overRideWeekends, overRideHolidays, null);
			if (dayTotal > 0) {
				String key = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
				onHoldData.put(key, onHoldData.optLong(key) + dayTotal);
			}
		}
	}

	/** Milliseconds as hours:minutes:seconds (hours may pass 24), e.g. 95400000 → 26:30:00. */
	public String convertMillisecondsToTime(long millis) {
		long seconds = millis / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** The working spans of the day clipped to [from, to), less the on-hold spans. */
	private static List<long[]> spansOf(OHConf conf, Calendar day, boolean overrideOH, boolean overrideWeekends, boolean overrideHolidays, long from, long to) {
		List<long[]> result = new ArrayList<long[]>();
		for (long[] span : conf.base.getWorkingSpans(day, overrideOH, overrideWeekends, overrideHolidays)) {
			long start = Math.max(span[0], from);
			long end = Math.min(span[1], to);
			if (start < end) {
				cutHolds(start, end, conf.onHoldIntervals, result);
			}
		}
		return result;
	}

	private static void cutHolds(long start, long end, List<OnHoldInterval> holds, List<long[]> out) {
		for (OnHoldInterval hold : holds) {
			if (hold.holdStartTime < end && hold.holdEndTime > start) {
				if (hold.holdStartTime > start) {
					cutHolds(start, hold.holdStartTime, holds, out);
				}
				if (hold.holdEndTime < end) {
					cutHolds(hold.holdEndTime, end, holds, out);
				}
				return;
			}
		}
		out.add(new long[] { start, end });
	}

	private static Calendar startOfDay(long time) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	private static boolean flag(Boolean value) {
		return value != null && value.booleanValue();
	}
}
