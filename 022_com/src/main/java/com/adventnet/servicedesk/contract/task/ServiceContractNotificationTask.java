/*
 * Runs the contract expiry and escalation check each time the work engine invokes the task. The
 * check catches and logs its own exceptions, so a failed run only leaves log entries.
 */
package com.adventnet.servicedesk.contract.task;

import com.adventnet.servicedesk.contract.util.ServiceContractNotification;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Work-engine task of ServiceContractNotificationTemplate (scheduled by ServiceContractAuditService):
 * runs the service contracts' expiry check on each invocation.
 */
public class ServiceContractNotificationTask implements Task {
	private Logger logger = Logger.getLogger(ServiceContractNotificationTask.class.getName());

	public void executeTask(TaskContext context) {
		logger.log(Level.INFO, "ServiceContractNotificationTask ---> executeTask() called ... ");
		ServiceContractNotification.getInstance().checkForContractExpiry();
	}

	/**
	 * Only logs. It does not interrupt a check that is already running inside executeTask.
	 */
	public void stopTask() {
		logger.log(Level.INFO, "ServiceContractNotificationTask ---> stopTask() called ... ");
	}
}
