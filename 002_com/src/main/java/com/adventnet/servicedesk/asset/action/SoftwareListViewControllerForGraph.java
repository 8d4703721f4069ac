/*
 * Builds the select query for a graph-linked software table: managed software whose file vendor is
 * empty or a dash, optionally narrowed to one compliance type. The compliance type comes only from
 * the request attribute and is not stored in the view state.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SoftwareListViewControllerForGraph extends TableRetrieverAction 
{
	/**
	 * Log records go to the logger named for SoftwareListViewController, not one named after this
	 * class.
	 */
	private static Logger logger = Logger.getLogger(SoftwareListViewController.class.getName());
	
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
	
	logger.log(Level.INFO,"Fetching select query called.");
			
	String complianceType = (String)viewCtx.getRequest().getAttribute("complianceType");
			
	SelectQuery sq = AssetSelectQueryUtil.getInstance().getSWSelectQuery();
	// Criteria combine in call order: the two vendor tests are ORed first, the Managed type test
	// is ANDed on next, and the compliance test, when given, is ANDed last.
	Criteria criteria = new Criteria(new Column("SoftwareList","FILEVENDOR"),"",QueryConstants.EQUAL);
	criteria = criteria.or(new Criteria(new Column("SoftwareList","FILEVENDOR"),"-",QueryConstants.EQUAL));
	criteria = criteria.and(new Criteria(new Column("SoftwareType","SOFTWARETYPE"),"Managed",QueryConstants.EQUAL));
			
	if(complianceType != null){
		criteria = criteria.and(new Criteria(new Column("SWComplianceType","COMPLIANCETYPE"),complianceType,QueryConstants.EQUAL));
	}
	// The criteria refers to columns of SoftwareList, SoftwareType and SWComplianceType, so those
	// tables need to be part of the query that getSWSelectQuery returns.
	sq.setCriteria(criteria);	
			
	logger.log(Level.INFO,"Select Query framed to get sw : {0}",sq);
	SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sq);
	System.out.println("qryyyyyyyyy "+qry);
	RelationalAPI.getInstance().getSelectSQL(qry);
	System.out.println("qryyyyyyyyy "+qry);
	return qry;
	}		
	/**
	 * Titles the view with the product name from SDDataManager.
	 */
	public String getTitle(ViewContext vc)
	{
		return SDDataManager.getInstance().getProductName();
	}
}
