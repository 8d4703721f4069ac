// Stand-in for the maker's work engine (no registry serves it): ObjectStore, the named objects a
// work flow carries to its task.
package com.adventnet.workengine.message;

import java.util.HashMap;
import java.util.Map;

public class ObjectStore implements java.io.Serializable {

	private final Map<String, Object> objects = new HashMap<String, Object>();

	public void addObject(String key, Object value) {
		objects.put(key, value);
	}

	public Object getObject(String key) {
		return objects.get(key);
	}

	/** The named objects as a map: the user object a task-engine task run by the work flow gets. */
	public HashMap<String, Object> toHashMap() {
		return new HashMap<String, Object>(objects);
	}

	@Override
	public String toString() {
		return objects.keySet().toString();
	}
}
