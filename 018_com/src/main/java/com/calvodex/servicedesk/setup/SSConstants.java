package com.calvodex.servicedesk.setup;

/**
 * Status codes of the security settings: 200 success, 201 saved with a warning (a restart is
 * needed), the others failures of the input or of the operation.
 */
public class SSConstants {

	public static final Integer SUCCESS_AND_WARNING = 201;
	public static final Integer GENERAL_FAILURE = 4000;
	public static final Integer INVALID_DATA = 4001;
	public static final Integer AUTHORIZATION_FAILURE = 4002;
	public static final Integer INVALID_KEY = 4014;
	public static final Integer NO_DATA_FOUND = 4016;
	public static final Integer NOT_CONFIGURED = 4017;
	public static final Integer INPUT_JSON_NOTFOUND = 4012;
}
