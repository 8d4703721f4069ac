/*
 * Builds a site's operational hours in the database: one hours row, seven weekday rows and one
 * holiday. It then checks OperationalHourUtil's due-by time, working-time span and standard
 * working day against hand-worked values. The site id is made from System.nanoTime(), so repeated
 * runs use different sites. Times are built with GregorianCalendar in the JVM's default time zone
 * and passed as epoch milliseconds, and the holiday and the hours definition are deleted in a
 * finally block.
 */
package com.calvodex.sdpod.v3api.utils;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Needs PostgreSQL: the SLA due-by time and the working time of a request follow the
 * site's operational hours (09:00-17:00 with a 12:00-13:00 break, Monday to Friday) and skip its
 * holiday.
 */
public class OperationalHourUtilTest {

	/**
	 * The L makes the value long, so multiples such as 12 * HOUR stay long too.
	 */
	private static final long HOUR = 3600 * 1000L;

	@Test
	public void dueByTimeAndWorkingTimeFollowTheSiteHours() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		Long siteId = 900000000L + System.nanoTime() % 100000000L;
		DataObject dobj = DataAccess.constructDataObject();
		Row def = new Row("OperationalHoursDef");
		def.set("NAME", "test hours");
		def.set("SITEID", siteId);
		dobj.addRow(def);
		// add returns the stored object, which carries the generated OPERATIONALHOURSDEFID that
		// the next line reads.
		dobj = DataAccess.add(dobj);
		Long defId = (Long) dobj.getFirstValue("OperationalHoursDef", "OPERATIONALHOURSDEFID");
		try {
			DataObject rows = DataAccess.constructDataObject();
			Row hours = new Row("HoursOfOperation");
			hours.set("OPERATIONALHOURSDEFID", defId);
			// The working hours are 09:00-17:00 minus the 12:00-13:00 break, which gives 7 hours a
			// day.
			hours.set("STARTTIME", "09:00:00");
			hours.set("ENDTIME", "17:00:00");
			hours.set("BREAK_STARTTIME", "12:00:00");
			hours.set("BREAK_ENDTIME", "13:00:00");
			rows.addRow(hours);
			String[] days = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
			for (int i = 0; i < days.length; i++) {
				Row day = new Row("DaysOfOperation");
				day.set("OPERATIONALHOURSDEFID", defId);
				day.set("WEEKDAY", days[i]);
				// Indexes 1 to 5 are Monday to Friday, while Sunday (0) and Saturday (6) are
				// stored as not working.
				day.set("ISWORKING", i >= 1 && i <= 5);
				rows.addRow(day);
			}
			Row holiday = new Row("HolidayDefinition");
			holiday.set("SITEID", siteId);
			// 7 January 2030 is a Monday, falling between the Friday and the Tuesday used below.
			holiday.set("HOLIDAYDATE", java.sql.Date.valueOf("2030-01-07"));
			holiday.set("DESCRIPTION", "test holiday");
			rows.addRow(holiday);
			DataAccess.add(rows);

			// Month 0 is January, so this is Friday 4 January 2030 at 16:00, one hour before
			// closing.
			long fridayFour = new GregorianCalendar(2030, 0, 4, 16, 0).getTimeInMillis();
			// The same utility instance serves the due-by, span and standard-day checks below.
			OperationalHourUtil util = OperationalHourUtil.getInstance();
			// 1 hour on Friday, weekend and Monday's holiday skipped, 2 hours on Tuesday morning.
			Long due = util.findTime(fridayFour, 3 * HOUR, siteId, null, false, false, false, false, null, null);
			// The expected result is Tuesday 8 January at 11:00.
			assertEquals(new GregorianCalendar(2030, 0, 8, 11, 0).getTimeInMillis(), due.longValue());
			// Friday 16:00 to Tuesday 14:00: 1 hour, then 09:00-12:00 and 13:00-14:00.
			long tuesdayTwo = new GregorianCalendar(2030, 0, 8, 14, 0).getTimeInMillis();
			assertEquals(5 * HOUR, util.getWorkingHoursDeltaTime(fridayFour, tuesdayTwo, siteId, null, false, false, false, null));
			// Counting holidays as working time adds the Monday and its 7 hours.
			assertEquals(12 * HOUR, util.getWorkingHoursDeltaTime(fridayFour, tuesdayTwo, siteId, null, false, false, true, null));
			// The standard day is the 8-hour span less the 1-hour break.
			assertEquals(7 * HOUR, util.getAllOperationalHourData(siteId, null).getBaseOperationalHours().getStandardWorkTimeInMillis());
		} finally {
			// Holidays are tied to the site rather than to the definition, so they are deleted by
			// SITEID.
			DataAccess.delete(new Criteria(Column.getColumn("HolidayDefinition", "SITEID"), siteId, QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("OperationalHoursDef", "OPERATIONALHOURSDEFID"), defId, QueryConstants.EQUAL));
		}
	}
}
