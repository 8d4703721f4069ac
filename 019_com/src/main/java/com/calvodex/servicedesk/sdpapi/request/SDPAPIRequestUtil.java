package com.calvodex.servicedesk.sdpapi.request;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The request operations of the SDP API (v1). A request's v1 fields (subject, requester,
 * priority …, names of referred records; dates in SDPAPIRequestExecutor.DATE_FORMAT or epoch
 * milliseconds; "NULL" clears a field) are the fields of the v3 request entity, whose handler adds
 * and updates the request for the calling technician (its checks apply: an unknown field or a
 * missing subject is refused). A request's details come back under the v1 names in capitals.
 * Closing, notes and deleting go through WorkOrderUtil.
 */
public class SDPAPIRequestUtil {

	private static SDPAPIRequestUtil requestUtil = null;

	/** v1 field name, v3 field of the request entity, whether it refers to a record by name. */
	private static final String[][] FIELDS = {
		{"workorderid", "id", "no"}, {"requester", "requester", "yes"}, {"createdby", "created_by", "yes"},
		{"createdtime", "created_time", "no"}, {"duebytime", "due_by_time", "no"}, {"responseduebytime", "first_response_due_by_time", "no"},
		{"respondedtime", "responded_time", "no"}, {"resolvedtime", "resolved_time", "no"}, {"completedtime", "completed_time", "no"},
		{"timespentonreq", "time_spent", "no"}, {"subject", "subject", "no"}, {"description", "description", "no"},
		{"status", "status", "yes"}, {"priority", "priority", "yes"}, {"category", "category", "yes"}, {"level", "level", "yes"},
		{"mode", "mode", "yes"}, {"technician", "technician", "yes"}, {"site", "site", "yes"}, {"isoverdue", "is_overdue", "no"},
		{"resolution", "resolution", "no"}, {"account", "account", "yes"}};

	/** Fields of a request that the caller may not set. */
	private static final List<String> READ_ONLY = java.util.Arrays.asList("workorderid", "createdby", "createdtime", "resolvedtime", "completedtime");

	protected SDPAPIRequestUtil() {
	}

	public static synchronized SDPAPIRequestUtil getInstance() {
		if (requestUtil == null) {
			requestUtil = new SDPAPIRequestUtil();
		}
		return requestUtil;
	}

	/** Adds the request of the fields for the calling technician; its WORKORDERID (as text). */
	public Properties addRequest(HttpServletRequest request, Properties props, String operationName) throws Exception {
		JSONObject record = toRecord(props);
		APIRequest add = SDPAPIUtil.invokeAPICall("request", null, EntityOperation.ADD, new JSONObject().put("request", record), null, null, null,
				false, false, true, ServiceDeskUtil.getInstance().getUserId(), false, null, false);
		failIfFailed(add);
		Properties woProps = new Properties();
		woProps.setProperty("WORKORDERID", String.valueOf(add.entityId));
		return woProps;
	}

	/** Sets the fields on the request for the calling technician; a refused change throws. */
	public boolean updateRequest(String requestId, Properties props, String operationName) throws Exception {
		JSONObject record = toRecord(props);
		APIRequest update = SDPAPIUtil.invokeAPICall("request", Long.valueOf(requestId.trim()), EntityOperation.UPDATE, new JSONObject().put("request", record), null, null,
				null, false, false, true, ServiceDeskUtil.getInstance().getUserId(), false, null, false);
		failIfFailed(update);
		return true;
	}

	/** The request's fields by v1 name in capitals (WORKORDERID, REQUESTER, SUBJECT …); names for referred records, milliseconds for times. */
	public LinkedHashMap getRequestDetails(String requestId) throws Exception {
		APIRequest get = SDPAPIUtil.invokeAPICall("request", Long.valueOf(requestId.trim()), EntityOperation.GET, null, null, null, null,
				false, false, true, ServiceDeskUtil.getInstance().getUserId(), false, null, false);
		failIfFailed(get);
		return toDetails((JSONObject) get.er.getData());
	}

