/*
 * Carries the error log list page's choices to its action: the entries checked and which of the
 * two delete buttons sent the page.
 */
package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the error log list: the entries checked and the delete/delete-all buttons.
 */
public class ErrorLogForm extends ActionForm
{
	/**
	 * Stays null on a fresh form when no box is checked, since a browser then sends no parameter
	 * of this name.
	 */
	private String[] selectedList;
	private String delete;
	private String deleteAll;

	public String[] getSelectedList()
	{
		return selectedList;
	}

	public void setSelectedList(String[] selectedList)
	{
		this.selectedList = selectedList;
	}

	public String getDelete()
	{
		return delete;
	}

	public void setDelete(String delete)
	{
		this.delete = delete;
	}

	public String getDeleteAll()
	{
		return deleteAll;
	}

	public void setDeleteAll(String deleteAll)
	{
		this.deleteAll = deleteAll;
	}
}
