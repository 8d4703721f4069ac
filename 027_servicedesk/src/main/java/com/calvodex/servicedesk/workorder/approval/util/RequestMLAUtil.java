package com.calvodex.servicedesk.workorder.approval.util;

import com.adventnet.servicedesk.utils.WorkOrderUtil;

/**
 * The approvals of requests: the approval status of a request as a whole
 * (WorkOrderStates.APPR_STATUSID, an ApprovalStatusDefinition id: 1 pending, 2 approved, 3 denied,
 * 4 to be sent).
 */
public class RequestMLAUtil {
    private static RequestMLAUtil requestMLAUtil = null;

    protected RequestMLAUtil() {
    }

    public static synchronized RequestMLAUtil getInstance() {
        if (requestMLAUtil == null) {
            requestMLAUtil = new RequestMLAUtil();
        }
        return requestMLAUtil;
    }

    /** Null when the request has no approval status (or no such request). */
    public Long getRequestApprovalStatus(Long workOrderId) throws Exception {
        Object status = WorkOrderUtil.getInstance().getRequestValue("WorkOrderStates", "APPR_STATUSID", workOrderId, "WORKORDERID");
        return status == null ? null : Long.valueOf(((Number) status).longValue());
    }
}
