/*
 * Carries the account page's values as plain strings in both directions. A submit fills them for
 * the action to write. In edit mode the action sets them from the stored account so the page shows
 * the current values. Each field starts null; getters and setters store and return it with no
 * checks.
 */
package com.adventnet.servicedesk.customer.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of a support center's account (CustomerDef.do): its name, description, address and contact
 * details (AaaOrganization, AaaPostalAddress, AaaContactInfo); addButton saves a new account,
 * saveButton the account of the request's id.
 */
public class CustomerDefForm extends ActionForm
{
	/**
	 * Required: the action rejects it when it is null or blank after trimming, and stores it
	 * trimmed.
	 */
	private String customerName = null;
	private String description = null;
	/**
	 * Address fields, written to AaaPostalAddress (DOOR_NO, STREET, CITY, STATE, POSTALCODE,
	 * COUNTRY).
	 */
	private String doorNo = null;
	private String street = null;
	private String city = null;
	private String state = null;
	private String postalCode = null;
	private String country = null;
	/**
	 * Contact fields, written to AaaContactInfo (LANDLINE, EMAILID lower-cased, FAX, WEB_URL).
	 */
	private String phone = null;
	private String email = null;
	private String fax = null;
	private String url = null;
	/**
	 * The action checks the buttons only for null, so any value counts as pressed. saveButton
	 * takes precedence when an id is present.
	 */
	private String addButton = null;
	private String saveButton = null;

	public String getCustomerName()
	{
		return customerName;
	}

	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDoorNo()
	{
		return doorNo;
	}

	public void setDoorNo(String doorNo)
	{
		this.doorNo = doorNo;
	}

	public String getStreet()
	{
		return street;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getFax()
	{
		return fax;
	}

	public void setFax(String fax)
	{
		this.fax = fax;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getAddButton()
	{
		return addButton;
	}

	public void setAddButton(String addButton)
	{
		this.addButton = addButton;
	}

	public String getSaveButton()
	{
		return saveButton;
	}

	public void setSaveButton(String saveButton)
	{
		this.saveButton = saveButton;
	}
}
