/*
 * Narrows the domain list query to domains shared with the current account, or with every account
 * of the current user. It builds on the parent's cached query, adds a join to the shared-domain
 * mapping table, and then filters on that table's account ID. The account ID is read from the
 * session of the request held in the thread-local map. A value of "0" widens the filter to all of
 * the user's accounts.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class SharedDomainListViewController extends DomainListViewController
{
     private static Logger logger = Logger.getLogger(SharedDomainListViewController.class.getName());
	
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception 
    {
    	Long userId = ServiceDeskUtil.getInstance().getUserId(); 
    	ArrayList accountList=null;
		SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);
		// Joins on DOMAINID so that each domain row carries its SharedDomainAccMapping entry,
		// whose ACCOUNTID the criteria below filters on.
		query.addJoin(new Join("DomainInfo", "SharedDomainAccMapping", new String[]{"DOMAINID"}, new String[]{"DOMAINID"}, 2));
		query.addSelectColumn(Column.getColumn("SharedDomainAccMapping", "DOMAINID","DOMAINID"));
		String accountId=null;
		HttpServletRequest request =null;
		try {
			// the current request is kept in the thread-local map under key "15"
			request=(HttpServletRequest) MSPThreadLocal.get().get("15");
			accountId = (String)request.getSession().getAttribute("persistentAccountId");
			// Only "0" falls back to the user's accounts. Any other value, null included, becomes
			// a one-element list.
			if(! "0".equals(accountId)){
				accountList= new ArrayList();
				accountList.add(accountId);
			}else{
				 accountList = AccountUtil.getInstance().getUserAccounts(userId);
			}
		 } catch (Exception e) {
				logger.log(Level.FINE, "Exception occured while fetching shared domains");	
				e.printStackTrace();
				throw e;
			}
		// Matches ACCOUNTID against every entry of the list built above. This becomes the query's
		// criteria.
		Criteria criteria = new Criteria(Column.getColumn("SharedDomainAccMapping", "ACCOUNTID"),accountList.toArray(),8);
		query.setCriteria(criteria);
		// The SQL is logged only when this logger's own level is exactly FINE, not when the level
		// is inherited.
		if(logger.getLevel() ==Level.FINE){
			logger.log(Level.FINE, "The query is :"+ RelationalAPI.getInstance().getSelectSQL(query));
		}
		return query;
    }
}
