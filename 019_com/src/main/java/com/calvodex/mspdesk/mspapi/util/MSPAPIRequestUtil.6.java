package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.setup.util.JobSheetUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.mspdesk.util.ServicePlanDetails;
import com.adventnet.mspdesk.workorder.form.MarkRequestForBillingForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.servlet.util.RequestOperationUtil;
import com.adventnet.servicedesk.servlet.workorder.RequestHandler;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.workorder.util.BillingTimerUtil;
import com.calvodex.servicedesk.common.form.WorkLogForm;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.common.util.MSPWorkLogUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;

/**
 * API helpers for requests: closing, technician replies, billing details and work log time.
 */
public class MSPAPIRequestUtil extends MSPAPIUtil
{
	private HashMap<Long, Boolean> woContractStatus = null;

	/**
	 * Returns whether the contract status of the given request is non-zero, caching the result per request.
	 * When rebuildCache is set, the cache is cleared first.
	 */
	private boolean getAccountContractStatus(Long woId, boolean rebuildCache)throws Exception{
		// The cache map is created only when rebuildCache is true, so the first call on an
		// instance must pass true before any cached lookup.
		if(rebuildCache){
			this.woContractStatus = new HashMap<Long, Boolean>();		
		}
		Boolean contractStatus = this.woContractStatus.get(woId);
		if(contractStatus == null){
			contractStatus = ( MSPBillingUtil.getInstance().getWOContractStatus(woId) != 0);
			this.woContractStatus.put(woId, contractStatus);
		}
		return contractStatus;
	}

	/**
	 * Returns an empty string instead of null, so callers can use the name directly.
	 */
	private String getNameForID(String tableName,String columnName,Object value,String returnColumn) throws Exception
	{
		String returnName = RequestOperationUtil.getInstance().getNameForID(tableName,columnName,value,returnColumn);
		if(returnName == null)
		{
			return "";
		}
		return returnName;
	}
	
	/**
	 * Returns an empty string instead of null, so callers can use the name directly.
	 */
	private String getUserName(Long userId) throws Exception
	{
		String returnName = ServiceDeskUtil.getInstance().getUserName(userId);
		if(returnName == null)
		{
			return "";
		}
		return returnName;
	}
	
	public boolean closeRequest(Long requestId,Properties props) throws Exception
	{
		String parentRequestId=MSPWorkOrderUtil.getInstance().getParentRequest(String.valueOf(requestId));
		// The caller's props are changed: the close is applied to the parent request, not to the
		// given id.
		props.setProperty("workOrderID",parentRequestId);
		return new RequestHandler().handleRequestClose(props,new LinkedHashMap());
	}
	public boolean technicianReply(Long requestId,Long userId,Properties props) throws Exception
	{
		String toAddress = props.getProperty("to");
		String ccAddress = props.getProperty("cc");
		if(ccAddress == null)
		{
			ccAddress = "";
		}
		String subject = props.getProperty("subject");

		String description = props.getProperty("description");

		Criteria criteria = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"MailSendOption",0);
		
		criteria = criteria.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SendType",0));
		
		String contentType = (String)DBUtilities.getInstance().getResultObject("GlobalConfig",criteria,"PARAMVALUE");
		// A missing or non-HTML setting falls back to plain text.
		if("HTML".equals(contentType))
		{
			contentType = "text/html";
		}
		else
		{
			contentType = "text/plain";
		}

		String messageId = NotificationFactory.getInstance().sendMailNotification(toAddress,subject,description,ccAddress,contentType,null,HdServiceDeskUtil.getInstance().getUserId(),requestId,null);

