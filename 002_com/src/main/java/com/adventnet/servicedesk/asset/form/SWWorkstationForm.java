/*
 * Holds what a page relating software to workstations posts: three arrays of selected values, the
 * ids swId and componentId, a criteria text and several action values. Struts fills each field
 * through its setter from the request parameter of the same name.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class SWWorkstationForm extends ActionForm
{
	private String[] associatedSoftwareList;
	/**
	 * checkbox and swcheckbox are separate arrays with different parameter names, so a selection
	 * posted under one never lands in the other.
	 */
	private String[] checkbox;
	private String componentId;
	/**
	 * Free text as sent; the class does not parse it.
	 */
	private String criteria;
	/**
	 * Set only when the request carries removeAsset; otherwise it is null on a new form.
	 */
	private String removeAsset;
	private String save;
	private String showWS;
	private String swId;
	private String[] swcheckbox;

	public String[] getAssociatedSoftwareList()
	{
		return associatedSoftwareList;
	}

	public void setAssociatedSoftwareList(String[] associatedSoftwareList)
	{
		this.associatedSoftwareList = associatedSoftwareList;
	}

	public String[] getCheckbox()
	{
		return checkbox;
	}

	public void setCheckbox(String[] checkbox)
	{
		this.checkbox = checkbox;
	}

	public String getComponentId()
	{
		return componentId;
	}

	public void setComponentId(String componentId)
	{
		this.componentId = componentId;
	}

	public String getCriteria()
	{
		return criteria;
	}

	public void setCriteria(String criteria)
	{
		this.criteria = criteria;
	}

	public String getRemoveAsset()
	{
		return removeAsset;
	}

	public void setRemoveAsset(String removeAsset)
	{
		this.removeAsset = removeAsset;
	}

	public String getSave()
	{
		return save;
	}

	public void setSave(String save)
	{
		this.save = save;
	}

	public String getShowWS()
	{
		return showWS;
	}

	public void setShowWS(String showWS)
	{
		this.showWS = showWS;
	}

	public String getSwId()
	{
		return swId;
	}

	public void setSwId(String swId)
	{
		this.swId = swId;
	}

	public String[] getSwcheckbox()
	{
		return swcheckbox;
	}

	public void setSwcheckbox(String[] swcheckbox)
	{
		this.swcheckbox = swcheckbox;
	}
}
