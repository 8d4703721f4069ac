package com.calvodex.servicedesk.usermerge;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Finds the columns that reference a given column through foreign keys, as read from the
 * ColumnDetails, TableDetails, FKDefinition, FKColumnDefinition, PKDefinition and
 * UniqueKeyDefinition metadata tables, and classifies each one by its key membership.
 */
public class UserMergeUtil {

    private static Logger logger = Logger.getLogger(UserMergeUtil.class.getName());

    /**
     * Convenience overload: key columns are kept in the result and the result is ordered bottom
     * up, so the most distant referencing columns come first.
     */
    public LinkedHashMap getRelatedTables(String baseTable, String colName, HashMap excludeColumnAndDependants, HashMap excludeColumns) throws Exception {
        return getRelatedTables(baseTable, colName, excludeColumnAndDependants, excludeColumns, false, false);
    }

    /*
    getRelatedTables(String parentTable, String parentColumn, HashMap excludeColumnAndDependants,
                     HashMap excludeColumns, boolean skip_UK_PK_columns, boolean isTopDown)
    
    This method is used to get all the tables and respective columns that refer,
    directly or through other foreign keys, to the given base column.
    
    @param parentTable -> The first table whose base column is to be updated
    @param parentColumn -> The base column of parentTable through which the other
                child columns are related. Any change in the value of parentColumn
                has to also be reflected in the child columns. 
    @param excludeColumnAndDependants -> Table name to list of column names; these
                columns and the columns referring to them are not followed.
    @param excludeColumns -> Table name to list of column names; these columns are
                left out of the result, but their dependants are still followed.
    @param skip_UK_PK_columns -> If true, columns that belong to a primary or unique
                key are left out of the result.
    @param isTopDown -> Order of the result; if false the order of the collected
                column ids is reversed.
    
    @returns -> A LinkedHashMap containing all tables and columns which need to be
                updated. The column id is used as key and the value is a hashmap
                containing details. Null if the parameters are invalid or the
                metadata could not be read.
    
    Layout of values in HashMap are as follows:
    1)  TABLENAME --> The name of the table.
    2)  COLUMNNAME --> The name of the column in TABLENAME whose data needs to 
                        be merged.
    3)  COLUMNTYPE --> State of column in DB. SINGLE_COLUMN_GENERAL -> Single column 
                        neither UK nor PK. SINGLE_COLUMN_PK -> Single column primary 
                        key. MULTIPLE_COLUMN_PK -> Entry is a single column of multiple 
                        column primary key. SINGLE_COLUMN_UK -> Single column unique 
                        key. MULTIPLE_COLUMN_UK -> Entry is a single column of one or 
                        more column unique key.
    4)  COMBINEDKEYCOLUMNS -> An ArrayList of the other column names which make up a 
                        multi column primary/unique key. This value is absent for all
                        COLUMNTYPEs except MULTIPLE_COLUMN_PK and MULTIPLE_COLUMN_UK.
    */
    public LinkedHashMap getRelatedTables(String parentTable, String parentColumn, HashMap excludeColumnAndDependants, HashMap excludeColumns, boolean skip_UK_PK_columns, boolean isTopDown) throws Exception {

        if (parentTable == null || parentColumn == null) {
            logger.log(Level.SEVERE, "Invalid entries passed as parameters. Table : {0}, Column : {1}", new Object[] {parentTable, parentColumn});
            return null;
        }

        // columnID collects every referencing column once, in the order found, one foreign key
        // level after another. tempID holds only the ids found at the previous level, and it is
        // the input to the next query.
        ArrayList columnID = new ArrayList();
        ArrayList tempID = new ArrayList();	//contains the parent table id list as well as to get child table id
        LinkedHashMap<Long,HashMap> dependencyMap = new LinkedHashMap<>();

        //constructing the first query for first level
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ColumnDetails"));
        Join join = new Join("ColumnDetails", "TableDetails", new String[]{"TABLE_ID"}, new String[]{"TABLE_ID"}, 1);
        sqImpl.addJoin(join);
        Criteria cr = new Criteria(Column.getColumn("TableDetails", "TABLE_NAME"), new String[]{parentTable}, 8);
        cr = cr.and(new Criteria(Column.getColumn("ColumnDetails", "COLUMN_NAME"), new String[]{parentColumn}, 8));
        sqImpl.setCriteria(cr);
        sqImpl.addSelectColumn(Column.getColumn("ColumnDetails", "COLUMN_ID"));
        DataObject idDO = DataAccessUtil.getInstance().get(sqImpl);
        // Only the first matching row is used. If no row matches, tempID stays empty and the
        // method does not return null here.
        if (idDO.containsTable("ColumnDetails")) {
            Row row = idDO.getFirstRow("ColumnDetails");
            Long id = (Long)row.get("COLUMN_ID");
            if (id != null && id > 0) {
                tempID.add(id);
            } else {
                logger.log(Level.SEVERE, "No Id found for given Table : {0} and Column : {1}", new Object[] {parentTable, parentColumn});
                return null;
            }
        }

        // Ids listed here are never added to columnID or tempID, so columns that reach the base
        // column only through them are not followed.
        ArrayList<Long> skipIds = new ArrayList<>();	//if we want to skip some columns
        if (excludeColumnAndDependants != null && !excludeColumnAndDependants.isEmpty()) {
            Set keySet = excludeColumnAndDependants.keySet();
            Iterator it = keySet.iterator();
            while (it.hasNext()) {
                String tName = (String)it.next();
                ArrayList colList = (ArrayList)excludeColumnAndDependants.get(tName);
                // Each value must be an ArrayList of column name strings, or the cast fails.
                for (int i = 0; i < colList.size(); i++) {
                    String cName = (String)colList.get(i);
                    sqImpl = new SelectQueryImpl(Table.getTable("ColumnDetails"));
                    join = new Join("ColumnDetails", "TableDetails", new String[]{"TABLE_ID"}, new String[]{"TABLE_ID"}, 1);
                    sqImpl.addJoin(join);
                    sqImpl.addSelectColumn(Column.getColumn("ColumnDetails", "COLUMN_ID"));
                    //dont add basefield's child we are building it recursively
                    if (!parentTable.equals(tName) || !parentColumn.equals(cName)) {
                        cr = new Criteria(Column.getColumn("TableDetails", "TABLE_NAME"), new String[]{tName}, 8);
                        cr = cr.and(new Criteria(Column.getColumn("ColumnDetails", "COLUMN_NAME"), new String[]{cName}, 8));
                        sqImpl.setCriteria(cr);
                        idDO = DataAccessUtil.getInstance().get(sqImpl);
                        // An unknown table or column gives no row and is silently ignored. A row
                        // without a positive id aborts the whole lookup with null.
                        if (idDO.containsTable("ColumnDetails")) {
                            Row row = idDO.getFirstRow("ColumnDetails");
                            Long id = (Long)row.get("COLUMN_ID");
                            if (id != null && id > 0) {
                                skipIds.add(id);
                            } else {
                                logger.log(Level.SEVERE, "No Id found for given Table : {0} and Column : {1}", new Object[] {parentTable, parentColumn});
                                return null;
                            }
                        }
                    }
                }
            }
        }

        //collect the referencing column ids level by level through the foreign keys
        boolean exitLoop = false;
        // Each pass finds the columns whose foreign keys point at the previous level. The columnID
        // check keeps each column once, so a reference cycle cannot put a column back into the
        // frontier. The loop ends only when a query returns no FKColumnDefinition rows.
        do {
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("FKDefinition"));
            Join join1 = new Join("FKDefinition", "FKColumnDefinition", new String[]{"FK_CONSTRAINT_ID"}, new String[]{"FK_CONSTRAINT_ID"}, 1);
            sq.addJoin(join1);
            Criteria cr2 = new Criteria(Column.getColumn("FKColumnDefinition", "FK_REF_COL_ID"), (Long[])tempID.toArray(new Long[0]), 8);
            sq.setCriteria(cr2);
            sq.addSelectColumn(Column.getColumn("FKColumnDefinition", "*"));
            DataObject fkidDO = DataAccessUtil.getInstance().get(sq);
            // Cleared only after the criteria has copied the ids, so the next level starts from
            // just the columns found in this pass.
            tempID.clear();
            if (fkidDO.containsTable("FKColumnDefinition")) {
                Iterator rows = fkidDO.getRows("FKColumnDefinition");
                while (rows.hasNext()) {
                    Row row = (Row)rows.next();
                    Long id = (Long)row.get("FK_LOCAL_COL_ID");
                    if (id != null && id > 0 && !columnID.contains(id) && !skipIds.contains(id)) {
                        columnID.add(id);
                        tempID.add(id);
                    }
                }
            } else {
                // Break out of recurrence loop if no new rows are retrieved from DB.
                exitLoop = true;
            }
        } while (!exitLoop);

