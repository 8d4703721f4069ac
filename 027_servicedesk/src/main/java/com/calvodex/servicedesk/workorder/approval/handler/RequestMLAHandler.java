package com.calvodex.servicedesk.workorder.approval.handler;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.servicedesk.approval.MLAModuleHandler;
import com.calvodex.servicedesk.approval.util.MultiLevelApprovalUtil;
import com.calvodex.servicedesk.utils.HtmlParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The multi-level approvals of requests (/requests/&lt;id&gt;/approval_levels/&lt;id&gt;/approvals):
 * technicians who may change requests (ModifyRequests) set and send the approvals, those who
 * may view requests see them, an approver acts on his own approval, a level is decided on behalf
 * of its approvers with ForceApproval; a request's levels are bound to it by Request_ApprovalLevel
 * and their changes are written to its history (WorkOrderHistory).
 */
public class RequestMLAHandler extends MLAModuleHandler
{
	private static final String TEMPLATE = "Approval_Request_Stage1";

	private String stageColumn = null;

	private static boolean hasRole(APIRequest apiRequest, String role) throws Exception
	{
		return ServiceDeskUtil.getInstance().isUserContainsRole(role, apiRequest.userId)
				|| ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", apiRequest.userId);
	}

	/** Reads need ViewRequests, writes ModifyRequests. */
	private static boolean mayUse(APIRequest apiRequest) throws Exception
	{
		return hasRole(apiRequest, apiRequest.operation == EntityOperation.GET ? "ViewRequests" : "ModifyRequests");
	}

	@Override
	public boolean approvalAuthorization(AuthInfo authInfo, JSONArray jsonArray, EntityBeanObject beanObject, APIRequest apiRequest) throws Exception
	{
		// an approver acts on his approval (the handler checks it is his)
		return mayUse(apiRequest) || "approve".equals(apiRequest.convenienceOperationName) || "reject".equals(apiRequest.convenienceOperationName);
	}

	@Override
	public boolean approvalLevelAuthorization(AuthInfo authInfo, JSONArray jsonArray, EntityBeanObject beanObject, APIRequest apiRequest) throws Exception
	{
		return mayUse(apiRequest);
	}

	@Override
	public boolean approvalClarificationAuthorization(AuthInfo authInfo, JSONArray jsonArray, EntityBeanObject beanObject, APIRequest apiRequest) throws Exception
	{
		return mayUse(apiRequest);
	}

	@Override
	public boolean authorizeSendForRecommendation(APIRequest apiRequest) throws Exception
	{
		return hasRole(apiRequest, "ModifyRequests");
	}

	@Override
	public boolean authorizeApprovalActions(APIRequest apiRequest) throws Exception
	{
		return true;
	}

	@Override
	public boolean authorizeApprovalLevelActions(APIRequest apiRequest) throws Exception
	{
		return hasRole(apiRequest, "ForceApproval");
	}

	@Override
	public boolean authorizeResetApprovalLevels(APIRequest apiRequest) throws Exception
	{
		return hasRole(apiRequest, "ModifyRequests");
	}

	/** An approval acted on stays: it is not deleted. */
	@Override
	public boolean authorizeDeleteOnActionTakens(APIRequest apiRequest) throws Exception
	{
		return false;
	}

