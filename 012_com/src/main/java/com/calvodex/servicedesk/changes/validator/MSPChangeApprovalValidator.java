/*
 * Adds an account rule to change approval validation: after the parent's checks pass, a newly
 * added approver must be eligible for the CAB of the change's account, or the request fails with
 * error code 4001 on the "approver" field. One shared instance is created on the first getInstance
 * call.
 */
package com.calvodex.servicedesk.changes.validator;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;

import java.util.Map;

public class MSPChangeApprovalValidator extends ChangeApprovalValidator {
    private static MSPChangeApprovalValidator mspChangeApprovalValidator = null;

    private MSPChangeApprovalValidator(){}

    public static MSPChangeApprovalValidator getInstance(){
        if(mspChangeApprovalValidator == null){
            mspChangeApprovalValidator = new MSPChangeApprovalValidator();
        }

        return mspChangeApprovalValidator;
    }

    @Override
    public void validateApproval(Map<String, FieldDiff> diff, EntityBeanObject currentBean, APIRequest apiRequest) throws Exception {

        super.validateApproval(diff, currentBean, apiRequest);


        // Only ADD runs the account check; other operations get the parent's checks alone.
        if(apiRequest.operation.equals(EntityOperation.ADD)){
            Long userId = (currentBean).getJSONObject("approver").getLong("id");
            // The change id is taken from the request's transient value "approval_module_id" and
            // is used to find the change's account.
            Long changeId = (Long) apiRequest.getTransientValue("approval_module_id");
            Long changeAccountID =  AccountUtil.getInstance().getAccountForChange(changeId);

            if(!MSPDeskUtil.getInstance().isEligibleUserForAccountCAB(userId, changeAccountID)){
                throw new SDPAPIException("common.calendar.invalidinputvalue", 4001, "approver");
            }
        }

    }
}
