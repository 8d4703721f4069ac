/*
 * Prepares consumable module beans before the inherited consumable validation runs. Before field
 * validation it attaches a product_type category. Both validateAndPreProcess and preProcess first
 * normalise the names through updateBean. preProcess then overwrites the asset category, asset
 * type, parent and category references with fixed names or an id, and sets hierarchy level 1. The
 * parent field is exempt from the nullable check and is stripped in validateAndPreProcess.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.servicedesk.utils.CustomModuleUtil;

import java.util.Map;

public class SCPConsumableModuleValidator extends ConsumableModuleValidator {
	
	public SCPConsumableModuleValidator(Entity entity){
        super(entity);
    }
	
	@Override
	public boolean doFieldValidation(Map<String, FieldDiff> diff, APIRequest apiRequest, EntityBeanObject currentBean) throws Exception {
		
		// Any category the client sent is replaced, not merged, by a bean naming product_type
		// before the parent validates.
		EntityBeanObject catJson = EntityBeanObject.getNewBeanObject(Entity.getByName("product_type"));
		catJson.put("name", "product_type");
		currentBean.put("category", catJson);
		return super.doFieldValidation(diff, apiRequest, currentBean);
	}
	
	@Override
	protected boolean doNullableCheck(Field field, EntityOperation oper, EntityBeanObject currentBean) throws SDPAPIException {
		
		String fieldName = field.getName();
		// Parent is removed from the input in validateAndPreProcess, so it is treated as nullable
		// here.
		if("parent".equals(fieldName)) {
			return true;
		}
		return super.doNullableCheck(field, oper, currentBean);
	}
	
	@Override
	public void validateAndPreProcess(EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception {
		
		updateBean(newBean);
		// Removed after updateBean and before the parent validator sees the bean, so a
		// client-supplied parent is ignored.
		newBean.remove("parent");
		
		super.validateAndPreProcess(oldBean, newBean);
	}
	
	@Override
	public void preProcess(Map<String, FieldDiff> diff, EntityBeanObject currentBean) throws Exception {
		
		updateBean(currentBean);
		super.preProcess(diff, currentBean);
		
		//For default asset_category Non-IT
		EntityBeanObject eob = currentBean.getEntityBeanObject("asset_category");
		if (eob != null) {
			eob.remove("id");
			eob.put("name", "Non-IT");
			currentBean.put("asset_category", eob);
		}
		
		//For default asset_type Consumable
		eob = currentBean.getEntityBeanObject("asset_type");
		if (eob != null) {
			eob.remove("id");
			eob.put("name", "Consumable");
			currentBean.put("asset_type", eob);
		}
		
		//Default parent is the consumable module
		eob = currentBean.getEntityBeanObject("parent");
		// The parent name is only rewritten when the bean already holds a parent reference; none
		// is created here.
		if (eob != null) {
			eob.remove("id");
			eob.put("name", "consumable_consumable");
			currentBean.put("parent", eob);
		}		
		
		// The product_type name set in doFieldValidation is replaced by the consumable category
		// id, so only the id identifies the category.
		EntityBeanObject catJson = currentBean.getEntityBeanObject("category");
		if (catJson != null) {
			catJson.remove("name");
			catJson.put("id", CustomModuleUtil.getCategoryId("consumable"));
			currentBean.put("category", catJson);
		}
		
		//hierarchy_level handling
		currentBean.put("hierarchy_level", 1);
	}
	/**
	 * Derives display_name, name and display_plural_name from display_name. Example:
	 * "custom_consumable_Ink Cartridges" becomes "Ink Cartridges". On ADD or UPDATE, name becomes
	 * "ink_cartridges": the value is lower-cased, characters outside a-z, 0-9 and _ become
	 * underscores, and leading and trailing underscores are trimmed.
	 */
	private void updateBean(EntityBeanObject currentBean) throws Exception {
		
		APIRequest apiRequest = APIContext.getAPIRequest();
		
		String name = currentBean.getString("display_name");
		// replaceAll removes every occurrence of the text, not only a leading one.
		name = name.replaceAll("custom_consumable_", "");
		currentBean.put("display_name", name);
		
		if(apiRequest.operation == EntityOperation.ADD || apiRequest.operation == EntityOperation.UPDATE ) {
			currentBean.put("name", name.toLowerCase().replaceAll("[^a-z0-9_]", "_").replaceAll("^_+|_+$", ""));
		}
		currentBean.put("display_plural_name", name);
		
	}
}
