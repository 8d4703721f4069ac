/*
 * Adds two string properties to AccountContractForm: a products list and an apply-to-all-requests
 * value. Both are stored raw, start as null, and have no parsing or checks.
 */
package com.adventnet.servicedesk.setup.form;

public class SCPAccountContractForm extends AccountContractForm {
	
	private String productsList;
	
	private String applyContractToAllRequests;

	public String getProductsList() {
		return productsList;
	}

	public void setProductsList(String productsList) {
		this.productsList = productsList;
	}

	public String getApplyContractToAllRequests() {
		return applyContractToAllRequests;
	}

	public void setApplyContractToAllRequests(String applyContractToAllRequests) {
		this.applyContractToAllRequests = applyContractToAllRequests;
	}

}
