/*
 * A task-engine task that checks for contract expiry and then deletes scheduled backup data each
 * time it runs. Each step has its own try, so a failure in the expiry check still lets the backup
 * cleanup run.
 */
package com.adventnet.servicedesk.contract.task;

import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.contract.util.ContractNotification;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ContractNotificationTask implements Task {
	private Logger logger = Logger
			.getLogger(ContractNotificationTask.class.getName());
	private ContractNotification contractNotification = null;

	/**
	 * The ContractNotification instance is fetched once here and reused for every execution of
	 * this task object.
	 */
	public ContractNotificationTask() {
	  contractNotification = ContractNotification.getInstance();
	  logger.log(Level.INFO, "ContractNotificationTask instantiated. ");
	}
	public void executeTask(TaskContext context) {
		logger
				.log(Level.INFO, "ContractNotificationTask ---> executeTask() called ... ");
                try{
                     logger.log(Level.INFO,"Executing Contract Notification in thread : {0}", Thread.currentThread().getName());
    		     contractNotification.checkForContractExpiry();
                }
                catch(Exception e){
                     logger.log(Level.SEVERE," Exception while trying to check for contract expiry",e);
                }
                logger.log(Level.INFO, "Going to check deleting scheduled backup data.");
                try{
                    // Errors from backup deletion are logged at SEVERE and not rethrown, so
                    // executeTask always returns normally.
                    AdminUtil.getInstance().deleteBackupData();
                }
                catch(Exception e){
                    logger.log(Level.SEVERE,"Exception while deleting backup schedule",e);
                }
	}

	/**
	 * Only logs; there is no in-progress work here to interrupt.
	 */
	public void stopTask() {
		logger
				.log(Level.INFO, "ContractNotificationTask ---> stopTask() called ... ");
	}
}
