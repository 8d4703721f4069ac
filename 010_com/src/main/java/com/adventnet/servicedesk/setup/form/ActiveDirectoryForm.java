package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the Active Directory settings: whether the scheduled synchronisation is on, its interval in
 * days, the authentication status shown and the page's save buttons.
 */
public class ActiveDirectoryForm extends ActionForm
{
	private String save;
	private String saveADSync;
	private String isADSync;
	private String synchronizeInDays;
	private String status;

	public String getSave()
	{
		return save;
	}

	public void setSave(String save)
	{
		this.save = save;
	}

	public String getSaveADSync()
	{
		return saveADSync;
	}

	public void setSaveADSync(String saveADSync)
	{
		this.saveADSync = saveADSync;
	}

	public String getIsADSync()
	{
		return isADSync;
	}

	public void setIsADSync(String isADSync)
	{
		this.isADSync = isADSync;
	}

	public String getSynchronizeInDays()
	{
		return synchronizeInDays;
	}

	public void setSynchronizeInDays(String synchronizeInDays)
	{
		this.synchronizeInDays = synchronizeInDays;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}
}
