package com.adventnet.servicedesk.setup.action;

import com.adventnet.facilities.setup.action.FDSettingsAction;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

/**
 * The self-service portal settings (their form SettingsForm is the facilities copy's bean, and so is
 * this action: FDSettingsAction saves them or loads them into the form, "showSettingsPage"); the MSP
 * edition's MSPSettingsAction extends it. The request history page asks whether its permission
 * (ViewRequestHistory) is hidden from the requester.
 */
public class SettingsAction extends FDSettingsAction
{
	/** Whether the permission is hidden from the logged-in user: he holds no role of its name. */
	public boolean getHidePermissionToReq(String permission) throws Exception
	{
		return !ServiceDeskUtil.getInstance().isUserContainsRole(permission);
	}
}
