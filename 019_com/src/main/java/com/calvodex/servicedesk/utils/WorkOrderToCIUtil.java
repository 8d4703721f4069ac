package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.Vector;

/**
 * The CIs (assets) associated to a request, kept in WorkOrderToCI.
 */
public class WorkOrderToCIUtil {

	private static WorkOrderToCIUtil instance = null;

	public static WorkOrderToCIUtil getInstance() {
		if (instance == null) {
			instance = new WorkOrderToCIUtil();
		}
		return instance;
	}

	/**
	 * The ids of the CIs associated to the request; empty when it has none.
	 */
	public Long[] getAssociatedCIIDs(Long workOrderId) throws Exception {
		Vector ciIds = DBUtilities.getInstance().getResultVector("WorkOrderToCI", new Criteria(Column.getColumn("WorkOrderToCI", "WORKORDERID"), workOrderId, QueryConstants.EQUAL), "CIID");
		return (Long[]) ciIds.toArray(new Long[0]);
	}
}
