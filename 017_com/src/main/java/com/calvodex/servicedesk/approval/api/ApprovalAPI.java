/*
 * Exposes purchase-order and purchase-request approvals as JSON-style API results. Callers obtain
 * one shared instance through getInstance, which builds either this class or a reflectively loaded
 * SDPApprovalAPI subclass, depending on the build type. Read calls list the user's pending
 * approvals or delegate to per-entity lookups. Write calls validate the approver first, then
 * update the PO or PR status and its notification mail. Results are returned in a HashMap whose
 * "OUTPUT_STATUS" entry carries a message form from MessageUtil, and whose "OUTPUT_DATA" entry,
 * when present, carries the payload.
 */
package com.calvodex.servicedesk.approval.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.purchase.core.PurchaseFactory;
import com.calvodex.servicedesk.purchase.form.PurchaseApprovalForm;
import com.calvodex.servicedesk.purchase.repository.PurchaseRepository;
import com.calvodex.servicedesk.purchase.repository.PurchaseRequestRepository;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalAPI {
	
	/**
	 * Unified status ids, each paired with the name constant below of the same suffix;
	 * getUnifiedApprovalStatus emits these id/name pairs in place of the stored status names.
	 */
	public static final Long APPR_STATUS_ID_APPROVED = 1L;
	public static final Long APPR_STATUS_ID_REJECTED = 2L;
	public static final Long APPR_STATUS_ID_PENDING = 3L;
	public static final Long APPR_STATUS_ID_TOBESENT = 4L;
	
	public static final String APPR_STATUS_NAME_APPROVED = "Approved";
	public static final String APPR_STATUS_NAME_REJECTED = "Rejected";
	public static final String APPR_STATUS_NAME_PENDING = "Pending Approval";
	public static final String APPR_STATUS_NAME_TOBESENT = "To Be Sent";
	
	/**
	 * Singleton slot filled once by getInstance.
	 */
	private static ApprovalAPI approvalAPI = null;
	/**
	 * The helper fields are static but assigned in the constructor, so every construction
	 * overwrites them for all callers; getInstance keeps construction to a single time.
	 */
	private static MessageUtil msgUtil = null;
	private static ServiceDeskUtil sdUtil = null;
	private static POUtil poUtil = null;
	private static PurchaseRequestRepository prRepository = null;
	private static PurchaseRepository purchaseRepo = null;

	protected  ApprovalAPI() throws Exception {
		msgUtil = MessageUtil.getInstance();
		sdUtil = ServiceDeskUtil.getInstance();
		poUtil = new POUtil();
		prRepository = new PurchaseRequestRepository();
		purchaseRepo = new PurchaseRepository();
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot build two instances. Asset builds use
	 * this class directly. Other builds load SDPApprovalAPI by name and cast it, so that class
	 * must extend ApprovalAPI and have an accessible no-argument constructor, or the call throws.
	 */
	public static synchronized ApprovalAPI getInstance() throws Exception {
		if (approvalAPI == null) {
			if (ServiceDeskUtil.getInstance().isAssetBuild()) {
				approvalAPI =  new ApprovalAPI();
			}
			else {
				Class sdpApprovalAPI = Class.forName("com.calvodex.servicedesk.approval.api.SDPApprovalAPI");
				approvalAPI =  (ApprovalAPI)sdpApprovalAPI.newInstance();
			}
		}
		return approvalAPI;
	}
	
	/**
	 * Accepts only the API plural names and translates them to the repository's entity names, e.g.
	 * "purchase_orders" becomes "purchaseorder". Any other entity answers false without a lookup.
	 */
	public boolean isApprovalExist(Long approvalId, Long approvalLevelId, Long associatedEntityId, String associatedEntity) throws Exception {
		if (!"purchase_orders".equals(associatedEntity) && !"purchase_requests".equals(associatedEntity)) {
			return false;
		}
		associatedEntity = ("purchase_orders".equals(associatedEntity)) ? "purchaseorder" : "purchaserequest";
		return purchaseRepo.isApprovalExist(approvalId, approvalLevelId, associatedEntityId, associatedEntity);
	}

	/**
	 * Picks one of three paths. With no level or entity id and a filter named
	 * "MyPendingApprovals", it lists the caller's pending approvals. With entity "approval_levels"
	 * (case-insensitive) and an entity id, it lists that entity's approval levels. Otherwise it
	 * reports a fetch failure. Exceptions are turned into an error status rather than rethrown.
	 */
	public HashMap<String, Object> getListOfApprovals(JSONObject listInfo, Long approvalLevelId, Long associatedEntityId, String associatedEntity, String entity, Long userId) throws Exception {
		HashMap<String, Object> output = new HashMap<String, Object>();
		JSONObject filter = listInfo.optJSONObject("filter");
		List<String> params = new ArrayList<String>(1);
		try {
			if (approvalLevelId == null && associatedEntityId == null && filter != null && "MyPendingApprovals".equals(filter.optString("name"))) {
				params.add("Approvals");
				output.put("OUTPUT_DATA", getMyPendingApprovals(userId));
				output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("success", "api.fetched.success", params));
			}
			else if ("approval_levels".equalsIgnoreCase(entity) && associatedEntityId != null) { //Get Approval List for a particular associated entity
				params.add("Approval_Levels");
				// No auth key is passed on this path; the lookup is expected to rely on userId.
				String authKey = null;
				output.put("OUTPUT_DATA", getApprovalListForAssociatedEntity(associatedEntity, associatedEntityId, authKey, userId));
				output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("success", "api.fetched.success", params));
			}
			else {
				output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "api.fetched.failure"));
			}
		}
		catch (ServiceDeskException sde) {
			// Error code 60013 is reported as a permission failure; every other
			// ServiceDeskException becomes a generic fetch failure.
			if (sde.getErrorCode() == 60013) {
				output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "api.permission.failure"));
			}
			else {
				output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "api.fetched.failure", params));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "api.fetched.failure", params));
		}
		
		return output;
	}
	
	/**
	 * All three ids are required; if any is null, the method answers with the auth-error message
	 * and performs no lookup.
	 */
	public HashMap<String, Object> getAnApproval(JSONObject listInfo, Long approvalLevelId, Long associatedEntityId,
			String associatedEntity, Long entityId, String entity, Long userId) throws Exception {
		HashMap<String, Object> output = new HashMap<String, Object>();
		if (approvalLevelId == null || associatedEntityId == null || entityId == null) {
			output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "sdp.common.operation.autherror"));
		}
		else {
			List<String> params = new ArrayList<String>(1);
			try {
				String authKey = null;
				params.add("Approvals");
				JSONObject approvalData = getAnApprovalForAssociatedEntity(associatedEntity, associatedEntityId, entityId, authKey, userId);
				output.put("OUTPUT_DATA", approvalData);
				output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("success", "api.fetched.success", params));
			}
			catch (ServiceDeskException sde) {
				if (sde.getErrorCode() == 60013) {
					output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "api.permission.failure"));
				}
				else {
					output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "api.fetched.failure", params));
				}
			}
			catch (Exception e) {
				output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "api.fetched.failure", params));
			}
		}
		return output;
	}
	
	/**
	 * In this class these two lookups return null; the instance returned by getInstance may be the
	 * SDPApprovalAPI subclass.
	 */
	public JSONArray getApprovalListForAssociatedEntity(String associatedEntity, Long entityID, String authKey, Long userID) throws Exception {
		return null;
	}
	
	public JSONObject getAnApprovalForAssociatedEntity(String associatedEntity, Long associatedEntityId, Long entityId, String authKey, Long userID) throws Exception {
		return null;
	}
	
	/**
	 * Keeps only the "filter" member of the request's list info. With org.json, putting a null
	 * value removes the key, so input without a filter yields an empty object.
	 */
	public JSONObject updateListInfoForResponse(JSONObject listInfoJson) throws JSONException {
		JSONObject newListInfo = new JSONObject();
		newListInfo.put("filter", listInfoJson.optJSONObject("filter"));
		return newListInfo;
	}
	
	/**
	 * Only "approve" and "reject" are accepted. Comments default to an empty string through
	 * optString when absent, and the outcome is written into the returned map by
	 * takeActionOnApproval.
	 */
	public HashMap<String, Object> updateApproval(JSONObject approvalJSON, String operation, Long approvalId, Long approvalLevelId, Long associatedEntityId, String associatedEntity, Long userId, HttpServletRequest request) throws Exception {
		HashMap<String, Object> output = new HashMap<String, Object>();
		if (!"approve".equals(operation) && !"reject".equals(operation)) {
			output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "sdp.common.operation.autherror"));
		}
		else {
			takeActionOnApproval(operation, approvalJSON.optString("comments"), approvalId, approvalLevelId, associatedEntityId, associatedEntity, userId, request, output);
		}
		return output;
	}
	
	/**
	 * Builds one JSON object per PurchaseApprovalDetails row of the user's pending purchase
	 * approvals. The row's LEVELINFOID decides whether it belongs to a PO or a PR. If the data
	 * object lacks that table, the result is an empty array.
	 */
	protected JSONArray getMyPendingApprovals(Long userId) throws Exception {
		JSONArray pendingApprovals = new JSONArray();
		DataObject purchaseApprsDO = purchaseRepo.getPendingPurchaseApprovals(userId);
		if (purchaseApprsDO.containsTable("PurchaseApprovalDetails")) {
			Iterator<Row> rows = purchaseApprsDO.getRows("PurchaseApprovalDetails");

			while (rows.hasNext()) {
				JSONObject approvalJSON = new JSONObject();
				Row apprRow = rows.next();
				Long apprStatusId = (Long) apprRow.get("APPROVAL_STATUS");
				// The stored status id is turned into its PO status name, then mapped to a unified
				// {id, name} pair; an unrecognised name yields JSON null.
				Object apprStatus = getUnifiedApprovalStatus(poUtil.getPOApprovalStatusName(apprStatusId));
				Long approverId = (Long) apprRow.get("APPROVERID");
				Object actionDate = apprRow.get("APPROVAL_DATE");
				Object comment = apprRow.get("DESCRIPTION");
				approvalJSON.put("id", apprRow.get("APPROVALID").toString());
				approvalJSON.put("status", apprStatus);
				approvalJSON.put("approver", approverId);
				approvalJSON.put("action_taken_on", actionDate != null ? actionDate : JSONObject.NULL);
				approvalJSON.put("comments", comment != null ? comment : JSONObject.NULL);
				
				Long levelInfoId = (Long) apprRow.get("LEVELINFOID");
				Criteria poCr = new Criteria(Column.getColumn("POLevelInfo", "LEVELINFOID"), levelInfoId, QueryConstants.EQUAL);
				// A PO id found through POLevelInfo marks the approval as a purchase-order
				// approval; if no PO id is found, the same LEVELINFOID is resolved through
				// PRLevelInfo as a purchase request.
				Long poId = (Long) purchaseApprsDO.getValue("POLevelInfo", "PURCHASEORDERID", poCr); //PO id
				JSONObject approvalLevel = new JSONObject();
				if (poId != null) {
					poCr = new Criteria(Column.getColumn("PurchaseOrder", "PURCHASEORDERID"), poId, QueryConstants.EQUAL);
					String poName = (String) purchaseApprsDO.getValue("PurchaseOrder", "PONAME", poCr);
					Long requester = (Long) purchaseApprsDO.getValue("PurchaseOrder", "REQUESTERID", poCr);
					JSONObject poJson = new JSONObject();
					poJson.put("id", poId);
					poJson.put("name", poName);
					poJson.put("requester", requester != null ? requester : JSONObject.NULL);
					approvalLevel.put("associated_entity", "purchase_order");
					approvalLevel.put("purchase_order", poJson);
				}
				else {
					poCr = new Criteria(Column.getColumn("PRLevelInfo", "LEVELINFOID"), levelInfoId, QueryConstants.EQUAL);
					Long prId = (Long) purchaseApprsDO.getValue("PRLevelInfo", "REQUESTID", poCr);
					poCr = new Criteria(Column.getColumn("purchaserequest", "REQUESTID"), prId, QueryConstants.EQUAL);
					String subject = (String) purchaseApprsDO.getValue("purchaserequest", "SUBJECT", poCr);
					Long requester = (Long) purchaseApprsDO.getValue("purchaserequest", "REQUESTEDBY", poCr);
					JSONObject prJson = new JSONObject();
					prJson.put("id", prId);
					prJson.put("subject", subject);
					prJson.put("requester", requester != null ? requester : JSONObject.NULL);
					approvalLevel.put("associated_entity", "purchase_request");
					approvalLevel.put("purchase_request", prJson);
					
				}
				// Level number and last-notify date come from a different table per kind:
				// "LevelInfo" for POs and "joinLevelInfoToPR" for PRs, both matched on the same
				// LEVELINFOID.
				String levelInfoTable = (poId != null) ? "LevelInfo" : "joinLevelInfoToPR";
				Criteria levelInfoCr = new Criteria(Column.getColumn(levelInfoTable, "LEVELINFOID"), levelInfoId, QueryConstants.EQUAL);
				Object sentDate = purchaseApprsDO.getValue(levelInfoTable, "LASTNOTIFYDATE", levelInfoCr);
				Object level = purchaseApprsDO.getValue(levelInfoTable, "APPROVALLEVEL", levelInfoCr);
				approvalLevel.put("level", level != null ? level.toString() : JSONObject.NULL);
				approvalJSON.put("sent_on", sentDate != null ? sentDate : JSONObject.NULL);
				approvalJSON.put("approval_level", approvalLevel);
				pendingApprovals.put(approvalJSON);
			}
		}
		return pendingApprovals;
	}
	
	/**
	 * Validates first, and any validation error is written to output, ending the method before any
	 * status change. On success, it builds the notification subject and recipient list and then
	 * updates the PO or PR status. setSuccessMsgForTakeAction adds the success message only if no
	 * status was set earlier.
	 */
	protected void takeActionOnApproval(String operation, String comments, Long approvalId, Long approvalLevelId, Long associatedEntityId, String entity,
			Long approverId, HttpServletRequest request, HashMap<String, Object> output) throws Exception {
		if ("purchase_orders".equals(entity)) {
			HashMap<String, Object> validationResult = poUtil.validatePOApproval(approvalLevelId, associatedEntityId, approverId);
			if (validationResult.size() > 0) {
				handleTakeActionErros(validationResult, output);
				return;
			}
			String approvalStatus = null;
			String mailSubject = null;
			if ("approve".equals(operation)) {
				approvalStatus = APPR_STATUS_NAME_APPROVED;
				// The first element of the notification content is used as the mail subject.
				mailSubject = NotificationFactory.getInstance().getNotificationContent("POApprovedNotification", poUtil.getPurchaseOrderDetails(associatedEntityId))[0];
			}
			else {
				approvalStatus = APPR_STATUS_NAME_REJECTED;
				mailSubject = NotificationFactory.getInstance().getNotificationContent("PORejectedNotification", poUtil.getPurchaseOrderDetails(associatedEntityId))[0];
			}
			if (mailSubject != null) {
				// "\\$Link" matches a literal "$Link" placeholder, which is replaced by a URL to
				// the PO view page built from the request scheme and the web URL.
				mailSubject = mailSubject.replaceAll("\\$Link", request.getScheme() + "://"
						+ (ServiceDeskUtil.getInstance().getSDWebUrl()) + "/PurchaseOrder.do?module=view&poID="+associatedEntityId);
			}
			
			String notifyEmailIds = poUtil.getPOApproverMailIDs(associatedEntityId, approvalLevelId).toString();
			// Strips the first and last characters of the string form, e.g. "[a, b]" becomes "a,
			// b", so it can be joined into a comma-separated recipient list.
			notifyEmailIds = notifyEmailIds.substring(1, notifyEmailIds.length()-1);
			String ownerMailId = poUtil.getPOOwnerMailID(associatedEntityId.toString());
			// The owner is appended only when the address is non-blank and not already present as
			// a substring of the list.
			if (ownerMailId != null && !ownerMailId.trim().equals("") && notifyEmailIds.indexOf(ownerMailId) == -1) {
				notifyEmailIds += ","+ownerMailId;
			}
			poUtil.updatePOStatus(associatedEntityId, approvalStatus, request, approverId, comments, notifyEmailIds, mailSubject, request.getScheme(), true, approvalLevelId);
		}
		else if ("purchase_requests".equals(entity)) {
			// The request-scoped resource bundle is used both for validation messages and for the
			// localized mail subject below.
			SDResourceBundle bnd = new SDResourceBundle(request);
			HashMap<String, Object> validationResult = prRepository.validatePRApproval(associatedEntityId, approvalLevelId, approverId, null, bnd);
			if (validationResult.size() > 0) {
				handleTakeActionErros(validationResult, output);
				return;
			}
			String approvalStatus = null;
			String approverName = sdUtil.getUserName(approverId);
			PurchaseApprovalForm formObj = new PurchaseApprovalForm();
			formObj.setRequestId(associatedEntityId);
			formObj.setApproverId(approverId);
			formObj.setApprovalLevel(approvalLevelId);
			formObj.setDescription(comments);
			
			if ("approve".equals(operation)) {
				approvalStatus = APPR_STATUS_NAME_APPROVED;
				// The subject template receives two arguments: the PR id and the approver's
				// display name.
				formObj.setSubject(bnd.getString("sdp.purchase.request.changestatus.approvedby.subject", new String[]{associatedEntityId.toString(), approverName}));
			}
			else {
				approvalStatus = APPR_STATUS_NAME_REJECTED;
				formObj.setSubject(bnd.getString("sdp.purchase.request.changestatus.rejectedby.subject", new String[]{associatedEntityId.toString(), approverName}));
			}
			String notifyEmailIds = purchaseRepo.getUnApprovedApproverMailIds(associatedEntityId, approvalLevelId).toString();
			notifyEmailIds = notifyEmailIds.substring(1, notifyEmailIds.length()-1);
			String ownerMailId = prRepository.getPROwnerMailID(associatedEntityId);
			// Unlike the PO branch, only null is checked here before the owner address is
			// appended.
			if (ownerMailId != null && notifyEmailIds.indexOf(ownerMailId) == -1) {
				notifyEmailIds += ","+ownerMailId;
			}
			formObj.setMailIds(notifyEmailIds);
			// Notification is switched on so that updatePRStatus sends mail to the ids set just
			// above.
			formObj.setEnableMailNotify(true);
			new PurchaseFactory("PurchaseRequest").updatePRStatus(formObj, approvalStatus);
		}
		setSuccessMsgForTakeAction(output);
	}
	
	/**
	 * Maps validation error codes to API error messages. Codes 60002, 60007, 60008, 60010 and
	 * 60011 all become the generic auth error. A code matching no branch leaves OUTPUT_STATUS
	 * unset.
	 */
	public void handleTakeActionErros(HashMap<String, Object> validationResult, HashMap<String, Object> output) throws Exception {
		Integer errorCode = (Integer) validationResult.get("errorcode");
		String status = (String) validationResult.get("status");
		List<Object> params = null;
		if (errorCode == 60002 || errorCode == 60007 || errorCode == 60008 || errorCode == 60010 || errorCode == 60011) {
			output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "sdp.common.operation.autherror"));
		}
		else if (errorCode == 60000) { //yet to be notified
			output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "sdp.approvals.takeaction.error.notnotified"));
		}
		else if (errorCode == 60003) {
			params = new ArrayList<Object>(1);
			params.add(status);
			output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "sdp.approvals.takeaction.error.actiontaken", params));
		}
		else if (errorCode == 60004) {
			params = new ArrayList<Object>(1);
			params.add(status);
			output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "sdp.approvals.takeaction.error.level.actiontaken", params));
		}
		else if (errorCode == 60005) { //associated entity
			// Two message arguments are passed, in order: the associated entity name, then its
			// status.
			params = new ArrayList<Object>(2);
			params.add((String) (validationResult.get("associatedentity")));
			params.add(status);
			output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "sdp.approvals.takeaction.error.associatedentity.actiontaken", params));
		}
		else if (errorCode == 60006) {
			output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "sdp.approvals.takeaction.error.po.approver.approvallimit"));
		}
		else if (errorCode == 60009) {
			output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("error", "sdp.approvals.takeaction.error.pr.alreadypocreated"));
		}
	}
	
	/**
	 * Success is written only if nothing earlier has set a status, so an error from
	 * handleTakeActionErros is never overwritten.
	 */
	protected void setSuccessMsgForTakeAction(HashMap<String, Object> output) throws Exception {
		if (output.get("OUTPUT_STATUS") == null) {
			List<String> params = new ArrayList<String>(1);
			params.add("Approval");
			output.put("OUTPUT_STATUS", msgUtil.constructMSGForm("success", "api.updated.success", params));
		}
	}
	
	/**
	 * Collapses the status names of both purchase flows into four unified states. For example,
	 * "Denied" or "Rejected" gives {id: 2, name: "Rejected"}, and "In Process" gives {id: 3, name:
	 * "Pending Approval"}. Any other name returns JSONObject.NULL, so the caller's "status" field
	 * becomes JSON null.
	 */
	protected Object getUnifiedApprovalStatus(String actualStatus) throws Exception {
		JSONObject status = new JSONObject();
		if ("Approved".equals(actualStatus)) {
			status.put("id", APPR_STATUS_ID_APPROVED);
			status.put("name", APPR_STATUS_NAME_APPROVED);
		}
		else if ("Denied".equals(actualStatus) || "Rejected".equals(actualStatus)) {
			status.put("id", APPR_STATUS_ID_REJECTED);
			status.put("name", APPR_STATUS_NAME_REJECTED);
		}
		else if ("In Process".equals(actualStatus) || "Pending Approval".equals(actualStatus)) {
			status.put("id", APPR_STATUS_ID_PENDING);
			status.put("name", APPR_STATUS_NAME_PENDING);
		}
		else if ("Yet to be notified".equals(actualStatus) || "To Be Sent".equals(actualStatus)) {
			status.put("id", APPR_STATUS_ID_TOBESENT);
			status.put("name", APPR_STATUS_NAME_TOBESENT);
		}
		else {
			return JSONObject.NULL;
		}
		
		return status;
	}
	
	/**
	 * The form's grandparent names the associated entity. PO and PR approvals each delegate to
	 * their own helper, and any other entity returns null.
	 */
	public List<String> getMandatoryInputFields(SDPAPIForm apiForm) throws Exception {
		String associatedEntity = apiForm.getGrandParent();
        if ("purchase_orders".equals(associatedEntity)) {
            return poUtil.getMandatoryAttrsForPOApproval(apiForm);
        }
        else if ("purchase_requests".equals(associatedEntity)) {
            return prRepository.getMandatoryAttrsForPRApproval(apiForm);
        }
        return null;
	}
}
