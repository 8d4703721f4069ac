/*
 * Adds account, site, status and service handling to work-order updates. Before the database step,
 * a missing account is filled in from the site's account. While new values are reset against old
 * ones, the old account is kept if none was sent, and a site name sent by a technician is resolved
 * within that account. Reopening a Closed request into a pending status removes its consumed
 * units. After the database step come requester-to-site assignment, worklog handling for service
 * changes and the shared billing hook, in that order.
 */
package com.calvodex.sdpod.v3api.utils.workorder;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPBillingUtilStub;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.MSPWorkOrder;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.listener.EntityEvent;
import com.calvodex.servicedesk.workorder.util.WorkOrderTransientObject;

import java.util.Map;

public class MSPWorkOrderUpdateAPIUtil extends WorkOrderUpdateAPIUtil {
	public MSPWorkOrderUpdateAPIUtil() throws Exception {
		super();
	}

	private static MSPWorkOrderUpdateAPIUtil mspWOUpdateAPIUtil = null;

	public static MSPWorkOrderUpdateAPIUtil getInstance() throws Exception {
		if (mspWOUpdateAPIUtil == null) {
			mspWOUpdateAPIUtil = new MSPWorkOrderUpdateAPIUtil();
		}
		return mspWOUpdateAPIUtil;
	}

	@Override
	public void resetToOldValuesInBean(WorkOrder woNewBean, WorkOrder woOldBean) throws Exception {
		super.resetToOldValuesInBean(woNewBean, woOldBean);

		MSPWorkOrder mspWoNewBean = (MSPWorkOrder) woNewBean;
		MSPWorkOrder mspWoOldBean = (MSPWorkOrder) woOldBean;
		Long loggedInUserID = APIContext.getLoggedInUserId();
		// The check is on the logged-in user, not on the work order's requester as on the add
		// side.
		Boolean isRequester = !(HdServiceDeskUtil.getInstance().isTechnicianCheck(loggedInUserID));
		// Filling the account before validation lets site names be resolved against the stored
		// account when the update omits it.
		if (mspWoNewBean.getAccountID() == null) {
			mspWoNewBean.setAccountID(mspWoOldBean.getAccountID());
		}
		if (mspWoNewBean.getSiteName() != null && !isRequester) {
			validateSiteName(woNewBean, woOldBean);
		}
	}

	/**
	 * Resolves like the add-side check, but uses the account on the new bean. That may be the one
	 * inherited from the old bean in resetToOldValuesInBean.
	 */
	public void validateSiteName(WorkOrder woNewBean, WorkOrder woOldBean) throws Exception {
		MSPWorkOrder mspWoNewBean = (MSPWorkOrder) woNewBean;
		Long accId = mspWoNewBean.getAccountID();
		Map<Long, String> siteMap = AccountUtil.getInstance().getSitesForAccount(accId);
		String siteName = mspWoNewBean.getSiteName();
		Long siteId = null;
		// A site ID that already belongs to the account is accepted without comparing names.
		if (siteMap.containsKey(woNewBean.getSiteID())) {
			return;
		}
		for (Map.Entry<Long, String> entry : siteMap.entrySet()) {
			// Case-insensitive, first match in map iteration order; no match ends in error 20001
			// on "site".
			if (siteName.equalsIgnoreCase(entry.getValue())) {
				siteId = entry.getKey();
				break;
			}
		}
		if (siteId != null) {
			woNewBean.setSiteID(siteId);
			return;
		}
		throw new SDPAPIException("Site with given name does not exist in given account", 20001, "site");

	}

