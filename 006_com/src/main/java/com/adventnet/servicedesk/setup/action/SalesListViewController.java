/*
 * Builds the list-view query for the sales of one account. fetchAndCacheSelectQuery first checks
 * that the current user holds both the ViewProduct and ViewAccounts roles, then takes the account
 * id from the request and hands it to getSelectQuery. That query reads Sale rows, joins each to
 * its ComponentDefinition for the name, and keeps only rows whose CUSTOMER_ID matches. getTitle
 * does not depend on the request and returns the product name from SDDataManager.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SalesListViewController extends SDTableRetrieverAction {
	private static Logger logger = Logger.getLogger(SalesListViewController.class.getName());

	
	 /**
	  * Both roles are required; if either is missing, a ServiceDeskException is thrown before the
	  * request is read, so no query is built.
	  */
	 public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
	        if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewProduct") && ServiceDeskUtil.getInstance().isUserContainsRole("ViewAccounts")) {
	        String accountId = viewCtx.getRequest().getParameter("accountId");
	        // Falls back to persistentAccountId when accountId is absent; if neither parameter is
	        // sent, null is passed on to the criteria unchanged.
	        if(accountId == null) {
	        	accountId=viewCtx.getRequest().getParameter("persistentAccountId");
	        }
	        return getSelectQuery(accountId);
	        
	        
	        }
	        else {
	        	throw new ServiceDeskException("User is not authorized of this view");
	        }
	 }
	 public String getTitle(ViewContext vc) {
		 return SDDataManager.getInstance().getProductName();
				 
	 }
	 
	 private SelectQuery getSelectQuery(String accountId) throws Exception {
	
		 Table tb = Table.getTable("Sale");
			SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
			String [] baseTableColumns = {"PRODUCT_ID"};
			String [] referencedTableColumns = {"COMPONENTID"};
			// A left join keeps sales whose PRODUCT_ID has no matching COMPONENTID, so
			// COMPONENTNAME comes back empty for those rows instead of the sale being dropped.
			Join join_sla1_pri = new Join("Sale","ComponentDefinition",baseTableColumns, referencedTableColumns,Join.LEFT_JOIN);
			sqImpl.addJoin(join_sla1_pri);
		   sqImpl.addSelectColumn(Column.getColumn("Sale", "SALE_ID"));
		   sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
		   sqImpl.addSelectColumn(Column.getColumn("Sale", "SOLD_DATE"));
		   sqImpl.addSelectColumn(Column.getColumn("Sale", "WARRANTY_PERIOD"));
		   sqImpl.addSelectColumn(Column.getColumn("Sale", "NO_OF_UNITS"));
		   sqImpl.addSelectColumn(Column.getColumn("Sale", "UNIT_PRICE"));
		   sqImpl.addSelectColumn(Column.getColumn("Sale", "NET_SP"));

	
	// The account id is compared as the raw request string against CUSTOMER_ID, so only that
	// account's sales are listed.
	Criteria criteria =new Criteria(Column.getColumn("Sale", "CUSTOMER_ID"),accountId,QueryConstants.EQUAL);
	
			sqImpl.setCriteria(criteria);
			logger.log(Level.FINE, "SalesQuery {0}", new Object[] { sqImpl });
			return sqImpl;

	 }
}
