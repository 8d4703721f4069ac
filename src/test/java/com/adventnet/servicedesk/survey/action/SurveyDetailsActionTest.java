package com.adventnet.servicedesk.survey.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.net.CookieManager;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * Behind the licence check, from the home page: the survey is switched on with a question and its
 * answer choices; closing a request from its page sends its requester the survey; she signs in from the mailed link
 * and answers: her answer and comments are kept with the survey's result, shown on the survey's page
 * and in the survey results report.
 */
public class SurveyDetailsActionTest {

	@Test
	public void surveyIsSentOnClosingAndAnswered() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		assertEquals(200, BehindLicence.get(admin, "/HomePage.do").statusCode());
		String question = "Was the " + System.nanoTime() + " fix quick?";
		BehindLicence.post(admin, "/DefaultConfigDef.do", "defModule=surveyconfig&submit=Save&enableSurvey=on&surveyMode=EVERYREQ"
				+ "&message=Rate+us&sender=Help+desk&succMessage=Thanks&failMessage=Answered&thankMessage=Thank+you");
		BehindLicence.post(admin, "/SurveyDef.do", "add=Add&name=" + URLEncoder.encode(question, "UTF-8"));
		BehindLicence.post(admin, "/SurveyAnsDef.do", "save=Save&disString=Fast&ratingVal=5&disString=Slow&ratingVal=1");
		// a question and a level need their text, a level its rating (the action saves an empty text, and replaces every level)
		assertTrue(BehindLicence.get(admin, "/SurveyDef.do?from=ques&mode=new").body().contains("<input type=\"text\" name=\"name\" size=\"60\" value=\"\" required/>"));
		assertTrue(BehindLicence.get(admin, "/SurveyAnsDef.do").body().matches("(?s).*name=\"disString\" value=\"Fast\" required/>.*name=\"ratingVal\" value=\"[^\"]*\" required/>.*"));
		Row asked = DataAccess.get("SurveyQuestions", new Criteria(Column.getColumn("SurveyQuestions", "QUESTION"), question, QueryConstants.EQUAL))
				.getFirstRow("SurveyQuestions");
		Row fast = DataAccess.get("SurveyAnswers", new Criteria(Column.getColumn("SurveyAnswers", "ANSVALUES"), "Fast", QueryConstants.EQUAL))
				.getFirstRow("SurveyAnswers");

