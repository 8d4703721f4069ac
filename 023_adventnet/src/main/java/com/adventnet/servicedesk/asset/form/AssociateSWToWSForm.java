package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class AssociateSWToWSForm extends ActionForm
{
	private String add;
	private String[] selectedList;
	private String wsId;

	public String getAdd()
	{
		return add;
	}

	public void setAdd(String add)
	{
		this.add = add;
	}

	public String[] getSelectedList()
	{
		return selectedList;
	}

	public void setSelectedList(String[] selectedList)
	{
		this.selectedList = selectedList;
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
