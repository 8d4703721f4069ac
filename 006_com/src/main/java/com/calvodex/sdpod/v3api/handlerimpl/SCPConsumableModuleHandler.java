/*
 * Adjusts the consumable module API for this edition. License checks go against the Product
 * entity. Metadata is cut down to display_name and description, with display_name relabelled as
 * the common name. GET lookups of allowed values are restricted to the consumable_consumable
 * entity. When a request is converted to a DataObject, the ComponentType row takes the
 * EntityDefinition display name.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.utils.APIFrameworkUtil;
import com.calvodex.servicedesk.v3api.utils.SDModuleUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class SCPConsumableModuleHandler extends ConsumableModuleHandler {
	
	public SCPConsumableModuleHandler(Entity entity){
        super(entity);
    }
	
	public boolean isApiAllowedForCurrentLicense(APIRequest apiRequest){
		return SDPAPIUtil.validateLicenseForEntity("Product");
	}
	@Override
	protected JSONObject getMetaInfoFor(APIRequest apiRequest) throws Exception {
		
		JSONObject result = super.getMetaInfoFor(apiRequest);
		
		// Only these two fields are kept in the returned fields object, so every other field from
		// the parent metadata is dropped. Each one must exist in the parent result, or
		// getJSONObject throws.
		String[] requiredFields = { "display_name", "description" };
		JSONObject fieldsObj = new JSONObject();
		for(String field : requiredFields)
		{
			JSONObject curFieldObj = result.getJSONObject("fields").getJSONObject(field);
			if(field.equals("name")) {
				curFieldObj.getJSONObject("constraints").remove("regex");
			}
			else if(field.equals("display_name")) {
				curFieldObj.put("display_key", "sdp.common.name");
				curFieldObj.put("display_name", SDPAPIUtil.getI18NString("sdp.common.name"));
			}
			fieldsObj.put(field, curFieldObj);
		}
		result.put("fields", fieldsObj);
		
		return result;
	}
	
	@Override
	protected Criteria getBaseCriteriaForAllowedValues(Criteria crit, Entity referringEntity, Field referringField, Long referringEntityId, Object thisEntityData, Object currentValueInDB, ArrayList<Join> joins, APIRequest apiRequest) throws Exception {
		
		Criteria criteria =  super.getBaseCriteriaForAllowedValues(crit, referringEntity, referringField, referringEntityId, thisEntityData, currentValueInDB, joins, apiRequest);
		// Non-GET operations keep the parent criteria unchanged.
		if(apiRequest.operation != EntityOperation.GET) {
			return criteria;
		}
		
		// Merged with the parent criteria, so GET results must also match the
		// consumable_consumable entity id.
		Criteria scpCrit = new Criteria(Column.getColumn("EntityDefinition", "ENTITY_ID"), SDModuleUtil.getEntityID("consumable_consumable"), 1);
		return APIFrameworkUtil.mergeCriteria(criteria, scpCrit);
		
	}
	
	@Override
	protected DataObject convertToDO(APIRequest apiRequest) throws Exception {
		
		DataObject dob = super.convertToDO(apiRequest);
		
		// Both tables must be present. The display name is copied into the first ComponentType row
		// so that the component type name matches the module name.
		if(dob.containsTable("EntityDefinition") && dob.containsTable("ComponentType")) {
			String name = dob.getFirstValue("EntityDefinition", "DISPLAY_NAME").toString();
			Row r = dob.getFirstRow("ComponentType");
			r.set("COMPONENTTYPENAME", name);
			dob.updateRow(r);
		}
		
		return dob;
	}
}
