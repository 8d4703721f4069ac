package com.calvodex.servicedesk.dashboard.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Arrays;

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
 * The dashboards' list (dashboard/DashboardViewList.jsp) edits (action=editView: the same form, its
 * Save posting the dashboard's id) and deletes (action=deleteView) a dashboard of its row
 * (id=DashboardView_<id>), its creator's or any for an administrator; the page's tabs open one as
 * the user's dashboard (action=switchView). The dashboard page's Organise widgets and New widget save the
 * dashboard's widgets in their order and its columns (action=saveWidgets), its Share dashboard whether an
 * administrator makes it public (action=share, share-opt 1; shared to chosen technicians has no table in any part).
 */
public class DashBoardViewAction extends Action {

	private static final String VIEW_PREFIX = "DashboardView_";

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String action = request.getParameter("action");
		String id = request.getParameter("id");
		Criteria ofDashboard = null;
		if (id != null && id.length() > 0) {
			ofDashboard = new Criteria(Column.getColumn("DashBoardDefinition", "DASHBOARDID"), Long.valueOf(id.replace(VIEW_PREFIX, "")), QueryConstants.EQUAL);
			if ("switchView".equals(action)) {
				setUserDashboard((Long) DataAccess.get("DashBoardDefinition", ofDashboard).getFirstValue("DashBoardDefinition", "DASHBOARDID"));
				return new ActionForward("/DashBoard.do", true);
			}
			// only its creator or an administrator edits or deletes a dashboard (the dashboards' list shows them the controls)
			if (!request.isUserInRole("SDAdmin") && !request.isUserInRole("SDSiteAdmin")) {
				ofDashboard = ofDashboard.and(new Criteria(Column.getColumn("DashBoardDefinition", "CREATEDBY"), ServiceDeskUtil.getInstance().getUserId(), QueryConstants.EQUAL));
			}
		}
		if ("deleteView".equals(action)) {
			DataAccess.delete(ofDashboard);
			return new ActionForward("/DashBoard.do", true);
		}
		// the dashboard page's Organise widgets and New widget save its widgets in their order and its columns
		// (saveSelectedWidgetsAndConfiguration); its sharing page (dashboard/DashboardSharing.jsp) keeps it public or
		// not, an administrator's (the page gives only them the share controls)
		boolean share = "share".equals(action) && (request.isUserInRole("SDAdmin") || request.isUserInRole("SDSiteAdmin"));
		if (share || "saveWidgets".equals(action)) {
			DataObject dobj = DataAccess.get("DashBoardDefinition", ofDashboard);
			if (!dobj.isEmpty()) {
				Row row = dobj.getFirstRow("DashBoardDefinition");
				if (share) {
					row.set("ISPUBLIC", Boolean.valueOf("1".equals(request.getParameter("share-opt"))));
					dobj.updateRow(row);
				} else {
					putWidgets(request, dobj, row.get("DASHBOARDID"), true);
				}
				DataAccess.update(dobj);
			}
			return new ActionForward("/DashBoard.do", true);
		}
		if ("add".equals(action)) {
			String name = request.getParameter("dashboardname");
			if (name != null && name.trim().length() > 0) {
				saveDashboard(request, name.trim(), ofDashboard);
				return new ActionForward("/DashBoard.do", true);
			}
			ServiceDeskUtil.addFailureMessage(request, new SDResourceBundle(request).getString("sdp.dashboard.common.messages.emptyname"), false);
			action = ofDashboard == null ? "createView" : "editView";
		}
		DataObject dashboard = ofDashboard == null ? null : DataAccess.get(Arrays.asList("DashBoardDefinition"), Arrays.asList("DashboardColumns", "WidgetAssociation"), ofDashboard);
		JSONArray widgets = new JSONArray();
		for (int i = 0; i < WidgetDetailsAction.WIDGETS.length; i++) {
			widgets.put(new JSONObject().put("widgetid", WidgetDetailsAction.WIDGETS[i]).put("name", "openrequests." + WidgetDetailsAction.WIDGETS[i])
					.put("displaynamekey", "sdp.dashboard.widget.openrequests." + WidgetDetailsAction.WIDGETS[i])
					.put("is_selected", dashboard != null && dashboard.getRow("WidgetAssociation", new Criteria(Column.getColumn("WidgetAssociation", "WIDGETID"),
							Long.valueOf(WidgetDetailsAction.WIDGETS[i]), QueryConstants.EQUAL)) != null));
		}
		JSONObject listing = new JSONObject().put("reports", new JSONArray().put(new JSONObject().put("module", "Request").put("report_details", widgets)));
		if (dashboard != null) {
			// the dashboard edited: its name, description, columns and sharing; the form reads its external widgets (none) last
			Row row = dashboard.getFirstRow("DashBoardDefinition");
			listing.put("id", id).put("name", row.get("DASHBOARDNAME")).put("description", row.get("DESCRIPTION") == null ? "" : row.get("DESCRIPTION"))
					.put("max_cols", dashboard.size("DashboardColumns")).put("shared_to_all_tech", Boolean.TRUE.equals(row.get("ISPUBLIC")));
			listing.getJSONArray("reports").put(new JSONObject().put("module", "Custom").put("report_details", new JSONArray()));
		}
		request.setAttribute("listingData", listing.toString());
		return mapping.findForward(action);
	}

	/** Keeps a new dashboard, or the one edited (ofDashboard) with its columns and widgets anew, and opens it as the user's dashboard. */
	private void saveDashboard(HttpServletRequest request, String name, Criteria ofDashboard) throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
		Row dashboard = new Row("DashBoardDefinition");
		if (ofDashboard != null) {
			dobj = DataAccess.get("DashBoardDefinition", ofDashboard);
			dashboard = dobj.getFirstRow("DashBoardDefinition");
		}
		dashboard.set("DASHBOARDNAME", name);
		dashboard.set("DESCRIPTION", request.getParameter("description"));
		dashboard.set("ISPUBLIC", Boolean.valueOf("1".equals(request.getParameter("share-opt"))));
		if (ofDashboard == null) {
			dashboard.set("CREATEDBY", ServiceDeskUtil.getInstance().getUserId());
			dobj.addRow(dashboard);
		} else {
			dobj.updateRow(dashboard);
		}
		putWidgets(request, dobj, dashboard.get("DASHBOARDID"), ofDashboard != null);
		dobj = DataAccess.update(dobj);
		setUserDashboard((Long) dobj.getFirstValue("DashBoardDefinition", "DASHBOARDID"));
	}

	/** The dashboard's columns and its widgets in the order posted (columns, widgetid), in place of those it held. */
	private void putWidgets(HttpServletRequest request, DataObject dobj, Object dashboardId, boolean held) throws Exception {
		if (held) {
			DataAccess.delete(new Criteria(Column.getColumn("DashboardColumns", "DASHBOARDID"), dashboardId, QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("WidgetAssociation", "DASHBOARDID"), dashboardId, QueryConstants.EQUAL));
		}
		String columnsParam = request.getParameter("columns");
		int columns = columnsParam == null ? 2 : Integer.parseInt(columnsParam);
		for (int i = 1; i <= columns; i++) {
			Row column = new Row("DashboardColumns");
			column.set("DASHBOARDID", dashboardId);
			column.set("COLUMNID", Integer.valueOf(i));
			column.set("COLUMNWIDTH", Integer.valueOf(100 / columns));
			dobj.addRow(column);
		}
		String[] widgetIds = request.getParameterValues("widgetid");
		for (int i = 0; widgetIds != null && i < widgetIds.length; i++) {
			Row widget = new Row("WidgetAssociation");
			widget.set("DASHBOARDID", dashboardId);
			widget.set("WIDGETID", Long.valueOf(widgetIds[i]));
			widget.set("NAME", "openrequests." + widgetIds[i]);
			dobj.addRow(widget);
		}
	}

	/** Makes the dashboard the one the Dashboard tab opens for the logged-in user. */
	private void setUserDashboard(Long dashboardId) throws Exception {
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		DataAccess.delete(new Criteria(Column.getColumn("UserDefaultDashboard", "USERID"), userId, QueryConstants.EQUAL));
		DataObject userDefault = DataAccess.constructDataObject();
		Row row = new Row("UserDefaultDashboard");
		row.set("USERID", userId);
		row.set("DASHBOARDID", dashboardId);
		userDefault.addRow(row);
		DataAccess.add(userDefault);
	}
}
