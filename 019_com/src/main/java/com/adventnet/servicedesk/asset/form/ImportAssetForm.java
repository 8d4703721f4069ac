/*
 * Struts form bean for a multipart request, holding four String values and one uploaded file. Each
 * is filled from the request part of the same property name.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class ImportAssetForm extends ActionForm
{
	private String siteId;
	private String step;
	/**
	 * The upload as Struts hands it over from the part named theFile; it can be null when no such
	 * part arrives, so readers check it before use.
	 */
	private FormFile theFile;
	private String category;
	private String resourceType;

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

	public FormFile getTheFile()
	{
		return theFile;
	}

	public void setTheFile(FormFile theFile)
	{
		this.theFile = theFile;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public String getResourceType()
	{
		return resourceType;
	}

	public void setResourceType(String resourceType)
	{
		this.resourceType = resourceType;
	}
}
