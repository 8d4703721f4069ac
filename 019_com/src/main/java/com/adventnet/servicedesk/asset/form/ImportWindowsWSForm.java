/*
 * Struts form bean read by ImportWindowsWSAction: checkSubmit tells a submit from a plain page
 * view, and theFile holds the uploaded scan file.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class ImportWindowsWSForm extends ActionForm
{
	private String checkSubmit;
	private FormFile theFile;

	public String getCheckSubmit()
	{
		return checkSubmit;
	}

	public void setCheckSubmit(String checkSubmit)
	{
		this.checkSubmit = checkSubmit;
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
