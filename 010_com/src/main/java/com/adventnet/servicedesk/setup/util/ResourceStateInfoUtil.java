package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The asset states (ResourceState) an administrator keeps: each state tells whether its assets
 * keep an owner (MAINTAINOWNERSHIP), must have one (ISOWNERSHIPMANDATORY) and are scanned
 * (ISSCANENABLED). The states shipped with the product cannot be deleted or renamed.
 */
public class ResourceStateInfoUtil {

	private static ResourceStateInfoUtil util = null;

	private static final String[] DEFAULT_STATES = { "In Store", "In Use", "In Repair", "Expired", "Disposed" };

	public static synchronized ResourceStateInfoUtil getInstance() {
		if (util == null) {
			util = new ResourceStateInfoUtil();
		}
		return util;
	}

	/** All the states, in the order they were made. */
	public DataObject getAllResourceStateDO() throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ResourceState"));
		sq.addSelectColumn(Column.getColumn("ResourceState", "*"));
		sq.addSortColumn(new SortColumn(Column.getColumn("ResourceState", "RESOURCESTATEID"), true));
		return DataAccess.get(sq);
	}

	/** The columns of the state, keyed by their names in lower case; empty for an unknown state. */
	public JSONObject getResourceStateDetails(Long resourceStateId) throws Exception {
		Row row = getStateRow(resourceStateId);
		return row == null ? new JSONObject() : toJSON(row);
	}

	/** getResourceStateDetails of every state, keyed by the state's id. */
	public JSONObject getAllResourceStatesAsJSON() throws Exception {
		JSONObject states = new JSONObject();
		DataObject dobj = getAllResourceStateDO();
		for (Iterator it = dobj.getRows("ResourceState"); it.hasNext();) {
			Row row = (Row) it.next();
			states.put(String.valueOf(row.get("RESOURCESTATEID")), toJSON(row));
		}
		return states;
	}

	public Boolean isOwnershipEnabled(Long resourceStateId) throws Exception {
		return getResourceStateDetails(resourceStateId).optBoolean("maintainownership");
	}

	public Boolean isOwnershipMandatory(Long resourceStateId) throws Exception {
		return getResourceStateDetails(resourceStateId).optBoolean("isownershipmandatory");
	}

	/** True when some asset is in the state. */
	public Boolean isAssetsAssociated(Long resourceStateId) throws Exception {
		return DataAccess.get("Resources", new Criteria(Column.getColumn("Resources", "RESOURCESTATEID"), resourceStateId, QueryConstants.EQUAL)).containsTable("Resources");
	}

	/** The ids of the states shipped with the product. */
	public ArrayList<Long> getReadOnlyStates() throws Exception {
		ArrayList<Long> ids = new ArrayList<Long>();
		DataObject dobj = DataAccess.get("ResourceState", new Criteria(Column.getColumn("ResourceState", "DISPLAYSTATE"), DEFAULT_STATES, QueryConstants.IN));
		for (Iterator it = dobj.getRows("ResourceState"); it.hasNext();) {
			ids.add((Long) ((Row) it.next()).get("RESOURCESTATEID"));
		}
		return ids;
	}

	/** Adds a state; answers its id, or "Error : " and the reason when the name is empty or taken. */
	public String addResourceState(Long userId, String name, String description, Boolean ownershipEnabled, Boolean ownerMandatory, Boolean scanEnabled) throws Exception {
		String error = checkName(null, name);
		if (error != null) {
			return error;
		}
		Row row = new Row("ResourceState");
		setState(row, name, description, ownershipEnabled, ownerMandatory, scanEnabled);
		row.set("CREATEDBY", userId);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(row);
		return String.valueOf(DataAccess.add(dobj).getFirstValue("ResourceState", "RESOURCESTATEID"));
	}

	/**
	 * Changes a state; answers "success", or "Error : " and the reason when the state is unknown,
	 * the name is empty or taken, or a shipped state is renamed.
	 */
	public String updateResourceState(Long resourceStateId, String name, String description, Boolean ownershipEnabled, Boolean ownerMandatory, Boolean scanEnabled) throws Exception {
		DataObject dobj = DataAccess.get("ResourceState", new Criteria(Column.getColumn("ResourceState", "RESOURCESTATEID"), resourceStateId, QueryConstants.EQUAL));
		if (!dobj.containsTable("ResourceState")) {
			return "Error : No such asset state";
		}
		Row row = dobj.getFirstRow("ResourceState");
		String error = checkName(resourceStateId, name);
		if (error != null) {
			return error;
		}
		if (getReadOnlyStates().contains(resourceStateId) && !name.trim().equals(row.get("DISPLAYSTATE"))) {
			return "Error : A default asset state cannot be renamed";
		}
		setState(row, name, description, ownershipEnabled, ownerMandatory, scanEnabled);
		dobj.updateRow(row);
		DataAccess.update(dobj);
		return "success";
	}

	/** Deletes a state that is not shipped with the product and holds no asset; answers "success" or the reason it was kept. */
	public String deleteResourceState(String resourceStateId) throws Exception {
		Long id = Long.valueOf(resourceStateId.trim());
		if (getReadOnlyStates().contains(id)) {
			return "Error : A default asset state cannot be deleted";
		}
		if (isAssetsAssociated(id)) {
			return "Error : Assets are in this state";
		}
		DataAccess.delete(new Criteria(Column.getColumn("ResourceState", "RESOURCESTATEID"), id, QueryConstants.EQUAL));
		return "success";
	}

	private Row getStateRow(Long resourceStateId) throws Exception {
		DataObject dobj = DataAccess.get("ResourceState", new Criteria(Column.getColumn("ResourceState", "RESOURCESTATEID"), resourceStateId, QueryConstants.EQUAL));
		return dobj.containsTable("ResourceState") ? dobj.getFirstRow("ResourceState") : null;
	}

	/** null when the name may be given to the state (null: a new state), else the error. */
	private String checkName(Long resourceStateId, String name) throws Exception {
		if (name == null || name.trim().length() == 0) {
			return "Error : The asset state needs a name";
		}
		Criteria criteria = new Criteria(Column.getColumn("ResourceState", "DISPLAYSTATE"), name.trim(), QueryConstants.EQUAL, false);
		if (resourceStateId != null) {
			criteria = criteria.and(new Criteria(Column.getColumn("ResourceState", "RESOURCESTATEID"), resourceStateId, QueryConstants.NOT_EQUAL));
		}
		return DataAccess.get("ResourceState", criteria).containsTable("ResourceState") ? "Error : An asset state named " + name.trim() + " exists" : null;
	}

	/** An owner can be mandatory only where ownership is kept. */
	private static void setState(Row row, String name, String description, Boolean ownershipEnabled, Boolean ownerMandatory, Boolean scanEnabled) {
		boolean owned = Boolean.TRUE.equals(ownershipEnabled);
		row.set("DISPLAYSTATE", name.trim());
		row.set("STATEDESC", description);
		row.set("MAINTAINOWNERSHIP", owned);
		row.set("ISOWNERSHIPMANDATORY", owned && Boolean.TRUE.equals(ownerMandatory));
		row.set("ISSCANENABLED", !Boolean.FALSE.equals(scanEnabled));
	}

	private static JSONObject toJSON(Row row) {
		JSONObject json = new JSONObject();
		for (Object column : row.getColumns()) {
			Object value = row.get((String) column);
			json.put(((String) column).toLowerCase(), value == null ? JSONObject.NULL : value);
		}
		return json;
	}
}
