/*
 * Adds an "account" entry, read through getDisp_AccountId, to the parent's attribute-getter map.
 */
package com.adventnet.servicedesk.tasks;

import java.util.Map;

public class MSPTaskDetailsForm extends TaskDetailsForm{
	
	@Override
	public Map getAttributeGettersMap() throws Exception{
		Map attributesMap = super.getAttributeGettersMap();
		attributesMap.put("account","getDisp_AccountId");
		return attributesMap;
	}

}
