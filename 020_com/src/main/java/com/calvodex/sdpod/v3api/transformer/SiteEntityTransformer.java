/*
 * Adjusts site handling after the base transformer. When storing, a null, JSON-null or blank
 * description is saved as an empty string. On output in the asset build, role_associations and
 * timezone are removed from the site JSON.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.Map;

import org.json.JSONObject;

public class SiteEntityTransformer extends EntityTransformer 
{
	public SiteEntityTransformer(Entity entity)
	{
		super(entity);
	}
	
	@Override
	public Object getValueToStore(Field field, Object jsonValue) throws Exception
	{
		if("description".equals(field.getName())){		//no I18N
			// Only the description field is normalized this way; for example, "   " is stored as
			// "". Every other value goes to the base conversion.
			if(jsonValue==null || jsonValue == JSONObject.NULL || jsonValue.toString().trim().equals("")){
                return "";
            }
        }
		return super.getValueToStore(field, jsonValue);
	}

	@Override
    public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo, NavigationInfo navInfo) throws Exception
    {
        super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
        // Both keys are removed only in the asset build; otherwise the base output is returned
        // unchanged.
        if(ServiceDeskUtil.getInstance().isAssetBuild())
        {
            entityJSON.remove("role_associations");
            entityJSON.remove("timezone");
        }
    }
}
