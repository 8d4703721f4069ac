package com.calvodex.servicedesk.purchase.repository;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data of purchase requests and of the approval levels of purchase requests and orders.
 * A purchase request (PurchaseRequest, its status a PurchaseRequestStatus) or order has levels
 * (LevelInfo: APPROVALLEVEL, LEVELSTATUSID a PurchaseLevelStatus, the APPROVALCONDITION "and" when
 * every approver must approve), bound to it by PRLevelInfo / POLevelInfo; each level has its
 * approvers (PurchaseApprovalDetails, APPROVAL_STATUS a PurchaseLevelStatus too). The approval
 * reminders read the levels of the approval framework (ApprovalLevel, PR_ApprovalLevel,
 * Purchase_ApprovalLevel, ApprovalDetails).
 */
public class PurchaseRepository {

	public DataObject createNewEmptyDataObject() throws Exception {
		return ResourcesUtil.getInstance().constructDataObject();
	}

	public DataObject getDataObject(SelectQuery query) throws Exception {
		return DataAccessUtil.getInstance().get(query);
	}

	public DataObject add(DataObject dataObject) throws Exception {
		return DataAccessUtil.getInstance().add(dataObject);
	}

	public DataObject update(DataObject dataObject) throws Exception {
		return DataAccessUtil.getInstance().update(dataObject);
	}

	public void update(UpdateQuery query) throws Exception {
		DataAccessUtil.getInstance().update(query);
	}

	/** The id of a purchase request status (Open, Pending Approval, Approved ...); null for an unknown name. */
	public Long getStatusID(String statusName) throws Exception {
		return (Long) idByName("PurchaseRequestStatus", "STATUSID", "STATUSNAME", statusName);
	}

	/** The id of a level or approver status (Yet to be notified, In Process, Approved, Rejected). */
	public Long getLevelStatusId(String statusName) throws Exception {
		return (Long) idByName("PurchaseLevelStatus", "LEVELSTATUSID", "STATUSNAME", statusName);
	}

	/** The notification of a purchase request status (PRStatusNotification rows). */
	public DataObject getPRNotificationDetails(Long statusId) throws Exception {
		return DataAccessUtil.getInstance().get("PRStatusNotification", new Criteria(Column.getColumn("PRStatusNotification", "STATUSID"), statusId, QueryConstants.EQUAL));
	}

