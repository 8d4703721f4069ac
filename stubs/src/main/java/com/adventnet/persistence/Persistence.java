// Stand-in for the maker's data framework (no registry serves it): the Persistence bean (looked up
// through BeanUtil.lookup("Persistence") …): reads and writes DataObjects. Implemented by PersistenceImpl.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.UpdateQuery;

public interface Persistence extends ReadOnlyPersistence {
	DataObject constructDataObject() throws DataAccessException;

	DataObject add(DataObject dataObject) throws DataAccessException;

	DataObject update(DataObject dataObject) throws DataAccessException;

	int update(UpdateQuery query) throws DataAccessException;

	int delete(Criteria criteria) throws DataAccessException;

	int delete(Row row) throws DataAccessException;

	int delete(DeleteQuery query) throws DataAccessException;

	DataObject fillGeneratedValues(DataObject dataObject) throws DataAccessException;
}
