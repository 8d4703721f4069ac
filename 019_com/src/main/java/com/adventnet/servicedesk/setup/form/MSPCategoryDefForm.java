/*
 * Form bean that adds three string properties to CategoryDefForm. Two property names differ from
 * their fields: SelectedAccounts is stored in accounts, and RemoveOldAccountsAssociation is stored
 * in removeOld.
 */
package com.adventnet.servicedesk.setup.form;

public class MSPCategoryDefForm extends CategoryDefForm {
	private String accounts;
	private String removeOld;
	private String categoryAllAccounts;

	public void setSelectedAccounts(String accounts){
		this.accounts = accounts;
	}
	public String getSelectedAccounts(){
		return accounts;
	}
	
	public void setRemoveOldAccountsAssociation(String removeOld){
		this.removeOld = removeOld;
	}
	
	public String getRemoveOldAccountsAssociation(){
		return removeOld;
	}
	
	public void setCategoryAllAccounts(String categoryAllAccounts){
		this.categoryAllAccounts = categoryAllAccounts;
	}
	
	public String getCategoryAllAccounts(){
		return categoryAllAccounts;
	}
}
