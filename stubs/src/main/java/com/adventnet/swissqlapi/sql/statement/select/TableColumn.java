// Stand-in for the maker's SQL translator library (no registry serves it): a column reference, [table or alias.]column.
package com.adventnet.swissqlapi.sql.statement.select;

public class TableColumn {

	private String tableName;
	private String columnName;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String toString() {
		return tableName == null || tableName.length() == 0 ? String.valueOf(columnName) : tableName + "." + columnName;
	}
}
