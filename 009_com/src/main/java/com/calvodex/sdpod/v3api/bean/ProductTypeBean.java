package com.calvodex.sdpod.v3api.bean;

import org.json.JSONObject;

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

	/** The name the product knows the type by (e.g. "Workstation"), or null for a type users added. */
	public String getInternalProductTypeName() {
		return isNull("internal_name") ? null : optString("internal_name");
	}

	/** Whether the type is one the product ships with. */
	public Boolean isDefaultAssetType() {
		return optBoolean("is_default");
	}

	/** The name of the type's resource type (Asset, Component, Consumable, Software). */
	public String getResourceTypeName() {
		JSONObject type = optJSONObject("type");
		return type == null ? null : type.optString("name", null);
	}

	/** The name of the type's category (IT or Non-IT). */
	public String getAssetCategoryName() {
		JSONObject category = optJSONObject("category");
		return category == null ? null : category.optString("name", null);
	}
}
