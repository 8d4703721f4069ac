package com.adventnet.servicedesk.mobileclient.workorder.util;

import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The help desk's mobile request pages (WorkOrderMCListAction, WorkOrderMCAction). The request
 * list of a view, a request's trimmed details, overdue status, charges and resolution, and its
 * deletion are those of com.adventnet.facilities.mobileclient.workorder.util.WorkOrderMCUtil (the
 * same WorkOrder tables as the facilities desk keeps them); this adds the list by view name alone
 * and the field details of a request.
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
}
