package com.calvodex.servicedesk.overview;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The product overview (Overview.do, which the header and the dashboards link): its content in the
 * session for overview/overview.jsp (productOverviewJSON); the page's support form, which sends
 * back here (Email, Message, Addons), has its query kept among the recent ones.
 */
public class OverviewAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String message = request.getParameter("Message");
		if (message != null && message.trim().length() > 0) {
			OverviewUtil.addQuery(request.getParameter("Email"), message.trim(), request.getParameter("Addons"));
		}
		request.getSession().setAttribute("productOverviewJSON", OverviewUtil.getProductOverview());
		// the header's tab: the overview belongs to the admin's pages
		request.setAttribute("TAB_SELECT", "sdp.header.admin");
		return mapping.findForward("success");
	}
}
