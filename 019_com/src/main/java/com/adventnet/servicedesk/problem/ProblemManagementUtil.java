package com.adventnet.servicedesk.problem;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.common.MSPProblemAndChangeUtil;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.rows;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Problems (table Problem): reading one with the names of what it refers to, its resolution
 * (ProblemResolution), the incidents (requests) it is the cause of (ProblemToIncidentMapping),
 * closing it with its incidents, and deleting it. Statuses are those of the requests
 * (StatusDefinition: Open, Closed ...).
 */
public class ProblemManagementUtil {

	private static final Logger LOGGER = Logger.getLogger(ProblemManagementUtil.class.getName());
	private static ProblemManagementUtil instance = null;

	protected ProblemManagementUtil() {
	}

	public static synchronized ProblemManagementUtil getInstance() {
		if (instance == null) {
			instance = new ProblemManagementUtil();
		}
		return instance;
	}

	/** The problem's row (table Problem); empty when there is no such problem. */
	public DataObject getProblemDO(String problemId) throws Exception {
		return DataAccess.get("Problem", new Criteria(Column.getColumn("Problem", "PROBLEMID"), toLong(problemId), QueryConstants.EQUAL));
	}

	public HashMap getProblemDetails(String problemId, HttpServletRequest request) throws Exception {
		return getProblemDetails(getProblemDO(problemId), request);
	}

	/**
	 * The problem's columns, with FULL_DESCRIPTION, the names of its status (STATUS), priority
	 * (PRIORITY), category (CATEGORY), owner (OWNERNAME), originator (ORIGINATORNAME, ISVIPUSER),
	 * whether it is a known error (KNOWNERROR "checked", as the problem pages test it; KNOWNERROR_BY
	 * stays the user's id), its resolution (RESOLUTION) and its assets and services (ASSETID,
	 * SERVICEID: id to name).
	 */
	public HashMap getProblemDetails(DataObject problemDO, HttpServletRequest request) throws Exception {
		HashMap details = new HashMap();
		if (problemDO == null || !problemDO.containsTable("Problem")) {
			return details;
		}
		Row row = problemDO.getRow("Problem");
		for (Object col : row.getColumns()) {
			details.put(col.toString().toUpperCase(), row.get(col.toString()));
		}
		Long id = (Long) row.get("PROBLEMID");
		Map<String, Object> names = row("SELECT s.STATUSNAME, p.PRIORITYNAME, c.CATEGORYNAME, o.FIRST_NAME AS OWNERNAME, r.FIRST_NAME AS ORIGINATORNAME"
				+ " FROM Problem pr LEFT JOIN StatusDefinition s ON s.STATUSID = pr.STATUSID LEFT JOIN PriorityDefinition p ON p.PRIORITYID = pr.PRIORITYID"
				+ " LEFT JOIN CategoryDefinition c ON c.CATEGORYID = pr.CATEGORYID LEFT JOIN AaaUser o ON o.USER_ID = pr.OWNERID LEFT JOIN AaaUser r ON r.USER_ID = pr.ORIGINATORID"
				+ " WHERE pr.PROBLEMID = ?", id);
		details.put("FULL_DESCRIPTION", row.get("DESCRIPTION"));
		details.put("STATUS", names.get("STATUSNAME"));
		details.put("PRIORITY", names.get("PRIORITYNAME"));
		details.put("CATEGORY", names.get("CATEGORYNAME"));
		details.put("OWNERNAME", names.get("OWNERNAME"));
		details.put("ORIGINATORNAME", names.get("ORIGINATORNAME"));
		details.put("KNOWNERROR", Boolean.TRUE.equals(row.get("KNOWNERROR")) ? "checked" : null);
		details.put("ISVIPUSER", Boolean.valueOf(row("SELECT 1 FROM SDUser WHERE USERID = ? AND ISVIPUSER = TRUE", toLong(row.get("ORIGINATORID"))) != null));
		HashMap resolution = getSolDetails("RESOLUTION", id);
		details.put("RESOLUTION", resolution == null ? null : resolution.get("DESCRIPTION"));
		details.put("ASSETID", names("SELECT a.ASSETID AS ID, r.RESOURCENAME AS NAME FROM ProblemToAsset a LEFT JOIN Resources r ON r.RESOURCEID = a.ASSETID WHERE a.PROBLEMID = ?", id));
		details.put("SERVICEID", names("SELECT s.SERVICEID AS ID, d.NAME FROM ProblemToService s LEFT JOIN ServiceDefinition d ON d.SERVICEID = s.SERVICEID WHERE s.PROBLEMID = ?", id));
		if (request != null && ServiceDeskUtil.isMSPLicense()) {
			// MSP edition: the problem's account (all accounts when it has none) is the session's account, as a request's page sets it, for the problem's pages (the request picker)
			Long account = MSPProblemAndChangeUtil.getInstance().getProblemAccountID(id);
			request.getSession().setAttribute("WF_ACCOUNTID", String.valueOf(account == null ? AccountUtil.ALL_ACCOUNTS_LONG : account));
		}
		return details;
	}

