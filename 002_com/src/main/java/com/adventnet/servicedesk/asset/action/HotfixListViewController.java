/*
 * Supplies the service pack table: fetchAndCacheSelectQuery takes the list query from
 * AssetSelectQueryUtil, passes it through RelationalAPI.getModifiedQuery, logs the SQL and returns
 * the modified query. getTitle uses the product name from SDDataManager as the page title.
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

public class HotfixListViewController extends TableRetrieverAction{
	private static Logger logger = Logger.getLogger(SoftwareListViewController.class.getName());
	
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception{
		logger.log(Level.INFO,"Fetching select query called.");
		SelectQuery qry;
		String forwardedFrom = (String) viewCtx.getRequest().getAttribute("forwardedFrom");
		if (forwardedFrom == null)
		{
			forwardedFrom = (String) viewCtx.getStateParameter("forwardedFrom");
		}
		SelectQuery sq=null;
		sq = AssetSelectQueryUtil.getInstance().getHotfixListSelectQuery();
			// The modified query is returned, not the one built above, so whatever
			// getModifiedQuery changes applies to the table.
			qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sq);
			String query=RelationalAPI.getInstance().getSelectSQL(qry);
			logger.log(Level.INFO,"Select Query framed to get sw : {0}",query);
			return qry;
			
		}
	
	@Override
	public String getTitle(ViewContext vc) {
		return SDDataManager.getInstance().getProductName();
	}
}
