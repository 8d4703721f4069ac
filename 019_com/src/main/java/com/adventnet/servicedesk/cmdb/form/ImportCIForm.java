package com.adventnet.servicedesk.cmdb.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the CI import from a CSV file: the CI type imported and the date format of the file's date
 * columns.
 */
public class ImportCIForm extends ActionForm
{
	private String ciTypeId;
	private String dateFormat;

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
}
