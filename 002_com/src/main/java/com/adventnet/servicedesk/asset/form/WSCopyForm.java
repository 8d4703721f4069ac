/*
 * Holds a workstation copy request: the wsId to copy, copyCount, resourcePage, and the copy and
 * cancel values. Each is text set by Struts by parameter name.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class WSCopyForm extends ActionForm
{
	private String cancel;
	private String copy;
	/**
	 * Text, so a value like "3" must be parsed by the reader, which also decides how to treat
	 * zero, negative or non-numeric input.
	 */
	private String copyCount;
	private String resourcePage;
	private String wsId;

	public String getCancel()
	{
		return cancel;
	}

	public void setCancel(String cancel)
	{
		this.cancel = cancel;
	}

	public String getCopy()
	{
		return copy;
	}

	public void setCopy(String copy)
	{
		this.copy = copy;
	}

	public String getCopyCount()
	{
		return copyCount;
	}

	public void setCopyCount(String copyCount)
	{
		this.copyCount = copyCount;
	}

	public String getResourcePage()
	{
		return resourcePage;
	}

	public void setResourcePage(String resourcePage)
	{
		this.resourcePage = resourcePage;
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
