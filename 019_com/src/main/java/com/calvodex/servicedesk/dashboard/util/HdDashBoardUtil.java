package com.calvodex.servicedesk.dashboard.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.tasks.TaskSummaryUtils;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * The help desk dashboard's widgets: the task summary (dashboard/CreateTaskTable.jsp), the open
 * tasks of each technician of a site (all sites for 0) that the user may see, the unassigned ones
 * and their total. The MSP edition's subclass widens the sites to an account's and the tasks a
 * manager sees.
 */
public class HdDashBoardUtil {

	private static Logger logger = Logger.getLogger(HdDashBoardUtil.class.getName());
	private static HdDashBoardUtil hdDBUtil = null;

	/** The technicians the dashboard's widget lists by name; the others are counted together. */
	private static final int WIDGET_ROWS = 5;

	public static synchronized HdDashBoardUtil getInstance() throws Exception {
		if (hdDBUtil == null) {
			hdDBUtil = new HdDashBoardUtil();
		}
		return hdDBUtil;
	}

	/** The tasks of the site; null for all sites (0 or none). */
	protected Criteria getSiteCriteria(Long siteId) {
		if (siteId == null || siteId.longValue() <= 0) {
			return null;
		}
		return new Criteria(Column.getColumn("TaskDetails", "SITEID"), siteId, QueryConstants.EQUAL);
	}

	/**
	 * The tasks a technician who is not an administrator sees: the user's own; null (all tasks)
	 * for an administrator.
	 */
	public Criteria getManagerRoleCriteriaForTask(Long userID) throws Exception {
		if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
			return null;
		}
		return new Criteria(Column.getColumn("TaskDetails", "OWNERID"), userID, QueryConstants.EQUAL);
	}

	/**
	 * A row a technician with open tasks (OWNER, the technician's name; ACTIVE, the count), most
	 * first, then the unassigned tasks (OWNER "Unassigned"); on the dashboard (not the full report)
	 * the technicians after the first ones are one row (OWNER "Others", OTHERS_AVAILABLE); the last
	 * row is the total.
	 */
	public ArrayList getTaskSummaryList(boolean isFullReport, String siteId) throws Exception {
		Criteria criteria = TaskSummaryUtils.getInstance().getTaskCriteriaForType("OPEN");
		Criteria site = getSiteCriteria(siteId == null || !siteId.matches("-?\\d+") ? null : new Long(siteId));
		if (site != null) {
			criteria = criteria.and(site);
		}
		Criteria visible = getManagerRoleCriteriaForTask(ServiceDeskUtil.getInstance().getUserId());
		if (visible != null) {
			criteria = criteria.and(visible);
		}
		DataObject tasks = DataAccess.get("TaskDetails", criteria);
		final Map<Long, Integer> byOwner = new HashMap<Long, Integer>();
		int unassigned = 0;
		int total = 0;
		for (Iterator it = tasks.containsTable("TaskDetails") ? tasks.getRows("TaskDetails") : null; it != null && it.hasNext();) {
			Long owner = (Long) ((Row) it.next()).get("OWNERID");
			total++;
			if (owner == null) {
				unassigned++;
			} else {
				byOwner.put(owner, byOwner.containsKey(owner) ? byOwner.get(owner) + 1 : 1);
			}
		}
		ArrayList<Long> owners = new ArrayList<Long>(byOwner.keySet());
		owners.sort(new Comparator<Long>() {
			public int compare(Long first, Long second) {
				return byOwner.get(second).compareTo(byOwner.get(first));
			}
		});
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId()));
		ArrayList list = new ArrayList();
		int others = 0;
		for (int i = 0; i < owners.size(); i++) {
			if (!isFullReport && i >= WIDGET_ROWS) {
				others += byOwner.get(owners.get(i));
				continue;
			}
			list.add(row(ServiceDeskUtil.getInstance().getUserName(owners.get(i)), byOwner.get(owners.get(i))));
		}
		if (others > 0) {
			LinkedHashMap othersRow = row(bnd.getString("sdp.dashboard.tasksummary.widget.others"), others);
			othersRow.put("OTHERS_AVAILABLE", Boolean.TRUE);
			list.add(othersRow);
		}
		list.add(row(bnd.getString("sdp.reports.reportHome.unassigned"), unassigned));
		list.add(row(bnd.getString("sdp.dashboard.tasksummary.widget.total"), total));
		logger.fine("task summary of site " + siteId + ": " + list);
		return list;
	}

	private static LinkedHashMap row(String owner, int active) {
		LinkedHashMap row = new LinkedHashMap();
		row.put("OWNER", owner);
		row.put("ACTIVE", Integer.valueOf(active));
		return row;
	}
}
