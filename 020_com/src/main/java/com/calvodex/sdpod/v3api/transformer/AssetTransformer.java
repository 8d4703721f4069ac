/*
 * Shapes asset JSON after the base transformation by adding computed flags and removing fields
 * that do not apply. It first resolves the resource id, then decides from the product type or
 * component whether the asset is IT; that flag later controls whether audit and network fields are
 * stripped. It also merges depreciation into a generic key, filters is_personal by CI type, fills
 * in last-audit, vendor, depreciation-type and MAC details, and merges CI attribute data for
 * single-record requests. Most steps read the current APIRequest from APIContext; when it is null,
 * only the request-independent steps run. The CI type and id read early are reused in the final CI
 * merge.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DepreciationUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.APIFrameworkUtil;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;
import com.calvodex.sdpod.v3api.utils.CMDBApiUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetTransformer extends EntityTransformer {

    public AssetTransformer(Entity entity) {
        super(entity);
    }

    @Override
    public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo,
            Map additionalInfo, NavigationInfo navInfo) throws Exception {
        super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);

        APIRequest req = APIContext.getAPIRequest();
        String entityName = this.entity.getName();
        Long resourceId = entityJSON.getId();
        // The flag is cleared only in the GET/ADD branch, so other operations keep the IT-only
        // fields removed further down.
        Boolean isITResource = true;
        // For these two entities, later lookups use the resource id from "asset_id" rather than
        // the record id; optLong gives 0 when it is missing.
        if(entityName.equals("workstationci") || entityName.equals("assetci")){
            resourceId = entityJSON.optLong("asset_id");
        }

                //for asset association possible or not
        if(req != null && req.operation == EntityOperation.GET && req.entityId != null){
            // The flag is set only on single-record GETs. An empty list of associated resources
            // gives true; one or more entries give false.
            List<Long> associatedResources = AssetApiUtil.getImmediateAssociatedResources(resourceId, true);
            entityJSON.put("is_asset_association_possible", associatedResources.size() == 0 ? true : false);   
        }

        if (req != null && (req.operation == EntityOperation.GET || req.operation == EntityOperation.ADD)) {
            Long componentTypeId = null;
            // The type id comes from product_type if present, else from the product's nested
            // product_type, which must then exist.
            if (entityJSON.has("product_type") && entityJSON.get("product_type") != JSONObject.NULL) {
                componentTypeId = entityJSON.getJSONObject("product_type").getLong("id");
            }
            else if(entityJSON.has("product") && entityJSON.get("product") != JSONObject.NULL) {
                componentTypeId = entityJSON.getJSONObject("product").getJSONObject("product_type").getLong("id");
            }
            if (componentTypeId != null) {
                DataObject componentTypeDob = AssetUtil.getInstance().getAllComponentTypes();
                // The same criteria selects this component type's ResourceType and
                // ResourceCategory rows from the loaded component-type data.
                Criteria c = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPEID"),componentTypeId,0);

                String resourceType = componentTypeDob.getRow("ResourceType", c).getString("TYPE");
                String category = componentTypeDob.getRow("ResourceCategory", c).getString("CATEGORY");

                // Only resource type Asset with category IT counts as IT, compared without regard
                // to case. For example, Asset/Non-IT or Component/IT clears the flag and drops the
                // audit fields.
                if (!(resourceType.equalsIgnoreCase("Asset") && category.equalsIgnoreCase("IT"))) {
                    isITResource = false;
                    entityJSON.remove("last_success_audit");
                    entityJSON.remove("last_audit");
                    entityJSON.remove("discovered_serial_number");
                }
            }
            else {
                // With no product type in the JSON, the component is looked up from the resource
                // id instead.
                Long componentId = new DepreciationUtil().getComponentId(resourceId);
		        if (!AssetUtil.getInstance().isITResource(componentId)) {
                    isITResource = false;
                    entityJSON.remove("last_success_audit");
                    entityJSON.remove("last_audit");
                    entityJSON.remove("discovered_serial_number");
                }
            }
            // isNull is true for a missing key too, so is_loaned is false only when both loan
            // dates are absent or null.
            entityJSON.put("is_loaned" , !entityJSON.isNull("loan_start") || !entityJSON.isNull("loan_end"));
        }
        else if(req != null && req.operation == EntityOperation.UPDATE){
             //for asset association possible or not
             List<Long> associatedResources = AssetApiUtil.getImmediateAssociatedResources(resourceId, true);
             // Updates recompute the association flag for every update, not only when entityId is
             // set. The IT check is skipped, so isITResource stays true.
             entityJSON.put("is_asset_association_possible", associatedResources.size() == 0 ? true : false);
             entityJSON.put("is_loaned" , !entityJSON.isNull("loan_start") || !entityJSON.isNull("loan_end"));
        }
        // The generic key prefers asset-level over product-level depreciation and is JSON null
        // when neither is set. A later GET step may replace it with the expanded object.
        if(!entityJSON.isNull("asset_depreciation")){
            entityJSON.put("depreciation", entityJSON.get("asset_depreciation"));
        }
        else if(!entityJSON.isNull("product_depreciation")){
            entityJSON.put("depreciation", entityJSON.get("product_depreciation"));
        }
        else{
            entityJSON.put("depreciation", JSONObject.NULL);
        }

        //remove is_personal if asset is not smartPhone or tablet
        Long ciTypeId = null;
        Long ciId = null;
        // The type and id taken here are reused for the CI attribute merge near the end.
        if (entityJSON.has("ci") && entityJSON.get("ci") != JSONObject.NULL) {
            ciTypeId = entityJSON.getJSONObject("ci").getJSONObject("ci_type").getLong("id");
            ciId = entityJSON.getJSONObject("ci").getLong("id");
        }
        if (ciTypeId == null) {
            ciTypeId = CMDBUtil.getInstance().getCITypeIdForResource(resourceId);
        }
        Long smartPhoneId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Smart Phone"));
        Long tabletId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Tablet"));
        // is_personal is kept only for the edited Smart Phone or Tablet CI types, or when no CI
        // type could be found.
        if (ciTypeId != null && (!ciTypeId.equals(smartPhoneId)) && (!ciTypeId.equals(tabletId)))
        {
            entityJSON.remove("is_personal");
        }

        if ( ! ServiceDeskUtil.getInstance().isModuleEnabled("CMDBModule") )
        {
            entityJSON.remove("ci");
        }

        //for failed asset
        if(req != null && req.entityId != null){
            // Audit details are resolved by req.entityId, not resourceId, and only for
            // single-record requests.
            if(entityJSON.has("last_audit")){
                JSONObject last_audit = entityJSON.optJSONObject("last_audit");
                if (last_audit != null) {
                    AssetApiUtil assetUtil = new AssetApiUtil();
                    String errorString = assetUtil.getErrorMessage(req.entityId, Boolean.TRUE);
                    // A blank error falls back to ER_DISCOVERY_FAILURE. It becomes
                    // troubleshoot_href and, for failed scans, the key for the error message.
                    if (errorString == null || "".equals(errorString.trim())) {
                        errorString = "ER_DISCOVERY_FAILURE";
                    }
                    entityJSON.getJSONObject("last_audit").put("troubleshoot_href", errorString);

                    // A stored message is only filled in when it is missing or empty. The status
                    // checks below may still overwrite it.
                    if(last_audit.opt("message") == null || last_audit.opt("message").equals("")){
                        String message = assetUtil.getErrorMessage(req.entityId, Boolean.FALSE);
                        entityJSON.getJSONObject("last_audit").put("message", message);
                    }
                    
                    // scan_mode and scan_type are the nested objects of last_audit; each gets a
                    // name resolved from its own id.
                    JSONObject scanMode=last_audit.optJSONObject("scan_mode");
                    JSONObject scanType=last_audit.optJSONObject("scan_type");
                    if(scanMode!=null){
                        Long id=scanMode.getLong("id");
                        String name=assetUtil.getDiscoveryTypeName(id);
                        ((JSONObject)entityJSON.getJSONObject("last_audit").get("scan_mode")).put("name",name);
                    }

                    if(scanType!=null){
                        Long id=scanType.getLong("id");
                        String name=assetUtil.getDiscoveryTypeName(id);
                        ((JSONObject)entityJSON.getJSONObject("last_audit").get("scan_type")).put("name",name);
                    }

                    // org.json's optString returns "" rather than null, so only the exact strings
                    // SUCCESS and FAILED change scan_status and message; other statuses keep the
                    // existing message.
                    if(last_audit.optString("status") != null && last_audit.optString("status").equals("SUCCESS")){
                        entityJSON.getJSONObject("last_audit").put("scan_status", "Scan Success");
                        String successMsg = ServiceDeskUtil.getInstance().getI18nMessageUserLocale("sdp.asset.scan.inventory.success");
                        entityJSON.getJSONObject("last_audit").put("message", successMsg);
                    }
                    else if(last_audit.optString("status") != null && last_audit.optString("status").equals("FAILED")){
                        entityJSON.getJSONObject("last_audit").put("scan_status", "Scan Failed");
                        String errorMsg = ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorString);
                        entityJSON.getJSONObject("last_audit").put("message", errorMsg);
                    }
                }
            }
        }

        // isITResource is false only after the GET/ADD check found a non-IT asset, so these
        // network and agent fields survive for other operations.
        if(resourceId != null && !isITResource) {
            entityJSON.remove("ip_addresses");
            entityJSON.remove("primary_ip");
            entityJSON.remove("agent_version");
            entityJSON.remove("agent_installed_time");
            entityJSON.remove("remote_office");
            entityJSON.remove("last_contact_time");
            entityJSON.remove("logged_on_user");
            entityJSON.remove("last_boot_time");
        }

        if(req != null && req.entityId != null){
            // Each contract with a non-empty vendor gets its vendor name looked up by id.
            if(entityJSON.has("contracts") && entityJSON.getJSONArray("contracts").length() > 0){
                JSONArray contractArray = entityJSON.getJSONArray("contracts");
                for(int i=0; i<contractArray.length(); i++){
                    JSONObject contract = (JSONObject)contractArray.get(i);
                    if(contract.optJSONObject("vendor") != null && !contract.getJSONObject("vendor").isEmpty()){
                        Long vendorID = contract.getJSONObject("vendor").getLong("id");
                        String vendorName = AssetApiUtil.getInstance().getVendorName(vendorID);
                        ((JSONObject)entityJSON.getJSONArray("contracts").get(i)).getJSONObject("vendor").put("name",vendorName);
                    }
                }
            }
        }

        // On GET, each depreciation object's type id is replaced by partial reference data. Asset
        // depreciation is checked first, so when both exist the generic key receives the asset
        // one, the same preference as the fallback above.
        if (req != null && req.operation == EntityOperation.GET && resourceId != null && (!entityJSON.isNull("asset_depreciation") || !entityJSON.isNull("product_depreciation"))) {
            String[] depreciationCategories = {"asset_depreciation", "product_depreciation"};
            boolean isDepreciationObjectAdded = false;
            for (int ind = 0; ind < 2; ++ind) {
                if (!entityJSON.isNull(depreciationCategories[ind])) {
                    JSONObject depObject = entityJSON.getJSONObject(depreciationCategories[ind]);
                    if (depObject.has("depreciation_type")) {
                        Long depreciationTypeId = depObject.getJSONObject("depreciation_type").getLong("id");
                        JSONObject depreciationTypeObj = APIFrameworkUtil.getRefEntityPartialData(Entity.getByName("depreciation_type"), depreciationTypeId);
                        depObject.put("depreciation_type", depreciationTypeObj);
                        entityJSON.put(depreciationCategories[ind], depObject); // Putting the final jsonobject back to resource json

                        if (!isDepreciationObjectAdded) {
                            isDepreciationObjectAdded = true;
                            // Only the first expanded object goes into the generic key; a later
                            // product object is not written over it.
                            entityJSON.put("depreciation", depObject); // Adding to get the value of new generic 'depreciation' key
                        }
                    }
                }
            }
        }

        if (resourceId != null && entityJSON.has("network_adapters") && entityJSON.getJSONArray("network_adapters").length() > 0) {
                // mac_address is built by joining the mac_address values of all adapters.
                String macAddress = AssetApiUtil.getInstance().getConcatenatedString(entityJSON.getJSONArray("network_adapters"), "mac_address");
            entityJSON.put("mac_address", macAddress);
        }

        //special cases on assets list page
        if (req != null && req.operation == EntityOperation.GET  && listInfo != null) {
            List<String> requiredFields = listInfo.getRequiredFields();
            if(requiredFields != null) {
                // List requests that name required fields have all other fields removed here, so
                // later additions such as CI attributes are not trimmed.
                AssetApiUtil.getInstance().removeExtraFields(entityJSON, requiredFields);
            }
        }

        // A null total_cost becomes 0.0 formatted by getDouble2DecStr when any present purchase,
        // operational or current cost is zero or below; the has checks keep optLong's default 0
        // from triggering it.
        if (entityJSON.has("total_cost") && entityJSON.opt("total_cost") == JSONObject.NULL && ( (entityJSON.has("purchase_cost") && entityJSON.optLong("purchase_cost") <=0) || ((entityJSON.has("operational_cost") && entityJSON.optLong("operational_cost") <=0) || (entityJSON.has("current_cost") && entityJSON.optLong("current_cost") <=0)))) {
            entityJSON.put("total_cost" , ServiceDeskUtil.getDouble2DecStr(0.0));
        }
        
        // A fresh bean holding only the CI id is filled with attribute data. Every key but id is
        // then copied onto the response, overwriting same-named keys.
        if (req != null && req.entityId != null) {
            EntityBeanObject jObj = this.entity.getNewBeanObject();
            if (ciId == null) {
                ciId = CMDBUtil.getInstance().getCIIDForResourceId(resourceId);
            }
            jObj.put("id", ciId);
            CMDBApiUtil.getInstance().getCIAttributesData(jObj, ciTypeId, this.entity);
            // Field conversion runs only in IT helpdesk mode and for default CI types.
            if (MDHSettings.getInstance().isITHelpdesk() && CMDBUtil.getInstance().isDefaultCIType(ciTypeId)) {
                CheckFieldConversion(jObj, ciTypeId);
            }
            Iterator iterator = jObj.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (key.equals("id")) {
                    continue;
                }
                entityJSON.put(key, jObj.get(key));
            }

            if (ciId != null) {
                // When a CI id is known, the description is replaced by the CI's description.
                entityJSON.put("description" , AssetApiUtil.getInstance().getCIDescription(ciId));
            }
        }

        appendSiteNameInDepartment(entityJSON);

    }

    /**
     * Converts the object stored under "ci_" plus the lowercased table name, for example
     * "ci_server_fields" for table Server. Any exception is printed and swallowed, so the response
     * is still returned without conversion.
     */
    private void CheckFieldConversion(EntityBeanObject jObj, Long ciTypeId) {
        try {
            String tableName = CMDBUtil.getCITypeTableName(ciTypeId).toLowerCase();
            JSONObject obj = jObj.getJSONObject("ci_" + tableName + "_fields");
            AssetApiUtil.getInstance().getConvertedResultObj(obj, tableName, ciTypeId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A department site that has an id is replaced by that site's partial reference data;
     * departments without a site object stay unchanged.
     */
    private void appendSiteNameInDepartment(EntityBeanObject entityJSON) throws Exception{
        if(entityJSON.has("department")){
            JSONObject department = entityJSON.optJSONObject("department");
            if(department != null && department.has("site")){
                JSONObject site = department.optJSONObject("site");
                if(site != null && site.has("id")){
                    JSONObject json = getRefEntityPartialData(Entity.getByName("site"),site.optLong("id"));
                    department.put("site",json);
                }
            }
        }
    }
}
