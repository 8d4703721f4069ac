/*
 * Carries two text values, connectionAction and workstationId, set by Struts from request
 * parameters of the same names and null when not sent.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class RCForm extends ActionForm
{
	private String connectionAction;
	private String workstationId;

	public String getConnectionAction()
	{
		return connectionAction;
	}

	public void setConnectionAction(String connectionAction)
	{
		this.connectionAction = connectionAction;
	}

	public String getWorkstationId()
	{
		return workstationId;
	}

	public void setWorkstationId(String workstationId)
	{
		this.workstationId = workstationId;
	}
}