	/** The rows' ID to NAME (the problem's assets or services, as the problem pages list them). */
	private static HashMap names(String sql, Long problemId) throws Exception {
		HashMap names = new HashMap();
		for (Map<String, Object> record : rows(sql, problemId)) {
			names.put(record.get("ID"), String.valueOf(record.get("NAME")));
		}
		return names;
	}

	/** A part of the problem's resolution (RESOLUTION, ROOTCAUSE, SYMPTOMS, WORKAROUND, IMPACTDESC) as DESCRIPTION; null when none was written. */
	public HashMap getSolDetails(String part, Object problemId) throws Exception {
		Map<String, Object> record = row("SELECT * FROM ProblemResolution WHERE PROBLEMID = ?", toLong(problemId));
		if (record == null || !record.containsKey(part.toUpperCase())) {
			return null;
		}
		HashMap map = new HashMap();
		map.put("PROBLEMID", toLong(problemId));
		map.put("DESCRIPTION", record.get(part.toUpperCase()));
		return map;
	}

	/** Deletes the problem with its notes, resolution, history and links; false when there is no such problem. */
	public boolean deleteProblem(Long problemId) throws Exception {
		update("DELETE FROM SDPNotes WHERE NOTESID IN (SELECT NOTESID FROM ProblemToNotes WHERE PROBLEMID = ?)", problemId);
		return update("DELETE FROM Problem WHERE PROBLEMID = ?", problemId) > 0;
	}

	public void associateIncidentsToProblem(String problemId, String[] incidentIds, Long userId) throws Exception {
		Long id = toLong(problemId);
		for (int i = 0; incidentIds != null && i < incidentIds.length; i++) {
			if (update("INSERT INTO ProblemToIncidentMapping (PROBLEMID, WORKORDERID) VALUES (?, ?) ON CONFLICT DO NOTHING", id, toLong(incidentIds[i])) > 0) {
				history(id, userId, "Incident", "", incidentIds[i]);
			}
		}
	}

	public void dissociateIncidentsFromProblem(String problemId, String[] incidentIds, Long userId) throws Exception {
		Long id = toLong(problemId);
		for (int i = 0; incidentIds != null && i < incidentIds.length; i++) {
			if (update("DELETE FROM ProblemToIncidentMapping WHERE PROBLEMID = ? AND WORKORDERID = ?", id, toLong(incidentIds[i])) > 0) {
				history(id, userId, "Incident", incidentIds[i], "");
			}
		}
	}

