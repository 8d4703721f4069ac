/*
 * Builds the SelectQuery behind the workstation list table. Each filter value is read from a
 * request attribute first, then from the view context's stored state parameter of the same name,
 * and whatever is found is stored back so the next request in the chain sees it. Three modes are
 * tried in order: a scanned-workstations-only view that returns at once, a search (a forwardedFrom
 * source or a column/operator/value context search), and otherwise a browse by workstation, domain
 * and asset type. Outside the scanned-only mode, the criteria are ANDed with an ISSERVER match and
 * sent to the shared asset query builder.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class WorkstationListViewController extends TableRetrieverAction {

	private static Logger logger = Logger.getLogger(WorkstationListViewController.class.getName());

	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
//		getStateParameter to persist the values from the last request for next time

		logger.log(Level.INFO, "Fetching select query called.");
		Criteria c = null;
		String forwardedFrom = null, displayScannedWSAlone = null;
		boolean search = false;
		// Any non-null value selects the scanned-only query, even "false"; the text of the value
		// is never checked.
		displayScannedWSAlone = (String) viewCtx.getRequest().getAttribute("displayScannedWSAlone");
		if(displayScannedWSAlone == null) {
			displayScannedWSAlone = (String) viewCtx.getStateParameter("displayScannedWSAlone");
		}
		if(displayScannedWSAlone != null) {
			viewCtx.setStateParameter("displayScannedWSAlone", displayScannedWSAlone);
			// Returning here skips the search, type and ISSERVER filters and leaves the other
			// state parameters as they were.
			return getSelectQueryForScannedWSAlone();
		}
		forwardedFrom = (String) viewCtx.getRequest().getAttribute("forwardedFrom");
		if(forwardedFrom == null) {
			forwardedFrom = (String) viewCtx.getStateParameter("forwardedFrom");
		}
		if(forwardedFrom != null) {
			// A forwardedFrom value counts as a search, so the type filters below are skipped even
			// when the criteria built from it is null.
			viewCtx.setStateParameter("forwardedFrom", forwardedFrom);
			c = AssetUtil.getSearchCriteria(forwardedFrom);
			search = true;
		}
		logger.log(Level.INFO, "forwarded from : {0}", forwardedFrom);
		String contextSearch = (String) viewCtx.getRequest().getAttribute("contextSearch");
		String filterColumn = null, filterOperator = null, filterValue = null;
		// The filter column, operator and value come from the same place as contextSearch: all
		// from the request, or all from stored state.
		if (contextSearch != null) {
			filterColumn = (String) viewCtx.getRequest().getAttribute("FilterColumn");
			filterValue = (String) viewCtx.getRequest().getAttribute("FilterValue");
			filterOperator = (String) viewCtx.getRequest().getAttribute("FilterOperator");
		}
		else {
			contextSearch = (String) viewCtx.getStateParameter("contextSearch");
			if (contextSearch != null) {
				filterColumn = (String) viewCtx.getStateParameter("FilterColumn");
				filterOperator = (String) viewCtx.getStateParameter("FilterOperator");
				filterValue = (String) viewCtx.getStateParameter("FilterValue");
			}
		}
		if(contextSearch != null) {//search
//			persist the values for next request in this chain
			viewCtx.setStateParameter("contextSearch", contextSearch);
			viewCtx.setStateParameter("FilterColumn", filterColumn);
			viewCtx.setStateParameter("FilterOperator", filterOperator);
			viewCtx.setStateParameter("FilterValue", filterValue);
				
			// A context search replaces any forwardedFrom criteria rather than ANDing with it. If
			// getCriteria fails it returns null, search stays true, and only the ISSERVER match
			// below is applied.
			c = getCriteria(viewCtx.getRequest(), filterColumn, filterOperator, filterValue);
			search = true;
		}
		logger.log(Level.INFO, "Context search {0}, Filter column : {1}, Operator : {2}, Value : {3}",
				new Object[]{contextSearch, filterColumn, filterOperator, filterValue});
		if(!search) {
			String wsType = (String) viewCtx.getRequest().getAttribute("SelectedWsType");
			String assetType = (String) viewCtx.getRequest().getAttribute("SelectedAssetType");
			String domainType = (String) viewCtx.getRequest().getAttribute("SelectedDomainType");
			if(wsType == null) { 
				wsType = (String) viewCtx.getStateParameter("SelectedWsType");
			}
			if(assetType == null) {
				assetType = (String) viewCtx.getStateParameter("SelectedAssetType");
			}
			if(domainType == null) {
				domainType = (String) viewCtx.getStateParameter("SelectedDomainType");
			}
			if(wsType != null) {
				viewCtx.setStateParameter("SelectedWsType", wsType);
			}
			if(assetType != null) {
				viewCtx.setStateParameter("SelectedAssetType", assetType);
			}
			if(domainType != null) {
				viewCtx.setStateParameter("SelectedDomainType", domainType);
			}
			// When the type criteria and the asset type criteria are both null, c stays null here
			// and only the ISSERVER match is applied.
			c = AssetUtil.getCriteriaForWsType(wsType, domainType);
			Criteria c1 = AssetUtil.getCriteriaForAssetType(assetType);
			if(c1 != null) {
				if(c != null) {
					c = c.and(c1);
				}
				else{
					c = c1;
				}	
			}
		}
		logger.log(Level.INFO, "select query criteria : {0}", c);
		
//		Additional condition for the IsServer check
		Boolean isServerCheck=new Boolean(false);
		// Only the exact string "true" selects servers; null or any other value, such as "TRUE" or
		// "yes", leaves the ISSERVER match at false.
		String isServer=(String)viewCtx.getRequest().getAttribute("isServer");
System.out.println("isServerrrrrrrrrrrrrr 11111111"+isServer);
		if(isServer==null){
			isServer = (String) viewCtx.getStateParameter("isServer");
		}
System.out.println("isServerrrrrrrrrrrrrr 222222222"+isServer);
        if(isServer!=null){
		  viewCtx.setStateParameter("isServer", isServer);
       }
System.out.println("isServerrrrrrrrrrrrrr "+isServer);
		if("true".equals(isServer)){
			isServerCheck=new Boolean( true );
		}
		// The ISSERVER match is applied in every non-scanned mode, so the list is limited to
		// either servers or non-servers, never both.
		if (c == null) {
			c = new Criteria(new Column("SystemInfo","ISSERVER"),isServerCheck,QueryConstants.EQUAL);
		}
	  	else {	
			c=c.and(new Criteria(new Column("SystemInfo","ISSERVER"),isServerCheck,QueryConstants.EQUAL));
	  	} 
		return getSelectQuery(c);
	}

	/**
	 * Wraps AssetUtil.getCriteria so a bad filter does not stop the list from loading. A
	 * NumberFormatException, such as a non-numeric value for a numeric column, adds one failure
	 * message with the flag false. Any other exception adds a different message with the flag
	 * true. Both cases return null.
	 */
	private Criteria getCriteria(HttpServletRequest request, String column, String operator, String value) {
		Criteria c = null;

		try {
			c = AssetUtil.getCriteria(column, operator, value);
		} catch (NumberFormatException nume) {
			String message = "Improper numeric value provided to filter column.";
			logger.log(Level.SEVERE, message, nume);
			ServiceDeskUtil.addFailureMessage(request, message, false);	
		} catch (Exception e) {
			String message = "A runtime error occurred while filtering data.";
			logger.log(Level.SEVERE, message, e);
			ServiceDeskUtil.addFailureMessage(request, message, true);
		}

		return c;
	}
	
	/**
	 * Builds the base query for the criteria through AssetSelectQueryUtil, then returns the query
	 * that RelationalAPI.getModifiedQuery gives back, cast to SelectQuery.
	 */
	private SelectQuery getSelectQuery(Criteria c) throws Exception {

		logger.log(Level.INFO, "Before getting SelectQuery");
		
		SelectQuery sq = AssetSelectQueryUtil.getInstance().getSelectQuery(c);
		logger.log(Level.FINE, "SelectQuery framed for fetching workorder view : {0}", sq);

		SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq);
		RelationalAPI.getInstance().getSelectSQL(qry);

		return qry;
	}

	/**
	 * The inner join on WORKSTATIONID keeps only workstations that have a LastAuditInfo row, and
	 * the not-equal-null criteria further requires a recorded successful audit id.
	 */
	private SelectQuery getSelectQueryForScannedWSAlone() throws Exception {

		logger.log(Level.INFO, "Before getting SelectQuery");
		SelectQuery sq = AssetSelectQueryUtil.getInstance().getWSSelectQuery();
		String[] baseCol = {"WORKSTATIONID"};
		Join j0 = new Join("SystemInfo",
				"LastAuditInfo",baseCol,baseCol,Join.INNER_JOIN);
		sq.addJoin(j0);
		// only workstations that have a successful audit recorded
		Criteria criteria = new Criteria(new Column("LastAuditInfo","LAST_SUCCESS_AUDITID"),null,QueryConstants.NOT_EQUAL);
		sq.setCriteria(criteria); 
		logger.log(Level.FINE, "SelectQuery framed for fetching workorder view : {0}", sq);

		SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq);
		RelationalAPI.getInstance().getSelectSQL(qry);

		return qry;
	}
	
	/**
	 * The title is the product name from SDDataManager, whatever the view context holds.
	 */
	@Override
	public String getTitle(ViewContext vc) {
		return SDDataManager.getInstance().getProductName();
	}

}
