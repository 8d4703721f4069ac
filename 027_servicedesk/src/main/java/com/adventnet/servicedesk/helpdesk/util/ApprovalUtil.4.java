package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.helpdesk.form.ApprovalBean;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ApprovalUtil {

    private Logger logger = Logger.getLogger(ApprovalUtil.class
            .getName());

    static Boolean showAllPendingApproval = null;


    /**
     * Folds the non-deleted ApprovalDetails rows of one work order into a single status. STATUSID
     * and ISDELETED must be non-null. The result is null when every row is deleted or there are no
     * rows. The counts only grow, so only the value set on the last row counts. Example: approved,
     * denied and pending rows give Denied when all must approve or on first response, but Approved
     * on last response.
     */
    private Long getApprovalStatus(DataObject dob, Long woId) throws Exception {        //for entire process
        boolean allShouldApprove = getAllShouldApprove(woId);  //to check whether all the  entities should approve (or) first responder is enough
        boolean firstResponse = getFirstResponse(woId);    //check whether it is first response or last response
        Iterator stageRows = dob.getRows("ApprovalDetails");
        int pending = 0, approved = 0, rejected = 0, waiting = 0;
        Long pendingApprovalId = getApprStatusId("Pending Approval");
        Long approvedId = getApprStatusId("Approved");
        Long deniedId = getApprStatusId("Denied");
        Long waitingId = getApprStatusId("To Be Sent");
        Long finalStatus = null;
        while (stageRows.hasNext()) {
            Row detail = (Row) stageRows.next();
            Long sta = (Long) detail.get("STATUSID");
            boolean isDeleted = (Boolean) detail.get("ISDELETED");
            if(isDeleted){
                continue;
            }
            // When all must approve, the order is Denied, then Pending, then To Be Sent, then
            // Approved. A row whose status matches none of the four still leaves Approved if
            // nothing else is counted.
            if (allShouldApprove) {
                if (sta.equals(deniedId)) {
                    rejected += 1;
                } else if (sta.equals(approvedId)) {
                    approved += 1;
                } else if (sta.equals(pendingApprovalId)) {
                    pending += 1;
                } else if (sta.equals(waitingId)) {
                    waiting += 1;
                }
                if (rejected > 0) {
                    finalStatus = deniedId;
                } else if (pending > 0) {
                    finalStatus = pendingApprovalId;
                } else if (waiting > 0) {
                    finalStatus = waitingId;
                } else {
                    finalStatus = approvedId;
                }
            } else {
                if (sta.equals(deniedId)) {
                    rejected += 1;
                } else if (sta.equals(approvedId)) {
                    approved += 1;
                } else if (sta.equals(pendingApprovalId)) {
                    pending += 1;
                } else if (sta.equals(waitingId)) {
                    waiting += 1;
                }
                // On first response, a single denial wins over any number of approvals. If only
                // unmatched statuses are seen, finalStatus stays null.
                if (firstResponse) {
                    if (rejected > 0) {
                        finalStatus = deniedId;
                    } else if (approved > 0) {
                        finalStatus = approvedId;
                    } else if (pending > 0) {
                        finalStatus = pendingApprovalId;
                    } else if (waiting > 0) {
                        finalStatus = waitingId;
                    }
                } else {
                    // On last response, any approval wins. Denied is the fallback, even when the
                    // only rows have unmatched statuses.
                    if (approved > 0) {
                        finalStatus = approvedId;
                    } else if (pending > 0) {
                        finalStatus = pendingApprovalId;
                    } else if (waiting > 0) {
                        finalStatus = waitingId;
                    } else {
                        finalStatus = deniedId;
                    }
                }
            }
        }
        return finalStatus;
    }

    private Row getTemplateRowForWorkOrderId(Long woId) throws Exception {
        Long templateId = WOTemplateUtil.getInstance().getTemplateForWorkOrder(woId.toString());
        return ServiceCatalogUtil.getInstance().getTemplateRow(templateId);
    }

    public boolean isApprovalExist(Long approvalId, Long approvalLevelId,
            Long associatedEntityId, String associatedEntity) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVALID"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVAL_STAGEID"));
        Criteria cr = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL);
        cr = cr.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL));
        if (approvalLevelId != null && associatedEntityId != null) {
            cr = cr.and(new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), approvalLevelId, QueryConstants.EQUAL));
            if ("Request".equals(associatedEntity)) {
                sql.addJoin(new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN));
                cr = cr.and(new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), associatedEntityId, QueryConstants.EQUAL));
            } else if ("Change".equals(associatedEntity)) {
                sql.addJoin(new Join("ApprovalDetails", "ApprStageToChange", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN));
                cr = cr.and(new Criteria(Column.getColumn("ApprStageToChange", "CHANGEID"), associatedEntityId, QueryConstants.EQUAL));
            }
        }
        sql.setCriteria(cr);
        DataObject apprDetDO = DataAccessUtil.getInstance().get(sql);
        if (apprDetDO.containsTable("ApprovalDetails")) {
            return true;
        }
        return false;
    }


    /**
     * Returns an empty map when the approver may act. Otherwise the map holds "errorcode" and, for
     * finished approvals, "status".
     */
    public HashMap<String, Object> validateRequestApproval(Long approvalId, Long associatedEntityId, Long approverId, String approvalKey) throws Exception {
        return validateRequestApproval(approvalId,associatedEntityId,approverId,approvalKey,false);
    }

    public HashMap<String, Object> validateRequestApproval(Long approvalId, Long associatedEntityId, Long approverId, String approvalKey,boolean isFromAPI) throws Exception {
        return validateRequestApproval(approvalId, associatedEntityId, approverId, approvalKey, isFromAPI,null);
    }

    public HashMap<String, Object> validateRequestApproval(Long approvalId, Long associatedEntityId, Long approverId, String approvalKey,boolean isFromAPI,String comments) throws Exception {
        String status = "status";
        String errorcode = "errorcode";
        HashMap<String, Object> validationResult = new HashMap<String, Object>();
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        // The inner joins require that the approval belongs to the given work order and that the
        // order has WorkOrderStates and CurrentApprovalStage rows. Without them nothing matches
        // and 60001 is returned.
        sql.addJoin(new Join("ApprovalStageMapping", "ApprovalDetails", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("ApprovalStageMapping", "WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("WorkOrder", "CurrentApprovalStage", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));

        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
        sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
        sql.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        sql.addSelectColumn(Column.getColumn("WorkOrder", "IS_CATALOG_TEMPLATE"));
        sql.addSelectColumn(Column.getColumn("WorkOrder", "ISPARENT"));
        sql.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
        sql.addSelectColumn(Column.getColumn("WorkOrderStates", "APPR_STATUSID"));

        sql.addSelectColumn(Column.getColumn("CurrentApprovalStage", "ID"));
        sql.addSelectColumn(Column.getColumn("CurrentApprovalStage", "STAGEID"));

        sql.addSelectColumn(Column.getColumn("WorkOrderStates", "STATUSID"));

        Criteria cr = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL);

        // The approval id takes precedence. The key is used only when the id is null.
        if(approvalId != null){
            cr = cr.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL));
        }else{
            cr = cr.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), approvalKey, QueryConstants.EQUAL));
        }
        cr = cr.and(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), associatedEntityId, QueryConstants.EQUAL));
        sql.setCriteria(cr);

        DataObject apprDetDO = DataAccessUtil.getInstance().get(sql);
        if (apprDetDO.containsTable("ApprovalDetails")) {
            Long approvalStatusId = (Long)apprDetDO.getFirstValue("ApprovalDetails","STATUSID");
            Long actualApprover = (Long)apprDetDO.getFirstValue("ApprovalDetails","APPROVERID");
            ArrayList actualApproversList = new ArrayList();
            String email = (String)apprDetDO.getFirstValue("ApprovalDetails","EMAIL");
            // With no APPROVERID on the row, every user whose email matches the row's EMAIL counts
            // as an approver. If none is found, the list stays empty.
            if(actualApprover == null){
                Set emailset=new HashSet();
                emailset.add(email);
                HashMap useridMap=ServiceDeskUtil.getInstance().getUserIDforEmailIDList(emailset);
                if(useridMap != null && !useridMap.isEmpty()){
                   actualApproversList.addAll(useridMap.keySet());
                }
            } else {
                actualApproversList.add(actualApprover);
            }
            // A null approverId skips the match check, so the checks below decide.
            if(approverId != null && !actualApproversList.contains(approverId)){
                validationResult.put(errorcode, 60002);//Not Authorised
            } else if (getApprStatusId("To Be Sent").equals(approvalStatusId)) {
                validationResult.put(errorcode, 60000);//Not notified
            } else if (!isFromAPI && Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("RequiresLogin", "ApprovalAction"))){
                Long loggedInUserId = ServiceDeskUtil.getInstance().getUserId();
                if(actualApproversList.isEmpty()){
                    validationResult.put(errorcode, 60012);//Invalid Request
                } else if(loggedInUserId != null && !actualApproversList.contains(loggedInUserId)){
                    validationResult.put(errorcode, 60012);//Invalid Request
                }
            } else if (isFromAPI && (comments == null || "".equals(comments.trim())) && ServiceDeskUtil.getInstance().isMandateApprovalComments()) {
                validationResult.put(errorcode, 60017);// Comments Mandatory
            }
            // State checks run only after every access check has passed. Their order sets
            // precedence: the work order's overall status first, then the stage position, then
            // this approver's own row, then the stage outcome, then the request status.
            if(validationResult.isEmpty()){
                boolean isParent = (Boolean) apprDetDO.getFirstValue("WorkOrder","ISPARENT");
                if(!isParent){
                    validationResult.put(errorcode, 60010);//Not Parent
                } else {
                    Long approveStatus = getApprStatusId("Approved");
                    Long rejectStatus = getApprStatusId("Denied");
                    Long woApprStatusId = (Long) apprDetDO.getFirstValue("WorkOrderStates","APPR_STATUSID");
                    boolean isCatalogTemplate = (Boolean) apprDetDO.getFirstValue("WorkOrder","IS_CATALOG_TEMPLATE");
                    Long approvalStageId = (Long)apprDetDO.getFirstValue("ApprovalDetails","STAGEID");
                    // This is the two-Long overload, which checks the stage's status for this work
                    // order.
                    Long stageApprStatusId = getApprovalStatus(associatedEntityId, approvalStageId);
                    Long currentStageId = (Long)apprDetDO.getFirstValue("CurrentApprovalStage","STAGEID");
                    Long requestStatus = (Long) apprDetDO.getFirstValue("WorkOrderStates","STATUSID");
                    if(approveStatus.equals(woApprStatusId)){ //Already approved
                        validationResult.put(errorcode, 60005);//Completed
                        validationResult.put("associatedentity", "Request");
                        validationResult.put(status, "Approved");
                    } else if (rejectStatus.equals(woApprStatusId)) {//Already rejected
                        validationResult.put(errorcode, 60005);//Completed
                        validationResult.put("associatedentity", "Request");
                        validationResult.put(status, "Rejected");
                    } else if (approvalStageId.intValue() < currentStageId.intValue()){//Already performed for this stage
                        validationResult.put(errorcode, 60004);//Stage completed
                        validationResult.put(status, "Approved");
                    } else if(approveStatus.equals(approvalStatusId)){//Already approved by the current user in all the stage
                        validationResult.put(errorcode, 60003);//Performed Already
                        validationResult.put(status, "Approved");
                    } else if (rejectStatus.equals(approvalStatusId)){//Already rejected by the current user in all the stage
                        validationResult.put(errorcode, 60003);//Performed Already
                        validationResult.put(status, "Rejected");
                    } else if (approveStatus.equals(stageApprStatusId)){//Already satage is approved by the previous/other approver
                        validationResult.put(errorcode, 60004);//Stage completed
                        validationResult.put(status, "Approved");
                    } else if (rejectStatus.equals(stageApprStatusId)){//Already satage is denied by the previous/other approver
                        validationResult.put(errorcode, 60003);//Performed Already
                        validationResult.put(status, "Rejected");
                    } else if(requestStatus.equals(HdServiceDeskUtil.getInstance().getStatusID("Cancelled"))){//If the request is cancelled
                        validationResult.put(errorcode, 70003);//Request cancelled
                        validationResult.put(status, "RequestCancelled");
                    } else if(!showAllPendingApproval() && !HdServiceDeskUtil.getInstance().getIsPending(requestStatus)){//If the request is no longer pending
                        validationResult.put(errorcode, 70003);//Request cancelled
                        validationResult.put(status, "RequestCancelled");
                    }
                }
            }
        } else {
            validationResult.put(errorcode, 60001);//Invalid Request
        }
        // Any entry is logged at SEVERE, including the "Completed" and "Performed Already"
        // outcomes.
        if (validationResult.size() > 0) {
            logger.log(Level.SEVERE, "ApprovalUtil :: validateRequestApproval ==> validationResult : " + validationResult);
        }
        return validationResult;
    }
    /**
     * Validates an approval action on a change and returns the error code, keyed by "errorcode",
     * when the approver does not match, the approval has not been sent yet, or the approver
     * is not in the change's approver list. An empty map means the action is allowed.
     */

    public HashMap<String, Object> validateChangeApproval(Long approvalId, Long associatedEntityId, Long approverId, String chgNonLoginKey) throws Exception {
        AccessTheChange.getInstance();
        String errorcode = "errorcode";
        HashMap<String, Object> validationResult = new HashMap<String, Object>();;
        // Unlike the request check, this lookup does not filter on ISDELETED.
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        if(approvalId != null) {
            sql.setCriteria(new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL));
        } else {
            sql.setCriteria(new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), chgNonLoginKey, QueryConstants.EQUAL));
        }
        DataObject apprDetDO = DataAccessUtil.getInstance().get(sql);
        Long approvalStatusId = (Long)apprDetDO.getFirstValue("ApprovalDetails","STATUSID");
        Long actualApprover = (Long)apprDetDO.getFirstValue("ApprovalDetails","APPROVERID");
        // approverId must equal APPROVERID exactly. Email matching is not used for changes.
        if(!actualApprover.equals(approverId)){
            validationResult.put(errorcode, 60002);//Not Authorised
        } else if (getApprStatusId("To Be Sent").equals(approvalStatusId)) {
            validationResult.put(errorcode, 60000);//Not notified
        } else {
            boolean authorized = false;
            try {
                ArrayList approversList = (ArrayList) AccessTheChange.getInstance().getMailList(associatedEntityId).get("list");
                // The mail list holds ids as strings, so the Long ids are compared through
                // toString().
                authorized = approversList.contains(approverId.toString());
                Long oboApproverId = (Long)apprDetDO.getFirstValue("ApprovalDetails","OBO_APPROVERID");
                // The on-behalf approver is tried only when the approver itself is not in the
                // list.
                if(oboApproverId != null && !authorized){
                    authorized = approversList.contains(oboApproverId.toString());
                }
            } catch (Exception e) {
                String message = e.getMessage();
                // These three RuntimeException messages mean the user may not see the change, so
                // they count as not authorized. Any other exception is rethrown.
                if(e instanceof RuntimeException && ("Key not matched with userid".equals(message) || "You don't have permission in this change".equals(message) || message.startsWith("you do not have permission"))) {
                    authorized = false; //No  need to worry                    
                } else {
                    throw e;
                }
            }
            if (!authorized) {
                validationResult.put(errorcode, 60011);//Not Authorized
            }
        }
        if (validationResult.size() > 0) {
            logger.log(Level.SEVERE, "ApprovalUtil :: validateChangeApproval ==> validationResult : " + validationResult);
        }
        return validationResult;
    }


    /**
     * Writes one history row for an approval action on a request. The entity id must parse as a
     * Long.
     */
    public void addHistoryForApprovalAction(ApprovalBean approvalForm, String email) throws Exception {

        Long loggedInUser = ServiceDeskUtil.getInstance().getUserId();
        WritableDataObject hisdaob = new WritableDataObject();
        String itemId = approvalForm.getEntityId();
        String status = approvalForm.getApprovalAction();
        String comments = approvalForm.getComment();
        String by = approvalForm.getApprovedBy();
        boolean isApprovalAutomated = approvalForm.isApprovalAutomated();
        Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(new Long(itemId), new Long(1L), status);
        // DESCRIPTION is chosen in this order: for an automated action with an approver id, that
        // user's name with the comment in parentheses; else the logged-in user's name; else the
        // email passed in.
        if(isApprovalAutomated && by != null){
            Long approvedBy = ((Long) Long.parseLong(by));
            hisRow.set("DESCRIPTION", ServiceDeskUtil.getInstance().getUserName(approvedBy)+" ("+comments+")");
        } else if(loggedInUser != null){
            hisRow.set("DESCRIPTION", ServiceDeskUtil.getInstance().getUserName(loggedInUser));
        } else {
            hisRow.set("DESCRIPTION", email);
        }
        hisdaob.addRow(hisRow);
        ResourcesUtil.getInstance().add(hisdaob);
        // The diff row takes HISTORYID from the history row, so it is written only after that row
        // has been added.
        if(approvalForm.isFromZia()){
            WritableDataObject hisdiff = new WritableDataObject();
            Row woHistoryDiffRow = new Row("WorkOrderHistoryDiff");
            woHistoryDiffRow.set("COLUMNNAME", "APPROVED_BY_EMAIL");
            woHistoryDiffRow.set("CURRENT_VALUE", "Zia");
            woHistoryDiffRow.set("HISTORYID", hisRow.get("HISTORYID"));
            hisdiff.addRow(woHistoryDiffRow);
            ResourcesUtil.getInstance().add(hisdiff);
        }
    }

    /**
     * Builds the bean from the request for the module, then hands it to the bean overload.
     */
    public boolean updateApprovalDetails(HttpServletRequest request, String module) throws Exception {
        ApprovalBean approvalForm = getApprovalBeanForUpdateAction(request, module);
        return updateApprovalDetails(approvalForm, module);      
    }

}
