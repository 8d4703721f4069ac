package com.calvodex.supportcenter.activity.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;

/**
 * The recurrence of an activity as its page says it (getStartTimeListForRecAct): daily, weekly on
 * the days named, monthly, ended after a count or by a date.
 */
public class ActivityUtilTest {

	@Test
	public void startTimesFollowThePatternUntilTheRangeEnds() {
		Calendar monday = Calendar.getInstance();
		monday.set(2026, Calendar.DECEMBER, 14, 9, 0, 0);
		monday.set(Calendar.MILLISECOND, 0);
		long start = monday.getTimeInMillis();
		long day = 86400000L;
		assertEquals(start + "," + (start + 2 * day) + "," + (start + 4 * day), starts("1-2", "1-3", start));
		assertEquals(start + "," + (start + 3 * day) + "," + (start + 7 * day), starts("2-1-mon,thu", "1-3", start));
		assertEquals(start + "," + (start + 3 * day), starts("2-1-mon,thu", "2-" + (start + 5 * day), start));
		Calendar next = (Calendar) monday.clone();
		next.add(Calendar.MONTH, 1);
		assertEquals(start + "," + next.getTimeInMillis(), starts("3-1", "1-2", start));
	}

	private static String starts(String pattern, String range, long start) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("RecPattern", pattern);
		map.put("RecRange", range);
		map.put("StartDate", start);
		return ActivityUtil.getInstance().getStartTimeListForRecAct(map);
	}
}
