/*
 * Runs a queued notification job for a request or a note, reading parameters from the job's JSON
 * input and prepared objects from its input object store, then handing them to the matching
 * sender. For WORKORDER jobs, NOTIFY_FROM picks one of four paths: queue-technician mail,
 * business-rule notification, a notification action, or the general request notification. WO_DO
 * and CONV_DO are the store entries that SDPJobExecutorImpl.loadJobInputObjectStore adds for
 * WORKORDER jobs. The timeout and failure hooks only log and then defer to that base class.
 */
package com.calvodex.servicedesk.jobexecutors;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.jobscheduler.JobInfoObject;
import com.calvodex.jobscheduler.JobInput;
import com.calvodex.jobscheduler.JobInputObjectStore;
import com.calvodex.sdpod.v3api.utils.NotesAPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs mail notification jobs for WORKORDER entities and picks the sender by NOTIFY_FROM; a NOTES
 * job mails a note's mentions. Any other ENTITY_NAME does nothing here but is still logged as a
 * success.
 */
public class MailNotificationJobExecutor extends SDPJobExecutorImpl {

	/**
	 * Timeout setup and logging happen in the SDPJobExecutorImpl constructor; this constructor
	 * only adds a FINE log of the job.
	 */
	public MailNotificationJobExecutor(JobInfoObject jobInfoObject) {
		super(jobInfoObject);
		logger.log(Level.FINE, "Constructor called with jobInfoObject: "+ this.jobInfoObject);
	}
	/**
	 * Instance field initialisers run right after super(...) returns, so this logger is already
	 * set when the constructor body logs with it.
	 */
	Logger logger = Logger.getLogger(MailNotificationJobExecutor.class.getName());

