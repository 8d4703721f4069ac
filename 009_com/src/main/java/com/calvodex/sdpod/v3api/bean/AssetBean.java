/*
 * Wraps an asset record as a bean of named keys. Typed getters read fields such as tag, costs and
 * dates, and references to vendor, site, user, department, product and state; setters write them
 * back. Reference setters turn an ID into an object from EntityBeanUtil.getTempObject and store it
 * under the key, and the ID getters read its "id" back through getIDForRefEntity. Date fields go
 * through the parent's setDateTimeValue and getDateTimeValue, and setSite rewrites the region
 * along with the site.
 */
package com.calvodex.sdpod.v3api.bean;

import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityLocator;
import com.calvodex.sdpod.v3api.handler.APIHandler;
import com.calvodex.sdpod.v3api.handlerimpl.DefaultEntityHandler;
import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetBean extends EntityBeanObject{
	
	
	private static final Logger LOGGER = Logger.getLogger(AssetBean.class.getName());
	
	/**
	 * Builds the bean through EntityBeanUtil.getTempObject, the same helper the reference setters
	 * use, rather than through the entity handler that getAssetBean uses.
	 */
	public static AssetBean getTempAssetBean(Long assetID) throws Exception {
		return (AssetBean) EntityBeanUtil.getTempObject("asset", assetID);
	}
	
	/**
	 * Fetches the asset through the handler registered for the "asset" entity. Only a
	 * DefaultEntityHandler can serve the fetch, so any other handler type gives null rather than
	 * an exception.
	 */
	public static AssetBean getAssetBean(Long assetID) throws Exception{
		Entity assetEntity = Entity.getByName("asset");
		APIHandler apiHandler = EntityLocator.getEntityHandler(assetEntity);
		if(apiHandler instanceof DefaultEntityHandler) {
			return (AssetBean) ((DefaultEntityHandler)apiHandler).get(assetID);
		}
		return null;
	}
	
	public void setPurchaseCost(String cost) {
		put("purchase_cost", cost);
	}
	
	public void setOperationalCost(String cost) {
		put("operational_cost", cost);
	}
	
	public void setTotalCost(String cost) {
		put("total_cost", cost);
	}
	
	public void setCurrentCost(String cost) {
		put("current_cost", cost);
	}
	
	public String getAssetTag() {
		return optString("asset_tag");
	}
	
	public String getSerialNo() {
		return optString("serial_number");
	}
	
	public String getBarCode() {
		return optString("barcode");
	}
	
	public Object getVendor() {
		return optJSONObject("vendor");
	}
	
	public Long getVendorId() {
		return getIDForRefEntity(getVendor());
	}
	
	public Object getSite() {
		return optJSONObject("site");
	}
	
	public Long getSiteID() {
		return getIDForRefEntity(getSite());
	}
	
	public JSONArray getNetworkInfo() {
		return optJSONArray("network_adapters");
	}
	
	public void setAssociationChange(Boolean hasChanged) {
		put("has_changed", hasChanged);
	}
	
	public Boolean getAssociationChange() {
		return optBoolean("has_changed");
	}
	
	public JSONObject getAcqusitionDate() {
		return optJSONObject("acquisition_date");
	}
	
	public JSONObject getExpriyDate() {
		return optJSONObject("expiry_date");
	}
	
	public JSONObject getWarrantyDate() {
		return optJSONObject("warranty_expiry");
	}
	
	public JSONObject getProduct() {
		return optJSONObject("product");
	}
	
	public String getLocation() {
		return optString("location");
	}
	
	/**
	 * Reads the value as a Double even though setPurchaseCost stores it as text, so the stored
	 * text is expected to be numeric.
	 */
	public Double getPurchaseCost() {
		return optDouble("purchase_cost");
	}
	
	public Boolean getProductChange() {
		return optBoolean("is_product_modified");
	}
	
	public void setProductChange(Boolean prodChange) {
		put("is_product_modified",prodChange);
	}
	
	public JSONObject getAssetState() {
		return optJSONObject("state");
	}
	
	/**
	 * Expects "state" to hold an EntityBeanObject with an "id", as setState stores it. A missing
	 * key or another type fails here instead of returning null.
	 */
	public Long getAssetStateId() {
		EntityBeanObject stateObj = (EntityBeanObject) opt("state");
		return stateObj.getLong("id");
	}
	
	public Long getProductId() {
		EntityBeanObject productObj = (EntityBeanObject) opt("product");
		return productObj.getLong("id");
	}
	
	public JSONObject getUser() {
		return optJSONObject("user");
	}
	
	public JSONObject getDepartment() {
		return optJSONObject("department");
	}
	
	public String getAssetName() {
		return optString("name");
	}
	public Object getUdfFields() {
		return opt("udf_fields");
	}
	
	/**
	 * Any exception from getTempObject is logged at SEVERE and swallowed. The caller gets no
	 * signal, and "user" keeps whatever the last successful put left there.
	 */
	public void setUser(Long userID) {
		if(userID == null) {
			put("user",JSONObject.NULL);
		}
		try {
			put("user", EntityBeanUtil.getTempObject("user",userID));
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());
		}
	}
	
	public void setAcquisitionDate(Long val) {
		setDateTimeValue("acquisition_date", val);
	}
	
	public void setWarrantyExpiry(Long val) {
		setDateTimeValue("warranty_expiry", val);
	}
	
	public void setExpiryDate(Long val) {
		setDateTimeValue("expiry_date", val);
	}
	
	public Long getAcquisitionDateValue() {
		return getDateTimeValue("acquisition_date");
	}
	
	public Long getWarrantyExpiryValue() {
		return getDateTimeValue("warranty_expiry");
	}
	
	public Long getExpiryDateValue() {
		return getDateTimeValue("expiry_date");
	}
	
	public Long getLeaseStartDateValue() {
		return getDateTimeValue("lease_start");
	}
	
	public Long getLeaseEndDateValue() {
		return getDateTimeValue("lease_end");
	}
	
	public void setUsedByAssetID(Long assetId) {
		if(assetId == null) {
			put("used_by_asset",JSONObject.NULL);
		}
		try {
			put("used_by_asset", EntityBeanUtil.getTempObject("asset", assetId));
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}
	
	/**
	 * Stores the value as given. A Long argument, or a bare null, resolves to the Long overload
	 * above, since Java picks the more specific parameter type.
	 */
	public void setUsedByAssetID(Object usedbyAsset) {
			put("used_by_asset", usedbyAsset);
	}
	
	/**
	 * Returns null only for a null argument. Otherwise it casts to JSONObject and reads "id" with
	 * optLong, which gives 0 when the key is absent: {"id":42} gives 42, and {} gives 0.
	 */
	public Long getIDForRefEntity(Object bean) {
		if (bean == null) {
			return null;
		}
		
		return ((JSONObject) bean).optLong("id");
	}
	
	public void setRegion(Long regionID) {
		if(regionID == null) {
			put("region", JSONObject.NULL);
		}
		try {
			put("region", EntityBeanUtil.getTempObject("region", regionID));
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());
		}
	}
	
	// Also keeps the region in line with the site
	public void setSite(Long siteID) {
		if(siteID == null) {
			put("site", JSONObject.NULL);
		}
		// If storing the site throws, the catch skips the region update, so the region stays as it
		// was.
		try {
			put("site", EntityBeanUtil.getTempObject("site", siteID));
			if(siteID != null) {
				// The region comes from a lookup on the site ID, so a region set before this call
				// is overwritten.
				Long regionId = CommonAssetUtil.getInstance().getRegionID(siteID);
				setRegion(regionId);
			}
			else {
				setRegion(null);
			}
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());
		}
	}
	
	public void setDepartmentId(Long deptID) {
		if(deptID == null) {
			put("department", JSONObject.NULL);
		}
		try {
			put("department", EntityBeanUtil.getTempObject("department", deptID));
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());
		}
	}
	
	/**
	 * Returns null when there is no product and 0 when the product has no "id". getProductId
	 * instead casts the value and uses getLong.
	 */
	public Long getProductID() throws Exception{
		return getIDForRefEntity(getProduct());
	}
	public void setProductTypeID(Long productTypeID) throws Exception{
		if (productTypeID == null) {
			put("product_type", JSONObject.NULL);
		}
		
		try {
			put("product_type", EntityBeanUtil.getTempObject("product_type", productTypeID));
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());
		}
	}
	
	public Long getDepartmentID() throws Exception{
		return getIDForRefEntity(getDepartment());
	}
	
	public Long getUserID() throws Exception{
		return getIDForRefEntity(getUser());
	}

	public Long getUsedByAssetID() throws Exception {
		return getIDForRefEntity(getEntityBeanObject("used_by_asset"));
	}

	public JSONObject getUsedByAsset() {
		return optJSONObject("used_by_asset");
	}
	
	public JSONObject getLeaseStart() throws Exception {
		return optJSONObject("lease_start");
	}
	
	public JSONObject getLeaseEnd() throws Exception {
		return optJSONObject("lease_end");
	}
	
	public JSONObject getLoanStart() {
		return optJSONObject("loan_start");
	}
	
	public JSONObject getLoanEnd() {
		return optJSONObject("loan_end");
	}
	
	public void setIPAddresses(String ipAddresses) {
		put("ip_addresses", ipAddresses);
	}
	
	// Asset state
	public void setState(Long stateId) {
		// Builds a fresh "asset_state" bean that carries only the ID. There is no null branch, so
		// a null stateId goes straight to setId, and any exception is logged rather than thrown.
		try {
			EntityBeanObject stateBean = EntityBeanObject.getNewBeanObject(Entity.getByName("asset_state"));
			stateBean.setId(stateId);
			put("state", stateBean);
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());
		}
	}
		
	public void setLoanable(boolean bool) {
		put("is_loanable", bool);
	} 
}
