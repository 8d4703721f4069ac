/*
 * Holds six strings that Struts copies from same-named request parameters. None is parsed or
 * checked, and each stays null unless its parameter arrives.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class AssignToDepartmentForm extends ActionForm
{
	private String assignToDepartment;
	private String departmentDescription;
	private String departmentName;
	private String departmentType;
	private String newDepartmentName;
	/**
	 * This is a single string, not an array. If several ids must be sent, they have to be joined
	 * into one value, because Struts sets only the first value of a repeated parameter on a String
	 * property.
	 */
	private String resourceIds;

	public String getAssignToDepartment()
	{
		return assignToDepartment;
	}

	public void setAssignToDepartment(String assignToDepartment)
	{
		this.assignToDepartment = assignToDepartment;
	}

	public String getDepartmentDescription()
	{
		return departmentDescription;
	}

	public void setDepartmentDescription(String departmentDescription)
	{
		this.departmentDescription = departmentDescription;
	}

	public String getDepartmentName()
	{
		return departmentName;
	}

	public void setDepartmentName(String departmentName)
	{
		this.departmentName = departmentName;
	}

	public String getDepartmentType()
	{
		return departmentType;
	}

	public void setDepartmentType(String departmentType)
	{
		this.departmentType = departmentType;
	}

	public String getNewDepartmentName()
	{
		return newDepartmentName;
	}

	public void setNewDepartmentName(String newDepartmentName)
	{
		this.newDepartmentName = newDepartmentName;
	}

	public String getResourceIds()
	{
		return resourceIds;
	}

	public void setResourceIds(String resourceIds)
	{
		this.resourceIds = resourceIds;
	}
}
