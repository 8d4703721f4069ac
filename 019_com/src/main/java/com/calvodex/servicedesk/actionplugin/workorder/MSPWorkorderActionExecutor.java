/*
 * Work-order action executor that sets the account context before delegating each step to
 * WorkorderActionExecutor. Each override finds the work order's site, maps that site to its
 * account, and stores the account and current user ID in thread-local details. Unlike the change
 * executor, account setup and the superclass call are guarded separately, so every override calls
 * the superclass even when the account lookup fails.
 */
package com.calvodex.servicedesk.actionplugin.workorder;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.actionplugin.executor.ExecutorData;

import java.util.HashMap;

import org.json.JSONObject;

public class MSPWorkorderActionExecutor extends WorkorderActionExecutor {
    public MSPWorkorderActionExecutor(String module) throws Exception {
        super(module);
    }

    @Override
    public void handleReturnOperation(Long entityId, JSONObject returnJSON, ExecutorData executorData) {
        try {
            // Two lookups are chained here: work order to site, then site to account. The account
            // ID is passed on as a string.
            Long accId = AccountUtil.getInstance().getAccountForSite(MSPDeskUtil.getInstance().getSiteForWorkOrder(entityId));
            AccountUtil.getInstance().setDetailsInThreadLocal(null, Long.toString(accId), MSPWorkorderActionExecutor.class.getName(), null, ServiceDeskUtil.getInstance().getUserId());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // A separate try lets the return operation still run after a failed account lookup. Its
        // own exceptions are printed and swallowed rather than reaching the caller.
        try {
            super.handleReturnOperation(entityId, returnJSON, executorData);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject fetchEntityAsJSON(Long entityId, HashMap additionalProps) {
        try {
            Long accId = AccountUtil.getInstance().getAccountForSite(MSPDeskUtil.getInstance().getSiteForWorkOrder(entityId));
            AccountUtil.getInstance().setDetailsInThreadLocal(null, Long.toString(accId), MSPWorkorderActionExecutor.class.getName(), null, ServiceDeskUtil.getInstance().getUserId());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return super.fetchEntityAsJSON(entityId, additionalProps);
    }

    @Override
    protected JSONObject fetchOldDataObjectAsJSON(DataObject oldWODO, String requestID) {
        try {
            // requestID must be a numeric work order ID. Otherwise parsing throws, the account is
            // not set here, and the superclass is still called.
            Long accId = AccountUtil.getInstance().getAccountForSite(MSPDeskUtil.getInstance().getSiteForWorkOrder(Long.parseLong(requestID)));
            AccountUtil.getInstance().setDetailsInThreadLocal(null, Long.toString(accId), MSPWorkorderActionExecutor.class.getName(), null, ServiceDeskUtil.getInstance().getUserId());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return super.fetchOldDataObjectAsJSON(oldWODO, requestID);
    }

    @Override
    public void handlePreInvokeAction(Long entityId, ExecutorData executorData) {
        try {
            Long accId = AccountUtil.getInstance().getAccountForSite(MSPDeskUtil.getInstance().getSiteForWorkOrder(entityId));
            AccountUtil.getInstance().setDetailsInThreadLocal(null, Long.toString(accId), MSPWorkorderActionExecutor.class.getName(), null, ServiceDeskUtil.getInstance().getUserId());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // This runs even when the site or account lookup above failed, and any error from the
        // superclass is printed rather than thrown.
        try {
            super.handlePreInvokeAction(entityId,executorData);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
