// Stand-in for the maker's task engine (no registry serves it): Task, a class the scheduler runs on
// its schedule (TaskEngine_Task.CLASS_NAME).
package com.adventnet.taskengine;

public interface Task {

	void executeTask(TaskContext context) throws TaskExecutionException;

	void stopTask() throws TaskExecutionException;
}
