package com.calvodex.servicedesk.purchase.repository;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Purchase requests as the approval API asks for them: whether an approver may act on a level of a
 * request, the mail address of the request's owner, the fields an approval action must carry.
 */
public class PurchaseRequestRepository extends PurchaseRepository {

	/**
	 * Empty when the approver may act; else "errorcode" (60010 no such request or level, 60005
	 * the request is not pending approval, 60009 it went into a purchase order already, 60004
	 * the level is not in process, 60002 not an approver of the level, 60003 acted already) and
	 * "status" / "associatedentity" for the message.
	 */
	public HashMap<String, Object> validatePRApproval(Long requestId, Long levelInfoId, Long approverId, Long approvalId, SDResourceBundle bnd) throws Exception {
		HashMap<String, Object> result = new HashMap<String, Object>();
		DataObject prDO = getPRDataObject(requestId);
		DataObject levelDO = DataAccessUtil.getInstance().get("LevelInfo", new Criteria(Column.getColumn("LevelInfo", "LEVELINFOID"), levelInfoId, QueryConstants.EQUAL));
		if (!prDO.containsTable("PurchaseRequest") || !levelDO.containsTable("LevelInfo")) {
			result.put("errorcode", 60010);
			return result;
		}
		String prStatus = prDO.containsTable("request_status") ? (String) prDO.getFirstValue("request_status", "STATUSNAME") : null;
		if (!"Pending Approval".equals(prStatus)) {
			result.put("errorcode", 60005);
			result.put("associatedentity", "Purchase Request");
			result.put("status", prStatus);
			return result;
		}
		if (prDO.getFirstValue("PurchaseRequest", "PURCHASEORDERID") != null) {
			result.put("errorcode", 60009);
			return result;
		}
		Long levelStatus = (Long) levelDO.getFirstValue("LevelInfo", "LEVELSTATUSID");
		if (!getLevelStatusId("In Process").equals(levelStatus)) {
			result.put("errorcode", 60004);
			result.put("status", statusName(levelStatus));
			return result;
		}
		Criteria crit = new Criteria(Column.getColumn("PurchaseApprovalDetails", "LEVELINFOID"), levelInfoId, QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("PurchaseApprovalDetails", "APPROVERID"), approverId, QueryConstants.EQUAL));
		if (approvalId != null) {
			crit = crit.and(new Criteria(Column.getColumn("PurchaseApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL));
		}
		DataObject apprDO = DataAccessUtil.getInstance().get("PurchaseApprovalDetails", crit);
		if (!apprDO.containsTable("PurchaseApprovalDetails")) {
			result.put("errorcode", 60002);
			return result;
		}
		Row approval = apprDO.getFirstRow("PurchaseApprovalDetails");
		if (approval.get("APPROVAL_DATE") != null) {
			result.put("errorcode", 60003);
			result.put("status", statusName((Long) approval.get("APPROVAL_STATUS")));
		}
		return result;
	}

	/** The mail address of the user who asked for the purchase request; null when unknown. */
	public String getPROwnerMailID(Long requestId) throws Exception {
		DataObject dob = getPRDataObject(requestId);
		Long owner = dob.containsTable("PurchaseRequest") ? (Long) dob.getFirstValue("PurchaseRequest", "REQUESTEDBY") : null;
		return owner == null ? null : ServiceDeskUtil.getInstance().getUserEMailID(owner);
	}

	/** The comments when approvals must be commented (ServiceDeskUtil.isMandateApprovalComments). */
	public List<String> getMandatoryAttrsForPRApproval(SDPAPIForm apiForm) throws Exception {
		List<String> fields = new ArrayList<String>();
		if (ServiceDeskUtil.getInstance().isMandateApprovalComments()) {
			fields.add("comments");
		}
		return fields;
	}

	private String statusName(Long levelStatusId) throws Exception {
		DataObject dob = DataAccessUtil.getInstance().get("PurchaseLevelStatus", new Criteria(Column.getColumn("PurchaseLevelStatus", "LEVELSTATUSID"), levelStatusId, QueryConstants.EQUAL));
		return dob.containsTable("PurchaseLevelStatus") ? (String) dob.getFirstValue("PurchaseLevelStatus", "STATUSNAME") : null;
	}
}
