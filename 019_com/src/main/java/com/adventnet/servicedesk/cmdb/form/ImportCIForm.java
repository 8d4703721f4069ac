package com.adventnet.servicedesk.cmdb.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * Form of the CI import from a CSV file: the CI type imported and the date format of the file's date
 * columns; the file posted (theFile).
 */
public class ImportCIForm extends ActionForm
{
	private String ciTypeId;
	private String dateFormat;
	private FormFile theFile;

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
}