	/** The purchase request with its status (the table request_status). */
	public DataObject getPRDataObject(Long requestId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("PurchaseRequest"));
		sq.addSelectColumn(Column.getColumn("PurchaseRequest", "*"));
		sq.addSelectColumn(Column.getColumn("request_status", "*"));
		sq.addJoin(new Join(Table.getTable("PurchaseRequest"), new Table("PurchaseRequestStatus", "request_status"), new String[]{"STATUSID"}, new String[]{"STATUSID"}, Join.LEFT_JOIN));
		sq.setCriteria(new Criteria(Column.getColumn("PurchaseRequest", "REQUESTID"), requestId, QueryConstants.EQUAL));
		return DataAccessUtil.getInstance().get(sq);
	}

	/** The variables of a purchase request's notifications: $RequestID, $Subject, $RequestedBy, $Status. */
	public HashMap getPurchaseRequestDetails(Long requestId) throws Exception {
		HashMap details = new LinkedHashMap();
		DataObject dob = getPRDataObject(requestId);
		if (dob.containsTable("PurchaseRequest")) {
			Row row = dob.getFirstRow("PurchaseRequest");
			details.put("RequestID", requestId);
			details.put("Subject", row.get("SUBJECT"));
			Long requester = (Long) row.get("REQUESTEDBY");
			details.put("RequestedBy", requester == null ? "" : ServiceDeskUtil.getInstance().getUserName(requester));
			details.put("Status", dob.containsTable("request_status") ? dob.getFirstValue("request_status", "STATUSNAME") : "");
		}
		return details;
	}

	/** The approval condition of a level of a purchase request ("and": every approver must approve). */
	public String getPRApprovalCondition(Long requestId, Long approvalLevel) throws Exception {
		DataObject dob = getDataObject(prLevelQuery(requestId, approvalLevel, false));
		return dob.containsTable("LevelInfo") ? (String) dob.getFirstValue("LevelInfo", "APPROVALCONDITION") : null;
	}

	public int getPRApproversCount(Long requestId, Long approvalLevel) throws Exception {
		DataObject dob = getDataObject(prLevelQuery(requestId, approvalLevel, true));
		return dob.size("PurchaseApprovalDetails");
	}

	public int getPRApprovedUsersCount(Long requestId, Long approvalLevel) throws Exception {
		SelectQuery sq = prLevelQuery(requestId, approvalLevel, true);
		sq.setCriteria(sq.getCriteria().and(new Criteria(Column.getColumn("PurchaseApprovalDetails", "APPROVAL_STATUS"), getLevelStatusId("Approved"), QueryConstants.EQUAL)));
		return getDataObject(sq).size("PurchaseApprovalDetails");
	}

	public boolean isPRNextLevelAvailable(Long requestId, Long approvalLevel) throws Exception {
		return getDataObject(prLevelQuery(requestId, approvalLevel, false)).containsTable("LevelInfo");
	}

	/**
	 * The approvers of a level of a purchase request to be mailed: approver id to [email], or, for an
	 * approval that a backup approver holds, that approver's id to [email, original approver, email].
	 */
	public Map getPRApproversMailIds(Long requestId, Long approvalLevel) throws Exception {
		Map mailIds = new LinkedHashMap();
		DataObject dob = getDataObject(prLevelQuery(requestId, approvalLevel, true));
		Iterator it = dob.getRows("PurchaseApprovalDetails");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			Long approverId = (Long) row.get("APPROVERID");
			Long oboApproverId = (Long) row.get("OBO_APPROVERID");
			List details = new ArrayList();
			if (oboApproverId != null) {
				String email = ServiceDeskUtil.getInstance().getUserEMailID(oboApproverId);
				details.add(ServiceDeskUtil.getInstance().getUserEMailID(approverId));
				details.add(oboApproverId);
				details.add(email);
			} else {
				details.add(ServiceDeskUtil.getInstance().getUserEMailID(approverId));
			}
			mailIds.put(approverId, details);
		}
		return mailIds;
	}

	/** The ids (as text) of the approvers of a level of a purchase request. */
	public List getPRLevelApprovers(Long requestId, Long approvalLevel) throws Exception {
		List approvers = new ArrayList();
		Iterator it = getDataObject(prLevelQuery(requestId, approvalLevel, true)).getRows("PurchaseApprovalDetails");
		while (it.hasNext()) {
			approvers.add(String.valueOf(((Row) it.next()).get("APPROVERID")));
		}
		return approvers;
	}

	/** The purchase order the purchase request went into; null when it is in none. */
	public Long getPurchaseOrderId(Long requestId) throws Exception {
		DataObject dob = getPRDataObject(requestId);
		return dob.containsTable("PurchaseRequest") ? (Long) dob.getFirstValue("PurchaseRequest", "PURCHASEORDERID") : null;
	}

	/** The purchase requests that went into a purchase order (fields: request_id, subject, status_id ...). */
	public DataObject getAssociatedRequestDetails(Long purchaseOrderId, String[] fields) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("PurchaseRequest"));
		sq.addSelectColumn(Column.getColumn("PurchaseRequest", "REQUESTID"));
		for (int i = 0; fields != null && i < fields.length; i++) {
			String column = fields[i].replace("_", "").toUpperCase();
			if (!"REQUESTID".equals(column)) {
				sq.addSelectColumn(Column.getColumn("PurchaseRequest", column));
			}
		}
		sq.setCriteria(new Criteria(Column.getColumn("PurchaseRequest", "PURCHASEORDERID"), purchaseOrderId, QueryConstants.EQUAL));
		return getDataObject(sq);
	}

	/**
	 * Whether the approval is one of the given level of the purchase order or request
	 * ("purchaseorder" / "purchaserequest").
	 */
	public boolean isApprovalExist(Long approvalId, Long approvalLevelId, Long entityId, String entity) throws Exception {
		String levelTable = "purchaseorder".equals(entity) ? "POLevelInfo" : "PRLevelInfo";
		String entityColumn = "purchaseorder".equals(entity) ? "PURCHASEORDERID" : "REQUESTID";
		SelectQuery sq = new SelectQueryImpl(Table.getTable("PurchaseApprovalDetails"));
		sq.addSelectColumn(Column.getColumn("PurchaseApprovalDetails", "APPROVALID"));
		sq.addJoin(new Join("PurchaseApprovalDetails", levelTable, new String[]{"LEVELINFOID"}, new String[]{"LEVELINFOID"}, Join.INNER_JOIN));
		Criteria crit = new Criteria(Column.getColumn("PurchaseApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn(levelTable, entityColumn), entityId, QueryConstants.EQUAL));
		if (approvalLevelId != null) {
			crit = crit.and(new Criteria(Column.getColumn("PurchaseApprovalDetails", "LEVELINFOID"), approvalLevelId, QueryConstants.EQUAL));
		}
		sq.setCriteria(crit);
		return getDataObject(sq).containsTable("PurchaseApprovalDetails");
	}

	/**
	 * The approvals of purchase orders and requests that wait for the user (their level in process,
	 * the user's own approval not acted on), with the order or request (purchaserequest) and the
	 * level (LevelInfo; joinLevelInfoToPR for the requests').
	 */
	public DataObject getPendingPurchaseApprovals(Long userId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("PurchaseApprovalDetails"));
		sq.addSelectColumn(Column.getColumn("PurchaseApprovalDetails", "*"));
		sq.addJoin(new Join("PurchaseApprovalDetails", "POLevelInfo", new String[]{"LEVELINFOID"}, new String[]{"LEVELINFOID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join(Table.getTable("PurchaseApprovalDetails"), new Table("LevelInfo"), new String[]{"LEVELINFOID"}, new String[]{"LEVELINFOID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("POLevelInfo", "PurchaseOrder", new String[]{"PURCHASEORDERID"}, new String[]{"PURCHASEORDERID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("PurchaseApprovalDetails", "PRLevelInfo", new String[]{"LEVELINFOID"}, new String[]{"LEVELINFOID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join(Table.getTable("PRLevelInfo"), new Table("LevelInfo", "joinLevelInfoToPR"), new String[]{"LEVELINFOID"}, new String[]{"LEVELINFOID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join(Table.getTable("PRLevelInfo"), new Table("PurchaseRequest", "purchaserequest"), new String[]{"REQUESTID"}, new String[]{"REQUESTID"}, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("POLevelInfo", "*"));
		sq.addSelectColumn(Column.getColumn("LevelInfo", "*"));
		sq.addSelectColumn(Column.getColumn("PurchaseOrder", "PURCHASEORDERID"));
		sq.addSelectColumn(Column.getColumn("PurchaseOrder", "PONAME"));
		sq.addSelectColumn(Column.getColumn("PurchaseOrder", "REQUESTERID"));
		sq.addSelectColumn(Column.getColumn("PRLevelInfo", "*"));
		sq.addSelectColumn(Column.getColumn("joinLevelInfoToPR", "*"));
		sq.addSelectColumn(Column.getColumn("purchaserequest", "REQUESTID"));
		sq.addSelectColumn(Column.getColumn("purchaserequest", "SUBJECT"));
		sq.addSelectColumn(Column.getColumn("purchaserequest", "REQUESTEDBY"));
		Long inProcess = getLevelStatusId("In Process");
		Criteria crit = new Criteria(Column.getColumn("PurchaseApprovalDetails", "APPROVERID"), userId, QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("PurchaseApprovalDetails", "APPROVAL_DATE"), null, QueryConstants.EQUAL));
		Criteria levelCrit = new Criteria(Column.getColumn("LevelInfo", "LEVELSTATUSID"), inProcess, QueryConstants.EQUAL);
		levelCrit = levelCrit.or(new Criteria(Column.getColumn("joinLevelInfoToPR", "LEVELSTATUSID"), inProcess, QueryConstants.EQUAL));
		sq.setCriteria(crit.and(levelCrit));
		return getDataObject(sq);
	}

	/** The mail addresses of the approvers of a level (LEVELINFOID) that have not approved yet. */
	public List getUnApprovedApproverMailIds(Long entityId, Long levelInfoId) throws Exception {
		List mailIds = new ArrayList();
		Criteria crit = new Criteria(Column.getColumn("PurchaseApprovalDetails", "LEVELINFOID"), levelInfoId, QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("PurchaseApprovalDetails", "APPROVAL_STATUS"), getLevelStatusId("Approved"), QueryConstants.NOT_EQUAL));
		Iterator it = DataAccessUtil.getInstance().get("PurchaseApprovalDetails", crit).getRows("PurchaseApprovalDetails");
		while (it.hasNext()) {
			String mail = ServiceDeskUtil.getInstance().getUserEMailID((Long) ((Row) it.next()).get("APPROVERID"));
			if (mail != null && !mailIds.contains(mail)) {
				mailIds.add(mail);
			}
		}
		return mailIds;
	}

	/** The pending approvals of purchase orders (for the approval reminders); userId narrows them to one approver. */
	public SelectQuery pendingPOApprovalSql(Long userId, boolean considerPendingOption) throws Exception {
		return pendingApprovalSql("PurchaseOrder", "PURCHASEORDERID", "Purchase_ApprovalLevel", userId);
	}

	/** The pending approvals of purchase requests (for the approval reminders). */
	public SelectQuery pendingPurchaseApprovalSql(Long userId, boolean considerPendingOption) throws Exception {
		return pendingApprovalSql("PurchaseRequest", "REQUESTID", "PR_ApprovalLevel", userId);
	}

	private SelectQuery pendingApprovalSql(String baseTable, String pkColumn, String mappingTable, Long userId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable(mappingTable));
		sq.addSelectColumn(Column.getColumn(mappingTable, "*"));
		sq.addJoin(new Join(mappingTable, "ApprovalLevel", new String[]{"LevelID"}, new String[]{"id"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("ApprovalLevel", "*"));
		sq.addJoin(new Join("ApprovalLevel", "ApprovalDetails", new String[]{"id"}, new String[]{"approval_level_id"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
		sq.addJoin(new Join(mappingTable, baseTable, new String[]{"EntityID"}, new String[]{pkColumn}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn(baseTable, pkColumn));
		sq.addSelectColumn(Column.getColumn(baseTable, "HELPDESKID"));
		Criteria crit = new Criteria(Column.getColumn("ApprovalLevel", "is_deleted"), false, QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, QueryConstants.EQUAL));
		if (userId != null) {
			crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), userId, QueryConstants.EQUAL));
		}
		sq.setCriteria(crit);
		return sq;
	}

	/** A level of a purchase request (with its approvers when withApprovers). */
	private SelectQuery prLevelQuery(Long requestId, Long approvalLevel, boolean withApprovers) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("PRLevelInfo"));
		sq.addJoin(new Join("PRLevelInfo", "LevelInfo", new String[]{"LEVELINFOID"}, new String[]{"LEVELINFOID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("LevelInfo", "*"));
		if (withApprovers) {
			sq.addJoin(new Join("LevelInfo", "PurchaseApprovalDetails", new String[]{"LEVELINFOID"}, new String[]{"LEVELINFOID"}, Join.INNER_JOIN));
			sq.addSelectColumn(Column.getColumn("PurchaseApprovalDetails", "*"));
			sq.addSortColumn(new SortColumn(Column.getColumn("PurchaseApprovalDetails", "APPROVALID"), true));
		}
		Criteria crit = new Criteria(Column.getColumn("PRLevelInfo", "REQUESTID"), requestId, QueryConstants.EQUAL);
		sq.setCriteria(crit.and(new Criteria(Column.getColumn("LevelInfo", "APPROVALLEVEL"), approvalLevel, QueryConstants.EQUAL)));
		return sq;
	}

	private Object idByName(String table, String idColumn, String nameColumn, String name) throws Exception {
		DataObject dob = DataAccessUtil.getInstance().get(table, new Criteria(Column.getColumn(table, nameColumn), name, QueryConstants.EQUAL, false));
		return dob.containsTable(table) ? dob.getFirstValue(table, idColumn) : null;
	}
}
