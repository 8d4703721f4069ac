// Stand-in for the maker's SQL translator library (no registry serves it): SQL that cannot be converted.
package com.adventnet.swissqlapi.sql.exception;

public class ConvertException extends Exception {

	public ConvertException(String message) {
		super(message);
	}
}
