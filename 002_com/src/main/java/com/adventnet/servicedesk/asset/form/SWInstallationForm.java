/*
 * Holds the text fields of a software installation edit: product id and key, installation id,
 * software name and the saveSwIns value. Struts sets each field by parameter name, and a field is
 * null if its parameter is absent.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class SWInstallationForm extends ActionForm
{
	private String productId;
	/**
	 * Stored exactly as posted; no trimming or format check happens here.
	 */
	private String productKey;
	private String saveSwIns;
	private String swInstallationId;
	private String swName;

	public String getProductId()
	{
		return productId;
	}

	public void setProductId(String productId)
	{
		this.productId = productId;
	}

	public String getProductKey()
	{
		return productKey;
	}

	public void setProductKey(String productKey)
	{
		this.productKey = productKey;
	}

	public String getSaveSwIns()
	{
		return saveSwIns;
	}

	public void setSaveSwIns(String saveSwIns)
	{
		this.saveSwIns = saveSwIns;
	}

	public String getSwInstallationId()
	{
		return swInstallationId;
	}

	public void setSwInstallationId(String swInstallationId)
	{
		this.swInstallationId = swInstallationId;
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
