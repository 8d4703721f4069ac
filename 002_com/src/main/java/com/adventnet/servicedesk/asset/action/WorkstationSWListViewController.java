/*
 * Builds the query for one workstation's software list. It reads a forwardedFrom marker, a
 * workstation id and a software type from request attributes or stored state, parses the two ids
 * as Long, and passes all three to AssetSelectQueryUtil.getSWCVModel. The framework's modified
 * form of that query is returned.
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

public class WorkstationSWListViewController extends TableRetrieverAction {

	private static Logger logger = Logger.getLogger(WorkstationSWListViewController.class.getName());

	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
System.out.println("viewCtx "+viewCtx);
		// This method reads forwardedFrom but never stores it, so a stored value exists only if
		// something else saved it.
		String forwardedFrom = (String) viewCtx.getRequest().getAttribute("forwardedFrom");
		if(forwardedFrom == null) {
			forwardedFrom = (String) viewCtx.getStateParameter("forwardedFrom");
		}
System.out.println("forwardedFrom "+forwardedFrom);
		Long wsId = null;
		// The request wins over the stored value, as in the other list controllers, so a
		// workstation opened later replaces the one stored. The request is tried as "wsIdStr"
		// before "wsId".
		String wsIdStr = (String) viewCtx.getRequest().getAttribute("wsIdStr");
		if(wsIdStr == null) {
			wsIdStr = (String) viewCtx.getRequest().getAttribute("wsId");
		}
		if(wsIdStr == null) {
			wsIdStr = (String) viewCtx.getStateParameter("wsId");
		}
		if(wsIdStr != null) {
			// new Long throws NumberFormatException for non-numeric text, such as "12a", and the
			// id is stored as state only after the parse succeeds.
			wsId = new Long(wsIdStr);
//			persist the workstation id for next request
			viewCtx.setStateParameter("wsId", wsIdStr);
		}

		Long swTypeInt = null;
		// Unlike wsId, the stored state is checked before the request, so a stored swType wins
		// over a new request value. This method never stores swType.
		String swType = (String) viewCtx.getStateParameter("swType");
		if(swType == null) {
			swType = (String) viewCtx.getRequest().getAttribute("swType");
		}
		if(swType != null) {
			swTypeInt = new Long(swType);
		}
System.out.println("wsIdStr "+wsIdStr+" swType "+swType);
						
		// When no id or type was found, wsId or swTypeInt is passed as null.
		SelectQuery sqImpl = AssetSelectQueryUtil.getInstance().getSWCVModel(wsId, swTypeInt, forwardedFrom);
		logger.log(Level.INFO, "Select Query framed to get sw : {0}", sqImpl);

		SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sqImpl);
		RelationalAPI.getInstance().getSelectSQL(qry);

		return qry;
	}
	
	@Override
	public String getTitle(ViewContext vc) {
		return SDDataManager.getInstance().getProductName();
	}

}
