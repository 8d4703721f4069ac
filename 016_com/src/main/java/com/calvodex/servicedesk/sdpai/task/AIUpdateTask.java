/*
 * A scheduled task that calls AIUtil.handleDailyUpdate inside one SDTxHandler transaction. If
 * anything in that transaction throws, the exception's stack trace is printed and a severe message
 * is logged, and executeTask still returns normally; stopTask only logs.
 */
package com.calvodex.servicedesk.sdpai.task;

import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.servicedesk.sdpai.utils.AIUtil;
import com.calvodex.servicedesk.utils.SDTxHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AIUpdateTask implements Task
{
	private Logger logger = Logger.getLogger(AIUpdateTask.class.getName());
	
	public AIUpdateTask()
	{
		this.logger.log(Level.INFO, "AIUpdateTask instantiated. ");
		this.logger.log(Level.INFO, "Thread name is : {0}", Thread.currentThread().getName());
	}
	
	@Override
	public void executeTask(TaskContext context) 
	{
		logger.log(Level.INFO, "AITrainingTask ---> executeTask() called ... ");
		try
		{
			SDTxHandler.runInTransaction(new SDTxHandler.Transaction() {
				@Override
				public void execute() throws Exception {	
					AIUtil.handleDailyUpdate();
				}
			});
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE, " Exception occured while trying to handle zia update training job");
		}

	}

	@Override
	public void stopTask() 
	{
		logger.log(Level.INFO, "AITrainingTask ---> stopTask() called ... ");
	}

}
