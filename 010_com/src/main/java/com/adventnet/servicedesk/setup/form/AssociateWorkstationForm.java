/*
 * Carries one user id, two arrays of workstation ids and two button values between a Struts page
 * and its action. Struts fills each field through the setter whose name matches a request
 * parameter, and callers read the values back through the getters.
 */
package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the page that associates workstations with a user: the user, the workstations offered and
 * those assigned, and the associate/disassociate buttons.
 */
public class AssociateWorkstationForm extends ActionForm
{
	private String userID;
	/**
	 * A multi-select posts nothing when no option is chosen. In that case this setter is not
	 * called, and the field stays null or keeps an earlier value.
	 */
	private String[] workstations;
	private String[] assignedWS;
	private String associateWorkstations;
	private String disassociateWorkstations;

	public String getUserID()
	{
		return userID;
	}

	public void setUserID(String userID)
	{
		this.userID = userID;
	}

	public String[] getWorkstations()
	{
		return workstations;
	}

	public void setWorkstations(String[] workstations)
	{
		this.workstations = workstations;
	}

	public String[] getAssignedWS()
	{
		return assignedWS;
	}

	public void setAssignedWS(String[] assignedWS)
	{
		this.assignedWS = assignedWS;
	}

	public String getAssociateWorkstations()
	{
		return associateWorkstations;
	}

	public void setAssociateWorkstations(String associateWorkstations)
	{
		this.associateWorkstations = associateWorkstations;
	}

	public String getDisassociateWorkstations()
	{
		return disassociateWorkstations;
	}

	public void setDisassociateWorkstations(String disassociateWorkstations)
	{
		this.disassociateWorkstations = disassociateWorkstations;
	}
}
