// Stand-in for the maker's data framework (no registry serves it): a failure of the persistence set-up.
package com.adventnet.persistence;

public class PersistenceException extends Exception {
	public PersistenceException() {
	}

	public PersistenceException(String message) {
		super(message);
	}

	public PersistenceException(String message, Throwable cause) {
		super(message, cause);
	}

	public PersistenceException(Throwable cause) {
		super(cause);
	}
}
