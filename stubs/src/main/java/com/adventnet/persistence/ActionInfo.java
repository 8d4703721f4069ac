// Stand-in for the maker's data framework (no registry serves it): one pending operation of a
// DataObject: Row.INSERT (1), Row.UPDATE (2) or Row.DELETE (3) on a row.
package com.adventnet.persistence;

import java.io.Serializable;

public class ActionInfo implements Serializable, Cloneable {
	private final int operation;
	private final Row value;

	public ActionInfo(int operation, Row value) {
		this.operation = operation;
		this.value = value;
	}

	public int getOperation() {
		return operation;
	}

	public Row getValue() {
		return value;
	}

	/** A copy of the operation on a copy of its row. */
	@Override
	public Object clone() {
		return new ActionInfo(operation, value == null ? null : (Row) value.clone());
	}

	@Override
	public String toString() {
		return (operation == Row.INSERT ? "INSERT " : operation == Row.UPDATE ? "UPDATE " : "DELETE ") + value;
	}
}
