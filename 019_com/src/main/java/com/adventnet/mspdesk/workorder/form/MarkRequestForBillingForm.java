/*
 * Struts form bean for a billing request: the work order id as text, a description, an operation
 * code, worklog selection, a job-sheet flag and the plan type. The action sets the plan type, and
 * getAddButton reads it.
 */
package com.adventnet.mspdesk.workorder.form;

import org.apache.struts.action.ActionForm;

public class MarkRequestForBillingForm extends ActionForm
{
	private String workOrderID = null;
	public String getWorkOrderID()
	{
		return this.workOrderID;
	}
	public void setWorkOrderID(String workOrderID)
	{
		this.workOrderID = workOrderID;
	}
	
	private String desc = null;
	public String getDesc()
	{
		return this.desc;
	}
	public void setDesc(String desc)
	{
		this.desc = desc;
	}
	
	private String addButton = null;
	public String getAddButton()
	{
		// For a "Fixed Charge" plan this getter always reports "true", whatever setAddButton
		// stored, so the action treats every such request as a submit.
		if ("Fixed Charge".equals(planType))
		{
			return "true";
		}
		return addButton;
	}
	public void setAddButton(String addButton)
	{
		this.addButton = addButton;
	}
	
	private String operation = null;
	public String getOperation()
	{
		return this.operation;
	}
	public void setOperation(String operation)
	{
		this.operation = operation;
	}

	private String allWorklogs;
	public void setAllWorklogs(String allWorklogs)
	{
		this.allWorklogs = allWorklogs;
	}
	  
	public String getAllWorklogs()
	{
		return this.allWorklogs;
	}
	
	/**
	 * Defaults to false, so the getter never returns null unless a caller sets null.
	 */
	private Boolean isFromJobSheet=false;
	
	public void setIsFromJobSheet(Boolean isFromJobSheet) {
		this.isFromJobSheet = isFromJobSheet;
	}
	
	public Boolean getIsFromJobSheet() {
		return this.isFromJobSheet;
	}
	
	/**
	 * Package-private with no modifier, so classes in the form package can reach it directly;
	 * outside that package it is read only through the getter.
	 */
	String planType = null;
	public String getPlanType()
	{
		return planType;
	}
	public void setPlanType(String planType)
	{
		this.planType = planType;
	}
}
