package com.calvodex.servicedesk.change.auth;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.common.ReadOnlyMap;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.rows;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Change management: the work-flow stages (Change_StageDefinition) and statuses
 * (Change_StatusDefinition) a change (ChangeDetails) goes through, who may view, edit or approve
 * each stage of a change, its roles, CAB, approvals, status comments, closure and notes.
 * A user's part in a change: requester (INITIATORID), owner (TECHNICIANID), change manager
 * (CHANGEMANAGERID), CAB member (ChangeCABMembers) and the roles of Change_RoleUsers; users with
 * the SDAdmin or SDChangeManager role may do everything.
 */
public class AccessTheChange {

	private static AccessTheChange accessTheChange = null;

	private static final String[] SUPER_ROLES = {"SDAdmin", "SDChangeManager"};
	private static final String[] MODULE_ROLES = {"SDAdmin", "SDChangeManager", "ViewChanges", "ModifyChanges"};

	protected AccessTheChange() {
	}

	public static synchronized AccessTheChange getInstance() {
		if (accessTheChange == null) {
			accessTheChange = new AccessTheChange();
		}
		return accessTheChange;
	}

	/** The status of a CAB member's approval (ApprovalDetails), as FDApprovalUtil sets it: 1 pending, 2 recommended, 3 rejected. */
	private static final long PENDING = 1;
	private static final String[] DECISIONS = {"Pending", "Approved", "Rejected"};

	// ---------------------------------------------------------------- helpers

	private static Long currentUserId() {
		Credential cr = AuthUtil.getUserCredential();
		return cr == null ? null : cr.getUserId();
	}

	private static String formatDate(Object millis) {
		return millis == null ? "" : new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(new Date(toLong(millis)));
	}

	/** The role names of a user (AaaRole through the user's login accounts, with implied roles). */
	public Set<String> getUserRoles(Long userId) throws Exception {
		Set<String> roles = new HashSet<String>();
		if (userId == null) {
			return roles;
		}
		for (Map<String, Object> record : rows("SELECT r.NAME FROM AaaLogin l JOIN AaaAccount a ON a.LOGIN_ID = l.LOGIN_ID JOIN AaaAuthorizedRole ar ON ar.ACCOUNT_ID = a.ACCOUNT_ID"
				+ " JOIN AaaRole r ON r.ROLE_ID = ar.ROLE_ID WHERE l.USER_ID = ? UNION SELECT r2.NAME FROM AaaLogin l JOIN AaaAccount a ON a.LOGIN_ID = l.LOGIN_ID"
				+ " JOIN AaaAuthorizedRole ar ON ar.ACCOUNT_ID = a.ACCOUNT_ID JOIN AaaImpliedRole ir ON ir.ROLE_ID = ar.ROLE_ID JOIN AaaRole r2 ON r2.ROLE_ID = ir.IMPLIEDROLE_ID WHERE l.USER_ID = ?", userId, userId)) {
			roles.add((String) record.get("NAME"));
		}
		return roles;
	}

	private boolean hasAnyRole(Long userId, String[] names) throws Exception {
		Set<String> roles = getUserRoles(userId);
		for (String name : names) {
			if (roles.contains(name)) {
				return true;
			}
		}
		return false;
	}

	private Map<String, Object> change(Object changeId) throws Exception {
		return row("SELECT * FROM ChangeDetails WHERE CHANGEID = ?", toLong(changeId));
	}

	private Map<String, Object> existingChange(Object changeId) throws Exception {
		Map<String, Object> ch = change(changeId);
		if (ch == null) {
			throw new ServiceDeskException("No change with id " + changeId);
		}
		return ch;
	}

	// ---------------------------------------------------------------- stages and statuses

	/** Whether this installation keeps the change set-up of versions before 9 (GlobalConfig ChangeManagement/PRE9_SETUP). */
	public boolean isPre9Setup() throws Exception {
		Map<String, Object> record = row("SELECT PARAMVALUE FROM GlobalConfig WHERE CATEGORY = ? AND PARAMETER = ?", "ChangeManagement", "PRE9_SETUP");
		return record != null && "true".equalsIgnoreCase(String.valueOf(record.get("PARAMVALUE")).trim());
	}

	public Long getStageId(String stageName) throws Exception {
		Map<String, Object> record = row("SELECT WFSTAGEID FROM Change_StageDefinition WHERE NAME = ?", stageName);
		return record == null ? null : toLong(record.get("WFSTAGEID"));
	}

	public Long getStatusId(Long stageId, String statusName) throws Exception {
		Map<String, Object> record = row("SELECT WFSTATUSID FROM Change_StatusDefinition WHERE WFSTAGEID = ? AND STATUSNAME = ?", stageId, statusName);
		return record == null ? null : toLong(record.get("WFSTATUSID"));
	}

	private List<Map<String, Object>> stages() throws Exception {
		return rows("SELECT * FROM Change_StageDefinition ORDER BY STAGEINDEX, WFSTAGEID");
	}

	private List<Map<String, Object>> statuses(Object stageId) throws Exception {
		if (stageId == null) {
			return rows("SELECT s.* FROM Change_StatusDefinition s JOIN Change_StageDefinition g ON g.WFSTAGEID = s.WFSTAGEID ORDER BY g.STAGEINDEX, s.WFSTATUSID");
		}
		return rows("SELECT * FROM Change_StatusDefinition WHERE WFSTAGEID = ? AND ISDELETED = FALSE ORDER BY WFSTATUSID", toLong(stageId));
	}

	private static String display(Map<String, Object> record, String nameColumn) {
		Object displayName = record.get("DISPLAYNAME");
		return displayName == null || displayName.toString().length() == 0 ? (String) record.get(nameColumn) : displayName.toString();
	}

	/** Stage id to display name, in work-flow order. */
	public ReadOnlyMap getAllStageDefinition() throws Exception {
		LinkedHashMap<Long, String> map = new LinkedHashMap<Long, String>();
		for (Map<String, Object> record : stages()) {
			map.put(toLong(record.get("WFSTAGEID")), display(record, "NAME"));
		}
		return new ReadOnlyMap(map);
	}

	/** Stage id to internal name (Submission, Planning, Approval, Implementation, Review, Close). */
	public ReadOnlyMap getAllStageIDWithName() throws Exception {
		LinkedHashMap<Long, String> map = new LinkedHashMap<Long, String>();
		for (Map<String, Object> record : stages()) {
			map.put(toLong(record.get("WFSTAGEID")), (String) record.get("NAME"));
		}
		return new ReadOnlyMap(map);
	}

	/** Status id to display name, all stages. */
	public ReadOnlyMap getAllStatusDefinition() throws Exception {
		LinkedHashMap<Long, String> map = new LinkedHashMap<Long, String>();
		for (Map<String, Object> record : statuses(null)) {
			map.put(toLong(record.get("WFSTATUSID")), display(record, "STATUSNAME"));
		}
		return new ReadOnlyMap(map);
	}

	/** Status id to internal name, all stages. */
	public ReadOnlyMap getAllStatusIdWithName() throws Exception {
		LinkedHashMap<Long, String> map = new LinkedHashMap<Long, String>();
		for (Map<String, Object> record : statuses(null)) {
			map.put(toLong(record.get("WFSTATUSID")), (String) record.get("STATUSNAME"));
		}
		return new ReadOnlyMap(map);
	}

