// Stand-in for the maker's data framework (no registry serves it): how a column's values are generated (here: by the database, serial/identity column).
package com.adventnet.db.persistence.metadata;

import java.io.Serializable;

public class UniqueValueGeneration implements Serializable {
	private String generatorName;

	public UniqueValueGeneration() {
	}

	public UniqueValueGeneration(String generatorName) {
		this.generatorName = generatorName;
	}

	public String getGeneratorName() {
		return generatorName;
	}

	public void setGeneratorName(String generatorName) {
		this.generatorName = generatorName;
	}
}
