/*
 * Runs as a scheduled task of the task engine: it reads the UpdateDBStatistics setting under
 * postgres and, unless that setting says off, sends ANALYZE to the database. A failure in either
 * step is logged and is not passed to the caller.
 */
package com.calvodex.servicedesk.perf.task;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.utils.StabilityGlobalConfigUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The scheduled update of the database's statistics (PostgreSQL: ANALYZE), unless turned off
 * (StabilityGlobalConfig UpdateDBStatistics / postgres "off").
 */
public class UpdateDBStatisticsTask implements Task {

	private static final Logger LOGGER = Logger.getLogger(UpdateDBStatisticsTask.class.getName());

	public void executeTask(TaskContext context) {
		try {
			// A null setting does not equal off, so the update runs unless it is turned off
			// explicitly, in any letter case.
			if ("off".equalsIgnoreCase(StabilityGlobalConfigUtil.getInstance().getStabilityConfigValue("postgres", "UpdateDBStatistics"))) {
				return;
			}
			RelationalAPI.getInstance().execute("ANALYZE");
			LOGGER.log(Level.INFO, "Statistics of the database updated");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "The statistics of the database could not be updated", e);
		}
	}

	public void stopTask() {
	}
}
