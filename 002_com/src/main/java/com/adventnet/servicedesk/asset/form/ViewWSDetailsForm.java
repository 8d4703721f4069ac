/*
 * Holds a workstation detail page's posted wsId, save value and attachment fields, all text set by
 * Struts from parameters of the same names.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class ViewWSDetailsForm extends ActionForm
{
	/**
	 * A size kept as text, so the reader must parse it before doing any arithmetic.
	 */
	private String attSize;
	private String attachments;
	private String save;
	private String wsId;

	public String getAttSize()
	{
		return attSize;
	}

	public void setAttSize(String attSize)
	{
		this.attSize = attSize;
	}

	public String getAttachments()
	{
		return attachments;
	}

	public void setAttachments(String attachments)
	{
		this.attachments = attachments;
	}

	public String getSave()
	{
		return save;
	}

	public void setSave(String save)
	{
		this.save = save;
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
