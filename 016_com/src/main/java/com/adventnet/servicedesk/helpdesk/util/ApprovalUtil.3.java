package com.adventnet.servicedesk.helpdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApprovalUtil {

	private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());

	/**
	 * Folds the undeleted ApprovalDetails rows in dob into one stage status, using the
	 * all-should-approve and first-response flags from the template of the work order woId. Both
	 * template flags are unboxed, so a null flag throws.
	 */
	private Long getApprovalStatus(DataObject dob, Long woId) throws Exception {
		Row templateRow = getTemplateRowForWorkOrderId(woId);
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
			
			// Deleted approvals do not count toward any result.
			if(isDeleted){
				continue;
			}

			// Every approver must approve. Any denial wins, then pending, then to-be-sent.
			// Approved is given only when none of those is counted. For example, Approved plus
			// Pending gives Pending Approval.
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
				// The final status is recomputed after each row, so only the counts after the last
				// undeleted row matter.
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
				// Any single approver can decide. With first response on, a denial outranks an
				// approval. If nothing has been counted yet, the previous value stands, which may
				// still be null.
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
					// Without first response, one approval is enough. For example, Denied plus
					// Approved gives Approved here but Denied under first response. When nothing
					// is approved, pending or to be sent, the result is Denied.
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
		// This is null when every row is deleted or there are none.
		return finalStatus;

	}

	private Row getTemplateRowForWorkOrderId(Long woId) throws Exception {
		Long templateId = WOTemplateUtil.getInstance().getTemplateForWorkOrder(woId.toString());
		return ServiceCatalogUtil.getInstance().getTemplateRow(templateId);
	}

	/**
	 * Checks whether a live approval row with this id exists. The stage and entity filters apply
	 * only when both approvalLevelId and associatedEntityId are given. An entity other than
	 * Request or Change adds the stage filter but no entity filter.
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
	 * An empty map means the approval may be acted on. Otherwise "errorcode" holds the reason.
	 */
	public HashMap<String, Object> validateRequestApproval(Long approvalId, Long associatedEntityId, Long approverId,
			String approvalKey) throws Exception {
		return validateRequestApproval(approvalId, associatedEntityId, approverId, approvalKey, false);
	}

	public HashMap<String, Object> validateRequestApproval(Long approvalId, Long associatedEntityId, Long approverId,
			String approvalKey, boolean isFromAPI) throws Exception {
		final String status = "status";
		final String errorcode = "errorcode";

		HashMap<String, Object> validationResult = new HashMap<String, Object>();

		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
		// These are inner joins, so a request without a states row or a current-stage row matches
		// nothing and falls through to 60001.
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

		// The approval id takes precedence; the approval key is used only when the id is null.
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
			// Only the first matching row is read.
			Long approvalStatusId = (Long) apprDetDO.getFirstValue("ApprovalDetails", "STATUSID");
			Long actualApprover = (Long) apprDetDO.getFirstValue("ApprovalDetails", "APPROVERID");
			ArrayList actualApproversList = new ArrayList();
			String email = (String) apprDetDO.getFirstValue("ApprovalDetails", "EMAIL");
			// When no approver id is stored, the approver is resolved from the stored email, and
			// every user id mapped to that email counts.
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

			// A null approverId skips the approver-match check.
			if (approverId != null && !actualApproversList.contains(approverId)) {
				validationResult.put(errorcode, 60002);
			} else if (getApprStatusId("To Be Sent").equals(approvalStatusId)) {
				validationResult.put(errorcode, 60000);
			} else if (!isFromAPI && Boolean.valueOf(GlobalConfigUtil.getInstance().
					getGlobalConfigValue("RequiresLogin", "ApprovalAction"))) {
				Long loggedInUserId = ServiceDeskUtil.getInstance().getUserId();
				// Only a known logged-in user who is not one of the approvers is rejected. A null
				// logged-in user passes unless no approver could be resolved.
				if (actualApproversList.isEmpty()) {
					validationResult.put(errorcode, 60012);
				} else if (loggedInUserId != null && !actualApproversList.contains(loggedInUserId)) {
					validationResult.put(errorcode, 60012);
				}
			}

			// Status checks run only when every identity check passed.
			if (validationResult.isEmpty()) {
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
					Long stageApprStatusId = getApprovalStatus(associatedEntityId, approvalStageId);

					Long currentStageId = (Long) apprDetDO.getFirstValue("CurrentApprovalStage", "STAGEID");

					// The order matters. The request's overall decision is reported first, then a
					// stage that has already been passed, then this approver's own decision, and
					// last the aggregated stage status.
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
			validationResult.put(errorcode, 60001);
		}
		// Every rejection is logged at SEVERE.
		if (validationResult.size() > 0) {
			logger.log(Level.SEVERE,
					"ApprovalUtil :: validateRequestApproval ==> validationResult : " + validationResult);
		}
		return validationResult;
	}

	public HashMap<String, Object> validateChangeApproval(Long approvalId, Long associatedEntityId, Long approverId,
			String chgNonLoginKey) throws Exception {
		AccessTheChange.getInstance();
		final String errorcode = "errorcode";

		HashMap<String, Object> validationResult = new HashMap<String, Object>();

		// Unlike the request path, this query does not filter out deleted approvals.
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

		// The caller must be exactly the stored approver. No email lookup is done here.
		if (!actualApprover.equals(approverId)) {
			validationResult.put(errorcode, 60002);
		} else if (getApprStatusId("To Be Sent").equals(approvalStatusId)) {
			validationResult.put(errorcode, 60000);
		}else {
			boolean authorized = false;
			try {
				// The mail list holds ids as strings, so both ids are compared through toString.
				// The on-behalf-of approver is tried only when the approver itself is not listed.
				ArrayList approversList = (ArrayList) AccessTheChange.getInstance().getMailList(associatedEntityId)
						.get("list");
				authorized = approversList.contains(approverId.toString());
				Long oboApproverId = (Long) apprDetDO.getFirstValue("ApprovalDetails", "OBO_APPROVERID");
				if (oboApproverId != null && !authorized) {
					authorized = approversList.contains(oboApproverId.toString());
				}
			} catch (Exception e) {
				String message = e.getMessage();
				// Only these permission messages are treated as not authorized (60011). Any other
				// exception propagates to the caller.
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

}
