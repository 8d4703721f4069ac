/*
 * Adjusts asset entity JSON after the base EntityTransformer has built it, based on the current
 * API request from APIContext. The resource id comes from the entity id, except that workstationci
 * and assetci records carry it in asset_id. Depending on the operation, it adds association and
 * loan or lease flags and strips workstation-only or audit fields. On every call it then picks a
 * depreciation, drops is_personal for CI types other than Smart Phone and Tablet, and hides ci
 * without the EnableCMDB role. On GET it finally trims the record to the list's required fields.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DepreciationUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AssetTransformer extends EntityTransformer {
	public AssetTransformer(Entity entity) {
		super(entity);
	}

	@Override
	public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo,
			NavigationInfo navInfo) throws Exception {
		super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
		APIRequest req = APIContext.getAPIRequest();
		String entityName = entity.getName();
		Long resourceId = entityJSON.getId();
		if (entityName.equals("workstationci") || entityName.equals("assetci")) {
			resourceId = entityJSON.optLong("asset_id");
		}

		// Association is possible only when the resource has no immediately associated resources.
		// This is computed on a single-record GET, where entityId is set.
		if (req != null && req.operation == EntityOperation.GET && req.entityId != null) {
			List<Long> associatedResources = AssetApiUtil.getImmediateAssociatedResources(resourceId, true);
			entityJSON.put("is_asset_association_possible", (associatedResources.size() == 0));
		}
		
		if(req != null && (req.operation == EntityOperation.GET || req.operation == EntityOperation.ADD)) {
			// componentId is used only for the IT-resource test below, which decides whether the
			// audit fields stay.
			Long componentId = new DepreciationUtil().getComponentId(resourceId);
			// For workstations the system and discovered-serial fields are removed from the
			// response.
			if(AssetUtil.getInstance().isWorkstation(resourceId)){
				entityJSON.remove("sys_uptime");
				entityJSON.remove("sys_description");
				entityJSON.remove("discovered_serial_number");		
				entityJSON.remove("sys_location");
				entityJSON.remove("sys_name");
			}
			if(!AssetUtil.getInstance().isITResource(componentId)){
				entityJSON.remove("last_success_audit");
				entityJSON.remove("last_audit");
			}
			// is_loaned is true when either loan_start or loan_end holds a value, and false only
			// when both are null.
			entityJSON.put("is_loaned", (!(entityJSON.isNull("loan_start") && entityJSON.isNull("loan_end"))) );
		}
		else if(req != null && req.operation == EntityOperation.UPDATE) {
			List<Long> associatedResources = AssetApiUtil.getImmediateAssociatedResources(resourceId, true);
			entityJSON.put("is_asset_association_possible", (associatedResources.size() == 0));
			entityJSON.put("is_leased", (!(entityJSON.isNull("lease_start") && entityJSON.isNull("lease_end"))) );
		}
		
		// Asset-level depreciation wins over product depreciation. With neither, depreciation is
		// set to JSON null, so the key is always present.
		if(!entityJSON.isNull("asset_depreciation")){
			entityJSON.put("depreciation", entityJSON.get("asset_depreciation"));
		}
		else if(!entityJSON.isNull("product_depreciation")){
			entityJSON.put("depreciation", entityJSON.get("product_depreciation"));
		}
		else{
			entityJSON.put("depreciation", JSONObject.NULL);
		}
		
		Long ciTypeId = CMDBUtil.getInstance().getCITypeIdForResource(resourceId);
		Long smartPhoneId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Smart Phone"));
		Long tabletId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Tablet"));
		// A null CI type keeps is_personal, which is removed only for a known type that is neither
		// Smart Phone nor Tablet.
		if((ciTypeId != null) && (!ciTypeId.equals(smartPhoneId)) && (!ciTypeId.equals(tabletId))){
			entityJSON.remove("is_personal");
		}
		
		// Without a request there is no user to check, so ci is removed as well.
		if(req == null || !ServiceDeskUtil.getInstance().isUserContainsRole("EnableCMDB", req.userId)) {
			entityJSON.remove("ci");
		}
		
		// Trimming runs last, so the fields added above are also filtered by the required-field
		// list. A null list keeps everything.
		if(req != null && req.operation == EntityOperation.GET && listInfo != null) {
			List<String> requiredFields = listInfo.getRequiredFields();
			if(requiredFields != null) {
				new AssetApiUtil().removeExtraFields(entityJSON, requiredFields);
			}
		}
	}
}
