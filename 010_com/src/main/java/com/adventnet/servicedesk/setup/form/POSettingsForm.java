/*
 * Holds one organization's details for the purchase settings page as fourteen string properties.
 * Each has a getter and setter that Struts uses to fill it from the request parameter of the same
 * name and to show it on the page again.
 */
package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the purchase settings' organization (shipping/billing) details: the name, description and
 * region, the postal address and the organization's mail, phone, fax and web address.
 */
public class POSettingsForm extends ActionForm
{
	private String name;
	private String description;
	private String region;
	/**
	 * The postal address is split into seven properties, from doorNumber to country, each stored
	 * as typed. Joining them into one address is left to the code that reads the form.
	 */
	private String doorNumber;
	private String street;
	private String landmark;
	private String city;
	private String state;
	/**
	 * Kept as text, not a number, so codes with letters or leading zeros survive unchanged; for
	 * example, "02134" stays five characters.
	 */
	private String postalCode;
	private String country;
	/**
	 * The contact fields are not checked here for form or length, so a value is stored exactly as
	 * sent, and any check belongs to the action or the page.
	 */
	private String organizationEmail;
	private String organizationPhone;
	private String organizationFax;
	private String organizationUrl;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getRegion()
	{
		return region;
	}

	public void setRegion(String region)
	{
		this.region = region;
	}

	public String getDoorNumber()
	{
		return doorNumber;
	}

	public void setDoorNumber(String doorNumber)
	{
		this.doorNumber = doorNumber;
	}

	public String getStreet()
	{
		return street;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	public String getLandmark()
	{
		return landmark;
	}

	public void setLandmark(String landmark)
	{
		this.landmark = landmark;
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

	public String getOrganizationEmail()
	{
		return organizationEmail;
	}

	public void setOrganizationEmail(String organizationEmail)
	{
		this.organizationEmail = organizationEmail;
	}

	public String getOrganizationPhone()
	{
		return organizationPhone;
	}

	public void setOrganizationPhone(String organizationPhone)
	{
		this.organizationPhone = organizationPhone;
	}

	public String getOrganizationFax()
	{
		return organizationFax;
	}

	public void setOrganizationFax(String organizationFax)
	{
		this.organizationFax = organizationFax;
	}

	public String getOrganizationUrl()
	{
		return organizationUrl;
	}

	public void setOrganizationUrl(String organizationUrl)
	{
		this.organizationUrl = organizationUrl;
	}
}
