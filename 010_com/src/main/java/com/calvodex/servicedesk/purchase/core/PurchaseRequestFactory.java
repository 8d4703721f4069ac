package com.calvodex.servicedesk.purchase.core;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.calvodex.framework.core.BusinessObject;
import com.calvodex.framework.dto.DataTransferObject;
import com.calvodex.servicedesk.purchase.repository.PurchaseRepository;

/**
 * Operations on purchase requests: taking requests out of the purchase order they went into.
 */
public class PurchaseRequestFactory implements BusinessObject {

	private PurchaseRepository repository = new PurchaseRepository();

	/** Status 200 when the requests are out of the order, 202 when the database refused. */
	public DataTransferObject removePurchaseRequestsFromPO(Long purchaseOrderId, Long[] requestIds) {
		DataTransferObject dto = new DataTransferObject();
		try {
			UpdateQuery update = new UpdateQueryImpl("PurchaseRequest");
			Criteria crit = new Criteria(Column.getColumn("PurchaseRequest", "PURCHASEORDERID"), purchaseOrderId, QueryConstants.EQUAL);
			update.setCriteria(crit.and(new Criteria(Column.getColumn("PurchaseRequest", "REQUESTID"), requestIds, QueryConstants.IN)));
			update.setUpdateColumn("PURCHASEORDERID", null);
			repository.update(update);
			dto.statusCode = 200;
			dto.message = "success";
		} catch (Exception e) {
			dto.statusCode = 202;
			dto.message = e.getMessage();
		}
		return dto;
	}
}
