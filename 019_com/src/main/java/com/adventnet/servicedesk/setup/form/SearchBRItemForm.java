/*
 * Struts ActionForm that carries a multi-value selection, a raw Map of options, and the cancel and
 * submit values, storing each reference as given.
 */
package com.adventnet.servicedesk.setup.form;

import java.util.Map;

import org.apache.struts.action.ActionForm;

public class SearchBRItemForm extends ActionForm {
	
	/**
	 * The setter keeps the caller's array itself, so later changes to that array show through the
	 * getter.
	 */
	private String[] selectItems ;	
	private Map optionItemsMap;
	private String cancel;
	private String submit;
	public void setSelectItems(String[] selectItems) {
		this.selectItems = selectItems;
	}
	
	public String[] getSelectItems() {
		return this.selectItems;
	}
	
	public Map getOptionItemsMap() {		
		return optionItemsMap;
	}
	
	public void setOptionItemsMap(Map optionItemsMap) {
		this.optionItemsMap = optionItemsMap;
	}
	public void setCancel(String cancel) {
	    this.cancel = cancel;
	}
	public String getCancel() {
	    return cancel;
	}
	public void setSubmit(String submit) {
	    this.submit = submit;
	}
	public String getSubmit() {
	    return submit;
	}
}
