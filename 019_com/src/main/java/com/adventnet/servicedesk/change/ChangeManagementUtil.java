package com.adventnet.servicedesk.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.rows;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Changes (ChangeDetails) as the change pages, calendars, dashboards and approval code use them:
 * the site restriction of change lists, a change's details, category, site and SLA, the problems
 * (ProblemToChangeMapping) and incidents (IncidentToChangeMapping) linked to it with their history
 * (ChangeHistory / ChangeHistoryDiff), deleting a change, times shown in the user's zone, and the
 * end of the CAB's approval: notifying the owner and change manager of the CAB's decisions and
 * moving the change on when every approver has decided.
 */
public class ChangeManagementUtil {

	private static ChangeManagementUtil cmUtil = null;
	private static final Logger LOGGER = Logger.getLogger(ChangeManagementUtil.class.getName());
	private static final String DEFAULT_FORMAT = "dd/MM/yyyy hh:mm a";

	protected ChangeManagementUtil() {
	}

	public static synchronized ChangeManagementUtil getInstance() {
		if (cmUtil == null) {
			cmUtil = new ChangeManagementUtil();
		}
		return cmUtil;
	}

	private static Long currentUserId() {
		Credential cred = AuthUtil.getUserCredential();
		return cred == null ? null : cred.getUserId();
	}

	private static Map<String, Object> change(Object changeId) throws Exception {
		Long id = toLong(changeId);
		return id == null ? null : row("SELECT * FROM ChangeDetails WHERE CHANGEID = ?", id);
	}

	// ---------------------------------------------------------------- site restriction

	/** The restriction of a change list to a site, for the logged-in user, on ChangeDetails. */
	public Criteria getSiteAndGroupRestrictionCriteriaForChange(String siteId) throws Exception {
		return getSiteAndGroupRestrictionCriteriaForChange(siteId, "ChangeDetails", Boolean.FALSE, currentUserId());
	}

	/**
	 * The restriction of a change list on the SITEID of tableAlias: "-1" the changes without a site,
	 * "-2" (all sites) the user's sites, any other value that site. Administrators, change managers
	 * and users mapped to no site see all sites; others see only their sites (and, with
	 * toIncludeSharedChanges, the changes without a site). Null when nothing is restricted.
	 */
	public Criteria getSiteAndGroupRestrictionCriteriaForChange(String siteId, String tableAlias, Boolean toIncludeSharedChanges, Long userID) throws Exception {
		if (tableAlias == null) {
			tableAlias = "ChangeDetails";
		}
		Column site = Column.getColumn(tableAlias, "SITEID");
		if ("-1".equals(siteId)) {
			Criteria unsited = new Criteria(site, null, QueryConstants.EQUAL);
			List<Long> limited = userSites(userID);
			if (limited != null && !Boolean.TRUE.equals(toIncludeSharedChanges)) {
				unsited = unsited.and(new Criteria(site, limited.toArray(), QueryConstants.IN));
			}
			return unsited;
		}
		Criteria crit = null;
		Long chosen = "-2".equals(siteId) ? null : toLong(siteId);
		if (chosen != null) {
			crit = new Criteria(site, chosen, QueryConstants.EQUAL);
		}
		List<Long> sites = userSites(userID);
		if (sites != null) {
			Criteria own = sites.isEmpty() ? new Criteria(site, Long.valueOf(-1), QueryConstants.EQUAL) : new Criteria(site, sites.toArray(), QueryConstants.IN);
			if (Boolean.TRUE.equals(toIncludeSharedChanges)) {
				own = own.or(new Criteria(site, null, QueryConstants.EQUAL));
			}
			crit = crit == null ? own : crit.and(own);
		}
		return crit;
	}

	/** The sites the user is limited to, or null when he sees all sites. */
	private List<Long> userSites(Long userId) throws Exception {
		if (userId == null) {
			return null;
		}
		Set<String> roles = AccessTheChange.getInstance().getUserRoles(userId);
		if (roles.contains("SDAdmin") || roles.contains("SDChangeManager")) {
			return null;
		}
		List<Long> sites = new ArrayList<Long>();
		for (Map<String, Object> record : rows("SELECT DISTINCT SITEID FROM UserSiteMapping WHERE USERID = ? AND SITEID IS NOT NULL", userId)) {
			sites.add(toLong(record.get("SITEID")));
		}
		return sites.isEmpty() ? null : sites;
	}

