/*
 * Holds four text values from a device-type change page, each set by Struts through its setter
 * when a parameter of that name arrives.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class ModifyDeviceTypeForm extends ActionForm
{
	private String componentId;
	/**
	 * Plural name but a single String: if the parameter repeats, Struts stores only the first
	 * value here, and any list inside the text is left for the reader to split.
	 */
	private String resourceIds;
	private String save;
	private String wsId;

	public String getComponentId()
	{
		return componentId;
	}

	public void setComponentId(String componentId)
	{
		this.componentId = componentId;
	}

	public String getResourceIds()
	{
		return resourceIds;
	}

	public void setResourceIds(String resourceIds)
	{
		this.resourceIds = resourceIds;
	}

	public String getSave()
	{
		return save;
	}

	public void setSave(String save)
	{
		this.save = save;
	}

	public String getWsId()
	{
		return wsId;
	}

	public void setWsId(String wsId)
	{
		this.wsId = wsId;
	}
}
