package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the rule criteria pop-up: the criteria and its selected value, the items picked from the
 * list, the names of the opener's fields to fill (element1, element2) and the page's buttons.
 */
public class RulePopUpForm extends ActionForm
{
	private String criteria;
	private String selVal;
	private String[] itemList;
	private String element1;
	private String element2;
	private String submit;
	private String cancel;

	public String getCriteria()
	{
		return criteria;
	}

	public void setCriteria(String criteria)
	{
		this.criteria = criteria;
	}

	public String getSelVal()
	{
		return selVal;
	}

	public void setSelVal(String selVal)
	{
		this.selVal = selVal;
	}

	public String[] getItemList()
	{
		return itemList;
	}

	public void setItemList(String[] itemList)
	{
		this.itemList = itemList;
	}

	public String getElement1()
	{
		return element1;
	}

	public void setElement1(String element1)
	{
		this.element1 = element1;
	}

	public String getElement2()
	{
		return element2;
	}

	public void setElement2(String element2)
	{
		this.element2 = element2;
	}

	public String getSubmit()
	{
		return submit;
	}

	public void setSubmit(String submit)
	{
		this.submit = submit;
	}

	public String getCancel()
	{
		return cancel;
	}

	public void setCancel(String cancel)
	{
		this.cancel = cancel;
	}
}
