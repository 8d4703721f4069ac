// Stand-in for the maker's task engine (no registry serves it): RefreshController, which reloads the
// due times of the enabled task inputs from the database into the TimeMap (at start and every
// minute). A host may name a subclass in the system property RefreshController.
package com.adventnet.taskengine.internal;

import com.adventnet.taskengine.TaskEngine;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RefreshController implements Runnable {

	private static final Logger LOGGER = Logger.getLogger(RefreshController.class.getName());

	public void run() {
		try {
			refresh();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Refreshing the task schedule failed", e);
		}
	}

	protected void refresh() throws Exception {
		TaskEngine.getInstance().loadDueTimes();
	}
}
