// Stand-in for the maker's task engine (no registry serves it): TaskExecutionException, a task's failure.
package com.adventnet.taskengine;

public class TaskExecutionException extends Exception {

	public TaskExecutionException(String message) {
		super(message);
	}

	public TaskExecutionException(Throwable cause) {
		super(cause);
	}
}
