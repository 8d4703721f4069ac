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
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.utils.ApprovalReminderUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.helpdesk.util.SDBackupApproverUtil;
import com.calvodex.servicedesk.sdpai.utils.AIUtil;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.setup.util.DelimiterUtil;
import com.calvodex.servicedesk.utils.HtmlParser;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import com.calvodex.servicedesk.utils.ServiceTemplateUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.json.JSONObject;

public class ApprovalUtil {

	private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());

	/**
	 * A null or zero stage does nothing. maxStageConfigured is fetched at most once and passed
	 * down, so the recursion does not query it again for every skipped stage.
	 */
	public void resendApprovalNotification(Long workorderId, Long stageId, Long maxStageConfigured) throws Exception {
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
					// A row is skipped when either its approver id or its email has been seen
					// already. Null ids and null emails are never recorded, so they never cause a
					// later row to be skipped.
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
			// A stage with no live approvals still gets a skipped-stage history entry, which is
			// attributed to the system user.
			if (approvalIds.isEmpty()) {
				// History is added even for skipped stages
				if (maxStageConfigured == null) {
					maxStageConfigured = getConfiguredStageCountForWorkOrder(workorderId);
				}
				historyForSkippedStage(workorderId, (ServiceDeskUtil.getInstance().getSystemUser()), stageId);
				// This only advances the local copy. The stored current stage changes only through
				// setCurrentStage, and only while the new stage is within the configured count.
				stageId += 1;
				// Empty stages are skipped by recursion. The depth equals the number of
				// consecutive stages with no approvers, and it stops past maxStageConfigured or
				// when the count is null.
				if (maxStageConfigured != null && stageId.intValue() <= maxStageConfigured.intValue()) {
					setCurrentStage(workorderId, stageId);
					resendApprovalNotification(workorderId, stageId, maxStageConfigured);
				}
				return;
			}
			// A null user makes the callee act as the system user.
			resendApprovalNotification(approvalIds.toArray(new Long[approvalIds.size()]), null, stageId);
		}
	}

	/**
	 * The response status is "failure" for a null or empty id array. It is "warning" when no row
	 * could be sent (for example, every org role was unresolved), and "success" otherwise. "roles"
	 * lists the unresolved role names, comma-separated.
	 */
	public JSONObject resendApprovalNotification(Long[] approvalIds, Long userID, Long stageId) throws Exception  {
        JSONObject responseObject = new JSONObject();
        if (approvalIds == null || approvalIds.length == 0) {
            responseObject.put("status", "failure"); //NO I18N
            return responseObject;
        }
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
        // The subject and body come from the "Approval_Request" notification content and are
        // filled in with this work order's values.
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
        // The work order is taken from the first mapping row. All approval ids passed in are
        // therefore expected to belong to one work order.
        Row appStMapping = daob.getRow("ApprovalStageMapping");
        woID = (Long) appStMapping.get("WORKORDERID");
        DataObject woDo = WorkOrderUtil.getInstance().getRequestNotificationDO(woID, null, null);
        Long requesterId = (Long) woDo.getFirstValue("WorkOrder",  "REQUESTERID");     //NO I18N
        Long oboUserId = (Long) woDo.getFirstValue("WorkOrder", "OBOID");     //NO I18N
        Long oldWOApprovalStatus = (Long) woDo.getFirstValue("WorkOrderStates",  "APPR_STATUSID");     //NO I18N
        boolean isApprovalTriggered = false;
        String unsendOrgRoles = null;
        isAutoApprovalEnabled = ServiceCatalogUtil.getInstance().isAutoApprovalEnabled((Long) woDo.getFirstValue("WorkOrder", "TEMPLATEID")); //NO I18N
        subject = NotificationStringParser.getInstance().getNotificationString(woDo, subject);
        String moduledelimiter = DelimiterUtil.getInstance().getModifiedModuleID("Approval");
        // The module delimiter, when configured, is prefixed to the subject with a space.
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
                // An org-role approval without a user is resolved against the on-behalf-of user if
                // there is one, otherwise against the requester. If no user holds the role, its
                // name is collected for the response and the row gets no mail and no status
                // change.
                if(approverId == null && orgRoleId != null) {
                    ArrayList orgRoles = new ArrayList();
                    orgRoles.add(orgRoleId);
                    HashMap userForOrgRole = ServiceTemplateUtil.getInstance().getUserIdforOrgRole(orgRoles, oboUserId == null ? requesterId : oboUserId);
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
                isApprovalTriggered = true;

                // backup approver related changes : start
                Long approverID = (Long) row.get("OBO_APPROVERID");
                Long oldBackupApproverID = null;
                if (approverID == null) {
                    approverID = (Long) row.get("APPROVERID");
                } else {
                    oldBackupApproverID = (Long) row.get("APPROVERID");
                }

                // checking backup approver config for user
                if (approverID != null) {
                    Long backupApproverID = SDBackupApproverUtil.getInstance().getBackupApproverID(approverID);
                    // Redirect to a new or changed backup. A new key is generated for the backup's
                    // email, and the original approver is kept in OBO_APPROVERID.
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
                        key = getApprovalKey(email);
                        row.set("EMAIL", email);
                        row.set("APPROVERID", approverID);
                        row.set("OBO_APPROVERID", null);
                        row.set("APPROVAL_KEY", key);
                    } else if (backupApproverID != null && backupApproverID.equals(oldBackupApproverID)) {
                        approverID = backupApproverID;
                    }
                }
                // backup approver related changes : end
                String userInfo = email;
                // Despite its name, mailIds collects display names with any on-behalf-of note, not
                // addresses. It ends up in the APPR_TO history entry.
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
                Row apprStageRow = daob.getRow("ApprovalStage", row); //NO I18N
                Row approvalMsgid = new Row("Approval_Messageid"); //NO I18N
                approvalMsgid.set("APPROVALID", row.get("APPROVALID")); //NO I18N
                // Check this before SENT_DATE is stamped below. When several approvers share one
                // stage row, the first approver sees SENT_DATE as null and sets
                // resentWithoutAutoApproval, so the history is logged as REQAPPROVAL. For example,
                // a first send to two approvers with auto-approval off logs REQAPPROVAL, not
                // RESENDAPPROVAL.
                if (apprStageRow != null && (apprStageRow.get("SENT_DATE") != null || !isAutoApprovalEnabled || woDo.containsTable("AaaEditor"))) {
                    resent = true;
                    if (apprStageRow.get("SENT_DATE") == null) {
                        resentWithoutAutoApproval = true;
                    }
                }
                if (apprStageRow != null) {
                    // The stage and the approval are marked Pending Approval and dated before the
                    // mail is attempted. They stay that way even if sending fails, because daob is
                    // saved for every triggered row.
                    apprStageRow.set("SENT_DATE", new Long(System.currentTimeMillis())); //NO I18N
                    apprStageRow.set("STATUSID", getApprStatusId("Pending Approval")); //NO I18N
                    daob.updateRow(apprStageRow);
                }
                row.set("STATUSID", getApprStatusId("Pending Approval")); //NO I18N
                daob.updateRow(row);
                String messageId = null;
                // A send failure affects only this approver. It is logged and listed in
                // failedMailIds, and the loop continues with the next row.
                try {
                    StringBuilder link = new StringBuilder(ServiceDeskUtil.getInstance().getScheme()).append("://").append(HdServiceDeskUtil.getInstance().getSDWebUrl()); //NO I18N
                    link.append("/approval/Approve.jsp?ITEMID=").append(woID).append("&woID=").append(woID).append("&MODULE=").append(module); //NO I18N
                    String val = link.toString() + "&KEY=" + key + "&USERID=" + email + "&PORTALID=" + MDHThreadLocal.getHelpdesk();//NO I18N
                    dbDesc = description;
                    // dbDesc is the copy stored in the notification table and is built from the
                    // template, not from modifiedDesc. Only the mailed text carries the link with
                    // the key and email.
                    dbDesc =  HtmlParser.getInstance().disableClickableActionForAnchorTag(dbDesc, "$ApprovalLink");//NO I18N

                    String modifiedDesc = description.replaceAll("\\$ApprovalLink", val.toString()); //NO I18N
                    String approvalReplyInfo = GlobalConfigUtil.getInstance().getGlobalConfigValue("Approval_Request", "ApprovalEmailReplyAction"); //NO I18N
                    // quoteReplacement is needed because a '$' or '\' in the configured reply text
                    // would otherwise be read by replaceAll as a group reference.
                    dbDesc = dbDesc.replaceAll("\\$ApprovalEmailAction", Matcher.quoteReplacement(approvalReplyInfo));     //NO I18N
                    // The reply-action text always goes into the stored copy, but it goes into the
                    // mail only when AIUtil.isZiaApprovalEnabled() is true.
                    if(Boolean.valueOf(AIUtil.isZiaApprovalEnabled())) {
                        modifiedDesc = modifiedDesc.replaceAll("\\$ApprovalEmailAction", Matcher.quoteReplacement(approvalReplyInfo)); //NO I18N
                    }else {
                        modifiedDesc = modifiedDesc.replaceAll("\\$ApprovalEmailAction", " ");      //NO I18N
                    }
                    messageId = NotificationFactory.getInstance().sendMailNotification(email, subject, modifiedDesc, null, "text/html"); //NO I18N
                } catch (Exception e) {
                    if (failedMailIds == null) {
                        failedMailIds = new ArrayList<String>();
                    }
                    failedMailIds.add(userInfo);
                    logger.log(Level.WARNING, e.getMessage());
                }

                // A null messageId means the send threw or returned nothing. In that case no
                // notification record or Approval_Messageid row is written, and the stage keeps
                // the earlier SENT_DATE.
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
                Long orgApproverId = (Long) row.get("OBO_APPROVERID");
                // The original approver is told about the redirect even when the mail to the
                // backup failed.
                if (orgApproverId != null) {
                    SDBackupApproverUtil.getInstance().notifyOriginalApprover(orgApproverId, approverID, "Request", woID, false, false); //NO I18N
                }
                if (ApprovalReminderUtil.getInstance().isApprovalReminderEnabled()) {
                    Long siteID = WorkOrderUtil.getInstance().getWorkorderSiteId(woID);
                    ApprovalReminderUtil.getInstance().updateApprovalRemindTime((Long) row.get("APPROVALID"), siteID);
                }
            }
            // All row changes from the loop are written in one update, and only if at least one
            // row was triggered. Message-id rows are added afterwards.
            if(isApprovalTriggered) {
                ResourcesUtil.getInstance().update(daob);
                if (!approvalMsgDob.isEmpty()) {
                    ResourcesUtil.getInstance().add(approvalMsgDob);
                }
            }
        }
        if(!isApprovalTriggered) {
            responseObject.put("status", "warning"); //NO I18N
            responseObject.put("roles", unsendOrgRoles); //NO I18N
            return responseObject;
        }
        if ("Request".equals(module)) { //NO I18N
            // The overall approval status is recomputed after the stage rows are saved. It is
            // written only when it differs from the value read before sending.
            Long finalStatus = getApprovalStatus(woID);
            if (finalStatus != null && !finalStatus.equals(oldWOApprovalStatus)) {
                UpdateQueryImpl updateSql = new UpdateQueryImpl("WorkOrderStates"); //NO I18N
                Criteria cr = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, 0); //NO I18N
                updateSql.setCriteria(cr);
                updateSql.setUpdateColumn("APPR_STATUSID", finalStatus); //NO I18N
                ResourcesUtil.getInstance().update(updateSql);
            }
            // The history is RESENDAPPROVAL only if every qualifying stage had been sent before.
            // See the check above.
            if (resentWithoutAutoApproval) {
                resent = false;
            }
            WritableDataObject histDao = new WritableDataObject();
            String operationStr = resent ? "RESENDAPPROVAL" : "REQAPPROVAL"; //NO I18N
            Row histRow = WorkOrderUtil.getInstance().createHistoryRow(woID, userID, operationStr);
            histDao.addRow(histRow);
            Object histId = histRow.get("HISTORYID");
            Row histDiffRow = null;
            if(stageId != null) {
                histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_STAGE", null, stageId.toString());     //NO I18N
                histDao.addRow(histDiffRow);
            }
            histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_TO", null, XSSEncoder.getInstance().encodeHTML(mailIds));		//No I18N
            histDao.addRow(histDiffRow);
            // A List prints as "[a, b]", so the outer brackets are stripped to store "a, b".
            if (failedMailIds != null && failedMailIds.size() > 0) {
                String value = failedMailIds.toString();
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

	private boolean getAllShouldApprove(Long woId) throws Exception {
		boolean allShouldApprove = false;
		// Returns false when the work order id is null or has no template.
		if (woId != null) {
			Long templateId = WOTemplateUtil.getInstance().getTemplateForWorkOrder(woId.toString());
			if (templateId != null) {
				allShouldApprove = ServiceCatalogUtil.getInstance().isAllShouldApproveConfigured(templateId, woId);
			}
		}
		return allShouldApprove;
	}

	private boolean getFirstResponse(Long woId) throws Exception {
		boolean firstResponse = false;
		// Returns false when the work order id is null or has no template.
		if (woId != null) {
			Long templateId = WOTemplateUtil.getInstance().getTemplateForWorkOrder(woId.toString());
			if (templateId != null) {
				firstResponse = ServiceCatalogUtil.getInstance().isFirstResponse(templateId, woId);
			}
		}
		return firstResponse;
	}

	public Long getApprovalStatus(Long woId) throws Exception {

		// Returns the status of the first configured stage that is not approved;
		// if every stage with a status is approved, the approved status is returned
		// (or the status of stage one when no stage has a status).

		Long stCount = getConfiguredStageCountForWorkOrder(woId);
		// stOne is the fallback when no stage has a status.
		Long stOne = getApprovalStatus(woId, 1L);
		Long approved = getApprStatusId("Approved");
		// For example, with three stages whose statuses are Approved, Pending and none, Pending is
		// returned. If all three are Approved, Approved is returned.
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

	public Long getApprovalStatusForCurrentStage(Long woId) throws Exception {
		return getApprovalStatus(woId, getCurrentStage(woId));
	}

	public Long getApprovalStatus(Long woId, Long stageId) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping")); //NO I18N
		sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*")); //NO I18N
		Criteria c = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woId, 0); //NO I18N
		Join join = new Join("ApprovalStageMapping", "ApprovalDetails", new String[] { "APPROVAL_STAGEID" }, new String[] { "APPROVAL_STAGEID" }, 1); //NO I18N
		Criteria excludeDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, 0);	//No I18N
		// A null stage covers every stage of the work order. Deleted approvals are excluded either
		// way.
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

}
