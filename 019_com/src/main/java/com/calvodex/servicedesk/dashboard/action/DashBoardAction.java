package com.calvodex.servicedesk.dashboard.action;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The dashboards tab: with the user's details and department roles in the session (CommonAction),
 * shows the dashboard page (the user's default dashboard view, its widgets) with the dashboards tab
 * selected; the page's Refresh all keeps the user's refresh time (action=saveRefreshTime). MSPDashBoardAction
 * checks the stored dashboard site first.
 */
public class DashBoardAction extends CommonAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		super.execute(mapping, form, req, res);
		// the page's Refresh all keeps the minutes chosen, which the page reads when it starts (DASHBOARD-REFRESH-TIME)
		if ("saveRefreshTime".equals(req.getParameter("action"))) {
			ServiceDeskUtil.getInstance().setUserPreference(WebClientUtil.getAccountId(), "DASHBOARD-REFRESH-TIME", req.getParameter("refreshTime"));
			return null;
		}
		req.setAttribute("TAB_SELECT", "sdp.header.dashboards");
		return mapping.findForward("success");
	}
}
