/*
 * Wraps a product record and exposes its product type, depreciation details, software and laptop
 * flag. The type ID and name are read from the nested product type object.
 */
package com.calvodex.sdpod.v3api.bean;

import org.json.JSONObject;

public class ProductBean extends EntityBeanObject{

	public JSONObject getProductType() {
		return optJSONObject("product_type");
	}

	public JSONObject getDepreciationDetails() {
		return optJSONObject("depreciation_detail");
	}
	
	public JSONObject getSoftware() {
		return optJSONObject("software");
	}
	
	/**
	 * Returns null when there is no type object. If the object exists but lacks "id", getLong
	 * throws JSONException, and getProductTypeName does the same with "name".
	 */
	public Long getProductTypeId(){
		JSONObject productType = getProductType();
		if(productType != null){
			return productType.getLong("id");
		}
		return null;
	}
	
	public String getProductTypeName () {
		JSONObject productType = getProductType();
		if (productType != null) {
			return productType.getString("name");
		}
		return null;
	}
	
	public Boolean getIsLaptop() {
		return optBoolean("is_laptop");
	}
	
}
