/*
 * Struts form bean with two String values, site and submit, each filled from the same-named
 * request parameter; an absent parameter leaves its field unset.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class ExportImportForm extends ActionForm
{
	private String site;
	private String submit;

	public String getSite()
	{
		return site;
	}

	public void setSite(String site)
	{
		this.site = site;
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
