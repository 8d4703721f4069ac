package com.calvodex.servicedesk.project.form;

import org.apache.struts.action.ActionForm;

/** A milestone of a project as its pages and comments use it: its project, owner, the project's owner, and whether the user may view it. */
public class MileStoneForm extends ActionForm {

	private Long projectid;
	private Long ownerid;
	private Long projectOwnerID;
	private boolean hasMilestoneViewPermission;

	public Long getProjectid() {
		return projectid;
	}

	public void setProjectid(Long projectid) {
		this.projectid = projectid;
	}

	public Long getOwnerid() {
		return ownerid;
	}

	public void setOwnerid(Long ownerid) {
		this.ownerid = ownerid;
	}

	public Long getProjectOwnerID() {
		return projectOwnerID;
	}

	public void setProjectOwnerID(Long projectOwnerID) {
		this.projectOwnerID = projectOwnerID;
	}

	public boolean getHasMilestoneViewPermission() {
		return hasMilestoneViewPermission;
	}

	public void setHasMilestoneViewPermission(boolean hasMilestoneViewPermission) {
		this.hasMilestoneViewPermission = hasMilestoneViewPermission;
	}
}
