package com.adventnet.servicedesk.helpdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.helpdesk.form.ApprovalBean;
import com.calvodex.servicedesk.helpdesk.util.SDBackupApproverUtil;
import com.calvodex.servicedesk.utils.ServiceTemplateUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ApprovalUtil {
private static ApprovalUtil apprUtil = null;
private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());
public static final String RT_NO_RESTRICTIONS = "anyone";
public static final String RT_SYSUSERS_ONLY = "sysusers";
public static final String RT_SRAPPROVERS_ONLY = "srapprovers";
public static final String APPROVED = "Approved";
public static final String DENIED = "Denied";
private static final String USER_ID = "user_id";
private static final String EMAIL_ID = "email_id";
private static final String ROLE_ID = "role_id";
private static final String UNRESOLVED_ORG_ROLE = "unresolved_org_role";
public static final Map<Long, String> APPR_STAGEWISE_NOTIFTYPE_MAP = new HashMap() {
    {
        put(1L, "Approval_Request_Stage1");
        put(2L, "Approval_Request_Stage2");
        put(3L, "Approval_Request_Stage3");
        put(4L, "Approval_Request_Stage4");
        put(5L, "Approval_Request_Stage5");
    }
};
static Boolean showAllPendingApproval = null;

protected ApprovalUtil() throws Exception {
    if (showAllPendingApproval == null) {
        showAllPendingApproval = showAllPendingApproval();
    }
}

public static ApprovalUtil getInstance() throws Exception {
    if (apprUtil == null) {
        // a configured subclass takes precedence over the default implementation
        apprUtil = (ApprovalUtil)ServiceDeskUtil.getUtilClassInstance("APPROVALUTIL", null);
        if (apprUtil == null) {
            apprUtil = new ApprovalUtil();
        }
    }
    return apprUtil;
}

private ApprovalBean populateApprovalBeanForAutomatedApproval(Row row, Long workOrderId, Long approverId, boolean isRqstrAppr, boolean isBackupApprResolved) throws Exception {
    ApprovalBean approvalForm = new ApprovalBean();
    approvalForm.setApprovalAction("Approve");
    approvalForm.setEntityId(String.valueOf(workOrderId));
    approvalForm.setIsApprovalAutomated(true);
    Long approvalId = (Long)row.get("APPROVALID");
    String key = (String)row.get("APPROVAL_KEY");
    approvalForm.setApprovalId(String.valueOf(approvalId));
    approvalForm.setApprovedBy(String.valueOf(approverId));
    approvalForm.setIsRqstrAppr(isRqstrAppr);
    approvalForm.setIsBackupApprResolved(isBackupApprResolved);
    String comment = "";
    if (isRqstrAppr) {
        comment = (String)ServiceDeskUtil.getInstance().getGlobalConfigParamValue("AutoApprovalAction", "ApproveIfRequesterIsApprMsg");
    } else {
        comment = (String)ServiceDeskUtil.getInstance().getGlobalConfigParamValue("AutoApprovalAction", "ApproveIfAlreadyApprovedMsg");
    }
    approvalForm.setComment(comment);
    return approvalForm;
}

private DataObject getDOForApprovalAutomation(Long workOrderId, Long stageId, boolean includeCurrentStage) throws Exception {
    SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
    Join j1 = new Join(Table.getTable("ApprovalStageMapping"), Table.getTable("ApprovalDetails"), new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2);
    sq.addJoin(j1);
    Join j2 = new Join(Table.getTable("ApprovalStageMapping"), Table.getTable("WorkOrder"), new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, 1);
    sq.addJoin(j2);
    sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
    sq.addSelectColumn(Column.getColumn("WorkOrder", "*"));
    Criteria woCrit = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), workOrderId, 0);
    Criteria stageCr = new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), stageId, 7);
    Criteria statusCr = new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("Approved"), 0);
    Criteria ignoreDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, 0);
    sq.addSortColumn(new SortColumn(Column.getColumn("ApprovalDetails", "STAGEID"), true));
    if (includeCurrentStage == true) {
        Criteria stageEqCr = new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), stageId, 0);
        sq.setCriteria(woCrit.and(ignoreDeleted).and(stageCr.and(statusCr).or(stageEqCr)));
    } else {
        sq.setCriteria(woCrit.and(ignoreDeleted).and(stageCr.and(statusCr)));
    }
    DataObject dataObject = DataAccessUtil.getInstance().get(sq);
    return dataObject;
}
		
