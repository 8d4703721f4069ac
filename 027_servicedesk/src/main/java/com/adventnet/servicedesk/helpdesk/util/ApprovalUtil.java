/*
 * Runs the multi-stage approval workflow of requests (work orders) and supplies shared query
 * helpers for change, release and custom-module approvals. Each approver gets one ApprovalStage
 * row and one ApprovalDetails row, linked to the request through ApprovalStageMapping.
 * CurrentApprovalStage holds the request's active stage number, and WorkOrderStates.APPR_STATUSID
 * holds its overall result. addApproval and addServiceApproval create approvals,
 * resendApprovalNotification mails a stage, and updateApprovalDetails records an approve or deny
 * action, recomputes stage and overall status and moves to the next stage. Status ids are resolved
 * by name through a cached map, and an automation path approves on behalf of the requester or of
 * people who already approved an earlier stage.
 */
package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UnionQueryImpl;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.MSPDeskUtilStub;
import com.adventnet.servicedesk.utils.ApprovalReminderUtil;
import com.adventnet.servicedesk.utils.CurrencyUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.util.WorkOrderTimerUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderAPIUtil;
import com.calvodex.sdpod.v3api.workflow.config.WorkFlowConfig;
import com.calvodex.sdpod.v3api.workflow.util.RequestWorkFlowRuleUtil;
import com.calvodex.servicedesk.actionplugin.util.ActionExecutionUtil;
import com.calvodex.servicedesk.actionplugin.workorder.util.RequestActionExecutionUtil;
import com.calvodex.servicedesk.approval.api.ApprovalAPI;
import com.calvodex.servicedesk.approval.util.ApprovalSDModuleUtil;
import com.calvodex.servicedesk.change.ChangeAdminUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.change.db.CMQueryUtil;
import com.calvodex.servicedesk.changes.util.ChangeODAPIUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.helpdesk.form.ApprovalBean;
import com.calvodex.servicedesk.helpdesk.util.SDBackupApproverUtil;
import com.calvodex.servicedesk.sdpai.utils.AIUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.setup.util.StatusUtil;
import com.calvodex.supportcenter.workorder.util.ConversationUtil;
import com.calvodex.servicedesk.utils.HtmlParser;
import com.calvodex.servicedesk.utils.MSUtil;
import com.calvodex.servicedesk.utils.SDQueryExecutor;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import com.calvodex.servicedesk.utils.ServiceTemplateUtil;
import com.calvodex.servicedesk.v3api.entity.SDModule;
import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Callers reach the class through getInstance, which prefers a subclass configured under the key
 * APPROVALUTIL. The protected constructor lets such a subclass be built while still running the
 * pending-approval caching step.
 */
public class ApprovalUtil {
/**
 * Shared instance handed out by getInstance. It is created on the first call and then kept for the
 * life of the class.
 */
private static ApprovalUtil apprUtil = null;
private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());
/**
 * Value of the ApprovalRestriction RestrictionType setting under which validateEmailIDs accepts
 * any address, subject only to the self-approval setting.
 */
public static final String RT_NO_RESTRICTIONS = "anyone";
/**
 * Restriction value for system users. validateEmailIDs passes it on to
 * removeInvalidEmailAddressesFromList, which adds no filter of its own for it. An address is then
 * accepted when it belongs to a user in the contact or requester e-mail tables and passes the
 * self-approval rule.
 */
public static final String RT_SYSUSERS_ONLY = "sysusers";
/**
 * Restriction value that limits approvers to the service approvers list. addServiceApproval and
 * removeInvalidEmailAddressesFromList compare the literal "srapprovers" with the configured value,
 * so both spellings must stay the same.
 */
public static final String RT_SRAPPROVERS_ONLY = "srapprovers";
/**
 * Status names as stored in ApprovalStatusDefinition. getApprStatusId turns a name into its id and
 * gives null for a name missing from that table.
 */
public static final String APPROVED = "Approved";
public static final String DENIED = "Denied";
/**
 * Keys of the approver-detail maps that submitForApproval and addServiceApproval build and
 * addApproval reads. Those methods write the same string literals directly rather than these
 * constants, so a renamed key must change in every place.
 */
private static final String USER_ID = "user_id";
private static final String EMAIL_ID = "email_id";
private static final String ROLE_ID = "role_id";
private static final String UNRESOLVED_ORG_ROLE = "unresolved_org_role";
/**
 * Notification type per stage number, used to fetch the mail template of a stage. Only stages 1 to
 * 5 have an entry, which matches the 1 to 5 range that setCurrentStage accepts; any other stage
 * number yields a null type.
 */
public static final Map<Long, String> APPR_STAGEWISE_NOTIFTYPE_MAP = new HashMap() {
    {
        put(1L, "Approval_Request_Stage1");
        put(2L, "Approval_Request_Stage2");
        put(3L, "Approval_Request_Stage3");
        put(4L, "Approval_Request_Stage4");
        put(5L, "Approval_Request_Stage5");
    }
};
/**
 * Pending-approval display option, cached by the first constructor call. Only getPendingChangeSql
 * reads this field; every other method calls showAllPendingApproval(), which reads the setting
 * again on each call.
 */
static Boolean showAllPendingApproval = null;

/**
 * Reads the option only while the static cache is empty, so later instances reuse the first value
 * read.
 */
protected ApprovalUtil() throws Exception {
    if (showAllPendingApproval == null) {
        showAllPendingApproval = showAllPendingApproval();
    }
}

/**
 * Returns the shared instance. The configured-subclass lookup runs only while no instance exists,
 * and the default class is used when that lookup returns null.
 */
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

/**
 * Builds the bean that automateApproval passes to WorkOrderUtil.updateApprovalDetails: an Approve
 * action for the given approval row, attributed to approverId and flagged as automated. The
 * comment text comes from the AutoApprovalAction settings. The requester-is-approver message is
 * used when isRqstrAppr is set, and the already-approved message otherwise. updateApprovalDetails
 * later reads the same flag to pick which notice to mail.
 */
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
    // isBackupApprResolved tells resendApprovalNotification that backup-approver routing for this
    // row was already settled during automation.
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

/**
 * Loads the ApprovalDetails rows that decide automation, joined with the WorkOrder row needed for
 * the requester lookup. The criteria keep non-deleted rows of the request that are Approved in a
 * stage below stageId. When includeCurrentStage is set, they also keep every non-deleted row of
 * stageId whatever its status. For stageId 3 that means the approved rows of stages 1 and 2 plus
 * all rows of stage 3.
 */
private DataObject getDOForApprovalAutomation(Long workOrderId, Long stageId, boolean includeCurrentStage) throws Exception {
    SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
    Join j1 = new Join(Table.getTable("ApprovalStageMapping"), Table.getTable("ApprovalDetails"), new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN);
    sq.addJoin(j1);
    // A left join keeps approval rows even without a matching WorkOrder, while the inner join
    // above drops mappings that have no detail rows.
    Join j2 = new Join(Table.getTable("ApprovalStageMapping"), Table.getTable("WorkOrder"), new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
    sq.addJoin(j2);
    sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
    sq.addSelectColumn(Column.getColumn("WorkOrder", "*"));
    Criteria woCrit = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), workOrderId, QueryConstants.EQUAL);
    Criteria stageCr = new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), stageId, QueryConstants.LESS_THAN);
    Criteria statusCr = new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("Approved"), QueryConstants.EQUAL);
    Criteria ignoreDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, QueryConstants.EQUAL);
    sq.addSortColumn(new SortColumn(Column.getColumn("ApprovalDetails", "STAGEID"), true));
    if (includeCurrentStage == true) {
        Criteria stageEqCr = new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), stageId, QueryConstants.EQUAL);
        // The criteria read as: this request, not deleted, and either an earlier stage that is
        // Approved or the current stage.
        sq.setCriteria(woCrit.and(ignoreDeleted).and(stageCr.and(statusCr).or(stageEqCr)));
    } else {
        sq.setCriteria(woCrit.and(ignoreDeleted).and(stageCr.and(statusCr)));
    }
    DataObject dataObject = DataAccessUtil.getInstance().get(sq);
    return dataObject;
}
		
/**
 * Returns USERIDS, the set of approver ids, and EMAILIDS, the set of e-mail values, both taken
 * from approved rows of stages before stageId. A row without an approver id or e-mail adds a null
 * element to the matching set. addApproval uses the two sets to flag new approvers for automatic
 * approval.
 */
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
    // includeCurrentStage is true, so the rows to decide come back together with the approved rows
    // of earlier stages.
    DataObject dataObject = getDOForApprovalAutomation(workOrderId, stageId, true);
    Set<Long> usersList = new HashSet<Long>();
    Set<String> emailsList = new HashSet<String>();
    // Two independent switches: approve when the approver already approved an earlier stage, and
    // approve when the approver is the requester. Either can be on without the other.
    boolean isAutomationEnabledForPrevStageApprs = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("AutoApprovalAction", "ApproveIfAlreadyApproved");
    boolean isAutomationEnabledForRqstrIsAppr = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("AutoApprovalAction", "ApproveIfRequesterIsAppr");
    Criteria workOrderCrit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workOrderId, QueryConstants.EQUAL);
    Row woRow = dataObject.getRow("WorkOrder", workOrderCrit);
    // OBOID, when set, is used as the requester for every check below and for org-role resolution.
    Long requesterId = (Long)woRow.get("REQUESTERID");
    Long oboID = (Long)woRow.get("OBOID");
    if (oboID != null) {
        requesterId = oboID;
    }
    if (dataObject.containsTable("ApprovalDetails")) {
        boolean isDOUpdated = false;
        // Earlier-stage rows are added to usersList and emailsList only when the loop reaches
        // them. A current-stage row is therefore compared only against earlier approvers iterated
        // before it.
        for (Iterator ite = dataObject.getRows("ApprovalDetails"); ite.hasNext(); ) {
            Row r = (Row)ite.next();
            Long stage_id = (Long)r.get("STAGEID");
            if (stageId.equals(stage_id)) {
                Long automatedApproverId = null;
                Long approverId = (Long)r.get("APPROVERID");
                Long orgRoleId = (Long)r.get("ORG_ROLEID");
                Long statusId = (Long)r.get("STATUSID");
                // Rows already approved or denied need no automation and are left unchanged.
                if (getApprStatusId("Approved").equals(statusId) || getApprStatusId("Denied").equals(statusId)) {
                    continue;
                }
                // An org-role approval that still has no user is resolved now against the
                // requester. The resolved user and e-mail are written into the row and saved at
                // the end of the method, so the row stays resolved even when no automation
                // follows.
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
                // Direct match on the listed approver. Setting isBackupApprResolved here means the
                // backup-approver lookup below is bypassed for this row.
                if ((isAutomationEnabledForRqstrIsAppr && requesterId.equals(approverId)) || (isAutomationEnabledForPrevStageApprs && usersList.contains(approverId))) {
                    automatedApproverId = approverId;
                    isBackupApprResolved = true;
                }
                // Otherwise the row goes through the same backup-approver rules as
                // resendApprovalNotification. OBO_APPROVERID, when set, holds the original
                // approver and APPROVERID the backup already assigned. Example: approver 10 with
                // backup 20 and no OBO value becomes approver 20 on behalf of 10, with a new key.
                // If 10 later has no backup, the row returns to 10 and the OBO value is cleared.
                // An unchanged backup keeps 20.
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
                        // A new backup, different from the one already recorded, takes over the
                        // row with a fresh approval key, so lookups by the old key no longer find
                        // this approval.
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
                        // The id tested for automation is the effective approver after the backup
                        // step. A backup who is the requester, or who approved an earlier stage,
                        // is therefore approved automatically.
                        automatedApproverId = approverID;
                    }
                }
                // Only rows without a user id reach this branch. They are matched by e-mail
                // against earlier approvers and approved in the system user's name.
                if (automatedApproverId == null) {
                    String emailId = (String)r.get("EMAIL");
                    if (emailId != null && isAutomationEnabledForPrevStageApprs && emailsList.contains(emailId)) {
                        ApprovalBean approvalForm = populateApprovalBeanForAutomatedApproval(r, workOrderId, HdServiceDeskUtil.getInstance().getSystemUser(), false, isBackupApprResolved);
                        automatedApprovalIds.put((Long)r.get("APPROVALID"), approvalForm);
                    }
                    continue;
                }
                // The same two tests are applied to the effective approver. The requester flag
                // passed on selects the requester-is-approver comment and notice.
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
        // All row changes made in the loop are saved in one update.
        if (isDOUpdated) {
            dataObject = ResourcesUtil.getInstance().update(dataObject);
        }
    }
    return automatedApprovalIds;
}

/**
 * Applies automatic approvals for one stage. Nothing happens unless sendNotification is true, the
 * request is not cancelled, it is in a pending status or all pending approvals are shown, stageId
 * is within the configured stages, and every earlier stage is approved or empty. A null map is
 * filled by getAutomatedApprovalIds, and each bean is applied through
 * WorkOrderUtil.updateApprovalDetails.
 */
public void automateApproval(Long workOrderId, Long stageId, HashMap<Long, ApprovalBean> automatedApprovalIds, boolean sendNotification) throws Exception {
    if (sendNotification) {
        Long woStatus = Long.parseLong(WorkOrderUtil.getInstance().getWorkOrderStatus(String.valueOf(workOrderId)));
        boolean isRequestCanceled = woStatus.equals(HdServiceDeskUtil.getInstance().getStatusID("Cancelled"));
        if (!isRequestCanceled && (HdServiceDeskUtil.getInstance().getIsPending(woStatus) || showAllPendingApproval())) {
            Long stageCount = this.getConfiguredStageCountForWorkOrder(workOrderId);
            // Example: with 3 configured stages, a call for stage 4 returns here without changes.
            if (stageId > stageCount) {
                return;
            }
            // Example: for stage 2, a pending stage 1 makes checkStageIncrement false and stops
            // automation.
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
            // When all approvers must approve, every automated approval is applied. Otherwise the
            // loop stops after the first entry; because the map is a HashMap, which entry comes
            // first does not follow insertion order.
            boolean allShouldApprove = getAllShouldApprove(workOrderId);
            // when a single approval suffices, only the first automated approval is applied
            for (Iterator iterator = automatedApprovalIds.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<Long, ApprovalBean> entry = (Map.Entry<Long, ApprovalBean>) iterator.next();
                Long approvalId = entry.getKey();
                ApprovalBean approvalForm = entry.getValue();
                WorkOrderUtil.getInstance().updateApprovalDetails(approvalForm, Long.toString(workOrderId), "Request");
                if (!allShouldApprove) {
                    break;
                }
            }
        }
    } 
}

/**
 * Builds an ApprovalBean from an approval form submission. Action, approval id, item id and
 * comments fall back to request attributes when the parameter is missing. KEY and BY are read only
 * from parameters.
 */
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

/**
 * Converts the submit-for-approval form into the map form handled by the other submitForApproval.
 * TO is a comma list whose entries are either user ids or e-mail addresses; each id is turned into
 * its e-mail. A parallel id list is built with an empty slot for each address entry, so both lists
 * split into the same positions. An explicit USER_IDS parameter replaces the built id list.
 */
