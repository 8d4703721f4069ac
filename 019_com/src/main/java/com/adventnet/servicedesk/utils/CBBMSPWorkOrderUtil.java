/*
 * Changes how work order rules test one group of comparators against a record's data. For
 * comparator codes 1, 9 and 3, isTableRowPresentForCriteria reports a match when the table is
 * absent from the DataObject or its first row has no value in the criteria's column. Otherwise it
 * defers to MSPWorkOrderUtil, and any other code goes straight to the parent.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CBBMSPWorkOrderUtil extends MSPWorkOrderUtil {
    public CBBMSPWorkOrderUtil() throws Exception {
    }

    private static final Logger LOGGER = Logger.getLogger(CBBMSPWorkOrderUtil.class.getName());
    private static MSPWorkOrderUtil cbbMSPWorkOrderUtil = null;
    /**
     * Lazily creates one shared instance, and the method is synchronized so concurrent first calls
     * cannot build two. The field is typed as the parent class, so callers receive an
     * MSPWorkOrderUtil.
     */
    public static synchronized MSPWorkOrderUtil getInstance() throws Exception {
        if (cbbMSPWorkOrderUtil == null) {
            cbbMSPWorkOrderUtil = new CBBMSPWorkOrderUtil();
        }
        return cbbMSPWorkOrderUtil;
    }
    @Override
    protected boolean isTableRowPresentForCriteria(DataObject dataObject, Criteria criteria, String tableName) throws Exception{
        int comparator = criteria.getComparator();
        if(comparator == 1 || comparator == 9 || comparator == 3){
            return isRuleCriteriaMatchedForNOT_XXXCase(dataObject, criteria, tableName);
        }else{
            return super.isTableRowPresentForCriteria(dataObject, criteria, tableName);
        }
    }
    private boolean isRuleCriteriaMatchedForNOT_XXXCase(DataObject dataObject,Criteria criteria,String tableName) throws Exception {
        LOGGER.log(Level.FINE,"isRuleCriteriaMatchedForNOT_XXXCase  tableName: {0}", tableName);
        LOGGER.log(Level.FINE,"  criteria {0}", criteria);
        LOGGER.log(Level.FINE,"  dataObject {0}", dataObject);
        LOGGER.log(Level.FINE,"  dataObject.containsTable(tableName) {0}", dataObject.containsTable(tableName));
        LOGGER.log(Level.FINE,"  dataObject.getRow(tableName, criteria) {0}", dataObject.getRow(tableName,criteria));

        // Only the first row of the table is examined, so other rows never affect the null check.
        if (dataObject.containsTable(tableName)) {
            Row row = dataObject.getFirstRow(tableName);
            LOGGER.log(Level.FINE,"isRuleCriteriaMatchedForNOT_XXXCase  dataObject.getFirstRow(tableName) {0}", row);
        Object valueObject = row.get(criteria.getColumn().getColumnName());
            LOGGER.log(Level.FINE,"isRuleCriteriaMatchedForNOT_XXXCase  valueObject {0}",valueObject);
        if (valueObject == null)   {// No value for the column in the row, so the negated criteria counts as matched
                return true;
            }
            return super.isTableRowPresentForCriteria(dataObject, criteria, tableName);
        }
        // A table missing from the DataObject counts as a match for these comparators.
        return true;
    }
}
