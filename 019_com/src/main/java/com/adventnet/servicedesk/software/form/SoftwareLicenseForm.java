/*
 * Carries a software licence request as a Struts form bean: the licence id, operation and site as
 * text, plus an uploaded file that Struts binds from a multipart submission through setTheFile.
 */
package com.adventnet.servicedesk.software.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class SoftwareLicenseForm extends ActionForm
{
	private String licenseID;
	private String operation;
	private String site;
	/** The CSV file of the licences' import. */
	private FormFile theFile;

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

	public FormFile getTheFile()
	{
		return theFile;
	}

	/**
	 * The field stays null until this setter is called, so code reading the upload must allow for
	 * no file being present.
	 */
	public void setTheFile(FormFile theFile)
	{
		this.theFile = theFile;
	}
}
