package com.adventnet.servicedesk.software.form;

import org.apache.struts.action.ActionForm;

public class SoftwareLicenseForm extends ActionForm
{
	private String licenseID;
	private String operation;
	private String site;

	public String getLicenseID()
	{
		return licenseID;
	}

	public void setLicenseID(String licenseID)
	{
		this.licenseID = licenseID;
	}

	public String getOperation()
	{
		return operation;
	}

	public void setOperation(String operation)
	{
		this.operation = operation;
	}

	public String getSite()
	{
		return site;
	}

	public void setSite(String site)
	{
		this.site = site;
	}
}
