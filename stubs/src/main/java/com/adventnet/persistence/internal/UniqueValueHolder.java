// Stand-in for the maker's data framework (no registry serves it): the placeholder a new Row holds in
// a column whose value the database generates; the data layer fills it when the row is written (or by
// DataAccess.fillGeneratedValues). Rows that copy the holder (e.g. a child's foreign key) share the value.
package com.adventnet.persistence.internal;

import java.io.Serializable;

public class UniqueValueHolder implements Serializable {
	private String tableName;
	private String columnName;
	private String generatorName;
	private boolean generated;
	private Object value;

	public UniqueValueHolder() {
	}

	public UniqueValueHolder(String tableName, String columnName) {
		this.tableName = tableName;
		this.columnName = columnName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getGeneratorName() {
		return generatorName;
	}

	public void setGeneratorName(String generatorName) {
		this.generatorName = generatorName;
	}

	public boolean isGenerated() {
		return generated;
	}

	public void setGenerated(boolean generated) {
		this.generated = generated;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
		this.generated = value != null;
	}

	@Override
	public String toString() {
		return value != null ? value.toString() : "UVH@" + tableName + "." + columnName + ":" + Integer.toHexString(System.identityHashCode(this));
	}
}
