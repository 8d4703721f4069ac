/*
 * Creates three closed requests through the pages: one closed two years ago, one closed a month
 * ago, and one closed two years ago in a new business unit. It links a task to the oldest. It
 * saves the archive settings, runs ArchiveRequestSchedule once, and checks through SQL and the
 * archive pages that only the oldest request moved, together with its task. The finally block
 * resets the settings and deletes every row the test made, including the archived copies.
 */
package com.adventnet.servicedesk.helpdesk.util;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.rows;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.supportcenter.service.ArchiveRequestSchedule;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL. The archiving set on the admin's page (ArchvieSettings.do: on schedule, older than a
 * year, one business unit left out), then its schedule's task run: a request closed two years ago moves to the
 * archived requests' list with its task (ArcTaskList.cc); one closed a month ago and one of the business unit left
 * out stay.
 */
public class WorkOrderArchiveUtilTest {

	@Test
	public void oldClosedRequestsAreArchivedWithTheirTasks() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// A base-36 tag from nanoTime makes the titles, department name and task title unique to
		// this run, so the page checks match only this run's rows.
		String run = Long.toString(System.nanoTime(), 36);
		Long unit = toLong(row("INSERT INTO Department (DEPARTMENTNAME) VALUES (?) RETURNING DEPARTMENTID", "Kept " + run).get("DEPARTMENTID"));
		// One day is 24 × 3600000 = 86400000 ms. 730 days puts a request about two years back,
		// past the one-year period, while 30 days stays inside it.
		long day = 24L * 3600000L;
		Long old = closedRequest(admin, "Old " + run, 730 * day, null);
		Long recent = closedRequest(admin, "Recent " + run, 30 * day, null);
		Long kept = closedRequest(admin, "Kept " + run, 730 * day, unit);
		Long task = toLong(row("INSERT INTO TaskDetails (TITLE, STATUSID, CREATEDDATE) VALUES (?, 1, ?) RETURNING TASKID", "Replace toner " + run,
				System.currentTimeMillis()).get("TASKID"));
		// The task is linked only to the old request, so it should be archived together with that
		// request and no other.
		update("INSERT INTO WorkOrderToTaskDetails (WORKORDERID, TASKID) VALUES (?, ?)", old, task);
		try {
			// Enables the scheduled archiving with a one-year period and excludes the new
			// department by its id.
			String saved = BehindLicence.post(admin, "/ArchvieSettings.do", "addArchiveSetting=Save&enableArchiveSchedule=true&criteriaPeriod=1+year&excludeBU=true&exDeptID=" + unit).body();
			// The saved page must contain a next schedule time made of a capitalised three-letter
			// word, a day number and a year starting with 20, which shows the save produced a next
			// run time. The page body is the failure message.
			assertTrue(saved, saved.matches("(?s).*var nextSchTime = \"[A-Z][a-z]{2} \\d+, 20\\d\\d .*"));

			// Runs the archiving task directly with a null argument, so the result does not depend
			// on when the schedule fires.
			new ArchiveRequestSchedule().executeTask(null);

			assertTrue(rows("SELECT 1 FROM WorkOrder WHERE WORKORDERID = ?", old).isEmpty());
			assertTrue(rows("SELECT 1 FROM TaskDetails WHERE TASKID = ?", task).isEmpty());
			// Both the recent request and the one in the excluded department must still be in
			// WorkOrder.
			assertEquals(2, rows("SELECT 1 FROM WorkOrder WHERE WORKORDERID IN (?, ?)", recent, kept).size());
			String archived = BehindLicence.get(admin, "/SDArchiveWOListView.do").body();
			// The archived list must show the old request's id, title and Closed status in
			// adjacent cells, and must not mention the other two titles.
			assertTrue(archived, archived.contains(old + "</a></td><td class=\"\">Old " + run + "</td><td class=\"\">Closed</td>")
					&& !archived.contains("Recent " + run) && !archived.contains("Kept " + run));
			// The archived request's task list still shows the task's title and its Open status.
			String tasks = BehindLicence.get(admin, "/ArcTaskList.cc?woID=" + old).body();
			assertTrue(tasks, tasks.contains("Replace toner " + run) && tasks.contains("Open"));
		} finally {
			// Saves the settings again with a one-month period, without the schedule flag or the
			// exclusion.
			BehindLicence.post(admin, "/ArchvieSettings.do", "addArchiveSetting=Save&criteriaPeriod=1+month");
			// Archived copies are deleted first, then the live rows. The department goes last,
			// after the requests that were set to it.
			update("DELETE FROM Arc_TaskDetails WHERE TASKID = ?", task);
			update("DELETE FROM TaskDetails WHERE TASKID = ?", task);
			update("DELETE FROM Arc_WorkOrder WHERE WORKORDERID = ?", old);
			update("DELETE FROM WorkOrder WHERE WORKORDERID IN (?, ?, ?)", old, recent, kept);
			update("DELETE FROM Department WHERE DEPARTMENTID = ?", unit);
		}
	}

	/** A request added and closed from its pages, closed the given time ago, in the business unit given. */
	private static Long closedRequest(HttpClient admin, String title, long closedAgo, Long unit) throws Exception {
		// Spaces in the title become + for the form body; the run tag is alphanumeric, so nothing
		// else needs encoding.
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&description=toner&title="
				+ title.replace(' ', '+'));
		// Finds the request by its unique title.
		Long woID = toLong(row("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", title).get("WORKORDERID"));
		BehindLicence.get(admin, "/CompleteRequest.do?woID=" + woID + "&notify=false");
		// Moves COMPLETEDTIME back by closedAgo milliseconds and sets the department. A null unit
		// leaves DEPARTMENTID null.
		update("UPDATE WorkOrder SET COMPLETEDTIME = ?, DEPARTMENTID = ? WHERE WORKORDERID = ?", System.currentTimeMillis() - closedAgo, unit, woID);
		return woID;
	}
}
