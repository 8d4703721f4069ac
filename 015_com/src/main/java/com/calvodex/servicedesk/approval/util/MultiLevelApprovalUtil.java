package com.calvodex.servicedesk.approval.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Multi-level approvals of a module's entities (requests, changes, purchase requests and orders):
 * an entity has approval levels (ApprovalLevel, bound to it through the module's mapping table,
 * e.g. Request_ApprovalLevel: LevelID, EntityID), each level its approvals (ApprovalDetails by
 * approval_level_id) and their reminders (ApprovalReminder). A level is decided in order: the
 * next one is sent when the current one is approved.
 */
public class MultiLevelApprovalUtil
{
	/** Statuses of levels and approvals (ApprovalStatusDefinition). */
	public static final Long approved = 2L;
	public static final Long denied = 3L;
	public static final Long pending = 1L;
	public static final Long to_be_sent = 4L;

	/**
	 * The module-specific parts, by module name: "approval_handler", "approval_listener" and
	 * "approval_validator". Each module registers its own.
	 */
	public static final Map<String, Map<String, Object>> allInstances = new ConcurrentHashMap<String, Map<String, Object>>();

	/** module: {level mapping table, history table, history diff table, entity column of the history}. */
	private static final Map<String, String[]> MODULE_TABLES = new ConcurrentHashMap<String, String[]>();

	static
	{
		MODULE_TABLES.put("request", new String[] { "Request_ApprovalLevel", "WorkOrderHistory", "WorkOrderHistoryDiff", "WORKORDERID" });
		MODULE_TABLES.put("change", new String[] { "Change_ApprovalLevel", "ChangeHistory", "ChangeHistoryDiff", "CHANGEID" });
		MODULE_TABLES.put("purchase_request", new String[] { "PR_ApprovalLevel", "PRHistory", "PRHistoryDiff", "REQUESTID" });
		MODULE_TABLES.put("purchase_order", new String[] { "Purchase_ApprovalLevel", "POHistory", "POHistoryDiff", "PURCHASEORDERID" });
		// the request module's handler and listener (requests have no stages: no validator of them)
		Map<String, Object> request = new ConcurrentHashMap<String, Object>();
		request.put("approval_handler", new com.calvodex.servicedesk.workorder.approval.handler.RequestMLAHandler());
		request.put("approval_listener", new com.calvodex.servicedesk.workorder.approval.listener.RequestMLAListener());
		allInstances.put("request", request);
	}

	private static MultiLevelApprovalUtil multiLevelApprovalUtil = null;

	public static synchronized MultiLevelApprovalUtil getInstance()
	{
		if(multiLevelApprovalUtil == null)
		{
			multiLevelApprovalUtil = new MultiLevelApprovalUtil();
		}
		return multiLevelApprovalUtil;
	}

	private static String[] tables(String module)
	{
		String[] tableNames = MODULE_TABLES.get(module);
		if(tableNames == null)
		{
			// a custom module: <module>_ApprovalLevel, <module>_History, <module>_HistoryDiff
			tableNames = new String[] { module + "_ApprovalLevel", module + "_History", module + "_HistoryDiff", "ENTITYID" };
		}
		return tableNames;
	}

	/** The module of the approval entity the current API request works on. */
	public String getModule() throws Exception
	{
		APIRequest apiRequest = APIContext.getAPIRequest();
		Object module = apiRequest.getTransientValue("approval_module");
		if(module != null)
		{
			return module.toString();
		}
		return getModule(apiRequest.getEntityOrRelationshipName(), apiRequest.navigationInfo);
	}

	/**
	 * The module whose entity holds the approvals: the parent of an approval level
	 * (/requests/1/approval_levels), the grand-parent of an approval
	 * (/requests/1/approval_levels/2/approvals).
	 */
	public String getModule(String entityName, NavigationInfo navigationInfo) throws Exception
	{
		NavigationInfo moduleInfo = moduleInfo(entityName, navigationInfo);
		return moduleInfo == null || moduleInfo.getParentEntity() == null ? null : moduleInfo.getParentEntity().getName();
	}

	/** The id of the module's entity (the request, change ...) the approvals belong to. */
	public Long getModuleId(String entityName, NavigationInfo navigationInfo) throws Exception
	{
		NavigationInfo moduleInfo = moduleInfo(entityName, navigationInfo);
		return moduleInfo == null ? null : moduleInfo.getParentId();
	}

