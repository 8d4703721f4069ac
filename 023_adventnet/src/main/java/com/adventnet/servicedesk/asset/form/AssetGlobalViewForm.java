/*
 * A Struts form bean with one String property, componentType, which is filled from the request
 * parameter of that name and read back through its getter.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class AssetGlobalViewForm extends ActionForm
{
	private String componentType;

	public String getComponentType()
	{
		return componentType;
	}

	public void setComponentType(String componentType)
	{
		this.componentType = componentType;
	}
}
