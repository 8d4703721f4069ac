/*
 * Runs as a task-engine job that creates a request from a scheduled request. executeTask reads the
 * task instance id from Task_Input and looks up the matching SReqTask_Input row to get the
 * scheduled request id and helpdesk id. It loads that helpdesk's details into the thread-local
 * context and asks the work order utility to create the request. Failures are written to the
 * system log or error log rather than thrown, and the thread-local context is cleared after each
 * attempt.
 */
package com.adventnet.servicedesk.helpdesk.workorder.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.mdh.MDHThreadLocal;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduledRequestTask implements Task {

	private Logger logger = Logger.getLogger(ScheduledRequestTask.class.getName());
	
	public ScheduledRequestTask() {
		logger.log(Level.INFO, "ScheduledRequestTask instantiated. ");
		logger.log(Level.INFO, "Thread name is : {0}", Thread.currentThread().getName());
	}

  public void executeTask(TaskContext context) {
		logger.log(Level.INFO, "ScheduledRequestTask ---> executeTask() called ... ");
    try {
	DataObject taskDO = context.getTaskInputDO();
	logger.log(Level.INFO, " TaskDO :: {0}", taskDO);
	// If the input has no Task_Input table the task does nothing.
	if(taskDO.containsTable("Task_Input")){	    	
	    Long taskID = (Long) taskDO.getFirstValue("Task_Input", "INSTANCE_ID");
	    Row sReqRow = getScheduledRequestRow(taskID);
	    ResourcesUtil.getInstance().getUserTransaction();	    		
	    Long sReqID = null;
	    // A missing mapping row leaves sReqID null, which ends in the severe log entry below.
	    if(sReqRow!=null){
		sReqID = (Long) sReqRow.get("WORKORDERID");
	    }
	    if(sReqID!=null){
			try{
				// Helpdesk details are loaded just before creation, and the finally block removes
				// them whether creation succeeds or fails.
				MDHThreadLocal.loadHelpdeskDetails((Long)sReqRow.get("HELPDESKID"));
			    Long woID = WorkOrderUtil.getInstance().createReqFromSReq(sReqID,null);
			    logger.log(Level.INFO, " Created Request ID :: {0}" , woID);
			} catch (ServiceDeskException exception){
				int errorCode = exception.getErrorCode();
				exception.printStackTrace();
				String msg = null;
				// Codes 80000 and 80003 carry a reason and action info in the result object and go
				// to the system log. They are the only codes kept out of the error log.
				if (errorCode==80000||errorCode==80003) {
					String negateComments = (String) exception.getResultObj().getAttribute("REASON");
					String actionDetails = (String) exception.getResultObj().getAttribute("ACTION_INFO");
					msg="Negate action : Adding Request through Preventive Maintenance Task for ScheduleRequestID : "+sReqID+" is Denied by System. Reason : "+negateComments;
					logger.log(Level.INFO, msg);
					ServiceDeskUtil.getInstance().populateSystemLog("Request", "PM Task", msg, actionDetails, 1,1);
				} 
				else if (errorCode==10001) {
					msg = "Cann't create request from the defined scheduled request id " + sReqID.toString() + ". The Service Catalog module is not enabled due to licensing.";
				} 
				else if (errorCode==10002) {
					msg = "Cann't create request from the defined scheduled request id " + sReqID.toString() + ". Service Category used is marked as inactive";
				} 
				else if (errorCode==10003) {
					msg = "Cann't create request from the defined scheduled request id " + sReqID.toString() + ". Template used is marked as inactive";
				} 
				else if (errorCode==10004) {
					msg = "Cann't create request from the defined scheduled request id " + sReqID.toString() + ". Template used is disabled";
				} 
				else if (errorCode==10005) {
					msg = "Cann't create request from the defined scheduled request id " + sReqID.toString() + ". InValid user is selected in Requester field";
				}
				if(errorCode!=80000&&errorCode!=80003){
					HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk",msg,"");					
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
				String msg = "Exception while creating a request from the defined scheduled request id " + sReqID.toString();
				HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk",msg, "");
			}
			finally{
				MDHThreadLocal.remove();				
			}
	    }
	    else{
		logger.log(Level.SEVERE, " Scheduled Request ID is null. Could not create request on executing the task :: {0}" , taskID);
	    }
	}
    }
    catch (Exception e) {
		e.printStackTrace();
		logger.log(Level.SEVERE, " Exception occured while trying to execute task");
    }
  }

  public void stopTask() {
  		logger.log(Level.INFO, "ScheduledRequestTask ---> stopTask() called ... ");
  }

  /**
   * Returns the first SReqTask_Input row whose INSTANCE_ID equals the task id, or null when no row
   * exists or the lookup throws.
   */
  private Row getScheduledRequestRow(Long taskID){
  	Row sReqRow = null;
  	try{
  		DataObject sReqTaskDO = DataAccessUtil.getInstance().get("SReqTask_Input", 
								     new Criteria(Column.getColumn("SReqTask_Input","INSTANCE_ID"),taskID,QueryConstants.EQUAL));
		if(sReqTaskDO.containsTable("SReqTask_Input")){
			sReqRow = sReqTaskDO.getFirstRow("SReqTask_Input");
		}
	}
	catch (Exception e) {
		e.printStackTrace();
		logger.log(Level.SEVERE, " Exception occured while trying to get Scheduled Request ID, for the Task ID :: {0} " , taskID);
	}
  	return sReqRow;
  }
}
