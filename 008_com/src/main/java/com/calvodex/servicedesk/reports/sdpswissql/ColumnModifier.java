/*
 * Rewrites a parsed SELECT statement so that references to the SystemInfo table's ISSERVER column
 * become a CASE expression over Resources.ENTITY_ID. It also inserts a JOIN to Resources after
 * each FROM entry whose alias had that column replaced. preProcess builds two lookup tables, keyed
 * case-insensitively by table and then by column: one holds the replacement expressions and the
 * other holds the joins each replacement needs. The transformQuery overloads walk the statement's
 * vectors, swap matching TableColumn entries for the stored expression, and record the table,
 * alias and column. handleFromTable reads that record, so a column must be visited before its FROM
 * entry for the join to be added. modifyColumns is the static entry point and reports whether any
 * column was replaced.
 */
package com.calvodex.servicedesk.reports.sdpswissql;

import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.swissqlapi.sql.statement.select.CaseStatement;
import com.adventnet.swissqlapi.sql.statement.select.FromTable;
import com.adventnet.swissqlapi.sql.statement.select.SelectColumn;
import com.adventnet.swissqlapi.sql.statement.select.SelectQueryStatement;
import com.adventnet.swissqlapi.sql.statement.select.TableColumn;
import com.adventnet.swissqlapi.sql.statement.select.WhenStatement;
import com.adventnet.swissqlapi.sql.statement.select.WhereColumn;
import com.adventnet.swissqlapi.sql.statement.select.WhereExpression;
import com.adventnet.swissqlapi.sql.statement.select.WhereItem;
import com.calvodex.servicedesk.v3api.utils.SDModuleUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ColumnModifier extends QueryTransformer
{
    private static final Logger LOGGER = Logger.getLogger(ColumnModifier.class.getName());
    
    /**
     * Set once any column is replaced and never cleared; handleFromTable adds no joins while it is
     * false.
     */
    private boolean isColumnModified;
    /**
     * Maps table name to a map of column name to replacement expression; both levels ignore case,
     * so "systeminfo" and "IsServer" still match.
     */
    private TreeMap<String, TreeMap<String, Object>> modifiedColumns;
    /**
     * Maps table name to a map of column name to the joins that column's replacement depends on;
     * its keys mirror modifiedColumns.
     */
    private TreeMap<String, TreeMap<String, ArrayList<QueryJoinCriteria>>> joinMap;
    /**
     * Maps table name to alias to the replaced column names, filled during the walk so that each
     * FROM entry gets joins only for columns replaced under its own alias.
     */
    private TreeMap<String, TreeMap<String, TreeSet<String>>> transformedTableColumn;

    /**
     * Base constructor.
     */
    protected ColumnModifier(SelectQueryStatement selectQueryStatement)
    {
        super(selectQueryStatement);
    }

    /**
     * Initialise the data structures
     */
    @Override
    public void preProcess()
    {
        try
        {
            this.modifiedColumns = initModifiedColumns();
            this.joinMap = initJoinMap();
        }
        catch (Exception exp)
        {
            // If either builder throws, both maps fall back to empty, so no column can match and
            // the query is left unchanged.
            LOGGER.log(Level.SEVERE, "Error initializing modified columns or join map", exp);
            this.modifiedColumns = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            this.joinMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        }
        // Reset on every call regardless of the outcome above, so records never carry over between
        // runs.
        this.transformedTableColumn = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * Iterate through the Query statement's Vector and transform the vector elements.
     */
    @Override
    public void transformQuery(Vector attributeVector)
    {
        if (attributeVector == null)
        {
            return;
        }
        // The bound is re-read on each pass because handleFromTable can grow the vector. The index
        // it returns points at the last inserted join, so the loop's increment steps past the new
        // entries instead of walking them.
        for (int index = 0; index < attributeVector.size(); index++)
        {
            Object attribute = attributeVector.get(index);
            if (attribute instanceof TableColumn)
            {
                Object modifiedValue = checkForModifiedColumns((TableColumn) attribute);
                if (modifiedValue != null)
                {
                    // Replaced in place; the same expression object is stored at every matching
                    // position.
                    attributeVector.set(index, modifiedValue);
                }
            }
            else if (attribute instanceof FromTable)
            {
                FromTable fromTable = (FromTable) attribute;
                // Example: a FromTable at index 3 with one join criterion gets its join inserted
                // at 4, index becomes 4, and the loop resumes at 5.
                index = handleFromTable(fromTable, attributeVector, index);
            }
            else
            {
                // Any other element goes to the general overload, which handles recursion into
                // nested structures.
                transformQuery(attribute);
            }
        }
    }

    /**
     * Transform the WhereColumn object in the Query statement.
     */
    @Override
    public void transformQuery(WhereColumn whereColumn)
    {
        if (whereColumn != null)
        {
            Vector columnExpression = whereColumn.getColumnExpression();
            // There is no FromTable branch here, but a match still sets the flag and records the
            // column, so a FROM entry visited later still receives its join.
            for (int index = 0; index < columnExpression.size(); index++)
            {
                Object attribute = columnExpression.get(index);
                if (attribute instanceof TableColumn)
                {
                    Object modifiedValue = checkForModifiedColumns((TableColumn) attribute);
                    if (modifiedValue != null)
                    {
                        columnExpression.set(index, modifiedValue);
                    }
                }
                else
                {
                    transformQuery(attribute);
                }
            }
        }
    }

    /**
     * Modifies the modifiable columns from client-provided column names to
     * expression objects (CASE statements). Does nothing if there isn't any
     * modifiable column found.
     * @param queryStatement the container to modify the columns
     */
    public static boolean modifyColumns(SelectQueryStatement queryStatement)
    {
        ColumnModifier columnModifier = null;
        try
        {
            // Construction is the only work done here; no other method is called on the instance.
            columnModifier = new ColumnModifier(queryStatement);
        }
        catch (Exception exp)
        {
            // Any exception during construction is reported as no modification.
            exp.printStackTrace();
            LOGGER.log(Level.INFO, "ColumnModifier Failed");
            return false;
        }
        // Only checkForModifiedColumns sets this flag, so the result is true only if a matching
        // column was found before the constructor returned.
        return columnModifier.isColumnModified;
    }

    /**
     * Check if the given column has any corresponding expression-value mapping
     * @return returns mapped value, otherwise null
     */
    private Object checkForModifiedColumns(TableColumn tableColumn)
    {
        if (tableColumn == null)
        {
            return null;
        }
        // Quotes are stripped before lookup, so a quoted identifier matches the same entries as an
        // unquoted one.
        String columnName = removeQuotes(tableColumn.getColumnName());
        String aliasName = removeQuotes(tableColumn.getTableName());
        // An unqualified column is looked up under the empty alias, unless isMultipleAliasMissing
        // is set, in which case aliasName stays null.
        if (aliasName == null && !this.isMultipleAliasMissing)
        {
            aliasName = "";
        }
        // Resolves the alias to the real table name; an alias missing from aliasMap yields null
        // and no replacement.
        String tableName = this.aliasMap.getOrDefault(aliasName, null);
        if (tableName != null && this.modifiedColumns.containsKey(tableName))
        {
            TreeMap<String, Object> columnMap = this.modifiedColumns.get(tableName);
            if (columnMap.containsKey(columnName))
            {
                // Example: "si.ISSERVER" with si mapped to SystemInfo sets the flag, records
                // SystemInfo, si, ISSERVER, and returns the CASE expression.
                this.isColumnModified = true;
                trackTransformedColumn(tableName, aliasName, columnName);
                return columnMap.get(columnName);
            }
        }
        return null;
    }

    /**
     * Track the modified column for the transformed query
     * @param tableName the actual name of the table
     * @param aliasName the alias name of the table
     * @param columnName the name of the client-used name of the column
     */
    private void trackTransformedColumn(String tableName, String aliasName, String columnName)
    {
        // Each level is created on first use; repeated column names collapse in the set regardless
        // of case.
        this.transformedTableColumn.computeIfAbsent(tableName, k -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER))
                                    .computeIfAbsent(aliasName, k -> new TreeSet<>(String.CASE_INSENSITIVE_ORDER))
                                    .add(columnName);
    }

    /**
     * Handle the from table in query which has a table used in table expression
     * @return the index of the last element added to the vector, or the given index if none was added
     */
    private int handleFromTable(FromTable fromTable, Vector attributeVector, int index)
    {
        Object table = fromTable.getTableName();
        String aliasName = fromTable.getAliasName();
        // A FROM entry without an alias takes one from aliasMap by table name, so it can match
        // columns recorded under that alias.
        if (aliasName == null && !this.isMultipleAliasMissing && table instanceof String)
        {
            aliasName = this.aliasMap.get((String) fromTable.getTableName());
        }
        // Only plain table names qualify, and only after some column has been replaced; any other
        // table object is left untouched.
        if (table instanceof String && aliasName != null && this.isColumnModified)
        {
            String tableName = removeQuotes(((String) table));
            if (this.joinMap.containsKey(tableName) && this.transformedTableColumn.containsKey(tableName))
            {
                // Only columns replaced under this entry's alias count, so the same table under a
                // different alias gets no joins from them.
                TreeSet<String> columns = this.transformedTableColumn.get(tableName).get(aliasName);
                if (columns != null)
                {
                    TreeMap<String, ArrayList<QueryJoinCriteria>> columnMap = joinMap.get(tableName);
                    for (String columnName : columns)
                    {
                        if (columnMap.containsKey(columnName))
                        {
                            ArrayList<QueryJoinCriteria> joinSkeletonObjects = columnMap.get(columnName);
                            Iterator<QueryJoinCriteria> joinIter = joinSkeletonObjects.iterator();
                            while (joinIter.hasNext())
                            {
                                QueryJoinCriteria joinCriteria = joinIter.next();
                                // Each join goes directly after the previous one, in list order,
                                // so the joins immediately follow this FromTable. The index is
                                // advanced for each insert.
                                attributeVector.add(++index, constructJoinTable(fromTable, joinCriteria.getJoinType(), joinCriteria.getJoinTableName(), null, joinCriteria, null));
                            }
                        }
                    }
                }
            }
        }
        return index;
    }

    /**
     * Initialise a data structure that holds the mappings between column names
     * and the expression objects to which they will be mapped.
     */
    private TreeMap<String, TreeMap<String, Object>> initModifiedColumns()
    {
        TreeMap<String, TreeMap<String, Object>> modifiedColumns = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        boolean isMSSQLServer = false;
        try
        {
            // Any exception leaves the flag false, so the non-SQL Server literals are used.
            isMSSQLServer = "mssql".equals(ReportUtil.getInstance().getActiveDBServer());
        }
        catch (Exception exp)
        {
        }

        // For SystemInfo Table
        TreeMap<String, Object> columnValMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // A single CaseStatement is built and shared by every replacement in this query.
        CaseStatement caseStatement = constructCaseStatement(isMSSQLServer);
        columnValMap.put("ISSERVER", caseStatement);
        modifiedColumns.put("SystemInfo", columnValMap);

        return modifiedColumns;
    }

    /**
     * Constructs case statement to retrieve ISSERVER column
     */
    private CaseStatement constructCaseStatement(boolean isMSSQLServer)
    {
        // Get list of server entities
        String[] serverEntities = {"asset_server"};

        String[] workstationEntities = {"asset_workstation"};

        // IDs of the server module and all of its child modules.
        List<Long> entityIdList = getListOfAllChildModule(serverEntities);

        // An empty list becomes null, and the matching WHEN branch is omitted below.
        Vector serverList = (entityIdList.isEmpty()) ? null : constructInList(entityIdList);

        entityIdList = getListOfAllChildModule(workstationEntities);

        Vector workstationList = (entityIdList.isEmpty()) ? null : constructInList(entityIdList);

        // CASE STATEMENT
        CaseStatement caseStatement = new CaseStatement();
        caseStatement.setCaseClause("CASE");
        caseStatement.setElseClause("ELSE");
        caseStatement.setEndClause("END");

        // ELSE CLAUSE
        SelectColumn selectColumn = new SelectColumn();
        // Rows whose ENTITY_ID falls in neither list evaluate to null.
        selectColumn.setColumnExpression(getExpressionVector("null"));
        caseStatement.setElseStatement(selectColumn);

        // WHEN CLAUSE LIST
        Vector whenStatementList = new Vector();

        // The server branch is added first, so an ID present in both lists evaluates as a server.
        if (serverList != null)
        {
            // WHEN CLAUSE FOR SERVER
            WhenStatement whenStatement = new WhenStatement();
            whenStatement.setWhenClause("WHEN");
            whenStatement.setThenClause("THEN");

            WhereExpression whenCondition = new WhereExpression();
            // The condition tests ENTITY_ID of Resources, which is why initJoinMap joins that
            // table whenever ISSERVER is replaced.
            WhereColumn leftColumn = constructWhereColumn(getExpressionVector(constructTableColumn(getNewTableAlias(null, "Resources"), "ENTITY_ID")));
            WhereColumn rightColumn = constructWhereColumn(serverList);
            WhereItem serverWhereItem = constructWhereItem(leftColumn, rightColumn, "IN");
            whenCondition.setWhereItem(getExpressionVector(serverWhereItem));

            whenStatement.setWhenCondition(whenCondition);

            // THEN STATEMENT FOR SERVER
            SelectColumn whenThenStatement = new SelectColumn();
            // SQL Server gets 1 and other databases get the literal true, emitted as a column with
            // no table.
            whenThenStatement.setColumnExpression(getExpressionVector(constructTableColumn(null, (isMSSQLServer ? String.valueOf(1) : Boolean.TRUE.toString()))));
            whenStatement.setThenStatement(whenThenStatement);
            whenStatementList.add(whenStatement);
        }

        if (workstationList != null)
        {
            // WHEN CLAUSE FOR WORKSTATION
            WhenStatement whenStatement = new WhenStatement();
            whenStatement.setWhenClause("WHEN");
            whenStatement.setThenClause("THEN");

            WhereExpression whenCondition = new WhereExpression();
            WhereColumn leftColumn = constructWhereColumn(getExpressionVector(constructTableColumn(getNewTableAlias(null, "Resources"), "ENTITY_ID")));
            WhereColumn rightColumn = constructWhereColumn(workstationList);
            WhereItem serverWhereItem = constructWhereItem(leftColumn, rightColumn, "IN");
            whenCondition.setWhereItem(getExpressionVector(serverWhereItem));

            whenStatement.setWhenCondition(whenCondition);

            // THEN STATEMENT FOR WORKSTATION
            SelectColumn whenThenStatement = new SelectColumn();
            // SQL Server gets 0 and other databases get the literal false.
            whenThenStatement.setColumnExpression(getExpressionVector(constructTableColumn(null, (isMSSQLServer ? String.valueOf(0) : Boolean.FALSE.toString()))));
            whenStatement.setThenStatement(whenThenStatement);
            whenStatementList.add(whenStatement);
        }

        // SET WHEN STATEMENT LIST IN CASE STATEMENT
        caseStatement.setWhenStatementList(whenStatementList);

        return caseStatement;
    }

    /**
     * Return List of all child modules Ids and module id from module Name
     */
    private static List<Long> getListOfAllChildModuleEntity(String apiName)
    {
        // An unknown API name gives a null ID and therefore an empty list.
        Long entityId = SDModuleUtil.getEntityID(apiName);
        List<Long> childEntityIdList = new ArrayList<>();
        if (entityId != null)
        {
            try
            {
                // If the child lookup throws, nothing from it is added, but execution still falls
                // through to add the entity's own ID.
                childEntityIdList.addAll(SDModuleUtil.getChildModules(entityId));
            }
            catch (Exception exp)
            {
                exp.printStackTrace();
                LOGGER.log(Level.INFO, "Error while getting child modules for entity: " + apiName);
            }
            // The entity's own ID is appended after its children.
            childEntityIdList.add(entityId);
        }
        return childEntityIdList;
    }

    /**
     * Get all the child modules of the given SDP entities
     * @return all the entity's child modules and their respective entity IDs
     */
    private static List<Long> getListOfAllChildModule(String[] entityNames)
    {
        // Results are concatenated in the order of entityNames, and duplicate IDs are kept.
        List<Long> returnList = new ArrayList();
        for (String entity : entityNames)
        {
            returnList.addAll(getListOfAllChildModuleEntity(entity));
        }
        return returnList;
    }

    /**
     * Constructs join map for custom columns
     */
    private TreeMap<String, TreeMap<String, ArrayList<QueryJoinCriteria>>> initJoinMap()
    {
        TreeMap<String, TreeMap<String, ArrayList<QueryJoinCriteria>>> joinMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        ArrayList<QueryJoinCriteria> skeletonObjects = new ArrayList<>();
        QueryJoinCriteria joinCriteria = new QueryJoinCriteria();
        joinCriteria.setJoinType("JOIN");
        joinCriteria.setJoinTableName("Resources");
        // Joins Resources on SystemInfo.WORKSTATIONID = Resources.RESOURCEID.
        joinCriteria.addParentCondition("SystemInfo", "WORKSTATIONID", "Resources", "RESOURCEID", "=", "AND", false, true);
        skeletonObjects.add(joinCriteria);
        TreeMap<String, ArrayList<QueryJoinCriteria>> columnMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // Keyed by the same table and column as modifiedColumns, so this join is added only for a
        // FROM entry whose alias had ISSERVER replaced.
        columnMap.put("ISSERVER", skeletonObjects);
        joinMap.put("SystemInfo", columnMap);
        
        return joinMap;
    }
}
