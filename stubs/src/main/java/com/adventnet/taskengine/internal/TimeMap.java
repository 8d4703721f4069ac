// Stand-in for the maker's task engine (no registry serves it): TimeMap, the engine's in-memory
// table of when each scheduled task input (by INSTANCE_ID) is next due, in milliseconds.
package com.adventnet.taskengine.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimeMap {

	private static final Map<Long, Long> DUE = new ConcurrentHashMap<Long, Long>();
	private static volatile Object listener;

	public static void addToTimeMap(Long instanceId, Long time) {
		if (instanceId != null && time != null) {
			DUE.put(instanceId, time);
		}
	}

	/** The listener told of the time map's changes by a multi-tenant host (kept, not called here). */
	public static void setTimeMapListener(Object timeMapListener) {
		listener = timeMapListener;
	}

	/** Removes and returns the instances due at or before the time, earliest first. */
	public static List<Long> takeDue(long now) {
		List<Long> due = new ArrayList<Long>();
		for (Map.Entry<Long, Long> e : DUE.entrySet()) {
			if (e.getValue() <= now && DUE.remove(e.getKey(), e.getValue())) {
				due.add(e.getKey());
			}
		}
		return due;
	}

	public static void remove(Long instanceId) {
		DUE.remove(instanceId);
	}
}
