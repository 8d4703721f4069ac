package com.adventnet.servicedesk.setup.form;

/**
 * Form of the priority page: the common setup fields plus the priority's order.
 */
public class PriorityDefForm extends SetUpCommonForm
{
	private String priorOrder;

	public String getPriorOrder()
	{
		return priorOrder;
	}

	public void setPriorOrder(String priorOrder)
	{
		this.priorOrder = priorOrder;
	}
}
