package com.adventnet.servicedesk.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL: a reminder is added from the reminder form (ReminderDisplay.do) as
 * the user's open reminder, and the requests' home page (RequestHomePage.do), which reads the
 * user's reminders, answers with the home page.
 */
public class ReminderActionTest {

	@Test
	public void reminderIsAdded() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String text = "Call the vendor " + System.nanoTime();
		BehindLicence.post(admin, "/ReminderDisplay.do", "submit=Add&date1=2026-12-20&time1=10:30+AM&remText=" + text.replace(' ', '+'));
		Criteria reminder = new Criteria(Column.getColumn("TaskTable", "TASKTEXT"), text, QueryConstants.EQUAL);
		try {
			Row row = DataAccess.get("TaskTable", reminder).getFirstRow("TaskTable");
			assertEquals("Open", row.get("TASKSTATUS"));
			assertEquals(Long.valueOf(1L), row.get("USERID"));
			String home = BehindLicence.get(admin, "/RequestHomePage.do").body();
			assertTrue(home.contains("</html>"));
		} finally {
			DataAccess.delete(reminder);
		}
	}
}
