package com.calvodex.servicedesk.dashboard.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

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
 * Its Save (action=add) keeps the dashboard (DashBoardDefinition: its name, description, the
 * creator, public when shared to all technicians), its columns (DashboardColumns) and the widgets
 * checked (WidgetAssociation), and opens it as the user's dashboard; a name left empty is refused.
 */
public class DashBoardViewAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String action = request.getParameter("action");
		if ("add".equals(action)) {
			String name = request.getParameter("dashboardname");
			if (name != null && name.trim().length() > 0) {
				addDashboard(request, name.trim());
				return new ActionForward("/DashBoard.do", true);
			}
			ServiceDeskUtil.addFailureMessage(request, new SDResourceBundle(request).getString("sdp.dashboard.common.messages.emptyname"), false);
			action = "createView";
		}
		JSONArray widgets = new JSONArray();
		for (int i = 0; i < WidgetDetailsAction.WIDGETS.length; i++) {
			widgets.put(new JSONObject().put("widgetid", WidgetDetailsAction.WIDGETS[i]).put("name", "openrequests." + WidgetDetailsAction.WIDGETS[i])
					.put("displaynamekey", "sdp.dashboard.widget.openrequests." + WidgetDetailsAction.WIDGETS[i]));
		}
		JSONObject listing = new JSONObject().put("reports", new JSONArray().put(new JSONObject().put("module", "Request").put("report_details", widgets)));
		request.setAttribute("listingData", listing.toString());
		return mapping.findForward(action);
	}

	private void addDashboard(HttpServletRequest request, String name) throws Exception {
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		DataObject dobj = DataAccess.constructDataObject();
		Row dashboard = new Row("DashBoardDefinition");
		dashboard.set("DASHBOARDNAME", name);
		dashboard.set("DESCRIPTION", request.getParameter("description"));
		dashboard.set("CREATEDBY", userId);
		dashboard.set("ISPUBLIC", Boolean.valueOf("1".equals(request.getParameter("share-opt"))));
		dobj.addRow(dashboard);
		String columnsParam = request.getParameter("columns");
		int columns = columnsParam == null ? 2 : Integer.parseInt(columnsParam);
		for (int i = 1; i <= columns; i++) {
			Row column = new Row("DashboardColumns");
			column.set("DASHBOARDID", dashboard.get("DASHBOARDID"));
			column.set("COLUMNID", Integer.valueOf(i));
			column.set("COLUMNWIDTH", Integer.valueOf(100 / columns));
			dobj.addRow(column);
		}
		String[] widgetIds = request.getParameterValues("widgetid");
		for (int i = 0; widgetIds != null && i < widgetIds.length; i++) {
			Row widget = new Row("WidgetAssociation");
			widget.set("DASHBOARDID", dashboard.get("DASHBOARDID"));
			widget.set("WIDGETID", Long.valueOf(widgetIds[i]));
			widget.set("NAME", "openrequests." + widgetIds[i]);
			dobj.addRow(widget);
		}
		dobj = DataAccess.add(dobj);
		Object dashboardId = dobj.getFirstValue("DashBoardDefinition", "DASHBOARDID");
		DataAccess.delete(new Criteria(Column.getColumn("UserDefaultDashboard", "USERID"), userId, QueryConstants.EQUAL));
		DataObject userDefault = DataAccess.constructDataObject();
		Row row = new Row("UserDefaultDashboard");
		row.set("USERID", userId);
		row.set("DASHBOARDID", dashboardId);
		userDefault.addRow(row);
		DataAccess.add(userDefault);
	}
}
