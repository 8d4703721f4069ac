package com.calvodex.servicedesk.dashboard.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dashboard views of the Dashboard tab. A view is a DashBoardDefinition row, named on the page
 * "DashboardView_" + its DASHBOARDID; a user's own default view is the UserDefaultDashboard row,
 * and users without one open the first of the DefaultDashboards.
 */
public class ManagerialDashBoardUtil {

	private static final String VIEW_PREFIX = "DashboardView_";

	private static ManagerialDashBoardUtil util = null;

	public static synchronized ManagerialDashBoardUtil getInstance() {
		if (util == null) {
			util = new ManagerialDashBoardUtil();
		}
		return util;
	}

	/** Removed technicians lose their default view and the private dashboards they made; public ones stay. */
	public void handleDashboardsOfRemovedUser(String[] userIds) throws Exception {
		if (userIds == null || userIds.length == 0) {
			return;
		}
		Long[] ids = new Long[userIds.length];
		for (int i = 0; i < userIds.length; i++) {
			ids[i] = Long.valueOf(userIds[i]);
		}
		DataAccess.delete(new Criteria(Column.getColumn("UserDefaultDashboard", "USERID"), ids, QueryConstants.IN));
		DataAccess.delete(new Criteria(Column.getColumn("DashBoardDefinition", "CREATEDBY"), ids, QueryConstants.IN)
				.and(new Criteria(Column.getColumn("DashBoardDefinition", "ISPUBLIC"), Boolean.TRUE, QueryConstants.NOT_EQUAL)));
	}

	/** The view the Dashboard tab opens with for the logged-in user; "" when no dashboard is set. */
	public String getDefaultUserDashboardView() throws Exception {
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		Object id = DBUtilities.getInstance().getResultObject("UserDefaultDashboard", new Criteria(Column.getColumn("UserDefaultDashboard", "USERID"), userId, QueryConstants.EQUAL), "DASHBOARDID");
		if (id == null) {
			SelectQuery sq = new SelectQueryImpl(Table.getTable("DefaultDashboards"));
			sq.addSelectColumn(Column.getColumn("DefaultDashboards", "*"));
			sq.addSortColumn(new SortColumn(Column.getColumn("DefaultDashboards", "DASHBOARDID"), true));
			DataObject dobj = DataAccess.get(sq);
			if (dobj.containsTable("DefaultDashboards")) {
				id = dobj.getFirstValue("DefaultDashboards", "DASHBOARDID");
			}
		}
		return id == null ? "" : VIEW_PREFIX + id;
	}

	/** The dashboards' background colour (index of the widget-clr styles); no setting changes the home page's first one. */
	public int getDashboardBGColor() {
		return 1;
	}

	/** The dashboards take the page's full width, as the home page does when no setting says otherwise. */
	public boolean isWideDashboardLayout() {
		return true;
	}

	/** A user who is not a technician gets the Dashboard tab when a dashboard view is set for the user. */
	public boolean doShowDashboardHeaderTab() throws Exception {
		return getDefaultUserDashboardView().startsWith(VIEW_PREFIX);
	}

	/**
	 * The dashboard views the logged-in user may open, as "dashboard_views": each with its id, name,
	 * description, view type, creator (id, name), whether it is one of the DefaultDashboards, whether it
	 * is the user's (the selected) view and whether it is shared to all technicians; the user's own and the public ones.
	 */
	public JSONObject getAllDashboardViews(SDResourceBundle bundle) throws Exception {
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		String defaultView = getDefaultUserDashboardView();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("DashBoardDefinition"));
		sq.addSelectColumn(Column.getColumn("DashBoardDefinition", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("DashBoardDefinition", "ISPUBLIC"), Boolean.TRUE, QueryConstants.EQUAL)
				.or(new Criteria(Column.getColumn("DashBoardDefinition", "CREATEDBY"), userId, QueryConstants.EQUAL)));
		sq.addSortColumn(new SortColumn(Column.getColumn("DashBoardDefinition", "DASHBOARDNAME"), true));
		JSONArray views = new JSONArray();
		Iterator it = DataAccess.get(sq).getRows("DashBoardDefinition");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			String id = VIEW_PREFIX + row.get("DASHBOARDID");
			Long creator = (Long) row.get("CREATEDBY");
			JSONObject view = new JSONObject();
			view.put("id", id);
			view.put("name", row.get("DASHBOARDNAME"));
			view.put("description", row.get("DESCRIPTION") == null ? "" : row.get("DESCRIPTION"));
			view.put("viewtype", "dashboard");
			view.put("created_by", new JSONObject().put("id", creator).put("name", creator == null ? "" : ServiceDeskUtil.getInstance().getUserName(creator)));
			// the desk's own dashboards (DefaultDashboards) are no one's to edit or delete; the user's current one is selected
			view.put("is_default_view", DBUtilities.getInstance().getResultObject("DefaultDashboards",
					new Criteria(Column.getColumn("DefaultDashboards", "DASHBOARDID"), row.get("DASHBOARDID"), QueryConstants.EQUAL), "DASHBOARDID") != null);
			view.put("is_selected", id.equals(defaultView));
			view.put("shared_to_all_tech", Boolean.TRUE.equals(row.get("ISPUBLIC")));
			views.put(view);
		}
		return new JSONObject().put("dashboard_views", views);
	}
}
