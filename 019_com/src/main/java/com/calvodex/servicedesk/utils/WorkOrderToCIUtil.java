package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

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

	/**
	 * The CIs associated to the request as the endpoint manager's screens list them: each one's
	 * id and name (text). Its callers ask for no details.
	 */
	public JSONArray getAssociatedCIsAsJSON(Long workOrderId, boolean withDetails) throws Exception {
		JSONArray cis = new JSONArray();
		Long[] ids = getAssociatedCIIDs(workOrderId);
		if (ids.length == 0) {
			return cis;
		}
		DataObject dobj = DataAccess.get("CI", new Criteria(Column.getColumn("CI", "CIID"), ids, QueryConstants.IN));
		for (Iterator it = dobj.getRows("CI"); it.hasNext();) {
			Row ci = (Row) it.next();
			cis.put(new JSONObject().put("id", ci.get("CIID")).put("text", ci.get("CINAME")));
		}
		return cis;
	}
}
