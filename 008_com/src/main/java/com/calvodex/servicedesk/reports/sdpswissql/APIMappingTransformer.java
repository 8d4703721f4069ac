/*
 * Rewrites a parsed SwisSQL SELECT statement so that references to old report tables and columns
 * point to the tables and columns listed in the APIMAPPING table. preProcess loads the mappings
 * into movedColumns, pickListColumns and tableMoved. The column pass rewrites each TableColumn to
 * the alias of its new table and records what it did in transformedColumns and
 * transformedAliasMap. The FROM pass reads those records to insert joins, replace tables that no
 * longer exist and add picklist value joins. aliasMap is rebuilt after every FROM change so later
 * lookups see the inserted aliases, and postProcess removes the comment clauses set on rewritten
 * nodes.
 */
package com.calvodex.servicedesk.reports.sdpswissql;

import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.swissqlapi.sql.statement.select.FromClause;
import com.adventnet.swissqlapi.sql.statement.select.FromTable;
import com.adventnet.swissqlapi.sql.statement.select.SelectQueryStatement;
import com.adventnet.swissqlapi.sql.statement.select.TableColumn;
import com.adventnet.swissqlapi.sql.statement.select.WhereColumn;
import com.adventnet.swissqlapi.sql.statement.select.WhereExpression;
import com.adventnet.swissqlapi.sql.statement.select.WhereItem;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.v3api.utils.SDModuleUtil;
import com.zoho.mickey.ds.Index;
import com.zoho.mickey.ds.Indexes;
import com.zoho.mickey.ds.RecordStore;
import com.zoho.mickey.ds.RecordStores;
import com.zoho.mickey.ds.Records;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Overrides the QueryTransformer hooks for statements, columns, FROM clauses, setup, alias
 * collection and cleanup, and keeps the mapping state in the fields below.
 */
public class APIMappingTransformer extends QueryTransformer {
    /**
     * Quoting style found on an original identifier token, so that a rewritten table name or alias
     * is quoted the same way the query wrote it.
     */
    private enum IdentifierQuoteStyle {
        NONE,
        DOUBLE_QUOTE,
        SQUARE_BRACKET
    }

    private static final Logger LOGGER = Logger.getLogger(APIMappingTransformer.class.getName());
    private static final String UDF_PICKLISTVALUES_TABLE = "UDF_PICKLISTVALUES";
    private static final String REQUEST_UDF_PICKLISTVALUES_TABLE = "REQUEST_UDF_PICKLISTVALUES";
    private static final String LEGACY_PICKLISTVALUES_TABLE = "PickListValues";
    private static final String CMDB_DELETED_PICKLISTVALUES_TABLE = "PicklistValues";
    private static final String PICKLIST_ID_COLUMN = "PICKLISTID";
    private static final String PICKLIST_VALUE_COLUMN = "VALUE";
    private static final String UDF_PICK_PREFIX = "udf_pick_";
    /**
     * Keyed case-insensitively by old base table name, then by old column name; each list holds
     * the new column at 0 and the new table at 1, as read by transformQuery(TableColumn) and
     * processTables.
     */
    private TreeMap<String, TreeMap<String, ArrayList<String>>> movedColumns;
    /**
     * Old table to old column to new column, filled only for rows that isPickListApiKey accepts as
     * picklist mappings.
     */
    private TreeMap<String, TreeMap<String, String>> pickListColumns;
    /**
     * Filled while columns are rewritten, keyed by the qualifier as written ("" for an unqualified
     * column). Each list holds new column, new table, alias and an optional picklist alias, and
     * the FROM pass uses it to decide which joins to add.
     */
    private TreeMap<String, TreeMap<String, ArrayList<String>>> transformedColumns;
    /**
     * Old table to old column to the extra join criteria to add for that column:
     * EntityInstanceAssociation and CIAdditionalFields joins, or a deleted-main-table marker.
     */
    private TreeMap<String, TreeMap<String, ArrayList<QueryJoinCriteria>>> tableMoved;
    /**
     * Instance keys of the form table::alias whose tableMoved joins were already added, so each
     * FROM entry receives them only once.
     */
    private Set<String> movedTables ;
    /**
     * Cached picklist value table chosen by resolvePickListValueTableName and read through
     * getPickListValueTableName.
     */
    private String pickListValueTableName;
    /**
     * Nesting depth of join-expression transforms; it is above zero while an ON expression of a
     * FROM item is being rewritten.
     */
    private int joinExpressionTransformDepth;
    /**
     * Set by preProcess and cleared by transformQuery(SelectQueryStatement); while it is set,
     * picklist columns keep their mapped id column instead of being switched to VALUE.
     */
    private boolean initialJoinExpressionTransformPhase;
    /**
     * Old alias to {new alias, new table}, recorded when processTables replaces a FROM table in
     * place, so that later references to the old alias are redirected.
     */
    private TreeMap<String, String[]> renamedAliases;
    /**
     * Field initializers run after the superclass constructor returns, so this takes whatever
     * value isReplacementNeeded holds at that moment.
     */
    private boolean isTransformed = isReplacementNeeded;

    protected APIMappingTransformer(SelectQueryStatement statement) {
        super(statement);
    }

    @Override
    protected void newInstance(SelectQueryStatement statement) {
        // A null statement is ignored rather than passed to the transform.
        if (statement != null) {
            transformQuery(statement);
        }
    }

    @Override
    public void transformQuery(SelectQueryStatement statement) {
        // From here on, rewritten picklist columns outside join expressions select VALUE from
        // their picklist join alias.
        initialJoinExpressionTransformPhase = false;
        super.transformQuery(statement);
    }

