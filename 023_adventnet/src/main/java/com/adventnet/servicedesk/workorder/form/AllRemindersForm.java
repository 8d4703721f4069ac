package com.adventnet.servicedesk.workorder.form;

import org.apache.struts.action.ActionForm;

/**
 * The list of a user's reminders: the checked ones, and the delete or change-state submit with the new state.
 */
public class AllRemindersForm extends ActionForm {

	private String[] checkbox;
	private String delTask;
	private String taskState;
	private String changeState;

	public String[] getCheckbox() {
		return checkbox;
	}

	public void setCheckbox(String[] checkbox) {
		this.checkbox = checkbox;
	}

	public String getDelTask() {
		return delTask;
	}

	public void setDelTask(String delTask) {
		this.delTask = delTask;
	}

	public String getTaskState() {
		return taskState;
	}

	public void setTaskState(String taskState) {
		this.taskState = taskState;
	}

	public String getChangeState() {
		return changeState;
	}

	public void setChangeState(String changeState) {
		this.changeState = changeState;
	}
}
