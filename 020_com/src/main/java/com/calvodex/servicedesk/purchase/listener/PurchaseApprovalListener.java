/*
 * Handles multi-level approval events for purchase orders: after approvals are sent, after an
 * approver acts, and after approval records change. postDB sets the order to Pending Approval when
 * no approval mail failed; if an approval had no email address, it looks that approval up by
 * approver name and sets it, and sometimes its level, to pending. postApprovalAction works out
 * whether the action moves the order to a new level, then updates the order's status and history
 * comments. On a rejection it also records the denial on the level and in ApprovalHistory, and in
 * every case it sends mail notifications. afterDBEvent resets the order's approval levels when
 * approvals are added or deleted, a level is deleted, or a level's value changes, and one instance
 * is shared through getInstance.
 */
package com.calvodex.servicedesk.purchase.listener;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.listener.EntityEvent;
import com.calvodex.sdpod.v3api.utils.PurchaseOrderAPIUtil;
import com.calvodex.servicedesk.approval.MLAModuleListener;
import com.calvodex.servicedesk.approval.util.MultiLevelApprovalUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseApprovalListener extends MLAModuleListener
{
    /**
     * Created on the first getInstance call and reused on every later call.
     */
    static private PurchaseApprovalListener purchaseApprovalListener = null;
    static private Logger logger = Logger.getLogger(PurchaseApprovalListener.class.getName());
    private PurchaseApprovalListener()
    {
    }
    public static PurchaseApprovalListener getInstance()
    {
        if (purchaseApprovalListener == null)
        {
            purchaseApprovalListener = new PurchaseApprovalListener();
        }
        return purchaseApprovalListener;
    }
    @Override
    public String getApprovalReplyInfo() throws Exception
    {
        // Returns the global config value stored under the POPendingApprovalNotification group and
        // the ApprovalEmailReplyAction key.
        return GlobalConfigUtil.getInstance().getGlobalConfigValue("POPendingApprovalNotification", "ApprovalEmailReplyAction");
    }
    
    @Override
    public void postDB(APIRequest apiRequest, Long[] approvalIds, Long levelId, Long moduleId, Long userId, String module, String convenienceOperation)
    {
        try
        {
        	// The send result holds arrays naming approvals whose mail failed, succeeded, or had
        	// no email address; a missing array makes getJSONArray throw, and the catch below logs
        	// it.
        	JSONObject approvalResult=apiRequest.er.getResultJSON(EntityOperation.UPDATE).getJSONObject("approval");
        	if(approvalResult.getJSONArray("mail_sent_failed_approvals").isEmpty()){
            	if(!approvalResult.getJSONArray("empty_email_approvals").isEmpty())
            	{
            		// Only the first approver without an email address is handled.
            		String approverName=approvalResult.getJSONArray("empty_email_approvals").optString(0);
            		 // For example, a module value "x", order 5 and level 7 give
            		 // "/xs/5/approval_levels/7/approvals".
            		 String url  = "/"+module+"s/"+moduleId+"/"+ "approval_levels"+"/"+levelId+"/"+ "approvals";
            		 JSONObject list_info = new JSONObject();
            	        JSONObject searchRule = new JSONObject();
            	        searchRule.put("field","approver.name").put("condition","eq").put("value",approverName);
            	        list_info.put("search_criteria",searchRule);
            	        // Lists this level's approvals filtered to approver.name equal to that
            	        // name; the first match is used, and if there is none, adminApproval is
            	        // null and the next call throws into the catch below.
            	        APIRequest apireq = SDPAPIUtil.invokeListAPICall("approval", list_info, url,userId, Boolean.valueOf(true), Boolean.valueOf(true));
            		JSONObject adminApproval=apireq.er.getResultJSON(EntityOperation.GET).optJSONArray("approvals").optJSONObject(0);
            		Long approvalId=adminApproval.optLong("id");
            		JSONObject approvalUpdateJSON = new JSONObject();
            		approvalUpdateJSON.put("status", new JSONObject().put("id", MultiLevelApprovalUtil.pending));
            		 String approvalUrl=url+ "/" + approvalId;
            		SDPAPIUtil.invokeUpdateAPI("approval",approvalId,approvalUrl,approvalUpdateJSON,userId, true, true, false, false, null, false, Boolean.FALSE);
            		// The failed list is known to be empty here, so the level is set to pending
            		// only when no approval mail was sent successfully either.
            		if(approvalResult.getJSONArray("mail_sent_failed_approvals").isEmpty() && approvalResult.getJSONArray("mail_sent_success_approvals").isEmpty()){
            		JSONObject approvallevelJSON = new JSONObject();
            		approvallevelJSON.put("status", new JSONObject().put("id", MultiLevelApprovalUtil.pending));
            		 String levelUrl  = "/"+module+"s/"+moduleId+"/"+ "approval_levels";
            		SDPAPIUtil.invokeUpdateAPI("approval_level",levelId,levelUrl,approvallevelJSON,userId, true, true, false, false, null, false, Boolean.FALSE);
            		}
            	}
        	}
        	
        	// This check is independent of the empty-email branch, so the order moves to Pending
        	// Approval whenever no mail failed.
        	if(approvalResult.getJSONArray("mail_sent_failed_approvals").isEmpty()){
        		 org.json.JSONObject newPOBean = new org.json.JSONObject();
        	    	EntityBeanObject status = SDPAPIUtil.getEntityBeanObject("purchase_status", PurchaseOrderAPIUtil.getPurchaseStatusID("Pending Approval"));
        	    	newPOBean.put("status", status);
                	SDPAPIUtil.invokeUpdateAPI("purchase_order", moduleId, null, newPOBean, apiRequest.userId, true, true, false, true, null, false, Boolean.FALSE);
			}
            
	        
    }
        catch (Exception ex)
        {
            // Errors are only printed and logged and are not rethrown, so any updates made before
            // the failure stay in place.
            ex.printStackTrace();
            logger.log(Level.SEVERE, "Exception while performing postSend Recommendation");
        }
    }
    
    @Override
    public void postApprovalAction(APIRequest apiRequest, String comments, Long approvalId, Long moduleId, Long userId, String module, JSONObject approvalLevel,Long statusId)
    {
        try
        {
            JSONObject inputJson = new JSONObject();
            
            // Computed before any update in this method and used later to choose between the
            // Approved status and the pending-approval comment.
            boolean isAllApproved = MultiLevelApprovalUtil.getInstance().isAllApprovalLevelApproved(module, moduleId, null, apiRequest);
            // The level number goes into the history comment and is raised by one when this
            // approval completes the level.
            int level = approvalLevel.optInt("level");
            Long levelId=approvalLevel.optLong("id");
            
			if (statusId.equals(MultiLevelApprovalUtil.approved)) {
				// The rule is expected to be "or" or "and"; a level without a rule object makes
				// optJSONObject return null and the next call throw.
				String rule = approvalLevel.optJSONObject("rule").optString("value");
				JSONArray approvals = approvalLevel.getJSONArray("approvals");
				int approvalCount = 0;
                int approvedCount = 0;
                // count the other non-deleted approvals of this level that are already approved
                for(int i=0;i<approvals.length();i++)
				{
					JSONObject approval=approvals.getJSONObject(i);
					Long currApprovalId=approval.getLong("id");
					if (!approval.getBoolean("deleted")) {
						approvalCount++;
						Long currStatusId = approval.getJSONObject("status").getLong("id");
						// Counts a non-deleted approval only if it is already approved and is not
						// the approval being acted on now.
						if (!(MultiLevelApprovalUtil.approved.equals(currStatusId) && (!approvalId.equals(currApprovalId)))) {
							continue;
						}
						approvedCount++;
						
					}
					
				}
			
				// This adds the current approval. For example, with 3 approvals of which 2 others
				// are already approved, approvedCount is 3 and equals approvalCount. approvalCount
				// counts the non-deleted approvals only.
				approvedCount++;
				// With "or", any single approval completes the level; with "and", every
				// non-deleted approval must be approved. For example, 3 approvals with only 1
				// other approved give approvedCount 2, so the level stays the same.
				if ("or".equalsIgnoreCase(rule)) {
					level++;
				} else if ("and".equalsIgnoreCase(rule) && approvalCount == approvedCount) {
					level++;
				}
			}
			Long approvedStatusId=PurchaseOrderAPIUtil.getPurchaseStatusID("Approved");
            Long rejectedStatusId=PurchaseOrderAPIUtil.getPurchaseStatusID("Rejected");
            EntityBeanObject approvedStatus=SDPAPIUtil.getEntityBeanObject("purchase_status", approvedStatusId);
            EntityBeanObject rejectedStatus=SDPAPIUtil.getEntityBeanObject("purchase_status", rejectedStatusId);
            // The caller's comments become the history comment for any status.
            inputJson.put("history_comments", comments);
			if(statusId.equals(MultiLevelApprovalUtil.approved))
			{
				if(isAllApproved)
				{
					// If the order's items were already received, its status becomes Items
					// Received instead of Approved, and no tooltip comment is set.
					if(POUtil.getInstance().getPOReceivedStatus(moduleId))
					{
						inputJson.put("status", SDPAPIUtil.getEntityBeanObject("purchase_status", PurchaseOrderAPIUtil.getPurchaseStatusID("Items Received")));
					}
					else {
						inputJson.put("status", approvedStatus);
						// The comment has the form "<millis>:::<message key>".
						inputJson.put("comments",System.currentTimeMillis()+":::"+"ae.purchase.order.listview.tooltip.approved.state");
					}
							
				}
				else
				{	
					// The comment has the form "level:::user:::millis:::key". For example, level 1
					// with its "and" rule now fully met gives "2:::…".
					inputJson.put("comments",level+":::"+userId+":::"+System.currentTimeMillis()+":::"+"ae.purchase.listview.tooltip.pendingapproval.case2");
				}
			}
			else if(statusId.equals(MultiLevelApprovalUtil.denied))
			{
				 // Points at this level itself rather than at its approvals list.
				 String url  = "/"+module+"s/"+moduleId+"/"+ "approval_levels"+"/"+levelId;
				JSONObject approvalLevelUpdateJson=new JSONObject();
				JSONObject userJson=new JSONObject();
				userJson.put("id", userId);
				approvalLevelUpdateJson.put("action_taken_by", userJson);
				approvalLevelUpdateJson.put("action_taken_on", System.currentTimeMillis());
				approvalLevelUpdateJson.put("comments", comments);
				approvalLevelUpdateJson.put("status", new JSONObject().put("id", statusId));
				// Stamps the level with the denying user, the time, the comments and the denied
				// status.
				SDPAPIUtil.invokeUpdateAPI("approval_level",levelId,url,approvalLevelUpdateJson,userId, true, true, false, false, null, false, Boolean.FALSE);
				DataObject dObj = DataAccessUtil.getInstance().constructDataObject(); 
				// The denial is also stored directly as an ApprovalHistory row, separately from
				// the API update.
				Row historyRow = new Row("ApprovalHistory");
				historyRow.set("ACTION_DATE", System.currentTimeMillis());
				historyRow.set("APPROVAL_LEVEL_ID", levelId);
				historyRow.set("APPROVEDBY", userId);
				historyRow.set("COMMENTS", comments);
				historyRow.set("STATUSID", statusId);
				dObj.addRow(historyRow);
				DataAccessUtil.getInstance().add(dObj);
				inputJson.put("status", rejectedStatus);
				// The comment has the form "user:::level:::millis:::comments:::key".
				inputJson.put("comments",userId+":::"+level+":::"+System.currentTimeMillis()+":::"+comments+":::"+"ae.purchase.order.listview.tooltip.rejected.state");
				
			}
			
			 // For a status that is neither approved nor denied, only history_comments is sent.
			 SDPAPIUtil.invokeUpdateAPI("purchase_order", moduleId, null, inputJson, userId, true, true, false, true, null, false, Boolean.FALSE);
			
			 // Stays null for any status other than approved or denied.
			 String poStatus=null;
			 if(statusId.equals(MultiLevelApprovalUtil.approved))
			 {
				 poStatus="Approved";
			 }
			 else if(statusId.equals(MultiLevelApprovalUtil.denied))
			 {
				 poStatus="Rejected";
			 }
			String approverNotifyto="";
			 Boolean isNotifyEnabled=true;
			 String ownerMailId=new POUtil().getPOOwnerMailID(moduleId.toString());
				String mailSubject =null;
			 // Transient request values override the defaults: no subject, notification enabled,
			 // and recipients built from the approvers.
			 if(apiRequest.getTransientValue("mailSubject")!=null){
				 mailSubject=((String)apiRequest.getTransientValue("mailSubject"));
				 
			 }
			 if(apiRequest.getTransientValue("isNotifyEnabled")!=null){
				 isNotifyEnabled=((Boolean)apiRequest.getTransientValue("isNotifyEnabled"));
				 
			 }
			 if(apiRequest.getTransientValue("notifyto")!=null){
				approverNotifyto=((String)apiRequest.getTransientValue("notifyto"));
				 
			 }
			 else
			 {
				 // Recipients are the approvers of the approver's own level, plus the order owner.
				 List approverMailIds = PurchaseOrderAPIUtil.getInstance().getAllApproverMailIDs(moduleId, POUtil.getInstance().getApprovalLevelOfApprover(moduleId));
				 approverNotifyto = PurchaseOrderAPIUtil.getInstance().getMailIDsAsString(approverMailIds);
				 // The owner is appended unless the address is already an entry of the list.
				 if(!Arrays.asList(approverNotifyto.split("\\s*,\\s*")).contains(ownerMailId))
				 {
					 approverNotifyto=approverNotifyto+","+ownerMailId;
				 }
			 }
			 // A notification is sent for every status, with the poStatus worked out above.
			 POUtil.getInstance().notifyPOAction(null, poStatus, moduleId, mailSubject, comments, userId,approverNotifyto, null, isNotifyEnabled, null);
			 if(statusId.equals(MultiLevelApprovalUtil.denied))
			 {
				 // A rejection also notifies the technicians associated with the order.
				 POUtil.getInstance().sendNotificationToAssociatedTechnicians("Rejected", moduleId, comments);
			 }
        }
        catch (Exception ex)
        {
            // Errors are only printed, so updates that ran before the failure are not undone.
            ex.printStackTrace();
        }
    }

	@Override
	public void afterDBEvent(EntityEvent event) throws Exception {
		// The order id comes from the navigation path: for approval events the order is the
		// grandparent (order, then level, then approval), and for level events it is the parent.
		String entityName = event.request.getEntityOrRelationshipName();
	    EntityOperation operation = event.request.operation;
	    if ("approval".equals(entityName) && EntityOperation.DELETE.equals(operation)) {
	      Long moduleId = event.getNavigationInfo().getGrandParentInfo().getParentId();
	      PurchaseOrderAPIUtil.getInstance().handleResetApprovalLevels(moduleId);
	    } else if ("approvals".equals(entityName) && EntityOperation.ADD.equals(operation)) {
	      Long moduleId = event.getNavigationInfo().getGrandParentInfo().getParentId();
	      PurchaseOrderAPIUtil.getInstance().handleResetApprovalLevels(moduleId);
	    } else if ("approval_level".equals(entityName) && EntityOperation.UPDATE.equals(operation) && event.differingValues.containsKey("value")) {
	      Long moduleId = event.getNavigationInfo().getParentId();
	      PurchaseOrderAPIUtil.getInstance().handleResetApprovalLevels(moduleId);
	    } else if ("approval_level".equals(entityName) && EntityOperation.DELETE.equals(operation)) {
	      Long moduleId = event.getNavigationInfo().getParentId();
	      PurchaseOrderAPIUtil.getInstance().handleResetApprovalLevels(moduleId);
	    }
		
	}
}
