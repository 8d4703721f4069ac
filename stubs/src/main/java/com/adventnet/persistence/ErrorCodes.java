// Stand-in for the maker's data framework (no registry serves it): ErrorCodes, the product's error codes,
// read through the data layer from the table AdventNetErrorCode (ERRORCODE, ERRORSTRING, ERRORMESSAGE).
package com.adventnet.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ErrorCodes {

	/** One error: its number, its string (e.g. "DUPLICATE_ENTRY") and the message shown for it. */
	public static class AdventNetErrorCode {
		private final int errorCode;
		private final String errorString;
		private final String errorMessage;

		public AdventNetErrorCode(int errorCode, String errorString, String errorMessage) {
			this.errorCode = errorCode;
			this.errorString = errorString;
			this.errorMessage = errorMessage;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public String getErrorString() {
			return errorString;
		}

		public String getErrorMessage() {
			return errorMessage;
		}

		@Override
		public String toString() {
			return errorCode + " " + errorString + ": " + errorMessage;
		}
	}

	private ErrorCodes() {
	}

	/** The errors of the given error table (e.g. "AdventNetErrorCode"), keyed by their code (Integer). */
	public static Map getErrorCodeMap(String tableName) throws DataAccessException {
		Map map = new HashMap();
		DataObject errors = DataAccess.get(tableName, (Criteria) null);
		for (Iterator it = errors.getRows(tableName); it.hasNext();) {
			AdventNetErrorCode error = of((Row) it.next());
			map.put(Integer.valueOf(error.getErrorCode()), error);
		}
		return map;
	}

	/** The error with the given error string; null when there is none. */
	public static AdventNetErrorCode getAdventNetErrorCode(String errorString) throws DataAccessException {
		Criteria criteria = new Criteria(Column.getColumn("AdventNetErrorCode", "ERRORSTRING"), errorString, QueryConstants.EQUAL);
		Row row = DataAccess.get("AdventNetErrorCode", criteria).getRow("AdventNetErrorCode");
		return row == null ? null : of(row);
	}

	private static AdventNetErrorCode of(Row row) {
		Number code = (Number) row.get("ERRORCODE");
		return new AdventNetErrorCode(code == null ? 0 : code.intValue(), (String) row.get("ERRORSTRING"), (String) row.get("ERRORMESSAGE"));
	}
}
