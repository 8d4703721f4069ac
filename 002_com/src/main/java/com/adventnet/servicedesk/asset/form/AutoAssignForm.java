package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the automatic assignment of workstations to their users: the workstations picked, and
 * whether the user's site is carried to the asset.
 */
public class AutoAssignForm extends ActionForm
{
	private String[] checkbox;
	private Boolean retainUserSiteToAsset = Boolean.TRUE;

	public String[] getCheckbox()
	{
		return checkbox;
	}

	public void setCheckbox(String[] checkbox)
	{
		this.checkbox = checkbox;
	}

	public Boolean getRetainUserSiteToAsset()
	{
		return retainUserSiteToAsset;
	}

	public void setRetainUserSiteToAsset(Boolean retainUserSiteToAsset)
	{
		this.retainUserSiteToAsset = retainUserSiteToAsset;
	}
}
