// Stand-in for the maker's data framework (no registry serves it): a sub-query used as a column
// value, e.g. the right side of an IN criteria.
package com.adventnet.ds.query;

public class DerivedColumn extends Column {
	private final Query subQuery;

	public DerivedColumn(String columnAlias, Query subQuery) {
		super(null, columnAlias, columnAlias);
		this.subQuery = subQuery;
	}

	public Query getSubQuery() {
		return subQuery;
	}

	@Override
	public boolean isPlain() {
		return false;
	}
}