    /**
     * Resolves the column's qualifier to its old base table and looks the column up in
     * movedColumns. A mapped column gets the alias of its new table, reusing an alias assigned
     * earlier where one exists, and the mapping is recorded for the FROM pass. An unmapped column
     * whose qualifier was renamed by processTables is redirected to the new alias instead.
     */
    @Override
    public void transformQuery(TableColumn tableColumn) {
        if (tableColumn == null) {
            return;
        }
        String columnName = normalizeIdentifier(tableColumn.getColumnName());
        String columnQualifier = normalizeIdentifier(tableColumn.getTableName());
        String aliasLookupKey = columnQualifier;
        String originalQualifierToken = tableColumn.getTableName();
        // An unqualified column is looked up under the empty key, which initAliasMap keeps as "".
        // This happens only when isMultipleAliasMissing is false.
        if (aliasLookupKey == null && isMultipleAliasMissing == false) {
            aliasLookupKey = "";
        }
        String sourceTableName = resolveSourceTableName(aliasLookupKey, columnQualifier);
        if (sourceTableName == null || columnName == null || columnName.isEmpty()) {
            return;
        }
        // A fresh empty map stands in when the table has no moved columns, so the lookup yields
        // null instead of failing.
        ArrayList<String> mappedColumnInfo = movedColumns.getOrDefault(sourceTableName, new TreeMap<>(String.CASE_INSENSITIVE_ORDER)).get(columnName);
        if (mappedColumnInfo != null) {
            // Mappings that lack either the new column or the new table are left untouched.
            if (mappedColumnInfo.size() < 2) {
                return;
            }
            String newColumnName = normalizeIdentifier(mappedColumnInfo.get(0));
            String newTableName = normalizeIdentifier(mappedColumnInfo.get(1));
            if (newColumnName == null || newTableName == null) {
                return;
            }
            // sourceAliasKey is the qualifier as written, or "" for an unqualified column;
            // sourceAlias falls back to the table name when the key is empty and is the base for
            // any new alias.
            String sourceAliasKey = aliasLookupKey != null ? aliasLookupKey : sourceTableName;
            String sourceAlias = sourceAliasKey != null && !sourceAliasKey.isEmpty() ? sourceAliasKey : sourceTableName;
            String existingAliasName = getExistingTransformedAliasForColumn(sourceAliasKey, sourceTableName, columnName, newTableName);
            // A column that stays in its own table keeps the source alias. Otherwise an alias
            // already used for the same source and target table is reused, so that a.UDF1 and
            // a.UDF2 moved into the same table share one joined alias instead of creating two.
            String newAliasName = !newTableName.equalsIgnoreCase(sourceTableName)
                                    ? (existingAliasName != null ? existingAliasName : getNewTableAlias(sourceAlias, newTableName))
                                    : sourceAlias;
            boolean isPickListColumn = isPickListColumn(sourceTableName, columnName);
            // For example, new column UDF_LONG1 under alias cia gives the picklist alias
            // udf_long1_cia.
            String pickListAlias = isPickListColumn ? getPickListAlias(newAliasName, newColumnName) : null;
            // This copy is what transformedColumns stores: new column, new table, new alias and,
            // for picklists, the picklist alias at index 3.
            ArrayList<String> mappedColumnInfoCopy = new ArrayList<>(2);
            mappedColumnInfoCopy.add(newColumnName);
            mappedColumnInfoCopy.add(newTableName);
            mappedColumnInfoCopy.add(newAliasName);
            if (pickListAlias != null) {
                mappedColumnInfoCopy.add(pickListAlias);
            }
            // In the select list and WHERE clause, a picklist column becomes pickListAlias.VALUE
            // so that the display value is read. Inside ON expressions, and before
            // transformQuery(SelectQueryStatement) clears the phase flag, the id column is kept so
            // that join conditions still compare ids.
            if (pickListAlias != null && !isInJoinExpressionTransform() && !initialJoinExpressionTransformPhase) {
                tableColumn.setColumnName("VALUE");
                tableColumn.setTableName(applyQuoteStyle(pickListAlias, originalQualifierToken));
            } else {
                tableColumn.setColumnName(newColumnName);
                tableColumn.setTableName(applyQuoteStyle(newAliasName, originalQualifierToken));
            }
            // setCommentClause is paired with removeCommentClause, which postProcess applies to
            // the whole statement.
            setCommentClause(tableColumn);
            // These two records are what transformQuery(FromTable) and
            // getExistingTransformedAliasForColumn later consult.
            transformedAliasMap.computeIfAbsent(sourceAliasKey, k -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER)).put(newTableName, newAliasName);
            transformedColumns.computeIfAbsent(sourceAliasKey, k -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER)).put(columnName, mappedColumnInfoCopy);
            // An unqualified column is also filed under its real table name, because the FROM pass
            // tries the alias, then the table name, then "".
            if ("".equals(sourceAliasKey) && isMultipleAliasMissing == false) {
                transformedColumns.computeIfAbsent(sourceTableName, k -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER)).put(columnName, mappedColumnInfoCopy);
            }
            this.isReplacementNeeded = true;
            this.isTransformed = true;
        } else if (aliasLookupKey != null && renamedAliases != null && renamedAliases.containsKey(aliasLookupKey)) {
            String[] renameInfo = renamedAliases.get(aliasLookupKey);
            String newAlias = renameInfo[0];
            String newTable = renameInfo[1];
            String resolvedColumnName = columnName;
            // When the replacement table has no column of that name, the reference falls back to
            // its first primary key column; if that is also unknown, the name is kept.
            if (newTable != null && !isColumnExist(newTable, columnName)) {
                String pk = getPrimaryKeyColumnName(newTable);
                if (pk != null) {
                    resolvedColumnName = pk;
                }
            }
            tableColumn.setTableName(applyQuoteStyle(newAlias, originalQualifierToken));
            // The column name is only changed when the primary key fallback produced a different
            // name.
            if (!resolvedColumnName.equalsIgnoreCase(columnName)) {
                tableColumn.setColumnName(resolvedColumnName);
            }
            setCommentClause(tableColumn);
            this.isReplacementNeeded = true;
            this.isTransformed = true;
        }
    }

    /**
     * Walks the FROM items by index. Each FromTable call returns the index of the last item it
     * handled, so joins it inserted after the current item are skipped by the loop rather than
     * processed again. The alias map is rebuilt after each item so that inserted aliases resolve.
     */
    @Override
    public void transformQuery(FromClause fromClause) {
        if (fromClause == null) {
            return;
        }
        Vector fromItemList = fromClause.getFromItemList();
        for (int index = 0; index < fromItemList.size(); ++index) {
            Object fromItem = fromItemList.get(index);
            if (fromItem instanceof FromTable) {
                index = transformQuery((FromTable) fromItem, fromItemList, index);
                initAliasMap();
            }
        }
    }

    /**
     * For a named table, finds the transformedColumns entry for this alias and runs processTables
     * for each mapped column, which can insert joins at or after index. A table that had no
     * rewritten columns but has a CIID mapping is still processed through a one-entry map.
     * Subquery items are transformed recursively. The item's ON expression is then rewritten
     * inside the join-expression depth guard.
     */
    protected int transformQuery(FromTable fromTable, Vector fromItemList, int index) {
        if (fromTable == null) {
            return index;
        }
        Object fromTableName = fromTable.getTableName();
        if (fromTableName instanceof String) {
            String rawTableName = (String) fromTableName;
            String rawTableAlias = fromTable.getAliasName();
            String normalizedTableName = baseTableName(rawTableName);
            String normalizedAlias = normalizeIdentifier(rawTableAlias);
            String transformedColumnLookupKey = getTransformedColumnLookupKey(normalizedAlias, normalizedTableName);
            // The lookup key is tried as alias, then table name, then "" (see
            // getTransformedColumnLookupKey).
            if (transformedColumnLookupKey != null && transformedColumns != null && transformedColumns.containsKey(transformedColumnLookupKey)) {
                TreeMap<String, ArrayList<String>> columnMap = transformedColumns.get(transformedColumnLookupKey);
                // Shared across all columns of this FROM item, so that the same target table is
                // joined at most once for it by the first branch of processTables.
                TreeSet<String> moveTooTables = new TreeSet(String.CASE_INSENSITIVE_ORDER);
                if (columnMap != null && !columnMap.isEmpty()) {
                    String instanceKey = getMovedTableInstanceKey(normalizedTableName, transformedColumnLookupKey);
                    // CIID is handled before the other columns and is then removed from the stored
                    // map, so the loop below does not process it a second time.
                    if (columnMap.containsKey("CIID")) {
                        index = processTables(normalizedTableName, "CIID", fromTable, columnMap, moveTooTables, fromItemList, index, normalizedTableName, instanceKey, rawTableName, rawTableAlias);
                        columnMap.remove("CIID");
                    }

                    for (Map.Entry<String, ArrayList<String>> entry : columnMap.entrySet()) {
                        index = processTables(normalizedTableName, entry.getKey(), fromTable, columnMap, moveTooTables, fromItemList, index, normalizedTableName, instanceKey, rawTableName, rawTableAlias);
                    }
                }
            } else if (transformedColumnLookupKey == null && normalizedTableName != null && movedColumns != null && movedColumns.containsKey(normalizedTableName)) {
                ArrayList<String> mapped = movedColumns.get(normalizedTableName) != null ? movedColumns.get(normalizedTableName).get("CIID") : null;
                if (mapped != null && mapped.size() >= 2) {
                    String instanceKey = getMovedTableInstanceKey(normalizedTableName, normalizedTableName);
                    // The instance key stops a second FROM pass from adding the same joins again
                    // for this table and alias.
                    if (!movedTables.contains(instanceKey)) {
                        TreeMap<String, ArrayList<String>> dummyColumnMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                        dummyColumnMap.put("CIID", mapped);
                        index = processTables(normalizedTableName, "CIID", fromTable, dummyColumnMap, new TreeSet(String.CASE_INSENSITIVE_ORDER), fromItemList, index, normalizedTableName, instanceKey, rawTableName, rawTableAlias);
                    }
                }
            }
        } else {
            this.transformQuery(fromTable.getTableName());
        }
        // The try/finally keeps the depth counter balanced even if the nested transform throws.
        beginJoinExpressionTransform();
        try {
            this.transformQuery(fromTable.getJoinExpression());
        } finally {
            endJoinExpressionTransform();
        }
        return index;
    }

    private void beginJoinExpressionTransform() {
        joinExpressionTransformDepth++;
    }

    private void endJoinExpressionTransform() {
        // The guard keeps the depth from going below zero on an unmatched end call.
        if (joinExpressionTransformDepth > 0) {
            joinExpressionTransformDepth--;
        }
    }

    private boolean isInJoinExpressionTransform() {
        return joinExpressionTransformDepth > 0;
    }

    /**
     * Picks the alias for a tableMoved join. A join into the mapping's own target table reuses the
     * mapping alias, and a criterion without a table name also gets the mapping alias. Any other
     * table gets a fresh alias from getNewTableAlias. For example, mapping [X, CIAdditionalFields,
     * cia] joined to CIAdditionalFields gives cia, while EntityInstanceAssociation gets a new
     * alias.
     */
    private String resolveAlias(ArrayList<String> newTableInfo, QueryJoinCriteria joinCriteria) {
        String joinTableName = normalizeIdentifier(joinCriteria.getJoinTableName());
        String targetTableName = normalizeIdentifier(newTableInfo.get(1));
        String targetAlias = newTableInfo.size() > 2 ? normalizeIdentifier(newTableInfo.get(2)) : null;
        if (joinTableName != null && targetTableName != null && joinTableName.equalsIgnoreCase(targetTableName) && targetAlias != null) {
            return targetAlias;
        }
        if (joinTableName == null) {
            return targetAlias;
        }
        return getNewTableAlias(null, joinTableName);
    }

    /**
     * Returns the FROM item's join column only when its table exists, it has a join clause and its
     * ON expression holds a transformed column; otherwise constructJoinTable receives null.
     */
    private TableColumn resolveJoinColumn(FromTable fromTable, String tableName) {
        if (isTableExist(baseTableName(tableName)) && (fromTable.getJoinClause() != null && !fromTable.getJoinClause().isEmpty() && isTransformedColumnPresent(fromTable.getJoinExpression()))) {
            return getJoinColumn(fromTable.getJoinExpression());
        }
        return null;
    }

    /**
     * Resets every piece of per-statement state before loading mappings.
     * resolvePickListValueTableName must run after initMovedColumns, because it searches
     * movedColumns for a mapped picklist table.
     */
    @Override
    protected void preProcess() {
        movedColumns = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        pickListColumns = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        transformedColumns = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        tableMoved = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        movedTables = new TreeSet(String.CASE_INSENSITIVE_ORDER);
        pickListValueTableName = null;
        joinExpressionTransformDepth = 0;
        initialJoinExpressionTransformPhase = true;
        renamedAliases = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        initMovedColumns();
        initTablesMoved();
        pickListValueTableName = resolvePickListValueTableName();
    }

    /**
     * Normalizes the aliases and table names collected by the superclass by stripping quotes. It
     * also adds each base table name as a key when that key is absent. For example, a mapped to
     * "[dbo].[Foo]" gives a→dbo.Foo and Foo→dbo.Foo, so a qualifier written as Foo still resolves.
     */
    @Override
    protected TreeMap<String, String> initAliasMap() {
        TreeMap<String, String> collectedAliasMap = super.initAliasMap();
        // A null result from the superclass clears aliasMap as well.
        if (collectedAliasMap == null) {
            aliasMap = null;
            return null;
        }
        TreeMap<String, String> normalizedAliasMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, String> entry : collectedAliasMap.entrySet()) {
            String rawAlias = entry.getKey();
            String rawTableName = entry.getValue();
            // The empty key is kept as "" because normalizeIdentifier would turn it into null and
            // drop the entry for unqualified columns.
            String normalizedAlias = "".equals(rawAlias) ? "" : normalizeIdentifier(rawAlias);
            String normalizedTableName = normalizeIdentifier(rawTableName);
            if (normalizedAlias != null) {
                normalizedAliasMap.put(normalizedAlias, normalizedTableName != null ? normalizedTableName : rawTableName);
            }
            String baseTable = baseTableName(normalizedTableName);
            if (baseTable != null && !normalizedAliasMap.containsKey(baseTable)) {
                normalizedAliasMap.put(baseTable, normalizedTableName);
            }
        }
        this.aliasMap = normalizedAliasMap;
        return this.aliasMap;
    }

    @Override
    protected void postProcess() {
        // Comment clauses set on rewritten columns and tables are removed once all transforms are
        // done.
        super.postProcess();
        removeCommentClause(this.statement);
    }

    /**
     * Removes every double quote and square bracket, wherever they appear, and trims the result;
     * for example "[dbo].[Foo]" becomes dbo.Foo. A blank result becomes null, so callers treat it
     * as absent.
     */
    private static String normalizeIdentifier(String identifier) {
        if (identifier == null) {
            return null;
        }
        String normalized = stripIdentifierQuotes(identifier).trim();
        return normalized.isEmpty() ? null : normalized;
    }

    private static String stripIdentifierQuotes(String identifier) {
        if (identifier == null) {
            return null;
        }
        return identifier.replace("\"", "").replace("[", "").replace("]", "");
    }

    /**
     * Keeps only the part after the last dot, so dbo.Foo gives Foo and Foo stays Foo.
     */
    private static String baseTableName(String tableName) {
        String normalized = normalizeIdentifier(tableName);
        if (normalized == null) {
            return null;
        }
        int dotIndex = normalized.lastIndexOf('.');
        return dotIndex >= 0 ? normalized.substring(dotIndex + 1) : normalized;
    }

    /**
     * Brackets are checked before double quotes, and a bracket pair anywhere counts, so a partly
     * quoted token such as dbo.[Foo] is treated as square-bracket style.
     */
    private static IdentifierQuoteStyle getQuoteStyle(String identifier) {
        if (identifier == null) {
            return IdentifierQuoteStyle.NONE;
        }
        String trimmed = identifier.trim();
        if (trimmed.isEmpty()) {
            return IdentifierQuoteStyle.NONE;
        }
        if ((trimmed.startsWith("[") && trimmed.endsWith("]")) || (trimmed.contains("[") && trimmed.contains("]"))) {
            return IdentifierQuoteStyle.SQUARE_BRACKET;
        }
        if ((trimmed.startsWith("\"") && trimmed.endsWith("\"")) || trimmed.contains("\"")) {
            return IdentifierQuoteStyle.DOUBLE_QUOTE;
        }
        return IdentifierQuoteStyle.NONE;
    }

    /**
     * Quotes each dot-separated segment in the style of originalToken. For example, dbo.cia with
     * original [a] gives [dbo].[cia], and with an unquoted original it gives dbo.cia. Double
     * quoting is delegated to addDoubleQuotes. An identifier that normalizes to null is returned
     * as it was passed in.
     */
    private static String applyQuoteStyle(String identifier, String originalToken) {
        String normalized = normalizeIdentifier(identifier);
        if (normalized == null) {
            return identifier;
        }
        IdentifierQuoteStyle quoteStyle = getQuoteStyle(originalToken);
        if (quoteStyle == IdentifierQuoteStyle.NONE) {
            return normalized;
        }
        String[] segments = normalized.split("\\.");
        ArrayList<String> quotedSegments = new ArrayList<>(segments.length);
        for (String segment : segments) {
            if (segment == null || segment.isEmpty()) {
                continue;
            }
            if (quoteStyle == IdentifierQuoteStyle.SQUARE_BRACKET) {
                quotedSegments.add("[" + segment + "]");
            } else {
                quotedSegments.add(addDoubleQuotes(segment));
            }
        }
        return quotedSegments.isEmpty() ? normalized : String.join(".", quotedSegments);
    }

    /**
     * Tries the qualifier as an alias, then the qualifier's base name in aliasMap, then the ""
     * entry for unqualified columns. As a last resort it uses the qualifier itself when it names
     * an old table in movedColumns. The result is reduced to a base table name, so dbo.Foo and Foo
     * give the same key.
     */
    private String resolveSourceTableName(String aliasLookupKey, String columnQualifier) {
        String sourceTableName = null;
        if (aliasLookupKey != null) {
            sourceTableName = (String)this.aliasMap.get(aliasLookupKey);
        }
        if (sourceTableName == null && columnQualifier != null) {
            String baseTableName = baseTableName(columnQualifier);
            if (baseTableName != null) {
                sourceTableName = (String)this.aliasMap.get(baseTableName);
            }
        }
        if (sourceTableName == null && "".equals(aliasLookupKey)) {
            sourceTableName = (String)this.aliasMap.get("");
        }
        if (sourceTableName == null && columnQualifier != null) {
            String baseTableName = baseTableName(columnQualifier);
            if (baseTableName != null && this.movedColumns.containsKey(baseTableName)) {
                sourceTableName = baseTableName;
            }
        }
        return baseTableName(sourceTableName);
    }
    /**
     * Order matters: an alias match wins over a table-name match, and the "" entry is used only
     * when isMultipleAliasMissing is false.
     */
    private String getTransformedColumnLookupKey(String normalizedAlias, String normalizedTableName) {
        if (transformedColumns == null || transformedColumns.isEmpty()) {
            return null;
        }
        if (normalizedAlias != null && transformedColumns.containsKey(normalizedAlias)) {
            return normalizedAlias;
        }
        if (normalizedTableName != null && transformedColumns.containsKey(normalizedTableName)) {
            return normalizedTableName;
        }
        if (!isMultipleAliasMissing && transformedColumns.containsKey("")) {
            return "";
        }
        return null;
    }

    /**
     * For example, ("Foo", "a") gives Foo::a, and a null alias gives Foo::Foo.
     */
    private static String getMovedTableInstanceKey(String normalizedTableName, String normalizedAliasOrTable) {
        String tableKey = normalizedTableName == null ? "" : normalizedTableName;
        String aliasKey = normalizedAliasOrTable == null ? tableKey : normalizedAliasOrTable;
        return tableKey + "::" + aliasKey;
    }
    /**
     * The check passes only when the old API key starts with udf_pick_ in any case and the new
     * column is one of the foreign key columns from the new table to UDF_PickListValues.
     * Exceptions from the metadata lookup are passed to the caller.
     */
    private static boolean isPickListApiKey(String oldApiKey, String newTableName, String newColumnName) throws Exception {
        boolean isPick = oldApiKey != null && oldApiKey.toLowerCase().startsWith("udf_pick_");
        if (isPick) {
            isPick = false;
            List<ForeignKeyDefinition> fkdList = MetaDataUtil.getForeignKeys(newTableName, "UDF_PickListValues");

            for(ForeignKeyDefinition fkd : fkdList) {
                if (newColumnName != null && fkd.getFkColumns().contains(newColumnName)) {
                    isPick = true;
                }
            }
        }
        return isPick;
    }

    /**
     * Both names are normalized, so quoted or schema-qualified forms match the keys stored by the
     * loaders.
     */
    private boolean isPickListColumn(String tableName, String columnName) {
        if (tableName == null || columnName == null || pickListColumns == null) {
            return false;
        }
        TreeMap<String, String> columns = pickListColumns.get(baseTableName(tableName));
        return columns != null && columns.containsKey(normalizeIdentifier(columnName));
    }

    /**
     * The picklist alias is the lowercased column name followed by _ and the table alias, or the
     * lowercased column name alone when there is no alias.
     */
    private static String getPickListAlias(String tableAlias, String newColumnName) {
        String normalizedAlias = normalizeIdentifier(tableAlias);
        String normalizedColumn = normalizeIdentifier(newColumnName);
        if (normalizedColumn == null) {
            return null;
        }
        if (normalizedAlias == null || normalizedAlias.isEmpty()) {
            return normalizedColumn.toLowerCase();
        }
        return normalizedColumn.toLowerCase() + "_" + normalizedAlias;
    }

    /**
     * Compares normalized aliases case-insensitively; addPickListValueJoin uses this to avoid
     * adding a second picklist join under the same alias.
     */
    private static boolean containsFromAlias(Vector fromItemList, String aliasName) {
        String normalizedAlias = normalizeIdentifier(aliasName);
        if (normalizedAlias == null || fromItemList == null) {
            return false;
        }
        for (Object object : fromItemList) {
            if (object instanceof FromTable) {
                FromTable fromTable = (FromTable) object;
                String existingAlias = normalizeIdentifier(fromTable.getAliasName());
                if (existingAlias != null && existingAlias.equalsIgnoreCase(normalizedAlias)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Inserts "LEFT JOIN picklistTable pickListAlias ON owner.column = pickListAlias.PICKLISTID"
     * directly after index and returns the new index. The owner is the mapping's target alias when
     * it differs from this FROM item's alias, and the FROM item itself otherwise.
     */
    private int addPickListValueJoin(FromTable fromTable, Vector fromItemList, int index, ArrayList<String> newTableInfo, String originalTableToken, String originalAliasToken) {
        if (fromTable == null || fromItemList == null || newTableInfo == null || newTableInfo.size() < 2) {
            return index;
        }
        String mappedColumnName = normalizeIdentifier(newTableInfo.get(0));
        String parentAliasToken = fromTable.getAliasName();
        // Without an alias, the FROM item's table name serves as its qualifier.
        if (parentAliasToken == null && fromTable.getTableName() != null) {
            parentAliasToken = fromTable.getTableName().toString();
        }
        String parentAlias = normalizeIdentifier(parentAliasToken);
        if (parentAlias == null) {
            parentAlias = normalizeIdentifier(fromTable.getTableName() != null ? fromTable.getTableName().toString() : null);
        }
        // The alias stored at index 3 by transformQuery(TableColumn) is preferred, so that the
        // rewritten VALUE reference and this join use the same alias.
        String pickListAlias = newTableInfo.size() > 3 ? normalizeIdentifier(newTableInfo.get(3)) : getPickListAlias(parentAlias, mappedColumnName);
        // The join is skipped when any required name is missing or the alias is already in the
        // FROM list, for example when the same picklist column is referenced twice.
        if (mappedColumnName == null || parentAlias == null || pickListAlias == null || containsFromAlias(fromItemList, pickListAlias)) {
            return index;
        }
        FromTable joinTable = new FromTable();
        String pickListTable = getPickListValueTableName();
        joinTable.setTableName(applyQuoteStyle(pickListTable, originalTableToken));
        joinTable.setAliasName(applyQuoteStyle(pickListAlias, originalAliasToken));
        joinTable.setJoinClause("LEFT JOIN");
        joinTable.setOnOrUsingJoin("ON");
        String columnOwnerAlias = parentAlias;
        if (newTableInfo.size() > 2) {
            String targetAlias = normalizeIdentifier(newTableInfo.get(2));
            if (targetAlias != null && !targetAlias.equalsIgnoreCase(parentAlias)) {
                columnOwnerAlias = targetAlias;
            }
        }
        TableColumn leftTableColumn = constructTableColumn(applyQuoteStyle(columnOwnerAlias, parentAliasToken), mappedColumnName);
        TableColumn rightTableColumn = constructTableColumn(joinTable.getAliasName(), PICKLIST_ID_COLUMN);
        WhereColumn leftWhereColumn = constructWhereColumn(getExpressionVector(leftTableColumn));
        WhereColumn rightWhereColumn = constructWhereColumn(getExpressionVector(rightTableColumn));
        WhereItem whereItem = constructWhereItem(leftWhereColumn, rightWhereColumn, "=");
        WhereExpression joinWhereExpression = constructWhereExpression(getExpressionVector(whereItem), new Vector<>());
        joinTable.setJoinExpression(getExpressionVector(joinWhereExpression));

        // Inserting after the current item lets transformQuery(FromClause) step past it via the
        // returned index.
        index++;
        fromItemList.add(index, joinTable);
        // The picklist alias is recorded under the parent alias, and the alias map is rebuilt so
        // that it resolves.
        transformedAliasMap.computeIfAbsent(parentAlias, k -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER)).put(pickListTable, pickListAlias);
        initAliasMap();
        return index;
    }

    /**
     * The name is resolved again lazily when preProcess has not set it.
     */
    private String getPickListValueTableName() {
        if (pickListValueTableName == null || pickListValueTableName.isEmpty()) {
            pickListValueTableName = resolvePickListValueTableName();
        }
        return pickListValueTableName;
    }

    /**
     * The mapped picklist table wins when it exists, then UDF_PICKLISTVALUES,
     * REQUEST_UDF_PICKLISTVALUES and PickListValues in that order. UDF_PICKLISTVALUES is returned
     * even when none of them exists.
     */
    private String resolvePickListValueTableName() {
        String tableFromMapping = getMappedPickListValueTableName();
        if (tableFromMapping != null && isTableExist(tableFromMapping)) {
            return tableFromMapping;
        }
        if (isTableExist(UDF_PICKLISTVALUES_TABLE)) {
            return UDF_PICKLISTVALUES_TABLE;
        }
        if (isTableExist(REQUEST_UDF_PICKLISTVALUES_TABLE)) {
            return REQUEST_UDF_PICKLISTVALUES_TABLE;
        }
        if (isTableExist(LEGACY_PICKLISTVALUES_TABLE)) {
            return LEGACY_PICKLISTVALUES_TABLE;
        }
        return UDF_PICKLISTVALUES_TABLE;
    }

    /**
     * Among the mappings of the old picklist tables, returns the first new base table whose name
     * contains "picklist" in any case.
     */
    private String getMappedPickListValueTableName() {
        if (movedColumns == null || movedColumns.isEmpty()) {
            return null;
        }
        String[] legacyTableKeys = { CMDB_DELETED_PICKLISTVALUES_TABLE, LEGACY_PICKLISTVALUES_TABLE };
        for (String legacyTableKey : legacyTableKeys) {
            TreeMap<String, ArrayList<String>> pickListMappings = movedColumns.get(legacyTableKey);
            if (pickListMappings == null || pickListMappings.isEmpty()) {
                continue;
            }
            for (ArrayList<String> mappingInfo : pickListMappings.values()) {
                if (mappingInfo == null || mappingInfo.size() <= 1) {
                    continue;
                }
                String mappedTableName = baseTableName(mappingInfo.get(1));
                if (mappedTableName != null && !mappedTableName.isEmpty() && mappedTableName.toLowerCase().contains("picklist")) {
                    return mappedTableName;
                }
            }
        }
        return null;
    }

    /**
     * Builds tableMoved from the APIMAPPING rows. Columns moved into CIAdditionalFields tables,
     * except those of ignored asset tables, get an EntityInstanceAssociation join limited to the
     * entity and its child modules. When the old table still exists they also get a
     * CIAdditionalFields join. Columns of deleted CMDB tables get a deleted-main-table marker.
     * Picklist columns are registered in both cases.
     */
    private void initTablesMoved() {
        try {
            RecordStore apiMappingRecordStore = getApiMappingTable();
            ArrayList<String> ignoredAssetTables = getIgnoredAssetTablesList();
            ArrayList<String> cmdbDeletedTable = getCMDBDeletedTables();
            apiMappingRecordStore.stream().forEach(record -> {
                String oldTableName = this.baseTableName(record.getString("OLDTABLENAME"));
                String oldColumnName = this.normalizeIdentifier(record.getString("OLDCOLUMNNAME"));
                String entityName = record.getString("ENTITYNAME");
                String newTableName = this.normalizeIdentifier(record.getString("NEWTABLENAME"));
                String newColumnName = this.normalizeIdentifier(record.getString("NEWCOLUMNNAME"));
                String oldApiKey = this.normalizeIdentifier(record.getString("OLDAPIKEY"));
                if (oldTableName == null || oldColumnName == null || newTableName == null || newColumnName == null) {
                    return;
                }
                // A row that maps a column to CIID in a table outside CIAdditionalFields adds no
                // join.
                if (!newTableName.toLowerCase().startsWith("CIAdditionalFields".toLowerCase()) && newColumnName.equalsIgnoreCase("CIID")) {
                    return;
                }
                if (newTableName.toLowerCase().startsWith("ciadditionalfields") && ignoredAssetTables.stream().noneMatch((value) -> {
                    return value.equalsIgnoreCase(this.baseTableName(oldTableName));
                })) {
                    // A failure in the picklist check or while building joins below is rethrown
                    // and aborts the whole initialization.
                    try {
                        if (isPickListApiKey(oldApiKey, newTableName, newColumnName)) {
                            pickListColumns.computeIfAbsent(oldTableName, k -> new TreeMap(String.CASE_INSENSITIVE_ORDER)).put(oldColumnName, newColumnName);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // Rows with an empty entity name or "-" register picklists but add no join
                    // entry.
                    if (entityName != null && !entityName.isEmpty() && !entityName.equals("-")) {
                        try {
                            Long entityId = null;
                            try {
                                // ENTITY_ID comes from the EntityDefinition join in
                                // getApiMappingTable; a non-numeric value is ignored and leaves
                                // entityId null.
                                String entityIdStr = record.getString("ENTITY_ID");
                                if (entityIdStr != null && !entityIdStr.isEmpty()) {
                                    entityId = Long.parseLong(entityIdStr.trim());
                                }
                            } catch (NumberFormatException ignored) {
                            }
                            ArrayList<Long> childModules = new ArrayList<>();
                            if (entityId != null) {
                                try {
                                    // If child modules cannot be read, the entity id alone is
                                    // used.
                                    childModules.addAll(SDModuleUtil.getChildModules(entityId));
                                } catch (Exception e) {
                                    LOGGER.log(Level.WARNING,
                                            "APIMappingTransformer :: getChildModules failed for entityName={0}, entityId={1}. Using entityId alone.",
                                            new Object[]{entityName, entityId});
                                }
                                // The entity itself is always part of the list, after its
                                // children.
                                if (!childModules.contains(entityId)) {
                                    childModules.add(entityId);
                                }
                            }
                            TreeMap<String, ArrayList<QueryJoinCriteria>> columnMap = this.tableMoved.computeIfAbsent(oldTableName, k -> new TreeMap(String.CASE_INSENSITIVE_ORDER));
                            ArrayList<QueryJoinCriteria> joinCriteriaList = new ArrayList<>();
                            boolean tableExist = isTableExist(this.baseTableName(oldTableName));
                            // BaseElement columns get an empty join list, so the column is still
                            // present in tableMoved but adds no joins.
                            if (!"BaseElement".equalsIgnoreCase(oldTableName)) {
                                QueryJoinCriteria joinCriteria = new QueryJoinCriteria();
                                // While the old table exists, the association is LEFT JOINed on
                                // the old primary key = ASSOCIATED_INSTANCE_ID. Otherwise it is
                                // inner JOINed on the new table's CIID = INSTANCE_ID.
                                if (tableExist) {
                                    joinCriteria.setJoinType("LEFT JOIN");
                                } else {
                                    joinCriteria.setJoinType("JOIN");
                                }
                                joinCriteria.setJoinTableName("EntityInstanceAssociation");
                                if (tableExist) {
                                    TableDefinition oldTableDefinition;
                                    try {
                                        oldTableDefinition = MetaDataUtil.getTableDefinitionByName(this.baseTableName(oldTableName));
                                    } catch (MetaDataException e) {
                                        throw new RuntimeException(e);
                                    }
                                    String primaryKey = (String) oldTableDefinition.getPrimaryKey().getColumnList().get(0);
                                    joinCriteria.addParentCondition(oldTableDefinition.getTableName(), primaryKey, "EntityInstanceAssociation", "ASSOCIATED_INSTANCE_ID", "=", "AND", false, true);
                                } else {
                                    joinCriteria.addParentCondition(newTableName, "CIID", "EntityInstanceAssociation", "INSTANCE_ID", "=", "AND", false, true);
                                }
                                if (entityId != null) {
                                    // For example, entity 5 with children 7 and 9 gives ENTITY_ID
                                    // IN (7, 9, 5), while a list with only 5 gives ENTITY_ID = 5.
                                    joinCriteria.addCondition("EntityInstanceAssociation", "ENTITY_ID", childModules.size() > 1 ? "(" + childModules.stream().map(String::valueOf).collect(Collectors.joining(", ")) + ")" : entityId.toString(), childModules.size() > 1 ? "IN" : "=", "AND");
                                    joinCriteriaList.add(joinCriteria);
                                } else {
                                    // Without an entity id the association join is not added,
                                    // although the CIAdditionalFields join below still is when the
                                    // old table exists.
                                    LOGGER.log(Level.WARNING,
                                            "APIMappingTransformer :: No EntityDefinition.ENTITY_ID found for entityName={0}, oldTable={1}. EntityInstanceAssociation ENTITY_ID restriction skipped.",
                                            new Object[]{entityName, oldTableName});
                                }
                                // CIAdditionalFields is reached through the association's
                                // INSTANCE_ID.
                                if (tableExist) {
                                    QueryJoinCriteria additionalJoin = new QueryJoinCriteria();
                                    additionalJoin.setJoinType("LEFT JOIN");
                                    additionalJoin.setJoinTableName("CIAdditionalFields");
                                    additionalJoin.addParentCondition("CIAdditionalFields", "CIID", "EntityInstanceAssociation", "INSTANCE_ID", "=", "AND", false, false);
                                    joinCriteriaList.add(additionalJoin);
                                }
                            }
                            columnMap.put(oldColumnName, joinCriteriaList);
                            this.tableMoved.put(oldTableName, columnMap);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                } else if (cmdbDeletedTable.stream().anyMatch((table) -> table.equalsIgnoreCase(this.baseTableName(oldTableName)))) {
                    try {
                        if (isPickListApiKey(oldApiKey, newTableName, newColumnName)) {
                            pickListColumns.computeIfAbsent(oldTableName, k -> new TreeMap(String.CASE_INSENSITIVE_ORDER)).put(oldColumnName, newColumnName);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    TreeMap<String, ArrayList<QueryJoinCriteria>> columnMap = this.tableMoved.computeIfAbsent(oldTableName, k -> new TreeMap(String.CASE_INSENSITIVE_ORDER));
                    // processTables never inserts a join that carries this marker; it only passes
                    // it to constructJoinTable.
                    QueryJoinCriteria queryJoinCriteria = getMainTableDeleted(newTableName);
                    ArrayList<QueryJoinCriteria> joinCriteria = new ArrayList<>();
                    joinCriteria.add(queryJoinCriteria);
                    columnMap.put(oldColumnName, joinCriteria);
                    this.tableMoved.put(oldTableName, columnMap);
                }
            });
        } catch (Exception e) {
            // Any failure while loading, including the RuntimeExceptions raised inside the lambda,
            // is wrapped once more.
            throw new RuntimeException("Error initializing table joins", e);
        }
    }

    /**
     * Old asset tables listed here are kept out of the CIAdditionalFields handling in both
     * loaders.
     */
    private static ArrayList<String> getIgnoredAssetTablesList() {
        ArrayList<String> ignoredAssetTables = new ArrayList<>();
        ignoredAssetTables.add("SystemInfo");
        ignoredAssetTables.add("OsInfo");
        ignoredAssetTables.add("Resources");
        ignoredAssetTables.add("SoftwareInfo");
        ignoredAssetTables.add("MemoryInfo");
        ignoredAssetTables.add("SWInstallationKeyInfo");
        return ignoredAssetTables;
    }

    /**
     * Old tables whose rows take the deleted-table path in both loaders.
     */
    private static ArrayList<String> getCMDBDeletedTables() {
        ArrayList<String> cmdbDeletedTable = new ArrayList<>();
        cmdbDeletedTable.add("CIType");
        cmdbDeletedTable.add("CITypeHierarchy");
        cmdbDeletedTable.add("InternalCIType");
        cmdbDeletedTable.add("Attributes");
        cmdbDeletedTable.add("CITypeAttribute");
        cmdbDeletedTable.add("Relationship");
        cmdbDeletedTable.add("RelationshipAttributes");
        cmdbDeletedTable.add("CIRelationships");
        cmdbDeletedTable.add("CIRelAttributes");
        cmdbDeletedTable.add("RelationshipTypeHierarchy");
        cmdbDeletedTable.add("RelationshipType");
        cmdbDeletedTable.add("PicklistValues");
        cmdbDeletedTable.add("RelationshipHierarchy");
        return cmdbDeletedTable;
    }

    /**
     * Marker criterion: join type JOIN into the new table, flagged as a deleted main table.
     */
    private static QueryJoinCriteria getMainTableDeleted(String newTableName) {
        QueryJoinCriteria queryJoinCriteria = new QueryJoinCriteria();
        queryJoinCriteria.setJoinType("JOIN");
        queryJoinCriteria.setJoinTableName(newTableName);
        queryJoinCriteria.setMainTableDeleted(true);
        return queryJoinCriteria;
    }

    private void initMovedColumns() {
        this.addMappingFromDataObject();
    }

    /**
     * Fills movedColumns and pickListColumns from the same APIMAPPING rows that initTablesMoved
     * reads. Every row with all four names creates an entry for its old table, even when no column
     * is added, which makes movedColumns.containsKey true for that table in resolveSourceTableName
     * and transformQuery(FromTable).
     */
    private void addMappingFromDataObject() {
        RecordStore apiMappingReportRecordStore = getApiMappingTable();
        try {
            ArrayList<String> ignoredAssetTables = getIgnoredAssetTablesList();
            ArrayList<String> cmdbDeletedTable = getCMDBDeletedTables();
            apiMappingReportRecordStore.stream().forEach(record -> {
                String oldTableName = this.baseTableName(record.getString("OLDTABLENAME"));
                String oldColumnName = this.normalizeIdentifier(record.getString("OLDCOLUMNNAME"));
                String newColumnName = this.normalizeIdentifier(record.getString("NEWCOLUMNNAME"));
                String newTableName = this.normalizeIdentifier(record.getString("NEWTABLENAME"));
                String oldApiKey = this.normalizeIdentifier(record.getString("OLDAPIKEY"));
                if (oldTableName == null || oldColumnName == null || newColumnName == null || newTableName == null) {
                    return;
                }
                TreeMap<String, ArrayList<String>> columnMap = movedColumns.computeIfAbsent(oldTableName, k -> new TreeMap(String.CASE_INSENSITIVE_ORDER));
                // The test here is contains("additionalfields"), so other *AdditionalFields tables
                // qualify too, unless the old table is an ignored asset table.
                if (newTableName.toLowerCase().contains("additionalfields") && ignoredAssetTables.stream().noneMatch((value) -> {
                    return value.equalsIgnoreCase(this.baseTableName(oldTableName));
                })) {
                    // A CIID mapping into an additional-fields table other than CIAdditionalFields
                    // is skipped when the old table still exists.
                    if (isTableExist(oldTableName) && !newTableName.equalsIgnoreCase("CIAdditionalFields") && newColumnName.equalsIgnoreCase("CIID")) {
                        return;
                    }
                    try {
                        if (isPickListApiKey(oldApiKey, newTableName, newColumnName)) {
                            pickListColumns.computeIfAbsent(oldTableName, k -> new TreeMap(String.CASE_INSENSITIVE_ORDER)).put(oldColumnName, newColumnName);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // Entries from createColumnMapping are merged into the old table's column map.
                    columnMap.putAll(createColumnMapping(oldColumnName, newColumnName, newTableName));
                    movedColumns.put(oldTableName, columnMap);
                } else if (cmdbDeletedTable.stream().anyMatch((table) -> table.equalsIgnoreCase(this.baseTableName(oldTableName)))) {
                    try {
                        if (isPickListApiKey(oldApiKey, newTableName, newColumnName)) {
                            pickListColumns.computeIfAbsent(oldTableName, k -> new TreeMap(String.CASE_INSENSITIVE_ORDER)).put(oldColumnName, newColumnName);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // The entry created by computeIfAbsent above is returned here, so this merge
                    // adds to the same map.
                    TreeMap<String, ArrayList<String>> columnMapping = movedColumns.getOrDefault(oldTableName, new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
                    columnMapping.putAll(createColumnMapping(oldColumnName, newColumnName, newTableName));
                    movedColumns.put(oldTableName, columnMapping);
                }
            });
        } catch (Exception e) {
            // Failures are logged at FINE and rethrown, so they abort preProcess.
            LOGGER.log(Level.FINE, "Issue while populating entries for APIMappingTransformer", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * A table counts as existing when MetaDataUtil returns a non-empty defined name; a
     * MetaDataException counts as absent.
     */
    private static boolean isTableExist(String tableName) {
        String normalizedTable = baseTableName(tableName);
        if (normalizedTable == null) {
            return false;
        }
        try {
            return !MetaDataUtil.getDefinedTableName(normalizedTable).isEmpty();
        } catch (MetaDataException ignored) {
            return false;
        }
    }

    /**
     * Uses the table definition from MetaDataUtil; a missing definition, an unknown column or a
     * MetaDataException all give false.
     */
    private static boolean isColumnExist(String tableName, String columnName) {
        String normalizedTable = baseTableName(tableName);
        String normalizedColumn = normalizeIdentifier(columnName);
        if (normalizedTable == null || normalizedColumn == null) {
            return false;
        }
        try {
            TableDefinition tableDefinition  = MetaDataUtil.getTableDefinitionByName(normalizedTable);
            if (tableDefinition == null) {
                return false;
            }
            return tableDefinition.getColumnDefinitionByName(normalizedColumn) != null;
        } catch(MetaDataException e){
            return false;
        }
    }

    /**
     * Returns the first primary key column, or null when the table or its metadata cannot be read.
     */
    private static String getPrimaryKeyColumnName(String tableName) {
        String normalizedTable = baseTableName(tableName);
        if (normalizedTable == null) {
            return null;
        }
        try {
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(normalizedTable);
            if (tableDefinition == null) {
                return null;
            }
            PrimaryKeyDefinition primaryKeyDefinition = tableDefinition.getPrimaryKey();
            return (String) primaryKeyDefinition.getColumnList().get(0);
        } catch (MetaDataException e) {
            return null;
        }
    }

    /**
     * Returns the APIMAPPING rows joined to EntityDefinition for the current helpdesk, cached
     * under a key built from MDHThreadLocal.getHelpdesk(). The two table names are passed to
     * CacheUtil together with the entry. On a cache miss the rows are queried, copied into an
     * in-memory store indexed by APIMAPPINGID, and added to the cache.
     */
    private static RecordStore getApiMappingTable() {
        String key = "CIAdditionalFields_APIMAPPING_" + MDHThreadLocal.getHelpdesk();
        ArrayList<String> cachedTableNames = new ArrayList<>();
        cachedTableNames.add("APIMAPPING");
        cachedTableNames.add("EntityDefinition");
        RecordStore apiMappingReportRecordStore = (RecordStore)CacheUtil.getFromCache(key, cachedTableNames, true);
        if (apiMappingReportRecordStore == null) {
            SelectQueryImpl selectQuery = new SelectQueryImpl(Table.getTable("APIMAPPING"));
            selectQuery.addSelectColumn(Column.getColumn("APIMAPPING", "APIMAPPINGID"));
            selectQuery.addSelectColumn(Column.getColumn("APIMAPPING", "OLDTABLENAME"));
            selectQuery.addSelectColumn(Column.getColumn("APIMAPPING", "OLDCOLUMNNAME"));
            selectQuery.addSelectColumn(Column.getColumn("APIMAPPING", "NEWCOLUMNNAME"));
            selectQuery.addSelectColumn(Column.getColumn("APIMAPPING", "NEWTABLENAME"));
            selectQuery.addSelectColumn(Column.getColumn("APIMAPPING", "OLDAPIKEY"));
            selectQuery.addSelectColumn(Column.getColumn("APIMAPPING", "ENTITYNAME"));
            selectQuery.addSelectColumn(Column.getColumn("APIMAPPING", "HELPDESKID"));
            selectQuery.addSelectColumn(Column.getColumn("EntityDefinition", "ENTITY_ID"));
            // EntityDefinition is joined on ENTITYNAME = API_NAME to supply ENTITY_ID for
            // initTablesMoved.
            selectQuery.addJoin(new Join("APIMAPPING", "EntityDefinition", new String[]{"ENTITYNAME"}, new String[]{"API_NAME"}, 1));
            // Matches rows for the current helpdesk, or-ed with a criterion on a null HELPDESKID.
            Criteria c = new Criteria(Column.getColumn("APIMAPPING", "HELPDESKID"), MDHThreadLocal.getHelpdesk(), 0);
            c = c.or(new Criteria(Column.getColumn("APIMAPPING", "HELPDESKID"), null, 0));
            selectQuery.setCriteria(c);
            apiMappingReportRecordStore = RecordStores.indexedStoreBuilder().addIndex(new Index[]{Indexes.createNonUniqueIndex("APIMAPPINGID")}).asIndexStore();
            apiMappingReportRecordStore.addAll(Records.query(selectQuery).type(com.zoho.mickey.ds.Record.Type.IN_MEMORY)::stream);

            // A failure to cache is printed, and the queried store is still returned.
            try {
                CacheUtil.addToCache(key, apiMappingReportRecordStore, cachedTableNames);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return apiMappingReportRecordStore;
    }

    /**
     * Creates a transformer for the statement and reports whether any column was rewritten, as
     * recorded in isTransformed.
     */
    static boolean transform(SelectQueryStatement statement) {
        APIMappingTransformer apiMappingTransformer = new APIMappingTransformer(statement);
        return apiMappingTransformer.isTransformed;
    }

    /**
     * Handles one mapped column of one FROM item. If the old table is gone and the item is a
     * transformed-column item for a different target, a LEFT JOIN to the target on matching
     * primary keys is added. If the old table is gone and the item is not, the item is replaced in
     * place by the target and the rename is recorded. The tableMoved joins for the item are then
     * added once, and a picklist join if needed. Returns the index of the last item handled.
     */
    private int processTables(String tableName, String columnName, FromTable fromTable, TreeMap<String, ArrayList<String>> columnMap, TreeSet<String> moveTooTables, Vector fromItemList, int index, String originalTableName, String movedTableInstanceKey, String originalTableToken, String originalAliasToken) {
        ArrayList<String> newTableInfo = columnMap.get(columnName);
        if (newTableInfo == null || newTableInfo.size() < 2) {
            return index;
        }
        String normalizedCurrentTable = baseTableName(tableName);
        String normalizedTargetTable = normalizeIdentifier(newTableInfo.get(1));
        String normalizedTargetAlias = newTableInfo.size() > 2 ? normalizeIdentifier(newTableInfo.get(2)) : null;
        if (normalizedCurrentTable == null || normalizedTargetTable == null) {
            return index;
        }
        // Mappings without a stored alias, such as the one-entry CIID map, get an alias derived
        // from the FROM item's alias.
        if (normalizedTargetAlias == null || normalizedTargetAlias.isEmpty()) {
            normalizedTargetAlias = getNewTableAlias(normalizeIdentifier(fromTable.getAliasName()), normalizedTargetTable);
        }

        // isTransformedColumn decides between joining the target alongside the item and replacing
        // the item; moveTooTables keeps a target from being joined twice for the same item.
        if (!isTableExist(normalizedCurrentTable) && this.isTransformedColumn(fromTable) && !this.baseTableName(fromTable.getTableName().toString()).equalsIgnoreCase(this.baseTableName(normalizedTargetTable)) && !moveTooTables.contains(normalizedTargetTable)) {
            FromTable joinTable = new FromTable();
            joinTable.setTableName(applyQuoteStyle(normalizedTargetTable, originalTableToken));
            joinTable.setAliasName(applyQuoteStyle(normalizedTargetAlias, originalAliasToken));
            joinTable.setJoinClause("LEFT JOIN");
            joinTable.setOnOrUsingJoin("ON");
            // Without an alias, the item's table name is used as the qualifier on the right side
            // of the ON condition.
            String rightTableAlias = fromTable.getAliasName() != null ? fromTable.getAliasName() : fromTable.getTableName().toString();
            TableColumn leftTableColumn = constructTableColumn(joinTable.getAliasName(), getPrimaryKeyColumnName(normalizedTargetTable));
            TableColumn rightTableColumn = constructTableColumn(rightTableAlias, getPrimaryKeyColumnName(this.baseTableName(fromTable.getTableName().toString())));
            WhereColumn leftWhereColumn = constructWhereColumn(getExpressionVector(leftTableColumn));
            WhereColumn rightWhereColumn = constructWhereColumn(getExpressionVector(rightTableColumn));
            WhereItem whereItem = constructWhereItem(leftWhereColumn, rightWhereColumn, "=");
            WhereExpression joinWhereExpression = constructWhereExpression(getExpressionVector(whereItem), new Vector());
            joinTable.setJoinExpression(getExpressionVector(joinWhereExpression));
            ++index;
            fromItemList.add(index, joinTable);
            moveTooTables.add(normalizedTargetTable);
            this.initAliasMap();
        } else {
            // The table name and alias are changed in place, and renamedAliases lets
            // transformQuery(TableColumn) redirect columns that still use the old alias.
            if (!isTableExist(normalizedCurrentTable) && !this.isTransformedColumn(fromTable)) {
                String oldAliasOrTable = normalizeIdentifier(fromTable.getAliasName());
                if (oldAliasOrTable == null) {
                    oldAliasOrTable = baseTableName(fromTable.getTableName() != null ? fromTable.getTableName().toString() : null);
                }
                fromTable.setTableName(applyQuoteStyle(normalizedTargetTable, originalTableToken));
                fromTable.setAliasName(applyQuoteStyle(normalizedTargetAlias, originalAliasToken));
                this.setCommentClause(fromTable);
                if (oldAliasOrTable != null && normalizedTargetAlias != null && !oldAliasOrTable.equalsIgnoreCase(normalizedTargetAlias)) {
                    this.renamedAliases.put(oldAliasOrTable, new String[]{normalizedTargetAlias, normalizedTargetTable});
                }
            }

            // Joins from tableMoved are added only once per table::alias instance and only for
            // columns that have join criteria.
            if (!movedTables.contains(movedTableInstanceKey) && tableMoved.containsKey(originalTableName)) {
                TreeMap<String, ArrayList<QueryJoinCriteria>> columnsToMove = this.tableMoved.get(originalTableName);
                if (columnsToMove.containsKey(columnName)) {
                    ArrayList<QueryJoinCriteria> joinCriteriaList = columnsToMove.get(columnName);
                    TreeMap<String, String> newJoinAliasMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

                    for (QueryJoinCriteria joinCriteria : joinCriteriaList) {
                        String resolvedAlias = this.resolveAlias(newTableInfo, joinCriteria);
                        resolvedAlias = applyQuoteStyle(normalizeIdentifier(resolvedAlias), originalAliasToken);
                        FromTable joinTable = this.constructJoinTable(fromTable, joinCriteria.getJoinType(), joinCriteria.getJoinTableName(), resolvedAlias, joinCriteria, this.resolveJoinColumn(fromTable, normalizedCurrentTable));
                        if (joinTable != null && !joinCriteria.isMainTableDeleted()) {
                            // When the item's own ON expression holds a transformed column and a
                            // join column is found, the join is inserted at the current position,
                            // ahead of the item. index is advanced so it still points at the item;
                            // in all other cases the join goes after it.
                            if (this.isTransformedColumnPresent(fromTable.getJoinExpression()) && isTableExist(normalizedCurrentTable)) {
                                TableColumn joinColumn = getJoinColumn(fromTable.getJoinExpression());
                                if (joinColumn != null && isTableExist(normalizedCurrentTable)) {
                                    fromItemList.add(index++, joinTable);
                                } else {
                                    ++index;
                                    fromItemList.add(index, joinTable);
                                }
                            } else {
                                ++index;
                                fromItemList.add(index, joinTable);
                            }

                            // The alias is recorded per join table so that
                            // transformQuery(TableColumn) can reuse it through
                            // findExistingAliasForTargetTable.
                            String normalizedResolvedAlias = normalizeIdentifier(this.resolveAlias(newTableInfo, joinCriteria));
                            String joinTableKey = normalizeIdentifier(joinCriteria.getJoinTableName());
                            if (normalizedResolvedAlias != null && joinTableKey != null) {
                                newJoinAliasMap.put(joinTableKey, normalizedResolvedAlias);
                            }
                        }
                    }

                    // The aliases are filed under the FROM item's alias, or its table name when it
                    // has none, and the instance is then marked as done.
                    String transformedAliasKey = normalizeIdentifier(fromTable.getAliasName() == null ? fromTable.getTableName().toString() : fromTable.getAliasName());
                    transformedAliasMap.computeIfAbsent(transformedAliasKey, k -> new TreeMap(String.CASE_INSENSITIVE_ORDER)).putAll(newJoinAliasMap);
                    movedTables.add(movedTableInstanceKey);
                }
            }
        }

        // A picklist join is added whichever branch ran above, as long as the original column is a
        // picklist column.
        if (isPickListColumn(originalTableName, columnName)) {
            index = addPickListValueJoin(fromTable, fromItemList, index, newTableInfo, originalTableToken, originalAliasToken);
        }
        return index;
    }

    /**
     * Looks for an alias already assigned to this source column under the alias key, then the
     * table name, then "". A recorded alias is reused only when its target table matches or either
     * table is unknown. Failing that, it falls back to any alias recorded for the target table
     * under the same three keys.
     */
    private String getExistingTransformedAliasForColumn(String sourceAliasKey, String sourceTableName, String sourceColumnName, String targetTableName) {
        if (transformedColumns == null || transformedColumns.isEmpty()) {
            return null;
        }
        ArrayList<String> mapping = findTransformedColumnMapping(sourceAliasKey, sourceColumnName);
        if (mapping == null) {
            mapping = findTransformedColumnMapping(sourceTableName, sourceColumnName);
        }
        if (mapping == null && !isMultipleAliasMissing) {
            mapping = findTransformedColumnMapping("", sourceColumnName);
        }
        if (mapping != null && mapping.size() >= 3) {
            String mappedTargetTable = normalizeIdentifier(mapping.get(1));
            if (targetTableName == null || mappedTargetTable == null || targetTableName.equalsIgnoreCase(mappedTargetTable)) {
                return normalizeIdentifier(mapping.get(2));
            }
        }

        String existingAlias = findExistingAliasForTargetTable(sourceAliasKey, targetTableName);
        if (existingAlias == null) {
            existingAlias = findExistingAliasForTargetTable(sourceTableName, targetTableName);
        }
        if (existingAlias == null && !isMultipleAliasMissing) {
            existingAlias = findExistingAliasForTargetTable("", targetTableName);
        }
        return existingAlias;
    }

    /**
     * Returns the alias stored for the target table under the given source key in
     * transformedAliasMap, or null.
     */
    private String findExistingAliasForTargetTable(String aliasKey, String targetTableName) {
        if (aliasKey == null || targetTableName == null || transformedAliasMap == null) {
            return null;
        }
        TreeMap<String, String> tableMap = transformedAliasMap.get(aliasKey);
        if (tableMap == null) {
            return null;
        }
        return tableMap.get(targetTableName);
    }

    /**
     * Returns the recorded mapping of the column under the given source key in transformedColumns,
     * or null.
     */
    private ArrayList<String> findTransformedColumnMapping(String aliasKey, String sourceColumnName) {
        if (aliasKey == null || sourceColumnName == null || transformedColumns == null) {
            return null;
        }
        TreeMap<String, ArrayList<String>> columnMap = transformedColumns.get(aliasKey);
        if (columnMap == null) {
            return null;
        }
        return columnMap.get(sourceColumnName);
    }
}
