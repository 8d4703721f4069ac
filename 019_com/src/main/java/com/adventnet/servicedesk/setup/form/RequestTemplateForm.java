package com.adventnet.servicedesk.setup.form;

import com.adventnet.servicedesk.workorder.form.WorkOrderForm;

/**
 * The request template form: every field of a request (WorkOrderForm) plus the template's own
 * name, comments, the technician groups it is offered to and the user groups it is shown to.
 */
public class RequestTemplateForm extends WorkOrderForm
{
	private String tempName = null;
	private String tempComments = null;
	private String divToShow = null;
	private String[] selectedGroupsId = null;
	private String[] availableUserGroupsId = null;
	private String[] selectedUserGroupsId = null;

	public String getTempName()
	{
		return tempName;
	}

	public void setTempName(String tempName)
	{
		this.tempName = tempName;
	}

	public String getTempComments()
	{
		return tempComments;
	}

	public void setTempComments(String tempComments)
	{
		this.tempComments = tempComments;
	}

	/** The part of the page to show on load ("detView" for the template form). */
	public String getDivToShow()
	{
		return divToShow;
	}

	public void setDivToShow(String divToShow)
	{
		this.divToShow = divToShow;
	}

	/** Ids of the technician groups chosen for the template. */
	public String[] getSelectedGroupsId()
	{
		return selectedGroupsId;
	}

	public void setSelectedGroupsId(String[] selectedGroupsId)
	{
		this.selectedGroupsId = selectedGroupsId;
	}

	public String[] getAvailableUserGroupsId()
	{
		return availableUserGroupsId;
	}

	public void setAvailableUserGroupsId(String[] availableUserGroupsId)
	{
		this.availableUserGroupsId = availableUserGroupsId;
	}

	public String[] getSelectedUserGroupsId()
	{
		return selectedUserGroupsId;
	}

	public void setSelectedUserGroupsId(String[] selectedUserGroupsId)
	{
		this.selectedUserGroupsId = selectedUserGroupsId;
	}
}
