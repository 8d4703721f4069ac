package com.calvodex.servicedesk.usermerge;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Merges a child user's data into a parent user: copies attributes and emails, and repoints rows
 * keyed by user id.
 */
public class UserMergeUtil {
	private static Logger logger = Logger.getLogger(UserMergeUtil.class.getName());

	public JSONArray getSelectedValuesIfExists(JSONObject mergeData) throws Exception {
		if(mergeData.has("selected_users")){
			JSONArray selValues = (JSONArray)mergeData.get("selected_users");
			// Missing and empty selections both give null, so callers only need a null check.
			if(selValues.length() > 0){
				return selValues;
			}
		}
		return null;
	}

	public JSONObject getUserMergeListViewObjectForRequesterListView(Long[] ciidList) throws Exception {
		// Matches any user whose CIID is in ciidList.
		Criteria cr = new Criteria(Column.getColumn("SDUser", "CIID"), ciidList, 8);
		SelectQuery sq = getUserMergeListViewQuery(cr);
		sq.setRange(new Range(1, 0));
		JSONObject listViewJSON = constructListViewObjectForRequesterListView(sq);
		return listViewJSON;
	}
	
	private JSONObject constructListViewObjectForRequesterListView(SelectQuery q) throws Exception{
		JSONObject listViewData = new JSONObject();
		JSONArray userData = new JSONArray();
		CVTableModelImpl model = (CVTableModelImpl) SelectQueryUtil.getInstance().getTableModel(q);
		if(model !=null && model.getRowCount()>0){
			int i = 0;
			while(i<model.getRowCount()){
				JSONObject currentData = constructUserDataJSON((HashMap)model.getRow(i++), true);
				userData.put(currentData);
			}
			listViewData.put("userData", userData);
		}else{
			// No matching rows gives null, not an object with an empty userData array.
			return null;
		}
		return listViewData;
	}
	
	public DataObject updateRequesterAttribute(DataObject parentDO, DataObject childDO, String tableName, String columnName, String criteriaColumnName, Long parentId, DataObject ciHistoryDO, String useCase) throws Exception {
		// Without a use case the parent is returned untouched. Unrecognised use cases also leave
		// it unchanged.
		if(useCase == null){
			logger.log(Level.SEVERE, "Use Case not specified for attributes merge module for tableName : {0}, columnName : {1}", new Object[]{tableName, columnName});
			return parentDO;
		}
		boolean addHistoryEntry = ciHistoryDO != null;
		Object ciHistoryId = null;
		Row ciHistoryRow = null;
		String attr = null;
		
		if(addHistoryEntry) {
			ciHistoryId = CMDBUtil.getInstance().getCIHistoryId(ciHistoryDO);
			Long ciTypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Requester"));
			// May be null, in which case history falls back to the column name.
			attr = CMDBUtil.getInstance().getUIFieldName(tableName, columnName, null, ciTypeId);
		}
		String dataType = getDataTypeForTable(tableName, columnName);
		
		if(parentDO.containsTable(tableName) && childDO.containsTable(tableName)){
			if("COPY_CHILD_TO_PARENT_IF_PARENT_HOLDS_NO_VALUE".equals(useCase)){
				Row r1 = parentDO.getFirstRow(tableName);
				Row r2 = childDO.getFirstRow(tableName);
				Object parentValue = r1.get(columnName);
				Object childValue = r2.get(columnName);
				// Both null and "" count as no value, on either side.
				if((parentValue == null || "".equals(parentValue)) && (childValue != null && !"".equals(childValue))){
					r1.set(columnName, childValue);
					parentDO.updateRow(r1);
					// The old value is recorded as "-" because the parent held none.
					ciHistoryRow = addHistoryEntry ? CMDBUtil.getInstance().constructRowForCIHistory(ciHistoryId, tableName, attr != null ? attr : columnName, "-", getObjectValueAsString(childValue, dataType), "-", "-", 2, "-") : null;
				}
			}else if("COMPARE_AND_RETAIN_HIGHER_VALUE".equals(useCase)){
				Row r1 = parentDO.getFirstRow(tableName);
				Row r2 = childDO.getFirstRow(tableName);
				Object parentValue = r1.get(columnName);
				Object childValue = r2.get(columnName);
				// A non-null result always equals childValue, so the history row below records
				// childValue as the new value and parentValue as the old one.
				Object newValue = compareAndRetrieveValue(parentValue, childValue, dataType);
				if(newValue != null){
					r1.set(columnName, newValue);
					parentDO.updateRow(r1);
					ciHistoryRow = addHistoryEntry ? CMDBUtil.getInstance().constructRowForCIHistory(ciHistoryId, tableName, attr != null ? attr : columnName, "-", getObjectValueAsString(childValue, dataType), getObjectValueAsString(parentValue, dataType), "-", 2, "-") : null;
				}
			}
		}
		else if(childDO.containsTable(tableName) && ("COPY_CHILD_TO_PARENT_IF_PARENT_HOLDS_NO_VALUE".equals(useCase) || "COMPARE_AND_RETAIN_HIGHER_VALUE".equals(useCase))){
			if(criteriaColumnName!=null && parentId!=null){
				Row r2 = childDO.getFirstRow(tableName);
				Object childValue = r2.get(columnName);
				Row r1 = (Row)r2.clone();
				r1.set(criteriaColumnName, parentId);
				parentDO.addRow(r1);
				ciHistoryRow = addHistoryEntry ? CMDBUtil.getInstance().constructRowForCIHistory(ciHistoryId, tableName, attr != null ? attr : columnName, "-", getObjectValueAsString(childValue, dataType), "-", "-", 2, "-") : null;
			}
			else{
				logger.log(Level.WARNING, "No criteriaColumnName provided for Attribute merge. Hence, not updating value for tableName, columnName : {0}, {1}", new Object[]{tableName, columnName});
			}
		}
		// At most one history row is added per call.
		if(addHistoryEntry && ciHistoryRow != null) {
			ciHistoryDO.addRow(ciHistoryRow);
		}
		return parentDO;
	}
	
