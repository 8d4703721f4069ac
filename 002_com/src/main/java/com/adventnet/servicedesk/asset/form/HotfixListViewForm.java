/*
 * Holds what a hotfix list page posts: the array of values sent under checkbox and the text sent
 * under delete, each null on a new form when absent.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class HotfixListViewForm extends ActionForm
{
	private String[] checkbox;
	private String delete;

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
}
