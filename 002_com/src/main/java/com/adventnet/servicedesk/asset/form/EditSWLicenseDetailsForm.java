/*
 * Holds eleven strings that Struts copies from same-named request parameters. Dates, price and ids
 * all stay text, with no parsing or validation. Each field is null until its parameter arrives,
 * and "" when it arrives empty.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class EditSWLicenseDetailsForm extends ActionForm
{
	/**
	 * This date stays in whatever text format the browser sends. The same is true of expDate, so
	 * comparing or storing either one needs parsing outside this form.
	 */
	private String acqDate;
	private String assetID;
	private String assetName;
	/**
	 * The price is kept exactly as typed, so "1,200.50" and "1200.5" are both stored as given.
	 * Nothing here converts the value to a number.
	 */
	private String assetPrice;
	private String assetTag;
	private String expDate;
	private String licenseKey;
	private String licenseType;
	private String softwareName;
	/**
	 * This is non-null on a fresh form only when an updateSWLicense parameter was submitted, with
	 * "" if that parameter was empty.
	 */
	private String updateSWLicense;
	private String vendorID;

	public String getAcqDate()
	{
		return acqDate;
	}

	public void setAcqDate(String acqDate)
	{
		this.acqDate = acqDate;
	}

	public String getAssetID()
	{
		return assetID;
	}

	public void setAssetID(String assetID)
	{
		this.assetID = assetID;
	}

	public String getAssetName()
	{
		return assetName;
	}

	public void setAssetName(String assetName)
	{
		this.assetName = assetName;
	}

	public String getAssetPrice()
	{
		return assetPrice;
	}

	public void setAssetPrice(String assetPrice)
	{
		this.assetPrice = assetPrice;
	}

	public String getAssetTag()
	{
		return assetTag;
	}

	public void setAssetTag(String assetTag)
	{
		this.assetTag = assetTag;
	}

	public String getExpDate()
	{
		return expDate;
	}

	public void setExpDate(String expDate)
	{
		this.expDate = expDate;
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

	public String getSoftwareName()
	{
		return softwareName;
	}

	public void setSoftwareName(String softwareName)
	{
		this.softwareName = softwareName;
	}

	public String getUpdateSWLicense()
	{
		return updateSWLicense;
	}

	public void setUpdateSWLicense(String updateSWLicense)
	{
		this.updateSWLicense = updateSWLicense;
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
