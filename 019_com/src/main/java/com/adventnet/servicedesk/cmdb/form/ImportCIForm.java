package com.adventnet.servicedesk.cmdb.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * Form of the CI import from a CSV file: the CI type imported and the date format of the file's date
 * columns; the file posted (theFile); the columns chosen for the CIs' name and site, and the CI
 * fields the matching page offers besides (version, life cycle, label, modified and created dates).
 */
public class ImportCIForm extends ActionForm
{
	private String ciTypeId;
	private String dateFormat;
	private FormFile theFile;
	private String ciName;
	private String ciSite;
	private String ciVersion;
	private String ciLifeCycle;
	private String ciLabel;
	private String ciLastModified;
	private String ciCreatedDate;

	public String getCiTypeId()
	{
		return ciTypeId;
	}

	public void setCiTypeId(String ciTypeId)
	{
		this.ciTypeId = ciTypeId;
	}

	public String getDateFormat()
	{
		return dateFormat;
	}

	public void setDateFormat(String dateFormat)
	{
		this.dateFormat = dateFormat;
	}

	public FormFile getTheFile()
	{
		return theFile;
	}

	public void setTheFile(FormFile theFile)
	{
		this.theFile = theFile;
	}

	public String getCiName()
	{
		return ciName;
	}

	public void setCiName(String ciName)
	{
		this.ciName = ciName;
	}

	public String getCiSite()
	{
		return ciSite;
	}

	public void setCiSite(String ciSite)
	{
		this.ciSite = ciSite;
	}
	public String getCiVersion()
	{
		return ciVersion;
	}

	public void setCiVersion(String ciVersion)
	{
		this.ciVersion = ciVersion;
	}

	public String getCiLifeCycle()
	{
		return ciLifeCycle;
	}

	public void setCiLifeCycle(String ciLifeCycle)
	{
		this.ciLifeCycle = ciLifeCycle;
	}

	public String getCiLabel()
	{
		return ciLabel;
	}

	public void setCiLabel(String ciLabel)
	{
		this.ciLabel = ciLabel;
	}

	public String getCiLastModified()
	{
		return ciLastModified;
	}

	public void setCiLastModified(String ciLastModified)
	{
		this.ciLastModified = ciLastModified;
	}

	public String getCiCreatedDate()
	{
		return ciCreatedDate;
	}

	public void setCiCreatedDate(String ciCreatedDate)
	{
		this.ciCreatedDate = ciCreatedDate;
	}
}
