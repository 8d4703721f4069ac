/*
 * List-view controller for account contracts that filters the view's query by contract status and,
 * on the per-account tab, by account as well. Status comes from the "status" request parameter, or
 * else from a session value. The session value is kept under one key for the
 * "AccountContractsListView" view and under another for all other views, and each key defaults to
 * "Active". The chosen status is written back to its key, so it stays in effect for later requests
 * in the same session. Search column names and values from the request are stored as view state
 * parameters.
 */
package com.adventnet.servicedesk.problem.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;

import java.util.logging.Logger;

public class MSPAccountContractController extends SDTableRetrieverAction {
	private static Logger logger = Logger.getLogger(MSPAccountContractController.class.getName());
	
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
	{
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        // The custom view name stored in the view configuration selects the base query.
        Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", "CVNAME");
		
		SelectQuery query =getSelectQuery(customViewId, viewCtx);
		String status = viewCtx.getRequest().getParameter("status");  
		// Every status comparison below uses this single timestamp, so all filters are checked
		// against the same instant.
		Long currentTime = System.currentTimeMillis();

		String colNames = viewCtx.getRequest().getParameter("columnNames");
		String colValues = viewCtx.getRequest().getParameter("columnValues");
		if (colNames != null && colValues != null) {
			viewCtx.setStateParameter("SEARCH_COLUMN", colNames);
			viewCtx.setStateParameter("SEARCH_VALUE", colValues);
		}
		HdServiceDeskUtil.getInstance().getUserId();
		Criteria existingCrit = query.getCriteria();
		Criteria newCriteria = null;
		ServiceDeskUtil.getInstance().getLoggedInUserID(viewCtx.getRequest());
		
		// The defaults are set before the status is read, so a first visit with no "status"
		// parameter shows "Active" contracts.
		if (viewCtx.getRequest().getSession().getAttribute("statusFilter") == null) {
			viewCtx.getRequest().getSession().setAttribute("statusFilter", "Active");
		}
		if (viewCtx.getRequest().getSession().getAttribute("accountTabStatusFilter") == null) {
			viewCtx.getRequest().getSession().setAttribute("accountTabStatusFilter", "Active");
		}
		
		if(status==null){
			if(viewCtx.toString().equals("AccountContractsListView"))
				status = (String) viewCtx.getRequest().getSession().getAttribute("accountTabStatusFilter");
			else
				status = (String) viewCtx.getRequest().getSession().getAttribute("statusFilter");
		}
		// comparators: 7 = less than, 5 = greater than
		if (status.equals("Active")) {
			// Active means started before now and closing after now, Expired means closed before
			// now, and Upcoming means starting after now. Any other status leaves newCriteria
			// null.
			newCriteria = new Criteria(Column.getColumn("AccountContract", "STARTDATE"), currentTime,QueryConstants.LESS_THAN);
			newCriteria = newCriteria.and(new Criteria(Column.getColumn("AccountContract","CLOSEDDATE"),currentTime, QueryConstants.GREATER_THAN));	
		} else if (status.equals("Expired")) {
			newCriteria = new Criteria(Column.getColumn("AccountContract", "CLOSEDDATE"), currentTime,QueryConstants.LESS_THAN);
		} else if (status.equals("Upcoming")) {
			newCriteria = new Criteria(Column.getColumn("AccountContract", "STARTDATE"), currentTime,QueryConstants.GREATER_THAN);
		}
		if(viewCtx.toString().equals("AccountContractsListView"))
			viewCtx.getRequest().getSession().setAttribute("accountTabStatusFilter", status);
		else
			viewCtx.getRequest().getSession().setAttribute("statusFilter", status);
		// Criteria already on the base query are kept and ANDed with the status filter.
		if (existingCrit == null) {
			existingCrit = newCriteria;
		} else {
			existingCrit = existingCrit.and(newCriteria);
		}
		
		// The account tab also limits rows to ACCOUNTID equal to the "persistentAccountId" request
		// parameter, which is passed as the raw string.
		if(viewCtx.toString().equals("AccountContractsListView")){
			String accountId = viewCtx.getRequest().getParameter("persistentAccountId");
			newCriteria = new Criteria(Column.getColumn("AccountContract", "ACCOUNTID"), accountId,QueryConstants.EQUAL);
			if (existingCrit == null) {
				existingCrit = newCriteria;
			} else {
				existingCrit = existingCrit.and(newCriteria);
			}
		}
		query.setCriteria(existingCrit);
		return query;
	}
	
	public String getTitle(ViewContext vc) {
		 // The title is the product name, whatever the view.
		 return SDDataManager.getInstance().getProductName();
	    }
}
