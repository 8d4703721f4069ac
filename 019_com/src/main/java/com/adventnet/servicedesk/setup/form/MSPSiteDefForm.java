/*
 * Adds the MSP site page's inputs to what SiteDefForm already carries. These are the account name,
 * an address split into door number, street, landmark, city, state, postal code and country, the
 * organization's email, phone, fax and URL, and the page's button and display fields. Struts fills
 * each property from the request parameter with the same name, and the action reads it back. Every
 * property is a String except dataFromAPI, a primitive boolean that reads false until it is set.
 */
package com.adventnet.servicedesk.setup.form;

/**
 * Form of a site of an account (MSP edition).
 */
public class MSPSiteDefForm extends SiteDefForm {

	private String accountName;
	private String addAndAddNew;
	/**
	 * Like addAndAddNew, updateButton, updateAndAddNew and cancel, this gets a value only when its
	 * own submit button posts the form, since a browser sends the pressed button's name alone.
	 */
	private String addButton;
	private String cancel;
	private String city;
	private String country;
	/**
	 * Because this is a primitive, it can never be null; false means either that it was cleared or
	 * that it was never set, and callers cannot tell those two cases apart.
	 */
	private boolean dataFromAPI;
	/**
	 * Holds the name of the page part to show; the form stores this name without checking it
	 * against the parts the page actually has.
	 */
	private String divToShow;
	private String doorNumber;
	/**
	 * The item id arrives as text, so a caller must parse it before using it as a number.
	 */
	private String itemID;
	private String landmark;
	private String organizationEmail;
	private String organizationFax;
	private String organizationPhone;
	private String organizationUrl;
	private String postalCode;
	private String state;
	private String street;
	private String updateAndAddNew;
	private String updateButton;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAddAndAddNew() {
		return addAndAddNew;
	}

	public void setAddAndAddNew(String addAndAddNew) {
		this.addAndAddNew = addAndAddNew;
	}

	public String getAddButton() {
		return addButton;
	}

	public void setAddButton(String addButton) {
		this.addButton = addButton;
	}

	public String getCancel() {
		return cancel;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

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

	public boolean isDataFromAPI() {
		return dataFromAPI;
	}

	public void setDataFromAPI(boolean dataFromAPI) {
		this.dataFromAPI = dataFromAPI;
	}

	public String getDivToShow() {
		return divToShow;
	}

	public void setDivToShow(String divToShow) {
		this.divToShow = divToShow;
	}

	public String getDoorNumber() {
		return doorNumber;
	}

	public void setDoorNumber(String doorNumber) {
		this.doorNumber = doorNumber;
	}

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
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

	public String getUpdateAndAddNew() {
		return updateAndAddNew;
	}

	public void setUpdateAndAddNew(String updateAndAddNew) {
		this.updateAndAddNew = updateAndAddNew;
	}

	public String getUpdateButton() {
		return updateButton;
	}

	public void setUpdateButton(String updateButton) {
		this.updateButton = updateButton;
	}
}
