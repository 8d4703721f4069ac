// Stand-in for the maker's data framework (no registry serves it): a generator of unique values (the data layer itself takes keys from the database's sequences).
package com.adventnet.db.persistence;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.PersistenceException;

public interface SequenceGenerator {
	void init(String name) throws PersistenceException;

	Object nextValue() throws RuntimeException;

	Object setValue(Object value) throws DataAccessException;

	void cleanup() throws PersistenceException;

	void remove() throws PersistenceException;
}
