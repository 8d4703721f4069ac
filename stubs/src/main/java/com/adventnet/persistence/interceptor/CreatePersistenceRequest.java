// Stand-in for the maker's data framework (no registry serves it): a request to add a DataObject.
package com.adventnet.persistence.interceptor;

import com.adventnet.persistence.DataObject;

public class CreatePersistenceRequest extends PersistenceRequest {
	private final DataObject dataObject;

	public CreatePersistenceRequest(DataObject dataObject) {
		super(ADD);
		this.dataObject = dataObject;
	}

	public DataObject getDataObject() {
		return dataObject;
	}
}
