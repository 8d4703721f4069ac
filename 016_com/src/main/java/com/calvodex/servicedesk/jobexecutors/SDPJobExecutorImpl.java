/*
 * Base for scheduled notification jobs: it sets each job's timeout, restores the helpdesk context
 * and logged-in user credential on the executing thread, and preloads DataObjects and forms into
 * the job's JobInputObjectStore. loadJobInputObjectStore chooses what to load from ENTITY_NAME and
 * NOTIFY_FROM; subclasses such as MailNotificationJobExecutor read the entries by key.
 * loadJobInputObjectStore also sets the thread context itself when it is missing. A load failure
 * marks the job failed, and deleteJobOnComplete uses that flag to decide how much thread-local
 * state to clear.
 */
package com.calvodex.servicedesk.jobexecutors;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.jobscheduler.JobExecutorEnum;
import com.calvodex.jobscheduler.JobExecutorImpl;
import com.calvodex.jobscheduler.JobInfoObject;
import com.calvodex.jobscheduler.JobInputObjectStore;
import com.calvodex.jobscheduler.JobSchedulerUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.servicedesk.change.CMSubmission;
import com.calvodex.servicedesk.comment.form.CommentsForm;
import com.calvodex.servicedesk.comment.util.CommentUtil;
import com.calvodex.servicedesk.notification.plugin.NotificationActionInvoker;
import com.calvodex.servicedesk.project.form.ProjectForm;
import com.calvodex.servicedesk.project.util.ProjectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class SDPJobExecutorImpl extends JobExecutorImpl {
	/**
	 * Set only when loadJobInputObjectStore(JobInfoObject) catches an exception.
	 * deleteJobOnComplete then removes only the helpdesk from MDHThreadLocal instead of clearing
	 * all of it.
	 */
	private Boolean isJobExecutionFailed = Boolean.FALSE;
	public SDPJobExecutorImpl(JobInfoObject jobInfoObject) {
		super(jobInfoObject);
		logger.log(Level.INFO, "Constructor called for job Id: "+ this.jobInfoObject.getJobId());
		try {
			// The module name must match a JobExecutorEnum constant, or valueOf throws. This call
			// goes through the override in this class, which clamps out-of-range values.
			setTimeOutInMilliSeconds(JobSchedulerUtil.getJobModuleExecutorTimeOutInMilliSeconds(JobExecutorEnum.valueOf(jobInfoObject.getModuleName())));
		}
		catch (Exception e) {
			e.printStackTrace();
			// On any failure the fallback calls the superclass setter directly, skipping this
			// class's range check.
			super.setTimeOutInMilliSeconds(JobSchedulerUtil.getSDPExecutorThreadTimeoutInSeconds());
		}
	}
	@Override
    public void preExecute() throws Exception {
		// Thread context is set in a fixed order after the superclass step: first the helpdesk and
		// user id, then the credential from LOGGED_IN_USER_CREDENTIAL_JSON.
		super.preExecute();
        setCurrentHelpDeskIdInThread(jobInfoObject);
        JSONObject jobInputJSONObject = jobInfoObject.getJobInput().toJSONObject();
        setUserCredential(jobInputJSONObject);
    }

	private static Logger logger = Logger.getLogger(SDPJobExecutorImpl.class.getName());

	public void loadJobInputObjectStore() throws Exception {
		JSONObject jobInputJSONObject = jobInfoObject.getJobInput().toJSONObject();
		JobInputObjectStore jobInputObjectStore = jobInfoObject.getJobInputObjectStore();
		String entityName = jobInputJSONObject.optString("ENTITY_NAME");
		String notify_from = jobInputJSONObject.optString("NOTIFY_FROM");

		Long entityId = jobInputJSONObject.optLong("ENTITY_ID");
		logger.log(Level.INFO, "entityId:::"+ entityId);

		// The context is set only when the helpdesk or user id is absent on this thread, so
		// context already set by preExecute is left untouched.
		if (MDHThreadLocal.getHelpdesk() == null || MDHThreadLocal.getUserId() == null) {
			setCurrentHelpDeskIdInThread(jobInfoObject);
		}
		if (AuthUtil.getUserCredential() == null) {
			setUserCredential(jobInputJSONObject);
		}

		// Each branch reuses the job's store or makes a new one, adds its entries and sets the
		// store back on the job. An ENTITY_NAME that matches no branch leaves the job's store as
		// it was.
		if ("WORKORDER".equals(entityName)) {
			logger.log(Level.INFO, "entityId:::"+ entityId);
			if (jobInputObjectStore == null) {
				jobInputObjectStore = new JobInputObjectStore();
			}
			logger.log(Level.FINE, entityId+ "jobInputObjectStore jobInputObjectStore:::"+ jobInputObjectStore.isEmpty()+ "; jobInputJSONObject.optString(NOTIFY_FROM)): "+jobInputJSONObject.optString("NOTIFY_FROM"));
			if ("WORKORDERUTIL-BR".equals(jobInputJSONObject.optString("NOTIFY_FROM")) || "NOTIFICATION".equals(jobInputJSONObject.optString("NOTIFY_FROM"))) {
				jobInputObjectStore.addObject("WO_DO", WorkOrderUtil.getInstance().getRequestNotificationDO(entityId, null, null));
			} else if ("QUEUEUTIL".equals(jobInputJSONObject.optString("NOTIFY_FROM"))) {
				// queue notifications need no preloaded objects
			} else {
				long conversationId = jobInputJSONObject.optLong("CONV_ID");
				logger.log(Level.INFO, "conversationId:::"+ conversationId);
				// optLong gives 0 when CONV_ID is absent, so 0 means there is no conversation and
				// CONV_DO is not added.
				if (conversationId != 0) {
					Criteria conversationCrit = new Criteria(Column.getColumn("Conversation","CONVERSATIONID"), conversationId, QueryConstants.EQUAL);
					jobInputObjectStore.addObject("CONV_DO", ResourcesUtil.getInstance().getForPersonality("Conversation", conversationCrit));
				}
			}
			jobInfoObject.setJobInputObjectStore(jobInputObjectStore);
		}
		else if("PUSHNOTIFICATION".equalsIgnoreCase(entityName)) {
			if (jobInputObjectStore == null) {
				jobInputObjectStore = new JobInputObjectStore();
			}
			jobInputObjectStore.addObject("USER_DATA", NotificationActionInvoker.getInstance().getNotificationJSON(entityId));
			jobInfoObject.setJobInputObjectStore(jobInputObjectStore);
			logger.log(Level.INFO,"objectstore loaded for pushnotification" );
		}else if ("Change".equalsIgnoreCase(entityName)) {
			if (jobInputObjectStore == null) {
				jobInputObjectStore = new JobInputObjectStore();
			}
			// For a Change, ENTITY_ID is the change and ASSOC_ENTITY_ID the project; the Project
			// branch reads them the other way round. Other NOTIFY_FROM values add nothing but
			// still set the store on the job.
			if ("ProjectChangeAssociationUtil".equalsIgnoreCase(notify_from)) {
				Long assoc_entity_id = jobInputJSONObject.optLong("ASSOC_ENTITY_ID");
				logger.log(Level.INFO, "assoc_entity_id:::"+ assoc_entity_id);
				if (assoc_entity_id != null && entityId != null) {
					ProjectForm projectForm = ProjectUtil.getInstance().getProjectDetails(assoc_entity_id);
					DataObject changeDO = CMSubmission.getInstance().getChangeDO(entityId);
					jobInputObjectStore.addObject("ProjectForm", projectForm);
					jobInputObjectStore.addObject("Change_DO", changeDO);
				}
			}
			jobInfoObject.setJobInputObjectStore(jobInputObjectStore);
		}else if ("Project".equalsIgnoreCase(entityName)) {
			if (jobInputObjectStore == null) {
				jobInputObjectStore = new JobInputObjectStore();
			}
			if ("ProjectChangeAssociationUtil".equalsIgnoreCase(notify_from)) {
				Long assoc_entity_id = jobInputJSONObject.optLong("ASSOC_ENTITY_ID");
				logger.log(Level.INFO, "assoc_entity_id:::"+ assoc_entity_id);
				if (assoc_entity_id != null && entityId != null) {
					ProjectForm projectForm = ProjectUtil.getInstance().getProjectDetails(entityId);
					// The project form is tagged with the associated change id, so one ProjectForm
					// entry carries both ids.
					projectForm.setChangeid(assoc_entity_id);
					jobInputObjectStore.addObject("ProjectForm", projectForm);
				}
			}
			jobInfoObject.setJobInputObjectStore(jobInputObjectStore);
		}else if ("Comment".equalsIgnoreCase(entityName)) {
			if (jobInputObjectStore == null) {
				jobInputObjectStore = new JobInputObjectStore();
			}
			if (entityId != null) {
				// The comment is read from the database and its mentions are resolved. For a
				// reply, the parent comment is also loaded before either notification kind is
				// built.
				CommentsForm commentsForm = CommentUtil.getInstance().getCommentFromDB(entityId, false);
				commentsForm = CommentUtil.getInstance().handleMentions(commentsForm);
				if (commentsForm.getParentCommentId() != null)
					commentsForm = CommentUtil.getInstance().loadParentCommentsEntity(commentsForm, commentsForm.getParentCommentId());
				if ("sendEmailNotification".equalsIgnoreCase(notify_from)) {
					jobInputObjectStore.addObject("type", "email");
					jobInputObjectStore.addObject("commentsForm", commentsForm);
					// comment-mention is always listed. comment-reply is added only when the
					// parent comment's owner is not already mentioned; for example, mentions [7,
					// 12] with parent owner 12 give only comment-mention.
					ArrayList notTypes = new ArrayList();
					notTypes.add("comment-mention");
					if (!commentsForm.getMentions().contains(commentsForm.getParentCommentOwner())) {
						notTypes.add("comment-reply");
					}
					jobInputObjectStore.addObject("notTypes", notTypes);
				} else if ("sendTechSpaceNotification".equalsIgnoreCase(notify_from)) {
					Long assoc_entity_id = commentsForm.getAssociatedEntityId();
					String assoc_entity = commentsForm.getDispEntity();
					String mention_type = null;
					String reply_type = null;
					String module = null;
					// The associated entity picks the module and both notification types. For any
					// other entity all three stay null and are written into the rows as null.
					if ("project".equalsIgnoreCase(assoc_entity)) {
						module = "Project";
						mention_type = "project-comment-mention";
						reply_type = "project-comment-reply";
					} else if ("milestone".equalsIgnoreCase(assoc_entity)) {
						module = "Milestone";
						mention_type = "milestone-comment-mention";
						reply_type = "milestone-comment-reply";
					} else if ("task".equalsIgnoreCase(assoc_entity)) {
						module = "Task";
						mention_type = "task-comment-mention";
						reply_type = "task-comment-reply";
					}
					DataObject notifDO = ResourcesUtil.getInstance().constructDataObject();
					// One DynamicNotifications row is added for the mention, then one
					// UserNotifications row per mentioned technician, each linked to that row
					// through DYNAMICNOTIFICATIONID. For example, mentions [5, 9] where only 9 is
					// a technician give one notification row and one user row for 9.
					if (commentsForm.getMentions() != null) {
						Row notifyRow = new Row("DynamicNotifications");
						notifyRow.set("MODULEID", assoc_entity_id);
						notifyRow.set("MODULE", module);
						notifyRow.set("NOTIFY_TIME", System.currentTimeMillis());
						notifyRow.set("NOTIFY_TYPE", mention_type);
						notifyRow.set("OWNERID", HdServiceDeskUtil.getInstance().getUserId());
						List mentions = commentsForm.getMentions();
						notifDO.addRow(notifyRow);
						for (int i = 0; i < mentions.size(); i++) {
							Long userId = (Long) mentions.get(i);
							if (ServiceDeskUtil.getInstance().isTechnicianCheck(userId)) {
								Row users_notifyRow = new Row("UserNotifications");
								users_notifyRow.set("DYNAMICNOTIFICATIONID", notifyRow.get("DYNAMICNOTIFICATIONID"));
								users_notifyRow.set("USERID", mentions.get(i));
								users_notifyRow.set("ISREAD", Boolean.valueOf(false));
								notifDO.addRow(users_notifyRow);
							}
						}
					}
					// A reply adds a second DynamicNotifications row of the reply type. It is
					// addressed only to the parent comment's owner, and only when that owner is a
					// technician.
					if (commentsForm.getParentComment() != null && ServiceDeskUtil.getInstance().isTechnicianCheck(commentsForm.getParentCommentOwner())) {
						Row notifyRow = new Row("DynamicNotifications");
						notifyRow.set("MODULEID", assoc_entity_id);
						notifyRow.set("MODULE", module);
						notifyRow.set("NOTIFY_TIME", System.currentTimeMillis());
						notifyRow.set("NOTIFY_TYPE", reply_type);
						notifyRow.set("OWNERID", HdServiceDeskUtil.getInstance().getUserId());
						notifDO.addRow(notifyRow);
						Row users_notifyRow = new Row("UserNotifications");
						users_notifyRow.set("DYNAMICNOTIFICATIONID", notifyRow.get("DYNAMICNOTIFICATIONID"));
						users_notifyRow.set("USERID", commentsForm.getParentCommentOwner());
						users_notifyRow.set("ISREAD", Boolean.valueOf(false));
						notifDO.addRow(users_notifyRow);
					}
					jobInputObjectStore.addObject("type", "techspace");
					jobInputObjectStore.addObject("notificationDO", notifDO);
				}
			}
			jobInfoObject.setJobInputObjectStore(jobInputObjectStore);
		}
	}

	/**
	 * Makes the given job current, loads its store and returns the job. A load failure is not
	 * rethrown: it marks the job failed, goes to onJobExecutionFailure, and the job is still
	 * returned with whatever store it had.
	 */
	public JobInfoObject loadJobInputObjectStore(JobInfoObject jobInfoObject) throws Exception {
		this.jobInfoObject = jobInfoObject;
		try {
			loadJobInputObjectStore();
		} catch (Exception e) {
			isJobExecutionFailed = Boolean.TRUE;
			e.printStackTrace();
			logger.log(Level.SEVERE, "loadJobInputObjectStore failed for jobId: "+ this.jobInfoObject.getJobId()+". Hence will be deleting the same from DB");
			onJobExecutionFailure(e);
		}
		return this.jobInfoObject;
	}
	@Override
	public void onJobExecutionTimeOut(TimeoutException toe) throws Exception {
		logger.log(Level.SEVERE, "onJobExecutionTimeOut handling for the jobId: "+ jobInfoObject.getJobId());
		super.onJobExecutionTimeOut(toe);
	}
	@Override
	public void onJobExecutionFailure(Exception e) throws Exception{
		logger.log(Level.SEVERE, "onJobExecutionFailure handling - deleting the job Id: "+ jobInfoObject.getJobId());
		StringBuilder logMessage = new StringBuilder();	
		// The id is read before the superclass handling runs, so it can still be logged if that
		// handling throws.
		Object jobId = jobInfoObject.getJobId();
		try {
			// If the superclass handling throws, that exception is printed and only the id and its
			// error go into the message. Neither exception is rethrown.
			super.onJobExecutionFailure(e);
			logMessage.append("JobExecutionFailure: jobId:").append(jobInfoObject.getJobId())
			.append("; ErrorMessage: ").append(e)
			.append("; JobInfoObject: ").append(jobInfoObject);
		}
		catch (Exception ex1) {
			ex1.printStackTrace();
			try {
				logMessage.append("jobId:")
				.append(jobId)
				.append("; ErrorMessage:"+ex1);
			}
			catch(Exception ex2) {
				logMessage.append("Error occured in constructing JobExecutionFailure error message for jobId: ")
				.append(jobId);
			}
		}
		finally {
			// The finally block runs in every outcome, so each handled failure reaches the system
			// log together with the original exception's text.
			com.adventnet.servicedesk.utils.HdServiceDeskUtil.getInstance().populateSystemLog("JOB_SCHEDULER", this.getClass().getSimpleName(), logMessage.toString(), ("Exeception: "+e),1,4);
		}
	}
	@Override
	public void setTimeOutInMilliSeconds(long timeOutInMilliSeconds) {
		// Values below 5 or above the executor thread limit are replaced by that limit. For
		// example, 3 becomes the limit, while a value between 5 and the limit passes through
		// unchanged.
		if(timeOutInMilliSeconds < 5 || timeOutInMilliSeconds > JobSchedulerUtil.getSDPExecutorThreadTimeoutInSeconds()) {
			logger.log(Level.WARNING, "timeOutInMilliSeconds="+timeOutInMilliSeconds+" should be between 5 seconds to "+JobSchedulerUtil.getSDPExecutorThreadTimeoutInSeconds()+" seconds.");
			timeOutInMilliSeconds = JobSchedulerUtil.getSDPExecutorThreadTimeoutInSeconds();
			logger.log(Level.WARNING, "So setting SDPExecutorThreadTimeoutInSeconds: "+timeOutInMilliSeconds);
		}
		super.setTimeOutInMilliSeconds(timeOutInMilliSeconds);
	}
	@Override
	protected void deleteJobOnComplete() throws Exception{
		// The thread context is cleared only after the superclass step has run. Errors while
		// clearing are logged and ignored.
		super.deleteJobOnComplete();
		try {
			// A job that succeeded clears all of MDHThreadLocal; a job whose load failed removes
			// only the helpdesk.
			if(!isJobExecutionFailed){
				MDHThreadLocal.remove();
			}
			else{
				MDHThreadLocal.removeHelpdesk();
			}
		}catch(Exception e){
			logger.log(Level.INFO, "Error while remove helpdeskid from MDHThreadLocal.");
		}		
	}
	/**
	 * Does nothing unless CURRENT_HELPDESKID is present. Then it loads that helpdesk into
	 * MDHThreadLocal along with the org-admin flag and the user id from LOGIN_USERID in
	 * LOGGED_IN_USER_CREDENTIAL_JSON, or null when that id is absent. Errors are logged and
	 * swallowed, so preExecute still goes on to the credential step.
	 */
	private void setCurrentHelpDeskIdInThread(JobInfoObject jobInfoObject){
		try{
			JSONObject jobInputJSON = jobInfoObject.getJobInput().toJSONObject();
			if(jobInputJSON.has("CURRENT_HELPDESKID")){
				Long helpdeskID = (jobInputJSON.getLong("CURRENT_HELPDESKID"));
				Long userID = null;
				if(jobInputJSON.has("LOGGED_IN_USER_CREDENTIAL_JSON")){
					JSONObject userObj = jobInputJSON.getJSONObject("LOGGED_IN_USER_CREDENTIAL_JSON");
					if(userObj.has("LOGIN_USERID")){
						userID = userObj.getLong("LOGIN_USERID");
					}
				}
				// optBoolean gives false when IS_ORG_ADMIN_OPERATION is absent. The flag is set
				// before the helpdesk details are loaded.
				MDHThreadLocal.setOrgAdminOperation(jobInputJSON.optBoolean("IS_ORG_ADMIN_OPERATION"));
				MDHThreadLocal.loadHelpdeskDetails(helpdeskID);
				MDHThreadLocal.setUserId(userID);
			}
		}catch(Exception e){
			logger.log(Level.INFO, "Error while set current helpdeskid in MDHThreadLocal.");
		}
	}

	/**
	 * isNull is true both for a missing key and for JSON null, so such a job leaves the thread
	 * credential unchanged. Otherwise the account is looked up by LOGIN_NAME under a fixed service
	 * name and by LOGIN_DOMAIN, which defaults to "-". The user's roles are added, and the result
	 * becomes the thread's credential.
	 */
	private void setUserCredential(JSONObject jobInputJSONObject) throws Exception {
		if (!jobInputJSONObject.isNull("LOGGED_IN_USER_CREDENTIAL_JSON")) {
			JSONObject credentialJSON = jobInputJSONObject.optJSONObject("LOGGED_IN_USER_CREDENTIAL_JSON");
			WritableCredential wcr = AuthDBUtil.constructCredential(AuthDBUtil.getAccountDO(credentialJSON.optString("LOGIN_NAME"), "AdventNetServiceDesk",  credentialJSON.optString("LOGIN_DOMAIN",  "-")));
			MDHUsers.getInstance().addRolesForUser(wcr);
			Credential credential = AuthUtil.transform(wcr);
			logger.log(Level.FINE, "preExecute-credential::::"+credential);
			AuthUtil.setUserCredential(credential);
		}
	}
}