private HashMap getUserListForApprovalAutomation(Long workOrderId, Long stageId) throws Exception {
    Set<Long> usersList = new HashSet<Long>();
    Set<String> emailsList = new HashSet<String>();
    DataObject dataObject = getDOForApprovalAutomation(workOrderId, stageId, false);
    if (dataObject.containsTable("ApprovalDetails")) {
        Iterator itr = dataObject.getRows("ApprovalDetails");
        while (itr.hasNext()) {
            Row r = (Row)itr.next();
            Long approverId = (Long)r.get("APPROVERID");
            usersList.add(approverId);
            String email = (String)r.get("EMAIL");
            emailsList.add(email);
        }
    }
    HashMap detailsMap = new HashMap();
    detailsMap.put("USERIDS", usersList);
    detailsMap.put("EMAILIDS", emailsList);
    return detailsMap;
}		

/**
 * Collects the approvals of the given stage that can be approved automatically, either because the
 * requester is the approver or because the approver already approved an earlier stage. Rows whose
 * approver is resolved from an org role or a backup approver are updated on the way.
 */
private HashMap<Long, ApprovalBean> getAutomatedApprovalIds(Long workOrderId, Long stageId) throws Exception {
    HashMap<Long, ApprovalBean> automatedApprovalIds = new HashMap<Long, ApprovalBean>();
    DataObject dataObject = getDOForApprovalAutomation(workOrderId, stageId, true);
    Set<Long> usersList = new HashSet<Long>();
    Set<String> emailsList = new HashSet<String>();
    boolean isAutomationEnabledForPrevStageApprs = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("AutoApprovalAction", "ApproveIfAlreadyApproved");
    boolean isAutomationEnabledForRqstrIsAppr = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("AutoApprovalAction", "ApproveIfRequesterIsAppr");
    Criteria workOrderCrit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workOrderId, 0);
    Row woRow = dataObject.getRow("WorkOrder", workOrderCrit);
    Long requesterId = (Long)woRow.get("REQUESTERID");
    Long oboID = (Long)woRow.get("OBOID");
    if (oboID != null) {
        requesterId = oboID;
    }
    if (dataObject.containsTable("ApprovalDetails")) {
        boolean isDOUpdated = false;
        for (Iterator ite = dataObject.getRows("ApprovalDetails"); ite.hasNext(); ) {
            Row r = (Row)ite.next();
            Long stage_id = (Long)r.get("STAGEID");
            if (stageId.equals(stage_id)) {
                Long automatedApproverId = null;
                Long approverId = (Long)r.get("APPROVERID");
                Long orgRoleId = (Long)r.get("ORG_ROLEID");
                Long statusId = (Long)r.get("STATUSID");
                if (getApprStatusId("Approved").equals(statusId) || getApprStatusId("Denied").equals(statusId)) {
                    continue;
                }
                if (approverId == null && orgRoleId != null) {
                    ArrayList orgRoles = new ArrayList();
                    orgRoles.add(orgRoleId);
                    HashMap userForOrgRole = ServiceTemplateUtil.getInstance().getUserIdforOrgRole(orgRoles, requesterId);
                    if (!userForOrgRole.isEmpty()) {
                        approverId = (Long)userForOrgRole.get(orgRoleId);
                        r.set("APPROVERID", approverId);
                        r.set("EMAIL", HdServiceDeskUtil.getInstance().getUserEMailID(approverId));
                        dataObject.updateRow(r);
                        isDOUpdated = true;
                    }
                }
                boolean isBackupApprResolved = false;
                if ((isAutomationEnabledForRqstrIsAppr && requesterId.equals(approverId)) || (isAutomationEnabledForPrevStageApprs && usersList.contains(approverId))) {
                    automatedApproverId = approverId;
                    isBackupApprResolved = true;
                }
                if (approverId != null && automatedApproverId == null) {
                    Long approverID = (Long)r.get("OBO_APPROVERID");
                    Long oldBackupApproverID = null;
                    if (approverID == null) {
                        approverID = approverId;
                    } else {
                        oldBackupApproverID = approverId;
                    }
                    if (approverID != null) {
                        Long backupApproverID = SDBackupApproverUtil.getInstance().getBackupApproverID(approverID);
                        if (backupApproverID != null && !backupApproverID.equals(oldBackupApproverID)) {
                            String backupUserEmail = ServiceDeskUtil.getInstance().getUserEMailID(backupApproverID);
                            String key = getApprovalKey(backupUserEmail, workOrderId);
                            r.set("EMAIL", backupUserEmail);
                            r.set("APPROVERID", backupApproverID);
                            r.set("OBO_APPROVERID", approverID);
                            r.set("APPROVAL_KEY", key);
                            approverID = backupApproverID;
                            dataObject.updateRow(r);
                            isBackupApprResolved = true;
                            isDOUpdated = true;
                        } else if (backupApproverID == null && oldBackupApproverID != null) {
                            String email = ServiceDeskUtil.getInstance().getUserEMailID(approverID);
                            String key = getApprovalKey(email, workOrderId);
                            r.set("EMAIL", email);
                            r.set("APPROVERID", approverID);
                            r.set("OBO_APPROVERID", null);
                            r.set("APPROVAL_KEY", key);
                            dataObject.updateRow(r);
                            isBackupApprResolved = true;
                            isDOUpdated = true;
                        } else if (backupApproverID != null && backupApproverID.equals(oldBackupApproverID)) {
                            approverID = backupApproverID;
                            isBackupApprResolved = true;
                        }
                        automatedApproverId = approverID;
                    }
                }
                if (automatedApproverId == null) {
                    String emailId = (String)r.get("EMAIL");
                    if (emailId != null && isAutomationEnabledForPrevStageApprs && emailsList.contains(emailId)) {
                        ApprovalBean approvalForm = populateApprovalBeanForAutomatedApproval(r, workOrderId, HdServiceDeskUtil.getInstance().getSystemUser(), false, isBackupApprResolved);
                        automatedApprovalIds.put((Long)r.get("APPROVALID"), approvalForm);
                    }
                    continue;
                }
                if ((isAutomationEnabledForRqstrIsAppr && requesterId.equals(automatedApproverId)) || (isAutomationEnabledForPrevStageApprs && usersList.contains(automatedApproverId))) {
                    ApprovalBean approvalForm = populateApprovalBeanForAutomatedApproval(r, workOrderId, automatedApproverId, requesterId.equals(automatedApproverId), isBackupApprResolved);
                    automatedApprovalIds.put((Long)r.get("APPROVALID"), approvalForm);
                }
                continue;
            }
            // rows of earlier stages: remember who already approved
            Long approverId = (Long)r.get("APPROVERID");
            if (approverId != null) {
                usersList.add(approverId);
            }
            String emailId = (String)r.get("EMAIL");
            if (emailId != null) {
                emailsList.add(emailId);
            }
        }
        if (isDOUpdated) {
            dataObject = ResourcesUtil.getInstance().update(dataObject);
        }
    }
    return automatedApprovalIds;
}