public void submitForApproval(HttpServletRequest request, String module) throws Exception {
    HashMap details = new HashMap();
    String inputStr = request.getParameter("TO");
    String userIdsStr = request.getParameter("USER_IDS");
    String emailIds = null;
    String userIds = null;
    String[] inputStrArray = inputStr.split(",");
    // Example: TO "12,x,34", where x is an address, gives the e-mails of 12, x and 34 and the ids
    // "12, ,34", which split into "12", " " and "34", one per e-mail. A leading address entry
    // starts the id list as "", so "x,34" yields ",34".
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
    // An EDITING_STATUS of "1" stored for the request turns off notification for this submission.
    String editingStatus = WorkOrderUtil.getInstance().getRequestValue("WorkOrderStates", "EDITING_STATUS", new Long(request.getParameter("ITEMID")), "WORKORDERID").toString();
    boolean sendNotification = !editingStatus.equals("1");
    details.put("SENDNOTIFICATION", Boolean.toString(sendNotification));
    submitForApproval(details, module, false);
}

	/**
	 *
	 * Submits the request for approval to the given approvers in the given stage.
	 *
	 */
	public void submitForApproval(HashMap request, String module, boolean isFromCustomTrigger) throws Exception {
		// Validates the target stage, filters the approvers, creates the approvals through
		// addApproval and then tries automation for that stage.
		logger.log(Level.INFO, "In function submitForApproval()");
		String toAddress = (String) request.get("TO");
		String ids = (String) request.get("USER_IDS");
		String subject = (String) request.get("SUBJECT");
		String description = (String) request.get("DESCRIPTION");
		String woID = (String) request.get("ITEMID");
		String editType = (String) request.get("contentType");
		Long userID = Long.valueOf(request.get("userID").toString());
		String stageIdStr = (String) request.get("STAGEID");
		Long stageId = null;
		// getCurrentStage returns 0 when the request has no CurrentApprovalStage row yet.
		Long currentStage = getCurrentStage(new Long(woID));
		Long currentStatus = getApprovalStatus(new Long(woID));

		if (stageIdStr != null && !stageIdStr.trim().equals("")) {
			stageId = new Long(stageIdStr);
			// An explicit stage may be the current stage, any later configured stage, or one past
			// the last configured stage, which opens a new stage. Example: current stage 2 with 3
			// configured accepts 2, 3 and 4 and rejects 1 and 5.
			if (stageId.intValue() < currentStage.intValue() || stageId > getConfiguredStageCountForWorkOrder(Long.valueOf(woID)) + 1L ) {    // No I18N
				throw new Exception("You are trying to add approval for an invalid stage");    // No I18N
			}
		} else {
			stageId = currentStage;
		}

		// No stage given and no current stage yields 0, which is mapped to stage 1 for a request's
		// first approval.
		if (stageId == null || stageId.intValue() == 0) {
			stageId = 1L; //Sending for approval for the first stage
		}

		// Once the request is denied, approvers may still join the current stage but not a later
		// one.
		if (currentStatus != null && currentStatus.equals(getApprStatusId("Denied")) && stageId.intValue() > currentStage.intValue()) {    // No I18N
			throw new Exception("You are trying to add approval stage for a denied request");    // No I18N
		}

		// Only a case-insensitive "true" turns notification on; a missing value turns it off.
		String autosend = (String) request.get("SENDNOTIFICATION");
		boolean sendNotification = false;
		if ("true".equalsIgnoreCase(autosend)) {
			sendNotification = true;
		} else {
			sendNotification = false;
		}
		String orginalToAddress = toAddress;
		// removeInvalidEmailids returns the accepted addresses joined by commas without spaces,
		// keeping their order, and records rejected addresses in history.
		toAddress = removeInvalidEmailids(toAddress, woID, userID);   //to remove duplicate mail ids
		String[] list = toAddress.split(",");    // No I18N
		String[] orgList = orginalToAddress.split(",");    // No I18N
		String[] users = null;
		if (ids != null) {
			// When addresses were dropped, the ids are realigned by walking both address lists in
			// order. Example: addresses a,b,c with ids 1,2,3 and accepted a,c give ids 1,3. The
			// walk depends on the accepted list keeping the original order.
			if (list.length != orgList.length) {        // for removing duplicate ids because we had removed duplicate mailids.
				String[] orginalIds = ids.split(",");    // No I18N
				users = new String[list.length];
				int j = 0;
				for (int i = 0; i < orgList.length; i++) {
					if (j < list.length && orgList[i].equals(list[j])) {
						users[j] = orginalIds[i];
						j++;
					}
				}
			} else {
				users = ids.split(",");    // No I18N
			}
		}

		ArrayList approversList = new ArrayList();
		// An entry with an id becomes a user approval. An entry with a blank id but an address is
		// still kept as an address-only approval through the empty branch. An entry with neither
		// is skipped.
		for (int i = 0; i < list.length; i++) {
			HashMap approverDetails = new HashMap();
			if (users != null && !"".equals(users[i].trim())) {
				approverDetails.put("user_id", Long.valueOf(users[i].trim()));    // No I18N
			} else if (list[i] != null && !"".equals(list[i])) {                                       // when approver is email/role
			} else {
				continue;
			}

			approverDetails.put("email_id", list[i]);    // No I18N
			approversList.add(approverDetails);
		}
		addApproval(approversList, subject, description, module, woID, editType, userID, stageId, sendNotification, isFromCustomTrigger);
		// Custom-trigger submissions skip automation here; other submissions try it right away for
		// the submitted stage.
		if (!isFromCustomTrigger) {
			automateApproval(Long.parseLong(woID), stageId, null, sendNotification);
		}
	}

	/**
	 * Loads the ApprovalDetails rows with the given ids, including rows already marked deleted.
	 */
	public DataObject getApprovalDO(ArrayList approvalIds) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));    // No I18N
		sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));    // No I18N
		Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalIds.toArray(new Long[0]), QueryConstants.IN);    // No I18N
		sql.setCriteria(crit);
		return DataAccessUtil.getInstance().get(sql);
	}

	/**
	 * Loads the non-deleted approvals of one stage of the request, together with their mapping
	 * rows and the CurrentApprovalStage row.
	 */
	public DataObject getApprovalDOForStage(Long woID, Long stageId) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));    // No I18N
		sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));    // No I18N
		Join join = new Join("ApprovalStageMapping", "ApprovalDetails", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN);    // No I18N
		// An inner join, so a request without a CurrentApprovalStage row yields no approvals at
		// all.
		Join joinWithCurrentStage = new Join("ApprovalStageMapping", "CurrentApprovalStage", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN);    // No I18N
		Criteria criteria = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woID, QueryConstants.EQUAL);    // No I18N
		criteria = criteria.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));    // No I18N
		criteria = criteria.and(new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), stageId, QueryConstants.EQUAL));    // No I18N
		sq.addJoin(join);
		sq.addJoin(joinWithCurrentStage);
		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));    // No I18N
		sq.addSelectColumn(Column.getColumn("CurrentApprovalStage", "*"));    // No I18N
		sq.setCriteria(criteria);
		return DataAccessUtil.getInstance().get(sq);
	}

	/**
	 * Removes approvers from a request and returns a JSON status. With confirmDelete, or more than
	 * one id, only the listed approvals are loaded and removed. A single unconfirmed id loads its
	 * whole stage so the stage status can be compared before and after. If removal would change
	 * that status, a warning is returned and nothing is saved; the caller can repeat the call with
	 * confirmDelete to go ahead.
	 */
	public JSONObject deleteApproval(ArrayList approvalIds, Long stageId, Long woID, Long userId, boolean confirmDelete) throws Exception {
		JSONObject responseObj = new JSONObject();
		DataObject daob = null;
		// Removing several approvals at once skips the warning check.
		if (approvalIds.size() > 1) {
			confirmDelete = true;
		}
		if (confirmDelete) {
			daob = getApprovalDO(approvalIds);//No I18N
		} else {
			daob = getApprovalDOForStage(woID, stageId);
		}

		String mailIds = null;
		Long currentStageId = null;
		// Status ids are looked up once for use throughout the method.
		Long toBeSent = getApprStatusId("To Be Sent");    // No I18N
		Long approvedStatusId = getApprStatusId("Approved");
		Long rejectedStatusId = getApprStatusId("Denied");
		Long oldStageStatusId = null;
		int approvalsCountInStage = daob.size("ApprovalDetails");

		if (daob.containsTable("ApprovalDetails")) {
			// Rows are read from a clone, so deleteRow on daob does not disturb the iteration.
			DataObject dobj = (DataObject) daob.clone();
			Iterator itr = null;
			if (confirmDelete) {
				itr = dobj.getRows("ApprovalDetails");
			} else {
				// Stage status before any change, computed from the loaded stage rows.
				oldStageStatusId = getApprovalStatus(daob, woID);
				Criteria cri = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalIds.toArray(new Long[0]), QueryConstants.IN);    // No I18N
				itr = dobj.getRows("ApprovalDetails", cri);
			}
			while (itr.hasNext()) {
				com.adventnet.persistence.Row row = (Row) itr.next();
				Long approvalId = (Long) row.get("APPROVALID");    // No I18N
				Long status = (Long) row.get("STATUSID");  // No I18N
				Long approverId = (Long) row.get("APPROVERID");    // No I18N
				String approverInfo = null;
				// Each removed approver is named in history by user name, else e-mail, else org
				// role name, with any original approver added for on-behalf-of rows.
				if (approverId != null) {
					approverInfo = ServiceDeskUtil.getInstance().getUserName(approverId);
				} else {
					approverInfo = (String) row.get("EMAIL");    // No I18N
					if (approverInfo == null) {
						Long orgRoleId = (Long) row.get("ORG_ROLEID");    // No I18N
						approverInfo = RoleUtils.getInstance().getAllRoleIDVsNameMap().get(orgRoleId);
					}
				}
				Long orginalApprover = (Long) row.get("OBO_APPROVERID");    // No I18N
				if (orginalApprover != null) {
					approverInfo = approverInfo + " ( On-Behalf-Of " + ServiceDeskUtil.getInstance().getUserName(orginalApprover) + " )";
				}


				if (mailIds == null) {
					mailIds = approverInfo;
				} else {
					mailIds = mailIds + ", " + approverInfo;
				}
				// Approvals still To Be Sent are removed outright. Others are kept with ISDELETED
				// set, which the status and stage queries filter out.
				if (status.equals(toBeSent)) {
					daob.deleteRow(row);
				} else {
					row.set("ISDELETED", true);
					daob.updateRow(row);
				}
				approvalsCountInStage--;
			}

			if (!confirmDelete) {
				String msg = null;
				// The active stage decides the wording of the warning below.
				Row currentStageRow = daob.getFirstRow("CurrentApprovalStage");  // No I18N
				currentStageId = (Long) currentStageRow.get("STAGEID");   // No I18N

				// Status recomputed from the in-memory object. Removed rows are gone or flagged
				// deleted there, and getApprovalStatus skips both.
				Long approvalStatus = getApprovalStatus(daob, woID);
				if (!oldStageStatusId.equals(approvalStatus)) {
					Locale locale = ResourcesUtil.getInstance().getLocale(userId);
					SDResourceBundle bnd = new SDResourceBundle(locale);
					String stageName = ApprovalUtil.getInstance().getApprovalStageDisplayName(stageId, bnd);//No I18N
					stageName = "<b>" + stageName + "</b>";
					// A null status means the stage would have no approvals left; the message
					// differs for the active stage and a later one. An Approved or Denied result
					// means the removal would decide the stage.
					if (approvalStatus == null) {
						if (currentStageId.equals(stageId)) {
							msg = bnd.getString("approval.delete.warning.skip.stage", new String[]{stageName});
						} else {
							msg = bnd.getString("approval.delete.warning.upcoming.skip.stages", new String[]{stageName});
						}
					} else if (approvalStatus.equals(approvedStatusId)) {
						msg = bnd.getString("approval.delete.warning.complete.stage", new String[]{stageName, "<b>" + getApprovalStatusDisplayName("Approved", bnd) + "</b>"}); //No I18N
					} else if (approvalStatus.equals(rejectedStatusId)) {
						msg = bnd.getString("approval.delete.warning.complete.stage", new String[]{stageName, "<b>" + getApprovalStatusDisplayName("Denied", bnd) + "</b>"}); //No I18N
					}
					if (msg != null) {
						responseObj.put("status", "warning");    // No I18N
						responseObj.put("message", msg);    // No I18N
						return responseObj;
					}
				}
			}

			// Reached only when removal was confirmed or the stage status does not change.
			daob = ResourcesUtil.getInstance().update(daob);
			// Reminders of the removed approvals are dropped as well.
			for (int i = 0; i < approvalIds.size(); i++) {
				ApprovalReminderUtil.getInstance().removeApprovalReminder((Long) approvalIds.get(i));
			}
			// The history call also writes the recomputed overall status into WorkOrderStates.
			createHistoryForApprovalDelete(woID, userId, mailIds, getApprovalStatus(woID));
			Long requestApprStatusId = getApprovalStatus(woID);
			if (currentStageId == null) {
				currentStageId = getCurrentStage(woID);
			}
			// With confirmed removal the active stage was not loaded, so it is read here.
			Long currentStageStatusId = getApprovalStatus(woID, currentStageId);
			// An active stage that is now empty or approved is closed: its reminders are dropped,
			// and unless it is the last configured stage the request moves to the next stage,
			// which is then mailed. A skip entry is added to history when the stage became empty.
			// Example: removing the only pending approver of stage 1 of 3, whose other approver
			// had approved, moves the request to stage 2.
			if (currentStageStatusId == null || currentStageStatusId.equals(approvedStatusId)) {
				ApprovalReminderUtil.getInstance().removeStageApprovalReminder(woID, currentStageId);
				Long configuredStages = getConfiguredStageCountForWorkOrder(woID);
				if (currentStageId.intValue() < configuredStages.intValue()) {
					if (currentStageStatusId == null) {
						historyForSkippedStage(woID, userId, currentStageId);
					}
					// The pre-increment updates currentStageId, so resendApprovalNotification
					// receives the new stage.
					setCurrentStage(woID, ++currentStageId);
					resendApprovalNotification(woID, currentStageId, configuredStages);
				}
			}
			// A removal that leaves the whole request approved runs the approval post-actions. One
			// that leaves it denied sets an auto-close time. The requester may be notified in both
			// cases.
			if (requestApprStatusId != null && (requestApprStatusId.equals(approvedStatusId) || requestApprStatusId.equals(rejectedStatusId))) {
				if (requestApprStatusId.equals(approvedStatusId)) {
					WorkOrderUtil.getInstance().approvalPostActions(new SDRequestWrapper(new HashMap()), woID.toString());
				} else {
					// Completed statuses other than Resolved are excluded, so an already-closed
					// request does not get an auto-close time.
					ArrayList completedStatusIds = StatusUtil.getInstance().getCompletedStatusIDs();
					Long resolvedID = StatusUtil.getInstance().getStatusID("Resolved", null);//No I18N
					completedStatusIds.remove(resolvedID);
					Long woStatus = Long.valueOf(Long.parseLong(WorkOrderUtil.getInstance().getWorkOrderStatus(String.valueOf(woID))));
					if (!completedStatusIds.contains(woStatus)) {
						setAutoCloseTimeOnDenial(woID);
					}
				}
				if (NotificationUtil.getInstance().isNotificationEnabled("NotifyReqOnRequestApproveOrReject")) {
					DataObject requestDO = WorkOrderUtil.getInstance().getRequestNotificationDO(woID, null, null);
					notifyReqWhenRequestApprOrRejected(requestDO, daob, woID);
				}
			}
			// The request's last-update time is moved for the approval change.
			WorkOrderUtil.getInstance().setLastUpdateTimeInDB(woID, WorkOrderUtil.WOAction.TECH_APPROVAL);
			responseObj.put("status", "success");    // No I18N
			responseObj.put("message", "Deleted sucessfully.");    // No I18N
		} else {
			responseObj.put("status", "failure");    // No I18N
			responseObj.put("message", "Invalid input given."); // No I18N
		}
		return responseObj;
	}

	/**
	 * Records a SKIP_APPROVAL_STAGE history entry whose description is the skipped stage number.
	 */
	private void historyForSkippedStage(Long woId, Long userId, Long stageId) throws Exception {
		WritableDataObject historyDO = new WritableDataObject();
		Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(woId, userId, "SKIP_APPROVAL_STAGE");    // No I18N
		hisRow.set("DESCRIPTION", stageId.toString());    // No I18N
		historyDO.addRow(hisRow);
		ResourcesUtil.getInstance().add(historyDO);
	}

	/**
	 * Uses the overall status recomputed at call time.
	 */
	private void createHistoryForApprovalDelete(Long woID, Long userId, String desc) throws Exception {
		createHistoryForApprovalDelete(woID, userId, desc, getApprovalStatus(woID));
	}

	/**
	 * Writes finalStatus as the request's overall approval status, then adds a DELETEAPPROVAL
	 * history entry with the HTML-encoded list of removed approvers.
	 */
	private void createHistoryForApprovalDelete(Long woID, Long userId, String desc, Long finalStatus) throws Exception {
		UpdateQueryImpl updateSql = new UpdateQueryImpl("WorkOrderStates");    // No I18N
		Criteria cr1 = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL);    // No I18N
		updateSql.setCriteria(cr1);

		updateSql.setUpdateColumn("APPR_STATUSID", finalStatus);    // No I18N
		ResourcesUtil.getInstance().update(updateSql);

		WritableDataObject hisdaob = new WritableDataObject();
		Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(woID, userId, "DELETEAPPROVAL");    // No I18N
		hisRow.set("DESCRIPTION", XSSEncoder.getInstance().encodeHTML(desc));    // No I18N
		hisdaob.addRow(hisRow);
		ResourcesUtil.getInstance().add(hisdaob);
	}

	/**
	 * Removes every approval of the request. Each ApprovalDetails row contributes its
	 * APPROVAL_STAGEID, and the ApprovalStage rows with those ids are deleted. One history entry
	 * lists the approvers by user name, e-mail or org role name, with any on-behalf-of original. A
	 * request without approvals is left untouched.
	 */
	public void deleteWorkorderApprovals(Long woID) throws Exception {
		Criteria woCrit = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woID, QueryConstants.EQUAL);    // No I18N

		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));    // No I18N
		Join approvalStageMapping = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN);    // No I18N
		sql.addJoin(approvalStageMapping);
		sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));    // No I18N
		sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));    // No I18N
		sql.setCriteria(woCrit);
		DataObject daob = ResourcesUtil.getInstance().get(sql);
		if (daob.containsTable("ApprovalDetails")) {
			String mailIds = null;
			int index = 0;
			// One slot per detail row, since each approver has its own stage row.
			Long[] stageIds = new Long[daob.size("ApprovalDetails")];
			Iterator itr = daob.getRows("ApprovalDetails");
			while (itr.hasNext()) {
				com.adventnet.persistence.Row row = (Row) itr.next();
				stageIds[index++] = (Long) row.get("APPROVAL_STAGEID");
				Long approverId = (Long) row.get("APPROVERID");    // No I18N
				String approverInfo = null;
				if (approverId != null) {
					approverInfo = ServiceDeskUtil.getInstance().getUserName(approverId);
				} else {
					approverInfo = (String) row.get("EMAIL");    // No I18N
					if (approverInfo == null) {
						Long orgRoleId = (Long) row.get("ORG_ROLEID");    // No I18N
						approverInfo = RoleUtils.getInstance().getAllRoleIDVsNameMap().get(orgRoleId);
					}
				}
				Long orginalApprover = (Long) row.get("OBO_APPROVERID");    // No I18N
				if (orginalApprover != null) {
					approverInfo = approverInfo + " ( On-Behalf-Of " + ServiceDeskUtil.getInstance().getUserName(orginalApprover) + " )";
				}
				if (approverInfo != null) {
					mailIds = (mailIds == null) ? approverInfo : (mailIds + ", " + approverInfo);
				}
			}
			woCrit = new Criteria(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"), stageIds, QueryConstants.IN);    // No I18N
			ResourcesUtil.getInstance().delete(woCrit);
			// The history entry is attributed to the logged-in user.
			createHistoryForApprovalDelete(woID, ServiceDeskUtil.getInstance().getUserId(), mailIds);
		}
	}

	/**
	 * Resends the approval notification for the current stage of the work order.
	 *
	 * @param workorderId
	 * @throws Exception
	 */
	public void resendApprovalNotification(Long workorderId) throws Exception {
		// Resends the active stage; the configured stage count is looked up later only if the
		// stage turns out to be empty.
		resendApprovalNotification(workorderId, getCurrentStage(workorderId), null);
	}

	/**
	 * Mails every approver of one stage once. A stage without approvals is recorded as skipped,
	 * and the request moves on.
	 */
	public void resendApprovalNotification(Long workorderId, Long stageId, Long maxStageConfigured) throws Exception {
		// Stage 0 or null means approvals were never set up for the request, so there is nothing
		// to send.
		if (stageId == null || stageId.intValue() == 0) {
			return;
		}

//        We will get all the approvals for that stage ids in approvaldetails
//        We will loop through all the the approvaldetails rows and grab the approverid/email and take its uniques
//        Finally we grab all approvalids and resend approval notfication to approvers in that stage.

		SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));    // No I18N
		sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));// No I18N

		Join join = new Join(Table.getTable("ApprovalStageMapping"), Table.getTable("ApprovalDetails"), new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN);    // No I18N
		sq.addJoin(join);

		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));// No I18N

		Criteria cr = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), workorderId, QueryConstants.EQUAL);
		Criteria ignoreDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, QueryConstants.EQUAL); // No I18N
		Criteria stageCr = new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), stageId, QueryConstants.EQUAL); // No I18N

		sq.setCriteria(cr.and(ignoreDeleted.and(stageCr)));

		DataObject dataObject = DataAccessUtil.getInstance().get(sq);

		ArrayList approvalIds = new ArrayList();
		ArrayList approverIds = new ArrayList();
		ArrayList mailIds = new ArrayList();
		if (dataObject.containsTable("ApprovalDetails")) {    // No I18N
			Iterator ite = dataObject.getRows("ApprovalDetails");    // No I18N
			while (ite.hasNext()) {
				Row row = (Row) ite.next();
				Long apprId = (Long) row.get("APPROVERID");    // No I18N
				String mailId = (String) row.get("EMAIL"); // No I18N

				// A row is taken only when neither its approver id nor its e-mail appeared in an
				// earlier row. Example: rows (5, a), (5, a) and (null, b) yield the first and
				// third approvals.
				if (!approverIds.contains(apprId) && !mailIds.contains(mailId)) {
					if (apprId != null) {
						approverIds.add(apprId);
					}
					if (mailId != null) {
						mailIds.add(mailId);
					}

					approvalIds.add((Long) row.get("APPROVALID")); // No I18N

				}
			}
		}

		if (approvalIds.isEmpty()) {
			// No approvals are configured in this stage
			// Record the stage as skipped and move to the next stage if any
			if (maxStageConfigured == null) {
				maxStageConfigured = getConfiguredStageCountForWorkOrder(workorderId);
			}
			historyForSkippedStage(workorderId, ServiceDeskUtil.getInstance().getSystemUser(), stageId);
			// Empty stages are skipped in turn, as the system user, until a stage with approvals
			// is found or the last configured stage is passed. Example: with 4 stages and stages 2
			// and 3 empty, resending stage 2 records skips for 2 and 3, sets the current stage to
			// 4 and mails it. Past the last stage the current stage is left unchanged.
			stageId++;
			if (maxStageConfigured != null && stageId.intValue() <= maxStageConfigured.intValue()) {
				setCurrentStage(workorderId, stageId);
				resendApprovalNotification(workorderId, stageId, maxStageConfigured);
			}
		} else {
//            Resending approval notification
			resendApprovalNotification((Long[]) approvalIds.toArray(new Long[approvalIds.size()]), null, stageId);
		}
	}

    /**
     * Sends, or resends, the approval mail for the given approvals of one stage, then records
     * history and may run automation. The request is taken from the first mapping row, and the
     * stage picks the mail template. Each approval goes through the backup-approver rules, is
     * mailed or left To Be Sent depending on automation, and is stamped with a sent date, a
     * reminder time and the mail's message id. Approvals of unresolved org roles are skipped and
     * named in the response.
     */
    public JSONObject resendApprovalNotification(Long[] approvalIds, Long userID, Long stageId) throws Exception
    {
        JSONObject responseObject= new JSONObject();
        // An empty id list is reported as failure before any query runs.
        if (approvalIds == null || approvalIds.length == 0) {
            responseObject.put("status", "failure");
            return responseObject;
        }

        // Without a user, the action is attributed to the system user.
        if(userID == null)
        {
            userID = HdServiceDeskUtil.getInstance().getSystemUser();
        }
        boolean resent                       = false;
        boolean resentWithoutAutoApproval    = false;
        boolean isAutoApprovalEnabled        = false;
        Long woID              = null;
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails","*"));
        sql.addSelectColumn(Column.getColumn("ApprovalStageMapping","*"));
        sql.addSelectColumn(Column.getColumn("ApprovalStage","*"));
        Join j0 = new Join("ApprovalDetails", "ApprovalStage", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN);
        sql.addJoin(j0);
        Join join = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN);
        sql.addJoin(join);
        Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalIds, QueryConstants.IN);
        sql.setCriteria(crit);
        DataObject daob = DataAccessUtil.getInstance().get(sql);
        String module ="Request";
        String mailIds = null;
        // The stage template from APPR_STAGEWISE_NOTIFTYPE_MAP; its subject and content are shared
        // by every recipient.
        DataObject dob = NotificationUtil.getInstance().getNotificationDetails(APPR_STAGEWISE_NOTIFTYPE_MAP.get(stageId));
        Row nRow = dob.getRow("NotificationContent");
        Long    approvalNotificaionId = (Long)nRow.get("NOTIFICATIONCONTENTID");
        String  subject = (String)nRow.get("SUBJECT");
        String  dbDesc = null;
        String description = (String)nRow.get("CONTENT");
        String unsendOrgRoles = null;
        WritableDataObject approvalMsgDob = new WritableDataObject();
        // The request is taken from the first mapping row, so every id passed is treated as
        // belonging to that request.
        Row appStMapping = daob.getRow("ApprovalStageMapping");
        woID = (Long) appStMapping.get("WORKORDERID");
        DataObject woDo = WorkOrderUtil.getInstance().getRequestNotificationDO(woID, null, null);
        Long templateId = (Long) woDo.getFirstValue("WorkOrder", "TEMPLATEID");
        Long requesterId = (Long) woDo.getFirstValue("WorkOrder", "REQUESTERID");
        Long oboUserId = (Long) woDo.getFirstValue("WorkOrder", "OBOID");
        // The on-behalf-of user, when set, is used as the requester.
        requesterId = oboUserId == null ? requesterId : oboUserId;
        // Overall status before sending, compared at the end to decide whether WorkOrderStates
        // must be rewritten.
        Long oldWOApprovalStatus = (Long) woDo.getFirstValue("WorkOrderStates", "APPR_STATUSID");

        boolean isApprovalTriggered = false;
        Long templateID = (Long) woDo.getFirstValue("WorkOrder", "TEMPLATEID");
        // Template-level auto approval only affects whether the history entry reads as a resend.
        isAutoApprovalEnabled = isAutoApproval(woID, templateID);
        boolean allShouldApprove = false;
        // The template's all-should-approve option decides who is mailed when some approvals are
        // automated.
        allShouldApprove = ServiceCatalogUtil.getInstance().isAllShouldApproveConfigured(templateId, woID);
        
        // Request placeholders are filled once; the approval link and buttons are filled per
        // recipient below.
        subject = NotificationStringParser.getInstance().getNotificationString(woDo, subject);
        description = NotificationStringParser.getInstance().getNotificationString(woDo, description);
        HashMap<Long, ApprovalBean> automatedApprovalIds=null;
        HashMap<Long, ApprovalBean> approvalsToBeAutomated=new HashMap();
        List<String> failedMailIds = null;
        if (daob.containsTable("ApprovalDetails")) { //scanning all approvalEntities to be re-sent
        	// Computing the automated approvals here also saves any org-role or backup changes
        	// that getAutomatedApprovalIds makes.
        	automatedApprovalIds=getAutomatedApprovalIds(woID, stageId);
            Iterator itr = daob.getRows("ApprovalDetails");
            while(itr.hasNext())
            {
                // Iterate over the RDO tuples
                Row row = (Row)itr.next();
                String key = (String) row.get("APPROVAL_KEY");
                String email = (String) row.get("EMAIL");
                Long approverId = (Long) row.get("APPROVERID");
				Long orgRoleId = (Long) row.get("ORG_ROLEID");
                // Org-role approvals that still have no user cannot be mailed; their role names
                // are collected for the response.
                if(approverId==null && orgRoleId != null){
					String orgRoleName = RoleUtils.getInstance().getAllRoleIDVsNameMap().get(orgRoleId);
					unsendOrgRoles = unsendOrgRoles == null ? orgRoleName : unsendOrgRoles + "," + orgRoleName;
					continue;
				}
                isApprovalTriggered = true;
                Long approverID = (Long) row.get("OBO_APPROVERID");
                Long oldBackupApproverID = null;
                if(approverID == null) {
                	approverID = (Long) row.get("APPROVERID");
                } else {
                	oldBackupApproverID = (Long) row.get("APPROVERID");
                }
                if(approverID != null) { //Getting back approver details & the new approver is assigned
                	// Approvals chosen for automation are collected and applied at the end. When
                	// automation already settled their backup approver, the lookup below is not
                	// repeated.
                	boolean isBackupApprResolved = false;
                	// check whether the approvalDetail is contained in the automated list, as that will be updated in their automated flow
                	if (!automatedApprovalIds.isEmpty() && automatedApprovalIds.containsKey((Long) row.get("APPROVALID"))) {
                		ApprovalBean approvalForm = automatedApprovalIds.get((Long) row.get("APPROVALID"));
                		approvalsToBeAutomated.put((Long) row.get("APPROVALID"), approvalForm);
                		
                		isBackupApprResolved = approvalForm.isBackupApprResolved();
                	}
                	// Backup rules as in getAutomatedApprovalIds, applied to the in-memory row and
                	// saved with the rest of daob.
                	if(!isBackupApprResolved) { //Checking if the approver has any backup approver
                		Long backupApproverID = SDBackupApproverUtil.getInstance().getBackupApproverID(approverID);
                		if(backupApproverID != null && !backupApproverID.equals(oldBackupApproverID)) {//Checks if any new backup approver is assigned and not duplicated backup approver
	                		String backupUserEmail = ServiceDeskUtil.getInstance().getUserEMailID(backupApproverID);
	                		email = backupUserEmail;
	                		key = getApprovalKey(email, woID);
	                		//Update backupDetails to ApprovalDetails
	                		row.set("EMAIL", backupUserEmail);
	                		row.set("APPROVERID", backupApproverID);
	                		row.set("OBO_APPROVERID", approverID);
	                		row.set("APPROVAL_KEY", key);
	                		approverID = backupApproverID;
	                		
	                	} else if(backupApproverID == null && oldBackupApproverID != null) { // previous backup approver called back
	                		email = ServiceDeskUtil.getInstance().getUserEMailID(approverID);
	                		key = getApprovalKey(email, woID);
	                		//Update orginal details to ApprovalDetails
							row.set("EMAIL", email);
							row.set("APPROVERID", approverID);
							row.set("OBO_APPROVERID", null);
							row.set("APPROVAL_KEY", key);
	                	} else if(backupApproverID != null && backupApproverID.equals(oldBackupApproverID)) { // resend to the backup approver
	                		approverID = backupApproverID;
	                	}
                	}
                }
				// userInfo names the recipient in history: the user name when an approver is
				// known, otherwise the e-mail, with the original approver added for on-behalf-of
				// rows.
				String userInfo = email;
                if(approverID != null) {
                	userInfo = ServiceDeskUtil.getInstance().getUserName(approverID);
                }
                if(row.get("OBO_APPROVERID") != null) {
                	userInfo += " ( On-Behalf-Of " + ServiceDeskUtil.getInstance().getUserName ((Long) row.get("OBO_APPROVERID")) + " )";
                }
                if(mailIds==null)
                {
                    mailIds=userInfo;
                }
                else
                {
                    mailIds = mailIds+", "+userInfo;
                }
                // Each approval has its own ApprovalStage row, since addApproval creates one per
                // approver. The send counts as a resend when that row already has a sent date,
                // when auto approval is off, or when the request data holds AaaEditor rows. A
                // counted resend of a row without a sent date sets resentWithoutAutoApproval,
                // which later makes the history entry a first request.
                Row apprStageRow = daob.getRow("ApprovalStage",row);
                Row approvalMsgid = new Row("Approval_Messageid");
                approvalMsgid.set("APPROVALID", row.get("APPROVALID"));
                if(!(apprStageRow == null)){
                	if(apprStageRow.get("SENT_DATE") != null || !isAutoApprovalEnabled || woDo.containsTable("AaaEditor")){
                        resent = true;
                        if(apprStageRow.get("SENT_DATE") == null) {
                            resentWithoutAutoApproval = true;
                        }
                    }
                }
               // The stage row is stamped as sent and pending before mailing, so a failed mail
               // still leaves it pending.
               if(!(apprStageRow == null)){
		            apprStageRow.set("SENT_DATE", new Long(System.currentTimeMillis()));
		            apprStageRow.set("STATUSID", getApprStatusId("Pending Approval"));
		            daob.updateRow(apprStageRow);
               }
               boolean sendMail = false;
        	   // Mail goes out when no approval of the stage is automated, or when all approvers
        	   // must approve and this approval is not an automated one; the others wait as To Be
        	   // Sent. Example: with approval 7 automated and one approval enough, no one is
        	   // mailed and approval 7 is applied at the end.
        	   sendMail = (automatedApprovalIds.isEmpty() || (allShouldApprove && !automatedApprovalIds.containsKey((Long) row.get("APPROVALID"))) );
        	   if(sendMail){
        		   row.set("STATUSID", getApprStatusId("Pending Approval"));
        	   }
        	   else{
                   row.set("STATUSID", getApprStatusId("To Be Sent"));
        	   }   
        	   daob.updateRow(row);
			   String messageId = null;
               try{
                   // The link carries the request id, module, approval key and the recipient's
                   // e-mail. It also carries the portal id of the current helpdesk or, when there
                   // is none, of the request.
                   StringBuilder link = new StringBuilder(ServiceDeskUtil.getInstance().getScheme()).append("://").append(HdServiceDeskUtil.getInstance().getSDWebUrl());
                   link.append("/approval/Approve.jsp?ITEMID=").append(woID).append("&woID=").append(woID).append("&MODULE=").append(module);
                   String val = link.toString()+ "&KEY=" + key + "&USERID=" + email;
                   if(MDHThreadLocal.getHelpdesk() == null){
	                   Object currentHelpDeskId = WorkOrderUtil.getInstance().getRequestValue("WorkOrder", "HELPDESKID", woID, "WORKORDERID");
	                   val += "&PORTALID=" + String.valueOf(currentHelpDeskId);
                   }else{
                	   val += "&PORTALID=" + MDHThreadLocal.getHelpdesk();
                   }
                   // dbDesc is the copy stored with the notification record. Its approval link and
                   // buttons are made non-clickable, while the mailed copy gets the live link and
                   // buttons.
                   dbDesc = description;
                   dbDesc = HtmlParser.getInstance().disableClickableActionForAnchorTag(dbDesc, "$ApprovalLink");
                   dbDesc = HtmlParser.getInstance().disableClickableActionForAnchorTag(dbDesc, "$ApprovalActionButton");
                   String modifiedDesc = description.replaceAll("\\$ApprovalLink",val.toString());
                   modifiedDesc = getReplaceButtonLink(modifiedDesc,"\\$ApprovalActionButton",val);
                   // Reply instructions always go into the stored copy, but into the mailed copy
                   // only when AI-assisted approval is enabled; otherwise that placeholder becomes
                   // a space.
                   String approvalReplyInfo = GlobalConfigUtil.getInstance().getGlobalConfigValue("Approval_Request","ApprovalEmailReplyAction");
                   dbDesc = dbDesc.replaceAll("\\$ApprovalEmailAction", Matcher.quoteReplacement(approvalReplyInfo));
                   if(Boolean.valueOf(AIUtil.isZiaApprovalEnabled())) {
                	   modifiedDesc = modifiedDesc.replaceAll("\\$ApprovalEmailAction", Matcher.quoteReplacement(approvalReplyInfo));
                   } else {
                	   modifiedDesc = modifiedDesc.replaceAll("\\$ApprovalEmailAction", " ");
                   }

                   // Only mails due to go out are converted into actionable-card content and sent.
                   if(sendMail){
                	   modifiedDesc = getModifiedMailContent(modifiedDesc, woID.toString(),stageId,(Long) row.get("APPROVALID"), approverID);
                	   messageId = NotificationFactory.getInstance().sendMailNotification(email, subject, modifiedDesc, null, "text/html"); //No I18N
                   }
               }catch(Exception e){
                	  // A failed send is collected for the history entry and logged. The row's
                	  // status change is kept, and the loop goes on to the next approver.
                	  if(failedMailIds == null){
                		  failedMailIds = new ArrayList();
                	  }
                	  failedMailIds.add(userInfo);

                   logger.log(Level.WARNING, e.getMessage());
               }
               // On success the stage row is stamped again and a notification record is stored
               // with the non-clickable copy. For requests, the mail's message id is also mapped
               // to the approval and the notification is linked to the request.
               if(messageId != null){
                   Row approvalStageRow = daob.getRow("ApprovalStage",row);
                   if(!(approvalStageRow == null)){
			            approvalStageRow.set("SENT_DATE", new Long(System.currentTimeMillis()));
			            approvalStageRow.set("STATUSID", getApprStatusId("Pending Approval"));
			            daob.updateRow(approvalStageRow);
                   }
                   Long notificationID = NotificationFactory.getInstance().populateNotificationTable(null, userID, subject, dbDesc, "REQ_APPROVAL", messageId, email, null, null, null, module); //NO I18N
                   if ("Request".equals(module)) {
                       approvalMsgid.set("MESSAGEID", messageId);
                       approvalMsgDob.addRow(approvalMsgid);
                       HdServiceDeskUtil.getInstance().populateNotifyWO(notificationID, new Long(woID.longValue()), "REQ_APPROVAL", false); //NO I18N
                   }
                }
                // For a backup approver, notifyOriginalApprover is called with the original
                // approver and the backup as the recipient.
                Long orgApproverId= (Long)row.get("OBO_APPROVERID");
                if(orgApproverId != null){
                	SDBackupApproverUtil.getInstance().notifyOriginalApprover(orgApproverId, approverID, "Request", woID, false, false);
                }
                // Reminder timing is computed with the request's site.
                if(ApprovalReminderUtil.getInstance().isApprovalReminderEnabled()){
	                Long siteID = WorkOrderUtil.getInstance().getWorkorderSiteId(woID);
	                ApprovalReminderUtil.getInstance().updateApprovalRemindTime((Long) row.get("APPROVALID"), siteID);
                }
            }
            // Changes are saved only when at least one approval was processed.
            if(isApprovalTriggered){
                ResourcesUtil.getInstance().update(daob);
                if(!approvalMsgDob.isEmpty()){
                    ResourcesUtil.getInstance().add(approvalMsgDob);
                }
            }
        }
        // Every approval was an unresolved org role, so nothing was sent and the response lists
        // the roles.
        if(!isApprovalTriggered){
        	responseObject.put("status", "warning");
        	responseObject.put("roles", unsendOrgRoles);
			return responseObject;
		}
        if ("Request".equals(module)) {
                // The overall status is rewritten only when it changed.
                Long finalStatus = getApprovalStatus(woID);
                if(finalStatus != null && !finalStatus.equals(oldWOApprovalStatus))  {
                    UpdateQueryImpl updateSql = new UpdateQueryImpl("WorkOrderStates");
                    Criteria cr = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL);
                    updateSql.setCriteria(cr);
                    updateSql.setUpdateColumn("APPR_STATUSID", finalStatus);
                    ResourcesUtil.getInstance().update(updateSql);
                }
                if (resentWithoutAutoApproval) {
                    resent = false;
                }
                WritableDataObject histDao = new WritableDataObject();
                // History records RESENDAPPROVAL or REQAPPROVAL, with diff rows for the stage, the
                // recipients and any failed recipients.
                String operationStr = resent?"RESENDAPPROVAL":"REQAPPROVAL"; //No I18N
                Row histRow = WorkOrderUtil.getInstance().createHistoryRow(woID, userID, operationStr);
                histDao.addRow(histRow);
                Object histId = histRow.get("HISTORYID");
                Row histDiffRow = null;
                if(stageId != null){
                     histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_STAGE", null, stageId.toString());
                    histDao.addRow(histDiffRow);
                }
                histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_TO", null,XSSEncoder.getInstance().encodeHTML(mailIds));
                histDao.addRow(histDiffRow);
                if(failedMailIds != null && failedMailIds.size() > 0){
                	// The list's brackets are cut off, so "[a, b]" becomes "a, b".
                	String value = failedMailIds.toString();
                	value = value.substring(1,value.length() - 1);
                	histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_MAILFAILEDTO", null,XSSEncoder.getInstance().encodeHTML(value));
                    histDao.addRow(histDiffRow);
                }
                WorkOrderUtil.getInstance().setLastUpdateTimeInDB(woID, WorkOrderUtil.WOAction.TECH_APPROVAL);
                ResourcesUtil.getInstance().add(histDao);
        }
        responseObject.put("status", "success");
        if(unsendOrgRoles!=null){
        	responseObject.put("roles", unsendOrgRoles);
        }
        // Automation runs after the sends are saved, and automateApproval checks the stage
        // conditions again.
        if (!approvalsToBeAutomated.isEmpty()) {
        	automateApproval(woID, stageId, approvalsToBeAutomated, true);
        }
        return responseObject;
    }

    
    /**
     * Reads the template's all-should-approve option; false when the request or its template is
     * missing.
     */
    private boolean getAllShouldApprove (Long woId) throws Exception {
    	 boolean allShouldApprove = false;	 
    	 if(woId != null) {
    		 Long templateId = WOTemplateUtil.getInstance().getTemplateForWorkOrder(woId.toString());
    		 if(templateId != null) {
    			 allShouldApprove = ServiceCatalogUtil.getInstance().isAllShouldApproveConfigured(templateId, woId);
    		 }
    	 }
    	 return allShouldApprove;
    }

    
    /**
     * Reads the template's first-response option, which decides how mixed results of a stage
     * combine when one approval suffices; false without a template.
     */
    private boolean getFirstResponse (Long woId) throws Exception {
    	 boolean firstResponse = false;	 
    	 if(woId != null) {
    		 Long templateId = WOTemplateUtil.getInstance().getTemplateForWorkOrder(woId.toString());
    		 if(templateId != null) {
    			 firstResponse = ServiceCatalogUtil.getInstance().isFirstResponse(templateId, woId);
    		 }
    	 }
    	 return firstResponse;
    }

    /**
     * Combines stage statuses into the request's overall status by walking stages 1 to the
     * configured count. The first stage whose status is neither null nor Approved decides.
     * Otherwise an Approved result is returned, or null when no stage has approvals. Example:
     * Approved, Pending, To Be Sent gives Pending; Approved, empty, Approved gives Approved.
     */
    public Long getApprovalStatus(Long woId) throws Exception {
        Long stCount = getConfiguredStageCountForWorkOrder(woId);
        Long stOne = getApprovalStatus(woId,1l);
        Long approved = getApprStatusId("Approved");
        for (int i=1;i<=stCount;i++) {
             Long stageStatus =   getApprovalStatus(woId, new Long(i));
             if(stageStatus != null ) {
             if (!stageStatus.equals(approved)) {
                 return stageStatus;
             }
             else {
             stOne = stageStatus;
                }
             }
        }
        return stOne;
    }

    /**
     * Calling this methods returns the approval status for the  work order at the stage which is currently active.
     */
	public Long getApprovalStatusForCurrentStage (Long woId) throws Exception{
		return getApprovalStatus(woId, getCurrentStage(woId));
	}

    /**
     * Loads the non-deleted approvals of the request, limited to one stage when stageId is given,
     * and combines them with getApprovalStatus(DataObject, Long).
     */
    public Long getApprovalStatus(Long woId, Long stageId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping","*"));
        Criteria criteria = new Criteria(Column.getColumn("ApprovalStageMapping","WORKORDERID"),woId,QueryConstants.EQUAL);
        Join join = new Join("ApprovalStageMapping", "ApprovalDetails",
                new String[]{"APPROVAL_STAGEID"},
                new String[]{"APPROVAL_STAGEID"},
                Join.LEFT_JOIN);
        // This condition sits on the joined detail table, so mappings without detail rows drop out
        // and a stage with no approvals yields null.
        Criteria excludeDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL);
        if(stageId != null) {
            Criteria stageCr = new Criteria(Column.getColumn("ApprovalDetails","STAGEID"),stageId,QueryConstants.EQUAL);
            criteria = criteria.and(excludeDeleted.and(stageCr));
        }
        else {
            criteria = criteria.and(excludeDeleted);
        }
        sq.addJoin(join);
        sq.addSelectColumn(Column.getColumn("ApprovalDetails","*"));
        sq.setCriteria(criteria);
        DataObject dob = DataAccessUtil.getInstance().get(sq);
        return getApprovalStatus(dob, woId);
    }

    /**
     * Combines approval rows into one status. With all-should-approve: any Denied gives Denied,
     * then any Pending, then any To Be Sent, else Approved. With one approval enough and first
     * response: Denied, then Approved, then Pending, then To Be Sent. Otherwise: Approved, then
     * Pending, then To Be Sent, else Denied. No rows gives null. Example: one Approved and one
     * Denied row give Denied in the first two modes and Approved in the last.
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
            // Deleted rows are skipped here too, for objects such as the one deleteApproval
            // changes in memory.
            boolean isDeleted = (Boolean) detail.get("ISDELETED");
            if(isDeleted){
                continue;
            }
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
                // Example for first response: Pending plus Approved gives Approved, since any
                // decision outranks waiting.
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
                    // Example without first response: Denied plus Pending gives Pending, and
                    // Denied is returned only when nothing else remains.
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

    /**
     * Row of the service template that the request uses.
     */
    private Row getTemplateRowForWorkOrderId(Long woId) throws Exception {
        Long templateId = WOTemplateUtil.getInstance().getTemplateForWorkOrder(woId.toString());
        return ServiceCatalogUtil.getInstance().getTemplateRow(templateId);
    }

    /**
     * True when a non-deleted approval with this id exists. When both level and entity are given,
     * the approval must also be in that stage and belong to that request or change. For any other
     * entity type, only the stage is checked.
     */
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
     * Validation without API-specific checks.
     */
    public HashMap<String, Object> validateRequestApproval(Long approvalId, Long associatedEntityId, Long approverId, String approvalKey) throws Exception {
        return validateRequestApproval(approvalId,associatedEntityId,approverId,approvalKey,false);
    }

    /**
     * No comments are supplied, so for API calls the mandatory-comment check fails when comments
     * are mandated.
     */
    public HashMap<String, Object> validateRequestApproval(Long approvalId, Long associatedEntityId, Long approverId, String approvalKey,boolean isFromAPI) throws Exception {
        return validateRequestApproval(approvalId, associatedEntityId, approverId, approvalKey, isFromAPI,null);
    }

    /**
     * Checks whether an approval action on a request may proceed. An empty map means it may;
     * otherwise "errorcode", and sometimes "status", say why not. The approval is found by id, or
     * by key when no id is given, and must belong to the request. Identity checks run first, and a
     * failed identity check ends validation before any state check.
     */
    public HashMap<String, Object> validateRequestApproval(Long approvalId, Long associatedEntityId, Long approverId, String approvalKey,boolean isFromAPI,String comments) throws Exception {
        String status = "status";
        String errorcode = "errorcode";
        HashMap<String, Object> validationResult = new HashMap<String, Object>();
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        sql.addJoin(new Join("ApprovalStageMapping", "ApprovalDetails", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("ApprovalStageMapping", "WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
        // Inner join, so a request without a CurrentApprovalStage row finds no approval and gets
        // the invalid-request code.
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

        if(approvalId != null){
            cr = cr.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL));
        }else{
            cr = cr.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), approvalKey, QueryConstants.EQUAL));
        }
        cr = cr.and(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), associatedEntityId, QueryConstants.EQUAL));
        sql.setCriteria(cr);

        DataObject apprDetDO = DataAccessUtil.getInstance().get(sql);
        if (apprDetDO.containsTable("ApprovalDetails")) {
            // The id or key is expected to select one approval, and the first row's status and
            // approver are used.
            Long approvalStatusId = (Long)apprDetDO.getFirstValue("ApprovalDetails","STATUSID");
            Long actualApprover = (Long)apprDetDO.getFirstValue("ApprovalDetails","APPROVERID");
            ArrayList actualApproversList = new ArrayList();
            String email = (String)apprDetDO.getFirstValue("ApprovalDetails","EMAIL");
            // For an address-only approval, every user who owns that address counts as an
            // approver.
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
            // These checks are exclusive, so only the first match is reported: a caller not among
            // the approvers, an approval not yet sent, a login-required setting outside API calls
            // with a non-matching user, or missing mandatory comments for API calls.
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
            if(validationResult.isEmpty()){
                // State checks, first match wins: a request that is not a parent, an overall
                // result already reached, an approval stage earlier than the active stage, this
                // approval already acted on, its stage already decided by others, a cancelled
                // request, or a request no longer pending while only pending requests show
                // approvals.
                boolean isParent = (Boolean) apprDetDO.getFirstValue("WorkOrder","ISPARENT");
                if(!isParent){
                    validationResult.put(errorcode, 60010);//Not Parent
                } else {
                    Long approveStatus = getApprStatusId("Approved");
                    Long rejectStatus = getApprStatusId("Denied");
                    Long woApprStatusId = (Long) apprDetDO.getFirstValue("WorkOrderStates","APPR_STATUSID");
                    boolean isCatalogTemplate = (Boolean) apprDetDO.getFirstValue("WorkOrder","IS_CATALOG_TEMPLATE");
                    Long approvalStageId = (Long)apprDetDO.getFirstValue("ApprovalDetails","STAGEID");
                    // The stage status is recomputed from the database rather than read from the
                    // stage row.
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
        // Any rejection is logged with its codes.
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
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        if(approvalId != null) {
            sql.setCriteria(new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL));
        } else {
            sql.setCriteria(new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), chgNonLoginKey, QueryConstants.EQUAL));
        }
        DataObject apprDetDO = DataAccessUtil.getInstance().get(sql);
        // The id or key is expected to select one approval, and the first row's status and
        // approver are used.
        Long approvalStatusId = (Long)apprDetDO.getFirstValue("ApprovalDetails","STATUSID");
        Long actualApprover = (Long)apprDetDO.getFirstValue("ApprovalDetails","APPROVERID");
        // The caller must be the approver recorded on the approval; unsent approvals are rejected
        // next.
        if(!actualApprover.equals(approverId)){
            validationResult.put(errorcode, 60002);//Not Authorised
        } else if (getApprStatusId("To Be Sent").equals(approvalStatusId)) {
            validationResult.put(errorcode, 60000);//Not notified
        } else {
            boolean authorized = false;
            try {
                // The change's mail list holds approver ids as strings. For a backup, the original
                // approver in OBO_APPROVERID is also accepted.
                ArrayList approversList = (ArrayList) AccessTheChange.getInstance().getMailList(associatedEntityId).get("list");
                authorized = approversList.contains(approverId.toString());
                Long oboApproverId = (Long)apprDetDO.getFirstValue("ApprovalDetails","OBO_APPROVERID");
                if(oboApproverId != null && !authorized){
                    authorized = approversList.contains(oboApproverId.toString());
                }
            } catch (Exception e) {
                String message = e.getMessage();
                // Exceptions carrying these permission messages mean only that the approver is not
                // authorised; any other exception is passed on.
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
     * Adds a history entry for an approve or deny action, using the action name as the operation.
     * For automated approvals the description is the acting user's name followed by the bean's
     * comment in parentheses. Otherwise it is the logged-in user's name, or, with no login, the
     * e-mail passed in. When the bean's special source flag is set, a diff row marking
     * APPROVED_BY_EMAIL is also stored.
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
     * Builds the bean from the servlet request and applies it.
     */
    public boolean updateApprovalDetails(HttpServletRequest request, String module) throws Exception {
        ApprovalBean approvalForm = getApprovalBeanForUpdateAction(request, module);
        return updateApprovalDetails(approvalForm, module);      
    }

    /*
     * Records an approve/deny action for an approval, updates the stage and
     * entity approval status, sends the configured notifications and, for
     * requests, moves on to the next approval stage when the current one is
     * approved.
     */
    public boolean updateApprovalDetails(ApprovalBean approvalForm, String module) throws Exception {
        // Records an approve or deny action on one approval and saves it before anything is
        // recomputed.
        String status = approvalForm.getApprovalAction();
        String key = approvalForm.getApprovalKey();
        String approvalId = approvalForm.getApprovalId();
        String itemId = approvalForm.getEntityId();
        String comments = approvalForm.getComment();
        String by = approvalForm.getApprovedBy();
        boolean isApprovalAutomated = approvalForm.isApprovalAutomated();
        boolean isRqstrAppr = approvalForm.isRqstrAppr();

        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sql.addSelectColumn(Column.getColumn("ApprovalHistory", "*"));
        sql.addSelectColumn(Column.getColumn("AaaUser", "*"));
        sql.addJoin(new Join("ApprovalDetails", "AaaUser", new String[] { "APPROVERID" },
                new String[] { "USER_ID" }, Join.LEFT_JOIN));
        Join join = new Join("ApprovalDetails", "ApprovalHistory", new String[] { "APPROVALID" },
                new String[] { "APPROVALID" }, Join.LEFT_JOIN);
        sql.addJoin(join);
        // The literal string "null" counts as no id, and the lookup then uses the approval key.
        if (approvalId != null && !approvalId.equals("null")) {
            Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), new Long(approvalId), QueryConstants.EQUAL);
            sql.setCriteria(crit);
        } else {
            Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), key, QueryConstants.EQUAL);
            sql.setCriteria(crit);
        }
        DataObject daob = DataAccessUtil.getInstance().get(sql);

        DataObject oldChangeDO = null;
        JSONObject oldChangeJSON = null;
        JSONObject extraDetails = new JSONObject();
        // With change action triggers on, the change and its approval levels are captured before
        // the action, for the trigger call made after saving.
        if ("Change".equalsIgnoreCase(module)) {
            boolean isTriggerEnabled = RequestActionExecutionUtil.getInstance().isActionTriggerEnabled("change");
            if (isTriggerEnabled) {
                // Snapshot of the change before the action, for the action triggers
                oldChangeDO = CMQueryUtil.getInstance().getChangeDOWithSiteRule(itemId);
                ArrayList<String> fieldsRequired = new ArrayList<>();
                fieldsRequired.add("roles");
                Long byLong = by != null ? Long.parseLong(by.toString())
                        : ServiceDeskUtil.getInstance().getUserId().longValue();
                boolean skipAuth = true;
                boolean removeInternalFields = true;
                JSONObject entityJSON = ChangeODAPIUtil.getInstance()
                        .getChange(new Long(itemId), skipAuth, removeInternalFields);
                ApprovalAPI apiInstance = ApprovalAPI.getInstance();
                JSONObject approvals = apiInstance.getAnApprovalForAssociatedEntity("changes", new Long(itemId),
                        new Long(approvalId), key, byLong);
                entityJSON.put("approval_levels", approvals);
                JSONObject userDetailsJSON = new JSONObject();
                userDetailsJSON.put("userID", by);
                userDetailsJSON.put("key", key);
                extraDetails.put("user_info", userDetailsJSON);
                extraDetails.put("change_info", entityJSON);
            }
        }

        Long approvedStatusId = getApprStatusId("Approved");
        if (daob.containsTable("ApprovalDetails")) {
            Row row = daob.getRow("ApprovalDetails");
            String email = (String) row.get("EMAIL");
            boolean updated = false;
            if (row.get("ACTION_DATE") != null) {
                updated = true;
            }
            row.set("ACTION_DATE", Long.valueOf(System.currentTimeMillis()));
            // Any action other than "Approve" records a denial.
            if (status.equals("Approve")) {
                row.set("STATUSID", getApprStatusId("Approved"));
            } else {
                row.set("STATUSID", getApprStatusId("Denied"));
            }
            row.set("COMMENTS", comments);
            // APPROVEDBY is set only for a non-empty value other than the string "null".
            if (by != null && !by.equals("") && !by.equals("null")) {
                row.set("APPROVEDBY", new Long(by));
            }
            daob.updateRow(row);

            // Each action also appends an ApprovalHistory row copying the new status, comment,
            // date and actor.
            Row diffRow = new Row("ApprovalHistory");
            diffRow.set("APPROVALID", row.get("APPROVALID"));
            diffRow.set("STATUSID", row.get("STATUSID"));
            diffRow.set("COMMENTS", row.get("COMMENTS"));
            diffRow.set("ACTION_DATE", row.get("ACTION_DATE"));
            diffRow.set("APPROVEDBY", row.get("APPROVEDBY"));
            if (approvalForm.isFromZia()) {
                diffRow.set("ACTION_MODE", "zia");
            }
            daob.addRow(diffRow);
            // Saved before statuses are recomputed, so the queries below see the new status.
            daob = ResourcesUtil.getInstance().update(daob);

            if ("Change".equalsIgnoreCase(module)) {
                boolean isTriggerEnabled = RequestActionExecutionUtil.getInstance().isActionTriggerEnabled("change");
                Object statusID = row.get("STATUSID");
                // A denial passes the trigger message code "6" instead of "5".
                String message = "5";
                if (statusID != null && statusID.equals(getApprStatusId("Denied"))) {
                    message = "6";
                }
                if (isTriggerEnabled) {
                    ActionExecutionUtil.getInstance()
                            .invokeAutoActionExecutor(null, oldChangeDO, new Long(itemId), message, "change",
                                    extraDetails);
                }
            }

            Object stageId = row.get("APPROVAL_STAGEID");
            Criteria stageCrit = new Criteria(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"), stageId, QueryConstants.EQUAL);
            // The stage row also holds the user who sent the approval, used for the
            // $ApprovalSender recipient.
            DataObject obj = DataAccessUtil.getInstance().get("ApprovalStage", stageCrit);

            SelectQuery detSql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
            detSql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
            detSql.addSelectColumn(Column.getColumn("ApprovalStage", "*"));
            detSql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "*"));
            detSql.addSelectColumn(Column.getColumn("AaaUser", "*"));
            detSql.addJoin(new Join("ApprovalDetails", "AaaUser", new String[] { "APPROVERID" },
                    new String[] { "USER_ID" }, Join.LEFT_JOIN));
            detSql.addJoin(new Join("ApprovalDetails", "ApprovalStage", new String[] { "APPROVAL_STAGEID" },
                    new String[] { "APPROVAL_STAGEID" }, Join.INNER_JOIN));
            detSql.addJoin(new Join("ApprovalDetails", "ApprovalStatusDefinition", new String[] { "STATUSID" },
                    new String[] { "STATUSID" }, Join.INNER_JOIN));
            // Requests also load the mapping, WorkOrderStates and WorkOrder rows, which the status
            // and notice steps below need.
            if ("Request".equals(module)) {
                detSql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
                detSql.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
                detSql.addSelectColumn(Column.getColumn("WorkOrder", "*"));
                detSql.addJoin(new Join("ApprovalStage", "ApprovalStageMapping", new String[] { "APPROVAL_STAGEID" },
                        new String[] { "APPROVAL_STAGEID" }, Join.INNER_JOIN));
                detSql.addJoin(new Join("ApprovalStageMapping", "WorkOrderStates", new String[] { "WORKORDERID" },
                        new String[] { "WORKORDERID" }, Join.INNER_JOIN));
                detSql.addJoin(new Join("WorkOrderStates", "WorkOrder", new String[] { "WORKORDERID" },
                        new String[] { "WORKORDERID" }, Join.INNER_JOIN));
            }
            Criteria newCrit = null;
            if (approvalId != null && !approvalId.equals("null")) {
                newCrit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), new Long(approvalId), QueryConstants.EQUAL);
            } else {
                newCrit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), key, QueryConstants.EQUAL);
            }
            // Limited to the stage and to the approval found by id or key, so for modules other
            // than Request the counts below cover only those rows.
            detSql.setCriteria(stageCrit.and(newCrit));
            DataObject apprDo = DataAccessUtil.getInstance().get(detSql);

            Long woStatus = null;
            Long reqTechId = null;
            Long woId = null;
            // Only requests have WorkOrderStates here; for other modules woId stays null.
            if (apprDo.containsTable("WorkOrderStates")) {
                reqTechId = (Long) apprDo.getFirstValue("WorkOrderStates", "OWNERID");
                woStatus = (Long) apprDo.getFirstValue("WorkOrderStates", "STATUSID");
                woId = (Long) apprDo.getFirstValue("WorkOrderStates", "WORKORDERID");
            }

            Long finalStatus = 0L;
            if (!"Request".equals(module)) {
                Iterator stageRows = apprDo.getRows("ApprovalDetails", stageCrit);
                int pending = 0;
                int approved = 0;
                int rejected = 0;
                while (stageRows.hasNext()) {
                    Row detail = (Row) stageRows.next();
                    Long sta = (Long) detail.get("STATUSID");
                    if (sta.equals(getApprStatusId("Denied"))) {
                        rejected++;
                        continue;
                    }
                    if (sta.equals(getApprStatusId("Approved"))) {
                        approved++;
                        continue;
                    }
                    if (sta.equals(getApprStatusId("Pending Approval"))) {
                        pending++;
                    }
                }
                if (rejected > 0) {
                    finalStatus = getApprStatusId("Denied");
                } else if (pending > 0) {
                    finalStatus = getApprStatusId("Pending Approval");
                } else {
                    finalStatus = getApprStatusId("Approved");
                }
            } else {
                // Requests use the overall status across stages instead.
                finalStatus = getApprovalStatus(new Long(woId.longValue()));
            }

            // Completed statuses other than Resolved do not get an auto-close time on denial
            ArrayList completedStatusIds = StatusUtil.getInstance().getCompletedStatusIDs();
            Long resolvedID = StatusUtil.getInstance().getStatusID("Resolved", null);
            completedStatusIds.remove(resolvedID);
            // A request left denied gets an auto-close time unless its status is already a
            // completed one other than Resolved.
            if ("Request".equals(module) && woId != null && finalStatus.equals(getApprStatusId("Denied"))
                    && !completedStatusIds.contains(woStatus)) {
                setAutoCloseTimeOnDenial(woId);
            }

            // For requests this value is replaced by the stage's own status further down.
            Row sRow = apprDo.getRow("ApprovalStage", stageCrit);
            sRow.set("STATUSID", finalStatus);
            apprDo.updateRow(sRow);

            Long currentStage = null;
            boolean triggerNextStage = false;
            Long currentStageToBeSent = null;
            Long approvedStageToBeSent = null;
            Long configuredStages = null;
            if ("Request".equals(module)) {
                currentStage = getCurrentStage(woId);
                currentStageToBeSent = currentStage;
                // If the active stage is now approved and later stages exist, the request
                // advances. currentStageToBeSent is the next stage that has approvals and is
                // reported to workflows, while currentStage is only incremented, because
                // resendApprovalNotification skips empty stages. Example: stage 1 of 3 approved
                // with stage 2 empty gives 3 for the workflow and 2 here; the resend then skips 2
                // and moves to 3.
                Long stageStatus = getApprovalStatus(woId, currentStage);
                if (approvedStatusId.equals(stageStatus)) {
                    approvedStageToBeSent = currentStage;
                    configuredStages = getConfiguredStageCountForWorkOrder(woId);
                    if (currentStage.intValue() < configuredStages.intValue()) {
                        currentStageToBeSent = getNextNonEmptyStageId(woId, currentStage);
                        triggerNextStage = true;
                        currentStage = currentStage + 1L;
                    }
                }
                Row woRow = apprDo.getRow("WorkOrderStates");
                // While the request moves on, its overall status is set to Pending; it is settled
                // after the next stage is mailed.
                if (triggerNextStage) {
                    woRow.set("APPR_STATUSID", getApprStatusId("Pending Approval"));
                } else {
                    woRow.set("APPR_STATUSID", stageStatus);
                }
                apprDo.updateRow(woRow);
                // The history entry is added directly, before apprDo is saved.
                addHistoryForApprovalAction(approvalForm, email);
                Row workorderRow = apprDo.getRow("WorkOrder");
                // Any recommended template on the request is cleared once an approval action is
                // taken.
                if (workorderRow.get("RECOMMEND_TEMPLATEID") != null) {
                    workorderRow.set("RECOMMEND_TEMPLATEID", null);
                    apprDo.updateRow(workorderRow);
                }
                sRow.set("STATUSID", stageStatus);
                apprDo.updateRow(sRow);
            }
            ResourcesUtil.getInstance().update(apprDo);
            // The acted approval no longer needs reminders.
            ApprovalReminderUtil.getInstance().removeApprovalReminder((Long) row.get("APPROVALID"));

            // Action taken on behalf of another approver
            if (row.get("OBO_APPROVERID") != null) {
                SDBackupApproverUtil.getInstance()
                        .notifyOriginalApprover((Long) row.get("OBO_APPROVERID"), (Long) row.get("APPROVERID"), module,
                                Long.valueOf(itemId), true, status.equals("Approve"));
            }

            // Changes notify the CAB and stop here; stage advance and request notices apply only
            // to requests.
            if ("Change".equals(module)) {
                ChangeManagementUtil.getInstance().notifyCABAction(new Long(itemId), apprDo);
                return true;
            }

            if ("Request".equals(module)) {
                boolean notifyOnApprAction = NotificationUtil.getInstance()
                        .isNotificationEnabled("ApproveAction_Request");
                boolean notifyReqOnRequestApprOrReject = NotificationUtil.getInstance()
                        .isNotificationEnabled("NotifyReqOnRequestApproveOrReject");
                // Under the account-based license, the requester notice follows the setting of the
                // request's account.
                if (ServiceDeskUtil.isMSPLicense()) {
                    MSPDeskUtilStub mspUtil = MSPFactory.getMSPDeskUtil();
                    notifyReqOnRequestApprOrReject = mspUtil.isNotificationEnabled("NotifyReqOnRequestApproveOrReject",
                            mspUtil.getWOAccountId(new Long(itemId)));
                }
                // Either notice may apply: the approval-action notice to configured users, or,
                // once the request is decided, the notice to the requester.
                if (notifyOnApprAction || (getApprStatusId("Approved").equals(finalStatus)
                        || getApprStatusId("Denied").equals(finalStatus)) && notifyReqOnRequestApprOrReject) {
                    DataObject dObject = WorkOrderUtil.getInstance()
                            .getRequestNotificationDO(new Long(itemId), null, null);
                    if (notifyOnApprAction) {
                        // Resolve the configured recipient placeholders into e-mail addresses
                        String usersToNotify = GlobalConfigUtil.getInstance()
                                .getGlobalConfigValue("UsersToNotify", "Notification_For_Approval_Action");
                        // The setting is a comma list of recipient placeholders.
                        String[] usersList = usersToNotify.split(",");
                        boolean isServiceRequest = (Boolean) apprDo.getFirstValue("WorkOrder", "IS_CATALOG_TEMPLATE");
                        String emailAddressToNotify = null;
                        Set<Long> userIds = new HashSet<>();
                        for (int i = 0; i < usersList.length; i++) {
                            Long userId = null;
                            // $TicketOwner is the request owner and $ApprovalSender the user who
                            // sent this approval. $Editor and $Requester, and under the
                            // account-based license $PointOfContact and $Contact, apply only to
                            // service requests. Each user is mailed once. Example: an owner who
                            // also sent the approval gives one address.
                            if ("$TicketOwner".equals(usersList[i])) {
                                userId = reqTechId;
                            } else if ("$ApprovalSender".equals(usersList[i])) {
                                userId = (Long) obj.getFirstValue("ApprovalStage", "USERID");
                            } else if (isServiceRequest) {
                                if ("$Editor".equals(usersList[i]) && dObject.containsTable("WorkOrderStates")) {
                                    userId = (Long) dObject.getFirstValue("WorkOrderStates", "EDITORID");
                                } else if ("$Requester".equals(usersList[i]) && dObject.containsTable("WorkOrder")) {
                                    userId = (Long) dObject.getFirstValue("WorkOrder", "REQUESTERID");
                                } else if (ServiceDeskUtil.isMSPLicense() && "$PointOfContact".equals(usersList[i])) {
                                    Object pocId = dObject.getFirstValue("AccountDefinition", "POCID");
                                    if (pocId != null) {
                                        userId = Long.valueOf(pocId.toString());
                                    }
                                } else if (ServiceDeskUtil.isMSPLicense() && "$Contact".equals(usersList[i])
                                        && dObject.containsTable("WorkOrder")) {
                                    userId = (Long) dObject.getFirstValue("WorkOrder", "REQUESTERID");
                                }
                            }
                            if (userId != null && !userIds.contains(userId)) {
                                userIds.add(userId);
                                String emailId = HdServiceDeskUtil.getInstance().getUserEMailID(userId);
                                if (emailId != null && !"".equals(emailId)) {
                                    emailAddressToNotify = emailAddressToNotify == null ? emailId
                                            : emailAddressToNotify + "," + emailId;
                                }
                            }
                        }
                        // Nothing is sent when no placeholder resolved to a user with an e-mail.
                        if (emailAddressToNotify != null) {
                            DataObject notificationDO = NotificationUtil.getInstance()
                                    .getNotificationDetails("ApproveAction_Request");
                            String subject = (String) notificationDO.getFirstValue("NotificationContent", "SUBJECT");
                            String content = (String) notificationDO.getFirstValue("NotificationContent", "CONTENT");
                            subject = NotificationStringParser.getInstance().getNotificationString(dObject, subject);
                            content = NotificationStringParser.getInstance().getNotificationString(dObject, content);
                            // Approval-specific placeholders are then filled from the approval
                            // rows.
                            subject = NotificationUtil.getInstance()
                                    .getReplacedString(subject, apprDo,
                                            NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            content = NotificationUtil.getInstance()
                                    .getReplacedString(content, apprDo,
                                            NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            // A failed mail is written to the system log and does not undo the
                            // action.
                            try {
                                sendNotification(Long.parseLong(itemId), emailAddressToNotify, subject, content,
                                        ServiceDeskUtil.getInstance().getSystemUser(), null, "APPR_NOT", "Request");
                            } catch (Exception e) {
                                String fail = "Failed to send approval notification to " + emailAddressToNotify
                                        + " due to " + e.getMessage();
                                ServiceDeskUtil.getInstance()
                                        .populateSystemLog("Request", "Approval",
                                                "Failed to send approval notification", fail, 1, 1);
                                logger.log(Level.SEVERE, "Failed to send approval notification", e.getMessage());
                            }
                        }
                    }
                    if ((getApprStatusId("Approved").equals(finalStatus)
                            || getApprStatusId("Denied").equals(finalStatus)) && notifyReqOnRequestApprOrReject) {
                        notifyReqWhenRequestApprOrRejected(dObject, apprDo, woId);
                    }
                }

                // Automated approvals mail the user they were taken for, using the
                // requester-is-approver or the already-approved template, when that template is
                // enabled.
                if (isApprovalAutomated) {
                    DataObject notificationDO = null;
                    if (isRqstrAppr) {
                        notificationDO = NotificationUtil.getInstance()
                                .getNotificationDetails("ApproveIfRequesterIsAppr");
                    } else {
                        notificationDO = NotificationUtil.getInstance()
                                .getNotificationDetails("ApproveIfAlreadyApproved");
                    }
                    String subject = null;
                    String description = null;
                    String messageId = null;
                    String emailAddr = "";
                    boolean isEnabled = false;
                    if (notificationDO.containsTable("NotificationContent")) {
                        isEnabled = (Boolean) notificationDO.getFirstValue("NotificationContent", "ISENABLED");
                        if (isEnabled) {
                            subject = (String) notificationDO.getFirstValue("NotificationContent", "SUBJECT");
                            description = (String) notificationDO.getFirstValue("NotificationContent", "CONTENT");
                            DataObject woDo = WorkOrderUtil.getInstance()
                                    .getRequestNotificationDO(Long.parseLong(itemId), null, null);
                            subject = NotificationStringParser.getInstance().getNotificationString(woDo, subject);
                            description = NotificationStringParser.getInstance()
                                    .getNotificationString(woDo, description);
                            subject = NotificationUtil.getInstance()
                                    .getReplacedString(subject, apprDo,
                                            NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            description = NotificationUtil.getInstance()
                                    .getReplacedString(description, apprDo,
                                            NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            emailAddr = ServiceDeskUtil.getInstance().getUserEMailID(Long.valueOf(by));
                            try {
                                sendNotification(Long.parseLong(itemId), emailAddr, subject, description,
                                        ServiceDeskUtil.getInstance().getSystemUser(), null, "APPR_NOT", "Request");
                            } catch (Exception e) {
                                String fail = "Failed to send approval notification to " + emailAddr + " due to "
                                        + e.getMessage();
                                ServiceDeskUtil.getInstance()
                                        .populateSystemLog("Request", "Approval",
                                                "Failed to send approval notification", fail, 1, 1);
                                logger.log(Level.SEVERE, "Failed to send approval notification", e.getMessage());
                            }
                        }
                    }
                }

                // Custom-trigger workflows run after saving, with the stage now active and, when a
                // stage was completed, the approved stage.
                WorkOrder bean = WorkOrderAPIUtil.getInstance().getWorkOrderBean(Long.valueOf(itemId));
                HashMap transientObject = new HashMap<>();
                transientObject.put("current_stage", currentStageToBeSent);
                if (approvedStageToBeSent != null) {
                    transientObject.put("approved_stage", approvedStageToBeSent);
                }
                RequestWorkFlowRuleUtil.getInstance()
                        .invokeWorkFlow(WorkFlowConfig.WorkFlowType.CUSTOM_TRIGGER,
                                WorkFlowConfig.WorkFlowInvocationType.POST_DB, bean, null, EntityOperation.UPDATE,
                                status.equals("Approve") ? WorkOrderAPIUtil.INTERNAL_OPERATIONS.APPROVAL_ACTION
                                        : WorkOrderAPIUtil.INTERNAL_OPERATIONS.APPROVAL_DENIAL,
                                null, null, transientObject);

                // The next stage becomes current and is mailed. The overall status becomes
                // Approved if that step's automation finished the request, and Pending otherwise.
                // Reminders of the previous stage are then removed.
                if (triggerNextStage) {
                    setCurrentStage(woId, currentStage);
                    resendApprovalNotification(woId, currentStage, configuredStages);
                    Row woRow = apprDo.getRow("WorkOrderStates");
                    if (approvedStatusId.equals(getApprovalStatus(woId))) {
                        woRow.set("APPR_STATUSID", approvedStatusId);
                    } else {
                        woRow.set("APPR_STATUSID", getApprStatusId("Pending Approval"));
                    }
                    apprDo.updateRow(woRow);
                    ResourcesUtil.getInstance().update(apprDo);
                    ApprovalReminderUtil.getInstance().removeStageApprovalReminder(woId, currentStage - 1L);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Mails the requester about the request's final approval result using the
     * NotifyReqOnRequestApproveOrReject template. Comments from apprDo fill the ApproveComments
     * placeholder. Without a requester address nothing is sent, and a failed send is logged, not
     * thrown.
     */
    public void notifyReqWhenRequestApprOrRejected(DataObject requestDO, DataObject apprDo, Long woId) throws Exception {
        String toAddress = HdServiceDeskUtil.getInstance().getUserEMailID((Long) requestDO.getFirstValue("WorkOrder", "REQUESTERID"));
        if (toAddress != null && !"".equals(toAddress)) {
            DataObject notificationDO = NotificationUtil.getInstance().getNotificationDetails("NotifyReqOnRequestApproveOrReject");
            String subject = (String) notificationDO.getFirstValue("NotificationContent", "SUBJECT");
            String content = (String) notificationDO.getFirstValue("NotificationContent", "CONTENT");
            subject = NotificationStringParser.getInstance().getNotificationString(requestDO, subject);
            content = NotificationStringParser.getInstance().getNotificationString(requestDO, content);
            ArrayList replaceVariableList = new ArrayList();
            replaceVariableList.add(new String[]{"COMMENTS", "ApprovalDetails", "ApproveComments"});
            subject = NotificationUtil.getInstance().getReplacedString(subject, apprDo, replaceVariableList);
            content = NotificationUtil.getInstance().getReplacedString(content, apprDo, replaceVariableList);
            try {
                sendNotification(woId, toAddress, subject, content, ServiceDeskUtil.getInstance().getSystemUser(), null, "APPR_NOT", "Request");
            } catch (Exception e) {
                String fail = "Failed to send approval notification to " + toAddress + " due to " + e.getMessage();
                ServiceDeskUtil.getInstance().populateSystemLog("Request", "Approval", "Failed to send approval notification", fail, 1, 1);
                logger.log(Level.SEVERE, "Failed to send approval notification", e.getMessage());
            }
        }
    }

    /**
     * Return the number of stages for the work order
     */
    public Long getConfiguredStageCountForWorkOrder(Long woID) {

        // Returns the highest STAGEID among the request's approvals, deleted ones included, and at
        // least 1 when any exist. A null id, no approvals or a query failure give 0. Example:
        // approvals in stages 1 and 3 give 3.
        if (woID == null) {
            return 0L;
        }
        try {
            SelectQueryImpl approvalDetails = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
            Join approvalStageMapping = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN);
            approvalDetails.addJoin(approvalStageMapping);
            approvalDetails.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVALID"));
            approvalDetails.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVAL_STAGEID"));
            approvalDetails.addSelectColumn(Column.getColumn("ApprovalDetails", "STAGEID"));
            approvalDetails.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
            approvalDetails.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
            Criteria woCr = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woID, QueryConstants.EQUAL);
            approvalDetails.setCriteria(woCr);
            RelationalAPI.getInstance().getSelectSQL(approvalDetails);
            DataObject dObject = DataAccessUtil.getInstance().get(approvalDetails);

            Long stageCount = 1L;
            if (dObject != null && dObject.containsTable("ApprovalDetails")) {
                Iterator ite = dObject.getRows("ApprovalDetails");
                while (ite.hasNext()) {
                    Row maxRow = (Row) ite.next();
                    Long tmpStageCount = (Long) maxRow.get("STAGEID");

                    if (stageCount.intValue() < tmpStageCount.intValue()) {
                        stageCount = tmpStageCount;
                    }
                }
                return stageCount;
            }
        } catch (Exception e) {
            return 0L;
        }
        return 0L;
    }

    //to get the no of stages in a template
    protected Long getConfiguredStageCountForTemplate(DataObject woDO) {
        // Highest STAGEID among the template's ServiceApproverMapping rows; 0 without that table
        // or on error.
        try {
            Long stageCount = null;
            if (woDO != null && woDO.containsTable("ServiceApproverMapping")) {
                Iterator ite = woDO.getRows("ServiceApproverMapping");
                while (ite.hasNext()) {
                    Row maxRow = (Row) ite.next();
                    Long tmpStageCount = (Long) maxRow.get("STAGEID");
                    if (stageCount == null) {
                        stageCount = tmpStageCount;
                    } else {
                        if (stageCount.intValue() < tmpStageCount.intValue()) {
                            stageCount = tmpStageCount;
                        }
                    }

                }
                return stageCount;
            }
        } catch (Exception e) {
            return 0L;
        }
        return 0L;
    }

    /**
     * Mails one notification and stores its record; the subject parameter holds the body. The
     * title may contain HTML and is turned into plain text. The Notification row is linked to the
     * request or change, to its To and Cc recipients, and to a description row. The new
     * notification id is returned.
     */
    public Long sendNotification(Long itemId, String toAddress, String title, String subject, Long senderId, String ccAddress, String notType, String module) throws Exception {
        DataObject notifyDO = DataAccessUtil.getInstance().constructDataObject();
        String messageId = null;
        title = title.trim();

        // The title may hold HTML; convert it to plain text for the mail subject.
        Document htmlDoc = Jsoup.parse(title);
        title = htmlDoc.text();
        // HTML mail is used only when HTML notifications are enabled.
        if (HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
            messageId = NotificationFactory.getInstance().sendMailNotification(toAddress, title, subject, ccAddress, "text/html");
        } else {
            messageId = NotificationFactory.getInstance().sendMailNotification(toAddress, title, subject, ccAddress);
        }
        Row notifyRow = new Row("Notification");
        notifyRow.set("NOTIFICATIONDESCRIPTION", "");
        notifyRow.set("NOTIFICATIONTITLE", title);
        notifyRow.set("NOTIFICATIONDATE", new Long(System.currentTimeMillis()));
        notifyRow.set("SENDERID", senderId);
        notifyRow.set("NOTIFICATIONTYPE", notType);
        notifyRow.set("MESSAGEID", messageId);
        notifyDO.addRow(notifyRow);
        Row descRow = new Row("NotificationToDescription");
        descRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
        Boolean addDescAttachment = false;

        if ("Request".equals(module)) {
            int descsize = (int) ServiceDeskUtil.getInstance().getConvNotifDesecriptionSize();

            // Example: with a size of 1000, a 999-character body is stored as is, while a
            // 1500-character body is stored trimmed and its full text is added as an attachment
            // once the records are saved.
            if (subject.length() < descsize) {
                descRow.set("NOTIFICATIONDESCRIPTION", subject);
                descRow.set("ATTACHMENTID", null);
            } else {
                descRow.set("NOTIFICATIONDESCRIPTION", StringUtil.getInstance().getUnHTMLTrimmedString(subject, descsize));
                addDescAttachment = true;
            }
        } else {
            descRow.set("NOTIFICATIONDESCRIPTION", subject);
        }
        notifyDO.addRow(descRow);
        String tableName = "Notify_WorkOrder";
        String colName = "WORKORDERID";
        // Changes use their own mapping table and id column.
        if ("Change".equals(module)) {
            tableName = "Notify_Change";
            colName = "CHANGEID";
        }
        Row mappingRow = new Row(tableName);
        mappingRow.set(colName, itemId);
        mappingRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
        notifyDO.addRow(mappingRow);

        if (toAddress != null) {
            Row toRow = new Row("Notification_Recipients");
            toRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
            toRow.set("RECIPIENT_EMAIL", toAddress);
            toRow.set("TO_CC_BCC", "TO");
            notifyDO.addRow(toRow);
        }
        if (ccAddress != null) {
            Row ccRow = new Row("Notification_Recipients");
            ccRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
            ccRow.set("RECIPIENT_EMAIL", ccAddress);
            ccRow.set("TO_CC_BCC", "CC");
            notifyDO.addRow(ccRow);
        }
        notifyDO = ResourcesUtil.getInstance().add(notifyDO);
        if (addDescAttachment) {
            Long notifId = (Long) notifyDO.getFirstValue("Notification", "NOTIFICATIONID");
            AttachmentUtil.getInstance().handleNotifConvDescAsAttachment(subject, "Notifications", notifId, notifyDO);
        }

        return (Long) notifyDO.getFirstValue("Notification", "NOTIFICATIONID");
    }

    /**
     * Name for a status id, or defaultValue when the id is unknown.
     */
    public static String getApprStatusName(Long statusId, String defaultValue) throws Exception {
        java.util.HashMap statusMap = getApprStatusMap();
        if (statusMap.containsKey(statusId)) {
            return (String) statusMap.get(statusId);
        } else {
            return defaultValue;
        }
    }

    /**
     * Reverse lookup from a status name to its id by scanning the cached map; null when no status
     * has that name.
     */
    public static Long getApprStatusId(String apprStatusName) throws Exception {
        java.util.HashMap statusMap = getApprStatusMap();

        if (statusMap.containsValue(apprStatusName)) {
            Set keySet = statusMap.keySet();
            java.util.Iterator it = keySet.iterator();
            while (it.hasNext()) {
                Long key = (Long) it.next();
                if (statusMap.get(key).toString().equals(apprStatusName)) {
                    return key;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Map of status id to name from ApprovalStatusDefinition. It is cached under a key tied to
     * that table and rebuilt from the database on a cache miss.
     */
    public static java.util.HashMap getApprStatusMap() throws Exception {
        java.util.List tableNames = new java.util.ArrayList();
        tableNames.add("ApprovalStatusDefinition");
        java.util.HashMap statusMap = (HashMap) com.adventnet.servicedesk.util.CacheUtil.getFromCache("APPR_STATUS_NAMES_ALL", tableNames, true);
        if (statusMap == null) {

            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalStatusDefinition"));
            sql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "*"));
            DataObject dataObject = DataAccessUtil.getInstance().get(sql);
            java.util.Iterator iter = dataObject.getRows("ApprovalStatusDefinition");
            statusMap = new java.util.HashMap();
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                statusMap.put(row.get("STATUSID"), row.get("STATUSNAME"));
            }
            com.adventnet.servicedesk.util.CacheUtil.addToCache("APPR_STATUS_NAMES_ALL", statusMap, tableNames);
        }
        return statusMap;
    }

    /**
     * Builds an approval key from four non-negative random longs written one after another, so the
     * key can be up to 76 digits long.
     */
    public String getApprovalKey(String param1, Long workorderId) {
        // Numeric key drawn from a cryptographically secure generator
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // The mask clears the sign bit, so -1 becomes 9223372036854775807 and no minus sign
            // enters the key.
            key.append(random.nextLong() & Long.MAX_VALUE);
        }
        return key.toString();
    }

    /**
     * Reads SHOW_PENDING_APPROVALS / ALL_STATUS across all helpdesks and returns its boolean
     * value. A missing row, a blank value or a read failure gives false.
     */
    public boolean showAllPendingApproval() {
        try {
            boolean showAllPendingApproval = false;

            Criteria gcCrit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SHOW_PENDING_APPROVALS", QueryConstants.EQUAL, false);
            Criteria gcCrit1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "ALL_STATUS", QueryConstants.EQUAL, false);
            gcCrit = gcCrit.and(gcCrit1);
            DataObject dobj = MDHSettings.getInstance().getAllHelpdeskData("GlobalConfig", gcCrit);
            logger.log(Level.FINE, "DATA OBJJJJJ {0}", dobj);
            Row row = dobj.getRow("GlobalConfig");
            logger.log(Level.FINE, " Globalconfig row >>>  " + row);
            if (row != null) {
                String parse = (String) row.get("PARAMVALUE");
                if (parse != null && !"".equals(parse.trim())) {
                    Boolean bool = Boolean.valueOf(parse);
                    showAllPendingApproval = bool;
                }
            }
            return showAllPendingApproval;
        } catch (Exception xion) {
            logger.log(Level.SEVERE, "Exception while getting showAllPendingApproval ", xion);
            return false;
        }
    }

    /**
     * Lists a user's pending request approvals for display. Only approvals of the request's active
     * stage count, and only while both the request and that stage are still pending. Each entry
     * carries ids, key, stage, dates, title and requester. Total cost is added when it is positive
     * and the user is a technician or cost viewing is not set to None. A failure returns null.
     */
    public ArrayList<HashMap<String, Object>> getPendingServiceRequestApprovals(Long userId) {
        try {
            ArrayList<HashMap<String, Object>> approvals = new ArrayList<>();
            DataObject requestApprovalsDO = DataAccessUtil.getInstance().get(getPendingServiceRequestSql(userId));
            Iterator<Row> apprDetItr = requestApprovalsDO.getRows("ApprovalDetails");
            while (apprDetItr.hasNext()) {
                Row apprDetRow = apprDetItr.next();
                Long approvalStageId = (Long) apprDetRow.get("APPROVAL_STAGEID");

                Criteria apprStageMappingCr = new Criteria(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"), approvalStageId, QueryConstants.EQUAL);
                Row apprStageMappingRow = requestApprovalsDO.getRow("ApprovalStageMapping", apprStageMappingCr);
                Long stageId = (Long) apprDetRow.get("STAGEID");
                Long woId = (Long) apprStageMappingRow.get("WORKORDERID");
                // The active stage is read per approval, one query each.
                Long currentStageId = this.getCurrentStage(woId);
                Criteria wosCr = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woId, QueryConstants.EQUAL);
                Row wosRow = requestApprovalsDO.getRow("WorkOrderStates", wosCr);
                Long woApprStatusId = (Long) wosRow.get("APPR_STATUSID");
                Long apprPendingStatusId = getApprStatusId("Pending Approval");
                // Only pending approvals of the request's current stage are listed
                if ((apprPendingStatusId.equals(woApprStatusId)) && stageId.equals(currentStageId) && (apprPendingStatusId.equals(getApprovalStatus(woId, stageId)))) {
                    Criteria apprStageCr = new Criteria(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"), approvalStageId, QueryConstants.EQUAL);
                    Row apprStageRow = requestApprovalsDO.getRow("ApprovalStage", apprStageCr);

                    Criteria woCr = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL);
                    Row woRow = requestApprovalsDO.getRow("WorkOrder", woCr);

                    Criteria userCr = new Criteria(Column.getColumn("AaaUser", "USER_ID"), woRow.get("REQUESTERID"), QueryConstants.EQUAL);
                    Row userRow = requestApprovalsDO.getRow("AaaUser", userCr);

                    HashMap<String, Object> approvalDetails = new HashMap<>();
                    approvalDetails.put("id", apprDetRow.get("APPROVALID"));
                    approvalDetails.put("key", apprDetRow.get("APPROVAL_KEY"));
                    approvalDetails.put("statusId", apprDetRow.get("STATUSID"));
                    approvalDetails.put("approverId", apprDetRow.get("APPROVERID"));
                    approvalDetails.put("approverEmail", apprDetRow.get("EMAIL"));
                    approvalDetails.put("approvalStage", stageId);
                    approvalDetails.put("actionTakenOn", apprDetRow.get("ACTION_DATE"));
                    approvalDetails.put("comments", apprDetRow.get("COMMENTS"));
                    approvalDetails.put("sentOn", apprStageRow.get("SENT_DATE"));
                    approvalDetails.put("workorderId", woRow.get("WORKORDERID"));
                    approvalDetails.put("workorderTitle", woRow.get("TITLE"));
                    approvalDetails.put("requesterId", woRow.get("REQUESTERID"));
                    Double cost = (Double) woRow.get("TOTAL_COST");
                    if (cost > 0) {
                        // display service cost based on technician
                        if (ServiceDeskUtil.getInstance().isTechnician()) {
                            approvalDetails.put("totalCost", cost);
                        } else {
                            String usersTypeAllowed = GlobalConfigUtil.getInstance().getGlobalConfigValue("UserTypesToView", "ServiceCost");
                            if (!"None".equals(usersTypeAllowed)) {
                                approvalDetails.put("totalCost", cost);
                            }
                        }
                    }
                    approvalDetails.put("requesterName", userRow.get("FIRST_NAME"));
                    approvalDetails.put("portalid", woRow.get("HELPDESKID"));
                    approvals.add(approvalDetails);
                }
            }
            return approvals;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception getting pending Service approvals for user " + userId, e);
            return null;
        }
    }

//Returns SQL for fetching the pending service request details.
    public SelectQuery getPendingServiceRequestSql(Long userId) throws Exception {
        return getPendingServiceRequestSql(userId, true);
    }

    /**
     * Builds the query behind pending request approvals: pending, non-deleted approvals of parent
     * requests, for one approver when userId is given.
     */
    public SelectQuery getPendingServiceRequestSql(Long userId, boolean considerPendingReqOption) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
        Join jj1 = new Join("ApprovalStageMapping", "WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
        sq.addJoin(jj1);
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "STATUSID"));
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "APPR_STATUSID"));
        Join jj2 = new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
        sq.addJoin(jj2);
        Join jj3 = new Join("WorkOrderStates", "StatusDefinition", new String[]{"STATUSID"}, new String[]{"STATUSID"}, Join.LEFT_JOIN);
        sq.addJoin(jj3);
        Join join = new Join("ApprovalStageMapping", "ApprovalDetails",
                new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN);
        sq.addJoin(join);
        sq.addJoin(new Join("ApprovalStageMapping", "ApprovalStage",
                new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN));
        sq.addSelectColumn(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"));
        sq.addSelectColumn(Column.getColumn("ApprovalStage", "SENT_DATE"));
        sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "REQUESTERID"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "TEMPLATEID"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "TOTAL_COST"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "HELPDESKID"));

        // only criteria for pending approval
        Criteria c = new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("Pending Approval"), QueryConstants.EQUAL); //No I18N

        //only criteria will be within the userID if it is not null
        if (userId != null) {
            // Requester names are joined only when a user is given.
            Join j2 = new Join("WorkOrder", "AaaUser", new String[]{"REQUESTERID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
            sq.addJoin(j2);
            sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
            Criteria c1 = new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), userId, QueryConstants.EQUAL);
            c = c.and(c1);
        }

        Criteria c2 = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"),
                Boolean.FALSE, QueryConstants.EQUAL); //No I18N
        c = c.and(c2);

        //The below criteria checks whether the appr_statusid is from stage where it is in pending state .
        //the statusdefinition's ispending value will be true if the appr_statusid  is at pending state and is not deleted.
        Criteria criteria = new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), Boolean.TRUE, QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(Column.getColumn("StatusDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));
        // When all pending approvals are to be shown, or the caller asks to ignore that option
        // (considerPendingReqOption false), the status-definition filter is skipped.
        // Requests then appear whatever their workflow status.
        if (considerPendingReqOption && !showAllPendingApproval()) {
            c = c.and(criteria);
        }

// forming the criteria
        c = c.and(new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), Boolean.TRUE, QueryConstants.EQUAL));
        sq.setCriteria(c);
        logger.log(Level.FINE, "Criteria to fetch the pending request {0}", c); //No I18N
        return sq;
    }

    public DataObject getPendingChangeRequestApprovals(Long userId) throws Exception {
        return DataAccessUtil.getInstance().get(getPendingChangeSql(userId));
    }

    public SelectQuery getPendingChangeSql(Long userId) throws Exception {
        return getPendingChangeSql(userId, true);
    }

    /**
     * Query for pending, non-deleted change approvals at pending levels, joined to the change at
     * its current workflow stage and to its initiator, for one approver when userId is given.
     */
    public SelectQuery getPendingChangeSql(Long userId, boolean considerPendingOption) throws Exception {
        SelectQuery sql = new SelectQueryImpl(Table.getTable("Change_ApprovalLevel"));
        sql.addSelectColumn(Column.getColumn("Change_ApprovalLevel", "*"));
        sql.addJoin(new Join("Change_ApprovalLevel", "ApprovalLevel", new String[]{"LevelID"}, new String[]{"id"}, Join.INNER_JOIN));
        sql.addSelectColumn(Column.getColumn("ApprovalLevel", "id"));
        sql.addSelectColumn(Column.getColumn("ApprovalLevel", "name"));
        sql.addSelectColumn(Column.getColumn("ApprovalLevel", "is_deleted"));
        Criteria crit = new Criteria(Column.getColumn("ApprovalLevel", "is_deleted"), false, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("ApprovalLevel", "status_id"), getApprStatusId("Pending Approval"), QueryConstants.EQUAL));
        sql.addJoin(new Join("ApprovalLevel", "ApprovalDetails", new String[]{"id"}, new String[]{"approval_level_id"}, Join.INNER_JOIN));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, QueryConstants.EQUAL));
        crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("Pending Approval"), QueryConstants.EQUAL));
        if (userId != null) {
            crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), userId, QueryConstants.EQUAL));
        }
        sql.addJoin(new Join("Change_ApprovalLevel", "ChangeDetails", new String[]{"EntityID", "StageID"}, new String[]{"CHANGEID", "WFSTAGEID"}, Join.INNER_JOIN));
        sql.addSelectColumn(Column.getColumn("ChangeDetails", "CHANGEID"));
        sql.addSelectColumn(Column.getColumn("ChangeDetails", "TITLE"));
        sql.addSelectColumn(Column.getColumn("ChangeDetails", "DESCRIPTION"));
        sql.addSelectColumn(Column.getColumn("ChangeDetails", "INITIATORID"));
        sql.addSelectColumn(Column.getColumn("ChangeDetails", "STAGEID"));
        sql.addSelectColumn(Column.getColumn("ChangeDetails", "WFSTAGEID"));
        sql.addSelectColumn(Column.getColumn("ChangeDetails", "HELPDESKID"));
        sql.addJoin(new Join("ChangeDetails", "AaaUser", new String[]{"INITIATORID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));
        sql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));


        // Reads the static option cached at construction. When honoured, completed and canceled
        // changes of the Close stage are left out.
        if (considerPendingOption && !showAllPendingApproval) {
            Long compSgId = ChangeAdminUtil.getInstance().getStageId("Close");
            Long compStId = ChangeAdminUtil.getInstance().getStatusId(compSgId, "Completed");
            Long cnclStId = ChangeAdminUtil.getInstance().getStatusId(compSgId, "Canceled");
            crit = crit.and(new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), compStId, QueryConstants.NOT_EQUAL));
            crit = crit.and(new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cnclStId, QueryConstants.NOT_EQUAL));
            ArrayList sgList = new ArrayList(3);
            crit = crit.and(new Criteria(Column.getColumn("ChangeDetails", "WFSTAGEID"), sgList.toArray(), QueryConstants.NOT_IN));
        }
        logger.log(Level.FINE, "criteria for fetching the change {0}", crit);
        sql.setCriteria(crit);
        logger.log(Level.FINE, "query fetched::" + RelationalAPI.getInstance().getSelectSQL(sql));
        return sql;
    }

    /** The pending approvals of releases (ReleaseApprovalLevel), of one approver when userId is given. */
    public SelectQuery getPendingReleaseSql(Long userId, boolean considerPendingOption) throws Exception {
        // Builds the level-based query for releases.
        return getPendingLevelApprovalSql("ReleaseApprovalLevel", "ReleaseDetails", "RELEASEID", userId);
    }

    /** The pending approvals of a custom module's entities (its approval mapping table), of one approver when userId is given. */
    public SelectQuery getPendingCMSql(SDModule sdModule, Long userId, boolean considerPendingOption) throws Exception {
        // The module's identifier field supplies the entity table and column.
        Field idField = sdModule.getIdentifierField();
        return getPendingLevelApprovalSql(ApprovalSDModuleUtil.getApprovalMappingTable(sdModule.getId()), idField.getTableName(), idField.getColumnName(), userId);
    }

    /**
     * Shared query for level-based approvals: mapping table to ApprovalLevel, to ApprovalDetails
     * and to the entity table, with non-deleted levels and approvals, optionally for one approver.
     * It has no status filter.
     */
    private SelectQuery getPendingLevelApprovalSql(String mappingTable, String entityTable, String entityColumn, Long userId) throws Exception {
        SelectQuery sql = new SelectQueryImpl(Table.getTable(mappingTable));
        sql.addSelectColumn(Column.getColumn(mappingTable, "*"));
        sql.addJoin(new Join(mappingTable, "ApprovalLevel", new String[]{"LevelID"}, new String[]{"id"}, Join.INNER_JOIN));
        sql.addSelectColumn(Column.getColumn("ApprovalLevel", "*"));
        sql.addJoin(new Join("ApprovalLevel", "ApprovalDetails", new String[]{"id"}, new String[]{"approval_level_id"}, Join.INNER_JOIN));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sql.addJoin(new Join(mappingTable, entityTable, new String[]{"EntityID"}, new String[]{entityColumn}, Join.INNER_JOIN));
        sql.addSelectColumn(Column.getColumn(entityTable, entityColumn));
        sql.addSelectColumn(Column.getColumn(entityTable, "HELPDESKID"));
        Criteria crit = new Criteria(Column.getColumn("ApprovalLevel", "is_deleted"), false, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, QueryConstants.EQUAL));
        if (userId != null) {
            crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), userId, QueryConstants.EQUAL));
        }
        sql.setCriteria(crit);
        return sql;
    }

    /**
     * Moves a request's CurrentApprovalStage row to stageId. Only stages 1 to 5 are accepted,
     * matching the stage templates; other values and a null id are ignored. The row must already
     * exist, since this only updates it, and failures are logged.
     */
    public void setCurrentStage(Long workorderId, Long stageId) {
        if (workorderId == null || stageId == null
                || stageId.intValue() < 1
                || stageId.intValue() > 5) {
            return;
        }
        try {
            UpdateQueryImpl up = new UpdateQueryImpl("CurrentApprovalStage");
            Criteria forWorkOrder = new Criteria(Column.getColumn("CurrentApprovalStage", "WORKORDERID"), workorderId, QueryConstants.EQUAL);
            up.setCriteria(forWorkOrder);
            up.setUpdateColumn("STAGEID", stageId);
            ResourcesUtil.getInstance().update(up);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to update current approval stage for workorder " + workorderId
                    + ". Please check if approval is configured for the workorder. Cause : " + e.getCause());
        }
    }

    /**
     * Active stage of a request: null for a null id, 0 when no row exists or the query fails.
     */
    public Long getCurrentStage(Long workorderId) {
        if (workorderId == null) {
            return null;
        }
        try {
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("CurrentApprovalStage"));
            sq.addSelectColumn(Column.getColumn("CurrentApprovalStage", "*"));
            Criteria forWorkOrder = new Criteria(Column.getColumn("CurrentApprovalStage", "WORKORDERID"), workorderId, QueryConstants.EQUAL);
            sq.setCriteria(forWorkOrder);
            DataObject dob = DataAccessUtil.getInstance().get(sq);
            if (dob.containsTable("CurrentApprovalStage")) {
                Row row = dob.getRow("CurrentApprovalStage");
                return (Long) row.get("STAGEID");
            } else {
                return 0L;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to find current approval stage for workorder " + workorderId
                    + ". Please check if approval is configured for the workorder. Cause : " + e.getCause());
            return 0L;
        }
    }

    /**
     * First WorkOrder row for the id.
     */
    public Row getWoRowForWorkOrderId(Long workOrderId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "*"));
        Criteria woCriteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workOrderId, QueryConstants.EQUAL);
        sq.setCriteria(woCriteria);
        DataObject dObj = DataAccessUtil.getInstance().get(sq);
        return dObj.getFirstRow("WorkOrder");
    }

	/* Raised to the list of approvers*/

	public void addApproval(ArrayList approverList, String subject, String description, String module, String workorderId, String contentType,Long userID,Long stageId,boolean sendNotification, boolean isFromWorkFlow) throws Exception{
		// Creates one approval per approver in the given stage and mails those that are due. A
		// first pass resolves address approvers to users and flags approvers for automatic
		// approval. Stage, mapping and, the first time, CurrentApprovalStage rows are saved next,
		// then the ApprovalDetails rows with backup approvers substituted. Pending approvals are
		// mailed, the overall status is rewritten, and history lists the approvers and failed
		// sends.
		logger.log(Level.INFO,"In function addApproval()");
		boolean isCurrentStageApprovalAutomated = false;
		Long requesterId = null;
		Long oboID = null;
		
		// The on-behalf-of user, when set, counts as the requester.
		Row woRow =  getWoRowForWorkOrderId(Long.parseLong(workorderId));
		oboID = (Long)woRow.get("OBOID");
		if(oboID == null)
			requesterId = (Long)woRow.get("REQUESTERID");
		else
			requesterId = oboID;
		
		// Users and addresses that approved earlier stages, for the already-approved automation.
		HashMap approvedUsersDetails = getUserListForApprovalAutomation(Long.parseLong(workorderId), stageId);
		Set<Long> prevUsersList = (Set) approvedUsersDetails.get("USERIDS");
		boolean isAutomationEnabledForPrevStageApprs = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("AutoApprovalAction", "ApproveIfAlreadyApproved") ;
		boolean isAutomationEnabledForRqstrIsAppr =  ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("AutoApprovalAction", "ApproveIfRequesterIsAppr")  ;
		boolean allShouldApprove = getAllShouldApprove(new Long(workorderId));
		
		Long currentStage = getCurrentStage(new Long(workorderId));
		getApprovalStatus(new Long(workorderId),currentStage);
		Boolean increaseStage = checkStageIncrement(stageId,new Long(workorderId));
		// Mail is held back when the target stage is not the active one and some earlier stage is
		// not yet approved. Example: with stage 1 active and pending, approvers added to stage 2
		// are stored To Be Sent; with stage 1 approved they are mailed at once. A request without
		// an active stage keeps the caller's flag.
		sendNotification = ((!currentStage.equals(stageId) && currentStage.intValue() != 0) && !increaseStage.booleanValue()) ? false : sendNotification;
		WritableDataObject dataObject = new WritableDataObject();
		Row[] stageRow = new Row[approverList.size()];
		Row mappingRow = null;
		Row currentStageRow = null;
		StringBuilder link = null;
		// Workflow-created approvals are sent by the system user, others by the logged-in user.
		Long approvalSenderId = isFromWorkFlow ? HdServiceDeskUtil.getInstance().getSystemUser()  :  HdServiceDeskUtil.getInstance().getUserId();
		for(int i=0;i<approverList.size();i++)
		{
			HashMap approverDetails = (HashMap)approverList.get(i);
			stageRow[i] = new Row("ApprovalStage");
			stageRow[i].set("USERID", approvalSenderId);
			// Unresolved org roles are stored To Be Sent, since no one can receive them.
			if(sendNotification && approverDetails.get("unresolved_org_role") == null)
			{
				stageRow[i].set("STATUSID", getApprStatusId("Pending Approval"));
				stageRow[i].set("SENT_DATE", new Long(System.currentTimeMillis()));
			}
			else
			{
				stageRow[i].set("STATUSID", getApprStatusId("To Be Sent"));
			}
			dataObject.addRow(stageRow[i]);
			link = new StringBuilder(ServiceDeskUtil.getInstance().getScheme()).append("://").append(HdServiceDeskUtil.getInstance().getSDWebUrl()) ;

			if("Request".equals(module)){
				mappingRow = new Row("ApprovalStageMapping");
				mappingRow.set("WORKORDERID", new Long(workorderId));
				// Links the mapping to the new stage row's generated id.
				mappingRow.set("APPROVAL_STAGEID",stageRow[i].get("APPROVAL_STAGEID"));
				dataObject.addRow(mappingRow);
				link.append("/approval/Approve.jsp?ITEMID=").append(workorderId).append("&woID=").append(workorderId).append("&MODULE=").append(module);
			}

			if(sendNotification){

				Long userId = (Long) approverDetails.get("user_id");
				// An address owned by a user is treated as that user, and the id is written back
				// into the approver map for the second pass.
				if(userId == null ){

					String email = (String) approverDetails.get("email_id");
					Long idForEmail = ServiceDeskUtil.getInstance().getUserIdForMail(email);
					if(idForEmail != null){
						userId = idForEmail ;
						approverDetails.put("user_id", userId);
					}
				}
				if(userId == null ){

					String emailId = (String)approverDetails.get("email_id");
					Set<String> prevEmailsList = (Set) approvedUsersDetails.get("EMAILIDS");
					// Address-only approvers can match earlier approvers only by address.
					if(emailId!=null && isAutomationEnabledForPrevStageApprs ) {
						if(prevEmailsList.contains(emailId)) {
							isCurrentStageApprovalAutomated = true;
							approverDetails.put("IS_AUTOMATED_APPROVAL", true);
						}							
					}

				}
				else if (sendNotification) {

					if(  (isAutomationEnabledForRqstrIsAppr && requesterId.equals(userId)) || ( isAutomationEnabledForPrevStageApprs  && prevUsersList.contains(userId))) {
						isCurrentStageApprovalAutomated = true;
						approverDetails.put("IS_AUTOMATED_APPROVAL", true);
					}
					else {
						// When the approver has a backup, the backup is tested instead.
						Long backupApproverId =  SDBackupApproverUtil.getInstance().getBackupApproverID(userId); 
						if(backupApproverId!=null) {
							userId =  backupApproverId ;
							if(  (isAutomationEnabledForRqstrIsAppr && requesterId.equals(userId)) || ( isAutomationEnabledForPrevStageApprs  && prevUsersList.contains(userId))) {
								isCurrentStageApprovalAutomated = true;
								approverDetails.put("IS_AUTOMATED_APPROVAL", true);
							}
						}
						
					}
				}
			}

		}
		Long woID = new Long(workorderId);
		String messageId = null; 
		String email="";
		// The first approval of a request creates its CurrentApprovalStage row; later ones move
		// the stage when every earlier stage is approved.
		if(currentStage.intValue() == 0){
			currentStageRow = new Row("CurrentApprovalStage");
			currentStageRow.set("WORKORDERID", new Long(workorderId));
			currentStageRow.set("STAGEID", stageId);
			dataObject.addRow(currentStageRow);
		}
		else if(increaseStage){
			setCurrentStage(new Long(workorderId),stageId);
		}

		// Stage and mapping rows are saved first, so the detail rows below refer to stored stage
		// ids.
		ResourcesUtil.getInstance().add(dataObject);
		WritableDataObject tempdataObject = new WritableDataObject();

		boolean apprRemEnabled = ApprovalReminderUtil.getInstance().isApprovalReminderEnabled();
		String toAddress = null;
		List<String> failedMailIds = null;
		boolean isApprovalSent = false;

		for(int i=0;i<approverList.size();i++)
		{
			String key = (i+1)+""+System.currentTimeMillis();
			Map approverDetails = (HashMap)approverList.get(i);
			email = (String)approverDetails.get("email_id");
			Long apprId = (Long)approverDetails.get("user_id");
			Long orgRoleId = (Long)approverDetails.get("role_id");
			boolean unresolvedEntry = false;

			Row approval = new Row("ApprovalDetails");
			approval.set("APPROVAL_STAGEID", stageRow[i].get("APPROVAL_STAGEID"));
			approval.set("STAGEID",stageId);
			approval.set("approval_level_id", Long.valueOf(-1L));
			Long orgApprId = null;
			
			HashMap approverDetailsMap = (HashMap)approverList.get(i);

			Long userId = (Long)approverDetailsMap.get("user_id");
			if(apprId == null  ){

				Long idForEmail = ServiceDeskUtil.getInstance().getUserIdForMail(email);
				if(idForEmail != null)
					apprId = idForEmail;
			}
			

			if(apprId != null)
			{
				// Approvers not up for automatic approval are replaced by their backup when one
				// exists. The original is kept in OBO_APPROVERID, and a backup without an e-mail
				// gets the INVALID marker.
				if(sendNotification && ((!isAutomationEnabledForRqstrIsAppr  || !apprId.equals(requesterId)) && (!isAutomationEnabledForPrevStageApprs  || !prevUsersList.contains(apprId)))) {		
					Long backupApproverId =  SDBackupApproverUtil.getInstance().getBackupApproverID(apprId); 
					if(backupApproverId!=null) {
						String backupUserEmail =  ServiceDeskUtil.getInstance().getUserEMailID(backupApproverId);
						if(backupUserEmail!=null && !("".equals(backupUserEmail.trim())) ) {							
							email = backupUserEmail ;		
						}
						else {
							email = "INVALID";  //no i18n
						}
						approval.set("OBO_APPROVERID", apprId);
						orgApprId =  apprId ;
						apprId =  backupApproverId ;
					}
				}
				approval.set("APPROVERID", apprId);				
			}
			if(email!= null)
				email = email.trim();
			// Each approval gets its own random key from getApprovalKey.
			key = getApprovalKey(email,Long.parseLong(workorderId));
			// With the INVALID marker the user's name is stored instead of an address. A row with
			// no user at all is treated as unresolved and stays To Be Sent.
			if("INVALID".equals(email))	//No I18N
			{
				if(apprId != null){
					String uName = ServiceDeskUtil.getInstance().getUserName(apprId);
					approval.set("EMAIL", uName);
				}else{
					unresolvedEntry = true;
				}
			}else{
				approval.set("EMAIL", email);
				// Collected addresses go into the single stored notification record.
				toAddress = toAddress == null ? email : toAddress + "," + email;
			}
			
			Boolean isAutomatedApproval = (Boolean) approverDetails.get("IS_AUTOMATED_APPROVAL"); 
			// Same rule as in resendApprovalNotification: once any approver of the stage is
			// flagged for automation, only non-automated approvers are mailed, and only when all
			// must approve. Example: approver A flagged and B not, with one approval enough,
			// leaves both To Be Sent.
			boolean sendMail = ( !isCurrentStageApprovalAutomated ||  (allShouldApprove && (isAutomatedApproval == null || !isAutomatedApproval) ) ) ? true : false;
			
			if(sendNotification && !unresolvedEntry) {
				if(sendMail ) {
					approval.set("STATUSID", getApprStatusId("Pending Approval"));	
					// Mailed approvals get a reminder row when reminders are enabled.
					if(apprRemEnabled){
						Long siteID = WorkOrderUtil.getInstance().getWorkorderSiteId(woID);
						Row apprRemindRow = new Row("ApprovalReminder");
						apprRemindRow.set("APPROVALID", approval.get("APPROVALID"));
						apprRemindRow.set("APPR_REMIND_TIME", ApprovalReminderUtil.getInstance().getApprovalRemindTime(new Long(System.currentTimeMillis()),siteID, null));
						apprRemindRow.set("HELPDESKID", MDHThreadLocal.getHelpdesk());
						tempdataObject.addRow(apprRemindRow);
					}
				}
				else {

					approval.set("STATUSID", getApprStatusId("To Be Sent"));
				}
			}
			else{
				approval.set("STATUSID", getApprStatusId("To Be Sent"));
			}
			approval.set("APPROVAL_KEY", key);
			if(apprId != null) {
				approval.set("APPROVERID", apprId);
			}
			approval.set("ORG_ROLEID", orgRoleId);

			tempdataObject.addRow(approval);
		}

		ResourcesUtil.getInstance().update(tempdataObject);
		// Only approvals set to Pending Approval above are mailed.
		Criteria cri = new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"),getApprStatusId("Pending Approval"),QueryConstants.EQUAL);

		Iterator iter = tempdataObject.getRows("ApprovalDetails", cri);

		if(iter.hasNext())
		{
			DataObject woDo = WorkOrderUtil.getInstance().getRequestNotificationDO(woID, null, null);
			// The stage template is used only when neither subject nor description was given.
			Row notifRow = getNotificationRow(null,APPR_STAGEWISE_NOTIFTYPE_MAP.get(stageId));
			if(subject == null && description == null && notifRow != null){
				subject = (String)notifRow.get("SUBJECT");
				description = (String)notifRow.get("CONTENT");
			}
			subject = subject.trim();
			// The subject is reduced to plain text before placeholders are filled.
			Document htmlDoc = Jsoup.parse(subject);
			subject = htmlDoc.text();
			subject = NotificationStringParser.getInstance().getNotificationString(woDo,subject);
			description = NotificationStringParser.getInstance().getNotificationString(woDo,description);
			// Reply instructions are added only when AI-assisted approval is enabled; otherwise
			// the placeholder becomes a space.
			if(AIUtil.isZiaApprovalEnabled()) {
				String approvalReplyInfo = GlobalConfigUtil.getInstance().getGlobalConfigValue("Approval_Request", "ApprovalEmailReplyAction");
				description = description.replaceAll("\\$ApprovalEmailAction", Matcher.quoteReplacement(approvalReplyInfo));
			}	
			else {
				description = description.replaceAll("\\$ApprovalEmailAction", " ");
			}
			while(iter.hasNext())
			{
				Row approval = (Row)iter.next();
				Long approvalId = (Long)approval.get("APPROVALID");
				Long approvalStageId = (Long)approval.get("STAGEID");
				String key = (String)approval.get("APPROVAL_KEY");
				Long apprId = (Long) approval.get("APPROVERID");
				Long orgApprId = (Long) approval.get("OBO_APPROVERID");
				email = (String) approval.get("EMAIL");

				String val = null;
				// The link identifies the recipient by user id when known, otherwise by address.
				if(apprId != null)
				{
					val = link.toString()+"&KEY="+key+"&USERID="+apprId+"&"+"PORTALID="+MDHThreadLocal.getHelpdesk();
				}
				else
				{
					val = link.toString()+"&KEY="+key+"&USERID="+email+"&"+"PORTALID="+MDHThreadLocal.getHelpdesk();
				}
				String modifiedDesc = description.replaceAll("\\$ApprovalLink", val.toString());

				modifiedDesc = getReplaceButtonLink(modifiedDesc,"\\$ApprovalActionButton",val);

				isApprovalSent = true;
				try {
					// HTML content also gets the actionable-card form; other content is sent as
					// plain text.
					if("text/html".equals(contentType)){
						
						modifiedDesc = getModifiedMailContent(modifiedDesc,workorderId,stageId,approvalId,apprId);
						messageId = NotificationFactory.getInstance().sendMailNotification(email, subject, modifiedDesc, null, "text/html");
					}
					else{
						messageId = NotificationFactory.getInstance().sendMailNotification(email, subject, modifiedDesc, null, "text/plain");
					}

					// Each message id is mapped to its approval and saved right after its send.
					if(messageId != null){
						logger.log(Level.INFO,"approval row::"+approval);
						Row approvalMsgIdRow = new Row("Approval_Messageid");
						approvalMsgIdRow.set("MESSAGEID",messageId);
						approvalMsgIdRow.set("APPROVALID",approval.get("APPROVALID"));
						tempdataObject.addRow(approvalMsgIdRow);
						ResourcesUtil.getInstance().update(tempdataObject);
					}
					
					if(orgApprId != null) {
						SDBackupApproverUtil.getInstance().notifyOriginalApprover(orgApprId, apprId, "Request", woID, false, false);
					}
				}catch(Exception mailSendingException){
					// A failed send is recorded by user name, with the original approver for
					// backups, and the loop goes on.
					if(failedMailIds == null){
						failedMailIds = new ArrayList<String>();
					}
					String failedUserInfo = email;
					if(apprId != null){
						failedUserInfo = ServiceDeskUtil.getInstance().getUserName(apprId);
					}
					if(approval.get("OBO_APPROVERID") != null){
						failedUserInfo = failedUserInfo + " ( On-Behalf-Of "+ ServiceDeskUtil.getInstance().getUserName((Long)approval.get("OBO_APPROVERID")) + " )";
					}
					failedMailIds.add(failedUserInfo);
					logger.log(Level.SEVERE,mailSendingException.getMessage());
				}
			}
			// One notification record covers the batch, using the message id left by the last send
			// and all addresses collected above.
			if(messageId != null){
				String dbDesc = HtmlParser.getInstance().disableClickableActionForAnchorTag(description,"$ApprovalLink");
				dbDesc = HtmlParser.getInstance().disableClickableActionForAnchorTag(dbDesc,"$ApprovalActionButton");
				Long notificationID = NotificationFactory.getInstance().populateNotificationTable(null,userID,subject,dbDesc,"REQ_APPROVAL",messageId,toAddress,null,null,null,module);
				if("Request".equals(module)){
				HdServiceDeskUtil.getInstance().populateNotifyWO(notificationID,new Long(workorderId),"REQ_APPROVAL",false);
			}
		}
		}
		if("Request".equals(module)){
			UpdateQueryImpl updateSql = new UpdateQueryImpl("WorkOrderStates");
			Criteria crit = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"),workorderId,QueryConstants.EQUAL);
			updateSql.setCriteria(crit);
			// The overall status is recomputed after the new approvals are saved.
			updateSql.setUpdateColumn("APPR_STATUSID",getApprovalStatus(new Long(workorderId)));
			ResourcesUtil.getInstance().update(updateSql);

			String historyStr = "";
			String mailId = "";
			Iterator itr = tempdataObject.getRows("ApprovalDetails");
			while(itr.hasNext()){
				Row row = (Row)itr.next();
				mailId = (String)row.get("EMAIL");
				Long approver = (Long)row.get("APPROVERID");
				Long orginalApprover = (Long)row.get("OBO_APPROVERID");
				String approverDetails = "";
				if(approver !=null){
					approverDetails = ServiceDeskUtil.getInstance().getUserName(approver);
				}else{
					approverDetails = mailId;
				}
				if(orginalApprover !=null){
					String orginalApproverName = ServiceDeskUtil.getInstance().getUserName(orginalApprover); 
					approverDetails = approverDetails +" ( On-Behalf-Of "+orginalApproverName + " )";
				}
				if("".equals(historyStr)){
					historyStr = approverDetails ;
					continue;
				}
				historyStr = historyStr +","+approverDetails;
			}

			WritableDataObject histDao = new WritableDataObject();
			// Additions by a real user get an ADDREQAPPROVAL entry; those by the system user do
			// not.
			if(userID != null && !ServiceDeskUtil.getInstance().getSystemUser().equals(userID) ){
				Row histRow =  WorkOrderUtil.getInstance().createHistoryRow(new Long(workorderId),userID,"ADDREQAPPROVAL");
				histDao.addRow(histRow);
				Object histId = histRow.get("HISTORYID");

				Row histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId,"APPR_STAGE", null ,stageId.toString());
				histDao.addRow(histDiffRow);

				histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId,"APPR_TO", null ,XSSEncoder.getInstance().encodeHTML(historyStr));
				histDao.addRow(histDiffRow);
			}
			// A REQAPPROVAL entry is added only when mail was attempted.
			if(sendNotification && isApprovalSent){
				Row histRow =  WorkOrderUtil.getInstance().createHistoryRow(new Long(workorderId),userID,"REQAPPROVAL");
				histDao.addRow(histRow);
				Object histId = histRow.get("HISTORYID");

				Row histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId,"APPR_STAGE", null ,stageId.toString());
				histDao.addRow(histDiffRow);

				histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId,"APPR_TO", null ,XSSEncoder.getInstance().encodeHTML(historyStr));
				histDao.addRow(histDiffRow);

				// If mail failed logging error details
				if(failedMailIds != null && failedMailIds.size() > 0){
					String value = failedMailIds.toString();
					value = value.substring(1, value.length()-1);
					histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId,"APPR_MAILFAILEDTO", null ,XSSEncoder.getInstance().encodeHTML(value));
					histDao.addRow(histDiffRow);
				}
			}
			WorkOrderUtil.getInstance().setLastUpdateTimeInDB(new Long(workorderId),WorkOrderUtil.WOAction.TECH_APPROVAL);
			ResourcesUtil.getInstance().add(histDao);
		}
	}

    /**
     * Sets up service-request approvals for the configured stages of the template. servApprovers
     * holds user ids and org-role ids marked with "_orgRoleId"; when given, they fill stage 1, and
     * the other stages take approvers from the template's escalation lists. Self-approval and
     * service-approver restrictions filter the approvers, and unresolved org roles are notified.
     * Automation runs for the first stage that got approvers.
     */
    public void addServiceApproval(DataObject woDO, String[] servApprovers) throws Exception {
        Long workorderId = (Long) woDO.getFirstValue("WorkOrder", "WORKORDERID");
        Long templateId = (Long) woDO.getFirstValue("WorkOrder", "TEMPLATEID");
        SelectQueryImpl servApprSQL = getServiceApprovalSQ(workorderId, templateId);
        DataObject serviceApproverMappingDO = DataAccessUtil.getInstance().get(servApprSQL);
        String contentType = HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() ? "text/html" : "text/plain";
        List<Long> servApproverLst = new ArrayList<>();
        ArrayList<Long> servApproverDesigLst = new ArrayList<>();
        Long ApproveruserId = null;
        boolean firstNonEmptyStageReached = false;
        Long firstNonEmptyStageId = 1L;
        boolean sendNotification = false;
        if(servApprovers != null && servApprovers.length != 0)
        {
            for(int i = 0; i < servApprovers.length; i++)
            {
                String userid = servApprovers[i].trim();
                if(userid.trim().length() == 0)
                    continue;
                // Example: "15_orgRoleId" names org role 15.
                if(userid.contains("_orgRoleId")) {
                    String Desigusers[] = userid.split("_");
                    ApproveruserId = new Long(Desigusers[0]);
                    servApproverDesigLst.add(ApproveruserId);
                } else {
                    ApproveruserId = new Long(userid);
                    servApproverLst.add(ApproveruserId);
                }
            }

        }
        Long reqID = (Long) woDO.getFirstValue("WorkOrder", "REQUESTERID");
        Long oboID = (Long) woDO.getFirstValue("WorkOrder", "OBOID");
        boolean isAllowSelfApproval = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("ApprovalRestriction", "AllowSelfApproval");
        Set restrictedApprovers = new HashSet<>();
        // When self-approval is not allowed, the logged-in user, the requester and the
        // on-behalf-of user are excluded.
        if(!isAllowSelfApproval) {
            restrictedApprovers.add(ServiceDeskUtil.getInstance().getUserId());
            restrictedApprovers.add(reqID);
            restrictedApprovers.add(oboID);
        }
        String restrictionType = GlobalConfigUtil.getInstance().getGlobalConfigValue("RestrictionType", "ApprovalRestriction");
        Set serviceApprovers = null;
        if("srapprovers".equals(restrictionType)) {
            serviceApprovers = ServiceTemplateUtil.getInstance().getServiceApproversList(false);
        }
        int configuredStages = getConfiguredStageCountForTemplate(serviceApproverMappingDO).intValue();
        // Selected approvers need one stage even when the template defines none.
        if(configuredStages==0 && (!servApproverLst.isEmpty() || !servApproverDesigLst.isEmpty()))
        {
            configuredStages = 1;
        }
        Long requesterId = (Long) woDO.getFirstValue("WorkOrder", "REQUESTERID");
        Integer editingStatus = (Integer) woDO.getFirstValue("WorkOrderStates", "EDITING_STATUS");
        
        for(int stage=1;stage<=configuredStages;stage++){
            logger.log(Level.FINE,"Configuring STAGE {0} approval",stage);
            Long userid = null;
            boolean approvalConfigured = false;
            boolean isFromWorkFlow = false;
            // Auto approval needs the template option and an EDITING_STATUS other than 1; it is
            // passed to addApproval as its send flag.
            boolean autoApproval = ServiceCatalogUtil.getInstance().isAutoApprovalEnabled(templateId,serviceApproverMappingDO) && !editingStatus.equals(1);
            ArrayList unsresolvedOrgRoleIds = null;
            if(servApproverLst.size() <=0 && servApproverDesigLst.size() <=0)
            {
               // Stage 1 with selected approvers uses them. Other stages take users and roles from
               // the template's escalation list, and a stage without one is skipped.
               if(stage!=1 || servApprovers == null){
                    Long escalateToId = getEscalateToId(serviceApproverMappingDO, stage);
                    if(escalateToId == null) {
                        continue;
                    }
                    SelectQuery escalationSQL = new SelectQueryImpl(Table.getTable("EscalateToN"));
                    Criteria criteria = new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateToId, QueryConstants.EQUAL);
                    escalationSQL.setCriteria(criteria);
                    escalationSQL.addSelectColumn(Column.getColumn("EscalateToN", "USERID"));
                    escalationSQL.addSelectColumn(Column.getColumn("EscalateToN", "ORGROLEID"));
                    escalationSQL.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETONID"));
                    escalationSQL.addSortColumn(new SortColumn(Column.getColumn("EscalateToN", "USERID"), true));
                    DataObject esacalteToN = DataAccessUtil.getInstance().get(escalationSQL);
                    Iterator ite = esacalteToN.getRows("EscalateToN");
                    while(ite.hasNext()){
                        Row row = (Row) ite.next();
                        if(row.get("USERID")!=null) {
                            userid = (Long) row.get("USERID");
                            servApproverLst.add(userid);
                        } else {
                            userid = (Long) row.get("ORGROLEID");
                            servApproverDesigLst.add(userid);
                        }
                    }
                    // Approvals from the template are created in the system user's name.
                    isFromWorkFlow = true;
                }
            }
            else
            {
                // Selected approvers are mailed whatever the template option says, unless
                // EDITING_STATUS is 1.
                autoApproval = !editingStatus.equals(1);
                logger.log(Level.INFO, "User selected service approvers are ::{0} desig list:{1}", new Object[]{servApproverLst, servApproverDesigLst});
            }
            ArrayList approversList = new ArrayList<>();
            ArrayList restrictedApprovals = new ArrayList<>();
            if(!servApproverLst.isEmpty() || !servApproverDesigLst.isEmpty()) {
                for(int i = 0; i < servApproverLst.size(); i++) {
                    Long userId = servApproverLst.get(i);
                    
                    String emailId = ServiceDeskUtil.getInstance().getUserEMailID(userId);
                    emailId = (emailId!=null && !"".equals(emailId)) ? emailId.trim() : "INVALID";
                    // Restricted users are not added; they are recorded, by e-mail or name, in a
                    // REQAPPROVALERROR history entry.
                    if(!restrictedApprovers.contains(userId) && (!"srapprovers".equals(restrictionType) || serviceApprovers.contains(userId))) {
                        HashMap approverDetails = new HashMap();
                        approverDetails.put("user_id", userId);
                        approverDetails.put("email_id", emailId);
                        approversList.add(approverDetails);
                    } else {
                        if("INVALID".equals(emailId)) {
                            emailId = ServiceDeskUtil.getInstance().getUserName(userId);
                        }
                        restrictedApprovals.add(emailId);
                    }
                }
                logger.log(Level.FINE, "service approvers : {0}", approversList);
                HashMap orgRoleVsUserMap = null;
                if(!servApproverDesigLst.isEmpty()) {
                    unsresolvedOrgRoleIds = new ArrayList();
                    // Roles are resolved for the on-behalf-of user when set, otherwise for the
                    // requester.
                    orgRoleVsUserMap = ServiceTemplateUtil.getInstance().getUserIdforOrgRole(servApproverDesigLst, oboID!=null ? oboID : reqID);
                    for(int i = 0; i < servApproverDesigLst.size(); i++) {
                        Long orgRoleId = servApproverDesigLst.get(i);
                        Long orgRoleUserId = (Long) orgRoleVsUserMap.get(orgRoleId);
                        String emailId="INVALID";
                        if(orgRoleUserId != null) {
                            emailId = ServiceDeskUtil.getInstance().getUserEMailID(orgRoleUserId);
                            emailId = (emailId!=null && !"".equals(emailId)) ? emailId.trim() : "INVALID";
                            if(!restrictedApprovers.contains(orgRoleUserId) && (!"srapprovers".equals(restrictionType) || serviceApprovers.contains(orgRoleUserId))) {
                                HashMap approverDetails = new HashMap();
                                approverDetails.put("user_id", orgRoleUserId);
                                approverDetails.put("email_id", emailId);
                                approverDetails.put("role_id", orgRoleId);
                                approversList.add(approverDetails);
                            } else {
                                if("INVALID".equals(emailId)) {
                                    emailId = ServiceDeskUtil.getInstance().getUserName(orgRoleUserId);
                                }
                                restrictedApprovals.add(emailId);
                            }
                        } else {
                            // A role with no user still gets a To Be Sent approval flagged
                            // unresolved, which getAutomatedApprovalIds resolves later.
                            HashMap approverDetails = new HashMap();
                            approverDetails.put("user_id", null);
                            approverDetails.put("email_id", emailId);
                            approverDetails.put("role_id", orgRoleId);
                            approverDetails.put("unresolved_org_role", "true");
                            approversList.add(approverDetails);
                            unsresolvedOrgRoleIds.add(orgRoleId);
                        }
                    }
                }
                logger.log(Level.FINE, "service approvers : {0}", approversList);
                logger.log(Level.FINE, "unResolvedRoles : {0}", unsresolvedOrgRoleIds);
                if(!approversList.isEmpty()) {
                    // Only the first stage with approvers decides the send flag and the stage used
                    // for automation after the loop.
                    if(!firstNonEmptyStageReached) { //for auto approval case, configuring only 1st level
                        firstNonEmptyStageReached = true;
                        sendNotification = autoApproval;
                        firstNonEmptyStageId = new Long(stage);
                    }
                    try {
                        addApproval(approversList, null, null, "Request", workorderId.toString(), contentType, HdServiceDeskUtil.getInstance().getSystemUser(),new Long(stage),autoApproval,isFromWorkFlow);
                        if(unsresolvedOrgRoleIds != null && !unsresolvedOrgRoleIds.isEmpty())
                        {
                            Map<Long, String> orgRoleIdVsNameMap = RoleUtils.getInstance().getAllRoleIDVsNameMap();
                            String unResolvedRoles = null;
                            for (int i = 0; i < unsresolvedOrgRoleIds.size(); i++) {
                                String roleName = orgRoleIdVsNameMap.get((Long) unsresolvedOrgRoleIds.get(i));
                                if (unResolvedRoles == null)
                                    unResolvedRoles = roleName;
                                else
                                    unResolvedRoles = unResolvedRoles + "," + roleName;
                            }
                            notifyUserWhenOrgRoleNotResolved(workorderId,unResolvedRoles,getStageName(Long.valueOf(stage)));
                        }
                    } catch(Exception exp) {
                        // A failure in one stage is logged, and the remaining stages are still set
                        // up.
                        logger.log(Level.SEVERE,"Exception occured while adding service approval",exp);
                    }
                }
                addHistoryForInvalidMailIds(restrictedApprovals, workorderId, HdServiceDeskUtil.getInstance().getSystemUser());
            }
            // The lists are emptied, so later stages read only their own escalation list.
            servApproverLst.clear();
            servApproverDesigLst.clear();
        }
        automateApproval(workorderId,firstNonEmptyStageId,null,sendNotification);
    }

    
    /**
     * Mails the users of the template's escalation list when org roles of a stage could not be
     * resolved. This happens only if that template is enabled and has such a list;
     * $UnresolvedRoles and $StageName are filled in.
     */
    private void notifyUserWhenOrgRoleNotResolved(Long woId, String unResolvedRoles, String stageName) throws Exception {
        DataObject notificationDO = NotificationUtil.getInstance().getNotificationDetails("NotifyOnOrgRoleUnResolved_Email");
        Row notificationRow = notificationDO.getFirstRow("NotificationContent");
        Long escToID = (Long) notificationRow.get("ESCALATETOID");
        if((Boolean) notificationRow.get("ISENABLED") && (escToID != null)) {
            String toAddress = null;
            Hashtable usersToNotify = NotificationFactory.getInstance().getUsersToNofity(escToID, "E-Mail");
            Enumeration en = usersToNotify.keys();
            while(en.hasMoreElements()) {
                Long key = (Long) en.nextElement();
                String email = (String) usersToNotify.get(key);
                toAddress = toAddress == null ? email : toAddress + "," + email;
            }
            String subject = (String) notificationRow.get("SUBJECT");
            String content = (String) notificationRow.get("CONTENT");
            DataObject requestDO = WorkOrderUtil.getInstance().getRequestNotificationDO(woId, null, null);
            subject = NotificationStringParser.getInstance().getNotificationString(requestDO, subject);
            content = NotificationStringParser.getInstance().getNotificationString(requestDO, content);
            // Role names are quoted, so a $ or \ in a name is taken literally by replaceAll.
            unResolvedRoles = Matcher.quoteReplacement(unResolvedRoles);
            subject = subject.replaceAll("\\$UnresolvedRoles",unResolvedRoles);
            subject = subject.replaceAll("\\$StageName", stageName);
            content = content.replaceAll("\\$UnresolvedRoles",unResolvedRoles);
            content = content.replaceAll("\\$StageName", stageName);
            try {
                sendNotification(woId, toAddress, subject, content, ServiceDeskUtil.getInstance().getSystemUser(), null, "APPR_NOT", "Request");
            } catch(Exception e) {
                String fail = "Failed to send approval notification to "+toAddress+" due to "+e.getMessage();
                ServiceDeskUtil.getInstance().populateSystemLog("Request", "Approval", "Failed to send approval notification", fail, 1, 1);
                logger.log(Level.SEVERE, "Failed to send approval notification", e.getMessage());
            }
        }
    }

    
    /**
     * Escalation list of the template row for the stage, or null when the template has no row for
     * it.
     */
    protected Long getEscalateToId(DataObject serviceApproverMappingDO, int stage) throws Exception {
        Criteria stageCr = new Criteria(Column.getColumn("ServiceApproverMapping", "STAGEID"),stage, QueryConstants.EQUAL);
        Row row = serviceApproverMappingDO.getRow("ServiceApproverMapping", stageCr);
        if(row == null) {
            return null;
        }
        return (Long) row.get("ESCALATETOID");
    }

    /**
     * NOTIFICATIONID of the first mapping row, or null when there is none.
     */
    protected Long getNotificationId(DataObject serviceApproverMappingDO) throws Exception
    {
        Long servNotificationContentId = null;
        if(serviceApproverMappingDO.containsTable("ServiceApproverMapping"))
            servNotificationContentId = (Long) serviceApproverMappingDO.getFirstValue("ServiceApproverMapping", "NOTIFICATIONID");
        return servNotificationContentId;
    }

    /**
     * True when the request's template enables auto approval; failures give false.
     */
    public boolean isAutoApproval(Long workorderId) {
        Long templateId=null;
        try {
            templateId = WOTemplateUtil.getInstance().getTemplateForWorkOrder(workorderId.toString());
            return isAutoApproval(workorderId,templateId);
        } catch(Exception e){
            logger.log(Level.SEVERE,"Exception fetcing AutoApproval details for templateid {0}. Cause : {1}",new Object[]{templateId,e.getCause()});
            return false;
        }
    }

    /**
     * Only the template is consulted.
     */
    public boolean isAutoApproval(Long workorderId, Long templateId) {
        try {
            return ServiceCatalogUtil.getInstance().isAutoApprovalEnabled(templateId);
        } catch(Exception e){
            logger.log(Level.SEVERE,"Exception fetcing AutoApproval details for templateid {0}. Cause : {1}",new Object[]{templateId,e.getCause()});
            return false;
        }
    }

    
    /**
     * Same template-only check.
     */
    public boolean isAutoApproval(Long workorderId, Long siteId, Long templateId) {
        try {
            return ServiceCatalogUtil.getInstance().isAutoApprovalEnabled(templateId);
        } catch(Exception e){
            logger.log(Level.SEVERE,"Exception fetcing AutoApproval details for templateid {0}. Cause : {1}",new Object[]{templateId,e.getCause()});
            return false;
        }
    }

    
    /**
     * Name of a stage from ApprovalStageDefinition, or null.
     */
    public String getStageName(Long stageId) throws Exception {
        if(stageId==null){
            return null;
        }
        Criteria approvalStageId = new Criteria(Column.getColumn("ApprovalStageDefinition","STAGEID"),stageId,QueryConstants.EQUAL);
        DataObject approvalStageDetails = DataAccessUtil.getInstance().get("ApprovalStageDefinition",approvalStageId);
        Object stageNameObj = approvalStageDetails.getFirstValue("ApprovalStageDefinition","STAGENAME");
        if(stageNameObj!=null){
            return stageNameObj.toString();
        }
        return null;
    }

    
    /**
     * Localised label for a status name; unknown names come back unchanged.
     */
    public String getApprovalStatusDisplayName(String statusName, SDResourceBundle bnd) throws Exception {
        if("Approved".equals(statusName)){
            statusName = bnd.getString("sdp.purchase.status.approved");
        } else if("Denied".equals(statusName)){
            statusName = bnd.getString("sdp.purchase.status.rejected");
        } else if("Pending Approval".equals(statusName)){
            statusName = bnd.getString("sdp.purchase.status.pendingapproval");
        } else if("To Be Sent".equals(statusName)){
            statusName = bnd.getString("sdp.approval.status.tobesent");
        }
        return statusName;
    }

    
    public String getApprovalStageDisplayName(Long stageId, SDResourceBundle bnd) throws Exception {
        String stageName = getStageName(stageId);
        if(stageName==null){
            return null;
        }
        return getApprovalStageDisplayName(stageName, bnd);
    }

    
    /**
     * Looks up a key built from the stage name: "Stage One" gives "sdp.approval.stage.one". When
     * the lookup fails, the raw name is returned.
     */
    public String getApprovalStageDisplayName(String stageName, SDResourceBundle bnd) throws Exception {
        String i18nKey = "sdp.approval."+stageName.toLowerCase().replaceAll(" ", ".");
        try{
            stageName = bnd.getString(i18nKey);
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return stageName;
    }

    
    /** The request's current stage name in the logged-in user's language. */
    public String getCurrentStageName(Long workorderId) throws Exception {
        // Uses the logged-in user's language.
        return getCurrentStageName(workorderId, new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId()));
    }

    /**
     * Localised name of the request's active stage; a null request gives null.
     */
    public String getCurrentStageName(Long workorderId, SDResourceBundle bnd) throws Exception {
        if(workorderId==null){
            return null;
        }
        Long currentStageId = getCurrentStage(workorderId);
        if(currentStageId==null){
            return getApprovalStageDisplayName("Stage One", bnd);
        }
        return getApprovalStageDisplayName(currentStageId, bnd);
    }

    
    /**
     * STAGEID of an approval, or null when the id is unknown.
     */
    public Long getStage(Long approvalId) throws Exception {
        Criteria approvalStage = new Criteria(Column.getColumn("ApprovalDetails","APPROVALID"),approvalId,QueryConstants.EQUAL);
        DataObject approvalDetails = DataAccessUtil.getInstance().get("ApprovalDetails",approvalStage);
        Row row = approvalDetails.getRow("ApprovalDetails");
        if(row!=null){
            return (Long)row.get("STAGEID");
        }
        return null;
    }

    /**
     * Query for the template's stages: escalation list, approver id, stage and notification id per
     * row.
     */
    protected SelectQueryImpl getServiceApprovalSQ(Long workOrderId, Long templateId) throws Exception {
        SelectQueryImpl servApprSQL = new SelectQueryImpl(Table.getTable("ServiceApproverMapping"));
        Criteria criteria = new Criteria(Column.getColumn("ServiceApproverMapping", "SERVICETEMPLATEID"), templateId,
                QueryConstants.EQUAL);
        servApprSQL.setCriteria(criteria);
        servApprSQL.addSelectColumn(Column.getColumn("ServiceApproverMapping", "ESCALATETOID"));
        servApprSQL.addSelectColumn(Column.getColumn("ServiceApproverMapping", "SERVICEAPPROVERID"));
        servApprSQL.addSelectColumn(Column.getColumn("ServiceApproverMapping", "STAGEID"));
        servApprSQL.addSelectColumn(Column.getColumn("ServiceApproverMapping", "NOTIFICATIONID"));
        return servApprSQL;
    }

    /**
     * Groups the request's non-deleted approvals, from the active stage onward, by stage number,
     * optionally keeping only those Pending or To Be Sent. Each entry maps id, status, e-mail,
     * action date, comments, stage, key and actor. Example: with stage 2 active, stage 1 approvals
     * are left out.
     */
    public Map<Long, ArrayList> getPendingApprovals(Long woId, boolean getPendingApprovals) throws RemoteException, DataAccessException, Exception {
        logger.log(Level.FINE, " in getAllApprovals ");

        SelectQuery approvalstage = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        approvalstage.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
        approvalstage.setCriteria(new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woId, QueryConstants.EQUAL));
        MDHSettings.getInstance().updateHelpdeskCriteria(approvalstage);
        DerivedColumn approval_stageid = new DerivedColumn("approval_stageid", approvalstage);
        SelectQuery appdetails = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        appdetails.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        Criteria approvalCriteria = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_STAGEID"), approval_stageid, QueryConstants.IN);
        String stageid = getCurrentStage(woId).toString();//this is to get the latest stage data
        Criteria forStageID = new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), stageid, QueryConstants.GREATER_EQUAL);
        Criteria isDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, QueryConstants.EQUAL);

        Criteria isPending_ToBeSent = new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("Pending Approval"), QueryConstants.EQUAL);
        isPending_ToBeSent = isPending_ToBeSent.or(new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("To Be Sent"), QueryConstants.EQUAL));

        if (getPendingApprovals) {
            approvalCriteria = approvalCriteria.and(forStageID).and(isPending_ToBeSent).and(isDeleted);
        } else {
            approvalCriteria = approvalCriteria.and(forStageID).and(isDeleted);
        }

        appdetails.setCriteria(approvalCriteria);
        DataObject daob = DataAccessUtil.getInstance().get(appdetails);
        HashMap<Long, ArrayList> details = new HashMap<Long, ArrayList>();
        Iterator approvalDetails = daob.getRows("ApprovalDetails");
        while (approvalDetails.hasNext()) {
            Row approvalDetailsRow = (Row) approvalDetails.next();
            Long stageId = (Long) approvalDetailsRow.get("STAGEID");

            HashMap temp = new HashMap();
            temp.put("id", approvalDetailsRow.get("APPROVALID"));
            temp.put("status", approvalDetailsRow.get("STATUSID"));
            temp.put("email", approvalDetailsRow.get("EMAIL"));
            temp.put("approved_on", approvalDetailsRow.get("ACTION_DATE"));
            temp.put("comments", approvalDetailsRow.get("COMMENTS"));
            temp.put("stage", approvalDetailsRow.get("STAGEID"));
            temp.put("approval_key", approvalDetailsRow.get("APPROVAL_KEY"));
            temp.put("approved_by", approvalDetailsRow.get("APPROVEDBY"));

            ArrayList list = details.get(stageId);
            if (list == null) {
                list = new ArrayList();
                details.put(stageId, list);
            }
            list.add(temp);
        }
        return details;
    }

    /**
     * True when every stage before stageId is approved or has no approvals; stage 1 passes
     * trivially, and any failure gives false. Example: for stage 3, a pending stage 2 gives false,
     * while an empty stage 2 and an approved stage 1 give true.
     */
    public boolean checkStageIncrement(Long stageId, Long woID) {
        boolean flag = true;
        try {
            int stage = stageId.intValue() - 1;

            while (stage > 0) {
                Long stageStatus = getApprovalStatus(woID, new Long(stage));
                if (stageStatus != null && !stageStatus.equals(getApprStatusId("Approved"))) {
                    flag = false;
                    break;
                }
                stage--;
            }
            return flag;
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return false;

    }

    /**
     * Resets every approval of the request, deleted ones included, to To Be Sent and clears
     * comments and action dates. Stage rows, the active stage and the overall status are not
     * changed.
     */
    public void revokeAllStages(Long workorderId) throws Exception {
        if (workorderId == null) {
            return;
        }

        SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        Join join = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN);
        sq.addJoin(join);
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
        Criteria approval = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), workorderId, QueryConstants.EQUAL);
        sq.setCriteria(approval);

        DataObject approvalDetails = DataAccessUtil.getInstance().get(sq);

        Iterator it = approvalDetails.getRows("ApprovalDetails");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            row.set("COMMENTS", null);
            row.set("ACTION_DATE", null);
            row.set("STATUSID", getApprStatusId("To Be Sent"));
            approvalDetails.updateRow(row);
        }
        ResourcesUtil.getInstance().update(approvalDetails);
    }

    /**
     * NotificationContent row looked up by id, or by type when no id is given; at least one of the
     * two must be present.
     */
    private Row getNotificationRow(Long notificationID, String notificationName) throws Exception {
        if (notificationID == null && notificationName == null) {
            throw new IllegalArgumentException("Both notificationID and notificationName cannot be null");
        }
        SelectQuery notifSQL = new SelectQueryImpl(Table.getTable("NotificationContent"));
        Criteria notifCR = null;
        // Look up by id when given, otherwise by notification type
        if (notificationID != null) {
            notifCR = new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONCONTENTID"), notificationID, QueryConstants.EQUAL);
        } else {
            notifCR = new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), notificationName, QueryConstants.EQUAL);
        }
        notifSQL.setCriteria(notifCR);
        notifSQL.addSelectColumn(Column.getColumn("NotificationContent", "SUBJECT"));
        notifSQL.addSelectColumn(Column.getColumn("NotificationContent", "CONTENT"));
        notifSQL.addSelectColumn(Column.getColumn("NotificationContent", "MODULE"));
        notifSQL.addSelectColumn(Column.getColumn("NotificationContent", "NOTIFICATIONCONTENTID"));
        notifSQL.addSelectColumn(Column.getColumn("NotificationContent", "ISENABLED"));
        logger.log(Level.FINE, "notification fetch SQL : {0}", RelationalAPI.getInstance().getSelectSQL(notifSQL));
        DataObject notificationDO = DataAccessUtil.getInstance().get(notifSQL);
        Row notifRow = notificationDO.getRow("NotificationContent");
        return notifRow;
    }

    /**
     * Stage of the approval with this key, or 0 when none is found or the query fails.
     */
    public Long getStageID(String approvalKey) {
        try {
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
            sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
            Criteria criteria = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), approvalKey, QueryConstants.EQUAL);
            sq.setCriteria(criteria);
            DataObject dataobject = DataAccessUtil.getInstance().get(sq);
            if (dataobject.containsTable("ApprovalDetails")) {
                Row row = dataobject.getRow("ApprovalDetails");
                return (Long) row.get("STAGEID");
            }
        } catch (Exception exception) {
            logger.log(Level.INFO, "unable to find the approval stage id for given approval key {0}", exception);
        }
        return 0L;
    }

    /**
     * True when the request is a parent, the user may access it, and it is still editable in its
     * status. A cancelled request or any failure gives false.
     */
    public boolean checkUserAccessForRequest(String woID) {
        boolean accessPermission = false;
        try {
            DataObject woDO = WorkOrderUtil.getInstance().getWorkOrderPersonality(new Long(woID));
            if (!woDO.isEmpty()) {
                Boolean isActive = (Boolean) woDO.getRow("WorkOrder").get("ISPARENT");
                if (isActive) {
                    if (WorkOrderUtil.getInstance().checkUserAccessPersmission(new Long(woID), woDO)) {
                        if (WorkOrderUtil.getInstance().isEditableIfClosed(woDO)) {
                            accessPermission = true;
                        }
                    }
                }
            }
            Long statusId = (Long)woDO.getFirstValue("WorkOrderStates", "STATUSID");
            if(statusId.equals(HdServiceDeskUtil.getInstance().getStatusID("Cancelled"))) {
                accessPermission = false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return accessPermission;
    }

    /**
     * True when any non-deleted stage-1 approval of the request is approved.
     */
    public boolean isAnyOneApprovedForStageOne(Long woId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
        Criteria criteria = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woId, QueryConstants.EQUAL);
        Join join =  new Join("ApprovalStageMapping", "ApprovalDetails", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.LEFT_JOIN);
        Criteria excludeDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL);
        Criteria stageCr = new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), 1L, QueryConstants.EQUAL);
        criteria = criteria.and(excludeDeleted.and(stageCr));

        sq.addJoin(join);
        sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sq.setCriteria(criteria);
        DataObject approvalsDO = DataAccessUtil.getInstance().get(sq);
        boolean isAnyOneApproved = false;
        if (!approvalsDO.isEmpty()) {
            Iterator approvalRow = approvalsDO.getRows("ApprovalDetails");
            Long approvedStatusId = getApprStatusId("Approved");
            while (approvalRow.hasNext()) {
                Row detail = (Row) approvalRow.next();
                Long status = (Long) detail.get("STATUSID");
                if(status.equals(approvedStatusId)) {
                    isAnyOneApproved = true;
                    break;
                }
            }
        }
        return isAnyOneApproved;
    }

	
	/**
	 * Returns the addresses in mailIDs that may not approve. Under the anyone restriction with
	 * self-approval not allowed, these are the primary or secondary addresses of restricted users;
	 * with self-approval allowed there are none. Under other restrictions, every address not
	 * matched to a permitted user is returned.
	 */
	public ArrayList validateEmailIDs(String mailIDs, ArrayList restrictedApprovers, boolean fromSubmitForApproval) throws Exception {
        ArrayList invalidEmailids = new ArrayList();

        ArrayList<String> emailList = new ArrayList<String>(Arrays.asList(mailIDs.split(",")));

        String restrictionType = GlobalConfigUtil.getInstance().getGlobalConfigValue("RestrictionType",
                "ApprovalRestriction");
        boolean isSelfApprovalRestricted = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("ApprovalRestriction",
                "AllowSelfApproval");

        if ("anyone".equalsIgnoreCase(restrictionType)) {
            if(!isSelfApprovalRestricted) {
                ArrayList restrictedEmails = getEmailForUser(restrictedApprovers);
                if (restrictedApprovers.isEmpty()) {
                    return invalidEmailids;
                }
                // Example: addresses a and b, where a is the requester's, give [a].
                emailList.retainAll(restrictedEmails);
                return emailList;
            }
            return invalidEmailids;
        }

        removeInvalidEmailAddressesFromList(emailList, restrictionType, isSelfApprovalRestricted,
                restrictedApprovers, fromSubmitForApproval);

        return emailList;
    }

    /**
     * Leaves in emailIds only the addresses not owned by a permitted user. Primary contact
     * addresses and requester secondary addresses are matched in one union query, and each match
     * is removed. When self-approval is not allowed, restricted users do not match; under the
     * service-approver restriction, only service approvers do. An empty service-approver list
     * returns early and removes nothing, so every address counts as invalid.
     */
    public void removeInvalidEmailAddressesFromList(ArrayList<String> emailIds, String restrictionType, boolean isSelfApprovalRestricted,
            ArrayList restrictedApprovers, boolean fromSubmitForApproval) throws Exception {

		Set<Long> allowedUsersList = null;
        if ("srapprovers".equals(restrictionType)) {
			allowedUsersList = ServiceTemplateUtil.getInstance().getServiceApproversList(!fromSubmitForApproval);
            if (allowedUsersList.isEmpty()) {
                return;
            }
        }

        Criteria emailCrit = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), null, QueryConstants.NOT_EQUAL);
        emailCrit = emailCrit.and(
                new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), "",
                        QueryConstants.NOT_EQUAL));
        emailCrit = emailCrit.and(
                new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), emailIds.toArray(),
                        QueryConstants.IN));

        Criteria secEmailCrit = new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), null, QueryConstants.NOT_EQUAL);
        secEmailCrit = secEmailCrit.and(
                new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), "",
                        QueryConstants.NOT_EQUAL));
        secEmailCrit = secEmailCrit
                .and(new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), emailIds.toArray(), QueryConstants.IN));

        if (!isSelfApprovalRestricted) {
             emailCrit = emailCrit.and(new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"),
                    restrictedApprovers.toArray(), QueryConstants.NOT_IN));
            secEmailCrit = secEmailCrit
                    .and(new Criteria(Column.getColumn("RequesterEMailIDs", "USERID"), restrictedApprovers.toArray(),
                            QueryConstants.NOT_IN));
        }

        if (allowedUsersList != null && !allowedUsersList.isEmpty()) {
            emailCrit = emailCrit.and(new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"),
                    allowedUsersList.toArray(), QueryConstants.IN));
            secEmailCrit = secEmailCrit
                    .and(new Criteria(Column.getColumn("RequesterEMailIDs", "USERID"), allowedUsersList.toArray(),
                            QueryConstants.IN));
        }


        SelectQueryImpl sqlImpl1 = new SelectQueryImpl(Table.getTable("AaaUserContactInfo"));
        sqlImpl1.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
        sqlImpl1.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        sqlImpl1.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"},
                new String[]{"CONTACTINFO_ID"}, Join.INNER_JOIN));
        sqlImpl1.setCriteria(emailCrit);

        SelectQueryImpl sqlImpl2 = new SelectQueryImpl(Table.getTable("RequesterEMailIDs"));
        sqlImpl2.addSelectColumn(Column.getColumn("RequesterEMailIDs", "USERID"));
        sqlImpl2.addSelectColumn(Column.getColumn("RequesterEMailIDs", "EMAILID"));
        sqlImpl2.setCriteria(secEmailCrit);

        // Every address that matches a permitted user is valid and is taken out of the list
        SDQueryExecutor.execQuery(new UnionQueryImpl(sqlImpl1, sqlImpl2, true), new SDQueryExecutor.SDDataSetTransformer<Map<Long, Object>>() {
            @Override
            public Map<Long, Object> transform(DataSet ds) throws SQLException {
                Map<Long,Object> ret = new LinkedHashMap<>();
                while (ds.next()) {
                    // Every address returned by the union query is removed from the list.
                    emailIds.remove(ds.getAsString("EMAILID"));
                }
                return ret;
            }
        });
    }

 
	
	/**
	 * User ids, as strings, that may not approve the request when self-approval is off: the
	 * logged-in user, the requester and the on-behalf-of user. The list is empty when
	 * self-approval is allowed.
	 */
	public ArrayList getRestrictedApprovers(String woID) {
        ArrayList restrictedApprovers = new ArrayList();
        try {
            if(ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("ApprovalRestriction",
                    "AllowSelfApproval")) {
                return restrictedApprovers;
            }
            String loggedintech = ServiceDeskUtil.getInstance().getUserId().toString();
            if (loggedintech != null) {
                restrictedApprovers.add(loggedintech);
            }
            DataObject woDO = ConversationUtil.getInstance().getWorkOrderPersonality(Long.valueOf(woID));
            if (woDO.containsTable("WorkOrder")) {
                Row woRow = woDO.getFirstRow("WorkOrder");
                if (woRow != null) {
                    if (woRow.get("REQUESTERID") != null) {
                        String requesterId = woRow.get("REQUESTERID").toString();
                        if (requesterId != null) {
                            restrictedApprovers.add(requesterId);
                        }

                    }
                    if (woRow.get("OBOID") != null) {
                        String oboID = woRow.get("OBOID").toString();
                        if (oboID != null) {
                            restrictedApprovers.add(oboID);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return restrictedApprovers;
    }

	
	
	/**
	 * Drops invalid approvers from a comma list and records them in history. Example: "a, b, c"
	 * with b invalid gives "a,c", since the list's text form "[a,  c]" loses its brackets and
	 * whitespace. On failure the input is returned unchanged.
	 */
	public String removeInvalidEmailids(String toAddress, String workorderId, Long userID) {
        try {
			//toAddress --- user submitted approvers email id..remove invalid approvers if found..send valid approvers
			ArrayList<String> emailList = new ArrayList<String>(Arrays.asList(toAddress.split(",")));
			ArrayList restrictedApprovers = getRestrictedApprovers(workorderId);
			ArrayList invalidEmails = validateEmailIDs(toAddress, restrictedApprovers,false);
			
			emailList.removeAll(invalidEmails);
            toAddress= emailList.toString().replaceAll("[\\s\\[\\]]","");

			addHistoryForInvalidMailIds(invalidEmails,Long.valueOf(workorderId),userID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toAddress;
    }

	
	/**
	 * Adds a REQAPPROVALERROR history entry listing the addresses, only when there are any.
	 */
	private void addHistoryForInvalidMailIds(ArrayList invalidEmails,Long workorderId, Long userID) throws Exception {
		if(invalidEmails.size() > 0) { 
			WritableDataObject hisdaob = new WritableDataObject();
			Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(workorderId, userID, "REQAPPROVALERROR");
			String sentToStr="";
			if ((invalidEmails.size() > 0)) {
				sentToStr = invalidEmails.toString();
			}
			hisRow.set("DESCRIPTION", sentToStr);
			hisdaob.addRow(hisRow);
			ResourcesUtil.getInstance().add(hisdaob);
		}
	}

	
	/**
	 * Primary and secondary addresses of the given user ids. A failure stops the loop, and what
	 * was collected is returned.
	 */
	public ArrayList getEmailForUser(ArrayList restrictedApprovers) {
        ArrayList restrictedEmails = new ArrayList();
        String primaryEmail = null;
        Vector secEmails = new Vector();
        try {

            for (int i = 0; i < restrictedApprovers.size(); i++) {
                primaryEmail = ServiceDeskUtil.getInstance().getUserEMailID(Long.valueOf(restrictedApprovers.get(i).toString()));
                secEmails = UserAdminUtil.getInstance().getRequesterSecondaryEmail(Long.valueOf(restrictedApprovers.get(i).toString()));
                if (primaryEmail != null) {
                    restrictedEmails.add(primaryEmail);
                }
                if (!secEmails.isEmpty()) {
                    restrictedEmails.addAll(secEmails);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return restrictedEmails;
    }

    
    /**
     * API approvals of changes require comments.
     */
    public List<String> getMandatoryAttrsForChangeApproval(SDPAPIForm apiForm) 
    {
        List<String> attributes=new ArrayList<>();
        attributes.add("comments");
        return attributes;
    }

    /**
     * No request attribute is mandatory.
     */
    public List<String> getMandatoryAttrsForRequestApproval(SDPAPIForm apiForm) 
    {
        return null;
    }

    /**
     * Sets when a denied request closes, using the CLOSE_DELAY_DAYS and CLOSE_DELAY_HOURS
     * settings. Zero days and zero hours close it at once. Otherwise the delay is counted from now
     * by the SLA timer for the request's site and stored with CLOSEDBYDENIAL. Example: 2 days and
     * 0 hours give a time two days ahead as the timer counts them.
     */
    private void setAutoCloseTimeOnDenial(Long woID) throws Exception
    {
        Criteria daysCrit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"CLOSE_DELAY_DAYS" ,QueryConstants.LIKE);
                    
        Criteria hoursCrit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"CLOSE_DELAY_HOURS" , QueryConstants.LIKE);
        Criteria closeCrit = daysCrit.or(hoursCrit);
        DataObject dObj = DataAccessUtil.getInstance().get("GlobalConfig", closeCrit);
        if(dObj.containsTable("GlobalConfig"))
        {
            Row daysRow = dObj.getRow("GlobalConfig", daysCrit);
            Row hoursRow = dObj.getRow("GlobalConfig", hoursCrit);
            Long now = System.currentTimeMillis();
            Long days = Long.parseLong(daysRow.get("PARAMVALUE").toString());
            Long hours = Long.parseLong(hoursRow.get("PARAMVALUE").toString());

            if((days==0) && (hours==0))
            {
                WorkOrderUtil.getInstance().handleAutoClose(woID,"CloseDeniedRequests");
            }
            else
            {
                HashMap escalateHashMap = new HashMap();
                escalateHashMap.put("escAfterDays", days);
                escalateHashMap.put("escAfterHrs", hours);
                escalateHashMap.put("escAfterMins", 0L);
                Long siteId = WorkOrderUtil.getInstance().getWorkorderSiteId(woID);
                Long ctime = WorkOrderTimerUtil.getInstance().getSLAEscalationNotificationTime(escalateHashMap, now, siteId, null, false);
                UpdateQuery updateQuery = new UpdateQueryImpl("WorkOrder");
                updateQuery.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID,QueryConstants.EQUAL));
                updateQuery.setUpdateColumn("AUTOCLOSETIME", ctime);
                updateQuery.setUpdateColumn("CLOSEDBYDENIAL",true);
                ResourcesUtil.getInstance().update(updateQuery);
            }
        }
    }

    /**
     * JSON with the id and name of a status; null for a null id.
     */
    public JSONObject getApprovalStatusAsJSON(Long approvalStatusid,Boolean selectAll) throws Exception
    {
        JSONObject approvalStatus=null;
        if(approvalStatusid!=null)
        {   
            String name= (String) getApprStatusMap().get(approvalStatusid);     
            approvalStatus=new JSONObject().put("id", approvalStatusid.toString()).put("name", name);
        }
        return approvalStatus;
    }

    /**
     * Approval key for an id, or null when absent or on failure.
     */
    public String getApprovalKeyForId(Long approvalId) 
    {
        try{
            Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"),approvalId, QueryConstants.EQUAL);
            DataObject dob = DataAccessUtil.getInstance().get("ApprovalDetails", crit);
            return (String) dob.getFirstValue("ApprovalDetails", "APPROVAL_KEY");
        }
        catch(Exception e){
            logger.log(Level.INFO, "Exception occurs while fetching Approval Key for the Given ApprovalId : {0}",e);
        }
        return null;
    }

    
    /**
     * True when the logged-in user is an approver of the request by user id or address. With no
     * login, it is true when the key belongs to one of the request's approvals. Deleted approvals
     * do not count, and failures give false.
     */
    public boolean isApproverOfRequest(Long woId, String approvalKey) throws Exception
    {
        try
        {
            SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping")); 
            Join join1 = new Join("ApprovalStageMapping","ApprovalDetails",new String[]{"APPROVAL_STAGEID"},new String[]{"APPROVAL_STAGEID"},Join.INNER_JOIN);
            sq.addJoin(join1);
            Join join2 = new Join("ApprovalStageMapping","ApprovalStage",new String[]{"APPROVAL_STAGEID"},new String[]{"APPROVAL_STAGEID"},Join.INNER_JOIN);
            sq.addJoin(join2);
            sq.addSelectColumn(Column.getColumn("ApprovalStage", "*"));
            sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
            sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
            Criteria cri = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woId, QueryConstants.EQUAL);
            cri = cri.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));
            if(ServiceDeskUtil.getInstance().getUserId()!=null)
            {
                Long userId = ServiceDeskUtil.getInstance().getUserId();
                Criteria userCri = new Criteria(Column.getColumn("ApprovalDetails","APPROVERID"),userId,QueryConstants.EQUAL);
                String email = HdServiceDeskUtil.getInstance().getUserEMailID(userId);
                if(email!=null && !email.equals("")){
                    userCri = userCri.or(new Criteria(Column.getColumn("ApprovalDetails", "EMAIL"), email,QueryConstants.EQUAL,Boolean.FALSE.booleanValue()));
                }
                cri=cri.and(userCri);
            }
            else
            {
                if(approvalKey!=null && !"".equals(approvalKey))
                {
                     cri = cri.and(new Criteria(Column.getColumn("ApprovalDetails","APPROVAL_KEY"),approvalKey,QueryConstants.EQUAL));
                }
                else
                {
                    return false;
                }
            }
            sq.setCriteria(cri);
            DataObject woApproDO = ResourcesUtil.getInstance().get(sq);
            return !woApproDO.isEmpty();
        }
        catch (Exception ex)
        {
           ex.printStackTrace();
            return false;
        }
    }

    
    /**
     * Picks the logged-in user's approval on the request to act on, skipping unsent ones. The
     * query sorts by stage, highest first; the first pending row is preferred, otherwise the first
     * completed row.
     */
    public Long getApprovalIdForUser(Long workOrderId) throws Exception
    {
        Criteria crit = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), workOrderId, QueryConstants.EQUAL);
        crit=crit.and(new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("To Be Sent"),QueryConstants.NOT_EQUAL));
        crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), ServiceDeskUtil.getInstance().getUserId(),QueryConstants.EQUAL));
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        Join approvalStageMapping = new Join("ApprovalDetails", "ApprovalStageMapping", new String[] {"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN);
        sql.addJoin(approvalStageMapping);
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sql.setCriteria(crit);
        sql.addSortColumn(new SortColumn(Column.getColumn("ApprovalDetails", "STAGEID"),false));
        DataObject dataObj =MDHSettings.getInstance().getAllHelpdeskData(sql);
        Long approvalId=null,approvalStatusId;
        ArrayList<Long> pendingApprovalIds=new ArrayList<>();
        ArrayList<Long> completedApprovalIds=new ArrayList<>();
        Long pendingApprovalStatusId=ApprovalUtil.getApprStatusId("Pending Approval");
        Iterator iter=dataObj.getRows("ApprovalDetails");
        while(iter.hasNext())
        {
            Row row=(Row)iter.next();
            approvalStatusId= (Long) row.get("STATUSID");
            approvalId=(Long) row.get("APPROVALID");
            if(pendingApprovalStatusId.equals(approvalStatusId))
            {
                pendingApprovalIds.add(approvalId);
            }
            else
            {
                completedApprovalIds.add(approvalId);
            }
        }
        if(pendingApprovalIds.isEmpty())
        {
            if(!completedApprovalIds.isEmpty())
            {
                approvalId=completedApprovalIds.get(0);
            }
        }
        else
        {
            approvalId=pendingApprovalIds.get(0);
        }
        return approvalId;
    }

    /**
     * Request id from a mapping row, else change id; null when neither table is present.
     */
    public Long getEntityId(DataObject dob){
        Long entityId = null;
        try{
            if(dob != null && dob.containsTable("ApprovalStageMapping")){
                return (Long) dob.getRow("ApprovalStageMapping").get("WORKORDERID");
            }else if(dob != null && dob.containsTable("ApprStageToChange")){
                return (Long) dob.getRow("ApprStageToChange").get("CHANGEID");
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return entityId;
    }

    /**
     * Approval with its request or change link; null on failure.
     */
    public DataObject getApprovalDetails(Long approvalId){
        DataObject dob = null;
        try{
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
            sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
            sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
            sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));  
            sql.addSelectColumn(Column.getColumn("ApprStageToChange", "CHANGEID"));
            sql.addSelectColumn(Column.getColumn("ApprStageToChange", "APPROVAL_STAGEID"));              
            Join join2 = new Join("ApprovalDetails","ApprovalStageMapping",new String[]{"APPROVAL_STAGEID"},new String[]{"APPROVAL_STAGEID"},Join.LEFT_JOIN);
            sql.addJoin(join2);
            Join join3 = new Join("ApprovalDetails","ApprStageToChange",new String[]{"APPROVAL_STAGEID"},new String[]{"APPROVAL_STAGEID"},Join.LEFT_JOIN);
            sql.addJoin(join3);                       
            sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));    
            sql.addSelectColumn(Column.getColumn("ApprStageToChange", "CHANGEID"));
            Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL);           
            sql.setCriteria(crit);                    
                dob = DataAccessUtil.getInstance().get(sql);
        }catch(Exception ex){
            logger.log(Level.INFO,"Exception occured while getting entityid for ApprovalId {0}  ###  {1} ", new Object[] {
            approvalId, ex});
        }
        return dob;
    }

    /**
     * Dispatches to the request or change validation by module; other modules give an empty map.
     */
    public HashMap validateApprovalDetails(ApprovalBean approvalForm) throws Exception{
        HashMap validationResult = new HashMap();
        Long entityId = Long.valueOf(approvalForm.getEntityId());
        if(entityId == null){
            throw new Exception(" EntityId not found for the approval ");
        }
        if("Request".equalsIgnoreCase(approvalForm.getModule())){
            validationResult = validateRequestApproval(Long.valueOf(approvalForm.getApprovalId()),entityId,null,null ,true,approvalForm.getComment());
        }else if("change".equalsIgnoreCase(approvalForm.getModule())){
            validationResult = validateChangeApproval(Long.valueOf(approvalForm.getApprovalId()),entityId,approvalForm.getApproverId(), null);
        }
        return validationResult;
    }

    /**
     * Maps form parameter names to ApprovalBean property names.
     */
    public Hashtable getApprovalhtmlTOForm() throws Exception{
       Hashtable htmlTOForm = new Hashtable();
       htmlTOForm.put("Action", "ApprovalAction");
       htmlTOForm.put("KEY", "ApprovalKey");
       htmlTOForm.put("APPROVALID", "ApprovalId");
       htmlTOForm.put("ITEMID", "EntityId");   
       htmlTOForm.put("COMMENTS", "Comment");
       htmlTOForm.put("BY", "ApprovedBy");      
        return htmlTOForm;
    }

    /**
     * Subject and content of a notification template; an empty map when it is not found.
     */
    public HashMap getApprovalActionAckNotification(String notificationname)throws Exception 
    {
        HashMap approvalDesc= new HashMap();
        DataObject dob=NotificationUtil.getInstance().getNotificationDetails(notificationname);
        if(dob!=null && !dob.isEmpty())
        {
           Row nRow = dob.getRow("NotificationContent");
           approvalDesc.put("subject", (String) nRow.get("SUBJECT"));
           approvalDesc.put("desc", (String) nRow.get("CONTENT"));
        } 
        return approvalDesc;
    }

    /**
     * Deletes org-role approvals that never got a user or address, in every helpdesk. The thread's
     * helpdesk is switched for each one and restored afterwards, even on failure. Each removal is
     * recorded in the affected request's history with the role name. A failure stops the remaining
     * helpdesks.
     */
    public void deleteUnresolvedOrgRoleApprovals(Long orgRoleId) throws Exception {
        Long currentHelpDeskId = MDHThreadLocal.getHelpdesk();
        Map<Long, String> helpDeskDetails = MDHSettings.getInstance().getHelpdeskDetails();
        for (Long helpdeskId : helpDeskDetails.keySet()) {
            try {
                MDHThreadLocal.setHelpdeskId(helpdeskId);
                SelectQueryImpl selectQuery=new SelectQueryImpl(new Table("ApprovalStageMapping"));
                selectQuery.addJoin(new Join("ApprovalStageMapping","ApprovalDetails",new String[]{"APPROVAL_STAGEID"},new String[]{"APPROVAL_STAGEID"},Join.LEFT_JOIN));
                selectQuery.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
                Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "ORG_ROLEID"), orgRoleId,QueryConstants.EQUAL);
                crit=crit.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), null, QueryConstants.EQUAL));
                crit=crit.and(new Criteria(Column.getColumn("ApprovalDetails", "EMAIL"), null, QueryConstants.EQUAL));
                selectQuery.setCriteria(crit);

                DataObject approvalsDO = DataAccessUtil.getInstance().get(selectQuery);
                if(approvalsDO != null && !approvalsDO.isEmpty()){
                    logger.log(Level.INFO,"Going to delete Unresolved OrgRole Approvals");
                    Iterator it=approvalsDO.getRows("ApprovalStageMapping");
                    Long[] stageIds = new Long[approvalsDO.size("ApprovalStageMapping")];
                    Set<Long> woIds=new HashSet<>();
                    int index=0;
                    while(it.hasNext()){
                        Row approvalStageMappingRow=(Row)it.next();
                        stageIds[index++] = (Long) approvalStageMappingRow.get("APPROVAL_STAGEID");
                        woIds.add((Long) approvalStageMappingRow.get("WORKORDERID"));
                    }
                    Criteria deleteCrit=new Criteria(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"),stageIds,QueryConstants.IN);
                    DataAccessUtil.getInstance().delete(deleteCrit);
                    String roleName = RoleUtils.getInstance().getAllRoleIDVsNameMap().get(orgRoleId);
                    Long sysUserId = ServiceDeskUtil.getInstance().getSystemUser();
                    for (Long woId : woIds) {
                        createHistoryForApprovalDelete(woId, sysUserId, roleName);
                    }
                }
            }catch (Exception e){
                logger.log(Level.SEVERE, "Exception while deleting unresolved Org Roles approval");
                throw e;
            }finally {
                MDHThreadLocal.setHelpdeskId(currentHelpDeskId);
            }
        }
    }

    
    /**
     * True only when the overall status is Approved.
     */
    public Boolean isRequestApproved(Long woId) throws Exception
    {
        Long finalStatus = getApprovalStatus(woId);
        Long ApprovedStatus = getApprStatusId("Approved");
        logger.log(Level.FINE,"finalStatus::{0}",finalStatus); 
        if(finalStatus!=null && finalStatus.equals(ApprovedStatus))
        {
            return true;
        }
        return false;
    }

    /**
     * Reads the template, id and service cost from the WorkOrder row and builds the summary
     * starting from a total of 0.
     */
    public String getResourcesSummaryForNotification(DataObject dataObject,Boolean showCostDetails) throws Exception
    {                       
        Row woRow= dataObject.getFirstRow("WorkOrder");
        Long templateId = (Long) woRow.get("TEMPLATEID");            
        Double totalCost = 0D;
        Long workOrderId = (Long) woRow.get("WORKORDERID");
        Double serviceCost = (Double) woRow.get("SERVICE_COST");
        return getResourcesSummaryForNotification(workOrderId,templateId, serviceCost, totalCost, showCostDetails);
    }

    /**
     * Renders the request's selected service resources as an HTML table for mails. It is empty
     * when HTML mails are off or nothing was answered. Costs appear only when a service cost
     * exists and, unless the caller decided, cost viewing is set to Approvers or Requesters.
     * Example: answers costing 10 and 5 in one resource show a section total of 15 and a grand
     * total of 15.
     */
    public String getResourcesSummaryForNotification(Long workOrderId, Long templateId, Double serviceCost, Double totalCost, Boolean showCostDetails) throws Exception {
        if (!ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
            return "";
        }
        JSONObject resources = ServiceCatalogUtil.getInstance().getWorkOrderResources(templateId, workOrderId, true);
        JSONArray resourcesArray = (JSONArray)resources.get("resources");
        String currencySymbol = new CurrencyUtil().getBaseCurrencySymbol();
        String userTypeAllowedToView = GlobalConfigUtil.getInstance().getGlobalConfigValue("UserTypesToView", "ServiceCost");

        if(showCostDetails == null){
            showCostDetails = serviceCost != null && ("Approvers".equals(userTypeAllowedToView) || "Requesters".equals(userTypeAllowedToView));
        }else if(showCostDetails){
            showCostDetails = serviceCost != null;
        }
        String resourcesSummary = null;
        for(int i=0; i < resourcesArray.length(); i++){
            JSONObject resource = resourcesArray.getJSONObject(i);
            String resourceTitle = resource.getString("title");
            String resourceDesc = resource.getString("description");
            String resourceQuestionsRow = "";
            Double resourceSectionCost = 0.0;
            
            JSONArray questionsArray = resource.getJSONArray("questions");
            for(int j=0; j<questionsArray.length(); j++){
                JSONObject questionObject = questionsArray.getJSONObject(j);
                JSONArray selectedOptions = questionObject.getJSONArray("selectedOptions");
                if(selectedOptions.length() > 0){
                    String questionName = questionObject.getString("question");
                    boolean isQuestionCostEnabled = questionObject.getBoolean("isCostEnabled");
                    String selectedOptionsRow = "";
                    for(int k=0; k<selectedOptions.length(); k++){
                        String questionType = questionObject.getString("answerType");
                        String selectedOptionValue = "";
                        String costStr = "-";
                        String costColumnData = "";
                        // Text answers are escaped. Choice answers are mapped from option id to
                        // option name unless referenceBy is "0", and empty simple or select
                        // answers are skipped.
                        if("text".equals(questionType)){
                            selectedOptionValue = escapeHtml(selectedOptions.getString(k));
                        }else {
                            JSONObject selectedAnswerObj = selectedOptions.getJSONObject(k);
                            selectedOptionValue = selectedAnswerObj.getString("value");
                            if("null".equals(selectedOptionValue) && ("simple".equals(questionType) || "select".equals(questionType))){ 
                                continue;
                            }
                            if (!"0".equals(questionObject.getString("referenceBy"))) {
                                JSONArray options = questionObject.getJSONArray("options");
                                for (int index = 0; index < options.length(); index++) {
                                    JSONObject option = options.getJSONObject(index);
                                    String optionId = option.getString("id");
                                    if (optionId.equals(selectedOptionValue)) {
                                        selectedOptionValue = option.getString("name");
                                        break;
                                    }
                                }
                            }
                            
                            if(showCostDetails){
                                if(isQuestionCostEnabled && selectedAnswerObj.has("cost")){
                                    costStr = selectedAnswerObj.getString("cost");
                                    Double cost = Double.parseDouble(costStr);
                                    costStr = currencySymbol + ServiceDeskUtil.getDouble2DecStr(cost);
                                    totalCost += cost;
                                    resourceSectionCost += cost;
                                }
                                costColumnData = costColumnData +"<td style=\"margin: 0;font-weight:bold;color: #333;width: 30%;font-family: Arial, Helvetica, sans-serif;padding: 5px 0;\" align=\"right\" valign=\"bottom\">"+ costStr +"</td>";
                            }
                        }
                        selectedOptionsRow = selectedOptionsRow + "<tr><td align=\"right\" style=\"padding: 5px 0;width: 70%;font-family: Arial, Helvetica, sans-serif;\">"+selectedOptionValue+"</td>" + costColumnData+"</tr>";
                    }
                    if(!"".equals(selectedOptionsRow)){
                        resourceQuestionsRow = resourceQuestionsRow + "<tr><td style=\"border-collapse: collapse;padding: 15px 20px;border-bottom: 1px solid #bbb;font-weight: bold;color:#333;\" valign=\"top\" width=\"50%\"> "+questionName +" </td>";
                        resourceQuestionsRow = resourceQuestionsRow + "<td  style=\"width:50%;border-collapse: collapse;padding: 15px 20px;border-bottom: 1px solid #bbb\">";
                        resourceQuestionsRow = resourceQuestionsRow + "<table width=\"100%\">" + selectedOptionsRow +"</table></td></tr>";
                    }
                }
            }
            if(!"".equals(resourceQuestionsRow)){
                String resourceSection = "<thead><tr><th width='100%' colspan='3' style='font-family: Arial, Helvetica, sans-serif;font-size:18px;border-collapse: collapse;padding: 15px 20px;background: #f5f5f5;border-bottom: 1px solid #bbb;text-align: left; white-space: normal;'>" + resourceTitle;
                resourceSection += "<span style=\"font-weight: normal;margin-left: 20px;font-size: 17px;display: inline-block;\">";
                
                if(resourceSectionCost > 0.0 && showCostDetails){
                    resourceSection += "Total Cost :"+ currencySymbol + ServiceDeskUtil.getDouble2DecStr(resourceSectionCost);
                }

                resourceSection += "</span> <p style=\"font-weight: normal;margin: 0px;padding-top: 10px;color: #777;font-size: 13px;\">" + resourceDesc + "</p></th></tr></thead> <tbody>";
                
                resourceSection += resourceQuestionsRow +"</tbody>";
                if(resourcesSummary == null){
                    resourcesSummary = "<br><table cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\" style=\"border: 1px solid #bbb;font-family: Arial, Helvetica, sans-serif;\">";
                }
                resourcesSummary += resourceSection;
            }
        }
        if(resourcesSummary == null){
            resourcesSummary = "";
        }else {
            resourcesSummary = resourcesSummary + "</table>";
            if(totalCost > 0.0 && showCostDetails){
                resourcesSummary += "<table style=\"font-family: Arial, Helvetica, sans-serif ;padding: 0 20px\" width=\"100%\"><tbody><tr><td style=\"border-collapse: collapse;padding: 15px 10px;\"></td>";
                resourcesSummary += "<td style=\"border-collapse: collapse;padding: 15px 10px;font-weight: bold;width: 60%;font-family: Arial, Helvetica, sans-serif;font-size: 16px;\" align=\"right\">";
                resourcesSummary += "Total Cost: </td> <td style=\"font-weight: bold;width: 14%;;font-family: Arial, Helvetica, sans-serif;font-size: 16px;\" align=\"right\">" + currencySymbol + ServiceDeskUtil.getDouble2DecStr(totalCost) + "</td></tr></tbody></table>";
            }
        }
        return resourcesSummary;
    }

    /**
     * Escapes the five HTML special characters, so "a<b" becomes "a&lt;b".
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Replaces the button placeholder, a regex, with Approve and Reject links built from the
     * approval link plus an action parameter. For plain-text mails the placeholder is removed.
     */
    public String getReplaceButtonLink( String desc, String linkToReplace, String link) throws Exception {
        String buttonLink = "";
        if (ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
            buttonLink = "<table style='padding-top: 15px;margin-bottom: 45px; padding-left: 20px;' align='left'><tbody><tr><td style='font-family: Arial,sans-serif;font-size:13px;padding: 8px 12px;border-radius:5px;color: #ffffff;cursor: pointer;' width='100' valign='center' align=\"center\" bgcolor='#428bca'>";
            buttonLink += "<a href='" + link + "&action=approve' align='center' style='color: #ffffff; text-decoration:none;'>Approve</a></td>" +
                    "<td style=\"width: 15px\"></td><td style='font-family: Arial,sans-serif;font-size:13px;padding: 8px 12px;border-radius:5px;color: #000000;cursor: pointer;' width='100' valign='center' align=\"center\" bgcolor='#d5d5d5'>";
            buttonLink += "<a href='" + link + "&action=reject' align='center' style='color: #000000; text-decoration:none;'>Reject</a></td>" +
                    "</tr></tbody></table><br>";
        }
        return desc.replaceAll(linkToReplace, buttonLink);
    }

    /**
     * Approves or rejects a request approval for an API call. Validation failures return status
     * "400" with a localised message. Otherwise the action is applied through WorkOrderUtil, and
     * the result maps to "200" or "400" with a success or error message.
     */
    public JSONObject requestApprovalAction(Boolean operation,String comments,Long requestId,Long approvalLevelId,Long approvalId,Long approverId) throws Exception{
    	JSONObject appr = new JSONObject();
    	HashMap validationResult = this.validateRequestApproval(approvalId,requestId,approverId,null,true,comments);
    	SDResourceBundle bnd = new SDResourceBundle(approverId);
		if(validationResult!=null && validationResult.size()>0) {
    		HashMap output = new HashMap();
    		ApprovalAPI.getInstance().handleTakeActionErros(validationResult, output);
    		appr.put("status", "400");
    		StatusMessageForm smf = (StatusMessageForm) output.get("OUTPUT_STATUS");
    		appr.put("display_message",smf.getMSGi8nValue(bnd));
    		
    	} else {
    		String action = "Reject";
    		if(operation) {
    			action = "Approve";
    		}
    		ApprovalBean approvalForm = new ApprovalBean();
    		approvalForm.setApprovalAction(action);
    		approvalForm.setApprovalId(String.valueOf(approvalId));
    		approvalForm.setEntityId(String.valueOf(requestId));
    		approvalForm.setComment(comments);
    		approvalForm.setApprovedBy(String.valueOf(approverId));
    		if(WorkOrderUtil.getInstance().updateApprovalDetails(approvalForm, String.valueOf(requestId), "Request")){
    			appr.put("status", "200");
                String display_message = bnd.getString("sdp.request.approval.success");
                if("Reject".equals(action)){
                    display_message = bnd.getString("sdp.request.reject.success");
                }
                appr.put("display_message",display_message);
    		}else{
                appr.put("status", "400");
                String display_message = bnd.getString("sdp.request.approval.error");
                if("Reject".equals(action)){
                    display_message = bnd.getString("sdp.request.reject.error");
                }
                appr.put("display_message",display_message);
            }
    	}	
    	return appr;
    }

    
    
    /**
     * Wraps the mail in an actionable card carrying the request, stage and approval ids; on
     * failure the content is returned unchanged.
     */
    private String getModifiedMailContent(String content, String workorderId, Long stageId, Long approvalId,Long userId) throws Exception {
		try {
			JSONObject entityInfoObj = new JSONObject();				
			entityInfoObj.put("notify_type", "Approval_Request");
			entityInfoObj.put("module_id", workorderId);
			entityInfoObj.put("module", "request");
			entityInfoObj.put("level_number", stageId.toString());
			entityInfoObj.put("approval_id", approvalId.toString());
			
			content = MSUtil.getInstance().getAdaptiveCardJSONStr(content, userId, null, "outlookOffice", entityInfoObj);	
		} catch (Exception e) {
			logger.log(Level.FINE, "Exception while constructing Approve/Reject Actionable Card for the workorderId::" + workorderId);
		}
		return content;
	}

 
    /**
     * Lowest stage above currentStageId that has non-deleted approvals, or null.
     */
    private Long getNextNonEmptyStageId(Long workorderId, Long currentStageId) throws Exception {
    	Long nextNonEmptyStageId=null;
    	SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
		Join join = new Join(Table.getTable("ApprovalStageMapping"), Table.getTable("ApprovalDetails"),
				new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN);
		
		sq.addJoin(join);
		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
		Criteria cr = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), workorderId, QueryConstants.EQUAL);
		Criteria ignoreDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, QueryConstants.EQUAL);
		Criteria stageCr = new Criteria(Column.getColumn("ApprovalDetails","STAGEID"), currentStageId, QueryConstants.GREATER_THAN);
		sq.setCriteria(cr.and(ignoreDeleted.and(stageCr)));
		SortColumn stageSort = new SortColumn("ApprovalDetails", "STAGEID", true);	
		sq.addSortColumn(stageSort);
		
		DataObject dataObject = DataAccessUtil.getInstance().get(sq);
		if ((dataObject != null) && (dataObject.containsTable("ApprovalDetails"))) {
			nextNonEmptyStageId = (Long)dataObject.getFirstValue("ApprovalDetails","STAGEID");
		}
		return nextNonEmptyStageId;
    }

    /**
     * Approvals of one stage row, with their stage and request mapping, for migration.
     */
    public DataObject getApprovalsDOForMigration(Long approvalStageId) throws Exception {

		SelectQuery select = getSelectForMigration(approvalStageId);
		return DataAccessUtil.getInstance().get(select);
	}

	/**
	 * Only non-deleted approvals are selected.
	 */
	private SelectQuery getSelectForMigration(Long approvalStageId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
		sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
		sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
		Join join = new Join("ApprovalStageMapping", "ApprovalDetails", new String[] { "APPROVAL_STAGEID" },
				new String[] { "APPROVAL_STAGEID" }, Join.INNER_JOIN);
		sq.addJoin(join);
		sq.addJoin(new Join("ApprovalStageMapping", "ApprovalStage", new String[] { "APPROVAL_STAGEID" },
				new String[] { "APPROVAL_STAGEID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("ApprovalStage", "*"));
		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));

		Criteria crit = new Criteria(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"), approvalStageId,
				QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, QueryConstants.EQUAL));
		sq.setCriteria(crit);

		logger.log(Level.FINE, "select query for OP to OD Migraton of approvals:: {0} ", sq);
		return sq;
	}

}
