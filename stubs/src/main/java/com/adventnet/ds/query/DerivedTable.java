// Stand-in for the maker's data framework (no registry serves it): a sub-query used as a table.
package com.adventnet.ds.query;

public class DerivedTable extends Table {
	private final Query subQuery;

	public DerivedTable(String tableAlias, Query subQuery) {
		super(tableAlias, tableAlias);
		this.subQuery = subQuery;
	}

	public Query getSubQuery() {
		return subQuery;
	}
}
