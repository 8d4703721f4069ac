/*
 * Rewrites a SELECT written against an old schema by parsing it once with SwisSQL and passing the
 * same statement object through a fixed chain of transformers. Each transformer edits the
 * statement in place and reports whether it changed anything. The rendered SQL and a flag telling
 * whether any step made a change are left in public fields.
 */
package com.calvodex.servicedesk.reports.sdpswissql;

import com.adventnet.swissqlapi.SwisSQLAPI;
import com.adventnet.swissqlapi.sql.exception.ConvertException;
import com.adventnet.swissqlapi.sql.parser.ParseException;
import com.adventnet.swissqlapi.sql.statement.select.SelectQueryStatement;

public class OldSchemaReplacer {

    /**
     * The SQL as given. newQuery and isReplaced stay null and false until replace() has run.
     */
    public final String oldQuery;
    public String newQuery;
    public boolean isReplaced;

    public OldSchemaReplacer(String sql) {
        this.oldQuery = sql;
    }

    public OldSchemaReplacer replace() throws ConvertException, ParseException {
        // SwisSQL throws ParseException or ConvertException on input it cannot handle; a statement
        // that is not a SELECT fails the cast.
        SelectQueryStatement select = (SelectQueryStatement) new SwisSQLAPI(oldQuery).parse();

        // Each step sees the output of the steps before it, so reordering changes the result.
        // Every step runs even when an earlier one reported a change, because results are stored
        // before they are combined.
        boolean isFailedJsonCriteriaTransformed = FailedJsonCriteriaTransformer.transform(select); 
        boolean isColumnMoved1 =  ColumnMoverWithCriteria.moveColumns(select); 
        boolean isApiMappingTransformed =  APIMappingTransformer.transform(select); 
        boolean isDeletedTablesPresent = TableAndColumnNameChanger.replaceDeletedTables(select);
        boolean isMovedColumnsPresent = ColumnMover.moveColumns(select);
        boolean isSplitDeletedTablesPresent = SplitDeletedTablesTransformer.transformSplitTables(select);
        boolean isSplitTablesPresent = SplitTableWithJoinsTransformer.transformSplitTable(select);
        boolean isTableModified = TableReplacer.replaceDeletedTablesWithSubQuery(select);
        boolean isJoinExpressionReplaced = JoinExpressionReplacer.replaceJoinExpression(select);
        boolean isColumnModified = ColumnModifier.modifyColumns(select);
        boolean isWhereExpression = WhereExpressionValueReplacer.initTransform(select);
        boolean isAliasModified = AliasnameChanger.transformAliasName(select);

        newQuery = select.toString();
        // True when any step reported a change; newQuery is set either way.
        isReplaced = isFailedJsonCriteriaTransformed
                || isColumnMoved1
                || isApiMappingTransformed
                || isDeletedTablesPresent
                || isMovedColumnsPresent
                || isSplitDeletedTablesPresent
                || isSplitTablesPresent
                || isTableModified
                || isAliasModified
                || isJoinExpressionReplaced
                || isColumnModified
                || isWhereExpression;
        // Returns itself so a caller can write new OldSchemaReplacer(sql).replace().newQuery.
        return this;
    }
}
