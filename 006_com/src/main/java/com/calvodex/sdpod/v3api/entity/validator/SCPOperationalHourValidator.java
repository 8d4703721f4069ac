/*
 * Clears the group, site and region associations on operational hours before the MSP validator
 * runs. Each save therefore stores empty arrays for these fields, whatever the request contained.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;

import org.json.simple.JSONArray;

public class SCPOperationalHourValidator extends MSPOperationalHourValidator {
	public SCPOperationalHourValidator(Entity entity){
        super(entity);
    }
	@Override
    public void validateAndPreProcess(EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception{
		//Groups field not present in scp
		newBean.put("associated_groups", new JSONArray());
    	newBean.put("associated_sites", new JSONArray());
    	newBean.put("associated_regions", new JSONArray());
    	super.validateAndPreProcess(oldBean, newBean);
    }
}
