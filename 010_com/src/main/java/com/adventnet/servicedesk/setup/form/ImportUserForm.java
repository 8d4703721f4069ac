package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * Form of the requester import from a CSV file: the uploaded file and the import step reached; in the
 * MSP edition the account (accountName: its id) and the site (siteId) the requesters are imported into.
 */
public class ImportUserForm extends ActionForm
{
	private String step;
	private FormFile theFile;
	private String accountName;
	private String siteId;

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

	public String getAccountName()
	{
		return accountName;
	}

	public void setAccountName(String accountName)
	{
		this.accountName = accountName;
	}

	public String getSiteId()
	{
		return siteId;
	}

	public void setSiteId(String siteId)
	{
		this.siteId = siteId;
	}
}
