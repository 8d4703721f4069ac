package com.calvodex.sdpod.v3api.bean;

import org.json.JSONArray;

/**
 * A purchase order of the v3 API (entity purchase_order), as its listener reads it.
 */
public class PurchaseOrderBean extends EntityBeanObject {

	/** The order's own number (custom_po_id), "-" when it has none. */
	public String getCustomPOId() {
		return isNull("custom_po_id") ? "-" : String.valueOf(get("custom_po_id"));
	}

	/** The rate of the order's currency, null when it has none. */
	public Double getExchangeRate() {
		return isNull("exchange_rate") ? null : Double.valueOf(getDouble("exchange_rate"));
	}

	/** The order's items ({id} …), none when it has none. */
	public JSONArray getItems() {
		JSONArray items = optJSONArray("items");
		return items == null ? new JSONArray() : items;
	}
}
