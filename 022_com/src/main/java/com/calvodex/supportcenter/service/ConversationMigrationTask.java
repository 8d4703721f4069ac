/*
 * Scheduled task that runs ConversationUtil's conversation migration on each executeTask call,
 * logs any failure with its stack trace and rethrows it wrapped in a RuntimeException; stopTask
 * only logs.
 */
package com.calvodex.supportcenter.service;

import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;
import com.calvodex.supportcenter.workorder.util.ConversationUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ConversationMigrationTask implements Task
{
    private Logger logger = Logger.getLogger(ConversationMigrationTask.class.getName());
    
    public ConversationMigrationTask() 
    {
		logger.log(Level.INFO,"Thread name is : {0}", Thread.currentThread().getName());
    }
    
    @Override
	public void executeTask(TaskContext context) 
    {
    	logger.log(Level.INFO, "ConversationMigrationTask ---> executeTask() called ... ");
		// Exceptions are logged and rethrown so the scheduler sees the failure.
		try 
		{
			ConversationUtil.getInstance().executeConversationMigration();
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "ConversationMigrationTask ---> conversation migration failed", e);
			// The wrapping is needed because executeTask declares no checked exceptions; the
			// original exception is kept as the cause.
			throw new RuntimeException(e);
		}
    }
    
    @Override
    public void stopTask()
    {
    	logger.log(Level.INFO, "ConversationMigrationTask ---> stopTask() called ... ");
    }
    
}
