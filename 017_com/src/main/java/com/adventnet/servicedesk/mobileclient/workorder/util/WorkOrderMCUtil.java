package com.adventnet.servicedesk.mobileclient.workorder.util;

import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The help desk's mobile request pages (WorkOrderMCListAction, WorkOrderMCAction). The request
 * list of a view, a request's trimmed details, overdue status and resolution, and its deletion are
 * those of com.adventnet.facilities.mobileclient.workorder.util.WorkOrderMCUtil (the same WorkOrder
 * tables as the facilities desk keeps them); this adds the list by view name alone, the field
 * details of a request, and its worklogs as the help desk keeps them (ChargesTable; the facilities
 * desk's are RequestCharges).
 */
public class WorkOrderMCUtil extends com.adventnet.facilities.mobileclient.workorder.util.WorkOrderMCUtil
{
	private static WorkOrderMCUtil woMCUtil = null;

	public static WorkOrderMCUtil getInstance() throws Exception
	{
		if(woMCUtil == null)
		{
			woMCUtil = new WorkOrderMCUtil();
		}
		return woMCUtil;
	}

	/**
	 * Five requests of the list view viewName (e.g. All_Pending_User) of the logged-in user from
	 * startIndex; a numeric searchStr keeps only the request of that id.
	 */
	public CVTableModel getMCReqListViewDO(int startIndex, String viewName, String searchStr) throws Exception
	{
		return getMCReqListViewDO(startIndex, viewName, searchStr, viewName, null);
	}

	/**
	 * The request's fields for the details page, each a String[]{field name, value}: Requester and
	 * Site (always there, empty when the request has none), then technician, status, priority,
	 * level, mode, category and due by date under the names resolveColumnName gives them, those
	 * the request has no value for left out.
	 */
	public ArrayList getWOFieldDetails(String woID, HttpServletRequest request) throws Exception
	{
		WorkOrderUtil woUtil = WorkOrderUtil.getInstance();
		DataObject woDO = woUtil.getWorkOrderPersonality(new Long(woID));
		Row woRow = woDO.getFirstRow("WorkOrder");
		Row wosRow = woDO.getFirstRow("WorkOrderStates");
		ArrayList fieldDetails = new ArrayList();
		String requester = woUtil.resolveColumnValue("OWNERID", woRow.get("REQUESTERID"));
		fieldDetails.add(new String[]{"Requester", requester == null ? "" : requester});
		Long siteID = (Long) woRow.get("SITEID");
		fieldDetails.add(new String[]{"Site", siteID == null ? "" : ServiceDeskUtil.getInstance().getSiteName(siteID)});
		Object[][] columns = {{wosRow, "OWNERID"}, {wosRow, "STATUSID"}, {wosRow, "PRIORITYID"}, {wosRow, "LEVELID"},
				{woRow, "MODEID"}, {wosRow, "CATEGORYID"}, {woRow, "DUEBYTIME"}};
		for(int i = 0; i < columns.length; i++)
		{
			String column = (String) columns[i][1];
			Object value = ((Row) columns[i][0]).get(column);
			if(value != null)
			{
				fieldDetails.add(new String[]{woUtil.resolveColumnName(column), woUtil.resolveColumnValue(column, value)});
			}
		}
		return fieldDetails;
	}

	/**
	 * count worklogs of the request from startIndex, under the columns of the facilities desk's
	 * list: Woid, Rcid, TechnicianID, TechnicianName, Desc, HHMM (the time spent, milliseconds),
	 * AMT (the total charge), DateTime.
	 */
	public CVTableModel getMCRequestCostCVModel(String woID, int startIndex, int count) throws Exception
	{
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrderToCharge"));
		sqi.addJoin(new Join("WorkOrderToCharge", "ChargesTable", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.INNER_JOIN));
		sqi.addJoin(new Join("ChargesTable", "AaaUser", new String[]{"TECHNICIANID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));
		sqi.addSelectColumn(new Column("WorkOrderToCharge", "WORKORDERID", "Woid"));
		sqi.addSelectColumn(new Column("ChargesTable", "CHARGEID", "Rcid"));
		sqi.addSelectColumn(new Column("AaaUser", "USER_ID", "TechnicianID"));
		sqi.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "TechnicianName"));
		sqi.addSelectColumn(new Column("ChargesTable", "DESCRIPTION", "Desc"));
		sqi.addSelectColumn(new Column("ChargesTable", "TIMESPENT", "HHMM"));
		sqi.addSelectColumn(new Column("ChargesTable", "TOTAL_CHARGE", "AMT"));
		sqi.addSelectColumn(new Column("ChargesTable", "CREATEDTIME", "DateTime"));
		sqi.setCriteria(new Criteria(new Column("WorkOrderToCharge", "WORKORDERID"), new Long(woID), QueryConstants.EQUAL));
		sqi.addSortColumn(new SortColumn(new Column("ChargesTable", "CHARGEID"), true));
		sqi.setRange(new Range(startIndex, count));
		return HdSelectQueryUtil.getInstance().getTableModel(sqi);
	}
}
