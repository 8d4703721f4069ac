// Stand-in for the maker's work engine (no registry serves it): Task, a work-flow task class the
// engine runs (Templates.CLASS_NAME); it gets the work-flow message's object store.
package com.adventnet.workengine.task;

import com.adventnet.workengine.task.internal.TaskContext;

public interface Task {

	void executeTask(TaskContext context) throws Exception;

	void stopTask() throws Exception;
}
