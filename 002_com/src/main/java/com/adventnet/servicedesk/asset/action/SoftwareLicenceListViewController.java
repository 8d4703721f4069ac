/*
 * Supplies the select query for the software licence table view, which lists the licences of the
 * one software item chosen by swId.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SoftwareLicenceListViewController extends TableRetrieverAction {

	private static Logger logger = Logger.getLogger(SoftwareLicenceListViewController.class.getName());
	
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception 
	{
		System.out.println("viewCtx "+viewCtx);
		String forwardedFrom = (String)viewCtx.getRequest().getAttribute("forwardedFrom");
		if(forwardedFrom == null){
			forwardedFrom = (String)viewCtx.getStateParameter("forwardedFrom");
		}
		System.out.println("forwardedFrom "+forwardedFrom);
		
		Long swId = null;
		
		// swId is read from the view state first and the request attribute second, then saved into
		// the state so later requests for the view keep the same software. A non-numeric value
		// makes new Long throw out of the method.
		String swIdStr = (String)viewCtx.getStateParameter("swId");
		if(swIdStr == null){
			swIdStr = (String)viewCtx.getRequest().getAttribute("swId");
		}
		if(swIdStr != null){
			swId = new Long(swIdStr);
			viewCtx.setStateParameter("swId",swIdStr);
		}
		
		// When no swId is found, null is passed to getAllLicensesForSoftware.
		SelectQuery sqImpl = AssetSelectQueryUtil.getInstance().getAllLicensesForSoftware(swId);		
		
		logger.log(Level.INFO,"Select Query framed to get sw licences: {0}",sqImpl);
		// The query returned is the one rewritten by RelationalAPI.getModifiedQuery, not the one
		// built above.
		SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sqImpl);
		RelationalAPI.getInstance().getSelectSQL(qry);
		return qry;
	}
}
