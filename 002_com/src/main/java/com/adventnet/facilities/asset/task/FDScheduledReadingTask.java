/*
 * Runs as a workflow task that creates the daily entry for a scheduled reading. executeTask takes
 * the task instance id from the "Task_Input" table of the input data object and looks up the
 * scheduled reading id stored for that instance in "SReadingTask_Input". It then asks the
 * facilities query utility to create the daily entry for that reading and task. Exceptions at each
 * stage are caught and logged rather than thrown, and stopTask only logs.
 */
package com.adventnet.facilities.asset.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FDScheduledReadingTask implements Task {
	private Logger logger = Logger.getLogger(FDScheduledReadingTask.class.getName());

	public FDScheduledReadingTask() {
		logger.log(Level.INFO, "FDScheduledReadingTask instantiated. ");
	}

	/**
	 * Creates the daily entry for the scheduled reading linked to the task instance.
	 *
	 * @param context
	 */
	public void executeTask(TaskContext context) {
		logger.log(Level.INFO, "FDScheduledReadingTask ---> executeTask() called ... ");
		try{
			ObjectStore store = context.getObjectStore();
			// The input is read under the key "TaskInput"; if it is absent, the null result makes
			// containsTable throw, and the outer catch logs that.
			DataObject taskDO = ((DataObject)store.getObject("TaskInput"));
			logger.log(Level.INFO, " TaskDO :: {0}", taskDO);
			// Without a Task_Input table the task does nothing beyond logging the input.
			if(taskDO.containsTable("Task_Input")){
				Long taskID = (Long) taskDO.getFirstValue("Task_Input","INSTANCE_ID");
				// A null result covers both "no matching row" and "lookup failed", because
				// getScheduledReadingID catches its own exceptions.
				Long sReadingID = getScheduledReadingID(taskID);
				logger.log(Level.INFO, "taskID.....::{0} " , taskID);
				logger.log(Level.INFO, "sReadingID ::{0} " , sReadingID);
				if(sReadingID != null)
					{
					try{
						logger.log(Level.INFO, "Resource Schedule has been activated......Alex ::11111111 ");
						// The inner catch records a creation failure, with the reading id, in the
						// helpdesk error log instead of reaching only the generic outer handler.
						FacilitiesSelectQueryUtil.getInstance().createDailyEntry(sReadingID, taskID);
						logger.log(Level.INFO, "Resource Schedule has been activated......Alex ::22222222 ");
					}
					catch (Exception ex) {
						ex.printStackTrace();
						String msg = "Exception while creating a request from the defined scheduled request id1111111 "+sReadingID.toString();

					    HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", msg, "");

					}
			    
			    }
				else{
					
					logger.log(Level.SEVERE, " Scheduled Request ID is null. Could not create request on executing the task :: {0}", taskID);
				}
			}
			
		}catch(Exception e){

			e.printStackTrace();
			logger.log(Level.SEVERE, " Exception occured while trying to execute task"); 
		}
	}

	public void stopTask() {
		logger.log(Level.INFO, "FDScheduledReadingTask ---> stopTask() called ... ");
	}

	/**
	 * Looks up the scheduled reading id stored for the given task instance.
	 *
	 * @param taskID
	 * @return the scheduled reading id, or null if none is found
	 */
	private  Long getScheduledReadingID(Long taskID){
		
		Long sReadingID = null;
		try{					 			 
			// Fetches the SReadingTask_Input rows whose INSTANCE_ID equals the given task id.
			DataObject sReadingTaskDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SReadingTask_Input",new Criteria( new Column("SReadingTask_Input","INSTANCE_ID"),taskID,QueryConstants.EQUAL));

			if(sReadingTaskDO.containsTable("SReadingTask_Input")){
				// If several rows match, only the first row's COLUMNALIASESID is returned.
				sReadingID = (Long) sReadingTaskDO.getFirstValue("SReadingTask_Input", "COLUMNALIASESID");
			}
		}catch(Exception e){
			e.printStackTrace();
			logger.log(Level.SEVERE, " Exception occured while trying to get Scheduled Request ID, for the Task ID :: {0} ", taskID);			
		}
		return sReadingID;
	}

}
