// Stand-in for the maker's work engine (no registry serves it): TaskContext, what a running work-flow
// task is given: the object store of its message (with "TaskInput" when run on a schedule).
package com.adventnet.workengine.task.internal;

import com.adventnet.workengine.message.ObjectStore;

public class TaskContext {

	private final ObjectStore objectStore;

	public TaskContext(ObjectStore objectStore) {
		this.objectStore = objectStore;
	}

	public ObjectStore getObjectStore() {
		return objectStore;
	}
}
