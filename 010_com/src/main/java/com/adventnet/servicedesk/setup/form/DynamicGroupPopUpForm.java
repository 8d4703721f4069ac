package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the dynamic group criteria pop-up: the criteria's selected value.
 */
public class DynamicGroupPopUpForm extends ActionForm
{
	private String selVal;

	public String getSelVal()
	{
		return selVal;
	}

	public void setSelVal(String selVal)
	{
		this.selVal = selVal;
	}
}
