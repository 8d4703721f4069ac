/*
 * Gives the audit history a readable name for a product-vendor link. It reads the vendor and
 * product IDs from the ComponentVendor row and looks up both names.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.List;

import org.json.JSONObject;

public class ProductVendorAssociationHandler extends AdminAuditHistoryHandler {
	
	public ProductVendorAssociationHandler(Entity entity)
	{
		super(entity);
	}
	
	@Override
	protected String getNameFieldValueForEntity(Entity ent, DataObject dObj, List<FieldDiff> fieldDiffValues)
			throws Exception {
		String currentValue = null;
		// Returns null when the data object has no ComponentVendor table or row.
		if(dObj.containsTable("ComponentVendor")) {
			Row row = dObj.getRow("ComponentVendor");
			if(row != null) {
				Long vendorId = (Long)row.get("VENDORID");
				Long productId = (Long)row.get("COMPONENTID");
			
				JSONObject vendor = SDPAPIUtil.getEntityBeanObject("vendor", vendorId);
				JSONObject product = SDPAPIUtil.getEntityBeanObject("product", productId);
				
				// For example, vendor "Acme" and product "Laptop X" give "Vendor : Acme - Product
				// : Laptop X". A missing name becomes an empty string through optString.
				currentValue = "Vendor : "+vendor.optString("name")+" - Product : "+product.optString("name");
			}
		}
		return currentValue;
	}
}
