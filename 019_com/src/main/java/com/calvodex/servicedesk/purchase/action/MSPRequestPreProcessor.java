/*
 * Extends the purchase request list query when the request carries an "associatePRTo" purchase
 * order id. It joins each request's site to its account to add an AccountName column. Unless the
 * purchase order's account is the MSP organization, it also limits rows to accounts mapped to that
 * purchase order.
 */
package com.calvodex.servicedesk.purchase.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;

public class MSPRequestPreProcessor extends RequestPreProcessor {
	
	 @Override
	 public SelectQuery getModifiedSQL(SelectQuery query) throws Exception {
	        // The parent changes the same query object in place, so its return value is not
	        // needed.
	        super.getModifiedSQL(query);
	        if (getServletRequest().getParameter("associatePRTo") != null) {
	            // A non-numeric parameter throws NumberFormatException here.
	            Long purchaseOrderId = Long.valueOf(getServletRequest().getParameter("associatePRTo"));
	        	query.addJoin(new Join(Table.getTable("PurchaseRequest"), Table.getTable("AccountSiteMapping"), new String[]{"SITEID"}, new String[]{"SITEID"}, 2));
	            query.addJoin(new Join("AccountSiteMapping", "AccountDefinition", new String[]{"ACCOUNTID"}, new String[]{"ORG_ID"}, 2));
	            query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_NAME", "AccountName"));
	            // Restrict to the purchase order's account unless it belongs to the MSP organization itself
	            if (!MSPDeskUtil.getInstance().getPOAccountId(purchaseOrderId).equals(AccountUtil.getInstance().getMSPOrganization())) {
	                query.addJoin(new Join("AccountSiteMapping", "POAccMapping", new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"}, 2));
	                Criteria accCriteria = new Criteria(Column.getColumn("POAccMapping", "PURCHASEORDERID"), purchaseOrderId, 0);
	                Criteria existCriteria = query.getCriteria();
	                // Adding the filter with AND keeps the criteria the parent already set, and it
	                // covers the case where the parent set none.
	                existCriteria = (existCriteria == null) ? accCriteria : existCriteria.and(accCriteria);
	                query.setCriteria(existCriteria);
	            }
	        }
	        return query;
	 }
}