	private NavigationInfo moduleInfo(String entityName, NavigationInfo navigationInfo)
	{
		if(navigationInfo == null)
		{
			return null;
		}
		if(entityName != null && entityName.startsWith("approval_level"))
		{
			return navigationInfo;
		}
		return navigationInfo.getGrandParentInfo();
	}

	/** The approval level of the current API request: the parent of an approval, or the level itself. */
	public Long getApprovalLevelId(String entityName) throws Exception
	{
		APIRequest apiRequest = APIContext.getAPIRequest();
		if(entityName != null && entityName.startsWith("approval_level"))
		{
			return apiRequest.entityId;
		}
		return apiRequest.navigationInfo == null ? null : apiRequest.navigationInfo.getParentId();
	}

	/** The stage of the approval level (for modules whose approvals go by stage); null if none. */
	public Long getStageIdFromDB(Long approvalLevelId) throws Exception
	{
		if(approvalLevelId == null)
		{
			return null;
		}
		DataObject levelDO = DataAccess.get("ApprovalLevel", new Criteria(Column.getColumn("ApprovalLevel", "id"), approvalLevelId, QueryConstants.EQUAL));
		Row row = levelDO.getFirstRow("ApprovalLevel");
		return row == null ? null : (Long)row.get("stage");
	}

