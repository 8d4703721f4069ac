package com.calvodex.sdpod.v3api.utils.workorder;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityLocator;
import com.calvodex.sdpod.v3api.listener.EntityEvent;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.workorder.util.WorkOrderTransientObject;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Helpers of the request API calls: the WorkOrderTransientObject of a call (kept with the call
 * as its transient value "WORKORDER_TRANSIENT_OBJECT", or handed in through the thread by code
 * that makes the call), the internal operation the thread is doing (mail fetching, an approval,
 * the desktop-central integration), the request record, and the due-by time log of the SLA.
 */
public class WorkOrderAPIUtil {

	public static final String WORKORDER_TRANSIENT_OBJECT = "WORKORDER_TRANSIENT_OBJECT";

	/** Operations the product makes on requests by itself, not for a user's call. */
	public enum INTERNAL_OPERATIONS {
		MAIL_FETCHING, DC_INTEGRATION, APPROVAL_ACTION, APPROVAL_DENIAL
	}

	private static final ThreadLocal<INTERNAL_OPERATIONS> INTERNAL_OPERATION = new ThreadLocal<INTERNAL_OPERATIONS>();
	private static final ThreadLocal<WorkOrderTransientObject> WO_TRANS_OBJ = new ThreadLocal<WorkOrderTransientObject>();

	private static WorkOrderAPIUtil instance;

	public WorkOrderAPIUtil() throws Exception {
	}

	public static synchronized WorkOrderAPIUtil getInstance() throws Exception {
		if (instance == null) {
			instance = new WorkOrderAPIUtil();
		}
		return instance;
	}

	public static void setInternalOperationToThreadLocal(INTERNAL_OPERATIONS operation) {
		INTERNAL_OPERATION.set(operation);
	}

	public static void deleteInternalOperationFromThreadLocal() {
		INTERNAL_OPERATION.remove();
	}

	/** The transient object the request calls the thread makes next take (until deleted). */
	public static void setWOTransObjToThreadLocal(WorkOrderTransientObject woTransObj) {
		WO_TRANS_OBJ.set(woTransObj);
	}

	public static void deleteWOTransObjFromThreadLocal() {
		WO_TRANS_OBJ.remove();
	}

	/**
	 * The call's transient object: the one kept with the call, else the one the thread handed in
	 * (then kept with the call), else a new one kept with the call.
	 */
	public WorkOrderTransientObject getWOTransientObjFromAPIRequest(APIRequest apiRequest) {
		WorkOrderTransientObject transObj = (WorkOrderTransientObject) apiRequest.getTransientValue(WORKORDER_TRANSIENT_OBJECT);
		if (transObj == null) {
			transObj = WO_TRANS_OBJ.get() != null ? WO_TRANS_OBJ.get() : new WorkOrderTransientObject();
			apiRequest.setTransientValue(WORKORDER_TRANSIENT_OBJECT, transObj);
		}
		return transObj;
	}

	public WorkOrderTransientObject getWOTransientObjFromEntityEvent(EntityEvent event) {
		return getWOTransientObjFromAPIRequest(event.request);
	}

	/** The request of this id as the v3 API gives it, or null when there is none. */
	public WorkOrder getWorkOrderBean(Long workOrderId) throws Exception {
		return (WorkOrder) EntityLocator.getEntityHandler(Entity.getByName("request")).get(workOrderId);
	}

	/** The request (of the rows read into woDO) as the API's JSON record. */
	public JSONObject getRequestDetailsJSON(HttpServletRequest request, Long woID, DataObject woDO, SDPAPIForm form) {
		try {
			WorkOrder bean = getWorkOrderBean(woID);
			return bean == null ? new JSONObject() : bean;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read request " + woID, e);
		}
	}

	/**
	 * What the due-by log tells of the SLA applied: its id, name (from slaDO), kind (SLA or
	 * FR_SLA), the site, whether the request is a service request, and its days, hours and
	 * minutes.
	 */
	public JSONObject populateSLADetailsForLog(Long slaID, HashMap slaDetails, String slaType, Long siteId, DataObject slaDO, Boolean isCatalogTemplate) throws Exception {
		JSONObject details = new JSONObject();
		details.put("id", slaID);
		details.put("type", slaType);
		details.put("site", siteId);
		details.put("is_service_request", Boolean.TRUE.equals(isCatalogTemplate));
		Row slaRow = slaDO == null || !slaDO.containsTable("SLADefinition") ? null : slaDO.getFirstRow("SLADefinition");
		if (slaRow != null) {
			details.put("name", slaRow.get("SLANAME"));
		}
		if (slaDetails != null) {
			for (String key : new String[] { "DAYS", "HOURS", "MINUTES" }) {
				if (slaDetails.get(key) != null) {
					details.put(key.toLowerCase(), slaDetails.get(key));
				}
			}
		}
		return details;
	}

	/** Keeps the due-by time log rows with the current request call; its handler writes them. */
	public void setDueByTimeLogToTrans(DataObject logDataObject) throws Exception {
		APIRequest apiRequest = APIContext.getAPIRequest();
		if (apiRequest != null) {
			getWOTransientObjFromAPIRequest(apiRequest).setDueByTimeLogDO(logDataObject);
		}
	}
}
