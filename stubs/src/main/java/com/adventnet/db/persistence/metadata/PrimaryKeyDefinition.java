// Stand-in for the maker's data framework (no registry serves it): the primary key of a table.
package com.adventnet.db.persistence.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrimaryKeyDefinition implements Serializable {
	private String name;
	private final List<String> columnList = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addColumnName(String columnName) {
		columnList.add(columnName);
	}

	public List getColumnList() {
		return columnList;
	}

	@Override
	public String toString() {
		return name + columnList;
	}
}
