/*
 * Controller for the incident-association list that adds the work order's SITEID to the parent's
 * query under the alias "accountsite". It hands back the query as rewritten by RelationalAPI's
 * getModifiedQuery and logs that query's SQL at INFO level.
 */
package com.adventnet.servicedesk.problem.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPAssociateNewIncidentsController extends AssociateNewIncidentsController {
	private static Logger logger = Logger.getLogger(MSPAssociateNewIncidentsController.class.getName());
	
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx)
			throws Exception {

		viewCtx.getRequest().getParameter("PROBLEMID");
		viewCtx.getRequest().getParameter("TYPE");
		
		SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);
		query.addSelectColumn(Column.getColumn("wo", "SITEID", "accountsite"));
		// Callers receive the modified query rather than the one built above, and the logged SQL
		// is that of the modified query.
		SelectQuery qry= (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(query);
        logger.log(Level.INFO, "AssociateNewIncidentsController query is"+ RelationalAPI.getInstance().getSelectSQL(qry));

		return qry;
	}

}
