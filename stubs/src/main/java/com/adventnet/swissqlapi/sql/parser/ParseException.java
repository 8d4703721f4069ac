// Stand-in for the maker's SQL translator library (no registry serves it): SQL that cannot be parsed.
package com.adventnet.swissqlapi.sql.parser;

public class ParseException extends Exception {

	public ParseException(String message) {
		super(message);
	}
}
