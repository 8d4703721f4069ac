// Stand-in for the maker's data framework (no registry serves it): one change of a table's structure
// (operation types: 1 add column, 2 modify column, 3 delete column, 4 add unique key, 5 delete unique
// key, 6 add foreign key, 7 delete foreign key, 8 delete primary key, 9 add primary key, 10 add index,
// 11 delete index, 12 rename column).
package com.adventnet.ds.query;

import com.adventnet.db.persistence.metadata.AllowedValues;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import java.util.List;

public interface AlterTableQuery extends Query {
	int ADD_COLUMN = 1;
	int MODIFY_COLUMN = 2;
	int DELETE_COLUMN = 3;
	int ADD_UNIQUE_KEY = 4;
	int DELETE_UNIQUE_KEY = 5;
	int ADD_FOREIGN_KEY = 6;
	int DELETE_FOREIGN_KEY = 7;
	int DELETE_PRIMARY_KEY = 8;
	int ADD_PRIMARY_KEY = 9;
	int ADD_INDEX = 10;
	int DELETE_INDEX = 11;
	int RENAME_COLUMN = 12;

	String getTableName();

	int getOperationType();

	String getColumnName();

	void setColumnName(String columnName);

	void setDisplayName(String displayName);

	void setFKConstraint(int constraint);

	int getFKConstraint();

	void setFKMasterTableName(String masterTableName);

	void setFKLocalColumns(List columns);

	void setFKReferenceColumns(List columns);

	void setBidirectional(boolean bidirectional);

	boolean isBidirectional();

	void setUniqueCols(List columns);

	void setIndexColumns(List columns);

	List getIndexColumns();

	String getConstraintName();

	void setConstraintName(String name);

	String getDataType();

	void setDataType(String dataType);

	int getMaxLength();

	void setMaxLength(int maxLength);

	Object getDefaultValue();

	void setDefaultValue(Object defaultValue);

	boolean isNullable();

	void setNullable(boolean nullable);

	boolean isUnique();

	void setUnique(boolean unique);

	String getDescription();

	void setDescription(String description);

	String getDisplayName();

	AllowedValues getAllowedValues();

	void setAllowedValues(AllowedValues allowedValues);

	UniqueValueGeneration getUniqueValueGeneration();

	void setUniqueValueGeneration(UniqueValueGeneration uvg);

	TableDefinition getTableDefinition();

	void setTableDefinition(TableDefinition td);

	List getFKLocalColumns();

	List getFKReferenceColumns();

	String getFKMasterTableName();

	List getUniqueCols();

	void setPKColumns(List columns);

	/** Which properties were set: slot 1 data type, 2 max length, 3 default value, 4 nullable, 5 unique,
	 * 12 description, 16 allowed values, 17 display name, 18 unique value generation (1 = set). */
	int[] getModifiedValues();

	boolean isExecutable();

	void setIsExecutable(boolean executable);

	void validate() throws QueryConstructionException;
}
