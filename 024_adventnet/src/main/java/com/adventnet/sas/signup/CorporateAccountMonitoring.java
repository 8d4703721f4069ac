/*
 * Task-engine task that runs SASUtil.checkAndAddSpace on each execution and wraps any failure in a
 * TaskExecutionException. stopTask does nothing.
 */
package com.adventnet.sas.signup;

import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

public class CorporateAccountMonitoring implements Task {

	
	@Override
	public void executeTask(TaskContext taskContext) throws TaskExecutionException {
		try {
			SASUtil.checkAndAddSpace();
		} catch (Exception ex) {
			throw new TaskExecutionException(ex);
		}
	}

	@Override
	public void stopTask() throws TaskExecutionException {
	}

}
