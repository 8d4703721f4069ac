/*
 * Shared constants for requests that carry an account. They cover the API field names for account,
 * billing and contract fields, plus numeric codes for account and requester validation failures.
 * The interface extends the base work-order constants, so both sets can be reached through one
 * type.
 */
package com.calvodex.servicedesk.workorder.util;

public interface MSPWorkOrderConstants extends WorkOrderConstants 
{
	//Request fields
	public String ACCOUNT = "account";
	
	//For billing modules
	public String IS_BILLABLE_REQUEST = "is_billable";
	public String BILLING_STATUS = "billing_status";
	public String IS_REQUEST_CONTRACT_APPLICABLE = "is_request_contract_applicable";
	public String ACCOUNTCONTRACT = "accountcontract";
	public String ACCOUNTCONTRACT_NAME = "contractname";
	
	/**
	 * The validation failure codes run in sequence from 20001 to 20005; a new code should take a
	 * value outside the codes already used.
	 */
	public static final int ACCOUNTSITE_VALIDATION_FAILED = 20001;
	public static final int ACCOUNTCATEGORY_VALIDATION_FAILED = 20002;
	public static final int ACCOUNTTEMPLATE_VALIDATION_FAILED = 20003;
	public static final int REQUESTERSITE_VALIDATION_FAILED = 20004;
	public static final int ACCOUNT_CHANGE_RESTRICTED=20005;
	public static final String CHANGE_ACCOUNT = "change_account";
	public static final String COUNTRY="country";
}
