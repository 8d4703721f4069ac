/*
 * Validates an account contract's product coverage before the inherited MSP contract validation
 * runs. all_products is allowed only if no overlapping product contract exists for the account in
 * the contract's date range. Exactly one of all_products or a non-empty product list must be
 * given. Each listed product must appear in the account's allowed-products map for that range, and
 * the two MSP-specific hooks are overridden as empty.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.mspdesk.util.SCPBillingUtil;
import com.adventnet.persistence.DataObject;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.MSPAccountContractBean;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SCPAccountContractValidator extends MSPAccountContractValidator{


	public SCPAccountContractValidator(final Entity entity) {
		super(entity);
	}
	
	@Override
    public boolean doFieldValidation(final Map<String, FieldDiff> changes, final APIRequest apiRequest, final EntityBeanObject currentBean) throws Exception {


		MSPAccountContractBean mspBean = (MSPAccountContractBean)currentBean;
		Long startDate = mspBean.getStartDateValue();
		Long endDate = mspBean.getExpiryDateValue();
		Long accId = mspBean.getAccountId();
		Boolean allProducts = mspBean.getBoolean("all_products");
		// The contract's own ID is passed along with the account and dates for the overlap lookup.
		DataObject dob = SCPBillingUtil.getInstance().getOverLappedProductsDOForContract(accId, startDate, endDate,mspBean.getId());
		// An empty result means no overlapping product contract was found, so all_products may be
		// chosen.
		boolean canShowAllProducts = dob.isEmpty()? true : false;
		if(allProducts && !canShowAllProducts) {
			throw new SDPAPIException("sdp.msp.account.contract.allproduct.error",4001);
		}
		
		Boolean hasProduct = false;
		JSONArray productArr = null;
		// A product key that is present but holds an empty array counts as having no products.
		if(currentBean.has("product") && currentBean.getJSONArray("product") != null && !currentBean.getJSONArray("product").isEmpty()) {
			hasProduct = true;
			productArr = currentBean.getJSONArray("product");
		
		}
		
		// Setting all_products and listing products together is rejected, with the error naming
		// the product field.
		if(allProducts && hasProduct) {
			throw new SDPAPIException(4001,"product"); //No I18N
		}
		
		// A contract must cover something, so having neither all_products nor products is an
		// error.
		if(!allProducts && !hasProduct) {
			throw new SDPAPIException("sdp.msp.account.contract.no.product.error",4001);
		}
		
		if(hasProduct) {
			// Each listed product ID is looked up in the allowed map, and the first one missing
			// fails the request. For example, products 5 and 9 against a map holding only 5 throw
			// at 9.
			Map map = SCPBillingUtil.getInstance().getAllowedProductsMapForContract(accId, startDate, endDate,mspBean.getId(),null,0,0);
			Iterator i = productArr.iterator();
			while(i.hasNext()) {
				JSONObject productObject = (JSONObject)i.next();
				Long id = productObject.getLong("id");
				if(!map.containsKey(id)) {
					throw new SDPAPIException("sdp.msp.account.contract.already.product.error",4001);
				}
			}
		}
		
		
		
		return super.doFieldValidation(changes, apiRequest, currentBean);
	}
	
	/**
	 * Empty, so nothing runs through the default-contract hook for this validator.
	 */
	@Override
	protected void mspSpecificDefaultContractValidation(MSPAccountContractBean mspBean) throws Exception {	
		
	}
	/**
	 * Empty, so nothing runs through the notification hook for this validator.
	 */
	@Override
	protected void mspSpecificNotificationValidation(EntityBeanObject mspBean) throws Exception {
		
	}
	 
}
