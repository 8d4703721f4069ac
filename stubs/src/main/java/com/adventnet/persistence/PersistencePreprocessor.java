// Stand-in for the maker's data framework (no registry serves it): a step run when the persistence layer starts.
package com.adventnet.persistence;

public interface PersistencePreprocessor {
	void initialize() throws PersistenceException;
}
