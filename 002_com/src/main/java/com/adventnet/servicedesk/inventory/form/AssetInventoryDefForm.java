/*
 * A Struts form bean that carries an asset-inventory definition's fields as raw strings. The
 * framework fills them from request parameters through the setters, and an action reads them
 * through the getters. Nothing is parsed or validated here, so ids, mode and the two limits arrive
 * as text and may be null or empty.
 */
package com.adventnet.servicedesk.inventory.form;

import org.apache.struts.action.ActionForm;

public class AssetInventoryDefForm extends ActionForm
{
	private String addInventory;
	private String assetInvID;
	private String comments;
	private String componentID;
	/**
	 * The lower and upper limits are stored as entered; this form neither parses them nor compares
	 * one with the other.
	 */
	private String lowerLimit;
	private String modeID;
	private String selected;
	private String updateInventory;
	private String upperLimit;

	public String getAddInventory()
	{
		return addInventory;
	}

	public void setAddInventory(String addInventory)
	{
		this.addInventory = addInventory;
	}

	public String getAssetInvID()
	{
		return assetInvID;
	}

	public void setAssetInvID(String assetInvID)
	{
		this.assetInvID = assetInvID;
	}

	public String getComments()
	{
		return comments;
	}

	public void setComments(String comments)
	{
		this.comments = comments;
	}

	public String getComponentID()
	{
		return componentID;
	}

	public void setComponentID(String componentID)
	{
		this.componentID = componentID;
	}

	public String getLowerLimit()
	{
		return lowerLimit;
	}

	public void setLowerLimit(String lowerLimit)
	{
		this.lowerLimit = lowerLimit;
	}

	public String getModeID()
	{
		return modeID;
	}

	public void setModeID(String modeID)
	{
		this.modeID = modeID;
	}

	public String getSelected()
	{
		return selected;
	}

	public void setSelected(String selected)
	{
		this.selected = selected;
	}

	public String getUpdateInventory()
	{
		return updateInventory;
	}

	public void setUpdateInventory(String updateInventory)
	{
		this.updateInventory = updateInventory;
	}

	public String getUpperLimit()
	{
		return upperLimit;
	}

	public void setUpperLimit(String upperLimit)
	{
		this.upperLimit = upperLimit;
	}
}