	public String getStageDisplayName(Long stageId, boolean displayName) throws Exception {
		Map<String, Object> record = row("SELECT * FROM Change_StageDefinition WHERE WFSTAGEID = ?", stageId);
		return record == null ? null : displayName ? display(record, "NAME") : (String) record.get("NAME");
	}

	public String getStatusDisplayName(Long statusId, boolean displayName) throws Exception {
		Map<String, Object> record = row("SELECT * FROM Change_StatusDefinition WHERE WFSTATUSID = ?", statusId);
		return record == null ? null : displayName ? display(record, "STATUSNAME") : (String) record.get("STATUSNAME");
	}

	private Long statusOfType(Object stageId, String type) throws Exception {
		Map<String, Object> record = row("SELECT WFSTATUSID FROM Change_StatusDefinition WHERE WFSTAGEID = ? AND STATUSTYPE = ? AND ISDELETED = FALSE ORDER BY WFSTATUSID", toLong(stageId), type);
		return record == null ? null : toLong(record.get("WFSTATUSID"));
	}

	/** The status that approves (completes) a stage. */
	public Long getApprovedStatusId(Long stageId) throws Exception {
		return statusOfType(stageId, "approve");
	}

	/** The status that rejects (cancels) a stage. */
	public Long getRejectedStatusId(Long stageId) throws Exception {
		return statusOfType(stageId, "reject");
	}

	private static String actionName(String statusName) {
		if ("Approved".equals(statusName)) {
			return "Approve";
		} else if ("Rejected".equals(statusName)) {
			return "Reject";
		} else if ("Completed".equals(statusName)) {
			return "Complete";
		} else if ("Canceled".equals(statusName)) {
			return "Cancel";
		}
		return statusName;
	}

	private HashMap<Long, HashMap<String, String>> prominent(Object stageId, boolean canApprove, boolean canEdit, boolean all) throws Exception {
		HashMap<Long, HashMap<String, String>> map = new LinkedHashMap<Long, HashMap<String, String>>();
		for (Map<String, Object> record : statuses(stageId)) {
			if (!Boolean.TRUE.equals(record.get("ISPROMINENT"))) {
				continue;
			}
			String type = (String) record.get("STATUSTYPE");
			boolean decision = "approve".equals(type) || "reject".equals(type);
			if (!all && (decision ? !canApprove : !canEdit)) {
				continue;
			}
			HashMap<String, String> inner = new HashMap<String, String>();
			inner.put("name", display(record, "STATUSNAME"));
			inner.put("actionname", actionName((String) record.get("STATUSNAME")));
			inner.put("operation", decision ? "approve" : "edit");
			map.put(toLong(record.get("WFSTATUSID")), inner);
		}
		return map;
	}

	/** The prominent statuses (quick actions) of a stage the user may set: id to name, actionname, operation. */
	public HashMap getActionStatusForStage(Long stageId, boolean canApprove, boolean canEdit) throws Exception {
		return prominent(stageId, canApprove, canEdit, false);
	}

	/** All prominent statuses of a stage, by id: name, actionname, operation. */
	public TreeMap getProminentStatusListForStage(Long stageId) throws Exception {
		return new TreeMap(prominent(stageId, true, true, true));
	}

	/**
	 * The statuses of a stage to choose from (id to display name): "withoutapproval" leaves out the
	 * approving/rejecting ones, "withoutedit" keeps only those; the change's current status is always
	 * listed when it is of that stage.
	 */
	public Map getStatusListForStage(Long stageId, boolean withDeleted, Long currentStatusId, Long changeStageId, String filter) throws Exception {
		LinkedHashMap<Long, String> map = new LinkedHashMap<Long, String>();
		List<Map<String, Object>> list = withDeleted ? rows("SELECT * FROM Change_StatusDefinition WHERE WFSTAGEID = ? ORDER BY WFSTATUSID", stageId) : statuses(stageId);
		for (Map<String, Object> record : list) {
			Long id = toLong(record.get("WFSTATUSID"));
			String type = (String) record.get("STATUSTYPE");
			boolean decision = "approve".equals(type) || "reject".equals(type);
			boolean keep = "withoutapproval".equals(filter) ? !decision : "withoutedit".equals(filter) ? decision : true;
			if (keep || (id.equals(currentStatusId) && stageId != null && stageId.equals(changeStageId))) {
				map.put(id, display(record, "STATUSNAME"));
			}
		}
		return map;
	}

	/** Change type id to colour ("Colors") and to name ("Names"), for the calendars. */
	public HashMap<String, HashMap> getChangeTypeWithColorCode() throws Exception {
		String[] palette = {"#5b9bd5", "#ed7d31", "#a5a5a5", "#ffc000", "#4472c4", "#70ad47", "#9e480e", "#636363"};
		HashMap<Long, String> colors = new HashMap<Long, String>();
		HashMap<Long, String> names = new HashMap<Long, String>();
		for (Map<String, Object> record : rows("SELECT CHANGETYPEID, NAME FROM ChangeTypeDefinition ORDER BY CHANGETYPEID")) {
			Long id = toLong(record.get("CHANGETYPEID"));
			colors.put(id, palette[(int) (id % palette.length)]);
			names.put(id, (String) record.get("NAME"));
		}
		HashMap<String, HashMap> vals = new HashMap<String, HashMap>();
		vals.put("Colors", colors);
		vals.put("Names", names);
		return vals;
	}

	// ---------------------------------------------------------------- who may do what

	/** The internal names of the roles the user holds on the change. */
	public Set<String> getRolesOfUser(Object changeId, Long userId) throws Exception {
		Set<String> roles = new HashSet<String>();
		Map<String, Object> ch = change(changeId);
		if (ch == null || userId == null) {
			return roles;
		}
		if (userId.equals(toLong(ch.get("INITIATORID")))) {
			roles.add("ChangeRequester");
		}
		if (userId.equals(toLong(ch.get("TECHNICIANID")))) {
			roles.add("ChangeOwner");
		}
		if (userId.equals(toLong(ch.get("CHANGEMANAGERID")))) {
			roles.add("ChangeManager");
		}
		if (row("SELECT 1 FROM ChangeCABMembers WHERE CHANGEID = ? AND USERID = ?", toLong(changeId), userId) != null) {
			roles.add("CABMember");
		}
		for (Map<String, Object> record : rows("SELECT d.INTERNALNAME FROM Change_RoleUsers u JOIN Change_RoleDefinition d ON d.ROLEID = u.ROLEID WHERE u.CHANGEID = ? AND u.USERID = ?", toLong(changeId), userId)) {
			roles.add((String) record.get("INTERNALNAME"));
		}
		return roles;
	}

	/** An administrator or change manager of the product, or the change's manager. */
	public boolean isSuperUser(String userId, String changeId) throws Exception {
		Long uid = toLong(userId);
		if (uid == null) {
			return false;
		}
		if (hasAnyRole(uid, SUPER_ROLES)) {
			return true;
		}
		return changeId != null && getRolesOfUser(changeId, uid).contains("ChangeManager");
	}

	/** The approval a non-login key (mailed to an approver) opens, or null. */
	private Map<String, Object> approvalOfKey(Object changeId, String key) throws Exception {
		if (key == null || key.length() == 0 || "null".equals(key)) {
			return null;
		}
		Map<String, Object> record = row("SELECT d.* FROM ApprovalDetails d JOIN ApprStageToChange s ON s.APPROVAL_STAGEID = d.APPROVAL_STAGEID WHERE d.APPROVAL_KEY = ? AND s.CHANGEID = ?", key, toLong(changeId));
		if (record == null) {
			throw new RuntimeException("Key not matched with userid");
		}
		return record;
	}

