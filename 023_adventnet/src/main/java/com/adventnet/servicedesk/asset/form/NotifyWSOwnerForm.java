/*
 * Holds a notification message to a workstation owner (recipients, subject, description and the
 * submit value) as a Struts form bean. Each String property is bound by name to a request
 * parameter and stored unchanged.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class NotifyWSOwnerForm extends ActionForm
{
	private String desc;
	private String subject;
	private String submit;
	private String to;

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public String getSubmit()
	{
		return submit;
	}

	public void setSubmit(String submit)
	{
		this.submit = submit;
	}

	public String getTo()
	{
		return to;
	}

	public void setTo(String to)
	{
		this.to = to;
	}
}
