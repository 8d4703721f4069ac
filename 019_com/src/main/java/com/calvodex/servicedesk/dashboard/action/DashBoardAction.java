package com.calvodex.servicedesk.dashboard.action;

import com.adventnet.servicedesk.action.CommonAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The dashboards tab: with the user's details and department roles in the session (CommonAction),
 * shows the dashboard page (the user's default dashboard view, its widgets) with the dashboards tab
 * selected. MSPDashBoardAction checks the stored dashboard site first.
 */
public class DashBoardAction extends CommonAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		super.execute(mapping, form, req, res);
		req.setAttribute("TAB_SELECT", "sdp.header.dashboards");
		return mapping.findForward("success");
	}
}
