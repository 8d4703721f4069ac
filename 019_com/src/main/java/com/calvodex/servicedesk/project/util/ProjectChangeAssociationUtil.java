package com.calvodex.servicedesk.project.util;

import com.calvodex.servicedesk.utils.RowsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Which changes belong to which projects (ProjectToChangeMapping), as the change and project
 * pages show the link.
 */
public class ProjectChangeAssociationUtil {

	private static ProjectChangeAssociationUtil associationUtil = null;

	protected ProjectChangeAssociationUtil() {
	}

	public static synchronized ProjectChangeAssociationUtil getInstance() {
		if (associationUtil == null) {
			associationUtil = new ProjectChangeAssociationUtil();
		}
		return associationUtil;
	}

	/**
	 * The links of the project and/or the change (a null id is not a condition), seen from entity
	 * ("change" or "project"): objects of project_id, project_title, change_id, change_title. With
	 * a user, only the projects he may view are listed.
	 */
	public JSONArray getChangeProjectAssocDetailsAsJSONArray(Long projectId, Long changeId, String entity, Long userId) throws Exception {
		StringBuilder sql = new StringBuilder("SELECT m.PROJECTID, p.TITLE AS PROJECTTITLE, p.OWNERID, m.CHANGEID, c.TITLE AS CHANGETITLE FROM ProjectToChangeMapping m"
				+ " JOIN ProjectDetails p ON p.PROJECTID = m.PROJECTID JOIN ChangeDetails c ON c.CHANGEID = m.CHANGEID WHERE 1 = 1");
		List<Object> args = new ArrayList<Object>();
		if (projectId != null) {
			sql.append(" AND m.PROJECTID = ?");
			args.add(projectId);
		}
		if (changeId != null) {
			sql.append(" AND m.CHANGEID = ?");
			args.add(changeId);
		}
		sql.append("project".equalsIgnoreCase(entity) ? " ORDER BY m.CHANGEID" : " ORDER BY m.PROJECTID");
		JSONArray links = new JSONArray();
		for (Map<String, Object> r : RowsUtil.rows(sql.toString(), args.toArray())) {
			if (userId != null && !ProjectPermissionUtil.getInstance().isUserPermittedTo(userId, "ViewProject", r.get("PROJECTID"), r.get("OWNERID"), null)) {
				continue;
			}
			JSONObject link = new JSONObject();
			link.put("project_id", r.get("PROJECTID"));
			link.put("project_title", r.get("PROJECTTITLE"));
			link.put("change_id", r.get("CHANGEID"));
			link.put("change_title", r.get("CHANGETITLE"));
			links.put(link);
		}
		return links;
	}
}
