/*
 * Narrows the parent controller's technician list query to users mapped to the sites of one
 * account. The account id comes from the thread-local map, else the request parameter, else the
 * session, and is written back to the session for later requests. With no account or account "0"
 * the parent query is returned as is. Otherwise the user ids from the site mappings become an IN
 * filter on the user table.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPTechnicianListViewController extends TechnicianListViewController {
	
	private static Logger logger = Logger.getLogger(MSPTechnicianListViewController.class.getName());
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);
		Criteria viewCrit = null;
		Criteria sdpCriteria = query.getCriteria();
		HashSet userIds = new HashSet();
		String accountId = (String) MSPThreadLocal.get().get("1");
		if(accountId == null){
			accountId = viewCtx.getRequest().getParameter("persistentAccountId");
		}
		if(accountId == null){
			accountId = (String) viewCtx.getRequest().getSession().getAttribute("persistentAccountId");
		}
		String viewName =	(String) viewCtx.getRequest().getAttribute("techViewName");
		// Runs even for a null id; the servlet API treats a null value as removing the attribute.
		viewCtx.getRequest().getSession().setAttribute("persistentAccountId", accountId);
		if(accountId != null && !"0".equals(accountId)){
			Map sitesMap = AccountUtil.getInstance().getSitesForAccount(new Long(accountId) , ServiceDeskUtil.getInstance().getUserId() , false);
			// 8: IN comparison
			viewCrit = new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), sitesMap.keySet().toArray(), 8);
			DataObject dob = DataAccessUtil.getInstance().get("UserSiteMapping", viewCrit);
			Iterator itr= dob.getRows("UserSiteMapping");
			while(itr.hasNext()){
				Row row = (Row) itr.next();
				// The set keeps each user once even when that user is mapped to several of the
				// account's sites.
				userIds.add(row.get("USERID"));
			}
			viewCrit = new Criteria(Column.getColumn("SDUser", "USERID"), userIds.toArray(), 8);
			// For view name "-1" the account filter replaces the parent criteria rather than being
			// ANDed with them.
			if(!"-1".equals(viewName)){
				viewCrit = sdpCriteria.and(viewCrit);
			}
			query.setCriteria(viewCrit);
		}
		logger.log(Level.FINE, "Inside MSPTechnicianListViewController, Query for retrieving Technician list is {0}", query);
		return query;
	}

}
