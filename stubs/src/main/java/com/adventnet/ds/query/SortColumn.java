// Stand-in for the maker's data framework (no registry serves it): a column to order a query by.
package com.adventnet.ds.query;

import java.io.Serializable;

public class SortColumn implements Serializable {
	private final Column column;
	private final boolean ascending;
	private boolean caseSensitive = true;

	public SortColumn(Column column, boolean ascending) {
		this.column = column;
		this.ascending = ascending;
	}

	public SortColumn(Column column, boolean ascending, boolean caseSensitive) {
		this(column, ascending);
		this.caseSensitive = caseSensitive;
	}

	public SortColumn(String tableAlias, String columnName, boolean ascending) {
		this(Column.getColumn(tableAlias, columnName), ascending);
	}

	public Column getColumn() {
		return column;
	}

	public String getColumnName() {
		return column.getColumnName();
	}

	public String getTableAlias() {
		return column.getTableAlias();
	}

	public boolean isAscending() {
		return ascending;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SortColumn && column.equals(((SortColumn) o).column) && ascending == ((SortColumn) o).ascending;
	}

	@Override
	public int hashCode() {
		return column.hashCode();
	}

	@Override
	public String toString() {
		return column + (ascending ? " ASC" : " DESC");
	}
}
