package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class ImportWindowsWSForm extends ActionForm
{
	private String checkSubmit;

	public String getCheckSubmit()
	{
		return checkSubmit;
	}

	public void setCheckSubmit(String checkSubmit)
	{
		this.checkSubmit = checkSubmit;
	}
}
