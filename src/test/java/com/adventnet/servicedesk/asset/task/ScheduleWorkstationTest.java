package com.adventnet.servicedesk.asset.task;

import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the scheduled scan of the workstations
 * the admin's settings switch on (the task of "ScanWorkstation"): each workstation is scanned in
 * its own work flow; one that does not answer is recorded in the error log.
 */
public class ScheduleWorkstationTest {

	@Test
	public void scheduledScanReachesEveryWorkstation() throws Exception {
		BehindLicence.server();
		String name = "junit-sched-" + System.nanoTime() + ".invalid";
		Long wsId = null;
		try {
			wsId = (Long) first("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", name);
			first("INSERT INTO SystemInfo (WORKSTATIONID, WORKSTATIONNAME) VALUES (?, ?) RETURNING WORKSTATIONID", wsId, name);

			Task scheduled = (Task) Class.forName(ResourcesUtil.getInstance().getTaskClassName("ScanWorkstation")).getDeclaredConstructor().newInstance();
			scheduled.executeTask(new TaskContext(new ObjectStore()));
			Object logged = null;
			for (int i = 0; i < 120 && logged == null; i++) {
				Thread.sleep(500);
				logged = first("SELECT MESSAGE FROM ErrorLog WHERE MESSAGE ~ ?", "workstation id : " + wsId + "(\\D|$)");
			}
			assertTrue("no scan of " + name + " logged", logged != null);
		} finally {
			if (wsId != null) {
				first("DELETE FROM ErrorLog WHERE MESSAGE ~ ? RETURNING 1", "workstation id : " + wsId + "(\\D|$)");
				first("DELETE FROM Resources WHERE RESOURCEID = ? RETURNING 1", wsId);
			}
		}
	}

	/** The first column of the first row the statement answers, or null. */
	private static Object first(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
