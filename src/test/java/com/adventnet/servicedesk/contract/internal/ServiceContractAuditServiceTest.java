/*
 * Checks the daily service contract job end to end: the started server must have a task input row
 * tying the notification template to its schedule, and the task class named there is loaded and
 * run by reflection. Two contracts are inserted, one whose period ends inside its escalation
 * window with a user on its escalation list and one already ended. Outgoing mail is pointed at a
 * local GreenMail SMTP server through the administrator's mail settings form, then the task runs
 * twice. The test expects exactly one mail to that user, the ended contract Expired and the ending
 * one still Active. The finally block removes every row the test added.
 */
package com.adventnet.servicedesk.contract.internal;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.workengine.task.Task;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Map;

import org.junit.Test;

/**
 * The service contracts' audit as the start joins it: ServiceContractAuditService, started with the
 * server, has scheduled the daily service contract job; the job mails the users chosen on a contract
 * period about to end (GreenMail) once, and an ended contract becomes Expired.
 */
public class ServiceContractAuditServiceTest {

	/**
	 * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void theServiceSchedulesTheServiceContractsExpiryJob() throws Exception {
		// The job rows are looked for only after this start, since the test expects the started
		// service to have written them.
		BehindLicence.server();
		// Joins the task input to its template and schedule, both matched by name, and returns the
		// task's CLASS_NAME; a null row means nothing is scheduled.
		Map<String, Object> job = row("SELECT t.CLASS_NAME FROM Task_Input i JOIN Templates t ON t.TEMPLATE_ID = i.WORKFLOW_TEMPLATE_ID JOIN Schedule s ON s.SCHEDULE_ID = i.SCHEDULE_ID"
				+ " WHERE t.NAME = 'ServiceContractNotificationTemplate' AND s.SCHEDULE_NAME = 'ServiceContractNotificationSchedule'");
		assertNotNull("the service contract job is not scheduled", job);

		// The nanoTime suffix keeps names unique per run, and the cleanup deletes contracts by
		// this prefix with LIKE.
		String name = "svc-contract-" + System.nanoTime();
		long now = System.currentTimeMillis();
		// The user gets an e-mail address through AaaContactInfo and AaaUserContactInfo, which the
		// asserted recipient must match.
		Long user = toLong(row("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", name).get("USER_ID"));
		Long contact = toLong(row("INSERT INTO AaaContactInfo (EMAILID) VALUES (?) RETURNING CONTACTINFO_ID", name + "@example.test").get("CONTACTINFO_ID"));
		update("INSERT INTO AaaUserContactInfo (USER_ID, CONTACTINFO_ID) VALUES (?, ?)", user, contact);
		update("INSERT INTO SDUser (USERID) VALUES (?)", user);
		// The escalation list holds this one user, so at most one recipient can be mailed.
		Long escalateTo = toLong(row("INSERT INTO EscalateToMediator DEFAULT VALUES RETURNING ESCALATETOID").get("ESCALATETOID"));
		update("INSERT INTO EscalateToN (ESCALATETOID, USERID) VALUES (?, ?)", escalateTo, user);
		// Ends in 5 days, inside the 10-day escalation window that contract sets, so it is due a
		// notice. The ended contract's period closed a day ago and it has no escalation list.
		Long ending = contract(name + "-ending", now + 5 * DAY, escalateTo);
		Long ended = contract(name + "-ended", now - DAY, null);
		// Port 0 with dynamicPort lets GreenMail pick a free port, which is then passed to the
		// mail settings form.
		GreenMail mail = new GreenMail(new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		mail.start();
		try {
			BehindLicence.post(BehindLicence.administrator(), "/EMailDef.do", "mailConfig=outgoing&outgoingMailOption=javamail&outgoingHost=localhost&outgoingEmailType=smtp&outgoingPort="
					+ mail.getSmtp().getPort() + "&fromEmail=helpdesk%40example.test&addEmailSetting=Save&senderName=Help+Desk");
			// The class named by the schedule's template is built through its no-argument
			// constructor, so the test runs the same job the scheduler would.
			Task task = (Task) Class.forName((String) job.get("CLASS_NAME")).getDeclaredConstructor().newInstance();
			task.executeTask(null);
			// A second run must send nothing more, since exactly one received message is asserted.
			task.executeTask(null);

			// Waits up to 5000 ms for at least one message before counting them.
			assertTrue(mail.waitForIncomingEmail(5000, 1));
			assertEquals(1, mail.getReceivedMessages().length);
			assertEquals(name + "@example.test", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
			assertEquals("Expired", row("SELECT s.STATUSNAME FROM ServiceCTR c JOIN ServiceContractStatus s ON s.STATUSID = c.STATUSID WHERE c.CONTRACTID = ?", ended).get("STATUSNAME"));
			// Being escalated leaves the contract Active, because its end date has not passed.
			assertEquals("Active", row("SELECT s.STATUSNAME FROM ServiceCTR c JOIN ServiceContractStatus s ON s.STATUSID = c.STATUSID WHERE c.CONTRACTID = ?", ending).get("STATUSNAME"));
		} finally {
			mail.stop();
			// Removes the outgoing server row the settings form stored, matched by its localhost
			// host name.
			DataAccess.delete("OutgoingMailServer", new Criteria(Column.getColumn("OutgoingMailServer", "HOSTNAME"), "localhost", QueryConstants.EQUAL));
			// Periods are found through ServiceCTR_Ref joined to the contracts, so they must go
			// before the contracts are deleted, or the join would find nothing.
			update("DELETE FROM ServiceCTRInfo WHERE CONTRACTINFOID IN (SELECT r.CONTRACTINFOID FROM ServiceCTR_Ref r JOIN ServiceCTR c ON c.CONTRACTID = r.CONTRACTID WHERE c.CONTRACTNAME LIKE ?)", name + "%");
			update("DELETE FROM ServiceCTR WHERE CONTRACTNAME LIKE ?", name + "%");
			update("DELETE FROM EscalateToMediator WHERE ESCALATETOID = ?", escalateTo);
			update("DELETE FROM AaaUser WHERE USER_ID = ?", user);
			update("DELETE FROM AaaContactInfo WHERE CONTACTINFO_ID = ?", contact);
		}
	}

	/** An active service contract with one period ending at the time given, told 10 days before to escalateTo. */
	private static Long contract(String name, long to, Long escalateTo) throws Exception {
		// The Active status id is looked up by name inside the insert.
		Long contract = toLong(row("INSERT INTO ServiceCTR (CONTRACTNAME, STATUSID) VALUES (?, (SELECT STATUSID FROM ServiceContractStatus WHERE STATUSNAME = 'Active'))"
				+ " RETURNING CONTRACTID", name).get("CONTRACTID"));
		// The period runs one year up to to: for the ending contract that is now − 360 days to now
		// + 5 days, with ESCALATEBEFORE 10.
		Long info = toLong(row("INSERT INTO ServiceCTRInfo (FROM_DATE, TO_DATE, ESCALATEBEFORE, ESCALATETOID) VALUES (?, ?, 10, ?) RETURNING CONTRACTINFOID", to - 365 * DAY, to, escalateTo)
				.get("CONTRACTINFOID"));
		// The reference row is what ties the period to the contract.
		update("INSERT INTO ServiceCTR_Ref (CONTRACTID, CONTRACTINFOID) VALUES (?, ?)", contract, info);
		return contract;
	}
}
