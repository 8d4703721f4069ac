// Stand-in for the maker's data framework (no registry serves it): the DeleteQuery implementation.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class DeleteQueryImpl implements DeleteQuery {
	private final String tableName;
	private Criteria criteria;
	private List<Join> joins = new ArrayList<Join>();

	public DeleteQueryImpl(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	@Override
	public Criteria getCriteria() {
		return criteria;
	}

	@Override
	public void addJoin(Join join) {
		joins.add(join);
	}

	@Override
	public List getJoins() {
		return joins;
	}

	@Override
	public Object clone() {
		try {
			DeleteQueryImpl copy = (DeleteQueryImpl) super.clone();
			copy.joins = new ArrayList<Join>(joins);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return "DELETE FROM " + tableName + " " + joins + " WHERE " + criteria;
	}
}
