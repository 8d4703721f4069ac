package com.calvodex.servicedesk.project.form;

import org.apache.struts.action.ActionForm;

/** A project as its pages show it: id, title, status, counts of its milestones and tasks, the change it is raised from. */
public class ProjectForm extends ActionForm {

	private Long projectid;
	private String disp_Projectid;
	private String title;
	private Long statusid;
	private Long openMileStoneCount;
	private Long closedMileStoneCount;
	private Long openTaskCount;
	private Long closedTaskCount;
	private Long changeid;
	private boolean editable;

	public Long getProjectid() {
		return projectid;
	}

	public void setProjectid(Long projectid) {
		this.projectid = projectid;
	}

	public String getDisp_Projectid() {
		return disp_Projectid;
	}

	public void setDisp_Projectid(String disp_Projectid) {
		this.disp_Projectid = disp_Projectid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getStatusid() {
		return statusid;
	}

	public void setStatusid(Long statusid) {
		this.statusid = statusid;
	}

	public Long getOpenMileStoneCount() {
		return openMileStoneCount;
	}

	public void setOpenMileStoneCount(Long openMileStoneCount) {
		this.openMileStoneCount = openMileStoneCount;
	}

	public Long getClosedMileStoneCount() {
		return closedMileStoneCount;
	}

	public void setClosedMileStoneCount(Long closedMileStoneCount) {
		this.closedMileStoneCount = closedMileStoneCount;
	}

	public Long getOpenTaskCount() {
		return openTaskCount;
	}

	public void setOpenTaskCount(Long openTaskCount) {
		this.openTaskCount = openTaskCount;
	}

	public Long getClosedTaskCount() {
		return closedTaskCount;
	}

	public void setClosedTaskCount(Long closedTaskCount) {
		this.closedTaskCount = closedTaskCount;
	}

	public Long getChangeid() {
		return changeid;
	}

	public void setChangeid(Long changeid) {
		this.changeid = changeid;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
