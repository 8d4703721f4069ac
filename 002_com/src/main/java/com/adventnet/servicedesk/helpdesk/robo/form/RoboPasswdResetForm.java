package com.adventnet.servicedesk.helpdesk.robo.form;

import org.apache.struts.action.ActionForm;

/**
 * What a robo password-reset task is run with: the task (its request template), the user whose
 * password is reset, the request it is run for and the technician who runs it.
 */
public class RoboPasswdResetForm extends ActionForm {

	private String roboTaskID = null;
	private String roboTaskName = null;
	private String userID = null;
	private String workorderID = null;
	private String taskInvokerID = null;

	public String getRoboTaskID() {
		return roboTaskID;
	}

	public void setRoboTaskID(String roboTaskID) {
		this.roboTaskID = roboTaskID;
	}

	public String getRoboTaskName() {
		return roboTaskName;
	}

	public void setRoboTaskName(String roboTaskName) {
		this.roboTaskName = roboTaskName;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getWorkorderID() {
		return workorderID;
	}

	public void setWorkorderID(String workorderID) {
		this.workorderID = workorderID;
	}

	public String getTaskInvokerID() {
		return taskInvokerID;
	}

	public void setTaskInvokerID(String taskInvokerID) {
		this.taskInvokerID = taskInvokerID;
	}
}
