// Stand-in for the maker's data framework (no registry serves it): a table of a query, by name and alias.
package com.adventnet.ds.query;

import java.io.Serializable;

public class Table implements Cloneable, Serializable {
	private String tableName;
	private String tableAlias;

	public Table(String tableName) {
		this(tableName, tableName);
	}

	public Table(String tableName, String tableAlias) {
		this.tableName = tableName;
		this.tableAlias = tableAlias == null ? tableName : tableAlias;
	}

	public static Table getTable(String tableName) {
		return new Table(tableName);
	}

	public static Table getTable(String tableName, String tableAlias) {
		return new Table(tableName, tableAlias);
	}

	public String getTableName() {
		return tableName;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Table && o.getClass() == getClass() && tableName.equalsIgnoreCase(((Table) o).tableName)
				&& tableAlias.equalsIgnoreCase(((Table) o).tableAlias);
	}

	@Override
	public int hashCode() {
		return tableAlias.toLowerCase().hashCode();
	}

	@Override
	public String toString() {
		return tableName.equals(tableAlias) ? tableName : tableName + " " + tableAlias;
	}
}
