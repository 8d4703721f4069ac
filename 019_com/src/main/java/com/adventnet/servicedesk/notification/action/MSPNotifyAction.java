/*
 * Notification action that removes the account's support email address from the CC list before a
 * work-order or conversation notification goes out. Both CC getters take the parent's CC string
 * and look up the site of the work order or conversation. They then pass both to one shared
 * helper, which maps the site to its account and strips that account's support email.
 */
package com.adventnet.servicedesk.notification.action;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * @MSPSPECIFIC
 */
public class MSPNotifyAction extends SDNotifyAction
{

	public MSPNotifyAction() throws Exception
	{
		super();
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		return super.execute(mapping, form, request, response);
	}
	
	/**
	 * Removes the support email id of the account from the cc addresses.
	 * @param ccAddress
	 * @param siteId
	 * @throws Exception
	 */
	private String getProcessedCCAddress(String ccAddress, Long siteId) throws Exception{
		// The list comes back unchanged when there is no site, when there is no support email, or
		// when the email is not found; only the first occurrence is removed.
		if(siteId == null) return ccAddress;
		Long accountId = AccountUtil.getInstance().getAccountForSite(siteId);
		String supportEmail = AccountUtil.getInstance().getSupportEmailIdForAccount(accountId);
		if(supportEmail == null) return ccAddress;
		int index = ccAddress.indexOf(supportEmail);
		int emailLength = supportEmail.length();
		if(index == 0)
		{
			ccAddress = ccAddress.substring(emailLength);
			ccAddress = ccAddress.replaceFirst(",", "");
		}
		else if(index > 0)
		{
			ccAddress = ccAddress.substring(0, index-1)+ccAddress.substring(index + emailLength);
		}
		return ccAddress;
	}

	@Override
	protected String getCCAddressString(DataObject recipientDO, Long woID) throws Exception
	{
		String ccAddress = super.getCCAddressString(recipientDO, woID);
		Long siteId = MSPDeskUtil.getInstance().getSiteForWorkOrder(woID);
		return getProcessedCCAddress(ccAddress, siteId);
	}
	
	@Override
	protected String getConversationCCAddressString(DataObject recipientDO, Long conversationID) throws Exception
	{
		String ccAddress = super.getConversationCCAddressString(recipientDO, conversationID);
		Long siteId = MSPDeskUtil.getInstance().getSiteForConversation(conversationID);
		return getProcessedCCAddress(ccAddress, siteId);
	}

}
