/*
 * Limits the purchase order list query to the accounts the current user may see. The parent change
 * runs first, then the query gets an inner join to the PO-to-account mapping and an account
 * filter. The filter is ANDed with any criteria already on the query.
 */
package com.adventnet.servicedesk.purchase.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

public class MSPPurchasePreProcessor extends PurchasePreProcessor {
    @Override
    public SelectQuery getModifiedSQL(SelectQuery query) throws Exception {
        // The parent's return value is not used; the same query object is changed further below
        // and returned.
        super.getModifiedSQL(query);
		Long account = AccountUtil.getInstance().getThreadLocalAccount();
		Criteria criteria;
		// A thread account of 0 selects every account returned for the current user with IN; any
		// other value matches that single account with EQUAL.
		if (new Long(0l).equals(account)) {
			criteria = new Criteria(Column.getColumn("POAccMapping", "ACCOUNTID"), AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()).toArray(), QueryConstants.IN);
		} else {
			criteria = new Criteria(Column.getColumn("POAccMapping", "ACCOUNTID"), account, QueryConstants.EQUAL);
		}
		// With an inner join, purchase orders that have no POAccMapping row drop out of the
		// result.
		query.addJoin(new Join(Table.getTable("PurchaseOrder"), Table.getTable("POAccMapping"), new String[] { "PURCHASEORDERID" }, new String[] { "PURCHASEORDERID" }, Join.INNER_JOIN));
		Criteria existCriteria = query.getCriteria();
		// With no existing criteria the account filter stands alone; otherwise both must hold, for
		// example account filter AND a status filter.
		existCriteria = existCriteria == null ? criteria : criteria.and(existCriteria);
		query.setCriteria(existCriteria);
		return query;
	}
}
