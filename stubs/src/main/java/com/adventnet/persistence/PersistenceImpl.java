// Stand-in for the maker's data framework (no registry serves it): the Persistence bean, for every
// bean name (Persistence, PurePersistence, CachedPersistence, PureCachedPersistence, SASPersistence …):
// it reads and writes through DataAccess, without caches.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.ejb.PersistenceRemote;
import java.util.List;

public class PersistenceImpl implements Persistence, PersistenceRemote {

	public PersistenceImpl() {
	}

	@Override
	public DataObject get(SelectQuery query) throws DataAccessException {
		return DataAccess.get(query);
	}

	@Override
	public DataObject get(String tableName, Criteria criteria) throws DataAccessException {
		return DataAccess.get(tableName, criteria);
	}

	@Override
	public DataObject get(String tableName, Row instance) throws DataAccessException {
		return DataAccess.get(tableName, instance);
	}

	@Override
	public DataObject get(String tableName, List instances) throws DataAccessException {
		return DataAccess.get(tableName, instances);
	}

	@Override
	public DataObject get(List tableNames, Criteria criteria) throws DataAccessException {
		return DataAccess.get(tableNames, criteria);
	}

	@Override
	public DataObject get(List tableNames, Row instance) throws DataAccessException {
		return DataAccess.get(tableNames, instance);
	}

	@Override
	public DataObject get(List tableNames, List instances) throws DataAccessException {
		return DataAccess.get(tableNames, instances);
	}

	@Override
	public DataObject get(List tableNames, List optionalTableNames, Criteria criteria) throws DataAccessException {
		return DataAccess.get(tableNames, optionalTableNames, criteria);
	}

	@Override
	public DataObject getForPersonality(String personality, Criteria criteria) throws DataAccessException {
		return DataAccess.getForPersonality(personality, criteria);
	}

	@Override
	public DataObject getForPersonality(String personality, Row instance) throws DataAccessException {
		return DataAccess.getForPersonality(personality, instance);
	}

	@Override
	public DataObject getForPersonality(String personality, List instances) throws DataAccessException {
		return DataAccess.getForPersonality(personality, instances);
	}

	@Override
	public DataObject getForPersonalities(List personalities, Criteria criteria) throws DataAccessException {
		return DataAccess.getForPersonalities(personalities, criteria);
	}

	@Override
	public DataObject getForPersonalities(List personalities, Row instance) throws DataAccessException {
		return DataAccess.getForPersonalities(personalities, instance);
	}

	@Override
	public DataObject getForPersonalities(List personalities, List instances) throws DataAccessException {
		return DataAccess.getForPersonalities(personalities, instances);
	}

	@Override
	public DataObject getPrimaryKeys(String tableName, Criteria criteria) throws DataAccessException {
		return DataAccess.getPrimaryKeys(tableName, criteria);
	}

	@Override
	public DataObject constructDataObject() {
		return DataAccess.constructDataObject();
	}

	@Override
	public DataObject add(DataObject dataObject) throws DataAccessException {
		return DataAccess.add(dataObject);
	}

	@Override
	public DataObject update(DataObject dataObject) throws DataAccessException {
		return DataAccess.update(dataObject);
	}

	@Override
	public int update(UpdateQuery query) throws DataAccessException {
		return DataAccess.update(query);
	}

	@Override
	public int delete(Criteria criteria) throws DataAccessException {
		return DataAccess.delete(criteria);
	}

	@Override
	public int delete(Row row) throws DataAccessException {
		return DataAccess.delete(row);
	}

	@Override
	public int delete(DeleteQuery query) throws DataAccessException {
		return DataAccess.delete(query);
	}

	@Override
	public DataObject fillGeneratedValues(DataObject dataObject) throws DataAccessException {
		return DataAccess.fillGeneratedValues(dataObject);
	}
}
