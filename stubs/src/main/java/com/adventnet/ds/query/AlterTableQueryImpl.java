// Stand-in for the maker's data framework (no registry serves it): the AlterTableQuery implementation.
// For keys and indexes the details come from the table definition set with setTableDefinition.
package com.adventnet.ds.query;

import com.adventnet.db.persistence.metadata.AllowedValues;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import java.util.ArrayList;
import java.util.List;

public class AlterTableQueryImpl implements AlterTableQuery {
	private final String tableName;
	private int operationType;
	private String columnName;
	private String constraintName;
	private String dataType;
	private int maxLength = -1;
	private Object defaultValue;
	private boolean nullable = true;
	private boolean unique;
	private String description;
	private String displayName;
	private AllowedValues allowedValues;
	private UniqueValueGeneration uniqueValueGeneration;
	private TableDefinition tableDefinition;
	private List pkColumns = new ArrayList();
	private final int[] modifiedValues = new int[20];
	private boolean executable = true;
	private int fkConstraint;
	private String fkMasterTableName;
	private List fkLocalColumns;
	private List fkReferenceColumns;
	private boolean bidirectional;
	private List uniqueCols;
	private List indexColumns;

	public AlterTableQueryImpl(String tableName) {
		this.tableName = tableName;
	}

	public AlterTableQueryImpl(String tableName, int operationType) {
		this(tableName);
		this.operationType = operationType;
	}

	public AlterTableQueryImpl(String tableName, String columnName, int operationType) {
		this(tableName, operationType);
		this.columnName = columnName;
	}

	/** Adds a column (operation ADD_COLUMN) as the definition says. */
	public void addColumn(ColumnDefinition cd) {
		operationType = ADD_COLUMN;
		columnName = cd.getColumnName();
		dataType = cd.getDataType();
		maxLength = cd.getMaxLength();
		defaultValue = cd.getDefaultValue();
		nullable = cd.isNullable();
		unique = cd.isUnique();
		description = cd.getDescription();
		uniqueValueGeneration = cd.getUniqueValueGeneration();
		allowedValues = cd.getAllowedValues();
	}

	private void modified(int slot) {
		modifiedValues[slot] = 1;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public int getOperationType() {
		return operationType;
	}

	@Override
	public String getColumnName() {
		return columnName;
	}

	@Override
	public String getConstraintName() {
		return constraintName;
	}

	@Override
	public void setConstraintName(String name) {
		constraintName = name;
	}

	@Override
	public String getDataType() {
		return dataType;
	}

	@Override
	public void setDataType(String dataType) {
		this.dataType = dataType;
		modified(1);
	}

	@Override
	public int getMaxLength() {
		return maxLength;
	}

	@Override
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		modified(2);
	}

	@Override
	public Object getDefaultValue() {
		return defaultValue;
	}

