/*
 * Turns the approval levels of a request or change into JSON. mappingTable chooses
 * Request_ApprovalLevel or Change_ApprovalLevel from the associated entity name. levelsQuery joins
 * that table to ApprovalLevel and ApprovalDetails in one query. levelJSON and approvalJSON then
 * shape the rows, and statusName with the inherited getUnifiedApprovalStatus resolves each status
 * id to its unified status. Both public methods return null unless the entity is exactly
 * "requests" or "changes".
 */
package com.calvodex.servicedesk.approval.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The approval API of the service desk (ApprovalAPI.getInstance loads it by name outside the asset
 * build): besides purchase approvals, the approval levels of requests and changes (ApprovalLevel
 * bound by Request_ApprovalLevel / Change_ApprovalLevel, their ApprovalDetails).
 */
public class SDPApprovalAPI extends ApprovalAPI {

	public SDPApprovalAPI() throws Exception {
		super();
	}

	/** The levels of the request or change with their approvals; null for another entity. */
	public JSONArray getApprovalListForAssociatedEntity(String associatedEntity, Long entityID, String authKey, Long userID) throws Exception {
		// A null mapping table means the name matched neither "requests" nor "changes"; the match
		// is case sensitive.
		String mappingTable = mappingTable(associatedEntity);
		if (mappingTable == null) {
			return null;
		}
		// One query fetches every undeleted level of the entity together with its approvals, so
		// the loop below only reads rows already fetched.
		DataObject dob = DataAccessUtil.getInstance().get(levelsQuery(mappingTable, new Criteria(Column.getColumn(mappingTable, "EntityID"), entityID, QueryConstants.EQUAL)));
		JSONArray levels = new JSONArray();
		Iterator it = dob.getRows("ApprovalLevel");
		while (it.hasNext()) {
			Row level = (Row) it.next();
			// Each level becomes one object. Because ApprovalDetails is left-joined, a level with
			// no approvals still appears, with an empty "approvals" array.
			JSONObject levelJSON = levelJSON(level);
			JSONArray approvals = new JSONArray();
			// This filters the fetched ApprovalDetails rows in memory by the level's id and runs
			// no new query.
			Iterator apprIt = dob.getRows("ApprovalDetails", new Criteria(Column.getColumn("ApprovalDetails", "approval_level_id"), level.get("id"), QueryConstants.EQUAL));
			while (apprIt.hasNext()) {
				approvals.put(approvalJSON((Row) apprIt.next()));
			}
			levelJSON.put("approvals", approvals);
			levels.put(levelJSON);
		}
		return levels;
	}

	/** One approval (entityId) of the request or change with its level; null when it is not one of the entity's. */
	public JSONObject getAnApprovalForAssociatedEntity(String associatedEntity, Long associatedEntityId, Long entityId, String authKey, Long userID) throws Exception {
		String mappingTable = mappingTable(associatedEntity);
		if (mappingTable == null) {
			return null;
		}
		Criteria crit = new Criteria(Column.getColumn(mappingTable, "EntityID"), associatedEntityId, QueryConstants.EQUAL);
		// The criterion on the left-joined ApprovalDetails keeps only rows holding that approval.
		// An approval id that belongs to another request or change therefore yields no
		// ApprovalDetails rows.
		crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), entityId, QueryConstants.EQUAL));
		DataObject dob = DataAccessUtil.getInstance().get(levelsQuery(mappingTable, crit));
		if (!dob.containsTable("ApprovalDetails")) {
			return null;
		}
		JSONObject approval = approvalJSON(dob.getFirstRow("ApprovalDetails"));
		// Only levels joined to the matching approval survive the criteria, so the first
		// ApprovalLevel row is taken as the approval's level.
		approval.put("approval_level", levelJSON(dob.getFirstRow("ApprovalLevel")));
		return approval;
	}

	private String mappingTable(String associatedEntity) {
		if ("requests".equals(associatedEntity)) {
			return "Request_ApprovalLevel";
		}
		return "changes".equals(associatedEntity) ? "Change_ApprovalLevel" : null;
	}

	/**
	 * The caller's criteria are combined with a filter that drops levels whose is_deleted is TRUE.
	 * Rows are sorted by level number, ascending.
	 */
	private SelectQuery levelsQuery(String mappingTable, Criteria criteria) {
		SelectQuery sq = new SelectQueryImpl(Table.getTable(mappingTable));
		// The inner join drops mapping rows whose LevelID has no ApprovalLevel row.
		sq.addJoin(new Join(mappingTable, "ApprovalLevel", new String[]{"LevelID"}, new String[]{"id"}, Join.INNER_JOIN));
		sq.addJoin(new Join("ApprovalLevel", "ApprovalDetails", new String[]{"id"}, new String[]{"approval_level_id"}, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("ApprovalLevel", "*"));
		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
		sq.setCriteria(criteria.and(new Criteria(Column.getColumn("ApprovalLevel", "is_deleted"), Boolean.TRUE, QueryConstants.NOT_EQUAL)));
		sq.addSortColumn(new SortColumn(Column.getColumn("ApprovalLevel", "level"), true));
		return sq;
	}

	private JSONObject levelJSON(Row level) throws Exception {
		// The name goes through nvl. The status is looked up by id, and an unknown id gives a null
		// name before getUnifiedApprovalStatus maps it.
		return new JSONObject().put("id", level.get("id")).put("level", level.get("level")).put("name", nvl(level.get("name")))
				.put("status", getUnifiedApprovalStatus(statusName((Long) level.get("status_id"))));
	}

	private JSONObject approvalJSON(Row approval) throws Exception {
		return new JSONObject().put("id", approval.get("APPROVALID")).put("approver", nvl(approval.get("APPROVERID")))
				.put("email_id", nvl(approval.get("EMAIL"))).put("comments", nvl(approval.get("COMMENTS")))
				.put("action_taken_on", nvl(approval.get("ACTION_DATE")))
				.put("status", getUnifiedApprovalStatus(statusName((Long) approval.get("STATUSID"))));
	}

	/**
	 * Each call runs its own query, so a level with n approvals costs n + 1 status lookups.
	 */
	private String statusName(Long statusId) throws Exception {
		DataObject dob = DataAccessUtil.getInstance().get("ApprovalStatusDefinition", new Criteria(Column.getColumn("ApprovalStatusDefinition", "STATUSID"), statusId, QueryConstants.EQUAL));
		return dob.containsTable("ApprovalStatusDefinition") ? (String) dob.getFirstValue("ApprovalStatusDefinition", "STATUSNAME") : null;
	}

	/**
	 * In org.json, putting a null value removes the key. JSONObject.NULL keeps the key and writes
	 * it as null.
	 */
	private Object nvl(Object value) {
		return value == null ? JSONObject.NULL : value;
	}
}
