/*
 * Adds managed-service-provider behaviour to the work-order API on top of the inherited utilities:
 * it bills a request when it moves into the Closed status, and it rewrites approval settings in
 * request details for service templates. The add and update utilities both call the billing hook
 * after their database step, through the single lazily created instance returned by getInstance.
 */
package com.calvodex.sdpod.v3api.utils.workorder;

import com.adventnet.mspdesk.util.CriteriaBasedBillingUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.listener.EntityEvent;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.utils.MSPServiceCatalogUtil;
import com.calvodex.servicedesk.workorder.util.WorkOrderTransientObject;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class MSPWorkOrderAPIUtil extends WorkOrderAPIUtil {
	public MSPWorkOrderAPIUtil() throws Exception {
		super();
	}

	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static MSPWorkOrderAPIUtil mspWOAPIUtil = null;

	public static MSPWorkOrderAPIUtil getInstance() throws Exception {
		if (mspWOAPIUtil == null) {
			mspWOAPIUtil = new MSPWorkOrderAPIUtil();
		}
		return mspWOAPIUtil;
	}

	/**
	 * Records cost and consumed units for a request when it reaches Closed. On ADD the old status
	 * stays null, so any new status qualifies. On UPDATE the old status comes from the transient
	 * object's old bean and must differ from the new one. For example, an update from an open
	 * status to Closed bills the request, while resaving an already Closed request does nothing.
	 */
	public void invokeStatusChangeRelatedOperation(WorkOrder woNewBean, EntityEvent event) throws Exception {
		Long newStatusID = woNewBean.getStatusID();
		Long oldStatusID = null;
		WorkOrderTransientObject woTransObj = getWOTransientObjFromEntityEvent(event);
		EntityOperation currentOperationType = event.request.operation;
		if (currentOperationType == EntityOperation.UPDATE) {
			oldStatusID = woTransObj.getOldWOBean().getStatusID();
		}

		// A null new status, meaning none was set on the bean, never triggers billing.
		if (newStatusID != null && ((currentOperationType == EntityOperation.ADD)
				|| ((oldStatusID != null) && !oldStatusID.equals(newStatusID)))) {
			// The Closed status ID is looked up by name on each call.
			if (HdServiceDeskUtil.getInstance().getStatusID("Closed").equals(newStatusID)) {
				// The cost-table entry is recorded against the current user, then consumed units
				// are added for the same work order.
				CriteriaBasedBillingUtil.getInstance().addToWorkOrderToCostTable(woNewBean.getId(),
						HdServiceDeskUtil.getInstance().getUserId());
				MSPBillingUtil.getInstance().addConsumedUnitsForRequest(woNewBean.getId());
			}
		}
	}

	/**
	 * Starts from the parent's response and, for service templates, replaces its approval
	 * configurations with the ones scoped to the request's template and account.
	 */
	public JSONObject getRequestDetailsJSON(HttpServletRequest request, Long woID, DataObject woDO, SDPAPIForm form) {
		JSONObject responseObj = super.getRequestDetailsJSON(request, woID, woDO, form);
		try {
			if (responseObj.has("request_template")) {
				JSONObject reqTempObj = responseObj.getJSONObject("request_template");
				// The flag is compared as the string "true".
				if (reqTempObj.has("is_service_template")
						&& reqTempObj.getString("is_service_template").equals("true")) {
					if (reqTempObj.has("approval_configurations")) {
						// The template comes from the WorkOrder row and the account from the
						// WorkOrderAccountMapping row of the same data object.
						Row tempRow = woDO.getFirstRow("WorkOrder");
						Long templateId = (Long) tempRow.get("TEMPLATEID");
						Row accountRow = woDO.getFirstRow("WorkOrderAccountMapping");
						Long accountId = (Long) accountRow.get("ACCOUNTID");
						// Templates that use the default workflow are looked up with account 0
						// instead of the request's own account.
						if (MSPServiceCatalogUtil.getInstance().getTemplatesWithDefaultWorkflow()
								.contains(templateId)) {
							accountId = 0L;
						}
						JSONObject mspApprovalConfig = MSPServiceCatalogUtil.getInstance()
								.getApprovalConfigurations(templateId, accountId);
						reqTempObj.put("approval_configurations", mspApprovalConfig);
						responseObj.put("request_template", reqTempObj);
					}
				}
			}
		} catch (Exception e) {
			// On any exception the response is still returned as built so far, which keeps the
			// parent's approval configurations if the lookup failed before the put.
			e.printStackTrace();
		}
		return responseObj;
	}
}
