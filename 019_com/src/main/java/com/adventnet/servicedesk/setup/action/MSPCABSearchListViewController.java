/*
 * Narrows the parent CAB search list query to sites that are mapped either to a chosen account or
 * to the organization returned by getAvailableOrganization. The account id comes from the request
 * parameter, or from the view's state parameter when the request has none. It is written back to
 * the view state so later refreshes keep it. It is also stored in the thread-local map before the
 * parent builds its query.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;

public class MSPCABSearchListViewController extends CABSearchListViewController
{
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
    {
		System.out.println("This is inside MSPCABSearchListViewController ");
		String accountId = viewCtx.getRequest().getParameter("accountId");
		System.out.println("The account id is :::"+accountId);
		if(accountId == null)
		{
			// This fallback keeps the account chosen on an earlier request for this view when
			// paging or refreshing without the parameter.
			accountId =(String) viewCtx.getStateParameter("accountId");
			System.out.println("Inside account null case  :::"+accountId);
		}
		viewCtx.setStateParameter("accountId",accountId);
		// The id goes into the thread-local map under key "1" before
		// super.fetchAndCacheSelectQuery runs.
		HashMap resources = MSPThreadLocal.get();
		resources.put("1",accountId);
		MSPThreadLocal.set(resources);
		SelectQuery sql=super.fetchAndCacheSelectQuery(viewCtx);
		System.out.println("The value of sql from super is :::"+sql);
		// The inner join drops every site that has no AccountSiteMapping row.
		sql.addJoin(new Join("SiteDefinition","AccountSiteMapping", new String[]{"SITEID"},new String[]{"SITEID"}, Join.INNER_JOIN));
       	Criteria accountCriteria = new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL);
       	Criteria mspCriteria = new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),ServiceDeskUtil.getInstance().getAvailableOrganization(),QueryConstants.EQUAL);
       	// The result is (organization account OR chosen account).
       	mspCriteria = mspCriteria.or(accountCriteria);	
		Criteria oldCriteria = sql.getCriteria();
		if(oldCriteria != null){
		  // Any criteria from the parent are ANDed on, so the result is (org OR account) AND
		  // parent filter, and the parent's own filtering still applies.
		  mspCriteria = mspCriteria.and(oldCriteria);
		}
       	sql.setCriteria(mspCriteria);
		System.out.println("The value of criteria is :::"+mspCriteria);
		System.out.println("The value of sql at the end of MSPCABSearchListViewController"+sql);
		return sql;
    }

}
