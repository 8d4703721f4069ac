/*
 * Struts fills these properties from the request by matching each parameter name to a setter, and
 * the page's action reads them back through the getters. There is no validate or reset override,
 * so nothing is checked, trimmed or converted here, and every property starts null until a
 * parameter of its name is set.
 */
package com.adventnet.facilities.space.form;

import org.apache.struts.action.ActionForm;

/**
 * A lease contact person (lessor or lessee) as entered on the lease contact page: name, address,
 * contact details and the buttons pressed. Every value is kept as the submitted text.
 */
public class LeaseContactPersonForm extends ActionForm {

	/**
	 * When these are bound to submit buttons, the browser sends only the pressed button's name, so
	 * the one that holds a value marks which action was asked for.
	 */
	private String saveButton = null;
	private String saveBulkLeaseUsers = null;
	private String updateButton = null;
	private String listView = null;
	/**
	 * The three identifiers stay strings: nothing here parses them, so a blank or non-numeric
	 * value passes through and must be checked where it is converted.
	 */
	private String id = null;
	private String tempUserID = null;
	private String userID = null;
	/**
	 * userName and name are independent properties; setting one leaves the other as it was.
	 */
	private String userName = null;
	private String name = null;
	private String userDesc = null;
	private String email = null;
	private String phoneNumber = null;
	/**
	 * The address is held as seven separate parts, each copied in and out unchanged; joining them
	 * into one address is left to whoever reads them.
	 */
	private String doorNumber = null;
	private String street = null;
	private String landmark = null;
	private String city = null;
	private String postalCode = null;
	private String state = null;
	private String country = null;
	private String contactPerson = null;

	/**
	 * Each getter returns the stored reference and each setter replaces it, with no copy or check;
	 * every pair below follows this pattern.
	 */
	public String getSaveButton() {
		return saveButton;
	}

	public void setSaveButton(String saveButton) {
		this.saveButton = saveButton;
	}

	public String getSaveBulkLeaseUsers() {
		return saveBulkLeaseUsers;
	}

	public void setSaveBulkLeaseUsers(String saveBulkLeaseUsers) {
		this.saveBulkLeaseUsers = saveBulkLeaseUsers;
	}

	public String getUpdateButton() {
		return updateButton;
	}

	public void setUpdateButton(String updateButton) {
		this.updateButton = updateButton;
	}

	public String getListView() {
		return listView;
	}

	public void setListView(String listView) {
		this.listView = listView;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTempUserID() {
		return tempUserID;
	}

	public void setTempUserID(String tempUserID) {
		this.tempUserID = tempUserID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserDesc() {
		return userDesc;
	}

	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getDoorNumber() {
		return doorNumber;
	}

	public void setDoorNumber(String doorNumber) {
		this.doorNumber = doorNumber;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}
}
