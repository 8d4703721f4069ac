/*
 * Adds account and site handling and billing steps to work-order creation. Before defaults are
 * applied, a request that names a site but no account gets the site's account. A site name sent
 * for a non-technician requester is resolved to a site ID within that requester's account. After
 * the work order is stored it gets a contract if it has none, then the shared status-change
 * billing hook runs.
 */
package com.calvodex.sdpod.v3api.utils.workorder;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.MSPWorkOrder;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.listener.EntityEvent;

import java.util.Map;

public class MSPWorkOrderAddAPIUtil extends WorkOrderAddAPIUtil {
	public MSPWorkOrderAddAPIUtil() throws Exception {
		super();
	}

	private static MSPWorkOrderAddAPIUtil mspWOAddAPIUtil = null;

	public static MSPWorkOrderAddAPIUtil getInstance() throws Exception {
		if (mspWOAddAPIUtil == null) {
			mspWOAddAPIUtil = new MSPWorkOrderAddAPIUtil();
		}
		return mspWOAddAPIUtil;
	}

	@Override
	public void setAddRequestPreDefaultValues(WorkOrder woBean) throws Exception {
		super.setAddRequestPreDefaultValues(woBean);
		MSPWorkOrder mspWoBean = (MSPWorkOrder) woBean;

		if ((mspWoBean.has("site") || mspWoBean.getSiteID() != null) && (!mspWoBean.has("account"))
				) {
			Long siteAccount = AccountUtil.getInstance().getAccountForSite(mspWoBean.getSiteID());
			mspWoBean.setAccountID(siteAccount);
		}

	}
    /**
     * Runs only when a site name is present and the requester is not a technician. It keeps a site
     * ID that already belongs to the requester's account, otherwise it sets the ID of a site in
     * that account whose name matches.
     */
    public void validateSiteName(WorkOrder woBean) throws Exception {
    	MSPWorkOrder mspWoBean = (MSPWorkOrder) woBean;
		if (mspWoBean.getSiteName() != null) {
			HdServiceDeskUtil hdSdUtil = HdServiceDeskUtil.getInstance();
			Boolean isTechnician = hdSdUtil.isTechnicianCheck(woBean.getRequesterID());
			if (woBean.getRequesterID() != null && !isTechnician) {
				Long accId = AccountUtil.getInstance().getRequesterAccount(woBean.getRequesterID());
				Map<Long, String> siteMap = AccountUtil.getInstance().getSitesForAccount(accId);
				String siteName = mspWoBean.getSiteName();
				Long siteId = null;
				// A site ID already in the account wins, and the name is not checked against it.
				if (siteMap.containsKey(woBean.getSiteID())) {
					return;
				}
				for (Map.Entry<Long, String> entry : siteMap.entrySet()) {
					// Names match case-insensitively, and the first match in the map's iteration
					// order is used.
					if (siteName.equalsIgnoreCase(entry.getValue())) {
						siteId = entry.getKey();
						break;
					}
				}
				if (siteId != null) {
					woBean.setSiteID(siteId);
					return;
				}
				// No site in the account has the name, so the request fails with code 20001 on the
				// "site" field.
				throw new SDPAPIException("Site with given name does not exist in given account", 20001, "site");
			}
		}
	}

	@Override
	public void invokePostDBHandlingForAdd(WorkOrder woBean, DataObject woDO, EntityEvent event) throws Exception {
		super.invokePostDBHandlingForAdd(woBean, woDO, event);
		/* MSP related post db handling operation */
		Long woID = woBean.getId();
		// A contract ID of 0 means none is assigned, so a contract is attached only in that case.
		if (MSPBillingUtil.getInstance().getContractId(woID) == 0L) {
			MSPBillingUtil.getInstance().addContractIdToWO(woID);
		}
		
		// Runs after the parent has stored the request, so a request created already Closed is
		// billed at once.
		MSPWorkOrderAPIUtil.getInstance().invokeStatusChangeRelatedOperation(woBean, event);
	}

}
