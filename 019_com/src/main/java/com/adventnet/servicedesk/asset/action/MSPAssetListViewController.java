/*
 * Adds account-based filtering to the parent's asset list query. It caches SelectedComponentType
 * from the request parameter into the request attribute, builds the parent query, and adds the
 * ResourceLocation SITEID column as "accountsite". That column is wrapped in a MAX aggregate when
 * the request was forwarded or is a context search. It inner-joins AccountSiteMapping on SITEID
 * and restricts rows to the current account from MSPThreadLocal. Without an account, and for users
 * who are not SDAdmin, it restricts rows to the accounts from getTechsAccount; SDAdmin users get
 * no account filter.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * MSPAssetListViewController
 * 
 * This class handles generation of SQL for filtering and display the filtered list of Assets
 * 
 */
public class MSPAssetListViewController extends AssetListViewController {

	private static Logger logger = Logger.getLogger(MSPAssetListViewController.class.getName());

	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		String componentType = (String)viewCtx.getRequest().getAttribute("SelectedComponentType");
		// The parameter value is copied into the attribute so that later reads in the same request
		// find it there.
		if(componentType == null){
			componentType = viewCtx.getRequest().getParameter("SelectedComponentType");
			viewCtx.getRequest().setAttribute("SelectedComponentType", componentType);
			logger.log(Level.INFO, "SelectedComponentType is ",componentType);
		}
		SelectQuery sql = super.fetchAndCacheSelectQuery(viewCtx);
		Criteria criteria = null;
		String forwardedFrom = (String)viewCtx.getRequest().getAttribute("forwardedFrom");
        String contextSearch = (String)viewCtx.getRequest().getAttribute("contextSearch");
        logger.log(Level.INFO, "forwardedFrom is ",forwardedFrom);
        logger.log(Level.INFO, "contextSearch is ",contextSearch);
        // When the forwardedFrom attribute is missing, the view's state parameter is checked
        // before treating the request as not forwarded.
        if (forwardedFrom == null) {		// for checking in state parameter instead of attribute
        	logger.log(Level.INFO, "Checking forwardedFrom  in state param ",forwardedFrom);
            forwardedFrom = (String)viewCtx.getStateParameter("forwardedFrom");
		}
		// A plain column is used only when the request is neither forwarded nor a context search;
		// otherwise the column goes through addMaxAggregateFunction.
		if(forwardedFrom == null && contextSearch == null){
			sql.addSelectColumn(Column.getColumn("ResourceLocation", "SITEID", "accountsite"));
		}else{
			sql.addSelectColumn(ServiceDeskUtil.getInstance().addMaxAggregateFunction(Column.getColumn("ResourceLocation", "SITEID", "accountsite")));
		}
		String accountId = (String)MSPThreadLocal.get().get("1");
		// An account ID of "0" is treated the same as no account.
		if (accountId != null && !accountId.equals("0") ) {
		// The inner join drops assets whose site has no AccountSiteMapping row.
		Join join_acc = new Join("ResourceLocation", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN);
			sql.addJoin(join_acc);
			
			criteria = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
			Criteria old_criteria = sql.getCriteria();
			if (old_criteria != null) {
				// The parent's criteria is ANDed with the new one, so the parent's filters still
				// apply.
				criteria = old_criteria.and(criteria);
			} sql.setCriteria(criteria);
		} else {
			// Only non-SDAdmin users are limited to the technician's accounts.
			if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
				Join join_acc = new Join("ResourceLocation", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN);
				sql.addJoin(join_acc);
				criteria = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"),
						 MSPAssetUtil.getInstance().getTechsAccount(), QueryConstants.IN);
					 Criteria old_criteria = sql.getCriteria();
				if (old_criteria != null) {
					criteria = old_criteria.and(criteria);
				} sql.setCriteria(criteria);
			}
		}
		return sql;
	}
}
