package com.calvodex.servicedesk.approval;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What a module (request, change, purchase request ...) decides about its multi-level approvals:
 * who may see and act on them, when a level is approved as a whole, the notice an approver gets,
 * and the module's history of them. Each module registers one in
 * MultiLevelApprovalUtil.allInstances as "approval_handler".
 */
public abstract class MLAModuleHandler
{
	public abstract boolean approvalAuthorization(AuthInfo authInfo, JSONArray jsonArray, EntityBeanObject beanObject, APIRequest apiRequest) throws Exception;

	public abstract boolean approvalLevelAuthorization(AuthInfo authInfo, JSONArray jsonArray, EntityBeanObject beanObject, APIRequest apiRequest) throws Exception;

	public abstract boolean approvalClarificationAuthorization(AuthInfo authInfo, JSONArray jsonArray, EntityBeanObject beanObject, APIRequest apiRequest) throws Exception;

	public abstract boolean authorizeSendForRecommendation(APIRequest apiRequest) throws Exception;

	public abstract boolean authorizeApprovalActions(APIRequest apiRequest) throws Exception;

	public abstract boolean authorizeApprovalLevelActions(APIRequest apiRequest) throws Exception;

	public abstract boolean authorizeResetApprovalLevels(APIRequest apiRequest) throws Exception;

	/** Whether an approval that was already acted on may be deleted. */
	public abstract boolean authorizeDeleteOnActionTakens(APIRequest apiRequest) throws Exception;

	/** Who may see the content of the notice sent to approvers: those who may send it. */
	public boolean authorizeGetNotificationContent(APIRequest apiRequest) throws Exception
	{
		return authorizeSendForRecommendation(apiRequest);
	}

	/** Who may see the summary of the levels: those who may see the levels. */
	public boolean authorizeApprovalSummary(APIRequest apiRequest) throws Exception
	{
		return approvalLevelAuthorization(apiRequest.authInfo, null, null, apiRequest);
	}

	/**
	 * Whether the level is approved (or denied) as a whole once an approval of it takes
	 * statusId, by its rule configuredRule ("or": one approval is enough, "and": all of them).
	 */
	public abstract boolean autoApproveLevelCriteria(APIRequest apiRequest, String operation, Long levelId, Long userId, Long moduleId, String module, Long statusId, JSONObject approvalLevel, String configuredRule) throws Exception;

	/** The site of the module's entity (for the approvers' time zone and operational hours); null if none. */
	public abstract Long getSiteIdForEntity(Long entityId) throws Exception;

	/** The notice to approvers ("title", "description") about the entity moduleId. */
	public abstract JSONObject getNotificationJSON(Long moduleId, Long userId) throws Exception;

	/** The notice content with its $Link made the approver's link (key: the approval key); {content, description}. */
	public abstract String[] replaceApprovalLink(String content, Long moduleId, String key, Long userId, JSONObject levelJson, Long approvalId) throws Exception;

	/** Tells the module an approval of entity moduleId was acted on (approval: the approval JSON); nothing by default. */
	public void notifyApprovalAction(Long moduleId, JSONObject approval, Long userId) throws Exception
	{
	}

	/** The table binding the module's entities to their approval levels (LevelID, EntityID). */
	public abstract String getModuleMappingTable();

	/** The module's base table and its key column. */
	public abstract String getBaseTableName();

	public abstract String getBaseColumnName();

	/** The column of the module's stage when its approvals go by stage; null otherwise. */
	public abstract String getStageColumn();

	public abstract void setStageColumn(String stageColumn);

	/** baseCriteria narrowed to the approvals of the module's entities (for the "all approvals" lists). */
	public abstract Criteria getModuleCriteriaForAllApprovals(Criteria baseCriteria, String filterName) throws Exception;

	public abstract void addHistoryForApprovalOperation(Object id, String operation, String desc, DataObject newdo, DataObject olddo, NavigationInfo info, EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception;

	public abstract void addHistoryForApprovalDeletion(APIRequest apiRequest) throws Exception;
}
