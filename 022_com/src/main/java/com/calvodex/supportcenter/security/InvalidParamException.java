/*
 * Checked exception raised when a request parameter fails its configured type or format check. It
 * carries the parameter's name and value, the servlet path and one of the INVALID_ codes below, so
 * a caller can report which check failed.
 */
package com.calvodex.supportcenter.security;

public class InvalidParamException extends Exception{
	
	/**
	 * Codes 10100 to 10104 are kept apart from 10000, which SecurityUtil uses for unauthorized
	 * access.
	 */
	public static final int INVALID_LONG	= 10100;
	public static final int INVALID_FLOAT	= 10101;
	public static final int INVALID_DOUBLE	= 10102;
	public static final int INVALID_STRING  = 10103;
	public static final int INVALID_BOOLEAN 	= 10104;

	
	private String paramName = null;
	private String paramValue = null;
	private String url = null;
	
	private int errorCode;
	
	/**
	 * The no-argument and message-only constructors leave name, value and URL null and the code 0.
	 */
	public InvalidParamException() {
		super();
	}
	
	public InvalidParamException(String msg) {
		super(msg);
	}
	
	public InvalidParamException(String msg , String pName , String pValue , String url , int errorCode) {
		super(msg);
		
		this.paramName = pName;
		this.paramValue = pValue;
		this.errorCode = errorCode;
		this.url = url;
	}
	
	public String getParamName() {
		return paramName;
	}

	public String getParamValue() {
		return paramValue;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public String getURL() {
		return url;
	}
}
