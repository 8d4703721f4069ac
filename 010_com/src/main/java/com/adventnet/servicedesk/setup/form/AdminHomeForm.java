/*
 * A plain JavaBean that Struts fills from the request parameters of the same names through its
 * setters and that the page reads back through its getters; it holds no logic, and every property
 * is text.
 */
package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the department dialog on the admin home: the department's id, name, description and time
 * zone, and its save/update buttons.
 */
public class AdminHomeForm extends ActionForm
{
	/**
	 * Text, not a number: whatever the request carries is stored as is, and the field stays null
	 * until a parameter of this name arrives.
	 */
	private String departmentID;
	private String departmentName;
	private String description;
	private String departmentTimeZone;
	/**
	 * Set from a submit button's parameter, which a browser sends only for the button pressed, so
	 * a non-null value tells which action was asked for.
	 */
	private String saveDepartment;
	private String updateDepartment;

	public String getDepartmentID()
	{
		return departmentID;
	}

	public void setDepartmentID(String departmentID)
	{
		this.departmentID = departmentID;
	}

	public String getDepartmentName()
	{
		return departmentName;
	}

	public void setDepartmentName(String departmentName)
	{
		this.departmentName = departmentName;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDepartmentTimeZone()
	{
		return departmentTimeZone;
	}

	public void setDepartmentTimeZone(String departmentTimeZone)
	{
		this.departmentTimeZone = departmentTimeZone;
	}

	public String getSaveDepartment()
	{
		return saveDepartment;
	}

	public void setSaveDepartment(String saveDepartment)
	{
		this.saveDepartment = saveDepartment;
	}

	public String getUpdateDepartment()
	{
		return updateDepartment;
	}

	public void setUpdateDepartment(String updateDepartment)
	{
		this.updateDepartment = updateDepartment;
	}
}
