// Stand-in for the maker's data framework (no registry serves it): the personality configuration read
// from the database catalog: personality = dominant table; its constituent tables = it and the tables
// whose foreign keys refer to it. There is no configuration DataObject (the methods giving one return
// an empty DataObject).
package com.adventnet.persistence.personality.internal;

import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LocalPCInfo implements PCInfo {

	public LocalPCInfo() {
	}

	@Override
	public void initialize(PCInfo other) throws DataAccessException {
	}

	@Override
	public void initializePersonalityConfiguration(String moduleName, URL url) throws DataAccessException {
	}

	@Override
	public DataObject getPersonalityConfiguration(String personalityName) throws DataAccessException {
		return DataAccess.constructDataObject();
	}

	@Override
	public List getConstituentTables(String personalityName) throws DataAccessException {
		List<String> tables = new ArrayList<String>();
		if (MetaDataUtil.lookup(personalityName) == null) {
			return tables;
		}
		tables.add(personalityName);
		for (Object o : MetaDataUtil.getReferringForeignKeyDefinitions(personalityName)) {
			String slave = ((ForeignKeyDefinition) o).getSlaveTableName();
			if (!tables.contains(slave)) {
				tables.add(slave);
			}
		}
		return tables;
	}

	@Override
	public List getConstituentTables(List personalityNames) throws DataAccessException {
		List<Object> tables = new ArrayList<Object>();
		for (Object p : personalityNames) {
			for (Object t : getConstituentTables((String) p)) {
				if (!tables.contains(t)) {
					tables.add(t);
				}
			}
		}
		return tables;
	}

	/** The personalities a table is part of: its own and those of the tables it refers to. */
	@Override
	public List getContainedPersonalities(String tableName) throws DataAccessException {
		List<String> personalities = new ArrayList<String>();
		com.adventnet.db.persistence.metadata.TableDefinition td = MetaDataUtil.lookup(tableName);
		if (td == null) {
			return personalities;
		}
		personalities.add(td.getTableName());
		for (Object o : td.getForeignKeyList()) {
			String master = ((ForeignKeyDefinition) o).getMasterTableName();
			if (!personalities.contains(master)) {
				personalities.add(master);
			}
		}
		return personalities;
	}

	@Override
	public List getPersonalities(List tableNames) throws DataAccessException {
		List<Object> personalities = new ArrayList<Object>();
		for (Object t : tableNames) {
			for (Object p : getContainedPersonalities((String) t)) {
				if (!personalities.contains(p)) {
					personalities.add(p);
				}
			}
		}
		return personalities;
	}

	@Override
	public List getDominantPersonalities(List tableNames) throws DataAccessException {
		List<Object> dominant = new ArrayList<Object>();
		for (Object t : tableNames) {
			if (MetaDataUtil.lookup((String) t) != null && !dominant.contains(t)) {
				dominant.add(t);
			}
		}
		return dominant;
	}

	@Override
	public String getDominantTableForPersonality(String personalityName) throws DataAccessException {
		return personalityName;
	}

	@Override
	public void addPersonalities(String moduleName, DataObject personalityDO) throws DataAccessException {
	}

	@Override
	public List getPersonalityNames(String moduleName) throws DataAccessException {
		return MetaDataUtil.getAllTableNames();
	}

	@Override
	public DataObject getEntirePersonalityConfiguration(String moduleName) throws DataAccessException {
		return DataAccess.constructDataObject();
	}

	@Override
	public void removePersonality(String personalityName) throws DataAccessException {
	}

	@Override
	public void removePersonalityConfiguration(String moduleName) throws DataAccessException {
	}

	@Override
	public boolean isIndexed(String dominantTableName) throws DataAccessException {
		return false;
	}

	@Override
	public LinkedHashMap getSelectQueryTemplates(String moduleName) throws DataAccessException {
		return new LinkedHashMap();
	}

	@Override
	public boolean isPartOfPersonality(String tableName) throws DataAccessException {
		return MetaDataUtil.lookup(tableName) != null;
	}

	/** The query reading a personality: the dominant table left joined to its constituent tables. */
	@Override
	public SelectQuery getSelectQuery(String personalityName) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(Table.getTable(personalityName));
		query.addSelectColumn(Column.getColumn(personalityName, "*"));
		for (Object t : getConstituentTables(personalityName)) {
			String table = (String) t;
			if (table.equalsIgnoreCase(personalityName)) {
				continue;
			}
			for (ForeignKeyDefinition fk : MetaDataUtil.getForeignKeys(table, personalityName)) {
				query.addJoin(new Join(personalityName, table, (String[]) fk.getFkRefColumns().toArray(new String[0]),
						(String[]) fk.getFkColumns().toArray(new String[0]), Join.LEFT_JOIN));
				query.addSelectColumn(Column.getColumn(table, "*"));
				break;
			}
		}
		return query;
	}

	@Override
	public String getDominantTable(String tableName) throws DataAccessException {
		return tableName;
	}

	@Override
	public DataObject getEntireConfigForDominantTable(String dominantTableName) throws DataAccessException {
		return DataAccess.constructDataObject();
	}
}
