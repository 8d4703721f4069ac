/*
 * Holds one vendor form submission as plain String bean properties: Struts fills them through the
 * setters by matching request parameter names, and the action and page read them back through the
 * getters. There is no validation, conversion or reset logic, so every field starts null and keeps
 * whatever text was set last.
 */
package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of a vendor: the organization (name, description, contact details, address), its contact
 * person and the currency it bills in, and the button pressed. Values stay as submitted text.
 */
public class VendorDefForm extends ActionForm
{
	private String addAndAddNew;
	private String addButton;
	private String addNew;
	private String cancel;
	private String city;
	private String contactPerson;
	private String country;
	private String divToShow;
	private String doorNumber;
	private String itemID;
	private String jobTitle;
	private String landmark;
	private String organizationDesc;
	private String organizationEmail;
	private String organizationFax;
	/**
	 * This is kept as text, so code that needs a number must parse it and handle null or empty
	 * input itself.
	 */
	private String organizationID;
	private String organizationName;
	private String organizationPhone;
	private String organizationUrl;
	private String postalCode;
	private String state;
	private String street;
	private String toShow;
	private String updateAndAddNew;
	private String updateButton;
	private String vendorCurrency;

	public String getAddAndAddNew()
	{
		return addAndAddNew;
	}

	public void setAddAndAddNew(String addAndAddNew)
	{
		this.addAndAddNew = addAndAddNew;
	}

	public String getAddButton()
	{
		return addButton;
	}

	public void setAddButton(String addButton)
	{
		this.addButton = addButton;
	}

	public String getAddNew()
	{
		return addNew;
	}

	public void setAddNew(String addNew)
	{
		this.addNew = addNew;
	}

	public String getCancel()
	{
		return cancel;
	}

	public void setCancel(String cancel)
	{
		this.cancel = cancel;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getContactPerson()
	{
		return contactPerson;
	}

	public void setContactPerson(String contactPerson)
	{
		this.contactPerson = contactPerson;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public String getDivToShow()
	{
		return divToShow;
	}

	public void setDivToShow(String divToShow)
	{
		this.divToShow = divToShow;
	}

	public String getDoorNumber()
	{
		return doorNumber;
	}

	public void setDoorNumber(String doorNumber)
	{
		this.doorNumber = doorNumber;
	}

	public String getItemID()
	{
		return itemID;
	}

	public void setItemID(String itemID)
	{
		this.itemID = itemID;
	}

	public String getJobTitle()
	{
		return jobTitle;
	}

	public void setJobTitle(String jobTitle)
	{
		this.jobTitle = jobTitle;
	}

	public String getLandmark()
	{
		return landmark;
	}

	public void setLandmark(String landmark)
	{
		this.landmark = landmark;
	}

	public String getOrganizationDesc()
	{
		return organizationDesc;
	}

	public void setOrganizationDesc(String organizationDesc)
	{
		this.organizationDesc = organizationDesc;
	}

	public String getOrganizationEmail()
	{
		return organizationEmail;
	}

	public void setOrganizationEmail(String organizationEmail)
	{
		this.organizationEmail = organizationEmail;
	}

	public String getOrganizationFax()
	{
		return organizationFax;
	}

	public void setOrganizationFax(String organizationFax)
	{
		this.organizationFax = organizationFax;
	}

	/**
	 * Struts binds properties by their JavaBeans names, which come from the getter and setter
	 * names (getOrganizationID gives the property organizationID). Renaming a getter and setter
	 * pair stops matching request parameters from being copied into the form.
	 */
	public String getOrganizationID()
	{
		return organizationID;
	}

	public void setOrganizationID(String organizationID)
	{
		this.organizationID = organizationID;
	}

	public String getOrganizationName()
	{
		return organizationName;
	}

	public void setOrganizationName(String organizationName)
	{
		this.organizationName = organizationName;
	}

	public String getOrganizationPhone()
	{
		return organizationPhone;
	}

	public void setOrganizationPhone(String organizationPhone)
	{
		this.organizationPhone = organizationPhone;
	}

	public String getOrganizationUrl()
	{
		return organizationUrl;
	}

	public void setOrganizationUrl(String organizationUrl)
	{
		this.organizationUrl = organizationUrl;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public String getStreet()
	{
		return street;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	public String getToShow()
	{
		return toShow;
	}

	public void setToShow(String toShow)
	{
		this.toShow = toShow;
	}

	public String getUpdateAndAddNew()
	{
		return updateAndAddNew;
	}

	public void setUpdateAndAddNew(String updateAndAddNew)
	{
		this.updateAndAddNew = updateAndAddNew;
	}

	public String getUpdateButton()
	{
		return updateButton;
	}

	public void setUpdateButton(String updateButton)
	{
		this.updateButton = updateButton;
	}

	public String getVendorCurrency()
	{
		return vendorCurrency;
	}

	public void setVendorCurrency(String vendorCurrency)
	{
		this.vendorCurrency = vendorCurrency;
	}
}
