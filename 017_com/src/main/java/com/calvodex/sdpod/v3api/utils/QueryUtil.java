package com.calvodex.sdpod.v3api.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

public class QueryUtil {

	/**
	 * Shorthand for the four-argument form with type 0.
	 */
	public static Criteria getCriteria(String tablename, String columname, Object value) {
		return getCriteria(tablename, columname, value, 0);
	}

	public static Criteria getCriteria(String tablename, String columname, Object value, int type) {
		return new Criteria(Column.getColumn(tablename, columname), value, type);
	}

	/**
	 * The case-sensitivity flag goes straight to Criteria. The type is fixed at 0.
	 */
	public static Criteria getCriteria(String tablename, String columname, Object value, boolean casesensitive) {
		return new Criteria(new Column(tablename, columname), value, QueryConstants.EQUAL, casesensitive);
	}

	public static Join getJoin(String table1, String table2, Criteria c, int typeOfJoin) {
		return new Join(Table.getTable(table1), Table.getTable(table2), c, typeOfJoin);
	}

	/**
	 * Handles a join on a single column pair only. Multi-column joins need Join built directly.
	 */
	public static Join getJoin(String table1, String table2, String tab1Column, String tab2Column, int typeOfJoin) {
		return new Join(Table.getTable(table1), Table.getTable(table2), new String[] {tab1Column}, new String[] {tab2Column}, typeOfJoin);
	}
	
	/**
	 * A null table name with "*" selects every column of the query.
	 */
	public static SelectQuery getAllColumnsSelectQuery(String tableName){
		SelectQuery selectquery = new SelectQueryImpl(Table.getTable(tableName));
		selectquery.addSelectColumn(new Column(null, "*"));
		return selectquery;
	}
	
	/**
	 * Returns column values for the specified columnNames array. 
	 * Note: All columns specified should be from the same table
	 * @param tableName Name of the table from which the query has to be generated
	 * @param columnNames Array of column names which has to be added in the select query
	 * @return SelectQuery Object of the specified table
	 */
	public static SelectQuery getSelectColumnSelectQuery(String tableName, String... columnNames){
		// A call with exactly one column name resolves to the single-String overload below. A call
		// with no column names lands here and yields a query with no select columns.
		SelectQuery selectquery = new SelectQueryImpl(new Table(tableName));
		for(String column : columnNames){
			selectquery.addSelectColumn(new Column(tableName, column));
		}
		return selectquery;
	}
	
	/**
	 * Returns column values for the specified column. 
	 * @param tableName Name of the table from which the query has to be generated
	 * @param columnName Column name which has to be added in the select query
	 * @return SelectQuery Object of the specified table
	 */
	public static SelectQuery getSelectColumnSelectQuery(String tableName, String columnName){
		SelectQuery selectquery = new SelectQueryImpl(new Table(tableName));
		selectquery.addSelectColumn(new Column(tableName, columnName));
		return selectquery;
	}
}
