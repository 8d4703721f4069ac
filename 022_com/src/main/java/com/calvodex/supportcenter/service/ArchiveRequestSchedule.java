/*
 * Runs the work order archive as a scheduled work engine task, logging when the run starts and
 * when it completes.
 */
package com.calvodex.supportcenter.service;

import com.adventnet.servicedesk.helpdesk.util.WorkOrderArchiveUtil;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ArchiveRequestSchedule implements Task 
{
	private static Logger logger = Logger.getLogger(ArchiveRequestSchedule.class.getName());
	
	public void executeTask(TaskContext taskContext)
	{
		try{
			logger.log(Level.INFO,"Archiving Task : Started");
			WorkOrderArchiveUtil.getInstance().runWorkOrderArchive();
			logger.log(Level.INFO,"Archiving Task : Completed");
		} catch (Exception e) {
			// Any exception from the archive run is logged and printed here rather than rethrown,
			// so the task always returns normally.
			logger.log(Level.INFO,"Exception while running SDArchiveTask.",e);
                        e.printStackTrace();
		}

	}
	
	/**
	 * Only logs; executeTask checks no stop flag, so an archive run already under way is not
	 * interrupted by this call.
	 */
	public void stopTask() 
	{
		logger.log(Level.INFO,"Archive schedule ---> stopTask() called ... ");
	}
}
