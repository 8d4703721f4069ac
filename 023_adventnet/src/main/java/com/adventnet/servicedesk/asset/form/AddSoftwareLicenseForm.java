/*
 * Holds the fields of a software-license request as a Struts form bean. Struts fills each String
 * property through its setter from the request parameter of the same name, and the handling action
 * reads them back through the getters.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class AddSoftwareLicenseForm extends ActionForm
{
	private String componentId;
	/**
	 * Kept as the posted text, and nothing here checks that it is a number, so any reader must
	 * parse it and handle blank or non-numeric input.
	 */
	private String licenseCount;
	private String productType;
	/**
	 * Held as plain text like every other field; this class gives no meaning to whether it is set.
	 */
	private String save;
	private String swId;
	private String swName;

	public String getComponentId()
	{
		return componentId;
	}

	public void setComponentId(String componentId)
	{
		this.componentId = componentId;
	}

	public String getLicenseCount()
	{
		return licenseCount;
	}

	public void setLicenseCount(String licenseCount)
	{
		this.licenseCount = licenseCount;
	}

	public String getProductType()
	{
		return productType;
	}

	public void setProductType(String productType)
	{
		this.productType = productType;
	}

	public String getSave()
	{
		return save;
	}

	public void setSave(String save)
	{
		this.save = save;
	}

	public String getSwId()
	{
		return swId;
	}

	public void setSwId(String swId)
	{
		this.swId = swId;
	}

	public String getSwName()
	{
		return swName;
	}

	public void setSwName(String swName)
	{
		this.swName = swName;
	}
}
