/*
 * Runs approval workflow operations for whichever module is resolved at call time, looking up that
 * module's handler and listener in MultiLevelApprovalUtil.allInstances. Each public handle method
 * runs a module pre-hook plus the database work inside one SDTxHandler transaction, then runs the
 * matching post-hook after the transaction returns. The private workers update approvals and
 * levels through SDPAPIUtil right away, and they collect history, message-id and reminder rows
 * into DataObjects that the caller persists. Sending, approver decisions, level decisions and
 * resets all feed one another: an approval can auto-approve its level, and an approved level sends
 * the next level. The transient "postApprovalLevelAction" flag on the APIRequest carries that
 * auto-approval back to handleApprovalActions.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.servicedesk.approval.MLAModuleHandler;
import com.calvodex.servicedesk.approval.MLAModuleListener;
import com.calvodex.servicedesk.approval.util.MultiLevelApprovalUtil;
import com.calvodex.servicedesk.helpdesk.util.BackupApproverUtil;
import com.calvodex.servicedesk.utils.SDTxHandler;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entity listener for approval events; it keeps no per-request fields and resolves its
 * collaborators anew on each call.
 */
public class ApprovalListener implements EntityListener
{
	
    /**
     * Delegates to the "approval_listener" registered for the module that MultiLevelApprovalUtil
     * currently reports; the lookup assumes an entry exists for that module.
     */
    public void beforeDBEvent(EntityEvent event) throws Exception
    {    
		String module = MultiLevelApprovalUtil.getInstance().getModule();
		
		MLAModuleListener mlaModuleListener = (MLAModuleListener) MultiLevelApprovalUtil.allInstances.get(module).get("approval_listener");
			
		mlaModuleListener.beforeDBEvent(event);
    }
    
   /**
    * Same module resolution as beforeDBEvent, forwarding the post-database event instead.
    */
   public void afterDBEvent(EntityEvent event) throws Exception
   {     
	    String module = MultiLevelApprovalUtil.getInstance().getModule();
		
		MLAModuleListener mlaModuleListener = (MLAModuleListener) MultiLevelApprovalUtil.allInstances.get(module).get("approval_listener");
			
		mlaModuleListener.afterDBEvent(event);
   }
    
