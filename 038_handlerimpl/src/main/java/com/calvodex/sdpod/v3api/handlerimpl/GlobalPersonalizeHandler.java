/*
 * Governs who may change or read the history of global personalization records, and trims what
 * their audit history records. isAuthorized reads the "key" from add and update bodies and limits
 * users who have HelpdeskConfig but not SDAdmin to the request module keys. For history requests
 * by non-SDAdmin users, it calls canHelpDeskAdminConfigure, which loads the stored row by id and
 * applies the same key check. getDiff, fillHistoryDiffRow and transformHistoryJson shape the audit
 * entries so they show only the "data" column. On add, they also record the full new data.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlobalPersonalizeHandler extends CachedEntityHandler {

	private static String[] adminAuditKeys = new String[] { "request_details_technician_layout", "request_details_requester_layout", "browser_title", "theme_settings", "organize_tab"};
	
	/**
	 * The only keys a HelpdeskConfig user without SDAdmin may add, update or read history for;
	 * canHelpDeskAdminConfigure checks against the same list.
	 */
	public static String[] requestModuleKeys = new String[]{"request_details_technician_layout","request_details_requester_layout"};
	
	public GlobalPersonalizeHandler(Entity entity) {
		super(entity);
	}

	@Override
	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {

		String entity = "global_personalization";

		// Only add and update bodies are inspected here; other operations go straight to the
		// history check below.
		if ("ADD".equals(apiRequest.operation.toString()) || "UPDATE".equals(apiRequest.operation.toString())) {

			JSONObject inputJSON = apiRequest.inputData.getInputJSON();
			if (inputJSON != null && inputJSON.has(entity) && inputJSON.getJSONObject(entity).has("key")) {

				String key = inputJSON.getJSONObject(entity).getString("key");
				// The saved data for these two keys is cleared before any role check, so it runs
				// whatever the result of authorization.
				if("organize_tab".equals(key)||"browser_title".equals(key)) {
					 CSSUtil.getInstance().clearSavedData(key);

				}
				// SDAdmin skips this limit, and a user with neither role is not rejected here but
				// left to the base check; e.g. a HelpdeskConfig user sending key "theme_settings"
				// gets false.
				if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
					if(ServiceDeskUtil.getInstance().isUserContainsRole("HelpdeskConfig"))
					{
						if(!Arrays.asList(requestModuleKeys).contains(key))
						{
							return false;
						}
					}
				}

			}
		}

		// A non-SDAdmin user reading history needs HelpdeskConfig, and the record named by
		// entityId must hold a request module key.
		if (info.operationName != null && info.operationName.equals("history") &&  !apiRequest.isUserInRole("SDAdmin")) {
			if(!apiRequest.isUserInRole("HelpdeskConfig")) {
				return false;
			}
			else {
				if(!canHelpDeskAdminConfigure(apiRequest.entityId)) {
					return false;
				}
			}
		}

		return super.isAuthorized(info, definedRoles, eob, apiRequest);
	}

	protected boolean isHistoryDiffRowNeededForAddDeleteOper() {
		return true;
	}

	@Override
	protected void fillHistoryDiffRow(Entity entityObj, List<FieldDiff> historyDiffValues, String hisDiff, DataObject newDO, DataObject oldDO, Row historyRow) throws Exception {
		super.fillHistoryDiffRow(entityObj, historyDiffValues, hisDiff, newDO, oldDO, historyRow);
		String operation = ((String) historyRow.get("OPERATION"));
		// On add, a diff row is appended that reuses the HISTORYID of the first diff row already
		// in newDO and stores the new DATA as the current value of column "data".
		if (operation.contains("add")) {
			Row historyDiffRow = new Row("AdminAuditHistoryDiff");
			historyDiffRow.set("HISTORYID", newDO.getFirstRow("AdminAuditHistoryDiff").get("HISTORYID"));
			historyDiffRow.set("CURRENT_VALUE", newDO.getFirstRow("GlobalPersonalize").get("DATA"));
			historyDiffRow.set("COLUMNNAME", "data");
			newDO.addRow(historyDiffRow);
		}
	}

	protected String getNameFieldValueForEntity(Entity entityObj, DataObject dataObject, List<FieldDiff> historyDiffValues) throws Exception {
		// Uses the inherited entity field rather than entityObj, so the history name is the
		// record's key column value.
		Field field = EntityFields.getFieldByName(entity, "key");
		Row newRow = (dataObject).getRow(field.getTableName());
		return (String) newRow.get(field.getColumnName());
	}

	@Override
	protected List<FieldDiff> getDiff(DataObject olddo, DataObject newdo) throws Exception {

		List<FieldDiff> historyDiffValues = super.getDiff(olddo, newdo);

		// Keeps only diffs on "data"; an update that changes both key and data is audited as a
		// data change alone.
		Iterator<FieldDiff> i = historyDiffValues.iterator();
		while (i.hasNext()) {
			FieldDiff fd = i.next();
			if (!fd.getFieldOrColName().equals("data")) {
				i.remove();
			}
		}
		return historyDiffValues;
	}
	
	 /**
	  * Returns false when no row has this id, when its KEY is not a request module key, or when
	  * the lookup throws; true only when the key is allowed.
	  */
	 public static boolean canHelpDeskAdminConfigure(Long id) {
			//helpdesk admin may configure only the request module keys
			Criteria personalizeCrit = new Criteria(Column.getColumn("GlobalPersonalize", "ID"), id, QueryConstants.EQUAL);
			try {
				DataObject personalizeDataDO = DBUtilities.getInstance().getRows("GlobalPersonalize", personalizeCrit);
				Row personalizeRow = null;
				if (personalizeDataDO.containsTable("GlobalPersonalize")) {
					personalizeRow = personalizeDataDO.getRow("GlobalPersonalize");
				}
				if (personalizeRow == null) {
					return false;
				}
				String key = (String) personalizeRow.get("KEY");
				if(!Arrays.asList(requestModuleKeys).contains(key)) {
						return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		  return true;
	  }
	
	@Override
	protected JSONObject transformHistoryJson(JSONObject historyJson, Row historyRowData) throws Exception {

		// The diff array is taken before the base transformation and put back afterwards, so the
		// returned JSON keeps the original "diff" reference.
		JSONArray diff = historyJson.getJSONArray("diff");
		super.transformHistoryJson(historyJson, historyRowData);
		historyJson.put("diff", diff);
		return historyJson;
	}

}
