package com.adventnet.servicedesk.asset.task;

import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Task to send asset loan expiry, asset expiry and warranty expiry notifications
 */
public class AssetLeaseExpiryNotificationTask implements Task {
 // For Logging
    private Logger logger = Logger.getLogger(AssetLeaseExpiryNotificationTask.class.getName());

    public AssetLeaseExpiryNotificationTask() {
      logger.log(Level.INFO, "AssetLeaseExpiryNotificationTask instantiated. ");       
    }
    /**
        This method will be called while notification is triggered.
        @param context - TaskContext object. 
    */
    public void executeTask(TaskContext context) {
      logger.log(Level.INFO, "AssetLeaseExpiryNotificationTask ---> executeTask() called ... ");      
      // A failure in one check is logged and not rethrown; the checks after it still run, and the
      // task still returns normally.
      try {
          // Runs before all three expiry checks.
          AssetNotificationUtil.getInstance().populateAssetNotificationsStatus();
          logger.log(Level.INFO, "Executing Asset Lease Expiry Notification in thread : {0}", Thread.currentThread().getName());
          AssetNotificationUtil.getInstance().checkAndSendLoanExpiryNotification();
      } catch (Exception e) {
        logger.log(Level.SEVERE, " Exception while trying to check for lease expiry", e);
      }
      try {
          logger.log(Level.INFO, "Executing Asset Expiry Notification in thread : {0}", Thread.currentThread().getName());
          // The asset and warranty checks differ only in the notification key; both pass false.
          AssetNotificationUtil.getInstance().checkAndSendNotification("Notify_Asset_Expiry",false);
      } catch (Exception e) {
        logger.log(Level.SEVERE, " Exception while trying to check for asset expiry", e);
      }
      try {
          logger.log(Level.INFO, "Executing Asset Warranty Expiry Notification in thread : {0}", Thread.currentThread().getName());
          AssetNotificationUtil.getInstance().checkAndSendNotification("Notify_Asset_Warranty_Expiry",false);
      } catch (Exception e) {
        logger.log(Level.SEVERE, " Exception while trying to check for PO expiry");
      }
    }
    
    /**
    This method is to stop this task.
     */
    public void stopTask() {
       logger.log(Level.INFO, "AssetLeaseExpiryNotificationTask ---> stopTask() called ... ");
    }
}
