/*
 * Runs three asset expiry checks in a fixed order when the work engine runs the task: lease, asset
 * and warranty. Each check goes through AssetNotificationUtil with its own notification key.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetLeaseExpiryNotificationTask implements Task{

	private Logger logger = Logger.getLogger(AssetLeaseExpiryNotificationTask.class.getName());
	
	public AssetLeaseExpiryNotificationTask() {
		logger.log(Level.INFO, "AssetLeaseExpiryNotificationTask instantiated. ");
	}

	@Override
	public void executeTask(TaskContext taskcontext) {
		logger.log(Level.INFO, "AssetLeaseExpiryNotificationTask ---> executeTask() called ... ");
		
		// Each check has its own try block, so a failure in one is logged and the next check still
		// runs.
		try{
			logger.log(Level.INFO, "Executing Asset Lease Expiry Notification in thread : {0}", Thread.currentThread().getName());
			// Only this first check passes true as the second argument; the asset and warranty
			// checks pass false.
			AssetNotificationUtil.getInstance().checkAndSendNotification("Notify_LeaseExpiry", true);
		}catch(Exception e){
			logger.log(Level.SEVERE," Exception while trying to check for lease expiry", e);
		}
		try{
		
			logger.log(Level.INFO, "Executing Asset Expiry Notification in thread : {0}", Thread.currentThread().getName());
			AssetNotificationUtil.getInstance().checkAndSendNotification("Notify_Asset_Expiry", false);
		}catch(Exception e){
			logger.log(Level.SEVERE," Exception while trying to check for asset expiry", e);
		}
		try{
			
			logger.log(Level.INFO, "Executing Asset Warranty Expiry Notification in thread : {0}", Thread.currentThread().getName());
			AssetNotificationUtil.getInstance().checkAndSendNotification("Notify_Asset_Warranty_Expiry", false);
		}catch(Exception e){
			logger.log(Level.SEVERE," Exception while trying to check for PO expiry");
		}
		
	}

	@Override
	public void stopTask() {
		logger.log(Level.INFO, "AssetLeaseExpiryNotificationTask ---> stopTask() called ... ");
	}

}
