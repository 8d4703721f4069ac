package com.adventnet.servicedesk.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The help desk's request queries. The request models, status look-ups, table models and report
 * queries are those of com.adventnet.facilities.query.util.HdSelectQueryUtil (the same class as
 * the facilities desk keeps it); this adds the requests of a configuration item, the site scoping
 * of a technician and the sub-query columns the other modules ask for.
 */
public class HdSelectQueryUtil extends com.adventnet.facilities.query.util.HdSelectQueryUtil
{
	private static final Logger logger = Logger.getLogger(HdSelectQueryUtil.class.getName());
	private static HdSelectQueryUtil instance;

	protected HdSelectQueryUtil() throws Exception
	{
	}

	public static synchronized HdSelectQueryUtil getInstance() throws Exception
	{
		if(instance == null)
		{
			instance = new HdSelectQueryUtil();
		}
		return instance;
	}

	/**
	 * The requests matching crt, newest first: WorkOrder with its WorkOrderStates, StatusDefinition
	 * and the requester and technician names (AaaUser aliases "Requester" and "Technician"). For a
	 * configuration item that is not a service the requests are joined to WorkOrderToCI, so crt may
	 * name WorkOrderToCI.CIID; a service's requests are found by WorkOrder.SERVICEID in crt.
	 */
	public SelectQuery getRequestsForCI(Criteria crt, Boolean isService) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("WorkOrder"));
		query.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
		query.addJoin(new Join("WorkOrderStates", "StatusDefinition", new String[]{"STATUSID"}, new String[]{"STATUSID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("WorkOrder", "AaaUser", new String[]{"REQUESTERID"}, new String[]{"USER_ID"}, "WorkOrder", "Requester", Join.LEFT_JOIN));
		query.addJoin(new Join("WorkOrderStates", "AaaUser", new String[]{"OWNERID"}, new String[]{"USER_ID"}, "WorkOrderStates", "Technician", Join.LEFT_JOIN));
		if(isService == null || !isService.booleanValue())
		{
			query.addJoin(new Join("WorkOrder", "WorkOrderToCI", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
		}
		query.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
		query.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
		query.addSelectColumn(Column.getColumn("WorkOrder", "CREATEDTIME"));
		query.addSelectColumn(Column.getColumn("WorkOrderStates", "STATUSID"));
		query.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSNAME"));
		query.addSelectColumn(Column.getColumn("Requester", "FIRST_NAME", "REQUESTER"));
		query.addSelectColumn(Column.getColumn("Technician", "FIRST_NAME", "TECHNICIAN"));
		query.setCriteria(crt);
		query.addSortColumn(new SortColumn(Column.getColumn("WorkOrder", "CREATEDTIME"), false));
		return query;
	}

	/**
	 * A requester added from a mail is made in the IT360 console too. There is no console beside
	 * this server, so the user stays the help desk's own; the request is only logged.
	 */
	public void handleRequesterAdditionInConsole(HashMap userDetails) throws Exception
	{
		logger.log(Level.INFO, "No IT360 console to add the requester {0} to", userDetails == null ? null : userDetails.get("LOGIN_ID"));
	}

	/**
	 * The sites of the user (UserSiteMapping) as a criteria on tableAlias.columnName; null when the
	 * user is associated with no site, i.e. is not restricted by site.
	 */
	public Criteria getSiteCriteria(Long userID, String tableAlias, String columnName) throws Exception
	{
		Criteria ofUser = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userID, QueryConstants.EQUAL);
		ofUser = ofUser.and(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null, QueryConstants.NOT_EQUAL));
		DataObject sites = DataAccess.get("UserSiteMapping", ofUser);
		List siteIds = new ArrayList();
		for(Iterator it = sites.getRows("UserSiteMapping"); it.hasNext();)
		{
			siteIds.add(((Row) it.next()).get("SITEID"));
		}
		if(siteIds.isEmpty())
		{
			return null;
		}
		return new Criteria(Column.getColumn(tableAlias, columnName), siteIds.toArray(), QueryConstants.IN);
	}

	/**
	 * The site part of a report's SQL where clause: the one site asked for (a site id), or "" for
	 * all sites (null, "0" or "-2").
	 */
	protected String getSiteCriteriaForReport(String siteId, boolean isAdmin) throws Exception
	{
		if(siteId == null || "null".equals(siteId) || "0".equals(siteId) || "-2".equals(siteId))
		{
			return "";
		}
		return "WorkOrder.SITEID = " + Long.parseLong(siteId.trim());
	}

	/**
	 * A sub-query column: tableName.selectColumn of the rows whose tableName.criteriaColumn compares
	 * to values by comparator (a QueryConstants comparator, e.g. IN), to be used in an IN criteria.
	 */
	public static DerivedColumn getDerivedColumn(String tableName, String selectColumn, String criteriaColumn, Object[] values, int comparator)
	{
		SelectQuery sub = new SelectQueryImpl(Table.getTable(tableName));
		sub.addSelectColumn(Column.getColumn(tableName, selectColumn));
		sub.setCriteria(new Criteria(Column.getColumn(tableName, criteriaColumn), values, comparator));
		return new DerivedColumn(selectColumn, sub);
	}
}
