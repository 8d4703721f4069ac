package com.adventnet.servicedesk.workorder.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.servlet.workorder.RequestHandler;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;

import javax.servlet.http.HttpServletRequest;

/**
 * Adding a request from the request form (the mobile client's new request): its rows are built
 * as the request servlet's handler builds them and stored with their history. Editions extend
 * constructRequestDO (the MSP one adds the request's account).
 */
public class WorkOrderOperationUtil {

	private static WorkOrderOperationUtil wou = null;

	protected WorkOrderOperationUtil() {
	}

	public static synchronized WorkOrderOperationUtil getInstance() {
		if (wou == null) {
			wou = new WorkOrderOperationUtil();
		}
		return wou;
	}

	/** The new request of the form, stored by the logged-in user; null when it could not be stored. */
	public DataObject addRequest(WorkOrderForm form, HttpServletRequest request) throws Exception {
		DataObject woDO = constructRequestDO(form, false, HdServiceDeskUtil.getInstance().getUserId(), null);
		return new RequestHandler().handleAddRequestDO(request, form, woDO);
	}

	/** The rows of a new request from the form (not stored yet). */
	public DataObject constructRequestDO(WorkOrderForm form, boolean isForAPI, Long userID, Long serviceID) throws Exception {
		return new RequestHandler().handleCreateRequestDO(form);
	}
}
