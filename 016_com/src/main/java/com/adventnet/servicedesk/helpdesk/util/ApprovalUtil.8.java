package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UnionQueryImpl;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.util.WorkOrderTimerUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.utils.ConversationUtil;
import com.calvodex.servicedesk.utils.SDQueryExecutor;
import com.calvodex.servicedesk.utils.ServiceTemplateUtil;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ApprovalUtil {
    private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());

    /**
     * Returns the current stage's approval rows, keyed by STAGEID; each value is a list of maps
     * with the keys id, status, email, approved_on, comments, stage, approval_key and approved_by.
     * The flag limits rows to the "Pending Approval" and "To Be Sent" statuses.
     */
    public Map<Long, ArrayList>  getPendingApprovals(Long woId, boolean getPendingApprovals) throws
            RemoteException, DataAccessException, Exception {
        logger.log(Level.FINE, " in getAllApprovals ");
        SelectQuery approvalstage = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        approvalstage.addSelectColumn(Column.getColumn("ApprovalStageMapping",
                "APPROVAL_STAGEID"));
        approvalstage.setCriteria(new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woId, 0));
        // Helpdesk scoping is applied to the stage-mapping subquery before it is wrapped, so it
        // also limits which approval stages of the work order count.
        MDHSettings.getInstance().updateHelpdeskCriteria(approvalstage);
        DerivedColumn approval_stageid = new DerivedColumn("approval_stageid",
                approvalstage);
        SelectQuery appdetails = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        appdetails.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        Criteria approvalCriteria = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_STAGEID"),
                approval_stageid, 8);
        // getCurrentStage must return a value for this work order; toString on null throws.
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
        // A HashMap gives no order of stages; rows within one stage keep the order the rows come
        // back in.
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
        // Walks down from stageId - 1 to 1, so stageId 3 checks stages 2 and 1, and stage 1 or
        // below returns true without any lookup. A stage with no status counts as passed.
        try {
            //check stage status of lower levels
            for (int stage = stageId.intValue() - 1; stage > 0; stage--) {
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

    public boolean checkUserAccessForRequest(String woID){
        boolean accessPermission = false;
        try {
            // A non-numeric woID or a null ISPARENT throws here and ends as false.
            DataObject woDO = WorkOrderUtil.getInstance().getWorkOrderPersonality(new Long(woID));
            if(!woDO.isEmpty()){
                Boolean isActive = (Boolean)woDO.getRow("WorkOrder").get("ISPARENT");
                // The access and closed-request checks run only when ISPARENT is true; all three
                // must hold.
                if(isActive && WorkOrderUtil.getInstance().checkUserAccessPersmission(new Long(woID), woDO) && WorkOrderUtil.getInstance().isEditableIfClosed(woDO)){
                    accessPermission = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accessPermission;
    }

    public boolean isAnyOneApprovedForStageOne(Long woId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
        Criteria c = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woId, 0);
        Join join = new Join("ApprovalStageMapping", "ApprovalDetails", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 1);
        Criteria excludeDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, 0);
        // The stage is fixed to 1; the loop stops at the first approved row.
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

    public ArrayList validateEmailIDs(String mailIDs, ArrayList restrictedApprovers, boolean fromSubmitForApproval) throws Exception {
        ArrayList invalidEmailids = new ArrayList();
        ArrayList<String> emailList = new ArrayList<String>(Arrays.asList(mailIDs.split(",")));
        String restrictionType = GlobalConfigUtil.getInstance().getGlobalConfigValue("RestrictionType", "ApprovalRestriction");
        boolean isSelfApprovalRestricted = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("ApprovalRestriction", "AllowSelfApproval");
        // In "anyone" mode only the restricted approvers' own addresses are invalid, and none when
        // self-approval is allowed.
        if ("anyone".equalsIgnoreCase(restrictionType)) {
            if(!isSelfApprovalRestricted){
                // Primary and secondary addresses of the requester, on-behalf-of user and
                // logged-in technician.
                ArrayList restrictedEmails = getEmailForUser(restrictedApprovers);
                if(restrictedApprovers.isEmpty()) {
                    return invalidEmailids;
                }
                emailList.retainAll(restrictedEmails);
                return emailList;
            }else {
                return invalidEmailids;
            }
        }
        removeInvalidEmailAddressesFromList(emailList, restrictionType, isSelfApprovalRestricted, restrictedApprovers, fromSubmitForApproval);
        return emailList;
    }

    /**
     * Works in place: found addresses are removed from emailIds and whatever remains is invalid.
     * The parameter is final so the transformer below can reach it.
     */
    public void removeInvalidEmailAddressesFromList(final ArrayList<String> emailIds, String restrictionType, boolean isSelfApprovalRestricted, ArrayList restrictedApprovers, boolean fromSubmitForApproval) throws Exception {
        Set<Long> allowedUsersList = null;
        if ("srapprovers".equals(restrictionType)) {
            allowedUsersList = ServiceTemplateUtil.getInstance().getServiceApproversList(!fromSubmitForApproval);
            // With "srapprovers" and no service approvers configured, the list is returned
            // unchanged.
            if (allowedUsersList.isEmpty()){
                return ;
            }
        }

        // Null and empty addresses are excluded; primary addresses are checked here and secondary
        // addresses in secEmailCrit, each with the same conditions.
        Criteria emailCrit = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), null, 1)
                .and(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), "", 1))
                .and(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), emailIds.toArray(), 8));
        Criteria secEmailCrit = new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), null, 1)
                .and(new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), "", 1))
                .and(new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), emailIds.toArray(), 8));

        if(!isSelfApprovalRestricted){
            // restrictedApprovers holds user ids as strings, as built by getRestrictedApprovers.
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

        // Both branches select the user id and then the address, in the same order, so the union
        // lines up its columns.
        SelectQueryImpl sqlImpl2 = new SelectQueryImpl(Table.getTable("RequesterEMailIDs"));
        sqlImpl2.addSelectColumn(Column.getColumn("RequesterEMailIDs", "USERID"));
        sqlImpl2.addSelectColumn(Column.getColumn("RequesterEMailIDs", "EMAILID"));
        sqlImpl2.setCriteria(secEmailCrit);


        // Every address found for an allowed user is valid and is dropped from the list
        SDQueryExecutor.execQuery(new UnionQueryImpl(sqlImpl1, sqlImpl2, true), new SDQueryExecutor.SDDataSetTransformer<Map<Long, Object>>() {
            @Override
            public Map<Long, Object> transform(DataSet ds) throws SQLException {
                // The returned map stays empty; the only effect is on emailIds.
                Map<Long, Object> ret = new LinkedHashMap<Long, Object>();
                while (ds.next()) {
                    // List.remove drops a single occurrence for each result row.
                    emailIds.remove(ds.getAsString("EMAILID"));
                }
                return ret;
            }
        });
    }

    /**
     * Ids that may not approve this request: the logged-in technician, the requester and the
     * on-behalf-of user. Duplicates are possible. The list is empty when self-approval is allowed;
     * after an exception it holds whatever was added before it.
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



    public String removeInvalidEmailids(String toAddress, String workorderId, Long userID) {
        try {
            ArrayList<String> emailList = new ArrayList<String>(Arrays.asList(toAddress.split(",")));
            ArrayList restrictedApprovers = getRestrictedApprovers(workorderId);
            // fromSubmitForApproval is false here, so the service approvers are read with
            // getServiceApproversList(true).
            ArrayList invalidEmails = validateEmailIDs(toAddress, restrictedApprovers, false);
            // removeAll drops every occurrence of each invalid address.
            emailList.removeAll(invalidEmails);
            toAddress = emailList.toString().replaceAll("[\\s\\[\\]]", "");
            // If writing the history throws, the filtered address list is still returned; an
            // earlier exception returns toAddress unchanged.
            addHistoryForInvalidMailIds(invalidEmails, Long.valueOf(workorderId), userID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toAddress;
    }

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

    public ArrayList getEmailForUser(ArrayList restrictedApprovers) {
        ArrayList restrictedEmails = new ArrayList();
        String primaryEmail = null;
        Vector secEmails = new Vector();
        try {
            // Each id is parsed from its string form; a failure ends the loop, and the addresses
            // collected so far are returned.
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

    public List<String> getMandatoryAttrsForChangeApproval(SDPAPIForm apiForm) {
        List<String> attributes = new ArrayList<String>();
        attributes.add("comments");
        return attributes;
    }

    /**
     * Returns null rather than an empty list; callers must handle null.
     */
    public List<String> getMandatoryAttrsForRequestApproval(SDPAPIForm apiForm) {
        return null;
    }

    /**
     * A denied request is closed at once when both CLOSE_DELAY_DAYS and CLOSE_DELAY_HOURS are 0.
     * Otherwise AUTOCLOSETIME is set that many days and hours after now, using the work order's
     * site, and the request is marked CLOSEDBYDENIAL.
     */
    private void setAutoCloseTimeOnDenial(Long woID) throws Exception {
        Criteria daysCrit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "CLOSE_DELAY_DAYS", 2);
        Criteria hoursCrit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "CLOSE_DELAY_HOURS", 2);
        Criteria closeCrit = daysCrit.or(hoursCrit);
        DataObject dObj = DataAccessUtil.getInstance().get("GlobalConfig", closeCrit);
        if (dObj.containsTable("GlobalConfig")) {
            // Once the table is present, both parameter rows must exist and hold numbers; a
            // missing row or a non-numeric value throws.
            Row daysRow = dObj.getRow("GlobalConfig", daysCrit);
            Row hoursRow = dObj.getRow("GlobalConfig", hoursCrit);
            Long now = System.currentTimeMillis();
            Long days = Long.parseLong(daysRow.get("PARAMVALUE").toString());
            Long hours = Long.parseLong(hoursRow.get("PARAMVALUE").toString());
            if (days == 0 && hours == 0) {
                WorkOrderUtil.getInstance().handleAutoClose(woID, "CloseDeniedRequests");
            } else {
                HashMap escalateHashMap = new HashMap();
                escalateHashMap.put("escAfterDays", days);
                escalateHashMap.put("escAfterHrs", hours);
                escalateHashMap.put("escAfterMins", 0l);

                Long siteId = WorkOrderUtil.getInstance().getWorkorderSiteId(woID);
                Long ctime = WorkOrderTimerUtil.getInstance().getSLAEscalationNotificationTime(escalateHashMap, now, siteId, false);
                UpdateQuery updateQuery = new UpdateQueryImpl("WorkOrder");
                updateQuery.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0));
                updateQuery.setUpdateColumn("AUTOCLOSETIME", ctime);
                updateQuery.setUpdateColumn("CLOSEDBYDENIAL", true);
                ResourcesUtil.getInstance().update(updateQuery);
            }
        }
    }

    public JSONObject getApprovalStatusAsJSON(Long approvalStatusid, Boolean selectAll) throws Exception {
        JSONObject approvalStatus=null;

        // A null id gives null. An id missing from the status map gives an object without "name",
        // since org.json drops keys put with null.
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
        try{
            Criteria crit=new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, 0);
            DataObject dob=DataAccessUtil.getInstance().get("ApprovalDetails", crit);
            return (String)dob.getFirstValue("ApprovalDetails", "APPROVAL_KEY");
        }catch(Exception e){
            // Any exception is logged at INFO and null is returned.
            logger.log(Level.INFO, "Exception occurs while fetching Approval Key for the Given ApprovalId : {0}",e);
            return null;
        }
    }

    /**
     * True when the current user appears on any non-deleted approval row of the work order, either
     * by approver id or by email address. Exceptions give false.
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
            // Matching by email is added only when the user has a non-empty address.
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
    
}
