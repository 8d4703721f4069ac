package com.adventnet.facilities.common.form;

import org.apache.struts.action.ActionForm;

/**
 * Struts form bean. Struts fills each field from the request parameter with the same property
 * name, and the field stays null when that parameter is absent.
 */
public class AssetDetailsForm extends ActionForm
{
	private String addNew = null;

	/**
	 * The addNew to set.
	 * @param addNew The addNew to set.
	 */
	public void setAddNew(String addNew)
	{
		this.addNew = addNew;
	}

	/**
	 * The addNew to get.
	 * @return Returns the addNew.
	 */
	public String getAddNew()
	{
		return this.addNew;
	}
	
	private String changeDir = null;
	
	public void setChangeDir(String changeDir)
	{
		this.changeDir = changeDir;
	}
	
	public String getChangeDir()
	{
		return this.changeDir;
	}
	
	private String modeID = null;

	public String getModeID() {
		return modeID;
	}

	public void setModeID(String modeID) {
		this.modeID = modeID;
	}
}
