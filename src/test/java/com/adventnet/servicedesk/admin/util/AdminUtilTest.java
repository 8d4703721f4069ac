/*
 * Checks that AdminUtil turns a task's schedule on and off. The test inserts a bare
 * TaskEngine_Task row under a unique name, so it starts with no schedule. Resuming with a period
 * of 2 "Hours" enables the schedule and records 2. Resuming with null period and unit re-enables
 * the schedule after a suspend.
 */
package com.adventnet.servicedesk.admin.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;

/** Needs PostgreSQL: an admin page switches a scheduled task on and off. */
public class AdminUtilTest {

	@Test
	public void aTaskScheduleIsResumedAndSuspended() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String template = "JUnitAdminTemplate" + System.nanoTime();
		// Only the task row is inserted; AdminUtil itself creates the schedule that resumeTask
		// enables.
		execute("INSERT INTO TaskEngine_Task (TASK_NAME, CLASS_NAME) VALUES (?, 'com.adventnet.servicedesk.task.RequestAgingTask')", template);
		AdminUtil admin = AdminUtil.getInstance();
		try {
			assertFalse(admin.isScheduleEnabled(template));
			admin.resumeTask(template, Long.valueOf(2), "Hours");
			assertTrue(admin.isScheduleEnabled(template));
			assertTrue(admin.getExistingTask(template).getFirstValue("Periodic", "TIME_PERIOD").toString().equals("2"));
			admin.suspendTask(template);
			assertFalse(admin.isScheduleEnabled(template));
			admin.resumeTask(template, null, null);
			assertTrue(admin.isScheduleEnabled(template));
		} finally {
			// The cleanup expects the schedule to be named after the task plus "Schedule", and
			// deletes it before the task row.
			execute("DELETE FROM Schedule WHERE SCHEDULE_NAME = ?", template + "Schedule");
			execute("DELETE FROM TaskEngine_Task WHERE TASK_NAME = ?", template);
		}
	}

	/**
	 * Opens its own pooled connection per call and binds exactly one string parameter.
	 */
	private static void execute(String sql, String arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, arg);
			ps.executeUpdate();
		}
	}
}
