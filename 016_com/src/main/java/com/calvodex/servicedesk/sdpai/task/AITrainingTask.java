/*
 * A scheduled task that turns its task instance into a training job and hands that job to
 * AITrainingUtil. It reads INSTANCE_ID from the Task_Input table of the task input, looks up the
 * matching JOBID in AI_Task_Input, and calls handleTrainingJob with the "create" operation. The
 * whole flow runs inside one SDTxHandler transaction. A missing job ID is only logged, and any
 * exception is printed and logged without being rethrown.
 */
package com.calvodex.servicedesk.sdpai.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.servicedesk.sdpai.utils.AITrainingUtil;
import com.calvodex.servicedesk.utils.SDTxHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AITrainingTask implements Task
{
	private Logger logger = Logger.getLogger(AITrainingTask.class.getName());
	
	public AITrainingTask()
	{
		this.logger.log(Level.INFO, "AITrainingTask instantiated. ");
		this.logger.log(Level.INFO, "Thread name is : {0}", Thread.currentThread().getName());
	}
	
	@Override
	public void executeTask(TaskContext taskContext) 
	{
		logger.log(Level.INFO, "AITrainingTask ---> executeTask() called ... ");
		try
		{
			// The anonymous Transaction below reads the context through this final local.
			final TaskContext context = taskContext;
			
			SDTxHandler.runInTransaction(new SDTxHandler.Transaction() {
				@Override
				public void execute() throws Exception {	
					DataObject taskDO = context.getTaskInputDO();
					// Input without a Task_Input table makes the transaction do nothing, and
					// nothing is logged.
					if (taskDO.containsTable("Task_Input")) 
					{
						Long taskID = (Long) taskDO.getFirstValue("Task_Input", "INSTANCE_ID");
						// This is null when no AI_Task_Input row has this instance ID, or when the
						// lookup threw.
						Long jobID = getScheduledJobID(taskID);
						logger.log(Level.INFO, "##jobid::"+jobID);
						if(jobID != null) 
						{
							logger.log(Level.INFO, "handle training job is called::");
							AITrainingUtil.handleTrainingJob(jobID, "create");
						}
						else 
						{
							logger.log(Level.SEVERE, " Scheduled Request ID is null. Could not create request on executing the task :: {0}", taskID);
						}
					}
				}
			});
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE, " Exception occured while trying to handle training job");
		}

	}

	@Override
	public void stopTask() 
	{
		logger.log(Level.INFO, "AITrainingTask ---> stopTask() called ... ");
	}
	
	/**
	 * Returns JOBID from the first AI_Task_Input row whose INSTANCE_ID equals taskID, or null if
	 * no row matches. Read errors are printed and logged here, so the caller only ever sees null
	 * and never an exception.
	 */
	private Long getScheduledJobID(Long taskID)
	{
		Long jobID = null;
		try
		{
			DataObject jobDO = DataAccessUtil.getInstance().get("AI_Task_Input", new Criteria(Column.getColumn("AI_Task_Input", "INSTANCE_ID"), taskID, QueryConstants.EQUAL));
			if (jobDO.containsTable("AI_Task_Input")) 
			{
				jobID = (Long) jobDO.getFirstValue("AI_Task_Input", "JOBID");
			}	
		}
		catch(Exception e)	
		{
			e.printStackTrace();
			this.logger.log(Level.SEVERE, " Exception occured while trying to get Scheduled taining ID, for the Task ID :: {0} ", taskID);
		}
		
		return jobID;
	}

}
