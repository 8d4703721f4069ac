package com.adventnet.servicedesk.setup.form;

/**
 * Form of the SLA page (SLADef.do): the common setup fields (the SLA's name, description and id)
 * plus the time a request of the SLA is due by, whether it counts round the clock, the priority of
 * the requests it is for, and for the SLAs' order (setup/SLAOrder.jsp) the SLAs shown and their ids
 * in the order chosen.
 */
public class SLADefForm extends SetUpCommonForm
{
	private String dueByDays;
	private String dueByHours;
	private String dueByMinutes;
	private String overrideOH;
	private String priority;
	private String[] showFields;
	private String colList;
	private String saveOrder;

	public String getDueByDays()
	{
		return dueByDays;
	}

	public void setDueByDays(String dueByDays)
	{
		this.dueByDays = dueByDays;
	}

	public String getDueByHours()
	{
		return dueByHours;
	}

	public void setDueByHours(String dueByHours)
	{
		this.dueByHours = dueByHours;
	}

	public String getDueByMinutes()
	{
		return dueByMinutes;
	}

	public void setDueByMinutes(String dueByMinutes)
	{
		this.dueByMinutes = dueByMinutes;
	}

	public String getOverrideOH()
	{
		return overrideOH;
	}

	public void setOverrideOH(String overrideOH)
	{
		this.overrideOH = overrideOH;
	}

	public String getPriority()
	{
		return priority;
	}

	public void setPriority(String priority)
	{
		this.priority = priority;
	}

	public String[] getShowFields()
	{
		return showFields;
	}

	public void setShowFields(String[] showFields)
	{
		this.showFields = showFields;
	}

	public String getColList()
	{
		return colList;
	}

	public void setColList(String colList)
	{
		this.colList = colList;
	}

	public String getSaveOrder()
	{
		return saveOrder;
	}

	public void setSaveOrder(String saveOrder)
	{
		this.saveOrder = saveOrder;
	}
}