	private DataObject updateRequesterEmail(DataObject parentDO, DataObject childDO, DataObject ciHistoryDO) throws Exception {
		if(parentDO.containsTable("AaaContactInfo") && childDO.containsTable("AaaContactInfo")) {
			boolean addHistoryEntry = ciHistoryDO != null;
			Object ciHistoryId = null;
			Row ciHistoryRow = null;
			String attr = null;
			Long ciTypeId = null;
			if(addHistoryEntry) {
				ciHistoryId = CMDBUtil.getInstance().getCIHistoryId(ciHistoryDO);
				ciTypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Requester"));
			}
			Row r1 = parentDO.getFirstRow("AaaContactInfo");
			Row r2 = childDO.getFirstRow("AaaContactInfo");
			String parentValue = (String)r1.get("EMAILID");
			String childValue = (String)r2.get("EMAILID");
			// An empty child primary email ends the merge, even when the child has secondary
			// emails.
			if(childValue == null || "".equals(childValue)) {
				return parentDO;
			}
			// The child's primary email comes first, so it is the one promoted when the parent has
			// no primary email.
			ArrayList childEmailList = new ArrayList();
			childEmailList.add(childValue);
			
			Iterator childSecondaryEmailItr = childDO.getRows("RequesterEMailIDs"); //No I18N
			while(childSecondaryEmailItr.hasNext()) {
				Row tempRow = (Row)childSecondaryEmailItr.next();
				String tempSecondaryEmail = (String)tempRow.get("EMAILID");
				if(tempSecondaryEmail != null && !"".equals(tempSecondaryEmail)) {
					childEmailList.add(tempSecondaryEmail);
				}
			}
			StringBuilder emailIdHistoryEntry = null;
			for(int i=0; i<childEmailList.size(); i++) {
				String childEmailValue = (String)childEmailList.get(i);
				if(parentValue == null || "".equals(parentValue)){
					r1.set("EMAILID", childEmailValue);
					parentDO.updateRow(r1);//Always update the email id that is in the first row i.e. primary email id.
					parentValue = childEmailValue; //The remaining child email ids are then added as secondary email ids.
					if(addHistoryEntry) {
						attr = CMDBUtil.getInstance().getUIFieldName("AaaContactInfo", "EMAILID", null, ciTypeId);
						ciHistoryRow = CMDBUtil.getInstance().constructRowForCIHistory(ciHistoryId, "AaaContactInfo", attr != null ? attr : "EMAILID", "-", childEmailValue, "-", "-", 2, "-");
						ciHistoryDO.addRow(ciHistoryRow);
					}
				}else{
					// Compares case-insensitively against the parent's primary email only.
					// Existing and just-added secondary rows are checked below.
					if(!parentValue.equalsIgnoreCase(childEmailValue)) {
						// parentDO must contain an SDUser row to supply the parent user id.
						Row r4 = parentDO.getFirstRow("SDUser");
						Long parentId = (Long)r4.get("USERID");
						Criteria cr2 = new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), childEmailValue, 0, false);
						Row r3 = parentDO.getRow("RequesterEMailIDs", cr2);//Don't add the secondary email Id, if same email value is already present.
						if(r3 == null) {
							Row r5 = new Row("RequesterEMailIDs");
							r5.set("USERID", parentId);
							r5.set("EMAILID", childEmailValue);
							parentDO.addRow(r5);
							if(addHistoryEntry) {
								// All added secondary emails are gathered into one comma-separated
								// history entry, written after the loop.
								if(emailIdHistoryEntry == null) {
									emailIdHistoryEntry = new StringBuilder();
									emailIdHistoryEntry.append(childEmailValue);
								}
								else {
									emailIdHistoryEntry.append(",").append(childEmailValue);
								}
							}
						}
					}
				}
			}
			// This is only non-null when addHistoryEntry was true, so ciHistoryDO is set here.
			if(emailIdHistoryEntry != null) {
				ciHistoryRow = CMDBUtil.getInstance().constructRowForCIHistory(ciHistoryId, "EmailIds", "", "-", "-", "-", "-", 1, emailIdHistoryEntry.toString());
				ciHistoryDO.addRow(ciHistoryRow);
			}

		}
		return parentDO;
	}
	
	public void handleCombinedUniqueKeyColumnMerge_SizeN(String tableName, String userIdColumn, ArrayList commonColumn, Long parentId, Long childId) throws Exception{
		Long[] userIds = {parentId, childId};
		Criteria parentIdCriteria = new Criteria(Column.getColumn(tableName, userIdColumn), parentId, 0);
		Criteria childIdCriteria = new Criteria(Column.getColumn(tableName, userIdColumn), childId, 0);
		SelectQuery sQuery = new SelectQueryImpl(Table.getTable(tableName));
		sQuery.addSelectColumn(Column.getColumn(tableName, "*"));
		sQuery.setCriteria(new Criteria(Column.getColumn(tableName, userIdColumn), userIds, 8));//No I18N
		DataObject parentChildObject = DataAccessUtil.getInstance().get(sQuery);
		// Nothing is done when the child has no rows in this table.
		boolean canContinue = false;
		if(parentChildObject != null) {
			Row childRow = parentChildObject.getRow(tableName, childIdCriteria);
			if(childRow != null) {
				canContinue = true;
			}
		}
		if(!canContinue) {
			logger.log(Level.INFO, "No rows associated with userId : {0} in table : {1}", new Object[] {childId, tableName});
			return;
		}
		Iterator itr = parentChildObject.getRows(tableName, childIdCriteria);
		boolean isUpdated = false;
		while(itr.hasNext()){
			Criteria checkCriteria = null;
			Row childRow = (Row)itr.next();
			for(Object columnNameObj : commonColumn){
				String columnName = (String)columnNameObj;
				Object currentVal = childRow.get(columnName);
				// At least one common column is needed, because checkCriteria is dereferenced
				// after this loop.
				if(checkCriteria == null) {
					checkCriteria = new Criteria(Column.getColumn(tableName, columnName), currentVal, 0);
				}
				else {
					checkCriteria = checkCriteria.and(new Criteria(Column.getColumn(tableName, columnName), currentVal, 0));
				}
			}
			// The child row moves to the parent only when the parent has no row with the same
			// values in every common column. Otherwise the child row stays under the child id.
			Row parentRow = parentChildObject.getRow(tableName, checkCriteria.and(parentIdCriteria));
			if(parentRow == null){
				childRow.set(userIdColumn, parentId);
				parentChildObject.updateRow(childRow);
				if(!isUpdated) {
					isUpdated = true;
				}
			}
		}
		// Persists once, and only if at least one child row was repointed.
		if(isUpdated){
			ResourcesUtil.getInstance().getPersistenceLite().update(parentChildObject);
			logger.log(Level.INFO, "Update completed for tablename : {0} columnname : {1}", new Object[] {tableName, userIdColumn});
		}
	}
	
	public void handleCombinedUniqueKeyColumnMerge_Size2(String tableName, String userIdColumn, String commonColumn, Long parentId, Long childId) throws Exception {
		this.handleCombinedUniqueKeyColumnMerge_Size2(tableName, userIdColumn, commonColumn, parentId, childId, null);
	}
	
	private void handleCombinedUniqueKeyColumnMerge_Size2(String tableName, String userIdColumn, String commonColumn, Long parentId, Long childId, Criteria additionalCriteria) throws Exception {
		Long[] userIds = {parentId, childId};
		SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
		sq.addSelectColumn(Column.getColumn(tableName, commonColumn));
		Criteria cr = new Criteria(Column.getColumn(tableName, userIdColumn), userIds, 8);
		sq.setCriteria(cr);
		Column countColumn = new Column(tableName, userIdColumn).count();
		ArrayList groupByList = new ArrayList(1);
		groupByList.add(Column.getColumn(tableName, commonColumn));
		// Keeps only values held by exactly one row across both users. Parent {10} and child {10,
		// 20} yield 20 only. A value held only by the parent matches no child row in the update
		// below, so nothing changes for it.
		GroupByClause gbc = new GroupByClause(groupByList, new Criteria(countColumn, Integer.valueOf(1), 0));
		sq.setGroupByClause(gbc);
		sq.setRange(new Range(1,0));//No I18N
		CVTableModelImpl model = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(sq);
		if(model != null && model.getRowCount() > 0){
			ArrayList updateList = new ArrayList();
			UpdateQuery uq = new UpdateQueryImpl(tableName);
			uq.setUpdateColumn(userIdColumn, parentId);
			for(int i=0;i<model.getRowCount();i++){
				// The common column must hold Long values, or this cast fails.
				Long id = (Long)model.getValueAt(i, 0);
				updateList.add(id);
				if(updateList.size() == 999){ //Updates in chunks of 999 ids so that the IN list stays below 1000 expressions.
					// The criteria is rebuilt for each chunk because uq is reused. Only the
					// child's rows are repointed. For 2000 ids, the updates cover 999, 999 and
					// then 2 ids.
					Criteria c = new Criteria(Column.getColumn(tableName, userIdColumn), childId, 0);
					c = c.and(new Criteria(Column.getColumn(tableName, commonColumn), (Long[])updateList.toArray(new Long[0]), 8));
					if(additionalCriteria != null) {
						c = c.and(additionalCriteria);
					}
					uq.setCriteria(c);
					logger.log(Level.FINE, "Update query to handle combined unique key : {0}", uq.toString());
					ResourcesUtil.getInstance().getPersistenceLite().update(uq);
					updateList = new ArrayList();
				}
			}
			// Sends the remainder that did not fill a full chunk of 999.
			if(updateList.size() > 0){
				Criteria c = new Criteria(Column.getColumn(tableName, userIdColumn), childId, 0);
				c = c.and(new Criteria(Column.getColumn(tableName, commonColumn), (Long[])updateList.toArray(new Long[0]), 8));
				if(additionalCriteria != null) {
					c = c.and(additionalCriteria);
				}
				uq.setCriteria(c);
				logger.log(Level.FINE, "Update query to handle combined unique key2 : {0}", uq.toString());
				ResourcesUtil.getInstance().getPersistenceLite().update(uq);
				logger.log(Level.INFO, "Update completed for tablename : {0} columnname : {1}", new Object[] {tableName, userIdColumn});
			}
		}
	}	
	
	private void updateTables_SingleColumn(String tableName, String columnName, Long parentId, Long childId, boolean updateChildOnlyIfParentHasNoEntry) throws Exception{
		try{
			SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
			sq.addSelectColumn(Column.getColumn(tableName, "*"));//No I18N
			Criteria parentIdCriteria = new Criteria(Column.getColumn(tableName, columnName), parentId, 0);
			Criteria childIdCriteria = new Criteria(Column.getColumn(tableName, columnName), childId, 0);
			// With the flag set, both users are fetched so the parent check below works. Without
			// it, only the child's rows are loaded.
			if(updateChildOnlyIfParentHasNoEntry) {
				sq.setCriteria(parentIdCriteria.or(childIdCriteria));
			}
			else {
				sq.setCriteria(childIdCriteria);
			}
			DataObject dObject = DataAccessUtil.getInstance().get(sq);
			if(!dObject.isEmpty()){
				if(updateChildOnlyIfParentHasNoEntry) {
					Row parentRow = dObject.getRow(tableName, parentIdCriteria);
					// When the parent has any row here, the child's rows are left entirely
					// unchanged.
					if(parentRow != null) { //An entry is already present for the parentid, hence just ignore.
						logger.log(Level.INFO, "Parent user with id {0} contains entries for table : {1}. Hence, update is not feasible.", new Object[]{parentId, tableName});
						return;
					}
				}
				Iterator rows = dObject.getRows(tableName, childIdCriteria);
				while(rows.hasNext()){
					Row r = (Row)rows.next();
					r.set(columnName, parentId);
					dObject.updateRow(r);
				}
				// All of the child's rows are persisted in one update.
				ResourcesUtil.getInstance().getPersistenceLite().update(dObject);
				logger.log(Level.INFO, "Update completed for tablename : {0} columnname : {1}", new Object[] {tableName, columnName});
			}else{
				logger.log(Level.INFO, "No DataObject found for the given child id : {0}, table : {1}, column : {2}", new Object[] {childId, tableName, columnName});
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception occurred while merging parent and child ids ({0}, {1}) with id type as -> {2} : {3}", new Object[]{parentId, childId, tableName.concat(".").concat(columnName), e.getMessage()});
			// Rethrown after logging so the caller sees the failure.
			throw e;
		}
	}

	private void updateTables_MultipleColumns(String tableName, String columnName, Long parentId, Long childId, ArrayList commonColumnList) throws Exception{
		try{
			// A single common column uses the grouped query with bulk updates. Several columns are
			// matched row by row in memory.
			if(commonColumnList.size() == 1){
				handleCombinedUniqueKeyColumnMerge_Size2(tableName, columnName, (String)commonColumnList.get(0), parentId, childId);
			}else{
				handleCombinedUniqueKeyColumnMerge_SizeN(tableName, columnName, commonColumnList, parentId, childId);
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception while trying to update tables (multiple column) for {0} : {1}", new Object[]{tableName.concat(".").concat(columnName), e.getMessage()});
			logger.log(Level.SEVERE, "Exception trace : {0}", e.fillInStackTrace());
			throw e;
		}
	}
	
	//Returns the merged value if it differs from the parent's value, otherwise null.
	private Object compareAndRetrieveValue(Object parentValue, Object childValue, String dataType) throws Exception {
		// Both values are null: returns null, so the parent is left unchanged.
		if(parentValue == null && childValue == null){
			return parentValue;
		}
		if(parentValue == null && childValue != null){
			return childValue;
		}
		// A null child never overrides a parent value.
		if(childValue == null){
			return null;
		}
		if("boolean".equalsIgnoreCase(dataType)){
			boolean val1 = (Boolean)parentValue;
			boolean val2 = (Boolean)childValue;
			if(val1 != val2){
				// Logical OR, so only parent false with child true changes anything. Parent true
				// with child false returns null.
				boolean val = val1 || val2;
				return val != val1 ? Boolean.valueOf(val) : null;
			}
		}else if("integer".equalsIgnoreCase(dataType)){
			// The values must match dataType, or the unboxing casts throw ClassCastException.
			int val1 = (Integer)parentValue;
			int val2 = (Integer)childValue;
			if(val1 != val2){
				int val = val1 > val2 ? val1 : val2;
				return val != val1 ? Integer.valueOf(val) : null;
			}
		}else if("double".equalsIgnoreCase(dataType)){
			double val1 = (Double)parentValue;
			double val2 = (Double)childValue;
			if(val1 != val2){
				double val;
				// If either value is -1.0 and they differ, the result is -1.0, otherwise the
				// larger value. Parent 5.0 with child -1.0 gives -1.0; parent -1.0 with child 5.0
				// keeps -1.0 and returns null.
				if(val1 != -1.0 && val2 != -1.0){
					val = val1 > val2 ? val1 : val2;
				}else{
					val = -1.0;
				}
				return val != val1 ? Double.valueOf(val) : null;
			}
		}
		// An unrecognised dataType, or equal values, leaves the parent unchanged.
		return null;
	}
}
