/*
 * A Struts form bean whose fields are plain get/set properties, with three exceptions. The owner,
 * priority and type ids are stored as posted but read through chosen, so an unset, zero or
 * negative id reads as null. ProjectAction copies this form through its getters, so the copy gets
 * those nulls.
 */
package com.calvodex.servicedesk.project.form;

import org.apache.struts.action.ActionForm;

/**
 * A project as its pages show it: id, title, status, counts of its milestones and tasks, the change it is raised from; the new
 * project's form also posts its owner, priority, type and code.
 */
public class ProjectForm extends ActionForm {

	private Long projectid;
	private String disp_Projectid;
	private String title;
	private Long statusid;
	/**
	 * The four counts are Long, so they stay null until set, not 0.
	 */
	private Long openMileStoneCount;
	private Long closedMileStoneCount;
	private Long openTaskCount;
	private Long closedTaskCount;
	private Long changeid;
	/**
	 * A primitive boolean, so it is false unless set.
	 */
	private boolean editable;
	/**
	 * These three keep the raw posted value; only their getters filter it.
	 */
	private Long ownerid;
	private Long priorityid;
	private Long projecttypeid;
	private String projectcode;

	public Long getOwnerid() {
		// An owner id of 0 reads as null; 5 reads as 5.
		return chosen(ownerid);
	}

	/**
	 * The setter stores the value unchanged, so the field can hold 0 even though the getter
	 * returns null.
	 */
	public void setOwnerid(Long ownerid) {
		this.ownerid = ownerid;
	}

	public Long getPriorityid() {
		return chosen(priorityid);
	}

	public void setPriorityid(Long priorityid) {
		this.priorityid = priorityid;
	}

	public Long getProjecttypeid() {
		return chosen(projecttypeid);
	}

	public void setProjecttypeid(Long projecttypeid) {
		this.projecttypeid = projecttypeid;
	}

	/** A list's "--Select--" posts null, which the form reads as 0: nothing chosen. */
	private static Long chosen(Long id) {
		// Any id of 0 or below, such as -1, counts as nothing chosen and becomes null.
		return id == null || id.longValue() <= 0 ? null : id;
	}

	public String getProjectcode() {
		return projectcode;
	}

	public void setProjectcode(String projectcode) {
		this.projectcode = projectcode;
	}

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
