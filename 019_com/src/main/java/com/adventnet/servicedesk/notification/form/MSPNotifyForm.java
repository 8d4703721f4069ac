/*
 * Notification form that adds the email addresses of the work order's account managers to its CC
 * field when sendAccManagers is set to true. The lookup goes from the request id to its site, from
 * the site to its account, and from the account to its table of managers.
 */
package com.adventnet.servicedesk.notification.form;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * @MSPSPECIFIC
 * 
 */

public class MSPNotifyForm extends SDNotifyForm
{
	private boolean sendAccManagers = false;

	public boolean getSendAccManagers()
	{
		return sendAccManagers;
	}

	public void setSendAccManagers(boolean sendAccManagers)
	{
		this.sendAccManagers = sendAccManagers;
		// Each call with true appends the managers again; setting false leaves addresses already
		// added in place.
		if (sendAccManagers)
		{
			appendCcAddress();
		}
		return;
	}

	public void appendCcAddress()
	{

		try
		{
			String ccAddress = getCcAddress();
			Long siteId = MSPDeskUtil.getInstance().getSiteForWorkOrder(new Long(getOrgReqIDStr()));
			AccountUtil accountUtil = AccountUtil.getInstance();
			Long accountId = accountUtil.getAccountForSite(siteId);
			Hashtable accManagers = accountUtil.getAccManagersForAccount(accountId);
			// Index 2 of each manager's details is read as the email, and null entries are
			// skipped. Each new address goes in front, so managers A then B in iteration order
			// give "B,A".
			if (!accManagers.isEmpty())
			{
				String mgrsMailAddress = "";
				Iterator accmgrs = accManagers.keySet().iterator();
				while (accmgrs.hasNext())
				{
					Long reqId = (Long) accmgrs.next();
					ArrayList userDetails = (ArrayList) accManagers.get(reqId);
					String emailId = (String) userDetails.get(2);
					if (emailId != null)
					{
						if (mgrsMailAddress.equals(""))
						{
							mgrsMailAddress = emailId;
						}
						else
						{
							mgrsMailAddress = emailId + "," + mgrsMailAddress;
						}
					}
				}
				// A null or blank CC is replaced by the managers' list; otherwise the two are
				// joined with a comma.
				if (ccAddress == null || ccAddress.trim().equals(""))
				{
					ccAddress = mgrsMailAddress;
				}
				else
				{
					ccAddress = ccAddress + "," + mgrsMailAddress;
				}
				setCcAddress(ccAddress);
			}
		}
		catch (Exception e)
		{
			// A failure before setCcAddress leaves the CC field as it was.
			e.printStackTrace();
		}
	}
}
