package com.adventnet.servicedesk.helpdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.utils.ApprovalReminderUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.setup.util.StatusUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
* Creation, removal and status handling of approvals for work orders and their stages.
*/
public class ApprovalUtil {
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static ApprovalUtil apprUtil = null;

    private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());

    public static final String RT_NO_RESTRICTIONS = "anyone";
    
    public static final String RT_SYSUSERS_ONLY = "sysusers";
    
    public static final String RT_SRAPPROVERS_ONLY = "srapprovers";

    private static final String USER_ID = "user_id";

    private static final String EMAIL_ID = "email_id";

    private static final String ROLE_ID = "role_id";

    private static final String UNRESOLVED_ORG_ROLE = "unresolved_org_role";

    /**
     * Shared by every instance and loaded only once, by the first constructor call.
     */
    static Boolean showAllPendingApproval = null;


    protected ApprovalUtil() throws Exception {
        if (showAllPendingApproval == null) {
            showAllPendingApproval = showAllPendingApproval();
        }
    }

    /**
     * A class registered under "APPROVALUTIL" is used if there is one. Otherwise a plain
     * ApprovalUtil is created.
     */
    public static ApprovalUtil getInstance() throws Exception{
        if(apprUtil == null) {
            apprUtil = (ApprovalUtil)ServiceDeskUtil.getUtilClassInstance("APPROVALUTIL", null);

            if (apprUtil == null) {
                apprUtil = new ApprovalUtil();
            }
        }

        return apprUtil;
    }

    public void submitForApproval(HttpServletRequest request, String module) throws Exception
    {
        HashMap details = new HashMap();

        String inputStr = request.getParameter("TO");
        String userIdsStr = request.getParameter("USER_IDS");

        String emailIds = null;
        String userIds = null;

        // TO must be present; a null value throws here.
        String[] inputStrArray = inputStr.split(",");

        for (int i = 0; i < inputStrArray.length; i++) {

            String emailId;
            Long userId = null;

            try {
                // A non-numeric entry is taken as a raw email. If the number parses but the email
                // lookup fails, userId stays set and the numeric text is used as the address.
                userId = Long.valueOf(inputStrArray[i].trim());
                emailId = HdServiceDeskUtil.getInstance().getUserEMailID(userId);
            } catch (Exception ex) {
                emailId = inputStrArray[i].trim();
            }

            emailIds = (emailIds == null) ? emailId : emailIds + "," + emailId;
            if (userIds == null) {
                userIds = (userId == null) ? "" : userId.toString();
            } else {
                if (userId != null) {
                    userIds = userIds + "," + userId.toString();
                } else {
                    // The space keeps this slot from being an empty trailing string. String.split
                    // drops those, which would leave fewer ids than addresses.
                    userIds = userIds + ", ";
                }
            }
        }

        details.put("TO", emailIds);
        // An explicit USER_IDS parameter replaces the list built above.
        details.put("USER_IDS", (userIdsStr == null) ? userIds : userIdsStr);
        details.put("SUBJECT", request.getParameter("SUBJECT"));
        details.put("DESCRIPTION", request.getParameter("DESCRIPTION"));
        details.put("ITEMID", request.getParameter("ITEMID"));
        details.put("contentType", request.getParameter("contentType"));
        details.put("userID", HdServiceDeskUtil.getInstance().getLoggedInUserID(request));
        details.put("STAGEID", request.getParameter("STAGEID"));

        // if status of workorder is "Editing" then everyone will add approval
        // in editing state
        // and we wont send mail
        String editingStatus = WorkOrderUtil.getInstance().getRequestValue("WorkOrderStates", "EDITING_STATUS", new Long(request.getParameter("ITEMID")), "WORKORDERID").toString();
        // Only an EDITING_STATUS of "1" turns notifications off.
        boolean sendNotification = !editingStatus.equals("1") ? true : false;
        details.put("SENDNOTIFICATION", Boolean.toString(sendNotification));
        submitForApproval(details, module, false);
    }


    public void submitForApproval(HashMap request, String module,boolean isFromCustomTrigger) throws Exception {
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

        Long currentStage = getCurrentStage(new Long(woID));
        Long currentStatus = getApprovalStatus(new Long(woID));

        // An explicit stage must lie between the current stage and one past the configured count.
        // For example, with current stage 2 and 3 configured stages, stages 2 to 4 are accepted.
        if ((stageIdStr != null) && (!stageIdStr.trim().equals(""))) {
            stageId = new Long(stageIdStr);
            if ((stageId.intValue() < currentStage.intValue()) ||
                    stageId > (getConfiguredStageCountForWorkOrder(Long.valueOf(woID)) + 1)) {
                throw new Exception("You are trying to add approval for an invalid stage");
            }
        } else {
            stageId = currentStage;
        }

        // With no stage yet recorded, or stage 0, approvals start at stage 1.
        if (stageId == null || stageId.intValue() == 0) {
            stageId = 1L;
        }

        // Once a request is denied, approvals may still go to the current stage but not to a later
        // one.
        if (currentStatus != null && currentStatus.equals(getApprStatusId("Denied"))
                && stageId.intValue() > currentStage.intValue()) {
            throw new Exception("You are trying to add approval stage for a denied request");
        }

        String autosend = (String) request.get("SENDNOTIFICATION");
        boolean sendNotification = false;
        if ("true".equalsIgnoreCase(autosend)) {
            sendNotification = true;
        } else {
            sendNotification = false;
        }

        String orginalToAddress = toAddress;
        toAddress = removeInvalidEmailids(toAddress, woID, userID);
        String[] list = toAddress.split(",");
        String[] orgList = orginalToAddress.split(",");
        String users[] = null;

        // With no USER_IDS every approver is added by email only.
        if (ids != null) {
            // removeInvalidEmailids dropped some entries, so the ids are re-aligned by walking
            // both lists in order. For example, TO "a,b,c" with ids "1,2,3" filtered to "a,c"
            // gives users ["1","3"]. This relies on surviving entries keeping their original order
            // and exact text.
            if (list.length != orgList.length) {
                // keep only the user ids whose addresses survived the filtering
                String[] orginalIds = ids.split(",");
                users = new String[list.length];
                int j = 0;
                for (int i = 0; i < orgList.length; i++) {
                    if (j < list.length && orgList[i].equals(list[j])) {
                        users[j] = orginalIds[i];
                        j++;
                    }
                }
            } else {
                users = ids.split(",");
            }
        }
        ArrayList approversList = new ArrayList();
        for (int i = 0; i < list.length; i++) {
            HashMap approverDetails = new HashMap();
            // A blank slot, such as the " " added for a typed address, adds the approver by email
            // with no USER_ID. users must have at least as many entries as list.
            if (users != null && !"".equals(users[i].trim())) {
                approverDetails.put(USER_ID, Long.valueOf(users[i].trim()));
            }
            approverDetails.put(EMAIL_ID, list[i]);
            approversList.add(approverDetails);
        }
        addApproval(approversList, subject, description, module, woID, editType, userID, stageId,
        		sendNotification,isFromCustomTrigger);
    }

    /**
     * Loads the ApprovalDetails rows whose APPROVALID matches any id in the list.
     */
    private DataObject getApprovalDO(ArrayList approvalIds) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));

        Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"),
                approvalIds.toArray(new Long[0]), 8);
        sql.setCriteria(crit);

        return DataAccessUtil.getInstance().get(sql);
    }

    /**
     * Non-deleted approvals of one stage of the work order, together with its CurrentApprovalStage
     * row so the caller can read the current stage.
     */
    private DataObject getApprovalDOForStage(Long woID, Long stageId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
        Join join = new Join("ApprovalStageMapping", "ApprovalDetails", new String[] { "APPROVAL_STAGEID" },
                new String[] { "APPROVAL_STAGEID" }, 2);
        Join joinWithCurrentStage = new Join("ApprovalStageMapping", "CurrentApprovalStage",
                new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, 2);
        Criteria criteria = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woID,
                0);
        criteria = criteria.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE,
                0));
        criteria = criteria.and(new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), stageId,
                0));
        sq.addJoin(join);
        sq.addJoin(joinWithCurrentStage);
        sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sq.addSelectColumn(Column.getColumn("CurrentApprovalStage", "*"));
        sq.setCriteria(criteria);
        return DataAccessUtil.getInstance().get(sq);
    }

    /**
     * Works in two modes. With confirmDelete the given ids are removed at once. Without it, the
     * whole stage is loaded, the deletion is tried in memory, and if that changes the stage's
     * status a warning is returned and nothing is saved, so the caller has to repeat the call with
     * confirmDelete set. More than one id always forces confirmDelete, so a bulk delete never gets
     * the warning.
     */
    public JSONObject deleteApproval(ArrayList approvalIds, Long stageId, Long woID, Long userId,
            boolean confirmDelete) throws Exception {
        JSONObject responseObj = new JSONObject();
        DataObject daob = null;
        if(approvalIds.size()>1){
        	confirmDelete=true;
        }
        if (confirmDelete) {
            daob = getApprovalDO(approvalIds);
        } else {
            daob = getApprovalDOForStage(woID, stageId);
        }
        String mailIds = null;

        Long currentStageId = null;
        Long toBeSent = getApprStatusId("To Be Sent");
        Long approvedStatusId = getApprStatusId("Approved");
        Long rejectedStatusId = getApprStatusId("Denied");

        Long oldStageStatusId = null;

        int approvalsCountInStage = daob.size("ApprovalDetails");

        if (daob.containsTable("ApprovalDetails")) {
            // Rows are read from a clone because deleteRow and updateRow change daob while the
            // loop is still iterating.
            DataObject dobj = (DataObject) daob.clone();
            Iterator itr = null;
            if (confirmDelete) {
                itr = dobj.getRows("ApprovalDetails");
            } else {
                // Stage status from before any change, kept so the in-memory result can be
                // compared with it below.
                oldStageStatusId = getApprovalStatus(daob, woID);

                Criteria cri = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"),
                        approvalIds.toArray(new Long[0]), 8);

                itr = dobj.getRows("ApprovalDetails", cri);
            }

            while (itr.hasNext()) {
                Row row = (Row) itr.next();
                Long approvalId = (Long) row.get("APPROVALID");
                Long status = (Long) row.get("STATUSID");
                Long approverId = (Long) row.get("APPROVERID");
                String approverInfo = null;
                if (approverId != null) {
                    approverInfo = ServiceDeskUtil.getInstance().getUserName(approverId);
                } else {
                    approverInfo = (String) row.get("EMAIL");
					// No email stored, so fall back to the org role name.
					if (approverInfo == null) {
                        Long orgRoleId = (Long) row.get("ORG_ROLEID");
                        approverInfo = (String) RoleUtils.getInstance().getAllRoleIDVsNameMap().get(orgRoleId);
                    }
                }

                Long orginalApprover = (Long) row.get("OBO_APPROVERID");
                if (orginalApprover != null) {
                    approverInfo = approverInfo + " ( On-Behalf-Of "
                            + ServiceDeskUtil.getInstance().getUserName(orginalApprover) + " )";
                }

                if (mailIds == null) {
                    mailIds = approverInfo;
                } else {
                    mailIds = mailIds + ", " + approverInfo;
                }

                // Approvals still "To Be Sent" are dropped outright. Any other approval is only
                // flagged ISDELETED, so its row stays.
                if (status.equals(toBeSent)) {
                    daob.deleteRow(row);
                } else {
                    row.set("ISDELETED", true);
                    daob.updateRow(row);
                }
                approvalsCountInStage--;
            }
            if (!confirmDelete) {
                // current STAGE ID
                String msg = null;
                Row currentStageRow = daob.getFirstRow("CurrentApprovalStage");
                currentStageId = (Long) currentStageRow.get("STAGEID");

                // Worked out from daob after the in-memory edits but before update() at the next
                // save, so returning a warning leaves the database untouched.
                Long approvalStatus = getApprovalStatus(daob, woID);
                if (!oldStageStatusId.equals(approvalStatus)) {
                    Locale locale = ResourcesUtil.getInstance().getLocale(userId);
                    SDResourceBundle bnd = new SDResourceBundle(locale);

                    String stageName = getInstance().getApprovalStageDisplayName(
                            stageId, bnd);
                    stageName = "<b>" + stageName + "</b>";
                    // A null status means the stage has no approvals left and would be skipped.
                    // The wording depends on whether it is the current stage or a later one.
                    if (approvalStatus == null) {
                        if (currentStageId.equals(stageId)) {
                            msg = bnd.getString("approval.delete.warning.skip.stage",
                                    new String[] { stageName });
                        } else {
                            msg = bnd.getString("approval.delete.warning.upcoming.skip.stages",
                                    new String[] { stageName });
                        }
                    } else if (approvalStatus.equals(approvedStatusId)) {
                        msg = bnd.getString("approval.delete.warning.complete.stage",
                                new String[] { stageName,
                                        "<b>" + getApprovalStatusDisplayName("Approved", bnd) + "</b>" });
                    } else if (approvalStatus.equals(rejectedStatusId)) {
                        msg = bnd.getString("approval.delete.warning.complete.stage",
                                new String[] { stageName,
                                        "<b>" + getApprovalStatusDisplayName("Denied", bnd) + "</b>" });
                    }
                    // A status change to anything other than null, Approved or Denied gives no
                    // message, and the deletion goes ahead.
                    if (msg != null) {
                        responseObj.put("status", "warning");
                        responseObj.put("message", msg);
                        return responseObj;
                    }
                }
            }

            daob = ResourcesUtil.getInstance().update(daob);
            // removing the reminders of the deleted approvals
            for ( int i = 0; i < approvalIds.size(); i++ ) {
            	ApprovalReminderUtil.getInstance().removeApprovalReminder((Long) approvalIds.get(i));
            }
            createHistoryForApprovalDelete(woID, userId, mailIds, getApprovalStatus(woID));
            Long requestApprStatusId = getApprovalStatus(woID);
            // In confirmDelete mode the CurrentApprovalStage table is never loaded, so the stage
            // is read again here.
            if (currentStageId == null) {
                currentStageId = getCurrentStage(woID);
            }

            Long currentStageStatusId = getApprovalStatus(woID, currentStageId);

            // An emptied or already approved current stage moves the request on by exactly one
            // stage, and never past the last configured one. For example, with 3 configured
            // stages, emptying stage 2 logs a skip for 2, sets the current stage to 3 and resends
            // notifications for 3. At stage 3 nothing moves.
            if (currentStageStatusId == null || currentStageStatusId.equals(approvedStatusId)) {
                ApprovalReminderUtil.getInstance().removeStageApprovalReminder(woID, currentStageId);
                Long configuredStages = getConfiguredStageCountForWorkOrder(woID);
                if (currentStageId.intValue() < configuredStages.intValue()) {
                    if (currentStageStatusId == null) {
                        historyForSkippedStage(woID, userId, currentStageId);
                    }
                    currentStageId++;
                    setCurrentStage(woID, currentStageId);
                    resendApprovalNotification(woID, currentStageId, configuredStages);
                }
            }

            if (requestApprStatusId != null
                    && (requestApprStatusId.equals(approvedStatusId) || requestApprStatusId
                            .equals(rejectedStatusId))) {

                if (requestApprStatusId.equals(approvedStatusId)) {
                    WorkOrderUtil.getInstance().approvalPostActions(null, woID.toString());
                } else {
                    ArrayList completedStatusIds = StatusUtil.getInstance().getCompletedStatusIDs();
                    Long resolvedID = StatusUtil.getInstance().getStatusID("Resolved", null);
                    completedStatusIds.remove(resolvedID);
                    Long woStatus = Long.valueOf(Long.parseLong(WorkOrderUtil.getInstance().getWorkOrderStatus(String.valueOf(woID))));
                    setAutoCloseTimeOnDenial(woID);
                }
                if (NotificationUtil.getInstance().isNotificationEnabled("NotifyReqOnRequestApproveOrReject")) {
                    DataObject requestDO = WorkOrderUtil.getInstance().getRequestNotificationDO(woID, null, null);
                    notifyReqWhenRequestApprOrRejected(requestDO, daob, woID);
                }
            }
            WorkOrderUtil.getInstance().setLastUpdateTimeInDB(woID, WorkOrderUtil.WOAction.TECH_APPROVAL);

            responseObj.put("status","success");
            responseObj.put("message","Deleted sucessfully.");
            return responseObj;
        }
        responseObj.put("status","failure");
        responseObj.put("message","Invalid input given.");
        return responseObj;
    }

    /**
     * The history description records only the number of the skipped stage.
     */
    private void historyForSkippedStage(Long woId, Long userId, Long stageId) throws Exception {
        WritableDataObject historyDO = new WritableDataObject();
        Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(woId, userId, "SKIP_APPROVAL_STAGE");
        hisRow.set("DESCRIPTION", stageId.toString());
        historyDO.addRow(hisRow);
        ResourcesUtil.getInstance().add(historyDO);
    }

    private void createHistoryForApprovalDelete(Long woID, Long userId, String desc) throws Exception {
        createHistoryForApprovalDelete(woID, userId, desc, getApprovalStatus(woID));
    }

    /**
     * Stores finalStatus as the work order's APPR_STATUSID before adding the history entry, so
     * both are written together on every delete.
     */
    private void createHistoryForApprovalDelete(Long woID, Long userId, String desc, Long finalStatus)
        throws Exception
    {
        UpdateQueryImpl updateSql = new UpdateQueryImpl("WorkOrderStates");
        Criteria cr1 = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, 0);
        updateSql.setCriteria(cr1);
        updateSql.setUpdateColumn("APPR_STATUSID", finalStatus);
        ResourcesUtil.getInstance().update(updateSql);

        WritableDataObject hisdaob = new WritableDataObject();
        Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(woID, userId, "DELETEAPPROVAL");
        // The description holds user-supplied names and addresses, so it is HTML-encoded before
        // being saved.
        hisRow.set("DESCRIPTION", XSSEncoder.getInstance().encodeHTML(desc));
        hisdaob.addRow(hisRow);
        ResourcesUtil.getInstance().add(hisdaob);
    }

    /**
     * Removes the ApprovalStage rows behind every approval of the work order. No ISDELETED filter
     * is applied, so approvers already flagged as deleted are also named in the history.
     */
    public void deleteWorkorderApprovals(Long woID) throws Exception {
        Criteria woCrit = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woID,
                0);
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        Join approvalStageMapping = new Join("ApprovalDetails", "ApprovalStageMapping",
                new String[] { "APPROVAL_STAGEID" }, new String[] { "APPROVAL_STAGEID" }, 2);
        sql.addJoin(approvalStageMapping);
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
        sql.setCriteria(woCrit);

        DataObject daob = ResourcesUtil.getInstance().get(sql);
        if (daob.containsTable("ApprovalDetails")) {
            String mailIds = null;
            int index = 0;
            Long stageIds[] = new Long[daob.size("ApprovalDetails")];
            Iterator itr = daob.getRows("ApprovalDetails");
            while (itr.hasNext()) {
                Row row = (Row) itr.next();
                stageIds[index++] = (Long) row.get("APPROVAL_STAGEID");
                Long approverId = (Long) row.get("APPROVERID");
                String approverInfo = null;
                if (approverId != null) {
                    approverInfo = ServiceDeskUtil.getInstance().getUserName(approverId);
                } else {
                    approverInfo = (String) row.get("EMAIL");
                    if (approverInfo == null) {
                        Long orgRoleId = (Long) row.get("ORG_ROLEID");
                        approverInfo = (String) RoleUtils.getInstance().getAllRoleIDVsNameMap().get(orgRoleId);
                    }
                }

                Long orginalApprover = (Long)row.get("OBO_APPROVERID");
                if (orginalApprover != null) {
                    approverInfo = approverInfo + " ( On-Behalf-Of "
                            + ServiceDeskUtil.getInstance().getUserName(orginalApprover) + " )";
                }

                // Approvers with no name that can be resolved are left out of the history text.
                if (approverInfo != null) {
                    mailIds = (mailIds == null) ? approverInfo : mailIds + ", " + approverInfo;
                }
            }

            woCrit = new Criteria(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"), stageIds, 8);
            ResourcesUtil.getInstance().delete(woCrit);
            // The history entry is written as the current logged-in user, not as a caller-supplied
            // id.
            createHistoryForApprovalDelete(woID, ServiceDeskUtil.getInstance().getUserId(), mailIds);
        }
    }

    /**
     * Resends for the current stage and passes a null configured-stage count.
     */
    public void resendApprovalNotification(Long workorderId) throws Exception {
        resendApprovalNotification(workorderId, getCurrentStage(workorderId), null);
    }
}
