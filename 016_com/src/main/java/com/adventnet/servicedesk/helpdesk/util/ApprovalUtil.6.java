package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.utils.ApprovalReminderUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.change.ChangeAdminUtil;
import com.calvodex.servicedesk.helpdesk.util.SDBackupApproverUtil;
import com.calvodex.servicedesk.sdpai.utils.AIUtil;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.setup.util.DelimiterUtil;
import com.calvodex.servicedesk.utils.HtmlParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class ApprovalUtil {

	private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());
	/**
	 * Static, so the setting is shared by all instances.
	 */
	static Boolean showAllPendingApproval = null;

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

		// Without a userId, the query returns pending approvals of every approver and skips the
		// initiator join.
		if (userId != null) {
			Join j2 = new Join("ChangeDetails", "AaaUser", new String[] { "INITIATORID" },
					new String[] { "USER_ID" }, Join.LEFT_JOIN);
			sq.addJoin(j2);
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			Criteria c1 = new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), userId, QueryConstants.EQUAL);
			c = c.and(c1);
		}
		// Unboxed here, so showAllPendingApproval must be assigned before this method runs. When
		// false, changes whose workflow status is Completed or Canceled in the Close stage are
		// excluded, and a WFSTAGEID condition over the Implementation, Review and Close stage ids
		// is added.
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
		logger.log(Level.FINE, "query fetched::" + RelationalAPI.getInstance().getSelectSQL(sq));
		return sq;

	}

	public void setCurrentStage(Long workorderId, Long stageId) {
		// Stage ids outside 1..5 are ignored silently. An update that matches no row changes
		// nothing, and failures are only logged.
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
	 * Returns null for a null id, 0 when no row exists or the lookup fails, otherwise the stored
	 * stage. Callers treat 0 as "no stage yet".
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
				// Only the first matching row is read.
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

	private void addApproval(ArrayList approverList, String subject, String description, String module,
			String workorderId, String contentType, Long userID, Long stageId, boolean sendNotification,
			boolean isFromWorkFlow) throws Exception {
		logger.log(Level.INFO, "In function addApproval()");
		// new Long(String) throws NumberFormatException on a null or non-numeric id before
		// anything is written.
		Long currentStage = getCurrentStage(new Long(workorderId));
		getApprovalStatus(new Long(workorderId), currentStage);
		Boolean increaseStage = checkStageIncrement(stageId, new Long(workorderId));

		// A stage that is neither the current one nor a valid increment is stored but not
		// notified, so its rows are written as "To Be Sent".
		if (!currentStage.equals(stageId) && currentStage.intValue() != 0 && (increaseStage) == false) {
			sendNotification = false;
		}

		WritableDataObject dataObject = new WritableDataObject();
		// Indexed in step with approverList; the second loop reads stageRow[i], so both loops must
		// walk the same list in the same order.
		Row[] stageRow = new Row[approverList.size()];
		StringBuilder link = null;
		Long approvalSenderId = (isFromWorkFlow) ? (HdServiceDeskUtil.getInstance().getSystemUser())
				: (HdServiceDeskUtil.getInstance().getUserId());

		for (int i = 0; i < approverList.size(); i++) {

			HashMap approverDetails = (HashMap) approverList.get(i);
			stageRow[i] = new Row("ApprovalStage");
			stageRow[i].set("USERID", approvalSenderId);
			// Entries carrying unresolved_org_role are always saved as "To Be Sent", even when
			// notifying.
			if (sendNotification && (approverDetails.get("unresolved_org_role") == null)) {
				stageRow[i].set("STATUSID", getApprStatusId("Pending Approval"));
				stageRow[i].set("SENT_DATE", new Long(System.currentTimeMillis()));
			} else {
				stageRow[i].set("STATUSID", getApprStatusId("To Be Sent"));
			}

			dataObject.addRow(stageRow[i]);
			link = new StringBuilder(ServiceDeskUtil.getInstance().getScheme()).append("://")
					.append(HdServiceDeskUtil.getInstance().getSDWebUrl());

			if ("Request".equals(module)) {
				Row mappingRow = new Row("ApprovalStageMapping");
				mappingRow.set("WORKORDERID", new Long(workorderId));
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
		// A current stage of 0 means no CurrentApprovalStage row exists yet, so one is inserted
		// with this dataObject; otherwise the stored stage moves only when the increment check
		// passed.
		if (currentStage.intValue() == 0) {
			Row currentStageRow = new Row("CurrentApprovalStage");
			currentStageRow.set("WORKORDERID", new Long(workorderId));
			currentStageRow.set("STAGEID", stageId);
			dataObject.addRow(currentStageRow);
		} else if (increaseStage) {
			setCurrentStage(new Long(workorderId), stageId);
		}

		// Stage rows, mappings and any new CurrentApprovalStage row are stored before the approval
		// details that reference their APPROVAL_STAGEID.
		ResourcesUtil.getInstance().add(dataObject);
		WritableDataObject tempdataObject = new WritableDataObject();
		boolean apprRemEnabled = ApprovalReminderUtil.getInstance().isApprovalReminderEnabled();
		String toAddress = null;
		List failedMailIds = null;
		boolean isApprovalSent = false;
		for (int i = 0; i < approverList.size(); i++) {
			String key = ((i + 1) + "") + System.currentTimeMillis();

			Map approverDetails = (HashMap) approverList.get(i);
			email = (String) approverDetails.get("email_id");
			Long apprId = (Long) approverDetails.get("user_id");
			Long orgRoleId = (Long) approverDetails.get("role_id");
			boolean unresolvedEntry = false;
			Row approval = new Row("ApprovalDetails"), approvalMsgIdRow = new Row("Approval_Messageid");
			approval.set("APPROVAL_STAGEID", stageRow[i].get("APPROVAL_STAGEID"));
			approval.set("STAGEID", stageId);
			Long orgApprId = null;
			// Approvers given only by email are matched to a user when one has that address.
			if (apprId == null) {
				Long idForEmail = ServiceDeskUtil.getInstance().getUserIdForMail(email);
				if (idForEmail != null) {
					apprId = idForEmail;
				}
			}
			if (apprId != null) {

				// The backup approver takes over only when mail is sent now. OBO_APPROVERID keeps
				// the original approver for history and for the on-behalf-of notice.
				if (sendNotification) {
					Long backupApproverId = SDBackupApproverUtil.getInstance().getBackupApproverID(apprId);
					if (backupApproverId != null) {
						String backupUserEmail = ServiceDeskUtil.getInstance().getUserEMailID(backupApproverId);
						if (backupUserEmail != null && !"".equals(backupUserEmail.trim())) {
							email = backupUserEmail;
						} else {
							// A backup with no usable email is marked "INVALID". The approval then
							// stores the backup's user name in EMAIL and adds nothing to
							// toAddress.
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
			key = getApprovalKey(email);
			// An "INVALID" address with no resolvable user becomes an unresolved entry: status "To
			// Be Sent", no reminder and no mail.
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
				String val = link.toString() + "&KEY=" + key + "&USERID=" + email + "&PORTALID="
						+ MDHThreadLocal.getHelpdesk();
				// The link identifies the approver by user id when known, otherwise by email
				// address.
				if (apprId != null) {
					val = link.toString() + "&KEY=" + key + "&USERID=" + apprId + "&PORTALID="
							+ MDHThreadLocal.getHelpdesk();
				}
				dbDesc = description;
				// The stored copy keeps the $ApprovalLink anchor disabled, while the mailed copy
				// gets the per-approver link with its key.
				dbDesc = HtmlParser.getInstance().disableClickableActionForAnchorTag(dbDesc, "$ApprovalLink");
				String modifiedDesc = description.replaceAll("\\$ApprovalLink", val.toString());
				String approvalReplyInfo = GlobalConfigUtil.getInstance()
						.getGlobalConfigValue("Approval_Request", "ApprovalEmailReplyAction");

				// quoteReplacement keeps any '$' or '\' in the configured text literal. The stored
				// copy always carries the reply action; the mail carries it only when
				// isZiaApprovalEnabled() is true.
				dbDesc = dbDesc.replaceAll("\\$ApprovalEmailAction",
						(Matcher.quoteReplacement(approvalReplyInfo)));
				if (AIUtil.isZiaApprovalEnabled()) {
					modifiedDesc = modifiedDesc.replaceAll("\\$ApprovalEmailAction",
							(Matcher.quoteReplacement(approvalReplyInfo)));
				} else {
					modifiedDesc = modifiedDesc.replaceAll("\\$ApprovalEmailAction", (" "));
				}
				isApprovalSent = true;
				try {

					if ("text/html".equals(contentType)) {
						messageId = NotificationFactory.getInstance().sendMailNotification(email, subject, modifiedDesc,
								null, "text/html");
					} else {
						messageId = NotificationFactory.getInstance().sendMailNotification(email, subject, modifiedDesc,
								null, "text/plain");
					}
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
					// A failed send does not stop the loop. The approver's name, with any
					// on-behalf-of note, is collected for the APPR_MAILFAILEDTO history entry.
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
			ResourcesUtil.getInstance().update(tempdataObject);
		}

		// messageId and dbDesc hold only the last successful send, so one notification record
		// covers the whole stage, addressed to every collected address.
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
			updateSql.setUpdateColumn("APPR_STATUSID", getApprovalStatus(new Long(workorderId)));
			ResourcesUtil.getInstance().update(updateSql);
			WritableDataObject histDao = null;
			Row histDiffRow = null;
	
			Row histRow = null;
			Object histId = null;
			String historyStr = "", approverDetails = "";
			// The approver list for history is rebuilt from the ApprovalDetails rows just written,
			// including unresolved and not-yet-sent entries.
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
			// ADDREQAPPROVAL history is written only for a known, non-system user.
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

			// REQAPPROVAL history needs at least one attempted mail, even if that send failed.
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
					// Strips the brackets from List.toString(), e.g. "[A, B]" becomes "A, B".
					value = value.substring(1, value.length() - 1);
					histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_MAILFAILEDTO", null,
							XSSEncoder.getInstance().encodeHTML(value));
					histDao.addRow(histDiffRow);
				}
			}		
			WorkOrderUtil.getInstance().setLastUpdateTimeInDB(new Long(workorderId), WorkOrderUtil.WOAction.TECH_APPROVAL);
			ResourcesUtil.getInstance().add(histDao);
		}

	}

	/**
	 * Builds, but does not run, the query for a service template's approver mappings.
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

}
