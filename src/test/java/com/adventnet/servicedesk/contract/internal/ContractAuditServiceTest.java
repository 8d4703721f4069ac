/*
 * Finds the expiry job through the stored schedule rather than a fixed class: the task class is
 * read by joining Task_Input to its task and schedule by their names, built by reflection and run
 * once with null input. A contract inserted directly as Active with an end date already past must
 * then read Expired.
 */
package com.adventnet.servicedesk.contract.internal;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.taskengine.Task;

import java.util.Map;

import org.junit.Test;

/**
 * The contract audit as the start joins it: ContractAuditService, started with the server, has
 * scheduled the daily contract expiry job, and the job its template names expires an ended contract.
 */
public class ContractAuditServiceTest {

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms; being long, DAY keeps 400 * DAY = 34,560,000,000 in
	 * long arithmetic.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void theServiceSchedulesTheContractsExpiryJob() throws Exception {
		// The result is unused; the call only makes sure the server is up before its tables are
		// read.
		BehindLicence.server();
		Map<String, Object> job = row("SELECT t.CLASS_NAME FROM Task_Input i JOIN TaskEngine_Task t ON t.TASK_ID = i.TASK_ID JOIN Schedule s ON s.SCHEDULE_ID = i.SCHEDULE_ID"
				+ " WHERE t.TASK_NAME = 'ContractNotificationTemplate' AND s.SCHEDULE_NAME = 'ContractNotificationSchedule'");
		assertNotNull("the contract audit job is not scheduled", job);

		String name = "audit-" + System.nanoTime();
		long now = System.currentTimeMillis();
		Long contract = toLong(row("INSERT INTO MaintenanceContract (CONTRACTNAME, FROMDATE, TODATE, STATUSID, ESCALATEBEFORE) VALUES (?, ?, ?, "
				+ "(SELECT STATUSID FROM ContractStatus WHERE STATUSNAME = 'Active'), 10) RETURNING CONTRACTID", name, now - 400 * DAY, now - DAY).get("CONTRACTID"));
		try {
			((Task) Class.forName((String) job.get("CLASS_NAME")).getDeclaredConstructor().newInstance()).executeTask(null);
			assertEquals("Expired", row("SELECT s.STATUSNAME FROM MaintenanceContract m JOIN ContractStatus s ON m.STATUSID = s.STATUSID WHERE m.CONTRACTID = ?", contract)
					.get("STATUSNAME"));
		} finally {
			// Removed in finally, so a failed check leaves no contract behind.
			update("DELETE FROM MaintenanceContract WHERE CONTRACTID = ?", contract);
		}
	}
}
