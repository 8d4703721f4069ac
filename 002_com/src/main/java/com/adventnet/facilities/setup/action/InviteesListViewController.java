/*
 * Builds the select query behind the invitees list. fetchAndCacheSelectQuery gathers the
 * forwardedFrom, startsWith, fromModule and pop values, taking each from the request and falling
 * back to the view state. It writes any value it finds back into the state, so a later request
 * without it keeps the same filter, and it combines the two search inputs into one criteria.
 * getSelectQuery then picks the user query, adds requester fields, limits requesters to their own
 * site and passes the query through RelationalAPI before returning it.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

public class InviteesListViewController extends TableRetrieverAction {

	private static Logger logger = Logger.getLogger(InviteesListViewController.class.getName());
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		System.out.println(" Inside InviteesListViewController ----- 1 ----- fetchAndCacheSelectQuery ");
		logger.log(Level.INFO, "Fetching select query for requester called.");
		Criteria c = null;
		boolean search = false;
		// forwardedFrom is trimmed and turned into the user search criteria supplied by
		// AdminSelectQueryUtil.
		String forwardedFrom = (String) viewCtx.getRequest().getAttribute("forwardedFrom");
		if(forwardedFrom == null){
			forwardedFrom = (String) viewCtx.getStateParameter("forwardedFrom");
		}
		if(forwardedFrom != null)
		{
			forwardedFrom = forwardedFrom.trim();
			viewCtx.setStateParameter("forwardedFrom",forwardedFrom);
			c = getSearchCriteria(forwardedFrom);
			search = true;
		}
		logger.log(Level.INFO, "forwarded from : {0}", forwardedFrom);
		String contextSearch = (String) viewCtx.getRequest().getAttribute("startsWith");
		if(contextSearch == null){
			contextSearch = (String) viewCtx.getStateParameter("startsWith");
		}
		if(contextSearch != null)
		{
			contextSearch = contextSearch.trim();
			viewCtx.setStateParameter("startsWith",contextSearch);
			Criteria startCriteria = getStartSearchCriteria(contextSearch);
			// Both filters are ANDed; when only one is present, it becomes the whole criteria.
			c = (c == null) ? startCriteria : c.and(startCriteria);
			search = true;
		}
		logger.log(Level.INFO, "startsWith from : {0}", contextSearch);		
		String fromModule = (String) viewCtx.getRequest().getAttribute("fromModule");
		if(fromModule == null){
			fromModule = (String) viewCtx.getStateParameter("fromModule");
		}

		// fromModule and pop add no criteria; both are kept in the view state, and fromModule is
		// passed to getSelectQuery to choose the query.
		if(fromModule != null){
			viewCtx.setStateParameter("fromModule",fromModule);
		}
		
		String popup = viewCtx.getRequest().getParameter("pop");
		if(popup == null){
			popup = (String) viewCtx.getStateParameter("pop");
		}
		if(popup != null){
			viewCtx.setStateParameter("pop",popup);
		}
		logger.log(Level.INFO, "Pop up {0}", popup);		
		logger.log(Level.INFO, "From module : {0}, select query criteria {1}", new Object[]{fromModule, c});		
		return getSelectQuery(c,fromModule,viewCtx);		
	}

	

private Criteria getStartSearchCriteria(String startsWith) throws Exception{
	System.out.println(" Inside InviteesListViewController ----- 2 ----- getStartSearchCriteria ");
	// The typed prefix gets a trailing * wildcard for the LIKE match on first name: startsWith
	// "Jo" gives "Jo*".
	String keyword = startsWith+"*";
    Criteria c1 = new Criteria(new Column("AaaUser","FIRST_NAME"),keyword,QueryConstants.LIKE,false);
	System.out.println(" Inside InviteesListViewController ----- 2 ----- getStartSearchCriteria -----c1,keyword-----"+c1+"--,--"+keyword);
    return c1;
   }
	private Criteria getSearchCriteria(String forwardedFrom) throws Exception{
		System.out.println(" Inside InviteesListViewController ----- 3 ----- getSearchCriteria ");
		System.out.println(" Inside InviteesListViewController ----- 3 ----- getSearchCriteria -----AdminSelectQueryUtil.getInstance().getUserSearchCriteria(forwardedFrom)-----"+AdminSelectQueryUtil.getInstance().getUserSearchCriteria(forwardedFrom));
		return AdminSelectQueryUtil.getInstance().getUserSearchCriteria(forwardedFrom);
	}

	private SelectQuery getSelectQuery(Criteria c, String fromModule, ViewContext viewCtx) throws Exception{
		System.out.println(" Inside InviteesListViewController ----- 4 ----- getSelectQuery ");
		logger.log(Level.INFO, "Before getting SelectQuery" );
		SelectQuery sq=null;	
        // The RequesterFeatures / RequesterSearch entry of GlobalConfig holds the configured
        // requester search filter.
        Criteria criteria = new Criteria(new Column("GlobalConfig", "CATEGORY"),"RequesterFeatures", QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(new Column("GlobalConfig", "PARAMETER"),"RequesterSearch", QueryConstants.EQUAL));
        String userSearchFltr = (String)DBUtilities.getInstance().getResultObject("GlobalConfig", criteria, "PARAMVALUE");
		logger.log(Level.INFO, " userSearchFltr >>>>>>>>>>>>>>>>>>> "+ userSearchFltr );
		
		// The all-user query is chosen only when fromModule is set and the filter is not
		// RequesterOnly; with no fromModule, or with the filter RequesterOnly, getUserSelectQuery
		// is used. For example, fromModule "x" with a null filter gives the all-user query.
		if(fromModule != null && (userSearchFltr == null || !userSearchFltr.equals("RequesterOnly"))){		
			if(userSearchFltr == null || !userSearchFltr.equals("RequesterOnly")){
				sq = AdminSelectQueryUtil.getInstance().getAllUserSelectQuery(c);
			}
		}
		else{
			sq = AdminSelectQueryUtil.getInstance().getUserSelectQuery(c);
            
		}
		// Every Requester_Fields column is selected alongside the user columns.
		sq.addSelectColumn(new Column("Requester_Fields","*"));
		HttpSession session = viewCtx.getRequest().getSession();
		String utype = (String)session.getAttribute("userType");
		// Only sessions whose userType is Requester are limited to a site, and only when the
		// user's site lookup returns a siteID.
		if(utype!=null && utype.equals("Requester"))
		{
			HashMap UserSiteDetails = FDAssetUtil.getInstance().getSiteForUser(viewCtx.getRequest());
                        Long siteID = (Long)UserSiteDetails.get("siteID");
                        if(siteID != null)
                        {
                                String []joinCol1 = {"USER_ID"};
                        String []joinCol2 = {"USERID"};
                        // A left join to UserLocation by user ID makes SITEID available; the site
                        // condition comes first and is ANDed with any existing criteria.
                        Join j = new Join("AaaUser","UserLocation",joinCol1,joinCol2,Join.LEFT_JOIN);
                        sq.addJoin(j);
                        Criteria c0=new Criteria(new Column("UserLocation","SITEID"),siteID,QueryConstants.EQUAL);
                        Criteria c1 = sq.getCriteria();
                        if(c1 != null)
                        {
                                c0 = c0.and(c1);
                        }
                        sq.setCriteria(c0);
                        }
		}
		logger.log(Level.INFO, "in InviteesListViewController() SelectQuery framed for fetching workorder view : {0}", sq);
        // The query returned is the one produced by RelationalAPI, not sq itself.
        SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq);
		RelationalAPI.getInstance().getSelectSQL(qry);
		logger.log(Level.INFO, "qry : {0}", qry);
        return qry;
	}
	
	/**
	 * The list title is the product name.
	 */
	public String getTitle(ViewContext vc){
	    System.out.println(" Inside InviteesListViewController ----- 5 ----- getTitle ");
        return SDDataManager.getInstance().getProductName();        
    }
}
