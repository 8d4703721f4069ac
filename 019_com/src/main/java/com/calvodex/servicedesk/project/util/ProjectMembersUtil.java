package com.calvodex.servicedesk.project.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.HdUserAdminUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDFormUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.form.ProjectMembersForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The members of a project (ProjectMembers: the users who work on it, each with his project role), as the project's
 * members page (project/ProjectMembersListView.jsp) adds and removes them through its lists (AddProjectMembersList,
 * ProjectMembersListView). Its MSP variant MSPProjectMembersUtil extends it.
 */
public class ProjectMembersUtil {

	private static ProjectMembersUtil instance = null;

	protected MessageUtil messageUtil = MessageUtil.getInstance();

	public static synchronized ProjectMembersUtil getInstance() throws Exception {
		if (instance == null) {
			instance = new ProjectMembersUtil();
		}
		return instance;
	}

	/** The page's fields of a member (request parameter to ProjectMembersForm property). */
	protected HashMap getProjectMembershtmlTOJForm() {
		HashMap map = new HashMap();
		map.put("projectid", "Projectid");
		map.put("memberid", "Memberid");
		map.put("userid", "Userid");
		map.put("roleid", "Roleid");
		return map;
	}

	/**
	 * Adds the users checked in the list of available users (checkbox) to the project (projectid) with the role chosen
	 * (roleid; "null", the users' default role: each user's project role, UserProjectRole).
	 */
	public void addProjectMembers(SDRequestWrapper request) throws Exception {
		String[] checked = request.getParameterValues("checkbox");
		if (checked == null || checked.length == 0) {
			messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("error", "sdp.project.addmembers.selectusers"));
			return;
		}
		Object[] userIds = new Object[checked.length];
		for (int i = 0; i < checked.length; i++) {
			userIds[i] = Long.valueOf(checked[i]);
		}
		String roleid = request.getParameter("roleid");
		HashMap userRoleMap = null;
		if (roleid == null || "null".equals(roleid)) {
			userRoleMap = HdUserAdminUtil.getInstance().getUserDefaultProjectRole(new ArrayList(Arrays.asList(userIds)));
		}
		addProjectMembers(request, userIds.length, userIds, userRoleMap);
	}

	/** Adds the first allowedLength of the users to the project, with the role of the form or of the role map. */
	protected DataObject addProjectMembers(SDRequestWrapper request, int allowedLength, Object[] userIds, HashMap user_role_Map) throws Exception {
		DataObject dob = ResourcesUtil.getInstance().constructDataObject();
		try {
			ArrayList<ProjectMembersForm> addedUsers = new ArrayList<ProjectMembersForm>();
			for (int i = 0; i < allowedLength; i++) {
				ProjectMembersForm form = new ProjectMembersForm();
				SDFormUtil.getInstance().loadEntityhtmlTOJForm(form, request, getProjectMembershtmlTOJForm());
				form.setUserid(userIds[i]);
				addProjectMembersToDO(dob, form, user_role_Map, addedUsers, request);
			}
			dob = ResourcesUtil.getInstance().add(dob);
			if (allowedLength > 0) {
				messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success", "sdp.project.addmembers.successmessage"));
			}
		} catch (Exception e) {
			messageUtil.handleServiceDeskException(request, e);
		}
		return dob;
	}

	/** The member's row (active) in dob: his role from the role map when it has one for him, else the form's. */
	protected void addProjectMembersToDO(DataObject dob, ProjectMembersForm form, HashMap user_role_Map, ArrayList<ProjectMembersForm> addedUsers,
			SDRequestWrapper request) throws Exception {
		if (user_role_Map != null && user_role_Map.get(form.getUserid()) != null) {
			form.setRoleid(Long.valueOf(user_role_Map.get(form.getUserid()).toString()));
		}
		Row row = new Row("ProjectMembers");
		row.set("PROJECTID", form.getProjectid());
		row.set("USERID", form.getUserid());
		row.set("ROLEID", form.getRoleid());
		row.set("ISACTIVE", Boolean.TRUE);
		dob.addRow(row);
		addedUsers.add(form);
	}

	/** Removes the members checked in the project's list of members (checkbox: their MEMBERID) from the project (projectid). */
	public void deleteProjectMembers(SDRequestWrapper request) throws Exception {
		String[] checked = request.getParameterValues("checkbox");
		if (checked == null || checked.length == 0) {
			messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("error", "sdp.project.members.selectmembers"));
			return;
		}
		Long[] memberIds = new Long[checked.length];
		for (int i = 0; i < checked.length; i++) {
			memberIds[i] = Long.valueOf(checked[i]);
		}
		ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ProjectMembers", "MEMBERID"), memberIds, QueryConstants.IN)
				.and(new Criteria(Column.getColumn("ProjectMembers", "PROJECTID"), Long.valueOf(request.getParameter("projectid")), QueryConstants.EQUAL)));
		messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success", "sdp.project.members.deletesuccess"));
	}
}
