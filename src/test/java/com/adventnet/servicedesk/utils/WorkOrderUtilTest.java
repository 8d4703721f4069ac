package com.adventnet.servicedesk.utils;

import static org.junit.Assert.assertEquals;

import com.adventnet.facilities.workorder.util.FDWorkOrderUtilTest;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** Needs PostgreSQL: a time past the desk's closing (OperatingHours 09:00-18:00, Monday to Friday) carried to the next working day. */
public class WorkOrderUtilTest {

	@Test
	public void anHourPastClosingIsCarriedToTheNextWorkingDayAcrossTheMonthsEnd() throws Exception {
		BehindLicence.server();
		long[] start = FDWorkOrderUtilTest.hours("STARTTIME");
		long[] end = FDWorkOrderUtilTest.hours("ENDTIME");
		try {
			FDWorkOrderUtilTest.setHours("STARTTIME", 9, 0);
			FDWorkOrderUtilTest.setHours("ENDTIME", 18, 0);
			WorkOrderUtil util = WorkOrderUtil.getInstance();
			// Tuesday 29 April 2025: Wednesday the 30th, the month's last day, is a working day
			assertEquals(time(2025, Calendar.APRIL, 30, 10), util.checkGivenTime(time(2025, Calendar.APRIL, 29, 19)));
			// Friday 28 June 2024: the 29th and 30th are a weekend, Monday 1 July is a working day
			assertEquals(time(2024, Calendar.JULY, 1, 10), util.checkGivenTime(time(2024, Calendar.JUNE, 28, 19)));
		} finally {
			FDWorkOrderUtilTest.setHours("STARTTIME", start[0], start[1]);
			FDWorkOrderUtilTest.setHours("ENDTIME", end[0], end[1]);
		}
	}

	private static long time(int year, int month, int day, int hour) {
		return new GregorianCalendar(year, month, day, hour, 0).getTimeInMillis();
	}
}
