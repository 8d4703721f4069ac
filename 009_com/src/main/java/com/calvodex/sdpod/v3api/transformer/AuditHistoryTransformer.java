/*
 * Enriches one audit-history record in an API response with its hardware and software change
 * lists. When neither list is present, it either fills empty arrays for a FAILED audit or loads
 * the lists through the handler of the navigation's referenced entity, falling back to empty
 * arrays on any exception. When lists are present, each is rewritten by its own parser in reverse
 * of input order. Hardware entries get display names, categories and formatted values. Software
 * entries get names from one SoftwareList query plus an operation label. Both parsers change the
 * entry objects in place and return new arrays that hold them.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.AuditUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityLocator;
import com.calvodex.sdpod.v3api.handler.EntityHandler;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.AssetConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuditHistoryTransformer extends EntityTransformer{

	public AuditHistoryTransformer(Entity entity) {
		super(entity);
	}

	@Override
	public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo, NavigationInfo navInfo) throws Exception {
		super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
		// The record id is the key passed to the referenced handler's get call when the histories
		// have to be fetched.
		Long auditid = entityJSON.getLong("id");
		JSONObject auditHistoryDetails = new JSONObject();
		JSONArray hardwareAuditDetails = null;
		JSONArray softwareAuditDetails = null;
		Entity refEntity = navInfo.getRefField().getRefEntity();
		
		// A message is added only when the error code is not the text null, and that code must
		// parse as an integer or parseInt throws.
		String errorCode = entityJSON.getString("error_code");
		if(!errorCode.equals("null")){
			entityJSON.put("message", ServiceDeskUtil.getInstance().getAdventNetErrorMsg(Integer.parseInt(errorCode)));
		}
		if(!entityJSON.has("hardware_history") && !entityJSON.has("software_history")){//no audit history info present
			// A FAILED audit gets two empty arrays without any lookup, so both keys are still
			// present in the response.
			if(entityJSON.getString("status").equalsIgnoreCase("FAILED")){
				entityJSON.put("hardware_history", new JSONArray());
				entityJSON.put("software_history", new JSONArray());
			}else{
				EntityHandler eHandler = (EntityHandler) EntityLocator.getEntityHandler(refEntity);
				try{
					// Any exception from the lookup is caught and replaced by empty arrays, so it
					// does not propagate out of the transform; opt gives null for a key the
					// fetched details lack.
					auditHistoryDetails = eHandler.get(auditid);
					entityJSON.put("hardware_history", auditHistoryDetails.opt("hardware_history"));
					entityJSON.put("software_history", auditHistoryDetails.opt("software_history"));
				}catch(Exception e){
					entityJSON.put("hardware_history", new JSONArray());
					entityJSON.put("software_history", new JSONArray());
				}
			}
		}else{ //audit history info present
			// Each list is parsed only when its key is present and not JSON null; a key holding
			// JSON null is left as it is.
			if(entityJSON.has("hardware_history") && !entityJSON.isNull("hardware_history") ) { //hardware history info
				hardwareAuditDetails = entityJSON.getJSONArray("hardware_history"); 
				JSONArray resultArray = parseHardwareAuditHistory(hardwareAuditDetails); 
				entityJSON.put("hardware_history", resultArray);
			}
			if(entityJSON.has("software_history") && !entityJSON.isNull("software_history")){ //software history info
				softwareAuditDetails = entityJSON.getJSONArray("software_history");
				JSONArray resultArray = parseSoftwareAuditHistory(softwareAuditDetails); 
				entityJSON.put("software_history", resultArray);	
			}
		}
	}

/**
 * Parses hardware audit history entries in reverse order, adding display names and categories
 * and keeping only entries that carry an actual change.
 * @param hardwareAuditDetails
 * @return resultArray
 * @throws Exception
 */
	private static JSONArray parseHardwareAuditHistory(JSONArray hardwareAuditDetails) throws Exception {
		int size = hardwareAuditDetails.length();
		JSONArray resultArray = new JSONArray();
		// Walking from the last index down to 0 reverses the order, so inputs A,B,C come out as
		// C,B,A, less any skipped entries.
		for(int i = size - 1 ; i >= 0 ; i--) {
			String value;
			String oldValueStr = "-";
			String valueStr = "-";
			JSONObject hwDetails = (JSONObject) hardwareAuditDetails.get(i);
			String tableName = hwDetails.getString("entity");
			String columnName = hwDetails.getString("field");
			// field is replaced by its display value and entity by its mapped entity name, while
			// tableName and columnName keep the raw names that the checks below rely on.
			if(tableName != null && columnName != null){
			String tableColumn = tableName + "." + columnName;
			String displayValue = AuditUtil.getInstance().getTableColumnDisplayValue(tableColumn);
			hwDetails.put("field", displayValue);
			hwDetails.put("entity", AssetConstants.TABLENAMEVSENTITYNAME.get(tableName));
			}
			String operation = hwDetails.getString("operation");
			value = hwDetails.getString("value");
			// Entries with operation 2 carry an old_value, and they are kept only if the displayed
			// old and new values differ.
			if(operation.equals("2")){
				Object oldValueObj = hwDetails.get("old_value");
				// MemoryInfo rows and CAPACITY or FREESPACE columns must parse as Long; both sides
				// are converted to display strings, and the comparison is done on those strings.
				if(tableName.equals("MemoryInfo") || columnName.equals("CAPACITY") || columnName.equals("FREESPACE")){
					oldValueStr = AssetUtil.convertByteIntoDisplayString(new Long(oldValueObj+""));
					valueStr = AssetUtil.convertByteIntoDisplayString(new Long(value+""));
				} else {
					oldValueStr = oldValueObj+"";
					valueStr = value + "";
					// Blank values become "-", so a change from an empty value to spaces compares
					// as "-" against "-" and is skipped.
					if("".equals(oldValueStr.trim())){
						oldValueStr = "-";
					}
					if("".equals(valueStr.trim())){
						valueStr = "-";
					}
				}
				if(!oldValueStr.equals(valueStr)){ 	//skip entries whose old_value and value are the same
					hwDetails.put("old_value", oldValueStr);
					hwDetails.put("value", valueStr);
					String secondaryCategory = AuditUtil.getInstance().getCatetoryForTable(tableName);
					hwDetails.put("category", secondaryCategory);
					resultArray.put(hwDetails);
				}
			}else{ //for ADD and DELETE operation
				// ADD and DELETE entries are kept only for the table's secondary key column with a
				// non-blank value, so entries for the other columns of that operation are dropped.
				String secPKCol = AuditUtil.getInstance().getSecPKColumn(tableName);
				String secondaryCategory = AuditUtil.getInstance().getCatetoryForTable(tableName);
				if(secPKCol!= null && columnName.equals(secPKCol) && value != null && !"".equals(value.trim())){ //adding only if secondary column is present and value is not null.
					hwDetails.put("category", secondaryCategory);
					resultArray.put(hwDetails); 
				}
			}
		}
		return resultArray;
	}
	
