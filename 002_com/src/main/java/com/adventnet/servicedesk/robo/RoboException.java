package com.adventnet.servicedesk.robo;

import com.adventnet.servicedesk.ResultObject;

/**
 * A robo task that could not be carried out: its error code (e.g. NO_USER_DOMAIN) and the
 * results gathered before it stopped ("PASSWORD", "ONSUCCESS", "ONFAILURE").
 */
public class RoboException extends Exception {

	/** The task is not in RoboTaskList or not enabled. */
	public static final int TASK_NOT_ENABLED = 20030;

	/** The user the task is run for has no login in a Windows domain. */
	public static final int NO_USER_DOMAIN = 20035;

	/** The domain controller of the user's domain did not carry out the task. */
	public static final int DOMAIN_NOT_REACHABLE = 20040;

	private final int errorCode;

	private final ResultObject resultObj;

	public RoboException(int errorCode, String message, ResultObject resultObj) {
		super(message);
		this.errorCode = errorCode;
		this.resultObj = resultObj;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public ResultObject getResultObj() {
		return resultObj;
	}
}
