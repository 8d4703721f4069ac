// Stand-in for the maker's data framework (no registry serves it): MetaDataException.
package com.adventnet.db.persistence.metadata;

public class MetaDataException extends Exception {
	public MetaDataException() {
	}

	public MetaDataException(String message) {
		super(message);
	}

	public MetaDataException(String message, Throwable cause) {
		super(message, cause);
	}
}
