/*
 * Reads and writes OperatingHours with plain JDBC, saving the desk's start and end times before
 * changing them. After each change it reloads FDWorkOrderUtil's timings and reads its private
 * static is24X7 flag by reflection: 9:00 to 9:00 must give true, and 9:00 to 18:30 false. The
 * finally block writes the saved times back and reloads, so the cached timings match the database
 * again.
 */
package com.adventnet.facilities.workorder.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** Needs PostgreSQL: the desk's hours (OperatingHours) as the support center's request templates read them. */
public class FDWorkOrderUtilTest {

	@Test
	public void equalStartAndEndHoursMeanRoundTheClock() throws Exception {
		BehindLicence.server();
		long[] start = hours("STARTTIME");
		long[] end = hours("ENDTIME");
		try {
			setHours("STARTTIME", 9, 0);
			setHours("ENDTIME", 9, 0);
			FDWorkOrderUtil.initHelpdeskTimings();
			assertEquals(Boolean.TRUE, is24X7());
			setHours("ENDTIME", 18, 30);
			FDWorkOrderUtil.initHelpdeskTimings();
			assertEquals(Boolean.FALSE, is24X7());
		} finally {
			setHours("STARTTIME", start[0], start[1]);
			setHours("ENDTIME", end[0], end[1]);
			FDWorkOrderUtil.initHelpdeskTimings();
		}
	}

	private static Object is24X7() throws Exception {
		Field field = FDWorkOrderUtil.class.getDeclaredField("is24X7");
		field.setAccessible(true);
		// The field is static, so it is read with a null instance.
		return field.get(null);
	}

	public static long[] hours(String timing) throws Exception {
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("SELECT HOURS, MINUTES FROM OperatingHours WHERE TIMING = ?")) {
			ps.setString(1, timing);
			try (ResultSet rs = ps.executeQuery()) {
				// A missing row reads as 0:00, and the UPDATE in setHours then matches nothing
				// when the time is restored.
				return rs.next() ? new long[] {rs.getLong(1), rs.getLong(2)} : new long[] {0, 0};
			}
		}
	}

	public static void setHours(String timing, long hours, long minutes) throws Exception {
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("UPDATE OperatingHours SET HOURS = ?, MINUTES = ? WHERE TIMING = ?")) {
			ps.setLong(1, hours);
			ps.setLong(2, minutes);
			ps.setString(3, timing);
			ps.executeUpdate();
		}
	}
}
