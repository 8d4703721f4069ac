package com.adventnet.servicedesk.survey.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * Behind the licence check, from the home page: the survey is switched on with a question and its
 * answer choices; closing a request sends its requester the survey; she signs in from the mailed link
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
			BehindLicence.post(admin, "/WorkOrder.do", request + "&status=3&updateWO=Save&workOrderID=" + woID + "&dueByDate="
					+ URLEncoder.encode("31 Dec 2030, 10:00:00", "UTF-8"));
		} finally {
			Logger.getLogger(WorkOrderUtil.class.getName()).removeHandler(mail);
		}
		Object surveyID = DataAccess.get("SurveyPerRequest", new Criteria(Column.getColumn("SurveyPerRequest", "WORKORDERID"), woID, QueryConstants.EQUAL))
				.getFirstValue("SurveyPerRequest", "SURVEYID");

		assertEquals(1, links.size());
		HttpClient requester = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(requester, login, "Surv1pass");
		HttpResponse<String> form = BehindLicence.get(requester, links.get(0).replaceFirst("^https?://[^/]*", ""));
		assertEquals(links.get(0), 200, form.statusCode());
		assertTrue(form.body().contains(question.replace("?", "")));
		assertTrue(form.body(), !form.body().contains("???en_US") && form.body().contains("Survey of the request"));

		StringBuilder answers = new StringBuilder("save=Submit&userID=" + userID + "&surveyID=" + surveyID + "&comments=Well+done");
		int questions = DataAccess.get("SurveyQuestions", (Criteria) null).size("SurveyQuestions");
		for (int i = 1; i <= questions; i++) {
			answers.append("&radio").append(i).append('=').append(fast.get("SURANSID"));
		}
		BehindLicence.post(requester, "/SurveyDetails.do", answers.toString());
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
		assertEquals("application/pdf", BehindLicence.get(admin, "/GReportSurvey.do?reportid=500&pdf=true").headers().firstValue("Content-Type").orElse(""));
	}
}
