/*
 * Builds the employee list query for a table view from filters that come from the request or, if
 * absent there, from the view's saved state parameters. Found values are written back to state so
 * later requests on the same view keep the same filters. A search keyword and a first-name prefix
 * become criteria first. A site restriction for requester sessions and building, floor and room
 * restrictions are then joined, and the result is ANDed onto the search criteria. getSelectQuery
 * passes the combined criteria to the shared employee query builder, adds the requester field
 * columns and returns the query as modified by RelationalAPI.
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
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

public class EmployeeListViewController extends TableRetrieverAction {
	private static Logger logger = Logger.getLogger(EmployeeListViewController.class.getName());

	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		logger.log(Level.INFO, "Fetching select query for requester called.");
		Criteria c = null;
		boolean search = false;
		// The request attribute wins over the saved state value, so a new search replaces an old
		// one while a request without it reuses the last search.
		String forwardedFrom = (String) viewCtx.getRequest().getAttribute("forwardedFrom");
		if (forwardedFrom == null) {
			forwardedFrom = (String) viewCtx.getStateParameter("forwardedFrom");
		}
		if (forwardedFrom != null) {
			forwardedFrom = forwardedFrom.trim();
			// The trimmed value is stored, so a keyword with surrounding spaces is searched and
			// remembered without them.
			viewCtx.setStateParameter("forwardedFrom", forwardedFrom);
			c = getSearchCriteria(forwardedFrom);
			search = true;
		}
		logger.log(Level.INFO, "forwarded from : {0}",forwardedFrom);
		String contextSearch = (String) viewCtx.getRequest().getAttribute("startsWith");
		if (contextSearch == null) {
			contextSearch = (String) viewCtx.getStateParameter("startsWith");
		}
		if (contextSearch != null) {
			contextSearch = contextSearch.trim();
			viewCtx.setStateParameter("startsWith", contextSearch);
			// This is combined with c. When both forwardedFrom and startsWith are present,
			// both filters apply.
			Criteria startCriteria = getStartSearchCriteria(contextSearch);
			c = (c == null) ? startCriteria : c.and(startCriteria);
			search = true;
		}
		logger.log(Level.INFO, "startsWith from : {0}", contextSearch);
		String fromModule = (String) viewCtx.getRequest().getAttribute("fromModule");

		if (fromModule == null) {
			fromModule = (String) viewCtx.getStateParameter("fromModule");
		}

		// fromModule is not trimmed and adds no criteria here; it is only kept in state and handed
		// to getSelectQuery.
		if (fromModule != null) {
			viewCtx.setStateParameter("fromModule", fromModule);
		}
		// Unlike the other inputs, pop is read as a request parameter rather than an attribute,
		// and it is only logged and kept in state.
		String popup = viewCtx.getRequest().getParameter("pop");

		if (popup == null) {
			popup = (String) viewCtx.getStateParameter("pop");

		}
		if (popup != null) {
			viewCtx.setStateParameter("pop", popup);
		}
		logger.log(Level.INFO, "Pop up {0}", popup);
		Criteria newCriteria = null;
		HttpSession session = viewCtx.getRequest().getSession();
		String utype = (String) session.getAttribute("userType");
		// Only sessions whose userType is exactly Requester are limited to a site; the site ID is
		// read from the map returned by getSiteForUser under the key siteID.
		if (utype != null && utype.equals("Requester")) {
			HashMap UserSiteDetails = FDAssetUtil.getInstance().getSiteForUser(viewCtx.getRequest());
			Long siteID = (Long) UserSiteDetails.get("siteID");
			Criteria c2 = new Criteria(new Column("UserLocation", "SITEID"), siteID, QueryConstants.EQUAL);
			newCriteria = c2;

		}

		Criteria spaceCriteria = null;

		String buildingID = viewCtx.getRequest().getParameter("BUILDINGID");
		// Each space level reads the request parameter first and falls back to the session
		// attribute, turned into text by concatenation; a value that is not a whole number makes
		// the Long constructor throw NumberFormatException.
		if (buildingID == null && viewCtx.getRequest().getSession().getAttribute("SPACEBUILDINGID") != null) {
			buildingID = viewCtx.getRequest().getSession().getAttribute("SPACEBUILDINGID") + "";

		}
		if (buildingID != null) {
			spaceCriteria = new Criteria(new Column("UserLocation", "BUILDINGID"), new Long(buildingID), QueryConstants.EQUAL);
		}

		String floorID = viewCtx.getRequest().getParameter("FLOORID");
		if (floorID == null && viewCtx.getRequest().getSession().getAttribute("SPACEFLOORID") != null) {
			floorID = viewCtx.getRequest().getSession().getAttribute("SPACEFLOORID") + "";

		}
		if (floorID != null) {

			Criteria spaceCriteria1 = new Criteria(new Column("UserLocation", "FLOORID"), new Long(floorID), QueryConstants.EQUAL);
			// Levels are ANDed in the order building, floor, room, so BUILDINGID=5 and FLOORID=7
			// give UserLocation.BUILDINGID = 5 AND UserLocation.FLOORID = 7.
			spaceCriteria = spaceCriteria != null ? spaceCriteria.and(spaceCriteria1) : spaceCriteria1;

		}

		String roomID = viewCtx.getRequest().getParameter("ROOMID");
		if (roomID == null && viewCtx.getRequest().getSession().getAttribute("SPACEROOMID") != null) {
			// The session room value is cast to String, unlike building and floor, so it has to be
			// stored as a String or the cast throws ClassCastException.
			roomID = (String) viewCtx.getRequest().getSession().getAttribute("SPACEROOMID");

		}
		// The last fallback is a request attribute, which is cast to Long rather than String.
		if (roomID == null && viewCtx.getRequest().getAttribute("ROOMID") != null) {
			roomID = ((Long) viewCtx.getRequest().getAttribute("ROOMID")).toString();
			logger.log(Level.INFO, "CADROOMID::::::::::::::::" + viewCtx.getRequest().getParameter("CADROOMID"));

		}
		if (roomID != null) {

			Criteria spaceCriteria1 = new Criteria(new Column("UserLocation", "ROOMID"), new Long(roomID), QueryConstants.EQUAL);
			spaceCriteria = spaceCriteria != null ? spaceCriteria.and(spaceCriteria1) : spaceCriteria1;
		}

		logger.log(Level.INFO, "In EmployeeListViewController ::::::buildingID : {0}, floorID {1} , roomID {2}", new Object[]{buildingID,floorID,roomID});
		logger.log(Level.INFO,"In EmployeeListViewController Attributes ::::::buildingID : {0}, floorID {1} , roomID {2}", new Object[]{viewCtx.getRequest().getSession().getAttribute("BUILDINGID"),viewCtx.getRequest().getSession().getAttribute("FLOORID"),viewCtx.getRequest().getSession().getAttribute("ROOMID")});

		// Site and space filters are joined first, and that result is then ANDed onto the search
		// criteria; when nothing is set at all, c is still null when it reaches getSelectQuery.
		if (newCriteria == null) {
			newCriteria = spaceCriteria;
		} else {
			newCriteria = newCriteria.and(spaceCriteria);
		}

		if (c == null) {
			c = newCriteria;
		} else {
			c = c.and(newCriteria);
		}

		logger.log(Level.INFO, "In EmployeeListViewController ::::::From module : {0}, select query criteria {1}", new Object[]{fromModule,c});
		return getSelectQuery(c, fromModule);
	}

	/**
	 * The asterisk acts as the LIKE wildcard, so a prefix of Jo becomes Jo* and matches first
	 * names that begin with Jo.
	 */
	private Criteria getStartSearchCriteria(String startsWith) throws Exception {
		
		String keyword = startsWith + "*";
		Criteria c1 = new Criteria(new Column("AaaUser", "FIRST_NAME"), keyword, QueryConstants.LIKE, false);
		
		return c1;
	}

	private Criteria getSearchCriteria(final String forwardedFrom) throws Exception {
		return FacilitiesSelectQueryUtil.getInstance().getEmployeeSearchCriteria(forwardedFrom);
	}

	/**
	 * Reads the RequesterSearch value from GlobalConfig under category RequesterFeatures and logs
	 * it, then builds the employee query from c and adds every Requester_Fields column. The query
	 * returned is the one produced by getModifiedQuery.
	 */
	private SelectQuery getSelectQuery(Criteria c, String fromModule) throws Exception {
		logger.log(Level.INFO, "Before getting SelectQuery");
		SelectQuery sq = null;
		String userSearchFltr = null;
		Criteria criteria = new Criteria(new Column("GlobalConfig", "CATEGORY"), "RequesterFeatures", QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("GlobalConfig", "PARAMETER"), "RequesterSearch",QueryConstants.EQUAL));
		userSearchFltr = (String) DBUtilities.getInstance().getResultObject("GlobalConfig", criteria, "PARAMVALUE");
		logger.log(Level.INFO, " userSearchFltr >>>>>>>>>>>>>>>>>>> " + userSearchFltr);
		sq = FacilitiesSelectQueryUtil.getInstance().getAllEmployeeSelectQuery(c);


		sq.addSelectColumn(new Column("Requester_Fields","*"));
		logger.log(Level.FINE, "SelectQuery framed for fetching workorder view : {0}", sq);
		SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sq);
		RelationalAPI.getInstance().getSelectSQL(qry);
		return qry;
	}
	
	/**
	 * The view title is the product name, whatever the filters are.
	 */
	public String getTitle(ViewContext vc) 
    {
    	
        return SDDataManager.getInstance().getProductName();
    } 
}
