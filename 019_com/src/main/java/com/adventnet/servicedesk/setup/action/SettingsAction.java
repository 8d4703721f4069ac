package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

/**
 * The self-service settings: what a requester is let see of his requests. The request history
 * page asks whether its permission (ViewRequestHistory) is hidden from the requester.
 */
public class SettingsAction
{
	/** Whether the permission is hidden from the logged-in user: he holds no role of its name. */
	public boolean getHidePermissionToReq(String permission) throws Exception
	{
		return !ServiceDeskUtil.getInstance().isUserContainsRole(permission);
	}
}
