/*
 * Holds one checkbox array and eight strings for one submission. Struts copies each from the
 * matching request parameter, and the handler reads them back through the getters. Fields never
 * affect one another, and none is validated.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class GroupListViewFilterForm extends ActionForm
{
	private String addResourcesToGroup;
	/**
	 * Gets all values of the repeated checkbox parameter in the order sent. With no box ticked,
	 * the setter is skipped.
	 */
	private String[] checkbox;
	private String delete;
	private String group;
	/**
	 * This is a single string. Several ids must be joined into one parameter value, since a
	 * repeated parameter fills a String property with its first value only.
	 */
	private String groupIds;
	private String groupType;
	private String newGroup;
	private String newGroupDescription;
	private String popUp;

	public String getAddResourcesToGroup()
	{
		return addResourcesToGroup;
	}

	public void setAddResourcesToGroup(String addResourcesToGroup)
	{
		this.addResourcesToGroup = addResourcesToGroup;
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

	public String getGroupIds()
	{
		return groupIds;
	}

	public void setGroupIds(String groupIds)
	{
		this.groupIds = groupIds;
	}

	public String getGroupType()
	{
		return groupType;
	}

	public void setGroupType(String groupType)
	{
		this.groupType = groupType;
	}

	public String getNewGroup()
	{
		return newGroup;
	}

	public void setNewGroup(String newGroup)
	{
		this.newGroup = newGroup;
	}

	public String getNewGroupDescription()
	{
		return newGroupDescription;
	}

	public void setNewGroupDescription(String newGroupDescription)
	{
		this.newGroupDescription = newGroupDescription;
	}

	public String getPopUp()
	{
		return popUp;
	}

	public void setPopUp(String popUp)
	{
		this.popUp = popUp;
	}
}
