/*
 * Holds three strings copied by Struts from same-named request parameters.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class ChangeSWCategoryForm extends ActionForm
{
	private String changeSWCategory;
	/**
	 * This is a single string. If several ids are needed, they must arrive joined in one parameter
	 * value, since a repeated parameter yields only its first value here.
	 */
	private String softwareIds;
	private String swCategory;

	public String getChangeSWCategory()
	{
		return changeSWCategory;
	}

	public void setChangeSWCategory(String changeSWCategory)
	{
		this.changeSWCategory = changeSWCategory;
	}

	public String getSoftwareIds()
	{
		return softwareIds;
	}

	public void setSoftwareIds(String softwareIds)
	{
		this.softwareIds = softwareIds;
	}

	public String getSwCategory()
	{
		return swCategory;
	}

	public void setSwCategory(String swCategory)
	{
		this.swCategory = swCategory;
	}
}
