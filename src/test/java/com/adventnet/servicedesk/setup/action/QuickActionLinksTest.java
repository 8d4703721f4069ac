/*
 * Drives three admin pages over HTTP as the administrator, using a server and client that start
 * sets up once: the archived request list, the archive settings form and the technician
 * availability matrix. Two tests put a row straight into the database, check that the page shows
 * it, and delete it in finally so the next run starts clean. RUN marks the inserted text so the
 * checks match only this run's rows.
 */
package com.adventnet.servicedesk.setup.action;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator, the quick actions the admin home's pages
 * link (setup/SetUpWizard.jsp): the archived requests, the archiving schedule and the technicians' availability.
 */
public class QuickActionLinksTest {

	private static HttpClient admin;
	/**
	 * The nano clock in base 36 gives a short tag that changes from run to run.
	 */
	private static final String RUN = Long.toString(System.nanoTime(), 36);

	@BeforeClass
	public static void start() throws Exception {
		BehindLicence.server();
		admin = BehindLicence.administrator();
	}

	@Test
	public void archivedRequestsAreListed() throws Exception {
		long id = System.nanoTime();
		// The nano clock also serves as the key, so each run's id differs; the row is closed and
		// stamped with the current time.
		update("INSERT INTO Arc_WorkOrder (WORKORDERID, TITLE, STATUSNAME, CREATEDTIME) VALUES (?, ?, 'Closed', ?)", id, "Printer " + RUN, System.currentTimeMillis());
		try {
			HttpResponse<String> r = BehindLicence.get(admin, "/SDArchiveWOListView.do");
			assertEquals(200, r.statusCode());
			assertTrue(r.body(), r.body().contains(id + "</a></td><td class=\"\">Printer " + RUN + "</td><td class=\"\">Closed</td>"));
		} finally {
			update("DELETE FROM Arc_WorkOrder WHERE WORKORDERID = ?", id);
		}
	}

	@Test
	public void theArchivingScheduleOpensTheArchiveSettings() throws Exception {
		HttpResponse<String> r = BehindLicence.get(admin, "/SDArchiveConfig.do");
		assertEquals(200, r.statusCode());
		assertTrue(r.body(), r.body().contains("<form name=\"ArchiveSettingsForm\" method=\"post\" action=\"/ArchvieSettings.do\""));
	}

	@Test
	public void technicianAvailabilityShowsTheMonthsLeaves() throws Exception {
		long now = System.currentTimeMillis();
		// The leave is inserted for the administrator's user id, looked up through AaaLogin, and
		// lasts one hour from now; RETURNING gives its LEAVE_ID, which the row check and the
		// cleanup both need.
		Long leave = toLong(row("INSERT INTO TechLeaveInfo (TECHNICIAN_ID, START_DATE, END_DATE, COMMENTS) SELECT USER_ID, ?, ?, ? FROM AaaLogin WHERE NAME = 'administrator' RETURNING LEAVE_ID",
				now, now + 3600000L, "away " + RUN).get("LEAVE_ID"));
		try {
			HttpResponse<String> r = BehindLicence.get(admin, "/TechMatrix.do");
			assertEquals(200, r.statusCode());
			// The leave row carries its own id and a null backup, because the insert sets no
			// backup.
			assertTrue(r.body(), r.body().contains("<tr name=\"leave\" leaveid=\"" + leave + "\" backupid=\"null\"><td class=\"\">administrator</td>")
					&& r.body().contains("away " + RUN));
		} finally {
			update("DELETE FROM TechLeaveInfo WHERE LEAVE_ID = ?", leave);
		}
	}
}
