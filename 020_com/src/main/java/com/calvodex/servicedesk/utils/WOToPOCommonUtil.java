package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.Iterator;

/**
 * What requests and the purchase orders raised for them (WorkOrderToPurchaseOrder) share: a
 * deleted order is noted in the history of each of its requests.
 */
public class WOToPOCommonUtil {

	private static WOToPOCommonUtil instance;

	public static synchronized WOToPOCommonUtil getInstance() {
		if (instance == null) {
			instance = new WOToPOCommonUtil();
		}
		return instance;
	}

	/**
	 * Each request of the deleted orders gets a history entry (DELETE_PO, the order's id) by the
	 * calling user, and loses its link to the order.
	 */
	public void addPODeleteEventToWOHistory(Long[] poIds) throws Exception {
		Criteria ofOrders = new Criteria(Column.getColumn("WorkOrderToPurchaseOrder", "PURCHASEORDERID"), poIds, QueryConstants.IN);
		DataObject links = DataAccessUtil.getInstance().get("WorkOrderToPurchaseOrder", ofOrders);
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		Iterator it = links.getRows("WorkOrderToPurchaseOrder");
		while (it.hasNext()) {
			Row link = (Row) it.next();
			DataObject history = WorkOrderUtil.getInstance().addWOHistory(userId, (Long) link.get("WORKORDERID"), "DELETE_PO");
			WorkOrderUtil.getInstance().addWOHistoryDiff((Long) history.getFirstValue("WorkOrderHistory", "HISTORYID"), "PURCHASEORDERID", String.valueOf(link.get("PURCHASEORDERID")));
		}
		DataAccessUtil.getInstance().delete(ofOrders);
	}
}
