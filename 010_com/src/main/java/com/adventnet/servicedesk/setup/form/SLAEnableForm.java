package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the SLA escalation switch: the value of the escalation option sent with the page.
 */
public class SLAEnableForm extends ActionForm
{
	private String slaEsc;

	public String getSlaEsc()
	{
		return slaEsc;
	}

	public void setSlaEsc(String slaEsc)
	{
		this.slaEsc = slaEsc;
	}
}
