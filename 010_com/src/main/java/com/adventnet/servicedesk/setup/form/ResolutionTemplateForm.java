/*
 * Carries the resolution template page's inputs to its action as string properties, with getter
 * and setter pairs that Struts fills from request parameters of the same names. One template's own
 * fields sit beside the values checked in the list and six button properties. A browser sends only
 * the pressed button's value, so a non-null button property tells the action what was asked.
 */
package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the resolution template page: the template's id, name, resolution text and inactive flag,
 * the templates checked in the list and the page's buttons.
 */
public class ResolutionTemplateForm extends ActionForm
{
	private String tempId;
	private String tempName;
	private String tempDescription;
	/**
	 * A string, not a boolean. A checkbox sends its value only when ticked, so on a fresh form
	 * null means the box was left clear.
	 */
	private String inActive;
	/**
	 * Holds the values of the ticked rows and is null on a fresh form when none is ticked, so
	 * deleteResolution may arrive with nothing to delete.
	 */
	private String[] checkbox;
	private String tempSave;
	private String saveAndAddNew;
	private String tempUpdate;
	private String updateAndAddNew;
	private String tempCancel;
	private String deleteResolution;

	public String getTempId()
	{
		return tempId;
	}

	public void setTempId(String tempId)
	{
		this.tempId = tempId;
	}

	public String getTempName()
	{
		return tempName;
	}

	public void setTempName(String tempName)
	{
		this.tempName = tempName;
	}

	public String getTempDescription()
	{
		return tempDescription;
	}

	public void setTempDescription(String tempDescription)
	{
		this.tempDescription = tempDescription;
	}

	public String getInActive()
	{
		return inActive;
	}

	public void setInActive(String inActive)
	{
		this.inActive = inActive;
	}

	public String[] getCheckbox()
	{
		return checkbox;
	}

	public void setCheckbox(String[] checkbox)
	{
		this.checkbox = checkbox;
	}

	public String getTempSave()
	{
		return tempSave;
	}

	public void setTempSave(String tempSave)
	{
		this.tempSave = tempSave;
	}

	public String getSaveAndAddNew()
	{
		return saveAndAddNew;
	}

	public void setSaveAndAddNew(String saveAndAddNew)
	{
		this.saveAndAddNew = saveAndAddNew;
	}

	public String getTempUpdate()
	{
		return tempUpdate;
	}

	public void setTempUpdate(String tempUpdate)
	{
		this.tempUpdate = tempUpdate;
	}

	public String getUpdateAndAddNew()
	{
		return updateAndAddNew;
	}

	public void setUpdateAndAddNew(String updateAndAddNew)
	{
		this.updateAndAddNew = updateAndAddNew;
	}

	public String getTempCancel()
	{
		return tempCancel;
	}

	public void setTempCancel(String tempCancel)
	{
		this.tempCancel = tempCancel;
	}

	public String getDeleteResolution()
	{
		return deleteResolution;
	}

	public void setDeleteResolution(String deleteResolution)
	{
		this.deleteResolution = deleteResolution;
	}
}
