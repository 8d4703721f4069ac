package com.adventnet.servicedesk.helpdesk;

import org.apache.struts.action.ActionForm;

/**
 * Form of the copy request dialog: the request copied and the number of copies to make.
 */
public class CopyWorkOrderForm extends ActionForm
{
	private String workOrderID;
	private String noOfCopies;

	public String getWorkOrderID()
	{
		return workOrderID;
	}

	public void setWorkOrderID(String workOrderID)
	{
		this.workOrderID = workOrderID;
	}

	public String getNoOfCopies()
	{
		return noOfCopies;
	}

	public void setNoOfCopies(String noOfCopies)
	{
		this.noOfCopies = noOfCopies;
	}
}
