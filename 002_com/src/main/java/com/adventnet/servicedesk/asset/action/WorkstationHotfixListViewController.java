package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Table view listing the hotfixes of one workstation.
 */
public class WorkstationHotfixListViewController extends TableRetrieverAction {
    private static Logger logger = Logger.getLogger(WorkstationHotfixListViewController.class.getName());
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
    {
		logger.log(Level.INFO, "Fetching select query called.");
		String forwardedFrom = (String)viewCtx.getRequest().getAttribute("forwardedFrom");
		if(forwardedFrom==null){
			forwardedFrom = (String)viewCtx.getStateParameter("forwardedFrom");
		}
    	Long wsId = null;
    	// The workstation id is taken from the wsIdStr and wsId request attributes first, then from
    	// the view state. A value that is found is saved back into the state so later requests
    	// on this view keep it.
    	String wsIdStr = (String)viewCtx.getRequest().getAttribute("wsIdStr");
    	if(wsIdStr == null){
    		wsIdStr = (String)viewCtx.getRequest().getAttribute("wsId");
    	}
    	if(wsIdStr == null){
    		wsIdStr = (String)viewCtx.getStateParameter("wsId");
    	}
    	// With no id found, the hotfix query is built with a null wsId.
    	if(wsIdStr!=null){
    		wsId = new Long(wsIdStr);
    		viewCtx.setStateParameter("wsId", wsIdStr);
    	}
    	SelectQuery sq = null;
	sq = AssetSelectQueryUtil.getInstance().getHotfixListQueryForWs(wsId);
	// The modified query is what gets returned. The SQL text is built only for logging.
	SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sq);
	String query = RelationalAPI.getInstance().getSelectSQL(qry);
	logger.log(Level.INFO, "Select Query framed to get Hotfix for workstation : {0}",query);
	return qry;
    }
    
    public String getTitle(ViewContext vc) {
        return SDDataManager.getInstance().getProductName();  // NO I18N
    }
}
