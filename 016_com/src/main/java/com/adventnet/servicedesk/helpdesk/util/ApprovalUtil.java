/*
 * Manages multi-stage approvals for requests (work orders) and, in part, for changes. addApproval
 * and addServiceApproval create the approval rows and mail each approver a link carrying a
 * generated key. updateApprovalDetails records a decision, recomputes the stage and overall
 * status, and moves the request to its next stage. resendApprovalNotification sends mail for a
 * stage, skipping empty stages. The per-work-order CurrentApprovalStage row holds the stage being
 * worked on: addApproval creates it, setCurrentStage and getCurrentStage move and read it, and the
 * status aggregation in getApprovalStatus(DataObject, Long) decides when a stage counts as
 * finished. Status ids are looked up by name through a cached map, and the static
 * showAllPendingApproval flag is loaded once by the first constructor.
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
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.ApprovalReminderUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.util.WorkOrderTimerUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.actionplugin.util.ActionExecutionUtil;
import com.calvodex.servicedesk.actionplugin.workorder.util.RequestActionExecutionUtil;
import com.calvodex.servicedesk.approval.api.ApprovalAPI;
import com.calvodex.servicedesk.change.ChangeAdminUtil;
import com.calvodex.servicedesk.change.api.ChangeAPI;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.change.db.CMQueryUtil;
import com.calvodex.servicedesk.helpdesk.form.ApprovalBean;
import com.calvodex.servicedesk.helpdesk.util.SDBackupApproverUtil;
import com.calvodex.servicedesk.sdpai.utils.AIUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.setup.util.DelimiterUtil;
import com.calvodex.servicedesk.setup.util.StatusUtil;
import com.calvodex.servicedesk.utils.ConversationUtil;
import com.calvodex.servicedesk.utils.HtmlParser;
import com.calvodex.servicedesk.utils.SDQueryExecutor;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import com.calvodex.servicedesk.utils.ServiceTemplateUtil;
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
import org.json.JSONObject;

/**
* Creation, removal and status handling of approvals for work orders and their stages.
*/
public class ApprovalUtil {
    /**
     * Shared instance filled lazily by getInstance; after the first successful call every caller
     * gets this same object, whether it came from the configured util class or from the plain
     * constructor.
     */
    private static ApprovalUtil apprUtil = null;

