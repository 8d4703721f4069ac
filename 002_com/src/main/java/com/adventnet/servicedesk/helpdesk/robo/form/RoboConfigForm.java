package com.adventnet.servicedesk.helpdesk.robo.form;

import org.apache.struts.action.ActionForm;

/**
 * A robo task's settings as setup/RoboConfig.jsp posts them to RoboConfig.do: the task
 * (currentTaskID), whether it runs, the password it sets and whether the user must change it at
 * the next logon ("true"/"false"), the resolution added and the status set when it succeeds, the
 * notes added when it fails, and the save button.
 */
public class RoboConfigForm extends ActionForm {

	private String currentTaskID;
	private boolean enabled;
	private String typedPassword;
	private String changePasswdOnLogon;
	private String addResolution;
	private String statusID;
	private String addNotes;
	private String save;

	public String getCurrentTaskID() {
		return currentTaskID;
	}

	public void setCurrentTaskID(String currentTaskID) {
		this.currentTaskID = currentTaskID;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getTypedPassword() {
		return typedPassword;
	}

	public void setTypedPassword(String typedPassword) {
		this.typedPassword = typedPassword;
	}

	public String getChangePasswdOnLogon() {
		return changePasswdOnLogon;
	}

	public void setChangePasswdOnLogon(String changePasswdOnLogon) {
		this.changePasswdOnLogon = changePasswdOnLogon;
	}

	public String getAddResolution() {
		return addResolution;
	}

	public void setAddResolution(String addResolution) {
		this.addResolution = addResolution;
	}

	public String getStatusID() {
		return statusID;
	}

	public void setStatusID(String statusID) {
		this.statusID = statusID;
	}

	public String getAddNotes() {
		return addNotes;
	}

	public void setAddNotes(String addNotes) {
		this.addNotes = addNotes;
	}

	public String getSave() {
		return save;
	}

	public void setSave(String save) {
		this.save = save;
	}
}
