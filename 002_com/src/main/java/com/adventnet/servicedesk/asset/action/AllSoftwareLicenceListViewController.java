/*
 * Supplies the query for a table view of licenses across all software. It asks
 * AssetSelectQueryUtil for the license query with a null software id and passes it through
 * RelationalAPI.getModifiedQuery. It also builds the SQL once with getSelectSQL, then returns the
 * modified query for the table to run.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AllSoftwareLicenceListViewController extends TableRetrieverAction{

	private static Logger logger = Logger.getLogger(AllSoftwareLicenceListViewController.class.getName());
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
    	SelectQuery sqImpl = AssetSelectQueryUtil.getInstance().getAllLicensesForSoftware(null);
    	logger.log(Level.INFO, "Select Query framed to get sw licences: {0}", sqImpl);
		SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sqImpl);
    	RelationalAPI.getInstance().getSelectSQL(qry);
    	return qry;
    }
}
