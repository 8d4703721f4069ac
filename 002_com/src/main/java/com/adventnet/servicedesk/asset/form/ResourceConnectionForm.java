/*
 * Holds what a page linking a resource to assets and services posts: two arrays of selected
 * values, the id wsId, and several text settings. Struts fills each field from the request
 * parameter of the same name. The arrays take every value sent under their name.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class ResourceConnectionForm extends ActionForm
{
	/**
	 * Order follows the order of the values in the request; the getter returns this very array, so
	 * a change made to it is seen by anything that reads the form later.
	 */
	private String[] associatedAssetList;
	private String[] associatedServiceList;
	private String ciType;
	private String displayType;
	private String productType;
	private String resourcePage;
	private String save;
	private String wsId;

	public String[] getAssociatedAssetList()
	{
		return associatedAssetList;
	}

	public void setAssociatedAssetList(String[] associatedAssetList)
	{
		this.associatedAssetList = associatedAssetList;
	}

	public String[] getAssociatedServiceList()
	{
		return associatedServiceList;
	}

	public void setAssociatedServiceList(String[] associatedServiceList)
	{
		this.associatedServiceList = associatedServiceList;
	}

	public String getCiType()
	{
		return ciType;
	}

	public void setCiType(String ciType)
	{
		this.ciType = ciType;
	}

	public String getDisplayType()
	{
		return displayType;
	}

	public void setDisplayType(String displayType)
	{
		this.displayType = displayType;
	}

	public String getProductType()
	{
		return productType;
	}

	public void setProductType(String productType)
	{
		this.productType = productType;
	}

	public String getResourcePage()
	{
		return resourcePage;
	}

	public void setResourcePage(String resourcePage)
	{
		this.resourcePage = resourcePage;
	}

	public String getSave()
	{
		return save;
	}

	public void setSave(String save)
	{
		this.save = save;
	}

	public String getWsId()
	{
		return wsId;
	}

	public void setWsId(String wsId)
	{
		this.wsId = wsId;
	}
}
