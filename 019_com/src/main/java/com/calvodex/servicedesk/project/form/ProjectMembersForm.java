/*
 * Struts form holding one project member's ids; ProjectMembersUtil fills it from the request's
 * projectid, memberid, userid and roleid fields, then sets the user itself.
 */
package com.calvodex.servicedesk.project.form;

import org.apache.struts.action.ActionForm;

/** A member of a project: the member row, the user and the project role. */
public class ProjectMembersForm extends ActionForm {

	private Long projectid;
	private Object memberid;
	/**
	 * Holds the Long parsed from a checked box, set after the request is loaded.
	 */
	private Object userid;
	/**
	 * Replaced by the user's default project role when the page sends none.
	 */
	private Long roleid;

	public Long getProjectid() {
		return projectid;
	}

	public void setProjectid(Long projectid) {
		this.projectid = projectid;
	}

	public Object getMemberid() {
		return memberid;
	}

	public void setMemberid(Object memberid) {
		this.memberid = memberid;
	}

	public Object getUserid() {
		return userid;
	}

	public void setUserid(Object userid) {
		this.userid = userid;
	}

	public Long getRoleid() {
		return roleid;
	}

	public void setRoleid(Long roleid) {
		this.roleid = roleid;
	}
}
