package com.calvodex.servicedesk.project.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.util.SDFormUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.form.ProjectForm;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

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
		Map<String, Object> project = projectId == null ? null : RowsUtil.row("SELECT * FROM ProjectDetails WHERE PROJECTID = ?", projectId);
		if (project == null) {
			return null;
		}
		ProjectForm form = new ProjectForm();
		form.setProjectid(projectId);
		form.setDisp_Projectid(projectId.toString());
		form.setTitle((String) project.get("TITLE"));
		form.setStatusid(RowsUtil.toLong(project.get("STATUSID")));
		Map<String, Object> counts = RowsUtil.row("SELECT COUNT(*) FILTER (WHERE ACTUALENDTIME IS NULL) AS OPEN, COUNT(*) FILTER (WHERE ACTUALENDTIME IS NOT NULL) AS CLOSED FROM MileStoneDetails WHERE PROJECTID = ?", projectId);
		form.setOpenMileStoneCount(RowsUtil.toLong(counts.get("OPEN")));
		form.setClosedMileStoneCount(RowsUtil.toLong(counts.get("CLOSED")));
		Long me = currentUserId();
		form.setEditable(me != null && ProjectPermissionUtil.getInstance().isUserPermittedTo(me, "EditProject", projectId, project.get("OWNERID"), null));
		return form;
	}

	/** The site of the project, or null. */
	public Long getProjectSiteID(Long projectId) throws Exception {
		Map<String, Object> project = projectId == null ? null : RowsUtil.row("SELECT SITEID FROM ProjectDetails WHERE PROJECTID = ?", projectId);
		return project == null ? null : RowsUtil.toLong(project.get("SITEID"));
	}

	/** The project the change belongs to (with the change's id), or null when it belongs to none. */
	public ProjectForm getAssocProjectDetailsForChange(Long changeId) throws Exception {
		Map<String, Object> mapping = changeId == null ? null : RowsUtil.row("SELECT PROJECTID FROM ProjectToChangeMapping WHERE CHANGEID = ?", changeId);
		ProjectForm form = mapping == null ? null : getProjectDetails(RowsUtil.toLong(mapping.get("PROJECTID")));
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
		Map<String, Object> history = RowsUtil.row("INSERT INTO ProjectHistory (PROJECTID, OPERATIONOWNERID, OPERATIONTIME, OPERATION) VALUES (?, ?, ?, 'ATTACH') RETURNING HISTORYID",
				projectId, currentUserId(), System.currentTimeMillis());
		RowsUtil.update("INSERT INTO ProjectHistoryDiff (HISTORYID, COLUMNNAME, PREV_VALUE, CURRENT_VALUE) VALUES (?, 'Change', '', ?)", history.get("HISTORYID"), changeId.toString());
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

	/**
	 * The recent updates of all projects (RecentUpdates.jsp's "EntityHistoryMap"), newest first, 26
	 * from the range-th on: "historyorder" lists the updates' times, each time maps to the update
	 * ("project: operation"), its owner and the changed columns ("column changed from a to b").
	 */
	public HashMap getRecentUpdatesMap(int range, ResourceBundle bnd) throws Exception {
		HashMap historyMap = new HashMap();
		ArrayList order = new ArrayList();
		historyMap.put("historyorder", order);
		for (Map<String, Object> h : RowsUtil.rows("SELECT h.HISTORYID, h.OPERATION, h.OPERATIONTIME, p.TITLE, u.FIRST_NAME AS OPERATIONOWNER FROM ProjectHistory h"
				+ " JOIN ProjectDetails p ON p.PROJECTID = h.PROJECTID LEFT JOIN AaaUser u ON u.USER_ID = h.OPERATIONOWNERID ORDER BY h.OPERATIONTIME DESC, h.HISTORYID DESC OFFSET ? LIMIT 26", range)) {
			Long time = RowsUtil.toLong(h.get("OPERATIONTIME"));
			ArrayList event = new ArrayList();
			String operation = "sdp.project.history.operation." + h.get("OPERATION");
			event.add(h.get("TITLE") + ": " + (bnd.containsKey(operation) ? bnd.getString(operation) : h.get("OPERATION")));
			event.add(h.get("OPERATIONOWNER"));
			for (Map<String, Object> d : RowsUtil.rows("SELECT COLUMNNAME, PREV_VALUE, CURRENT_VALUE FROM ProjectHistoryDiff WHERE HISTORYID = ? ORDER BY HISTORYDIFFID", h.get("HISTORYID"))) {
				event.add(d.get("COLUMNNAME") + " " + bnd.getString("sdp.project.history.changedfrom") + " " + d.get("PREV_VALUE") + " "
						+ bnd.getString("sdp.project.history.to") + " " + d.get("CURRENT_VALUE"));
			}
			if (historyMap.containsKey(time)) {
				((ArrayList) historyMap.get(time)).addAll(event);
			} else {
				order.add(time);
				historyMap.put(time, event);
			}
		}
		return historyMap;
	}

	/** The form a project is handed over in (the MSP edition's has the account too). */
	public ProjectForm getProjectForm() {
		return new ProjectForm();
	}

	/**
	 * "Table:COLUMN" of the project's rows to its form's properties (SDFormUtil's map): the
	 * project's key, title and status.
	 */
	public Hashtable getProjectDBTOJForm() throws Exception {
		Hashtable dbToJForm = new Hashtable();
		dbToJForm.put("ProjectDetails:PROJECTID", "Projectid");
		dbToJForm.put("ProjectDetails:TITLE", "Title");
		dbToJForm.put("ProjectDetails:STATUSID", "Statusid");
		dbToJForm.put("ProjectDetails:OWNERID", "Ownerid");
		dbToJForm.put("ProjectDetails:PRIORITYID", "Priorityid");
		dbToJForm.put("ProjectDetails:PROJECTTYPEID", "Projecttypeid");
		dbToJForm.put("ProjectDetails:PROJECTCODE", "Projectcode");
		dbToJForm.put("uvhPKColumn", "ProjectDetails:PROJECTID");
		dbToJForm.put("uvhFKList", new String[0]);
		return dbToJForm;
	}

	/** Leaves out the rows of the project's other tables that hold none of the form's values. */
	public DataObject ignoreNullEntries(DataObject dob, ProjectForm projectForm) throws Exception {
		Map<String, Boolean> hasValue = new HashMap<String, Boolean>();
		for (Object o : getProjectDBTOJForm().keySet()) {
			String key = (String) o;
			if (key.indexOf(':') < 0 || key.startsWith("ProjectDetails:")) {
				continue;
			}
			String[] tc = key.split(":");
			Row row = dob.getRow(tc[0]);
			hasValue.put(tc[0], Boolean.TRUE.equals(hasValue.get(tc[0])) || (row != null && row.get(tc[1]) != null));
		}
		for (Map.Entry<String, Boolean> e : hasValue.entrySet()) {
			if (!e.getValue() && dob.containsTable(e.getKey())) {
				dob.deleteRows(e.getKey(), (Criteria) null);
			}
		}
		return dob;
	}

	/** Adds the project of the form (created by the logged-in user, now, as its history tells); the form gets the new project's id. */
	public ProjectForm addProjectToDB(ProjectForm projectForm) throws Exception {
		DataObject dob = SDFormUtil.getInstance().loadFormToDO(projectForm, getProjectDBTOJForm());
		Row project = dob.getRow("ProjectDetails");
		project.set("CREATEDBY", currentUserId());
		project.set("CREATEDTIME", System.currentTimeMillis());
		dob.updateRow(project);
		dob = DataAccess.add(ignoreNullEntries(dob, projectForm));
		projectForm.setProjectid(RowsUtil.toLong(dob.getFirstValue("ProjectDetails", "PROJECTID")));
		RowsUtil.update("INSERT INTO ProjectHistory (PROJECTID, OPERATIONOWNERID, OPERATIONTIME, OPERATION) VALUES (?, ?, ?, 'CREATE')",
				projectForm.getProjectid(), currentUserId(), System.currentTimeMillis());
		projectForm.setDisp_Projectid(String.valueOf(projectForm.getProjectid()));
		return projectForm;
	}

	/** Saves the form's values into the project's rows (as read for it). */
	public void updateProjectToDB(DataObject dob, ProjectForm presentForm) throws Exception {
		SDFormUtil.getInstance().updateFormToDO(dob, presentForm, getProjectDBTOJForm());
		DataAccess.update(ignoreNullEntries(dob, presentForm));
	}

	/**
	 * The query of the projects' titles (PROJECTID, TITLE and scheduled times of ProjectDetails):
	 * those of the status (when given), among the projects keyed in projectToTime (when it has
	 * any), scheduled within startTime to endTime (each when given).
	 */
	protected SelectQuery getProjectTitleMapSQL(Long projectStatus, HashMap projectToTime, Long endTime, Long startTime) throws Exception {
		SelectQuery sql = new SelectQueryImpl(Table.getTable("ProjectDetails"));
		for (String column : new String[] { "PROJECTID", "TITLE", "SCHEDULEDSTARTTIME", "SCHEDULEDENDTIME" }) {
			sql.addSelectColumn(Column.getColumn("ProjectDetails", column));
		}
		Criteria crit = null;
		if (projectStatus != null) {
			crit = and(crit, new Criteria(Column.getColumn("ProjectDetails", "STATUSID"), projectStatus, QueryConstants.EQUAL));
		}
		if (projectToTime != null && !projectToTime.isEmpty()) {
			crit = and(crit, new Criteria(Column.getColumn("ProjectDetails", "PROJECTID"), projectToTime.keySet().toArray(), QueryConstants.IN));
		}
		if (startTime != null) {
			crit = and(crit, new Criteria(Column.getColumn("ProjectDetails", "SCHEDULEDENDTIME"), startTime, QueryConstants.GREATER_EQUAL));
		}
		if (endTime != null) {
			crit = and(crit, new Criteria(Column.getColumn("ProjectDetails", "SCHEDULEDSTARTTIME"), endTime, QueryConstants.LESS_EQUAL));
		}
		sql.setCriteria(crit);
		return sql;
	}

	private static Criteria and(Criteria crit, Criteria more) {
		return crit == null ? more : crit.and(more);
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
