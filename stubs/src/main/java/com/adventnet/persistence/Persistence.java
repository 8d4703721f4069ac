// Stand-in for the maker's data framework (no registry serves it): the Persistence bean (looked up
// through BeanUtil.lookup("Persistence") …): reads and writes DataObjects. Implemented by PersistenceImpl. As a remote bean its
// methods declare RemoteException, which callers catch; the in-process implementation never throws it.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.UpdateQuery;

public interface Persistence extends ReadOnlyPersistence {
	DataObject constructDataObject() throws DataAccessException, java.rmi.RemoteException;

	DataObject add(DataObject dataObject) throws DataAccessException, java.rmi.RemoteException;

	DataObject update(DataObject dataObject) throws DataAccessException, java.rmi.RemoteException;

	int update(UpdateQuery query) throws DataAccessException, java.rmi.RemoteException;

	int delete(Criteria criteria) throws DataAccessException, java.rmi.RemoteException;

	int delete(Row row) throws DataAccessException, java.rmi.RemoteException;

	int delete(DeleteQuery query) throws DataAccessException, java.rmi.RemoteException;

	DataObject fillGeneratedValues(DataObject dataObject) throws DataAccessException, java.rmi.RemoteException;
}
