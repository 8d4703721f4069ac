package com.calvodex.servicedesk.project.util;

import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.utils.RowsUtil;

/**
 * Which requests belong to which projects (ProjectToIncidentMapping), as the project's requests
 * tab and the request's "associate project" dialog set and show the link. WorkOrder.HASPROJECT
 * tells whether a request is in any project. A link outlives the WorkOrder row when the request
 * is archived: links without a live request count as archived requests.
 */
public class ProjectRequestAssociationUtil {

	private static ProjectRequestAssociationUtil associationUtil = null;

	protected ProjectRequestAssociationUtil() {
	}

	public static synchronized ProjectRequestAssociationUtil getInstance() {
		if (associationUtil == null) {
			associationUtil = new ProjectRequestAssociationUtil();
		}
		return associationUtil;
	}

	/** Links the request (WORKORDERID) to the project chosen in the dialog (projectid); false if either is missing. */
	public Boolean associateProjectToRequest(SDRequestWrapper request) throws Exception {
		Long projectId = RowsUtil.toLong(request.getParameter("projectid"));
		Long woId = RowsUtil.toLong(request.getParameter("WORKORDERID"));
		if (projectId == null || woId == null) {
			return false;
		}
		associateProjectToRequestInDB(projectId, woId);
		return true;
	}

	public void associateProjectToRequestInDB(Long projectId, Long woId) throws Exception {
		RowsUtil.update("INSERT INTO ProjectToIncidentMapping (PROJECTID, WORKORDERID) SELECT ?, ? WHERE NOT EXISTS"
				+ " (SELECT 1 FROM ProjectToIncidentMapping WHERE PROJECTID = ? AND WORKORDERID = ?)", projectId, woId, projectId, woId);
		RowsUtil.update("UPDATE WorkOrder SET HASPROJECT = TRUE WHERE WORKORDERID = ?", woId);
	}

	public void disassociateProjectToRequestInDB(Long projectId, Long[] woIds) throws Exception {
		for (Long woId : woIds) {
			RowsUtil.update("DELETE FROM ProjectToIncidentMapping WHERE PROJECTID = ? AND WORKORDERID = ?", projectId, woId);
			RowsUtil.update("UPDATE WorkOrder SET HASPROJECT = FALSE WHERE WORKORDERID = ? AND NOT EXISTS"
					+ " (SELECT 1 FROM ProjectToIncidentMapping WHERE WORKORDERID = ?)", woId, woId);
		}
	}

	/** The number of live requests in the project. */
	public Long getProjectRequestsCount(Long projectId) throws Exception {
		return count("SELECT COUNT(*) AS CNT FROM ProjectToIncidentMapping m JOIN WorkOrder w ON w.WORKORDERID = m.WORKORDERID WHERE m.PROJECTID = ?", projectId);
	}

	/** The number of the project's requests that are archived (no longer in WorkOrder). */
	public Long getArcProjectRequestsCount(Long projectId) throws Exception {
		return count("SELECT COUNT(*) AS CNT FROM ProjectToIncidentMapping m WHERE m.PROJECTID = ?"
				+ " AND NOT EXISTS (SELECT 1 FROM WorkOrder w WHERE w.WORKORDERID = m.WORKORDERID)", projectId);
	}

	private Long count(String sql, Long projectId) throws Exception {
		return ((Number) RowsUtil.row(sql, projectId).get("CNT")).longValue();
	}
}
