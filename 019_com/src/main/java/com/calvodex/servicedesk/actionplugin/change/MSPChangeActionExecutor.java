/*
 * Change-module action executor that, before each delegated step, looks up the account owning the
 * change and stores it, with the current user ID, in thread-local details. The superclass work
 * then runs in that account's context. All four overrides follow this pattern and differ only in
 * how a failure affects the delegated call.
 */
package com.calvodex.servicedesk.actionplugin.change;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.actionplugin.executor.ExecutorData;

import java.util.HashMap;

import org.json.JSONObject;

public class MSPChangeActionExecutor extends ChangeActionExecutor {
    public MSPChangeActionExecutor(String module) {
        super(module);
    }

    @Override
    public void handleReturnOperation(Long entityId, JSONObject returnJSON, ExecutorData executorData) {
        try {
            Long accId = AccountUtil.getInstance().getAccountForChange(entityId);
            AccountUtil.getInstance().setDetailsInThreadLocal(null, Long.toString(accId), MSPChangeActionExecutor.class.getName(), null, ServiceDeskUtil.getInstance().getUserId());
            // This call sits inside the same try as the lookup, so a failed account lookup skips
            // the superclass call. Any exception is only printed, never thrown to the caller.
            super.handleReturnOperation(entityId, returnJSON, executorData);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject fetchEntityAsJSON(Long entityId, HashMap additionalProps) {
        try {
            Long accId = AccountUtil.getInstance().getAccountForChange(entityId);
            AccountUtil.getInstance().setDetailsInThreadLocal(null, Long.toString(accId), MSPChangeActionExecutor.class.getName(), null, ServiceDeskUtil.getInstance().getUserId());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // This call is outside the try, so the entity is still fetched when the account lookup
        // failed, in which case no new account details were set here.
        return super.fetchEntityAsJSON(entityId, additionalProps);
    }

    @Override
    public void handlePreInvokeAction(Long entityId, ExecutorData executorData) {
        try {
            Long accId = AccountUtil.getInstance().getAccountForChange(entityId);
            AccountUtil.getInstance().setDetailsInThreadLocal(null, Long.toString(accId), MSPChangeActionExecutor.class.getName(), null, ServiceDeskUtil.getInstance().getUserId());
            super.handlePreInvokeAction(entityId, executorData);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject fetchOldDataObjectAsJSON(DataObject oldWODO, String requestID) {
        try {
            // The request ID is parsed as a change ID. A non-numeric value throws
            // NumberFormatException, which is caught and printed, and the superclass still runs.
            Long accId = AccountUtil.getInstance().getAccountForChange(Long.parseLong(requestID));
            AccountUtil.getInstance().setDetailsInThreadLocal(null, Long.toString(accId), MSPChangeActionExecutor.class.getName(), null, ServiceDeskUtil.getInstance().getUserId());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return super.fetchOldDataObjectAsJSON(oldWODO, requestID);
    }
}
