// Stand-in for the maker's data framework (no registry serves it): a change of a table definition, as told to listeners.
package com.adventnet.db.persistence.metadata;

import java.io.Serializable;

public class MetaDataChangeEvent implements Serializable {
	private final int operationType;
	private final Object object;

	public MetaDataChangeEvent(int operationType, Object object) {
		this.operationType = operationType;
		this.object = object;
	}

	public int getOperationType() {
		return operationType;
	}

	public Object getObject() {
		return object;
	}
}
