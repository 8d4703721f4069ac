/*
 * Limits the parent's unlicensed software query to resources whose ResourceLocation SITEID belongs
 * to one account. The account comes from key "1" of the thread-local map. When that value is "0"
 * and a non-empty licenseId request parameter is present, the account mapped to that license in
 * SWLicenseAccountMapping is used instead. The account's site ids are added as an IN condition,
 * ANDed with any criteria already on the query.
 */
package com.adventnet.servicedesk.software.action;

import com.adventnet.servicedesk.asset.action.UnLicencedSWListViewController;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Set;

public class MSPUnLicencedSWListViewController extends UnLicencedSWListViewController
{
	@Override
	public SelectQuery fetchAndCacheSelectQuery( ViewContext viewCtx) throws Exception
	{
		SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);
		String accountId=(String)MSPThreadLocal.get().get("1");
		//Here accountId==0 will occur in case of All Accounts. Handling it.
		if("0".equals(accountId)){
			String licenseId = viewCtx.getRequest().getParameter("licenseId");
					// When licenseId is missing or empty, accountId stays "0" and is passed on as
					// account 0.
					if(licenseId!=null && !"".equals(licenseId)){
					SelectQuery sq = new SelectQueryImpl(Table.getTable("SWLicenseAccountMapping"));
					sq.addSelectColumn(Column.getColumn("SWLicenseAccountMapping", "*"));
					sq.setCriteria(new Criteria(Column.getColumn("SWLicenseAccountMapping","RESOURCEID"),licenseId,QueryConstants.EQUAL));
					DataObject dob = DataAccessUtil.getInstance().get(sq);
					// Only the ACCOUNTID of the first mapping row for the license is used.
					accountId = String.valueOf(dob.getFirstValue("SWLicenseAccountMapping", "ACCOUNTID"));
					}
			}
		// Only the keys of the site map returned for the account are used, as the allowed site
		// ids.
		Set siteIds = AccountUtil.getInstance().getSitesForAccount(new Long(accountId),ServiceDeskUtil.getInstance().getUserId()).keySet();
		Criteria criteria = query.getCriteria();
		if(criteria!=null){
			criteria = criteria.and(Column.getColumn("ResourceLocation","SITEID"),siteIds.toArray(),QueryConstants.IN);
		}
		else{
			criteria = new Criteria(Column.getColumn("ResourceLocation","SITEID"),siteIds.toArray(),QueryConstants.IN);
		}
		query.setCriteria(criteria);
		
		return query;
	}
}
