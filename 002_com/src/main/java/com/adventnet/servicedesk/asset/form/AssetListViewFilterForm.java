/*
 * Holds three string filter values for one request. Struts fills each from the parameter of the
 * same name, and a field stays null when its parameter is absent.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class AssetListViewFilterForm extends ActionForm
{
	private String assetType;
	private String componentType;
	private String type;

	public String getAssetType()
	{
		return assetType;
	}

	public void setAssetType(String assetType)
	{
		this.assetType = assetType;
	}

	public String getComponentType()
	{
		return componentType;
	}

	public void setComponentType(String componentType)
	{
		this.componentType = componentType;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
