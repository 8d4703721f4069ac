package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Region handler that rewrites audit history for its region_role_association child so each role
 * association change can be shown with an org role name.
 */
public class RegionEntityHandler extends CachedEntityHandler {

	public RegionEntityHandler(Entity entity) {
		super(entity);
	}
	// region entity has an association named "role_associations"
	// these associations are audited
	// the association is stored in the RegionRoleToUserMapping table
	@Override
	protected void fillHistoryDiffRow(Entity entityObj, List<FieldDiff>  historyDiffValues, String hisDiff, DataObject   newDO, DataObject  oldDO, Row historyRow) throws Exception {
		// updates the AdminAuditHistory row for region_role_association with the org role of the RegionRoleToUserMapping row

		super.fillHistoryDiffRow(entityObj, historyDiffValues, hisDiff, newDO, oldDO, historyRow);
		// Acts only when the new data object has both the mapping row and a diff row. Other
		// entities and changes without diffs keep the plain operation name.
		if(entityObj.getName().equals("region_role_association")  && newDO.containsTable("RegionRoleToUserMapping") && newDO.containsTable("AdminAuditHistoryDiff") ){
			Row regionRoleToUserMappingRow = newDO.getRow("RegionRoleToUserMapping");
			Row adminAuditHistoryRow = newDO.getRow("AdminAuditHistory");
			String orgRoleIDStr = String.valueOf(regionRoleToUserMappingRow.getLong("ORGROLEID"));	// get the orgroleid to which the mapping(object of RegionRoleToUserMapping) is mapped
			String operationName = adminAuditHistoryRow.getString("OPERATION");	// operation name
			// The operation becomes "<operation>_<orgroleid>", e.g. X with org role 42 gives
			// "X_42". transformHistoryJson splits on the last underscore, so the id must stay the
			// final segment.
			adminAuditHistoryRow.set("OPERATION", operationName+"_"+orgRoleIDStr);	// to display org role name when displaying history diff, we are appending orgroleid to the operation name
																					// we substring the orgid in the transformHistoryJson function, and display the orgrolename instead of orgroleid
		}
	}

	@Override
	protected String getNameFieldValueForEntity(Entity entityObj,  DataObject dataObject, List<FieldDiff> historyDiffValues) throws Exception {
		// we show userID when adding or removing an entry from the array field role_associations
		if(entityObj.getName().equals("region_role_association")) {
			// Add and remove entries for role_associations are named by the mapped user's id, e.g.
			// USERID 1001 gives "1001".
			Long userID = dataObject.getRow("RegionRoleToUserMapping").getLong("USERID");
			return userID.toString();
		}
		else  {
			return super.getNameFieldValueForEntity(entityObj,  dataObject, historyDiffValues);
		}
	}

	@Override
	protected JSONObject transformHistoryJson(JSONObject historyJson, Row historyRowData) throws Exception   {	// we get org_role by splitting the string from the operation
		// in fillHistoryDiffRow func of this class, we append the orgroleid to the operation name, so when displaying history, we are showing orgrole name instead of orgroleid.
		// transform history json is the right place to construct the required diff json.
		super.transformHistoryJson( historyJson,  historyRowData);
		// Only operations starting with region_role_association carry the appended org role id.
		if(historyRowData.getString("OPERATION").startsWith("region_role_association")) {

			JSONArray diffJSONArray = historyJson.getJSONArray("diff");
			for(int i = 0; i < diffJSONArray.length(); i++) {
				JSONObject unitJSONObject = diffJSONArray.getJSONObject(i);
				JSONObject field = unitJSONObject.getJSONObject("field");
				String operationName = historyRowData.getString("OPERATION");
				// Splits at the last underscore: "..._42" gives id "42" and the operation without
				// the suffix. parseLong throws if the text after the underscore is not numeric.
				String orgRoleIDString = operationName.substring(operationName.lastIndexOf("_") + 1);	// take the orgroleid appended after the actual operation name
				operationName =  operationName.substring(0, operationName.lastIndexOf("_"));
				Long orgRoleID = Long.parseLong(orgRoleIDString);
				JSONObject partialData = SDPAPIUtil.getRefEntityPartialData( Entity.getByName("org_role"), orgRoleID);
				// If the org role is no longer found, the name kept in its delete history is used
				// instead. Lookup failures are swallowed so the entry still renders.
				if (partialData == null || partialData.length() == 0) {
					try {
						partialData = getPartialDataForDeletedRecords(Entity.getByName("org_role"), orgRoleID);
					}
					catch (Exception e) {
						// do nothing
					}
				}
				if(partialData != null && partialData.length() != 0) {
					Object orgRoleName = partialData.get("name");
					field.put("name", orgRoleName);
				}
				else {
					// With no name available, the numeric org role id is shown.
					field.put("name", orgRoleID);
				}
				// Output carries the operation name without the id suffix.
				historyJson.put("operation", operationName);
			}
		}
		return historyJson;
	}