        //buiding a derived columnfor sq1 is tableDetails so we ened to get the table id list from columnDetails
        SelectQuery derivedSq = new SelectQueryImpl(Table.getTable("TableDetails"));
        Join derivedJoin = new Join("TableDetails", "ColumnDetails", new String[]{"TABLE_ID"}, new String[]{"TABLE_ID"}, 1);
        derivedSq.addJoin(derivedJoin);
        derivedSq.addSelectColumn(Column.getColumn("TableDetails", "TABLE_ID"));
        Criteria derivedCriteria = new Criteria(Column.getColumn("ColumnDetails", "COLUMN_ID"), (Long[])columnID.toArray(new Long[0]), 8);
        derivedSq.setCriteria(derivedCriteria);
        Column tableIdList = new DerivedColumn("TableIdList", derivedSq);

        //get the details of tableName and columnNAme for the respective columns
        SelectQuery sq1 = new SelectQueryImpl(Table.getTable("ColumnDetails"));
        // Reuses the ColumnDetails to TableDetails join. The same join object is needed again to
        // go from a column row to its table row.
        sq1.addJoin(join); // Joined ColumnDetails with TableDetails
        sq1.addSelectColumn(Column.getColumn("TableDetails", "TABLE_ID"));
        sq1.addSelectColumn(Column.getColumn("TableDetails", "TABLE_NAME"));
        sq1.addSelectColumn(Column.getColumn("ColumnDetails", "TABLE_ID"));
        sq1.addSelectColumn(Column.getColumn("ColumnDetails", "COLUMN_ID"));
        sq1.addSelectColumn(Column.getColumn("ColumnDetails", "COLUMN_NAME"));
        cr = new Criteria(Column.getColumn("TableDetails", "TABLE_ID"), tableIdList, 8);
        sq1.addJoin(new Join("ColumnDetails", "PKDefinition", new String[]{"COLUMN_ID"}, new String[]{"PK_COLUMN_ID"}, 1));
        sq1.addJoin(new Join("ColumnDetails", "UniqueKeyDefinition", new String[]{"COLUMN_ID"}, new String[]{"COLUMN_ID"}, 1));
        sq1.addSelectColumn(Column.getColumn("PKDefinition", "PK_COLUMN_ID"));
        sq1.addSelectColumn(Column.getColumn("PKDefinition", "PK_ID"));
        sq1.addSelectColumn(Column.getColumn("UniqueKeyDefinition", "COLUMN_ID"));
        sq1.addSelectColumn(Column.getColumn("UniqueKeyDefinition", "UNIQUE_CONS_ID"));
        sq1.setCriteria(cr);
        sq1.setRange(new Range(1 , 0));
        // This sort orders the rows inside metaDataObject only. The order of the result comes from
        // columnID.
        SortColumn sc = new SortColumn(Column.getColumn("ColumnDetails", "COLUMN_ID"), isTopDown);
        sq1.addSortColumn(sc);
        DataObject metaDataObject = DataAccessUtil.getInstance().get(sq1);
        if (metaDataObject == null) {
            return null;
        }

