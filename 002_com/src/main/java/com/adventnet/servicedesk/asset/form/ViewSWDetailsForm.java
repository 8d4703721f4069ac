/*
 * Holds a software details page's posted add and delete values, the checkbox array of selected
 * entries, and the workstation id wsId. Each is set by Struts from the parameter of the same name
 * and is null when not sent.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class ViewSWDetailsForm extends ActionForm
{
	private String add;
	private String[] checkbox;
	private String delete;
	private String wsId;

	public String getAdd()
	{
		return add;
	}

	public void setAdd(String add)
	{
		this.add = add;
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

	public String getWsId()
	{
		return wsId;
	}

	public void setWsId(String wsId)
	{
		this.wsId = wsId;
	}
}