		// If no mail was sent, nothing is recorded and the method returns false.
		if(messageId != null)
		{

		Long notificationId = null;
		boolean isPublic = Boolean.FALSE;
        Long requesterId = MSPWorkOrderUtil.getInstance().getUserIDFromWorkorder(requestId);
		String ownerEmailId = NotificationFactory.getInstance().getNotifyToAddress(requesterId, "E-Mail");

		// The reply is public when the requester's email appears anywhere in the to or cc text.
		if(ownerEmailId != null && !ownerEmailId.equals("") && (toAddress.contains(ownerEmailId) || ccAddress.contains(ownerEmailId)))
		{
			isPublic = Boolean.TRUE;
		}
		else if(ownerEmailId != null)
		{
			// The to and cc lists are merged so that the secondary-address check sees both.
			String mailArray[] = (toAddress +","+ ccAddress ).split(",");
			isPublic = MSPDeskUtil.getInstance().checkSecondaryReqEmail(requesterId, mailArray);
		}
		notificationId = NotificationFactory.getInstance().populateNotificationTable(requesterId, userId, subject, description, "REQREPLY", messageId, toAddress, ccAddress, null, null, null, isPublic);
		// The reply is linked to the request, and the response time is updated, only after the
		// notification row exists.
		if(notificationId != null)
		{
			ServiceDeskUtil.getInstance().populateNotifyWO(notificationId, requestId, "REQREPLY", false);
			MSPWorkOrderUtil.getInstance().updateWOResponseTime(requestId);
			return true;
		}
		}
		return false;
	}

	public String[] getRequestBillingDetails(Long requestId,ResourceBundle bnd) throws Exception
	{
		// Slots: 0 contract status, 1 ignore reason, 2 billable, 3 plan type, 4 pricing, 5
		// currency, 6 contract id, 7 contract name, 8 billing status label, 9 job sheet confirmed,
		// 10 to 12 permission flags.
		String[] returnValue = new String[13];
		Long accountId = MSPDeskUtil.getInstance().getWOAccountId(requestId);
		returnValue[3] = "none";
		returnValue[5] = (String) DBUtilities.getInstance().getResultObject("DefaultConfigValue", null,"CURRENCY");
		// Slots 9 to 12 are filled before the account check, so they are set even when the request
		// has no account.
		returnValue[9]=String.valueOf(JobSheetUtil.getInstance().isJobSheetConfirmedForRequest(requestId));
		boolean hasPermissionToViewAssociatedBillingContract=MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract();
		returnValue[10]=String.valueOf(hasPermissionToViewAssociatedBillingContract);
		boolean hasPermissionToAssociateContract=MSPDeskUtil.getInstance().hasPermissionToAssociateContract();
		returnValue[11]=String.valueOf(hasPermissionToAssociateContract);
		if(hasPermissionToAssociateContract){
			returnValue[12]=String.valueOf(MSPBillingUtil.getInstance().canAssociateBillingContract(requestId));
		}else{
			returnValue[12]="false";
		}
		if(accountId != null)
		{
			String contractStatus = "NOCONTRACT";
			Long contractId= MSPBillingUtil.getInstance().getContractId(requestId);
			// The status stays NOCONTRACT unless the request is applicable for billing on its
			// account.
			if(MSPBillingUtil.getInstance().isWorkOrderApplicableForBilling(requestId,accountId))
			{
				contractStatus = MSPBillingUtil.getInstance().getContractStatus(contractId);
			}

			// A contract that has not started yet is reported as "inactive" and returns early, so
			// slots 1 to 8 stay unset.
			if("FUTURECONTRACT".equals(contractStatus))
			{
				returnValue[0] = "INACTIVE".toLowerCase();
				return returnValue;
			}

			returnValue[0] = contractStatus.toLowerCase();

			if("NOCONTRACT".equals(contractStatus))
			{
				return returnValue;
			}

			String ignoreRequestReason = null;
			// Any status code other than 2, 3 or 4 leaves the ignore reason null.
			switch(MSPBillingUtil.getInstance().getWOContractStatus(requestId))
			{				
				case 2:	ignoreRequestReason = bnd.getString("sdp.msp.billing.inactivecontract");
						break;
				case 3:	ignoreRequestReason = bnd.getString("sdp.msp.billing.notbillpaid");
						break;
				case 4:	ignoreRequestReason = bnd.getString("sdp.msp.billing.allowancecompleted");
						break;
			}

			returnValue[1] = ignoreRequestReason;

			ServicePlanDetails planDetails = MSPBillingUtil.getInstance().getRecentServicePlanDetails(requestId);
			
			// The billable flag is reported only for active contracts whose plan is not Fixed
			// Charge.
			if(contractStatus.equals("ACTIVE") && planDetails != null && !planDetails.getPlanType().equals("Fixed Charge"))
			{
				returnValue[2] = String.valueOf(MSPBillingUtil.getInstance().isBillable(requestId));
			}

			if(planDetails != null)
			{
				returnValue[3] = planDetails.getPlanType().toLowerCase();

				if("Charge Per Hour".equals(planDetails.getPlanType()))
				{
						if(planDetails.getDiffrentialPricing())
						{
							returnValue[4] = "differential";
						}
						else
						{
							returnValue[4] = "fixed";
						}
				}

				// The account contract's currency replaces the default currency set earlier.
				returnValue[5] = (String) DBUtilities.getInstance().getResultObject("AccountContract", new Criteria(Column.getColumn("AccountContract","ACCOUNTID"),accountId,0), "CURRENCY") ;
			}
			if(MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract()){
				returnValue[6] = String.valueOf(contractId);  
				returnValue[7] = MSPBillingUtil.getInstance().getContractNameFromContractId(contractId);
				if(MSPBillingUtil.BILLED.equals(MSPBillingUtil.getInstance().getWorkOrderBillingStatus(requestId))){
					returnValue[8] = bnd.getString("msp.billing.status.billed");
				}else{
					returnValue[8] = bnd.getString("msp.billing.status.not.billed");
				}
			}
		}
		else
		{
			returnValue[0] = "NOCONTRACT".toLowerCase();
		}
		return returnValue;
	}

	public boolean setBillable(Long requestId,Long userId,Properties props) throws Exception
	{
		ServicePlanDetails details = MSPBillingUtil.getInstance().getRecentServicePlanDetails(requestId);

		if(details != null && "Fixed Charge".equals(details.getPlanType()))
		{
				logAndThrowAPIException(Level.SEVERE,"Service Plan type is of Fixed Charge and so Request can't be marked as billable/non-billable");
				return false;
		}

		MarkRequestForBillingForm form = new MarkRequestForBillingForm();
		form.setWorkOrderID(String.valueOf(requestId));
		if("true".equals(props.getProperty("unbilloldworklogs")))
		{
			form.setAllWorklogs("on");
		}
		form.setDesc(props.getProperty("comments"));
		// A billable value other than "true" or "false", including none, changes nothing, yet the
		// method still returns true.
		if("true".equals(props.getProperty("billable")))
		{
			form.setOperation("REQBILL");
			MSPBillingUtil.getInstance().billRequest(form,userId);
		}
		else if("false".equals(props.getProperty("billable")))
		{
			 form.setOperation("REQNONBILL");
			 MSPBillingUtil.getInstance().unbillRequest(form,userId);
		}
		return true;
	}

	public String[] getWorklogPermission(Long requestId) throws Exception
	{
		ServicePlanDetails details = MSPBillingUtil.getInstance().getRecentServicePlanDetails(requestId);

		// Slots: 0 tech may add charges, 1 tech may overwrite time, 2 may edit cost, 3 contract
		// can change per work log.
		String[] permissions = new String[4];

		if(details != null)
		{
			permissions[0] = String.valueOf(details.getAdditionalOption("allowTechAddCharges"));
			permissions[1] = String.valueOf(details.getAdditionalOption("allowTechOverwriteTime"));
			if(MSPDeskUtil.getInstance().canChangeContractAtWorklogLevel()){
				permissions[3]="true";
			}else{
				permissions[3]="false";	
			}
		}
		else
		{
			permissions[0] = "false";
			permissions[1] = "false";
			permissions[3] = "false";
			
		}
		boolean isAllowedToEditCost = CommonUtil.getInstance().isAllowedToViewCostPerHour();
		// Requests under a contract never allow cost editing, whatever the view permission.
		if(MSPBillingUtil.getInstance().isRequestInContract(requestId)){
			isAllowedToEditCost = false;
		}
		permissions[2] = String.valueOf(isAllowedToEditCost);
		
		return permissions;
	}

	/**
	 * Reads the request together with its SLA's override flags. The result is empty when no
	 * request has this id.
	 */
	private DataObject getRequestSLA(Long requestId) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("WorkOrder"));
        query.addJoin(new Join("WorkOrder", "SLADefinition", new String[]{"SLAID"}, new String[]{"SLAID"}, 2));
        query.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), requestId, 0));
        query.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        query.addSelectColumn(Column.getColumn("WorkOrder", "SLAID"));
        query.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
        query.addSelectColumn(Column.getColumn("SLADefinition", "OVERRIDEOH"));
        query.addSelectColumn(Column.getColumn("SLADefinition", "OVERRIDEHOLIDAYS"));
        query.addSelectColumn(Column.getColumn("SLADefinition", "OVERRIDEWEEKENDS"));
        return DataAccessUtil.getInstance().get(query);
    }	
	
	public String[] getNewWorklogComputedHours(Long requestId,long executedTime)throws Exception{
		return getNewWorklogComputedHours(requestId, executedTime, false);
	}	

	public String[] getNewWorklogComputedHours(Long requestId,long executedTime, boolean isBillableWorkLog) throws Exception{
		String[] returnValue = new String[8];
		
		HashMap computedHours = BillingTimerUtil.getInstance().getHours(requestId,null,executedTime,-1L);
		ServicePlanDetails servicePlan = MSPBillingUtil.getInstance().getRecentServicePlanDetails(requestId);
		String planType = null;
		if(servicePlan != null){
			planType = servicePlan.getPlanType();
		}
        DataObject dataObject = getRequestSLA(requestId);
		Row slaRow = null;
		if(!dataObject.isEmpty() && dataObject.containsTable("SLADefinition")){			
			slaRow = dataObject.getRow("SLADefinition");
		}
		// A work log marked billable counts as billable even if the request is not
		boolean isBillable = MSPBillingUtil.getInstance().isBillable(requestId);
		if(!isBillable){
			isBillable = isBillableWorkLog;
		}
		// Per-incident plans and non-billable work report one combined duration in slots 0 and 1.
		// Every other case keeps each time category in its own pair of slots.
		if((planType != null && "Charge Per Incident".equals(planType)) || !isBillable)
		{
			long totalTime = (Long)computedHours.get("operHours");
			// When no request row is found, every time category is counted. Otherwise each
			// category is counted only if the SLA's matching override flag is set.
			if (dataObject.isEmpty() || ((Boolean)slaRow.get("OVERRIDEOH")).booleanValue())
			{
				totalTime += ((Long)computedHours.get("nonOperHours"));
			}

			if (dataObject.isEmpty() || ((Boolean)slaRow.get("OVERRIDEWEEKENDS")).booleanValue())
			{
				totalTime += ((Long)computedHours.get("weekendHours"));
			}

			if (dataObject.isEmpty() || ((Boolean)slaRow.get("OVERRIDEHOLIDAYS")).booleanValue())
			{
				totalTime += ((Long)computedHours.get("holidayHours"));
			}

			// The durations are in milliseconds. For example, 5,400,000 ms gives 5,400,000 /
			// 3,600,000 = 1 hour and (5,400,000 / 60,000) % 60 = 30 minutes.
			returnValue[0] = String.valueOf(totalTime/(1000 * 60 * 60)); //operational hours
			returnValue[1] = String.valueOf(totalTime/(1000 * 60) % 60); //operational minutes
		}
		else
		{
			returnValue[0] = String.valueOf(((Long)computedHours.get("operHours"))/(1000 * 60 * 60)); //operational hours
			returnValue[1] = String.valueOf(((Long)computedHours.get("operHours"))/(1000 * 60) % 60); //operational minutes
			// A category excluded by the SLA leaves its two slots null rather than "0".
			if (dataObject.isEmpty() || ((Boolean)slaRow.get("OVERRIDEOH")).booleanValue())
			{
				returnValue[2] = String.valueOf(((Long)computedHours.get("nonOperHours"))/(1000 * 60 * 60)); //non-operational hours
				returnValue[3] = String.valueOf(((Long)computedHours.get("nonOperHours"))/(1000 * 60) % 60); //non-operational minutes
			}
			if (dataObject.isEmpty() || ((Boolean)slaRow.get("OVERRIDEWEEKENDS")).booleanValue())
			{
				returnValue[4] = String.valueOf(((Long)computedHours.get("weekendHours"))/(1000 * 60 * 60)); //weekend hours
				returnValue[5] = String.valueOf(((Long)computedHours.get("weekendHours"))/(1000 * 60) % 60); //weekend minutes
			}
			if (dataObject.isEmpty() || ((Boolean)slaRow.get("OVERRIDEHOLIDAYS")).booleanValue())
			{
				returnValue[6] = String.valueOf(((Long)computedHours.get("holidayHours"))/(1000 * 60 * 60)); //holiday hours
				returnValue[7] = String.valueOf(((Long)computedHours.get("holidayHours"))/(1000 * 60) % 60); //holiday minutes
			}
		}

        return returnValue;
	}
	
	public Long addWorklog(Long requestId,Long userId,Properties props,ArrayList additionalCost) throws Exception
	{
		Map workLogParamsMap=getWorkLogMap(requestId, props, additionalCost, userId);
		SDRequestWrapper wrappedReq=new SDRequestWrapper(workLogParamsMap);
		MSPWorkLogUtil.getInstance().addWorkLog(wrappedReq);
		// The add step reports its result through the wrapper's "WorkLogForm" attribute. A missing
		// form means the add failed.
		WorkLogForm returnForm = (WorkLogForm)wrappedReq.getAttribute("WorkLogForm");
		if(returnForm == null)
		{
			SDPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE,"Error when trying to add work log");
		}

		return returnForm.getChargeid();
	}
	
	public void updateWorklog(Long requestId,Long worklogId,Long userId,Properties props,ArrayList updateAC[]) throws Exception
	{
		
		// Both keys carry the work log id into the caller's props before the parameter map is
		// built from them.
		props.setProperty("requestCostID", String.valueOf(worklogId));
		props.setProperty("worklogid", props.getProperty("requestCostID"));
		// Additional costs are left out here and added by the update-specific step that follows.
		Map workLogParamsMap=getWorkLogMap(requestId, props, null ,userId);
		workLogParamsMap=modifyAdditionalCostItemsForUpdate(requestId,worklogId,userId,workLogParamsMap,updateAC);
		SDRequestWrapper wrappedReq=new SDRequestWrapper(workLogParamsMap);
		MSPWorkLogUtil.getInstance().updateWorkLog(wrappedReq);
		WorkLogForm returnForm = (WorkLogForm)wrappedReq.getAttribute("WorkLogForm");
		if(returnForm == null)
		{
			SDPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE,"Error when trying to update work log");
		}
	}
	
	
}
