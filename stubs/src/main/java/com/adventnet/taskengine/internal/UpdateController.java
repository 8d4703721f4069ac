// Stand-in for the maker's task engine (no registry serves it): UpdateController, which writes the
// next run times the engine worked out (getMap: INSTANCE_ID to time in ms, -1 for none) into
// Task_Input.SCHEDULE_TIME. A host may name a subclass in the system property UpdateController.
package com.adventnet.taskengine.internal;

import com.adventnet.taskengine.TaskEngine;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateController implements Runnable {

	private static final Logger LOGGER = Logger.getLogger(UpdateController.class.getName());
	private final Hashtable map = new Hashtable();

	public Hashtable getMap() throws Exception {
		return map;
	}

	public void run() {
		try {
			batchUpdate();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Writing the task schedule failed", e);
		}
	}

	protected void batchUpdate() throws Exception {
		Hashtable dueTimes = getMap();
		Map<Long, Long> times = new HashMap<Long, Long>(dueTimes);
		TaskEngine.getInstance().writeDueTimes(times);
		for (Map.Entry<Long, Long> e : times.entrySet()) {
			dueTimes.remove(e.getKey(), e.getValue());
		}
	}
}