	/**
	 * If resolving the module throws, the stack trace is printed and the registry lookup goes
	 * ahead with a null module key.
	 */
	public boolean isNotificationNeededForDeleteFailure()
	{
		String module = null;
		
		try
		{
			module = MultiLevelApprovalUtil.getInstance().getModule();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		MLAModuleListener mlaModuleListener = (MLAModuleListener) MultiLevelApprovalUtil.allInstances.get(module).get("approval_listener");
		
		return mlaModuleListener.isNotificationNeededForDeleteFailure();	
	}

	/**
	 * Shared instance handed out by getInstance; created lazily on the first call.
	 */
	private static ApprovalListener approvalListener = null;

    /**
     * Returns the shared instance, creating it on the first call and reusing it afterwards.
     */
    public static ApprovalListener getInstance()
    {
    	if(approvalListener == null)
    	{
    		approvalListener = new ApprovalListener();
	    }
    	
    	return approvalListener;
    }
 
    /**
     * Entry point for sending a level's approvals out for decision. Ids come from the bulk entity
     * ids or else the single entity id; when both are absent approvalIds stays null, which
     * sendForRecommendation treats as every approval in the level. The notification payload is the
     * input's "approval" object.
     */
    public void handleSendForRecommendation(MLAModuleHandler mlaModuleHandler, MLAModuleListener mlaModuleListener, APIRequest apiRequest, Long approvalLevelId, String module, Long moduleId) throws Exception
    {	
		Long[] ids = apiRequest.inputData.getEntityIDs();
		
		if (ids == null && apiRequest.inputData.getEntityId() != null)
		{
			ids = new Long[]{apiRequest.inputData.getEntityId()};
		}
		
		// A final copy is needed because the anonymous Transaction captures it.
		final Long[] approvalIds = ids;
		
		final JSONObject notification = apiRequest.inputData.getInputJSON().getJSONObject("approval");
		
		SDTxHandler.runInTransaction(new SDTxHandler.Transaction()
		{
     		@Override
    		public void execute() throws Exception
    		{
    			// The module pre-hook runs inside the transaction, so a failure there rolls back
    			// the send as well.
    			mlaModuleListener.preDB(apiRequest, approvalIds, approvalLevelId, moduleId, apiRequest.userId, module, apiRequest.convenienceOperationName);
					
   				DataObject dObj = sendForRecommendation(apiRequest, approvalIds, approvalLevelId, moduleId, apiRequest.userId, notification, module);
			
				if(dObj != null)
				{
					// Persists the ApprovalHistory and Approval_Messageid rows gathered during the
					// send; approval and level status changes were already applied through the
					// update API.
					DataAccessUtil.getInstance().update(dObj);
				}
    		}

		});
		
		// Runs only once runInTransaction returns normally, so the post-hook sees committed data.
		mlaModuleListener.postDB(apiRequest, approvalIds, approvalLevelId, moduleId, apiRequest.userId, module, apiRequest.convenienceOperationName);
    }
	
	/**
	 * Records one approver's decision (statusId) on one approval. Comments are read with
	 * getString, so the request must carry approval.comments or org.json throws before any work
	 * starts. This may also finish the whole level, after which the handler is notified.
	 */
	public void handleApprovalActions(MLAModuleHandler mlaModuleHandler, MLAModuleListener mlaModuleListener, APIRequest apiRequest, Long moduleId, String module, Long approvalLevelId, JSONObject approvalLevel, JSONObject approval, JSONArray approvals, Long approvalId, Long statusId) throws Exception
	{
		final String comments = apiRequest.inputData.getInputJSON().getJSONObject("approval").getString("comments");
		
		final Long userId = apiRequest.userId;
	
		// Reset before the transaction; takeApprovalAction sets it to true when the approval's
		// outcome auto-approves the level.
		apiRequest.setTransientValue("postApprovalLevelAction", false);
		
		SDTxHandler.runInTransaction(new SDTxHandler.Transaction()
		{
     		@Override
    		public void execute() throws Exception
    		{
     			mlaModuleListener.preApprovalAction(apiRequest, comments, approvalId, moduleId, userId, module, approvalLevel, statusId);
					
				// The list can hold a null entry when no next level was sent, which is why each
				// element is null-checked before update.
				ArrayList<DataObject> DObjs =  takeApprovalAction(apiRequest, comments, approvalId, moduleId, userId, module, approvalLevel, approvals, statusId, approvalLevelId);
			
				Iterator<DataObject> itr = DObjs.iterator();
				
				while(itr.hasNext())
				{
					DataObject dObj = itr.next();
						
					if(dObj != null)
					{
						dObj = ResourcesUtil.getInstance().update(dObj);
					}
				}
    		}

		});
		
		// Approval post-hook, run after commit and before any level post-hook.
		mlaModuleListener.postApprovalAction(apiRequest, comments, approvalId, moduleId, userId, module, approvalLevel, statusId);
	
		// The level post-hook is deferred to this point so that it also runs after commit; its
		// pre-hook was already called inside takeApprovalAction.
		boolean isPostApprovalLevelAction = (Boolean) apiRequest.getTransientValue("postApprovalLevelAction");
		
		if (isPostApprovalLevelAction)
		{
			mlaModuleListener.postApprovalLevelAction(apiRequest, apiRequest.convenienceOperationName, comments, userId, moduleId, module, statusId);
			// Cleared again so a later action on the same request does not fire the level
			// post-hook a second time.
			apiRequest.setTransientValue("postApprovalLevelAction", false);
		}
		
		// Handler notification comes last, after every hook has run.
		mlaModuleHandler.notifyApprovalAction(moduleId, approvalLevel, approvalId);
	}

	/**
	 * Records a decision on a whole level using the comments from approval_level.comments
	 * (getString, so they are required). Pre-hook, level update and persistence of the returned
	 * DataObjects share one transaction, and the post-hook follows after it.
	 */
	public void handleApprovalLevelActions(MLAModuleHandler mlaModuleHandler, MLAModuleListener mlaModuleListener, APIRequest apiRequest, Long moduleId, String module, Long approvalLevelId, String convenienceOperation, JSONObject approvalLevel, Long statusId) throws Exception
	{
		final String comments = apiRequest.inputData.getInputJSON().getJSONObject("approval_level").getString("comments");
		
		final Long userId = apiRequest.userId;
		
		SDTxHandler.runInTransaction(new SDTxHandler.Transaction()
		{
     		@Override
    		public void execute() throws Exception
    		{
     			mlaModuleListener.preApprovalLevelAction(apiRequest, convenienceOperation, comments, userId, moduleId, module, statusId);
	
     			// This empty list is replaced at once by the worker's result.
     			ArrayList<DataObject> addDOs = new ArrayList<DataObject>();

				addDOs = takeApprovalLevelAction(apiRequest, convenienceOperation, comments, approvalLevelId, userId, approvalLevel, moduleId, module, statusId);
				
				Iterator<DataObject> itr = addDOs.iterator();
				
				while(itr.hasNext())
				{
					DataObject dObj = itr.next();
					
					if(dObj != null)
					{
						dObj = ResourcesUtil.getInstance().update(dObj);
					}
				}
    		}

		});
		
		mlaModuleListener.postApprovalLevelAction(apiRequest, convenienceOperation, comments, userId, moduleId, module, statusId);
	}
	
	/**
	 * Resets the approval levels of the stages named by the request's transient "stageid" back to
	 * to_be_sent, with pre- and post-hooks around the transaction.
	 */
	public void handleResetLevels(MLAModuleHandler mlaModuleHandler, MLAModuleListener mlaModuleListener, APIRequest apiRequest, Long moduleId, String module) throws Exception
	{	
		SDTxHandler.runInTransaction(new SDTxHandler.Transaction()
		{
     		@Override
    		public void execute() throws Exception
    		{
    			mlaModuleListener.preResetLevels(apiRequest, module, moduleId);

    			DataObject dObj = resetLevelStatus(apiRequest, module, moduleId);
			
    			ResourcesUtil.getInstance().update(dObj);
    		}

		});
		
		mlaModuleListener.postResetLevels(apiRequest, module, moduleId);	
	}
	
	/**
	 * Sends notifications for the selected approvals of one level and marks each successful one
	 * pending. Approvals with no approver email, and those whose notification could not be built
	 * or persisted, are only reported and never updated. A deleted selected approval throws error
	 * 4201 and aborts everything. The three outcome lists are written to apiRequest.er. The
	 * returned DataObject holds history and message-id rows for the caller to persist.
	 */
	private DataObject sendForRecommendation(APIRequest apiRequest, Long[] approvalIds, Long levelId, Long moduleId, Long userId, JSONObject inputJson, String module) throws Exception
	{
		MLAModuleHandler mlaModuleHandler = (MLAModuleHandler) MultiLevelApprovalUtil.allInstances.get(module).get("approval_handler");
		
		MLAModuleListener mlaModuleListener = (MLAModuleListener) MultiLevelApprovalUtil.allInstances.get(module).get("approval_listener");
		
		Long currentTime = System.currentTimeMillis();
		
		List<Long> approvalIdsList = new ArrayList<Long>();
		
		if(approvalIds != null)
		{
			// A null approvalIds leaves this list empty, and an empty list selects every approval
			// in the level.
			approvalIdsList = Arrays.asList(approvalIds);
		}
		
		// The bridge is created reflectively on each call; it supplies the Zia flag, the reminder
		// switch and the reminder times.
		AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
	
		Long siteId = mlaModuleHandler.getSiteIdForEntity(moduleId);

		// For example, module "request", moduleId 5 and levelId 9 give
		// "/requests/5/approval_levels/9"; approval URLs extend this path.
		String url = "/" + module + "s" + "/" + moduleId + "/" + "approval_levels" + "/" + levelId;
		
		NavigationInfo navInfo = SDPAPIUtil.getNavigationInfo(url);
		
		JSONObject levelJSON = SDPAPIUtil.getJSONObjectForEntity("approval_level", levelId, EntityOperation.GET, null, navInfo, true, null);
		
		JSONArray approvalJSONArray = levelJSON.getJSONArray("approvals");
	
		EntityOrRelationshipResponse entityResponse = apiRequest.er;
	
		JSONObject responseJson = new JSONObject();
		
		JSONArray emptyMailArray = new JSONArray();
		
		JSONArray mailSentFailedArray = new JSONArray();
		
		JSONArray mailSentSuccessArray = new JSONArray();
		
		DataObject dObj = DataAccessUtil.getInstance().constructDataObject();

		// Worked out before the loop with the same selection, backup and email rules, so that only
		// the last approver who can really be mailed deletes the temporary attachments; -1 (nobody
		// mailable) leaves the flag false for everyone.
		int lastNotifiedIndex = getLastNotifiedIndex(approvalJSONArray, approvalIdsList);

		for(int i = 0; i < approvalJSONArray.length(); i++)
		{
			JSONObject approvalJSON = approvalJSONArray.getJSONObject(i);
			
			Long approverId = approvalJSON.getJSONObject("approver").getLong("id");
			
			Long approvalId = approvalJSON.getLong("id");
			
			// An id selects an approval only when it is listed or when no ids were given at all.
			if(approvalIdsList.contains(approvalId) || approvalIdsList.isEmpty())
			{
				Long oboApproverId = null;
				
				Long backupApproverId = BackupApproverUtil.getInstance().getBackupApproverID(approverId);
				
				if(backupApproverId != null)
				{
					oboApproverId = approverId; //because we change approver id to backup approver id in the below block
					approverId = backupApproverId;
				}
				
				// The deleted check comes after the backup lookup but before any mail or update
				// for this approval; updates already made for earlier approvals are inside the
				// caller's transaction.
				if(approvalJSON.getBoolean("deleted"))
				{
					throw new SDPAPIException("api.mla.common.approval.deleted", 4201, "approval");
				}
		
				// The email belongs to the effective approver, which is the backup when one is
				// set.
				String email = ServiceDeskUtil.getInstance().getUserEMailID(approverId);
				
				if(email == null || email.trim().equals(""))
				{
					emptyMailArray.put(approvalId);
					continue;
				}
				
				// org.json renders a JSON null as the text "null", so an approval without a key
				// gets a fresh random UUID here; that key is stored below and passed into the
				// approval link.
				String key = approvalJSON.get("key").toString();
				
				if(key.equals("null"))
				{
					key = UUID.randomUUID().toString();
				}
				
				String messageId;
				
				try 
				{
					// Re-parsing the serialized input gives each approver an independent copy, so
					// the recipient and description set here do not leak into the next iteration.
					String inputJsonString = inputJson.toString();
	                
	                JSONObject notificationForSingleUser = new JSONObject(inputJsonString);
	                
	                JSONObject notification = notificationForSingleUser.getJSONObject("notification");
	            
	                JSONArray mailArray = new JSONArray();
	                
	                JSONArray attachmentArray = new JSONArray();
	                
	                mailArray.put(email);
	                
	                notification.put("type", ("Notify_" + module)); 
	                
	                notification.put("to" , mailArray);
	               
	                String description = notification.getString("description");
	               
	                String approvalReplyInfo = mlaModuleListener.getApprovalReplyInfo();
	                
	                // Matcher.quoteReplacement makes any "$" or "\" in the reply info literal
	                // instead of a group reference.
	                if(Boolean.valueOf(sdpBridge.isZiaApprovalEnabled()) )
					{
						description = description.replaceAll("\\$ApprovalEmailAction", Matcher.quoteReplacement(approvalReplyInfo));	
					}
	                
	                // descs[0] becomes the mailed description and descs[1] the stored
	                // db_description; both are URL-encoded as UTF-8, like the title.
	                String[] descs = mlaModuleHandler.replaceApprovalLink(description, moduleId, key, approverId, levelJSON, approvalId);
	                
	                notification.put("description", URLEncoder.encode(descs[0], "UTF-8"));
	                
	                notification.put("db_description", URLEncoder.encode(descs[1], "UTF-8"));
	                
	                String title = notification.getString("title");
	                
	                notification.put("title", URLEncoder.encode(title, "UTF-8"));
	                
	                // A missing attachments entry is replaced by an empty array, so the key is
	                // always present.
	                if(notification.has("attachments"))
	                {
	                	attachmentArray = (JSONArray) notification.get("attachments");
	                }	
	                
	                notification.put("attachments", attachmentArray);
	                
	                // Temporary attachments are removed only after the last approver's notification
	                if(i != lastNotifiedIndex)            
	                {
	                	notification.put("delete_attachment_from_temp", false);
	                }
	                else
	                {
	                	notification.put("delete_attachment_from_temp", true);
	                }
	                
	                // Any exception while building or persisting this notification lands in the
	                // catch, which counts the approval as failed and skips its status update.
	                messageId = NotificationFactory.getInstance().persistNotificationJSON(notificationForSingleUser, module, moduleId).get("messageId").toString();
				} 
				catch (Exception e) 
				{
					mailSentFailedArray.put(approvalId);
					continue;
				}
								
				Long currentStatus = approvalJSON.getJSONObject("status").getLong("id");
			 	 
				JSONObject approvalUpdateJSON = new JSONObject();
			 
				// Re-sending an approval that was already approved or denied clears its earlier
				// comments and action details.
				if (currentStatus.equals(MultiLevelApprovalUtil.approved) || currentStatus.equals(MultiLevelApprovalUtil.denied))
				{
					approvalUpdateJSON.put("comments","");
					approvalUpdateJSON.put("action_by", "");
					approvalUpdateJSON.put("action_taken_on", "");
				}
				
				// With a backup, the approval is reassigned to the backup, and obo_approver
				// records the original approver.
				if(backupApproverId != null)
				{
					JSONObject approverJson = new JSONObject();
			
					approverJson.put("id", approverId);
			
					JSONObject oboApproverJson = new JSONObject();
			
					oboApproverJson.put("id", oboApproverId);
			
					approvalUpdateJSON.put("obo_approver", oboApproverJson);
			
					approvalUpdateJSON.put("approver", approverJson);
				}
								
				approvalUpdateJSON.put("key", key);
			
				approvalUpdateJSON.put("status", new JSONObject().put("id", MultiLevelApprovalUtil.pending));
				
				JSONObject userJson = new JSONObject();
			 		
				userJson.put("id", userId);
			
				approvalUpdateJSON.put("sent_by", userJson);
			
				approvalUpdateJSON.put("sent_on",currentTime);
			
				String approvalUrl = url + "/" + "approvals" + "/" + approvalId;

				NavigationInfo approvalNavInfo = SDPAPIUtil.getNavigationInfo(approvalUrl);
				
				// The approval is updated immediately through the API and not through dObj.
				SDPAPIUtil.invokeUpdateAPI("approval", approvalId, approvalUpdateJSON, approvalNavInfo, userId, true, true, false, null, false);

				Row historyRow2 = new Row("ApprovalHistory");

				historyRow2.set("ACTION_DATE", currentTime);
				historyRow2.set("APPROVALID", approvalId);
				historyRow2.set("APPROVEDBY", userId);
				historyRow2.set("STATUSID", MultiLevelApprovalUtil.pending);
				
				dObj.addRow(historyRow2);
				
				// Asset builds skip the message-id link for this approval.
				if (!ServiceDeskUtil.getInstance().isAssetBuild())
				{
					Row approvalMessageIdRow = new Row("Approval_Messageid");
	
					approvalMessageIdRow.set("APPROVALID", approvalJSON.get("id"));
	
					approvalMessageIdRow.set("MESSAGEID", messageId);
					
					dObj.addRow(approvalMessageIdRow); 	
				}
				
				// The reminder row is upserted only when reminders are enabled, with the next
				// remind time computed from the send time and the entity's site; the reminder
				// DataObject is persisted right away either way.
				DataObject reminderDO = MultiLevelApprovalUtil.getInstance().getReminderDO(new Long[]{approvalId});
				
				Row reminderRow = reminderDO.getRow("ApprovalReminder", new Criteria(Column.getColumn("ApprovalReminder", "APPROVALID"), approvalId, QueryConstants.EQUAL));
				
				if (sdpBridge.isApprovalReminderEnabled())
				{
					boolean newReminderRow = false;
					
					if (reminderRow == null)
					{
						newReminderRow = true;
						reminderRow = new Row("ApprovalReminder");
					}
					
					reminderRow.set("APPROVALID", approvalId);
	
					reminderRow.set("APPR_REMIND_TIME", sdpBridge.getApprovalReminderTime(currentTime, siteId));
	
					if (newReminderRow)
					{
						reminderDO.addRow(reminderRow);
					}
					else
					{
						reminderDO.updateRow(reminderRow);
					}
				}
				
				DataAccessUtil.getInstance().update(reminderDO);
				

				mailSentSuccessArray.put(approvalId);
			}
		}

		Long statusId = levelJSON.getJSONObject("status").getLong("id");
		 
		// The level becomes pending only if it was to_be_sent or denied and at least one mail
		// succeeded; otherwise its status is left alone and no level history is written.
		if ((statusId.equals(MultiLevelApprovalUtil.to_be_sent) || statusId.equals(MultiLevelApprovalUtil.denied)) && mailSentSuccessArray.length() != 0)
		{
			JSONObject approvalLevelUpdateJson = new JSONObject();
			
			JSONObject userJson = new JSONObject();
			 		
			userJson.put("id", userId);

			approvalLevelUpdateJson.put("action_taken_by", userJson);
				
			approvalLevelUpdateJson.put("action_taken_on",currentTime);
				
			approvalLevelUpdateJson.put("status", new JSONObject().put("id", MultiLevelApprovalUtil.pending));
			
			SDPAPIUtil.invokeUpdateAPI("approval_level", levelId, approvalLevelUpdateJson, navInfo, userId, true, true, false, null, false);
			
			Row historyRow1 = new Row("ApprovalHistory");
		
			historyRow1.set("ACTION_DATE", currentTime);
			historyRow1.set("APPROVAL_LEVEL_ID", levelId);
			historyRow1.set("APPROVEDBY", userId);
			historyRow1.set("STATUSID", MultiLevelApprovalUtil.pending);
			
			dObj.addRow(historyRow1);
		}
		
		// Each array lists approval ids, so callers can tell apart missing emails, failed sends
		// and successful ones.
		responseJson.put("empty_email_approvals", emptyMailArray);
		
		responseJson.put("mail_sent_failed_approvals", mailSentFailedArray);
		
		responseJson.put("mail_sent_success_approvals", mailSentSuccessArray);
		
		entityResponse.setData(responseJson);
		
		return dObj;
	}
		
	/**
	 * Scans from the end for the last selected approval whose effective approver has a non-blank
	 * email. Example: if selected indexes 0–2 exist and index 2 has no email while index 1 has
	 * one, it returns 1. It returns -1 when none qualifies.
	 */
	private int getLastNotifiedIndex(JSONArray approvalJSONArray, List<Long> approvalIdsList) throws Exception
	{
		for(int i = approvalJSONArray.length() - 1; i >= 0; i--)
		{
			JSONObject approvalJSON = approvalJSONArray.getJSONObject(i);
			
			if(approvalIdsList.contains(approvalJSON.getLong("id")) || approvalIdsList.isEmpty())
			{
				Long approverId = approvalJSON.getJSONObject("approver").getLong("id");
				
				Long backupApproverId = BackupApproverUtil.getInstance().getBackupApproverID(approverId);
				
				if(backupApproverId != null)
				{
					approverId = backupApproverId;
				}
				
				String email = ServiceDeskUtil.getInstance().getUserEMailID(approverId);
				
				if(email != null && !email.trim().equals(""))
				{
					return i;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * Applies statusId to a level, writes a level history row, and prepares deletion of the
	 * level's approval reminders. When the status is approved and a next level exists, it also
	 * sends that level as the system user. The returned list holds history, reminders and the next
	 * level's rows in that order; the last may be null.
	 */
	private ArrayList<DataObject> takeApprovalLevelAction(APIRequest apiRequest, String operation, String comments, Long levelId, Long userId, JSONObject approvalLevel, Long moduleId, String module, Long statusId) throws Exception
	{
		MLAModuleHandler mlaModuleHandler = (MLAModuleHandler) MultiLevelApprovalUtil.allInstances.get(module).get("approval_handler");
		
		Long time = System.currentTimeMillis();
	
		String url = "/" + module + "s" + "/" + moduleId + "/" + "approval_levels" + "/" + levelId;
		
		NavigationInfo navInfo = SDPAPIUtil.getNavigationInfo(url);

		JSONObject approvalLevelUpdateJson = new JSONObject();
	
		JSONObject userJson = new JSONObject();
 		
		userJson.put("id", userId);

		approvalLevelUpdateJson.put("action_taken_by", userJson);
		
		approvalLevelUpdateJson.put("action_taken_on", time);
		
		approvalLevelUpdateJson.put("comments", comments);
	
		approvalLevelUpdateJson.put("status", new JSONObject().put("id", statusId));
		
		SDPAPIUtil.invokeUpdateAPI("approval_level", levelId, approvalLevelUpdateJson, navInfo, userId, true, true, false, null, false);

		DataObject dObj = DataAccessUtil.getInstance().constructDataObject();


		Row historyRow = new Row("ApprovalHistory");

		historyRow.set("ACTION_DATE",time);
		historyRow.set("APPROVAL_LEVEL_ID", levelId);
		historyRow.set("APPROVEDBY", userId);
		historyRow.set("COMMENTS", comments);
		historyRow.set("STATUSID", statusId);
		
		dObj.addRow(historyRow);
		
		JSONArray approvalArray = approvalLevel.getJSONArray("approvals");
		
		// The array is sized for all approvals, so a deleted approval leaves its slot null.
		Long[] approvalIds = new Long[approvalArray.length()];
		
		for(int i = 0; i < approvalArray.length(); i++)
		{
			JSONObject approval = approvalArray.getJSONObject(i);
			
			if(!approval.getBoolean("deleted"))
			{
				approvalIds[i] = approval.getLong("id");
			}
		}
		
		DataObject reminderDO = MultiLevelApprovalUtil.getInstance().getReminderDO(approvalIds);
		
		// Every reminder row with a count of zero or more is marked for deletion; the delete takes
		// effect when the caller updates reminderDO.
		reminderDO.deleteRows("ApprovalReminder", new Criteria(Column.getColumn("ApprovalReminder", "REMINDER_COUNT"), 0, QueryConstants.GREATER_EQUAL));
	
		DataObject dObjNext = null;
		
		Long nextLevelId = null;

		if(statusId == MultiLevelApprovalUtil.approved)
		{
			// The next level is chosen from the stage ids held in the request's "stageid"
			// transient value.
			nextLevelId = MultiLevelApprovalUtil.getInstance().getNextLevelIdAPI(moduleId, module, (Long) apiRequest.getTransientValue("stageid"), apiRequest, levelId);

			if(nextLevelId != null)
			{
				JSONObject notificationContent = mlaModuleHandler.getNotificationJSON(moduleId, ServiceDeskUtil.getInstance().getSystemUser());
					
				JSONObject notification = new JSONObject();
					
				notification.put("notification", notificationContent);
					
				// A null ids argument sends every approval of the next level, using the handler's
				// notification content for the system user.
				dObjNext = sendForRecommendation(apiRequest, null, nextLevelId, moduleId, ServiceDeskUtil.getInstance().getSystemUser(), notification, module);
			}
		}
		
		ArrayList<DataObject> addDOs = new ArrayList<DataObject>();
		
		addDOs.add(dObj);
		addDOs.add(reminderDO);
		addDOs.add(dObjNext);
		
		return addDOs;
	}
	
	/**
	 * Records one approver's decision and history, and clears that approval's reminders. It then
	 * checks whether the level should auto-approve: the approved percent must reach the rule's
	 * percent and the handler must agree. If so, the level action runs inside the same transaction
	 * and the deferred post-hook flag is set.
	 */
	private ArrayList<DataObject> takeApprovalAction(APIRequest apiRequest, String comments, Long approvalId, Long moduleId, Long userId, String module, JSONObject approvalLevel, JSONArray approvals, Long statusId, Long approvalLevelId) throws Exception
	{
		MLAModuleHandler mlaModuleHandler = (MLAModuleHandler) MultiLevelApprovalUtil.allInstances.get(module).get("approval_handler");
	
		MLAModuleListener mlaModuleListener = (MLAModuleListener) MultiLevelApprovalUtil.allInstances.get(module).get("approval_listener");
	
		Long time = System.currentTimeMillis();
		
		JSONObject actionJSON = apiRequest.inputData.getInputJSON().getJSONObject("approval");
		
		JSONObject approvalUpdateJSON = new JSONObject();
		
		JSONObject userJson = new JSONObject();
 		
		userJson.put("id", userId);

		approvalUpdateJSON.put("action_by", userJson);
	
		approvalUpdateJSON.put("comments",comments);
		
		approvalUpdateJSON.put("action_taken_on", time);
		
		approvalUpdateJSON.put("status", new JSONObject().put("id", statusId));
		
		String approvalUrl = "/" + module + "s" + "/" + moduleId + "/" + "approval_levels"
				+ "/" + approvalLevelId + "/" + "approvals" + "/" + approvalId;

		NavigationInfo approvalNavInfo = SDPAPIUtil.getNavigationInfo(approvalUrl);
		
		SDPAPIUtil.invokeUpdateAPI("approval", approvalId, approvalUpdateJSON, approvalNavInfo, userId, true, true, false, null, false);
		
		DataObject dObj = DataAccessUtil.getInstance().constructDataObject();
		
		DataObject reminderDO = MultiLevelApprovalUtil.getInstance().getReminderDO(new Long[]{approvalId});
		
		reminderDO.deleteRows("ApprovalReminder", new Criteria(Column.getColumn("ApprovalReminder", "REMINDER_COUNT"), 0, QueryConstants.GREATER_EQUAL));
		
		Row historyRow = new Row("ApprovalHistory");
	
		historyRow.set("ACTION_DATE", time);
		historyRow.set("APPROVALID", approvalId);
		historyRow.set("APPROVEDBY", userId);
		historyRow.set("COMMENTS", comments);
		historyRow.set("STATUSID", statusId);
		
		// The keySet check keeps getBoolean from throwing when "fromZia" is absent; approvals
		// coming from Zia are tagged in the history.
		if (actionJSON.keySet().contains("fromZia") && actionJSON.getBoolean("fromZia")) 
		{
			historyRow.set("ACTION_MODE", "zia");
		}
		
		dObj.addRow(historyRow);
		
		// A numeric rule from 0 to 100 becomes the required percent. Any other value leaves -1, so
		// the percent check passes and the handler's criteria decide alone. Example: rule "60"
		// with a returned percent of 50.0 skips auto-approval.
		String configuredRule = approvalLevel.getJSONObject("rule").getString("value");
		
		int configuredPercent = -1;
		
		if(StringUtil.isNumeric(configuredRule))
		{
			configuredPercent = Integer.parseInt(configuredRule);
			
			if(configuredPercent < 0 || configuredPercent > 100)
			{
				configuredPercent = -1;
			}
		}
				
		float approvedPercent = MultiLevelApprovalUtil.getInstance().getApprovedPercent(approvals, statusId, approvalId);

		ArrayList<DataObject> addDOs = new ArrayList<DataObject>();
		
		addDOs.add(reminderDO);
		
		if(approvedPercent >= configuredPercent)
		{
			if(mlaModuleHandler.autoApproveLevelCriteria(apiRequest, "approve", approvalLevelId, userId, moduleId, module, statusId, approvalLevel, configuredRule))
			{
				Long systemUser = ServiceDeskUtil.getInstance().getSystemUser(); 
				
				SDResourceBundle bnd = new SDResourceBundle(systemUser);
				
				String levelAutoApproveMsg = bnd.getString("api.mla.common.level.auto.approve.msg");
			
				// The level pre-hook is called here because auto-approval bypasses
				// handleApprovalLevelActions; the matching post-hook is deferred through the
				// transient flag.
				mlaModuleListener.preApprovalLevelAction(apiRequest, apiRequest.convenienceOperationName, comments , userId, moduleId, module, statusId);
				
				// The level is approved as the system user with a localized auto-approve comment,
				// and the list is replaced by the level action's history, reminder and next-level
				// objects.
				addDOs = takeApprovalLevelAction(apiRequest, "approve", levelAutoApproveMsg, approvalLevelId, systemUser, approvalLevel, moduleId, module, statusId);
				
				apiRequest.setTransientValue("postApprovalLevelAction", true);
			}
		}
		
		// The approval's own history row is appended in both branches.
		addDOs.add(dObj);
		
		return addDOs;
	}

	/**
	 * Sets every approval and level of the requested stages back to to_be_sent as the system user,
	 * with localized reset comments. One history row is added per level and one per approval. The
	 * returned DataObject holds the loaded rows plus the new history rows.
	 */
	private DataObject resetLevelStatus(APIRequest apiRequest, String module, Long moduleId) throws Exception
	{
		String stageId = apiRequest.getTransientValue("stageid").toString();
		
		Long currentTime = System.currentTimeMillis();
		
		Long systemUser = ServiceDeskUtil.getInstance().getSystemUser();
		
		SDResourceBundle bnd = new SDResourceBundle(systemUser);
		
		String levelComment = bnd.getString("api.mla.common.level.reset.msg");
		
		String approvalComment = bnd.getString("api.mla.common.approval.reset.msg");
		
		Long statusId = MultiLevelApprovalUtil.to_be_sent;
		
		// Stage ids arrive as a bracketed, comma separated list
		List<String> stageIds = Arrays.asList(stageId.substring(1, stageId.length() - 1).split("\\s*,\\s*"));
		
		Long[] stageIdsArray = new Long[stageIds.size()];

		for (int i = 0; i < stageIds.size(); i++)
		{
			stageIdsArray[i] = Long.parseLong(stageIds.get(i));
		}
		
		// Loads the stages' levels together with their approvals and reminders, and the loops
		// below draw their rows from that single DataObject.
		DataObject dObj = MultiLevelApprovalUtil.getInstance().getApprovalLevelWithApprovalsReminderDO(MultiLevelApprovalUtil.getInstance().getLevelIdsDerivedColumn(moduleId, module, stageIdsArray, null), true, true);
		
		JSONObject userJson = new JSONObject();
	
		userJson.put("id", systemUser);

		JSONObject approvalUpdateJSON = new JSONObject();
				
		approvalUpdateJSON.put("action_by", userJson);
		
		approvalUpdateJSON.put("comments", approvalComment);
		
		// The empty action time clears the approval's previous decision time.
		approvalUpdateJSON.put("action_taken_on", "");
		
		approvalUpdateJSON.put("status", new JSONObject().put("id", statusId));
		
		ArrayList<Long> levelIds = new ArrayList<Long>();
		
		Iterator<Row> levelIter = dObj.getRows("ApprovalLevel");
		
		// For each level, its approvals are bulk-updated with the shared reset payload, and a
		// level history row is added.
		while(levelIter.hasNext())
		{
			Row row = levelIter.next();
			
			Long levelId = (Long) row.get("id");
			
			levelIds.add(levelId);
		
			String approvalUrl = "/" + module + "s" + "/" + moduleId + "/" + "approval_levels"
					+ "/" + levelId + "/" + "approvals";
					
			NavigationInfo approvalNavInfo = SDPAPIUtil.getNavigationInfo(approvalUrl);
		
			ArrayList<Long> approvalIds = new ArrayList<Long>();
			
			Iterator<Row> iter = dObj.getRows("ApprovalDetails", new Criteria(Column.getColumn("ApprovalDetails", "approval_level_id"), levelId, QueryConstants.EQUAL));
			
			while(iter.hasNext())
			{
				approvalIds.add((Long)iter.next().get("APPROVALID"));	
			}
			
			Long[] idsArray = new Long[approvalIds.size()];
		
			SDPAPIUtil.invokeBulkUpdateAPI("approval", approvalIds.toArray(idsArray), approvalUpdateJSON, approvalNavInfo, systemUser, true, true, false, null, false);
			
			Row historyRow = new Row("ApprovalHistory");
	
			historyRow.set("ACTION_DATE", currentTime);
			historyRow.set("APPROVAL_LEVEL_ID", levelId);
			historyRow.set("APPROVEDBY", systemUser);
			historyRow.set("COMMENTS", levelComment);
			historyRow.set("STATUSID", statusId);
			
			dObj.addRow(historyRow);
		}

		String url = "/" + module + "s" + "/" + moduleId + "/" + "approval_levels";
				
		NavigationInfo navInfo = SDPAPIUtil.getNavigationInfo(url);
		
		JSONObject approvalLevelUpdateJson = new JSONObject();
		
		approvalLevelUpdateJson.put("action_taken_by", userJson);
		
		approvalLevelUpdateJson.put("action_taken_on", currentTime);
		
		approvalLevelUpdateJson.put("comments", levelComment);
	
		approvalLevelUpdateJson.put("status", new JSONObject().put("id", statusId));
	
		Long[] idsArray = new Long[levelIds.size()];
	
		// All levels are then updated in one bulk call with the reset status, comment and time.
		SDPAPIUtil.invokeBulkUpdateAPI("approval_level", levelIds.toArray(idsArray), approvalLevelUpdateJson, navInfo, systemUser, true, true, false, null, false);
		
		// Each loaded approval gets its own reset history row, tagged with its level id.
		Iterator<Row> approvalIter = dObj.getRows("ApprovalDetails");
		
		while(approvalIter.hasNext())
		{
			Row row = approvalIter.next();
		
    		Row historyRow = new Row("ApprovalHistory");
	
    		historyRow.set("ACTION_DATE", currentTime);
    		historyRow.set("APPROVAL_LEVEL_ID", (Long)row.get("approval_level_id"));
    		historyRow.set("APPROVALID", (Long)row.get("APPROVALID"));
    		historyRow.set("APPROVEDBY", systemUser);
    		historyRow.set("COMMENTS", approvalComment);
    		historyRow.set("STATUSID", statusId);
			
			dObj.addRow(historyRow);
		}
		
		return dObj;
	}
	
	/**
	 * Builds the default notification content for the module named by the "approval_module"
	 * transient value, for the grandparent entity in the request path. Failures become messages on
	 * the response and are not thrown, and the messages are attached in every case.
	 */
	public APIResult getNotificationContent(APIRequest apiRequest) throws  Exception
	{
		String module = apiRequest.getTransientValue("approval_module").toString();
		
		MLAModuleHandler mlaModuleHandler = (MLAModuleHandler) MultiLevelApprovalUtil.allInstances.get(module).get("approval_handler");
		
		EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("notification"); 
        
		EntityMessages em = new EntityMessages();
		
		Long parentEntityId = apiRequest.navigationInfo.getGrandParentInfo().getParentId();
		
		Long userId = apiRequest.userId;
		
	    try
        {
			JSONObject notificationContent = mlaModuleHandler.getNotificationJSON(parentEntityId, userId);
			
			er.setData(notificationContent);
        }
        catch(Exception e)
        {
            em.addFailure(e);
        }
        finally
        {
            er.addMessages(em);
        }
	    
	    return new APIResult(er);
	}
}