        // If we do not want top down merging to take place.
        // Reverse the order of column IDs
        if (!isTopDown) {
            // For example, levels found as [A, B, C] become [C, B, A], so the columns farthest
            // from the base column are listed first.
            columnID = reverseArrayList(columnID);
        }

        for (int i = 0; i < columnID.size(); i++) {
            Long currentColumnId = (Long)columnID.get(i);
            Criteria columnIdCriteria = new Criteria(Column.getColumn("ColumnDetails", "COLUMN_ID"), currentColumnId, 0);
            Row tableDetailsRow = metaDataObject.getRow("TableDetails", columnIdCriteria, join);
            Row columnDetailsRow = metaDataObject.getRow("ColumnDetails", columnIdCriteria);
            String tableName =  (String)tableDetailsRow.get("TABLE_NAME");
            String columnName = (String)columnDetailsRow.get("COLUMN_NAME");

            // excludeColumns only drops the column from the result. Its dependants were already
            // collected above, so they stay.
            if (canAddToRelatedTableList(excludeColumns, tableName, columnName)) {
                // When no PKDefinition row matches, pkColumns stays empty and the unique key
                // checks decide the type. A column that is in both a primary and a unique key is
                // always classified by its primary key.
                Long pkId = (Long)metaDataObject.getValue("PKDefinition", "PK_ID", new Criteria(Column.getColumn("PKDefinition", "PK_COLUMN_ID"), currentColumnId, 0));
                Iterator pkIterator = metaDataObject.getRows("PKDefinition", new Criteria(Column.getColumn("PKDefinition", "PK_ID"), pkId, 0));
                ArrayList pkColumns = new ArrayList();
                while (pkIterator.hasNext()) {
                    Row currentRow = (Row)pkIterator.next();
                    Long currentVal = (Long)currentRow.get("PK_COLUMN_ID");
                    pkColumns.add(currentVal);
                }

                // When skip_UK_PK_columns is true, a key column is left out of the map entirely,
                // not added with a different type.
                if (pkColumns.size() == 1) {
                    // Current column is part of a single column PK
                    if (!skip_UK_PK_columns) {
                        dependencyMap.put(currentColumnId, constructDependencyMapEntry(tableName, columnName, "SINGLE_COLUMN_PK"));
                    }
                }
                else if (pkColumns.size() > 0) {
                    // Current column is part of a multi column PK
                    if (!skip_UK_PK_columns) {
                        // Holds the other key column names, matched by name within the same table.
                        // For a primary key (A, B, C) and current column B, the list is [A, C].
                        ArrayList tempList = new ArrayList();
                        Iterator tempIterator = metaDataObject.getRows("ColumnDetails", new Criteria(Column.getColumn("ColumnDetails", "COLUMN_ID"), pkColumns.toArray(new Long[0]), 8));
                        while (tempIterator.hasNext()) {
                            Row tempRow = (Row)tempIterator.next();
                            String tempVal = (String)tempRow.get("COLUMN_NAME");
                            if (!tempVal.equals(columnName)) {
                                tempList.add(tempVal);
                            }
                        }
                        dependencyMap.put(currentColumnId, constructDependencyMapEntry(tableName, columnName, "MULTIPLE_COLUMN_PK", tempList));
                    }
                }
                else {
                    Long ukId = (Long)metaDataObject.getValue("UniqueKeyDefinition", "UNIQUE_CONS_ID", new Criteria(Column.getColumn("UniqueKeyDefinition", "COLUMN_ID"), currentColumnId, 0));
                    Iterator ukIterator = metaDataObject.getRows("UniqueKeyDefinition", new Criteria(Column.getColumn("UniqueKeyDefinition", "UNIQUE_CONS_ID"), ukId, 0));
                    ArrayList ukColumns = new ArrayList();
                    while (ukIterator.hasNext()) {
                        Row currentRow = (Row)ukIterator.next();
                        Long currentVal = (Long)currentRow.get("COLUMN_ID");
                        ukColumns.add(currentVal);
                    }
                    if (ukColumns.size() == 1) {
                        // Current column is a part of a single column UK
                        if (!skip_UK_PK_columns) {
                            dependencyMap.put(currentColumnId, constructDependencyMapEntry(tableName, columnName, "SINGLE_COLUMN_UK"));
                        }
                    }
                    else if (ukColumns.size() > 0) {
                        // Current column is part of a multi column UK
                        if (!skip_UK_PK_columns) {
                            ArrayList tempList = new ArrayList();
                            Iterator tempIterator = metaDataObject.getRows("ColumnDetails", new Criteria(Column.getColumn("ColumnDetails", "COLUMN_ID"), ukColumns.toArray(new Long[0]), 8));
                            while (tempIterator.hasNext()) {
                                Row tempRow = (Row)tempIterator.next();
                                String tempVal = (String)tempRow.get("COLUMN_NAME");
                                if (!tempVal.equals(columnName)) {
                                    tempList.add(tempVal);
                                }
                            }
                            dependencyMap.put(currentColumnId, constructDependencyMapEntry(tableName, columnName, "MULTIPLE_COLUMN_UK", tempList));
                        }
                    }
                    else {
                        // Columns in neither kind of key are added even when skip_UK_PK_columns is
                        // true.
                        dependencyMap.put(currentColumnId, constructDependencyMapEntry(tableName, columnName, "SINGLE_COLUMN_GENERAL"));
                    }
                }
            }
        }			//end of for
        logger.log(Level.FINE, "Final Map of related columns for given parentTable ({0}) and parentColumn ({1}) : {2}", new Object[] {parentTable, parentColumn, dependencyMap});
        return dependencyMap;
    }

    /*
    This method returns a HashMap containing details of a column,
    or null if any of the given names is empty.
     */
    private HashMap constructDependencyMapEntry(String tableName, String columnName, String columnType) {
        return constructDependencyMapEntry(tableName, columnName, columnType, null);
    }

    private HashMap constructDependencyMapEntry(String tableName, String columnName, String columnType, ArrayList combinedKeyColumnsList) {
        // Only empty strings are rejected. A null name still produces an entry. When null is
        // returned, the callers here store null as the map value.
        if ("".equals(tableName) || "".equals(columnName) || "".equals(columnType)) {
            return null;
        }

        HashMap entryMap = new HashMap();
        entryMap.put("TABLENAME", tableName);
        entryMap.put("COLUMNNAME", columnName);
        entryMap.put("COLUMNTYPE", columnType);
        // COMBINEDKEYCOLUMNS is present only when at least one other key column exists.
        if (combinedKeyColumnsList != null && combinedKeyColumnsList.size() > 0) {
            entryMap.put("COMBINEDKEYCOLUMNS", combinedKeyColumnsList);
        }
        return entryMap;
    }

    /*
    This method takes an ArrayList and returns a reversed copy of it.
    A null or empty list is returned as it is.
     */
    private ArrayList reverseArrayList(ArrayList customList) throws Exception {
        if (customList == null || customList.size() == 0) {
            return customList;
        }

        ArrayList reverseList = new ArrayList();
        // Builds a new list, so the list passed in is not changed.
        for (int i = customList.size() - 1; i >= 0; i--) {
            reverseList.add(customList.get(i));
        }
        return reverseList;
    }

    // Return status if an object can be added to RelatedTables list
    // If tableName AND columnName match a record in skipMap, then it should not be added to relatedTables
    private boolean canAddToRelatedTableList(HashMap skipMap, String tableName, String columnName) {
        // Values must be ArrayLists. The match is an exact, case sensitive comparison on both
        // table name and column name.
        if (skipMap != null && !skipMap.isEmpty() && skipMap.containsKey(tableName)) {
            ArrayList columnList = (ArrayList)skipMap.get(tableName);
            if (columnList.contains(columnName)) {
                return false;
            }
        }

        return true;
    }

    /*
    This method adds an entry of type SINGLE_COLUMN_GENERAL, keyed by column id, to
    tableColumnMapping for every table and column listed in tableColumnsToAdd
    (table name to list of column names).
     */
    private LinkedHashMap appendTableColumns(LinkedHashMap tableColumnMapping, HashMap tableColumnsToAdd) throws Exception {
        // Add tableColumns to tableColumnMapping
        if (tableColumnMapping == null) {
            tableColumnMapping = new LinkedHashMap();
        }

        if (tableColumnsToAdd == null || tableColumnsToAdd.isEmpty()) {
            return tableColumnMapping;
        }

        // All requested tables are fetched in one query. Each column is then resolved in memory
        // from dob.
        Iterator it = tableColumnsToAdd.keySet().iterator();
        ArrayList tableList = new ArrayList();
        while (it.hasNext()) {
            String tableName = (String)it.next();
            tableList.add(tableName);
        }

        SelectQuery sql = new SelectQueryImpl(Table.getTable("ColumnDetails"));
        sql.addJoin(new Join("ColumnDetails", "TableDetails", new String[]{"TABLE_ID"}, new String[]{"TABLE_ID"}, 2));
        Criteria c = new Criteria(Column.getColumn("TableDetails", "TABLE_NAME"), (String[])tableList.toArray(new String[0]), 8);
        sql.setCriteria(c);
        sql.addSelectColumn(Column.getColumn("TableDetails", "*"));
        sql.addSelectColumn(Column.getColumn("ColumnDetails", "*"));
        sql.setRange(new Range(1, 0));
        DataObject dob = DataAccessUtil.getInstance().get(sql);
        if (dob == null || dob.isEmpty()) {
            logger.log(Level.INFO, "DataObject is empty in addTableColumnToHashMap()");
            return tableColumnMapping;
        }

        // Iterate through all tables and append columns to tableColumnMapping
        it = tableColumnsToAdd.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry currentEntry = (Map.Entry)it.next();
            String tableName = (String)currentEntry.getKey();
            ArrayList currentValue = (ArrayList)currentEntry.getValue();
            for (int i = 0; i < currentValue.size(); i++) {
                String columnName = (String)currentValue.get(i);

                // Get current tableId
                Criteria c2 = new Criteria(Column.getColumn("TableDetails", "TABLE_NAME"), tableName, 0);
                Row r = dob.getRow("TableDetails", c2);
                if (r == null) {
                    logger.log(Level.SEVERE, "No row found for given tableName : {0}", new Object[] {tableName});
                    continue;
                }
                Long tableId = (Long)r.get("TABLE_ID");

                // Get current columnId
                Criteria c3 = new Criteria(Column.getColumn("ColumnDetails", "COLUMN_NAME"), columnName, 0);
                // The table id is needed because the same column name can occur in several of the
                // fetched tables.
                c3 = c3.and(new Criteria(Column.getColumn("ColumnDetails", "TABLE_ID"), tableId, 0));
                r = dob.getRow("ColumnDetails", c3);
                if (r == null) {
                    logger.log(Level.SEVERE, "No row found for given tableName : {0} and columnName : {1}", new Object[] {tableName, columnName});
                    continue;
                }
                Long columnId = (Long)r.get("COLUMN_ID");

                // An entry already stored under the same column id is replaced. For example, a
                // SINGLE_COLUMN_PK entry from getRelatedTables becomes SINGLE_COLUMN_GENERAL.
                tableColumnMapping.put(columnId, constructDependencyMapEntry(tableName, columnName, "SINGLE_COLUMN_GENERAL"));
            }
        }

        return tableColumnMapping;
    }

}
