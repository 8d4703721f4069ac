package com.calvodex.sdpod.v3api.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * What the purchase API's listeners and handlers ask of purchase orders and requests: the ids of
 * the order statuses (POStatus), the purchase defaults (PurchaseConfigValue: the next custom PO
 * id), the approvers of an order's level and whether a user approves a purchase request
 * (PurchaseApprovalDetails by LevelInfo of POLevelInfo or PRLevelInfo), and the reset of an
 * order's approval levels when what they approved changed.
 */
public class PurchaseOrderAPIUtil {

	/** The status of a level or of an approver's approval before anyone is notified (PurchaseLevelStatus). */
	private static final Long YET_TO_BE_NOTIFIED = Long.valueOf(1);

	private static PurchaseOrderAPIUtil purchaseOrderAPIUtil = null;

	public static synchronized PurchaseOrderAPIUtil getInstance() {
		if (purchaseOrderAPIUtil == null) {
			purchaseOrderAPIUtil = new PurchaseOrderAPIUtil();
		}
		return purchaseOrderAPIUtil;
	}

	/** The id of the purchase order status of that name ("Pending Approval", "Approved" …). */
	public static Long getPurchaseStatusID(String statusName) throws Exception {
		return POUtil.getPOStatusId(statusName);
	}

	/** The purchase defaults: custom_po_id, the custom id the next order takes. */
	public static JSONObject getPurchaseDefaultValue() throws Exception {
		EntityBeanObject defaults = new EntityBeanObject();
		Object customPOId = DBUtilities.getInstance().getResultObject("PurchaseConfigValue", null, "CUSTOMPOID");
		defaults.put("custom_po_id", customPOId == null ? JSONObject.NULL : customPOId);
		return defaults;
	}

	/** Keeps customID as the custom id the next order takes. */
	public static void updateCustomID(Long customID) throws Exception {
		DataObject configDO = DBUtilities.getInstance().getRows("PurchaseConfigValue", null);
		if (configDO.containsTable("PurchaseConfigValue")) {
			Row configRow = configDO.getFirstRow("PurchaseConfigValue");
			configRow.set("CUSTOMPOID", customID);
			configDO.updateRow(configRow);
			ResourcesUtil.getInstance().getPersistenceRemote().update(configDO);
		}
	}

	/** The approvals of the levels of a purchase order (isPO) or request, with their levels. */
	private DataObject getApprovals(Long entityId, Criteria criteria, boolean isPO) throws Exception {
		String levelTable = isPO ? "POLevelInfo" : "PRLevelInfo";
		SelectQuery sq = new SelectQueryImpl(new Table("LevelInfo"));
		sq.addJoin(new Join("LevelInfo", levelTable, new String[] {"LEVELINFOID"}, new String[] {"LEVELINFOID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("LevelInfo", "PurchaseApprovalDetails", new String[] {"LEVELINFOID"}, new String[] {"LEVELINFOID"}, Join.LEFT_JOIN));
		Criteria cri = new Criteria(new Column(levelTable, isPO ? "PURCHASEORDERID" : "REQUESTID"), entityId, QueryConstants.EQUAL);
		sq.setCriteria(criteria == null ? cri : cri.and(criteria));
		sq.addSelectColumn(new Column("LevelInfo", "*"));
		sq.addSelectColumn(new Column("PurchaseApprovalDetails", "*"));
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}

	/** The mail addresses of the approvers of the order's level (APPROVALLEVEL) approvalLevel. */
	public List getAllApproverMailIDs(Long poId, Long approvalLevel) throws Exception {
		List mailIds = new ArrayList();
		DataObject approvals = getApprovals(poId, new Criteria(new Column("LevelInfo", "APPROVALLEVEL"), approvalLevel, QueryConstants.EQUAL), true);
		Iterator rows = approvals.getRows("PurchaseApprovalDetails");
		while (rows.hasNext()) {
			String mailId = ServiceDeskUtil.getInstance().getUserEMailID((Long) ((Row) rows.next()).get("APPROVERID"));
			if (mailId != null && !mailIds.contains(mailId)) {
				mailIds.add(mailId);
			}
		}
		return mailIds;
	}

	/** The addresses separated by commas. */
	public String getMailIDsAsString(List mailIds) {
		StringBuilder addresses = new StringBuilder();
		for (Object mailId : mailIds) {
			if (addresses.length() > 0) {
				addresses.append(',');
			}
			addresses.append(mailId);
		}
		return addresses.toString();
	}

	/** Whether the user is an approver (or approves on behalf of one) of a level of the purchase request. */
	public boolean canApprovePR(Long requestId, Long userId) throws Exception {
		Criteria approver = new Criteria(new Column("PurchaseApprovalDetails", "APPROVERID"), userId, QueryConstants.EQUAL)
				.or(new Criteria(new Column("PurchaseApprovalDetails", "OBO_APPROVERID"), userId, QueryConstants.EQUAL));
		return getApprovals(requestId, approver, false).containsTable("PurchaseApprovalDetails");
	}

	/**
	 * The order's approval levels start again: each level and each approval of it back to "Yet to
	 * be notified", its notification and approval dates cleared.
	 */
	public void handleResetApprovalLevels(Long poId) throws Exception {
		DataObject approvals = getApprovals(poId, null, true);
		Iterator levels = approvals.getRows("LevelInfo");
		while (levels.hasNext()) {
			Row level = (Row) levels.next();
			level.set("LEVELSTATUSID", YET_TO_BE_NOTIFIED);
			level.set("LASTNOTIFYDATE", null);
			approvals.updateRow(level);
		}
		Iterator rows = approvals.getRows("PurchaseApprovalDetails");
		while (rows.hasNext()) {
			Row approval = (Row) rows.next();
			approval.set("APPROVAL_STATUS", YET_TO_BE_NOTIFIED);
			approval.set("APPROVAL_DATE", null);
			approvals.updateRow(approval);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().update(approvals);
	}
}
