/*
 * Struts fills this bean from the add-license request by matching parameter names to its setters,
 * and the action handling the request reads the values back through the getters. Each value is
 * kept as the text it arrived as, including the count, the date and the ids, so parsing and
 * checking fall to the code that reads the form.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class AddSWLicenseForm extends ActionForm
{
	private String addSoftware;
	/**
	 * Holds every value of a multi-valued parameter, one entry per selected workstation. It stays
	 * null when the request has no such parameter, and the getter returns this array itself.
	 */
	private String[] associatedWsList;
	private String componentID;
	private String licenseCount;
	private String licenseKey;
	private String licenseType;
	private String purchaseDate;
	private String vendorID;

	public String getAddSoftware()
	{
		return addSoftware;
	}

	public void setAddSoftware(String addSoftware)
	{
		this.addSoftware = addSoftware;
	}

	public String[] getAssociatedWsList()
	{
		return associatedWsList;
	}

	public void setAssociatedWsList(String[] associatedWsList)
	{
		this.associatedWsList = associatedWsList;
	}

	public String getComponentID()
	{
		return componentID;
	}

	public void setComponentID(String componentID)
	{
		this.componentID = componentID;
	}

	public String getLicenseCount()
	{
		return licenseCount;
	}

	public void setLicenseCount(String licenseCount)
	{
		this.licenseCount = licenseCount;
	}

	public String getLicenseKey()
	{
		return licenseKey;
	}

	public void setLicenseKey(String licenseKey)
	{
		this.licenseKey = licenseKey;
	}

	public String getLicenseType()
	{
		return licenseType;
	}

	public void setLicenseType(String licenseType)
	{
		this.licenseType = licenseType;
	}

	public String getPurchaseDate()
	{
		return purchaseDate;
	}

	public void setPurchaseDate(String purchaseDate)
	{
		this.purchaseDate = purchaseDate;
	}

	public String getVendorID()
	{
		return vendorID;
	}

	public void setVendorID(String vendorID)
	{
		this.vendorID = vendorID;
	}
}
