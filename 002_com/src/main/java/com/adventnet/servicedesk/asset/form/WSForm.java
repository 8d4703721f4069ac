/*
 * Holds one text value, workstationId, set by Struts from the request parameter of the same name
 * and null if it was not sent.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class WSForm extends ActionForm
{
	private String workstationId;

	public String getWorkstationId()
	{
		return workstationId;
	}

	public void setWorkstationId(String workstationId)
	{
		this.workstationId = workstationId;
	}
}
