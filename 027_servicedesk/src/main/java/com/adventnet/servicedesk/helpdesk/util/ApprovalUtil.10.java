package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UnionQueryImpl;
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
import com.calvodex.mdh.MDHSettings;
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
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApprovalUtil {
    private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());

    /**
     * Returns the work order's non-deleted approvals for the stage from getCurrentStage, keyed by
     * STAGEID. Each value is a list of maps with keys id, status, email, approved_on, comments,
     * stage, approval_key and approved_by. When there are no rows, the map is empty.
     */
    public Map<Long, ArrayList> getPendingApprovals(Long woId, boolean getPendingApprovals) throws RemoteException, DataAccessException, Exception {
        logger.log(Level.FINE, " in getAllApprovals ");

        SelectQuery approvalstage = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        approvalstage.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
        approvalstage.setCriteria(new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woId, 0));
        MDHSettings.getInstance().updateHelpdeskCriteria(approvalstage);
        DerivedColumn approval_stageid = new DerivedColumn("approval_stageid", approvalstage);
        SelectQuery appdetails = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        appdetails.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        Criteria approvalCriteria = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_STAGEID"), approval_stageid, 8);
        // getCurrentStage must not return null here, because toString is called on the result
        // before the query runs.
        String stageid = getCurrentStage(woId).toString();//this is to get the latest stage data
        Criteria forStageID = new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), stageid, 4);
        Criteria isDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, 0);

        Criteria isPending_ToBeSent = new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("Pending Approval"), 0);
        isPending_ToBeSent = isPending_ToBeSent.or(new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("To Be Sent"), 0));

        // With the flag set, only rows whose STATUSID is the "Pending Approval" or "To Be Sent" id
        // are kept. Without it, every status in the stage is returned.
        if (getPendingApprovals) {
            approvalCriteria = approvalCriteria.and(forStageID).and(isPending_ToBeSent).and(isDeleted);
        } else {
            approvalCriteria = approvalCriteria.and(forStageID).and(isDeleted);
        }

        appdetails.setCriteria(approvalCriteria);
        DataObject daob = DataAccessUtil.getInstance().get(appdetails);
        // A HashMap does not keep stage order, so callers must not rely on iteration order.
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
     * True only when every stage below stageId is either Approved or has no status
     * (getApprovalStatus returning null counts as passing). For stageId 3, stages 2 and then 1 are
     * checked. A stageId of 1 or less skips the loop and returns true.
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
        // Any exception while checking is printed and treated as "may not increment".
        return false;

    }


    /**
     * Puts every approval of the work order, in every stage, back to "To Be Sent" and clears
     * COMMENTS and ACTION_DATE. A null id is a no-op.
     */
    public void revokeAllStages(Long workorderId) throws Exception {
        if (workorderId == null) {
            return;
        }

        SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        // The join only lets the query filter approval rows by the work order's WORKORDERID.
        Join j = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2);
        sq.addJoin(j);
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
        Criteria approval = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), workorderId, 0);
        sq.setCriteria(approval);

        DataObject approvalDetails = DataAccessUtil.getInstance().get(sq);

        // The query has no ISDELETED filter, so rows flagged as deleted are reset as well.
        Iterator it = approvalDetails.getRows("ApprovalDetails");
        while (it.hasNext()) {
            Row r = (Row) it.next();
            r.set("COMMENTS", null);
            r.set("ACTION_DATE", null);
            r.set("STATUSID", getApprStatusId("To Be Sent"));
            approvalDetails.updateRow(r);
        }
        // All changed rows are persisted in one update after the loop.
        ResourcesUtil.getInstance().update(approvalDetails);
    }

    private Row getNotificationRow(Long notificationID, String notificationName) throws Exception {
        if (notificationID == null && notificationName == null) {
            throw new IllegalArgumentException("Both notificationID and notificationName cannot be null");
        }
        SelectQuery notifSQL = new SelectQueryImpl(Table.getTable("NotificationContent"));
        Criteria notifCR = null;
        // Look up by id when given, otherwise by notification type
        if (notificationID != null) {
            notifCR = new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONCONTENTID"), notificationID, 0);
        } else {
            notifCR = new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), notificationName, 0);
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
     * Returns 0L both when no approval has this key and when the lookup fails, so callers cannot
     * tell the two cases apart.
     */
    public Long getStageID(String approvalKey) {
        try {
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
            sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
            Criteria criteria = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), approvalKey, 0);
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
     * woID must parse as a Long. Access needs ISPARENT true, the user's permission on the request,
     * and isEditableIfClosed. Exceptions are printed, and whatever accessPermission holds at that
     * point is returned.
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
            // A Cancelled status clears access even when all the checks above passed.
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
     * Looks only at stage 1 and ignores deleted approvals. Returns true as soon as one row has the
     * "Approved" status id, and false when the work order has no stage-1 approvals.
     */
    public boolean isAnyOneApprovedForStageOne(Long woId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
        Criteria c = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woId, 0);
        Join join =  new Join("ApprovalStageMapping", "ApprovalDetails", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 1);
        Criteria excludeDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, 0);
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
                if(status.equals(approvedStatusId)) {
                    isAnyOneApproved = true;
                    break;
                }
            }
        }
        return isAnyOneApproved;
    }
	
	/**
	 * Returns the addresses from mailIDs that may not approve; callers remove these from the
	 * recipients. restrictedApprovers holds user ids as built by getRestrictedApprovers.
	 */
	public ArrayList validateEmailIDs(String mailIDs, ArrayList restrictedApprovers, boolean fromSubmitForApproval) throws Exception {
        ArrayList invalidEmailids = new ArrayList();

        // Entries are not trimmed. In "a, b" the second entry is " b", which matches no stored
        // address.
        ArrayList<String> emailList = new ArrayList<String>(Arrays.asList(mailIDs.split(",")));

        String restrictionType = GlobalConfigUtil.getInstance().getGlobalConfigValue("RestrictionType",
                "ApprovalRestriction");
        // This flag holds the AllowSelfApproval setting as it stands.
        boolean isSelfApprovalRestricted = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("ApprovalRestriction",
                "AllowSelfApproval");

        // "anyone" is matched ignoring case, while "srapprovers" below is matched exactly.
        if ("anyone".equalsIgnoreCase(restrictionType)) {
            if(!isSelfApprovalRestricted) {
                ArrayList restrictedEmails = getEmailForUser(restrictedApprovers);
                if (restrictedApprovers.isEmpty()) {
                    return invalidEmailids;
                }
                // In "anyone" mode, the invalid addresses are those that belong to the requester,
                // OBO user or logged-in technician.
                emailList.retainAll(restrictedEmails);
                return emailList;
            }
            return invalidEmailids;
        }

        // In other modes the list is reduced to the addresses that match no permitted user, and
        // what is left is returned as invalid.
        removeInvalidEmailAddressesFromList(emailList, restrictionType, isSelfApprovalRestricted,
                restrictedApprovers, fromSubmitForApproval);

        return emailList;
    }

    /**
     * Mutates emailIds in place. Addresses that resolve to a permitted user are removed, and the
     * rest remain as invalid. Both primary contact emails and requester secondary emails are
     * searched.
     */
    public void removeInvalidEmailAddressesFromList(ArrayList<String> emailIds, String restrictionType, boolean isSelfApprovalRestricted,
            ArrayList restrictedApprovers, boolean fromSubmitForApproval) throws Exception {

		Set<Long> allowedUsersList = null;
        if ("srapprovers".equals(restrictionType)) {
			allowedUsersList = ServiceTemplateUtil.getInstance().getServiceApproversList(!fromSubmitForApproval);
            // With no service approvers configured, nothing is removed, so every submitted address
            // ends up invalid.
            if (allowedUsersList.isEmpty()) {
                return;
            }
        }

        Criteria emailCrit = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), null, 1);
        emailCrit = emailCrit.and(
                new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), "",
                        1));
        emailCrit = emailCrit.and(
                new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), emailIds.toArray(),
                        8));

        Criteria secEmailCrit = new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), null, 1);
        secEmailCrit = secEmailCrit.and(
                new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), "",
                        1));
        secEmailCrit = secEmailCrit
                .and(new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), emailIds.toArray(), 8));

        // When the flag is false, the restricted user ids are applied to both the primary-email
        // query and the secondary-email query.
        if (!isSelfApprovalRestricted) {
             emailCrit = emailCrit.and(new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"),
                    restrictedApprovers.toArray(), 9));
            secEmailCrit = secEmailCrit
                    .and(new Criteria(Column.getColumn("RequesterEMailIDs", "USERID"), restrictedApprovers.toArray(),
                            9));
        }

        // In "srapprovers" mode, matches are further limited to the configured service approvers.
        if (allowedUsersList != null && !allowedUsersList.isEmpty()) {
            emailCrit = emailCrit.and(new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"),
                    allowedUsersList.toArray(), 8));
            secEmailCrit = secEmailCrit
                    .and(new Criteria(Column.getColumn("RequesterEMailIDs", "USERID"), allowedUsersList.toArray(),
                            8));
        }


        SelectQueryImpl sqlImpl1 = new SelectQueryImpl(Table.getTable("AaaUserContactInfo"));
        sqlImpl1.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
        sqlImpl1.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        sqlImpl1.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"},
                new String[]{"CONTACTINFO_ID"}, 2));
        sqlImpl1.setCriteria(emailCrit);

        SelectQueryImpl sqlImpl2 = new SelectQueryImpl(Table.getTable("RequesterEMailIDs"));
        sqlImpl2.addSelectColumn(Column.getColumn("RequesterEMailIDs", "USERID"));
        sqlImpl2.addSelectColumn(Column.getColumn("RequesterEMailIDs", "EMAILID"));
        sqlImpl2.setCriteria(secEmailCrit);

        // Every address that matches a permitted user is valid and is taken out of the list
        SDQueryExecutor.execQuery(new UnionQueryImpl(sqlImpl1, sqlImpl2, true), new SDQueryExecutor.SDDataSetTransformer<Map<Long, Object>>() {
            @Override
            public Map<Long, Object> transform(DataSet ds) throws SQLException {
                // The returned map is always empty and is discarded. The useful work is the
                // removal from emailIds.
                Map<Long,Object> ret = new LinkedHashMap<>();
                while (ds.next()) {
                    // remove uses String.equals and drops one occurrence per returned row, so an
                    // address listed twice may survive a single match.
                    emailIds.remove(ds.getAsString("EMAILID"));
                }
                return ret;
            }
        });
    }
 
	
	/**
	 * Returns the user ids (as Strings) of the logged-in user, the requester and the OBO user, and
	 * an empty list when AllowSelfApproval is set. On an exception, the ids gathered so far are
	 * returned, and duplicates are possible.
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
	 * Returns toAddress with the invalid approvers removed. If a step fails before the
	 * reassignment, the input is returned unchanged.
	 */
	public String removeInvalidEmailids(String toAddress, String workorderId, Long userID) {
        try {
			//toAddress --- user submitted approvers email id..remove invalid approvers if found..send valid approvers
			ArrayList<String> emailList = new ArrayList<String>(Arrays.asList(toAddress.split(",")));
			ArrayList restrictedApprovers = getRestrictedApprovers(workorderId);
			ArrayList invalidEmails = validateEmailIDs(toAddress, restrictedApprovers,false);
			
			// removeAll drops every occurrence of each invalid address.
			emailList.removeAll(invalidEmails);
            toAddress= emailList.toString().replaceAll("[\\s\\[\\]]","");

			// History is written after toAddress has been reassigned, so a failure here still
			// returns the filtered string.
			addHistoryForInvalidMailIds(invalidEmails,Long.valueOf(workorderId),userID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toAddress;
    }
	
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
	 * Collects the primary and secondary addresses of each user id, where each entry is parsed
	 * from its toString. A failure stops the loop, and the addresses collected so far are
	 * returned.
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
}
