/*
 * Holds two string arrays and six single strings for one request. Struts calls the setter whose
 * name matches each parameter, and the handler and page read the values back through the getters.
 * Nothing here validates or relates one field to another.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the page that attaches components, software, services and other assets to an asset or
 * workstation: the lists offered and chosen, and the button pressed.
 */
public class ContainerRelationshipForm extends ActionForm
{
	/**
	 * Receives every value of the repeated associatedComponentList parameter. The same holds for
	 * associatedSoftwareList below. With no values sent, neither setter runs and the old array, or
	 * null, remains.
	 */
	private String[] associatedComponentList;
	private String[] associatedSoftwareList;
	private String ciType;
	private String displayType;
	private String productType;
	private String resourcePage;
	/**
	 * This is non-null on a fresh form only when a parameter named save was submitted. An empty
	 * submitted value gives "" instead.
	 */
	private String save;
	private String wsId;

	public String[] getAssociatedComponentList()
	{
		return associatedComponentList;
	}

	public void setAssociatedComponentList(String[] associatedComponentList)
	{
		this.associatedComponentList = associatedComponentList;
	}

	public String[] getAssociatedSoftwareList()
	{
		return associatedSoftwareList;
	}

	public void setAssociatedSoftwareList(String[] associatedSoftwareList)
	{
		this.associatedSoftwareList = associatedSoftwareList;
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
