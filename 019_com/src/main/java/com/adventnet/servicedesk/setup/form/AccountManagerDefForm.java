/*
 * Holds the account manager page's fields as plain String properties. Struts sets each property
 * from the request parameter with the same name, and the action reads it back through its getter.
 * No member checks, trims or converts a value, so each field stays null until its parameter
 * arrives.
 */
package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of an account manager (a user of the sales representative role): name, employee id,
 * contact details and login.
 */
public class AccountManagerDefForm extends ActionForm {

	private String fullName;
	private String employeeID;
	private String email;
	private String phone;
	private String mobile;
	private String userName;
	/**
	 * The password is kept exactly as it was entered, in a String like the other fields.
	 */
	private String userPwd;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getEmployeeID() {
		return employeeID;
	}

	public void setEmployeeID(String employeeID) {
		this.employeeID = employeeID;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}