	// ---------------------------------------------------------------- details

	/** The change's columns (upper case) with STAGE, STATUS, OWNER, REQUESTER and CHANGEMANAGER names; empty for no such change. */
	public HashMap getChangeDetails(String changeId) throws Exception {
		HashMap details = new HashMap();
		Map<String, Object> record = toLong(changeId) == null ? null : row("SELECT c.*, g.DISPLAYNAME AS STAGE, s.DISPLAYNAME AS STATUS, o.FIRST_NAME AS OWNER, q.FIRST_NAME AS REQUESTER, m.FIRST_NAME AS CHANGEMANAGER"
				+ " FROM ChangeDetails c LEFT JOIN Change_StageDefinition g ON g.WFSTAGEID = c.WFSTAGEID LEFT JOIN Change_StatusDefinition s ON s.WFSTATUSID = c.WFSTATUSID"
				+ " LEFT JOIN AaaUser o ON o.USER_ID = c.TECHNICIANID LEFT JOIN AaaUser q ON q.USER_ID = c.INITIATORID LEFT JOIN AaaUser m ON m.USER_ID = c.CHANGEMANAGERID WHERE c.CHANGEID = ?", toLong(changeId));
		if (record != null) {
			details.putAll(record);
		}
		return details;
	}

	/** catId, subCatId and itemId of the change (absent when not set). */
	public HashMap getCategoryForChange(String changeId) throws Exception {
		HashMap props = new HashMap();
		Map<String, Object> record = change(changeId);
		if (record != null) {
			putIfSet(props, "catId", record.get("CATEGORYID"));
			putIfSet(props, "subCatId", record.get("SUBCATEGORYID"));
			putIfSet(props, "itemId", record.get("ITEMID"));
		}
		return props;
	}

