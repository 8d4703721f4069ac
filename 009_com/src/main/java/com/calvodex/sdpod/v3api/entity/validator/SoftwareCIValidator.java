/*
 * Validates software configuration items. validate accepts every bean without checks, and
 * preProcess builds the item's name from the linked software and workstation before the item is
 * saved.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.utils.CMDBApiUtil;

import java.util.Map;

public class SoftwareCIValidator extends DefaultEntityValidator
{
	public SoftwareCIValidator(Entity entity) {
		super(entity);
	}

	/**
	 * Validate operation for Software Config Item
	 */
	public boolean validate(Map<String, FieldDiff> diff,EntityBeanObject currentBean, APIRequest apiRequest) throws Exception
	{
		// No field rule applies here, so any diff passes and only preProcess shapes the bean.
		return true;
	}
	
	@SuppressWarnings("unused")
	public void preProcess(Map<String, FieldDiff> diff,EntityBeanObject currentBean) throws Exception 
	{
		// Both ids stay null when the matching key is absent or null, and they are passed to the
		// lookups as null.
		Long softwareID=null;
		Long wsID=null;
		
		if(!currentBean.isNull("software")) {
			softwareID = (Long) currentBean.getJSONObject("software").getLong("id");
		}
		if(!currentBean.isNull("workstation")) {
			wsID = (Long) currentBean.getJSONObject("workstation").getLong("id");			
		}
		
		String softwareName = CMDBApiUtil.getInstance().getSoftwareName(softwareID);
		String wsName = AssetUtil.getInstance().getAssetName(wsID);
		
		// The name joins the software name and the workstation asset name, for example software
		// "Editor" on asset "PC-01" gives "Editor(PC-01)".
		currentBean.put("name", softwareName+"("+wsName+")");
	}
}
