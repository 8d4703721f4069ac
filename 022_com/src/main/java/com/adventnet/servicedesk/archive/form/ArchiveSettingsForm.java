package com.adventnet.servicedesk.archive.form;

import org.apache.struts.action.ActionForm;

/**
 * The data archiving settings as setup/ArchiveSettings.jsp posts them to /ArchvieSettings: whether
 * requests are archived on schedule, the age of the requests archived ("3 months", as the page's
 * choice holds it), whether business units are excluded and the excluded ones' ids ("null" when
 * none is chosen), and the save button.
 */
public class ArchiveSettingsForm extends ActionForm {

	private boolean enableArchiveSchedule;
	private String criteriaPeriod;
	private boolean excludeBU;
	private String exDeptID;
	private String addArchiveSetting;

	public boolean getEnableArchiveSchedule() {
		return enableArchiveSchedule;
	}

	public void setEnableArchiveSchedule(boolean enableArchiveSchedule) {
		this.enableArchiveSchedule = enableArchiveSchedule;
	}

	public String getCriteriaPeriod() {
		return criteriaPeriod;
	}

	public void setCriteriaPeriod(String criteriaPeriod) {
		this.criteriaPeriod = criteriaPeriod;
	}

	public boolean getExcludeBU() {
		return excludeBU;
	}

	public void setExcludeBU(boolean excludeBU) {
		this.excludeBU = excludeBU;
	}

	public String getExDeptID() {
		return exDeptID;
	}

	public void setExDeptID(String exDeptID) {
		this.exDeptID = exDeptID;
	}

	public String getAddArchiveSetting() {
		return addArchiveSetting;
	}

	public void setAddArchiveSetting(String addArchiveSetting) {
		this.addArchiveSetting = addArchiveSetting;
	}
}
