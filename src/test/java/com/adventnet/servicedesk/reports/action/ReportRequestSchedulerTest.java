package com.adventnet.servicedesk.reports.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.report.task.ScheduledReportTask;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.internal.TaskContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.http.HttpClient;
import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * Behind the licence check: a saved report is scheduled from the report home's schedule form (once, tomorrow at
 * 9:30, mailed as PDF); the scheduled-report task of that schedule then runs the report and mails
 * it with the PDF attached. The reports home's Schedule Reports lists it. Without a mail address nothing is scheduled.
 */
public class ReportRequestSchedulerTest {

	@Test
	public void scheduledReportIsRunAndMailed() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "scheduled" + System.nanoTime();
		DataObject report = DataAccess.constructDataObject();
		Row details = new Row("CustomReport_Details");
		details.set("REPORT_NAME", name);
		details.set("REPORT_TITLE", name);
		details.set("MODULE_ID", Long.valueOf(1L));
		details.set("FOLDER_ID", Long.valueOf(1L));
		details.set("REPORTTYPE_ID", Long.valueOf(1L));
		details.set("OWNERID", Long.valueOf(1L));
		report.addRow(details);
		for (long column = 1; column <= 2; column++) {
			Row shown = new Row("CustomReport_DisplayCols");
			shown.set("REPORTID", details.get("REPORTID"));
			shown.set("COLUMN_ID", Long.valueOf(column));
			shown.set("COLUMN_ORDER", Integer.valueOf((int) column));
			report.addRow(shown);
		}
		Object reportId = DataAccess.add(report).getFirstValue("CustomReport_Details", "REPORTID");
		// the reports home's New Scheduled Report opens the schedule's form, which offers the saved report
		assertTrue(BehindLicence.get(http, "/ReportHome.do").body().contains("href=\"ReportRequestScheduler.do?mode=view\""));
		String form = BehindLicence.get(http, "/ReportRequestScheduler.do?mode=view").body();
		assertTrue(form, form.contains("<option value=\"" + reportId + "\">" + name + "</option>") && form.contains("name=\"mailId\""));
		// the report's page links its schedule's form, the report chosen (a script in no copy before)
		Thread.sleep(1000);
		assertTrue(BehindLicence.get(http, "/CustomReportHandler.do?module=generate_report&report_id=" + reportId).body()
				.contains("href=\"ReportRequestScheduler.do?mode=view&reportId=" + reportId + "\""));
		assertTrue(BehindLicence.get(http, "/ReportRequestScheduler.do?mode=view&reportId=" + reportId).body()
				.contains("<option value=\"" + reportId + "\" selected>" + name + "</option>"));
		String tomorrow = new SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
		String schedule = "mode=add&scheduleType=Once&date=" + tomorrow + "&hours=9&minutes=30&format=PDF&reportId=" + reportId
				+ "&subject=" + name + "&message=The+report&scheduleName=" + name;

		// without a mail address the form comes back with why
		String refused = BehindLicence.post(http, "/ReportRequestScheduler.do", schedule + "&mailId=").body();
		assertTrue(refused, refused.contains("Give the schedule a name, a report and the mail address") && refused.contains("name=\"mailId\""));
		assertTrue(scheduleOf(name).isEmpty());
		// nor without its day (it answered 500)
		refused = BehindLicence.post(http, "/ReportRequestScheduler.do", schedule.replace("&date=" + tomorrow, "&date=") + "&mailId=tech@example.com").body();
		assertTrue(refused, refused.contains("and its day (dd-MM-yyyy)") && scheduleOf(name).isEmpty());
		BehindLicence.post(http, "/ReportRequestScheduler.do", schedule + "&mailId=tech@example.com");
		DataObject scheduled = scheduleOf(name);
		assertEquals("tech@example.com", scheduled.getFirstValue("ReportScheduleTask", "MAILID"));
		// scheduled twice, the report is listed once on the reports home
		BehindLicence.post(http, "/ReportRequestScheduler.do", schedule.replace("scheduleName=" + name, "scheduleName=" + name + "b") + "&mailId=tech@example.com");
		String home = BehindLicence.get(http, "/ReportHome.do").body();
		assertEquals(1, home.split("href=\"CustomReportHandler.do\\?module=generate_report&report_id=" + reportId + "\"", -1).length - 1);
		assertTrue(BehindLicence.get(http, "/ReportRequestScheduler.do?mode=view&instance_id=" + scheduled.getFirstValue("ReportScheduleTask", "INSTANCE_ID"))
				.body().contains("<td>tech@example.com</td>"));
		// the reports home's view "Schedule Reports" (its changeView, in no copy before) lists the schedule with its report
		assertTrue(home.contains("src=\"/scripts/IncludeSDPScripts.js\"") && home.contains("onchange=\"javascript:changeView(this,"));
		assertTrue(BehindLicence.get(http, "/scripts/IncludeSDPScripts.js").body().contains("\"/ReportHome.do?filterView=\" + select.value"));
		String list = BehindLicence.get(http, "/ReportHome.do?filterView=all_schedule_reports").body();
		assertTrue(list, list.contains("instance_id=" + scheduled.getFirstValue("ReportScheduleTask", "INSTANCE_ID") + "\">" + name + "</a></td>\n<td>" + name
				+ "</td>") && list.contains("<td>tech@example.com</td><td>PDF</td>"));

