package com.calvodex.servicedesk.approval.util;

import com.adventnet.servicedesk.utils.GlobalConfigUtil;

/**
 * The approval settings (reminders: APPROVAL_REMINDER, APPROVAL_CLARIFICATION_REMINDER ...),
 * kept in GlobalConfig by category and parameter.
 */
public class ApprovalConfigUtil
{
	private static ApprovalConfigUtil approvalConfigUtil = null;

	public static synchronized ApprovalConfigUtil getInstance()
	{
		if(approvalConfigUtil == null)
		{
			approvalConfigUtil = new ApprovalConfigUtil();
		}
		return approvalConfigUtil;
	}

	/** The value of parameter in category; null when it is not set. */
	public String getApprovalConfigValue(String parameter, String category) throws Exception
	{
		return GlobalConfigUtil.getInstance().getGlobalConfigValue(parameter, category);
	}
}
