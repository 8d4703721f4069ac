// Stand-in for the maker's data framework (no registry serves it): the metadata of the tables (see
// LocalMetaDataInfo; ids of tables, columns and constraints are their names).
package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MetaDataInfo {
	void addDataDictionaryConfiguration(DataDictionary dd);

	void addTableDefinition(String moduleName, TableDefinition td) throws MetaDataException;

	void alterTableDefinition(AlterTableQuery atq) throws MetaDataException;

	void dump();

	void fillColumnIDVsColumnName(HashMap map);

	void fillColumnIDVsTableName(HashMap map);

	void fillContstriantIDVsContstriantName(HashMap map);

	void fillContstriantNameVsContstriantID(HashMap map);

	void fillTableIDVsTableName(HashMap map);

	void fillTableNameColumnNameVsColumnID(HashMap map);

	void fillTableNameVsTableID(HashMap map);

	void fillTableNameVsTableOrder(HashMap map);

	List getAllRelatedTableDefinitions(String tableName) throws MetaDataException;

	Object getColumnID(String tableName, String columnName);

	String getColumnName(Object columnID);

	Object getConstraintID(String constraintName);

	String getConstraintName(Object constraintID);

	DataDictionary getDataDictionary(String moduleName) throws MetaDataException;

	ForeignKeyDefinition getForeignKeyDefinitionByName(String fkName) throws MetaDataException;

	List getForeignKeys(String tableName1, String tableName2) throws MetaDataException;

	Map getMap(int type);

	String getModuleNameOfTable(String tableName);

	List getReferringForeignKeyDefinitions(String tableName);

	List getReferringForeignKeyDefinitions(String tableName, String columnName) throws MetaDataException;

	List getReferringTableNames(String tableName);

	TableDefinition getTableDefinitionByName(String tableName) throws MetaDataException;

	Object getTableID(String tableName);

	String getTableName(Object tableID);

	String getTableNameByColumnID(Object columnID);

	Object getTableOrder(String tableName);

	boolean isLoaded();

	void setLoaded(boolean loaded);
}
