package com.adventnet.servicedesk.asset.task;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Scheduled task whose only job is to run the asset lease expiry check.
 */
public class AssetLeaseExpiryNotificationTask implements Task{


	private Logger logger = Logger.getLogger(AssetLeaseExpiryNotificationTask.class.getName());

	public AssetLeaseExpiryNotificationTask(){
		logger.log(Level.INFO , "AssetLeaseExpiryNotificationTask instantiated. ");
	}

	
	public void executeTask(TaskContext context){
		
		logger.log(Level.INFO , "AssetLeaseExpiryNotificationTask ---> executeTask() called ... ");
		
		// An Exception from the lease check is logged at SEVERE, with its stack trace, and not
		// rethrown, so the task returns normally.
		try 
		{
			AssetUtil.getInstance().checkForExpiredAssetLease();
		}
		catch(Exception e){
			logger.log(Level.SEVERE, " Exception while trying to check for PO expiry", e);
		}
	}

	public void stopTask(){
		logger.log(Level.INFO , "AssetLeaseExpiryNotificationTask ---> stopTask() called ... ");
	}
}
