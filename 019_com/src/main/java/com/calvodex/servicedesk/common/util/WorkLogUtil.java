package com.calvodex.servicedesk.common.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.form.WorkLogForm;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Work logs (ChargesTable rows) of requests, tasks, problems and changes (WorkOrderToCharge,
 * TaskToCharge, ProblemToCharge, ChangeToCharge). A work log is read from the request into a
 * WorkLogForm by a map of parameter to form property (getWorkLoghtmlTOJForm), and written by a
 * map of "Table:COLUMN" to form property (getWorkLogDBTOJForm; its "uvhFKList" names the columns
 * that take the new work log's id). Editions add to both maps and to the steps
 * (MSPWorkLogUtil).
 */
public class WorkLogUtil {

	private static Logger logger = Logger.getLogger(WorkLogUtil.class.getName());
	private static WorkLogUtil workLogUtil = null;

	protected WorkLogUtil() {
	}

	/**
	 * The MSP edition's work logs (MSPWorkLogUtil, looked up by name as MSPFactory does with the
	 * edition's classes) under an MSP licence, else the plain ones.
	 */
	public static synchronized WorkLogUtil getInstance() throws Exception {
		if (workLogUtil == null) {
			workLogUtil = ServiceDeskUtil.isMSPLicense()
					? (WorkLogUtil) Class.forName("com.calvodex.servicedesk.common.util.MSPWorkLogUtil").getMethod("getInstance").invoke(null) : new WorkLogUtil();
		}
		return workLogUtil;
	}

	/** The table linking the entity's work logs and its id column. */
	private static String[] entityMapping(String associatedEntity) {
		if ("task".equals(associatedEntity)) {
			return new String[] { "TaskToCharge", "TASKID" };
		}
		if ("problem".equals(associatedEntity)) {
			return new String[] { "ProblemToCharge", "PROBLEMID" };
		}
		if ("change".equals(associatedEntity)) {
			return new String[] { "ChangeToCharge", "CHANGEID" };
		}
		return new String[] { "WorkOrderToCharge", "WORKORDERID" };
	}

	private static final String[] ENTITIES = { "request", "task", "problem", "change" };

	protected WorkLogForm getWorkLogForm() throws Exception {
		return new WorkLogForm();
	}

	// ---------------------------------------------------------------- request and table maps

	/** Request parameter to form property (the setter is "set" + property). */
	public Map getWorkLoghtmlTOJForm() throws Exception {
		Map map = new HashMap();
		map.put("chargeid", "Chargeid");
		map.put("technicianid", "Technicianid");
		map.put("description", "Description");
		map.put("timespent", "Timespent");
		map.put("ts_starttime", "Ts_starttime");
		map.put("ts_endtime", "Ts_endtime");
		map.put("other_charge", "Other_charge");
		map.put("worklogtypeid", "Worklogtypeid");
		return map;
	}

	/** "Table:COLUMN" to form property (the getter is "get" + property). */
	public Hashtable getWorkLogDBTOJForm() throws Exception {
		Hashtable hash = new Hashtable();
		hash.put("ChargesTable:CHARGEID", "Chargeid");
		hash.put("ChargesTable:TECHNICIANID", "Technicianid");
		hash.put("ChargesTable:DESCRIPTION", "Description");
		hash.put("ChargesTable:TIMESPENT", "Timespent");
		hash.put("ChargesTable:TS_STARTTIME", "Ts_starttime");
		hash.put("ChargesTable:TS_ENDTIME", "Ts_endtime");
		hash.put("ChargesTable:TECH_CHARGE", "Tech_charge");
		hash.put("ChargesTable:OTHER_CHARGE", "Other_charge");
		hash.put("ChargesTable:TOTAL_CHARGE", "Total_charge");
		hash.put("ChargesTable:WORKLOGTYPEID", "Worklogtypeid");
		hash.put("uvhFKList", new String[0]);
		return hash;
	}

	private static Method method(Object form, String name, int args) {
		Method found = null;
		for (Method method : form.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == args) {
				// a setter taking Object (request text or a value) is preferred to a typed one
				if (found == null || (args == 1 && method.getParameterTypes()[0] == Object.class)) {
					found = method;
				}
			}
		}
		return found;
	}

	/** The form's value of the property, or null when the form has no such property. */
	protected static Object getProperty(Object form, String property) throws Exception {
		Method method = method(form, "get" + property, 0);
		return method == null ? null : method.invoke(form);
	}

	/** Sets the form's property when it has one (a typed setter gets a converted value). */
	protected static void setProperty(Object form, String property, Object value) throws Exception {
		Method method = method(form, "set" + property, 1);
		if (method == null) {
			return;
		}
		Class type = method.getParameterTypes()[0];
		if (value != null && !type.isInstance(value) && !type.isPrimitive()) {
			String text = value.toString();
			if (type == Long.class) {
				value = "".equals(text) ? null : Long.valueOf(text);
			} else if (type == Double.class) {
				value = "".equals(text) ? null : Double.valueOf(text);
			} else if (type == Boolean.class) {
				value = Boolean.valueOf(text);
			} else if (type == String.class) {
				value = text;
			}
		} else if (type == boolean.class) {
			value = Boolean.valueOf(String.valueOf(value));
		}
		method.invoke(form, value);
	}

	// ---------------------------------------------------------------- reading a work log from the request

	protected void loadInitialParametersFromRequest(WorkLogForm form, SDRequestWrapper request) throws Exception {
		if (request.getParameter("associatedEntity") != null) {
			form.setAssociatedEntity(request.getParameter("associatedEntity"));
			if (request.getParameter("associatedEntityID") != null) {
				form.setAssociatedEntityID(request.getParameter("associatedEntityID"));
			}
		}
	}

	protected void loadHTMLTOJForm(WorkLogForm form, SDRequestWrapper request) throws Exception {
		Map map = getWorkLoghtmlTOJForm();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String value = request.getParameter((String) entry.getKey());
			if (value != null && !"null".equals(value)) {
				setProperty(form, (String) entry.getValue(), value);
			}
		}
		for (int i = 1; i <= 52; i++) {
			String value = request.getParameter("udfName" + i);
			if (value != null && !"".equals(value)) {
				form.setAdditionalField("udfName" + i, value);
			}
		}
		if (request.getParameter("timespent") == null) {
			form.setTimespent(getCalTimeSpent(form));
		}
	}

	/** The time spent: from the start to the end time when both are given, else as given. */
	public Long getCalTimeSpent(WorkLogForm form) throws Exception {
		if (form.getTs_starttime() != null && form.getTs_endtime() != null && form.getTs_endtime().longValue() >= form.getTs_starttime().longValue()) {
			return Long.valueOf(form.getTs_endtime().longValue() - form.getTs_starttime().longValue());
		}
		return form.getTimespent() == null ? Long.valueOf(0) : form.getTimespent();
	}

	/**
	 * The technician's charge for the time spent (cost per hour) and the total with the other
	 * charges.
	 */
	protected void checkWorkLogTech_TotalCharges(WorkLogForm form) throws Exception {
		double techCharge = 0;
		if (form.getTechnicianid() != null) {
			List techs = new ArrayList();
			techs.add(form.getTechnicianid());
			Object cost = CommonUtil.getInstance().getUserCostMap(techs).get(form.getTechnicianid());
			if (cost instanceof Number && form.getTimespent() != null) {
				techCharge = Math.round(((Number) cost).doubleValue() * form.getTimespent().longValue() / 36000.0) / 100.0;
			}
		}
		form.setTech_charge(Double.valueOf(techCharge));
		double other = form.getOther_charge() == null ? 0 : form.getOther_charge().doubleValue();
		form.setTotal_charge(Double.valueOf(techCharge + other));
	}

	// ---------------------------------------------------------------- adding

	/** Adds the work log the request describes; a failure goes to handleAddWorkLogException. */
	public void addWorkLog(SDRequestWrapper request) throws Exception {
		WorkLogForm form = getWorkLogForm();
		try {
			loadInitialParametersFromRequest(form, request);
			loadHTMLTOJForm(form, request);
			addWorkLogToDB(form);
			request.setAttribute("chargeid", form.getChargeid());
		} catch (Exception e) {
			handleAddWorkLogException(request, e);
		}
	}

	public void handleAddWorkLogException(SDRequestWrapper request, Exception e) throws Exception {
		logger.log(Level.SEVERE, "Work log could not be added", e);
		throw e;
	}

	protected void addWorkLogToDB(WorkLogForm form) throws Exception {
		if (form.getAssociatedEntity() == null || form.getAssociatedEntityID() == null) {
			throw new Exception("The work log belongs to no request, task, problem or change");//No I18N
		}
		checkWorkLogTech_TotalCharges(form);
		DataObject dobj = DataAccess.add(getAddWorkLogDO(form));
		form.setChargeid(dobj.getFirstValue("ChargesTable", "CHARGEID"));
	}

	/** The rows of a new work log: one a table of getWorkLogDBTOJForm, and its entity's link. */
	protected DataObject getAddWorkLogDO(WorkLogForm form) throws Exception {
		Hashtable map = getWorkLogDBTOJForm();
		List fkList = Arrays.asList((String[]) map.get("uvhFKList"));
		DataObject dobj = DataAccess.constructDataObject();
		Row charge = new Row("ChargesTable");
		Object createdTime = getProperty(form, "Createdtime");
		charge.set("CREATEDTIME", createdTime != null ? createdTime : Long.valueOf(System.currentTimeMillis()));
		Object createdBy = getProperty(form, "Createdby");
		charge.set("CREATEDBY", createdBy);
		Map rows = new LinkedHashMap();
		rows.put("ChargesTable", charge);
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			if ("uvhFKList".equals(key) || "ChargesTable:CHARGEID".equals(key)) {
				continue;
			}
			String table = key.substring(0, key.indexOf(':'));
			String column = key.substring(key.indexOf(':') + 1);
			Row row = (Row) rows.get(table);
			if (row == null) {
				row = new Row(table);
				rows.put(table, row);
			}
			row.set(column, fkList.contains(key) ? charge.get("CHARGEID") : getProperty(form, (String) entry.getValue()));
		}
		String[] link = entityMapping(form.getAssociatedEntity());
		Row linkRow = new Row(link[0]);
		linkRow.set(link[1], form.getAssociatedEntityID());
		linkRow.set("CHARGEID", charge.get("CHARGEID"));
		rows.put(link[0], linkRow);
		for (Iterator it = rows.values().iterator(); it.hasNext();) {
			dobj.addRow((Row) it.next());
		}
		return dobj;
	}

	// ---------------------------------------------------------------- reading, updating, deleting

	/** The work log with its links to the entity it belongs to. */
	public DataObject getWorkLogDO(Long worklogId) throws Exception {
		SelectQuery query = getWorkLogSelectQuery();
		query.setCriteria(new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), worklogId, QueryConstants.EQUAL));
		return DataAccess.get(query);
	}

	/** All work logs with their links to requests, tasks, problems and changes. */
	public SelectQuery getWorkLogSelectQuery() throws Exception {
		SelectQueryImpl query = new SelectQueryImpl(Table.getTable("ChargesTable"));
		query.addSelectColumn(Column.getColumn("ChargesTable", "*"));
		for (int i = 0; i < ENTITIES.length; i++) {
			String[] link = entityMapping(ENTITIES[i]);
			query.addJoin(new Join("ChargesTable", link[0], new String[] { "CHARGEID" }, new String[] { "CHARGEID" }, Join.LEFT_JOIN));
			query.addSelectColumn(Column.getColumn(link[0], "*"));
		}
		return query;
	}

	/** The work logs of one kind of entity. */
	public SelectQueryImpl getWorkLogSelectQuery(String associatedEntity) throws Exception {
		String[] link = entityMapping(associatedEntity);
		SelectQueryImpl query = new SelectQueryImpl(Table.getTable("ChargesTable"));
		query.addJoin(new Join("ChargesTable", link[0], new String[] { "CHARGEID" }, new String[] { "CHARGEID" }, Join.INNER_JOIN));
		query.addSelectColumn(Column.getColumn("ChargesTable", "*"));
		query.addSelectColumn(Column.getColumn(link[0], "*"));
		return query;
	}

	/** The work logs of one entity, oldest first. */
	public SelectQuery getWorkLogListSQL(String associatedEntity, Long associatedEntityID, boolean isTaskIDEnabled) throws Exception {
		return getWLogListSQL(associatedEntity, associatedEntityID, getWorkLogSelectQuery(associatedEntity));
	}

	/** Narrows a work log query to one entity's work logs, oldest first. */
	public SelectQuery getWLogListSQL(String associatedEntity, Long associatedEntityID, SelectQuery query) throws Exception {
		String[] link = entityMapping(associatedEntity);
		query.setCriteria(new Criteria(Column.getColumn(link[0], link[1]), associatedEntityID, QueryConstants.EQUAL));
		if (query.getSortColumns().isEmpty()) {
			query.addSortColumn(new SortColumn(Column.getColumn("ChargesTable", "CREATEDTIME"), true));
		}
		return query;
	}

	/** Fills the form from a stored work log (getWorkLogDO). */
	public void loadViewWorkLogForm(DataObject dob, WorkLogForm form) throws Exception {
		Hashtable map = getWorkLogDBTOJForm();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			if ("uvhFKList".equals(key)) {
				continue;
			}
			String table = key.substring(0, key.indexOf(':'));
			Row row = dob.getFirstRow(table);
			if (row != null) {
				setProperty(form, (String) entry.getValue(), row.get(key.substring(key.indexOf(':') + 1)));
			}
		}
		Row charge = dob.getFirstRow("ChargesTable");
		if (charge != null) {
			setProperty(form, "Createdtime", charge.get("CREATEDTIME"));
			setProperty(form, "Createdby", charge.get("CREATEDBY"));
		}
		for (int i = 0; i < ENTITIES.length; i++) {
			String[] link = entityMapping(ENTITIES[i]);
			Row row = dob.getFirstRow(link[0]);
			if (row != null) {
				form.setAssociatedEntity(ENTITIES[i]);
				form.setAssociatedEntityID(row.get(link[1]));
				break;
			}
		}
	}

	/** Saves the edits the request makes to the work log it names (chargeid). */
	public void updateWorkLog(SDRequestWrapper request) throws Exception {
		Long chargeId = Long.valueOf(request.getParameter("chargeid"));
		DataObject dob = getWorkLogDO(chargeId);
		if (!dob.containsTable("ChargesTable")) {
			throw new Exception("No work log " + chargeId);//No I18N
		}
		WorkLogForm form = getWorkLogForm();
		loadViewWorkLogForm(dob, form);
		loadInitialParametersFromRequest(form, request);
		loadHTMLTOJForm(form, request);
		updateWorkLogTODB(dob, form);
	}

	public void updateWorkLogTODB(DataObject dob, WorkLogForm form) throws Exception {
		checkWorkLogTech_TotalCharges(form);
		DataAccess.update(getUpdateWorkLogDO(dob, form, true));
	}

	/**
	 * The stored rows with the form's values; with addMissingRows, tables of getWorkLogDBTOJForm
	 * the work log has no row in yet get one (their link columns take the work log's id).
	 */
	protected DataObject getUpdateWorkLogDO(DataObject dob, WorkLogForm form, boolean addMissingRows) throws Exception {
		Hashtable map = getWorkLogDBTOJForm();
		List fkList = Arrays.asList((String[]) map.get("uvhFKList"));
		Map added = new HashMap();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			if ("uvhFKList".equals(key) || "ChargesTable:CHARGEID".equals(key)) {
				continue;
			}
			String table = key.substring(0, key.indexOf(':'));
			String column = key.substring(key.indexOf(':') + 1);
			Object value = fkList.contains(key) ? form.getChargeid() : getProperty(form, (String) entry.getValue());
			Row row = dob.getFirstRow(table);
			if (row != null && !added.containsKey(table)) {
				if (!fkList.contains(key)) {
					row.set(column, value);
					dob.updateRow(row);
				}
			} else if (addMissingRows) {
				Row newRow = (Row) added.get(table);
				if (newRow == null) {
					newRow = new Row(table);
					added.put(table, newRow);
				}
				newRow.set(column, value);
			}
		}
		for (Iterator it = added.values().iterator(); it.hasNext();) {
			dob.addRow((Row) it.next());
		}
		return dob;
	}

	/** Removes the work log (its links go with it). */
	public void deleteWorkLog(Long worklogId, WorkLogForm form) throws Exception {
		for (int i = 0; i < ENTITIES.length; i++) {
			DataAccess.delete(new Criteria(Column.getColumn(entityMapping(ENTITIES[i])[0], "CHARGEID"), worklogId, QueryConstants.EQUAL));
		}
		DataAccess.delete(new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), worklogId, QueryConstants.EQUAL));
	}

	/** Removes the work logs the request names (chargeid, several allowed). */
	public void deleteWorkLog(SDRequestWrapper request) throws Exception {
		String[] ids = request.getParameterValues("chargeid");
		for (int i = 0; ids != null && i < ids.length; i++) {
			Long chargeId = Long.valueOf(ids[i]);
			WorkLogForm form = getWorkLogForm();
			loadViewWorkLogForm(getWorkLogDO(chargeId), form);
			deleteWorkLog(chargeId, form);
		}
	}

	/** Whether the user of the request may add and edit the entity's work logs: technicians may. */
	public Boolean checkWorkLogPermissions(String associatedEntity, Long associatedEntityID, SDRequestWrapper request) throws Exception {
		return Boolean.valueOf(request.isUserInRole("SDAdmin") || "Technician".equals(ServiceDeskUtil.getInstance().getUserType()));
	}

	// ---------------------------------------------------------------- work log types

	public HashMap getAllWorkLogTypes() throws Exception {
		return getAllWorkLogTypes(null);
	}

	/**
	 * The work log types not deleted, id to name by name; with a work log id, that work log's own
	 * type too even when deleted.
	 */
	public HashMap getAllWorkLogTypes(Long chargeId) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("WorkLogTypeDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL);
		if (chargeId != null) {
			Row charge = DataAccess.get("ChargesTable", new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), chargeId, QueryConstants.EQUAL)).getFirstRow("ChargesTable");
			if (charge != null && charge.get("WORKLOGTYPEID") != null) {
				criteria = criteria.or(new Criteria(Column.getColumn("WorkLogTypeDefinition", "WORKLOGTYPEID"), charge.get("WORKLOGTYPEID"), QueryConstants.EQUAL));
			}
		}
		SelectQueryImpl query = new SelectQueryImpl(Table.getTable("WorkLogTypeDefinition"));
		query.addSelectColumn(Column.getColumn("WorkLogTypeDefinition", "*"));
		query.addSortColumn(new SortColumn(Column.getColumn("WorkLogTypeDefinition", "NAME"), true));
		query.setCriteria(criteria);
		LinkedHashMap types = new LinkedHashMap();
		Iterator it = DataAccess.get(query).getRows("WorkLogTypeDefinition");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			types.put(row.get("WORKLOGTYPEID"), row.get("NAME"));
		}
		return types;
	}

	/** Name to id of the work log types. */
	public Map getAllWorkLogTypesRevMap() throws Exception {
		Map rev = new LinkedHashMap();
		for (Iterator it = getAllWorkLogTypes().entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			rev.put(entry.getValue(), entry.getKey());
		}
		return rev;
	}

	/** The name of a work log type (deleted ones too); null for none. */
	public String getWorkLogType(Long workLogTypeId) throws Exception {
		if (workLogTypeId == null) {
			return null;
		}
		Row row = DataAccess.get("WorkLogTypeDefinition", new Criteria(Column.getColumn("WorkLogTypeDefinition", "WORKLOGTYPEID"), workLogTypeId, QueryConstants.EQUAL)).getFirstRow("WorkLogTypeDefinition");
		return row == null ? null : (String) row.get("NAME");
	}

	/** Whether a work log must have a type (GlobalConfig WorkLog / WorkLogTypeMandatory). */
	public boolean isWorkLogTypeMandatory() throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "WorkLog", QueryConstants.EQUAL).and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "WorkLogTypeMandatory", QueryConstants.EQUAL));
		Row row = DataAccess.get("GlobalConfig", criteria).getFirstRow("GlobalConfig");
		return row != null && Boolean.parseBoolean(String.valueOf(row.get("PARAMVALUE")));
	}
}
