package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.listener.EntityEvent;
import com.calvodex.sdpod.v3api.listener.EventType;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderAPIUtil;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderAddAPIUtil;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderUpdateAPIUtil;
import com.calvodex.servicedesk.workorder.util.WorkOrderTransientObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The v3 handler of requests (entity "request": table WorkOrder with WorkOrderStates). A new
 * request gets its creation time, creator, requester (the caller when none is given) and the
 * "Open" status; a request moved to a closed or resolved status gets its completed or resolved
 * time, and loses it when reopened. The request before an update is kept in the call's
 * WorkOrderTransientObject (WorkOrderAPIUtil), and the due-by time log the SLA calculation of the
 * call left there is written (DueByTimeLog).
 */
public class WorkOrderHandler extends DefaultEntityHandler {

	/** Country names that have changed, old to current, for criteria written with the old names. */
	protected static final Map<String, String> OLDVSNEWCOUNTRYNAMES = new HashMap<String, String>();
	static {
		OLDVSNEWCOUNTRYNAMES.put("Swaziland", "Eswatini");
		OLDVSNEWCOUNTRYNAMES.put("Macedonia", "North Macedonia");
		OLDVSNEWCOUNTRYNAMES.put("Burma", "Myanmar");
		OLDVSNEWCOUNTRYNAMES.put("East Timor", "Timor-Leste");
		OLDVSNEWCOUNTRYNAMES.put("Cape Verde", "Cabo Verde");
		OLDVSNEWCOUNTRYNAMES.put("Zaire", "Democratic Republic of the Congo");
	}

	public WorkOrderHandler(Entity entity) {
		super(entity);
	}

	@Override
	protected DataObject convertToDO(APIRequest apiRequest) throws Exception {
		DataObject dobj = super.convertToDO(apiRequest);
		long now = System.currentTimeMillis();
		Row wo = dobj.getFirstRow("WorkOrder");
		if (wo.get("CREATEDTIME") == null) {
			wo.set("CREATEDTIME", now);
		}
		if (wo.get("CREATEDBYID") == null) {
			wo.set("CREATEDBYID", apiRequest.userId);
		}
		if (wo.get("REQUESTERID") == null) {
			wo.set("REQUESTERID", apiRequest.userId);
		}
		Row states = dobj.getFirstRow("WorkOrderStates");
		if (states.get("STATUSID") == null) {
			states.set("STATUSID", getStatusIdByName("Open"));
		}
		if (states.get("OWNERID") != null && states.get("ASSIGNEDTIME") == null) {
			states.set("ASSIGNEDTIME", now);
		}
		setStatusTimes(null, states.get("STATUSID"), wo, now);
		dobj.updateRow(wo);
		dobj.updateRow(states);
		return dobj;
	}

	@Override
	protected void updateDOForEdit(APIRequest apiRequest, DataObject dobj) throws Exception {
		Row oldStates = dobj.getFirstRow("WorkOrderStates");
		Object oldStatus = oldStates == null ? null : oldStates.get("STATUSID");
		Object oldOwner = oldStates == null ? null : oldStates.get("OWNERID");
		EntityBeanObject oldBean = apiRequest.authInfo == null ? null : apiRequest.authInfo.oldBean;
		getWOTransientObject(apiRequest).setOldWOBean(oldBean instanceof WorkOrder ? (WorkOrder) oldBean : null);
		EntityBeanObject newBean = apiRequest.inputData.getCurrentBeanObject();
		if (oldBean instanceof WorkOrder && newBean instanceof WorkOrder) {
			getUpdateAPIUtil().invokePreDBHandlingForUpdate(new EntityEvent(EventType.UPDATE, apiRequest, oldBean, newBean, null), (WorkOrder) oldBean, (WorkOrder) newBean);
		}
		super.updateDOForEdit(apiRequest, dobj);
		Row states = dobj.getFirstRow("WorkOrderStates");
		if (states == null) {
			return;
		}
		long now = System.currentTimeMillis();
		Row wo = dobj.getFirstRow("WorkOrder");
		if (setStatusTimes(oldStatus, states.get("STATUSID"), wo, now)) {
			dobj.updateRow(wo);
		}
		if (states.get("OWNERID") != null && !states.get("OWNERID").equals(oldOwner)) {
			states.set("ASSIGNEDTIME", now);
			dobj.updateRow(states);
		}
	}

	/** The transient object of the call (WorkOrderAPIUtil), with the default join tables. */
	protected WorkOrderTransientObject getWOTransientObject(APIRequest apiRequest) throws Exception {
		WorkOrderTransientObject transObj = WorkOrderAPIUtil.getInstance().getWOTransientObjFromAPIRequest(apiRequest);
		addDefaultJoinsForNewQuery(transObj);
		return transObj;
	}

