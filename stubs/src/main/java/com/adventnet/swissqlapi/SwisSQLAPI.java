// Stand-in for the maker's SQL translator library (no registry serves it): parses a SELECT
// statement into its parts (see sql.statement.select), which callers edit and write back with
// toString().
package com.adventnet.swissqlapi;

import com.adventnet.swissqlapi.sql.parser.ParseException;
import com.adventnet.swissqlapi.sql.parser.SelectParser;

public class SwisSQLAPI {

	private final String sql;

	public SwisSQLAPI(String sql) {
		this.sql = sql;
	}

	/** The parsed statement (a SelectQueryStatement); other statements are not supported. */
	public Object parse() throws ParseException {
		if (sql == null) {
			throw new ParseException("No SQL given");
		}
		return new SelectParser(sql).parseStatement();
	}
}
