/*
 * Calls SurveyDefAction.execute directly with a form carrying Add and a question text. The mapping
 * holds only the surveyPopupPage forward, and the request is a proxy. Before the call the test
 * scans every SurveyQuestions row for the largest QUESORDER. Afterwards it expects the
 * surveyPopupPage forward, a closeWindow attribute of "true", and the question stored one position
 * past that maximum and marked mandatory. The question is found, and deleted, by its unique text.
 */
package com.adventnet.servicedesk.survey.action;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.survey.form.SurveyDefForm;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

/** Needs PostgreSQL: the admin adds a survey question, which goes last in the survey. */
public class SurveyDefActionTest {

	@Test
	public void addsASurveyQuestionAtTheEnd() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String question = "survey-test-" + System.nanoTime() + ": was the request solved in time?";
		// Starting at 0 means that an empty table expects the new question at order 1; rows with a
		// null QUESORDER count as 0.
		int last = 0;
		DataObject before = DataAccess.get("SurveyQuestions", (Criteria) null);
		for (Iterator it = before.getRows("SurveyQuestions"); it.hasNext();) {
			Object order = ((Row) it.next()).get("QUESORDER");
			last = Math.max(last, order == null ? 0 : ((Integer) order).intValue());
		}
		// The criteria are built before the try so the finally block can delete by the same text
		// even when an assertion fails.
		Criteria ofQuestion = new Criteria(Column.getColumn("SurveyQuestions", "QUESTION"), question, QueryConstants.EQUAL);
		try {
			SurveyDefForm form = new SurveyDefForm();
			form.setAdd("Add");
			form.setName(question);
			Map<String, Object> attributes = new HashMap<String, Object>();
			ActionMapping mapping = new ActionMapping();
			// This is the only registered forward, so the getName check passes only if the action
			// picks this name.
			mapping.addForwardConfig(new ActionForward("surveyPopupPage", "/survey/SurveyPopup.jsp", false));

			// A null response is passed, and the add path runs without one.
			ActionForward forward = new SurveyDefAction().execute(mapping, form, request(attributes), null);

			assertEquals("surveyPopupPage", forward.getName());
			assertEquals("true", attributes.get("closeWindow"));
			Row row = DataAccess.get("SurveyQuestions", ofQuestion).getFirstRow("SurveyQuestions");
			assertEquals(Integer.valueOf(last + 1), row.get("QUESORDER"));
			assertEquals(Boolean.TRUE, row.get("ISMANDATORY"));
		} finally {
			DataAccess.delete(ofQuestion);
		}
	}

	/** A request without parameters; attributes land in the map. */
	private static HttpServletRequest request(Map<String, Object> attributes) {
		// The proxy stands in for HttpServletRequest: setAttribute calls are recorded in the map,
		// and every call returns null, so parameters and attributes read back as absent.
		return (HttpServletRequest) Proxy.newProxyInstance(SurveyDefActionTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					if ("setAttribute".equals(method.getName())) {
						attributes.put((String) args[0], args[1]);
					}
					return null;
				});
	}
}