	@Override
	public void execute() throws Exception {
		logger.log(Level.INFO, "Started processing job Id::"+ jobInfoObject.getJobId());
		logger.log(Level.FINE, "jobInfoObject: "+jobInfoObject);
		JobInput jobInput = jobInfoObject.getJobInput();
		JobInputObjectStore jobInputObjectStore = jobInfoObject.getJobInputObjectStore();
		// Every job parameter comes from this JSON. The opt getters return 0, an empty string or
		// null for absent keys instead of throwing.
		JSONObject jobInputJSONObject = jobInput.toJSONObject();
		logger.log(Level.FINE, "execute:::jobInput: "+ jobInput+ "; jobInputObjectStore: "+jobInputObjectStore);
		Long userId = jobInputJSONObject.optLong("USER_ID");
		// optLong yields 0 for a missing USER_ID, so 0 is turned into null to mean no acting user
		// for notifyOnRequestSynchronous.
		if(userId==0L) {
			userId = null;
		}
		String entityName = jobInputJSONObject.optString("ENTITY_NAME");
		// Unlike USER_ID, a missing ENTITY_ID stays 0 rather than becoming null.
		Long entityId = jobInputJSONObject.optLong("ENTITY_ID");
		String notificationType = jobInputJSONObject.optString("NOTIFY_TYPE");
		String notifyFrom = jobInputJSONObject.optString("NOTIFY_FROM");

		if ("WORKORDER".equals(entityName)) {
			// Queue notifications work from the entity id, type and operation detail alone, so
			// this branch reads nothing from the object store.
			if ("QUEUEUTIL".equals(notifyFrom)) {
				String operationDetail = jobInputJSONObject.optString("OPERATIONDETAIL");
				QueueUtil.getInstance().notifyQueueTechniciansSynchronous(entityId, notificationType, operationDetail);
			} else {
				// WO_DO is the request DataObject that loadJobInputObjectStore adds for
				// WORKORDERUTIL-BR and NOTIFICATION jobs.
				DataObject workOrderDO = (DataObject) jobInputObjectStore.getObject("WO_DO");
				if("WORKORDERUTIL-BR".equals(notifyFrom)) {
					Long ruleID = jobInputJSONObject.optLong("BR_ID");
					String notificationMode = jobInputJSONObject.optString("NOTIFY_MODE");
					String notificationContentType = jobInputJSONObject.optString("NOTIFY_CONTENT_TYPE");
					WorkOrderUtil.getInstance().sendBRNotificationForWO(workOrderDO, ruleID, notificationType, notificationMode, notificationContentType);
				} 
				else if("NOTIFICATION".equals(notifyFrom)) {
					Long templateId = jobInputJSONObject.optLong("NOTIFICATION_TEMPLATE_ID");
					String notificationMode = jobInputJSONObject.optString("NOTIFY_MODE");
					JSONArray toUsersList = jobInputJSONObject.optJSONArray("TO_USER_LIST");
					JSONArray ccUsersList = jobInputJSONObject.optJSONArray("CC_USER_LIST");
					JSONArray toPlaceHolders = jobInputJSONObject.optJSONArray("TO_PLACEHOLDER_LIST");
					JSONArray ccPlaceHolders = jobInputJSONObject.optJSONArray("CC_PLACEHOLDER_LIST");
					JSONArray toOrgRoles = jobInputJSONObject.optJSONArray("TO_ORGROLES_LIST");
					JSONArray ccOrgRoles = jobInputJSONObject.optJSONArray("CC_ORGROLES_LIST");
					String actionName = jobInputJSONObject.optString("ACTION_NAME");
					String actionInfoMapStr = jobInputJSONObject.optString("ACTION_INFO_JSON");
					HashMap additionalProps = new HashMap();
					// optString returns an empty string when ACTION_INFO_JSON is absent, so only a
					// present value is parsed. Text that is not a JSON object makes the JSONObject
					// constructor throw, which fails the job.
					if (actionInfoMapStr != null && !actionInfoMapStr.isEmpty()) {
						JSONObject actionInfoJSON = new JSONObject(actionInfoMapStr);
						additionalProps.put("ACTION_INFO_JSON", actionInfoJSON);
					}
					WorkOrderUtil.getInstance().executeNotificationAction(actionName, workOrderDO, templateId ,notificationMode, toUsersList, toPlaceHolders , toOrgRoles , ccUsersList , ccPlaceHolders , ccOrgRoles, additionalProps);
				}else {
					// Any other NOTIFY_FROM takes the general request path. CONV_DO is present
					// only when loadJobInputObjectStore found a nonzero CONV_ID.
					DataObject convDO = (DataObject)jobInputObjectStore.getObject("CONV_DO"); 
					Map<String, Object> notifyInput = (Map<String, Object>)jobInputObjectStore.getObject("Notification_Input");
					WorkOrderUtil.getInstance().notifyOnRequestSynchronous(entityId, userId,
							notificationType, workOrderDO, convDO, notifyInput, jobInputJSONObject.optLong("LOGGED_IN_USER_ID"));
				}
			}
		} else if ("NOTES".equals(entityName)) {
			// A note's mentions (NotesAPIUtil.sendMentionNotifications), sent as it sends them when
			// no job scheduler runs.
			String parentEntity = jobInputJSONObject.optString("PARENT_ENTITY");
			Long parentEntityId = jobInputJSONObject.optLong("PARENT_ENTITY_ID");
			NotesAPIUtil notesUtil = NotesAPIUtil.getInstance(parentEntity);
			notesUtil.sendImmediateMentionNotification(jobInputJSONObject.optString("NOTIFY_TEMPLATE"), jobInputJSONObject.optString("MENTION_EMAILS"), "E-Mail",
					(DataObject) jobInputObjectStore.getObject("NotesDO"), jobInputJSONObject.optJSONObject("MENTION_EXTRA_PARAM"), parentEntity, parentEntityId);
			ArrayList<Long> mentions = new ArrayList<Long>();
			// Unlike the opt getters, getJSONArray throws when MENTION_USERS is missing or not an
			// array. It does so after the mention mail above has already been sent.
			JSONArray users = jobInputJSONObject.getJSONArray("MENTION_USERS");
			for (int i = 0; i < users.length(); i++) {
				mentions.add(users.getLong(i));
			}
			// The in-app notification goes to the same user ids; its notify type and module name
			// are derived from the parent entity.
			notesUtil.sendTechSpaceNotification(notesUtil.getNotifyTypeForDynamicNotification(parentEntity), notesUtil.getModuleNameForDynamicNotification(parentEntity), parentEntityId, mentions);
		}

		logger.log(Level.INFO, "Successfully executed the job Id:: "+ jobInfoObject.getJobId()+ "; notifyFrom: "+ notifyFrom);
	}
	/**
	 * Both hooks only add an executor-specific log line. The base class does the handling and, for
	 * failures, writes the system log entry.
	 */
	@Override
	public void onJobExecutionTimeOut(TimeoutException toe) throws Exception {
		logger.log(Level.SEVERE, "onJobExecutionTimeOut handling for the jobId: "+ jobInfoObject.getJobId());
		super.onJobExecutionTimeOut(toe);
	}
	@Override
	public void onJobExecutionFailure(Exception e) throws Exception{
		logger.log(Level.SEVERE, "onJobExecutionFailure for JobId:: "+ jobInfoObject.getJobId());
		super.onJobExecutionFailure(e);
	}
}
