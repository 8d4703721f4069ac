/*
 * Carries the fields that assign an asset and its owner as a Struts form bean. Each String
 * property is bound by name to a request parameter and kept as the posted text, with no validation
 * or reset logic here.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class AssignAssetToWSForm extends ActionForm
{
	private String assetId;
	private String disassociateOwner;
	private String owner;
	/**
	 * The property is named setOwner, so its accessors become setSetOwner and getSetOwner.
	 * Renaming the field's accessors changes the request parameter this form binds to.
	 */
	private String setOwner;
	private String swId;

	public String getAssetId()
	{
		return assetId;
	}

	public void setAssetId(String assetId)
	{
		this.assetId = assetId;
	}

	public String getDisassociateOwner()
	{
		return disassociateOwner;
	}

	public void setDisassociateOwner(String disassociateOwner)
	{
		this.disassociateOwner = disassociateOwner;
	}

	public String getOwner()
	{
		return owner;
	}

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	public String getSetOwner()
	{
		return setOwner;
	}

	public void setSetOwner(String setOwner)
	{
		this.setOwner = setOwner;
	}

	public String getSwId()
	{
		return swId;
	}

	public void setSwId(String swId)
	{
		this.swId = swId;
	}
}
