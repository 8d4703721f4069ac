/*
 * Form bean that adds two String[] properties to RoleDefForm. Each stays null until set, and each
 * setter logs its argument at FINEST.
 */
package com.adventnet.servicedesk.setup.form;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPRoleDefForm extends RoleDefForm {

	private static Logger logger = Logger.getLogger(MSPRoleDefForm.class.getName());
	/**
	 * The setter stores the caller's array reference without copying it.
	 */
	private String[] accountControl = null;

	public void setAccountControl(String[] accountControl){
		// String[] matches the log(Level, String, Object[]) overload, so the array's elements
		// become the message parameters and {0} shows only the first element.
		logger.log(Level.FINEST,"setting accountControl...{0}",accountControl);
		this.accountControl = accountControl;
	}

	public String[] getAccountControl() {
		return this.accountControl;
	}
	
	private String[] billingContractControl = null;

	public void setBillingContractControl(String[] billingContractControl){
		logger.log(Level.FINEST,"setting billingContractControl...{0}",billingContractControl);
		this.billingContractControl = billingContractControl;
	}

	public String[] getBillingContractControl() {
		return this.billingContractControl;
	}


	
}
