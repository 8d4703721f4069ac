package com.calvodex.servicedesk.perf.task;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The daily check of the installation's disk: when less than a tenth of it is free, the admins
 * are told in the system log, with the size of the logs folder.
 */
public class DiskSpaceLogFileSizeTask implements Task {

	private static final Logger LOGGER = Logger.getLogger(DiskSpaceLogFileSizeTask.class.getName());

	public void executeTask(TaskContext context) {
		try {
			File home = new File(SDDataManager.getInstance().getRootDir());
			long logs = size(new File(home, "logs"));
			if (home.getUsableSpace() < home.getTotalSpace() / 10) {
				ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Disk space", "Less than a tenth of the disk of the installation is free (" + home.getUsableSpace() / (1024 * 1024)
						+ " MB free; logs: " + logs / (1024 * 1024) + " MB).", "Low disk space", 1, 1);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "The disk space could not be checked", e);
		}
	}

	private static long size(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long total = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				total += size(child);
			}
		}
		return total;
	}

	public void stopTask() {
	}
}
