package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the mail fetching switch: the start/stop (connect) value and the submit button.
 */
public class FetchStatusForm extends ActionForm
{
	private String connect;
	private String submit;

	public String getConnect()
	{
		return connect;
	}

	public void setConnect(String connect)
	{
		this.connect = connect;
	}

	public String getSubmit()
	{
		return submit;
	}

	public void setSubmit(String submit)
	{
		this.submit = submit;
	}
}
