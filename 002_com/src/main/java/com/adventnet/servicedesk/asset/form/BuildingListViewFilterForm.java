package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

/**
 * Struts form bean for the building list view filter. Every field, the indexes too, is held as the
 * raw request string, so any parsing or range check is up to the caller.
 */
public final class BuildingListViewFilterForm extends ActionForm
{

	private String componentType;
	private String buildingType;
	private String fromIndex;
	private String toIndex;

	/**
	 * @param componentTypeArg The componentType to set.
	 */
	public void setComponentType(String componentTypeArg)
	{
		this.componentType = componentTypeArg;
	}
	/**
	 * @return Returns the componentType.
	 */
	public String getComponentType()
	{
		return this.componentType;
	}

	/**
	 * @param buildingTypeArg The buildingType to set.
	 */
	public void setBuildingType(String buildingTypeArg)
	{
		this.buildingType = buildingTypeArg;
	}
	/**
	 * @return Returns the buildingType.
	 */
	public String getBuildingType()
	{
		return this.buildingType;
	}

	/**
	 * @param fromIndexArg The fromIndex to set.
	 */
	public void setFromIndex(String fromIndexArg)
	{
		this.fromIndex = fromIndexArg;
	}
	/**
	 * @return Returns the fromIndex.
	 */
	public String getFromIndex()
	{
		return this.fromIndex;
	}

	/**
	 * @param toIndexArg The toIndex to set.
	 */
	public void setToIndex(String toIndexArg)
	{
		this.toIndex = toIndexArg;
	}
	/**
	 * @return Returns the toIndex.
	 */
	public String getToIndex()
	{
		return this.toIndex;
	}

	@Override
	public String toString()
	{
		// Only componentType and the two indexes are written; buildingType does not appear in this
		// text.
		StringBuffer sb = new StringBuffer();
		sb.append("ComponentType :").append(componentType);
		sb.append(", fromIndex : ").append(fromIndex).append(", toIndex : ").append(toIndex);
		return sb.toString();
	}
}
