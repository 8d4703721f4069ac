package com.calvodex.sdpod.v3api.utils.workorder;

import com.adventnet.persistence.DataObject;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.listener.EntityEvent;

/**
 * The steps of a request's add through the v3 API around the request handler's own (WorkOrderHandler:
 * its rows, status, times and due-by log): the values a request takes before its defaults and
 * checks, and the work after its rows are added. The help desk adds nothing to them; the MSP
 * edition's MSPWorkOrderAddAPIUtil (its handler's) gives a request its site's account and its
 * account's contract.
 */
public class WorkOrderAddAPIUtil {

	private static WorkOrderAddAPIUtil instance;

	public WorkOrderAddAPIUtil() throws Exception {
	}

	public static synchronized WorkOrderAddAPIUtil getInstance() throws Exception {
		if (instance == null) {
			instance = new WorkOrderAddAPIUtil();
		}
		return instance;
	}

	/** Before the request's defaults and checks. */
	public void setAddRequestPreDefaultValues(WorkOrder woBean) throws Exception {
	}

	/** After the request's rows (woDO) are added; woBean is the request as added. */
	public void invokePostDBHandlingForAdd(WorkOrder woBean, DataObject woDO, EntityEvent event) throws Exception {
	}
}