	private static void putIfSet(HashMap map, String key, Object value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	public Long getSIteIdForChange(Long changeId) throws Exception {
		Map<String, Object> record = change(changeId);
		return record == null ? null : toLong(record.get("SITEID"));
	}

	/** Whether an SLA is applied to the change. */
	public boolean doesChangeHaveSLA(Long changeId) throws Exception {
		Map<String, Object> record = change(changeId);
		return record != null && record.get("SLAID") != null;
	}

	/** A time in the user's zone and date format (as his profile keeps them); "" for no time. */
	public String getTimeAsString(Long userId, Long time) throws Exception {
		if (time == null || time.longValue() <= 0) {
			return "";
		}
		String format = null;
		String zone = null;
		try {
			format = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userId, "DateFormat");
			zone = ResourcesUtil.getInstance().getUserTimeZone(userId);
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "no date format or zone of user " + userId + "; the default is used", e);
		}
		SimpleDateFormat sdf;
		try {
			sdf = new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format);
		} catch (IllegalArgumentException e) {
			sdf = new SimpleDateFormat(DEFAULT_FORMAT);
		}
		if (zone != null) {
			sdf.setTimeZone(TimeZone.getTimeZone(zone));
		}
		return sdf.format(new Date(time.longValue()));
	}

	// ---------------------------------------------------------------- problems and incidents

	public void associateProblemsToChange(String changeId, String[] problems, Object userId) throws Exception {
		link(changeId, problems, userId, "ProblemToChangeMapping", "PROBLEMID", "Problem", true);
	}

	public void dissociateProblemsFromChange(String changeId, String[] problems, Object userId) throws Exception {
		link(changeId, problems, userId, "ProblemToChangeMapping", "PROBLEMID", "Problem", false);
	}

	public void associateIncidentsToChange(String changeId, String[] incidents, Object userId) throws Exception {
		link(changeId, incidents, userId, "IncidentToChangeMapping", "WORKORDERID", "Incident", true);
	}

	public void dissociateIncidentsFromChange(String changeId, String[] incidents, Object userId) throws Exception {
		link(changeId, incidents, userId, "IncidentToChangeMapping", "WORKORDERID", "Incident", false);
	}

	/** Links (or unlinks) the ids to the change; an ATTACH (DETACH) history entry names each id changed. */
	private void link(String changeId, String[] ids, Object userId, String table, String column, String label, boolean attach) throws Exception {
		Long change = toLong(changeId);
		if (change == null || ids == null || ids.length == 0) {
			return;
		}
		List<String> done = new ArrayList<String>();
		for (String id : ids) {
			Long other = toLong(id);
			if (other == null) {
				continue;
			}
			int count = attach
					? update("INSERT INTO " + table + " (CHANGEID, " + column + ") VALUES (?, ?) ON CONFLICT DO NOTHING", change, other)
					: update("DELETE FROM " + table + " WHERE CHANGEID = ? AND " + column + " = ?", change, other);
			if (count > 0) {
				done.add(other.toString());
			}
		}
		if (done.isEmpty()) {
			return;
		}
		Map<String, Object> history = row("INSERT INTO ChangeHistory (CHANGEID, OPERATIONOWNERID, OPERATIONTIME, OPERATION) VALUES (?, ?, ?, ?) RETURNING HISTORYID",
				change, toLong(userId), System.currentTimeMillis(), attach ? "ATTACH" : "DETACH");
		for (String id : done) {
			update("INSERT INTO ChangeHistoryDiff (HISTORYID, COLUMNNAME, PREV_VALUE, CURRENT_VALUE) VALUES (?, ?, ?, ?)",
					history.get("HISTORYID"), label, attach ? "" : id, attach ? id : "");
		}
	}

	// ---------------------------------------------------------------- delete

	/** Deletes the change with what hangs on it (notes, history, roles, approvals …); false when there was no such change. */
	public boolean deleteChange(Long changeId) throws Exception {
		if (change(changeId) == null) {
			return false;
		}
		update("DELETE FROM SDPNotes WHERE NOTESID IN (SELECT NOTESID FROM ChangeToNotes WHERE CHANGEID = ?)", changeId);
		return update("DELETE FROM ChangeDetails WHERE CHANGEID = ?", changeId) > 0;
	}

	// ---------------------------------------------------------------- CAB approval

	/**
	 * Tells the change's owner and change manager what the CAB members decided: the approval rows
	 * (ApprovalDetails: APPROVERID, STATUSID, COMMENTS) of apprDo are listed in a notification kept
	 * with the change (ChangeNotification).
	 */
	public void notifyCABAction(Long changeId, DataObject apprDo) throws Exception {
		Map<String, Object> ch = change(changeId);
		if (ch == null) {
			return;
		}
		StringBuilder body = new StringBuilder();
		if (apprDo != null && apprDo.containsTable("ApprovalDetails")) {
			for (Iterator it = apprDo.getRows("ApprovalDetails"); it.hasNext();) {
				Row row = (Row) it.next();
				Map<String, Object> user = row.get("APPROVERID") == null ? null : row("SELECT FIRST_NAME FROM AaaUser WHERE USER_ID = ?", toLong(row.get("APPROVERID")));
				body.append(user == null ? String.valueOf(row.get("EMAIL")) : user.get("FIRST_NAME")).append(": ").append(approvalStatus(apprDo, row.get("STATUSID")));
				if (row.get("COMMENTS") != null) {
					body.append(" - ").append(row.get("COMMENTS"));
				}
				body.append('\n');
			}
		}
		String subject = "CAB decision on change " + changeId + ": " + ch.get("TITLE");
		long now = System.currentTimeMillis();
		List<Object> sentTo = new ArrayList<Object>();
		for (String col : new String[]{"TECHNICIANID", "CHANGEMANAGERID"}) {
			Object user = ch.get(col);
			if (user == null || sentTo.contains(user)) {
				continue;
			}
			sentTo.add(user);
			Map<String, Object> mail = row("SELECT c.EMAILID FROM AaaUserContactInfo uc JOIN AaaContactInfo c ON c.CONTACTINFO_ID = uc.CONTACTINFO_ID WHERE uc.USER_ID = ? AND c.EMAILID IS NOT NULL", toLong(user));
			update("INSERT INTO ChangeNotification (CHANGEID, SENDERID, SENTTO, SUBJECT, DESCRIPTION, SENTTIME) VALUES (?, ?, ?, ?, ?, ?)",
					changeId, currentUserId(), mail == null ? String.valueOf(user) : mail.get("EMAILID"), subject, body.toString(), now);
		}
	}

	/** The name of an approval status: from the ApprovalStatusDefinition rows of the data object when there, else the id. */
	private static Object approvalStatus(DataObject apprDo, Object statusId) throws Exception {
		if (statusId != null && apprDo.containsTable("ApprovalStatusDefinition")) {
			Row row = apprDo.getRow("ApprovalStatusDefinition", new Criteria(Column.getColumn("ApprovalStatusDefinition", "STATUSID"), statusId, QueryConstants.EQUAL));
			if (row != null && row.get("STATUSNAME") != null) {
				return row.get("STATUSNAME");
			}
		}
		return statusId;
	}

	/**
	 * After a CAB member's decision (approvalKey names his approval when given): when no approval of
	 * the change is pending any longer, the change in the Approval stage moves to its approved status,
	 * or to its rejected status when any member rejected, and its stage (the one its page shows) to
	 * Approved or Rejected, its approval status to approved or denied. The move is kept in Change_StatusComments and the change's history. True
	 * when the change moved.
	 */
	public boolean checkAndAutoApprove(Long changeId, String approvalKey, Long userId) throws Exception {
		Map<String, Object> ch = change(changeId);
		if (ch == null) {
			return false;
		}
		if (approvalKey != null && row("SELECT d.APPROVALID FROM ApprovalDetails d JOIN ApprStageToChange s ON s.APPROVAL_STAGEID = d.APPROVAL_STAGEID WHERE s.CHANGEID = ? AND d.APPROVAL_KEY = ?", changeId, approvalKey) == null) {
			return false;
		}
		AccessTheChange access = AccessTheChange.getInstance();
		Long approvalStage = access.getStageId("Approval");
		if (approvalStage == null || !approvalStage.equals(toLong(ch.get("WFSTAGEID")))) {
			return false;
		}
		int pending = 0;
		int approved = 0;
		int rejected = 0;
		// the approvals' status as FDApprovalUtil sets it: 1 pending, 2 recommended, 3 rejected
		for (Map<String, Object> record : rows("SELECT d.STATUSID FROM ApprovalDetails d JOIN ApprStageToChange s ON s.APPROVAL_STAGEID = d.APPROVAL_STAGEID WHERE s.CHANGEID = ?", changeId)) {
			Long status = toLong(record.get("STATUSID"));
			if (Long.valueOf(2).equals(status)) {
				approved++;
			} else if (Long.valueOf(3).equals(status)) {
				rejected++;
			} else {
				pending++;
			}
		}
		if (pending > 0 || approved + rejected == 0) {
			return false;
		}
		Long status = rejected > 0 ? access.getRejectedStatusId(approvalStage) : access.getApprovedStatusId(approvalStage);
		if (status == null || status.equals(toLong(ch.get("WFSTATUSID")))) {
			return false;
		}
		Long by = userId != null ? userId : currentUserId();
		long now = System.currentTimeMillis();
		// its approval status (APPR_STATUSID, which its page and the approved changes' list read) as a Normal change's: 2 approved, 3 denied
		update("UPDATE ChangeDetails SET WFSTATUSID = ?, STAGEID = ?, APPR_STATUSID = ? WHERE CHANGEID = ?", status, SDUtil.getStageID(rejected > 0 ? "Rejected" : "Approved"),
				Long.valueOf(rejected > 0 ? 3 : 2), changeId);
		update("INSERT INTO Change_StatusComments (CHANGEID, WFSTAGEID, WFSTATUSID, COMMENTS, COMMENTEDBY, COMMENTEDON) VALUES (?, ?, ?, ?, ?, ?)",
				changeId, approvalStage, status, rejected > 0 ? "Rejected by the CAB" : "Approved by the CAB", by, now);
		Map<String, Object> history = row("INSERT INTO ChangeHistory (CHANGEID, OPERATIONOWNERID, OPERATIONTIME, OPERATION) VALUES (?, ?, ?, 'UPDATE') RETURNING HISTORYID", changeId, by, now);
		update("INSERT INTO ChangeHistoryDiff (HISTORYID, COLUMNNAME, PREV_VALUE, CURRENT_VALUE) VALUES (?, 'WFSTATUSID', ?, ?)",
				history.get("HISTORYID"), ch.get("WFSTATUSID") == null ? "" : ch.get("WFSTATUSID").toString(), status.toString());
		return true;
	}
}
