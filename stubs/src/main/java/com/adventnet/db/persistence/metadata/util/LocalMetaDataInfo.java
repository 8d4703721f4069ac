// Stand-in for the maker's data framework (no registry serves it): the metadata of the tables, read
// from the database catalog through MetaDataUtil; ids of tables, columns and constraints are their names.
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

public class LocalMetaDataInfo implements MetaDataInfo {
	private boolean loaded = true;

	public LocalMetaDataInfo() {
	}

	private static List<String[]> columns() {
		List<String[]> columns = new ArrayList<String[]>();
		for (String t : MetaDataUtil.getAllTableNames()) {
			TableDefinition td = MetaDataUtil.lookup(t);
			if (td != null) {
				for (Object n : td.getColumnNames()) {
					columns.add(new String[] {td.getTableName(), (String) n});
				}
			}
		}
		return columns;
	}

	@Override
	public void addDataDictionaryConfiguration(DataDictionary dd) {
		MetaDataUtil.addDataDictionaryConfiguration(dd);
	}

	@Override
	public void addTableDefinition(String moduleName, TableDefinition td) throws MetaDataException {
		MetaDataUtil.addTableDefinition(moduleName, td);
	}

	@Override
	public void alterTableDefinition(AlterTableQuery atq) throws MetaDataException {
		MetaDataUtil.removeTableDefinition(atq.getTableName());
	}

	@Override
	public void dump() {
		java.util.logging.Logger.getLogger(LocalMetaDataInfo.class.getName()).info(String.valueOf(MetaDataUtil.getAllTableNames()));
	}

	@Override
	public void fillColumnIDVsColumnName(HashMap map) {
		for (String[] c : columns()) {
			map.put(c[0] + "." + c[1], c[1]);
		}
	}

	@Override
	public void fillColumnIDVsTableName(HashMap map) {
		for (String[] c : columns()) {
			map.put(c[0] + "." + c[1], c[0]);
		}
	}

	@Override
	public void fillContstriantIDVsContstriantName(HashMap map) {
		
	}

	@Override
	public void fillContstriantNameVsContstriantID(HashMap map) {
		
	}

	@Override
	public void fillTableIDVsTableName(HashMap map) {
		for (String t : MetaDataUtil.getAllTableNames()) {
			map.put(t, t);
		}
	}

	@Override
	public void fillTableNameColumnNameVsColumnID(HashMap map) {
		for (String[] c : columns()) {
			map.put(c[0] + "." + c[1], c[0] + "." + c[1]);
		}
	}

	@Override
	public void fillTableNameVsTableID(HashMap map) {
		for (String t : MetaDataUtil.getAllTableNames()) {
			map.put(t, t);
		}
	}

	@Override
	public void fillTableNameVsTableOrder(HashMap map) {
		int order = 0;
		for (String t : MetaDataUtil.getAllTableNames()) {
			map.put(t, order++);
		}
	}

	@Override
	public List getAllRelatedTableDefinitions(String tableName) throws MetaDataException {
		return MetaDataUtil.getAllRelatedTableDefinitions(tableName);
	}

	@Override
	public Object getColumnID(String tableName, String columnName) {
		return tableName + "." + columnName;
	}

	@Override
	public String getColumnName(Object columnID) {
		String id = String.valueOf(columnID);
		return id.substring(id.lastIndexOf('.') + 1);
	}

	@Override
	public Object getConstraintID(String constraintName) {
		return constraintName;
	}

	@Override
	public String getConstraintName(Object constraintID) {
		return constraintID == null ? null : constraintID.toString();
	}

	@Override
	public DataDictionary getDataDictionary(String moduleName) throws MetaDataException {
		return MetaDataUtil.getDataDictionary(moduleName);
	}

	@Override
	public ForeignKeyDefinition getForeignKeyDefinitionByName(String fkName) throws MetaDataException {
		for (String t : MetaDataUtil.getAllTableNames()) {
			TableDefinition td = MetaDataUtil.lookup(t);
			if (td != null && td.getForeignKeyDefinitionByName(fkName) != null) {
				return td.getForeignKeyDefinitionByName(fkName);
			}
		}
		return null;
	}

	@Override
	public List getForeignKeys(String tableName1, String tableName2) throws MetaDataException {
		return MetaDataUtil.getForeignKeys(tableName1, tableName2);
	}

	@Override
	public Map getMap(int type) {
		HashMap map = new HashMap();
		switch (type) {
		case 0: fillTableNameVsTableID(map); break;
		case 1: fillTableIDVsTableName(map); break;
		case 2: fillTableNameVsTableOrder(map); break;
		case 3: fillColumnIDVsTableName(map); break;
		case 4: fillColumnIDVsColumnName(map); break;
		case 7: fillTableNameColumnNameVsColumnID(map); break;
		default: break;
		}
		return map;
	}

	@Override
	public String getModuleNameOfTable(String tableName) {
		return MetaDataUtil.getModuleNameOfTable(tableName);
	}

	@Override
	public List getReferringForeignKeyDefinitions(String tableName) {
		return MetaDataUtil.getReferringForeignKeyDefinitions(tableName);
	}

	@Override
	public List getReferringForeignKeyDefinitions(String tableName, String columnName) throws MetaDataException {
		List keys = new ArrayList();
		for (Object o : MetaDataUtil.getReferringForeignKeyDefinitions(tableName)) {
			for (Object c : ((ForeignKeyDefinition) o).getFkRefColumns()) {
				if (((String) c).equalsIgnoreCase(columnName)) {
					keys.add(o);
					break;
				}
			}
		}
		return keys;
	}

	@Override
	public List getReferringTableNames(String tableName) {
		List tables = new ArrayList();
		for (Object o : MetaDataUtil.getReferringForeignKeyDefinitions(tableName)) {
			String slave = ((ForeignKeyDefinition) o).getSlaveTableName();
			if (!tables.contains(slave)) {
				tables.add(slave);
			}
		}
		return tables;
	}

	@Override
	public TableDefinition getTableDefinitionByName(String tableName) throws MetaDataException {
		return MetaDataUtil.lookup(tableName);
	}

	@Override
	public Object getTableID(String tableName) {
		return MetaDataUtil.lookup(tableName) == null ? null : MetaDataUtil.lookup(tableName).getTableName();
	}

	@Override
	public String getTableName(Object tableID) {
		return tableID == null || MetaDataUtil.lookup(tableID.toString()) == null ? null : MetaDataUtil.lookup(tableID.toString()).getTableName();
	}

	@Override
	public String getTableNameByColumnID(Object columnID) {
		String id = String.valueOf(columnID);
		return id.indexOf('.') < 0 ? null : id.substring(0, id.lastIndexOf('.'));
	}

	@Override
	public Object getTableOrder(String tableName) {
		return MetaDataUtil.getAllTableNames().indexOf(MetaDataUtil.getDBTableName(tableName));
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
