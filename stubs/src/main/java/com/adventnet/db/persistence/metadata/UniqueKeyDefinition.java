// Stand-in for the maker's data framework (no registry serves it): a unique key of a table.
package com.adventnet.db.persistence.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UniqueKeyDefinition implements Serializable {
	private String name;
	private final List<String> columns = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addColumn(String column) {
		columns.add(column);
	}

	public List getColumns() {
		return columns;
	}
}
