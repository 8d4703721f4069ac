/*
 * Builds the select query behind a room list table. Each of the forwardedFrom, startsWith,
 * fromModule and pop inputs is read from the current request first and from the view's saved state
 * second. Any value found is written back to that state, so later requests on the same view keep
 * it. forwardedFrom and startsWith become room filters, and requester sessions add a filter on
 * their site's buildings. The combined criteria go to getSelectQuery, which gets the room query
 * from FacilitiesSelectQueryUtil and returns RelationalAPI's modified form of it.
 */
package com.adventnet.facilities.space.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

public class RoomListViewController extends TableRetrieverAction{

	private static Logger logger = Logger.getLogger(RoomListViewController.class.getName());

	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		logger.log(Level.INFO, "Fetching select query for requester called.");

        logger.log(Level.INFO, "Inside RoomListViewController>>>>>>>>>>>>>>>>>>>>>>>");
		Criteria c = null;
		boolean search = false;
        // A request attribute wins over the saved state value; the state is only read when the
        // attribute is absent.
        String forwardedFrom = (String)viewCtx.getRequest().getAttribute("forwardedFrom");
        if (forwardedFrom == null){
            forwardedFrom = (String)viewCtx.getStateParameter("forwardedFrom");
        }
        if(forwardedFrom != null)
        {
            forwardedFrom = forwardedFrom.trim();
            // Saving the trimmed value keeps this filter active on later requests for this view
            // that do not set the attribute again.
            viewCtx.setStateParameter("forwardedFrom", forwardedFrom);
            c = this.getSearchCriteria(forwardedFrom);
            search = true;
        }
        logger.log(Level.INFO, "forwarded from : {0}",forwardedFrom);

        String contextSearch = (String)viewCtx.getRequest().getAttribute("startsWith");
        if (contextSearch==null)
        {
            contextSearch = (String)viewCtx.getStateParameter("startsWith");
            logger.log(Level.INFO, "Inside RoomListViewController contextSearch>>>>>>>>>>>>>>>>>>>>>>>",contextSearch);
        }

        if(contextSearch != null)
        {
            // Leading and trailing spaces are dropped before the value is saved and wrapped in
            // wildcards.
            contextSearch = contextSearch.trim();
            viewCtx.setStateParameter("startsWith", contextSearch);
            // This is combined with c. When both forwardedFrom and startsWith are present,
            // both filters apply.
            Criteria startCriteria = this.getStartSearchCriteria(contextSearch);
            c = (c == null) ? startCriteria : c.and(startCriteria);
            logger.log(Level.INFO, "Room Criteria",c);
            search = true;
        }
        logger.log(Level.INFO, "startsWith from : {0}",contextSearch);

        String fromModule = (String)viewCtx.getRequest().getAttribute("fromModule");
        if (fromModule==null)
        {
            fromModule = (String)viewCtx.getStateParameter("fromModule");
        }
        if(fromModule!=null)
        {
            viewCtx.setStateParameter("fromModule",fromModule);
        }

        // Unlike the other inputs, pop is taken from a request parameter rather than a request
        // attribute.
        String pPop = viewCtx.getRequest().getParameter("pop");
		if(pPop==null) {
			pPop = (String)viewCtx.getStateParameter("pop");
		}
		if(pPop!=null) {
			viewCtx.setStateParameter("pop", pPop);
		}
        logger.log(Level.INFO, "Pop up {0}",pPop);

        Criteria newCriteria = null;
        // Requesters only see rooms in the buildings of their own site
        HttpSession session = viewCtx.getRequest().getSession();
        String utype=(String)session.getAttribute("userType");
            // The match is exact and case-sensitive, so any other userType value, or none at all,
            // skips the building filter.
            if (utype!=null && utype.equals("Requester")){
            HashMap UserSiteDetails = FDAssetUtil.getInstance().getSiteForUser(viewCtx.getRequest());
            Long siteID = (Long)UserSiteDetails.get("siteID");
            // With no site found for the user, newCriteria stays null and no building restriction
            // is added.
            if (siteID != null){
                Hashtable bHash = FDAssetUtil.getInstance().getAllBuildingsForSite(siteID);
                for(Iterator j=bHash.keySet().iterator();j.hasNext();)
                {
                    Long bId = (Long)j.next();
                    logger.log(Level.INFO, "bId :::::::{0}",bId);

                    // Building matches are ORed together, so building IDs 5 and 7 give BUILDINGID
                    // = 5 OR BUILDINGID = 7, in the Hashtable's key order.
                    Criteria c0 = new Criteria(new Column("FloorDefinition","BUILDINGID"),bId,QueryConstants.EQUAL);
                    if(newCriteria!=null)
                    {
                        newCriteria=newCriteria.or(c0);
                    }
                    else
                    {
                        newCriteria=c0;
                    }
                }
            }
        }

        // With no search or prefix filter, the building filter alone, possibly null, becomes the
        // query criteria.
        if(c==null)
        {
            c= newCriteria;
        }
        else
        {
            // Otherwise the building filter is ANDed onto the search criteria, so a requester only
            // sees matching rooms in their site's buildings.
            c=c.and(newCriteria);
        }
        logger.log(Level.INFO, "From module : {0}, select query criteria {1}", new Object[]{fromModule, c});
        return this.getSelectQuery(c,fromModule);
    }

    private Criteria getStartSearchCriteria(String startsWith) throws Exception{
        // Wrapping in asterisks makes a contains match on RoomDefinition.ROOMNAME: startsWith
        // "101" becomes "*101*", which matches "A101" as well as "1012".
        String keyword = "*"+startsWith+"*";
        return new Criteria(new Column("RoomDefinition","ROOMNAME"),keyword,QueryConstants.LIKE,false);
    }

    private Criteria getSearchCriteria(String forwardedFrom) throws Exception{
           // Turning the forwardedFrom text into criteria is left entirely to
           // FacilitiesSelectQueryUtil; this method only passes the trimmed text through.
           Criteria c = FacilitiesSelectQueryUtil.getInstance().getRoomSearchCriteria(forwardedFrom);
           logger.log(Level.INFO, "Criteria for Searching Room>>>>>>>>>>>>>",c);
           return c;
    }

    private SelectQuery getSelectQuery(Criteria c,String fromModule) throws Exception{
        logger.log(Level.INFO, "Before getting SelectQuery");
        SelectQuery sq= null;
        
        sq = FacilitiesSelectQueryUtil.getInstance().getAllRoomSelectQuery(c);
        
        logger.log(Level.FINE, "SelectQuery framed for fetching workorder view : {0}", sq);
        // The query from FacilitiesSelectQueryUtil is not returned directly; RelationalAPI's
        // modified query, cast back to SelectQuery, is what the table receives.
        SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq);
        RelationalAPI.getInstance().getSelectSQL(qry);
        return qry;
    }
        /**
         * The title is always the product name, whatever the view context holds.
         */
        public String getTitle(ViewContext vc) {
       return SDDataManager.getInstance().getProductName();
    }

}
