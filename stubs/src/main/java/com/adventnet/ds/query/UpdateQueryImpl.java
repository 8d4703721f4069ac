// Stand-in for the maker's data framework (no registry serves it): the UpdateQuery implementation;
// a value may be a Column (e.g. Column.createOperation) to set an expression.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UpdateQueryImpl implements UpdateQuery {
	private final String tableName;
	private LinkedHashMap<String, Object> updateColumns = new LinkedHashMap<String, Object>();
	private Criteria criteria;
	private List<Join> joins = new ArrayList<Join>();

	public UpdateQueryImpl(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public void setUpdateColumn(String columnName, Object value) {
		updateColumns.put(columnName, value);
	}

	@Override
	public Map getUpdateColumns() {
		return updateColumns;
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
			UpdateQueryImpl copy = (UpdateQueryImpl) super.clone();
			copy.updateColumns = new LinkedHashMap<String, Object>(updateColumns);
			copy.joins = new ArrayList<Join>(joins);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return "UPDATE " + tableName + " SET " + updateColumns + " " + joins + " WHERE " + criteria;
	}
}
