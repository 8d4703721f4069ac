// Stand-in for the maker's data framework (no registry serves it): the reading half of Persistence.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import java.util.List;

public interface ReadOnlyPersistence {
	DataObject get(SelectQuery query) throws DataAccessException, java.rmi.RemoteException;

	DataObject get(String tableName, Criteria criteria) throws DataAccessException, java.rmi.RemoteException;

	DataObject get(String tableName, Row instance) throws DataAccessException, java.rmi.RemoteException;

	DataObject get(String tableName, List instances) throws DataAccessException, java.rmi.RemoteException;

	DataObject get(List tableNames, Criteria criteria) throws DataAccessException, java.rmi.RemoteException;

	DataObject get(List tableNames, Row instance) throws DataAccessException, java.rmi.RemoteException;

	DataObject get(List tableNames, List instances) throws DataAccessException, java.rmi.RemoteException;

	DataObject get(List tableNames, List optionalTableNames, Criteria criteria) throws DataAccessException, java.rmi.RemoteException;

	DataObject getForPersonality(String personality, Criteria criteria) throws DataAccessException, java.rmi.RemoteException;

	DataObject getForPersonality(String personality, Row instance) throws DataAccessException, java.rmi.RemoteException;

	DataObject getForPersonality(String personality, List instances) throws DataAccessException, java.rmi.RemoteException;

	DataObject getForPersonalities(List personalities, Criteria criteria) throws DataAccessException, java.rmi.RemoteException;

	DataObject getForPersonalities(List personalities, Row instance) throws DataAccessException, java.rmi.RemoteException;

	DataObject getForPersonalities(List personalities, List instances) throws DataAccessException, java.rmi.RemoteException;

	DataObject getPrimaryKeys(String tableName, Criteria criteria) throws DataAccessException, java.rmi.RemoteException;
}
