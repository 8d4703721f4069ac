package com.calvodex.servicedesk.project.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.form.ProjectForm;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Projects (ProjectDetails) as the project, change and comment code uses them: a project's
 * details with its milestone counts, its site, the project a change belongs to
 * (ProjectToChangeMapping), the project's history (ProjectHistory / ProjectHistoryDiff) and the
 * placeholders a comment on a project may use.
 */
public class ProjectUtil {

	private static ProjectUtil projectUtil = null;

	protected ProjectUtil() {
	}

	public static synchronized ProjectUtil getInstance() throws Exception {
		if (projectUtil == null) {
			projectUtil = new ProjectUtil();
		}
		return projectUtil;
	}

	private static Long currentUserId() {
		Credential cred = AuthUtil.getUserCredential();
		return cred == null ? null : cred.getUserId();
	}

	/** The project with its open and closed milestone counts, or null for no such project. */
	public ProjectForm getProjectDetails(Long projectId) throws Exception {
		Map<String, Object> p = projectId == null ? null : RowsUtil.row("SELECT * FROM ProjectDetails WHERE PROJECTID = ?", projectId);
		if (p == null) {
			return null;
		}
		ProjectForm form = new ProjectForm();
		form.setProjectid(projectId);
		form.setDisp_Projectid(projectId.toString());
		form.setTitle((String) p.get("TITLE"));
		form.setStatusid(RowsUtil.toLong(p.get("STATUSID")));
		Map<String, Object> counts = RowsUtil.row("SELECT COUNT(*) FILTER (WHERE ACTUALENDTIME IS NULL) AS OPEN, COUNT(*) FILTER (WHERE ACTUALENDTIME IS NOT NULL) AS CLOSED FROM MileStoneDetails WHERE PROJECTID = ?", projectId);
		form.setOpenMileStoneCount(RowsUtil.toLong(counts.get("OPEN")));
		form.setClosedMileStoneCount(RowsUtil.toLong(counts.get("CLOSED")));
		Long me = currentUserId();
		form.setEditable(me != null && ProjectPermissionUtil.getInstance().isUserPermittedTo(me, "EditProject", projectId, p.get("OWNERID"), null));
		return form;
	}

	/** The site of the project, or null. */
	public Long getProjectSiteID(Long projectId) throws Exception {
		Map<String, Object> p = projectId == null ? null : RowsUtil.row("SELECT SITEID FROM ProjectDetails WHERE PROJECTID = ?", projectId);
		return p == null ? null : RowsUtil.toLong(p.get("SITEID"));
	}

	/** The project the change belongs to (with the change's id), or null when it belongs to none. */
	public ProjectForm getAssocProjectDetailsForChange(Long changeId) throws Exception {
		Map<String, Object> m = changeId == null ? null : RowsUtil.row("SELECT PROJECTID FROM ProjectToChangeMapping WHERE CHANGEID = ?", changeId);
		ProjectForm form = m == null ? null : getProjectDetails(RowsUtil.toLong(m.get("PROJECTID")));
		if (form != null) {
			form.setChangeid(changeId);
		}
		return form;
	}

	/**
	 * Makes the project (PROJECTID, or the chosen "checkbox") the parent of the change (CHANGEID);
	 * a change belongs to one project at most. The project's history keeps it. True when done.
	 */
	public Boolean associateProjectToChange(SDRequestWrapper request) throws Exception {
		Long changeId = RowsUtil.toLong(request.getParameter("CHANGEID"));
		String project = request.getParameter("PROJECTID");
		Long projectId = RowsUtil.toLong(project != null ? project : request.getParameter("checkbox"));
		if (changeId == null || projectId == null || RowsUtil.row("SELECT PROJECTID FROM ProjectDetails WHERE PROJECTID = ?", projectId) == null
				|| RowsUtil.row("SELECT CHANGEID FROM ChangeDetails WHERE CHANGEID = ?", changeId) == null) {
			return Boolean.FALSE;
		}
		if (RowsUtil.update("INSERT INTO ProjectToChangeMapping (PROJECTID, CHANGEID) VALUES (?, ?) ON CONFLICT (CHANGEID) DO NOTHING", projectId, changeId) == 0) {
			return Boolean.FALSE;
		}
		Map<String, Object> h = RowsUtil.row("INSERT INTO ProjectHistory (PROJECTID, OPERATIONOWNERID, OPERATIONTIME, OPERATION) VALUES (?, ?, ?, 'ATTACH') RETURNING HISTORYID",
				projectId, currentUserId(), System.currentTimeMillis());
		RowsUtil.update("INSERT INTO ProjectHistoryDiff (HISTORYID, COLUMNNAME, PREV_VALUE, CURRENT_VALUE) VALUES (?, 'Change', '', ?)", h.get("HISTORYID"), changeId.toString());
		return Boolean.TRUE;
	}

	/**
	 * The history of the project (PROJECTID), oldest first, as the request attribute
	 * "ProjectHistory": maps of HISTORYID, OPERATION, OPERATIONTIME, OPERATIONOWNER and DIFF (the
	 * changed columns: COLUMNNAME, PREV_VALUE, CURRENT_VALUE). The view to show: "ProjectHistory".
	 */
	public String viewProjectHistory(SDRequestWrapper request) throws Exception {
		Long projectId = RowsUtil.toLong(request.getParameter("PROJECTID"));
		List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
		Map<Object, List<Map<String, Object>>> diffs = new HashMap<Object, List<Map<String, Object>>>();
		for (Map<String, Object> d : RowsUtil.rows("SELECT d.* FROM ProjectHistoryDiff d JOIN ProjectHistory h ON h.HISTORYID = d.HISTORYID WHERE h.PROJECTID = ? ORDER BY d.HISTORYDIFFID", projectId)) {
			List<Map<String, Object>> list = diffs.get(d.get("HISTORYID"));
			if (list == null) {
				list = new ArrayList<Map<String, Object>>();
				diffs.put(d.get("HISTORYID"), list);
			}
			list.add(d);
		}
		for (Map<String, Object> h : RowsUtil.rows("SELECT h.*, u.FIRST_NAME AS OPERATIONOWNER FROM ProjectHistory h LEFT JOIN AaaUser u ON u.USER_ID = h.OPERATIONOWNERID WHERE h.PROJECTID = ? ORDER BY h.HISTORYID", projectId)) {
			List<Map<String, Object>> diff = diffs.get(h.get("HISTORYID"));
			h.put("DIFF", diff == null ? new ArrayList<Map<String, Object>>() : diff);
			history.add(h);
		}
		request.setAttribute("ProjectHistory", history);
		return "ProjectHistory";
	}

	/** The placeholders a comment on a project may use: the project owner, when the project has one. */
	public List<String> getPlaceholders(Long ownerId) throws Exception {
		List<String> placeholders = new ArrayList<String>();
		if (ownerId != null) {
			placeholders.add(new SDResourceBundle(currentUserId()).getString("mentions.projectowner"));
		}
		return placeholders;
	}
}
