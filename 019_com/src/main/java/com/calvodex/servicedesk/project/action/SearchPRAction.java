package com.calvodex.servicedesk.project.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The search of a project's request picker (project/SearchProjectRequests.jsp posts PROJECTID, the
 * searched text searchText and the open or all choice reqType): the picker shown again with the
 * text and the choice, which it hands on to its list of requests.
 */
public class SearchPRAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String reqType = request.getParameter("reqType");
		request.setAttribute("reqType", reqType != null ? reqType : request.getParameter("TYPE"));
		request.setAttribute("searchText", request.getParameter("searchText"));
		return mapping.findForward("success");
	}
}
