// Stand-in for the maker's data framework (no registry serves it): what a write did, as handed to
// listeners of data changes: the operation, the DataObject written and its tables.
package com.adventnet.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OperationInfo implements Serializable {
	public static final int ADD = 1;
	public static final int UPDATE = 2;
	public static final int DELETE = 3;

	private final int operation;
	private final DataObject dataObject;

	public OperationInfo(int operation, DataObject dataObject) {
		this.operation = operation;
		this.dataObject = dataObject;
	}

	public int getOperation() {
		return operation;
	}

	public DataObject getDataObject() {
		return dataObject;
	}

	public List getTableNames() {
		try {
			return dataObject == null ? new ArrayList() : dataObject.getTableNames();
		} catch (DataAccessException e) {
			return new ArrayList();
		}
	}

	public List getOrigTableNames() {
		List<String> tables = new ArrayList<String>();
		if (dataObject != null) {
			for (Object o : dataObject.getOperations()) {
				String table = ((ActionInfo) o).getValue().getOriginalTableName();
				if (!tables.contains(table)) {
					tables.add(table);
				}
			}
		}
		return tables;
	}
}
