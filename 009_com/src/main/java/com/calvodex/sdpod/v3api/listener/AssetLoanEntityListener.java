/*
 * Handles asset loan API events around the database write. Before an add, it copies the borrower's
 * department onto the loan and collects the ids of loaned assets not marked returned. It then
 * chooses the loan state from "loaned_on_state" or "In Use", assigns a custom loan id and passes
 * everything to the owner-change routine. After the add, it sends a new-loan notification and
 * moves the stored CUSTOMLOANID counter past the id used. Before an update, a changed extended-to
 * value marks the request as "extend", and after the write that sends an extend notification
 * unless "skipNotification" is set.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.AssetLoanBean;
import com.calvodex.servicedesk.asset.loan.util.AssetLoanUtil;

import org.json.JSONArray;

public class AssetLoanEntityListener implements EntityListener {

    @Override
    public void beforeDBEvent(EntityEvent event) throws Exception {
        AssetLoanBean newBean = (AssetLoanBean) event.new_beanobj;
        AssetLoanBean oldBean = (AssetLoanBean) event.old_ro_beanobj;
        EntityOperation operation = event.request.operation;
        if(operation == EntityOperation.ADD){
            // An add must carry a user; a null user id throws here.
            String user = newBean.getUserID().toString();
            String site = null;
            String department = null;
            Long deptId = UserAdminUtil.getInstance().getUserDepartment(newBean.getUserID());
            // Department ids 0 and -1 count as none, which leaves department null and the bean's
            // department unchanged.
            if(deptId != null && deptId != 0L  && deptId != -1L){
                newBean.setDepartment(deptId);
                department = deptId.toString();
            }
            
            if(newBean.getSiteID() != null){
                site = newBean.getSiteID().toString();
            }
            Long startTime = newBean.getLoanStartDateValue(), endTime = newBean.getLoanEndDateValue();
            String comment = newBean.getComments();
            Long userId = event.request.userId;
            JSONArray loaned_assets = newBean.getLoanedAssets();
            // The array is sized to all loaned assets, so returned ones leave null slots at their
            // positions. For example, three assets with the second returned give [a, null, c].
            Long resourceIds[] = new Long[loaned_assets.length()];
            for(int i =0; i < loaned_assets.length(); i++){
                if(!loaned_assets.optJSONObject(i).optBoolean("is_returned")){
                    resourceIds[i] = loaned_assets.optJSONObject(i).optJSONObject("asset").optLong("id");
                }
            }
            Long resourceStateId = (Long) event.request.getTransientValue("loaned_on_state");
            if(resourceStateId == null){
                 resourceStateId = CommonAssetUtil.getInstance().getAssetStateId("In Use");
            }

            // The loan takes the current CUSTOMLOANID. The counter is advanced in the same
            // statement that takes the id, so a stored value of 41 gives this loan 41 and leaves 42.
            Long custom_id = AssetLoanUtil.getInstance().nextCustomLoanId();
            newBean.setCustomId(custom_id);
            // the loan runs to its end until it is extended (as AssetLoanUtil.addLoan writes EXTENDEDTO)
            newBean.setExtendedTo(newBean.getLoanEnd());
            // The owner change gets the user, department and site as strings, plus the loan
            // period, the requesting user and the comment.
            AssetUtil.getInstance().handleOwnerChange(Boolean.valueOf(true), resourceIds, resourceStateId, user, department, site, true, startTime, endTime, userId, comment);
            } else if(operation == EntityOperation.UPDATE){
                // The old bean must have an extended-to value; a null here throws.
                if(!oldBean.getExtendedToValue().equals(newBean.getExtendedToValue())){
                    event.request.setTransientValue("operation", "extend");
                }
            }

    }

    @Override
    public void afterDBEvent(EntityEvent event) throws Exception {
        EntityOperation operation = event.request.operation;
        String internal_operation = (String) event.request.getTransientValue("operation");
        // An absent "skipNotification" counts as false.
        Boolean skipNotification = (event.request.getTransientValue("skipNotification") != null) && (Boolean) event.request.getTransientValue("skipNotification");
        AssetLoanBean newBean = (AssetLoanBean) event.new_beanobj;
         if(operation == EntityOperation.ADD){
            AssetNotificationUtil.getInstance().notifyNewLoanInfo(newBean);
            Long custom_id = newBean.getCustomId();
             if(custom_id != null){
                 // Null criteria reads the whole LoanConfigValue table, and only its first row is
                 // used.
                 DataObject confDO = ResourcesUtil.getInstance().get("LoanConfigValue", (Criteria) null);
                 if (confDO.containsTable("LoanConfigValue")) {
                     Row confRow = confDO.getRow("LoanConfigValue");
                     Long stored = confRow != null ? (Long) confRow.get("CUSTOMLOANID") : null;
                     // The counter only moves forward. With stored 41 and custom id 41 it becomes
                     // 42; with stored 50 and custom id 41 it stays 50.
                     if(confRow != null && (stored == null || stored <= custom_id)){
                         // The counter is kept past the custom id of a loan that has been
                         // written.
                         confRow.set("CUSTOMLOANID",  custom_id + 1);
                         confDO.updateRow(confRow);
                         ResourcesUtil.getInstance().update(confDO);
                     }
                 }
             }
        } else if("extend".equals(internal_operation) && !skipNotification){
            AssetNotificationUtil.getInstance().notifyExtendLoanInfo(newBean);
        }
    }

    @Override
    public boolean isNotificationNeededForDeleteFailure() {
        return false;
    }
}