	/** The steps of an update around this handler's own (the edition's: MSPWorkOrderHandler's). */
	protected WorkOrderUpdateAPIUtil getUpdateAPIUtil() throws Exception {
		return WorkOrderUpdateAPIUtil.getInstance();
	}

	/** The steps of an add around this handler's own (the edition's: MSPWorkOrderHandler's). */
	protected WorkOrderAddAPIUtil getAddAPIUtil() throws Exception {
		return WorkOrderAddAPIUtil.getInstance();
	}

	@Override
	public void add(APIRequest apiRequest) throws Exception {
		EntityBeanObject given = apiRequest.inputData == null ? null : apiRequest.inputData.getCurrentBeanObject();
		if (given instanceof WorkOrder) {
			getAddAPIUtil().setAddRequestPreDefaultValues((WorkOrder) given);
		}
		super.add(apiRequest);
		writeDueByTimeLog(apiRequest, apiRequest.entityId);
		WorkOrder added = (WorkOrder) get(apiRequest.entityId);
		getAddAPIUtil().invokePostDBHandlingForAdd(added, getEntityDO(apiRequest.entityId), new EntityEvent(EventType.ADD, apiRequest, null, added, null));
	}

	@Override
	protected EntityBeanObject editOne(APIRequest apiRequest, Long id) throws Exception {
		EntityBeanObject updated = super.editOne(apiRequest, id);
		writeDueByTimeLog(apiRequest, id);
		getUpdateAPIUtil().invokePostDBHandlingForUpdate((WorkOrder) updated, getEntityDO(id), new EntityEvent(EventType.UPDATE, apiRequest, apiRequest.authInfo.oldBean, updated, null));
		return updated;
	}

	/** Writes the due-by time log rows the SLA calculation of this call left, for the request. */
	private void writeDueByTimeLog(APIRequest apiRequest, Long id) throws Exception {
		WorkOrderTransientObject transObj = getWOTransientObject(apiRequest);
		DataObject log = transObj.getDueByTimeLogDO();
		if (log == null || !log.containsTable("DueByTimeLog")) {
			return;
		}
		transObj.setDueByTimeLogDO(null);
		DataObject rows = DataAccess.constructDataObject();
		java.util.Iterator it = log.getRows("DueByTimeLog");
		while (it.hasNext()) {
			Row given = (Row) it.next();
			Row row = new Row("DueByTimeLog");
			row.set("WORKORDERID", id);
			row.set("OPERATION", given.get("OPERATION"));
			row.set("TYPE", given.get("TYPE"));
			row.set("DUEBYTIME", given.get("DUEBYTIME"));
			row.set("LOGJSON", given.get("LOGJSON") == null ? null : given.get("LOGJSON").toString());
			row.set("LOGTIME", System.currentTimeMillis());
			rows.addRow(row);
		}
		DataAccess.add(rows);
	}

	/**
	 * On a status change: closed gives the completed time, resolved the resolved time, any other
	 * status clears both (completed 0, as the form writes). Tells whether the row changed.
	 */
	private boolean setStatusTimes(Object oldStatus, Object newStatus, Row wo, long now) throws Exception {
		if (newStatus == null || newStatus.equals(oldStatus)) {
			return false;
		}
		String internal = getStatusInternalName(newStatus);
		if ("Closed".equalsIgnoreCase(internal)) {
			wo.set("COMPLETEDTIME", now);
			if (wo.get("RESOLVEDTIME") == null) {
				wo.set("RESOLVEDTIME", now);
			}
		} else if ("Resolved".equalsIgnoreCase(internal)) {
			wo.set("RESOLVEDTIME", now);
		} else if (oldStatus != null) {
			wo.set("COMPLETEDTIME", 0L);
			wo.set("RESOLVEDTIME", null);
		} else {
			return false;
		}
		return true;
	}

