/*
 * Adds derived fields to an asset record after the base transformation. For a GET of one asset, it
 * reports whether associations are possible and whether the asset is leased. On every call, it
 * exposes whichever depreciation object is present under a single "depreciation" key. For list
 * requests that name is_leased among their required fields, it sets that flag too.
 */
package com.calvodex.sdpod.v3api.transformer;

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

public class AssetTransformer extends EntityTransformer
{
    public AssetTransformer(Entity entity)
    {
        super(entity);
    }
    
    public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo, //No I18N
    		NavigationInfo navInfo) throws Exception
    {  
        super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
        APIRequest req = APIContext.getAPIRequest();
        if(req != null && req.operation == EntityOperation.GET && req.entityId != null) {
			List<Long> associatedResources =  AssetApiUtil.getImmediateAssociatedResources(entityJSON.getId(), true);
            // Association is possible only when the asset has no immediate associated resources.
            entityJSON.put("is_asset_association_possible", associatedResources.size() == 0);
			// An asset counts as leased if either lease date is set. For example, a null
			// lease_start with a set lease_end still gives true.
			entityJSON.put("is_leased", !entityJSON.isNull("lease_start") || !entityJSON.isNull("lease_end"));
        }

		// Asset depreciation wins when both are present. With neither, depreciation is written as
		// JSON null, so the key is always present.
		if (!(entityJSON.isNull("asset_depreciation"))) {
			entityJSON.put("depreciation", entityJSON.getJSONObject("asset_depreciation")); //No I18N
		}else if (!(entityJSON.isNull("component_depreciation"))) {
			entityJSON.put("depreciation", entityJSON.getJSONObject("component_depreciation")); //No I18N
		} else {
			entityJSON.put("depreciation", JSONObject.NULL); //No I18N
		}
		// List responses get is_leased only when they ask for it, using the same rule as above.
		if (listInfo != null) {
			List<String> fieldsList = listInfo.getRequiredFields();
			if(fieldsList != null && fieldsList.contains("is_leased")) {
				boolean isLeased = false;
				if(entityJSON.isNull("lease_start") && entityJSON.isNull("lease_end")) {
					isLeased = false;
				} else {
					isLeased = true;
				}
				entityJSON.put("is_leased", isLeased);
			}
		}
    }
    
}
