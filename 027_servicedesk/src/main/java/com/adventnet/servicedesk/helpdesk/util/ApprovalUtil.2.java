package com.adventnet.servicedesk.helpdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.utils.ApprovalReminderUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.setup.util.StatusUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ApprovalUtil {

	private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());

	/**
	 *
	 * Submits the request for approval to the given approvers in the given stage.
	 *
	 */
	public void submitForApproval(HashMap request, String module, boolean isFromCustomTrigger) throws Exception {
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

		if (stageIdStr != null && !stageIdStr.trim().equals("")) {
			stageId = new Long(stageIdStr);
			// A stage may only be the current stage or a later one, and at most one past the
			// configured count, so a new stage can be appended. With current stage 2 and 3
			// configured stages, stages 2 to 4 are accepted.
			if (stageId.intValue() < currentStage.intValue() || stageId > getConfiguredStageCountForWorkOrder(Long.valueOf(woID)) + 1L ) {    // No I18N
				throw new Exception("You are trying to add approval for an invalid stage");    // No I18N
			}
		} else {
			stageId = currentStage;
		}

		// A null or zero stage means no approval stage has started on this request, so the
		// approvers go into stage 1.
		if (stageId == null || stageId.intValue() == 0) {
			stageId = 1L; //Sending for approval for the first stage
		}

		// Once a request is denied, approvers can be added only to the current or an earlier
		// stage, never to a later one.
		if (currentStatus != null && currentStatus.equals(getApprStatusId("Denied")) && stageId.intValue() > currentStage.intValue()) {    // No I18N
			throw new Exception("You are trying to add approval stage for a denied request");    // No I18N
		}

		String autosend = (String) request.get("SENDNOTIFICATION");
		boolean sendNotification = false;
		if ("true".equalsIgnoreCase(autosend)) {
			sendNotification = true;
		} else {
			sendNotification = false;
		}
		String orginalToAddress = toAddress;
		toAddress = removeInvalidEmailids(toAddress, woID, userID);   //to remove duplicate mail ids
		String[] list = toAddress.split(",");    // No I18N
		String[] orgList = orginalToAddress.split(",");    // No I18N
		String[] users = null;
		if (ids != null) {
			// Entry i of USER_IDS pairs with entry i of TO. Once addresses are dropped, the ids
			// are realigned by walking both lists in order and keeping an id only when its address
			// is the next surviving one. For TO a,b,a with ids 1,2,3 and a cleaned list a,b, users
			// becomes 1,2.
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
		for (int i = 0; i < list.length; i++) {
			HashMap approverDetails = new HashMap();
			// A blank user id means the approver is an email address or role, so only email_id is
			// stored. A blank address with no id is skipped.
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
		// Custom triggers add approvals without running the automatic approval step here.
		if (!isFromCustomTrigger) {
			automateApproval(Long.parseLong(woID), stageId, null, sendNotification);
		}
	}

	public DataObject getApprovalDO(ArrayList approvalIds) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));    // No I18N
		sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));    // No I18N
		Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalIds.toArray(new Long[0]), 8);    // No I18N
		sql.setCriteria(crit);
		return DataAccessUtil.getInstance().get(sql);
	}

	public DataObject getApprovalDOForStage(Long woID, Long stageId) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));    // No I18N
		sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));    // No I18N
		Join join = new Join("ApprovalStageMapping", "ApprovalDetails", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2);    // No I18N
		Join joinWithCurrentStage = new Join("ApprovalStageMapping", "CurrentApprovalStage", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, 2);    // No I18N
		Criteria criteria = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woID, 0);    // No I18N
		criteria = criteria.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, 0));    // No I18N
		criteria = criteria.and(new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), stageId, 0));    // No I18N
		sq.addJoin(join);
		sq.addJoin(joinWithCurrentStage);
		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));    // No I18N
		sq.addSelectColumn(Column.getColumn("CurrentApprovalStage", "*"));    // No I18N
		sq.setCriteria(criteria);
		return DataAccessUtil.getInstance().get(sq);
	}

	public JSONObject deleteApproval(ArrayList approvalIds, Long stageId, Long woID, Long userId, boolean confirmDelete) throws Exception {
		JSONObject responseObj = new JSONObject();
		DataObject daob = null;
		// The stage-status warning is only checked for a single, unconfirmed deletion. Deleting
		// several approvals always goes straight through.
		if (approvalIds.size() > 1) {
			confirmDelete = true;
		}
		// A confirmed delete loads only the given approvals. Otherwise the whole stage is loaded,
		// so its status can be compared before and after the removal.
		if (confirmDelete) {
			daob = getApprovalDO(approvalIds);//No I18N
		} else {
			daob = getApprovalDOForStage(woID, stageId);
		}

		String mailIds = null;
		Long currentStageId = null;
		Long toBeSent = getApprStatusId("To Be Sent");    // No I18N
		Long approvedStatusId = getApprStatusId("Approved");
		Long rejectedStatusId = getApprStatusId("Denied");
		Long oldStageStatusId = null;
		int approvalsCountInStage = daob.size("ApprovalDetails");

		if (daob.containsTable("ApprovalDetails")) {
			// The loop walks a clone, so deleting or updating rows in daob does not disturb the
			// iterator.
			DataObject dobj = (DataObject) daob.clone();
			Iterator itr = null;
			if (confirmDelete) {
				itr = dobj.getRows("ApprovalDetails");
			} else {
				// The stage status before the deletion, kept so a change caused by the deletion
				// can be detected.
				oldStageStatusId = getApprovalStatus(daob, woID);
				Criteria cri = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalIds.toArray(new Long[0]), 8);    // No I18N
				itr = dobj.getRows("ApprovalDetails", cri);
			}
			while (itr.hasNext()) {
				com.adventnet.persistence.Row row = (Row) itr.next();
				Long approvalId = (Long) row.get("APPROVALID");    // No I18N
				Long status = (Long) row.get("STATUSID");  // No I18N
				Long approverId = (Long) row.get("APPROVERID");    // No I18N
				String approverInfo = null;
				if (approverId != null) {
					approverInfo = ServiceDeskUtil.getInstance().getUserName(approverId);
				} else {
					approverInfo = (String) row.get("EMAIL");    // No I18N
					if (approverInfo == null) {
						Long orgRoleId = (Long) row.get("ORG_ROLEID");    // No I18N
						approverInfo = (String) RoleUtils.getInstance().getAllRoleIDVsNameMap().get(orgRoleId);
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
				// Approvals still "To Be Sent" were never sent and are removed outright. Any other
				// approval is only flagged ISDELETED.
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
				Row currentStageRow = daob.getFirstRow("CurrentApprovalStage");  // No I18N
				currentStageId = (Long) currentStageRow.get("STAGEID");   // No I18N

				Long approvalStatus = getApprovalStatus(daob, woID);
				// When the deletion would change the stage status, a warning is returned before
				// anything is saved. The caller must repeat the call with confirmDelete set to go
				// ahead.
				if (!oldStageStatusId.equals(approvalStatus)) {
					Locale locale = ResourcesUtil.getInstance().getLocale(userId);
					SDResourceBundle bnd = new SDResourceBundle(locale);
					String stageName = ApprovalUtil.getInstance().getApprovalStageDisplayName(stageId, bnd);//No I18N
					stageName = "<b>" + stageName + "</b>";
					// No remaining status means the stage would be skipped. Approved or Denied
					// means the deletion would complete the stage.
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

			// Nothing is written to the database before this point, so an early warning return
			// leaves the approvals untouched.
			daob = ResourcesUtil.getInstance().update(daob);
			for (int i = 0; i < approvalIds.size(); i++) {
				ApprovalReminderUtil.getInstance().removeApprovalReminder((Long) approvalIds.get(i));
			}
			createHistoryForApprovalDelete(woID, userId, mailIds, getApprovalStatus(woID));
			Long requestApprStatusId = getApprovalStatus(woID);
			if (currentStageId == null) {
				currentStageId = getCurrentStage(woID);
			}
			Long currentStageStatusId = getApprovalStatus(woID, currentStageId);
			// A current stage with no open approvals, or one already approved, no longer blocks
			// the request. If more stages are configured, the request moves to the next one. An
			// empty stage is first recorded in history as skipped.
			if (currentStageStatusId == null || currentStageStatusId.equals(approvedStatusId)) {
				ApprovalReminderUtil.getInstance().removeStageApprovalReminder(woID, currentStageId);
				Long configuredStages = getConfiguredStageCountForWorkOrder(woID);
				if (currentStageId.intValue() < configuredStages.intValue()) {
					if (currentStageStatusId == null) {
						historyForSkippedStage(woID, userId, currentStageId);
					}
					// The stage is advanced before notifications are resent, so they go to the
					// approvers of the new stage.
					setCurrentStage(woID, ++currentStageId);
					resendApprovalNotification(woID, currentStageId, configuredStages);
				}
			}
			// Post-approval actions and requester notification run only when the whole request has
			// ended up Approved or Denied.
			if (requestApprStatusId != null && (requestApprStatusId.equals(approvedStatusId) || requestApprStatusId.equals(rejectedStatusId))) {
				if (requestApprStatusId.equals(approvedStatusId)) {
					WorkOrderUtil.getInstance().approvalPostActions(new SDRequestWrapper(new HashMap()), woID.toString());
				} else {
					ArrayList completedStatusIds = StatusUtil.getInstance().getCompletedStatusIDs();
					Long resolvedID = StatusUtil.getInstance().getStatusID("Resolved", null);//No I18N
					completedStatusIds.remove(resolvedID);
					Long.valueOf(Long.parseLong(WorkOrderUtil.getInstance().getWorkOrderStatus(String.valueOf(woID))));
					setAutoCloseTimeOnDenial(woID);
				}
				if (NotificationUtil.getInstance().isNotificationEnabled("NotifyReqOnRequestApproveOrReject")) {
					DataObject requestDO = WorkOrderUtil.getInstance().getRequestNotificationDO(woID, null, null);
					notifyReqWhenRequestApprOrRejected(requestDO, daob, woID);
				}
			}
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
	 * Records a skipped stage as a SKIP_APPROVAL_STAGE history entry whose description is the
	 * stage id.
	 */
	private void historyForSkippedStage(Long woId, Long userId, Long stageId) throws Exception {
		WritableDataObject historyDO = new WritableDataObject();
		Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(woId, userId, "SKIP_APPROVAL_STAGE");    // No I18N
		hisRow.set("DESCRIPTION", stageId.toString());    // No I18N
		historyDO.addRow(hisRow);
		ResourcesUtil.getInstance().add(historyDO);
	}

	private void createHistoryForApprovalDelete(Long woID, Long userId, String desc) throws Exception {
		createHistoryForApprovalDelete(woID, userId, desc, getApprovalStatus(woID));
	}

	/**
	 * Stores the request-level approval status on WorkOrderStates, then logs the removed approvers
	 * with the description HTML-encoded.
	 */
	private void createHistoryForApprovalDelete(Long woID, Long userId, String desc, Long finalStatus) throws Exception {
		UpdateQueryImpl updateSql = new UpdateQueryImpl("WorkOrderStates");    // No I18N
		Criteria cr1 = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, 0);    // No I18N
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
	 * Removes every approval of the work order by deleting the ApprovalStage rows that its
	 * approvals point to. One history entry lists all the approvers, attributed to the current
	 * user.
	 */
	public void deleteWorkorderApprovals(Long woID) throws Exception {
		Criteria woCrit = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woID, 0);    // No I18N

		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));    // No I18N
		Join approvalStageMapping = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2);    // No I18N
		sql.addJoin(approvalStageMapping);
		sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));    // No I18N
		sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));    // No I18N
		sql.setCriteria(woCrit);
		DataObject daob = ResourcesUtil.getInstance().get(sql);
		if (daob.containsTable("ApprovalDetails")) {
			String mailIds = null;
			int index = 0;
			Long[] stageIds = new Long[daob.size("ApprovalDetails")];
			Iterator itr = daob.getRows("ApprovalDetails");
			while (itr.hasNext()) {
				com.adventnet.persistence.Row row = (Row) itr.next();
				// The array holds one stage id per approval row, so a stage with several approvals
				// appears several times.
				stageIds[index++] = (Long) row.get("APPROVAL_STAGEID");
				Long approverId = (Long) row.get("APPROVERID");    // No I18N
				String approverInfo = null;
				if (approverId != null) {
					approverInfo = ServiceDeskUtil.getInstance().getUserName(approverId);
				} else {
					approverInfo = (String) row.get("EMAIL");    // No I18N
					if (approverInfo == null) {
						Long orgRoleId = (Long) row.get("ORG_ROLEID");    // No I18N
						approverInfo = (String) RoleUtils.getInstance().getAllRoleIDVsNameMap().get(orgRoleId);
					}
				}
				Long orginalApprover = (Long) row.get("OBO_APPROVERID");    // No I18N
				if (orginalApprover != null) {
					approverInfo = approverInfo + " ( On-Behalf-Of " + ServiceDeskUtil.getInstance().getUserName(orginalApprover) + " )";
				}
				// Approvers whose name cannot be resolved are left out of the history text.
				if (approverInfo != null) {
					mailIds = (mailIds == null) ? approverInfo : (mailIds + ", " + approverInfo);
				}
			}
			woCrit = new Criteria(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"), stageIds, 8);    // No I18N
			ResourcesUtil.getInstance().delete(woCrit);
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
		resendApprovalNotification(workorderId, getCurrentStage(workorderId), null);
	}

	public void resendApprovalNotification(Long workorderId, Long stageId, Long maxStageConfigured) throws Exception {
		// No stage has started, so there is nobody to notify.
		if (stageId == null || stageId.intValue() == 0) {
			return;
		}

//        We will get all the approvals for that stage ids in approvaldetails
//        We will loop through all the the approvaldetails rows and grab the approverid/email and take its uniques
//        Finally we grab all approvalids and resend approval notfication to approvers in that stage.

		SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));    // No I18N
		sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));// No I18N

		Join j = new Join(Table.getTable("ApprovalStageMapping"), Table.getTable("ApprovalDetails"), new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2);    // No I18N
		sq.addJoin(j);

		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));// No I18N

		Criteria cr = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), workorderId, 0);
		Criteria ignoreDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, 0); // No I18N
		Criteria stageCr = new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), stageId, 0); // No I18N

		sq.setCriteria(cr.and(ignoreDeleted.and(stageCr)));

		DataObject dataObject = DataAccessUtil.getInstance().get(sq);

		ArrayList approvalIds = new ArrayList();
		ArrayList approverIds = new ArrayList();
		ArrayList mailIds = new ArrayList();
		if (dataObject.containsTable("ApprovalDetails")) {    // No I18N
			Iterator ite = dataObject.getRows("ApprovalDetails");    // No I18N
			while (ite.hasNext()) {
				Row r = (Row) ite.next();
				Long apprId = (Long) r.get("APPROVERID");    // No I18N
				String mailId = (String) r.get("EMAIL"); // No I18N

				// A row is notified only when neither its approver id nor its email has been seen.
				// Nulls are never added, so a row missing one of them is judged by the other
				// alone.
				if (!approverIds.contains(apprId) && !mailIds.contains(mailId)) {
					if (apprId != null) {
						approverIds.add(apprId);
					}
					if (mailId != null) {
						mailIds.add(mailId);
					}

					approvalIds.add((Long) r.get("APPROVALID")); // No I18N

				}
			}
		}

		// An empty stage is recorded as skipped by the system user, and the next stage is tried.
		// This recursion stops at the first stage that has approvals or after the last configured
		// stage. With stages 2 and 3 empty out of 4, starting at 2 skips 2 and 3 and notifies
		// stage 4.
		if (approvalIds.isEmpty()) {
			// No approvals are configured in this stage
			// Record the stage as skipped and move to the next stage if any
			if (maxStageConfigured == null) {
				// The configured count is read once and passed down, so the recursion does not
				// look it up again for every skipped stage.
				maxStageConfigured = getConfiguredStageCountForWorkOrder(workorderId);
			}
			historyForSkippedStage(workorderId, ServiceDeskUtil.getInstance().getSystemUser(), stageId);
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

}
