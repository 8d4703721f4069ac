package com.calvodex.sdpod.v3api.entity.validator;

import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.approval.util.MultiLevelApprovalUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The checks of the approvals and approval levels of a module's entity (ApprovalHandler): the
 * level or approval named must be one of the entity's, a level sent must hold approvals and a
 * notice, an approval or level is acted on while pending, with a comment; the status an action
 * gives is approved or denied.
 */
public class ApprovalValidator extends DefaultEntityValidator {

	public ApprovalValidator(Entity entity) {
		super(entity);
	}

	public static ApprovalValidator getInstance(Entity entity) {
		return new ApprovalValidator(entity);
	}

	/** The level's JSON with its approvals; an unknown level (or one of another entity) fails with 4007. */
	private static JSONObject level(APIRequest apiRequest, String module, Long moduleId, Long levelId) throws Exception {
		JSONObject level = levelId == null ? new JSONObject() : MultiLevelApprovalUtil.getInstance().getApprovalLevelWithApprovalsAPI(moduleId, module, levelId, apiRequest);
		if (level.length() == 0 || !isLevelOf(module, moduleId, levelId)) {
			throw new SDPAPIException("sdp.api.invalid.id", 4007, "approval_level");
		}
		return level;
	}

	private static boolean isLevelOf(String module, Long moduleId, Long levelId) throws Exception {
		com.adventnet.ds.query.Column ids = MultiLevelApprovalUtil.getInstance().getLevelIdsDerivedColumn(moduleId, module, null, null);
		return !com.adventnet.persistence.DataAccess.get("ApprovalLevel", new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("ApprovalLevel", "id"), levelId, 0)
				.and(new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("ApprovalLevel", "id"), ids, 8))).isEmpty();
	}

	/** A record deleted must be one of the module's entity. */
	public void validateDelete(String entityName, Long moduleId, String module, APIRequest apiRequest) throws Exception {
		Long levelId = MultiLevelApprovalUtil.getInstance().getApprovalLevelId(entityName);
		JSONObject level = level(apiRequest, module, moduleId, levelId);
		if (!entityName.startsWith("approval_level") && find(level.getJSONArray("approvals"), apiRequest.entityId) == null) {
			throw new SDPAPIException("sdp.api.invalid.id", 4007, "approval");
		}
	}

	/** The level sent holds approvals not deleted, and the call gives the notice (title, description). */
	public void validateSendForRecommendation(APIRequest apiRequest, String module, Long approvalLevelId, Long moduleId) throws Exception {
		JSONObject level = level(apiRequest, module, moduleId, approvalLevelId);
		if (level.getJSONArray("approvals").length() == 0) {
			throw new SDPAPIException("api.mla.common.no.approvals", 4201, "approval");
		}
		JSONObject input = apiRequest.inputData.getInputJSON().optJSONObject("approval");
		JSONObject notification = input == null ? null : input.optJSONObject("notification");
		if (notification == null || !notification.has("title") || !notification.has("description")) {
			throw new SDPAPIException(4012, "notification");
		}
	}

	/** An approver's approve or reject: of a pending approval, with comments; the status it gives. */
	public Long validateApprovalActions(APIRequest apiRequest, JSONObject approvalLevel, JSONObject approval) throws Exception {
		return validateAction(apiRequest, approval, "approval");
	}

	/** A level decided on behalf of its approvers: a pending level, with comments; the status it gives. */
	public Long validateApprovalLevelActions(APIRequest apiRequest, JSONObject approvalLevel) throws Exception {
		return validateAction(apiRequest, approvalLevel, "approval_level");
	}

	/** The approval or level acted on (key: its entity) exists, is pending, and the call gives comments. */
	private static Long validateAction(APIRequest apiRequest, JSONObject record, String key) throws Exception {
		if (record.length() == 0) {
			throw new SDPAPIException("sdp.api.invalid.id", 4007, key);
		}
		if (!MultiLevelApprovalUtil.pending.equals(record.getJSONObject("status").getLong("id"))) {
			throw new SDPAPIException("approval".equals(key) ? "api.mla.common.approval.not.pending" : "api.mla.common.level.not.pending", 4201, key);
		}
		JSONObject input = apiRequest.inputData.getInputJSON().optJSONObject(key);
		if (input == null || !input.has("comments") || input.isNull("comments")) {
			throw new SDPAPIException(4012, "comments");
		}
		return "approve".equals(apiRequest.convenienceOperationName) ? MultiLevelApprovalUtil.approved : MultiLevelApprovalUtil.denied;
	}

	/** The stages whose levels are reset are given. */
	public void validateResetApprovalLevels(APIRequest apiRequest) throws Exception {
		JSONObject level = apiRequest.inputData.getInputJSON().optJSONObject("approval_level");
		if (level == null || level.optJSONArray("stage") == null) {
			throw new SDPAPIException(4012, "stage");
		}
	}

	private static JSONObject find(JSONArray approvals, Long id) {
		for (int i = 0; i < approvals.length(); i++) {
			if (id != null && id.equals(approvals.getJSONObject(i).getLong("id"))) {
				return approvals.getJSONObject(i);
			}
		}
		return null;
	}
}
