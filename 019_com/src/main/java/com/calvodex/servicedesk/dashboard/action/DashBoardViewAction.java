package com.calvodex.servicedesk.dashboard.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dashboard list's New dashboard (DashBoardView.do?action=createView, opened in a dialog):
 * the new dashboard's form, dashboard/CreateDashboardView.jsp, which reads from listingData the
 * widgets a dashboard may hold, by module: the help desk's widgets the dashboard shows
 * (WidgetDetails.do's open requests by priority, department, technician and category).
 */
public class DashBoardViewAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		JSONArray widgets = new JSONArray();
		for (int i = 0; i < WidgetDetailsAction.WIDGETS.length; i++) {
			widgets.put(new JSONObject().put("widgetid", WidgetDetailsAction.WIDGETS[i]).put("name", "openrequests." + WidgetDetailsAction.WIDGETS[i])
					.put("displaynamekey", "sdp.dashboard.widget.openrequests." + WidgetDetailsAction.WIDGETS[i]));
		}
		JSONObject listing = new JSONObject().put("reports", new JSONArray().put(new JSONObject().put("module", "Request").put("report_details", widgets)));
		request.setAttribute("listingData", listing.toString());
		return mapping.findForward(request.getParameter("action"));
	}
}
