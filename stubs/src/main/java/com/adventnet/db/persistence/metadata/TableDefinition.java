// Stand-in for the maker's data framework (no registry serves it): a table's definition (columns in
// order, primary key, foreign keys, unique keys, indexes), read from the database catalog by MetaDataUtil.
package com.adventnet.db.persistence.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableDefinition implements Serializable {
	private String tableName;
	private String moduleName;
	private String dbTableName;
	private final List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
	private final Map<String, ColumnDefinition> byName = new HashMap<String, ColumnDefinition>();
	private final Map<String, String> dbColumnNames = new HashMap<String, String>();
	private PrimaryKeyDefinition primaryKey;
	private final List<ForeignKeyDefinition> foreignKeys = new ArrayList<ForeignKeyDefinition>();
	private final List<UniqueKeyDefinition> uniqueKeys = new ArrayList<UniqueKeyDefinition>();
	private final List<IndexDefinition> indexes = new ArrayList<IndexDefinition>();

	public TableDefinition() {
	}

	public TableDefinition(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/** The table's name in the database catalog (null: not in the database). */
	public String getDBTableName() {
		return dbTableName;
	}

	public void setDBTableName(String dbTableName) {
		this.dbTableName = dbTableName;
	}

	public void addColumnDefinition(ColumnDefinition cd) {
		addColumnDefinition(cd, null);
	}

	/** Adds a column with its name in the catalog. */
	public void addColumnDefinition(ColumnDefinition cd, String dbColumnName) {
		columns.add(cd);
		cd.setIndex(columns.size());
		if (cd.getTableName() == null) {
			cd.setTableName(tableName);
		}
		byName.put(cd.getColumnName().toUpperCase(), cd);
		if (dbColumnName != null) {
			dbColumnNames.put(cd.getColumnName().toUpperCase(), dbColumnName);
		}
	}

	public ColumnDefinition getColumnDefinitionByName(String columnName) {
		return columnName == null ? null : byName.get(columnName.toUpperCase());
	}

	/** The column's name in the catalog, or null when the table has no such column. */
	public String getDBColumnName(String columnName) {
		return columnName == null ? null : dbColumnNames.get(columnName.toUpperCase());
	}

	public boolean hasColumn(String columnName) {
		return getColumnDefinitionByName(columnName) != null;
	}

	/** The column at the 1-based index. */
	public ColumnDefinition column(int index) {
		return columns.get(index - 1);
	}

	public List getColumnList() {
		return columns;
	}

	public List getColumnNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (ColumnDefinition cd : columns) {
			names.add(cd.getColumnName());
		}
		return names;
	}

	/** The framework type name of a column (CHAR, BIGINT …). */
	public String getColumnType(String columnName) {
		ColumnDefinition cd = getColumnDefinitionByName(columnName);
		return cd == null ? null : cd.getDataType();
	}

	public PrimaryKeyDefinition getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(PrimaryKeyDefinition primaryKey) {
		this.primaryKey = primaryKey;
		if (primaryKey != null) {
			for (Object c : primaryKey.getColumnList()) {
				ColumnDefinition cd = getColumnDefinitionByName((String) c);
				if (cd != null) {
					cd.setKey(true);
				}
			}
		}
	}

	public void addForeignKey(ForeignKeyDefinition fk) {
		foreignKeys.add(fk);
	}

	public List getForeignKeyList() {
		return foreignKeys;
	}

	public ForeignKeyDefinition getForeignKeyDefinitionByName(String name) {
		for (ForeignKeyDefinition fk : foreignKeys) {
			if (fk.getName() != null && fk.getName().equalsIgnoreCase(name)) {
				return fk;
			}
		}
		return null;
	}

	public void addUniqueKey(UniqueKeyDefinition uk) {
		uniqueKeys.add(uk);
	}

	public List getUniqueKeys() {
		return uniqueKeys;
	}

	public UniqueKeyDefinition getUniqueKeyDefinitionByName(String name) {
		for (UniqueKeyDefinition uk : uniqueKeys) {
			if (uk.getName() != null && uk.getName().equalsIgnoreCase(name)) {
				return uk;
			}
		}
		return null;
	}

	public void removeUniqueKey(String name) {
		uniqueKeys.remove(getUniqueKeyDefinitionByName(name));
	}

	public void addIndex(IndexDefinition index) {
		indexes.add(index);
	}

	public List getIndexes() {
		return indexes;
	}

	public IndexDefinition getIndexDefinitionByName(String name) {
		for (IndexDefinition i : indexes) {
			if (i.getName() != null && i.getName().equalsIgnoreCase(name)) {
				return i;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return tableName + columns + " PK " + primaryKey + " FK " + foreignKeys;
	}
}
