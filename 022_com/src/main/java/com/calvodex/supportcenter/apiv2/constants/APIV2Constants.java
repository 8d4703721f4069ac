/*
 * Shared string constants for API v2 result states, operation names and request kinds, plus a
 * fixed response chunk size.
 */
package com.calvodex.supportcenter.apiv2.constants;

public class APIV2Constants {
	public static final String FAILED = "Failed";
	public static final String SUCCESS = "Success";
	public static final String INFO = "Info";
	public static final String WARNING = "Warning";

	public static final String ADD = "add";
	public static final String UPDATE = "update";
	public static final String DELETE = "delete";
	public static final String LISTS = "list";

	public static final String GET = "GET";
	public static final String GET_ALL = "GET_ALL";
	public static final String VALIDATE_KEY = "VALIDATE_KEY";
	/**
	 * 1048576 equals 1024 * 1024.
	 */
	public static final int RESPONSE_DATA_CHUNK_SIZE = 1048576;
}