public void automateApproval(Long workOrderId, Long stageId, HashMap<Long, ApprovalBean> automatedApprovalIds, boolean sendNotification) throws Exception {
    if (sendNotification) {
        Long woStatus = Long.parseLong(WorkOrderUtil.getInstance().getWorkOrderStatus(String.valueOf(workOrderId)));
        boolean isRequestCanceled = woStatus.equals(HdServiceDeskUtil.getInstance().getStatusID("Cancelled"));
        if (!isRequestCanceled && (HdServiceDeskUtil.getInstance().getIsPending(woStatus) || showAllPendingApproval())) {
            Long stageCount = this.getConfiguredStageCountForWorkOrder(workOrderId);
            if (stageId > stageCount) {
                return;
            }
            boolean increaseStage = checkStageIncrement(stageId, workOrderId);
            if (!increaseStage) {
                return;
            }
            if (automatedApprovalIds == null) {
                automatedApprovalIds = getAutomatedApprovalIds(workOrderId, stageId);
            }
            if (automatedApprovalIds == null || automatedApprovalIds.size() == 0) {
                return;
            }
            boolean allShouldApprove = getAllShouldApprove(workOrderId);
            // when a single approval suffices, only the first automated approval is applied
            for (Iterator iterator = automatedApprovalIds.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<Long, ApprovalBean> entry = (Map.Entry<Long, ApprovalBean>) iterator.next();
                Long approvalId = (Long)entry.getKey();
                ApprovalBean approvalForm = (ApprovalBean)entry.getValue();
                WorkOrderUtil.getInstance().updateApprovalDetails(approvalForm, Long.toString(workOrderId), "Request");
                if (!allShouldApprove) {
                    break;
                }
            }
        }
    } 
}

