// Stand-in for the maker's job scheduler library (no registry serves it): JobInputObjectStore, the objects
// handed to a job beside its JSON input.
package com.calvodex.jobscheduler;

import java.util.HashMap;
import java.util.Map;

public class JobInputObjectStore {

	private final Map<String, Object> objects = new HashMap<String, Object>();

	public void addObject(String key, Object value) {
		objects.put(key, value);
	}

	public Object getObject(String key) {
		return objects.get(key);
	}

	public boolean isEmpty() {
		return objects.isEmpty();
	}

	@Override
	public String toString() {
		return objects.keySet().toString();
	}
}
