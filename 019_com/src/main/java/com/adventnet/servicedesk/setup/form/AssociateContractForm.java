/*
 * Carries the request values for associating a contract with a woId: the two ids and three option
 * flags, all kept as raw strings with no parsing or checks.
 */
package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

public final class AssociateContractForm extends ActionForm {

	/**
	 * Ids are stored as text, so callers must convert them to numbers and handle null or
	 * non-numeric input themselves.
	 */
	private String contractId;
	private String woId;
	private String nonBillable;
	private String convertWorklogs;
	private String markRequestAsNonBillable;

	public String getContractId() {
		return this.contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getWoId() {
		return this.woId;
	}
	
	public void setWoId(String woId) {
		this.woId = woId;
	}
	
	public String getNonBillable() {
		return this.nonBillable;
	}

	public void setNonBillable(String nonBillable) {
		this.nonBillable = nonBillable;
	}

	public String getConvertWorklogs() {
		return this.convertWorklogs;
	}

	public void setConvertWorklogs(String convertWorklogs) {
		this.convertWorklogs = convertWorklogs;
	}

	public String getMarkRequestAsNonBillable() {
		return this.markRequestAsNonBillable;
	}

	public void setMarkRequestAsNonBillable(String markRequestAsNonBillable) {
		this.markRequestAsNonBillable = markRequestAsNonBillable;
	}
	
}
