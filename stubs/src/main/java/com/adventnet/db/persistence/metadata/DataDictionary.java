// Stand-in for the maker's data framework (no registry serves it): a named set of table definitions
// (a module's data dictionary).
package com.adventnet.db.persistence.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataDictionary implements Serializable {
	private final String name;
	private final List<TableDefinition> tableDefinitions = new ArrayList<TableDefinition>();

	public DataDictionary(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addTableDefinition(TableDefinition td) {
		tableDefinitions.add(td);
	}

	public List getTableDefinitions() {
		return tableDefinitions;
	}

	public TableDefinition getTableDefinitionByName(String tableName) {
		for (TableDefinition td : tableDefinitions) {
			if (td.getTableName().equalsIgnoreCase(tableName)) {
				return td;
			}
		}
		return null;
	}
}
