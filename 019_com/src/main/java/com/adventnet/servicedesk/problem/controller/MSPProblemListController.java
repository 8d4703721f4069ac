/*
 * Problem list controller that keeps the parent's query and adds the Problem table's SITEID column
 * under the alias "accountsite", so each list row also carries the problem's site id.
 */
package com.adventnet.servicedesk.problem.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;

import java.util.logging.Logger;

public class MSPProblemListController extends ProblemListController {

	private static Logger logger = Logger.getLogger(MSPProblemListController.class.getName());
	
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);
		query.addSelectColumn(Column.getColumn("Problem", "SITEID", "accountsite"));
		return query;
	}

}