	private static String getStatusInternalName(Object statusId) throws Exception {
		DataObject dobj = DataAccess.get("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), statusId, QueryConstants.EQUAL));
		Row row = dobj.getFirstRow("StatusDefinition");
		if (row == null) {
			return null;
		}
		return row.get("INTERNALNAME") != null ? (String) row.get("INTERNALNAME") : (String) row.get("STATUSNAME");
	}

	private static Long getStatusIdByName(String name) throws Exception {
		Criteria byName = new Criteria(Column.getColumn("StatusDefinition", "INTERNALNAME"), name, QueryConstants.EQUAL, false)
				.or(new Criteria(Column.getColumn("StatusDefinition", "STATUSNAME"), name, QueryConstants.EQUAL, false));
		Row row = DataAccess.get("StatusDefinition", byName).getFirstRow("StatusDefinition");
		return row == null ? null : toLong(row.get("STATUSID"));
	}

	/** The request's own tables beside WorkOrder that a new list query joins. */
	protected void addDefaultJoinsForNewQuery(WorkOrderTransientObject woTransObj) {
		woTransObj.addJoinTables("WorkOrderStates");
	}

	/**
	 * A criterion on a column of the custom view's query, for the list query: the same column and
	 * value; the request field of that column is named in filterFields.
	 */
	public Criteria getModifiedCriteria(SelectQuery listViewSQ, Criteria simpleCriteria, SelectQuery customViewSQ, JSONArray filterFields) throws Exception {
		Column column = simpleCriteria.getColumn();
		String tableName = customViewSQ.getTableNameForTableAlias(column.getTableAlias());
		if (tableName == null) {
			tableName = column.getTableAlias();
		}
		for (Field field : entity.getFields()) {
			if (field.isStored() && tableName.equalsIgnoreCase(field.getTableName()) && column.getColumnName().equalsIgnoreCase(field.getColumnName())) {
				filterFields.put(field.getName());
				break;
			}
		}
		return new Criteria(Column.getColumn(tableName, column.getColumnName()), simpleCriteria.getValue(), simpleCriteria.getComparator(), false);
	}

	/** Criteria in the old column format; request columns need no rewriting. */
	protected Criteria handleOldFormat(Criteria criteria) throws Exception {
		return criteria;
	}

	/**
	 * A criterion on a reference field may take a criterion on the referred entity's table: the
	 * field then compares with the ids of the referred records that meet it.
	 */
	@Override
	protected Criteria getCriteriaForField(Field field, Object value, int comparator) throws Exception {
		if (!(value instanceof Criteria) || field.getRefEntity() == null) {
			return super.getCriteriaForField(field, value, comparator);
		}
		Entity ref = field.getRefEntity();
		SelectQuery sub = new SelectQueryImpl(Table.getTable(ref.getTableName()));
		for (java.util.Map.Entry<String, String> child : ref.getChildTables().entrySet()) {
			sub.addJoin(new Join(ref.getTableName(), child.getKey(), new String[] { ref.getPKColumn() }, new String[] { child.getValue() }, Join.LEFT_JOIN));
		}
		sub.addSelectColumn(Column.getColumn(ref.getTableName(), ref.getPKColumn()));
		sub.setCriteria((Criteria) value);
		return new Criteria(Column.getColumn(field.getTableName(), field.getColumnName()), new DerivedColumn(ref.getPKColumn(), sub), comparator);
	}

	/**
	 * The text of a request field for a place holder in a message: the field named so, or the
	 * field kept in the column of that name; references give their name, date-times their
	 * display value. HTML-escaped when encode is set; empty when the request has no value.
	 */
	protected String getValueToReplace(String colName, EntityBeanObject entityObj, boolean encode) throws Exception {
		Field field = entity.getFieldByName(colName);
		for (int i = 0; field == null && i < entity.getFields().size(); i++) {
			Field entityField = entity.getFields().get(i);
			if (colName.equalsIgnoreCase(entityField.getColumnName()) || colName.equalsIgnoreCase(entityField.getName().replace("_", ""))) {
				field = entityField;
			}
		}
		Object value = field == null ? null : entityObj.opt(field.getName());
		if (value instanceof JSONObject) {
			JSONObject obj = (JSONObject) value;
			value = obj.has("name") ? obj.opt("name") : (obj.has("display_value") ? obj.opt("display_value") : obj.opt("id"));
		}
		if (value == null || value == JSONObject.NULL) {
			return "";
		}
		String text = value.toString();
		return encode ? org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(text) : text;
	}

	/** Sub-fields of a reference field offered in metainfo and criteria builders: the stored, non-internal ones. */
	protected boolean includeChildFields(Field field, Field childfield, InputData inputData) {
		return childfield.isStored() && !childfield.isInternal();
	}

	/** What metainfo tells of a field beyond its name and type. */
	protected JSONObject getCustomAttributesForField(Field field, boolean includeSubFields, APIRequest apiRequest, NavigationInfo parentInfo) {
		JSONObject attrs = new JSONObject();
		attrs.put("mandatory", field.isMandatory());
		attrs.put("read_only", field.isNonEditable());
		if (field.getMaxLength() > 0) {
			attrs.put("max_length", field.getMaxLength());
		}
		Entity ref = field.getRefEntity();
		if (includeSubFields && ref != null) {
			JSONArray sub = new JSONArray();
			for (Field child : ref.getFields()) {
				if (includeChildFields(field, child, apiRequest == null ? null : apiRequest.inputData)) {
					sub.put(child.getName());
				}
			}
			attrs.put("sub_fields", sub);
		}
		return attrs;
	}
}
