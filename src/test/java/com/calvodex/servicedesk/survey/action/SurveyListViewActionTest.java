/*
 * Checks the administrators' survey results list over HTTP and in a scripted browser. Rows written
 * to SurveyPerRequest, with comments in SurveyPerRequestExt, carry a SURRESULT value unique to the
 * run, RUN or a suffix of it, so each test finds and deletes its own rows. The list is reached
 * through the wizard forward and filtered through the dataFor, group and srListView parameters of
 * SurveyListView.do. Deletion posts checked boxes to the same action. The last test logs in a
 * technician created with the DepartmentAdmin role through a separate cookie-keeping client.
 */
package com.calvodex.servicedesk.survey.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.apache.jsp.jsp.HomePageHeaderTest;
import org.junit.Test;

/** Needs PostgreSQL: the admin home's survey results list the surveys sent, by group and by the days sent. */
public class SurveyListViewActionTest {

	/**
	 * Shared by the tests, and each one adds its own suffix, so cleanups by SURRESULT do not touch
	 * another test's rows.
	 */
	private static final String RUN = "surveyresult-" + System.nanoTime();

	@Test
	public void theAdminSeesTheSurveyResultsAndFiltersThemByGroup() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		Criteria ofRun = new Criteria(Column.getColumn("SurveyPerRequest", "SURRESULT"), RUN, QueryConstants.EQUAL);
		try {
			for (String comment : new String[] { "first", "second", "old" }) {
				DataObject sent = DataAccess.constructDataObject();
				Row survey = new Row("SurveyPerRequest");
				survey.set("SURRESULT", RUN);
				// The "old" survey is dated 2001-01-01, so only a date filter on that day finds
				// it. The others are dated now.
				survey.set("CREATEDTIME", "old".equals(comment) ? DateTime.dateInLong("2001-01-01 10:00:00", "yyyy-MM-dd HH:mm:ss") : System.currentTimeMillis());
				sent.addRow(survey);
				DataAccess.add(sent);
				// The comment row refers to its survey by SURVEYID and is added separately, after
				// the survey.
				DataObject answer = DataAccess.constructDataObject();
				Row ext = new Row("SurveyPerRequestExt");
				ext.set("SURVEYID", survey.get("SURVEYID"));
				ext.set("COMMENTS", RUN + "-" + comment);
				answer.addRow(ext);
				DataAccess.add(answer);
			}

			HttpResponse<String> page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=surveyListView");
			assertEquals(200, page.statusCode());
			assertTrue(page.body().contains(RUN + "-first"));
			assertTrue(page.body().contains(RUN + "-second"));

			// dataFor=alltime covers the surveys dated now, so their absence here is due to the
			// group alone.
			HttpResponse<String> ofNoGroup = BehindLicence.get(admin, "/SurveyListView.do?dataFor=alltime&srListView=0&group=-1");
			assertEquals(200, ofNoGroup.statusCode());
			assertFalse(ofNoGroup.body().contains(RUN));
			assertTrue(ofNoGroup.body(), ofNoGroup.body().contains(">No surveys<"));

			// the date filter: the surveys sent on the days chosen
			String ofDay = BehindLicence.get(admin, "/SurveyListView.do?dataFor=2001-01-01,2001-01-01&srListView=0&group=0").body();
			// The run's surveys dated now fall outside that day, so "first" must be missing while
			// "old" is listed.
			assertTrue(ofDay, ofDay.contains(RUN + "-old"));
			assertFalse(ofDay.contains(RUN + "-first"));
		} finally {
			DataAccess.delete(ofRun);
		}
	}

	@Test
	public void theAdminDeletesTheCheckedSurveyResults() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = RUN + "-delete";
		Criteria ofRun = new Criteria(Column.getColumn("SurveyPerRequest", "SURRESULT"), run, QueryConstants.EQUAL);
		try {
			// Holds both SURVEYIDs. The first is checked and deleted, and the second must survive.
			Object[] ids = new Object[2];
			for (int i = 0; i < 2; i++) {
				DataObject sent = DataAccess.constructDataObject();
				Row survey = new Row("SurveyPerRequest");
				survey.set("SURRESULT", run);
				// Both surveys are dated 2002-02-02, so a one-day filter on that date lists them
				// apart from this run's other rows.
				survey.set("CREATEDTIME", DateTime.dateInLong("2002-02-02 10:00:00", "yyyy-MM-dd HH:mm:ss"));
				sent.addRow(survey);
				DataAccess.add(sent);
				ids[i] = survey.get("SURVEYID");
			}
			String ofDay = BehindLicence.get(admin, "/SurveyListView.do?dataFor=2002-02-02,2002-02-02&srListView=0&group=0").body();
			// Each row is a checkbox named checkbox whose value is the survey id, which is what
			// the delete post sends back.
			assertTrue(ofDay, ofDay.contains("name='checkbox'") && ofDay.contains("value='" + ids[0] + "'"));
			assertTrue(BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=surveyListView").body().contains("name=\"deleteSurvey\""));

			// One checkbox value plus the Delete button's name, so only that survey is deleted.
			HttpResponse<String> deleted = BehindLicence.post(admin, "/SurveyListView.do", "checkbox=" + ids[0] + "&deleteSurvey=Delete");
			assertEquals(200, deleted.statusCode());
			// One row of the run remains, and the next line checks that it is the unchecked one.
			assertEquals(1, DataAccess.get("SurveyPerRequest", ofRun).size("SurveyPerRequest"));
			assertFalse(DataAccess.get("SurveyPerRequest", new Criteria(Column.getColumn("SurveyPerRequest", "SURVEYID"), ids[1], QueryConstants.EQUAL)).isEmpty());
		} finally {
			DataAccess.delete(ofRun);
		}
	}

	/** In a browser (its scripts run): a group chosen lists its surveys only (none here), with the list's Delete, and the group's support reps. */
	@Test
	public void theGroupChosenListsItsSurveysAndSupportRepsInABrowser() throws Exception {
		String run = RUN + "-browser";
		// Inserted with RETURNING, which gives the new keys. The group has no surveys of its own.
		Object group = RowsUtil.row("INSERT INTO QueueDefinition (QUEUENAME) VALUES (?) RETURNING QUEUEID", run).get("QUEUEID");
		Object survey = RowsUtil.row("INSERT INTO SurveyPerRequest (SURRESULT, CREATEDTIME) VALUES (?, ?) RETURNING SURVEYID", run, System.currentTimeMillis()).get("SURVEYID");
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(BehindLicence.server() + "/SetUpWizard.do?forwardTo=surveyListView");
			// The survey is listed before any group is chosen.
			assertTrue(page.querySelector("[value='" + survey + "']") != null);
			((HtmlSelect) page.getElementById("groupSelect")).setSelectedAttribute(String.valueOf(group), true);
			// Choosing the option fires the page's change script, and the wait of up to 5000 ms
			// lets its request refill the list.
			browser.waitForBackgroundJavaScript(5000);
			// the list shown again keeps its form with the Delete
			assertTrue(page.querySelector("[value='" + survey + "']") == null && page.getElementById("surveyListView1").asNormalizedText().contains("No surveys")
					&& page.querySelector("#surveyListView1 form input[name='deleteSurvey']") != null);
			// The support-rep select offers Myself once the group is chosen.
			assertTrue(page.getElementById("supportSelect").asXml().contains("Myself"));
		} finally {
			RowsUtil.update("DELETE FROM SurveyPerRequest WHERE SURVEYID = ?", survey);
			RowsUtil.update("DELETE FROM QueueDefinition WHERE QUEUEID = ?", group);
		}
	}

	/** A technician given the department administrators' role on his form (so in no department) sees the survey results. */
	@Test
	public void aTechnicianGivenTheAdministratorsRoleSeesTheSurveyResults() throws Exception {
		// "sur" plus up to eight digits of nanoTime is the login, the email's local part and the
		// survey row's tag, all unique to the run.
		String login = "sur" + System.nanoTime() % 100000000;
		Object survey = RowsUtil.row("INSERT INTO SurveyPerRequest (SURRESULT, CREATEDTIME) VALUES (?, ?) RETURNING SURVEYID", login, System.currentTimeMillis()).get("SURVEYID");
		try {
			Object role = RowsUtil.row("SELECT ROLE_ID FROM AaaRole WHERE NAME = ?", "DepartmentAdmin").get("ROLE_ID");
			// The technician is created through the form post as the administrator. The reply is
			// not checked, because the login below shows whether it worked.
			BehindLicence.post(BehindLicence.administrator(), "/TechnicianDef.do", "addButton=Save&fullName=Sue&firstName=Sue" + login + "&email=" + login
					+ "%40example.test&userName=" + login + "&userPwd=Sue1pass&assignedRoles=" + role);
			// Its own cookie jar keeps the technician's session apart from the administrator's.
			HttpClient tech = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).build();
			BehindLicence.login(tech, login, "Sue1pass");
			assertTrue(BehindLicence.get(tech, "/SetUpWizard.do?forwardTo=surveyListView").body().contains("value='" + survey + "'"));
		} finally {
			RowsUtil.update("DELETE FROM SurveyPerRequest WHERE SURVEYID = ?", survey);
		}
	}
}
