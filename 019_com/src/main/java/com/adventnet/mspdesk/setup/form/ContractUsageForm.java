package com.adventnet.mspdesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form bean of an account's contract usage (ContractUsageAction, setup/ContractUsage.jsp): the
 * account, and the contract's start and expiry dates, consumed units and remaining allowance.
 */
public class ContractUsageForm extends ActionForm {

	private Long accountId = null;
	private String startDate = null;
	private String expiryDate = null;
	private String consumedUnits = null;
	private String remAllowance = null;

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getConsumedUnits() {
		return consumedUnits;
	}

	public void setConsumedUnits(String consumedUnits) {
		this.consumedUnits = consumedUnits;
	}

	public String getRemAllowance() {
		return remAllowance;
	}

	public void setRemAllowance(String remAllowance) {
		this.remAllowance = remAllowance;
	}
}
