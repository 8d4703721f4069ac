/*
 * Runs the contract notification task once against three maintenance contracts inserted straight
 * through the connection pool and checks each one's status and escalation flag. One ended
 * yesterday, one ends in 5 days and one in 30, all Active with a 10-day escalation window. After
 * the run, the ended one must be Expired, the 5-day one Active and escalated, and the 30-day one
 * Active and not escalated. Every contract is named with a per-run tag, and the finally block
 * deletes them by that prefix.
 */
package com.adventnet.servicedesk.contract.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. The daily contract task: an ended contract becomes Expired, one
 * within its escalation days is escalated, one further off is left alone.
 */
public class ContractNotificationTaskTest {

	/**
	 * Milliseconds in a day: 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void endedContractsExpireAndEndingOnesAreEscalated() throws Exception {
		// server.home is set to the working directory before the configuration under conf/sql is
		// populated.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "junit-contract-" + System.nanoTime();
		long now = System.currentTimeMillis();
		Long ended = contract(tag + "-ended", now - 400 * DAY, now - DAY);
		// 5 days left is within the 10-day window, so this one is due; 30 days in the next line is
		// not.
		Long ending = contract(tag + "-ending", now - 300 * DAY, now + 5 * DAY);
		Long later = contract(tag + "-later", now - 300 * DAY, now + 30 * DAY);
		try {
			// The task runs directly and once, with a null argument.
			new ContractNotificationTask().executeTask(null);

			assertEquals("Expired", status(ended));
			assertEquals("Active", status(ending));
			assertTrue(escalated(ending));
			assertEquals("Active", status(later));
			assertFalse(escalated(later));
		} finally {
			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("DELETE FROM MaintenanceContract WHERE CONTRACTNAME LIKE ?")) {
				ps.setString(1, tag + "%");
				ps.executeUpdate();
			}
		}
	}

	/**
	 * Inserts an Active contract with a 10-day escalation window and reads back the generated
	 * CONTRACTID; rs.next is not checked, since the insert returns one row.
	 */
	private static Long contract(String name, long from, long to) throws Exception {
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO MaintenanceContract (CONTRACTNAME, FROMDATE, TODATE, STATUSID, ESCALATEBEFORE) "
						+ "VALUES (?, ?, ?, (SELECT STATUSID FROM ContractStatus WHERE STATUSNAME = 'Active'), 10) RETURNING CONTRACTID")) {
			ps.setString(1, name);
			ps.setLong(2, from);
			ps.setLong(3, to);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	private static String status(Long contractId) throws Exception {
		return (String) value("SELECT s.STATUSNAME FROM MaintenanceContract m JOIN ContractStatus s ON m.STATUSID = s.STATUSID WHERE m.CONTRACTID = ?", contractId);
	}

	private static boolean escalated(Long contractId) throws Exception {
		// A null or false ISESCALATED both count as not escalated.
		return Boolean.TRUE.equals(value("SELECT ISESCALATED FROM MaintenanceContract WHERE CONTRACTID = ?", contractId));
	}

	/**
	 * Returns the first column of the first row, assuming the query finds one.
	 */
	private static Object value(String sql, Long id) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setLong(1, id);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getObject(1);
			}
		}
	}
}
