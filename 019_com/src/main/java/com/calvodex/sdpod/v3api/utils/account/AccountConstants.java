/*
 * String keys for the account entity, its advisory content and its advisory-enabled flag.
 */
package com.calvodex.sdpod.v3api.utils.account;

public interface AccountConstants {

	public static final String ACCOUNT = "account";
	
	public static final String ADVISORY = "advisory";
	
	public static final String ADVISORY_ENABLED = "advisory_enabled";
	

}
