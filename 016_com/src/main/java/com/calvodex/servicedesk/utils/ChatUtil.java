package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The live chat's settings (admin, SDPAPIChatSettingsModelExecutor): whether chat is on, the wait
 * time and the texts a requester sees (welcome, transfer, missed), whether a request is made from
 * a chat and from which template, and the sites, technicians and support groups the chat is kept
 * to or from (include_exclude_criteria). One Chat_Settings row; the sites, technicians and groups
 * a table each (getTablesList), written as {"id": ...} lists and read back with their names.
 */
public class ChatUtil {

	private static Logger logger = Logger.getLogger(ChatUtil.class.getName());
	private static ChatUtil instance = null;

	/** The input field of each list to its table and id column. */
	private static final String[][] EXCLUDE_LISTS = { { "exclude_include_sites", "Chat_Exclude_Sites", "SITEID" },
			{ "exclude_include_technicians", "Chat_Exclude_Technicians", "TECHNICIANID" }, { "exclude_include_groups", "Chat_Exclude_Groups", "QUEUEID" } };

	protected ChatUtil() {
	}

	public static synchronized ChatUtil getInstance() {
		if (instance == null) {
			instance = new ChatUtil();
		}
		return instance;
	}

	/** The tables that hold the settings. */
	protected ArrayList getTablesList() {
		ArrayList tablesList = new ArrayList();
		tablesList.add("Chat_Settings");
		for (String[] list : EXCLUDE_LISTS) {
			tablesList.add(list[1]);
		}
		return tablesList;
	}

	/** {"chat_settings": {...}}: the saved settings (empty before any are saved) and the three lists. */
	public JSONObject getChatSettingsObj() throws Exception {
		return buildChatSettingsObj();
	}

