/*
 * Checked exception thrown when the user holds none of the roles that a servlet path's rule
 * requires; it carries that path and an error code, which SecurityUtil sets to 10000.
 */
package com.calvodex.supportcenter.security;

public class UnauthorizedAccessException extends Exception{
	
	public static final int UNAUTH_ACCESS	= 10000;
	
	private int errorCode;
	private String url = null;
	
	public UnauthorizedAccessException() {
		super();
	}
	
	public UnauthorizedAccessException(String msg) {
		super(msg);
	}
	
	public UnauthorizedAccessException(String msg , String url , int code ) {
		super(msg);
		
		this.errorCode = code;
		this.url = url;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public String getURL() {
		return url;
	}

}
