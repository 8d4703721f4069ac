/*
 * Holds three strings copied by Struts from same-named request parameters.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class CopyAssetForm extends ActionForm
{
	private String assetID;
	/**
	 * A value such as "3" stays the string "3". This form neither parses it nor checks inputs like
	 * "0", "-1" or "abc".
	 */
	private String noOfCopies;
	private String resourcePage;

	public String getAssetID()
	{
		return assetID;
	}

	public void setAssetID(String assetID)
	{
		this.assetID = assetID;
	}

	public String getNoOfCopies()
	{
		return noOfCopies;
	}

	public void setNoOfCopies(String noOfCopies)
	{
		this.noOfCopies = noOfCopies;
	}

	public String getResourcePage()
	{
		return resourcePage;
	}

	public void setResourcePage(String resourcePage)
	{
		this.resourcePage = resourcePage;
	}
}
