// Stand-in for the maker's data framework (no registry serves it): the union of two queries (select
// or union), UNION ALL when duplicate rows are kept. RelationalAPI.executeQuery runs it.
package com.adventnet.ds.query;

public class UnionQueryImpl implements Query {
	private final Query leftQuery;
	private final Query rightQuery;
	private final boolean retainDuplicateRows;

	public UnionQueryImpl(Query leftQuery, Query rightQuery, boolean retainDuplicateRows) {
		this.leftQuery = leftQuery;
		this.rightQuery = rightQuery;
		this.retainDuplicateRows = retainDuplicateRows;
	}

	public Query getLeftQuery() {
		return leftQuery;
	}

	public Query getRightQuery() {
		return rightQuery;
	}

	public boolean isRetainDuplicateRows() {
		return retainDuplicateRows;
	}

	@Override
	public Object clone() {
		return new UnionQueryImpl((Query) leftQuery.clone(), (Query) rightQuery.clone(), retainDuplicateRows);
	}

	@Override
	public String toString() {
		return "(" + leftQuery + ")" + (retainDuplicateRows ? " UNION ALL " : " UNION ") + "(" + rightQuery + ")";
	}
}
