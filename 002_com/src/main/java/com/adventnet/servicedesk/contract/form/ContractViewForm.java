/*
 * A Struts form bean for the contract list view. Struts copies the posted parameters into the
 * properties of the same name: the view and status chosen, the contract id, and the new, edit and
 * delete buttons, which are present only when pressed. No property is checked or converted here.
 */
package com.adventnet.servicedesk.contract.form;

import org.apache.struts.action.ActionForm;

public class ContractViewForm extends ActionForm
{
	/**
	 * One request parameter can carry several values. Each checked box's value lands in this
	 * array, in the order posted.
	 */
	private String[] checkbox;
	private String contractID;
	private String deleteContract;
	private String editContract;
	private String newContract;
	private String status;
	private String viewName;

	public String[] getCheckbox()
	{
		return checkbox;
	}

	public void setCheckbox(String[] checkbox)
	{
		this.checkbox = checkbox;
	}

	public String getContractID()
	{
		return contractID;
	}

	public void setContractID(String contractID)
	{
		this.contractID = contractID;
	}

	public String getDeleteContract()
	{
		return deleteContract;
	}

	public void setDeleteContract(String deleteContract)
	{
		this.deleteContract = deleteContract;
	}

	public String getEditContract()
	{
		return editContract;
	}

	public void setEditContract(String editContract)
	{
		this.editContract = editContract;
	}

	public String getNewContract()
	{
		return newContract;
	}

	public void setNewContract(String newContract)
	{
		this.newContract = newContract;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getViewName()
	{
		return viewName;
	}

	public void setViewName(String viewName)
	{
		this.viewName = viewName;
	}
}
