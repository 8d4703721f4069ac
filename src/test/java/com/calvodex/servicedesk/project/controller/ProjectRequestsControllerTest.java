package com.calvodex.servicedesk.project.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.URLEncoder;
import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Behind the licence check, from a project's page: its request picker (SearchProjectRequests.cc)
 * offers the requests it does not hold and finds them by text (SearchPRAction); a request checked
 * and linked to it shows among its requests (ViewAssociatedProjectRequests.cc) and leaves the picker,
 * and leaves the project when checked and dissociated there; the
 * work log of one of its tasks shows among its work logs (project/ProjectWorkLog.jsp).
 */
public class ProjectRequestsControllerTest {

	@Test
	public void projectShowsItsRequestsAndWorkLogs() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "pr" + System.nanoTime();
		BehindLicence.post(http, "/ProjectAction.do", "submitaction=AddNew&statusid=1&title=Move+" + tag);
		Object project = RowsUtil.row("SELECT PROJECTID FROM ProjectDetails WHERE TITLE = ?", "Move " + tag).get("PROJECTID");
		try {
			for (String title : new String[] {"Printer jam " + tag, "Toner empty " + tag}) {
				BehindLicence.post(http, "/WorkOrder.do", "reqID=1&reqName=administrator&technician=0&workstationID=0&description=x&status=1&addWO=Save&title="
						+ URLEncoder.encode(title, "UTF-8"));
			}
			String page = BehindLicence.get(http, "/ProjectAction.do?submitaction=ViewProject&projectid=" + project).body();
			assertTrue(page.contains("/ViewAssociatedProjectRequests.cc?PROJECTID=" + project) && page.contains("/SearchProjectRequests.cc?TYPE=OPEN&PROJECTID=" + project));
			String picker = BehindLicence.get(http, "/SearchProjectRequests.cc?TYPE=OPEN&PROJECTID=" + project).body();
			assertTrue(picker.contains("Printer jam " + tag) && picker.contains("Toner empty " + tag));
			String found = BehindLicence.post(http, "/SearchPRAction.do", "PROJECTID=" + project + "&TYPE=OPEN&reqType=OPEN&searchText=Printer+jam+" + tag).body();
			assertTrue(found.contains("Printer jam " + tag));
			assertFalse(found.contains("Toner empty " + tag));

			Object printer = RowsUtil.row("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", "Printer jam " + tag).get("WORKORDERID");
			assertTrue(found.contains("name='checkbox'") && found.contains("value='" + printer + "'") && found.contains("action=\"/project/AssociateRequestsFromProject.jsp\""));
			BehindLicence.post(http, "/project/AssociateRequestsFromProject.jsp", "PROJECTID=" + project + "&ASSOCIATE=Associate&checkbox=" + printer);
			String requests = BehindLicence.get(http, "/ViewAssociatedProjectRequests.cc?PROJECTID=" + project).body();
			assertTrue(requests.contains("Printer jam " + tag) && requests.contains("value='" + printer + "'"));
			assertFalse(requests.contains("Toner empty " + tag));
			// the created time is shown as a date, not as its milliseconds
			assertFalse(requests, java.util.regex.Pattern.compile(">\\d{13}<").matcher(requests).find());
			picker = BehindLicence.get(http, "/SearchProjectRequests.cc?TYPE=OPEN&PROJECTID=" + project).body();
			assertFalse(picker.contains("Printer jam " + tag));
			BehindLicence.post(http, "/project/AssociateRequestsFromProject.jsp", "PROJECTID=" + project + "&DISASSOCIATE=Dissociate&checkbox=" + printer);
			assertFalse(BehindLicence.get(http, "/ViewAssociatedProjectRequests.cc?PROJECTID=" + project).body().contains("Printer jam " + tag));

			BehindLicence.post(http, "/ProjectAction.do", "submitaction=AddTask&projectid=" + project + "&title=Book+the+movers");
			Object task = RowsUtil.row("SELECT TASKID FROM TaskToProjects WHERE PROJECTID = ?", project).get("TASKID");
			BehindLicence.post(http, "/WorkLogAction.do", "submitaction=AddNew&associatedEntity=task&associatedEntityID=" + task
					+ "&technicianid=1&timespent=60000&ts_starttime=" + System.currentTimeMillis() + "&description=Movers+called+" + tag);
			String logs = BehindLicence.get(http, "/project/ProjectWorkLog.jsp?entity=project&entityid=" + project).body();
			assertTrue(logs.contains("Movers called " + tag) && logs.contains("Book the movers"));
			// its start time is shown as a date, not as its milliseconds
			assertFalse(logs, java.util.regex.Pattern.compile(">\\d{13}<").matcher(logs).find());
			// its time spent in hours and minutes, not in milliseconds
			assertTrue(logs, logs.contains(">0h 1m<"));
		} finally {
			BehindLicence.post(http, "/ProjectAction.do", "submitaction=DeleteProject&checkbox=" + project);
		}
	}
}