		String login = "surv" + System.nanoTime();
		BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=" + login + "&firstName=" + login + "&lastName=R&email=" + login
				+ "%40example.test&userName=" + login + "&userPwd=Surv1pass");
		Object userID = DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), login, QueryConstants.EQUAL)).getFirstValue("AaaLogin", "USER_ID");
		String title = "Docking station " + System.nanoTime();
		String request = "reqID=" + userID + "&reqName=" + login + "&technician=0&workstationID=0&title=" + URLEncoder.encode(title, "UTF-8") + "&description=x";
		BehindLicence.post(admin, "/WorkOrder.do", request + "&status=1&addWO=Save");
		Long woID = (Long) DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL))
				.getFirstValue("WorkOrder", "WORKORDERID");
		// the survey's mail links the requester to its form (the link WorkOrderUtil logs as it sends it)
		List<String> links = new ArrayList<String>();
		Handler mail = new Handler() {
			public void publish(LogRecord record) {
				if (" url : {0} ".equals(record.getMessage())) {
					links.add(String.valueOf(record.getParameters()[0]));
				}
			}
			public void flush() {
			}
			public void close() {
			}
		};
		Logger.getLogger(WorkOrderUtil.class.getName()).addHandler(mail);
		try {
			// the request page's Close
			BehindLicence.get(admin, "/CompleteRequest.do?forwardTo=viewRequest&woID=" + woID);
		} finally {
			Logger.getLogger(WorkOrderUtil.class.getName()).removeHandler(mail);
		}
		Object surveyID = DataAccess.get("SurveyPerRequest", new Criteria(Column.getColumn("SurveyPerRequest", "WORKORDERID"), woID, QueryConstants.EQUAL))
				.getFirstValue("SurveyPerRequest", "SURVEYID");

		assertEquals(1, links.size());
		HttpClient requester = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(requester, login, "Surv1pass");
		// the setup's preview stays refused to her, the mailed link's mode named or not
		assertTrue(BehindLicence.get(requester, "/SurveyDetails.do?isSetUp=true&surveyMode=newSurvey").body().contains("You are not permitted"));
		HttpResponse<String> form = BehindLicence.get(requester, links.get(0).replaceFirst("^https?://[^/]*", ""));
		assertEquals(links.get(0), 200, form.statusCode());
		assertTrue(form.body().contains(question.replace("?", "")));
		assertTrue(form.body(), !form.body().contains("???en_US") && form.body().contains("Survey of the request"));

		StringBuilder answers = new StringBuilder("save=Submit&userID=" + userID + "&surveyID=" + surveyID + "&comments=Well+done");
		// her question is answered Fast, the others Slow (radioN: the Nth question in the survey's order)
		Object slow = DataAccess.get("SurveyAnswers", new Criteria(Column.getColumn("SurveyAnswers", "ANSVALUES"), "Slow", QueryConstants.EQUAL))
				.getFirstValue("SurveyAnswers", "SURANSID");
		List<Row> questions = new ArrayList<Row>();
		for (Iterator<?> it = DataAccess.get("SurveyQuestions", (Criteria) null).getRows("SurveyQuestions"); it.hasNext();) {
			questions.add((Row) it.next());
		}
		questions.sort(Comparator.comparing(q -> (Integer) q.get("QUESORDER")));
		for (int i = 0; i < questions.size(); i++) {
			boolean hers = questions.get(i).get("SURQUESID").equals(asked.get("SURQUESID"));
			answers.append("&radio").append(i + 1).append('=').append(hers ? fast.get("SURANSID") : slow);
		}
		// the survey's page thanks her with the settings' message
		String thanked = BehindLicence.post(requester, "/SurveyDetails.do", answers.toString()).body();
		assertTrue(thanked, thanked.contains("Thanks<") && !thanked.contains("name=\"comments\""));
		Row answer = DataAccess.get("SurveyDetails", new Criteria(Column.getColumn("SurveyDetails", "SURVEYID"), surveyID, QueryConstants.EQUAL)
				.and(Column.getColumn("SurveyDetails", "SURQUESID"), asked.get("SURQUESID"), QueryConstants.EQUAL)).getFirstRow("SurveyDetails");
		assertEquals(fast.get("SURANSID"), answer.get("SURANSID"));
		assertEquals("Well done", DataAccess.get("SurveyPerRequestExt", new Criteria(Column.getColumn("SurveyPerRequestExt", "SURVEYID"), surveyID,
				QueryConstants.EQUAL)).getFirstValue("SurveyPerRequestExt", "COMMENTS"));

		// the survey's settings list the question; the requester's answers and the results report show it answered
		assertTrue(BehindLicence.get(admin, "/SurveyDef.do").body().contains(question));
		String result = BehindLicence.get(admin, "/SurveyDetails.do?surveyMode=viewSurvey&surveyID=" + surveyID).body();
		assertTrue(result, result.contains(title) && result.contains("<td>" + question + "</td><td>Fast</td>") && result.contains("Well done"));
		String report = BehindLicence.get(admin, "/GReportSurvey.do?reportid=500").body();
		assertTrue(report, report.contains("<td>" + question + "</td><td>5.0</td>"));
		// the results by requester: her line, a column a question in the questions' order
		questions.sort(Comparator.comparing(q -> (Long) q.get("SURQUESID")));
		StringBuilder line = new StringBuilder("<tr><td>" + login + "</td>");
		for (Row q : questions) {
			line.append(q.get("SURQUESID").equals(asked.get("SURQUESID")) ? "<td>5.0</td>" : "<td>1.0</td>");
		}
		String byRequester = BehindLicence.get(admin, "/GReportSurvey.do?reportid=503").body();
		assertTrue(byRequester, byRequester.contains(line + "</tr>"));
		// the survey results list it among today's: sent to her, answered, rated, commented
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		String sent = BehindLicence.get(admin, "/SurveyListView.do?dataFor=" + today + "," + today + "&srListView=0&group=0").body();
		assertTrue(sent, sent.contains("<td class=\"\">" + title + "</td><td class=\"\">" + login + "</td>") && sent.contains("Well done"));
		assertEquals("application/pdf", BehindLicence.get(admin, "/GReportSurvey.do?reportid=500&pdf=true").headers().firstValue("Content-Type").orElse(""));
	}

	/** After a number of closed requests: the survey goes with the request whose closing makes the number a multiple of it. */
	@Test
	public void theSurveyGoesWithEveryNthClosedRequest() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String title = "Nth " + System.nanoTime();
		String request = "reqID=1&reqName=administrator&technician=0&workstationID=0&title=" + URLEncoder.encode(title, "UTF-8") + "&description=x";
		BehindLicence.post(admin, "/WorkOrder.do", request + "&status=1&addWO=Save");
		Long woID = (Long) DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL))
				.getFirstValue("WorkOrder", "WORKORDERID");
		String cols = "ISSURVEYENABLED, SURVEYMODE, FREQUENCY, MESSAGE, SENDER, SUCCESSMESSAGE, FAILUREMESSAGE, THANKYOUMESSAGE";
		List<Object[]> settings = new ArrayList<Object[]>();
		long closed;
		try (Connection c = ConnectionPool.getConnection(); Statement st = c.createStatement()) {
			ResultSet rs = st.executeQuery("SELECT CONFIGID, " + cols + " FROM SurveyConfigValue");
			while (rs.next()) {
				Object[] row = new Object[9];
				for (int i = 0; i < 9; i++) {
					row[i] = rs.getObject(i + 1);
				}
				settings.add(row);
			}
			rs = st.executeQuery("SELECT COUNT(*) FROM WorkOrderStates w JOIN StatusDefinition s ON s.STATUSID = w.STATUSID WHERE s.STATUSNAME = 'Closed'");
			rs.next();
			closed = rs.getLong(1);
		}
		try {
			BehindLicence.post(admin, "/DefaultConfigDef.do", "defModule=surveyconfig&submit=Save&enableSurvey=on&surveyMode=EVERYNOREQ&surFrequency1=" + (closed + 1)
					+ "&surFrequency2=0&message=Rate+us&sender=Help+desk&succMessage=Thanks&failMessage=Answered&thankMessage=Thank+you");
			BehindLicence.post(admin, "/WorkOrder.do", request + "&status=3&updateWO=Save&workOrderID=" + woID + "&dueByDate="
					+ URLEncoder.encode("31 Dec 2030, 10:00:00", "UTF-8"));
			assertTrue(DataAccess.get("SurveyPerRequest", new Criteria(Column.getColumn("SurveyPerRequest", "WORKORDERID"), woID, QueryConstants.EQUAL))
					.containsTable("SurveyPerRequest"));
		} finally {
			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("UPDATE SurveyConfigValue SET (" + cols + ") = (?, ?, ?, ?, ?, ?, ?, ?) WHERE CONFIGID = ?")) {
				for (Object[] row : settings) {
					for (int i = 0; i < 9; i++) {
						ps.setObject(i == 0 ? 9 : i, row[i]);
					}
					ps.executeUpdate();
				}
			}
		}
	}

	/** A save of the answer choices that fails (a rating that is no number) keeps the stored choices (they were deleted first). */
	@Test
	public void aFailedSaveKeepsTheAnswerChoices() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/SurveyAnsDef.do", "save=Save&disString=Fast&ratingVal=5&disString=Slow&ratingVal=1");
		BehindLicence.post(admin, "/SurveyAnsDef.do", "save=Save&disString=Quick&ratingVal=high");
		assertTrue(DataAccess.get("SurveyAnswers", new Criteria(Column.getColumn("SurveyAnswers", "ANSVALUES"), "Fast", QueryConstants.EQUAL))
				.containsTable("SurveyAnswers"));
	}
}
