// Stand-in for the maker's data framework (no registry serves it): QueryConstructionException.
package com.adventnet.ds.query;

public class QueryConstructionException extends Exception {
	public QueryConstructionException() {
	}

	public QueryConstructionException(String message) {
		super(message);
	}

	public QueryConstructionException(String message, Throwable cause) {
		super(message, cause);
	}
}