public ApprovalBean getApprovalBeanForUpdateAction(HttpServletRequest request, String module) throws Exception {
    ApprovalBean approvalForm = new ApprovalBean();
    String status = request.getParameter("Action");
    String key = request.getParameter("KEY");
    String approvalId = request.getParameter("APPROVALID");
    String itemId = request.getParameter("ITEMID");
    String comments = request.getParameter("COMMENTS");
    String by = request.getParameter("BY");
    // fall back to request attributes when the values were not passed as parameters
    if (approvalId == null) {
        approvalId = (String)request.getAttribute("APPROVALID");
    }
    if (status == null) {
        status = (String)request.getAttribute("Action");
    }
    if (itemId == null) {
        itemId = (String)request.getAttribute("ITEMID");
    }
    if (comments == null) {
        comments = (String)request.getAttribute("COMMENTS");
    }
    approvalForm.setApprovalAction(status);
    approvalForm.setApprovalKey(key);
    approvalForm.setApprovalId(approvalId);
    approvalForm.setEntityId(itemId);
    approvalForm.setComment(comments);
    approvalForm.setApprovedBy(by);
    return approvalForm;
}

public void submitForApproval(HttpServletRequest request, String module) throws Exception {
    HashMap details = new HashMap();
    String inputStr = request.getParameter("TO");
    String userIdsStr = request.getParameter("USER_IDS");
    String emailIds = null;
    String userIds = null;
    String[] inputStrArray = inputStr.split(",");
    for (int i = 0; i < inputStrArray.length; i++) {
        Long userId = null;
        String emailId;
        // each entry is either a user id or a plain e-mail address
        try {
            userId = Long.valueOf(inputStrArray[i].trim());
            emailId = HdServiceDeskUtil.getInstance().getUserEMailID(userId);
        } catch (Exception ex) {
            emailId = inputStrArray[i].trim();
        }
        emailIds = emailIds == null ? emailId : emailIds + "," + emailId;
        if (userIds == null) {
            userIds = userId == null ? "" : userId.toString();
        } else if (userId != null) {
            userIds = userIds + "," + userId.toString();
        } else {
            userIds = userIds + ", ";
        }
    }
    details.put("TO", emailIds);
    details.put("USER_IDS", userIdsStr == null ? userIds : userIdsStr);
    details.put("SUBJECT", request.getParameter("SUBJECT"));
    details.put("DESCRIPTION", request.getParameter("DESCRIPTION"));
    details.put("ITEMID", request.getParameter("ITEMID"));
    details.put("contentType", request.getParameter("contentType"));
    Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
    details.put("userID", userID);
    details.put("STAGEID", request.getParameter("STAGEID"));
    String editingStatus = WorkOrderUtil.getInstance().getRequestValue("WorkOrderStates", "EDITING_STATUS", new Long(request.getParameter("ITEMID")), "WORKORDERID").toString();
    boolean sendNotification = !editingStatus.equals("1");
    details.put("SENDNOTIFICATION", Boolean.toString(sendNotification));
    submitForApproval(details, module, false);
}
}
