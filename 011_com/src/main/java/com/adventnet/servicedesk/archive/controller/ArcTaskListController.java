/*
 * Builds the select query for the archived task list of one work order, taking the work order id
 * from the request parameter woID, then the request attribute, then the view's state parameter.
 * The query comes from SDArchiveQueryUtil with range 1 to 25, sorted on
 * Arc_TaskDetails.CREATEDDATE, and the view state gets ISARCHIVE set to true before the query is
 * returned.
 */
package com.adventnet.servicedesk.archive.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.servicedesk.archive.util.SDArchiveQueryUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ArcTaskListController extends SDTableRetrieverAction{
	
	private Logger logger = Logger.getLogger(this.getClass().getName());
	
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception{
		
		Long woId = null;
		String woIdStr = viewCtx.getRequest().getParameter("woID"); //woID is request parameter.
		
		if(woIdStr == null){
			woIdStr = (String)viewCtx.getRequest().getAttribute("woID"); //woID as request attribute
		}
		if(woIdStr == null){
			woIdStr = (String) viewCtx.getStateParameter("woID"); //woID as state parameter.
		}
		// Storing the id back as a state parameter lets a later call whose request carries no woID
		// still find it; a non-numeric value makes the Long constructor throw
		// NumberFormatException.
		if(woIdStr != null){
			woId = new Long(woIdStr);
			viewCtx.setStateParameter("woID",woIdStr);
		}
		else{
			// With no id from any of the three sources, the query is built for id -1.
			woId = new Long ("-1");
		}
		SelectQuery sq = SDArchiveQueryUtil.getInstance().getTaskViewQuery(woId); 	// Getting Select Query.
		SortColumn sortCol = new SortColumn(Column.getColumn("Arc_TaskDetails","CREATEDDATE"),true); 
		DataAccessUtil.setRangeWithSort(sq, new Range(1, 25), new SortColumn[]{ sortCol });
		String qry = RelationalAPI.getInstance().getSelectSQL(sq);
		logger.log(Level.FINE,"QUERY @ ArcTaskListController.fetchAndCacheSelectQuery(...) : {0} ",qry);
		viewCtx.setStateParameter("ISARCHIVE","true");
		return sq;
	} 

}
