/*
 * A Struts form bean that carries an action name and a ciIds string, which Struts fills from the
 * request parameters of the same names.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class AgentDetailsListViewForm extends ActionForm
{
	private String actionName;
	private String ciIds;

	public String getActionName()
	{
		return actionName;
	}

	public void setActionName(String actionName)
	{
		this.actionName = actionName;
	}

	public String getCiIds()
	{
		return ciIds;
	}

	public void setCiIds(String ciIds)
	{
		this.ciIds = ciIds;
	}
}
