/*
 * A Struts form bean whose only property, update, holds the request parameter of that name as
 * text.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class ListViewSWMeterForm extends ActionForm
{
	private String update;

	public String getUpdate()
	{
		return update;
	}

	public void setUpdate(String update)
	{
		this.update = update;
	}
}
