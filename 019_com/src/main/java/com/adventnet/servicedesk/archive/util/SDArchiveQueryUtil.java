/*
 * Builds query pieces over the archive tables. One is a criteria limiting a requester's filter
 * view to his own archived requests. The other is a select of one archived request's tasks with
 * their owners' names. Callers get the object from getInstance, which keeps one shared instance.
 */
package com.adventnet.servicedesk.archive.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

/**
 * The queries of archived requests (Arc_WorkOrder); MSPArchiveQueryUtil's base. A requester's
 * filter view shows, of the view's statuses, the archived requests in his scope: those he raised.
 * An archived request's tasks (ArcTaskListController): its Arc_TaskDetails rows, tied to it by
 * Arc_WorkOrderToTaskDetails (WorkOrderArchiveUtil moves them there).
 */
public class SDArchiveQueryUtil
{
	private static SDArchiveQueryUtil sdArchiveQueryUtil = null;

	/**
	 * Creates the shared object on the first call and returns that same object afterwards; it is
	 * always a plain SDArchiveQueryUtil, while the protected constructor lets subclasses build
	 * their own.
	 */
	public static SDArchiveQueryUtil getInstance() throws Exception
	{
		if(sdArchiveQueryUtil == null)
		{
			sdArchiveQueryUtil = new SDArchiveQueryUtil();
		}
		return sdArchiveQueryUtil;
	}

	protected SDArchiveQueryUtil() throws Exception
	{
	}

	/**
	 * The requester scope is ANDed onto the status criteria; with null status criteria the scope
	 * alone comes back, e.g. user 5 gives just REQUESTERID = 5.
	 */
	protected Criteria getFilterViewRequesterCriteria(Long userId, String filterViewName, Criteria statusCriteria) throws Exception
	{
		Criteria scope = getRequsterScopeCriteria(userId);
		return statusCriteria == null ? scope : statusCriteria.and(scope);
	}

	protected Criteria getRequsterScopeCriteria(Long requesterId) throws Exception
	{
		return new Criteria(Column.getColumn("Arc_WorkOrder", "REQUESTERID"), requesterId, QueryConstants.EQUAL);
	}

	public SelectQuery getTaskViewQuery(Long woID) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("Arc_TaskDetails"));
		// Inner join: a task with no Arc_WorkOrderToTaskDetails row is never returned, and the
		// criteria below filters on that row's WORKORDERID.
		query.addJoin(new Join("Arc_TaskDetails", "Arc_WorkOrderToTaskDetails", new String[]{"TASKID"}, new String[]{"TASKID"}, Join.INNER_JOIN));
		// Left join under the alias OwnerUser, which the OWNERNAME column refers to, so a task
		// with no owner still appears with a null name.
		query.addJoin(new Join("Arc_TaskDetails", "AaaUser", new String[]{"OWNERID"}, new String[]{"USER_ID"}, "Arc_TaskDetails", "OwnerUser", Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("Arc_TaskDetails", "TASKID", "Taskid"));
		for(String column : new String[]{"TITLE", "STATUSNAME", "PRIORITYNAME", "SCHEDULEDSTARTTIME", "SCHEDULEDENDTIME", "CREATEDDATE"})
		{
			query.addSelectColumn(Column.getColumn("Arc_TaskDetails", column));
		}
		query.addSelectColumn(Column.getColumn("OwnerUser", "FIRST_NAME", "OWNERNAME"));
		query.setCriteria(new Criteria(Column.getColumn("Arc_WorkOrderToTaskDetails", "WORKORDERID"), woID, QueryConstants.EQUAL));
		return query;
	}
}
