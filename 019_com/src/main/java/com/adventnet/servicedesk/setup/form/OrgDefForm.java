/*
 * Carries the organization page's input as String properties, which Struts sets from same-named
 * request parameters and the action reads back. The address is split into door number, street,
 * landmark, city, state, postal code and country, alongside the organization's name, description,
 * email, phone, fax and URL. The fields are declared in alphabetical order and hold no logic, so
 * each value comes back exactly as it was set, or null if it was never set.
 */
package com.adventnet.servicedesk.setup.form;

import com.adventnet.servicedesk.cmdb.form.AddCIForm;

/**
 * Form of the organization details in admin setup: name, address, contact details.
 */
public class OrgDefForm extends AddCIForm {

	private String city;
	private String country;
	private String doorNumber;
	private String landmark;
	private String organizationDesc;
	private String organizationEmail;
	private String organizationFax;
	private String organizationName;
	private String organizationPhone;
	/**
	 * The URL is kept as typed; this form makes no check on its format, and neither the email,
	 * phone nor fax fields are checked either.
	 */
	private String organizationUrl;
	private String postalCode;
	private String state;
	private String street;
	/**
	 * This gets a value only when the update button posts the form, because a browser sends the
	 * pressed submit button's name alone; it is the only button property this form declares.
	 */
	private String updateButton;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDoorNumber() {
		return doorNumber;
	}

	public void setDoorNumber(String doorNumber) {
		this.doorNumber = doorNumber;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public String getOrganizationDesc() {
		return organizationDesc;
	}

	public void setOrganizationDesc(String organizationDesc) {
		this.organizationDesc = organizationDesc;
	}

	public String getOrganizationEmail() {
		return organizationEmail;
	}

	public void setOrganizationEmail(String organizationEmail) {
		this.organizationEmail = organizationEmail;
	}

	public String getOrganizationFax() {
		return organizationFax;
	}

	public void setOrganizationFax(String organizationFax) {
		this.organizationFax = organizationFax;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public String getOrganizationPhone() {
		return organizationPhone;
	}

	public void setOrganizationPhone(String organizationPhone) {
		this.organizationPhone = organizationPhone;
	}

	public String getOrganizationUrl() {
		return organizationUrl;
	}

	public void setOrganizationUrl(String organizationUrl) {
		this.organizationUrl = organizationUrl;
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

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getUpdateButton() {
		return updateButton;
	}

	public void setUpdateButton(String updateButton) {
		this.updateButton = updateButton;
	}
}
