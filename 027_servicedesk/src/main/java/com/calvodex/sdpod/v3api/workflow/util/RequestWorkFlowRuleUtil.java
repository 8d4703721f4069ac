package com.calvodex.sdpod.v3api.workflow.util;

import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderAPIUtil;
import com.calvodex.sdpod.v3api.workflow.config.WorkFlowConfig;
import com.calvodex.servicedesk.actionplugin.util.ActionExecutionUtil;
import com.calvodex.servicedesk.actionplugin.workorder.util.RequestActionExecutionUtil;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * The work flows of requests: after a request changes (an approval action among them) the custom
 * triggers of the request module run, when the module runs work flows of that type
 * (WorkFlowConfig) and has a trigger.
 */
public class RequestWorkFlowRuleUtil {
    private static final String MODULE = "request";
    private static RequestWorkFlowRuleUtil workFlowUtil = new RequestWorkFlowRuleUtil();

    public static RequestWorkFlowRuleUtil getInstance() {
        return workFlowUtil;
    }

    /**
     * Runs the triggers for the request of bean; oldBean, the extra arguments and the transient
     * values (e.g. current_stage) describe the change and reach the triggers as their data.
     */
    public void invokeWorkFlow(WorkFlowConfig.WorkFlowType type, WorkFlowConfig.WorkFlowInvocationType invocationType, WorkOrder bean, WorkOrder oldBean,
            EntityOperation operation, WorkOrderAPIUtil.INTERNAL_OPERATIONS internalOperation, Object fieldsChanged, Object requestInfo, HashMap transientObject) throws Exception {
        if (bean == null || !WorkFlowConfig.getWorkflowConf(MODULE, type).isPresent()
                || !RequestActionExecutionUtil.getInstance().isActionTriggerEnabled(MODULE)) {
            return;
        }
        JSONObject details = new JSONObject();
        details.put("operation", operation == null ? null : operation.name());
        details.put("invocation", invocationType == null ? null : invocationType.name());
        details.put("old_data", oldBean);
        details.put("fields_changed", fieldsChanged);
        details.put("request_info", requestInfo);
        if (transientObject != null) {
            for (Object entry : transientObject.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                details.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        String event = internalOperation != null ? internalOperation.name() : (operation == null ? null : operation.name());
        ActionExecutionUtil.getInstance().invokeAutoActionExecutor(null, null, bean.getId(), event, MODULE, details);
    }
}
