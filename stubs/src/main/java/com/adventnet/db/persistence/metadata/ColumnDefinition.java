// Stand-in for the maker's data framework (no registry serves it): a column of a table, read from the database catalog by MetaDataUtil.
package com.adventnet.db.persistence.metadata;

import java.io.Serializable;

public class ColumnDefinition implements Serializable, Cloneable {
	private String tableName;
	private String columnName;
	private String dataType;
	private int sqlType;
	private int maxLength = -1;
	private boolean nullable = true;
	private Object defaultValue;
	private boolean unique;
	private boolean key;
	private UniqueValueGeneration uniqueValueGeneration;
	private AllowedValues allowedValues;
	private String description;
	private String displayName;
	private int index;
	private ColumnDefinition rootColumn;

	public ColumnDefinition() {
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

	/** The framework's type name: CHAR, INTEGER, BIGINT, BOOLEAN, DOUBLE, FLOAT, DECIMAL, DATE, TIME, TIMESTAMP, BLOB. */
	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/** The java.sql.Types code. */
	public int getSQLType() {
		return sqlType;
	}

	public void setSQLType(int sqlType) {
		this.sqlType = sqlType;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(Boolean nullable) {
		this.nullable = nullable == null || nullable.booleanValue();
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public boolean isKey() {
		return key;
	}

	public void setKey(boolean key) {
		this.key = key;
	}

	/** Non-null when the database generates the column's values. */
	public UniqueValueGeneration getUniqueValueGeneration() {
		return uniqueValueGeneration;
	}

	public void setUniqueValueGeneration(UniqueValueGeneration uniqueValueGeneration) {
		this.uniqueValueGeneration = uniqueValueGeneration;
	}

	public AllowedValues getAllowedValues() {
		return allowedValues;
	}

	public void setAllowedValues(AllowedValues allowedValues) {
		this.allowedValues = allowedValues;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisplayName() {
		return displayName == null ? columnName : displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String name() {
		return columnName;
	}

	/** 1-based position of the column in its table. */
	public int index() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/** The column this one refers to through foreign keys, up to the first that refers to none (itself if none). */
	public ColumnDefinition getRootColumn() {
		return rootColumn == null ? this : rootColumn;
	}

	public void setRootColumn(ColumnDefinition rootColumn) {
		this.rootColumn = rootColumn;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return tableName + "." + columnName + " " + dataType + (maxLength > 0 ? "(" + maxLength + ")" : "");
	}
}
