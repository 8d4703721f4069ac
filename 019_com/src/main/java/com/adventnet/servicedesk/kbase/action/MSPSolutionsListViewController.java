/*
 * Adds an account filter to the parent controller's solution list query. For technicians the
 * account comes from the persistentAccountId request parameter or session value, defaulting to 0.
 * For other users it is the requester's own account. For JSON requests that carry a requestID, it
 * is replaced by the account of that request's site. MSPSolutionUtil supplies the solution ids for
 * that account, and these are combined with the parent's criteria.
 */
package com.adventnet.servicedesk.kbase.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.kbase.util.MSPSolutionUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPSolutionsListViewController extends SolutionsListViewController {
    
   	private static Logger logger = Logger.getLogger(MSPSolutionsListViewController.class.getName());
    
    //Restricts the solution list to the solutions of the current account
    @Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext args) throws Exception {
		SelectQuery sdpQuery = super.fetchAndCacheSelectQuery(args);
		logger.log(Level.FINE, "SDP Query is: {0}", RelationalAPI.getInstance().getSelectSQL(sdpQuery));

		Criteria sdpCriteria = sdpQuery.getCriteria();
		Long accountId = null;
		if (UserAdminUtil.getInstance().isTechnician(ServiceDeskUtil.getInstance().getUserId())) {
			String persistentAccountId = args.getRequest().getParameter("persistentAccountId");
						
			if (persistentAccountId == null) {
        	        	try {
					persistentAccountId = (String) args.getRequest().getSession().getAttribute("persistentAccountId");
		            } 
				catch(Exception ex){
	    		    	logger.log(Level.FINE, " PersistentAccountId not set in session ");	    		    
	    			}
		    	// A missing value and the literal string "null" both fall back to account 0.
		    	if(persistentAccountId == null || persistentAccountId.equals("null"))
					persistentAccountId = "0";				
			}
			// The chosen id is written back to the session, so later requests without the
			// parameter reuse it.
			args.getRequest().getSession().setAttribute("persistentAccountId", persistentAccountId);
			accountId = new Long(persistentAccountId);
        } 
		else {
			accountId = AccountUtil.getInstance().getRequesterAccount(ServiceDeskUtil.getInstance().getUserId());
		}
			
		if("true".equals(args.getRequest().getParameter("getasjson")) && UserAdminUtil.getInstance().isTechnician(ServiceDeskUtil.getInstance().getUserId())){
			String woID = args.getRequest().getParameter("requestID");
			if(woID != null){
				accountId = AccountUtil.getInstance().getAccountForSite(WorkOrderUtil.getInstance().getWorkorderSiteId(Long.parseLong(woID)));
				if(accountId == null){
					// A site with no account maps to -1 before the solution lookup.
					accountId = -1L;
				}
			}
		}

		Set solIds = MSPSolutionUtil.getInstance().getSolutionsForAccount(accountId);
		Criteria crit = new Criteria(Column.getColumn("Solution", "SOLUTIONID"),solIds.toArray(),8);
		// The solution filter is ANDed with the parent's criteria when there are any, and replaces
		// them otherwise.
		if(sdpCriteria != null) {
			crit = sdpCriteria.and(crit);
		}	
		sdpQuery.setCriteria(crit);
		logger.log(Level.FINE, "Solution query after adding account criteria is {0}", RelationalAPI.getInstance().getSelectSQL(sdpQuery));

		return sdpQuery;
    }
    
}
