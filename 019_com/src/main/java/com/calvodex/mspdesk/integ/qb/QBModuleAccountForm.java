/*
 * Struts form bean holding the Account module settings as strings; QBModuleAccountAction fills it
 * from the stored module configuration before forwarding to the page.
 */
package com.calvodex.mspdesk.integ.qb;

import org.apache.struts.action.ActionForm;

public class QBModuleAccountForm extends ActionForm {

	private static final long serialVersionUID = -1870506939919756874L;
	
	/**
	 * Holds the string form of the TPModuleSync ISENABLED flag, such as "true" or "false", as set
	 * by QBModuleAccountAction; it is left untouched when that row is absent.
	 */
	private String accountSync;
	/**
	 * These six values come straight from TPIntegModuleConfig rows keyed by the same property
	 * names; a stored "null" reaches them as a Java null.
	 */
	private String accountTransferType;
	private String accountDataPriority;
	private String accountRecordType;
	private String accountCriteria;
	private String accountCriteriaType;
	private String accountCriteriaValue;
	/**
	 * Both are plain string properties with no default, so they stay null until set.
	 */
	private String dummyQBFields;
	private String dummySDPFields;
	
	public String getAccountSync() {
		return accountSync;
	}
	public void setAccountSync(String accountSync) {
		this.accountSync = accountSync;
	}
	public String getAccountTransferType() {
		return accountTransferType;
	}
	public void setAccountTransferType(String accountTransferType) {
		this.accountTransferType = accountTransferType;
	}
	public String getAccountDataPriority() {
		return accountDataPriority;
	}
	public void setAccountDataPriority(String accountDataPriority) {
		this.accountDataPriority = accountDataPriority;
	}
	public String getAccountRecordType() {
		return accountRecordType;
	}
	public void setAccountRecordType(String accountRecordType) {
		this.accountRecordType = accountRecordType;
	}
	public String getAccountCriteria() {
		return accountCriteria;
	}
	public void setAccountCriteria(String accountCriteria) {
		this.accountCriteria = accountCriteria;
	}
	public String getAccountCriteriaType() {
		return accountCriteriaType;
	}
	public void setAccountCriteriaType(String accountCriteriaType) {
		this.accountCriteriaType = accountCriteriaType;
	}
	public String getAccountCriteriaValue() {
		return accountCriteriaValue;
	}
	public void setAccountCriteriaValue(String accountCriteriaValue) {
		this.accountCriteriaValue = accountCriteriaValue;
	}
	public String getDummyQBFields() {
		return dummyQBFields;
	}
	public void setDummyQBFields(String dummyQBFields) {
		this.dummyQBFields = dummyQBFields;
	}
	public String getDummySDPFields() {
		return dummySDPFields;
	}
	public void setDummySDPFields(String dummySDPFields) {
		this.dummySDPFields = dummySDPFields;
	}
}
