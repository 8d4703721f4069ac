package com.adventnet.servicedesk.kbase.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.kbase.form.SolutionForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;

/**
 * Who may do what with solutions: an action is allowed to the logged-in user holding its role
 * (AddSolution and UpdateSolution: CreateSolutions; DeleteSolution: DeleteSolutions; any other
 * action is itself the role's name, e.g. ViewSolutions). The MSP edition narrows it by account.
 */
public class SolutionPermissionUtil
{
	private static SolutionPermissionUtil instance = null;

	public static SolutionPermissionUtil getInstance() throws Exception
	{
		if(instance == null)
		{
			instance = new SolutionPermissionUtil();
		}
		return instance;
	}

	/** The role an action needs. */
	protected String getRoleForAction(String action)
	{
		if("AddSolution".equals(action) || "UpdateSolution".equals(action))
		{
			return "CreateSolutions";
		}
		if("DeleteSolution".equals(action))
		{
			return "DeleteSolutions";
		}
		return action;
	}

	/** Throws the not-authorized exception when the logged-in user may not do the action. */
	public void checkIfUserAuthorized(String action) throws Exception
	{
		Credential user = AuthUtil.getUserCredential();
		if(user == null || !user.containsRole(getRoleForAction(action)))
		{
			throw MessageUtil.getInstance().constructNotAuthorizedSDException();
		}
	}

	/** Whether the logged-in user may do the action on the solution (by the action's role). */
	public Boolean isUserPermitted(String action, SolutionForm solForm) throws Exception
	{
		Credential user = AuthUtil.getUserCredential();
		return solForm != null && user != null && user.containsRole(getRoleForAction(action));
	}
}
