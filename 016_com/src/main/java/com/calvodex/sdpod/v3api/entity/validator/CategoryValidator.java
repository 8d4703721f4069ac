/*
 * Rejects a category whose change manager user lacks the "SDChangeManager" role, returning false
 * without running the default validation. In all other cases, including an absent, NULL or id-less
 * manager, it passes to the parent validator.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.Map;

import org.json.JSONObject;

public class CategoryValidator extends DefaultEntityValidator
{

	public CategoryValidator(Entity entity)
	{
		super(entity);
	}

	@Override
	public boolean validate(Map<String, FieldDiff> diff, EntityBeanObject currentBean, APIRequest apiRequest) throws Exception
	{
		if(currentBean.has("category_changemanager") && !currentBean.get("category_changemanager").equals(JSONObject.NULL)){
		JSONObject categoryManager=(JSONObject)currentBean.get("category_changemanager");
		Long catManager=null;
		if(categoryManager != null && categoryManager.has("id")){
		// The id is parsed from its toString, so both a numeric and a text id are accepted.
		catManager = Long.valueOf(categoryManager.get("id").toString());
		}
		if(catManager!=null){
		if(!(ServiceDeskUtil.getInstance().isUserContainsRole("SDChangeManager",catManager))){
		// Returning false here skips super.validate entirely.
		return false;
		}}
		}
		return super.validate(diff, currentBean, apiRequest);
	}

}