	/**
	 * Rule "or": one approval approves the level, all denials deny it; any other rule ("and", a
	 * share, none): all approvals approve it, one denial denies it. Deleted approvals do not count.
	 */
	@Override
	public boolean autoApproveLevelCriteria(APIRequest apiRequest, String operation, Long levelId, Long userId, Long moduleId, String module, Long statusId, JSONObject approvalLevel, String configuredRule) throws Exception
	{
		JSONArray approvals = approvalLevel.getJSONArray("approvals");
		boolean or = "or".equalsIgnoreCase(configuredRule);
		if (MultiLevelApprovalUtil.approved.equals(statusId))
		{
			return or || MultiLevelApprovalUtil.getInstance().getApprovedPercent(approvals, statusId, apiRequest.entityId) >= 100;
		}
		if (!or)
		{
			return true;
		}
		for (int i = 0; i < approvals.length(); i++)
		{
			JSONObject approval = approvals.getJSONObject(i);
			Long id = approval.getLong("id");
			if (!approval.optBoolean("deleted") && !id.equals(apiRequest.entityId) && !MultiLevelApprovalUtil.denied.equals(approval.getJSONObject("status").getLong("id")))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Long getSiteIdForEntity(Long entityId) throws Exception
	{
		Object site = WorkOrderUtil.getInstance().getRequestValue("WorkOrder", "SITEID", entityId, "WORKORDERID");
		return site == null ? null : Long.valueOf(((Number) site).longValue());
	}

	/** The request approval mail (Approval_Request_Stage1) with the request's values. */
	@Override
	public JSONObject getNotificationJSON(Long moduleId, Long userId) throws Exception
	{
		DataObject template = NotificationFactory.getInstance().getNotificationDetails(TEMPLATE);
		String title = template.containsTable("NotificationContent") ? (String) template.getFirstValue("NotificationContent", "SUBJECT") : "";
		String description = template.containsTable("NotificationContent") ? (String) template.getFirstValue("NotificationContent", "CONTENT") : "";
		DataObject woDO = WorkOrderUtil.getInstance().getRequestNotificationDO(moduleId, null, null);
		return new JSONObject().put("title", NotificationStringParser.getInstance().getNotificationString(woDO, title))
				.put("description", NotificationStringParser.getInstance().getNotificationString(woDO, description));
	}

	/**
	 * The approver's link (/approval/Approve.jsp with the request, the approval's key and the
	 * approver's mail) in the mail sent; the stored copy keeps $ApprovalLink unclickable.
	 */
	@Override
	public String[] replaceApprovalLink(String content, Long moduleId, String key, Long userId, JSONObject levelJson, Long approvalId) throws Exception
	{
		String link = ServiceDeskUtil.getInstance().getSDWebUrlWithProtocol() + "/approval/Approve.jsp?ITEMID=" + moduleId + "&woID=" + moduleId
				+ "&MODULE=request&KEY=" + key + "&USERID=" + ServiceDeskUtil.getInstance().getUserEMailID(userId);
		String mailed = content.replaceAll("\\$ApprovalLink", java.util.regex.Matcher.quoteReplacement(link));
		String stored = HtmlParser.getInstance().disableClickableActionForAnchorTag(content, "$ApprovalLink");
		return new String[] { mailed, stored };
	}

	@Override
	public String getModuleMappingTable()
	{
		return "Request_ApprovalLevel";
	}

	@Override
	public String getBaseTableName()
	{
		return "WorkOrder";
	}

	@Override
	public String getBaseColumnName()
	{
		return "WORKORDERID";
	}

	@Override
	public String getStageColumn()
	{
		return stageColumn;
	}

	@Override
	public void setStageColumn(String stageColumn)
	{
		this.stageColumn = stageColumn;
	}

	/** The approvals of requests: the approval's level bound to a request. */
	@Override
	public Criteria getModuleCriteriaForAllApprovals(Criteria baseCriteria, String filterName) throws Exception
	{
		Criteria ofRequests = new Criteria(Column.getColumn("ApprovalDetails", "approval_level_id"),
				new com.adventnet.ds.query.DerivedColumn("LevelID", levelIdsOfRequests()), QueryConstants.IN);
		return baseCriteria == null ? ofRequests : baseCriteria.and(ofRequests);
	}

	private static com.adventnet.ds.query.SelectQuery levelIdsOfRequests() throws Exception
	{
		com.adventnet.ds.query.SelectQuery sq = new com.adventnet.ds.query.SelectQueryImpl(com.adventnet.ds.query.Table.getTable("Request_ApprovalLevel"));
		sq.addSelectColumn(Column.getColumn("Request_ApprovalLevel", "LevelID"));
		return sq;
	}

	/** An approval added: the request's history says who is to approve. */
	@Override
	public void addHistoryForApprovalOperation(Object id, String operation, String desc, DataObject newdo, DataObject olddo, NavigationInfo info, EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception
	{
		Long requestId = MultiLevelApprovalUtil.getInstance().getModuleId("approval", info);
		if (requestId == null || newdo == null || !newdo.containsTable("ApprovalDetails"))
		{
			return;
		}
		Object approver = newdo.getFirstValue("ApprovalDetails", "APPROVERID");
		writeHistory(requestId, "APPROVAL_ADD", "APPROVER", "", approver == null ? "" : ServiceDeskUtil.getInstance().getUserName(Long.valueOf(((Number) approver).longValue())));
	}

	/** An approval deleted: the request's history says whose it was. */
	@Override
	public void addHistoryForApprovalDeletion(APIRequest apiRequest) throws Exception
	{
		Long requestId = MultiLevelApprovalUtil.getInstance().getModuleId("approval", apiRequest.navigationInfo);
		EntityBeanObject old = apiRequest.authInfo == null ? null : apiRequest.authInfo.oldBean;
		JSONObject approver = old == null ? null : old.optJSONObject("approver");
		writeHistory(requestId, "APPROVAL_DELETE", "APPROVER", approver == null ? "" : approver.optString("name"), "");
	}

	private static void writeHistory(Long requestId, String operation, String column, String prev, String current) throws Exception
	{
		if (requestId == null)
		{
			return;
		}
		DataObject history = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
		Row row = WorkOrderUtil.getInstance().createHistoryRow(requestId, ServiceDeskUtil.getInstance().getUserId(), operation);
		history.addRow(row);
		history.addRow(WorkOrderUtil.getInstance().createHistoryDiffRow(row.get("HISTORYID"), column, prev, current));
		com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().add(history);
	}

	/** The approvers a request's approval may name: any user (the MSP edition narrows them to the account's). */
	public Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit, Entity referEnt, Long id, Field referringField, Object referEntData, Object currentValueInDB, ArrayList<Join> joins, APIRequest apiRequest) throws Exception
	{
		return baseCrit;
	}
}
