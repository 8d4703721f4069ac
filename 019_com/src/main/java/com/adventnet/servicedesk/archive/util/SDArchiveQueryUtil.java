package com.adventnet.servicedesk.archive.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;

/**
 * The queries of archived requests (Arc_WorkOrder); MSPArchiveQueryUtil's base. A requester's
 * filter view shows, of the view's statuses, the archived requests in his scope: those he raised.
 */
public class SDArchiveQueryUtil
{
	protected SDArchiveQueryUtil() throws Exception
	{
	}

	protected Criteria getFilterViewRequesterCriteria(Long userId, String filterViewName, Criteria statusCriteria) throws Exception
	{
		Criteria scope = getRequsterScopeCriteria(userId);
		return statusCriteria == null ? scope : statusCriteria.and(scope);
	}

	protected Criteria getRequsterScopeCriteria(Long requesterId) throws Exception
	{
		return new Criteria(Column.getColumn("Arc_WorkOrder", "REQUESTERID"), requesterId, QueryConstants.EQUAL);
	}
}