	private Hashtable<String, Boolean> perms(boolean view, boolean edit, boolean approve) {
		Hashtable<String, Boolean> permissions = new Hashtable<String, Boolean>();
		permissions.put("view", view);
		permissions.put("edit", edit);
		permissions.put("approve", approve);
		return permissions;
	}

	private Hashtable<String, Boolean> stagePermissions(String nonLoginKey, Object changeId, Object stageId, Object userId) throws Exception {
		String stage = getStageDisplayName(toLong(stageId), false);
		Map<String, Object> approval = approvalOfKey(changeId, nonLoginKey);
		if (approval != null) {
			return perms(true, false, "Approval".equals(stage) && Long.valueOf(PENDING).equals(toLong(approval.get("STATUSID"))));
		}
		Long uid = toLong(userId);
		if (uid == null) {
			return perms(false, false, false);
		}
		if (isSuperUser(uid.toString(), changeId == null ? null : changeId.toString())) {
			return perms(true, true, true);
		}
		Set<String> roles = getRolesOfUser(changeId, uid);
		boolean view = !roles.isEmpty() || hasAnyRole(uid, MODULE_ROLES);
		boolean edit = roles.contains("ChangeOwner") || ("Submission".equals(stage) && roles.contains("ChangeRequester"))
				|| ("Implementation".equals(stage) && roles.contains("Implementer")) || ("Review".equals(stage) && roles.contains("Reviewer"))
				|| ("Approval".equals(stage) && (roles.contains("CABMember") || roles.contains("ChangeApprover")));
		boolean approve = "Approval".equals(stage) ? roles.contains("CABMember") || roles.contains("ChangeApprover") : roles.contains("ChangeOwner") && !"Close".equals(stage);
		return perms(view, edit, approve);
	}

	/** Closed: in the Close stage with a final status, or closed from its page (stage Completed). */
	private boolean isClosed(Object changeId) throws Exception {
		Map<String, Object> ch = change(changeId);
		Long close = getStageId("Close");
		Long completed = SDUtil.getStageID("Completed");
		return ch != null && completed != null && completed.equals(toLong(ch.get("STAGEID")))
				|| ch != null && close != null && close.equals(toLong(ch.get("WFSTAGEID")))
				&& toLong(ch.get("WFSTATUSID")) != null && row("SELECT 1 FROM Change_StatusDefinition WHERE WFSTATUSID = ? AND STATUSTYPE <> 'inProgress'", toLong(ch.get("WFSTATUSID"))) != null;
	}

	/**
	 * The user's (or the non-login approver's) permissions on a stage of the change: "MAIN" for the
	 * stage's tab, "ACTION" for its status actions (none once the change is closed); each a table
	 * of view, edit and approve.
	 */
	public HashMap<String, Hashtable> getUIPermissionsForChange(Object dataObject, String nonLoginKey, Object changeId, Object stageId, Object userId) throws Exception {
		Hashtable<String, Boolean> main = stagePermissions(nonLoginKey, changeId, stageId, userId);
		Hashtable<String, Boolean> action = new Hashtable<String, Boolean>(main);
		if (isClosed(changeId)) {
			action = perms(main.get("view"), false, false);
		}
		HashMap<String, Hashtable> map = new HashMap<String, Hashtable>();
		map.put("MAIN", main);
		map.put("ACTION", action);
		return map;
	}

	/** As getUIPermissionsForChange, whatever state the change is in (attachments, work logs). */
	public HashMap<String, Hashtable> getUIPermissionsWithoutStage(Object dataObject, String nonLoginKey, Object changeId, Object stageId, Object userId) throws Exception {
		Hashtable<String, Boolean> main = stagePermissions(nonLoginKey, changeId, stageId, userId);
		HashMap<String, Hashtable> map = new HashMap<String, Hashtable>();
		map.put("MAIN", main);
		map.put("ACTION", new Hashtable<String, Boolean>(main));
		return map;
	}

	/** permission: "view", "edit" or "approve". */
	public boolean isUserHasSpecificPermission(Object dataObject, Object changeId, Object stageId, Object userId, String permission) throws Exception {
		Boolean allowed = stagePermissions(null, changeId, stageId, userId).get(permission);
		return allowed != null && allowed;
	}

	private void checkView(Object changeId, Object userId, String nonLoginKey, String stageName) throws Exception {
		if (!stagePermissions(nonLoginKey, changeId, getStageId(stageName), userId).get("view")) {
			throw new Exception("Access Denied");
		}
	}

	public Boolean isUserAssociatedToChange(Long changeId, Long userId) throws Exception {
		return isUserAssociatedToChange(changeId, userId, null);
	}

	public Boolean isUserAssociatedToChange(Long changeId, Long userId, String nonLoginKey) throws Exception {
		if (nonLoginKey != null && nonLoginKey.length() > 0 && !"null".equals(nonLoginKey)) {
			return approvalOfKey(changeId, nonLoginKey) != null;
		}
		return userId != null && (!getRolesOfUser(changeId, userId).isEmpty() || isSuperUser(userId.toString(), String.valueOf(changeId)));
	}

	/** Whether the user may close the change from any stage. */
	public boolean toAllowDirectClose(Long userId, Long changeId, Object dataObject) throws Exception {
		return userId != null && (isSuperUser(userId.toString(), changeId.toString()) || getRolesOfUser(changeId, userId).contains("ChangeOwner"));
	}

	/** Whether the user may edit every stage of the change. */
	public boolean toAllowGlobalEdit(Long userId, Long changeId, Object dataObject) throws Exception {
		return userId != null && isSuperUser(userId.toString(), changeId.toString());
	}

	/** Whether the logged-in user may use the changes module. */
	public Boolean isCommonOperationsAllowed() throws Exception {
		return hasAnyRole(currentUserId(), MODULE_ROLES);
	}

	public boolean toAccessChangeModule() throws Exception {
		return isCommonOperationsAllowed();
	}

	/** Whether the logged-in user may pick assets for a change. */
	public boolean isAssetConfigurableForUser() throws Exception {
		return hasAnyRole(currentUserId(), new String[]{"SDAdmin", "ModifyAssets", "ViewAssets"});
	}

	// ---------------------------------------------------------------- the change

