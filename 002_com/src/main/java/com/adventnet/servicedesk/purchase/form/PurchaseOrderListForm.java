/*
 * A Struts form bean for a purchase-order list. checkbox holds the values of all checked boxes as
 * one array and may be null; its setter stores the given array itself.
 */
package com.adventnet.servicedesk.purchase.form;

import org.apache.struts.action.ActionForm;

public class PurchaseOrderListForm extends ActionForm
{
	private String[] checkbox;
	private String deletePO;
	private String status;

	public String[] getCheckbox()
	{
		return checkbox;
	}

	public void setCheckbox(String[] checkbox)
	{
		this.checkbox = checkbox;
	}

	public String getDeletePO()
	{
		return deletePO;
	}

	public void setDeletePO(String deletePO)
	{
		this.deletePO = deletePO;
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
