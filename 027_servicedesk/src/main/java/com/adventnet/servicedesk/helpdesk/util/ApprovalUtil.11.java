package com.adventnet.servicedesk.helpdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.util.WorkOrderTimerUtil;
import com.calvodex.mdh.CustomMap;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.helpdesk.form.ApprovalBean;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ApprovalUtil
{
    private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());
    
    /**
     * Change approvals must carry a comment.
     */
    public List<String> getMandatoryAttrsForChangeApproval(SDPAPIForm apiForm) 
    {
        List<String> attributes=new ArrayList<>();
        attributes.add("comments");
        return attributes;
    }
    /**
     * Returns null, not an empty list, so callers must handle null.
     */
    public List<String> getMandatoryAttrsForRequestApproval(SDPAPIForm apiForm) 
    {
        return null;
    }
    /**
     * Expects both CLOSE_DELAY_DAYS and CLOSE_DELAY_HOURS rows. containsTable only shows that at
     * least one of them exists.
     */
    private void setAutoCloseTimeOnDenial(Long woID) throws Exception
    {
        Criteria daysCrit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"CLOSE_DELAY_DAYS" ,2);
                    
        Criteria hoursCrit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"CLOSE_DELAY_HOURS" , 2);
        Criteria closeCrit = daysCrit.or(hoursCrit);
        DataObject dObj = DataAccessUtil.getInstance().get("GlobalConfig", closeCrit);
        if(dObj.containsTable("GlobalConfig"))
        {
            Row daysRow = dObj.getRow("GlobalConfig", daysCrit);
            Row hoursRow = dObj.getRow("GlobalConfig", hoursCrit);
            Long now = System.currentTimeMillis();
            Long days = Long.parseLong(daysRow.get("PARAMVALUE").toString());
            Long hours = Long.parseLong(hoursRow.get("PARAMVALUE").toString());

            // A delay of zero days and zero hours closes the denied request at once instead of
            // scheduling it.
            if((days==0) && (hours==0))
            {
                WorkOrderUtil.getInstance().handleAutoClose(woID,"CloseDeniedRequests");
            }
            else
            {
                // Days and hours become an escalation offset with zero minutes. For example, 1 day
                // and 2 hours is passed to the SLA timer, which works out the time from now for
                // the work order's site.
                HashMap escalateHashMap = new HashMap();
                escalateHashMap.put("escAfterDays", days);
                escalateHashMap.put("escAfterHrs", hours);
                escalateHashMap.put("escAfterMins", 0L);
                Long siteId = WorkOrderUtil.getInstance().getWorkorderSiteId(woID);
                Long ctime = WorkOrderTimerUtil.getInstance().getSLAEscalationNotificationTime(escalateHashMap, now, siteId, false);
                UpdateQuery updateQuery = new UpdateQueryImpl("WorkOrder");
                updateQuery.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID,0));
                updateQuery.setUpdateColumn("AUTOCLOSETIME", ctime);
                // Marks the scheduled close as caused by denial.
                updateQuery.setUpdateColumn("CLOSEDBYDENIAL",true);
                ResourcesUtil.getInstance().update(updateQuery);
            }
        }
    }
    /**
     * A null id gives null. The id is sent back as a string, and the name comes from the status
     * map, so an unknown id has no name.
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
     * Returns null and logs at INFO level if the lookup throws.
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
     * The logged-in user matches by approver id or, when an email is on file, by email. With no
     * logged-in user, only the approval key can match, and a missing or empty key returns false
     * without querying. Deleted approvals never count, and any exception also yields false.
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
     * Picks one approval of the current user on the work order, skipping "To Be Sent" ones.
     * Pending approvals win over all others, and the first one in STAGEID sort order is taken from
     * whichever list is used. Returns null when no row matches.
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
        // If the loop ran, at least one list is non-empty, so approvalId is null only when nothing
        // matched.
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
     * The request mapping is checked before the change mapping. Returns null for a null object,
     * for neither table, or on error.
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
     * Left joins let one query serve both request and change approvals. Only one of
     * ApprovalStageMapping or ApprStageToChange is expected to carry a row, which getEntityId
     * relies on. Returns null if the query fails.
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
    public HashMap validateApprovalDetails(ApprovalBean approvalForm) throws Exception{
        HashMap validationResult = new HashMap();
        Long entityId = Long.valueOf(approvalForm.getEntityId());
        if(entityId == null){
            throw new Exception(" EntityId not found for the approval ");
        }
        // The module name is compared ignoring case. Any other module returns an empty map.
        if("Request".equalsIgnoreCase(approvalForm.getModule())){
            validationResult = validateRequestApproval(Long.valueOf(approvalForm.getApprovalId()),entityId,null,null ,true,approvalForm.getComment());
        }else if("change".equalsIgnoreCase(approvalForm.getModule())){
            validationResult = validateChangeApproval(Long.valueOf(approvalForm.getApprovalId()),entityId,approvalForm.getApproverId(), null);
        }
        return validationResult;
    }
    /**
     * Maps incoming parameter names to ApprovalBean property names.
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
     * Returns an empty map when the notification is not found, so callers must not assume subject
     * or desc are present.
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

    public void deleteUnresolvedOrgRoleApprovals(Long orgRoleId) throws Exception {
        // Saved so the finally block can put the caller's helpdesk back after each pass, even when
        // an exception is rethrown.
        Long currentHelpDeskId = MDHThreadLocal.getHelpdesk();
        CustomMap<Long, String> helpDeskDetails = MDHSettings.getInstance().getHelpdeskDetails();
        // Runs the same cleanup once in every helpdesk, switching the thread-local helpdesk before
        // each query.
        for (Long helpdeskId : helpDeskDetails.keySet()) {
            try {
                MDHThreadLocal.setHelpdeskId(helpdeskId);
                SelectQueryImpl selectQuery=new SelectQueryImpl(new Table("ApprovalStageMapping"));
                selectQuery.addJoin(new Join("ApprovalStageMapping","ApprovalDetails",new String[]{"APPROVAL_STAGEID"},new String[]{"APPROVAL_STAGEID"},Join.LEFT_JOIN));
                selectQuery.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
                Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "ORG_ROLEID"), orgRoleId,QueryConstants.EQUAL);
                // Only approvals that were never resolved to a person are matched: the role is set
                // but there is neither an approver id nor an email.
                crit=crit.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), null, QueryConstants.EQUAL));
                crit=crit.and(new Criteria(Column.getColumn("ApprovalDetails", "EMAIL"), null, QueryConstants.EQUAL));
                selectQuery.setCriteria(crit);

                DataObject approvalsDO = DataAccessUtil.getInstance().get(selectQuery);
                if(approvalsDO != null && !approvalsDO.isEmpty()){
                    logger.log(Level.INFO,"Going to delete Unresolved OrgRole Approvals");
                    Iterator it=approvalsDO.getRows("ApprovalStageMapping");
                    // Sized to the row count, so the loop below fills every slot exactly once.
                    Long[] stageIds = new Long[approvalsDO.size("ApprovalStageMapping")];
                    // A set, so a work order with several matching stages gets only one history
                    // entry.
                    Set<Long> woIds=new HashSet<>();
                    int index=0;
                    while(it.hasNext()){
                        Row approvalStageMappingRow=(Row)it.next();
                        stageIds[index++] = (Long) approvalStageMappingRow.get("APPROVAL_STAGEID");
                        woIds.add((Long) approvalStageMappingRow.get("WORKORDERID"));
                    }
                    // Removes the whole stage for each matching approval, not just the approval
                    // row.
                    Criteria deleteCrit=new Criteria(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"),stageIds,QueryConstants.IN);
                    DataAccessUtil.getInstance().delete(deleteCrit);
                    String roleName = (String) RoleUtils.getInstance().getAllRoleIDVsNameMap().get(orgRoleId);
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
     * A work order with no approval status counts as not approved.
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
     * Uses only the first WorkOrder row, and the total cost always starts at zero here.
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
}
