/*
 * Builds one query over Arc_WorkOrder that selects every column and sorts it by WORKORDERID. It
 * narrows the query to the logged-in user's own rows only when that user is a requester. The
 * resulting rows, or null, are handed to the arcRequests view.
 */
package com.adventnet.servicedesk.archive.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The archived requests (the header's and admin home's link SDArchiveWOListView.do; MSPArchiveWOListAction's
 * base): the Arc_WorkOrder rows, the newest first; a requester sees those he raised (REQUESTERID).
 */
public class SDArchiveWOListAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		SelectQuery query = new SelectQueryImpl(Table.getTable("Arc_WorkOrder"));
		query.addSelectColumn(Column.getColumn("Arc_WorkOrder", "*"));
		// Any user who is not a requester gets no criteria and so sees every archived request.
		if (UserAdminUtil.getInstance().isRequester(userID)) {
			query.setCriteria(new Criteria(Column.getColumn("Arc_WorkOrder", "REQUESTERID"), userID, QueryConstants.EQUAL));
		}
		// false gives descending order, so higher WORKORDERID values, taken as newer, come first.
		query.addSortColumn(new SortColumn(Column.getColumn("Arc_WorkOrder", "WORKORDERID"), false));
		DataObject requests = DataAccess.get(query);
		// When nothing matches, the result may not hold the table at all; the page then gets null
		// instead of an empty set of rows.
		request.setAttribute("ARC_REQUESTS", requests.containsTable("Arc_WorkOrder") ? requests.getRows("Arc_WorkOrder") : null);
		return mapping.findForward("arcRequests");
	}
}