		String mail = mailed(scheduled.getFirstValue("ReportScheduleTask", "INSTANCE_ID"));
		assertTrue(mail, mail.contains("RCPT TO:<tech@example.com>"));
		assertTrue(mail.contains("Subject: " + name));
		assertTrue(mail.contains(".pdf"));
	}

	/** A saved audit report scheduled is run by the schedule's task and mailed (the task ran it as a query report: it failed). */
	@Test
	public void aScheduledAuditReportIsMailed() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "scheduledaudit" + System.nanoTime();
		Object queryId = AuditReportHandlerTest.historyReport(name, "SELECT AaaUser.USER_ID, AaaUser.FIRST_NAME FROM AaaUser");
		BehindLicence.post(http, "/AuditReportHandler.do", "module=show_report_page&moduleID=1&historyReport=" + queryId + "&reportName=" + name + "&reportTitle=" + name
				+ "&dateFilterColumn=-1&preDateFilterType=predefined&dateFilterType=4");
		BehindLicence.post(http, "/AuditReportHandler.do", "module=save_report_as&reportName=" + name + "&ispublic=public&reportDesc=&folderId=1");
		Object reportId = DataAccess.get("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), name,
				QueryConstants.EQUAL)).getFirstValue("CustomReport_Details", "REPORTID");
		String tomorrow = new SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
		BehindLicence.post(http, "/ReportRequestScheduler.do", "mode=add&scheduleType=Once&date=" + tomorrow + "&hours=9&minutes=30&format=PDF&reportId=" + reportId
				+ "&subject=" + name + "&message=x&scheduleName=" + name + "&mailId=tech@example.com");
		String mail = mailed(scheduleOf(name).getFirstValue("ReportScheduleTask", "INSTANCE_ID"));
		assertTrue(mail, mail.contains("Subject: " + name) && mail.contains(".pdf"));
	}

	/** Runs the schedule's task (ScheduledReportTask) of the schedule given, its mail sent to a one-mail SMTP server: what that server received. */
	private static String mailed(Object instanceId) throws Exception {
		java.util.Properties before = (java.util.Properties) System.getProperties().clone();
		try (ServerSocket smtp = new ServerSocket(0)) {
			DataObject settings = DataAccess.constructDataObject();
			Row port = new Row("MailPortDetails");
			port.set("EMAILTYPE", "smtp");
			port.set("PORT", Long.valueOf(smtp.getLocalPort()));
			settings.addRow(port);
			Row server = new Row("OutgoingMailServer");
			server.set("HOSTNAME", "localhost");
			server.set("PORTID", port.get("PORTID"));
			settings.addRow(server);
			Row from = new Row("OutgoingMailAliases");
			from.set("SERVERID", server.get("SERVERID"));
			from.set("FROMEMAILID", "helpdesk@example.com");
			settings.addRow(from);
			settings = DataAccess.add(settings);
			StringBuilder received = new StringBuilder();
			Thread fake = new Thread(() -> serve(smtp, received));
			fake.start();
			try {
				ObjectStore store = new ObjectStore();
				Criteria instance = new Criteria(Column.getColumn("Task_Input", "INSTANCE_ID"), instanceId, QueryConstants.EQUAL);
				store.addObject("TaskInput", DataAccess.get("Task_Input", instance));

				new ScheduledReportTask().executeTask(new TaskContext(store));

				fake.join(20000);
				return received.toString();
			} finally {
				DataAccess.delete(new Criteria(Column.getColumn("OutgoingMailServer", "SERVERID"), settings.getFirstValue("OutgoingMailServer", "SERVERID"),
						QueryConstants.EQUAL));
				DataAccess.delete(new Criteria(Column.getColumn("MailPortDetails", "PORTID"), settings.getFirstValue("MailPortDetails", "PORTID"),
						QueryConstants.EQUAL));
				// the notification mail leaves its server in the system properties and in the cache
				System.setProperties(before);
				CacheManager.getCacheRepository().removeCachedData(java.util.Arrays.asList("OutgoingMailServer", "MailPortDetails", "OutgoingMailAliases"));
			}
		}
	}

	private static DataObject scheduleOf(String name) throws Exception {
		return DataAccess.get("ReportScheduleTask", new Criteria(Column.getColumn("ReportScheduleTask", "SCHEDULENAME"), name, QueryConstants.EQUAL));
	}

	/** A one-mail SMTP server: records the session's commands and the message. */
	private static void serve(ServerSocket smtp, StringBuilder received) {
		try (Socket s = smtp.accept(); BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
			out.print("220 localhost\r\n");
			out.flush();
			boolean data = false;
			String line;
			while ((line = in.readLine()) != null) {
				synchronized (received) {
					received.append(line).append('\n');
				}
				if (data) {
					if (line.equals(".")) {
						data = false;
						out.print("250 queued\r\n");
					}
				} else if (line.startsWith("DATA")) {
					data = true;
					out.print("354 go on\r\n");
				} else if (line.startsWith("QUIT")) {
					out.print("221 bye\r\n");
					out.flush();
					return;
				} else {
					out.print("250 ok\r\n");
				}
				out.flush();
			}
		} catch (Exception e) {
			received.append("failed: ").append(e);
		}
	}
}
