/*
 * Transforms workstation records by running the asset transformation first, then setting is_leased
 * for list requests that ask for it. The flag is false only when both lease_start and lease_end
 * are null.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.List;
import java.util.Map;

public class WorkstationTransformer extends AssetTransformer
{
	
    public WorkstationTransformer(Entity entity)
    {
        super(entity);
    }
    
    public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo,
    		NavigationInfo navInfo) throws Exception
    {  
    	// The parent already adds the association, lease and depreciation fields before this runs.
    	super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
		if (listInfo != null) {
			List<String> fieldsList = listInfo.getRequiredFields();
			if(fieldsList != null && fieldsList.contains("is_leased")) { //No I18N
				boolean isLeased = false;
				if(entityJSON.isNull("lease_start") && entityJSON.isNull("lease_end")) {  //No I18N
					isLeased = false;
				} else {
					isLeased = true;
				}
				entityJSON.put("is_leased", isLeased);  //No I18N
			}
		}
       
    }
}
