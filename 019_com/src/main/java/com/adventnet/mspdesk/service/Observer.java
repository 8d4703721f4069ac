package com.adventnet.mspdesk.service;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.OperationInfo;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Something that records the data changes of the modules it watches; Dispatcher hands it each
 * change that touches one of them.
 */
public interface Observer {

	/** The modules whose changes this observer takes. */
	HashSet getModules();

	/**
	 * Records the change operationInfo made to modulesToCheck (those of its modules the change
	 * touched); isModuleCreateDeleteOperation when a module's record was created or deleted.
	 */
	void publish(OperationInfo operationInfo, LinkedHashSet<String> modulesToCheck, boolean isModuleCreateDeleteOperation)
			throws DataAccessException, Exception;
}