	/**
	 * The requests the caller may see, newest first: from (1-based) and limit rows; filterby "Open"
	 * (or any status name) keeps those of that status, "All" or none every request.
	 */
	public ArrayList getRequests(Properties props) throws Exception {
		JSONObject listInfo = new JSONObject().put("sort_field", "created_time").put("sort_order", "desc");
		listInfo.put("start_index", Integer.parseInt(props.getProperty("from", "1").trim()));
		listInfo.put("row_count", Integer.parseInt(props.getProperty("limit", "100").trim()));
		String filter = props.getProperty("filterby");
		if (filter != null && filter.trim().length() > 0 && !"All".equalsIgnoreCase(filter.trim()) && !"All_Requests".equalsIgnoreCase(filter.trim())) {
			listInfo.put("search_criteria", new JSONObject().put("field", "status.name").put("condition", "is").put("value", filter.trim()));
		}
		APIRequest list = SDPAPIUtil.invokeListAPICall("request", new JSONObject().put("list_info", listInfo), null, null, "requests",
				ServiceDeskUtil.getInstance().getUserId(), Boolean.FALSE, Boolean.FALSE, null, null, null, Boolean.FALSE);
		failIfFailed(list);
		ArrayList requests = new ArrayList();
		JSONArray records = list.er.getData() instanceof JSONArray ? (JSONArray) list.er.getData() : new JSONArray();
		for (int i = 0; i < records.length(); i++) {
			requests.add(toDetails(records.getJSONObject(i)));
		}
		return requests;
	}

	/**
	 * Closes the request for the calling technician (WorkOrderUtil.closeRequest): closeAccepted
	 * "Accepted" (or "YES") tells the requester accepted it, closeComment his comment. False when
	 * it is closed already.
	 */
	public boolean closeRequest(String requestId, Properties props) throws Exception {
		Hashtable closeParams = new Hashtable();
		String accepted = props.getProperty("closeAccepted", props.getProperty("closeaccepted"));
		if (accepted != null) {
			closeParams.put("CLOSEACCEPTED", "Accepted".equalsIgnoreCase(accepted.trim()) || "YES".equalsIgnoreCase(accepted.trim()) ? "YES" : "NO");
		}
		String comment = props.getProperty("closeComment", props.getProperty("closecomment"));
		if (comment != null) {
			closeParams.put("CLOSECOMMENT", comment);
		}
		return WorkOrderUtil.getInstance().closeRequest(requestId.trim(), ServiceDeskUtil.getInstance().getUserId(), "API", closeParams).booleanValue();
	}

	/** Deletes the request for good (WorkOrderUtil.deleteWorkOrderList). */
	public void deleteRequest(String requestId, HttpServletRequest request) throws Exception {
		WorkOrderUtil.getInstance().deleteWorkOrderList(new String[] { requestId }, ServiceDeskUtil.getInstance().getUserId(), null, request);
	}

	/** The notes of the request by id: NOTESUSERID, USERNAME, NOTESDATE, NOTESTEXT, ISPUBLIC; private notes only for technicians. */
	public TreeMap getAllNotesDetails(String requestId, boolean isTechnician) throws Exception {
		return WorkOrderUtil.getInstance().getWONotes(Long.valueOf(requestId.trim()), isTechnician);
	}

	/** Adds the note (notesText; isPublic "true" shows it to the requester) by the user; its id. */
	public Long addNote(String requestId, Properties props, Long userId) throws Exception {
		String text = props.getProperty("notesText", props.getProperty("notestext"));
		if (text == null || text.trim().length() == 0) {
			throw new SDPAPIException("Mandatory parameter notesText not specified");
		}
		String isPublic = props.getProperty("isPublic", props.getProperty("ispublic"));
		Long noteId = WorkOrderUtil.getInstance().addNotes(Long.valueOf(requestId.trim()), text, userId, "true".equalsIgnoreCase(isPublic) ? "true" : null, null);
		if (noteId == null) {
			throw new SDPAPIException("The note could not be added");
		}
		return noteId;
	}

