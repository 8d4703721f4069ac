package com.calvodex.servicedesk.framework.form;

import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.List;
import java.util.MissingResourceException;

/**
 * The status of an operation shown to the user: its type (operation_success, operation_failed,
 * operation_info or operation_warning), its status code when the API gives one (4012 …), the
 * resource key of the message and the values put into it.
 */
public class StatusMessageForm {

	private String statusType;
	private String messageKey;
	private String statusCode;
	private List paramsList;
	private Object[] concatParams;

	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	/** The API's status code of the message (e.g. "4012"); null when none is given. */
	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public void setParamsList(List paramsList) {
		this.paramsList = paramsList;
	}

	public void setConcatParams(Object[] concatParams) {
		this.concatParams = concatParams;
	}

	/** The message in the bundle's language: the key's text with the parameters filled in, then the concatenated values. */
	public String getMSGi8nValue(SDResourceBundle bundle) {
		if (messageKey == null) {
			return "";
		}
		String message;
		if (paramsList != null && !paramsList.isEmpty()) {
			Object[] args = new Object[paramsList.size()];
			for (int i = 0; i < args.length; i++) {
				Object param = paramsList.get(i);
				args[i] = param;
				if (param instanceof String) {
					try {
						args[i] = bundle.getString((String) param);
					} catch (MissingResourceException e) {
						// a value, not a key: shown as it is
					}
				}
			}
			message = bundle.getString(messageKey, args);
		} else {
			try {
				message = bundle.getString(messageKey);
			} catch (MissingResourceException e) {
				// a message already in words (MessageUtil.constructMSGForm with its text): shown as it is
				message = messageKey;
			}
		}
		if (concatParams != null) {
			StringBuilder sb = new StringBuilder(message);
			for (Object o : concatParams) {
				if (o != null) {
					sb.append(' ').append(o);
				}
			}
			message = sb.toString();
		}
		return message;
	}
}
