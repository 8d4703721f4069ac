/*
 * Mobile-client work-order utility, kept as one lazily created instance, that adds an account row
 * to the field details the parent returns for a work order. The account is found by going from the
 * work order to its site, and from the site to its account.
 */
package com.adventnet.servicedesk.mobileclient.workorder.util;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class MSPWorkOrderMCUtil extends WorkOrderMCUtil
{

	private static MSPWorkOrderMCUtil mspWorkOrderMCUtil = null;

	public static MSPWorkOrderMCUtil getInstance() throws Exception
	{
		if(mspWorkOrderMCUtil == null)
		{
			mspWorkOrderMCUtil = new MSPWorkOrderMCUtil();
		}

		return mspWorkOrderMCUtil;
	}

	@Override
	public ArrayList getWOFieldDetails(String woID, HttpServletRequest request) throws Exception
	{

		SDResourceBundle bnd = new SDResourceBundle(request);
		int accountIx = -1;
		AccountUtil accountUtil = AccountUtil.getInstance();
		Long siteId = MSPDeskUtil.getInstance().getSiteForWorkOrder(new Long(woID));
		Long accountId = accountUtil.getAccountForSite(siteId);
		String accountName = accountUtil.getAccountName(accountId);
		// Each entry is a String array with the field name at index 0; the account row built below
		// uses the same shape, with the label at 0 and the account name at 1.
		ArrayList fieldDetailsList =  super.getWOFieldDetails(woID, request);
		int fieldListSize = fieldDetailsList.size();
		for(int i=0; i<fieldListSize; i++)

		{
			String[] fieldDetail =  (String[])fieldDetailsList.get(i);
			String fieldName = fieldDetail[0];
			// If several entries are named "Site", the last one found sets the index.
			if("Site".equals(fieldName)){
				accountIx = i;
			}
		}
		String[] accountDetail = new String[2];
		accountDetail[0] = bnd.getString("sdp.msp.common.account");
		accountDetail[1] = accountName;
		// Inserting at the Site row's index puts the account row directly before Site. For
		// example, with Site at index 3, the account row goes to 3 and Site moves to 4.
		fieldDetailsList.add(accountIx,accountDetail);
		return fieldDetailsList;

	}

	public MSPWorkOrderMCUtil() throws Exception
	{

	}

}
