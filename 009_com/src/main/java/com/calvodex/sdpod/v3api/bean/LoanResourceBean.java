package com.calvodex.sdpod.v3api.bean;

import org.json.JSONObject;

/**
 * One loaned asset (v3 loaned_asset): the asset, its loan (asset_loan), its period start_time
 * to end_time and its return (is_returned, returned_by, comments).
 */
public class LoanResourceBean extends EntityBeanObject {

	public JSONObject getAsset() {
		return optJSONObject("asset");
	}

	/** The asset's name, null when the record does not carry it. */
	public String getAssetName() {
		JSONObject asset = getAsset();
		return asset == null || asset.isNull("name") ? null : asset.optString("name");
	}

	public JSONObject getLoan() {
		return optJSONObject("asset_loan");
	}

	public boolean getIsReturned() {
		return optBoolean("is_returned");
	}

	public JSONObject getReturnedBy() {
		return optJSONObject("returned_by");
	}

	public String getComments() {
		return isNull("comments") ? null : optString("comments");
	}

	public Long getLoanStartDateValue() {
		return getDateTimeValue("start_time");
	}

	public Long getLoanEndDateValue() {
		return getDateTimeValue("end_time");
	}
}
