/*
 * Holds one list-page submission: two string arrays for multi-valued parameters and four single
 * strings. Struts copies each from the parameter of the same name.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class AssetListViewForm extends ActionForm
{
	private String addToGroup;
	/**
	 * Receives every value of the repeated checkbox parameter, one element per ticked box. If none
	 * is ticked, no parameter is sent and the field stays as it was.
	 */
	private String[] checkbox;
	private String delete;
	private String group;
	private String newAsset;
	private String[] selectedList;

	public String getAddToGroup()
	{
		return addToGroup;
	}

	public void setAddToGroup(String addToGroup)
	{
		this.addToGroup = addToGroup;
	}

	public String[] getCheckbox()
	{
		return checkbox;
	}

	public void setCheckbox(String[] checkbox)
	{
		this.checkbox = checkbox;
	}

	public String getDelete()
	{
		return delete;
	}

	public void setDelete(String delete)
	{
		this.delete = delete;
	}

	public String getGroup()
	{
		return group;
	}

	public void setGroup(String group)
	{
		this.group = group;
	}

	public String getNewAsset()
	{
		return newAsset;
	}

	public void setNewAsset(String newAsset)
	{
		this.newAsset = newAsset;
	}

	public String[] getSelectedList()
	{
		return selectedList;
	}

	public void setSelectedList(String[] selectedList)
	{
		this.selectedList = selectedList;
	}
}
