/*
 * Adds three entries to the project template field-type map on top of the inherited ones: checkall
 * as Boolean, and available_accounts and associated_accounts with their ReferEntity types.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.project_template;

import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.Map;

public class MSPAPIProjectTemplateExecutor extends SDPAPIProjectTemplateExecutor 
{

	public MSPAPIProjectTemplateExecutor(SDPAPIForm apiForm) 
	{
		super(apiForm);
	}
	
	 public Map getFieldTypeMap()throws Exception{
	        Map attributeToType = super.getFieldTypeMap();

	        attributeToType.put("checkall", "Boolean");
	        attributeToType.put("available_accounts", "ReferEntity_Available_Accs");
	        attributeToType.put("associated_accounts", "ReferEntity_Associated_Accs");

	        return attributeToType;
	    }

}