	@Override
	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
		modified(3);
	}

	@Override
	public boolean isNullable() {
		return nullable;
	}

	@Override
	public void setNullable(boolean nullable) {
		this.nullable = nullable;
		modified(4);
	}

	@Override
	public boolean isUnique() {
		return unique;
	}

	@Override
	public void setUnique(boolean unique) {
		this.unique = unique;
		modified(5);
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
		modified(12);
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
		modified(17);
	}

	@Override
	public AllowedValues getAllowedValues() {
		return allowedValues;
	}

	@Override
	public void setAllowedValues(AllowedValues allowedValues) {
		this.allowedValues = allowedValues;
		modified(16);
	}

	@Override
	public UniqueValueGeneration getUniqueValueGeneration() {
		return uniqueValueGeneration;
	}

	@Override
	public void setUniqueValueGeneration(UniqueValueGeneration uvg) {
		this.uniqueValueGeneration = uvg;
		modified(18);
	}

	@Override
	public TableDefinition getTableDefinition() {
		return tableDefinition;
	}

	@Override
	public void setTableDefinition(TableDefinition td) {
		this.tableDefinition = td;
	}

	private ForeignKeyDefinition foreignKey() {
		return tableDefinition == null ? null : tableDefinition.getForeignKeyDefinitionByName(constraintName);
	}

	@Override
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	@Override
	public void setFKConstraint(int constraint) {
		fkConstraint = constraint;
	}

	@Override
	public int getFKConstraint() {
		ForeignKeyDefinition fk = fkMasterTableName == null ? foreignKey() : null;
		return fk == null ? fkConstraint : fk.getConstraints();
	}

	@Override
	public void setFKMasterTableName(String masterTableName) {
		fkMasterTableName = masterTableName;
	}

	@Override
	public void setFKLocalColumns(List columns) {
		fkLocalColumns = columns;
	}

	@Override
	public void setFKReferenceColumns(List columns) {
		fkReferenceColumns = columns;
	}

	@Override
	public void setBidirectional(boolean bidirectional) {
		this.bidirectional = bidirectional;
	}

	@Override
	public boolean isBidirectional() {
		return bidirectional;
	}

	@Override
	public void setUniqueCols(List columns) {
		uniqueCols = columns;
	}

	@Override
	public void setIndexColumns(List columns) {
		indexColumns = columns;
	}

	@Override
	public List getIndexColumns() {
		if (indexColumns == null && tableDefinition != null && tableDefinition.getIndexDefinitionByName(constraintName) != null) {
			return tableDefinition.getIndexDefinitionByName(constraintName).getColumns();
		}
		return indexColumns == null ? new ArrayList() : indexColumns;
	}

	@Override
	public List getFKLocalColumns() {
		ForeignKeyDefinition fk = fkLocalColumns == null ? foreignKey() : null;
		return fk != null ? fk.getFkColumns() : fkLocalColumns == null ? new ArrayList() : fkLocalColumns;
	}

	@Override
	public List getFKReferenceColumns() {
		ForeignKeyDefinition fk = fkReferenceColumns == null ? foreignKey() : null;
		return fk != null ? fk.getFkRefColumns() : fkReferenceColumns == null ? new ArrayList() : fkReferenceColumns;
	}

	@Override
	public String getFKMasterTableName() {
		ForeignKeyDefinition fk = fkMasterTableName == null ? foreignKey() : null;
		return fk != null ? fk.getMasterTableName() : fkMasterTableName;
	}

	@Override
	public List getUniqueCols() {
		UniqueKeyDefinition uk = uniqueCols == null && tableDefinition != null ? tableDefinition.getUniqueKeyDefinitionByName(constraintName) : null;
		return uk != null ? uk.getColumns() : uniqueCols == null ? new ArrayList() : uniqueCols;
	}

	public List getPKColumns() {
		if (pkColumns.isEmpty() && tableDefinition != null && tableDefinition.getPrimaryKey() != null) {
			return tableDefinition.getPrimaryKey().getColumnList();
		}
		return pkColumns;
	}

	@Override
	public void setPKColumns(List columns) {
		pkColumns = columns == null ? new ArrayList() : columns;
	}

	@Override
	public int[] getModifiedValues() {
		return modifiedValues;
	}

	@Override
	public boolean isExecutable() {
		return executable;
	}

	@Override
	public void setIsExecutable(boolean executable) {
		this.executable = executable;
	}

	@Override
	public void validate() throws QueryConstructionException {
		if (tableName == null || operationType < ADD_COLUMN || operationType > RENAME_COLUMN) {
			throw new QueryConstructionException("Invalid alter table query on " + tableName + ", operation " + operationType);
		}
		if (operationType <= DELETE_COLUMN && columnName == null) {
			throw new QueryConstructionException("No column given to alter in " + tableName);
		}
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
		return "ALTER " + tableName + " op " + operationType + " " + (columnName != null ? columnName : constraintName);
	}
}
