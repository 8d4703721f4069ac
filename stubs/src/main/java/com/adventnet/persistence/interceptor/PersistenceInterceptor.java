// Stand-in for the maker's data framework (no registry serves it): a step in the chain that handles persistence requests.
package com.adventnet.persistence.interceptor;

import com.adventnet.persistence.DataAccessException;

public interface PersistenceInterceptor {
	void setNextInterceptor(PersistenceInterceptor next);

	String getInterceptorName();

	Object process(PersistenceRequest request) throws DataAccessException;

	void cleanup();
}