	/** The levels of the entity (of the stage, when given), not deleted, in level order. */
	private List<Row> getLevels(String module, Long moduleId, Long stageId) throws Exception
	{
		String mapping = tables(module)[0];
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalLevel"));
		sq.addJoin(new Join("ApprovalLevel", mapping, new String[] { "id" }, new String[] { "LevelID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("ApprovalLevel", "*"));
		sq.addSelectColumn(Column.getColumn(mapping, "ID"));
		sq.addSelectColumn(Column.getColumn(mapping, "LevelID"));
		sq.addSelectColumn(Column.getColumn(mapping, "EntityID"));
		Criteria crit = new Criteria(Column.getColumn(mapping, "EntityID"), moduleId, QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("ApprovalLevel", "is_deleted"), Boolean.TRUE, QueryConstants.NOT_EQUAL));
		if(stageId != null)
		{
			crit = crit.and(new Criteria(Column.getColumn("ApprovalLevel", "stage"), stageId, QueryConstants.EQUAL));
		}
		sq.setCriteria(crit);
		sq.addSortColumn(new SortColumn(Column.getColumn("ApprovalLevel", "level"), true));
		List<Row> levels = new ArrayList<Row>();
		for(Iterator it = DataAccess.get(sq).getRows("ApprovalLevel"); it.hasNext();)
		{
			levels.add((Row)it.next());
		}
		return levels;
	}

	/**
	 * The level that follows levelId among the entity's levels of the stage (the next higher level
	 * number); null when levelId is the last one.
	 */
	public Long getNextLevelIdAPI(Long moduleId, String module, Long stageId, APIRequest apiRequest, Long levelId) throws Exception
	{
		List<Row> levels = getLevels(module, moduleId, stageId);
		for(int i = 0; i < levels.size(); i++)
		{
			if(levels.get(i).get("id").equals(levelId))
			{
				return i + 1 < levels.size() ? (Long)levels.get(i + 1).get("id") : null;
			}
		}
		return null;
	}

	/** Whether every level of the entity (of the stage, when given) is approved; false when it has none. */
	public boolean isAllApprovalLevelApproved(String module, Long moduleId, Long stageId, APIRequest apiRequest) throws Exception
	{
		List<Row> levels = getLevels(module, moduleId, stageId);
		for(Row level : levels)
		{
			if(!approved.equals(toLong(level.get("status_id"))))
			{
				return false;
			}
		}
		return !levels.isEmpty();
	}

	/**
	 * The level with its approvals, as the API shows them: id, name, level, stage, status {id},
	 * rule {value}, and approvals [{id, approver {id}, status {id}, email, comments, deleted,
	 * sent_on, action_taken_on}].
	 */
	public JSONObject getApprovalLevelWithApprovalsAPI(Long moduleId, String module, Long approvalLevelId, APIRequest apiRequest) throws Exception
	{
		DataObject levelDO = getApprovalLevelWithApprovalsReminderDO(approvalLevelId, true, false);
		Row levelRow = levelDO.getFirstRow("ApprovalLevel");
		JSONObject level = new JSONObject();
		if(levelRow == null)
		{
			return level;
		}
		level.put("id", levelRow.get("id"));
		level.put("name", levelRow.get("name"));
		level.put("level", levelRow.get("level"));
		level.put("stage", levelRow.get("stage"));
		level.put("status", new JSONObject().put("id", levelRow.get("status_id")));
		level.put("rule", new JSONObject().put("value", levelRow.get("rule_value") == null ? "" : levelRow.get("rule_value")));
		JSONArray approvals = new JSONArray();
		for(Iterator it = levelDO.getRows("ApprovalDetails"); it.hasNext();)
		{
			Row row = (Row)it.next();
			JSONObject approval = new JSONObject();
			approval.put("id", row.get("APPROVALID"));
			approval.put("approver", new JSONObject().put("id", row.get("APPROVERID")));
			approval.put("status", new JSONObject().put("id", row.get("STATUSID")));
			approval.put("email", row.get("EMAIL"));
			approval.put("comments", row.get("COMMENTS"));
			approval.put("deleted", Boolean.TRUE.equals(row.get("ISDELETED")));
			approval.put("sent_on", row.get("SENT_ON"));
			approval.put("action_taken_on", row.get("ACTION_DATE"));
			approvals.put(approval);
		}
		level.put("approvals", approvals);
		return level;
	}

	/**
	 * The share (0-100) of the level's approvals that are approved once approval approvalId
	 * takes statusId; deleted approvals do not count.
	 */
	public float getApprovedPercent(JSONArray approvals, Long statusId, Long approvalId) throws Exception
	{
		int total = 0;
		int approvedCount = 0;
		for(int i = 0; i < approvals.length(); i++)
		{
			JSONObject approval = approvals.getJSONObject(i);
			if(approval.optBoolean("deleted"))
			{
				continue;
			}
			total++;
			Long status = approval.getLong("id") == approvalId.longValue() ? statusId : Long.valueOf(approval.getJSONObject("status").getLong("id"));
			if(approved.equals(status))
			{
				approvedCount++;
			}
		}
		return total == 0 ? 0f : approvedCount * 100f / total;
	}

	/** The reminders (ApprovalReminder) of the approvals; null ids are left out. */
	public DataObject getReminderDO(Long[] approvalIds) throws Exception
	{
		List<Long> ids = new ArrayList<Long>();
		for(int i = 0; approvalIds != null && i < approvalIds.length; i++)
		{
			if(approvalIds[i] != null)
			{
				ids.add(approvalIds[i]);
			}
		}
		if(ids.isEmpty())
		{
			return DataAccess.constructDataObject();
		}
		return DataAccess.get("ApprovalReminder", new Criteria(Column.getColumn("ApprovalReminder", "APPROVALID"), ids.toArray(), QueryConstants.IN));
	}

	public void deleteReminder(Long approvalId) throws Exception
	{
		DataAccess.delete("ApprovalReminder", new Criteria(Column.getColumn("ApprovalReminder", "APPROVALID"), approvalId, QueryConstants.EQUAL));
	}

	/** The ids of the entity's levels of the given stages (all, when null), as a sub-query column. */
	public Column getLevelIdsDerivedColumn(Long moduleId, String module, Long[] stageIds, Criteria criteria) throws Exception
	{
		String mapping = tables(module)[0];
		SelectQuery sq = new SelectQueryImpl(Table.getTable(mapping));
		sq.addJoin(new Join(mapping, "ApprovalLevel", new String[] { "LevelID" }, new String[] { "id" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn(mapping, "LevelID"));
		Criteria crit = new Criteria(Column.getColumn(mapping, "EntityID"), moduleId, QueryConstants.EQUAL);
		if(stageIds != null && stageIds.length > 0)
		{
			crit = crit.and(new Criteria(Column.getColumn("ApprovalLevel", "stage"), stageIds, QueryConstants.IN));
		}
		if(criteria != null)
		{
			crit = crit.and(criteria);
		}
		sq.setCriteria(crit);
		return new DerivedColumn("levelIds", sq);
	}

	/**
	 * The levels whose id is levelIds (an id, or a column of ids such as getLevelIdsDerivedColumn
	 * gives), with their approvals and, when asked, the approvals' reminders.
	 */
	public DataObject getApprovalLevelWithApprovalsReminderDO(Object levelIds, boolean withApprovals, boolean withReminders) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalLevel"));
		sq.addSelectColumn(Column.getColumn("ApprovalLevel", "*"));
		if(withApprovals || withReminders)
		{
			sq.addJoin(new Join("ApprovalLevel", "ApprovalDetails", new String[] { "id" }, new String[] { "approval_level_id" }, Join.LEFT_JOIN));
			sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
		}
		if(withReminders)
		{
			sq.addJoin(new Join("ApprovalDetails", "ApprovalReminder", new String[] { "APPROVALID" }, new String[] { "APPROVALID" }, Join.LEFT_JOIN));
			sq.addSelectColumn(Column.getColumn("ApprovalReminder", "*"));
		}
		int comparator = levelIds instanceof Column || levelIds instanceof Object[] ? QueryConstants.IN : QueryConstants.EQUAL;
		sq.setCriteria(new Criteria(Column.getColumn("ApprovalLevel", "id"), levelIds, comparator));
		sq.addSortColumn(new SortColumn(Column.getColumn("ApprovalLevel", "level"), true));
		return DataAccess.get(sq);
	}

	/** baseCriteria with its columns of table tableName read from the alias tableAlias instead. */
	public Criteria getModifiedCriteria(Criteria baseCriteria, String tableName, String tableAlias) throws Exception
	{
		if(baseCriteria == null)
		{
			return null;
		}
		Criteria modified;
		if(baseCriteria.getLeftCriteria() != null && baseCriteria.getRightCriteria() != null)
		{
			Criteria left = getModifiedCriteria(baseCriteria.getLeftCriteria(), tableName, tableAlias);
			Criteria right = getModifiedCriteria(baseCriteria.getRightCriteria(), tableName, tableAlias);
			modified = "OR".equalsIgnoreCase(baseCriteria.getOperator()) ? left.or(right) : left.and(right);
		}
		else if(baseCriteria.getColumn() != null && tableName.equals(baseCriteria.getColumn().getTableAlias()))
		{
			Column column = (Column)baseCriteria.getColumn().clone();
			column.setTableAlias(tableAlias);
			modified = new Criteria(column, baseCriteria.getValue(), baseCriteria.getComparator(), baseCriteria.isCaseSensitive());
		}
		else
		{
			return baseCriteria;
		}
		return baseCriteria.isNegate() ? modified.negate() : modified;
	}

	/**
	 * Adds to historyDO a history row of the module's entity entityId: the operation, done by
	 * userId now.
	 */
	public Row fillHistoryRow(String module, DataObject historyDO, String operation, Long userId, Long entityId) throws Exception
	{
		String[] tableNames = tables(module);
		Row history = new Row(tableNames[1]);
		history.set(tableNames[3], entityId);
		history.set("OPERATIONOWNERID", userId);
		history.set("OPERATIONTIME", Long.valueOf(System.currentTimeMillis()));
		history.set("OPERATION", operation);
		historyDO.addRow(history);
		return history;
	}

	/** Adds the change of columnName (prevValue to currentValue) to the last history row fillHistoryRow added. */
	public Row fillHistoryDiffRow(String module, DataObject historyDO, String columnName, Object prevValue, Object currentValue) throws Exception
	{
		String[] tableNames = tables(module);
		Row history = null;
		for(Iterator it = historyDO.getRows(tableNames[1]); it.hasNext();)
		{
			history = (Row)it.next();
		}
		Row diff = new Row(tableNames[2]);
		diff.set("HISTORYID", history == null ? null : history.get("HISTORYID"));
		diff.set("COLUMNNAME", columnName);
		diff.set("PREV_VALUE", prevValue == null ? null : prevValue.toString());
		diff.set("CURRENT_VALUE", currentValue == null ? null : currentValue.toString());
		historyDO.addRow(diff);
		return diff;
	}

	private static Long toLong(Object value)
	{
		return value == null ? null : Long.valueOf(value.toString());
	}
}
