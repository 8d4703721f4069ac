/*
 * Holds two text values, task and wsId, which Struts sets from request parameters of the same
 * names.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class WSSWMeterForm extends ActionForm
{
	private String task;
	private String wsId;

	public String getTask()
	{
		return task;
	}

	public void setTask(String task)
	{
		this.task = task;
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
