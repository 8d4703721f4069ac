// Stand-in for the maker's data framework (no registry serves it): a failure of the data layer, with
// an error code: 1001 duplicate key (unique violation), 1003 a mandatory value missing (not-null
// violation), 1016 foreign key violation, -1 otherwise.
package com.adventnet.persistence;

public class DataAccessException extends Exception {
	public static final int UNKNOWN = -1;
	public static final int DUPLICATE_ENTRY = 1001;
	public static final int NULL_VALUE = 1003;
	public static final int FOREIGN_KEY_VIOLATION = 1016;

	private int errorCode = UNKNOWN;
	private String tableName;

	public DataAccessException() {
	}

	public DataAccessException(String message) {
		super(message);
	}

	public DataAccessException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
		if (cause instanceof java.sql.SQLException) {
			errorCode = codeOf((java.sql.SQLException) cause);
		}
	}

	public DataAccessException(String message, Throwable cause) {
		super(message, cause);
		if (cause instanceof java.sql.SQLException) {
			errorCode = codeOf((java.sql.SQLException) cause);
		} else if (cause instanceof DataAccessException) {
			errorCode = ((DataAccessException) cause).errorCode;
		}
	}

	public DataAccessException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	private static int codeOf(java.sql.SQLException e) {
		String state = e.getSQLState();
		if ("23505".equals(state)) {
			return DUPLICATE_ENTRY;
		}
		if ("23502".equals(state)) {
			return NULL_VALUE;
		}
		if ("23503".equals(state)) {
			return FOREIGN_KEY_VIOLATION;
		}
		return UNKNOWN;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorString() {
		return getMessage();
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
