/*
 * Carries the fields of a resource cost entry: its resource and cost ids, cost factor, amount,
 * date and description, along with addCostFactor and editCostFactor. All are text set by Struts
 * from parameters of the same names.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class ViewResourceCostsForm extends ActionForm
{
	private String addCostFactor;
	/**
	 * Text, not a number: a value such as 12.50 stays "12.50", and the reader must parse it and
	 * deal with a value that does not parse.
	 */
	private String cost;
	private String costFactor;
	/**
	 * Also plain text, so its format is whatever the page sent.
	 */
	private String date;
	private String description;
	private String editCostFactor;
	private String resourceCostId;
	private String resourceId;

	public String getAddCostFactor()
	{
		return addCostFactor;
	}

	public void setAddCostFactor(String addCostFactor)
	{
		this.addCostFactor = addCostFactor;
	}

	public String getCost()
	{
		return cost;
	}

	public void setCost(String cost)
	{
		this.cost = cost;
	}

	public String getCostFactor()
	{
		return costFactor;
	}

	public void setCostFactor(String costFactor)
	{
		this.costFactor = costFactor;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getEditCostFactor()
	{
		return editCostFactor;
	}

	public void setEditCostFactor(String editCostFactor)
	{
		this.editCostFactor = editCostFactor;
	}

	public String getResourceCostId()
	{
		return resourceCostId;
	}

	public void setResourceCostId(String resourceCostId)
	{
		this.resourceCostId = resourceCostId;
	}

	public String getResourceId()
	{
		return resourceId;
	}

	public void setResourceId(String resourceId)
	{
		this.resourceId = resourceId;
	}
}
