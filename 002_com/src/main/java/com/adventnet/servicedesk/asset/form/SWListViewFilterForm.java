/*
 * Carries the filter choices of a software list view, namely site, manufacturer, compliance type
 * and software type, plus forwardedFrom. All are text set by Struts from parameters of the same
 * names.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class SWListViewFilterForm extends ActionForm
{
	/**
	 * Set from the request like the filters, so its value is whatever the posting page sent; null
	 * means the parameter did not reach a new form.
	 */
	private String forwardedFrom;
	private String site;
	private String softwareManufacturer;
	private String swComplianceType;
	private String swType;

	public String getForwardedFrom()
	{
		return forwardedFrom;
	}

	public void setForwardedFrom(String forwardedFrom)
	{
		this.forwardedFrom = forwardedFrom;
	}

	public String getSite()
	{
		return site;
	}

	public void setSite(String site)
	{
		this.site = site;
	}

	public String getSoftwareManufacturer()
	{
		return softwareManufacturer;
	}

	public void setSoftwareManufacturer(String softwareManufacturer)
	{
		this.softwareManufacturer = softwareManufacturer;
	}

	public String getSwComplianceType()
	{
		return swComplianceType;
	}

	public void setSwComplianceType(String swComplianceType)
	{
		this.swComplianceType = swComplianceType;
	}

	public String getSwType()
	{
		return swType;
	}

	public void setSwType(String swType)
	{
		this.swType = swType;
	}
}