/**
 * Parses software audit history entries in reverse order, adding software names and operation names.
 * @param softwareAuditDetails
 * @return resultArray
 * @throws Exception
 */
	private static JSONArray parseSoftwareAuditHistory(JSONArray softwareAuditDetails) throws Exception {
		JSONArray resultArray = new JSONArray();
		// The first pass collects every software id so that all names can be fetched with one
		// query instead of one query per entry.
		List<Long> softwareidlist = new ArrayList<Long>();
		for(int i =0; i<softwareAuditDetails.length();i++){ 
			JSONObject json= softwareAuditDetails.getJSONObject(i);
			if(json != null){
				softwareidlist.add(json.getJSONObject("name").getLong("id"));		
			}
		}
		// With no ids, or when the query returns no rows, the result stays an empty array and none
		// of the entries are returned.
		if(softwareidlist.size() > 0){
			Map<Long, String> swData = new HashMap<Long, String>();
			SelectQuery sql = new SelectQueryImpl(Table.getTable("SoftwareList"));
			sql.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWAREID"));
			sql.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"));
			// 8 is the IN comparator
			sql.setCriteria(new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), softwareidlist.toArray(), 8));
			DataObject dob = DataAccessUtil.getInstance().get(sql);
			if(!dob.isEmpty()){
				for(Iterator<Row> iter = dob.getRows("SoftwareList");iter.hasNext();){
					Row row = iter.next();
					swData.put((Long) row.get("SOFTWAREID") , (String) row.get("SOFTWARENAME"));
				}
			// The second pass walks in reverse, labels operation 1 as Installed, 3 as Uninstalled
			// and any other code as Updated, then sets the name from the map; swData.get yields
			// null for an id the query did not return.
			for(int i = softwareAuditDetails.length() - 1; i >= 0; i--){
				JSONObject json = softwareAuditDetails.getJSONObject(i);
				if(json != null){
					String op = json.getString("operation");	
					if(op.equals("1")){
						json.put("operation_name", "Installed");
					}else if(op.equals("3")){
						json.put("operation_name", "Uninstalled");
					}else{
						json.put("operation_name", "Updated");
					}
					JSONObject sw = json.getJSONObject("name");
					sw.put("name", swData.get(sw.getLong("id")));
					resultArray.put(json);
				}
			}
		  }
		}
		return resultArray;
	}


}
