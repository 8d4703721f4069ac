/*
 * Adjusts the task list view for accounts. Home-list criteria are widened to also include
 * general-module tasks, and the cached select query gets an account filter for certain "from"
 * values. The account id comes from the persistentAccountId parameter, or else from resolving
 * AccountName. Failing both, it is read from the session when the request has no INPUT_DATA
 * parameter.
 */
package com.adventnet.servicedesk.tasks.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPTaskDetailsListController extends TaskDetailsListController {
	private static Logger logger = Logger.getLogger(MSPTaskDetailsListController.class.getName());
	
	
	@Override
	protected Criteria getCriteriaForHomeListView(Criteria scopeCriteria) throws Exception { 
		Criteria sdpCriteria = super.getCriteriaForHomeListView(scopeCriteria);
		//Added msp-criteria - or("module","general")
		Criteria generalCrit = new Criteria(Column.getColumn("TaskDetails", 
				"MODULE"), "general", QueryConstants.LIKE);
		// or() is called on the parent result, so that result must be non-null; the OR keeps
		// general tasks listed whatever the home-view scope.
		sdpCriteria = sdpCriteria.or(generalCrit);
		
		logger.log(Level.FINE,"********Criteria::::******"+sdpCriteria);
		return sdpCriteria;
	}
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx)throws Exception {
		SelectQuery sql = super.fetchAndCacheSelectQuery(viewCtx);	//Added msp criteria for account id
		
		HttpServletRequest req=viewCtx.getRequest();
		String from = req.getParameter("from");
		String accId = req.getParameter("persistentAccountId");
		if(accId == null){
			String accName = req.getParameter("AccountName");
			if( accName != null){
				accId = AccountUtil.getInstance().getMSPAccountId(accName).toString();
			}
		}
		// The session fallback is skipped when INPUT_DATA is present, so those requests are
		// filtered only by an account named in the request.
		if((accId == null) && (!req.getParameterMap().containsKey("INPUT_DATA"))) {
			accId = (String)req.getSession().getAttribute("persistentAccountId");
		}
		// Filtering applies only when "from" is missing, empty, HomeAllTasks or account_tab. An
		// account id of "0" counts as no account and leaves the query unfiltered.
		if(from == null || "".equals(from) || "HomeAllTasks".equals(from) || "account_tab".equals(from) ){
			if(accId != null && !accId.equals("0")){
				Criteria c = new Criteria(Column.getColumn("TaskAccountMapping", "ACCOUNTID"),accId,QueryConstants.EQUAL);
				// ANDs the account filter onto any existing criteria so the parent's conditions
				// are kept.
				if(sql.getCriteria() != null){
					sql.setCriteria(sql.getCriteria().and(c));
				}
				else{
					sql.setCriteria(c);
				}
			}
		}
		return sql;
	}
}
