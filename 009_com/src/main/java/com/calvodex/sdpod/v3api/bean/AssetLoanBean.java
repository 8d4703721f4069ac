/*
 * Wraps an asset loan record. Setters store the borrowing user, department and site as objects
 * built by EntityBeanUtil.getTempObject, along with comments, status, a custom ID and the extended
 * end time. Getters read them back, turning references into IDs through getIDForRefEntity and
 * times into longs through getDateTimeValue.
 */
package com.calvodex.sdpod.v3api.bean;

import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetLoanBean extends EntityBeanObject {
	
	private static final Logger LOGGER = Logger.getLogger(AssetLoanBean.class.getName()); 
	
	/**
	 * A null ID stores JSONObject.NULL before the lookup. A failed lookup is logged at SEVERE and
	 * swallowed, as in the department and site setters, so the caller cannot tell it failed.
	 */
	public void setLoanedToUser(Long userID) {
		if(userID == null) {
			put("loaned_to",JSONObject.NULL);
		}
		try {
		put("loaned_to", EntityBeanUtil.getTempObject("user", userID));
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());
		}
	}
	
	public void setDepartment(Long deptID) {
		if(deptID == null) {
			put("department",JSONObject.NULL);
		}
		try {
		put("department", EntityBeanUtil.getTempObject("department", deptID));
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());
		}
	}
	
	public void setSite(Long siteID) {
		if(siteID == null) {
			put("site",JSONObject.NULL);
		}
		try {
		put("site", EntityBeanUtil.getTempObject("site", siteID));
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());
		}
	}
	
	public void setComments(String comments) {
		put("comments", comments);
	}
	
	/**
	 * Takes the raw date object, while getExtendedToValue reads the same key back as a long
	 * through getDateTimeValue.
	 */
	public void setExtendedTo(JSONObject extended_to) {
		put("extended_to", extended_to);
	}
	
	public JSONArray getLoanedAssets() {
		return optJSONArray("loaned_assets");
	}
	
	public JSONObject getLoanedToUser() {
		return optJSONObject("loaned_to");
	}
	
	public JSONObject getDepartment() {
		return optJSONObject("department");
	}
	
	public Object getSite() {
		return optJSONObject("site");
	}
	
	public JSONObject getLoanStart() throws Exception {
		return optJSONObject("start_time");
	}
	
	public JSONObject getLoanEnd() throws Exception {
		return optJSONObject("end_time");
	}
	
	public JSONObject getExtendedTo() throws Exception {
		return optJSONObject("extended_to");
	}
	
	public Long getUserID() {
		return getIDForRefEntity(getLoanedToUser());
	}
	
	/**
	 * Expects a "created_by" object. Unlike getUserID there is no null check, so a loan without
	 * one fails here.
	 */
	public Long getCreatedByUserID() {
		return optJSONObject("created_by").optLong("id");
	}
	public Long getDepartmentID() {
		return getIDForRefEntity(getDepartment());
	}
	
	public Long getSiteID() {
		return getIDForRefEntity(getSite());
	}
	
	public Long getLoanStartDateValue() {
		return getDateTimeValue("start_time");
	}
	
	public Long getLoanEndDateValue() {
		return getDateTimeValue("end_time");
	}
	
	public Long getExtendedToValue() {
		return getDateTimeValue("extended_to");
	}
	
	/**
	 * Returns null for a null reference and 0 for a reference that has no "id".
	 */
	public Long getIDForRefEntity(Object bean) {
		if (bean == null) {
			return null;
		}
		
		return ((JSONObject) bean).optLong("id");
	}
	
	/**
	 * Treats both a null result and the literal text "null" as no comment, so callers get an empty
	 * string instead.
	 */
	public String getComments() {
		String comments = optString("comments"); 
		if(comments == null || "null".equals(comments)) {
			comments = "";
		}
		return comments;
	}
	
	public void setStatus(String status) {
		put("status", status);
	}

	public String getStatus() {
		return optString("status");
	}
	
	public void setCustomId(Long custom_id) {
		put("custom_id", custom_id);
	}
	
	public Long getCustomId() {
		return optLong("custom_id");
	}
}
