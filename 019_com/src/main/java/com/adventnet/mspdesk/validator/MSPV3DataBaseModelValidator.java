/*
 * Checks that records selected on the current bean link, through a chain of joined tables, only to
 * allowed target values. validate collects the selected IDs and the allowed values, then queries
 * the base table with each nested child table joined in turn. It looks for rows whose base column
 * is a selected ID but whose deepest table's criteria column lies outside the allowed set, and
 * passes when there are none. Subclasses can change only how IDs are read or add a criterion,
 * since validate is final.
 */
package com.adventnet.mspdesk.validator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.validator.util.MSPV3ValidationFWUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Validator that is responsible to validate the given fields against the database tables (Database Models)
 */
public class MSPV3DataBaseModelValidator implements MSPV3ValidatorInterface{
    
    private static Logger logger = Logger.getLogger(MSPV3DataBaseModelValidator.class.getName());
    
    /**
     * Turns the field value into a list of IDs. Null or JSON null gives an empty list, a JSONArray
     * gives the "id" of each element object in order, and any other value is cast to JSONObject
     * for its single "id". Example: [{"id":4},{"id":9}] gives [4, 9].
     */
    protected ArrayList<Long> getBaseColumnValues(Object baseColumnInputJSON) throws Exception {
        ArrayList<Long> baseColumnValues = new ArrayList<>();
        if ((baseColumnInputJSON != null) && !JSONObject.NULL.equals(baseColumnInputJSON)) {
            if (baseColumnInputJSON.getClass().isInstance(new JSONArray())) { //If multiselect field
                int arrayLen = ((JSONArray) baseColumnInputJSON).length();
                for (int itr=0; itr<arrayLen; itr++) {
                    baseColumnValues.add(((JSONArray) baseColumnInputJSON).getJSONObject(itr).getLong("id"));
                }
            }
            else {
                baseColumnValues.add(((JSONObject) baseColumnInputJSON).getLong("id"));
            }
        }
        return baseColumnValues;
    }
    
    @Override
    public final boolean validate(JSONObject validationJSON, Map<String, FieldDiff> diff, APIRequest apiRequest, EntityBeanObject currentBean) throws Exception {
        boolean returnValue = false;
        
        String baseField = validationJSON.optString("field");
        ArrayList<Long> baseColumnValues = getBaseColumnValues(currentBean.opt(baseField));
        logger.log(Level.FINE, "baseColumnValues = " + baseColumnValues.toString());
        // Nothing selected means nothing to check, so it passes without querying.
        if (baseColumnValues.isEmpty()) {
            return true;
        }
        
        //Get the target column values
        JSONArray targetColumnJsonArrValues = MSPV3ValidationFWUtil.getInstance().getTargetColumnValues(validationJSON);
        logger.log(Level.FINE, "targetColumnJsonArrValues = " + targetColumnJsonArrValues);
        
        Iterator iterator = targetColumnJsonArrValues.iterator();
        ArrayList<Long> targetColumnValues = new ArrayList<>();
        while(iterator.hasNext()) {
            // Each entry must be a string; it is resolved against the current bean, and entries
            // that resolve to null are dropped.
            String targetColumnValueStr = (String) iterator.next();
            Long targetColumnValue = MSPV3ValidationFWUtil.getInstance().getTargetValueWithPlaceholder(targetColumnValueStr, currentBean);
            if(targetColumnValue != null) {
                targetColumnValues.add(targetColumnValue);
            }
        }
        logger.log(Level.FINE, "targetColumnValues = " + targetColumnValues.toString());
        // With no allowed value left, the check passes without querying.
        if (targetColumnValues.isEmpty()) {
            return true;
        }
        
        JSONObject validatorJSON = validationJSON.getJSONObject("validator");
        // base_table is required: if it is absent, the next line throws NullPointerException.
        JSONObject baseTableJSON = validatorJSON.optJSONObject("base_table");
        String baseTable = baseTableJSON.getString("name");
        String baseTableAlias = baseTableJSON.optString("alias", baseTable);
        
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable(baseTable, baseTableAlias));
        sql.addSelectColumn(Column.getColumn(baseTableAlias, "*"));
        String baseColumnName = baseTableJSON.getString("field_column");
        Column baseColumn = Column.getColumn(baseTableAlias, baseColumnName);
        Criteria cri1 = new Criteria(baseColumn, baseColumnValues.toArray(), QueryConstants.IN);
        
        // optBoolean gives false when the key is absent, so this is never null.
        Boolean allowNull = validatorJSON.optBoolean("allowNull");
        JSONObject childTableJSON = baseTableJSON;
        // Each pass joins the current table to its "child" on the join_columns base and child
        // names, adds the child's columns, then moves down. A join_type of LEFT_JOIN in any case
        // gives 1, and anything else gives 2. Afterwards childTableJSON is the deepest table, or
        // the base table itself when it has no child.
        while (childTableJSON.optJSONObject("child") != null) {
            String tempBaseTableName = childTableJSON.getString("name");
            String tempBaseTableAlias = childTableJSON.optString("alias", tempBaseTableName);
            childTableJSON = childTableJSON.getJSONObject("child");
            String childTableName = childTableJSON.getString("name");
            String childTableAlias = childTableJSON.optString("alias", childTableName);
            JSONObject joinColumns = childTableJSON.getJSONObject("join_columns");
            String joinTypeStr = childTableJSON.getString("join_type");
            int joinType = "LEFT_JOIN".equalsIgnoreCase(joinTypeStr) ? 1 : 2;
            sql.addJoin(new Join(tempBaseTableName, childTableName, new String[] { joinColumns.getString("base")}, new String[] { joinColumns.getString("child")}, tempBaseTableAlias, childTableAlias, joinType));
            sql.addSelectColumn(Column.getColumn(childTableAlias, "*"));
        }
        String targetTableAlias = childTableJSON.optString("alias", childTableJSON.getString("name"));
        
        String targetColumnName = childTableJSON.getString("criteria_column");
        Column targetColumn = Column.getColumn(targetTableAlias, targetColumnName);
        // Mismatches are rows whose target column is not among the allowed values. Example:
        // selected [5], allowed [10, 11], and the row for 5 carries 12, so a row is found and
        // validation fails.
        Criteria cri2 = new Criteria(targetColumn, targetColumnValues.toArray(), QueryConstants.NOT_IN);
        Criteria custCrit = getCustomCriteria(baseColumn, currentBean, targetColumnValues);
        
        if (custCrit != null) {
            cri2=custCrit.and(cri2);
        }
        
        if (allowNull != null && allowNull.equals(true)) {
        	// Adds a not-equal-to-null test on the target column, so only rows that also pass it
        	// count as mismatches.
        	cri2 = cri2.and(new Criteria(targetColumn, null, QueryConstants.NOT_EQUAL));
		}
        sql.setCriteria(cri1.and(cri2));
        DataObject dataObject = DataAccessUtil.getInstance().get(sql);
        logger.log(Level.FINE, "dataObject = \n" + dataObject);
        // An empty result means no selected record points outside the allowed set, so it passes.
        returnValue = dataObject.isEmpty();
        
        return returnValue;
    }
    
    /**
     * Default hook that adds no extra condition; a non-null return is joined with and in front of
     * the not-in criterion.
     */
    protected Criteria getCustomCriteria(Column baseColumn, EntityBeanObject currentBean, ArrayList<Long> targetColumnValues) throws Exception {
        return null;
    }
}
