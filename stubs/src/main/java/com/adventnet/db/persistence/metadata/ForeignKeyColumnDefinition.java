// Stand-in for the maker's data framework (no registry serves it): one column pair of a foreign key.
package com.adventnet.db.persistence.metadata;

import java.io.Serializable;

public class ForeignKeyColumnDefinition implements Serializable {
	private ColumnDefinition localColumnDefinition;
	private ColumnDefinition referencedColumnDefinition;

	public ColumnDefinition getLocalColumnDefinition() {
		return localColumnDefinition;
	}

	public void setLocalColumnDefinition(ColumnDefinition localColumnDefinition) {
		this.localColumnDefinition = localColumnDefinition;
	}

	public ColumnDefinition getReferencedColumnDefinition() {
		return referencedColumnDefinition;
	}

	public void setReferencedColumnDefinition(ColumnDefinition referencedColumnDefinition) {
		this.referencedColumnDefinition = referencedColumnDefinition;
	}
}
