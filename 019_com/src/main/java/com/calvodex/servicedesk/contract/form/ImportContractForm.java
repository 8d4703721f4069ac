/*
 * A Struts form bean that carries the single operation value posted with a contract import.
 */
package com.calvodex.servicedesk.contract.form;

import org.apache.struts.action.ActionForm;

public class ImportContractForm extends ActionForm
{
	private String operation;

	public String getOperation()
	{
		return operation;
	}

	public void setOperation(String operation)
	{
		this.operation = operation;
	}
}
