package com.adventnet.servicedesk;

import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;

/**
 * A failure of a service desk operation, with the error code (an AdventNet error code, or one of
 * the 18xxx codes) that the callers turn into a message.
 */
public class ServiceDeskException extends Exception {

	private int errorCode;

	private ResultObject resultObj;

	private StatusMessageForm statusMessageForm;

	public ServiceDeskException() {
		super();
	}

	public ServiceDeskException(String message) {
		super(message);
	}

	public ServiceDeskException(String message, Throwable cause) {
		super(message, cause);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public ResultObject getResultObj() {
		return resultObj;
	}

	public void setResultObj(ResultObject resultObj) {
		this.resultObj = resultObj;
	}

	/** The message the failure shows: the one set, else an error whose message key is this exception's message. */
	public StatusMessageForm getStatusMessageForm() {
		if (statusMessageForm == null) {
			statusMessageForm = MessageUtil.getInstance().constructMSGForm("error", getMessage());
		}
		return statusMessageForm;
	}

	public void setStatusMessageForm(StatusMessageForm statusMessageForm) {
		this.statusMessageForm = statusMessageForm;
	}
}
