package com.calvodex.servicedesk.project.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.rows;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;

/**
 * What a user may do with projects. Administrators (SDAdmin) may do everything; the owner of a
 * project may do everything in it; members act with the permissions (ProjectRolePermissions) of
 * their role in the project (ProjectMembers), others with those of their project role
 * (UserProjectRole). The owner of a milestone or task may view it.
 */
public class ProjectPermissionUtil {

	private static ProjectPermissionUtil instance = null;

	protected ProjectPermissionUtil() {
	}

	public static synchronized ProjectPermissionUtil getInstance() {
		if (instance == null) {
			instance = new ProjectPermissionUtil();
		}
		return instance;
	}

	private static Long currentUserId() {
		Credential cr = AuthUtil.getUserCredential();
		return cr == null ? null : cr.getUserId();
	}

	private boolean isAdmin(Long userId) throws Exception {
		return row("SELECT 1 FROM AaaLogin l JOIN AaaAccount a ON a.LOGIN_ID = l.LOGIN_ID JOIN AaaAuthorizedRole ar ON ar.ACCOUNT_ID = a.ACCOUNT_ID"
				+ " JOIN AaaRole r ON r.ROLE_ID = ar.ROLE_ID WHERE l.USER_ID = ? AND r.NAME = 'SDAdmin'", userId) != null;
	}

	/** The permissions of the user's project role (UserProjectRole). */
	private Set<String> globalPermissions(Long userId) throws Exception {
		Set<String> perms = new HashSet<String>();
		for (Map<String, Object> record : rows("SELECT p.PERMISSION FROM UserProjectRole u JOIN ProjectRoles ro ON ro.ROLEID = u.PROJECTROLEID AND ro.ISDELETED = FALSE"
				+ " JOIN ProjectRolePermissions p ON p.ROLEID = ro.ROLEID WHERE u.USERID = ?", userId)) {
			perms.add((String) record.get("PERMISSION"));
		}
		return perms;
	}

	/** The permissions of the user's role in the project (active members only). */
	private Set<String> memberPermissions(Long userId, Long projectId) throws Exception {
		Set<String> perms = new HashSet<String>();
		for (Map<String, Object> record : rows("SELECT p.PERMISSION FROM ProjectMembers m JOIN ProjectRoles ro ON ro.ROLEID = m.ROLEID AND ro.ISDELETED = FALSE"
				+ " JOIN ProjectRolePermissions p ON p.ROLEID = ro.ROLEID WHERE m.USERID = ? AND m.PROJECTID = ? AND m.ISACTIVE = TRUE", userId, projectId)) {
			perms.add((String) record.get("PERMISSION"));
		}
		return perms;
	}

	/** Whether the logged-in user may do the operation (on the project, or on the milestone/task of that owner). */
	public boolean isUserPermittedTo(String permission, Object projectId, Object ownerId, Object cache) throws Exception {
		return isUserPermittedTo(currentUserId(), permission, projectId, ownerId, cache);
	}

	/** As isUserPermittedTo for the user of the request (session attribute userID, else the logged-in user). */
	public boolean isUserPermittedTo(SDRequestWrapper request, String permission, Object projectId, Object ownerId) throws Exception {
		Long userId = null;
		HttpSession session = request == null ? null : request.getSession(false);
		if (session != null) {
			userId = toLong(session.getAttribute("userID"));
		}
		if (userId == null && request != null) {
			userId = toLong(request.getAttribute("userID"));
		}
		return isUserPermittedTo(userId == null ? currentUserId() : userId, permission, projectId, ownerId, null);
	}

	public boolean isUserPermittedTo(Long userId, String permission, Object projectId, Object ownerId, Object cache) throws Exception {
		if (userId == null || permission == null) {
			return false;
		}
		if (isAdmin(userId)) {
			return true;
		}
		Long project = toLong(projectId);
		if (project == null) {
			return globalPermissions(userId).contains(permission);
		}
		Map<String, Object> details = row("SELECT OWNERID FROM ProjectDetails WHERE PROJECTID = ?", project);
		if (details == null) {
			return false;
		}
		if (userId.equals(toLong(details.get("OWNERID")))) {
			return true;
		}
		if (userId.equals(toLong(ownerId)) && permission.startsWith("View")) {
			return true;
		}
		Set<String> perms = memberPermissions(userId, project);
		if (perms.isEmpty() && row("SELECT 1 FROM ProjectMembers WHERE USERID = ? AND PROJECTID = ? AND ISACTIVE = TRUE", userId, project) == null) {
			// not a member: only an administrator-like project role reaches the project
			perms = globalPermissions(userId);
			return perms.contains("AddProject") && perms.contains(permission);
		}
		return perms.contains(permission);
	}

	public boolean isUserAllowedToViewProjectsTab() throws Exception {
		return isUserAllowedToViewProjectsTab(currentUserId());
	}

	/** Administrators, users with a project role, project owners and project members. */
	public boolean isUserAllowedToViewProjectsTab(Long userId) throws Exception {
		if (userId == null) {
			return false;
		}
		return isAdmin(userId) || !globalPermissions(userId).isEmpty()
				|| row("SELECT 1 FROM ProjectDetails WHERE OWNERID = ? UNION SELECT 1 FROM ProjectMembers WHERE USERID = ? AND ISACTIVE = TRUE", userId, userId) != null;
	}

	/** The projects the user owns or is an active member of. */
	public List<Long> getProjectsOfUser(Long userId) throws Exception {
		List<Long> ids = new ArrayList<Long>();
		for (Map<String, Object> record : rows("SELECT PROJECTID FROM ProjectDetails WHERE OWNERID = ? UNION SELECT PROJECTID FROM ProjectMembers WHERE USERID = ? AND ISACTIVE = TRUE ORDER BY 1", userId, userId)) {
			ids.add(toLong(record.get("PROJECTID")));
		}
		return ids;
	}

	/**
	 * The criteria that keeps a list (of projects, or of tasks through the table alias holding
	 * PROJECTID) to the logged-in user's projects; null for administrators and users whose project
	 * role lets them see all projects.
	 */
	public Criteria getProjectScopeCriteria(String module, String tableAlias, Object userId, Object cache) throws Exception {
		Long user = userId == null ? currentUserId() : toLong(userId);
		if (user != null && (isAdmin(user) || globalPermissions(user).contains("AddProject"))) {
			return null;
		}
		List<Long> ids = user == null ? new ArrayList<Long>() : getProjectsOfUser(user);
		if (ids.isEmpty()) {
			ids.add(-1L);
		}
		return new Criteria(Column.getColumn(tableAlias == null ? "ProjectDetails" : tableAlias, "PROJECTID"), ids.toArray(), QueryConstants.IN);
	}

	/** The active members of the project (with its owner): user id to name. */
	public LinkedHashMap getProjectUserList(Object projectId) throws Exception {
		LinkedHashMap users = new LinkedHashMap();
		for (Map<String, Object> record : rows("SELECT u.USER_ID, u.FIRST_NAME FROM AaaUser u WHERE u.USER_ID IN (SELECT USERID FROM ProjectMembers WHERE PROJECTID = ? AND ISACTIVE = TRUE"
				+ " UNION SELECT OWNERID FROM ProjectDetails WHERE PROJECTID = ?) ORDER BY u.FIRST_NAME", toLong(projectId), toLong(projectId))) {
			users.put(toLong(record.get("USER_ID")), record.get("FIRST_NAME"));
		}
		return users;
	}
}