    private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());

    /**
     * Restriction-type values from the ApprovalRestriction configuration; validateEmailIDs,
     * removeInvalidEmailAddressesFromList and addServiceApproval compare against the literal
     * strings "anyone" and "srapprovers" rather than these constants.
     */
    public static final String RT_NO_RESTRICTIONS = "anyone";
    
    public static final String RT_SYSUSERS_ONLY = "sysusers";
    
    public static final String RT_SRAPPROVERS_ONLY = "srapprovers";

    /**
     * Keys of the per-approver maps handed to addApproval; addApproval reads the same keys back as
     * the literals "user_id", "email_id", "role_id" and "unresolved_org_role".
     */
    private static final String USER_ID = "user_id";

    private static final String EMAIL_ID = "email_id";

    private static final String ROLE_ID = "role_id";

    /**
     * Marks an org-role approver for whom no user could be found; addApproval then keeps that
     * entry in the To Be Sent status and never mails it.
     */
    private static final String UNRESOLVED_ORG_ROLE = "unresolved_org_role";

    /**
     * Cached once by the first constructor call and read directly by getPendingChangeSql;
     * getPendingServiceRequestSql instead calls showAllPendingApproval() anew on every query.
     */
    static Boolean showAllPendingApproval = null;


    /**
     * Protected so that getInstance, or a subclass returned by ServiceDeskUtil, creates the
     * object; the first construction loads the global show-all-pending flag into the static field.
     */
    protected ApprovalUtil() throws Exception {
        if (showAllPendingApproval == null) {
            showAllPendingApproval = showAllPendingApproval();
        }
    }

    /**
     * Asks ServiceDeskUtil for a util class registered under "APPROVALUTIL" and falls back to a
     * plain ApprovalUtil when none is returned, so a registered subclass can replace this
     * behaviour for every caller.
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

    /**
     * Reads the approval form from the HTTP request and hands it to the map-based overload. TO
     * holds comma-separated tokens; each token that parses as a user id is turned into that user's
     * mail address, and any other token is kept as an address. USER_IDS is rebuilt alongside it so
     * that both lists keep the same positions.
     */
    public void submitForApproval(HttpServletRequest request, String module) throws Exception
    {
        HashMap details = new HashMap();

        String inputStr = request.getParameter("TO");
        String userIdsStr = request.getParameter("USER_IDS");

        String emailIds = null;
        String userIds = null;

        String[] inputStrArray = inputStr.split(",");

        for (int i = 0; i < inputStrArray.length; i++) {

            String emailId;
            Long userId = null;

            // When the token parses but the mail lookup throws, the catch keeps the numeric token
            // itself as the address while userId stays set.
            try {
                userId = Long.valueOf(inputStrArray[i].trim());
                emailId = HdServiceDeskUtil.getInstance().getUserEMailID(userId);
            } catch (Exception ex) {
                emailId = inputStrArray[i].trim();
            }

            emailIds = (emailIds == null) ? emailId : emailIds + "," + emailId;
            // The first entry without an id stores "" rather than nothing, so the id list still
            // has one slot per address.
            if (userIds == null) {
                userIds = (userId == null) ? "" : userId.toString();
            } else {
                if (userId != null) {
                    userIds = userIds + "," + userId.toString();
                } else {
                    // The ", " placeholder keeps the slot count equal to the address count; the
                    // map overload trims the slot to "" and stores no user id for it.
                    userIds = userIds + ", ";
                }
            }
        }

        details.put("TO", emailIds);
        // An explicit USER_IDS parameter takes precedence over the list built from TO.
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
        // The stored editing status is compared as text; any value other than "1" turns
        // notifications on, and ITEMID must be numeric or the Long conversion above throws.
        boolean sendNotification = !editingStatus.equals("1") ? true : false;
        details.put("SENDNOTIFICATION", Boolean.toString(sendNotification));
        // false marks a manual submission, so addApproval records the logged-in user rather than
        // the system user as the sender.
        submitForApproval(details, module, false);
    }


    /**
     * Validates the target stage, filters out addresses the approval restrictions forbid, pairs
     * the remaining addresses with their user ids and passes one map per approver to addApproval.
     */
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

        // getCurrentStage returns 0 when the work order has no CurrentApprovalStage row yet, which
        // is the case before any approval is added.
        Long currentStage = getCurrentStage(new Long(woID));
        Long currentStatus = getApprovalStatus(new Long(woID));

        // A blank STAGEID means the current stage.
        if ((stageIdStr != null) && (!stageIdStr.trim().equals(""))) {
            stageId = new Long(stageIdStr);
            // The allowed stage range runs from the current stage to one past the highest stage
            // already used. Example: current stage 2 and approvals on stages up to 3 accept stages
            // 2 to 4, while 1 or 5 throw. For a fresh request (current 0, count 0) only stage 1
            // passes.
            if ((stageId.intValue() < currentStage.intValue()) ||
                    stageId > (getConfiguredStageCountForWorkOrder(Long.valueOf(woID)) + 1)) {
                throw new Exception("You are trying to add approval for an invalid stage");
            }
        } else {
            stageId = currentStage;
        }

        // Current stage 0 with no requested stage would give stage 0, so it is raised to 1.
        if (stageId == null || stageId.intValue() == 0) {
            stageId = 1L;
        }

        // Once the overall status is Denied, approvers can still be added to the current stage but
        // not to any later stage.
        if (currentStatus != null && currentStatus.equals(getApprStatusId("Denied"))
                && stageId.intValue() > currentStage.intValue()) {
            throw new Exception("You are trying to add approval stage for a denied request");
        }

        // Only the text "true", in any case, enables mailing; a missing value leaves it off.
        String autosend = (String) request.get("SENDNOTIFICATION");
        boolean sendNotification = false;
        if ("true".equalsIgnoreCase(autosend)) {
            sendNotification = true;
        } else {
            sendNotification = false;
        }

        String orginalToAddress = toAddress;
        // removeInvalidEmailids returns the surviving addresses joined by commas with all
        // whitespace and brackets removed.
        toAddress = removeInvalidEmailids(toAddress, woID, userID);
        String[] list = toAddress.split(",");
        String[] orgList = orginalToAddress.split(",");
        String users[] = null;

        // Without USER_IDS, every approver is stored by address and addApproval looks up the user
        // id by mail itself.
        if (ids != null) {
            if (list.length != orgList.length) {
                // keep only the user ids whose addresses survived the filtering
                String[] orginalIds = ids.split(",");
                // Walks the original and filtered lists together and keeps an id only where the
                // original address matches the next surviving one. Example: original [a,b,c] with
                // ids [1,2,3], filtered [a,c], gives users [1,3].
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
        // Each approver map carries the address and, when known, the user id; no org role is set
        // on this path.
        ArrayList approversList = new ArrayList();
        for (int i = 0; i < list.length; i++) {
            HashMap approverDetails = new HashMap();
            // Blank id slots from the placeholders above leave user_id unset.
            if (users != null && !"".equals(users[i].trim())) {
                approverDetails.put(USER_ID, Long.valueOf(users[i].trim()));
            }
            approverDetails.put(EMAIL_ID, list[i]);
            approversList.add(approverDetails);
        }
        // The computed stage and the mailing flag go to addApproval together with the
        // custom-trigger flag, which selects the sender user there.
        addApproval(approversList, subject, description, module, woID, editType, userID, stageId,
        		sendNotification,isFromCustomTrigger);
    }

    /**
     * Loads the ApprovalDetails rows for the given ids without filtering on ISDELETED;
     * deleteApproval uses it in confirmed mode.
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
     * Loads every active approval of one stage of the work order together with its mapping and
     * CurrentApprovalStage rows, so that deleteApproval can compare the stage status before and
     * after removing rows in memory.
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
     * Deletes approvals in one of two modes. In confirmed mode, forced whenever more than one id
     * is passed, the listed rows are deleted and saved at once. Otherwise the whole stage is
     * loaded, the deletion is applied in memory, and when the stage status would change a warning
     * message is returned without saving anything. The caller is expected to repeat the call with
     * confirmDelete true. The JSON result carries status success, warning or failure.
     */
    public JSONObject deleteApproval(ArrayList approvalIds, Long stageId, Long woID, Long userId,
            boolean confirmDelete) throws Exception {
        JSONObject responseObj = new JSONObject();
        DataObject daob = null;
        // With several ids the warning check is skipped and the deletion always goes ahead.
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

        // An empty result falls through to the failure response "Invalid input given." at the end.
        if (daob.containsTable("ApprovalDetails")) {
            // Rows are read from a clone so that deleting or updating rows in daob does not
            // disturb the iterator.
            DataObject dobj = (DataObject) daob.clone();
            Iterator itr = null;
            if (confirmDelete) {
                itr = dobj.getRows("ApprovalDetails");
            } else {
                // Status of the stage with all its current approvals, taken before any row is
                // removed.
                oldStageStatusId = getApprovalStatus(daob, woID);

                // Only the requested ids within the loaded stage are deleted; ids from other
                // stages are not matched here.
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
                // The display name falls back from user name, to stored address, to the org role
                // name; this text goes into the deletion history.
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

                // Approvals never sent (To Be Sent) are removed outright, while sent or decided
                // ones are only flagged ISDELETED so their record stays.
                if (status.equals(toBeSent)) {
                    daob.deleteRow(row);
                } else {
                    row.set("ISDELETED", true);
                    daob.updateRow(row);
                }
                approvalsCountInStage--;
            }
            // Warning check for single, unconfirmed deletes: the status is recomputed over the
            // in-memory stage, where removed rows are gone and flagged rows are skipped by the
            // aggregation.
            if (!confirmDelete) {
                // current STAGE ID
                String msg = null;
                Row currentStageRow = daob.getFirstRow("CurrentApprovalStage");
                currentStageId = (Long) currentStageRow.get("STAGEID");

                Long approvalStatus = getApprovalStatus(daob, woID);
                // A warning is built only when the deletion changes the stage status. A null
                // status means the stage would be left empty, so it would be skipped; Approved or
                // Denied means the stage would complete with that result.
                if (!oldStageStatusId.equals(approvalStatus)) {
                    Locale locale = ResourcesUtil.getInstance().getLocale(userId);
                    SDResourceBundle bnd = new SDResourceBundle(locale);

                    String stageName = getInstance().getApprovalStageDisplayName(
                            stageId, bnd);
                    // The stage name is wrapped in bold markup because the message is shown as
                    // HTML.
                    stageName = "<b>" + stageName + "</b>";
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
                    // Returning here leaves daob unsaved, so nothing is deleted until a confirmed
                    // call follows.
                    if (msg != null) {
                        responseObj.put("status", "warning");
                        responseObj.put("message", msg);
                        return responseObj;
                    }
                }
            }

            // Saves the deletions and soft-deletions together.
            daob = ResourcesUtil.getInstance().update(daob);
            // removing the reminders of the deleted approvals
            for ( int i = 0; i < approvalIds.size(); i++ ) {
            	// Reminders are removed for every requested id, including ids that matched no
            	// loaded row.
            	ApprovalReminderUtil.getInstance().removeApprovalReminder((Long) approvalIds.get(i));
            }
            // Writes the recomputed overall status into WorkOrderStates and adds a DELETEAPPROVAL
            // history entry naming the removed approvers.
            createHistoryForApprovalDelete(woID, userId, mailIds, getApprovalStatus(woID));
            Long requestApprStatusId = getApprovalStatus(woID);
            // In confirmed mode the CurrentApprovalStage row was not loaded, so the current stage
            // is read separately.
            if (currentStageId == null) {
                currentStageId = getCurrentStage(woID);
            }

            Long currentStageStatusId = getApprovalStatus(woID, currentStageId);

            // When the current stage is now empty (null) or fully approved, its reminders are
            // dropped and the request moves to the next stage if one exists. Example: stage 1 of 3
            // loses its only pending approver, so history records stage 1 as skipped, the current
            // stage becomes 2 and the stage 2 approvers are mailed.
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

            // When the overall result is now final, an approval runs the work order's
            // post-approval actions; a denial sets the auto-close time unless the request is
            // already in a completed status.
            if (requestApprStatusId != null
                    && (requestApprStatusId.equals(approvedStatusId) || requestApprStatusId
                            .equals(rejectedStatusId))) {

                if (requestApprStatusId.equals(approvedStatusId)) {
                    WorkOrderUtil.getInstance().approvalPostActions(null, woID.toString());
                } else {
                    ArrayList completedStatusIds = StatusUtil.getInstance().getCompletedStatusIDs();
                    Long resolvedID = StatusUtil.getInstance().getStatusID("Resolved", null);
                    // Resolved is taken out of the completed list, so a Resolved request still
                    // gets an auto-close time on denial.
                    completedStatusIds.remove(resolvedID);
                    Long woStatus = Long.valueOf(Long.parseLong(WorkOrderUtil.getInstance().getWorkOrderStatus(String.valueOf(woID))));
                    if (!completedStatusIds.contains(woStatus)) {
                        setAutoCloseTimeOnDenial(woID);
                    }
                }
                // The requester is told only when that notification is enabled; daob, now saved,
                // supplies the approval comments.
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
     * Adds a SKIP_APPROVAL_STAGE history row whose description is the skipped stage number.
     */
    private void historyForSkippedStage(Long woId, Long userId, Long stageId) throws Exception {
        WritableDataObject historyDO = new WritableDataObject();
        Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(woId, userId, "SKIP_APPROVAL_STAGE");
        hisRow.set("DESCRIPTION", stageId.toString());
        historyDO.addRow(hisRow);
        ResourcesUtil.getInstance().add(historyDO);
    }

    /**
     * Convenience overload that computes the overall status itself before writing history.
     */
    private void createHistoryForApprovalDelete(Long woID, Long userId, String desc) throws Exception {
        createHistoryForApprovalDelete(woID, userId, desc, getApprovalStatus(woID));
    }

    /**
     * Stores the given status as the request's APPR_STATUSID and adds a DELETEAPPROVAL history row
     * whose description is the HTML-encoded approver list.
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
        hisRow.set("DESCRIPTION", XSSEncoder.getInstance().encodeHTML(desc));
        hisdaob.addRow(hisRow);
        ResourcesUtil.getInstance().add(hisdaob);
    }

    /**
     * Removes every approval of a work order. It loads all ApprovalDetails rows, including
     * soft-deleted ones, collects their ApprovalStage ids and display names, deletes the
     * ApprovalStage rows by id and records one history entry as the logged-in user.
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
            // One slot per approval row; each approval carries its own ApprovalStage id, so
            // duplicates in the array are harmless.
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

                // Rows for which no name can be found are left out of the history text.
                if (approverInfo != null) {
                    mailIds = (mailIds == null) ? approverInfo : mailIds + ", " + approverInfo;
                }
            }

            // The work-order criteria is replaced here by a criteria on the collected
            // ApprovalStage ids, which is what the delete call receives.
            woCrit = new Criteria(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"), stageIds, 8);
            ResourcesUtil.getInstance().delete(woCrit);
            createHistoryForApprovalDelete(woID, ServiceDeskUtil.getInstance().getUserId(), mailIds);
        }
    }

    /**
     * Resends for the current stage; the configured stage count is worked out later only if a
     * stage turns out to be empty.
     */
    public void resendApprovalNotification(Long workorderId) throws Exception {
        resendApprovalNotification(workorderId, getCurrentStage(workorderId), null);
    }

	/**
	 * Mails the approvers of one stage. When the stage has no active approvals it records the
	 * stage as skipped, moves the current stage forward and recurses, so a chain of empty stages
	 * is passed over. Example: with 3 stages and none on stage 2, history marks 2 skipped, the
	 * current stage becomes 3 and stage 3 is mailed; if stage 3 were also empty the next number,
	 * 4, exceeds the count and the recursion stops.
	 */
	public void resendApprovalNotification(Long workorderId, Long stageId, Long maxStageConfigured) throws Exception {
		// Stage null or 0 means approvals were never started, so nothing is sent.
		if (stageId != null && stageId.intValue() != 0) {
			SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
			sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
			Join j = new Join(Table.getTable("ApprovalStageMapping"),
					Table.getTable("ApprovalDetails"),
					new String[]{"APPROVAL_STAGEID"},
					new String[]{"APPROVAL_STAGEID"},
					2);
			sq.addJoin(j);
			sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
			Criteria cr = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), workorderId, 0);
			Criteria ignoreDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, 0);
			Criteria stageCr = new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), stageId, 0);
			sq.setCriteria(cr.and(ignoreDeleted.and(stageCr)));
			DataObject dataObject = DataAccessUtil.getInstance().get(sq);
			ArrayList<Long> approvalIds = new ArrayList<Long>();
			ArrayList<String> mailIds = new ArrayList<String>();
			ArrayList<Long> approverIds = new ArrayList<Long>();
			if (dataObject.containsTable("ApprovalDetails")) {
				Iterator ite = dataObject.getRows("ApprovalDetails");
				while (ite.hasNext()) {
					Row r = (Row) ite.next();
					Long apprId = (Long) r.get("APPROVERID");
					String mailId = (String) r.get("EMAIL");
					// One approval per person: a row is skipped when its approver id or its
					// address has already been taken. Null ids and addresses are never added to
					// the lists, so rows lacking both, such as unresolved org roles, are each
					// kept.
					if (!approverIds.contains(apprId) && !mailIds.contains(mailId)) {
						if (apprId != null) {
							approverIds.add(apprId);
						}
						if (mailId != null) {
							mailIds.add(mailId);
						}
						approvalIds.add((Long) r.get("APPROVALID"));
					}
				}
			}
			if (approvalIds.isEmpty()) {
				// History is added even for skipped stages
				if (maxStageConfigured == null) {
					maxStageConfigured = getConfiguredStageCountForWorkOrder(workorderId);
				}
				// Skips are recorded as the system user because no user triggers them directly.
				historyForSkippedStage(workorderId, (ServiceDeskUtil.getInstance().getSystemUser()), stageId);
				stageId += 1;
				// setCurrentStage is called only within the configured count, and it ignores
				// stages outside 1 to 5.
				if (maxStageConfigured != null && stageId.intValue() <= maxStageConfigured.intValue()) {
					setCurrentStage(workorderId, stageId);
					resendApprovalNotification(workorderId, stageId, maxStageConfigured);
				}
				return;
			}
			// A null user id makes the array overload fall back to the system user for history and
			// notifications.
			resendApprovalNotification(approvalIds.toArray(new Long[approvalIds.size()]), null, stageId);
		}
	}

	/**
	 * Sends approval mail for the given approvals. The steps are: load each approval with its
	 * ApprovalStage and mapping rows, render the Approval_Request template against the request,
	 * turn org-role approvers into users, apply backup approvers, mark rows Pending Approval and
	 * mail each approver. Message ids, notification records, reminders and history are then
	 * stored. The result is failure when no ids are given, warning (with the unresolved role
	 * names) when no row could be sent, and success otherwise.
	 */
	public JSONObject resendApprovalNotification(Long[] approvalIds, Long userID, Long stageId) throws Exception  {
        JSONObject responseObject = new JSONObject();
        if (approvalIds == null || approvalIds.length == 0) {
            responseObject.put("status", "failure"); //NO I18N
            return responseObject;
        }
        // Defaults the actor to the system user when none is given.
        if (userID == null) {
            userID = HdServiceDeskUtil.getInstance().getSystemUser();
        }
        boolean resent = false;
        boolean resentWithoutAutoApproval = false;
        boolean isAutoApprovalEnabled = false;
        Long woID = null;
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails")); //NO I18N
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*")); //NO I18N
        sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*")); //NO I18N
        sql.addSelectColumn(Column.getColumn("ApprovalStage", "*")); //NO I18N
        Join j0 = new Join("ApprovalDetails", "ApprovalStage", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2); //NO I18N
        sql.addJoin(j0);
        Join j = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2); //NO I18N
        sql.addJoin(j);
        Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalIds, 8); //NO I18N
        sql.setCriteria(crit);
        DataObject daob = DataAccessUtil.getInstance().get(sql);
        String module = "Request"; //NO I18N
        String mailIds = null;
        // The template is located by type first, and its subject and content are then loaded by
        // the content id found there.
        DataObject dob = NotificationUtil.getInstance().getNotificationDetails("Approval_Request"); //NO I18N
        Row nRow = dob.getRow("NotificationContent");
        Long approvalNotificaionId = (Long) nRow.get("NOTIFICATIONCONTENTID");
        String subject = null;
        String dbDesc = null;
        String description = null;
        SelectQuery nQeury = new SelectQueryImpl(Table.getTable("NotificationContent")); //NO I18N
        nQeury.addSelectColumn(Column.getColumn("NotificationContent", "NOTIFICATIONCONTENTID")); //NO I18N
        nQeury.addSelectColumn(Column.getColumn("NotificationContent", "CONTENT")); //NO I18N
        nQeury.addSelectColumn(Column.getColumn("NotificationContent", "SUBJECT")); //NO I18N
        Criteria nCr = new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONCONTENTID"), approvalNotificaionId, 0); //NO I18N
        nQeury.setCriteria(nCr);
        DataObject nContent = DataAccessUtil.getInstance().get(nQeury);
        Row r = nContent.getRow("NotificationContent");
        subject = (String) r.get("SUBJECT");
        description = (String) r.get("CONTENT");
        WritableDataObject approvalMsgDob = new WritableDataObject();
        // The first mapping row decides the work order, so all given ids are expected to belong to
        // one request.
        Row appStMapping = daob.getRow("ApprovalStageMapping");
        woID = (Long) appStMapping.get("WORKORDERID");
        DataObject woDo = WorkOrderUtil.getInstance().getRequestNotificationDO(woID, null, null);
        Long requesterId = (Long) woDo.getFirstValue("WorkOrder",  "REQUESTERID");     //NO I18N
        Long oboUserId = (Long) woDo.getFirstValue("WorkOrder", "OBOID");     //NO I18N
        Long oldWOApprovalStatus = (Long) woDo.getFirstValue("WorkOrderStates",  "APPR_STATUSID");     //NO I18N
        boolean isApprovalTriggered = false;
        String unsendOrgRoles = null;
        // Auto-approval of the request's template feeds the resend-versus-first-send decision
        // further down.
        isAutoApprovalEnabled = ServiceCatalogUtil.getInstance().isAutoApprovalEnabled((Long) woDo.getFirstValue("WorkOrder", "TEMPLATEID")); //NO I18N
        // Placeholders in subject and body are filled from the request before the per-approver
        // link is inserted.
        subject = NotificationStringParser.getInstance().getNotificationString(woDo, subject);
        String moduledelimiter = DelimiterUtil.getInstance().getModifiedModuleID("Approval");
        subject = (moduledelimiter != null) ? (moduledelimiter + " " + subject) : subject;
        description = NotificationStringParser.getInstance().getNotificationString(woDo, description);
        List<String> failedMailIds = null;
        if (daob.containsTable("ApprovalDetails")) {
            Iterator itr = daob.getRows("ApprovalDetails");
            while (itr.hasNext()) {
                Row row = (Row) itr.next();
                String key = (String) row.get("APPROVAL_KEY"); //NO I18N
                String email = (String) row.get("EMAIL"); //NO I18N
                Long approverId = (Long) row.get("APPROVERID");
                Long orgRoleId = (Long) row.get("ORG_ROLEID");
                // An org-role approval with no user yet is resolved against the OBO user when set,
                // otherwise the requester; the found user and address are written into the row.
                if(approverId == null && orgRoleId != null) {
                    ArrayList orgRoles = new ArrayList();
                    orgRoles.add(orgRoleId);
                    HashMap userForOrgRole = ServiceTemplateUtil.getInstance().getUserIdforOrgRole(orgRoles, oboUserId == null ? requesterId : oboUserId);
                    // A role with no user is collected by name for the warning result and skipped
                    // entirely, leaving its row untouched and unmailed.
                    if(userForOrgRole.isEmpty()) {
                        String orgRoleName = (String) RoleUtils.getInstance().getAllRoleIDVsNameMap().get(orgRoleId);
                        unsendOrgRoles = unsendOrgRoles == null ? orgRoleName : unsendOrgRoles + ","+orgRoleName;
                        continue;
                    }
                    approverId = (Long) userForOrgRole.get(orgRoleId);
                    email = HdServiceDeskUtil.getInstance().getUserEMailID(approverId);
                    row.set("APPROVERID", approverId);
                    row.set("EMAIL", email);
                }
                // Set once any row is actually processed; only then are the row changes saved.
                isApprovalTriggered = true;

                // backup approver related changes : start
                Long approverID = (Long) row.get("OBO_APPROVERID");
                // approverID ends up as the original approver: OBO_APPROVERID when the approval
                // was already delegated, otherwise APPROVERID. oldBackupApproverID is the delegate
                // currently holding it, if any.
                Long oldBackupApproverID = null;
                if (approverID == null) {
                    approverID = (Long) row.get("APPROVERID");
                } else {
                    oldBackupApproverID = (Long) row.get("APPROVERID");
                }

                // checking backup approver config for user
                if (approverID != null) {
                    Long backupApproverID = SDBackupApproverUtil.getInstance().getBackupApproverID(approverID);
                    // A new or different backup takes over the row with a fresh key, so a link
                    // sent to the earlier holder no longer matches; the original approver moves to
                    // OBO_APPROVERID.
                    if (backupApproverID != null && !backupApproverID.equals(oldBackupApproverID)) {
                        String backupUserEmail = ServiceDeskUtil.getInstance().getUserEMailID(backupApproverID);
                        email = backupUserEmail;
                        key = getApprovalKey(email);
                        row.set("EMAIL", backupUserEmail);
                        row.set("APPROVERID", backupApproverID);
                        row.set("OBO_APPROVERID", approverID);
                        row.set("APPROVAL_KEY", key);
                        approverID = backupApproverID;
                    } else if (backupApproverID == null && oldBackupApproverID != null) {
                        // user assigned state(original approver replaced with backup approver) still exists but backup approver not found for the user. So new mail sent to original approver
                        email = ServiceDeskUtil.getInstance().getUserEMailID(approverID);
                        // With the backup gone, the row returns to the original approver and gets
                        // a fresh key as well.
                        key = getApprovalKey(email);
                        row.set("EMAIL", email);
                        row.set("APPROVERID", approverID);
                        row.set("OBO_APPROVERID", null);
                        row.set("APPROVAL_KEY", key);
                    } else if (backupApproverID != null && backupApproverID.equals(oldBackupApproverID)) {
                        // The same backup as before keeps the row and key unchanged.
                        approverID = backupApproverID;
                    }
                }
                // backup approver related changes : end
                String userInfo = email;
                // History and failure lists show the user name when an approver id exists,
                // otherwise the address.
                if (approverID != null) {
                    userInfo = ServiceDeskUtil.getInstance().getUserName(approverID);
                }
                if (row.get("OBO_APPROVERID") != null) {
                    userInfo = userInfo + " ( On-Behalf-Of " + ServiceDeskUtil.getInstance().getUserName((Long) row.get("OBO_APPROVERID")) + " )";
                }
                if (mailIds == null) {
                    mailIds = userInfo;
                } else {
                    mailIds = mailIds + ", " + userInfo;
                }
                // Each approval has its own ApprovalStage row, found through the row's
                // APPROVAL_STAGEID.
                Row apprStageRow = daob.getRow("ApprovalStage", row); //NO I18N
                Row approvalMsgid = new Row("Approval_Messageid"); //NO I18N
                approvalMsgid.set("APPROVALID", row.get("APPROVALID")); //NO I18N
                // resent is set when the stage was sent before, when auto approval is off, or when
                // the request data holds an AaaEditor table. A row meeting that condition without
                // a sent date sets resentWithoutAutoApproval, which later turns resent back off.
                // So history says RESENDAPPROVAL only when every such row had been sent before.
                if (apprStageRow != null && (apprStageRow.get("SENT_DATE") != null || !isAutoApprovalEnabled || woDo.containsTable("AaaEditor"))) {
                    resent = true;
                    if (apprStageRow.get("SENT_DATE") == null) {
                        resentWithoutAutoApproval = true;
                    }
                }
                // The stage and the approval are marked sent and pending before the mail is
                // attempted, so they stay Pending even if sending fails.
                if (apprStageRow != null) {
                    apprStageRow.set("SENT_DATE", new Long(System.currentTimeMillis())); //NO I18N
                    apprStageRow.set("STATUSID", getApprStatusId("Pending Approval")); //NO I18N
                    daob.updateRow(apprStageRow);
                }
                row.set("STATUSID", getApprStatusId("Pending Approval")); //NO I18N
                daob.updateRow(row);
                String messageId = null;
                // Each mail is sent in its own try block, so one failing address does not stop the
                // rest.
                try {
                    StringBuilder link = new StringBuilder(ServiceDeskUtil.getInstance().getScheme()).append("://").append(HdServiceDeskUtil.getInstance().getSDWebUrl()); //NO I18N
                    link.append("/approval/Approve.jsp?ITEMID=").append(woID).append("&woID=").append(woID).append("&MODULE=").append(module); //NO I18N
                    // The approval link carries the work order, module, this row's key, the
                    // approver address and the current portal id.
                    String val = link.toString() + "&KEY=" + key + "&USERID=" + email + "&PORTALID=" + MDHThreadLocal.getHelpdesk();//NO I18N
                    // dbDesc is the copy stored in the notification record, with the approval link
                    // made non-clickable; modifiedDesc is the copy mailed to the approver with the
                    // real link.
                    dbDesc = description;
                    dbDesc =  HtmlParser.getInstance().disableClickableActionForAnchorTag(dbDesc, "$ApprovalLink");//NO I18N

                    String modifiedDesc = description.replaceAll("\\$ApprovalLink", val.toString()); //NO I18N
                    // The configured reply-by-mail text always goes into the stored copy, but into
                    // the mailed copy only when AI approval is enabled; otherwise the placeholder
                    // becomes a single space.
                    String approvalReplyInfo = GlobalConfigUtil.getInstance().getGlobalConfigValue("Approval_Request", "ApprovalEmailReplyAction"); //NO I18N
                    dbDesc = dbDesc.replaceAll("\\$ApprovalEmailAction", Matcher.quoteReplacement(approvalReplyInfo));     //NO I18N
                    if(Boolean.valueOf(AIUtil.isZiaApprovalEnabled())) {
                        modifiedDesc = modifiedDesc.replaceAll("\\$ApprovalEmailAction", Matcher.quoteReplacement(approvalReplyInfo)); //NO I18N
                    }else {
                        modifiedDesc = modifiedDesc.replaceAll("\\$ApprovalEmailAction", " ");      //NO I18N
                    }
                    messageId = NotificationFactory.getInstance().sendMailNotification(email, subject, modifiedDesc, null, "text/html"); //NO I18N
                } catch (Exception e) {
                    // Failed recipients are listed by display name and end up in an
                    // APPR_MAILFAILEDTO history detail.
                    if (failedMailIds == null) {
                        failedMailIds = new ArrayList<String>();
                    }
                    failedMailIds.add(userInfo);
                    logger.log(Level.WARNING, e.getMessage());
                }

                // Only a delivered mail refreshes the sent date and creates the notification
                // record, its work-order link and the Approval_Messageid row.
                if (messageId != null) {
                    Row approvalStageRow = daob.getRow("ApprovalStage", row); //NO I18N
                    if (approvalStageRow != null) {
                        approvalStageRow.set("SENT_DATE", new Long(System.currentTimeMillis())); //NO I18N
                        approvalStageRow.set("STATUSID", getApprStatusId("Pending Approval")); //NO I18N
                        daob.updateRow(approvalStageRow);
                    }
                    Long notificationID = NotificationFactory.getInstance().populateNotificationTable(null, userID, subject, dbDesc, "REQ_APPROVAL",
                            messageId, email, null, null, null, module); //NO I18N
                    if ("Request".equals(module)) { //NO I18N
                        approvalMsgid.set("MESSAGEID", messageId); //NO I18N
                        approvalMsgDob.addRow(approvalMsgid);
                        HdServiceDeskUtil.getInstance().populateNotifyWO(notificationID, new Long(woID.longValue()), "REQ_APPROVAL", false); //NO I18N
                    }
                }
                // When the row is delegated, the original approver is told who now holds it.
                Long orgApproverId = (Long) row.get("OBO_APPROVERID");
                if (orgApproverId != null) {
                    SDBackupApproverUtil.getInstance().notifyOriginalApprover(orgApproverId, approverID, "Request", woID, false, false); //NO I18N
                }
                // Each sent approval gets its reminder time recalculated from the work order's
                // site.
                if (ApprovalReminderUtil.getInstance().isApprovalReminderEnabled()) {
                    Long siteID = WorkOrderUtil.getInstance().getWorkorderSiteId(woID);
                    ApprovalReminderUtil.getInstance().updateApprovalRemindTime((Long) row.get("APPROVALID"), siteID);
                }
            }
            // All row changes are saved in one update, and message id rows are added afterwards
            // only when some mail went out.
            if(isApprovalTriggered) {
                ResourcesUtil.getInstance().update(daob);
                if (!approvalMsgDob.isEmpty()) {
                    ResourcesUtil.getInstance().add(approvalMsgDob);
                }
            }
        }
        // Nothing was processed (every row was an unresolved org role), so no status or history is
        // written.
        if(!isApprovalTriggered) {
            responseObject.put("status", "warning"); //NO I18N
            responseObject.put("roles", unsendOrgRoles); //NO I18N
            return responseObject;
        }
        // module is fixed to "Request" above, so this block always runs.
        if ("Request".equals(module)) { //NO I18N
            // The request's approval status is rewritten only when sending actually changed it.
            Long finalStatus = getApprovalStatus(woID);
            if (finalStatus != null && !finalStatus.equals(oldWOApprovalStatus)) {
                UpdateQueryImpl updateSql = new UpdateQueryImpl("WorkOrderStates"); //NO I18N
                Criteria cr = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, 0); //NO I18N
                updateSql.setCriteria(cr);
                updateSql.setUpdateColumn("APPR_STATUSID", finalStatus); //NO I18N
                ResourcesUtil.getInstance().update(updateSql);
            }
            if (resentWithoutAutoApproval) {
                resent = false;
            }
            WritableDataObject histDao = new WritableDataObject();
            // History operation: RESENDAPPROVAL or REQAPPROVAL, decided by the resent flags above.
            String operationStr = resent ? "RESENDAPPROVAL" : "REQAPPROVAL"; //NO I18N
            Row histRow = WorkOrderUtil.getInstance().createHistoryRow(woID, userID, operationStr);
            histDao.addRow(histRow);
            Object histId = histRow.get("HISTORYID");
            Row histDiffRow = null;
            // The stage detail is only recorded when the caller passes the stage.
            if(stageId != null) {
                histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_STAGE", null, stageId.toString());     //NO I18N
                histDao.addRow(histDiffRow);
            }
            histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_TO", null, XSSEncoder.getInstance().encodeHTML(mailIds));		//No I18N
            histDao.addRow(histDiffRow);
            if (failedMailIds != null && failedMailIds.size() > 0) {
                String value = failedMailIds.toString();
                // Strips the brackets of the list text: "[a, b]" becomes "a, b".
                value = value.substring(1, value.length() - 1);
                histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_MAILFAILEDTO", null, XSSEncoder.getInstance().encodeHTML(value));		//No I18N
                histDao.addRow(histDiffRow);
            }
			WorkOrderUtil.getInstance().setLastUpdateTimeInDB(woID, WorkOrderUtil.WOAction.TECH_APPROVAL);
            ResourcesUtil.getInstance().add(histDao);
        }
        responseObject.put("status", "success"); //NO I18N
        if(unsendOrgRoles != null) {
            responseObject.put("roles", unsendOrgRoles); //NO I18N
        }
        return responseObject;
    }

	/**
	 * Reads the all-should-approve setting of the work order's template; false when the work order
	 * or template id is null.
	 */
	private boolean getAllShouldApprove(Long woId) throws Exception {
		boolean allShouldApprove = false;
		if (woId != null) {
			Long templateId = WOTemplateUtil.getInstance().getTemplateForWorkOrder(woId.toString());
			if (templateId != null) {
				allShouldApprove = ServiceCatalogUtil.getInstance().isAllShouldApproveConfigured(templateId, woId);
			}
		}
		return allShouldApprove;
	}

	/**
	 * Reads the first-response setting of the work order's template; false when the work order or
	 * template id is null.
	 */
	private boolean getFirstResponse(Long woId) throws Exception {
		boolean firstResponse = false;
		if (woId != null) {
			Long templateId = WOTemplateUtil.getInstance().getTemplateForWorkOrder(woId.toString());
			if (templateId != null) {
				firstResponse = ServiceCatalogUtil.getInstance().isFirstResponse(templateId, woId);
			}
		}
		return firstResponse;
	}

	/**
	 * Example: with three stages whose statuses are Approved, Pending Approval and null, this
	 * returns Pending Approval; with Approved, null, null it returns Approved; when no stage has a
	 * status, the null status of stage one is returned.
	 */
	public Long getApprovalStatus(Long woId) throws Exception {

		// Returns the status of the first configured stage that is not approved;
		// if every stage with a status is approved, the approved status is returned
		// (or the status of stage one when no stage has a status).

		Long stCount = getConfiguredStageCountForWorkOrder(woId);
		// Stage one's status is the starting value and is replaced by the approved id whenever an
		// approved stage is seen.
		Long stOne = getApprovalStatus(woId, 1L);
		Long approved = getApprStatusId("Approved");
		// With a configured count of 0 the loop does not run and stage one's status, which is then
		// null, is returned.
		for (int i = 1; i <= stCount.intValue(); i++) {
			Long stageStatus = getApprovalStatus(woId, new Long(i));
			if (stageStatus != null) {
				if (!stageStatus.equals(approved)) {
					return stageStatus;
				} else {
					stOne = stageStatus;
				}
			}
		}
		return stOne;
	}

	/**
	 * Status of only the stage the request is currently on.
	 */
	public Long getApprovalStatusForCurrentStage(Long woId) throws Exception {
		return getApprovalStatus(woId, getCurrentStage(woId));
	}

	/**
	 * Aggregated status of one stage, or of all stages when stageId is null, over the work order's
	 * approvals that are not soft-deleted; null when there are none.
	 */
	public Long getApprovalStatus(Long woId, Long stageId) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping")); //NO I18N
		sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*")); //NO I18N
		Criteria c = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woId, 0); //NO I18N
		// Join type 1 here, while getApprovalDOForStage uses 2 for the same tables.
		Join join = new Join("ApprovalStageMapping", "ApprovalDetails", new String[] { "APPROVAL_STAGEID" }, new String[] { "APPROVAL_STAGEID" }, 1); //NO I18N
		Criteria excludeDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, 0);	//No I18N
		if(stageId != null) {
			Criteria stageCr = new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), stageId, 0);		//No I18N
			c = c.and(excludeDeleted.and(stageCr));
		} else {
			c = c.and(excludeDeleted);
		}
		sq.addJoin(join);
		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*")); //NO I18N
		sq.setCriteria(c);
		DataObject dob = DataAccessUtil.getInstance().get(sq);
		return getApprovalStatus(dob, woId);
	}

	/**
	 * Folds the approval rows in dob into one status using the template's mode. With
	 * all-should-approve: any Denied gives Denied, else any Pending gives Pending, else any To Be
	 * Sent gives To Be Sent, else Approved. With first-response the precedence is Denied,
	 * Approved, Pending, To Be Sent. Otherwise it is Approved, Pending, To Be Sent, else Denied.
	 * Example: rows Approved and Denied give Denied in the first two modes and Approved in the
	 * last. No rows give null.
	 */
	private Long getApprovalStatus(DataObject dob, Long woId) throws Exception {
		Row templateRow = getTemplateRowForWorkOrderId(woId);
		// The work order's template row must exist and carry both flags, since they are unboxed
		// straight into primitives.
		boolean allShouldApprove = (boolean) templateRow.get("ALLSHOULDAPPROVE");
		boolean firstResponse = (boolean) templateRow.get("FIRSTRESPONSE");
		Iterator stageRows = dob.getRows("ApprovalDetails");
		int pending = 0;
		int approved = 0;
		int rejected = 0;
		int waiting = 0;

		Long pendingApprovalId = getApprStatusId("Pending Approval");
		Long approvedId = getApprStatusId("Approved");
		Long deniedId = getApprStatusId("Denied");
		Long waitingId = getApprStatusId("To Be Sent");

		Long finalStatus = null;
		while (stageRows.hasNext()) {
			Row detail = (Row) stageRows.next();
			Long sta = (Long) detail.get("STATUSID");
			boolean isDeleted = (boolean) detail.get("ISDELETED");
			
			// Rows flagged deleted are skipped; this matters for data objects changed in memory,
			// as in deleteApproval.
			if(isDeleted){
				continue;
			}

			// finalStatus is recomputed after every row from the running counts, so the value
			// after the last row is the result.
			if (allShouldApprove) {
				if (sta.equals(deniedId)) {
					rejected++;
				} else if (sta.equals(approvedId)) {
					approved++;
				} else if (sta.equals(pendingApprovalId)) {
					pending++;
				} else if (sta.equals(waitingId)) {
					waiting++;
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
					rejected++;
				} else if (sta.equals(approvedId)) {
					approved++;
				} else if (sta.equals(pendingApprovalId)) {
					pending++;
				} else if (sta.equals(waitingId)) {
					waiting++;
				}
				// In first-response mode a status outside the four known ones leaves finalStatus
				// as it was.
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
					// Without first-response, an approval by anyone settles the stage, and Denied
					// results only when no row is approved, pending or waiting.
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
	 * Template row of the work order's template, read for the aggregation flags.
	 */
	private Row getTemplateRowForWorkOrderId(Long woId) throws Exception {
		Long templateId = WOTemplateUtil.getInstance().getTemplateForWorkOrder(woId.toString());
		return ServiceCatalogUtil.getInstance().getTemplateRow(templateId);
	}

	/**
	 * True when an active approval with this id exists. The level and entity filters apply only
	 * when both approvalLevelId and associatedEntityId are given; "Request" and "Change" then also
	 * tie the approval to that work order or change, and any other entity name adds only the stage
	 * filter.
	 */
	public boolean isApprovalExist(Long approvalId, Long approvalLevelId, Long associatedEntityId, String associatedEntity)
			throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
		sql.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVALID"));
		sql.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVAL_STAGEID"));
		Criteria cr = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL);
		cr = cr.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL));

		if (approvalLevelId != null && associatedEntityId != null) {
			cr = cr
					.and(new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), approvalLevelId, QueryConstants.EQUAL));
			if ("Request".equals(associatedEntity)) {
				sql.addJoin(new Join("ApprovalDetails", "ApprovalStageMapping", new String[] { "APPROVAL_STAGEID" },
						new String[] { "APPROVAL_STAGEID" }, Join.INNER_JOIN));
				cr = cr.and(new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), associatedEntityId,
						QueryConstants.EQUAL));
			} else if ("Change".equals(associatedEntity)) {
				sql.addJoin(new Join("ApprovalDetails", "ApprStageToChange", new String[] { "APPROVAL_STAGEID" },
						new String[] { "APPROVAL_STAGEID" }, Join.INNER_JOIN));
				cr = cr
						.and(new Criteria(Column.getColumn("ApprStageToChange", "CHANGEID"), associatedEntityId,
								QueryConstants.EQUAL));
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
	 * Same check with isFromAPI false, so the login-required setting is enforced.
	 */
	public HashMap<String, Object> validateRequestApproval(Long approvalId, Long associatedEntityId, Long approverId,
			String approvalKey) throws Exception {
		return validateRequestApproval(approvalId, associatedEntityId, approverId, approvalKey, false);
	}

	/**
	 * Decides whether an approval link or action on a request may proceed. An empty map means yes;
	 * otherwise "errorcode" holds a number and, for settled approvals, "status" and sometimes
	 * "associatedentity". The approval is found by id when given, otherwise by key, and it must
	 * belong to the given work order and not be soft-deleted.
	 */
	public HashMap<String, Object> validateRequestApproval(Long approvalId, Long associatedEntityId, Long approverId,
			String approvalKey, boolean isFromAPI) throws Exception {
		final String status = "status";
		final String errorcode = "errorcode";

		HashMap<String, Object> validationResult = new HashMap<String, Object>();

		// The inner joins also require WorkOrderStates and CurrentApprovalStage rows for the work
		// order; without them no row is found and 60001 is returned.
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
		sql.addJoin(new Join("ApprovalStageMapping", "ApprovalDetails", new String[] { "APPROVAL_STAGEID" },
				new String[] { "APPROVAL_STAGEID" }, Join.INNER_JOIN));

		sql.addJoin(new Join("ApprovalStageMapping", "WorkOrder", new String[] { "WORKORDERID" },
				new String[] { "WORKORDERID" }, Join.INNER_JOIN));
		sql.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[] { "WORKORDERID" },
				new String[] { "WORKORDERID" }, Join.INNER_JOIN));
		sql.addJoin(new Join("WorkOrder", "CurrentApprovalStage", new String[] { "WORKORDERID" },
				new String[] { "WORKORDERID" }, Join.INNER_JOIN));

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

		Criteria cr = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL);

		if (approvalId != null) {
			cr = cr.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL));
		} else {
			cr = cr
					.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), approvalKey, QueryConstants.EQUAL));
		}
		
		cr = cr.and(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), associatedEntityId, QueryConstants.EQUAL));

		sql.setCriteria(cr);
		DataObject apprDetDO = DataAccessUtil.getInstance().get(sql);
		if (apprDetDO.containsTable("ApprovalDetails")) {
			Long approvalStatusId = (Long) apprDetDO.getFirstValue("ApprovalDetails", "STATUSID");
			Long actualApprover = (Long) apprDetDO.getFirstValue("ApprovalDetails", "APPROVERID");
			ArrayList actualApproversList = new ArrayList();
			String email = (String) apprDetDO.getFirstValue("ApprovalDetails", "EMAIL");
			// An approval stored by address only accepts every user whose mail matches that
			// address.
			if (actualApprover == null) {
				Set emailset = new HashSet();
				emailset.add(email);
				HashMap useridMap = ServiceDeskUtil.getInstance().getUserIDforEmailIDList(emailset);
				if (useridMap != null && !useridMap.isEmpty()) {
					actualApproversList.addAll(useridMap.keySet());
				}
			} else {
				actualApproversList.add(actualApprover);
			}

			// Identity checks run first, in this order: 60002 when the given approver is not one
			// of the actual approvers, 60000 when the approval is still To Be Sent, and 60012 when
			// login is required and no approver user is known or the logged-in user is not among
			// them. A null logged-in user passes the last check.
			if (approverId != null && !actualApproversList.contains(approverId)) {
				validationResult.put(errorcode, 60002);
			} else if (getApprStatusId("To Be Sent").equals(approvalStatusId)) {
				validationResult.put(errorcode, 60000);
			} else if (!isFromAPI && Boolean.valueOf(GlobalConfigUtil.getInstance().
					getGlobalConfigValue("RequiresLogin", "ApprovalAction"))) {
				Long loggedInUserId = ServiceDeskUtil.getInstance().getUserId();
				if (actualApproversList.isEmpty()) {
					validationResult.put(errorcode, 60012);
				} else if (loggedInUserId != null && !actualApproversList.contains(loggedInUserId)) {
					validationResult.put(errorcode, 60012);
				}
			}

			// State checks run only when the identity checks passed.
			if (validationResult.isEmpty()) {
				// A work order whose ISPARENT is false gets 60010.
				boolean isParent = (boolean) apprDetDO.getFirstValue("WorkOrder", "ISPARENT");
				if (!isParent) {
					validationResult.put(errorcode, 60010);
				} else {
					Long approveStatus = getApprStatusId("Approved");
					Long rejectStatus = getApprStatusId("Denied");

					Long woApprStatusId = (Long) apprDetDO.getFirstValue("WorkOrderStates", "APPR_STATUSID");
					boolean is_catalog_template = (boolean) apprDetDO
							.getFirstValue("WorkOrder", "IS_CATALOG_TEMPLATE");
					Long approvalStageId = (Long) apprDetDO.getFirstValue("ApprovalDetails", "STAGEID");
					// Aggregated status of the approval's own stage, used by the last two
					// branches.
					Long stageApprStatusId = getApprovalStatus(associatedEntityId, approvalStageId);

					Long currentStageId = (Long) apprDetDO.getFirstValue("CurrentApprovalStage", "STAGEID");

					// First match wins. An overall Approved or Denied request gives 60005, an
					// approval on a stage below the current one gives 60004, the approval's own
					// decision gives 60003, and then its stage's result gives 60004 (Approved) or
					// 60003 (Rejected). Example: approving stage 1 while the request is on stage 2
					// with overall Pending gives 60004 and "Approved".
					if (approveStatus.equals(woApprStatusId)) {
						validationResult.put(errorcode, 60005);
						validationResult.put("associatedentity", "Request");
						validationResult.put(status, "Approved");
					} else if (rejectStatus.equals(woApprStatusId)) {
						validationResult.put(errorcode, 60005);
						validationResult.put("associatedentity", "Request");
						validationResult.put(status, "Rejected");
					} else if (approvalStageId.intValue() < currentStageId.intValue()) {
						validationResult.put(errorcode, 60004);
						validationResult.put(status, "Approved");
					} else if (approveStatus.equals(approvalStatusId)) {
						validationResult.put(errorcode, 60003);
						validationResult.put(status, "Approved");
					} else if (rejectStatus.equals(approvalStatusId)) {
						validationResult.put(errorcode, 60003);
						validationResult.put(status, "Rejected");
					} else if (approveStatus.equals(stageApprStatusId)) {
						validationResult.put(errorcode, 60004);
						validationResult.put(status, "Approved");
					} else if (rejectStatus.equals(stageApprStatusId)) {
						validationResult.put(errorcode, 60003);
						validationResult.put(status, "Rejected");
					}

				}
			}

		} else {
			// No matching active approval for this work order.
			validationResult.put(errorcode, 60001);
		}
		// Every rejection is logged with the full result map.
		if (validationResult.size() > 0) {
			logger.log(Level.SEVERE,
					"ApprovalUtil :: validateRequestApproval ==> validationResult : " + validationResult);
		}
		return validationResult;
	}

	/**
	 * Decides whether a change approval may proceed, returning an empty map when it may. The
	 * approval is found by id or by key. The given approver must equal its stored APPROVERID
	 * (60002) and the approval must already be sent (60000). The approver, or the original
	 * approver when delegated, must then appear in the change's mail list (60011).
	 */
	public HashMap<String, Object> validateChangeApproval(Long approvalId, Long associatedEntityId, Long approverId,
			String chgNonLoginKey) throws Exception {
		AccessTheChange.getInstance();
		final String errorcode = "errorcode";

		HashMap<String, Object> validationResult = new HashMap<String, Object>();

		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
		sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
		if (approvalId != null) {
			sql.setCriteria(new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL));
		} else {
			sql.setCriteria(new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), chgNonLoginKey,
					QueryConstants.EQUAL));
		}
		DataObject apprDetDO = DataAccessUtil.getInstance().get(sql);
		Long approvalStatusId = (Long) apprDetDO.getFirstValue("ApprovalDetails", "STATUSID");
		Long actualApprover = (Long) apprDetDO.getFirstValue("ApprovalDetails", "APPROVERID");

		if (!actualApprover.equals(approverId)) {
			validationResult.put(errorcode, 60002);
		} else if (getApprStatusId("To Be Sent").equals(approvalStatusId)) {
			validationResult.put(errorcode, 60000);
		}else {
			boolean authorized = false;
			try {
				// The mail list is compared as strings, so both ids are converted with toString.
				ArrayList approversList = (ArrayList) AccessTheChange.getInstance().getMailList(associatedEntityId)
						.get("list");
				authorized = approversList.contains(approverId.toString());
				Long oboApproverId = (Long) apprDetDO.getFirstValue("ApprovalDetails", "OBO_APPROVERID");
				if (oboApproverId != null && !authorized) {
					authorized = approversList.contains(oboApproverId.toString());
				}
			} catch (Exception e) {
				String message = e.getMessage();
				// Only these permission messages from a RuntimeException count as not authorized;
				// any other exception propagates to the caller.
				if (e instanceof RuntimeException && ("Key not matched with userid".equals(message) || "You don't have permission in this change".equals(message) || message.startsWith("you do not have permission"))) {
					// permission errors leave the approver unauthorized
				} else {
					throw e;
				}
			}
			if (!authorized) {
				validationResult.put(errorcode, 60011);
			}
		}
		if (validationResult.size() > 0) {
			logger.log(Level.SEVERE,
					"ApprovalUtil :: validateChangeApproval ==> validationResult : " + validationResult);
		}
		return validationResult;
	}

    
    /**
     * Records an approver's decision sent from the approval page or another internal caller, then
     * brings stage, request and change state up to date. It returns true when the approval was
     * found and processed, false otherwise. For changes it fires the change action trigger and CAB
     * notification. For requests it moves stages, sends configured notifications, writes history
     * and runs the auto actions of the work order.
     */
    public boolean updateApprovalDetails(HttpServletRequest request,String module) throws Exception
    {
        String status = request.getParameter("Action");
        String key = request.getParameter("KEY");
        String approvalId = request.getParameter("APPROVALID");
        String itemId = request.getParameter("ITEMID");
        String comments = request.getParameter("COMMENTS");
        String by = request.getParameter("BY");
        // Each of these values falls back to the request attribute of the same name when the
        // parameter is missing; KEY and BY have no such fallback.
        if(approvalId==null)
        {
            approvalId = (String) request.getAttribute("APPROVALID");
        }
        if(status==null)
        {
            status = (String) request.getAttribute("Action");
        }
        if(itemId==null)
        {
            itemId = (String) request.getAttribute("ITEMID");
        }
        if(comments==null)
        {
            comments = (String) request.getAttribute("COMMENTS"); 
        }
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sql.addSelectColumn(Column.getColumn("ApprovalHistory", "*"));
        sql.addSelectColumn(Column.getColumn("AaaUser", "*"));
        sql.addJoin(new Join("ApprovalDetails", "AaaUser", new String[] {"APPROVERID"}, new String[] {"USER_ID"}, 1));
        Join join = new Join("ApprovalDetails", "ApprovalHistory", new String[] {"APPROVALID"}, new String[] {"APPROVALID"}, 1);
        sql.addJoin(join);
        Criteria crit = null;
        // The literal text "null" is treated as an absent id, and the approval is then looked up
        // by key.
        if((approvalId==null || approvalId.equals("null")))
        {
            crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), key, 0);
            sql.setCriteria(crit);
        }
        else
        {
            crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), new Long(approvalId), 0);
            sql.setCriteria(crit);
        }
        DataObject daob = DataAccessUtil.getInstance().get(sql);
        //For triggering change_management plugin
        DataObject oldChangeDO = null;
        JSONObject oldChangeJSON = null;
        JSONObject extraDetails = new JSONObject();
        // For changes with the action trigger on, the change data and its approval levels are
        // captured before the decision is saved, so the trigger receives the prior state.
        // APPROVALID must be numeric on this path.
        if("Change".equalsIgnoreCase(module))
        {
        	 boolean isTriggerEnabled = RequestActionExecutionUtil.getInstance().isActionTriggerEnabled("change");
        	 if(isTriggerEnabled)
        	 {
        		
        		 oldChangeDO = CMQueryUtil.getInstance().getChangeDOWithSiteRule(itemId);	 
        		 ArrayList<String> fields_required = new ArrayList<String>();
 		         fields_required.add("roles");
 		         Long byLong = by != null ? Long.parseLong(by.toString()) : ServiceDeskUtil.getInstance().getUserId(); 
 		         oldChangeJSON = ChangeAPI.getInstance().getChange(new Long(itemId), key, fields_required, byLong);
 		         ApprovalAPI apiInstance = ApprovalAPI.getInstance();
 		         JSONObject approvals = apiInstance.getAnApprovalForAssociatedEntity("changes", new Long(itemId), new Long(approvalId), key, byLong);
 		         JSONObject entityJSON = (JSONObject) oldChangeJSON.get("change");
 		         entityJSON.put("approval_levels", approvals);
 		         JSONObject userDetailsJSON = new JSONObject();
 		         userDetailsJSON.put("userID", by);
 		         userDetailsJSON.put("key", key);
 		         extraDetails.put("user_info", userDetailsJSON);
 		         extraDetails.put("change_info", entityJSON);	 
        	 }
        }
        if (daob.containsTable("ApprovalDetails")) {
            Row row = daob.getRow("ApprovalDetails");
            String email = (String)row.get("EMAIL");
            boolean updated = false;
            if (row.get("ACTION_DATE") != null) {
                updated = true;
            }
            row.set("ACTION_DATE", System.currentTimeMillis());
            // Any action other than exactly "Approve" is saved as Denied.
            if (status.equals("Approve")) {
                row.set("STATUSID", getApprStatusId("Approved"));
            }
            else {
                row.set("STATUSID", getApprStatusId("Denied"));
            }
            row.set("COMMENTS", comments);
            // APPROVEDBY is set only for a real id; empty text and "null" leave it unchanged.
            if (by != null && !by.equals("") && !by.equals("null")) {
                row.set("APPROVEDBY", new Long(by));
            }
            daob.updateRow(row);
            // The decision is copied into an ApprovalHistory row in the same data object, so one
            // update writes both.
            Row diffRow = new Row("ApprovalHistory");
            diffRow.set("APPROVALID", row.get("APPROVALID"));
            diffRow.set("STATUSID", row.get("STATUSID"));
            diffRow.set("COMMENTS", row.get("COMMENTS"));
            diffRow.set("ACTION_DATE", row.get("ACTION_DATE"));
            diffRow.set("APPROVEDBY", row.get("APPROVEDBY"));
            daob.addRow(diffRow);
            
            //---------------Change Management Plugin trigger
            daob = ResourcesUtil.getInstance().update(daob);
             // Change trigger event: "5" unless the saved status is Denied, which sends "6".
             if("Change".equalsIgnoreCase(module))
	        {
	        	 boolean isTriggerEnabled = RequestActionExecutionUtil.getInstance().isActionTriggerEnabled("change");
	        	 Object statusID = row.get("STATUSID");
	        	 String message = "5"; 
	        	 if(statusID != null && statusID.equals(getApprStatusId("Denied")))
	        		 message = "6";
	        	 if(isTriggerEnabled)
	        	 {
	        		 ActionExecutionUtil.getInstance().invokeAutoActionExecutor(null, oldChangeDO, new Long(itemId), message, "change", extraDetails);
	        	 }
	        }
            // For requests created by addApproval each approval has its own ApprovalStage row, and
            // this criteria selects the row of the approval just decided.
            Object stageId = row.get("APPROVAL_STAGEID");
            Criteria stageCrit = new Criteria(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"), stageId, 0);
            // This ApprovalStage row later supplies the $ApprovalSender user for notifications.
            DataObject obj = DataAccessUtil.getInstance().get("ApprovalStage", stageCrit);
            // Reloads the approval with its status definition and user and, for requests, the
            // mapping, WorkOrderStates and WorkOrder rows; the result feeds status updates and
            // notification placeholders.
            SelectQuery detSql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
            detSql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
            detSql.addSelectColumn(Column.getColumn("ApprovalStage", "*"));
            detSql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "*"));
            detSql.addSelectColumn(Column.getColumn("AaaUser", "*"));
            detSql.addJoin(new Join("ApprovalDetails", "AaaUser", new String[] {"APPROVERID"}, new String[] {"USER_ID"}, 1));
            detSql.addJoin(new Join("ApprovalDetails", "ApprovalStage", new String[] {"APPROVAL_STAGEID"}, new String[] {"APPROVAL_STAGEID"}, 2));
            detSql.addJoin(new Join("ApprovalDetails", "ApprovalStatusDefinition", new String[] {"STATUSID"}, new String[] {"STATUSID"}, 2));
            if ("Request".equals(module)) {
            	detSql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
                detSql.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
                detSql.addSelectColumn(Column.getColumn("WorkOrder", "*"));
                detSql.addJoin(new Join("ApprovalStage", "ApprovalStageMapping", new String[] {"APPROVAL_STAGEID"}, new String[] {"APPROVAL_STAGEID"}, 2));
                detSql.addJoin(new Join("ApprovalStageMapping", "WorkOrderStates", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, 2));
                detSql.addJoin(new Join("WorkOrderStates", "WorkOrder", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, 2));
            }
            Criteria newCrit = null;
            if (approvalId != null && !approvalId.equals("null")) {
                newCrit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), new Long(approvalId), 0);
            }
            else {
                newCrit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), key, 0);
            }
            detSql.setCriteria(stageCrit.and(newCrit));
            DataObject apprDo = DataAccessUtil.getInstance().get(detSql);
            Long woStatus = null;
            Long reqTechId = null;
            Long woId = null;
            // Owner, status and id of the work order; they stay null for non-request modules.
            if (apprDo.containsTable("WorkOrderStates")) {
                reqTechId = (Long)apprDo.getFirstValue("WorkOrderStates", "OWNERID");
                woStatus = (Long)apprDo.getFirstValue("WorkOrderStates", "STATUSID");
                woId = (Long)apprDo.getFirstValue("WorkOrderStates", "WORKORDERID");
            }
            Long finalStatus = 0L;
            // Outside requests the status is folded from the loaded rows: any Denied gives Denied,
            // else any Pending gives Pending, else Approved, so no counted rows also give
            // Approved.
            if (!"Request".equals(module)) {
                Iterator stageRows = apprDo.getRows("ApprovalDetails", stageCrit);
                int pending = 0;
                int approved = 0;
                int rejected = 0;
                while (stageRows.hasNext()) {
                    Row detail = (Row)stageRows.next();
                    Long sta = (Long)detail.get("STATUSID");
                    if (sta.equals(getApprStatusId("Denied"))) {
                        ++rejected;
                    }
                    else if (sta.equals(getApprStatusId("Approved"))) {
                        ++approved;
                    }
                    else {
                        if (!sta.equals(getApprStatusId("Pending Approval"))) {
                            continue;
                        }
                        ++pending;
                    }
                }
                if (rejected > 0) {
                    finalStatus = getApprStatusId("Denied");
                }
                else if (pending > 0) {
                    finalStatus = getApprStatusId("Pending Approval");
                }
                else {
                    finalStatus = getApprStatusId("Approved");
                }
            }
            else {
                // Requests use the overall status across all stages instead.
                finalStatus = this.getApprovalStatus(new Long(woId));
            }
            ArrayList completedStatusIds = StatusUtil.getInstance().getCompletedStatusIDs();
            Long resolvedID = StatusUtil.getInstance().getStatusID("Resolved", null);
            completedStatusIds.remove(resolvedID);
            // A denied request gets its auto-close time unless it is already in a completed status
            // other than Resolved.
            if ("Request".equals(module) && woId!=null && finalStatus.equals(getApprStatusId("Denied")) && !completedStatusIds.contains(woStatus))
            {
                setAutoCloseTimeOnDenial(woId);
            }
            // The approval's stage row first takes the computed status; for requests it is
            // overwritten below with the current stage's status.
            Row sRow = apprDo.getRow("ApprovalStage", stageCrit);
            sRow.set("STATUSID", finalStatus);
            apprDo.updateRow(sRow);
            // Takes the status of the ApprovalStage row with the highest id; a null status on that
            // row keeps the earlier value. Only this approval's stage row is loaded here, so the
            // value is the one just set on sRow.
            Iterator stages = apprDo.getRows("ApprovalStage");
            long latestStatus = 0L;
            Long changeApprStat = null;
            while (stages.hasNext()) {
                Row stage = (Row)stages.next();
                long stId = (Long)stage.get("APPROVAL_STAGEID");
                if (stId > latestStatus) {
                    latestStatus = stId;
                    if (stage.get("STATUSID") != null) {
                        changeApprStat = (Long)stage.get("STATUSID");
                    }
                }
            }
            // The request's APPR_STATUSID gets the stage value found above.
            if ("Request".equals(module)) {
                Row woRow = apprDo.getRow("WorkOrderStates");
                woRow.set("APPR_STATUSID", changeApprStat);
                apprDo.updateRow(woRow);
                // When the current stage is now approved and more stages exist, the request moves
                // on. Example: stage 1 of 2 approved makes stage 2 current, mails its approvers,
                // sets the request to Pending Approval and drops stage 1 reminders.
                Long currentStage = this.getCurrentStage(woId);
                Long stageStatus = this.getApprovalStatus(woId, currentStage);
                if (stageStatus.equals(getApprStatusId("Approved"))) {
                    final Long configuredStages = this.getConfiguredStageCountForWorkOrder(woId);
                    if (currentStage.intValue() < configuredStages.intValue()) {
                    	setCurrentStage(woId, ++currentStage);
                        resendApprovalNotification(woId, currentStage, configuredStages);
                        woRow = apprDo.getRow("WorkOrderStates");
                        woRow.set("APPR_STATUSID", getApprStatusId("Pending Approval"));
                        apprDo.updateRow(woRow);
                        ApprovalReminderUtil.getInstance().removeStageApprovalReminder(woId, currentStage-1);
                    }
                }
                sRow.set("STATUSID", stageStatus);
                apprDo.updateRow(sRow);
            }
            // Saves stage, request-status and stage-row changes in one update;
            // resendApprovalNotification above writes through its own calls.
            ResourcesUtil.getInstance().update(apprDo);
            // The decided approval no longer needs reminders, and a delegated approval tells the
            // original approver about the decision.
            ApprovalReminderUtil.getInstance().removeApprovalReminder((Long)row.get("APPROVALID"));
            if(row.get("OBO_APPROVERID")!=null)
            {
                SDBackupApproverUtil.getInstance().notifyOriginalApprover((Long)row.get("OBO_APPROVERID"), (Long) row.get("APPROVERID"), module, Long.valueOf(itemId), true, status.equals("Approve"));
            }
            // Changes notify the CAB and stop here; the request-only notifications below are
            // skipped.
            if ("Change".equals(module)) {
                ChangeManagementUtil.getInstance().notifyCABAction(new Long(itemId), apprDo);
                return true;
            }
            if("Request".equals(module))
            {
                // Request notifications run when approval-action mail is enabled, or when the
                // result is final and requester mail is enabled; && binds before ||.
                boolean notifyOnApprAction = NotificationUtil.getInstance().isNotificationEnabled("ApproveAction_Request");
                boolean notifyReqOnRequestApprOrReject = NotificationUtil.getInstance().isNotificationEnabled("NotifyReqOnRequestApproveOrReject");

                if(notifyOnApprAction || ((getApprStatusId("Approved")).equals(finalStatus) || (getApprStatusId("Denied")).equals(finalStatus)) && notifyReqOnRequestApprOrReject) 
                {
                    DataObject dObject = WorkOrderUtil.getInstance().getRequestNotificationDO(new Long(itemId), null, null);

                    if(notifyOnApprAction)
                    {
                        // UsersToNotify is a comma list of placeholders: $TicketOwner is the
                        // owner, $ApprovalSender the user who sent the approval, while $Editor and
                        // $Requester apply only to service requests. Each user is mailed once, and
                        // users without an address are skipped.
                        String usersToNotify = (String)GlobalConfigUtil.getInstance().getGlobalConfigValue("UsersToNotify", "Notification_For_Approval_Action");
                        String[] usersList = usersToNotify.split(",");
                        boolean isServiceRequest = (boolean) apprDo.getFirstValue("WorkOrder","IS_CATALOG_TEMPLATE");
                        String emailAddressToNotify = null;
                        Set<Long> userIds = new HashSet<Long>();
                        for(int i=0; i < usersList.length; i++)
                        {
                            Long userId = null;
                            if("$TicketOwner".equals(usersList[i]))
                            {
                                userId = reqTechId;
                            }
                            else if("$ApprovalSender".equals(usersList[i]))
                            {
                                userId = (Long) obj.getFirstValue("ApprovalStage","USERID");
                            }
                            else if(isServiceRequest)
                            {
                                if("$Editor".equals(usersList[i]) && dObject.containsTable("WorkOrderStates"))
                                {
                                    userId = (Long) dObject.getFirstValue("WorkOrderStates", "EDITORID");
                                }
                                else if ("$Requester".equals(usersList[i]) && dObject.containsTable("WorkOrder")) 
                                {
                                    userId = (Long) dObject.getFirstValue("WorkOrder", "REQUESTERID");
                                }
                            }
                            if (userId != null) 
                            	if(!userIds.contains(userId))
                            	{
                            		userIds.add(userId);
                                String emailId = HdServiceDeskUtil.getInstance().getUserEMailID(userId);
                                if(emailId != null && !"".equals(emailId))
                                {
                                    emailAddressToNotify = (emailAddressToNotify == null) ? (emailId) : (emailAddressToNotify + "," + emailId);
                                }
                            }
                        }
                        if(emailAddressToNotify != null)
                        {
                            DataObject notificationDO = NotificationUtil.getInstance().getNotificationDetails("ApproveAction_Request");
                            String subject = (String)notificationDO.getFirstValue("NotificationContent", "SUBJECT");
                            String content = (String)notificationDO.getFirstValue("NotificationContent", "CONTENT");
                            subject = NotificationStringParser.getInstance().getNotificationString(dObject, subject);
                            content = NotificationStringParser.getInstance().getNotificationString(dObject, content);
                            // Approval-specific placeholders are filled from the reloaded approval
                            // data after the request placeholders.
                            subject = NotificationUtil.getInstance().getReplacedString(subject, apprDo, NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            content = NotificationUtil.getInstance().getReplacedString(content, apprDo, NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            try
                            {
								// Sent as user id 1; a failure is written to the system log and
								// does not undo the decision.
								sendNotification(Long.parseLong(itemId), emailAddressToNotify, subject, content, 1L, null, "APPR_NOT", "Request");
                            }
                            catch (Exception e)
                            {
                                String fail="Failed to send approval notification to "+emailAddressToNotify+" due to "+e.getMessage();
                                ServiceDeskUtil.getInstance().populateSystemLog("Request", "Approval", "Failed to send approval notification", fail, 1, 1);
                                logger.log(Level.SEVERE,"Failed to send approval notification",e.getMessage());
                            }
                        }
                    }

                    if(((getApprStatusId("Approved")).equals(finalStatus) || (getApprStatusId("Denied")).equals(finalStatus)) && notifyReqOnRequestApprOrReject)
                    {
                        notifyReqWhenRequestApprOrRejected(dObject, apprDo, woId); 
                    }
                }
                Long loggedInUser = ServiceDeskUtil.getInstance().getUserId();
                WritableDataObject hisdaob = new WritableDataObject();
                // History row for user id 1 whose operation is the action text; its description is
                // the logged-in user's name, or the approval address when nobody is logged in.
                Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(new Long(itemId), new Long(1L), status);
                if (loggedInUser != null) {
                    hisRow.set("DESCRIPTION", ServiceDeskUtil.getInstance().getUserName(loggedInUser));
                }
                else {
                    hisRow.set("DESCRIPTION", email);
                }
                hisdaob.addRow(hisRow);
                ResourcesUtil.getInstance().add(hisdaob);
                // Auto actions run on a clone of the work order, with the action text as the
                // event.
                DataObject woDO =ConversationUtil.getInstance().getWorkOrderPersonality(new Long(itemId));
                DataObject clonedWODO = (DataObject)woDO.clone();
                WorkOrderUtil.getInstance().invokeAutoActionExecutor(clonedWODO, null, new Long(itemId), status, null);
            }
            return true;
        }
        return false;
    }

    /**
     * Mails the requester the approve-or-reject notification. The request data fills the template
     * placeholders and apprDo supplies the approval comments. Nothing is sent when the requester
     * has no address, and a failed send is logged rather than thrown.
     */
    public void notifyReqWhenRequestApprOrRejected(DataObject requestDO, DataObject apprDo, Long woId) throws Exception
    {
        String toAddress = HdServiceDeskUtil.getInstance().getUserEMailID((Long) requestDO.getFirstValue("WorkOrder","REQUESTERID"));
        if(toAddress != null && !"".equals(toAddress))
        {
            DataObject notificationDO = NotificationUtil.getInstance().getNotificationDetails("NotifyReqOnRequestApproveOrReject");
            String subject = (String)notificationDO.getFirstValue("NotificationContent", "SUBJECT");
            String content = (String)notificationDO.getFirstValue("NotificationContent", "CONTENT");
            subject = NotificationStringParser.getInstance().getNotificationString(requestDO, subject);
            content = NotificationStringParser.getInstance().getNotificationString(requestDO, content);
            // A single replacement entry built from the COMMENTS column of ApprovalDetails and the
            // ApproveComments variable.
            ArrayList replaceVariableList = new ArrayList();
            replaceVariableList.add(new String[]{"COMMENTS","ApprovalDetails","ApproveComments"});
            subject = NotificationUtil.getInstance().getReplacedString(subject, apprDo, replaceVariableList);
            content = NotificationUtil.getInstance().getReplacedString(content, apprDo, replaceVariableList);
            try
            {
				sendNotification(woId, toAddress, subject, content, 1L, null, "APPR_NOT", "Request");
            }
            catch (Exception e)
            {
                String fail="Failed to send approval notification to "+toAddress+" due to "+e.getMessage();
                ServiceDeskUtil.getInstance().populateSystemLog("Request", "Approval", "Failed to send approval notification", fail, 1, 1);
                logger.log(Level.SEVERE,"Failed to send approval notification",e.getMessage());
            }
        }
    }

	/**
	 * Stage count of a work order: the highest STAGEID among all its approvals, including
	 * soft-deleted ones. It is 0 for a null id, for no approvals, or on any error. Example:
	 * approvals on stages 1 and 3 give 3.
	 */
	public Long getConfiguredStageCountForWorkOrder(Long woID) {
		if (woID == null) {
			return 0L;
		}
		try {
			SelectQueryImpl approvalDetails = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
			Join approvalStageMapping = new Join("ApprovalDetails", "ApprovalStageMapping",
					new String[] { "APPROVAL_STAGEID" }, new String[] { "APPROVAL_STAGEID" }, 2);
			approvalDetails.addJoin(approvalStageMapping);

			approvalDetails.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVALID"));
			approvalDetails.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVAL_STAGEID"));
			approvalDetails.addSelectColumn(Column.getColumn("ApprovalDetails", "STAGEID"));
			approvalDetails.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
			approvalDetails.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));

			Criteria woCr = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woID,
					0);
			approvalDetails.setCriteria(woCr);
			RelationalAPI.getInstance().getSelectSQL(approvalDetails);
			DataObject dObject = DataAccessUtil.getInstance().get(approvalDetails);
			// Starts at 1, so any approval yields a count of at least 1.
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
			} else {
				return 0L;
			}
		} catch (Exception e) {
			return 0L;
		}
	}

	/**
	 * Highest STAGEID among the template's service approver mappings, 0 for a null template, no
	 * rows or any error.
	 */
	@Deprecated
	private Long getConfiguredStageCountForTemplate(Long templateId) {
		if (templateId == null) {
			return 0L;
		}
		try {
			SelectQueryImpl serviceApproverMapping = new SelectQueryImpl(Table.getTable("ServiceApproverMapping"));
			serviceApproverMapping.addSelectColumn(Column.getColumn("ServiceApproverMapping", "SERVICEAPPROVERID"));
			serviceApproverMapping.addSelectColumn(Column.getColumn("ServiceApproverMapping", "STAGEID"));

			Criteria templateCr = new Criteria(Column.getColumn("ServiceApproverMapping", "SERVICETEMPLATEID"),
					templateId, 0);
			serviceApproverMapping.addSelectColumn(Column.getColumn("ServiceApproverMapping", "SERVICETEMPLATEID"));
			serviceApproverMapping.setCriteria(templateCr);

			DataObject dObject = DataAccessUtil.getInstance().get(serviceApproverMapping);
			Long stageCount = null;
			if (dObject != null && dObject.containsTable("ServiceApproverMapping")) {
				Iterator ite = dObject.getRows("ServiceApproverMapping");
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
			} else {
				return 0L;
			}
		} catch (Exception e) {
			return 0L;
		}
	}

	/**
	 * Same maximum as the template version, but read from the mapping rows already present in
	 * woDO; 0 when the table is absent.
	 */
	protected Long getConfiguredStageCountForTemplate(DataObject woDO) {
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
			} else {
				return 0L;
			}
		} catch (Exception e) {
			return 0L;
		}
	}

	/**
	 * Mails one notification and stores it. The title argument is the mail subject, while the
	 * subject argument is the mail body and the stored description. It saves a Notification row,
	 * its description, a link to the work order or change, and TO and CC recipient rows, all in
	 * one add, and returns the new notification id.
	 */
	public Long sendNotification(Long itemId, String toAddress, String title, String subject, Long senderId,
			String ccAddress, String notType, String module) throws Exception {
		DataObject notifyDO = DataAccessUtil.getInstance().constructDataObject();

		String messageId = null;

		// The global HTML setting picks HTML or plain mail.
		if (HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
			messageId = NotificationFactory.getInstance().sendMailNotification(toAddress, title, subject, ccAddress,
					"text/html");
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

		// add the description
		Row descRow = new Row("NotificationToDesc");
		// The description, mapping and recipient rows all take NOTIFICATIONID from the unsaved
		// notification row, so they are added in the same data object.
		descRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
		Boolean addDescAttachment = false;
		if ("Request".equals(module)) {
			int descsize = (int) ServiceDeskUtil.getInstance().getConvNotifDesecriptionSize();
			// Long request bodies are stored trimmed and the full text is moved to an attachment
			// after saving. Example: with a limit of 1000 and a body of 1500 characters the
			// description is trimmed and the flag is set.
			if (subject.length() < descsize) {
				descRow.set("DESCRIPTION", subject);
				descRow.set("ATTACHMENTID", null);
			} else {
				descRow.set("DESCRIPTION", StringUtil.getInstance().getUnHTMLTrimmedString(subject, descsize));
				addDescAttachment = true;
			}
		} else {
			descRow.set("DESCRIPTION", subject);
		}
		notifyDO.addRow(descRow);

		// Changes are linked through Notify_Change by change id, and every other module through
		// Notify_WorkOrder.
		String tableName = "Notify_WorkOrder";
		String colName = "WORKORDERID";
		if ("Change".equals(module)) {
			tableName = "Notify_Change";
			colName = "CHANGEID";
		}

		// add the mapping entry for the request or change
		Row mappingRow = new Row(tableName);
		mappingRow.set(colName, itemId);
		mappingRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
		notifyDO.addRow(mappingRow);

		// add the mapping entry for to email id
		if (toAddress != null) {
			Row toRow = new Row("Notification_Recipients");
			toRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
			toRow.set("RECIPIENT_EMAIL", toAddress);
			toRow.set("TO_CC_BCC", "TO");
			notifyDO.addRow(toRow);
		}

		// add the mapping entry for cc email id
		if (ccAddress != null) {
			Row ccRow = new Row("Notification_Recipients");
			ccRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
			ccRow.set("RECIPIENT_EMAIL", ccAddress);
			ccRow.set("TO_CC_BCC", "CC");
			notifyDO.addRow(ccRow);
		}

		// The saved data object is needed for the attachment move and for the returned id.
		notifyDO = ResourcesUtil.getInstance().add(notifyDO);
		if (addDescAttachment) {
			NotificationFactory.getInstance().moveNotificationDescriptionAsAttachment(subject, notifyDO);
		}
		return (Long) notifyDO.getFirstValue("Notification", "NOTIFICATIONID");
	}

	/**
	 * @return approval status name for the given status id
	 */
	public static String getApprStatusName(Long statusId, String defaultValue) throws Exception {
		// Unknown ids return defaultValue.
		HashMap statusMap = getApprStatusMap();
		if (statusMap.containsKey(statusId)) {
			return (String) statusMap.get(statusId);
		}
		return defaultValue;
	}

	/**
	 * @return approval status id for the given status name
	 */
	public static Long getApprStatusId(String apprStatusName) throws Exception {
		// Reverse lookup that scans the cached map for the first id whose name matches exactly; an
		// unknown name returns null.
		HashMap statusMap = getApprStatusMap();
		if (statusMap.containsValue(apprStatusName)) {
			Set keySet = (Set) statusMap.keySet();
			Iterator it = keySet.iterator();
			Long key = null;
			while (it.hasNext()) {
				key = (Long) it.next();
				if (statusMap.get(key).toString().equals(apprStatusName)) {
					return key;
				}
			}
		}
		return null;
	}

	/**
	 * @return HashMap of Approval Status
	 */
	public static HashMap getApprStatusMap() throws Exception {
		List tableNames = new ArrayList();
		tableNames.add("ApprovalStatusDefinition");
		// The map is cached under "APPR_STATUS_NAMES_ALL" and tied to the ApprovalStatusDefinition
		// table.
		HashMap statusMap = (HashMap) CacheUtil.getFromCache("APPR_STATUS_NAMES_ALL", tableNames, true);

		DataObject dataObject = null;
		// On a cache miss all status definitions are loaded and cached as id to name.
		if (statusMap == null) {
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalStatusDefinition"));
			sql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "*"));
			dataObject = DataAccessUtil.getInstance().get(sql);

			Iterator iter = dataObject.getRows("ApprovalStatusDefinition");
			Row row = null;
			statusMap = new HashMap();
			while (iter.hasNext()) {
				row = (Row) iter.next();
				statusMap.put(row.get("STATUSID"), row.get("STATUSNAME"));
			}
			CacheUtil.addToCache("APPR_STATUS_NAMES_ALL", statusMap, tableNames);
		}

		return statusMap;
	}

	/**
	 * generates a key for the approval it differs from approval to approval
	 */
	public String getApprovalKey(String param1) {
		// Builds a per-approval key from the current time, a hash of the seed (the approver
		// address, or a fixed seed when null) plus the time, a random part and a final hash. Sign
		// characters from negative hashes may appear in the text.
		String tempStr = "CREATE_NOT_SIMPLE_KEY";
		if (param1 != null) {
			tempStr = param1;
		}

		// The mask keeps the random value non-negative and below 2^53.
		SecureRandom random = new SecureRandom();
		String key = System.currentTimeMillis() + "";
		key = key.hashCode() + "" + (tempStr.hashCode() + System.currentTimeMillis());
		// random part keeps the key unguessable while keeping its length
		key = key + key + (random.nextLong() & 0x1FFFFFFFFFFFFFL) + key.hashCode();
		// addApproval and resendApprovalNotification store this key in APPROVAL_KEY, and approval
		// links and key-based lookups match on it.
		return key;
	}

	  /**
	   * Reads the SHOW_PENDING_APPROVALS / ALL_STATUS setting across all helpdesks. It is false
	   * when the row is missing or blank and on any error; otherwise the text is parsed as a
	   * boolean, so anything but "true" in any case gives false.
	   */
	  private boolean showAllPendingApproval()
	  {
		 try{
                   boolean showAllPendingApproval =  false;
                        Criteria gcCrit =new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"SHOW_PENDING_APPROVALS",0,false);
                        Criteria gcCrit1 =new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"ALL_STATUS",0,false);
                        gcCrit=gcCrit.and(gcCrit1);
		 MDHSettings mDHSettings=MDHSettings.getInstance();
		 DataObject dobj =mDHSettings.getAllHelpdeskData("GlobalConfig",gcCrit);
		 logger.log(Level.FINE,"DATA OBJJJJJ {0}",dobj); 
                                Row row = dobj.getRow("GlobalConfig");
				logger.log(Level.FINE, " Globalconfig row >>>  "+row );
				if(row!=null){
				String parse = (String)row.get("PARAMVALUE");
				if(parse!=null && !("".equals(parse.trim()))){
				Boolean bool = Boolean.valueOf(parse);
				showAllPendingApproval = bool.booleanValue();
				}
				}
				return showAllPendingApproval;
		 }catch(Exception xion){
		 logger.log(Level.SEVERE,"Exception while getting showAllPendingApproval ",xion); 
		 return false;
		 }
	  }

	    
    /**
     * Lists the user's approvals that can be acted on now. Each row of the pending-approval query
     * is kept only when three things hold: the request's overall status is Pending Approval, the
     * approval is on the current stage, and that stage is itself Pending Approval. Each kept row
     * becomes a map of approval, request and requester fields. Any exception is logged and yields
     * null instead of a list.
     */
    public ArrayList<HashMap<String,Object>> getPendingServiceRequestApprovals(Long userId) {
    	try
        {
        	ArrayList<HashMap<String,Object>> approvals = new ArrayList<HashMap<String,Object>>();
        	DataObject requestApprovalsDO = DataAccessUtil.getInstance().get(getPendingServiceRequestSql(userId));
        	
        	// Related rows for each approval are found inside the same query result by criteria,
        	// not by new queries.
        	Iterator<Row> apprDetItr = requestApprovalsDO.getRows("ApprovalDetails");
        	while(apprDetItr.hasNext()) {
        		Row apprDetRow = apprDetItr.next();
        		Long approvalStageId = (Long) apprDetRow.get("APPROVAL_STAGEID");
        		
        		Criteria apprStageMappingCr = new Criteria(Column.getColumn("ApprovalStageMapping","APPROVAL_STAGEID"), approvalStageId, 0 );
        		Row apprStageMappingRow = requestApprovalsDO.getRow("ApprovalStageMapping", apprStageMappingCr);
        		
        		Long stageId = (Long) apprDetRow.get("STAGEID");
        		Long woId = (Long) apprStageMappingRow.get("WORKORDERID");
        		Long currentStageId = this.getCurrentStage(woId);
        		
        		Criteria wosCr = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woId, 0);
        		Row wosRow =  requestApprovalsDO.getRow("WorkOrderStates", wosCr);
        		Long woApprStatusId = (Long) wosRow.get("APPR_STATUSID");
        		
        		Long apprPendingStatusId = getApprStatusId("Pending Approval");

        		// Approvals waiting on a later stage are left out even though their own status is
        		// Pending.
        		if( apprPendingStatusId.equals(woApprStatusId) && stageId.equals(currentStageId) && apprPendingStatusId.equals(getApprovalStatus(woId, stageId)) ) {
        			Criteria apprStageCr = new Criteria(Column.getColumn("ApprovalStage","APPROVAL_STAGEID"), approvalStageId, 0 );
            		Row apprStageRow = requestApprovalsDO.getRow("ApprovalStage", apprStageCr);
            		
            		Criteria woCr = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"), woId, 0 );
            		Row woRow = requestApprovalsDO.getRow("WorkOrder", woCr);
            		
            		Criteria userCr = new Criteria(Column.getColumn("AaaUser","USER_ID"), woRow.get("REQUESTERID"), 0 );
            		Row userRow = requestApprovalsDO.getRow("AaaUser", userCr);
            		
            		HashMap<String,Object> approvalDetails = new HashMap<String,Object>();
            		approvalDetails.put("id",apprDetRow.get("APPROVALID"));
            		approvalDetails.put("key",apprDetRow.get("APPROVAL_KEY"));
            		approvalDetails.put("statusId",apprDetRow.get("STATUSID"));
            		approvalDetails.put("approverId",apprDetRow.get("APPROVERID"));
            		approvalDetails.put("approverEmail",apprDetRow.get("EMAIL"));
            		approvalDetails.put("approvalStage",stageId);
            		approvalDetails.put("actionTakenOn",apprDetRow.get("ACTION_DATE"));
            		approvalDetails.put("comments",apprDetRow.get("COMMENTS"));
            		approvalDetails.put("sentOn",apprStageRow.get("SENT_DATE"));

            		
            		
                    approvalDetails.put("workorderId",woRow.get("WORKORDERID"));
                    approvalDetails.put("workorderTitle",woRow.get("TITLE"));
                    approvalDetails.put("requesterId",woRow.get("REQUESTERID"));

                    // The cost is shown when positive and the viewer is a technician, or when the
                    // ServiceCost UserTypesToView setting is anything but "None".
                    Double cost = (Double)woRow.get("TOTAL_COST");
                	if (cost>0){
                		if(ServiceDeskUtil.getInstance().isTechnician()) {
                			approvalDetails.put("totalCost",cost);
                		}
                		else {
                			String usersTypeAllowed = GlobalConfigUtil.getInstance().getGlobalConfigValue("UserTypesToView", "ServiceCost");
    						if (!"None".equals(usersTypeAllowed)) {
    							approvalDetails.put("totalCost",cost);
    						}
    					}
            		}
                    
                    // The requester row comes from the AaaUser join that
                    // getPendingServiceRequestSql adds only for a non-null userId.
                    approvalDetails.put("requesterName",userRow.get("FIRST_NAME"));
                    approvalDetails.put("portalid",woRow.get("HELPDESKID"));
                    
                    approvals.add(approvalDetails);
        		}
        	}
        	return approvals;
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"Exception getting pending Service approvals for user "+userId,e);
            return null;
        }
    }

    /**
     * Builds the query with the pending-request status filter applied.
     */
    public SelectQuery getPendingServiceRequestSql (Long userId) throws Exception
    {
    	return getPendingServiceRequestSql(userId,true);
    }

    /**
     * Query for pending, not soft-deleted approvals on requests whose ISPARENT is true, narrowed
     * to one approver when userId is given. When considerPendingReqOption is true and the show-all
     * setting is off, the request's status must also be a pending, not deleted status definition.
     */
    public SelectQuery getPendingServiceRequestSql(Long userId,boolean considerPendingReqOption) throws Exception
    {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
        Join  jj1 = new Join("ApprovalStageMapping","WorkOrder",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},1);
        sq.addJoin(jj1);
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "STATUSID"));
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "APPR_STATUSID"));
        Join  jj2 = new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},1);
        sq.addJoin(jj2);

        Join  jj3 = new Join("WorkOrderStates","StatusDefinition",new String[]{"STATUSID"},new String[]{"STATUSID"},1);
        sq.addJoin(jj3);

        Join j = new Join("ApprovalStageMapping","ApprovalDetails",new String[]{"APPROVAL_STAGEID"},new String[]{"APPROVAL_STAGEID"},2);
        sq.addJoin(j);
        sq.addJoin(new Join("ApprovalStageMapping", "ApprovalStage", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2));
        sq.addSelectColumn(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"));
        sq.addSelectColumn(Column.getColumn("ApprovalStage", "SENT_DATE"));
        sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "REQUESTERID"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "TEMPLATEID"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "TOTAL_COST"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "HELPDESKID"));

        // The Pending Approval status id is resolved when the query is built.
        Criteria c = new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("Pending Approval"), 0);
        if(userId!=null)
        {
            Join j2 = new Join("WorkOrder","AaaUser",new String[]{"REQUESTERID"},new String[]{"USER_ID"},1);
            sq.addJoin(j2);
            sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
            Criteria c1 = new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), userId, 0);
            c = c.and(c1);
        }

        Criteria c2 = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, 0);
        c=c.and(c2);
        
        Criteria criteria = new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), Boolean.TRUE, 0);
        criteria = criteria.and(new Criteria(Column.getColumn("StatusDefinition", "ISDELETED"), Boolean.FALSE, 0)); 
        // Reads the global setting afresh for each query, unlike the cached field used for
        // changes.
        if(considerPendingReqOption &&  !(showAllPendingApproval()))
        {
        	c = c.and(criteria);
        }
        
        c = c.and(new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), Boolean.TRUE, 0));
        sq.setCriteria(c);

        logger.log(Level.FINE,"Criteria to fetch the pending request {0}",c);

        return sq;
    }

    
    /**
     * Runs the pending change approval query for the given approver.
     */
    public DataObject getPendingChangeRequestApprovals(Long userId) throws Exception
    {
      return DataAccessUtil.getInstance().get(getPendingChangeSql(userId));
    }

	/**
	 * Query for pending change approvals with their change details, narrowed to one approver when
	 * userId is given. When the cached show-all flag is false, changes whose workflow status is
	 * Completed or Canceled in the Close stage are dropped. A condition on WFSTAGEID against the
	 * Implementation, Review and Close stage ids is added as well.
	 */
	public SelectQuery getPendingChangeSql(Long userId) throws Exception {

		SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprStageToChange"));
		sq.addSelectColumn(Column.getColumn("ApprStageToChange", "APPROVAL_STAGEID"));
		sq.addSelectColumn(Column.getColumn("ApprStageToChange", "CHANGEID"));
		sq.addJoin(new Join("ApprStageToChange", "ApprovalStage", new String[] { "APPROVAL_STAGEID" },
				new String[] { "APPROVAL_STAGEID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"));
		sq.addSelectColumn(Column.getColumn("ApprovalStage", "SENT_DATE"));
		Join j = new Join("ApprStageToChange", "ApprovalDetails", new String[] { "APPROVAL_STAGEID" },
				new String[] { "APPROVAL_STAGEID" }, Join.INNER_JOIN);
		sq.addJoin(j);
		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
		Join j1 = new Join("ApprStageToChange", "ChangeDetails", new String[] { "CHANGEID" },
				new String[] { "CHANGEID" }, Join.LEFT_JOIN);
		sq.addJoin(j1);
		sq.addSelectColumn(Column.getColumn("ChangeDetails", "CHANGEID"));
		sq.addSelectColumn(Column.getColumn("ChangeDetails", "TITLE"));
		sq.addSelectColumn(Column.getColumn("ChangeDetails", "DESCRIPTION"));
		sq.addSelectColumn(Column.getColumn("ChangeDetails", "INITIATORID"));
		sq.addSelectColumn(Column.getColumn("ChangeDetails", "STAGEID"));
		sq.addSelectColumn(Column.getColumn("ChangeDetails", "HELPDESKID"));
		sq.addSelectColumn(Column.getColumn("StageDefinition", "STAGEID"));
		Join j3 = new Join("ChangeDetails", "StageDefinition",
				new String[] { "STAGEID" }, new String[] { "STAGEID" },
				Join.LEFT_JOIN);
		sq.addJoin(j3);

		Criteria c = new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"),
				getApprStatusId("Pending Approval"), QueryConstants.EQUAL);

		if (userId != null) {
			Join j2 = new Join("ChangeDetails", "AaaUser", new String[] { "INITIATORID" },
					new String[] { "USER_ID" }, Join.LEFT_JOIN);
			sq.addJoin(j2);
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			Criteria c1 = new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), userId, QueryConstants.EQUAL);
			c = c.and(c1);
		}
		// Uses the static field loaded by the constructor, so a later change to the setting is not
		// seen here until the class is reloaded.
		if(!showAllPendingApproval){
		Long implId = ChangeAdminUtil.getInstance().getStageId("Implementation");
		Long revId = ChangeAdminUtil.getInstance().getStageId("Review");
		Long compSgId = ChangeAdminUtil.getInstance().getStageId("Close");
		Long compStId = ChangeAdminUtil.getInstance().getStatusId(compSgId, "Completed");
		Long cnclStId = ChangeAdminUtil.getInstance().getStatusId(compSgId, "Canceled");
		Criteria c2 = new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), compStId,
				QueryConstants.NOT_EQUAL);
		c2 = c2.and(new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cnclStId, QueryConstants.NOT_EQUAL));

		ArrayList sgList = new ArrayList(3);
		sgList.add(implId);
		sgList.add(revId);
		sgList.add(compSgId);

		Criteria c3 = new Criteria(Column.getColumn("ChangeDetails", "WFSTAGEID"), sgList.toArray(), 9);
		c = c.and(c2).and(c3);
		}
		logger.log(Level.FINE, "criteria for fetching the change {0}", c);

		sq.setCriteria(c);
		// The generated SQL is produced only for the fine-level log.
		logger.log(Level.FINE, "query fetched::" + RelationalAPI.getInstance().getSelectSQL(sq));
		return sq;

	}

	/**
	 * Moves the stored current stage of a work order. A null argument or a stage outside 1 to 5 is
	 * ignored silently. The update changes only an existing CurrentApprovalStage row, and errors
	 * are logged, not thrown.
	 */
	public void setCurrentStage(Long workorderId, Long stageId) {
		if (workorderId == null || stageId == null || stageId.intValue() < 1 || stageId.intValue() > 5) {
			return;
		}
		try {
			UpdateQueryImpl up = new UpdateQueryImpl("CurrentApprovalStage");

			Criteria forWorkOrder = new Criteria(Column.getColumn("CurrentApprovalStage", "WORKORDERID"), workorderId,
					QueryConstants.EQUAL);
			up.setCriteria(forWorkOrder);
			up.setUpdateColumn("STAGEID", stageId);
			ResourcesUtil.getInstance().update(up);
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					"Unable to update current approval stage for workorder " + workorderId
							+ ". Please check if approval is configured for the workorder. Cause : " + e.getCause());

		}
	}

	/**
	 * Current stage of a work order: null for a null id, 0 when there is no CurrentApprovalStage
	 * row, and 0 on errors. Several callers take 0 to mean approvals have not started.
	 */
	public Long getCurrentStage(Long workorderId) {
		if (workorderId == null) {
			return null;
		}
		try {
			SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("CurrentApprovalStage"));
			sq.addSelectColumn(Column.getColumn("CurrentApprovalStage", "*"));
			Criteria forWorkOrder = new Criteria(Column.getColumn("CurrentApprovalStage", "WORKORDERID"), workorderId,
					QueryConstants.EQUAL);
			sq.setCriteria(forWorkOrder);
			DataObject dob = DataAccessUtil.getInstance().get(sq);

			if (dob.containsTable("CurrentApprovalStage")) {
				Row r = dob.getRow("CurrentApprovalStage");
				return (Long) r.get("STAGEID");
			}
			return 0L;

		} catch (Exception e) {
			logger.log(Level.SEVERE,
					"Unable to find current approval stage for workorder " + workorderId
							+ ". Please check if approval is configured for the workorder. Cause : " + e.getCause());
		}
		return 0L;
	}

	/**
	 * Creates one approval per approver on the given stage, mails them when sending is allowed,
	 * and records everything. For each approver it adds an ApprovalStage row and, for requests, a
	 * mapping row. The first approval ever also creates the CurrentApprovalStage row. Then for
	 * each approver it adds an ApprovalDetails row with a key, applies backup approvers and
	 * reminders, and sends mail. It finally stores a notification record, the request's overall
	 * status and history.
	 */
	private void addApproval(ArrayList approverList, String subject, String description, String module,
			String workorderId, String contentType, Long userID, Long stageId, boolean sendNotification,
			boolean isFromWorkFlow) throws Exception {
		logger.log(Level.INFO, "In function addApproval()");
		Long currentStage = getCurrentStage(new Long(workorderId));
		getApprovalStatus(new Long(workorderId), currentStage);
		// True when every lower stage is empty or approved.
		Boolean increaseStage = checkStageIncrement(stageId, new Long(workorderId));

		// Adding to a non-current stage while lower stages are still open never sends mail.
		// Example: current stage 1 is pending and approvers are added to stage 2; they are saved
		// as To Be Sent and mailed later, when stage 1 completes.
		if (!currentStage.equals(stageId) && currentStage.intValue() != 0 && (increaseStage) == false) {
			sendNotification = false;
		}

		WritableDataObject dataObject = new WritableDataObject();
		Row[] stageRow = new Row[approverList.size()];
		StringBuilder link = null;
		// Workflow-driven approvals are attributed to the system user, and manual ones to the
		// logged-in user.
		Long approvalSenderId = (isFromWorkFlow) ? (HdServiceDeskUtil.getInstance().getSystemUser())
				: (HdServiceDeskUtil.getInstance().getUserId());

		for (int i = 0; i < approverList.size(); i++) {

			HashMap approverDetails = (HashMap) approverList.get(i);
			stageRow[i] = new Row("ApprovalStage");
			stageRow[i].set("USERID", approvalSenderId);
			// Unresolved org roles stay To Be Sent even when mailing is on.
			if (sendNotification && (approverDetails.get("unresolved_org_role") == null)) {
				stageRow[i].set("STATUSID", getApprStatusId("Pending Approval"));
				stageRow[i].set("SENT_DATE", new Long(System.currentTimeMillis()));
			} else {
				stageRow[i].set("STATUSID", getApprStatusId("To Be Sent"));
			}

			dataObject.addRow(stageRow[i]);
			// The link is rebuilt per approver; for modules other than Request it stays the bare
			// scheme and host.
			link = new StringBuilder(ServiceDeskUtil.getInstance().getScheme()).append("://")
					.append(HdServiceDeskUtil.getInstance().getSDWebUrl());

			if ("Request".equals(module)) {
				Row mappingRow = new Row("ApprovalStageMapping");
				mappingRow.set("WORKORDERID", new Long(workorderId));
				// The mapping takes the id held by the unsaved ApprovalStage row, so both rows
				// must be saved in the same data object.
				mappingRow.set("APPROVAL_STAGEID", stageRow[i].get("APPROVAL_STAGEID"));
				dataObject.addRow(mappingRow);
				link.append("/approval/Approve.jsp?ITEMID=").append(workorderId).append("&woID=").append(workorderId)
						.append("&MODULE=").append(module);
			}
		}
		Long woID = new Long(workorderId);
		DataObject woDo = WorkOrderUtil.getInstance().getRequestNotificationDO(woID, null, null);
		subject = NotificationStringParser.getInstance().getNotificationString(woDo, subject);
		String moduledelimiter = DelimiterUtil.getInstance().getModifiedModuleID("Approval");
		subject = (moduledelimiter != null) ? (moduledelimiter + " " + subject) : subject;
		description = NotificationStringParser.getInstance().getNotificationString(woDo, description);
		String messageId = null, dbDesc = null, email = "";
		// First approval ever: the CurrentApprovalStage row is created at this stage. Otherwise
		// the current stage jumps to this stage when all lower stages are done.
		if (currentStage.intValue() == 0) {
			Row currentStageRow = new Row("CurrentApprovalStage");
			currentStageRow.set("WORKORDERID", new Long(workorderId));
			currentStageRow.set("STAGEID", stageId);
			dataObject.addRow(currentStageRow);
		} else if (increaseStage) {
			setCurrentStage(new Long(workorderId), stageId);
		}

		// Stage, mapping and current-stage rows are saved before the detail loop, whose rows refer
		// to the stage rows.
		ResourcesUtil.getInstance().add(dataObject);
		WritableDataObject tempdataObject = new WritableDataObject();
		boolean apprRemEnabled = ApprovalReminderUtil.getInstance().isApprovalReminderEnabled();
		String toAddress = null;
		List failedMailIds = null;
		boolean isApprovalSent = false;
		for (int i = 0; i < approverList.size(); i++) {
			String key = ((i + 1) + "") + System.currentTimeMillis();

			Map approverDetails = (HashMap) approverList.get(i);
			// Map keys match the USER_ID, EMAIL_ID and ROLE_ID constants.
			email = (String) approverDetails.get("email_id");
			Long apprId = (Long) approverDetails.get("user_id");
			Long orgRoleId = (Long) approverDetails.get("role_id");
			boolean unresolvedEntry = false;
			Row approval = new Row("ApprovalDetails"), approvalMsgIdRow = new Row("Approval_Messageid");
			approval.set("APPROVAL_STAGEID", stageRow[i].get("APPROVAL_STAGEID"));
			approval.set("STAGEID", stageId);
			Long orgApprId = null;
			// An approver given by address alone is matched to a user when one has that address.
			if (apprId == null) {
				Long idForEmail = ServiceDeskUtil.getInstance().getUserIdForMail(email);
				if (idForEmail != null) {
					apprId = idForEmail;
				}
			}
			if (apprId != null) {

				// A backup approver is applied only when mailing now. The row keeps the original
				// in OBO_APPROVERID, and a backup without an address gets "INVALID".
				if (sendNotification) {
					Long backupApproverId = SDBackupApproverUtil.getInstance().getBackupApproverID(apprId);
					if (backupApproverId != null) {
						String backupUserEmail = ServiceDeskUtil.getInstance().getUserEMailID(backupApproverId);
						if (backupUserEmail != null && !"".equals(backupUserEmail.trim())) {
							email = backupUserEmail;
						} else {
							email = "INVALID";
						}
						approval.set("OBO_APPROVERID", apprId);
						orgApprId = apprId;
						apprId = backupApproverId;
					}
				}
				approval.set("APPROVERID", apprId);
			}
			if (email != null) {
				email = email.trim();
			}
			// The key is derived from the final address, which may be a backup's.
			key = getApprovalKey(email);
			// "INVALID" means no usable address. With a known user the EMAIL column holds that
			// user's name and the address stays out of the recipient list; without a user the
			// entry counts as unresolved and is never sent.
			if ("INVALID".equals(email)) {
				if (apprId != null) {
					String uName = ServiceDeskUtil.getInstance().getUserName(apprId);
					approval.set("EMAIL", uName);
				} else {
					unresolvedEntry = true;
				}
			} else {
				approval.set("EMAIL", email);
				toAddress = (toAddress == null) ? email : toAddress + "," + email;
			}
			if (sendNotification && (!unresolvedEntry)) {
				approval.set("STATUSID", getApprStatusId("Pending Approval"));
				// A sent approval gets a reminder row when reminders are on, timed from now using
				// the work order's site.
				if (apprRemEnabled) {
					Long siteID = WorkOrderUtil.getInstance().getWorkorderSiteId(woID);
					Row apprRemindRow = new Row("ApprovalReminder");
					apprRemindRow.set("APPROVALID", approval.get("APPROVALID"));
					apprRemindRow.set("APPR_REMIND_TIME", ApprovalReminderUtil.getInstance()
							.getApprovalRemindTime(new Long(System.currentTimeMillis()), siteID));
					apprRemindRow.set("HELPDESKID", MDHThreadLocal.getHelpdesk());
					tempdataObject.addRow(apprRemindRow);
				}
			} else {
				approval.set("STATUSID", getApprStatusId("To Be Sent"));
			}
			approval.set("APPROVAL_KEY", key);
			if (apprId != null) {
				approval.set("APPROVERID", apprId);
			}
			approval.set("ORG_ROLEID", orgRoleId);
			tempdataObject.addRow(approval);
			if (sendNotification && (!unresolvedEntry)) {
				// The link identifies the approver by user id when known, otherwise by address.
				String val = link.toString() + "&KEY=" + key + "&USERID=" + email + "&PORTALID="
						+ MDHThreadLocal.getHelpdesk();
				if (apprId != null) {
					val = link.toString() + "&KEY=" + key + "&USERID=" + apprId + "&PORTALID="
							+ MDHThreadLocal.getHelpdesk();
				}
				// As in resendApprovalNotification, the stored copy gets a disabled link and the
				// mailed copy the real one; the reply text reaches the mail only when AI approval
				// is enabled.
				dbDesc = description;
				dbDesc = HtmlParser.getInstance().disableClickableActionForAnchorTag(dbDesc, "$ApprovalLink");
				String modifiedDesc = description.replaceAll("\\$ApprovalLink", val.toString());
				String approvalReplyInfo = GlobalConfigUtil.getInstance()
						.getGlobalConfigValue("Approval_Request", "ApprovalEmailReplyAction");

				dbDesc = dbDesc.replaceAll("\\$ApprovalEmailAction",
						(Matcher.quoteReplacement(approvalReplyInfo)));
				if (AIUtil.isZiaApprovalEnabled()) {
					modifiedDesc = modifiedDesc.replaceAll("\\$ApprovalEmailAction",
							(Matcher.quoteReplacement(approvalReplyInfo)));
				} else {
					modifiedDesc = modifiedDesc.replaceAll("\\$ApprovalEmailAction", (" "));
				}
				// Set before sending, so a REQAPPROVAL history entry is written even when every
				// mail fails.
				isApprovalSent = true;
				try {

					// The caller's content type picks HTML or plain mail.
					if ("text/html".equals(contentType)) {
						messageId = NotificationFactory.getInstance().sendMailNotification(email, subject, modifiedDesc,
								null, "text/html");
					} else {
						messageId = NotificationFactory.getInstance().sendMailNotification(email, subject, modifiedDesc,
								null, "text/plain");
					}
					// messageId keeps the last id returned; a later failure in the loop does not
					// clear it.
					if (messageId != null) {
						// the row holds the approval key, so only its id is logged
						logger.log(Level.INFO, "approval row::" + approval.get("APPROVALID"));
						approvalMsgIdRow.set("MESSAGEID", messageId);
						approvalMsgIdRow.set("APPROVALID", approval.get("APPROVALID"));
						tempdataObject.addRow(approvalMsgIdRow);
					}
					if (orgApprId != null) {
						SDBackupApproverUtil.getInstance().notifyOriginalApprover(orgApprId, apprId, "Request",
								woID, false, false);
					}
				} catch (Exception mailSendingException) {
					// Failures are listed by name, with the original approver for delegated rows,
					// and added to history.
					if (failedMailIds == null) {
						failedMailIds = new ArrayList();
					}
					String failedUserInfo = email;
					if (apprId != null) {
						failedUserInfo = ServiceDeskUtil.getInstance().getUserName(apprId);
					}
					if (approval.get("OBO_APPROVERID") != null) {
						failedUserInfo += " ( On-Behalf-Of "
								+ ServiceDeskUtil.getInstance().getUserName((Long) approval.get("OBO_APPROVERID"))
								+ " )";
					}
					failedMailIds.add(failedUserInfo);
					logger.log(Level.SEVERE, mailSendingException.getMessage());
				}
			}
			// The growing data object is written after each approver.
			ResourcesUtil.getInstance().update(tempdataObject);
		}

		// One notification record covers the whole batch. It uses the last message id and the
		// address list collected above, including addresses that were not mailed.
		if (messageId != null) {
			Long notificationID = NotificationFactory.getInstance().populateNotificationTable(null, userID, subject,
					dbDesc, "REQ_APPROVAL", messageId, toAddress, null, null, null, module);
			if ("Request".equals(module)) {
				HdServiceDeskUtil.getInstance().populateNotifyWO(notificationID, new Long(workorderId), "REQ_APPROVAL",
						false);
			}
		}

		if ("Request".equals(module)) {
			UpdateQueryImpl updateSql = new UpdateQueryImpl("WorkOrderStates");
			Criteria crit = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), workorderId,
					QueryConstants.EQUAL);
			updateSql.setCriteria(crit);
			// The request's overall status is recomputed with the new approvals counted.
			updateSql.setUpdateColumn("APPR_STATUSID", getApprovalStatus(new Long(workorderId)));
			ResourcesUtil.getInstance().update(updateSql);
			WritableDataObject histDao = null;
			Row histDiffRow = null;
	
			Row histRow = null;
			Object histId = null;
			String historyStr = "", approverDetails = "";
			// History text lists every new approver by name or address, marking delegated ones.
			Iterator itr = tempdataObject.getRows("ApprovalDetails");
			Row row;
			while (itr.hasNext()) {
				row = (Row) itr.next();
				String mailId = (String) row.get("EMAIL");
				Long approver = (Long) row.get("APPROVERID");
				Long orginalApprover = (Long) row.get("OBO_APPROVERID");
				approverDetails = "";
				if (approver != null) {
					approverDetails = ServiceDeskUtil.getInstance().getUserName(approver);
				} else {
					approverDetails = mailId;
				}
				if (orginalApprover != null) {
					String orginalApproverName = ServiceDeskUtil.getInstance().getUserName(orginalApprover);
					approverDetails += " ( On-Behalf-Of " + orginalApproverName + " )";
				}
				if ("".equals(historyStr)) {
					historyStr = approverDetails;
				} else {
					historyStr = historyStr + "," + approverDetails;
				}
			}

			// Populate the History
			histDao = new WritableDataObject();
			// ADDREQAPPROVAL is written only when a real user, not the system user, added the
			// approvers; REQAPPROVAL is written when mail was attempted.
			if (userID != null && !ServiceDeskUtil.getInstance().getSystemUser().equals(userID)) {
				histRow = WorkOrderUtil.getInstance().createHistoryRow(new Long(workorderId), userID, "ADDREQAPPROVAL");
				histDao.addRow(histRow);
				histId = histRow.get("HISTORYID");
				histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_STAGE", null,
						stageId.toString());
				histDao.addRow(histDiffRow);
				histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_TO", null,
						XSSEncoder.getInstance().encodeHTML(historyStr));
				histDao.addRow(histDiffRow);

			}

			if (sendNotification && isApprovalSent) {
				histRow = WorkOrderUtil.getInstance().createHistoryRow(new Long(workorderId), userID, "REQAPPROVAL");
				histDao.addRow(histRow);
				histId = histRow.get("HISTORYID");
				histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_STAGE", null,
						stageId.toString());
				histDao.addRow(histDiffRow);
				histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_TO", null,
						XSSEncoder.getInstance().encodeHTML(historyStr));
				histDao.addRow(histDiffRow);
				if (failedMailIds != null && failedMailIds.size() > 0) {
					String value = failedMailIds.toString();
					value = value.substring(1, value.length() - 1);
					histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_MAILFAILEDTO", null,
							XSSEncoder.getInstance().encodeHTML(value));
					histDao.addRow(histDiffRow);
				}
			}		
			// Last-update time is set before history is saved; histDao may be empty when neither
			// entry applies.
			WorkOrderUtil.getInstance().setLastUpdateTimeInDB(new Long(workorderId), WorkOrderUtil.WOAction.TECH_APPROVAL);
			ResourcesUtil.getInstance().add(histDao);
		}

	}

	/**
	 * Query for a template's service approver mappings with escalation target, stage and
	 * notification id; the work order id is not used in it.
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
     * Mails the users of the template's escalation target when an org role could not be resolved.
     * This happens only when the NotifyOnOrgRoleUnResolved_Email template is enabled and has a
     * target. $UnresolvedRoles and $StageName are filled in and the mail is sent as the system
     * user; failures are logged.
     */
    private void notifyUserWhenOrgRoleNotResolved(Long woId, String unResolvedRoles, String stageName) throws Exception
    {
        DataObject notificationDO = NotificationUtil.getInstance().getNotificationDetails("NotifyOnOrgRoleUnResolved_Email");
        Row notificationRow = notificationDO.getFirstRow("NotificationContent");
        Long escToID = (Long) notificationRow.get("ESCALATETOID");
        if((Boolean)notificationRow.get("ISENABLED") && escToID != null){
            String toAddress = null;
            // The recipient list joins every address of the escalation target's users, in
            // hashtable order.
            Hashtable usersToNotify = NotificationFactory.getInstance().getUsersToNofity(escToID, "E-Mail");
            Enumeration en = usersToNotify.keys();
            while (en.hasMoreElements()) {
                Long key = (Long) en.nextElement();
                String email = (String) usersToNotify.get(key);
                toAddress = toAddress == null? email: toAddress+","+email;
            }
            String subject = (String) notificationRow.get("SUBJECT");
            String content = (String) notificationRow.get("CONTENT");
            DataObject requestDO = WorkOrderUtil.getInstance().getRequestNotificationDO(woId, null, null);
            subject = NotificationStringParser.getInstance().getNotificationString(requestDO, subject);
            content = NotificationStringParser.getInstance().getNotificationString(requestDO, content);
            // Role names are quoted so that "$" or "\" in them is inserted literally by
            // replaceAll.
            unResolvedRoles = Matcher.quoteReplacement(unResolvedRoles);
            subject = subject.replaceAll("\\$UnresolvedRoles", unResolvedRoles);
            subject = subject.replaceAll("\\$StageName", stageName);
            content = content.replaceAll("\\$UnresolvedRoles", unResolvedRoles);
            content = content.replaceAll("\\$StageName", stageName);
            try {
                sendNotification(woId, toAddress, subject, content, ServiceDeskUtil.getInstance().getSystemUser(), null, "APPR_NOT", "Request");
            } catch (Exception e) {
                String fail = "Failed to send approval notification to " + toAddress + " due to " + e.getMessage();
                ServiceDeskUtil.getInstance().populateSystemLog("Request", "Approval", "Failed to send approval notification", fail, 1, 1);
                logger.log(Level.SEVERE,"Failed to send approval notification", e.getMessage());
            }
        }
    }

    /**
     * Creates service-request approvals for every configured stage of the request's template.
     * Stage 1 uses the approvers passed in, when there are any; stages without them use the
     * stage's escalation rule. Approvers who may not approve are logged as errors, and unresolved
     * org roles are reported. Each stage goes to addApproval with the auto-approval result as its
     * send flag.
     */
    public void addServiceApproval(DataObject woDO, String[] servApprovers) throws Exception {
        Long workorderId = (Long) woDO.getFirstValue("WorkOrder", "WORKORDERID");
        Long templateId = (Long) woDO.getFirstValue("WorkOrder", "TEMPLATEID");
        String SERVICE_APPROVAL_TYPE = "Approval_Request";
        SelectQueryImpl servApprSQL = getServiceApprovalSQ(workorderId, templateId);
        DataObject serviceApproverMappingDO = DataAccessUtil.getInstance().get(servApprSQL);
        // The notification of the first mapping row is used; with no rows the id is null and the
        // template is then found by name.
        Long servNotificationContentId = getNotificationId(serviceApproverMappingDO);
        Row notifRow = this.getNotificationRow(servNotificationContentId, SERVICE_APPROVAL_TYPE);
        logger.log(Level.FINE, "notification row : {0}", notifRow);
        String subject = (String) notifRow.get("SUBJECT");
        String messageDesc = (String) notifRow.get("CONTENT");
        String module = (String) notifRow.get("MODULE");
        String contentType = HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification()?"text/html":"text/plain";
        List<Long> servApproverLst = new ArrayList<Long>();
        ArrayList<Long> servApproverDesigLst = new ArrayList<Long>();
        Long ApproveruserId=null;
        // Tokens are user ids or "<id>_orgRoleId" for org roles. Example: "15" adds user 15 and
        // "7_orgRoleId" adds role 7; blank tokens are skipped.
        if (servApprovers!=null && servApprovers.length != 0) {
            for(int i=0;i<servApprovers.length;i++) {
                String userid = servApprovers[i].trim();
                if(userid.trim().length() == 0) {
                    continue;
                }
                if(!userid.contains("_orgRoleId")){
                    ApproveruserId = new Long(userid);
                    servApproverLst.add(ApproveruserId);
                }else{
                    String[] Desigusers = userid.split("_");
                    ApproveruserId = new Long(Desigusers[0]);
                    servApproverDesigLst.add(ApproveruserId);
                }

            }
        }

        Long reqID = (Long) woDO.getFirstValue("WorkOrder", "REQUESTERID");
        Long oboID = (Long) woDO.getFirstValue("WorkOrder", "OBOID");
        // When self-approval is not allowed, the logged-in user, the requester and the OBO user
        // may not approve; null ids may enter the set.
        boolean isAllowSelfApproval = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("ApprovalRestriction", "AllowSelfApproval");
        Set restrictedApprovers = new HashSet();
        if(!isAllowSelfApproval){
            restrictedApprovers.add(ServiceDeskUtil.getInstance().getUserId());
            restrictedApprovers.add(reqID);
            restrictedApprovers.add(oboID);
        }
        String restrictionType = GlobalConfigUtil.getInstance().getGlobalConfigValue("RestrictionType", "ApprovalRestriction");
        Set serviceApprovers = null;
        // With the "srapprovers" restriction only users in the service approver list may approve.
        if("srapprovers".equals(restrictionType)){
            serviceApprovers = ServiceTemplateUtil.getInstance().getServiceApproversList(false);
        }
        // With no stages configured but approvers passed in, one stage is created for them.
        int configuredStages = getConfiguredStageCountForTemplate(serviceApproverMappingDO).intValue();
        if ((configuredStages == 0) && (!servApproverLst.isEmpty() || !servApproverDesigLst.isEmpty())) {// no rules configured and user requested approval
            configuredStages = 1;
        }
        for (int stage = 1; stage <= configuredStages; stage++) {
            logger.log(Level.FINE, "Configuring STAGE {0} approval", stage);
            Long userid = null;
            boolean approvalConfigured = false;
            boolean isFromWorkFlow = false;
            Long requesterId = (Long) woDO.getFirstValue("WorkOrder", "REQUESTERID");
            Integer editingStatus = ((Integer) woDO.getFirstValue("WorkOrderStates", "EDITING_STATUS"));
            // The template's auto-approval for this requester, off while the request is being
            // edited, decides whether stage mail goes out at once.
            boolean autoApproval = ServiceCatalogUtil.getInstance().isAutoApprovalEnabled(templateId, requesterId) && !editingStatus.equals(1);
            ArrayList unsresolvedOrgRoleIds = null;
            // No approvers for this stage: its escalation rule supplies users and org roles, and a
            // stage without a rule is skipped.
            if ((servApproverLst.size() <= 0) && (servApproverDesigLst.size() <= 0)) {// No approvers configured for the stage, running escalation rules
                Long escalateToId = getEscalateToId(serviceApproverMappingDO, stage);
                if (escalateToId == null) {
                    continue;
                }
                SelectQuery escalationSQL = new SelectQueryImpl(Table.getTable("EscalateToN"));
                Criteria criteria = new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateToId, 0);
                escalationSQL.setCriteria(criteria);
                escalationSQL.addSelectColumn(Column.getColumn("EscalateToN", "USERID"));
                escalationSQL.addSelectColumn(Column.getColumn("EscalateToN", "ORGROLEID"));
                escalationSQL.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETONID"));
                // Rows are sorted by USERID; a row without a user is an org role.
                escalationSQL.addSortColumn(new SortColumn(Column.getColumn("EscalateToN", "USERID"), true));
                DataObject esacalteToN = DataAccessUtil.getInstance().get(escalationSQL);
                Iterator ite = esacalteToN.getRows("EscalateToN");
                while (ite.hasNext()) {
                    Row r = (Row) ite.next();
                    if (r.get("USERID") != null) {
                        userid = (Long) r.get("USERID");
                        servApproverLst.add(userid);
                    } else {
                        userid = (Long) r.get("ORGROLEID");
                        servApproverDesigLst.add(userid);
                    }
                }
                // Escalation-based approvals are sent as the system user.
                isFromWorkFlow = true;
            }
            else {
                // Approvers were passed in, so auto approval depends only on the editing status
                autoApproval = !editingStatus.equals(1);
                // Passed-in approvers ignore the template setting, and only the editing status
                // decides mailing.
                logger.log(Level.INFO, "User selected service approvers are ::{0} desig list:{1}", new Object[] {servApproverLst, servApproverDesigLst});
            }
            ArrayList approversList = new ArrayList();
            ArrayList restrictedApprovals = new ArrayList();
            if ((!servApproverLst.isEmpty() || !servApproverDesigLst.isEmpty())) {
                for(int i=0;i<servApproverLst.size();i++) {
                    Long userId = servApproverLst.get(i);
                    String emailId = ServiceDeskUtil.getInstance().getUserEMailID(userId);
                    // Users without an address get "INVALID", which addApproval stores by name and
                    // does not mail.
                    emailId = (emailId == null || "".equals(emailId) ? "INVALID" : emailId.trim());
                    // Allowed unless restricted, or unless the srapprovers restriction is on and
                    // the user is not a service approver; refused users are logged by address or
                    // name.
                    if(!restrictedApprovers.contains(userId) && (!"srapprovers".equals(restrictionType) || serviceApprovers.contains(userId))){
                        HashMap approverDetails = new HashMap();
                        approverDetails.put("user_id", userId);
                        approverDetails.put("email_id", emailId);
                        approversList.add(approverDetails);
                    }else{
                        if("INVALID".equals(emailId)){
                            emailId = ServiceDeskUtil.getInstance().getUserName(userId);
                        }
                        restrictedApprovals.add(emailId);
                    }
                }
                logger.log(Level.FINE, "service approvers : {0}", approversList);
                HashMap orgRoleVsUserMap = null;
                if(!servApproverDesigLst.isEmpty()){
                    unsresolvedOrgRoleIds = new ArrayList();
                    // Roles are resolved against the OBO user when set, otherwise the requester.
                    orgRoleVsUserMap = ServiceTemplateUtil.getInstance().getUserIdforOrgRole(servApproverDesigLst, oboID != null ? oboID : reqID);
                    for (int i=0;i<servApproverDesigLst.size();i++) {
                        Long orgRoleId = servApproverDesigLst.get(i);
                        Long orgRoleUserId = (Long)orgRoleVsUserMap.get(orgRoleId);
                        String emailId = "INVALID";
                        if(orgRoleUserId != null){
                            emailId = ServiceDeskUtil.getInstance().getUserEMailID(orgRoleUserId);
                            emailId = (emailId == null || "".equals(emailId) ? "INVALID" : emailId.trim());
                            if(!restrictedApprovers.contains(orgRoleUserId) && (!"srapprovers".equals(restrictionType) || serviceApprovers.contains(orgRoleUserId))){
                                    HashMap approverDetails = new HashMap();
                                    approverDetails.put("user_id", orgRoleUserId);
                                    approverDetails.put("email_id", emailId);
                                    approverDetails.put("role_id", orgRoleId);
                                    approversList.add(approverDetails);
                            }else{
                                    if("INVALID".equals(emailId)){
                                        emailId = ServiceDeskUtil.getInstance().getUserName(orgRoleUserId);
                                    }
                                    restrictedApprovals.add(emailId);
                            }
                        }else{
                            // A role with no user becomes an unresolved entry: it is stored as To
                            // Be Sent with its role id and reported by name.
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
                if(!approversList.isEmpty()){
                    try {
                        // The stage number becomes the approval stage; the system user is the
                        // recorded actor.
                        addApproval(approversList, subject, messageDesc, module, workorderId.toString(), contentType, HdServiceDeskUtil.getInstance().getSystemUser(), new Long(stage), autoApproval, isFromWorkFlow);
                        if (unsresolvedOrgRoleIds != null && !unsresolvedOrgRoleIds.isEmpty()) {
                            Map<Long, String> orgRoleIdVsNameMap = RoleUtils.getInstance().getAllRoleIDVsNameMap();
                            String unResolvedRoles = null;
                            for(int i=0;i<unsresolvedOrgRoleIds.size();i++){
                                String roleName = orgRoleIdVsNameMap.get((Long)unsresolvedOrgRoleIds.get(i));
                                if(unResolvedRoles == null){
                                    unResolvedRoles = roleName;
                                } else {
                                    unResolvedRoles = unResolvedRoles + "," + roleName;
                                }
                            }
                            notifyUserWhenOrgRoleNotResolved(workorderId, unResolvedRoles, getStageName(Long.valueOf(stage)));
                        }
                    } catch (Exception exp) {
                        // A failure on one stage is logged and the loop continues with the next
                        // stage.
                        logger.log(Level.SEVERE, "Exception occured while adding service approval",exp);
                    }
                }
                // Refused approvers of the stage are added as one REQAPPROVALERROR history entry.
                addHistoryForInvalidMailIds(restrictedApprovals, workorderId, HdServiceDeskUtil.getInstance().getSystemUser());
            }
            // Lists are cleared after each stage, so passed-in approvers apply only to the first
            // stage handled.
            servApproverLst.clear();
            servApproverDesigLst.clear();
        }
    }

    /**
     * Escalation target of the mapping row for the stage, or null when the stage has no row.
     */
    protected Long getEscalateToId(DataObject serviceApproverMappingDO, int stage) throws Exception {
        Criteria stageCr = new Criteria(Column.getColumn("ServiceApproverMapping", "STAGEID"), stage, 0);
        Row row = serviceApproverMappingDO.getRow("ServiceApproverMapping", stageCr);
        if (row == null) {
            return null;
        }
        return ((Long) row.get("ESCALATETOID")) ;

    }

    /**
     * Notification id of the first mapping row; null when the template has no mappings.
     */
    protected Long getNotificationId(DataObject serviceApproverMappingDO) throws Exception {
        Long servNotificationContentId = null;
        if (serviceApproverMappingDO.containsTable("ServiceApproverMapping")) {
            servNotificationContentId = (Long) serviceApproverMappingDO.getFirstValue("ServiceApproverMapping", "NOTIFICATIONID");
        }
        return servNotificationContentId;
    }

    /**
     * Auto-approval flag of the work order's template; false on any error.
     */
    public boolean isAutoApproval(Long workorderId) {
        Long templateId = null;
        try {
            templateId = WOTemplateUtil.getInstance().getTemplateForWorkOrder(workorderId.toString());
            return isAutoApproval(workorderId, templateId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception fetcing AutoApproval details for templateid {0}. Cause : {1}", new Object[] {templateId , e.getCause()});
        }
        return false;
    }

    
    /**
     * Only the template id is consulted; false on any error.
     */
    public boolean isAutoApproval(Long workorderId,Long templateId) {
        try {
            return ServiceCatalogUtil.getInstance().isAutoApprovalEnabled(templateId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception fetcing AutoApproval details for templateid {0}. Cause : {1}", new Object[] {templateId , e.getCause()});
        }
        return false;
    }

    /**
     * Stage name from ApprovalStageDefinition for the stage number, or null when none is defined.
     */
    public String getStageName(Long stageId) throws Exception {
        if(stageId==null){
            return null;
        }
        Criteria approvalStageId = new Criteria(Column.getColumn("ApprovalStageDefinition", "STAGEID"), stageId, 0);
        DataObject approvalStageDetails = DataAccessUtil.getInstance().get("ApprovalStageDefinition", approvalStageId);
        Object stageNameObj = approvalStageDetails.getFirstValue("ApprovalStageDefinition", "STAGENAME");
        if (stageNameObj != null ) {
            return stageNameObj.toString();
        }
        return null;
    }

    /**
     * Translates the four known status names; any other name is returned unchanged.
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

    /**
     * Localized name of a stage number, or null when the stage is not defined.
     */
    public String getApprovalStageDisplayName(Long stageId, SDResourceBundle bnd) throws Exception {
        String stageName = getStageName(stageId);
        if(stageName == null){
            return null;
        }
        return getApprovalStageDisplayName(stageName, bnd);
    }

    public String getApprovalStageDisplayName(String stageName, SDResourceBundle bnd) throws Exception {
        // Example: "Stage One" gives the key "sdp.approval.stage.one". When the bundle lookup
        // fails the trace is printed and the raw name is returned.
        String i18nKey = "sdp.approval." + stageName.toLowerCase().replaceAll(" ", ".");
        try{
            stageName = bnd.getString(i18nKey);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return stageName;
    }

    /**
     * Localized name of the request's current stage; a missing CurrentApprovalStage row gives
     * stage number 0 to the lookup.
     */
    public String getCurrentStageName(Long workorderId, SDResourceBundle bnd) throws Exception {
        if(workorderId ==null){
            return null;
        }
        Long currentStageId = getCurrentStage(workorderId);
        if(currentStageId == null){
            return getApprovalStageDisplayName("Stage One", bnd);
        }
        return getApprovalStageDisplayName(currentStageId, bnd);
    }

    /**
     * Stage number of an approval, or null when the approval is not found.
     */
    public Long getStage(Long approvalId) throws Exception {
        Criteria approvalStage = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, 0);
        DataObject approvalDetails = DataAccessUtil.getInstance().get("ApprovalDetails", approvalStage);
        Row r = approvalDetails.getRow("ApprovalDetails");
        if (r != null) {
            return (Long) r.get("STAGEID");
        }
        return null;
    }

    /**
     * Puts every approval of a work order, soft-deleted ones included, back to To Be Sent and
     * clears comments and action date. ApprovalStage rows and the current stage are left as they
     * are.
     */
    public void revokeAllStages(Long workorderId) throws Exception {
        if (workorderId == null) {
            return;
        }

        SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));

        Join j = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2);
        sq.addJoin(j);
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
        Criteria approval = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), workorderId, 0);
        sq.setCriteria(approval);
        DataObject approvalDetails = DataAccessUtil.getInstance().get(sq);
        //revoke all stages one by one
        Iterator it = approvalDetails.getRows("ApprovalDetails");
        while (it.hasNext()) {
            Row r = (Row) it.next();
            r.set("COMMENTS", null);
            r.set("ACTION_DATE", null);
            r.set("STATUSID", getApprStatusId("To Be Sent"));
            approvalDetails.updateRow(r);
        }

        //update the DO back to DB
        ResourcesUtil.getInstance().update(approvalDetails);

    }

    /**
     * Loads subject, content and module of a notification, by content id when given, else by type
     * name. It throws when both are null and returns null when nothing matches.
     */
    private Row getNotificationRow(Long notificationID, String notificationName) throws Exception{
        if(notificationID == null && notificationName == null){
            throw new IllegalArgumentException("Both notificationID and notificationName cannot be null");
        }
        SelectQuery notifSQL = new SelectQueryImpl(Table.getTable("NotificationContent"));
        Criteria notifCR = null;
        if(notificationID != null){
            notifCR = new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONCONTENTID"), notificationID, 0);
        }else{
            notifCR = new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), notificationName, 0);
        }
        notifSQL.setCriteria(notifCR);
        notifSQL.addSelectColumn(Column.getColumn("NotificationContent", "SUBJECT"));
        notifSQL.addSelectColumn(Column.getColumn("NotificationContent", "CONTENT"));
        notifSQL.addSelectColumn(Column.getColumn("NotificationContent", "MODULE"));
        notifSQL.addSelectColumn(Column.getColumn("NotificationContent", "NOTIFICATIONCONTENTID"));
        logger.log(Level.FINE, "notification fetch SQL : {0}", RelationalAPI.getInstance().getSelectSQL(notifSQL));
        DataObject notificationDO = DataAccessUtil.getInstance().get(notifSQL);
        Row notifRow = notificationDO.getRow("NotificationContent");
        return notifRow;
    }

    /**
     * Stage number of the approval with this key; 0 when none is found or on error.
     */
    public Long getStageID(String approvalKey){
        try{
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
            sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
            Criteria criteria = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"),approvalKey, 0);
            sq.setCriteria(criteria);
            DataObject dataobject = DataAccessUtil.getInstance().get(sq);
            if (dataobject.containsTable("ApprovalDetails")) {
                    Row row = dataobject.getRow("ApprovalDetails");
                return (((Long) row.get("STAGEID")));
            }
        }catch(Exception exception){
            logger.log(Level.INFO, "unable to find the approval stage id for given approval key {0}",exception);
        }
        return 0L;
    }

    /**
     * Approvals of the request's current stage grouped by stage number, with only pending or
     * to-be-sent ones when getPendingApprovals is true. Soft-deleted approvals are always left
     * out.
     */
    public Map<Long, ArrayList>  getPendingApprovals(Long woId, boolean getPendingApprovals) throws
            RemoteException, DataAccessException, Exception {
        logger.log(Level.FINE, " in getAllApprovals ");
        SelectQuery approvalstage = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        approvalstage.addSelectColumn(Column.getColumn("ApprovalStageMapping",
                "APPROVAL_STAGEID"));
        approvalstage.setCriteria(new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woId, 0));
        MDHSettings.getInstance().updateHelpdeskCriteria(approvalstage);
        // The work order's ApprovalStage ids come from a subquery restricted by the helpdesk
        // criteria.
        DerivedColumn approval_stageid = new DerivedColumn("approval_stageid",
                approvalstage);
        SelectQuery appdetails = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        appdetails.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        Criteria approvalCriteria = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_STAGEID"),
                approval_stageid, 8);
        // The STAGEID condition is built from the current stage number as text.
        String stageid = getCurrentStage(woId).toString();
        Criteria forStageID = new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"),
                stageid, 4);
        Criteria isDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"),
                false, 0);
        Criteria isPending_ToBeSent = new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"),
                getApprStatusId("Pending Approval"), 0);
        isPending_ToBeSent = isPending_ToBeSent.or(new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"),
                getApprStatusId("To Be Sent"), 0));
        if(getPendingApprovals){
            approvalCriteria = approvalCriteria.and(forStageID).and(isPending_ToBeSent).and(isDeleted);
        }else{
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
     * Checks whether every lower stage of the request is either without status or approved.
     *
     * @param stageId
     * @param woID
     * @return true if all lower stages are approved, false otherwise or on error
     */
    public boolean checkStageIncrement(Long stageId, Long woID) {
        // True when no lower stage has a status other than Approved. Example: for stage 3 with
        // stage 2 Approved and stage 1 empty it is true; for stage 1 there is no lower stage and
        // it is true. Errors, including a null stage, give false.
        try {
            //check stage status of lower levels
            for (int stage = stageId.intValue() - 1; stage > 0; stage--) {
                // Scans downward from the stage just below, stopping at the first open stage.
                Long stageStatus = getApprovalStatus(woID, new Long(stage));
                if (stageStatus != null && !stageStatus.equals(getApprStatusId("Approved"))) {
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * True when the work order exists, its ISPARENT is true, the user has access and it is
     * editable even if closed; false on any error.
     */
    public boolean checkUserAccessForRequest(String woID){
        boolean accessPermission = false;
        try {
            DataObject woDO = WorkOrderUtil.getInstance().getWorkOrderPersonality(new Long(woID));
            if(!woDO.isEmpty()){
                Boolean isActive = (Boolean)woDO.getRow("WorkOrder").get("ISPARENT");
                if(isActive && WorkOrderUtil.getInstance().checkUserAccessPersmission(new Long(woID), woDO) && WorkOrderUtil.getInstance().isEditableIfClosed(woDO)){
                    accessPermission = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accessPermission;
    }

    /**
     * True when any active stage-one approval of the work order is Approved.
     */
    public boolean isAnyOneApprovedForStageOne(Long woId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
        Criteria c = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woId, 0);
        Join join = new Join("ApprovalStageMapping", "ApprovalDetails", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 1);
        Criteria excludeDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, 0);
        Criteria stageCr = new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), 1L, 0);
        c = c.and(excludeDeleted.and(stageCr));
        sq.addJoin(join);
        sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sq.setCriteria(c);
        DataObject approvalsDO = DataAccessUtil.getInstance().get(sq);
        boolean isAnyOneApproved = false;
        if (!approvalsDO.isEmpty()) {
            Iterator approvalRow = approvalsDO.getRows("ApprovalDetails");
            Long approvedStatusId = getApprStatusId("Approved");
            while (approvalRow.hasNext()) {
                Row detail = (Row) approvalRow.next();
                Long status = (Long) detail.get("STATUSID");
                if (status.equals(approvedStatusId)) {
                    isAnyOneApproved = true;
                    break;
                }
            }
        }
        return isAnyOneApproved;
    }

    /**
     * Returns the addresses from the comma-separated input that may not be used as approvers. Note
     * that isSelfApprovalRestricted holds the AllowSelfApproval setting. Under "anyone",
     * self-approval not allowed means the addresses of the restricted users are returned, and
     * allowed means nothing is. Other restriction types drop every valid address and return the
     * rest.
     */
    public ArrayList validateEmailIDs(String mailIDs, ArrayList restrictedApprovers, boolean fromSubmitForApproval) throws Exception {
        ArrayList invalidEmailids = new ArrayList();
        ArrayList<String> emailList = new ArrayList<String>(Arrays.asList(mailIDs.split(",")));
        String restrictionType = GlobalConfigUtil.getInstance().getGlobalConfigValue("RestrictionType", "ApprovalRestriction");
        boolean isSelfApprovalRestricted = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("ApprovalRestriction", "AllowSelfApproval");
        if ("anyone".equalsIgnoreCase(restrictionType)) {
            if(!isSelfApprovalRestricted){
                // Primary and secondary addresses of the requester, OBO user and logged-in user.
                ArrayList restrictedEmails = getEmailForUser(restrictedApprovers);
                if(restrictedApprovers.isEmpty()) {
                    return invalidEmailids;
                }
                // Example: input [a,b] where b belongs to the requester returns [b].
                emailList.retainAll(restrictedEmails);
                return emailList;
            }else {
                return invalidEmailids;
            }
        }
        // The list is changed in place, so after the call it holds only the invalid addresses.
        removeInvalidEmailAddressesFromList(emailList, restrictionType, isSelfApprovalRestricted, restrictedApprovers, fromSubmitForApproval);
        return emailList;
    }

    /**
     * Removes from emailIds every address found for a valid user, primary or secondary. Valid
     * means not restricted (when self-approval is off) and, under "srapprovers", in the allowed
     * service approver list. An empty allowed list returns at once and leaves every address in
     * place, so all count as invalid.
     */
    public void removeInvalidEmailAddressesFromList(final ArrayList<String> emailIds, String restrictionType, boolean isSelfApprovalRestricted, ArrayList restrictedApprovers, boolean fromSubmitForApproval) throws Exception {
        Set<Long> allowedUsersList = null;
        if ("srapprovers".equals(restrictionType)) {
            allowedUsersList = ServiceTemplateUtil.getInstance().getServiceApproversList(!fromSubmitForApproval);
            if (allowedUsersList.isEmpty()){
                return ;
            }
        }

        // Criteria on the primary addresses: not null, not empty, and among the given ones.
        Criteria emailCrit = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), null, 1)
                .and(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), "", 1))
                .and(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), emailIds.toArray(), 8));
        Criteria secEmailCrit = new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), null, 1)
                .and(new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), "", 1))
                .and(new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), emailIds.toArray(), 8));

        // The restricted users are added as a user condition only when self-approval is off.
        if(!isSelfApprovalRestricted){
            emailCrit = emailCrit.and(new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), restrictedApprovers.toArray(), 9));
            secEmailCrit = secEmailCrit.and(new Criteria(Column.getColumn("RequesterEMailIDs", "USERID"), restrictedApprovers.toArray(), 9));
        }

        if(allowedUsersList != null && !allowedUsersList.isEmpty()){
            emailCrit = emailCrit.and(new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), allowedUsersList.toArray(), 8));
            secEmailCrit = secEmailCrit.and(new Criteria(Column.getColumn("RequesterEMailIDs", "USERID"), allowedUsersList.toArray(), 8));
        }

        SelectQueryImpl sqlImpl1 = new SelectQueryImpl(Table.getTable("AaaUserContactInfo"));
        sqlImpl1.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
        sqlImpl1.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        sqlImpl1.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, 2));
        sqlImpl1.setCriteria(emailCrit);

        SelectQueryImpl sqlImpl2 = new SelectQueryImpl(Table.getTable("RequesterEMailIDs"));
        sqlImpl2.addSelectColumn(Column.getColumn("RequesterEMailIDs", "USERID"));
        sqlImpl2.addSelectColumn(Column.getColumn("RequesterEMailIDs", "EMAILID"));
        sqlImpl2.setCriteria(secEmailCrit);


        // Every address found for an allowed user is valid and is dropped from the list
        SDQueryExecutor.execQuery(new UnionQueryImpl(sqlImpl1, sqlImpl2, true), new SDQueryExecutor.SDDataSetTransformer<Map<Long, Object>>() {
            @Override
            public Map<Long, Object> transform(DataSet ds) throws SQLException {
                Map<Long, Object> ret = new LinkedHashMap<Long, Object>();
                // The transformer is used only to remove each matched address; the map it returns
                // stays empty.
                while (ds.next()) {
                    emailIds.remove(ds.getAsString("EMAILID"));
                }
                return ret;
            }
        });
    }

    /**
     * Users who may not approve this request: none when self-approval is allowed, otherwise the
     * logged-in user, the requester and the OBO user, as id strings. Errors print the trace and
     * return what was collected.
     */
    public ArrayList getRestrictedApprovers(String woID) {
        ArrayList restrictedApprovers = new ArrayList();
        try {
            if(ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("ApprovalRestriction", "AllowSelfApproval")){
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
     * Returns the addresses allowed as approvers and writes history for the refused ones. On an
     * error the trace is printed and the last assigned address text is returned.
     */
    public String removeInvalidEmailids(String toAddress, String workorderId, Long userID) {
        try {
            ArrayList<String> emailList = new ArrayList<String>(Arrays.asList(toAddress.split(",")));
            ArrayList restrictedApprovers = getRestrictedApprovers(workorderId);
            ArrayList invalidEmails = validateEmailIDs(toAddress, restrictedApprovers, false);
            emailList.removeAll(invalidEmails);
            // List text "[a, b]" loses its brackets and whitespace and becomes "a,b".
            toAddress = emailList.toString().replaceAll("[\\s\\[\\]]", "");
            // Refused addresses are recorded as the given user.
            addHistoryForInvalidMailIds(invalidEmails, Long.valueOf(workorderId), userID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toAddress;
    }

    /**
     * Adds one REQAPPROVALERROR history row listing the refused entries; an empty list writes
     * nothing.
     */
    private void addHistoryForInvalidMailIds(ArrayList invalidEmails, Long workorderId, Long userID) throws Exception {
        if (invalidEmails.size() > 0) {
            WritableDataObject hisdaob = new WritableDataObject();
            Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(workorderId, userID, "REQAPPROVALERROR");

            String sentToStr = "";
            if (invalidEmails.size() > 0) {
                sentToStr = invalidEmails.toString();
            }
            hisRow.set("DESCRIPTION", sentToStr);
            hisdaob.addRow(hisRow);
            ResourcesUtil.getInstance().add(hisdaob);
        }
    }

    /**
     * Primary and secondary addresses of each user id; an error stops the loop and keeps what was
     * found.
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
     * Change approvals require a comment.
     */
    public List<String> getMandatoryAttrsForChangeApproval(SDPAPIForm apiForm) {
        List<String> attributes = new ArrayList<String>();
        attributes.add("comments");
        return attributes;
    }

    /**
     * Request approvals have no mandatory attributes.
     */
    public List<String> getMandatoryAttrsForRequestApproval(SDPAPIForm apiForm) {
        return null;
    }

    /**
     * Schedules or runs closing of a denied request from the CLOSE_DELAY_DAYS and
     * CLOSE_DELAY_HOURS settings. Both must exist once either does, because each row is read and
     * parsed.
     */
    private void setAutoCloseTimeOnDenial(Long woID) throws Exception {
        Criteria daysCrit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "CLOSE_DELAY_DAYS", 2);
        Criteria hoursCrit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "CLOSE_DELAY_HOURS", 2);
        Criteria closeCrit = daysCrit.or(hoursCrit);
        DataObject dObj = DataAccessUtil.getInstance().get("GlobalConfig", closeCrit);
        if (dObj.containsTable("GlobalConfig")) {
            Row daysRow = dObj.getRow("GlobalConfig", daysCrit);
            Row hoursRow = dObj.getRow("GlobalConfig", hoursCrit);
            Long now = System.currentTimeMillis();
            Long days = Long.parseLong(daysRow.get("PARAMVALUE").toString());
            Long hours = Long.parseLong(hoursRow.get("PARAMVALUE").toString());
            // A delay of 0 days and 0 hours closes the request at once.
            if (days == 0 && hours == 0) {
                WorkOrderUtil.getInstance().handleAutoClose(woID, "CloseDeniedRequests");
            } else {
                HashMap escalateHashMap = new HashMap();
                escalateHashMap.put("escAfterDays", days);
                escalateHashMap.put("escAfterHrs", hours);
                escalateHashMap.put("escAfterMins", 0l);

                Long siteId = WorkOrderUtil.getInstance().getWorkorderSiteId(woID);
                // Otherwise the close time comes from the escalation-time helper, given the days,
                // hours and 0 minutes from now for the work order's site; the request is marked as
                // closed by denial.
                Long ctime = WorkOrderTimerUtil.getInstance().getSLAEscalationNotificationTime(escalateHashMap, now, siteId, false);
                UpdateQuery updateQuery = new UpdateQueryImpl("WorkOrder");
                updateQuery.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0));
                updateQuery.setUpdateColumn("AUTOCLOSETIME", ctime);
                updateQuery.setUpdateColumn("CLOSEDBYDENIAL", true);
                ResourcesUtil.getInstance().update(updateQuery);
            }
        }
    }

    /**
     * JSON holding id and name for a status id, or null for a null id.
     */
    public JSONObject getApprovalStatusAsJSON(Long approvalStatusid, Boolean selectAll) throws Exception {
        JSONObject approvalStatus=null;

        if(approvalStatusid!=null){
        String name =(String) getApprStatusMap().get(approvalStatusid);
            approvalStatus = new JSONObject().put("id", approvalStatusid.toString()).put("name", name);
        }
        return approvalStatus;
    }

    /**
     * @param approvalId
     * @return Approval Key String value or Null
     */
    public String getApprovalKeyForId(Long approvalId){
        // Key of the approval with this id; null on error.
        try{
            Criteria crit=new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, 0);
            DataObject dob=DataAccessUtil.getInstance().get("ApprovalDetails", crit);
            return (String)dob.getFirstValue("ApprovalDetails", "APPROVAL_KEY");
        }catch(Exception e){
            logger.log(Level.INFO, "Exception occurs while fetching Approval Key for the Given ApprovalId : {0}",e);
            return null;
        }
    }

    /**
     * True when the logged-in user holds an active approval on the work order, matched by approver
     * id or by mail address; false on error.
     */
    public boolean isApproverOfRequest(Long woId) throws Exception
    {
        try
        {
            Long userId = ServiceDeskUtil.getInstance().getUserId();
            SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
            Join join1 = new Join("ApprovalStageMapping", "ApprovalDetails", new String[]
                    {
                        "APPROVAL_STAGEID"
                    }, new String[]
                    {
                        "APPROVAL_STAGEID"
                    }, 2);
            sq.addJoin(join1);
            Join join2 = new Join("ApprovalStageMapping", "ApprovalStage", new String[]
                    {
                        "APPROVAL_STAGEID"
                    }, new String[]
                    {
                        "APPROVAL_STAGEID"
                    }, 2);
            sq.addJoin(join2);
            sq.addSelectColumn(Column.getColumn("ApprovalStage", "*"));
            sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
            sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
            Criteria cri = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woId, 0);
            cri = cri.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), (Object)false, 0));
            Criteria userCri = new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), userId, 0);
            String email = HdServiceDeskUtil.getInstance().getUserEMailID(userId);
            if (email != null && !email.equals(""))
            {
                userCri = userCri.or(new Criteria(Column.getColumn("ApprovalDetails", "EMAIL"), email, 0, false));
            }
            cri = cri.and(userCri);
            sq.setCriteria(cri);
            DataObject woApproDO = ResourcesUtil.getInstance().get(sq);
            return !woApproDO.isEmpty();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    
    public Long getApprovalIdForUser(Long workOrderId) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), workOrderId, 0);   
        // Criteria on the work order, the STATUSID against To Be Sent, and the logged-in approver.
        crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("To Be Sent"), 1));
        crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), ServiceDeskUtil.getInstance().getUserId(), 0));
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        Join approvalStageMapping = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2);
        sql.addJoin(approvalStageMapping);
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sql.setCriteria(crit);
        sql.addSortColumn(new SortColumn(Column.getColumn("ApprovalDetails", "STAGEID"), false));
        // Read across all helpdesks.
        DataObject dataObj = (DataObject) MDHSettings.getInstance().getAllHelpdeskData(sql);
        Long approvalId = null;
        ArrayList<Long> pendingApprovalIds = new ArrayList<Long>();
        ArrayList<Long> completedApprovalIds = new ArrayList<Long>();
        Long pendingApprovalStatusId = getApprStatusId("Pending Approval");
        for(Iterator iter = dataObj.getRows("ApprovalDetails"); iter.hasNext();) {
            Row row = (Row) iter.next();
            Long approvalStatusId = (Long) row.get("STATUSID");
            approvalId = (Long) row.get("APPROVALID");
            if (pendingApprovalStatusId.equals(approvalStatusId)) {
                pendingApprovalIds.add(approvalId);
            } else {
                completedApprovalIds.add(approvalId);
            }
        }
        // The first pending approval in the query's STAGEID order wins; otherwise the first other
        // one; null when none is found.
        if(pendingApprovalIds.isEmpty()) { 
            if(!completedApprovalIds.isEmpty()) {
                approvalId = completedApprovalIds.get(0);
            }
        } else {
            approvalId = pendingApprovalIds.get(0);
        }
        return approvalId;
    }

    /**
     * Form-based version of the decision flow, with the values taken from the bean. When
     * approvalForm.isFromZia() is true it also marks the history row and adds an APPROVED_BY_EMAIL
     * detail. It does not notify original approvers of delegated rows, and changes continue to the
     * return instead of returning early.
     */
    public boolean updateApprovalDetails(ApprovalBean approvalForm) throws Exception {
        String status = (String) approvalForm.getApprovalAction();
        String key = (String) approvalForm.getApprovalKey();
        String approvalId = (String) approvalForm.getApprovalId();
        String itemId = (String) approvalForm.getEntityId();
        String comments = (String) approvalForm.getComment();
        String by = (String) approvalForm.getApprovedBy();
        String module = approvalForm.getModule();
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sql.addSelectColumn(Column.getColumn("ApprovalHistory", "*"));
        sql.addSelectColumn(Column.getColumn("AaaUser", "*"));
        sql.addJoin(new Join("ApprovalDetails", "AaaUser", new String[]{"APPROVERID"}, new String[]{"USER_ID"}, 1));
        Join join = new Join("ApprovalDetails", "ApprovalHistory", new String[]{"APPROVALID"}, new String[]{"APPROVALID"}, 1);
        sql.addJoin(join);
        Criteria crit = null;
        // The literal text "null" means no id, so the key is used.
        if (approvalId == null || approvalId.equals("null")) {
            crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), key, 0);
            sql.setCriteria(crit);
        } else {
            crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), new Long(approvalId), 0);
            sql.setCriteria(crit);
        }
        DataObject daob = DataAccessUtil.getInstance().get(sql);
        DataObject oldChangeDO = null;
        JSONObject oldChangeJSON = null;
        JSONObject extraDetails = new JSONObject();
        
        // Variables to be passed to trigger framework
        if ("Change".equalsIgnoreCase(module)) {//for change approval trigger support
              // For changes with the trigger on, the state before the decision is captured; the
              // approval id must be numeric here.
              boolean isTriggerEnabled=RequestActionExecutionUtil.getInstance().isActionTriggerEnabled("change");
            if (isTriggerEnabled) {
                oldChangeDO = CMQueryUtil.getInstance().getChangeDOWithSiteRule(itemId);

                ArrayList<String> fields_required = new ArrayList<String>();
                fields_required.add("roles");
                Long byLong = (by != null)?Long.parseLong(by.toString()):ServiceDeskUtil.getInstance().getUserId().longValue();
                oldChangeJSON = ChangeAPI.getInstance().getChange(new Long(itemId), key, fields_required, byLong);
                ApprovalAPI apiInstance = ApprovalAPI.getInstance();
                JSONObject approvals = apiInstance.getAnApprovalForAssociatedEntity("changes", new Long(itemId), new Long(approvalId), key, byLong);
                JSONObject entityJSON = (JSONObject) oldChangeJSON.get("change");
                entityJSON.put("approval_levels", approvals);

                JSONObject userDetailsJSON = new JSONObject();
                userDetailsJSON.put("userID", by);
                userDetailsJSON.put("key", key);
                
                extraDetails.put("user_info", userDetailsJSON);
                extraDetails.put("change_info", entityJSON);
            }
        }
        
        if (daob.containsTable("ApprovalDetails")) {
            Row row = daob.getRow("ApprovalDetails");
            String email = (String) row.get("EMAIL");
            boolean updated = false;
            if (row.get("ACTION_DATE") != null) {
                updated=true;
            }
            row.set("ACTION_DATE", new Long(System.currentTimeMillis()));
            // Any action other than "Approve" is saved as Denied.
            if (status.equals("Approve")) {
                row.set("STATUSID", getApprStatusId("Approved"));
            } else {
                row.set("STATUSID", getApprStatusId("Denied"));
            }
            row.set("COMMENTS", comments);
            if (by != null && !by.equals("") && !by.equals("null")) {
                row.set("APPROVEDBY", new Long(by));
            }
            daob.updateRow(row);
            Row diffRow = new Row("ApprovalHistory");
            diffRow.set("APPROVALID", row.get("APPROVALID"));
            diffRow.set("STATUSID", row.get("STATUSID"));
            diffRow.set("COMMENTS", row.get("COMMENTS"));
            diffRow.set("ACTION_DATE", row.get("ACTION_DATE"));
            diffRow.set("APPROVEDBY", row.get("APPROVEDBY"));
            // An action from this source is marked in the history row's ACTION_MODE.
            if (approvalForm.isFromZia()) {
                 diffRow.set("ACTION_MODE", "zia");
            }
            daob.addRow(diffRow);
            daob = ResourcesUtil.getInstance().update(daob);
            // Trigger event "5", or "6" when denied, as in the request-based version.
            if ("Change".equalsIgnoreCase(module)) {//trigger for change approval
                boolean isTriggerEnabled=RequestActionExecutionUtil.getInstance().isActionTriggerEnabled("change");
                Object statusID = row.get("STATUSID");
                String message = "5";
                if (statusID != null && statusID.equals(getApprStatusId("Denied"))) {
                    message = "6";
                }
                if(isTriggerEnabled){
                    ActionExecutionUtil.getInstance().invokeAutoActionExecutor(null, oldChangeDO, new Long(itemId), message, "change", extraDetails);
                }
            }
            // Loads the approval's own stage row and related request data, as in the request-based
            // version.
            Object stageId = (Object) row.get("APPROVAL_STAGEID");
            Criteria stageCrit = new Criteria(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"), stageId, 0);
            DataObject obj = DataAccessUtil.getInstance().get("ApprovalStage", stageCrit);
            SelectQuery detSql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
            detSql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
            detSql.addSelectColumn(Column.getColumn("ApprovalStage", "*"));
            detSql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "*"));
            detSql.addSelectColumn(Column.getColumn("AaaUser", "*"));
            detSql.addJoin(new Join("ApprovalDetails", "AaaUser", new String[]{"APPROVERID"}, new String[]{"USER_ID"}, 1));
            detSql.addJoin(new Join("ApprovalDetails", "ApprovalStage", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2));
            detSql.addJoin(new Join("ApprovalDetails", "ApprovalStatusDefinition", new String[]{"STATUSID"}, new String[]{"STATUSID"}, 2));
            if ("Request".equals(module)) {
              detSql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
              detSql.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
              detSql.addSelectColumn(Column.getColumn("WorkOrder", "*"));
                detSql.addJoin(new Join("ApprovalStage", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2));
                detSql.addJoin(new Join("ApprovalStageMapping", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, 2));
                detSql.addJoin(new Join("WorkOrderStates", "WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, 2));
            }
            if (approvalId != null && !approvalId.equals("null")) {
                Criteria newCrit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), new Long(approvalId), 0);
                detSql.setCriteria(stageCrit.and(newCrit));
            } else {
                Criteria newCrit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), key, 0);
                detSql.setCriteria(stageCrit.and(newCrit));
            }
            DataObject apprDo = DataAccessUtil.getInstance().get(detSql);
            Long woStatus = null;
            Long reqTechId = null;
            Long woId = null;
            if (apprDo.containsTable("WorkOrderStates")) {
                reqTechId = (Long) apprDo.getFirstValue("WorkOrderStates", "OWNERID");
                woStatus = (Long) apprDo.getFirstValue("WorkOrderStates", "STATUSID");
                woId = (Long) apprDo.getFirstValue("WorkOrderStates", "WORKORDERID");
            }
            Iterator stageRows = null;
            Long finalStatus = 0L;
            // Non-request status: any Denied gives Denied, else any Pending gives Pending, else
            // Approved.
            if (!"Request".equals(module)) {
                stageRows = apprDo.getRows("ApprovalDetails", stageCrit);
                int pending = 0;
                int approved = 0;
                int rejected = 0;
                while (stageRows.hasNext()) {
                    Row detail = (Row) stageRows.next();
                    Long sta = (Long) detail.get("STATUSID");
                    if (sta.equals(getApprStatusId("Denied"))) {
                        rejected++;
                    } else if (sta.equals(getApprStatusId("Approved"))) {
                        approved++;
                    } else if (sta.equals(getApprStatusId("Pending Approval"))) {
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
                // Requests use the overall status across stages.
                finalStatus = getApprovalStatus(new Long(woId.longValue()));
            }
            ArrayList completedStatusIds = StatusUtil.getInstance().getCompletedStatusIDs();
            Long resolvedID = StatusUtil.getInstance().getStatusID("Resolved", null);
            completedStatusIds.remove(resolvedID);
            if ("Request".equals(module) && woId != null && finalStatus.equals(getApprStatusId("Denied")) && !completedStatusIds.contains(woStatus)) {
                setAutoCloseTimeOnDenial(woId);
            }
            // Stage row first takes the computed status; for requests it is replaced by the
            // current stage's status below.
            Row sRow = apprDo.getRow("ApprovalStage", stageCrit);
            sRow.set("STATUSID", finalStatus);
            apprDo.updateRow(sRow);
            Iterator stages = apprDo.getRows("ApprovalStage");
            long latestStatus = 0L;
            Long changeApprStat = null;
            while (stages.hasNext()) {
                Row stage = (Row) stages.next();
                long stId = (Long) stage.get("APPROVAL_STAGEID");
                if (stId > latestStatus) {
                    latestStatus = stId;
                    if (stage.get("STATUSID") != null) {
                        changeApprStat = (Long) stage.get("STATUSID");
                    }
                }
            }
            // Same stage advance as the request-based version: an approved current stage with more
            // stages makes the next stage current, mails it, sets Pending Approval and drops
            // earlier reminders.
            if ("Request".equals(module)) {
                Row woRow = apprDo.getRow("WorkOrderStates");
                woRow.set("APPR_STATUSID", changeApprStat);
                apprDo.updateRow(woRow);
                Long currentStage = getCurrentStage(woId);
                Long stageStatus = getApprovalStatus(woId, currentStage);
                if (stageStatus.equals(getApprStatusId("Approved"))) {
                    Long configuredStages = getConfiguredStageCountForWorkOrder(woId);
                    if (currentStage.intValue() < configuredStages.intValue()) {
                        currentStage = currentStage.longValue() + 1;
                        setCurrentStage(woId, currentStage);
                        resendApprovalNotification(woId, currentStage, configuredStages);
                        woRow = apprDo.getRow("WorkOrderStates");
                        woRow.set("APPR_STATUSID", getApprStatusId("Pending Approval"));
                        apprDo.updateRow(woRow);
                        ApprovalReminderUtil.getInstance().removeStageApprovalReminder(woId, currentStage-1L);
                    }
                }
                sRow.set("STATUSID", stageStatus);
                apprDo.updateRow(sRow);
            }
            // Saves stage and request status, then clears this approval's reminders.
            ResourcesUtil.getInstance().update(apprDo);
            ApprovalReminderUtil.getInstance().removeApprovalReminder((Long)row.get("APPROVALID"));
            if ("Change".equals(module)) {
                ChangeManagementUtil.getInstance().notifyCABAction(new Long(itemId), apprDo);
            } else if ("Request".equals(module)) {
                // Notification rules match the request-based version: approval-action mail goes to
                // the configured placeholders, and the requester is told when the result is final.
                boolean notifyOnApprAction = NotificationUtil.getInstance().isNotificationEnabled("ApproveAction_Request");
                boolean notifyReqOnRequestApprOrReject = NotificationUtil.getInstance().isNotificationEnabled("NotifyReqOnRequestApproveOrReject");
                if(notifyOnApprAction || 
                        (getApprStatusId("Approved").equals(finalStatus) || getApprStatusId("Denied").equals(finalStatus)) && notifyReqOnRequestApprOrReject){
                    DataObject dObject = WorkOrderUtil.getInstance().getRequestNotificationDO(new Long(itemId), null, null);
                    if(notifyOnApprAction){
                        String usersToNotify = GlobalConfigUtil.getInstance().getGlobalConfigValue("UsersToNotify", "Notification_For_Approval_Action");
                        String[] usersList = usersToNotify.split(",");
                        boolean isServiceRequest = (Boolean)apprDo.getFirstValue("WorkOrder", "IS_CATALOG_TEMPLATE");
                        String emailAddressToNotify = null;
                        Set<Long> userIds = new HashSet<Long>();
                        Long userId = null;
                        for( int i=0 ; i<usersList.length ; i++ ){
                            userId = null;
                            if("$TicketOwner".equals(usersList[i])){ //No I18N
                                userId = reqTechId;
                            } else if("$ApprovalSender".equals(usersList[i])){ //No I18N
                                userId = (Long) obj.getFirstValue("ApprovalStage", "USERID");
                            }else if(isServiceRequest ){
                                if("$Editor".equals(usersList[i]) && dObject.containsTable("WorkOrderStates")){ //No I18N
                                    userId = (Long) dObject.getFirstValue("WorkOrderStates", "EDITORID");
                                } else if("$Requester".equals(usersList[i]) && dObject.containsTable("WorkOrder")){ //No I18N
                                    userId = (Long) dObject.getFirstValue("WorkOrder", "REQUESTERID");
                                }
                            }
                            // Each user is mailed once, and users without an address are skipped.
                            if(userId != null && !userIds.contains(userId)){
                                userIds.add(userId);
                                String emailId = HdServiceDeskUtil.getInstance().getUserEMailID(userId);
                                if(emailId != null && !"".equals(emailId)){
                                    emailAddressToNotify = emailAddressToNotify == null ? emailId : emailAddressToNotify + "," + emailId;
                                }
                            }
                        }
                        if(emailAddressToNotify != null){
                            DataObject notificationDO = NotificationUtil.getInstance().getNotificationDetails("ApproveAction_Request");
                            String subject = (String)notificationDO.getFirstValue("NotificationContent", "SUBJECT");
                            String content = (String)notificationDO.getFirstValue("NotificationContent", "CONTENT");
                            subject = NotificationStringParser.getInstance().getNotificationString(dObject, subject);
                            content = NotificationStringParser.getInstance().getNotificationString(dObject, content);
                            subject = NotificationUtil.getInstance().getReplacedString(subject, apprDo, NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            content = NotificationUtil.getInstance().getReplacedString(content, apprDo, NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            try{
                                sendNotification(Long.parseLong(itemId), emailAddressToNotify, subject, content, 1L, null, "APPR_NOT", "Request");
                            } catch(Exception e){
                                String fail = "Failed to send approval notification to "+emailAddressToNotify+" due to "+e.getMessage(); //No I18N
                                ServiceDeskUtil.getInstance().populateSystemLog("Request", "Approval", "Failed to send approval notification", fail, 1, 1); //No I18N
                                logger.log(Level.SEVERE, "Failed to send approval notification", e.getMessage());
                            }
                        }
                    }
                    if((getApprStatusId("Approved").equals(finalStatus) || getApprStatusId("Denied").equals(finalStatus)) && notifyReqOnRequestApprOrReject){
                        notifyReqWhenRequestApprOrRejected(dObject, apprDo, woId);
                    }
                }
                Long loggedInUser = ServiceDeskUtil.getInstance().getUserId();
                WritableDataObject hisdaob = new WritableDataObject();
                // History row for user id 1 with the action text as operation; its description is
                // the logged-in user's name, or the address when nobody is logged in.
                Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(new Long(itemId), new Long(1L), status);
                if (loggedInUser != null) {
                    hisRow.set("DESCRIPTION", ServiceDeskUtil.getInstance().getUserName(loggedInUser));
                } else {
                    hisRow.set("DESCRIPTION", email);
                }
                hisdaob.addRow(hisRow);
                ResourcesUtil.getInstance().add(hisdaob);
                // The APPROVED_BY_EMAIL detail hangs off the history row just saved.
                if(approvalForm.isFromZia()){
                    WritableDataObject hisdiff = new WritableDataObject();
                    Row woHistoryDiffRow = new Row("WorkOrderHistoryDiff");
                    woHistoryDiffRow.set("COLUMNNAME", "APPROVED_BY_EMAIL");
                    woHistoryDiffRow.set("CURRENT_VALUE", "Zia");
                    woHistoryDiffRow.set("HISTORYID", hisRow.get("HISTORYID"));
                    hisdiff.addRow(woHistoryDiffRow);
                    ResourcesUtil.getInstance().add(hisdiff);
                }
                // Auto actions run on a cloned work order with the action as the event.
                DataObject woDO = ConversationUtil.getInstance().getWorkOrderPersonality(new Long(itemId));
                DataObject clonedWODO = (DataObject)woDO.clone();
                WorkOrderUtil.getInstance().invokeAutoActionExecutor(clonedWODO, null, new Long(itemId), status, null);
            }
            return true;
        }
        return false;
    }

    /**
     * Work order id when the data holds a request mapping, else the change id, else null.
     */
    public Long getEntityId(DataObject dob) {
        Long entityId = null;
        try {
            if (dob != null && dob.containsTable("ApprovalStageMapping")) {
                Row row = dob.getRow("ApprovalStageMapping");
                entityId = (Long) row.get("WORKORDERID");
            } else if (dob != null && dob.containsTable("ApprStageToChange")) {
                Row row = dob.getRow("ApprStageToChange");
                entityId = (Long) row.get("CHANGEID");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entityId;
    }

    /**
     * Approval row with its work order or change id, through optional joins to both mapping
     * tables; null on error.
     */
    public DataObject getApprovalDetails(Long approvalId) {
        DataObject dob = null;
        try {
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
            sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
            sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
            sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
            sql.addSelectColumn(Column.getColumn("ApprStageToChange", "CHANGEID"));
            sql.addSelectColumn(Column.getColumn("ApprStageToChange", "APPROVAL_STAGEID"));
            Join join2 = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 1);
            sql.addJoin(join2);
            Join join3 = new Join("ApprovalDetails", "ApprStageToChange", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 1);
            sql.addJoin(join3);
            sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
            sql.addSelectColumn(Column.getColumn("ApprStageToChange", "CHANGEID"));
            Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, 0);
            sql.setCriteria(crit);
            dob = DataAccessUtil.getInstance().get(sql);
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception occured while getting entityid for ApprovalId {0}  ###  {1} ", new Object[]{approvalId, ex});
        }
        return dob;
    }

    /**
     * Checks a form action. Requests use the API variant, with no approver or key check, and
     * changes pass the form's approver; other modules return an empty map. The entity id must
     * parse as a number.
     */
    public HashMap validateApprovalDetails(ApprovalBean approvalForm) throws Exception {
        HashMap validationResult = new HashMap();
        Long entityId = Long.valueOf(approvalForm.getEntityId());
        if (entityId == null) {
            throw new Exception(" EntityId not found for the approval ");
        }
        if ("Request".equalsIgnoreCase(approvalForm.getModule())) {
            validationResult = validateRequestApproval(Long.valueOf(approvalForm.getApprovalId()), entityId, null, null, true);
        } else if ("change".equalsIgnoreCase(approvalForm.getModule())) {
            validationResult = validateChangeApproval(Long.valueOf(approvalForm.getApprovalId()), entityId, approvalForm.getApproverId(), null);
        }
        return validationResult;
    }

    /**
     * Maps approval request parameter names to ApprovalBean property names.
     */
    public Hashtable getApprovalhtmlTOForm() throws Exception {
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
     * Subject and body of the named notification; an empty map when it is not found.
     */
    public HashMap getApprovalActionAckNotification(String notificationname) throws Exception {
        HashMap approvalDesc = new HashMap();
        DataObject dob = NotificationUtil.getInstance().getNotificationDetails(notificationname);
        if (dob != null && !dob.isEmpty()) {
            Row nRow = dob.getRow("NotificationContent");
            approvalDesc.put("subject", (String) nRow.get("SUBJECT"));
            approvalDesc.put("desc", (String) nRow.get("CONTENT"));
        }
        return approvalDesc;
    }

}
