// Stand-in for the maker's task engine (no registry serves it): TaskContext, what a running task is
// given: its Task_Input instance id, its task input (the Task_Input row with its Schedule row) and
// the user object it was started with.
package com.adventnet.taskengine;

import com.adventnet.persistence.DataObject;

public class TaskContext {

	private Long id;
	private DataObject taskInputDO;
	private Object userObject;

	public TaskContext() {
	}

	TaskContext(Long id, DataObject taskInputDO, Object userObject) {
		this.id = id;
		this.taskInputDO = taskInputDO;
		this.userObject = userObject;
	}

	public Long getID() {
		return id;
	}

	public DataObject getTaskInputDO() {
		return taskInputDO;
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
}
