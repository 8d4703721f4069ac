/*
 * Holds two filter strings that Struts copies from same-named request parameters. Each stays null
 * when its parameter is absent.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class FailedWsListViewForm extends ActionForm
{
	private String auditFilter;
	private String wsType;

	public String getAuditFilter()
	{
		return auditFilter;
	}

	public void setAuditFilter(String auditFilter)
	{
		this.auditFilter = auditFilter;
	}

	public String getWsType()
	{
		return wsType;
	}

	public void setWsType(String wsType)
	{
		this.wsType = wsType;
	}
}