	/** Edits the request's note: its text (notesText) and, when given, whether the requester sees it (isPublic), as by the user now. */
	public void updateNote(String requestId, String noteId, Properties props, Long userId) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("Notes", "NOTESID"), Long.valueOf(noteId.trim()), QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("Notes", "WORKORDERID"), Long.valueOf(requestId.trim()), QueryConstants.EQUAL));
		DataObject notesDO = DataAccess.get("Notes", crit);
		Row row = notesDO.getFirstRow("Notes");
		if (row == null) {
			throw new SDPAPIException("The request has no note " + noteId);
		}
		String text = props.getProperty("notesText", props.getProperty("notestext"));
		if (text != null) {
			row.set("NOTESTEXT", text);
		}
		String isPublic = props.getProperty("isPublic", props.getProperty("ispublic"));
		if (isPublic != null) {
			row.set("ISPUBLIC", Boolean.valueOf("true".equalsIgnoreCase(isPublic.trim())));
		}
		row.set("UPDATEDBY", userId);
		row.set("UPDATEDTIME", Long.valueOf(System.currentTimeMillis()));
		notesDO.updateRow(row);
		DataAccess.update(notesDO);
	}

	/** The resources the request (of a service item) asked for, with their answers (ServiceCatalogUtil); null when it has none. */
	public JSONObject getResourceTitleObject(String requestId) throws Exception {
		Long woId = Long.valueOf(requestId.trim());
		Object templateId = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "TEMPLATEID");
		if (templateId == null) {
			return null;
		}
		JSONObject resources = ServiceCatalogUtil.getInstance().getWorkOrderResources((Long) templateId, woId, true);
		return resources.optJSONArray("resources") == null || resources.getJSONArray("resources").length() == 0 ? null : resources;
	}

	/**
	 * The resources of a service request given with the request's fields (resource, resources):
	 * the request's handler takes none of them and no writer of a request's resource answers is
	 * held, so a call that gives them is refused.
	 */
	public void setResourceInfonInProps(Properties props) throws Exception {
		for (String name : new String[] { "resource", "resources" }) {
			String value = props.getProperty(name);
			if (value != null && value.trim().length() > 0) {
				throw new SDPAPIException("The resources of a request cannot be set through the API");
			}
			props.remove(name);
		}
	}

	/** The v3 record of the v1 fields. */
	private JSONObject toRecord(Properties props) throws Exception {
		JSONObject record = new JSONObject();
		for (String name : props.stringPropertyNames()) {
			String value = props.getProperty(name);
			String[] field = field(name);
			if (field != null && READ_ONLY.contains(field[0])) {
				throw new SDPAPIException("The field " + name + " cannot be set");
			}
			String v3Name = field == null ? name.toLowerCase(Locale.ENGLISH) : field[1];
			if (value == null || "NULL".equals(value)) {
				record.put(v3Name, JSONObject.NULL);
			} else if (field != null && "yes".equals(field[2])) {
				record.put(v3Name, new JSONObject().put("name", value.trim()));
			} else if (v3Name.endsWith("_time")) {
				record.put(v3Name, new JSONObject().put("value", String.valueOf(toMillis(value.trim()))));
			} else {
				record.put(v3Name, value);
			}
		}
		return record;
	}

	private static String[] field(String v1Name) {
		for (String[] f : FIELDS) {
			if (f[0].equalsIgnoreCase(v1Name)) {
				return f;
			}
		}
		return null;
	}

	/** Epoch milliseconds, or a date in SDPAPIRequestExecutor.DATE_FORMAT. */
	private static long toMillis(String value) throws Exception {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			try {
				return new SimpleDateFormat(SDPAPIRequestExecutor.DATE_FORMAT, Locale.US).parse(value).getTime();
			} catch (java.text.ParseException pe) {
				throw new SDPAPIException("The date " + value + " is not in the format " + SDPAPIRequestExecutor.DATE_FORMAT);
			}
		}
	}

	/** The v1 fields (names in capitals) of a v3 request record. */
	private static LinkedHashMap toDetails(JSONObject record) {
		LinkedHashMap details = new LinkedHashMap();
		for (String[] f : FIELDS) {
			if (!record.has(f[1])) {
				// a field of another edition's request (the MSP edition's account)
				continue;
			}
			Object value = record.opt(f[1]);
			if (value instanceof JSONObject) {
				JSONObject obj = (JSONObject) value;
				value = obj.has("value") ? obj.opt("value") : obj.opt("name");
			}
			details.put(f[0].toUpperCase(Locale.ENGLISH), value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
		}
		return details;
	}

	/** Throws the first failure message of a v3 call that failed. */
	private static void failIfFailed(APIRequest request) throws SDPAPIException {
		if (SDPAPIUtil.isAPICallSuccessfull(request)) {
			return;
		}
		for (EntityMessages em : request.er.getMessages()) {
			if (em.getStatus() == MessageType.FAILED && !em.getMessages().isEmpty()) {
				throw new SDPAPIException(em.getMessages().get(0).getMessageJSON().optString("message", "Operation failed"));
			}
		}
		throw new SDPAPIException("Operation failed");
	}
}
