package com.adventnet.servicedesk.customer.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the support center's accounts list (CustomerListView.do): the view shown, the accounts
 * checked (delCustomerList) and what is done with them: deleted (delete; all of the list when
 * selectedAll is "selectAll"), made sub-accounts of another (subaccToAccount), or searched.
 */
public class CustomerListViewForm extends ActionForm
{
	private String viewType = null;
	private String delete = null;
	private String selectedAll = null;
	private String subaccToAccount = null;
	private String search = null;
	private String searchCustText = null;
	private String[] delCustomerList = null;

	public String getViewType()
	{
		return viewType;
	}

	public void setViewType(String viewType)
	{
		this.viewType = viewType;
	}

	public String getDelete()
	{
		return delete;
	}

	public void setDelete(String delete)
	{
		this.delete = delete;
	}

	public String getSelectedAll()
	{
		return selectedAll;
	}

	public void setSelectedAll(String selectedAll)
	{
		this.selectedAll = selectedAll;
	}

	public String getSubaccToAccount()
	{
		return subaccToAccount;
	}

	public void setSubaccToAccount(String subaccToAccount)
	{
		this.subaccToAccount = subaccToAccount;
	}

	public String getSearch()
	{
		return search;
	}

	public void setSearch(String search)
	{
		this.search = search;
	}

	public String getSearchCustText()
	{
		return searchCustText;
	}

	public void setSearchCustText(String searchCustText)
	{
		this.searchCustText = searchCustText;
	}

	public String[] getDelCustomerList()
	{
		return delCustomerList;
	}

	public void setDelCustomerList(String[] delCustomerList)
	{
		this.delCustomerList = delCustomerList;
	}
}