	/**
	 * The parent's status handling runs first. Units are removed only when the stored status is
	 * Closed and the new, different status counts as pending. For example, Closed to a pending
	 * status reopens the request, while Closed to a status that is not pending leaves the units.
	 */
	protected void handleStatusChangeForUpdate(Long woID, DataObject woDO, Long newStatusID, Long statusInDB,
			String statusChangeComments, APIRequest apiRequest, WorkOrderTransientObject woTransObj) throws Exception {
		super.handleStatusChangeForUpdate(woID, woDO, newStatusID, statusInDB, statusChangeComments, apiRequest,
				woTransObj);
		/* MSP related status handling */
		/*
		 * moving a closed request to a pending status reopens it and removes
		 * its consumed units
		 */
		if (newStatusID != null && !newStatusID.equals(statusInDB)
				&& HdServiceDeskUtil.getInstance().getIsPending(newStatusID)
				&& statusInDB.equals(HdServiceDeskUtil.getInstance().getStatusID("Closed"))) {
			MSPBillingUtil.getInstance().removeConsumedUnitsForRequest(woID,
					MSPBillingUtilStub.ActionOnWorkOrder.REOPEN);
		}

	}

	@Override
	public void invokePostDBHandlingForUpdate(WorkOrder woNewBean, DataObject woDO, EntityEvent event) throws Exception {
		super.invokePostDBHandlingForUpdate(woNewBean, woDO, event);
		// The old bean is read from the event's transient object, because the site and service
		// comparisons need the values from before the update.
		WorkOrderTransientObject woTransObj = getWOTransientObjFromEntityEvent(event);
		WorkOrder woOldBean = woTransObj.getOldWOBean();
		/* Msp related post db handling operations */
		handleRequesterUponSiteChange(woOldBean, woNewBean);
		handleServiceChange(woOldBean, woNewBean);
		MSPWorkOrderAPIUtil.getInstance().invokeStatusChangeRelatedOperation(woNewBean, event);
	}

	private void handleServiceChange(WorkOrder oldWoBean, WorkOrder newWoBean) throws Exception {
		// Null service IDs become 0, so removing service 5 passes (5, 0) to the worklog handler.
		// The handler is called even when the service is unchanged.
		Long oldServiceId = 0L;
		Long newServiceId = 0L;
		if (oldWoBean.getServiceCategoryID() != null) {
			oldServiceId = oldWoBean.getServiceCategoryID();
		}
		if (newWoBean.getServiceCategoryID() != null) {
			newServiceId = newWoBean.getServiceCategoryID();
		}
		MSPWorkOrderUtil.getInstance().handleWorklogMetaForServiceChange(newWoBean.getWorkOrderID(), oldServiceId,
				newServiceId);
	}

	private void handleRequesterUponSiteChange(WorkOrder oldWoBean, WorkOrder newWoBean) throws Exception {
		Long newSiteID = newWoBean.getSiteID();
		// Acts only when a new site is set and it differs from the old one. The requester is
		// assigned to it only if no department is found for them, and both IDs are passed as
		// strings.
		if (newSiteID != null && !newSiteID.equals(oldWoBean.getSiteID())) {
			Long requesterId = newWoBean.getRequesterID();
			Long userDept = DBUtilities.getInstance().getDepartmentOfRequester(requesterId);
			if (userDept == null) {
				MSPWorkOrderUtil.getInstance().assignUserToSite(requesterId.toString(),
						newWoBean.getSiteID().toString());
			}

		}
	}
    @Override
	public void invokePreDBHandlingForUpdate(EntityEvent event ,WorkOrder woOldBean ,WorkOrder woNewBean)throws Exception{
    	MSPWorkOrder mspNewBean=(MSPWorkOrder)woNewBean;
    	MSPWorkOrder mspOldBean=(MSPWorkOrder)woOldBean;
    	this.updateAccountBasedOnSite(mspOldBean,mspNewBean);
    	super.invokePreDBHandlingForUpdate(event, woOldBean, woNewBean);
    }
    private void updateAccountBasedOnSite(MSPWorkOrder mspOldBean ,MSPWorkOrder mspNewBean)throws Exception{
    		// Only fills a missing account, and a site with no account found leaves it null.
    		if(mspNewBean.getAccountID()==null){
    			Long siteId=mspNewBean.getSiteID();
    			if(siteId!=null){
    				Long accountId=AccountUtil.getInstance().getAccountForSite(siteId);
    				if(accountId!=null){
    					mspNewBean.setAccountID(accountId);
    				}
    			}
    		}
    }
    
}
