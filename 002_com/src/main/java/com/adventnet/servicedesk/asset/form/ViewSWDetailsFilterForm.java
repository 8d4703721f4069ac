/*
 * Holds the search inputs of a software details view for one workstation, wsId: the search value,
 * its text and a software type filter. Each is text set by Struts by parameter name.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class ViewSWDetailsFilterForm extends ActionForm
{
	private String search;
	private String searchText;
	private String swType;
	private String wsId;

	public String getSearch()
	{
		return search;
	}

	public void setSearch(String search)
	{
		this.search = search;
	}

	public String getSearchText()
	{
		return searchText;
	}

	public void setSearchText(String searchText)
	{
		this.searchText = searchText;
	}

	public String getSwType()
	{
		return swType;
	}

	public void setSwType(String swType)
	{
		this.swType = swType;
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
