package com.calvodex.sdpod.v3api.bean;

/**
 * Unlike the other beans here, this extends DynamicEntityBean.
 */
public class ProductTypeBean extends DynamicEntityBean{

	/**
	 * A missing name follows optString's default.
	 */
	public String getName() {
		return optString("name");
	}
	
	
}
