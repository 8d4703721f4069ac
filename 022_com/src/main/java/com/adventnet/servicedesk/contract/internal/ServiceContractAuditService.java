/*
 * Runs start-up and shutdown work for the service desk: on start it checks contract expiry, copies
 * i18n keys into the base properties file, and registers several scheduled tasks (contract
 * notification, request aging, table clean-up, Lucene thread checker, document indexing,
 * recent-items flush), and it disables the assessment schedule if its template exists. Each step
 * after the expiry check is wrapped in its own try/catch, so one failure is logged and later steps
 * still run. The private schedule helpers share one pattern: look up the task by template name,
 * create the schedule and template rows only if it is absent, and wrap any failure in a
 * ServiceDeskException with error code 18005. On stop, recent items are pushed to the database.
 */
package com.adventnet.servicedesk.contract.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.service.ServiceMBeanSupport;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.contract.util.ServiceContractNotification;
import com.adventnet.servicedesk.util.CommonUtil;
import com.adventnet.servicedesk.util.I18NUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Only startService and stopService do real work; createService and destoryService just log their
 * call.
 */
public class ServiceContractAuditService extends ServiceMBeanSupport implements
		ServiceContractAuditServiceMBean {
	private Logger logger = Logger.getLogger(ServiceContractAuditService.class
			.getName());

	public ServiceContractAuditService() {
		logger.log(Level.INFO, "Inside ServiceContractAuditService constructor");
	}

	@Override
	public void startService() {

		logger.log(Level.INFO, "Inside startService");

		// Service Contract Expire, Service Contract Expiring Soon.
		ServiceContractNotification.getInstance().checkForContractExpiry();

		// Code for copying properties file starts
		try {
			logger.log(Level.INFO,
					"************************************");
			logger.log(Level.INFO,
					"**** Properties File Copy Start ****");
			logger.log(Level.INFO,
					"************************************");
			// A failure here is logged at SEVERE without the exception itself, and start-up
			// carries on with the task scheduling below.
			I18NUtil.getInstance().copyKeysToBaseFile();
			logger.log(Level.INFO,
					"************************************");
			logger.log(Level.INFO,
					"***** Properties File Copy End *****");
			logger.log(Level.INFO,
					"************************************");

		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while copying customer files to base");
		}

		try {
			// The helper wraps every failure in a ServiceDeskException, so this catch sees all of
			// them; the message is then recorded under the "Contract" module, and a nested try
			// keeps an error-log failure from stopping start-up.
			scheduleServiceContractNotificationTask();
		} catch (ServiceDeskException sde) {
			logger.log(Level.SEVERE, "Exception while trying to schedule task ContractNotificationTask ");

			try {
				ServiceDeskUtil.getInstance().populateErrorLog("Contract",
						sde.getMessage(), "");
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
			}
		}
		// Problem Aging, Change Aging
		try {
			scheduleRequestAgingTask();
		} catch (ServiceDeskException sde) {
			logger.log(Level.SEVERE, "Exception while trying to schedule task RequestAgingTask ");

			try {
				ServiceDeskUtil.getInstance().populateErrorLog("RequestAging",
						sde.getMessage(), "");
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
			}
		}
		
		// Schedules the table clean up task
		try {
			 // This helper declares throws Exception, so Exception is caught here; unlike the
			 // other tasks, a failure is only logged and no error-log entry is written.
			 scheduleCleanUpTables();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while trying to schedule task clean up tables ");
		}
		
		try{
			logger.log(Level.INFO, "Intialization of assessment schedule");
			// Despite its name, this step never creates a schedule; it only disables an existing
			// assessment schedule.
			scheduleAssessmentTables();
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception while trying to schedule task for assessment.  {0}",e);
		}
		
		try {
			scheduleLuceneThreadCheckerTask();
			try {
				// This runs only when the Lucene checker was scheduled without an exception; its
				// own failure is logged separately and does not reach the outer catch.
				ServiceDeskUtil.getInstance().updateDocIndexDetails();
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while resetting scpGlobalConfig Values related to LuceneThreadChceker");
			}
		} catch (ServiceDeskException sde) {
			logger.log(Level.SEVERE, "Exception while trying to schedule task DocumentIndexingTask ");

			try {
				ServiceDeskUtil.getInstance().populateErrorLog("LuceneSearch",
						sde.getMessage(), "");
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
			}
		}
		
		
		try {
			// Any failure is recorded under "LuceneSearch", the same module as the Lucene checker
			// failure, but nothing is written to this class's logger.
			CommonUtil.getInstance().scheduleDocumentIndexingTask();
		} catch (Exception e) {
			try {
				ServiceDeskUtil.getInstance().populateErrorLog("LuceneSearch",
						e.getMessage(), "");
			} catch (Exception e1) {
				logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
			}

		}
		
		try{
			scheduleRecentItems();
		}catch(ServiceDeskException sde){
			logger.log(Level.SEVERE, "Exception while trying to schedule Recent Items ");
			try {
				ServiceDeskUtil.getInstance().populateErrorLog("RecentItems",
						sde.getMessage(), "");
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
			}
		}
	}

	@Override
	public void stopService() {
		logger.log(Level.INFO, "Inside stopService");
		try{
		// Failures are logged at INFO with a printed stack trace and not rethrown, so shutdown is
		// not interrupted.
		ServiceDeskUtil.getInstance().pushRecentItemsToDB();
		}
		catch(Exception e){
			logger.log(java.util.logging.Level.INFO,"Exception occured while pushing recentitems data to database");
			e.printStackTrace();
		}
	}

	@Override
	public void createService() {
		logger.log(Level.INFO, "Inside createService");

	}

	@Override
	public void destoryService() {
		logger.log(Level.INFO, "Inside destoryService");

	}

	private void scheduleServiceContractNotificationTask()
			throws ServiceDeskException {
		try {
			// The existence check is keyed on the template name, so calling this on every start
			// does not add duplicate schedules once the template is present.
			boolean taskExists = checkTaskExists("ServiceContractNotificationTemplate");

			if (!taskExists) {
				tableEntriesToStartThread(
						"ServiceContractNotificationSchedule",
						"ServiceContractNotificationTemplate");
			}
		} catch (Exception dae) {
			logger.log(Level.SEVERE, "Exception while trying to schedule task ServiceContractNotificationTask ");
			// The message states the effect of the failure (no contract notifications); error code
			// 18005 is shared by all the helpers, so only the message tells which task failed.
			ServiceDeskException sde = new ServiceDeskException(
					"Exception while trying to schedule task ServiceContractNotificationTask. "
							+ "ServiceContractNotification will not happen in the system.",
					dae);
			sde.setErrorCode(18005);
			throw sde;
		}
	}

	// Problem Aging, Change Aging
	private void scheduleRequestAgingTask() throws ServiceDeskException {
		try {
			boolean taskExists = checkTaskExists("RequestAgingTemplate");

			if (!taskExists) {
				tableEntriesToStartThread("RequestAgingSchedule",
						"RequestAgingTemplate");
			}
		} catch (Exception dae) {
			logger.log(Level.SEVERE, "Exception while trying to schedule task RequestAgingTask ");
			ServiceDeskException sde = new ServiceDeskException(
					"Exception while trying to schedule task RequestAgingTask.",
					dae);
			sde.setErrorCode(18005);
			throw sde;
		}
	}

	// Schedules the LuceneThreadChecker task and resets its transaction time
	private void scheduleLuceneThreadCheckerTask() throws ServiceDeskException {
		// The TRANSACTION_TIME reset below runs only when the task was just created here; an
		// existing checker task is left unchanged.
		try {
			boolean taskExists = checkTaskExists("LuceneThreadCheckerTemplate");

			if (!taskExists) {
				tableEntriesToStartThread("LuceneThreadCheckerSchedule",
						"LuceneThreadCheckerTemplate");

				// Looks up the Schedule row just created by tableEntriesToStartThread, to get the
				// SCHEDULE_ID that links it to its Scheduled_WorkFlow row.
				Criteria docIndexTaskCrit = new Criteria(
						Column.getColumn("Schedule", "SCHEDULE_NAME"),
						"LuceneThreadCheckerSchedule",
						QueryConstants.LIKE);
				DataObject docIndexTaskDobj = DataAccess.get("Schedule",
						docIndexTaskCrit);
				if ((docIndexTaskDobj != null) && !(docIndexTaskDobj.isEmpty())) {
					// If several schedules match, getRow returns one of them, and only that
					// schedule's workflow is reset.
					Long schedule_ID = (Long) (docIndexTaskDobj.getRow(
							"Schedule").get("SCHEDULE_ID"));
					logger.log(Level.INFO, " schedule_ID = " + schedule_ID);
					if (schedule_ID != null) {
						docIndexTaskCrit = new Criteria(
								Column.getColumn("Scheduled_WorkFlow",
										"SCHEDULE_ID"), schedule_ID,
								QueryConstants.EQUAL);
						docIndexTaskDobj = DataAccess.get("Scheduled_WorkFlow",
								docIndexTaskCrit);
						logger.log(Level.INFO, " Scheduled_WorkFlow = "
								+ docIndexTaskDobj);
						if (!docIndexTaskDobj.isEmpty()) {
							Row row = docIndexTaskDobj
									.getRow("Scheduled_WorkFlow");
							// TRANSACTION_TIME is set to 0 on the first matching
							// Scheduled_WorkFlow row, and the change is saved to the database with
							// DataAccess.update.
							row.set("TRANSACTION_TIME", new Integer(0));
							docIndexTaskDobj.updateRow(row);
							DataAccess.update(docIndexTaskDobj);
						}

					}
				}
			}
		} catch (Exception dae) {
			logger.log(Level.SEVERE, "Exception while trying to schedule task DocumentIndexingTask ");
			ServiceDeskException sde = new ServiceDeskException(
					"Exception while trying to schedule task DocumentIndexingTask.",
					dae);
			sde.setErrorCode(18005);
			throw sde;
		}
	}
	
	/**
	 * Follows the same steps as scheduleLuceneThreadCheckerTask for the FlushRecentItems schedule:
	 * create the schedule only if the template is missing, then reset the new workflow's
	 * TRANSACTION_TIME to 0.
	 */
	private void scheduleRecentItems() throws ServiceDeskException
	{
		try{
			boolean taskExists = checkTaskExists("FlushRecentItemsTemplate");
			if(!taskExists)
			{
				tableEntriesToStartThread("FlushRecentItemsSchedule", "FlushRecentItemsTemplate");
				
				// Finds the newly created FlushRecentItemsSchedule row by name to get its
				// SCHEDULE_ID.
				Criteria docIndexTaskCrit = new Criteria(Column.getColumn(
						"Schedule", "SCHEDULE_NAME"), "FlushRecentItemsSchedule",
						QueryConstants.LIKE);
				DataObject docIndexTaskDobj = DataAccess.get("Schedule",
						docIndexTaskCrit);
				if ((docIndexTaskDobj != null) && !(docIndexTaskDobj.isEmpty())) {
					Long schedule_ID = (Long) (docIndexTaskDobj.getRow(
							"Schedule").get("SCHEDULE_ID"));
					logger.log(java.util.logging.Level.INFO, " schedule_ID = "
							+ schedule_ID);
					if (schedule_ID != null) {
						docIndexTaskCrit = new Criteria(Column.getColumn(
								"Scheduled_WorkFlow", "SCHEDULE_ID"), schedule_ID,
								QueryConstants.EQUAL);
						docIndexTaskDobj = DataAccess.get("Scheduled_WorkFlow",
								docIndexTaskCrit);
						logger.log(java.util.logging.Level.INFO,
								" Scheduled_WorkFlow = " + docIndexTaskDobj);
						if (!docIndexTaskDobj.isEmpty()) {
							Row row = docIndexTaskDobj.getRow("Scheduled_WorkFlow");
							row.set("TRANSACTION_TIME", new Integer(0));
							docIndexTaskDobj.updateRow(row);
							DataAccess.update(docIndexTaskDobj);
						}
	
					}
				}
	
			}
		}catch(Exception dae)
		{
			logger.log(java.util.logging.Level.SEVERE,
					"Exception while trying to schedule Recent items ");
			ServiceDeskException sde = new ServiceDeskException(
					"Exception while trying to schedule Recent Items.", dae);
			sde.setErrorCode(18005);
			throw sde;
		}
	}
	
	/**
	 * Although declared to throw Exception, every failure leaves as a ServiceDeskException with
	 * code 18005.
	 */
	private void scheduleCleanUpTables() throws Exception{
		try{
		
		boolean taskExists = checkTaskExists("CleanUpTemplate");

		if (!taskExists) {
			tableEntriesToStartThread("CleanUpSchedule",
					"CleanUpTemplate");			
		}
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception while trying to schedule clean up table task ");
			ServiceDeskException sde = new ServiceDeskException(
					"Exception while trying to schedule table clean up task.", e);
			sde.setErrorCode(18005);
			throw sde;
			
			
		}
	}

	/**
	 * Delegates to CommonUtil; any exception from the lookup reaches the calling helper, which
	 * wraps it.
	 */
	private boolean checkTaskExists(String templateName) throws Exception {
		return CommonUtil.getInstance().checkTaskExists(templateName);
	}

	/**
	 * Delegates to CommonUtil with the schedule name first and the template name second; the
	 * callers always pass the pair that matches their template check.
	 */
	private void tableEntriesToStartThread(String threadSchedule,
			String threadTemplate) throws Exception {
		CommonUtil.getInstance().tableEntriesToStartThread(threadSchedule,
				threadTemplate);
	}


	private void scheduleAssessmentTables() throws Exception{
		try{
		
		boolean taskExists = checkTaskExists("AssessmentTemplate");

		// The condition is the reverse of the other helpers: nothing is created when the template
		// is absent, and the schedule is disabled when it exists.
		if (taskExists) {
			disableThread("AssessmentSchedule");
		}
		}catch(Exception e){
			// Here the exception text is joined into the log message, unlike the other helpers,
			// which log a fixed string.
			logger.log(Level.SEVERE, "Exception while trying to schedule assessment creation.  "+e);
			ServiceDeskException sde = new ServiceDeskException(
					"Exception while trying to schedule for assessment.", e);
			sde.setErrorCode(18005);
			throw sde;
		}
	}
	
	// Sets the operational status of the schedule's task input to 4
	private void disableThread(String scheduleName) throws Exception{
		
		// Uses a left join from Schedule to Task_Input on SCHEDULE_ID, selecting only the task's
		// INSTANCE_ID and OPERATIONAL_STATUS and filtering on the schedule name.
		Criteria crit =new Criteria (Column.getColumn("Schedule", "SCHEDULE_NAME"), scheduleName, QueryConstants.LIKE);
		 SelectQueryImpl sql=new SelectQueryImpl (Table.getTable ("Schedule"));
	       Join join = new Join("Schedule", "Task_Input", new String[]{"SCHEDULE_ID"},new String[]{"SCHEDULE_ID"}, Join.LEFT_JOIN);
	       sql.addJoin(join);
	       sql.addSelectColumn(Column.getColumn("Task_Input","INSTANCE_ID"));
	       sql.addSelectColumn(Column.getColumn("Task_Input","OPERATIONAL_STATUS"));
	       sql.setCriteria(crit);
	       DataObject dObj= DataAccess.get(sql);
	       if(dObj != null && !dObj.isEmpty()){
	    	   // Only the first Task_Input row returned is changed; its status is saved with
	    	   // updateRow and then DataAccess.update.
	    	   Row row =dObj.getRow("Task_Input");
	    	   row.set("OPERATIONAL_STATUS", 4);
	    	   dObj.updateRow(row);
	    	   DataAccess.update(dObj);
	       }
	}
}