	private void history(Long problemId, Long userId, String column, String prev, String current) throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
		Row row = ProblemAndChangeUtil.getInstance().createHistoryRow(problemId, userId, "UPDATE", "Problem");
		dobj.addRow(row);
		dobj.addRow(ProblemAndChangeUtil.getInstance().createHistoryDiffRow(row.get("HISTORYID"), column, prev, current, "Problem"));
		DataAccess.add(dobj);
	}

	/** The incidents (request ids) of the problem. */
	public List<Long> getIncidents(Object problemId) throws Exception {
		List<Long> ids = new ArrayList<Long>();
		for (Map<String, Object> record : rows("SELECT WORKORDERID FROM ProblemToIncidentMapping WHERE PROBLEMID = ? ORDER BY WORKORDERID", toLong(problemId))) {
			ids.add(toLong(record.get("WORKORDERID")));
		}
		return ids;
	}

	/** Closes the problem: status Closed, closed now, with a history entry. */
	public void closeProblem(Long problemId, HttpServletRequest request) throws Exception {
		Long closed = closedStatusId();
		Map<String, Object> problem = row("SELECT STATUSID FROM Problem WHERE PROBLEMID = ?", problemId);
		if (problem == null) {
			throw new Exception("No problem with id " + problemId);
		}
		update("UPDATE Problem SET STATUSID = ?, CLOSEDTIME = ? WHERE PROBLEMID = ?", closed, System.currentTimeMillis(), problemId);
		history(problemId, request == null ? null : (Long) request.getSession().getAttribute("userID"), "STATUSID", problem.get("STATUSID") == null ? "" : String.valueOf(problem.get("STATUSID")), String.valueOf(closed));
	}

	private Long closedStatusId() throws Exception {
		Map<String, Object> record = row("SELECT STATUSID FROM StatusDefinition WHERE INTERNALNAME = 'Closed' OR STATUSNAME = 'Closed' ORDER BY STATUSID");
		return record == null ? null : toLong(record.get("STATUSID"));
	}

	/**
	 * Closes the problem's incidents. Returns the incidents that could not be closed (no category
	 * or no status set, which closing needs): incident id to the list of missing fields.
	 */
	public HashMap probIncidentClose(String problemId, HttpServletRequest request) throws Exception {
		HashMap unmet = new HashMap();
		Long closed = closedStatusId();
		for (Long wo : getIncidents(problemId)) {
			Map<String, Object> st = row("SELECT CATEGORYID, STATUSID FROM WorkOrderStates WHERE WORKORDERID = ?", wo);
			ArrayList missing = new ArrayList();
			if (st == null || st.get("STATUSID") == null) {
				missing.add("Status");
			}
			if (st == null || st.get("CATEGORYID") == null) {
				missing.add("Category");
			}
			if (!missing.isEmpty()) {
				unmet.put(wo, missing);
				continue;
			}
			update("UPDATE WorkOrderStates SET STATUSID = ? WHERE WORKORDERID = ?", closed, wo);
			update("UPDATE WorkOrder SET COMPLETEDTIME = ? WHERE WORKORDERID = ?", System.currentTimeMillis(), wo);
		}
		return unmet;
	}

	/** Gives the problem's resolution to each of its incidents as their resolution (RequestResolution). */
	public void addProblemSolution(String problemId, HttpServletRequest request) throws Exception {
		HashMap sol = getSolDetails("RESOLUTION", problemId);
		if (sol == null || sol.get("DESCRIPTION") == null) {
			return;
		}
		for (Long wo : getIncidents(problemId)) {
			if (update("UPDATE RequestResolution SET RESOLUTION = ?, LASTUPDATEDTIME = ? WHERE REQUESTID = ?", sol.get("DESCRIPTION"), System.currentTimeMillis(), wo) == 0) {
				update("INSERT INTO RequestResolution (REQUESTID, RESOLUTION, LASTUPDATEDTIME) VALUES (?, ?, ?)", wo, sol.get("DESCRIPTION"), System.currentTimeMillis());
			}
		}
	}

	/**
	 * Tells the technicians (PR_NOT_TECH) or the requesters (PR_NOT_REQ) of the problem's incidents
	 * that the problem is closed.
	 */
	public void notifyProbAssociates(String type, String problemId) throws Exception {
		String column = "PR_NOT_TECH".equals(type) ? "s.OWNERID" : "w.REQUESTERID";
		Map<String, Object> problem = row("SELECT TITLE FROM Problem WHERE PROBLEMID = ?", toLong(problemId));
		if (problem == null) {
			return;
		}
		for (Map<String, Object> record : rows("SELECT DISTINCT c.EMAILID FROM ProblemToIncidentMapping m JOIN WorkOrder w ON w.WORKORDERID = m.WORKORDERID LEFT JOIN WorkOrderStates s ON s.WORKORDERID = m.WORKORDERID"
				+ " JOIN AaaUserContactInfo uc ON uc.USER_ID = " + column + " JOIN AaaContactInfo c ON c.CONTACTINFO_ID = uc.CONTACTINFO_ID WHERE m.PROBLEMID = ? AND c.EMAILID IS NOT NULL", toLong(problemId))) {
			try {
				ProblemAndChangeUtil.getInstance().sendNotification(toLong(problemId), (String) record.get("EMAILID"), "Problem closed: " + problem.get("TITLE"),
						"The problem \"" + problem.get("TITLE") + "\" behind your request is closed.", null, null, "ProblemClosed", "Problem", "E-Mail");
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "notification of problem " + problemId + " to " + record.get("EMAILID") + " not sent", e);
			}
		}
	}

	/**
	 * Adds a problem from the new-problem form (AddNewProblem.cc): its columns by name (TITLE,
	 * DESCRIPTION, STATUSID, PRIORITYID, CATEGORYID, URGENCYID, IMPACTID, OWNERID ...; -1 or 0 for
	 * none), reported now by the signed-in user unless ORIGINATORID names another, with its
	 * creation in the problem's history. Returns the problem's id.
	 */
	public Long addProblem(HttpServletRequest request) throws Exception {
		Long userId = (Long) request.getSession().getAttribute("userID");
		DataObject problemDO = DataAccess.constructDataObject();
		Row row = new Row("Problem");
		for (Object col : row.getColumns()) {
			String value = request.getParameter(col.toString());
			if (value != null && !value.equals("") && !"PROBLEMID".equalsIgnoreCase(col.toString())) {
				row.set(col.toString(), col.toString().toUpperCase().endsWith("ID") ? toLong("-1".equals(value) || "0".equals(value) ? null : value)
						: col.toString().toUpperCase().endsWith("TIME") ? toLong(value) : value);
			}
		}
		row.set("REPORTEDTIME", System.currentTimeMillis());
		if (row.get("ORIGINATORID") == null) {
			row.set("ORIGINATORID", userId);
		}
		problemDO.addRow(row);
		Long problemId = (Long) DataAccess.add(problemDO).getFirstValue("Problem", "PROBLEMID");
		DataObject historyDO = DataAccess.constructDataObject();
		Row history = ProblemAndChangeUtil.getInstance().createHistoryRow(problemId, userId, "CREATE", "Problem");
		historyDO.addRow(history);
		historyDO.addRow(ProblemAndChangeUtil.getInstance().createHistoryDiffRow(history.get("HISTORYID"), "Problem", "", "", "Problem"));
		DataAccess.add(historyDO);
		return problemId;
	}

	/** Stores the problem's row as edited in the data object, and its services and assets affected where they are posted. */
	public void updateProblemDetails(DataObject problemDO, HttpServletRequest request) throws Exception {
		if (problemDO == null || !problemDO.containsTable("Problem")) {
			return;
		}
		Row row = problemDO.getRow("Problem");
		for (Object col : row.getColumns()) {
			String value = request.getParameter(col.toString());
			if (value == null || "PROBLEMID".equalsIgnoreCase(col.toString())) {
				continue;
			}
			Object old = row.get(col.toString());
			boolean idColumn = col.toString().toUpperCase().endsWith("ID");
			row.set(col.toString(), old instanceof Long || idColumn ? toLong(idColumn && ("-1".equals(value) || "0".equals(value)) ? null : value)
					: old instanceof Boolean ? Boolean.valueOf(value) : value);
		}
		problemDO.updateRow(row);
		DataAccess.update(problemDO);
		// the services and assets affected, as the edit page's lists post them all
		for (String[] link : new String[][] { { "ProblemToService", "SERVICEID" }, { "ProblemToAsset", "ASSETID" } }) {
			String[] ids = request.getParameterValues(link[1]);
			if (ids != null) {
				update("DELETE FROM " + link[0] + " WHERE PROBLEMID = ?", row.get("PROBLEMID"));
				for (String id : ids) {
					update("INSERT INTO " + link[0] + " (PROBLEMID, " + link[1] + ") VALUES (?, ?)", row.get("PROBLEMID"), toLong(id));
				}
			}
		}
	}
}
