/*
 * Extends the parent work order list query with each work order's site and its contract, account
 * contract and billing status data. Before building the parent query, it carries the
 * searchsubModule value between the request and the view state.
 */
package com.adventnet.servicedesk.helpdesk.workorder.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;

/**
 * This class is used for adding tables specific to WOS billing
 * and request association
 * 
 *
 */
public class MSPWorkOrderListViewController extends WorkOrderListViewController {
	
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		// The request attribute wins over the stored state parameter, and whichever is found is
		// written back to both, so later requests on the same view keep it.
		String searchsubModule = (String) viewCtx.getRequest().getAttribute("searchsubModule");
		if (searchsubModule == null) {
			searchsubModule = (String) viewCtx.getStateParameter("searchsubModule");
		}
		if (searchsubModule != null) {
			viewCtx.setStateParameter("searchsubModule", searchsubModule);
			viewCtx.getRequest().setAttribute("searchsubModule", searchsubModule);
		}
		SelectQuery selectQuery = super.fetchAndCacheSelectQuery(viewCtx);
		selectQuery.addSelectColumn(Column.getColumn("wo", "SITEID", "accountsite"));
		// Left joins keep work orders with no contract or billing status in the list, with nulls
		// in the added columns. BillingStatus is reached through
		// WorkorderToContract.BILLINGSTATUS, not from the work order directly.
		selectQuery.addJoin(new Join("wo", "WorkorderToContract", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.LEFT_JOIN));
		selectQuery.addSelectColumn(Column.getColumn("WorkorderToContract", "*"));
		selectQuery.addJoin(new Join("WorkorderToContract", "AccountContract", new String[] { "CONTRACTID" }, new String[] { "CONTRACTID" }, Join.LEFT_JOIN));
		selectQuery.addSelectColumn(Column.getColumn("AccountContract", "*"));
		selectQuery.addJoin(new Join("WorkorderToContract", "BillingStatus", new String[] { "BILLINGSTATUS" }, new String[] { "BILLINGSTATUSID" }, Join.LEFT_JOIN));
		selectQuery.addSelectColumn(Column.getColumn("BillingStatus", "*"));
		return selectQuery;
	}

}