	/** The change's row (dObj), work-flow (wfId), stage (stageId) and status (statusId). */
	public HashMap getChangeDetailsForActionSet(Object changeId) throws Exception {
		HashMap map = new HashMap();
		DataObject dobj = DataAccess.get("ChangeDetails", new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), toLong(changeId), QueryConstants.EQUAL));
		map.put("dObj", dobj);
		if (dobj.containsTable("ChangeDetails")) {
			map.put("wfId", dobj.getFirstValue("ChangeDetails", "WFID"));
			map.put("stageId", dobj.getFirstValue("ChangeDetails", "WFSTAGEID"));
			map.put("statusId", dobj.getFirstValue("ChangeDetails", "WFSTATUSID"));
		}
		return map;
	}

	/** The change's columns as text, plus SITE and GROUP, for the calendars; empty when the user may not view it. */
	public HashMap<String, String> getCalendarChangeDetails(Long changeId, Long userId) throws Exception {
		HashMap<String, String> details = new HashMap<String, String>();
		Map<String, Object> ch = change(changeId);
		if (ch == null || !stagePermissions(null, changeId, ch.get("WFSTAGEID"), userId).get("view")) {
			return details;
		}
		for (Map.Entry<String, Object> entry : ch.entrySet()) {
			details.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
		}
		details.put("ITEMID", String.valueOf(changeId));
		details.put("SITE", details.get("SITEID"));
		details.put("GROUP", details.get("GROUPID"));
		return details;
	}

	/** A technician's changes scheduled to start in the period, by day of month: ITEMID, TITLE, DESCRIPTION, STATUSID, PRIORITYID. */
	public HashMap getChangeCountForTech(Long techId, long startTime, long endTime) throws Exception {
		HashMap counts = new HashMap();
		for (Map<String, Object> record : rows("SELECT * FROM ChangeDetails WHERE TECHNICIANID = ? AND SCHEDULEDSTARTTIME >= ? AND SCHEDULEDSTARTTIME <= ? ORDER BY SCHEDULEDSTARTTIME", techId, startTime, endTime)) {
			Integer key = Integer.valueOf(new Date(toLong(record.get("SCHEDULEDSTARTTIME"))).getDate());
			ArrayList list = (ArrayList) counts.get(key);
			if (list == null) {
				list = new ArrayList();
				counts.put(key, list);
			}
			HashMap values = new HashMap();
			values.put("ITEMID", record.get("CHANGEID"));
			values.put("TITLE", record.get("TITLE"));
			values.put("DESCRIPTION", record.get("DESCRIPTION"));
			values.put("STATUSID", record.get("WFSTATUSID"));
			values.put("PRIORITYID", record.get("PRIORITYID"));
			list.add(values);
		}
		return counts;
	}

	/** Sets one field of the change (as the inline edit of the details page sends it), with history. */
	public void inlineUpdateOnBasicFields(Long changeId, String module, String field, HashMap fieldValue) throws Exception {
		existingChange(changeId);
		if ("ASSETID".equals(field)) {
			String[] assets = (String[]) fieldValue.get("ASSETID");
			update("DELETE FROM ChangeToAsset WHERE CHANGEID = ?", changeId);
			for (int i = 0; assets != null && i < assets.length; i++) {
				update("INSERT INTO ChangeToAsset (CHANGEID, RESOURCEID) VALUES (?, ?) ON CONFLICT DO NOTHING", changeId, Long.valueOf(assets[i]));
			}
			return;
		}
		Set<String> columns = row("SELECT * FROM ChangeDetails WHERE CHANGEID = ?", changeId).keySet();
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		Object main = fieldValue.containsKey(field) ? fieldValue.get(field) : fieldValue.get("OTHERFIELDVALUE");
		values.put(field, main);
		for (Object key : fieldValue.keySet()) {
			if (!values.containsKey(key) && columns.contains(String.valueOf(key).toUpperCase())) {
				values.put(String.valueOf(key), fieldValue.get(key));
			}
		}
		Map<String, Object> before = existingChange(changeId);
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			String col = entry.getKey().toUpperCase();
			if (!columns.contains(col) || "CHANGEID".equals(col)) {
				continue;
			}
			Object value = entry.getValue();
			if (value instanceof String && col.endsWith("ID")) {
				value = "-1".equals(value) || "0".equals(value) || ((String) value).length() == 0 ? null : Long.valueOf((String) value);
			} else if (value instanceof String && before.get(col) instanceof Boolean) {
				value = Boolean.valueOf((String) value);
			} else if (value instanceof String && before.get(col) instanceof Long) {
				value = Long.valueOf((String) value);
			}
			update("UPDATE ChangeDetails SET " + col + " = ? WHERE CHANGEID = ?", value, changeId);
			history(changeId, currentUserId(), "UPDATE", col, before.get(col), value);
		}
	}

	/** One entry of the change's history (ChangeHistory with its ChangeHistoryDiff). */
	private void history(Long changeId, Long userId, String operation, String column, Object prev, Object current) throws Exception {
		Map<String, Object> history = row("INSERT INTO ChangeHistory (CHANGEID, OPERATIONOWNERID, OPERATIONTIME, OPERATION) VALUES (?, ?, ?, ?) RETURNING HISTORYID",
				changeId, userId, System.currentTimeMillis(), operation);
		update("INSERT INTO ChangeHistoryDiff (HISTORYID, COLUMNNAME, PREV_VALUE, CURRENT_VALUE) VALUES (?, ?, ?, ?)", history.get("HISTORYID"), column,
				prev == null ? "" : prev.toString(), current == null ? "" : current.toString());
	}

	// ---------------------------------------------------------------- CAB and roles

	/** The user ids (text) of the change's CAB members. */
	public ArrayList getChangeCAB(Object changeId) throws Exception {
		ArrayList ids = new ArrayList();
		for (Map<String, Object> record : rows("SELECT USERID FROM ChangeCABMembers WHERE CHANGEID = ? ORDER BY USERID", toLong(changeId))) {
			ids.add(String.valueOf(record.get("USERID")));
		}
		return ids;
	}

	/** Makes the given users the change's CAB members; returns them. Only users who may edit the approval stage may. */
	public ArrayList updateChangeCAB(Object changeId, ArrayList oldMemberIds, String[] users, Object userId) throws Exception {
		if (!isUserHasSpecificPermission(null, changeId, getStageId("Approval"), userId, "edit")) {
			throw new Exception("Access Denied");
		}
		Long id = toLong(changeId);
		update("DELETE FROM ChangeCABMembers WHERE CHANGEID = ?", id);
		for (int i = 0; users != null && i < users.length; i++) {
			for (String user : users[i].split(",")) {
				if (user.trim().length() > 0) {
					update("INSERT INTO ChangeCABMembers (CHANGEID, USERID) VALUES (?, ?) ON CONFLICT DO NOTHING", id, Long.valueOf(user.trim()));
				}
			}
		}
		return getChangeCAB(changeId);
	}

	/** Every CAB: id to (its name to its members' user ids), as the CAB member page reads it. */
	public HashMap<Long, LinkedHashMap> getAllCAB() throws Exception {
		HashMap<Long, LinkedHashMap> cabs = new LinkedHashMap<Long, LinkedHashMap>();
		for (Map<String, Object> record : rows("SELECT c.CABID, c.NAME, m.USERID FROM CABDefinition c LEFT JOIN CABMembers m ON m.CABID = c.CABID LEFT JOIN AaaUser u ON u.USER_ID = m.USERID ORDER BY c.CABID, u.FIRST_NAME")) {
			Long cab = toLong(record.get("CABID"));
			LinkedHashMap members = cabs.get(cab);
			if (members == null) {
				members = new LinkedHashMap();
				members.put(record.get("NAME"), new ArrayList());
				cabs.put(cab, members);
			}
			if (record.get("USERID") != null) {
				((ArrayList) members.get(record.get("NAME"))).add(toLong(record.get("USERID")));
			}
		}
		return cabs;
	}

	/** Change roles: id to name; with internal names too when asked (id to {NAME, INTERNALNAME, DESCRIPTION}). */
	public HashMap getAllChangeRoles(boolean withDetails) throws Exception {
		HashMap roles = new LinkedHashMap();
		for (Map<String, Object> record : rows("SELECT * FROM Change_RoleDefinition ORDER BY ROLEID")) {
			if (withDetails) {
				HashMap details = new HashMap();
				details.put("NAME", record.get("NAME"));
				details.put("INTERNALNAME", record.get("INTERNALNAME"));
				details.put("DESCRIPTION", record.get("DESCRIPTION"));
				roles.put(toLong(record.get("ROLEID")), details);
			} else {
				roles.put(toLong(record.get("ROLEID")), record.get("NAME"));
			}
		}
		return roles;
	}

	public ReadOnlyMap getRoleIdVsInternalName() throws Exception {
		LinkedHashMap<Long, String> map = new LinkedHashMap<Long, String>();
		for (Map<String, Object> record : rows("SELECT ROLEID, INTERNALNAME FROM Change_RoleDefinition ORDER BY ROLEID")) {
			map.put(toLong(record.get("ROLEID")), (String) record.get("INTERNALNAME"));
		}
		return new ReadOnlyMap(map);
	}

	/**
	 * The change's roles with their users: role id to the user ids holding it (system roles from
	 * ChangeDetails and the CAB, others from Change_RoleUsers); roleVsUsers, when given, gets role
	 * id to user names. Roles no one holds are left out unless withEmpty.
	 */
	public HashMap<Long, ArrayList> getAllChangeRolesWithType(Long changeId, boolean withEmpty, Map roleVsUsers) throws Exception {
		HashMap<Long, ArrayList> map = new LinkedHashMap<Long, ArrayList>();
		Map<String, Object> ch = existingChange(changeId);
		for (Map<String, Object> role : rows("SELECT * FROM Change_RoleDefinition ORDER BY ROLEID")) {
			Long roleId = toLong(role.get("ROLEID"));
			String internal = (String) role.get("INTERNALNAME");
			ArrayList users = new ArrayList();
			if ("ChangeRequester".equals(internal) && ch.get("INITIATORID") != null) {
				users.add(toLong(ch.get("INITIATORID")));
			} else if ("ChangeOwner".equals(internal) && ch.get("TECHNICIANID") != null) {
				users.add(toLong(ch.get("TECHNICIANID")));
			} else if ("ChangeManager".equals(internal) && ch.get("CHANGEMANAGERID") != null) {
				users.add(toLong(ch.get("CHANGEMANAGERID")));
			} else if ("CABMember".equals(internal)) {
				for (Object user : getChangeCAB(changeId)) {
					users.add(Long.valueOf(user.toString()));
				}
			} else {
				for (Map<String, Object> record : rows("SELECT USERID FROM Change_RoleUsers WHERE CHANGEID = ? AND ROLEID = ? ORDER BY USERID", changeId, roleId)) {
					users.add(toLong(record.get("USERID")));
				}
			}
			if (users.isEmpty() && !withEmpty) {
				continue;
			}
			map.put(roleId, users);
			if (roleVsUsers != null) {
				ArrayList names = new ArrayList();
				for (Object u : users) {
					names.add(userName((Long) u));
				}
				roleVsUsers.put(roleId, names);
			}
		}
		return map;
	}

	private String userName(Long userId) throws Exception {
		Map<String, Object> record = row("SELECT FIRST_NAME FROM AaaUser WHERE USER_ID = ?", userId);
		return record == null ? null : (String) record.get("FIRST_NAME");
	}

	private String userEmail(Long userId) throws Exception {
		Map<String, Object> record = row("SELECT c.EMAILID FROM AaaUserContactInfo uc JOIN AaaContactInfo c ON c.CONTACTINFO_ID = uc.CONTACTINFO_ID WHERE uc.USER_ID = ? ORDER BY c.CONTACTINFO_ID", userId);
		return record == null ? null : (String) record.get("EMAILID");
	}

	/** Technicians who may own the change: of the group (byGroup) or of the site (all when no site): id to name. */
	public Map getTechForAssignOwner(Long changeId, Long groupOrSiteId, boolean byGroup, String type) throws Exception {
		List<Map<String, Object>> list;
		if (byGroup) {
			list = rows("SELECT u.USER_ID, u.FIRST_NAME FROM Queue_Technician q JOIN AaaUser u ON u.USER_ID = q.TECHNICIANID WHERE q.QUEUEID = ? ORDER BY u.FIRST_NAME", groupOrSiteId);
		} else if (groupOrSiteId != null) {
			list = rows("SELECT DISTINCT u.USER_ID, u.FIRST_NAME FROM HelpDeskCrew h JOIN AaaUser u ON u.USER_ID = h.TECHNICIANID JOIN UserSiteMapping s ON s.USERID = h.TECHNICIANID WHERE s.SITEID = ? ORDER BY u.FIRST_NAME", groupOrSiteId);
		} else {
			list = rows("SELECT u.USER_ID, u.FIRST_NAME FROM HelpDeskCrew h JOIN AaaUser u ON u.USER_ID = h.TECHNICIANID ORDER BY u.FIRST_NAME");
		}
		LinkedHashMap map = new LinkedHashMap();
		for (Map<String, Object> record : list) {
			map.put(toLong(record.get("USER_ID")), record.get("FIRST_NAME"));
		}
		return map;
	}

	// ---------------------------------------------------------------- approvals

	/**
	 * The users to ask for approval: "list" their ids (text), "maillist" their mail addresses,
	 * "username" their names, "userpresent" whether there is anyone.
	 */
	public HashMap getMailList(Long changeId) throws Exception {
		ArrayList list = getChangeCAB(changeId);
		for (Map<String, Object> record : rows("SELECT DISTINCT u.USERID FROM Change_RoleUsers u JOIN Change_RoleDefinition d ON d.ROLEID = u.ROLEID WHERE u.CHANGEID = ? AND d.INTERNALNAME = 'ChangeApprover'", changeId)) {
			String id = String.valueOf(record.get("USERID"));
			if (!list.contains(id)) {
				list.add(id);
			}
		}
		ArrayList<String> mails = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		for (Object id : list) {
			mails.add(userEmail(Long.valueOf(id.toString())));
			names.add(userName(Long.valueOf(id.toString())));
		}
		HashMap map = new HashMap();
		map.put("list", list);
		map.put("maillist", mails);
		map.put("username", names);
		map.put("userpresent", Boolean.valueOf(!list.isEmpty()));
		return map;
	}

	/**
	 * The users an approval request goes to (ids as text): the CAB and approvers, or the holders
	 * of the role named by notifyTo. 50010: the change is closed; 50009: no one to ask.
	 */
	public ArrayList getSubmittedUserList(Long changeId, String notifyTo) throws Exception {
		existingChange(changeId);
		if (isClosed(changeId)) {
			ServiceDeskException e = new ServiceDeskException("The change is closed");
			e.setErrorCode(50010);
			throw e;
		}
		ArrayList list;
		if (notifyTo == null || notifyTo.length() == 0 || "CAB".equalsIgnoreCase(notifyTo)) {
			list = (ArrayList) getMailList(changeId).get("list");
		} else {
			list = new ArrayList();
			for (Map.Entry<Long, ArrayList> entry : getAllChangeRolesWithType(changeId, false, null).entrySet()) {
				if (notifyTo.equals(getRoleIdVsInternalName().get(entry.getKey()))) {
					for (Object user : entry.getValue()) {
						list.add(user.toString());
					}
				}
			}
		}
		if (list.isEmpty()) {
			ServiceDeskException e = new ServiceDeskException("No approvers for the change");
			e.setErrorCode(50009);
			throw e;
		}
		return list;
	}

	/**
	 * Sends the change for approval, as FDApprovalUtil.submitChangeForApproval keeps it: an approval
	 * stage of the change (ApprovalStage, ApprStageToChange) with a pending approval (ApprovalDetails,
	 * its own non-login key, the address of TO) for each user of USER_IDS, mailed SUBJECT and
	 * DESCRIPTION with its $ApprovalLink the approval page of his key; a user asked before for
	 * this change gets a new key on his approval. The change moves to the Approval stage, status
	 * "Pending Approval".
	 */
	public void submitChangeForApproval(HashMap<String, String> params, Long changeId) throws Exception {
		existingChange(changeId);
		String ids = params.get("USER_IDS");
		String[] mails = params.get("TO") == null ? new String[0] : params.get("TO").split(",");
		String[] users = ids == null ? new String[0] : ids.split(",");
		Object stage = row("INSERT INTO ApprovalStage (USERID, SENT_DATE, STATUSID) VALUES (?, ?, ?) RETURNING APPROVAL_STAGEID", currentUserId(), System.currentTimeMillis(), PENDING).get("APPROVAL_STAGEID");
		update("INSERT INTO ApprStageToChange (APPROVAL_STAGEID, CHANGEID) VALUES (?, ?)", stage, changeId);
		for (int i = 0; i < users.length; i++) {
			if (users[i].trim().length() == 0) {
				continue;
			}
			Long approver = Long.valueOf(users[i].trim());
			String key = UUID.randomUUID().toString();
			if (i < mails.length) {
				String link = ServiceDeskUtil.getInstance().getScheme() + "://" + HdServiceDeskUtil.getInstance().getSDWebUrl()
						+ "/approval/Approve.jsp?ITEMID=" + changeId + "&MODULE=Change&KEY=" + key + "&USERID=" + approver;
				String description = params.get("DESCRIPTION") == null ? "" : params.get("DESCRIPTION");
				NotificationFactory.getInstance().sendMailNotification(mails[i], params.get("SUBJECT"), description.replace("$ApprovalLink",
						"<a href='" + link + "'>" + link + "</a>"), null, "text/html");
			}
			if (update("UPDATE ApprovalDetails SET APPROVAL_KEY = ? WHERE APPROVERID = ? AND APPROVAL_STAGEID IN (SELECT APPROVAL_STAGEID FROM ApprStageToChange WHERE CHANGEID = ?)", key, approver, changeId) == 0) {
				update("INSERT INTO ApprovalDetails (APPROVAL_STAGEID, EMAIL, STATUSID, APPROVAL_KEY, APPROVERID) VALUES (?, ?, ?, ?, ?)", stage, i < mails.length ? mails[i] : null, PENDING, key, approver);
			}
		}
		moveTo(changeId, getStageId("Approval"), getStatusId(getStageId("Approval"), "Pending Approval"), null, currentUserId());
	}

	/** Sets the change's stage and status and keeps the move (with its comment) in Change_StatusComments. */
	protected void moveTo(Long changeId, Long stageId, Long statusId, String comments, Long userId) throws Exception {
		Map<String, Object> ch = existingChange(changeId);
		update("UPDATE ChangeDetails SET WFSTAGEID = ?, WFSTATUSID = ? WHERE CHANGEID = ?", stageId, statusId, changeId);
		update("INSERT INTO Change_StatusComments (CHANGEID, WFSTAGEID, WFSTATUSID, COMMENTS, COMMENTEDBY, COMMENTEDON) VALUES (?, ?, ?, ?, ?, ?)",
				changeId, stageId, statusId, comments, userId, System.currentTimeMillis());
		history(changeId, userId, "UPDATE", "WFSTATUSID", ch.get("WFSTATUSID"), statusId);
	}

	/** The approval asked of each listed user: user id (text) to approvalid, statusid, decision, decisiondesc, comments, senton. */
	public HashMap getApprovalSentDetails(Long changeId, ArrayList users, Long userId, SDResourceBundle bundle) throws Exception {
		HashMap sent = new HashMap();
		for (Map<String, Object> record : rows("SELECT d.*, s.SENT_DATE FROM ApprovalDetails d JOIN ApprStageToChange c ON c.APPROVAL_STAGEID = d.APPROVAL_STAGEID"
				+ " JOIN ApprovalStage s ON s.APPROVAL_STAGEID = d.APPROVAL_STAGEID WHERE c.CHANGEID = ? ORDER BY d.APPROVALID", changeId)) {
			String approver = String.valueOf(record.get("APPROVERID"));
			if (users != null && !users.contains(approver)) {
				continue;
			}
			HashMap map = new HashMap();
			Long status = toLong(record.get("STATUSID"));
			String decision = DECISIONS[status == null || status < PENDING || status > DECISIONS.length ? 0 : status.intValue() - 1];
			map.put("approvalid", record.get("APPROVALID"));
			map.put("statusid", status);
			map.put("decision", decision);
			map.put("decisiondesc", record.get("ACTION_DATE") == null || Long.valueOf(PENDING).equals(status) ? decision : decision + " " + formatDate(record.get("ACTION_DATE")));
			map.put("comments", record.get("COMMENTS") == null ? "-" : record.get("COMMENTS"));
			map.put("senton", formatDate(record.get("SENT_DATE")));
			sent.put(approver, map);
		}
		return sent;
	}

	/**
	 * The last decision on each stage the change went through: stage id to latestDecision
	 * (approve, reject, inProgress), statusName, comments, commentedBy, commentedOn.
	 */
	public LinkedHashMap getLatestApprovalDecisionMap(String changeId, Long userId, String nonLoginKey) throws Exception {
		checkView(changeId, userId, nonLoginKey, "Close");
		LinkedHashMap map = new LinkedHashMap();
		for (Map<String, Object> record : rows("SELECT c.*, s.STATUSNAME, s.DISPLAYNAME, s.STATUSTYPE, u.FIRST_NAME FROM Change_StatusComments c JOIN Change_StatusDefinition s ON s.WFSTATUSID = c.WFSTATUSID"
				+ " LEFT JOIN AaaUser u ON u.USER_ID = c.COMMENTEDBY WHERE c.CHANGEID = ? ORDER BY c.COMMENTID", toLong(changeId))) {
			HashMap details = new HashMap();
			details.put("latestDecision", record.get("STATUSTYPE"));
			details.put("statusName", display(record, "STATUSNAME"));
			details.put("comments", record.get("COMMENTS"));
			details.put("commentedBy", record.get("FIRST_NAME"));
			details.put("commentedOn", formatDate(record.get("COMMENTEDON")));
			map.put(toLong(record.get("WFSTAGEID")), details);
		}
		return map;
	}

	/** Status comments of a stage (all stages when null), oldest first, by position: stageid, statusname, comments, commentedby, commentedon. */
	public LinkedHashMap getStatusCommentsForStage(Object changeId, Long stageId, Long userId, String nonLoginKey) throws Exception {
		checkView(changeId, userId, nonLoginKey, "Submission");
		LinkedHashMap map = new LinkedHashMap();
		int i = 0;
		for (Map<String, Object> record : rows("SELECT c.*, s.STATUSNAME, s.DISPLAYNAME, u.FIRST_NAME FROM Change_StatusComments c JOIN Change_StatusDefinition s ON s.WFSTATUSID = c.WFSTATUSID"
				+ " LEFT JOIN AaaUser u ON u.USER_ID = c.COMMENTEDBY WHERE c.CHANGEID = ? AND (CAST(? AS BIGINT) IS NULL OR c.WFSTAGEID = ?) ORDER BY c.COMMENTID", toLong(changeId), stageId, stageId)) {
			LinkedHashMap details = new LinkedHashMap();
			details.put("stageid", toLong(record.get("WFSTAGEID")));
			details.put("statusname", display(record, "STATUSNAME"));
			details.put("comments", record.get("COMMENTS"));
			details.put("commentedby", record.get("FIRST_NAME"));
			details.put("commentedon", formatDate(record.get("COMMENTEDON")));
			map.put(i++, details);
		}
		return map;
	}

	// ---------------------------------------------------------------- planning, review, closure

	public HashMap getChangeAnalysisMap(long changeId, Long userId) throws Exception {
		return getChangeAnalysisMap(changeId, userId, null, "Review");
	}

	/**
	 * The planning (ImpactDesc, RollOut, BackOut, CheckList) or review (REVIEW, REVIEW_BY,
	 * REVIEW_ON, NEXT_REVIEW_ON: a long, as the pages read it) of the change.
	 */
	public HashMap getChangeAnalysisMap(Long changeId, Long userId, String nonLoginKey, String stageName) throws Exception {
		checkView(changeId, userId, nonLoginKey, stageName);
		HashMap map = new LinkedHashMap();
		Map<String, Object> record = row("SELECT * FROM ChangeResolution WHERE CHANGEID = ?", changeId);
		if (record == null) {
			return map;
		}
		if ("Planning".equals(stageName)) {
			map.put("ImpactDesc", record.get("IMPACTDESC"));
			map.put("RollOut", record.get("ROLLOUTPLAN"));
			map.put("BackOut", record.get("BACKOUTPLAN"));
			map.put("CheckList", record.get("CHECKLIST"));
		} else {
			map.put("REVIEW", record.get("REVIEW"));
			map.put("REVIEW_BY", record.get("REVIEW_BY") == null ? null : userName(toLong(record.get("REVIEW_BY"))));
			map.put("REVIEW_ON", formatDate(record.get("REVIEW_ON")));
			map.put("NEXT_REVIEW_ON", record.get("NEXT_REVIEW_ON") == null ? null : toLong(record.get("NEXT_REVIEW_ON")));
		}
		return map;
	}

	/** The down times planned for the change, by position from 0: maps of desc, start and end (scheduled times, "0" when not set). */
	public LinkedHashMap getDownTimeDetails(Long changeId, Long userId, String nonLoginKey, String stageName) throws Exception {
		checkView(changeId, userId, nonLoginKey, stageName);
		LinkedHashMap downTimes = new LinkedHashMap();
		for (Map<String, Object> record : rows("SELECT * FROM Change_DownTimeDetails WHERE CHANGEID = ? ORDER BY DTID", changeId)) {
			LinkedHashMap details = new LinkedHashMap();
			details.put("desc", record.get("DESCRIPTION"));
			details.put("start", record.get("DEPLOYMENTSCHEDULEDSTARTTIME") == null ? "0" : formatDate(record.get("DEPLOYMENTSCHEDULEDSTARTTIME")));
			details.put("end", record.get("DEPLOYMENTSCHEDULEDENDTIME") == null ? "0" : formatDate(record.get("DEPLOYMENTSCHEDULEDENDTIME")));
			downTimes.put(downTimes.size(), details);
		}
		return downTimes;
	}

	public HashMap getChangeClosureDtls(long changeId, Long userId) throws Exception {
		return getChangeClosureDtls(changeId, userId, null);
	}

	/** The closure of the change: ID, NAME (closure code), CLOSURECODEID, COMMENTS, CREATEASSETS, CLOSED_BY, CLOSED_ON, APPROVALSUMMARY; null when not closed. */
	public HashMap getChangeClosureDtls(long changeId, Long userId, String nonLoginKey) throws Exception {
		checkView(changeId, userId, nonLoginKey, "Close");
		Map<String, Object> record = row("SELECT d.*, c.NAME FROM ChangeClosureDetails d LEFT JOIN Change_ClosureCodeDefinition c ON c.CLOSURECODEID = d.CLOSURECODEID WHERE d.CHANGEID = ?", changeId);
		if (record == null) {
			return null;
		}
		HashMap map = new HashMap();
		map.put("ID", toLong(record.get("ID")));
		map.put("NAME", record.get("NAME"));
		map.put("CLOSURECODEID", record.get("CLOSURECODEID"));
		map.put("COMMENTS", record.get("COMMENTS"));
		map.put("CREATEASSETS", Boolean.TRUE.equals(record.get("CREATEASSETS")));
		map.put("CLOSED_BY", record.get("CLOSED_BY") == null ? null : userName(toLong(record.get("CLOSED_BY"))));
		map.put("CLOSED_ON", formatDate(record.get("CLOSED_ON")));
		map.put("APPROVALSUMMARY", getLatestApprovalDecisionMap(String.valueOf(changeId), userId, nonLoginKey));
		return map;
	}

	/** The closure codes in use (and the one of the given closure, even if deleted): id to name. */
	public ReadOnlyMap getChange_ActiveClosureCodeDef(Long closureId) throws Exception {
		LinkedHashMap<Long, String> map = new LinkedHashMap<Long, String>();
		for (Map<String, Object> record : rows("SELECT CLOSURECODEID, NAME FROM Change_ClosureCodeDefinition WHERE ISDELETED = FALSE"
				+ " OR CLOSURECODEID = (SELECT CLOSURECODEID FROM ChangeClosureDetails WHERE ID = ?) ORDER BY CLOSURECODEID", closureId)) {
			map.put(toLong(record.get("CLOSURECODEID")), (String) record.get("NAME"));
		}
		return new ReadOnlyMap(map);
	}

	/** What must be filled to close the change with the status: {"fields": {name: label}}. */
	public JSONObject getCloseMandFields(long changeId, Object dataObject, Object request, long statusId) throws Exception {
		JSONObject fields = new JSONObject();
		Map<String, Object> status = row("SELECT STATUSTYPE FROM Change_StatusDefinition WHERE WFSTATUSID = ?", statusId);
		if (status != null && "approve".equals(status.get("STATUSTYPE"))) {
			fields.put("CLOSURECODEID", "Closure Code");
		}
		JSONObject result = new JSONObject();
		result.put("fields", fields);
		return result;
	}

	/** The resource ids of the assets of the change, comma separated; null when it has none. */
	public String getChangeAssets(Long changeId, Long userId) throws Exception {
		StringBuilder ids = new StringBuilder();
		for (Map<String, Object> record : rows("SELECT RESOURCEID FROM ChangeToAsset WHERE CHANGEID = ? ORDER BY RESOURCEID", changeId)) {
			ids.append(ids.length() == 0 ? "" : ",").append(toLong(record.get("RESOURCEID")));
		}
		return ids.length() == 0 ? null : ids.toString();
	}

	/** File extension to the style class of its icon. */
	public HashMap getAttClasses() {
		HashMap map = new HashMap();
		String[][] classes = {{"doc", "icon-doc"}, {"docx", "icon-doc"}, {"xls", "icon-xls"}, {"xlsx", "icon-xls"}, {"pdf", "icon-pdf"}, {"txt", "icon-txt"},
				{"png", "icon-img"}, {"jpg", "icon-img"}, {"jpeg", "icon-img"}, {"gif", "icon-img"}, {"zip", "icon-zip"}, {"ppt", "icon-ppt"}, {"pptx", "icon-ppt"}};
		for (String[] classNames : classes) {
			map.put(classNames[0], classNames[1]);
		}
		return map;
	}

	/** The files attached to a stage (PLANNING, REVIEW, ...) of the change: attachment id to {FILENAME, FILESIZE, ATTACHEDBY, ATTACHEDTIME, URL}. */
	public LinkedHashMap getChangeAnalysis_attachmentDetails(String stage, Long changeId, HttpServletRequest request, Long userId) throws Exception {
		LinkedHashMap map = new LinkedHashMap();
		for (Map<String, Object> record : rows("SELECT * FROM ChangeFileAttachment WHERE CHANGEID = ? AND UPPER(STAGE) = UPPER(?) ORDER BY ATTACHMENTID", changeId, stage)) {
			HashMap details = new HashMap();
			details.put("FILENAME", record.get("FILENAME"));
			details.put("FILESIZE", record.get("FILESIZE"));
			details.put("ATTACHEDBY", record.get("ATTACHEDBY") == null ? null : userName(toLong(record.get("ATTACHEDBY"))));
			details.put("ATTACHEDTIME", formatDate(record.get("ATTACHEDTIME")));
			details.put("URL", "/servlets/DownloadAttachment?module=Change&attachmentId=" + record.get("ATTACHMENTID"));
			map.put(toLong(record.get("ATTACHMENTID")), details);
		}
		return map;
	}

	// ---------------------------------------------------------------- notes and notifications

	/** Adds a note (request parameters notesText, isPublic) to the change, as the session's user. */
	public Long addNote(Long changeId, HttpServletRequest request) throws Exception {
		Long userId = (Long) request.getSession().getAttribute("userID");
		if (!isUserAssociatedToChange(changeId, userId) && !hasAnyRole(userId, MODULE_ROLES)) {
			throw new Exception("Access Denied");
		}
		String text = request.getParameter("notesText");
		Long notesId = toLong(row("INSERT INTO SDPNotes (DESCRIPTION, RECORDEDDATE, USERID, ISPUBLIC) VALUES (?, ?, ?, ?) RETURNING NOTESID",
				text, System.currentTimeMillis(), userId, Boolean.valueOf(request.getParameter("isPublic") != null)).get("NOTESID"));
		update("INSERT INTO ChangeToNotes (CHANGEID, NOTESID) VALUES (?, ?)", changeId, notesId);
		update("UPDATE ChangeDetails SET NOTESPRESENT = TRUE WHERE CHANGEID = ?", changeId);
		history(changeId, userId, "ADD", "Note", "", text);
		return notesId;
	}

	private Map<String, Object> noteOfChange(Long notesId, Long changeId) throws Exception {
		Map<String, Object> note = row("SELECT n.* FROM SDPNotes n JOIN ChangeToNotes c ON c.NOTESID = n.NOTESID WHERE n.NOTESID = ? AND c.CHANGEID = ?", notesId, changeId);
		if (note == null) {
			throw new Exception("Access Denied");
		}
		return note;
	}

	/** The note's author, or a user who may edit the change's current stage, may change the note. */
	private void checkNoteEdit(Map<String, Object> note, Long changeId, Long userId) throws Exception {
		if (userId != null && userId.equals(toLong(note.get("USERID")))) {
			return;
		}
		if (!isUserHasSpecificPermission(null, changeId, existingChange(changeId).get("WFSTAGEID"), userId, "edit")) {
			throw new Exception("Access Denied");
		}
	}

	public void updateNote(Long changeId, Long notesId, HttpServletRequest request) throws Exception {
		Long userId = (Long) request.getSession().getAttribute("userID");
		checkView(changeId, userId, null, "Submission");
		Map<String, Object> note = noteOfChange(notesId, changeId);
		checkNoteEdit(note, changeId, userId);
		String text = request.getParameter("notesText");
		update("UPDATE SDPNotes SET DESCRIPTION = ?, ISPUBLIC = ? WHERE NOTESID = ?", text, Boolean.valueOf(request.getParameter("isPublic") != null), notesId);
		history(changeId, userId, "UPDATE", "Note", note.get("DESCRIPTION"), text);
	}

	public void deleteNote(Long notesId, Long changeId, HttpServletRequest request) throws Exception {
		Long userId = (Long) request.getSession().getAttribute("userID");
		checkView(changeId, userId, null, "Submission");
		Map<String, Object> note = noteOfChange(notesId, changeId);
		checkNoteEdit(note, changeId, userId);
		update("DELETE FROM SDPNotes WHERE NOTESID = ?", notesId);
		update("UPDATE ChangeDetails SET NOTESPRESENT = EXISTS (SELECT 1 FROM ChangeToNotes WHERE CHANGEID = ?) WHERE CHANGEID = ?", changeId, changeId);
		history(changeId, userId, "DELETE", "Note", note.get("DESCRIPTION"), "");
	}

	/** A note of the change: its text and whether it is public. */
	public ArrayList getNoteData(Long notesId, Long changeId, Long userId) throws Exception {
		checkView(changeId, userId, null, "Submission");
		Map<String, Object> note = noteOfChange(notesId, changeId);
		ArrayList data = new ArrayList();
		data.add(note.get("DESCRIPTION"));
		data.add(Boolean.TRUE.equals(note.get("ISPUBLIC")));
		return data;
	}

	/**
	 * The subject and body ("SUBJECT", "DESCRIPTION") of a notification about the change, from the
	 * NotificationContent template of the notification type, each $COLUMN replaced by the change's value.
	 */
	public HashMap<String, String> composeNotificationMail(String module, String notificationType, Long changeId, Long userId) throws Exception {
		Map<String, Object> ch = existingChange(changeId);
		Map<String, Object> template = null;
		try {
			template = row("SELECT SUBJECT, CONTENT AS DESCRIPTION FROM NotificationContent WHERE NOTIFICATIONTYPE = ?", notificationType);
		} catch (java.sql.SQLException e) {
			template = null;
		}
		String subject = template == null || template.get("SUBJECT") == null ? "Change " + changeId + ": $TITLE" : (String) template.get("SUBJECT");
		String body = template == null || template.get("DESCRIPTION") == null ? "$DESCRIPTION" : (String) template.get("DESCRIPTION");
		for (Map.Entry<String, Object> entry : ch.entrySet()) {
			String value = entry.getValue() == null ? "" : entry.getValue().toString();
			subject = subject.replace("$" + entry.getKey(), value);
			body = body.replace("$" + entry.getKey(), value);
		}
		HashMap<String, String> mail = new HashMap<String, String>();
		mail.put("SUBJECT", subject);
		mail.put("DESCRIPTION", body);
		return mail;
	}

	/** The notifications sent about the change, newest first: NOTID, SENDER, SENTTO, SUBJECT, DESCRIPTION, SENTTIME. */
	public List getNotificationDetails(Long changeId, Long userId) throws Exception {
		checkView(changeId, userId, null, "Submission");
		List list = new ArrayList();
		for (Map<String, Object> record : rows("SELECT n.*, u.FIRST_NAME FROM ChangeNotification n LEFT JOIN AaaUser u ON u.USER_ID = n.SENDERID WHERE n.CHANGEID = ? ORDER BY n.SENTTIME DESC", changeId)) {
			HashMap map = new HashMap();
			map.put("NOTID", record.get("NOTIFICATIONID"));
			map.put("SENDER", record.get("FIRST_NAME"));
			map.put("SENTTO", record.get("SENTTO"));
			map.put("SUBJECT", record.get("SUBJECT"));
			map.put("DESCRIPTION", record.get("DESCRIPTION"));
			map.put("SENTTIME", formatDate(record.get("SENTTIME")));
			list.add(map);
		}
		return list;
	}
}
