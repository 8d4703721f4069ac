// Stand-in for the maker's data framework (no registry serves it): a request to the persistence layer as interceptors see it.
package com.adventnet.persistence.interceptor;

public class PersistenceRequest {
	public static final int ADD = 1;
	public static final int UPDATE = 2;
	public static final int DELETE = 3;
	public static final int GET = 4;

	private final int operationType;

	public PersistenceRequest(int operationType) {
		this.operationType = operationType;
	}

	public int getOperationType() {
		return operationType;
	}
}
