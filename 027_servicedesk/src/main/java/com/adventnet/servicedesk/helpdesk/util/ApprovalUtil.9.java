package com.adventnet.servicedesk.helpdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
     * Creates the request's approval stages from user-picked approvers for stage 1 or from the
     * template's per-stage escalation targets, drops restricted approvers, then starts automation
     * from the first stage that got approvers.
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
                // An entry like "12_orgRoleId" is an org role whose id is the text before the
                // first underscore. Any other entry must be a plain numeric user id, or new Long
                // throws NumberFormatException before any stage is configured.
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
        // Without self-approval, the acting user, the requester and the on-behalf-of user are
        // never accepted as approvers. A null oboID goes into the set as null and matches no
        // resolved user.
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
        // A template with no configured stages still gets one stage when approvers were picked, so
        // those picks are not dropped.
        if(configuredStages==0 && (!servApproverLst.isEmpty() || !servApproverDesigLst.isEmpty()))
        {
            configuredStages = 1;
        }
        Long requesterId = (Long) woDO.getFirstValue("WorkOrder", "REQUESTERID");
        Integer editingStatus = (Integer) woDO.getFirstValue("WorkOrderStates", "EDITING_STATUS");
        
        // Stage numbers double as STAGEID values in the mapping and approval rows.
        for(int stage=1;stage<=configuredStages;stage++){
            logger.log(Level.FINE,"Configuring STAGE {0} approval",stage);
            Long userid = null;
            boolean approvalConfigured = false;
            boolean isFromWorkFlow = false;
            // Template approvers follow the catalog auto-approval setting. User-picked approvers
            // switch it on in the else branch. Both are off while EDITING_STATUS is 1.
            boolean autoApproval = ServiceCatalogUtil.getInstance().isAutoApprovalEnabled(templateId,serviceApproverMappingDO) && !editingStatus.equals(1);
            ArrayList unsresolvedOrgRoleIds = null;
            if(servApproverLst.size() <=0 && servApproverDesigLst.size() <=0)
            {
               // With no user-picked approvers, stage 1 falls back to the template only when
               // servApprovers is null. A non-null array whose entries were all blank leaves stage
               // 1 with no approvers. Later stages always read the template.
               if(stage!=1 || servApprovers == null){
                    Long escalateToId = getEscalateToId(serviceApproverMappingDO, stage);
                    if(escalateToId == null) {
                        continue;
                    }
                    SelectQuery escalationSQL = new SelectQueryImpl(Table.getTable("EscalateToN"));
                    Criteria criteria = new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateToId, 0);
                    escalationSQL.setCriteria(criteria);
                    escalationSQL.addSelectColumn(Column.getColumn("EscalateToN", "USERID"));
                    escalationSQL.addSelectColumn(Column.getColumn("EscalateToN", "ORGROLEID"));
                    escalationSQL.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETONID"));
                    escalationSQL.addSortColumn(new SortColumn(Column.getColumn("EscalateToN", "USERID"), true));
                    DataObject esacalteToN = DataAccessUtil.getInstance().get(escalationSQL);
                    Iterator ite = esacalteToN.getRows("EscalateToN");
                    while(ite.hasNext()){
                        // A row with a USERID names a user. Otherwise its ORGROLEID names a role,
                        // which is resolved to a user below.
                        Row r = (Row) ite.next();
                        if(r.get("USERID")!=null) {
                            userid = (Long) r.get("USERID");
                            servApproverLst.add(userid);
                        } else {
                            userid = (Long) r.get("ORGROLEID");
                            servApproverDesigLst.add(userid);
                        }
                    }
                    isFromWorkFlow = true;
                }
            }
            else
            {
                autoApproval = !editingStatus.equals(1);
                logger.log(Level.INFO, "User selected service approvers are ::{0} desig list:{1}", new Object[]{servApproverLst, servApproverDesigLst});
            }
            ArrayList approversList = new ArrayList<>();
            ArrayList restrictedApprovals = new ArrayList<>();
            if(!servApproverLst.isEmpty() || !servApproverDesigLst.isEmpty()) {
                for(int i = 0; i < servApproverLst.size(); i++) {
                    Long userId = (Long) servApproverLst.get(i);
                    
                    String emailId = ServiceDeskUtil.getInstance().getUserEMailID(userId);
                    // A missing or empty email becomes the marker "INVALID", which the restricted
                    // branch swaps for the user name.
                    emailId = (emailId!=null && !"".equals(emailId)) ? emailId.trim() : "INVALID";
                    // An approver is kept only if it is not self-restricted and, under the
                    // "srapprovers" restriction, appears in the service approver list. Others are
                    // recorded for history by email, or by user name when no email exists.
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
                    // Roles resolve against the on-behalf-of user when one is set, else against
                    // the requester.
                    orgRoleVsUserMap = ServiceTemplateUtil.getInstance().getUserIdforOrgRole(servApproverDesigLst, oboID!=null ? oboID : reqID);
                    for(int i = 0; i < servApproverDesigLst.size(); i++) {
                        Long orgRoleId = (Long) servApproverDesigLst.get(i);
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
                            // A role with no matching user still becomes an entry with a null
                            // user_id and the unresolved flag, so the stage is created. The role
                            // is also queued for the notice below.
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
                // If every approver was restricted, this stage gets no approval rows, but the
                // restricted names still go to history.
                if(!approversList.isEmpty()) {
                    // Only the first stage that yields approvers sets sendNotification and the
                    // stage passed to automateApproval. If no stage does, automateApproval still
                    // runs with stage 1 and no notification.
                    if(!firstNonEmptyStageReached) { //for auto approval case, configuring only 1st level
                        firstNonEmptyStageReached = true;
                        sendNotification = autoApproval;
                        firstNonEmptyStageId = new Long(stage);
                    }
                    // A failure while adding one stage is logged and swallowed, so later stages
                    // are still configured and history is still written.
                    try {
                        addApproval(approversList, null, null, "Request", workorderId.toString(), contentType, HdServiceDeskUtil.getInstance().getSystemUser(),new Long(stage),autoApproval,isFromWorkFlow);
                        if(unsresolvedOrgRoleIds != null && !unsresolvedOrgRoleIds.isEmpty())
                        {
                            Map<Long, String> orgRoleIdVsNameMap = RoleUtils.getInstance().getAllRoleIDVsNameMap();
                            String unResolvedRoles = null;
                            for (int i = 0; i < unsresolvedOrgRoleIds.size(); i++) {
                                // Role names are joined with commas, e.g. roles "HR" and "IT Head"
                                // give "HR,IT Head". A role missing from the map adds "null".
                                String roleName = (String) orgRoleIdVsNameMap.get((Long) unsresolvedOrgRoleIds.get(i));
                                if (unResolvedRoles == null)
                                    unResolvedRoles = roleName;
                                else
                                    unResolvedRoles = unResolvedRoles + "," + roleName;
                            }
                            notifyUserWhenOrgRoleNotResolved(workorderId,unResolvedRoles,getStageName(Long.valueOf(stage)));
                        }
                    } catch(Exception exp) {
                        logger.log(Level.SEVERE,"Exception occured while adding service approval",exp);
                    }
                }
                addHistoryForInvalidMailIds(restrictedApprovals, workorderId, HdServiceDeskUtil.getInstance().getSystemUser());
            }
            // Clearing here means user-picked approvers only ever fill stage 1, and every later
            // stage is rebuilt from its template mapping.
            servApproverLst.clear();
            servApproverDesigLst.clear();
        }
        automateApproval(workorderId,firstNonEmptyStageId,null,sendNotification);
    }
    
    /**
     * Emails the configured recipients when org roles in a stage could not be mapped to users.
     */
    private void notifyUserWhenOrgRoleNotResolved(Long woId, String unResolvedRoles, String stageName) throws Exception {
        DataObject notificationDO = NotificationUtil.getInstance().getNotificationDetails("NotifyOnOrgRoleUnResolved_Email");
        Row notificationRow = notificationDO.getFirstRow("NotificationContent");
        Long escToID = (Long) notificationRow.get("ESCALATETOID");
        // Sends only when the notification is enabled and names an escalation target. All
        // recipient addresses are joined with commas into one To field.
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
            // Quoting keeps any '$' or '\' in role names literal in replaceAll, instead of letting
            // them be read as group references.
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
    
    protected Long getEscalateToId(DataObject serviceApproverMappingDO, int stage) throws Exception {
        Criteria stageCr = new Criteria(Column.getColumn("ServiceApproverMapping", "STAGEID"),stage, 0);
        Row row = serviceApproverMappingDO.getRow("ServiceApproverMapping", stageCr);
        // Null means the stage has no mapping row, and addServiceApproval then skips it.
        if(row == null) {
            return null;
        }
        return (Long) row.get("ESCALATETOID");
    }

    protected Long getNotificationId(DataObject serviceApproverMappingDO) throws Exception
    {
        Long servNotificationContentId = null;
        // Null when the data object has no mapping table. Otherwise this is the first row's
        // NOTIFICATIONID, whatever its stage.
        if(serviceApproverMappingDO.containsTable("ServiceApproverMapping"))
            servNotificationContentId = (Long) serviceApproverMappingDO.getFirstValue("ServiceApproverMapping", "NOTIFICATIONID");
        return servNotificationContentId;
    }

    /**
     * Any lookup failure is logged and treated as no auto approval.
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
     * The result depends only on templateId, and failures give false.
     */
    public boolean isAutoApproval(Long workorderId, Long templateId) {
        try {
            return ServiceCatalogUtil.getInstance().isAutoApprovalEnabled(templateId);
        } catch(Exception e){
            logger.log(Level.SEVERE,"Exception fetcing AutoApproval details for templateid {0}. Cause : {1}",new Object[]{templateId,e.getCause()});
            return false;
        }
    }
    
    public boolean isAutoApproval(Long workorderId, Long siteId, Long templateId) {
        try {
            return ServiceCatalogUtil.getInstance().isAutoApprovalEnabled(templateId);
        } catch(Exception e){
            logger.log(Level.SEVERE,"Exception fetcing AutoApproval details for templateid {0}. Cause : {1}",new Object[]{templateId,e.getCause()});
            return false;
        }
    }
    
    /**
     * Null for a null id, and for a stage with no definition row or no name.
     */
    public String getStageName(Long stageId) throws Exception {
        if(stageId==null){
            return null;
        }
        Criteria approvalStageId = new Criteria(Column.getColumn("ApprovalStageDefinition","STAGEID"),stageId,0);
        DataObject approvalStageDetails = DataAccessUtil.getInstance().get("ApprovalStageDefinition",approvalStageId);
        Object stageNameObj = approvalStageDetails.getFirstValue("ApprovalStageDefinition","STAGENAME");
        if(stageNameObj!=null){
            return stageNameObj.toString();
        }
        return null;
    }
    
    /**
     * Statuses other than these four are returned unchanged.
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
    
    public String getApprovalStageDisplayName(String stageName, SDResourceBundle bnd) throws Exception {
        // The key is the lowercased name with spaces turned into dots, e.g. "Stage One" gives
        // "sdp.approval.stage.one". If the lookup throws, the raw name is returned.
        String i18nKey = "sdp.approval."+stageName.toLowerCase().replaceAll(" ", ".");
        try{
            stageName = bnd.getString(i18nKey);
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return stageName;
    }
    
    public String getCurrentStageName(Long workorderId, SDResourceBundle bnd) throws Exception {
        if(workorderId==null){
            return null;
        }
        Long currentStageId = getCurrentStage(workorderId);
        // A request with no current stage is shown as stage one.
        if(currentStageId==null){
            return getApprovalStageDisplayName("Stage One", bnd);
        }
        return getApprovalStageDisplayName(currentStageId, bnd);
    }
    
    /**
     * Null when no approval row matches approvalId.
     */
    public Long getStage(Long approvalId) throws Exception {
        Criteria approvalStage = new Criteria(Column.getColumn("ApprovalDetails","APPROVALID"),approvalId,0);
        DataObject approvalDetails = DataAccessUtil.getInstance().get("ApprovalDetails",approvalStage);
        Row r = approvalDetails.getRow("ApprovalDetails");
        if(r!=null){
            return (Long)r.get("STAGEID");
        }
        return null;
    }

    protected SelectQueryImpl getServiceApprovalSQ(Long workOrderId, Long templateId) throws Exception {
        // Selects every stage row for the template, and workOrderId does not narrow the query.
        SelectQueryImpl servApprSQL = new SelectQueryImpl(Table.getTable("ServiceApproverMapping"));
        Criteria criteria = new Criteria(Column.getColumn("ServiceApproverMapping", "SERVICETEMPLATEID"), templateId,
                0);
        servApprSQL.setCriteria(criteria);
        servApprSQL.addSelectColumn(Column.getColumn("ServiceApproverMapping", "ESCALATETOID"));
        servApprSQL.addSelectColumn(Column.getColumn("ServiceApproverMapping", "SERVICEAPPROVERID"));
        servApprSQL.addSelectColumn(Column.getColumn("ServiceApproverMapping", "STAGEID"));
        servApprSQL.addSelectColumn(Column.getColumn("ServiceApproverMapping", "NOTIFICATIONID"));
        return servApprSQL;
    }

}
