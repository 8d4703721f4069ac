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
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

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

	/** A user who is not a technician gets the Dashboard tab when a dashboard view is set for the user. */
	public boolean doShowDashboardHeaderTab() throws Exception {
		return getDefaultUserDashboardView().startsWith(VIEW_PREFIX);
	}
}
