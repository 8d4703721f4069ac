/*
 * Supplies the table of workstations for one service pack. fetchAndCacheSelectQuery reads the pack
 * id from a request attribute, or from the view state when the request lacks it. It then builds
 * the workstation query for that id, passes it through RelationalAPI.getModifiedQuery, logs the
 * SQL and returns the modified query. getTitle returns the product name.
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

public class HotfixWorkstationListViewController extends TableRetrieverAction{
	private static Logger logger = Logger.getLogger(HotfixWorkstationListViewController.class.getName());
	
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception{
		logger.log(Level.INFO,"Fetching select query called.");
		SelectQuery qry;
		String forwardedFrom = (String) viewCtx.getRequest().getAttribute("forwardedFrom");
		if (forwardedFrom == null)
		{
			forwardedFrom = (String) viewCtx.getStateParameter("forwardedFrom");
		}
		SelectQuery sq=null;
		// This is the same attribute name that HotfixDetailViewAction.execute sets on the request.
		String hotfixIdStr =  (String) viewCtx.getRequest().getAttribute("hotfixId");
		Long hotfixId = null;
		// Keep the hotfix id in the view state so later requests of this view still have it
		if(hotfixIdStr==null) {
			hotfixIdStr = (String) viewCtx.getStateParameter("hotfixId");
		}
		// When neither the request nor the view state has an id, the query is built with a null
		// pack id.
		if(hotfixIdStr !=null) {
			viewCtx.setStateParameter("hotfixId",hotfixIdStr);
			hotfixId = new Long(hotfixIdStr);
		}
		sq = AssetSelectQueryUtil.getInstance().getWsListSelectQueryForHotfix(hotfixId);
			qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sq);
			String query=RelationalAPI.getInstance().getSelectSQL(qry);
			logger.log(Level.INFO,"Select Query framed to get hotfix : {0}", query);
			return qry;
			
		}
	
	@Override
	public String getTitle(ViewContext vc) {
		return SDDataManager.getInstance().getProductName();
	}
}
