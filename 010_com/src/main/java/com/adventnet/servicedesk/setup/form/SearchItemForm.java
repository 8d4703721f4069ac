package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the item search pop-up: the criteria chosen ("Requester Name", "Priority", "Category" …)
 * whose items the action lists.
 */
public class SearchItemForm extends ActionForm
{
	private String criteria;

	public String getCriteria()
	{
		return criteria;
	}

	public void setCriteria(String criteria)
	{
		this.criteria = criteria;
	}
}