	protected JSONObject buildChatSettingsObj() {
		JSONObject chatSettingsObj = new JSONObject();
		JSONObject chatObj = new JSONObject();
		try {
			Row settings = DataAccess.get("Chat_Settings", (Criteria) null).getRow("Chat_Settings");
			if (settings != null) {
				chatObj.put("is_enabled", String.valueOf(settings.get("IS_ENABLED")));
				chatObj.put("wait_time", settings.get("WAIT_TIME"));
				chatObj.put("welcome_message", settings.get("WELCOME_MESSAGE"));
				chatObj.put("transfer_message", settings.get("TRANSFER_MESSAGE"));
				chatObj.put("missed_message", settings.get("MISSED_MESSAGE"));
				chatObj.put("auto_req_creation", String.valueOf(settings.get("AUTO_REQ_CREATION")));
				chatObj.put("new_req_chat_enabled", String.valueOf(settings.get("NEW_REQ_CHAT_ENABLED")));
				chatObj.put("is_ext_chat_enabled", String.valueOf(settings.get("IS_EXT_CHAT_ENABLED")));
				chatObj.put("include_exclude_criteria", settings.get("INCLUDE_EXCLUDE_CRITERIA"));
				Long templateId = (Long) settings.get("CHAT_REQ_TEMPLATE");
				if (templateId != null) {
					Row template = DataAccess.get("RequestTemplate_List", new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), templateId, QueryConstants.EQUAL)).getRow("RequestTemplate_List");
					chatObj.put("chat_req_template", new JSONObject().put("id", templateId).put("name", template == null ? null : template.get("TEMPLATENAME")));
				}
			}
			Map[] names = { getAllSiteMap(), ServiceDeskUtil.getInstance().getAllTechnician(), getAllQueueMap() };
			for (int i = 0; i < EXCLUDE_LISTS.length; i++) {
				JSONArray array = new JSONArray();
				Iterator rows = DataAccess.get(EXCLUDE_LISTS[i][1], (Criteria) null).getRows(EXCLUDE_LISTS[i][1]);
				while (rows.hasNext()) {
					Long id = (Long) ((Row) rows.next()).get(EXCLUDE_LISTS[i][2]);
					array.put(new JSONObject().put("id", id).put("name", names[i].get(id)));
				}
				chatObj.put(EXCLUDE_LISTS[i][0], array);
			}
			chatSettingsObj.put("chat_settings", chatObj);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "The chat settings could not be read", e);
			throw new RuntimeException("The chat settings could not be read", e);
		}
		return chatSettingsObj;
	}

	/**
	 * Saves the settings of the first input (the fields of SDPAPIChatSettingsModelExecutor) as the
	 * technician's; the lists given replace the saved ones. Returns the settings as saved.
	 */
	public synchronized JSONObject addChatSettings(JSONArray inputData, Long technicianId) throws Exception {
		JSONObject input = inputData.getJSONObject(0);
		DataObject dobj = DataAccess.get("Chat_Settings", (Criteria) null);
		Row settings = dobj.getRow("Chat_Settings");
		boolean existing = settings != null;
		if (!existing) {
			settings = new Row("Chat_Settings");
		}
		settings.set("IS_ENABLED", Boolean.valueOf(input.optString("is_enabled", "false")));
		settings.set("WAIT_TIME", Integer.valueOf(input.get("wait_time").toString()));
		settings.set("WELCOME_MESSAGE", input.optString("welcome_message", null));
		settings.set("TRANSFER_MESSAGE", input.optString("transfer_message", null));
		settings.set("MISSED_MESSAGE", input.optString("missed_message", null));
		settings.set("AUTO_REQ_CREATION", Boolean.valueOf(input.optString("auto_req_creation", "false")));
		settings.set("NEW_REQ_CHAT_ENABLED", Boolean.valueOf(input.optString("new_req_chat_enabled", "false")));
		settings.set("IS_EXT_CHAT_ENABLED", Boolean.valueOf(input.optString("is_ext_chat_enabled", "false")));
		settings.set("INCLUDE_EXCLUDE_CRITERIA", input.optString("include_exclude_criteria", null));
		JSONObject template = input.optJSONObject("chat_req_template");
		settings.set("CHAT_REQ_TEMPLATE", template == null || !template.has("id") ? null : Long.valueOf(template.get("id").toString()));
		settings.set("UPDATEDBY", technicianId);
		settings.set("UPDATEDTIME", Long.valueOf(System.currentTimeMillis()));
		if (existing) {
			dobj.updateRow(settings);
			DataAccess.update(dobj);
		} else {
			dobj = DataAccess.constructDataObject();
			dobj.addRow(settings);
			DataAccess.add(dobj);
		}
		addExcludedDetails(input);
		return getChatSettingsObj();
	}

	/** Replaces each list the input gives with its ids that name a site, technician or group. */
	protected void addExcludedDetails(JSONObject chatSettingsObj) throws Exception {
		Map[] known = { getAllSiteMap(), ServiceDeskUtil.getInstance().getAllTechnician(), getAllQueueMap() };
		for (int i = 0; i < EXCLUDE_LISTS.length; i++) {
			if (!chatSettingsObj.has(EXCLUDE_LISTS[i][0])) {
				continue;
			}
			deleteTableRows(EXCLUDE_LISTS[i][1], EXCLUDE_LISTS[i][2]);
			JSONArray given = chatSettingsObj.getJSONArray(EXCLUDE_LISTS[i][0]);
			JSONArray ids = new JSONArray();
			for (int j = 0; j < given.length(); j++) {
				Object item = given.get(j);
				Long id = Long.valueOf((item instanceof JSONObject ? ((JSONObject) item).get("id") : item).toString());
				if (known[i].containsKey(id)) {
					ids.put(id);
				}
			}
			if (ids.length() > 0) {
				addTableRows(EXCLUDE_LISTS[i][1], EXCLUDE_LISTS[i][2], ids, ids.length());
			}
		}
	}

	/** Support group id to name. */
	protected HashMap getAllQueueMap() throws Exception {
		return QueueUtil.getInstance().getAllQueuesWithSite("-");
	}

	/** Site id to name. */
	protected Map getAllSiteMap() throws Exception {
		return ServiceDeskUtil.getInstance().getAllActiveSites();
	}

	protected void deleteTableRows(String tableName, String columnName) throws Exception {
		DataAccess.delete(tableName, (Criteria) null);
	}

	/** A row of the table for each of the first size ids. */
	protected void addTableRows(String tableName, String columnName, JSONArray ids, int size) throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
		for (int i = 0; i < size; i++) {
			Row row = new Row(tableName);
			row.set(columnName, Long.valueOf(ids.get(i).toString()));
			dobj.addRow(row);
		}
		DataAccess.add(dobj);
	}
}
