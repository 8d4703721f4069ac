package com.calvodex.servicedesk.approval;

import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.listener.EntityEvent;
import com.calvodex.sdpod.v3api.listener.EntityListener;

import org.json.JSONObject;

/**
 * A module's steps around its multi-level approvals (registered in
 * MultiLevelApprovalUtil.allInstances as "approval_listener"): before and after approvals are
 * sent, acted on, a level is decided or the levels are reset. Each step does nothing unless the
 * module overrides it.
 */
public abstract class MLAModuleListener implements EntityListener
{
	public void afterDBEvent(EntityEvent event) throws Exception
	{
	}

	/** The GlobalConfig value saying what an approver's mail reply does; null when the module has none. */
	public String getApprovalReplyInfo() throws Exception
	{
		return null;
	}

	/** Before and after approvals of level levelId are sent (approvalIds). */
	public void preDB(APIRequest apiRequest, Long[] approvalIds, Long levelId, Long moduleId, Long userId, String module, String convenienceOperation) throws Exception
	{
	}

	public void postDB(APIRequest apiRequest, Long[] approvalIds, Long levelId, Long moduleId, Long userId, String module, String convenienceOperation)
	{
	}

	/** Before and after an approver acts on approval approvalId (statusId: approved or denied). */
	public void preApprovalAction(APIRequest apiRequest, String comments, Long approvalId, Long moduleId, Long userId, String module, JSONObject approvalLevel, Long statusId) throws Exception
	{
	}

	public void postApprovalAction(APIRequest apiRequest, String comments, Long approvalId, Long moduleId, Long userId, String module, JSONObject approvalLevel, Long statusId)
	{
	}

	/** Before and after a whole level is approved or denied. */
	public void preApprovalLevelAction(APIRequest apiRequest, String operation, String comments, Long userId, Long moduleId, String module, Long statusId) throws Exception
	{
	}

	public void postApprovalLevelAction(APIRequest apiRequest, String operation, String comments, Long userId, Long moduleId, String module, Long statusId) throws Exception
	{
	}

	/** Before and after the levels of the entity are reset. */
	public void preResetLevels(APIRequest apiRequest, String module, Long moduleId) throws Exception
	{
	}

	public void postResetLevels(APIRequest apiRequest, String module, Long moduleId) throws Exception
	{
	}

	/** The summary of the entity's approval levels; the module's answer, none by default. */
	public APIResult getApprovalSummary(long moduleId) throws Exception
	{
		return new APIResult(APIContext.getAPIRequest().er);
	}
}
