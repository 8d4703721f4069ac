/*
 * Builds, once in the constructor, a read-only view of a request's contract and billing state for
 * display, and nothing changes it afterwards. It asks MSPBillingUtil whether the work order is in
 * a contract, for its contract id and status, its plan type and its billing flags. Labels are
 * looked up in an SDResourceBundle for the current user's locale. The getters only return those
 * fields, and most of them stay null when the request is not in a contract or its status is
 * "NOCONTRACT".
 */
package com.adventnet.mspdesk.util;

import com.adventnet.mspdesk.setup.util.JobSheetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Locale;

public class RequestContractDetails
{
	private String failureTitle;
	private String failureMsg;
	private String contractStatus;

	private boolean isReqInContract;
	private String operation;
	private String markAsMsg;
	private String billableMsg;
	private String statusMsg;
	private boolean showIsBillable =  true;
	private String contractName;
	private Long billingStatus;
	//Below variable is used to specify whether Mark as billable/non-billable feature to be shown in ui or not.
	//If the billing model wiz Charge per incident and any one of the work orders are already confirmed
	//we don't allow admin to change billable/non-billable of requests
	private boolean showOptionToMarkAsNonBillable = true;

	/**
	 * The order of calls matters: the contract id is fetched before the in-contract check because
	 * the contract name and billing status at the end depend on it even when the request is not in
	 * a contract.
	 */
	public RequestContractDetails(Long workorderId) throws Exception
	{
		MSPBillingUtil mspBillUtil = MSPBillingUtil.getInstance();
		Boolean isReqInCont = mspBillUtil.isRequestInContract(workorderId);
		Long contractID = mspBillUtil.getContractId(workorderId);
		if(isReqInCont)
		{
			String contractStatus = mspBillUtil.getContractStatus(contractID);
			Locale locale = ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId());
			SDResourceBundle stringsBundle = new SDResourceBundle(locale);
			// A "NOCONTRACT" status skips all label setup, so operation, markAsMsg, billableMsg,
			// statusMsg and the failure fields stay null, while contractStatus is still stored
			// below.
			if(!contractStatus.equals("NOCONTRACT"))
			{

				String planType = MSPBillingUtil.getInstance().getServicePlan(MSPBillingUtil.getInstance().getServicePlanIdFromContId(contractID)).getPlanType();
				// A Fixed Charge plan hides both billable controls and leaves operation, markAsMsg
				// and billableMsg null.
				if("Fixed Charge".equals(planType))
				{
					this.showIsBillable=false;
				showOptionToMarkAsNonBillable = false;
				}
				else
				{
					// The operation offers the opposite of the current state: a billable request
					// gets "REQNONBILL" with the mark-as-non-billable label and a "yes" billable
					// label, and a non-billable one gets "REQBILL" with "no".
					boolean isBillable = mspBillUtil.isBillable(workorderId);
					if(isBillable)
					{
						this.operation = "REQNONBILL";
						markAsMsg = stringsBundle.getString("sdp.msp.markasnonbillable");
						billableMsg=stringsBundle.getString("sdp.admin.settings.yes");
					}
					else
					{
						this.operation = "REQBILL";
						markAsMsg = stringsBundle.getString("sdp.msp.markasbillable");
						billableMsg=stringsBundle.getString("sdp.admin.settings.no");
					}
					// This check runs after the operation is chosen, so operation and markAsMsg
					// stay set even when the option to change them is hidden.
					if("Charge Per Incident".equals(planType))
					{
						if(MSPBillingUtil.getInstance().isWorkOrderBilled(workorderId) ||JobSheetUtil.getInstance().isJobSheetConfirmedForRequest(workorderId))
							showOptionToMarkAsNonBillable = false;
					}
				}
				// Only codes 3, 2 and 4 map to resource keys, and any other code leaves
				// failureTitle and failureMsg null. For 2 and 3 one key serves as both title and
				// message, while 4 uses separate keys.
				int WoContractStatus = mspBillUtil.getWOContractStatus(workorderId);
				String title = null;
				String failureMsg = null;
				switch(WoContractStatus)
				{
				case 3:
					title = "sdp.msp.billing.notbillpaid";
					failureMsg = title;
					break;
				case 2:
					title = "sdp.msp.billing.inactivecontract";
					failureMsg = title; 
					break;
				case 4:
					//Remaining UNITS has become 0
					failureMsg = "sdp.msp.billing.allowanceexceedMsg";
					title = "sdp.msp.billing.allowancecompleted";;
					break;
				}
				// Testing only failureMsg is enough because every case that sets it also sets
				// title.
				if(failureMsg != null)
				{
					this.failureTitle = stringsBundle.getString(title);
					this.failureMsg = stringsBundle.getString(failureMsg);
				}
				// Any contract status other than "ACTIVE", such as an expired one, is shown with
				// the inactive label.
				if("ACTIVE".equals(contractStatus))
					this.statusMsg=stringsBundle.getString("sdp.msp.contract.status.active");
				else
					this.statusMsg=stringsBundle.getString("sdp.msp.contract.status.inactive");
			}
			this.contractStatus = contractStatus;   

		}
		this.isReqInContract=isReqInCont;
		// Name and billing status are loaded for any nonzero contract id, whatever isReqInCont
		// says, so they can be set for a request not counted as in contract.
		if(contractID!=0)
		{
			this.contractName= mspBillUtil.getContractNameFromContractId(contractID);
			this.billingStatus = MSPBillingUtil.getInstance().getWorkOrderBillingStatus(workorderId);            		
		}
	}

	public String getContractName()
	{
		return contractName;
	}

	public String getMarkAsMessage()
	{
		return markAsMsg;
	}

	public String getOperation()
	{
		return operation;
	}

	public String getFailureMessage()
	{
		return failureMsg;
	}

	public String getFailureTitle()
	{
		return failureTitle;
	}
	public String getContractStatus()
	{
		return contractStatus;
	}
	/**
	 * Returns the in-contract flag computed by the constructor.
	 */
	public boolean geReqInContract()
	{
		return isReqInContract;
	}

	public String getBillableMsg()
	{
		return billableMsg;
	}

	public String getStatusMsg()
	{
		return statusMsg;
	}
	public boolean getShowIsBillable()
	{
		return this.showIsBillable;
	}
	public Long getBillingStatus()
	{
		return billingStatus;
	}
	public boolean getShowOptionToMarkAsNonBillable()
	{
		return this.showOptionToMarkAsNonBillable;
	}
}
