package com.adventnet.telephony;

/**
 * Wraps the exceptions from telephony calls made through this API.
 *
 */
public class CallerException extends Exception {

	/**
	 * Keeps the underlying failure as the cause.
	 */
	public CallerException(String msg, Throwable cause){
		super(msg, cause);
	}
}
