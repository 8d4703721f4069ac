/*
 * Builds the select query for the main software table view from filters kept across requests. A
 * forwardedFrom value takes precedence and produces the query for that source alone. Otherwise the
 * software type id and the compliance type, when present, filter the query. Each filter is read
 * from the request attribute first and the view state second, then stored back into the view state
 * so paging or refreshing the view keeps it.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SoftwareListViewController extends TableRetrieverAction 
{
	private static Logger logger = Logger.getLogger(SoftwareListViewController.class.getName());
	
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
	
	logger.log(Level.INFO,"Fetching select query called.");
			
	String forwardedFrom = (String)viewCtx.getRequest().getAttribute("forwardedFrom");
	if(forwardedFrom == null){
			forwardedFrom = (String)viewCtx.getStateParameter("forwardedFrom");
	}
			
	SelectQuery sq = null;
	// When forwardedFrom is set, the SwType and SWCompType filters are not read and null is passed
	// in their place.
	if(forwardedFrom != null){
		viewCtx.setStateParameter("forwardedFrom",forwardedFrom);
		sq = AssetSelectQueryUtil.getInstance().getSoftwareSelectQuery("software",null,forwardedFrom,null);
		logger.log(Level.INFO,"forwarded from : {0}",forwardedFrom);
		}
	else{
		String swType = (String)viewCtx.getRequest().getAttribute("SwType");
			Long swTypeInt = null;
			if(swType == null){
				swType = (String)viewCtx.getStateParameter("SwType");
		}
			// SwType must be numeric: a value such as 3 becomes the Long 3 passed as the type
			// filter, while a non-numeric value throws NumberFormatException out of the method.
			if(swType != null){
				viewCtx.setStateParameter("SwType",swType);
				swTypeInt = new Long(swType);
			}
			
			String swCompType = (String)viewCtx.getRequest().getAttribute("SWCompType");
			if(swCompType == null){
				swCompType = (String)viewCtx.getStateParameter("SWCompType");
			}
			if(swCompType != null){
				viewCtx.setStateParameter("SWCompType",swCompType);
			}
			
			sq = AssetSelectQueryUtil.getInstance().getSoftwareSelectQuery("software",swTypeInt,null,swCompType);
			logger.log(Level.INFO,"swType : {0}",swType);
		}
			
	logger.log(Level.INFO,"Select Query framed to get sw : {0}",sq);
	// The table uses the query as modified by RelationalAPI; getSelectSQL is called here only so
	// the SQL can be printed.
	SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sq);
	System.out.println("qryyyyyyyyy "+qry);
	String query = RelationalAPI.getInstance().getSelectSQL(qry);
	System.out.println("qryyyyyyyyy2222222 "+query);
	return qry;
	}		
	/**
	 * Uses the product name from SDDataManager as the view title.
	 */
	public String getTitle(ViewContext vc)
	{
		return SDDataManager.getInstance().getProductName();
	}
}
