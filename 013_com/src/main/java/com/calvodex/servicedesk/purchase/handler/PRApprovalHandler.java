/*
 * Adapts the multi-level approval framework to purchase requests. It answers the framework's
 * authorization questions from the parent purchase request's status name and the caller's roles,
 * and decides whether an approval completes its level. It also builds the pending-approval
 * notification text and link, and writes approval additions and removals into the PRHistory and
 * PRHistoryDiff tables. The table and column getters tie approvals to PurchaseRequest through the
 * PR_ApprovalLevel mapping table, which the history and filter queries join on. Callers obtain the
 * handler through getInstance.
 */
package com.calvodex.servicedesk.purchase.handler;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.PurchaseOrderAPIUtil;
import com.calvodex.servicedesk.approval.MLAModuleHandler;
import com.calvodex.servicedesk.approval.util.MultiLevelApprovalUtil;
import com.calvodex.servicedesk.purchase.repository.PurchaseRepository;
import com.calvodex.servicedesk.purchase.repository.PurchaseRequestRepository;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PRApprovalHandler extends MLAModuleHandler {
	
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static PRApprovalHandler prApprovalHandler=null;
	/**
	 * Private so that instances come only from getInstance.
	 */
	private PRApprovalHandler(){
        
    }
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static PRApprovalHandler getInstance(){
        if(prApprovalHandler == null){            
        	prApprovalHandler= new PRApprovalHandler();
        }
        return prApprovalHandler;
    }
	
	@Override
	public boolean approvalAuthorization(AuthInfo authInfo, JSONArray jsonArray, EntityBeanObject beanObject, APIRequest apiRequest) throws Exception {
		// The purchase request id comes from the grandparent navigation info, two steps above the
		// approval being handled.
		Long prID	= apiRequest.navigationInfo.getGrandParentInfo().getParentId();
		Boolean canCreatePR	    = apiRequest.isUserInRole("CreatePR");
		Boolean canModifyPR	    = apiRequest.isUserInRole("ModifyPR");
		Boolean canViewPR	    = apiRequest.isUserInRole("ViewPR");
		Boolean isPOCreated	 	= new PurchaseRequestRepository().isPOAlreadyCreated(prID);
		EntityBeanObject prBean	= SDPAPIUtil.getEntityBeanObject("purchase_request", prID);
		String status			= prBean.optJSONObject("status").optString("name");
		// A GET by a ViewPR holder passes before any status check, so viewers can read approvals
		// even on a Closed or Canceled request.
		if(EntityOperation.GET.equals(apiRequest.operation) && canViewPR) {
			return true;
		}
		// Any other call is refused once the request is Canceled, Closed or Rejected or already
		// has a purchase order, whatever roles the caller holds.
		if("Canceled".equals(status) || "Closed".equals(status) || "Rejected".equals(status) || isPOCreated){
			return false;
		}
		// For the remaining cases, either CreatePR or ModifyPR is enough.
		if (!canCreatePR && !canModifyPR){
			return false;
		}
		return true;
	}
	
	@Override
	public boolean approvalLevelAuthorization(AuthInfo authInfo, JSONArray jsonArray, EntityBeanObject beanObject, APIRequest apiRequest) throws Exception {
		// Unlike approvalAuthorization, this method reads the purchase request id from the
		// navigation info's own parent. The checks that follow are the same.
		Long prID		= apiRequest.navigationInfo.getParentId();
		Boolean canCreatePR	    = apiRequest.isUserInRole("CreatePR");
		Boolean canModifyPR	    = apiRequest.isUserInRole("ModifyPR");
		Boolean canViewPR	    = apiRequest.isUserInRole("ViewPR");
		Boolean isPOCreated	 	= new PurchaseRequestRepository().isPOAlreadyCreated(prID);
		EntityBeanObject prBean	= SDPAPIUtil.getEntityBeanObject("purchase_request", prID);
		String status			= prBean.optJSONObject("status").optString("name");
		if(EntityOperation.GET.equals(apiRequest.operation) && canViewPR) {
			return true;
		}
		if("Canceled".equals(status) || "Closed".equals(status) || "Rejected".equals(status) || isPOCreated){
			return false;
		}
		if (!canCreatePR && !canModifyPR){
			return false;
		}
		return true;
	}
	
	@Override
	public boolean authorizeSendForRecommendation(APIRequest apiRequest) throws Exception {
		Long prID				= apiRequest.navigationInfo.getGrandParentInfo().getParentId();
		EntityBeanObject prBean	= SDPAPIUtil.getEntityBeanObject("purchase_request", prID);
		String status			= prBean.optJSONObject("status").optString("name");
		Boolean canViewPR		= apiRequest.isUserInRole("ViewPR");
		// Only ViewPR is needed here, but the request must be Open, Pending Approval or Approved.
		if(canViewPR && ("Open".equals(status) || "Pending Approval".equals(status) || "Approved".equals(status))){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns false for every request, so level actions are refused through this handler.
	 */
	@Override
	public boolean authorizeApprovalLevelActions(APIRequest apiRequest) throws Exception {
		return false;
	}
	
	@Override
	public boolean authorizeResetApprovalLevels(APIRequest apiRequest) throws Exception {
		return false;
	}
	
	@Override
	public boolean authorizeDeleteOnActionTakens(APIRequest apiRequest) throws Exception {
		return false;
	}
	
	/**
	 * Returns no site id for purchase requests.
	 */
	@Override
	public Long getSiteIdForEntity(Long entityId) {
		return null;
	}
	
	@Override
	public String[] replaceApprovalLink(String content, Long moduleId, String key, Long userId, JSONObject levelJson, Long approvalId) throws Exception {
		StringBuilder link = new StringBuilder(ServiceDeskUtil.getInstance().getScheme()).append("://").append(ServiceDeskUtil.getInstance().getSDWebUrl());	
		
        // Only the description part (index 1) of this notification is used here. It is returned
        // next to the content that carries the link.
        String[] notificationContent = NotificationFactory.getInstance().getNotificationContent("PRPendingApprovalNotification",new PurchaseRepository().getPRFullDetails(moduleId));
        link.append("/PRApproval?id=").append(moduleId).append("&approval_id="+approvalId);
        String url = link.toString();
        // For example, moduleId 42 and approvalId 7 give
        // ".../PRApproval?id=42&approval_id=7&KEY=<key>&operation=get&PORTALID=<helpdesk>".
        url += "&KEY="+key+"&operation=get&PORTALID="+MDHThreadLocal.getHelpdesk();
        // The escaped pattern matches the literal "$Link" placeholder, and each occurrence is
        // replaced.
        content = content.replaceAll("\\$Link", url);
        // Element 0 is the caller's content with the link filled in, and element 1 is the
        // notification description.
        String[] contents = new String[2];
        contents[0] = content;
        contents[1] = notificationContent[1];

        return contents;
    }
	
	@Override
	public boolean autoApproveLevelCriteria(APIRequest apiRequest, String operation, Long levelId, Long userId, Long moduleId, String module, Long statusId, JSONObject approvalLevel, String configuredRule) throws Exception {
		// This is the approval being acted on. It is skipped when counting approvals already
		// approved, so its new status is counted once, from statusId.
		Long approvalId	= apiRequest.entityId;
		JSONArray approvals	= approvalLevel.getJSONArray("approvals");
		int approvalCount	= 0;
		int approvedCount	= 0;
		
		for(int i=0; i<approvals.length(); i++){
			JSONObject approval	= approvals.getJSONObject(i);
			Long currApprovalId	= approval.getLong("id");
			// Deleted approvals count toward neither total.
			if(!approval.getBoolean("deleted")){
				approvalCount++;
				Long currStatusId	= approval.getJSONObject("status").getLong("id");
				if(MultiLevelApprovalUtil.approved.equals(currStatusId) && !approvalId.equals(currApprovalId)){
					approvedCount++;
				}
			}
		}
		// Example: three live approvals, one other already approved, and this one now approved
		// give approvedCount 2 of 3. The "or" rule returns true and the "and" rule returns false.
		// If statusId is not approved, the result is false under either rule.
		if(statusId!=null && statusId.equals(MultiLevelApprovalUtil.approved)){
			approvedCount++;
			if(configuredRule.equalsIgnoreCase("or")){
				return true;
			}else if(configuredRule.equalsIgnoreCase("and") && approvalCount==approvedCount){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean approvalClarificationAuthorization(AuthInfo authInfo, JSONArray jsonArray, EntityBeanObject beanObject, APIRequest apiRequest) throws Exception {
		return false;
	}
	
	@Override
	public JSONObject getNotificationJSON(Long moduleId, Long userId) throws Exception {
		JSONObject newJSON = new JSONObject();
		PurchaseRepository repository  = new PurchaseRepository();
		String[] notificationContent = NotificationFactory.getInstance().getNotificationContent("PRPendingApprovalNotification",repository.getPRFullDetails(moduleId));
		newJSON.put("title", notificationContent[0]);
		// No comment applies here, so the "$Comment" placeholder is removed from the description.
		newJSON.put("description", notificationContent[1].replaceAll("\\$Comment", ""));		
		return newJSON;
	}
	
	@Override
	public String getModuleMappingTable() {
		// Name of the mapping table through which the framework links approval levels to purchase
		// requests.
		return "PR_APPROVALLEVEL"; 
	}
	
	@Override
	public String getStageColumn() {
		// No stage column is used, and setStageColumn ignores its argument.
		return null;
	}
	
	@Override
	public void setStageColumn(String stageColumn) {
	}
	
	@Override
	public boolean authorizeApprovalActions(APIRequest apiRequest) throws Exception {
		Long parentEntityId = apiRequest.navigationInfo.getGrandParentInfo().getParentId();
		
		EntityBeanObject prBean = SDPAPIUtil.getEntityBeanObject("purchase_request", parentEntityId);
		String status	= prBean.optJSONObject("status").optString("name");
		// Approval is allowed by the role check, or else by the cost limit check below. Both
		// routes require the request to be Pending Approval.
		if(PurchaseOrderAPIUtil.getInstance().canApprovePR(parentEntityId, apiRequest.userId) && "Pending Approval".equals(status)){
			return true;
		}else if("Pending Approval".equals(status)){
		//Fall back to the approver cost limit check when the role lacks approval permission.
			Double costLimit	=POUtil.getApproverCostLimit(apiRequest.userId);
			Double totalcost	=new PurchaseRepository().getTotalCost(parentEntityId);
			// The rate stays 0 when the request has no vendor, and then the total is not
			// converted.
			Double exchangeRate = 0.0d;
			if(!prBean.isNull("vendor")){
				Long vendorId	= prBean.optJSONObject("vendor").optLong("id");
				JSONObject vendorObj = SDPAPIUtil.getEntityBeanObject("vendor", vendorId);
				exchangeRate = vendorObj.optJSONObject("currency").optDouble("exchange_rate");
			}
			if(exchangeRate > 0){
				// Example: a total of 500 with an exchange rate of 2.5 becomes 200 before the
				// limit check.
				totalcost = (totalcost / exchangeRate);
			}
			// A limit of -1 means no limit. Otherwise the total must be strictly below the limit,
			// so a total of 200 against a limit of 200 is refused.
			if(costLimit == -1 || (totalcost < costLimit)){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void addHistoryForApprovalOperation(Object id,String operation, String desc,DataObject newdo,DataObject olddo, NavigationInfo info, EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception{
		// A sub-request is replaced by its parent, so every approval added in one client call
		// shares the parent's transient HISTORYID.
		APIRequest apiRequest = APIContext.getAPIRequest();
		if(apiRequest.isSubRequest()) {
			apiRequest = ((APIRequest.SubApiRequest) APIContext.getAPIRequest()).getParentRequest();
		}
		// History is written only for calls that come from a client.
		if(apiRequest.requestPolicy.fromClient){
			Object historyID = apiRequest.getTransientValue("HISTORYID");	//check whether this is used by another API call - true incase of parent update
			Row historyRow = new Row("PRHistory");
			// The first approval in a call creates the PRHistory row and caches its id. Later
			// approvals in the same call add only diff rows under that same history entry.
			if(historyID == null){
				historyRow.set("REQUESTID", info.getGrandParentInfo().getParentId());
				historyRow.set("OPERATION", "approval_add");
				historyRow.set("OPERATIONOWNERID", ServiceDeskUtil.getInstance().getUserId());
				historyRow.set("OPERATIONTIME", System.currentTimeMillis());
				newdo.addRow(historyRow);
				// The id is read from the row after it is added to newdo, then stored on the
				// request for later approvals.
				historyID = historyRow.get("HISTORYID"); 
				apiRequest.setTransientValue("HISTORYID", historyID);
			}
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalLevel"));
			sql.addSelectColumn(Column.getColumn("ApprovalLevel", "id"));
			sql.addSelectColumn(Column.getColumn("ApprovalLevel", "name"));
			sql.addSelectColumn(Column.getColumn("ApprovalLevel", "level"));
			sql.addJoin(new Join("ApprovalLevel","PR_ApprovalLevel",new String[]{"id"},new String[]{"LevelID"},Join.INNER_JOIN));
			sql.addSelectColumn(Column.getColumn("PR_ApprovalLevel", "ID"));
			// The approval level is matched by the navigation parent id, and the inner join keeps
			// only levels mapped to a purchase request. The level number becomes the diff's
			// relative value.
			sql.setCriteria(new Criteria(Column.getColumn("ApprovalLevel", "id"), info.getParentId(), QueryConstants.EQUAL));
			DataObject dObj = DataAccessUtil.getInstance().get(sql);
			String level = dObj.getFirstRow("ApprovalLevel").get("level").toString();
			Row historyDiffRow = new Row("PRHistoryDiff");
			historyDiffRow.set("COLUMNNAME", "APPROVERID");
			historyDiffRow.set("RELATIVECOLUMN", "level");
			historyDiffRow.set("RELATIVECOLUMN_VALUE", level);
			historyDiffRow.set("OPERATION", "C");
			// The approver comes from the ApprovalDetails row in newdo. "C" marks an addition, in
			// contrast to the "R" written for deletions.
			historyDiffRow.set("CURRENT_VALUE", newdo.getFirstValue("ApprovalDetails", "APPROVERID"));
			historyDiffRow.set("HISTORYID", historyID);
			newdo.addRow(historyDiffRow);
		}
	}
	
	@Override
	public void addHistoryForApprovalDeletion(APIRequest apiRequest) throws Exception{
		// Deletion builds its own data object and saves it at once, unlike additions, which add
		// their rows to the caller's newdo.
		DataObject dObj = ResourcesUtil.getInstance().constructDataObject();
		Row historyRow = new Row("PRHistory");
		historyRow.set("REQUESTID",	apiRequest.navigationInfo.getGrandParentInfo().getParentId());
		historyRow.set("OPERATIONOWNERID", ServiceDeskUtil.getInstance().getUserId());
		historyRow.set("OPERATIONTIME", System.currentTimeMillis());
		historyRow.set("OPERATION", "approval_delete");		
		
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
		sql.addJoin(new Join("ApprovalDetails","ApprovalLevel",new String[]{"approval_level_id"},new String[]{"id"},Join.INNER_JOIN));
		sql.addJoin(new Join("ApprovalLevel","PR_ApprovalLevel",new String[]{"id"},new String[]{"LevelID"},Join.INNER_JOIN));
		sql.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVALID"));
		sql.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVERID"));
		sql.addSelectColumn(Column.getColumn("ApprovalLevel", "id"));
		sql.addSelectColumn(Column.getColumn("ApprovalLevel", "name"));
		sql.addSelectColumn(Column.getColumn("ApprovalLevel", "level"));
		sql.addSelectColumn(Column.getColumn("PR_ApprovalLevel", "ID"));
		// The approval being deleted is found by the request's entity id. The joins reach its
		// level number through the PR_ApprovalLevel mapping.
		sql.setCriteria(new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), apiRequest.entityId, QueryConstants.EQUAL));
		DataObject levelDObj = DataAccessUtil.getInstance().get(sql);
		Row levelRow = levelDObj.getFirstRow("ApprovalLevel");
		String level = levelRow.get("level").toString();
		Row approvalRow = levelDObj.getFirstRow("ApprovalDetails");
		
		Row historyDiffRow = new Row("PRHistoryDiff");
		historyDiffRow.set("COLUMNNAME", "APPROVERID");
		historyDiffRow.set("RELATIVECOLUMN", "level");
		historyDiffRow.set("RELATIVECOLUMN_VALUE", level);
		historyDiffRow.set("CURRENT_VALUE", (Long)approvalRow.get("APPROVERID"));
		historyDiffRow.set("HISTORYID", historyRow.get("HISTORYID"));
		// "R" marks the approver as removed at this level.
		historyDiffRow.set("OPERATION", "R");
		
		dObj.addRow(historyRow);
		dObj.addRow(historyDiffRow);
		// The history row and its diff are saved together in a single update.
		DataAccessUtil.getInstance().update(dObj);
	}
	
	@Override
	public String getBaseTableName(){
		// Base table and key column that the framework uses to reach the approved entity.
		return "PurchaseRequest";
    }
	
	@Override
	public String getBaseColumnName(){
		return "REQUESTID";
    }
	
	@Override
	public Criteria getModuleCriteriaForAllApprovals(Criteria baseCriteria, String filterName) throws Exception{
    	// The alias separates the subquery's ApprovalDetails from the outer ApprovalDetails the
    	// result filters on.
    	String appr_table_alias = "pr_approvals";
    	// Rewrites the caller's criteria to refer to the aliased table inside the subquery.
    	baseCriteria = MultiLevelApprovalUtil.getInstance().getModifiedCriteria(baseCriteria, "ApprovalDetails", appr_table_alias);
    	SelectQueryImpl prQuery = new SelectQueryImpl(Table.getTable("ApprovalDetails",appr_table_alias));
        prQuery.addJoin(new Join("ApprovalDetails", "ApprovalLevel", new String[]{"approval_level_id"}, new String[]{"id"}, appr_table_alias, "ApprovalLevel", Join.LEFT_JOIN));
        prQuery.addJoin(new Join("ApprovalLevel", "PR_ApprovalLevel", new String[]{"id"}, new String[]{"LevelID"},  Join.INNER_JOIN));
        prQuery.addSelectColumn(Column.getColumn(appr_table_alias, "APPROVALID"));
        prQuery.addJoin(new Join("PR_ApprovalLevel", "PurchaseRequest", new String[]{"EntityID"}, new String[]{"REQUESTID"}, Join.LEFT_JOIN));
        // The "my_pending_approvals" filter adds a condition on the purchase request's status id,
        // which is looked up by the name "Pending Approval".
        if("my_pending_approvals".equals(filterName)){
            Long statusID = POUtil.getPOStatusId("Pending Approval");
            Criteria addPRStatusCriteria = new Criteria(Column.getColumn("PurchaseRequest", "STATUSID"), statusID, QueryConstants.EQUAL);
            // When no base criteria are given, the status condition is used alone.
            baseCriteria = baseCriteria != null ? baseCriteria.and(addPRStatusCriteria) : addPRStatusCriteria;
        }
        prQuery.setCriteria(baseCriteria);
        // The result restricts the outer ApprovalDetails to approval ids returned by this
        // subquery. These are approvals whose level is mapped to a purchase request and that match
        // the criteria.
        Column derivedColForPr = new DerivedColumn(appr_table_alias+".APPROVALID", prQuery);
        Criteria prCrit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), derivedColForPr, QueryConstants.IN);
        return prCrit;
    }
}
