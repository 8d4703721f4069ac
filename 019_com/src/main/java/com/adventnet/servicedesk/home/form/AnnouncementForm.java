package com.adventnet.servicedesk.home.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the announcement page: the user groups the announcement is shown to (their ids, null when
 * none was chosen).
 */
public class AnnouncementForm extends ActionForm
{
	private String[] selectedUserGroupsId;

	public String[] getSelectedUserGroupsId()
	{
		return selectedUserGroupsId;
	}

	public void setSelectedUserGroupsId(String[] selectedUserGroupsId)
	{
		this.selectedUserGroupsId = selectedUserGroupsId;
	}
}
