/*
 * Serves color settings through the API, and prunes each stored color map so that only values
 * whose ids still resolve to a priority, status, category or group are kept, each labelled with a
 * display name. handleOperation covers two cases. The mark_as_active and mark_as_inactive
 * operations toggle ISENABLED on one settings row and write an admin audit entry. The "request"
 * operation returns the settings whose module is "request". Any other operation name returns null.
 * addHistoryForOperation audits each add or edit, and on edit also pushes a
 * "color_settings_update" message to logged-in technicians. modifyColorJSON is shared by the GET
 * conversion and the "request" path.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.notification.realtimenotification.Message;
import com.calvodex.servicedesk.notification.realtimenotification.websocket.NotificationServlet;
import com.calvodex.servicedesk.notification.realtimenotification.NotificationUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColorSettingsHandler extends CachedEntityHandler {
	private static Logger logger = Logger.getLogger(ColorSettingsHandler.class.getName());

	public ColorSettingsHandler(Entity entity) {
		super(entity);
	}
	
	@Override
	protected EntityBeanObject convertToJSON(APIRequest apiRequest, DataObject dobj) throws Exception{
		EntityBeanObject colorSettingsObj = super.convertToJSON(apiRequest, dobj);
		// Only GET responses get the name-resolved colors; the stored color_json is a string, so
		// it is parsed, pruned and written back as a string, and other operations return it as
		// stored.
		if(EntityOperation.GET.equals(apiRequest.operation) && colorSettingsObj != null && colorSettingsObj.has("color_json")){
			JSONObject color_json = modifyColorJSON(new JSONObject(colorSettingsObj.getString("color_json")), apiRequest.userId);
			if(color_json != null){
				colorSettingsObj.put("color_json", color_json.toString());
			}
		}
		return colorSettingsObj;
	}

    public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception{
    	APIResult result = null;
    	String convenienceOperationName = apiRequest.convenienceOperationName;
    	Long entityId = apiRequest.entityId;
    	Long userId = apiRequest.userId;
    	EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(entity.getName());
		EntityMessages em = new EntityMessages();
		SDResourceBundle bnd = new SDResourceBundle(userId);
		// Both toggle operations share this branch; with no entity id the result is an APIResult
		// carrying no data and no messages.
		if("mark_as_active".equals(convenienceOperationName) || "mark_as_inactive".equals(convenienceOperationName)){
			if(apiRequest.entityId != null){
				// A null here also covers a failed query, since getColorSettingsObj prints the
				// exception and returns null; that case gets the localized invalid-field message.
				DataObject colorSettingsObj = getColorSettingsObj(entityId);
				if(colorSettingsObj != null){
					boolean isEnabledFieldvalue = false;
					if("mark_as_active".equals(convenienceOperationName)){
						isEnabledFieldvalue = true;
					}
					Row colorSettingsRow = colorSettingsObj.getRow("COLOR_SETTINGS");
					// The old flag is read before it is overwritten so the audit diff below can
					// record both values.
					boolean old_enabled_val = (Boolean)colorSettingsRow.get("ISENABLED");	
					colorSettingsRow.set("ISENABLED", isEnabledFieldvalue);
					colorSettingsObj.updateRow(colorSettingsRow);
					ResourcesUtil.getInstance().update(colorSettingsObj);
					er.addMessages(em);

					// Example: disabling the settings of module "request" that were enabled audits
					// NAME "request color settings", ACTION "edit" and DIFF_OBJECT {is_enabled:
					// {PREV_VALUE: true, CURRENT_VALUE: false}}.
					JSONObject auditObj = new JSONObject();
					String module = (String)colorSettingsRow.get("MODULE");
					String name = module + " color settings";
					auditObj.put("NAME", name);
					auditObj.put("MODULE", "Color Settings");
					auditObj.put("MODULEID", entityId);
					auditObj.put("ACTION", "edit");
					if(userId !=null){
						auditObj.put("USERID", userId);
					}
					JSONObject diffObj = new JSONObject();
					JSONObject enable_disable_obj = new JSONObject();
					enable_disable_obj.put("PREV_VALUE",old_enabled_val);
					enable_disable_obj.put("CURRENT_VALUE",isEnabledFieldvalue);
					diffObj.put("is_enabled",enable_disable_obj);
					auditObj.put("DIFF_OBJECT",diffObj);
					auditObj.put("OPERATION_TIME",Long.valueOf(System.currentTimeMillis()));
					ServiceDeskUtil.getInstance().populateAdminAuditHistory(auditObj);
				}									
				else {
					String lc = bnd.getString("sdp.colorsettings");
					em.addLocalizedMesasge(MessageType.FAILED, "common.invalid.field.error.msg", new String[]{lc});
					er.addMessages(em);
				}
			}
			result = new APIResult(er);
		}
		if("request".equals(convenienceOperationName)){
			// The operation name itself is used as the value for the "module" field, and only the
			// first returned entry is used; an empty result yields the localized invalid-field
			// message.
			JSONArray color_settingsArray = super.getPartialData(new String[]{convenienceOperationName}, "module");
			if(color_settingsArray.length()>0){
				JSONObject colorSettingsObj = color_settingsArray.getJSONObject(0);
				if(colorSettingsObj != null && colorSettingsObj.has("color_json")){
					JSONObject color_json = modifyColorJSON(new JSONObject(colorSettingsObj.getString("color_json")), apiRequest.userId);
					if(color_json != null){
						colorSettingsObj.put("color_json", color_json.toString());
					}
				}
				er.setData(colorSettingsObj);
				er.addMessages(em);
			}else {
				String lc = bnd.getString("sdp.colorsettings");
				em.addLocalizedMesasge(MessageType.FAILED, "common.invalid.field.error.msg", new String[]{lc});
				er.addMessages(em);
			}
			result = new APIResult(er);
		}
		// A matched operation also stores its response on the request; when neither branch ran,
		// apiRequest.er is left as it was and null is returned.
		if(result != null){
			apiRequest.er = result.er;
		}
    	return result;
    }

	/**
	 * Audits the whole color JSON rather than per-field diffs. The user comes from LASTUPDATEDBY
	 * of the new row, and NAME stays empty when the new DataObject has no COLOR_SETTINGS table.
	 * Returns null, so no field diffs are reported back.
	 */
	protected List<FieldDiff> addHistoryForOperation(Object id, String operation, String desc, DataObject newdo, DataObject olddo, NavigationInfo info, EntityBeanObject oldBean, EntityBeanObject newBean)
			throws Exception {
		String name = "";
		Long userId = null;
		JSONObject auditObj=new JSONObject();
		boolean intimate_to_techs = false;
		if(newdo.containsTable("COLOR_SETTINGS")){
			Row colorRow = newdo.getRow("COLOR_SETTINGS");
			String module = (String)colorRow.get("MODULE");
			userId = (Long)colorRow.get("LASTUPDATEDBY");
			name = module + " color settings";
		}
		auditObj.put("NAME", name);
		auditObj.put("MODULE", "Color Settings");
		auditObj.put("MODULEID", id);
		auditObj.put("ACTION", operation);
		if(userId !=null){
			auditObj.put("USERID", userId);
		}
		auditObj.put("OPERATION_TIME",Long.valueOf(System.currentTimeMillis()));
		// Only edits record the old and new COLOR_JSON strings and trigger the technician
		// notification; other operations are audited without a diff.
		if("edit".equals(operation)){
			Row oldColorRow = olddo.getRow("COLOR_SETTINGS");
			String old_color_json = (String)oldColorRow.get("COLOR_JSON");
			Row newColorRow = newdo.getRow("COLOR_SETTINGS");
			String new_color_json = (String)newColorRow.get("COLOR_JSON");
			JSONObject diffObj = new JSONObject();
			JSONObject color_obj = new JSONObject();
			color_obj.put("PREV_VALUE",old_color_json);
			color_obj.put("CURRENT_VALUE",new_color_json);
			diffObj.put("color",color_obj);
			auditObj.put("DIFF_OBJECT",diffObj);
			intimate_to_techs = true;
		}
		ServiceDeskUtil.getInstance().populateAdminAuditHistory(auditObj);

		if(intimate_to_techs){
			// The message carries the settings id and the updater's user name, and is sent to
			// every technician NotificationUtil reports as logged in.
			Message msg = new Message("", 5000L, ServiceDeskUtil.getInstance().getUserName(userId), "GeneralNotifications", "color_settings_update", String.valueOf(id));
			ArrayList intimate_tech_list = NotificationUtil.getInstance().getLoggedInTechinicans();
			NotificationServlet.sendUserMessage(intimate_tech_list, msg,userId.toString());
		}
		return null;
	}

	/**
	 * Fetches only the id, ISENABLED and MODULE columns of one settings row; any exception is
	 * printed and null is returned.
	 */
	private DataObject getColorSettingsObj(Long colorSettingsId) throws Exception{
		DataObject colorSettingsObj = null;
		try{
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("COLOR_SETTINGS"));
			sql.addSelectColumn(Column.getColumn("COLOR_SETTINGS", "COLOR_SETTINGSID"));
			sql.addSelectColumn(Column.getColumn("COLOR_SETTINGS", "ISENABLED"));
			sql.addSelectColumn(Column.getColumn("COLOR_SETTINGS", "MODULE"));
			sql.setCriteria(new Criteria(Column.getColumn("COLOR_SETTINGS", "COLOR_SETTINGSID"), colorSettingsId, QueryConstants.EQUAL));
			colorSettingsObj = ResourcesUtil.getInstance().get(sql);
		} catch(Exception e){
			e.printStackTrace();
		}
		return colorSettingsObj;
	}

	/**
	 * The criterion field is taken from the first other_settings entry only, and its id-to-name
	 * lookup is built once and applied to every entry. Example: field "priorities" with value ids
	 * "0", "3" and "99", where only 3 is a defined priority, keeps "0" with the localized
	 * not-assigned label, keeps "3" with that priority's name and drops "99". On any exception,
	 * including an empty other_settings array, a non-numeric id or a value without "id", the stack
	 * trace is printed and the input is returned with other_settings not replaced.
	 */
	public JSONObject modifyColorJSON(JSONObject color_json, Long userId) throws Exception{
		try{
			if (color_json.has("other_settings")) {
				JSONArray other_settings = color_json.getJSONArray("other_settings");
				JSONArray new_other_settings = new JSONArray();
				int other_settings_len = other_settings.length();
				String critField = other_settings.getJSONObject(0).getString("field");
				Hashtable critFieldValTable = null;
				HashMap queuesMap = null;
				if(!"group".equals(critField)){
					critFieldValTable = getCritFieldValTable(critField);
				}
				else{
					queuesMap = getAllQueuesWithSite();
				}
				for(int i = 0;i < other_settings_len;i++){
					JSONObject object = other_settings.getJSONObject(i);
					JSONArray colorValues = object.getJSONArray("values");
					JSONArray newColorValues = new JSONArray();
					int colorValues_len = colorValues.length();
					for(int j = 0;j < colorValues_len;j++){
						JSONObject colorFieldObj = colorValues.getJSONObject(j);
						String fieldId = colorFieldObj.getString("id");
						boolean isIdExists = false;
						String name = null;
						// Id "0" always survives and is labelled as not assigned, whatever the
						// criterion field.
						if("0".equals(fieldId)){
							SDResourceBundle bnd = new SDResourceBundle(userId);
							name = bnd.getString("sdp.common.notassigned");
						}
						// Ids are parsed as Long to match the lookup keys, so a string id like
						// "12" matches the key 12L.
						if(!"group".equals(critField) && critFieldValTable != null && critFieldValTable.containsKey(new Long(fieldId))){
							isIdExists = true;
							name = (String)critFieldValTable.get(new Long(fieldId));
						}
						else if("group".equals(critField) && queuesMap.containsKey(new Long(fieldId))){
							isIdExists = true;
							// The cast relies on every queue map value, including those from
							// QueueUtil, being a StringBuffer.
							name = ((StringBuffer)queuesMap.get(new Long(fieldId))).toString();
						}
						if(isIdExists || "0".equals(fieldId)){
							colorFieldObj.put("name", name);
							newColorValues.put(colorFieldObj);
						}
					}
					object.put("values", newColorValues);
					new_other_settings.put(object);
				}
				color_json.put("other_settings", new_other_settings);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return color_json;
	}

	/**
	 * Maps "priorities", "statuses" and "categories" to their id-to-name tables; any other field
	 * yields an empty table, so every value except id "0" is then dropped.
	 */
	private Hashtable getCritFieldValTable(String critField) throws Exception{
		Hashtable critFieldValTable = new Hashtable();
		if("priorities".equals(critField)){
			return WorkOrderUtil.getInstance().priorityDefinition(null,true);
		}
		else if("statuses".equals(critField)){
			return WorkOrderUtil.getInstance().statusDefinition(null,true);
		}
		else if("categories".equals(critField)){
			return WorkOrderUtil.getInstance().categoryDefinition(null,true);
		}
		return critFieldValTable;
	}
	
	/**
	 * Starts from QueueUtil's queue map built with "-" as separator, then adds deleted queues from
	 * the cached queue data so colors set for removed groups still get a name. A deleted queue
	 * with a site is named "queue-site", one without a site just "queue". An exception is printed
	 * and whatever map exists at that point is returned.
	 */
	private HashMap getAllQueuesWithSite() throws Exception{
		HashMap queuesMap = new HashMap();
		try{
			queuesMap = QueueUtil.getInstance().getAllQueuesWithSite("-");
			DataObject allQueuesDObj = ServiceDeskUtil.getInstance().getAllQueuesDOFromCache();
			Map siteMap = ServiceDeskUtil.getInstance().getAllSite(false);
			Criteria queueCriteria = new Criteria(Column.getColumn("QueueDefinition","ISDELETED"), Boolean.TRUE, QueryConstants.EQUAL);
			Iterator inactiveGroupsItr = allQueuesDObj.getRows("QueueDefinition",queueCriteria);
			while(inactiveGroupsItr.hasNext()){
				Row groupRow = (Row) inactiveGroupsItr.next();
				Long queueId = (Long) groupRow.get("QUEUEID");
				Long siteId = (Long)groupRow.get("SITEID");
				String queueName = (String)groupRow.get("QUEUENAME");
				String siteName = null;
				if(siteId != null){
					siteName = (String) siteMap.get(siteId);
				}
				StringBuffer temp = new StringBuffer();
				if(siteId != null){
					temp.append(queueName).append("-").append(siteName);
				}else{
					temp.append(queueName);
				}
				queuesMap.put(queueId,temp);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return queuesMap;
	}
}
