package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The history of a request as the API gives it (the request "HistoryDetails"), read from the
 * tables the request history page reads (WorkOrderHistory with its changed fields,
 * WorkOrderHistoryDiff): for each entry its id, who did it (by), when (time), the operation and
 * the changed fields (diff: field, previous_value, current_value). The editions' subclasses
 * change what an entry shows. Other histories kept in the same columns (tasks, projects, the
 * administrators' audit) are read the same way (getHistoryJSON).
 */
public class RequestHistoryUtils {

	private static RequestHistoryUtils requestHistoryUtils = null;

	public static synchronized RequestHistoryUtils getInstance() {
		if (requestHistoryUtils == null) {
			requestHistoryUtils = new RequestHistoryUtils();
		}
		return requestHistoryUtils;
	}

	/** The history of the request (requestid), oldest first, as "HistoryDetails". The view: "RequestHistory". */
	public String viewRequestHistory(SDRequestWrapper request) throws Exception {
		Criteria criteria = new Criteria(new Column("WorkOrderHistory", "WORKORDERID"), new Long(request.getParameter("requestid")), QueryConstants.EQUAL);
		request.setAttribute("HistoryDetails", getHistoryJSON("WorkOrderHistory", "WorkOrderHistoryDiff", criteria, true, request));
		return "RequestHistory";
	}

	/**
	 * The entries of the history table (HISTORYID, OPERATION, OPERATIONOWNERID, OPERATIONTIME)
	 * that meet the criteria (all for null), oldest or newest first, each with its rows of the diff
	 * table (COLUMNNAME, PREV_VALUE, CURRENT_VALUE; none when diffTable is null), as JSON; entries
	 * the user may not see are left out.
	 */
	public JSONArray getHistoryJSON(String table, String diffTable, Criteria criteria, boolean oldestFirst, SDRequestWrapper request) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table(table));
		query.addSelectColumn(new Column(table, "*"));
		if (diffTable != null) {
			query.addSelectColumn(new Column(diffTable, "*"));
			query.addJoin(new Join(table, diffTable, new String[] {"HISTORYID"}, new String[] {"HISTORYID"}, Join.LEFT_JOIN));
		}
		if (criteria != null) {
			query.setCriteria(criteria);
		}
		query.addSortColumn(new SortColumn(new Column(table, "HISTORYID"), oldestFirst));
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(query);
		SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
		JSONArray history = new JSONArray();
		Iterator rows = dObject.getRows(table);
		while (rows.hasNext()) {
			Row row = (Row) rows.next();
			if (!isTechnician(bnd, row)) {
				continue;
			}
			Iterator diffs = diffTable == null ? Collections.emptyIterator()
					: dObject.getRows(diffTable, new Criteria(Column.getColumn(diffTable, "HISTORYID"), row.get("HISTORYID"), QueryConstants.EQUAL));
			history.put(createHistoryObject(row, getHistoryDiff(diffs, row, bnd, request), bnd));
		}
		return history;
	}

	/**
	 * Whether the user sees the entry: every entry of a request's own history is shown to whoever
	 * may view the request (the caller checks that); an edition hides its own entries.
	 */
	public boolean isTechnician(SDResourceBundle bnd, Row row) throws Exception {
		return true;
	}

	/** The operation of the entry as the request history page shows it: as recorded (CREATE, UPDATE, ...). */
	public String getOperationName(Row row) throws Exception {
		return (String) row.get("OPERATION");
	}

	/** The entry: id, by (the user's id and name), time (value and display_value), operation and diff. */
	public JSONObject createHistoryObject(Row row, JSONArray diffArray, SDResourceBundle bnd) throws Exception {
		ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
		Long ownerId = (Long) row.get("OPERATIONOWNERID");
		Long time = (Long) row.get("OPERATIONTIME");
		JSONObject historyObject = new JSONObject();
		historyObject.put("id", String.valueOf(row.get("HISTORYID")));
		historyObject.put("by", new JSONObject().put("id", String.valueOf(ownerId)).put("name", ownerId == null ? null : sdUtil.getUserName(ownerId)));
		historyObject.put("time", new JSONObject().put("value", String.valueOf(time)).put("display_value", SDUtil.getTimeAsString(sdUtil.getUserId(), time, "N/A")));
		historyObject.put("operation", getOperationName(row));
		historyObject.put("diff", diffArray);
		return historyObject;
	}

	/** The changed fields of the entry (the diff rows itr1 gives): the field's name and its values as the user reads them. */
	protected JSONArray getHistoryDiff(Iterator itr1, Row historyRow, SDResourceBundle bnd, SDRequestWrapper request) throws Exception {
		WorkOrderUtil woUtil = WorkOrderUtil.getInstance();
		JSONArray diffArray = new JSONArray();
		while (itr1.hasNext()) {
			Row diffRow = (Row) itr1.next();
			String columnName = (String) diffRow.get("COLUMNNAME");
			JSONObject diffObject = new JSONObject();
			diffObject.put("field", getFieldName(bnd, columnName, null));
			diffObject.put("previous_value", woUtil.resolveColumnValue(bnd, columnName, diffRow.get("PREV_VALUE"), request));
			diffObject.put("current_value", woUtil.resolveColumnValue(bnd, columnName, diffRow.get("CURRENT_VALUE"), request));
			diffArray.put(diffObject);
		}
		return diffArray;
	}

	/** The name of a changed column as the request history page shows it (the same for every template). */
	public String getFieldName(SDResourceBundle bundle, String columnName, Long serviceTemplateId) throws Exception {
		return WorkOrderUtil.getInstance().resolveColumnName(bundle, columnName, serviceTemplateId);
	}
}
