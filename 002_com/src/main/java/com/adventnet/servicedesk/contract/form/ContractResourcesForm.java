/*
 * A Struts form bean for the contract resources page. Struts fills each property from the request
 * parameter of the same name, and the page reads the values back through the getters. The item
 * count and the search text are held as plain text with no parsing or checks.
 */
package com.adventnet.servicedesk.contract.form;

import org.apache.struts.action.ActionForm;

public class ContractResourcesForm extends ActionForm
{
	private String addResources;
	private String itemsCount;
	private String searchString;
	private String viewResources;

	public String getAddResources()
	{
		return addResources;
	}

	public void setAddResources(String addResources)
	{
		this.addResources = addResources;
	}

	public String getItemsCount()
	{
		return itemsCount;
	}

	public void setItemsCount(String itemsCount)
	{
		this.itemsCount = itemsCount;
	}

	public String getSearchString()
	{
		return searchString;
	}

	public void setSearchString(String searchString)
	{
		this.searchString = searchString;
	}

	public String getViewResources()
	{
		return viewResources;
	}

	public void setViewResources(String viewResources)
	{
		this.viewResources = viewResources;
	}
}
