package com.calvodex.servicedesk.survey.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The admin's survey results (SetUpWizard's surveyListView, survey/SurveyListView.jsp): the page with
 * its groups to filter by (groupArrayList) and the criteria the results are chosen by; the page's
 * filters (dataFor, srListView, group) ask for the page again, whose list part (the form with its
 * Delete and the department's list view SurveyListView_<id>, SurveyListViewController, which reads
 * them) the page shows in place of its own. Its Delete (deleteSurvey) removes the checked surveys
 * (checkbox: SURVEYID) with their answers. MSPSurveyListViewAction adds the account.
 */
public class SurveyListViewAction extends Action {
	public SurveyListViewAction() throws Exception {
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String[] checked = request.getParameterValues("checkbox");
		if (request.getParameter("deleteSurvey") != null && checked != null && SDAuthorizationUtil.getInstance().isUserPermitted(request, "DepartmentAdmin")) {
			Long[] surveyIds = new Long[checked.length];
			for (int i = 0; i < checked.length; i++) {
				surveyIds[i] = new Long(checked[i]);
			}
			ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(Column.getColumn("SurveyPerRequest", "SURVEYID"), surveyIds, QueryConstants.IN));
		}
		ArrayList groups = new ArrayList();
		for (Iterator it = DataAccess.get("QueueDefinition", (Criteria) null).getRows("QueueDefinition"); it.hasNext();) {
			Row row = (Row) it.next();
			CommonListForm group = new CommonListForm();
			group.setId(String.valueOf(row.get("QUEUEID")));
			group.setName((String) row.get("QUEUENAME"));
			groups.add(group);
		}
		request.setAttribute("groupArrayList", groups);
		request.setAttribute("globalCriteria", getGlobalCriteriaArray(request));
		request.setAttribute("task", "surveyListView");
		request.setAttribute("tabName", "Admin");
		return mapping.findForward("surveyListView");
	}

	/** The criteria the survey results are chosen by: the group (SurveyUtil's criteria 11), as value and name. */
	public JSONArray getGlobalCriteriaArray(HttpServletRequest request) throws Exception {
		JSONArray selCritArray = new JSONArray();
		selCritArray.put(new JSONObject().put("value", "11").put("name", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.listview.queue")));
		return selCritArray;
	}
}
