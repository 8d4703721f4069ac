/*
 * Supplies the select query for a table view, built by AssetSelectQueryUtil for a hotfix id taken
 * from the request or the view's saved state. The built query goes through
 * RelationalAPI.getModifiedQuery, and that modified query, not the original, is logged as SQL and
 * returned to the table framework.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class HfWsToInstallListViewController extends TableRetrieverAction {
	 private static Logger logger = Logger.getLogger(HfWsToInstallListViewController.class.getName());
	 
	 public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception{
	        
	        logger.log(Level.INFO, "Fetching select query called.");
	        
	        String forwardedFrom = (String)viewCtx.getRequest().getAttribute("forwardedFrom");
	        if( forwardedFrom == null)
	            forwardedFrom = (String)viewCtx.getStateParameter("forwardedFrom");
			
			Long hotfixId = null;
			// The request attribute is checked before the view state. Writing the value back to
			// state lets later calls for this view find it there.
			String hotfixIdStr = (String)viewCtx.getRequest().getAttribute("hotfixId");
			if(hotfixIdStr == null)
				hotfixIdStr = (String)viewCtx.getStateParameter("hotfixId");
			// When neither source holds an id, hotfixId stays null and null is passed to the query
			// builder.
			if(hotfixIdStr != null){
				viewCtx.setStateParameter("hotfixId", hotfixIdStr);
				hotfixId = new Long(hotfixIdStr);
			}
			logger.log(Level.INFO, "hotfixId ===> : {0}",hotfixId);
			
	        SelectQuery sq = AssetSelectQueryUtil.getInstance().getSelectQueryForWsToInstallSp( hotfixId, null );
	        SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq);
	        
	        // The SQL string is built only to be logged. The query object itself is returned.
	        String query = RelationalAPI.getInstance().getSelectSQL(qry);
	        logger.log(Level.INFO, "### Select Query framed to get sw Installations without SP : {0}", query);
	        
	        return qry;
	    }
}
