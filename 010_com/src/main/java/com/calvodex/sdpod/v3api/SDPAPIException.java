package com.calvodex.sdpod.v3api;

/**
 * A v3 API failure with its status code (4000 generic failure, 4001 invalid value, 4002
 * unauthorized, 4004 internal error, 4007 invalid URL or operation, 4008 not unique, 4012
 * mandatory value missing, 7001 licence) and the field it concerns. The message may be a
 * resource key; it is resolved when the response is written.
 */
public class SDPAPIException extends Exception {

	private static final long serialVersionUID = 1L;
	public static final int GENERIC_FAILURE = 4000;

	private final int errorCode;
	private final String field;
	private final Object[] args;

	public SDPAPIException(String message) {
		this(message, GENERIC_FAILURE);
	}

	public SDPAPIException(int errorCode) {
		this(null, errorCode, (String) null);
	}

	public SDPAPIException(int errorCode, String field) {
		this(null, errorCode, field);
	}

	/** A code for several fields (e.g. 4012 with each missing field). */
	public SDPAPIException(int errorCode, java.util.Collection<String> fields) {
		this(null, errorCode, fields == null ? null : String.join(",", fields));
	}

	public SDPAPIException(int errorCode, String[] fields) {
		this(null, errorCode, fields == null ? null : String.join(",", fields));
	}

	/** A code with details as JSON (the text of the JSON is the message). */
	public SDPAPIException(int errorCode, org.json.JSONObject details) {
		this(details == null ? null : details.toString(), errorCode, (String) null);
	}

	public SDPAPIException(String message, int errorCode) {
		this(message, errorCode, (String) null);
	}

	public SDPAPIException(String message, int errorCode, String field) {
		super(message == null ? defaultMessage(errorCode, field) : message);
		this.errorCode = errorCode;
		this.field = field;
		this.args = null;
	}

	/** A message key with one argument for it. */
	public SDPAPIException(String messageKey, String arg, int errorCode, String field) {
		super(messageKey);
		this.errorCode = errorCode;
		this.field = field;
		this.args = new Object[] { arg };
	}

	/** A message key with its arguments. */
	public SDPAPIException(String messageKey, String[] args, int errorCode, String field) {
		super(messageKey);
		this.errorCode = errorCode;
		this.field = field;
		this.args = args == null ? null : (Object[]) args.clone();
	}

	/** A message key with one argument of any kind (a count, a list of names). */
	public SDPAPIException(String messageKey, Object arg, int errorCode, String field) {
		this(messageKey, String.valueOf(arg), errorCode, field);
	}

	/** A message key with one argument, for several fields. */
	public SDPAPIException(String messageKey, String arg, int errorCode, java.util.Collection<String> fields) {
		this(messageKey, arg, errorCode, fields == null || fields.isEmpty() ? null : String.join(",", fields));
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getField() {
		return field;
	}

	/** The message, the resource text when it is a key. */
	public String getLocalizedMessage() {
		String msg = getMessage();
		if (msg == null) {
			return null;
		}
		return com.calvodex.sdpod.v3api.message.EntityMessages.localize(msg, args);
	}

	private static String defaultMessage(int code, String field) {
		String suffix = field == null ? "" : " : " + field;
		switch (code) {
		case 4001:
			return "Invalid value provided" + suffix;
		case 4002:
			return "Unauthorized access" + suffix;
		case 4004:
			return "Internal error" + suffix;
		case 4007:
			return "Invalid URL or operation" + suffix;
		case 4008:
			return "Value is not unique" + suffix;
		case 4012:
			return "Mandatory fields are missing" + suffix;
		case 4014:
			return "Input has unknown fields" + suffix;
		case 7001:
			return "Licence does not allow this operation" + suffix;
		default:
			return "Failed" + suffix;
		}
	}
}
