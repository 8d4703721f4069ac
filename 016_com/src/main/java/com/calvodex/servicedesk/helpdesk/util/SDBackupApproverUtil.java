/*
 * Treats service request approvers and CAB members as approvers, and re-sends their pending work
 * when approvals move to a backup user. Approver lists start from the inherited list and append
 * user IDs read from SRApproverDetails (active users only) and CABMembers. Moving approvals first
 * re-sends pending service request approvals, then resubmits pending change approvals, and only
 * then runs the inherited move. The full list is offered only when the global approval restriction
 * is "srapprovers".
 */
package com.calvodex.servicedesk.helpdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.change.db.CMQueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SDBackupApproverUtil extends BackupApproverUtil{
	private static SDBackupApproverUtil backupApprUtil = null;
	
	static {
		// Adds the tables this subclass reads approvers from to the inherited
		// tablesForApproverCache, once, when the class loads.
		tablesForApproverCache.add("GlobalConfig");
		tablesForApproverCache.add("SRApproverDetails");
		tablesForApproverCache.add("CABMembers");
	}
	
	public SDBackupApproverUtil() {
	}

	public static SDBackupApproverUtil getInstance() throws Exception {
		// Creates the shared instance on the first call and returns that same instance afterwards.
		if (backupApprUtil == null) {
			backupApprUtil = new SDBackupApproverUtil();
		}
		return backupApprUtil;
	}
	
	public ArrayList getAllApproversList() throws Exception {
		
		String restrictionType = com.adventnet.servicedesk.utils.GlobalConfigUtil.getInstance().getGlobalConfigValue("RestrictionType", "ApprovalRestriction");
		
		// Putting the constant first means a missing config value also leads to null, so callers
		// must handle a null list.
		if(!"srapprovers".equals(restrictionType)){
			return null;
		}
		
		return super.getAllApproversList();
	}


	public ArrayList getApproversList() throws Exception {
		
		// The inherited list is appended to in place and returned, so its entries come first.
		ArrayList approversList = super.getApproversList();
		
		SelectQuery sql = new SelectQueryImpl(Table.getTable("SRApproverDetails"));

		Join joinSDUser = new Join("SRApproverDetails", "SDUser",
				new String[] { "APPROVER" }, new String[] { "USERID" }, Join.INNER_JOIN);
		sql.addJoin(joinSDUser);

		sql.addSelectColumn(Column.getColumn("SRApproverDetails", "*"));

		// The inner join plus this criteria drop approvers who have no SDUser row or whose status
		// is not ACTIVE.
		Criteria activerUserCri = new Criteria(Column.getColumn("SDUser", "STATUS"),
				"ACTIVE", QueryConstants.EQUAL);
		sql.setCriteria(activerUserCri);
		DataObject requestApproversDO = ResourcesUtil.getInstance().get(
				sql);
		Iterator reqApprIter = requestApproversDO
				.getRows("SRApproverDetails");
		while (reqApprIter.hasNext()) {
			Row row = (Row) reqApprIter.next();
			Long userId = (Long) row.get("APPROVER");
			// The contains check keeps each user once; a user who is both a request approver and a
			// CAB member appears once.
			if (!approversList.contains(userId)) {
				approversList.add(userId);
			}
		}

		DataObject membersOfCAB = CMQueryUtil.getInstance().getAllCABDO();
		Iterator iterForCABMembers = membersOfCAB.getRows("CABMembers");
		while (iterForCABMembers.hasNext()) {
			Row row = (Row) iterForCABMembers.next();
			Long userId = (Long) row.get("USERID");
			if (!approversList.contains(userId)) {
				approversList.add(userId);
			}
		}
		
		return approversList;
	}

	public void moveApprovalToBackupUser(Long apprId) throws Exception { 
		
		DataObject requestApprovalsDO = ResourcesUtil.getInstance().get(ApprovalUtil.getInstance().getPendingServiceRequestSql(apprId, false));
	
		Iterator apprDetItr = requestApprovalsDO.getRows("ApprovalDetails");
		while(apprDetItr.hasNext()){
			Row apprDetRow = (Row)apprDetItr.next();
	
				//Skip approvals whose stage in the request is not pending approval.
				Long approvalStageId= (Long)apprDetRow.get("APPROVAL_STAGEID");
				Criteria apprStageMappingCr= new Criteria (Column.getColumn("ApprovalStageMapping","APPROVAL_STAGEID"),approvalStageId, QueryConstants.EQUAL);
				// The stage mapping is looked up within the same fetched DataObject, keyed by the
				// approval's stage ID, to find its work order.
				Row apprStageMappingRow = requestApprovalsDO.getRow("ApprovalStageMapping", apprStageMappingCr);
				Long stageId = (Long)apprDetRow.get("STAGEID");
				Long woId=(Long)apprStageMappingRow.get("WORKORDERID");
					
				// Only approvals whose stage on the request is currently "Pending Approval" are
				// re-sent; others are left alone.
				if(ApprovalUtil.getInstance().getApprStatusId("Pending Approval")!=ApprovalUtil.getInstance().getApprovalStatus(woId, stageId)){
					continue;
				}
				
				Long[] approvalId = new Long[1];
				approvalId[0] = (Long)apprDetRow.get("APPROVALID");
				// The notification is re-sent for this single approval against the request's
				// current stage.
				ApprovalUtil.getInstance().resendApprovalNotification(approvalId, null, ApprovalUtil.getInstance().getCurrentStage(woId));//moving approval to another user
				
		}
		
		DataObject changeApprovalsDO = ResourcesUtil.getInstance().get(ApprovalUtil.getInstance().getPendingChangeSql(apprId));
		Iterator apprItr = changeApprovalsDO.getRows("ApprovalDetails");
		while (apprItr.hasNext()){
			Row apprRow = (Row)apprItr.next();
			Long approvalId = (Long)apprRow.get("APPROVALID");

			Long approvalStageId = (Long)apprRow.get("APPROVAL_STAGEID");
			Criteria apprToChangeCri= new Criteria (Column.getColumn("ApprStageToChange","APPROVAL_STAGEID"),approvalStageId,QueryConstants.EQUAL );
			// The ApprStageToChange row, matched by the approval's stage ID, supplies the change
			// the approval belongs to.
			Row apprToChangeRow = changeApprovalsDO.getRow("ApprStageToChange", apprToChangeCri);
			
			Long changeId = (Long)apprToChangeRow.get("CHANGEID");
			
			//Parameters as expected by AccessTheChange.submitChangeForApproval.
			HashMap<String,String> params = new HashMap<String, String>();
			// The mail goes to apprId's e-mail address and user ID.
			params.put("TO",ServiceDeskUtil.getInstance().getUserEMailID(apprId));
			params.put("USER_IDS",apprId.toString());
			

			// Subject and description come from the composed "Approval_Change" notification for
			// this change and approver.
			HashMap<String,String> mailContent = ProblemAndChangeUtil.getInstance().composeNotificationMail("Change","Approval_Change", changeId,apprId);
			params.put("SUBJECT", mailContent.get("SUBJECT"));
			params.put("DESCRIPTION", mailContent.get("DESCRIPTION"));
			AccessTheChange.getInstance().submitChangeForApproval(params,changeId);

		}
		
		// The inherited move runs only after both loops have finished.
		super.moveApprovalToBackupUser(apprId);
	
	}

}
