/*
 * Builds a one-question survey with two rated choices in one DataObject, then a requester's
 * response that picks the lower choice with a comment. It then checks the preview page, the
 * response page and the response details from SurveyUtil. Child rows are linked through key values
 * read from their parent rows before each add. The ids used in the URLs come from the DataObjects
 * that add returns. The survey's name carries nanoTime, so it identifies this run's survey on both
 * pages.
 */
package com.calvodex.servicedesk.survey.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Behind the licence check: a survey with a question and its two choices is shown by the survey
 * preview, and a requester's response to it (the lower choice, with a comment) by the response
 * page with the survey's name, the result and the answer given.
 */
public class SurveyUtilTest {

	@Test
	public void surveyAndResponseAreShown() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String name = "Satisfaction " + System.nanoTime();
		DataObject survey = DataAccess.constructDataObject();
		Row main = new Row("Survey_Main");
		main.set("SURVEYNAME", name);
		main.set("TYPEID", Long.valueOf(1L));
		survey.addRow(main);
		Row question = new Row("Survey_Questions");
		question.set("SURVEYID", main.get("SURVEYID"));
		question.set("QUESTION", "How was the service?");
		question.set("QUESTIONORDER", Integer.valueOf(1));
		survey.addRow(question);
		// The two choices are built in text order, so their OPTIONORDER runs 1 and 2.
		Row[] options = new Row[2];
		String[] texts = { "Great", "Poor" };
		for (int i = 0; i < 2; i++) {
			options[i] = new Row("Survey_Options");
			options[i].set("QUESTIONID", question.get("QUESTIONID"));
			options[i].set("OPTIONTEXT", texts[i]);
			options[i].set("OPTIONORDER", Integer.valueOf(i + 1));
			// Great rates 5 and Poor rates 1.
			options[i].set("RATING", Double.valueOf(i == 0 ? 5 : 1));
			survey.addRow(options[i]);
		}
		// The returned DataObject replaces survey, so the ids read below are the stored ones.
		survey = DataAccess.add(survey);
		Object surveyID = survey.getFirstValue("Survey_Main", "SURVEYID");
		DataObject response = DataAccess.constructDataObject();
		Row given = new Row("Survey_Response_Main");
		given.set("SURVEYID", surveyID);
		given.set("USERID", Long.valueOf(1L));
		given.set("RESPONSETIME", Long.valueOf(System.currentTimeMillis()));
		// 20 is the value the response page must show as 20%.
		given.set("RESULT", Double.valueOf(20));
		given.set("COMMENTS", "Took two days");
		response.addRow(given);
		Row answer = new Row("Survey_Response_Details");
		answer.set("RESPONSEID", given.get("RESPONSEID"));
		answer.set("QUESTIONID", survey.getFirstValue("Survey_Questions", "QUESTIONID"));
		// Found by its text among the stored options, so the answer points at Poor's id.
		answer.set("OPTIONID", survey.getRow("Survey_Options", new Criteria(Column.getColumn("Survey_Options", "OPTIONTEXT"), "Poor", QueryConstants.EQUAL))
				.get("OPTIONID"));
		response.addRow(answer);
		// The response id is read from the DataObject that add returns, as with the survey.
		Object responseID = DataAccess.add(response).getFirstValue("Survey_Response_Main", "RESPONSEID");

		String preview = BehindLicence.get(admin, "/survey/SurveyPreview.jsp?surveyID=" + surveyID).body();
		assertTrue(preview.contains(name));
		String shown = BehindLicence.get(admin, "/survey/ViewResponse.jsp?responseID=" + responseID).body();
		// Name, result and comment must all appear on one response page.
		assertTrue(shown.contains(name) && shown.contains("20%") && shown.contains("Took two days"));

		// The stored id is cast to Long, the type getResponseDetails takes.
		JSONObject details = SurveyUtil.getInstance().getResponseDetails((Long) responseID);
		// The first question's answer is given as the chosen option's text, not its id.
		assertEquals("Poor", details.getJSONArray("questions").getJSONObject(0).getString("answer"));
	}
}
