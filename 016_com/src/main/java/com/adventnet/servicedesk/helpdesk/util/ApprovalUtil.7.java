package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import com.calvodex.servicedesk.utils.ServiceTemplateUtil;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class ApprovalUtil {
    private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());

    /**
     * Emails the escalation users of the "NotifyOnOrgRoleUnResolved_Email" notification, naming
     * the org roles that had no user. Nothing is sent unless that notification is enabled and has
     * an escalate-to target.
     */
    private void notifyUserWhenOrgRoleNotResolved(Long woId, String unResolvedRoles, String stageName) throws Exception
    {
        DataObject notificationDO = NotificationUtil.getInstance().getNotificationDetails("NotifyOnOrgRoleUnResolved_Email");
        Row notificationRow = notificationDO.getFirstRow("NotificationContent");
        Long escToID = (Long) notificationRow.get("ESCALATETOID");
        if((Boolean)notificationRow.get("ISENABLED") && escToID != null){
            String toAddress = null;
            Hashtable usersToNotify = NotificationFactory.getInstance().getUsersToNofity(escToID, "E-Mail");
            Enumeration en = usersToNotify.keys();
            while (en.hasMoreElements()) {
                Long key = (Long) en.nextElement();
                String email = (String) usersToNotify.get(key);
                // Builds a comma-separated list. It stays null when there are no recipients.
                toAddress = toAddress == null? email: toAddress+","+email;
            }
            String subject = (String) notificationRow.get("SUBJECT");
            String content = (String) notificationRow.get("CONTENT");
            DataObject requestDO = WorkOrderUtil.getInstance().getRequestNotificationDO(woId, null, null);
            subject = NotificationStringParser.getInstance().getNotificationString(requestDO, subject);
            content = NotificationStringParser.getInstance().getNotificationString(requestDO, content);
            // Role names go into the replacement argument of replaceAll, where a "$" or "\" would
            // be read as a group reference. Quoting makes them appear literally.
            unResolvedRoles = Matcher.quoteReplacement(unResolvedRoles);
            subject = subject.replaceAll("\\$UnresolvedRoles", unResolvedRoles);
            subject = subject.replaceAll("\\$StageName", stageName);
            content = content.replaceAll("\\$UnresolvedRoles", unResolvedRoles);
            content = content.replaceAll("\\$StageName", stageName);
            // A send failure is logged and written to the system log rather than thrown, so
            // approval setup is not undone.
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
     * Adds one approval stage per configured stage for the work order. Each servApprovers entry is
     * a user id or an org role id marked with "_orgRoleId"; entries are trimmed and blank ones are
     * ignored.
     */
    public void addServiceApproval(DataObject woDO, String[] servApprovers) throws Exception {
        Long workorderId = (Long) woDO.getFirstValue("WorkOrder", "WORKORDERID");
        Long templateId = (Long) woDO.getFirstValue("WorkOrder", "TEMPLATEID");
        String SERVICE_APPROVAL_TYPE = "Approval_Request";
        SelectQueryImpl servApprSQL = getServiceApprovalSQ(workorderId, templateId);
        DataObject serviceApproverMappingDO = DataAccessUtil.getInstance().get(servApprSQL);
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
                    // An org role entry carries its id before the first underscore, so
                    // "42_orgRoleId" yields role 42. A non-numeric prefix throws
                    // NumberFormatException out of this method.
                    String[] Desigusers = userid.split("_");
                    ApproveruserId = new Long(Desigusers[0]);
                    servApproverDesigLst.add(ApproveruserId);
                }

            }
        }

        Long reqID = (Long) woDO.getFirstValue("WorkOrder", "REQUESTERID");
        Long oboID = (Long) woDO.getFirstValue("WorkOrder", "OBOID");
        // When self approval is off, the acting user, the requester and the on-behalf-of user are
        // excluded as approvers. A null OBO id only adds null to the set and never matches a real
        // user.
        boolean isAllowSelfApproval = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("ApprovalRestriction", "AllowSelfApproval");
        Set restrictedApprovers = new HashSet();
        if(!isAllowSelfApproval){
            restrictedApprovers.add(ServiceDeskUtil.getInstance().getUserId());
            restrictedApprovers.add(reqID);
            restrictedApprovers.add(oboID);
        }
        String restrictionType = GlobalConfigUtil.getInstance().getGlobalConfigValue("RestrictionType", "ApprovalRestriction");
        Set serviceApprovers = null;
        if("srapprovers".equals(restrictionType)){
            serviceApprovers = ServiceTemplateUtil.getInstance().getServiceApproversList(false);
        }
        int configuredStages = getConfiguredStageCountForTemplate(serviceApproverMappingDO).intValue();
        // With no stage rows but explicit approvers, one stage is still run so the chosen
        // approvers get a request.
        if ((configuredStages == 0) && (!servApproverLst.isEmpty() || !servApproverDesigLst.isEmpty())) {// no rules configured and user requested approval
            configuredStages = 1;
        }
        // Caller-supplied approvers only ever feed stage 1, because both lists are cleared at the
        // end of each pass. Every later stage takes its approvers from that stage's escalation
        // rule.
        for (int stage = 1; stage <= configuredStages; stage++) {
            logger.log(Level.FINE, "Configuring STAGE {0} approval", stage);
            Long userid = null;
            boolean approvalConfigured = false;
            boolean isFromWorkFlow = false;
            Long requesterId = (Long) woDO.getFirstValue("WorkOrder", "REQUESTERID");
            Integer editingStatus = ((Integer) woDO.getFirstValue("WorkOrderStates", "EDITING_STATUS"));
            // Catalog auto approval applies only when the editing status is not 1.
            boolean autoApproval = ServiceCatalogUtil.getInstance().isAutoApprovalEnabled(templateId, requesterId) && !editingStatus.equals(1);
            ArrayList unsresolvedOrgRoleIds = null;
            // Empty lists mean nobody was named for this stage, so the stage's escalation rule
            // supplies the approvers. A stage with no mapping row is skipped entirely.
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
                // Rows are ordered by USERID. A row with a user id adds that user; any other row
                // adds its org role.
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
                // Marks that this stage's approvers came from the escalation rule rather than from
                // the caller.
                isFromWorkFlow = true;
            }
            else {
                // Approvers were passed in, so auto approval depends only on the editing status
                autoApproval = !editingStatus.equals(1);
                logger.log(Level.INFO, "User selected service approvers are ::{0} desig list:{1}", new Object[] {servApproverLst, servApproverDesigLst});
            }
            ArrayList approversList = new ArrayList();
            ArrayList restrictedApprovals = new ArrayList();
            if ((!servApproverLst.isEmpty() || !servApproverDesigLst.isEmpty())) {
                for(int i=0;i<servApproverLst.size();i++) {
                    Long userId = servApproverLst.get(i);
                    String emailId = ServiceDeskUtil.getInstance().getUserEMailID(userId);
                    // A missing or empty address becomes the "INVALID" marker. Excluded approvers
                    // are listed by user name instead, so history stays readable.
                    emailId = (emailId == null || "".equals(emailId) ? "INVALID" : emailId.trim());
                    // The srapprovers test runs only when that restriction type is set.
                    // serviceApprovers is loaded only then and is null otherwise, so this order
                    // keeps it from being dereferenced.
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
                    // Roles are resolved against the on-behalf-of user when one is set, otherwise
                    // against the requester.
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
                            // An org role with no resolved user is still recorded, with a null
                            // user, an "INVALID" email and a flag. Its id is also kept for the
                            // unresolved-role notice sent after addApproval.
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
                // Failures while adding a stage are logged and swallowed, so the remaining stages
                // are still attempted.
                if(!approversList.isEmpty()){
                    try {
                        addApproval(approversList, subject, messageDesc, module, workorderId.toString(), contentType, HdServiceDeskUtil.getInstance().getSystemUser(), new Long(stage), autoApproval, isFromWorkFlow);
                        if (unsresolvedOrgRoleIds != null && !unsresolvedOrgRoleIds.isEmpty()) {
                            Map<Long, String> orgRoleIdVsNameMap = RoleUtils.getInstance().getAllRoleIDVsNameMap();
                            String unResolvedRoles = null;
                            for(int i=0;i<unsresolvedOrgRoleIds.size();i++){
                                // A role id missing from the map gives a null name, which string
                                // concatenation writes as "null".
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
                        logger.log(Level.SEVERE, "Exception occured while adding service approval",exp);
                    }
                }
                // Runs even when no approver survived, so every excluded approver is still written
                // to history.
                addHistoryForInvalidMailIds(restrictedApprovals, workorderId, HdServiceDeskUtil.getInstance().getSystemUser());
            }
            // Emptying both lists makes the next stage take the escalation branch instead of
            // reusing this stage's approvers.
            servApproverLst.clear();
            servApproverDesigLst.clear();
        }
    }


    /**
     * Null when the mapping has no row for this stage, which makes the caller skip the stage.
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
     * Null when the mapping has no rows. The notification is then looked up by type name instead.
     */
    protected Long getNotificationId(DataObject serviceApproverMappingDO) throws Exception {
        Long servNotificationContentId = null;
        if (serviceApproverMappingDO.containsTable("ServiceApproverMapping")) {
            servNotificationContentId = (Long) serviceApproverMappingDO.getFirstValue("ServiceApproverMapping", "NOTIFICATIONID");
        }
        return servNotificationContentId;
    }

    /**
     * Returns false whenever the template or the setting cannot be read, logging only the cause.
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
    
    public boolean isAutoApproval(Long workorderId,Long templateId) {
        try {
            return ServiceCatalogUtil.getInstance().isAutoApprovalEnabled(templateId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception fetcing AutoApproval details for templateid {0}. Cause : {1}", new Object[] {templateId , e.getCause()});
        }
        return false;
    }


    /**
     * Null for a null id or when the stage has no name.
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
     * Only the four known status names are localized. Any other name is returned unchanged.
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
        if(stageName == null){
            return null;
        }
        return getApprovalStageDisplayName(stageName, bnd);
    }

    /**
     * The key is built from the lowercased name with spaces turned into dots, so "Stage One"
     * becomes "sdp.approval.stage.one". If the lookup throws, the stage name passed in is
     * returned. stageName must not be null.
     */
    public String getApprovalStageDisplayName(String stageName, SDResourceBundle bnd) throws Exception {
        String i18nKey = "sdp.approval." + stageName.toLowerCase().replaceAll(" ", ".");
        try{
            stageName = bnd.getString(i18nKey);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return stageName;
    }

    /**
     * With no current stage recorded, the first stage's display name is returned.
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
     * Null when no approval row has this id.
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
     * Puts every approval row of the work order back to "To Be Sent" and clears its comments and
     * action date. All rows are saved in a single update at the end.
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
     * At least one argument is required. The content id is used when present and the notification
     * type only when it is null.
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
     * Returns 0L, not null, when no row matches the key or the lookup fails.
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

}
