package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class ImportAssetForm extends ActionForm
{
	private String siteId;
	private String step;
	private String theFile;

	public String getSiteId()
	{
		return siteId;
	}

	public void setSiteId(String siteId)
	{
		this.siteId = siteId;
	}

	public String getStep()
	{
		return step;
	}

	public void setStep(String step)
	{
		this.step = step;
	}

	public String getTheFile()
	{
		return theFile;
	}

	public void setTheFile(String theFile)
	{
		this.theFile = theFile;
	}
}
