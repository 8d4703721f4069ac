package com.calvodex.sdpod.v3api.utils.workorder;

import com.adventnet.persistence.DataObject;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.listener.EntityEvent;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;
import com.calvodex.servicedesk.workorder.util.WorkOrderTransientObject;

import java.util.Map;

import org.json.JSONObject;

/**
 * Updates of requests made by the product for a user (closing from the mobile pages, from the
 * desktop-central integration, from mail): a v3 request update made as that user.
 */
public class WorkOrderUpdateAPIUtil extends WorkOrderAPIUtil {

	private static WorkOrderUpdateAPIUtil instance;

	public WorkOrderUpdateAPIUtil() throws Exception {
		super();
	}

	public static synchronized WorkOrderUpdateAPIUtil getInstance() throws Exception {
		if (instance == null) {
			instance = new WorkOrderUpdateAPIUtil();
		}
		return instance;
	}

	/**
	 * Before a request's changed rows are written (the request handler's update): the given
	 * request takes what it keeps of the stored one, then its status change is handled.
	 */
	public void invokePreDBHandlingForUpdate(EntityEvent event, WorkOrder woOldBean, WorkOrder woNewBean) throws Exception {
		resetToOldValuesInBean(woNewBean, woOldBean);
		handleStatusChangeForUpdate(woNewBean.getId(), null, woNewBean.getStatusID(), woOldBean.getStatusID(), null, event.request, getWOTransientObjFromEntityEvent(event));
	}

	/** The stored request's values the given one keeps: the handler already takes those not given. */
	public void resetToOldValuesInBean(WorkOrder woNewBean, WorkOrder woOldBean) throws Exception {
	}

	/** A status change of the request: its times are the request handler's (the MSP edition's billing aside). */
	protected void handleStatusChangeForUpdate(Long woID, DataObject woDO, Long newStatusID, Long statusInDB, String statusChangeComments, APIRequest apiRequest,
			WorkOrderTransientObject woTransObj) throws Exception {
	}

	/** After the request's rows (woDO) are written; woNewBean is the request as written. */
	public void invokePostDBHandlingForUpdate(WorkOrder woNewBean, DataObject woDO, EntityEvent event) throws Exception {
	}

	/**
	 * Moves the request to the status, with the other fields of woBean (e.g. update_reason,
	 * requester_ack_comments) when given, as the user; transientValues go with the call (e.g.
	 * WORKORDER_TRANSIENT_OBJECT). The answer is the API's, with operation_status SUCCESS or
	 * FAILED.
	 */
	public JSONObject updateStatusForRequest(Long woID, Long userID, Long statusID, WorkOrder woBean, Boolean skipAuthorization, Map transientValues) throws Exception {
		JSONObject record = new JSONObject();
		if (woBean != null) {
			for (String key : woBean.keySet()) {
				if (!"id".equals(key)) {
					record.put(key, woBean.get(key));
				}
			}
		}
		record.put("status", new JSONObject().put("id", String.valueOf(statusID)));
		APIRequest request = SDPAPIUtil.invokeAPICall("request", woID, EntityOperation.UPDATE, new JSONObject().put("request", record), null, null, null,
				skipAuthorization != null && skipAuthorization.booleanValue(), false, false, userID, false, transientValues, false);
		JSONObject result = request.er.getResultJSON(EntityOperation.UPDATE);
		result.put("operation_status", SDPAPIUtil.isAPICallSuccessfull(request) ? MessageType.SUCCESS.name() : MessageType.FAILED.name());
		return result;
	}
}