	/**
	 * Column name for add/delete diff rows: the entity's own name at top level, "user" for
	 * role_associations children, otherwise null.
	 */
	protected String getColNameValueForHisDiffAddDelOper(Entity entityObj) {
		if(entity.equals(entityObj)) {	// only top level entities
			return entity.getName();
		}
		else {
			NavigationInfo navigationInfo = APIContext.getNavigationInfo();
			if(navigationInfo.getRefField().getName().equals("role_associations")) {
				return "user";
			}
			return null;
		}
	}

	/**
	 * Reads the name a deleted record had from its delete audit entry. Results are cached per
	 * request under "partialDataHolder", keyed "<entity>_<id>", e.g. "org_role_42".
	 */
	private JSONObject getPartialDataForDeletedRecords(Entity entityObj, long entityId) throws Exception { //create select query to get the partial data from history diff tables
		JSONObject partialData = null;
		APIRequest apiRequest = APIContext.getAPIRequest();
		HashMap<String, JSONObject> hashMap = null;
		if(apiRequest.getTransientValue("partialDataHolder") != null) {
			hashMap = (HashMap<String, JSONObject>) apiRequest.getTransientValue("partialDataHolder");
		}
		else {
			hashMap = new HashMap<String, JSONObject>();
		}
		// A cached entry skips the query. Only non-null entries count as cached.
		if(hashMap.get(entityObj.getName()+"_"+entityId) != null) {
			partialData = hashMap.get(entityObj.getName()+"_"+entityId);
		}
		else {
			SelectQuery selectQuery = super.buildHistorySelectQuery(Arrays.asList("AdminAuditHistory", "AdminAuditHistoryDiff"), null);
			selectQuery.addSelectColumn(Column.getColumn("AdminAuditHistoryDiff", "*"));
			Criteria criteria = new Criteria(Column.getColumn("AdminAuditHistory", "ENTITYID"), entityId, QueryConstants.EQUAL); //partial data for deleted record should return deleted record details
			criteria = criteria.and(new Criteria(Column.getColumn("AdminAuditHistory", "ENTITY"), entityObj.getName(), QueryConstants.EQUAL));
			criteria = criteria.and(new Criteria(Column.getColumn("AdminAuditHistory", "OPERATION"), "delete", QueryConstants.EQUAL));
			Field field = getNameField(entityObj);
			criteria = criteria.and(new Criteria(Column.getColumn("AdminAuditHistoryDiff", "COLUMNNAME"), new Object[] {entityObj.getName(), field.getName()}, QueryConstants.IN));
			selectQuery.setCriteria(criteria);
			selectQuery.addSortColumn( new SortColumn(Column.getColumn("AdminAuditHistory", "OPERATION"), false));
			// Only the first matching diff row is read.
			selectQuery.setRange(new Range(0,1));
			DataObject dataObject = DataAccessUtil.getInstance().get(selectQuery);
			Row historyDiffRow = dataObject.getFirstRow("AdminAuditHistoryDiff");
			partialData = new JSONObject();
			partialData.put("id", entityId);
			partialData.put(field.getName(), historyDiffRow.get("PREV_VALUE"));
			hashMap.put(entityObj.getName()+"_"+entityId, partialData);
			// The map is stored back so a map created in this call is kept for later calls in the
			// same request.
			apiRequest.setTransientValue("partialDataHolder", hashMap);
		}
		return partialData;
	}
}
