package com.calvodex.sdpod.v3api.entity.validator;

import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.Map;

/**
 * A purchase order's check: the call notes whether the order's total price changes
 * (isTotalPriceUpdated, which PurchaseOrderListener reads to start its approvals again).
 */
public class PurchaseOrderValidator extends DefaultEntityValidator {

	public PurchaseOrderValidator(Entity entity) {
		super(entity);
	}

	@Override
	public void preProcess(Map<String, FieldDiff> diff, EntityBeanObject currentBean) throws Exception {
		APIContext.getAPIRequest().setTransientValue("isTotalPriceUpdated", Boolean.valueOf(diff.containsKey("total_price")));
	}
}
